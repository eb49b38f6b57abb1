/*
 * Bean for the bound phone reply. status and phone are strings, and phone stays null until set.
 */
package com.cs.csgamesdk.http.response;

/**
 * 账号绑定的手机号，status 为 0 时成功
 */
public class BindPhoneNumberResponse {

    private String status;
    private String phone;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

