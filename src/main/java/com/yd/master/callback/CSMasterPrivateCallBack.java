/*
 * Signals to initCSSDK that the privacy-agreement step has ended.
 */
package com.yd.master.callback;

public interface CSMasterPrivateCallBack {
    //the privacy step is over (agreed, not needed, or the request failed)
    void onFinish();
}
