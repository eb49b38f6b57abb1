package com.yd.master.callback;

/**
 * Handed to CSMasterBaseSDK.getUserAge; no channel here answers with an age.
 */
public interface CSGetAgeCallBack {
}
