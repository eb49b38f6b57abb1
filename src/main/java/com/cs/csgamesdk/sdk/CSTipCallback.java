/*
 * Invoked when the user chooses identity certification from the payment tip.
 */
package com.cs.csgamesdk.sdk;

/**
 * 支付提示框中点击去实名认证的回调
 */
public interface CSTipCallback {
    void onCertify();
}
