/*
 * Bean for two version strings. Both are kept as text, so any comparison between them is left to
 * the callers.
 */
package com.cs.csgamesdk.entity;

/**
 * sdk.properties 中的apk版本与游戏版本
 */
public class UpdateCodeInfo {

    private String apkVersion;
    private String gameVersion;

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }
}

