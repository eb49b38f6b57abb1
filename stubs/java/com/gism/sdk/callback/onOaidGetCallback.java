// Stand-in for Gism's onOaidGetCallback: receives the device's OAID.
package com.gism.sdk.callback;

public interface onOaidGetCallback {

    void onOaidGet(String oaid);
}
