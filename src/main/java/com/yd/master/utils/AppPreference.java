/*
 * Stores a few master SDK values in shared preferences through SharedPreferenceUtil, each under a
 * key starting with yd_. Every getter and setter goes through the context that getInstance stored,
 * so getInstance must run first. The instance is shared, and each getInstance call rebinds it to
 * the latest context.
 */
package com.yd.master.utils;

import android.content.Context;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * The master SDK's own saved state: the last user, whether the device still needs activating,
 * and a crash text not yet sent.
 */
public class AppPreference {
    private static AppPreference instance;
    private Context context;

    public static AppPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreference();
        }
        // Keeping the application context rather than the passed one stops the static instance
        // from holding an Activity. Each call overwrites it.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setUserName(String userName) {
        SharedPreferenceUtil.savePreference(context, "yd_user_name", userName);
    }

    public boolean isNeedActivation() {
        // Returns true when nothing has been saved yet, so a fresh install counts as needing
        // activation.
        return (Boolean) SharedPreferenceUtil.getPreference(context, "yd_need_activation", true);
    }

    public void setNeedActivation(boolean needActivation) {
        SharedPreferenceUtil.savePreference(context, "yd_need_activation", needActivation);
    }

    public String getCrashInfo() {
        return (String) SharedPreferenceUtil.getPreference(context, "yd_crash_info", "");
    }

    public void setCrashInfo(String crashInfo) {
        SharedPreferenceUtil.savePreference(context, "yd_crash_info", crashInfo);
    }
}
