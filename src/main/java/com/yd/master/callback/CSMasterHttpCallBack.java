/*
 * Raw HTTP callback from CSHttpRequestAsyTask, called on the main thread.
 */
package com.yd.master.callback;

public interface CSMasterHttpCallBack {
    void onResponse(String response);

    //no answer after every attempt
    void onCancel();
}
