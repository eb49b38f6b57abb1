/*
 * Holds one static callback and forwards broadcast data to it; sends are dropped while none is
 * set.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;

import com.cs.csgamesdk.http.YdMasterBroadcastCallBack;


public class YdBrocastUtils {
    /**
     * Shared by all callers, so the one registered callback receives every sendBroadCast.
     */
    private static YdMasterBroadcastCallBack broadcastCallBack;

    public static void sendBroadCast(Activity activity, String data, int requestCode) {
        if (broadcastCallBack != null) {
            broadcastCallBack.onReceiver(activity, data, requestCode);
        }
    }

    /**
     * Clears the callback when a non-null activity is finishing.
     */
    public static void destoryBroadcast(Activity activity) {
        if (activity != null && activity.isFinishing() && broadcastCallBack != null) {
            broadcastCallBack = null;
        }
    }

    /**
     * Only the first callback is kept; later ones are ignored until destoryBroadcast clears it.
     */
    public static void setBroadcastReceiverBack(YdMasterBroadcastCallBack callBack) {
        if (broadcastCallBack == null) {
            broadcastCallBack = callBack;
        }
    }
}
