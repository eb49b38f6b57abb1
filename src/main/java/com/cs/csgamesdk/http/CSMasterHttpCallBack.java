/*
 * Callback contract for HTTP requests, split into a response path and a cancel path.
 */
package com.cs.csgamesdk.http;

/**
 * 网络请求回调：onResponse 收到HTTP 200的响应内容，onCancel 表示请求失败或取消
 */
public interface CSMasterHttpCallBack {
    void onResponse(String response);

    void onCancel();
}
