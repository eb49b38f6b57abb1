/*
 * Reads the SIM's line number through a process-wide singleton that holds the application context
 * from the latest getInstance call.
 */
package com.cs.csgamesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 本机号码
 */
public class PhoneUtils {
    private static final PhoneUtils mInstance = new PhoneUtils();
    private Context mContext;

    public static PhoneUtils getInstance(Context context) {
        mInstance.mContext = context.getApplicationContext();
        return mInstance;
    }

    /**
     * SIM卡的本机号码（去掉+86），无权限或取不到时为空串
     */
    public String getNativePhoneNumber() {
        try {
            // Without READ_PHONE_STATE granted, no telephony call is made. Any exception also
            // gives an empty string.
            if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            String number = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            if (number == null) {
                return "";
            }
            // Only a leading +86 is removed, e.g. +86123456 becomes 123456; other formats pass
            // through unchanged.
            return number.startsWith("+86") ? number.substring(3) : number;
        } catch (Exception e) {
            return "";
        }
    }
}
