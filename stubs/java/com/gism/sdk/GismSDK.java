// Stand-in for Gism's GismSDK (ad conversion reports): records each call as one log line (tag
// "GismSDK"). The device gives no OAID, so getOaid hands out "".
package com.gism.sdk;

import android.util.Log;

import com.gism.sdk.callback.onOaidGetCallback;

public class GismSDK {

    private static final String TAG = "GismSDK";

    public static void debug() {
        Log.i(TAG, "debug");
    }

    public static void init(GismConfig config) {
        Log.i(TAG, "init " + config);
    }

    public static void onLaunchApp() {
        Log.i(TAG, "onLaunchApp");
    }

    public static void onExitApp() {
        Log.i(TAG, "onExitApp");
    }

    public static void onEvent(GismEvent event) {
        Log.i(TAG, "onEvent " + event);
    }

    public static void getOaid(onOaidGetCallback callback) {
        Log.i(TAG, "getOaid: no OAID on this device");
        callback.onOaidGet("");
    }
}
