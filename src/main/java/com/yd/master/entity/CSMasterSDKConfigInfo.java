/*
 * Carries what ConfigUtil.loadConfig read: a load status, the game name, a debug flag and
 * key-value pairs that channels read through getSdkConfigMap.
 */
package com.yd.master.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The values ConfigUtil.loadConfig read from assets/sdk.properties. errorCode 1: the file could not
 * be read, and the map is empty.
 */
public class CSMasterSDKConfigInfo {
    private int errorCode;
    private String gameName;
    private boolean proDebug;
    /**
     * getSdkConfigMap hands out this live map, so a caller's changes are seen by every holder. put
     * stores only strings, though the map type allows any value.
     */
    private final Map<String, Object> sdkConfigMap = new HashMap<>();

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void put(String key, String value) {
        sdkConfigMap.put(key, value);
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setProDebug(boolean proDebug) {
        this.proDebug = proDebug;
    }

    public Map<String, Object> getSdkConfigMap() {
        return sdkConfigMap;
    }

    @Override
    public String toString() {
        return "CSMasterSDKConfigInfo{errorCode=" + errorCode + ", gameName='" + gameName + "', proDebug=" + proDebug + ", sdkConfigMap=" + sdkConfigMap + "}";
    }
}
