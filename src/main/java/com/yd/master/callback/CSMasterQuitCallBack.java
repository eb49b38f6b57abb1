/*
 * Reports how the exit dialog shown by CSMasterBaseSDK.quit ended.
 */
package com.yd.master.callback;

public interface CSMasterQuitCallBack {
    //the user confirmed leaving the game
    void quit();

    //the user stayed in the game
    void cancel();
}
