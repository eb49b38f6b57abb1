// Stand-in for ByteDance AppLog's InitConfig: keeps the app id, the channel and each setting it is
// given, for AppLog.init to record.
package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

public class InitConfig {

    private final String appId;
    private final String channel;
    /**
     * These settings only reach the line that AppLog.init logs. In ByteDance's AppLog, they decide
     * what the SDK collects and reports.
     */
    private final Map<String, Object> settings = new LinkedHashMap<>();

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        settings.put("uriConfig", uriConfig);
    }

    public void setEnablePlay(boolean enable) {
        settings.put("enablePlay", enable);
    }

    public void setImeiEnable(boolean enable) {
        settings.put("imeiEnable", enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        settings.put("autoTrackEnabled", enable);
    }

    public void setLogEnable(boolean enable) {
        settings.put("logEnable", enable);
    }

    public void setAndroidIdEnabled(boolean enable) {
        settings.put("androidIdEnabled", enable);
    }

    public void setMacEnable(boolean enable) {
        settings.put("macEnable", enable);
    }

    public void setIccIdEnabled(boolean enable) {
        settings.put("iccIdEnabled", enable);
    }

    public void setOperatorInfoEnabled(boolean enable) {
        settings.put("operatorInfoEnabled", enable);
    }

    public void setAutoStart(boolean autoStart) {
        settings.put("autoStart", autoStart);
    }

    public void setSerialNumberEnable(boolean enable) {
        settings.put("serialNumberEnable", enable);
    }

    public void setGaidTimeOutMilliSeconds(long millis) {
        settings.put("gaidTimeOutMilliSeconds", millis);
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " " + settings;
    }
}
