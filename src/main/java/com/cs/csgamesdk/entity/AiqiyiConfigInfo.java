/*
 * Holds the appId and is_switch strings with plain getters and setters that do no checks.
 */
package com.cs.csgamesdk.entity;

/**
 * sdk.properties 中的配置；toString 输出每个字段的值（未设置为 null），调用方据此判断是否启用
 */
public class AiqiyiConfigInfo {

    private String appId;
    private String is_switch;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getIs_switch() {
        return is_switch;
    }

    public void setIs_switch(String is_switch) {
        this.is_switch = is_switch;
    }

    @Override
    public String toString() {
        // Example: with only appId "a" set, this gives AiqiyiConfigInfo{appId=a, is_switch=null}.
        return "AiqiyiConfigInfo{appId=" + appId + ", is_switch=" + is_switch + "}";
    }
}
