// Stand-in for the Shanyan one-key login SDK's GetPhoneInfoListener: receives the result of
// OneKeyLoginManager.getPhoneInfo (number pre-fetch).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
