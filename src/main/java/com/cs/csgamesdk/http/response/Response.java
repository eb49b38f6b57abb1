/*
 * Generic reply shape used by the dialogs in this document: they parse a reply into it, compare
 * getStatus() with "0" and show getMsg() otherwise; message is a separate field they never read.
 */
package com.cs.csgamesdk.http.response;

/**
 * 通用返回：status、msg、message
 */
public class Response {

    private String status;
    private String msg;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

