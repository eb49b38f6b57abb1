/*
 * Receives the token produced by the one-key login step.
 */
package com.cs.csgamesdk.sdk;

/**
 * 一键登录取得token的回调
 */
public interface CSOneKeyLoginCallback {
    void getToken(String token);
}
