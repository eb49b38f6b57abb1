/*
 * Decides whether login or registration should be blocked on an emulator. check first runs local
 * tests: hardware and flavor system properties, known emulator files, and VerifyDevice. On a
 * device that passes them, it answers false right away. Otherwise it asks the server for the
 * game's settings and answers later through DetectCallback from the HTTP callback. The answer is
 * true only when the response has status 0 and the flag that matches the request type equals 1.
 * isDevVc is a separate public probe of the tty driver list.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmulatorDetector {
    /**
     * Type codes passed to check that choose which server flag applies.
     */
    private static final int login = 0;
    private static final int register = 1;
    private static final String EMULATOR_CHECKED = "emulator_checked";
    private static boolean isChecked;
    public interface DetectCallback {
        void hasLimited(boolean isLimited);
    }

    public static void isRegisterLimited(Context context, DetectCallback detectCallback) {
         check(context, detectCallback, register);
    }

    public static void isLoginLimited(Context context, DetectCallback detectCallback) {
        check(context, detectCallback, login);
    }

    private static void check(Context context, DetectCallback detectCallback, int type) {
        // With a null context or callback the method returns without ever calling back.
        if (context == null || detectCallback == null) return;
        // The local tests run on the calling thread. The server is asked only when they report an
        // emulator.
        if (!isEmulator(context)) {
            detectCallback.hasLimited(false);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("gid", CSGameSDK.mGameParams.getGameId());
            CSGameSDKMasterAsyTask.newInstance().doGet(context, "/h5/api/get_game.php", params, new CSMasterHttpCallBack() {

                @Override
                public void onResponse(String response) {
                    // Defaults to not limited, so a parse error, a missing key or a nonzero status
                    // all leave the user allowed.
                    boolean limited = false;
                    try {
                        JSONObject resp = new JSONObject(response);
                        int status = resp.getInt("status");
                        if (status == 0) {
                            int loginTip = resp.getJSONObject("data").getInt("SIMULATOR_LOGIN_DISABLE");
                            int registerTip = resp.getJSONObject("data").getInt("SIMULATOR_REG_DISABLE");
                            // Example: data with SIMULATOR_LOGIN_DISABLE 1 and
                            // SIMULATOR_REG_DISABLE 0 blocks a login check but not a register
                            // check.
                            if (type == login) {
                                limited = loginTip == 1;
                            } else if (type == register) {
                                limited = registerTip == 1;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    detectCallback.hasLimited(limited);
                }

                @Override
                public void onCancel() {
                    // A cancelled request also answers not limited.
                    detectCallback.hasLimited(false);
                }
            });
        }
    }

    private  static boolean isEmulator(Context context) {
        // The checks stop at the first hit, so VerifyDevice.verify runs only when the property and
        // file checks all miss.
        return checkPlatform() || checkFlavor() || checkFile() || VerifyDevice.verify(context);
    }

    /**
     * 检测平台
     */
    private static boolean checkPlatform() {
        boolean result = false;
        String hardware = getProperty("ro.hardware");
        if (hardware == null) return result;
        // The value is lowercased before matching, so a property written in different case still
        // matches.
        String tempValue = hardware.toLowerCase();
        switch (tempValue) {
            case "android_x86":
            case "vbox86":
            case "vbox":
            case "intel":
            case "cancro":
            case "mumu":
            case "nox":
            case "ttvm":
            case "ttvm_x86":
                result = true;
                break;
        }
        return result;
    }

    /**
     * 检测flavor
     */
    private static boolean checkFlavor() {

        boolean result = false;
        String flavor = getProperty("ro.build.flavor");
        if (flavor == null) return result;
        String tempValue = flavor.toLowerCase();
        switch (tempValue) {
            case "aosp_shamu-user":
            case "vbox":
            case "aosp-user":
            case "sdk_gphone":
                result = true;
                break;
        }
        return result;
    }



    /**
     * 检测文件
     */
    private static boolean checkFile() {
        boolean result = false;
        String[] filePath = {
                "/sys/module/vboxguest",
                "/sys/module/vboxsf",
                "/system/app/com.mumu.launcher/com.mumu.launcher.apk",
                "/system/bin/TianTian.ini",
                "/init.shamu.rc",
        };
        // The first path that exists ends the scan.
        for (String s : filePath) {
            File file = new File(s);
            if (file.exists()) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * 读取配置项
     */
    private static String getProperty(String propName) {
        // Calls android.os.SystemProperties.get through reflection because that class isn't in the
        // public SDK. A reflection failure and an empty value both come back as null, which the
        // callers treat as no match.
        String property = null;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class);
            Object value = method.invoke(null, propName);
            if (value != null) {
                property = (String) value;
            }
        } catch (Exception e) {
            property = null;
        }
        return !TextUtils.isEmpty(property) ? property : null;
    }

    /**
     * 检测tty驱动中的模拟器特征
     */

    public static boolean isDevVc(){
        // Reads at most the first 1024 bytes of /proc/tty/drivers. It returns false when the file
        // is missing or can't be read.
        File driver_file = new File("/proc/tty/drivers");
        String driver_data = null;
        if((driver_file.exists())&&(driver_file.canRead())){
            byte[] data = new byte[1024];
            try {
                InputStream inStream = new FileInputStream(driver_file);
                inStream.read(data);
                inStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            driver_data = new String(data);
        }
        if (driver_data == null) {
            return false;
        }
        // Each test is a plain substring search over the text read. All five conditions must hold
        // for the method to return true.
        if((driver_data.contains("/dev/vc/0"))&&
                (driver_data.contains("unknown"))&&
                (!driver_data.contains("usbserial"))&&
                (!driver_data.contains("msm-eud"))&&
                (!driver_data.contains("msm_geni_serial_hs"))){
            return true;
        }
        return false;
    }
}
