/*
 * Reports connectivity from the active NetworkInfo given by ConnectivityManager. Every method
 * treats a missing manager, no active network or a network that is not connected as offline.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具
 */
public class NetWorkUtil {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前连接类型（ConnectivityManager.TYPE_*，1为WIFI），无网络时为-1
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /**
     * 网络类型名称，例如 WIFI、4G；无网络时为空串
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any Wi-Fi connection returns here, before the subtype mapping.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Mobile subtypes map to a generation: GPRS, EDGE, CDMA, 1xRTT and iDEN are 2G, LTE is 4G
        // and NR is 5G. Every other subtype, including unknown ones and non-mobile types such as
        // Ethernet, falls to 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }
}
