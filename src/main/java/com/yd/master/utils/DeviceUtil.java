/*
 * Collects device identity and system details: telephony ids, a UUID built from hashes of those
 * ids, the manufacturer, model, OS release and product name, and a carrier label taken from the
 * subscriber id prefix. Each method is a standalone static lookup with no shared state.
 */
package com.yd.master.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceUtil {
    //得到IMEI
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        if (!TextUtils.isEmpty(tm.getDeviceId())) {
            imei = tm.getDeviceId();
        }
        return imei;
    }


    // 得到设备的唯一标示码
    public static String getDeviceUUID(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // String concatenation turns a null id into the text "null", so hashCode below never
        // receives null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The ANDROID_ID hash forms the high 64 bits. The device id hash is shifted into the upper
        // half of the low 64 bits and OR'd with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());

        return deviceUuid.toString();
    }

    public static final String getMobileManufacturer() {
        String manufacturer = "";

        Process pro = null;
        try {
            // Reads a system property through the getprop command. Build.MANUFACTURER is the
            // fallback when the command fails or prints an empty line.
            pro = Runtime.getRuntime().exec("getprop apps.customerservice.device");
            BufferedReader br = new BufferedReader(new InputStreamReader(pro.getInputStream()));
            manufacturer = br.readLine();
            manufacturer = manufacturer.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pro != null) {
                pro.destroy();
            }
        }

        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = Build.MANUFACTURER;
        }

        return manufacturer.toUpperCase();
    }

    public static final String getMobileModel() {
        return Build.MODEL;
    }

    public static String getSystemVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemName() {
        return Build.PRODUCT;
    }

    public static String getCarrier(Context context) {
        String carrier = null;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the four listed subscriber id prefixes map to one of three carrier labels. A null
        // id or any other prefix returns null.
        String imsi = telManager.getSubscriberId();
        if (imsi == null) {

        } else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            // 中国移动
            carrier = "中国移动";
        } else if (imsi.startsWith("46001")) {
            carrier = "中国联通";
        } else if (imsi.startsWith("46003")) {
            carrier = "中国电信";
        }
        return carrier;
    }

}
