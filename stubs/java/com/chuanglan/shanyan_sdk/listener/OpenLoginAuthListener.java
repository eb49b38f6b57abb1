// Stand-in for the Shanyan one-key login SDK's OpenLoginAuthListener: receives whether
// OneKeyLoginManager.openLoginAuth opened the auth page.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
