/*
 * Thin wrapper over android.util.Log. Every method checks the static isDebug flag, which is false
 * by default, so nothing is logged until something sets it. Messages pass through String.valueOf,
 * so a null prints as "null".
 */
package com.cs.csgamesdk.util;

import android.util.Log;

/**
 * 日志工具，isDebug 为 true 时才输出（由 sdk.properties 的 debug=1 打开）
 */
public class L {
    public static boolean isDebug = false;
    private static final String TAG = "csgamesdk";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
