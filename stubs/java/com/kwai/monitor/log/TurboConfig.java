// Stand-in for Kuaishou's TurboConfig: keeps the settings its builder is given, for TurboAgent.init
// to record.
package com.kwai.monitor.log;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class TurboConfig {

    private final Map<String, Object> settings;

    private TurboConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    @Override
    public String toString() {
        return settings.toString();
    }

    public static class TurboConfigBuilder {

        private final Map<String, Object> settings = new LinkedHashMap<>();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            settings.put("appId", appId);
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            settings.put("appName", appName);
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            settings.put("enableDebug", debug);
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            settings.put("appChannel", channel);
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(new LinkedHashMap<>(settings));
        }
    }
}
