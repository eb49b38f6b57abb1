/*
 * Receives the device's OAID string once it has been obtained.
 */
package com.yd.master.callback;

public interface CSOAIDCallBack {
    void getOAIDSuccess(String oaid);
}
