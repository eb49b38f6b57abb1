/*
 * Holds the appId, appName and is_switch strings with plain accessors and no checks; fields that
 * are never set stay null.
 */
package com.cs.csgamesdk.entity;

/**
 * sdk.properties 中的配置；toString 输出每个字段的值（未设置为 null），调用方据此判断是否启用
 */
public class KSConfigInfo {

    private String appId;
    private String appName;
    private String is_switch;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIs_switch() {
        return is_switch;
    }

    public void setIs_switch(String is_switch) {
        this.is_switch = is_switch;
    }

    @Override
    public String toString() {
        // Example: with only is_switch "1" set, this gives KSConfigInfo{appId=null, appName=null,
        // is_switch=1}.
        return "KSConfigInfo{appId=" + appId + ", appName=" + appName + ", is_switch=" + is_switch + "}";
    }
}
