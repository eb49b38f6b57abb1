// Stand-in for the Douyin data-report plugin (reached by reflection from DouYinDataUtils): records
// each call as one log line (tag "DouyinSdk"); its report counts as on once init has been called.
package com.csmaster.douyin.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class DouyinSdk {

    private static final String TAG = "DouyinSdk";
    private static volatile boolean initialised;

    public void oncreateApplication(Context context) {
        Log.i(TAG, "oncreateApplication");
    }

    public void init(Activity activity) {
        initialised = true;
        Log.i(TAG, "init");
    }

    public void dyLoginData(Activity activity, String userId) {
        Log.i(TAG, "dyLoginData " + userId);
    }

    public void dyRegisterData(Context context, String userId) {
        Log.i(TAG, "dyRegisterData " + userId);
    }

    public void dyPayData(Context context, Map<String, String> data) {
        Log.i(TAG, "dyPayData " + data);
    }

    public boolean getConfigInfo(Context context) {
        Log.i(TAG, "getConfigInfo " + initialised);
        return initialised;
    }
}
