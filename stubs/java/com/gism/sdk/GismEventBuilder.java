// Stand-in for Gism's GismEventBuilder: one builder for every event kind; each value set is kept
// under its name and build() makes the GismEvent that GismSDK.onEvent records.
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();

    private GismEventBuilder(String name) {
        this.name = name;
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    private GismEventBuilder set(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        return set("isRegisterSuccess", success);
    }

    public GismEventBuilder registerType(String type) {
        return set("registerType", type);
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        return set("isPaySuccess", success);
    }

    public GismEventBuilder payAmount(Float amount) {
        return set("payAmount", amount);
    }

    public GismEventBuilder contentName(String contentName) {
        return set("contentName", contentName);
    }

    public GismEventBuilder contentNum(int contentNum) {
        return set("contentNum", contentNum);
    }

    public GismEventBuilder payChannelName(String channel) {
        return set("payChannelName", channel);
    }

    public GismEventBuilder level(int level) {
        return set("level", level);
    }

    public GismEvent build() {
        return new GismEvent(name, new LinkedHashMap<>(values));
    }
}
