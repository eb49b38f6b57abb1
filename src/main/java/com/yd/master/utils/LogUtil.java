/*
 * Wraps android.util.Log under one tag. proLog is false until setProLog(true) is called, and it
 * gates only the info level.
 */
package com.yd.master.utils;

import android.util.Log;

/**
 * The master SDK's log, tag "libMaster". i() writes only while debug is on (sdk.properties
 * "debug" other than "0"); e() always writes.
 */
public class LogUtil {
    private static final String TAG = "libMaster";
    private static boolean proLog = false;

    public static void setProLog(boolean proLog) {
        LogUtil.proLog = proLog;
    }

    public static void i(String msg) {
        if (proLog) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Writes under the caller's own tag and ignores proLog.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
