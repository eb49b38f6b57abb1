/*
 * Reports the outcome of a pay-way switch check to the caller.
 */
package com.yd.master.callback;

public interface CSMasterSwitchPayCallBack {
    //code 1: the web pay page was opened; 2: no switch, pay as usual at ratio
    void onSwitch(int code, int ratio);
}
