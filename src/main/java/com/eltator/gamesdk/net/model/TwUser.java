/*
 * Built by TWSDK.onLoginResult from the channel's openid and access_token. Both fields are fixed
 * at construction, and token is "" when access_token was missing.
 */
package com.eltator.gamesdk.net.model;

/**
 * A logged-in user: the channel's user id and its login token.
 */
public class TwUser {
    private final String userID;
    private final String token;

    public TwUser(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
