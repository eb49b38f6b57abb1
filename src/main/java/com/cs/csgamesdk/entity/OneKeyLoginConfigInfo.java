/*
 * Holds the appId and sdk_switch strings with plain accessors; fields that are never set stay
 * null.
 */
package com.cs.csgamesdk.entity;

/**
 * sdk.properties 中的配置；toString 输出每个字段的值（未设置为 null），调用方据此判断是否启用
 */
public class OneKeyLoginConfigInfo {

    private String appId;
    private String sdk_switch;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSdk_switch() {
        return sdk_switch;
    }

    public void setSdk_switch(String sdk_switch) {
        this.sdk_switch = sdk_switch;
    }

    @Override
    public String toString() {
        // Example: with only appId "a" set, this gives OneKeyLoginConfigInfo{appId=a,
        // sdk_switch=null}.
        return "OneKeyLoginConfigInfo{appId=" + appId + ", sdk_switch=" + sdk_switch + "}";
    }
}
