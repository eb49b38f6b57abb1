// Stand-in for Tencent GDT action (ad conversion reports): records each call as one log line
// (tag "GDTAction").
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    private static final String TAG = "GDTAction";
    private static PrivateController privateController = new PrivateController();

    public static void setPrivateController(PrivateController controller) {
        privateController = controller;
        Log.i(TAG, "setPrivateController canUsePhoneState=" + controller.isCanUsePhoneState());
    }

    public static void init(Context context, String appId, String appSecret) {
        Log.i(TAG, "init appId=" + appId + " canUsePhoneState=" + privateController.isCanUsePhoneState());
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params);
    }
}
