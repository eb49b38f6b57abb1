/*
 * Returns true when the build fingerprint, model, manufacturer or product matches common emulator
 * markers. Only the fingerprint check ignores case; the others are case-sensitive.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：系统构建信息带有模拟器特征
 */
public class VerifyDevice {

    public static boolean verify(Context context) {
        String fingerprint = Build.FINGERPRINT.toLowerCase();
        return fingerprint.startsWith("generic") || fingerprint.contains("vbox") || fingerprint.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.startsWith("sdk_") || "google_sdk".equals(Build.PRODUCT);
    }
}
