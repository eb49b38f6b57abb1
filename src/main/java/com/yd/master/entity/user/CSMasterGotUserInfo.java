/*
 * Holds a login the server confirmed, as built by onGotUserInfo; only userName can change after
 * construction.
 */
package com.yd.master.entity.user;

/**
 * A login confirmed by the server. extra is JSON text; "oldUsername" in it renames the user.
 */
public class CSMasterGotUserInfo {
    private String userName;
    private final String token;
    private final String timestamp;
    private final String extra;

    public CSMasterGotUserInfo(String userName, String token, String timestamp, String extra) {
        this.userName = userName;
        this.token = token;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Changes only this object; the token and timestamp stay those from the server's answer.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExtra() {
        return extra;
    }
}
