/*
 * Tells the game whether the channel SDK's initialisation succeeded.
 */
package com.yd.master.callback;

public interface CSMasterInitCallBack {
    void onInitSuccess();

    void onInitFail();
}
