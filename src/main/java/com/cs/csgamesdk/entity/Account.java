/*
 * Holds one saved login: user name, password, login time, login type and token. The getters and
 * setters map these to JSON keys, and loginType is exposed through two getters so that it is
 * written only under "type".
 */
package com.cs.csgamesdk.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 保存的登录账号（cslogin、csloginhistory 文件中的一项）。
 * JSON键：userName、password、loginTime（yyyy-MM-dd HH:mm:ss）、type（登录方式 mobile/normal）、jwt_token
 */
public class Account {

    private String userName;
    private String password;
    private String loginTime;
    private String loginType;
    private String jwt_token;

    /**
     * Lets a JSON library create an empty instance and fill it through the setters.
     */
    public Account() {
    }

    /**
     * Leaves loginTime, the type and jwt_token null.
     */
    public Account(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public Account(String userName, String password, String loginTime, String loginType, String jwt_token) {
        this.userName = userName;
        this.password = password;
        this.loginTime = loginTime;
        this.loginType = loginType;
        this.jwt_token = jwt_token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * 登录方式，保存为JSON键 type
     */
    public String getType() {
        return loginType;
    }

    public void setType(String type) {
        this.loginType = type;
    }

    /**
     * Returns the same field as getType, but is excluded from serialization so the value is not
     * written a second time under "loginType".
     */
    @JSONField(serialize = false)
    public String getLoginType() {
        return loginType;
    }

    public String getJwt_token() {
        return jwt_token;
    }

    public void setJwt_token(String jwt_token) {
        this.jwt_token = jwt_token;
    }

    @Override
    public String toString() {
        // Leaves out password and jwt_token, so printing an Account does not show them.
        return "Account{userName=" + userName + ", loginTime=" + loginTime + ", loginType=" + loginType + "}";
    }
}
