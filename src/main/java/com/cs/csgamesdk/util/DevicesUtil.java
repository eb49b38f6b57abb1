/*
 * Gathers device and app details used as request parameters, mostly by delegating to TrackingUtil,
 * NetWorkUtil, CSoaidReflectUtil and the package manager. Most getters turn a missing value into
 * an empty string or 0, so callers can put results straight into a parameter map. getPackageInfo
 * is the shared lookup behind both version getters.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.cs.report.center.TrackingUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备与应用信息，用于请求参数
 */
public class DevicesUtil {

    /**
     * 每个请求都附带的公共参数（同名参数以这里为准）；context为null时为空
     */
    public static Map<String, Object> getpublicData(Context context) {
        // A new HashMap is built on every call; with a null context it stays empty instead of
        // throwing.
        Map<String, Object> map = new HashMap<>();
        if (context == null) {
            return map;
        }
        map.put("package", context.getPackageName());
        map.put("sdkver", "v4.1.1");
        map.put("app_version", getVersionName(context));
        map.put("android_id", getAndroidId(context));
        map.put("install_id", TrackingUtil.getInstance().getInstallId(context));
        return map;
    }

    /**
     * 设备IMEI，无权限或取不到时为空串
     */
    public static String getIMEI(Context context) {
        return TrackingUtil.getInstance().getDeviceId(context);
    }

    /**
     * 设备IMEI，取不到时用保存的随机IMEI
     */
    public static String getPhoneImei(Context context) {
        String imei = getIMEI(context);
        // Falls back to the randomIMEI preference, which is an empty string when it was never
        // stored.
        return TextUtils.isEmpty(imei) ? (String) SharedPreferenceUtil.getPreference(context, "randomIMEI", "") : imei;
    }

    /**
     * Any lookup failure, including an unknown package, yields null, which the version getters
     * turn into an empty string or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Activity activity) {
        return String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 分辨率，例如 1080*1920
     */
    public static String getDisplay(Context context) {
        return TrackingUtil.getInstance().getScreenResolution(context);
    }

    public static String getSysVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 运营商：移动、联通、电信，未知为空串
     */
    public static String getCarrierType(Context context) {
        return TrackingUtil.getInstance().getCarrierName(context);
    }

    public static String buildNetworkState(Context context) {
        return NetWorkUtil.getNetworkType(context);
    }

    public static String getOaid() {
        // Reads the static value kept by CSoaidReflectUtil; it stays empty until initOAID restores
        // a saved id or the OAID callback delivers one.
        return CSoaidReflectUtil.oaid == null ? "" : CSoaidReflectUtil.oaid;
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getAndroidId(Context context) {
        String id = TrackingUtil.getInstance().getAndroidId(context);
        // A null from TrackingUtil becomes an empty string so it can be sent as a parameter.
        return id == null ? "" : id;
    }

    public static void copyTextToClipboard(Context context, String text) {
        // Assumes the clipboard service exists; the clip label is always "text".
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
