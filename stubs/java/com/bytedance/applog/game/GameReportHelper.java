// Stand-in for ByteDance AppLog's GameReportHelper: records each game event through AppLog.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public class GameReportHelper {

    /**
     * Events are only logged here; ByteDance's helper reports them as game events.
     */
    public static void onEventLogin(String method, boolean success) {
        AppLog.record("onEventLogin method=" + method + " success=" + success);
    }

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("onEventRegister method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.record("onEventPurchase type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }
}
