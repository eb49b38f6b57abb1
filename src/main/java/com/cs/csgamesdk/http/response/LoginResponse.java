/*
 * Carries the fields of a login reply, filled through the setters by a JSON mapper; callers check
 * status first, where the string "0" means success per the class comment, before using the other
 * fields.
 */
package com.cs.csgamesdk.http.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录返回，status 为 0 时成功；服务端的 session_id 对应 sessionId
 */
public class LoginResponse {

    /**
     * Kept as a String, so a success test must compare against the text "0", not the number 0.
     */
    private String status;
    private String msg;
    private String username;
    /**
     * The annotation maps the server key session_id onto this camel-case field; the other
     * underscore-named fields need no mapping because their Java names already match the JSON
     * keys.
     */
    @JSONField(name = "session_id")
    private String sessionId;
    private String token;
    private String timestamp;
    private String register_time;
    /**
     * A primitive int, so a reply that omits is_register leaves it at 0 rather than null.
     */
    private int is_register;
    private String jwt_token;
    private String photo;
    private String referer;
    private String phone;
    private String id_card;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public int getIs_register() {
        return is_register;
    }

    public void setIs_register(int is_register) {
        this.is_register = is_register;
    }

    public String getJwt_token() {
        return jwt_token;
    }

    public void setJwt_token(String jwt_token) {
        this.jwt_token = jwt_token;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
}

