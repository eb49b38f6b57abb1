/*
 * Parsed reply of the random-account request; unlike LoginResponse, status is an int here, so
 * success is tested with status == 0.
 */
package com.cs.csgamesdk.http.response;

/**
 * 随机新账号（get_new_account.php），status 为 0 时成功
 */
public class NewAccountResponse {

    private int status;
    private String username;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

