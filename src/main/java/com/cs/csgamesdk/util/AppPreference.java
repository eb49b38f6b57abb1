/*
 * Holds one lazy, process-wide instance over the private cs_app_preference SharedPreferences file.
 * It is built from the application context, so no Activity is held, and getInstance is
 * synchronized so two threads cannot create two instances.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 更新下载进度的保存（updateSize、各下载线程的断点 thread0..thread4）
 */
public class AppPreference {
    private static AppPreference mInstance;
    private final SharedPreferences preferences;

    private AppPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("cs_app_preference", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreference getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AppPreference(context);
        }
        return mInstance;
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply() writes to disk asynchronously: the value can be read back at once but may not be
        // on disk yet.
        preferences.edit().putLong(key, value).apply();
    }
}
