/*
 * Reads Settings.Secure.ANDROID_ID. On Android 8 and later this value differs per app signing key
 * and user.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;

public class Util {

    //the device id sent with a login (Android id)
    public static String getDeviceParams(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
