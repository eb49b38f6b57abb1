/*
 * Generic SDK result callback: a result code with typed data on success, no arguments on failure.
 */
package com.cs.csgamesdk.sdk;

/**
 * SDK结果回调，code 为结果码（例如登录结果100、支付成功1）
 */
public interface CSCallback<T> {
    void onSuccess(int code, T data);

    void onFailure();
}
