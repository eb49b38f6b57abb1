// Stand-in for ByteDance AppLog (attribution and event reports): records each call as one log line
// (tag "AppLog"), handed also to the processors of LogProcessorHolder. The device gives no OAID, so
// an OAID observer is told an empty id.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.log.LogInfo;
import com.bytedance.applog.log.LogProcessorHolder;

import java.util.HashMap;

public class AppLog {

    private static final AppLog INSTANCE = new AppLog();

    public static AppLog getInstance() {
        return INSTANCE;
    }

    /** Records one call: a log line, also handed to the processors added. */
    public static void record(String line) {
        Log.i("AppLog", line);
        LogProcessorHolder.process(new LogInfo(line));
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        record("setHeaderInfo " + header);
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        record("init " + config);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        record("setOaidObserver: no OAID on this device");
        observer.onOaidLoaded(new IOaidObserver.Oaid(""));
    }

    public static void start() {
        record("start");
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }
}
