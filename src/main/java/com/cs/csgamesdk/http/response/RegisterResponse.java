/*
 * Parsed reply of the register request, holding a String status that means success when it equals
 * "0", and the server's msg text.
 */
package com.cs.csgamesdk.http.response;

/**
 * 注册返回，status 为 0 时成功
 */
public class RegisterResponse {

    private String status;
    private String msg;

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
}

