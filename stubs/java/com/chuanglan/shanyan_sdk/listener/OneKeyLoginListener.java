// Stand-in for the Shanyan one-key login SDK's OneKeyLoginListener: receives the result of the
// one-key login on the auth page (on 1000, JSON with a "token").
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
