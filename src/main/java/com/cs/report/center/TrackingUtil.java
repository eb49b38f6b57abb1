/*
 * Gathers device, network and app attributes for reporting, and caches most of them in static
 * fields so each is worked out once per process. Getters read from Settings, system services,
 * package info, display metrics, shell commands and files under /proc and /sys. Several getters
 * store the placeholder "unknown" after a failed lookup, so later calls return an empty string
 * without retrying. runCommand is the shared shell runner used by collectCommandResults and
 * runTimeExecCurpkg; for pm path commands it returns an MD5 hex of the first output line through
 * md5Hex. getUniqueId joins build field lengths, a caller value and the DRM id from getdrmId into
 * a UUID-formatted string.
 */
package com.cs.report.center;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every cache is static, so all instances and the singleton share it. The cache fields are plain
 * statics with no locking, so concurrent first calls may each compute a value and overwrite one
 * another.
 */
public class TrackingUtil {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile TrackingUtil instance = null;
    public static String androidId = "";
    public static String macAddress = "";
    public static String deviceId = "";
    public static String cpuHardware = "";
    public static String appVersion = "";
    public static String networkType = "";
    public static String screenResolution = "";
    /**
     * Starts as null rather than empty; TextUtils.isEmpty treats both the same, so the first
     * getInstallId call still loads or creates the id.
     */
    public static String installId = null;
    public static String carrierName = "";
    @SuppressLint("HardwareIds")
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Cache read and filled by getUniqueId. getdrmId declares a local of the same name, so
     * getdrmId itself never writes this field.
     */
    public static String drmId = "";
    public static String uniqueId = "";

    /**
     * The outer null check avoids taking the lock once the instance exists; the inner check stops
     * two threads that both passed the outer check from creating two objects.
     */
    static public TrackingUtil getInstance() {
        if (instance == null) {
            synchronized (TrackingUtil.class) {
                if (instance == null) {
                    instance = new TrackingUtil();
                }
            }
        }
        return instance;
    }


    public String getAndroidId(Context context) {
        // Java assertions are off unless enabled, so a null context usually gets past here and
        // fails at getContentResolver instead.
        assert context != null;
        // A null or empty result from Settings is not cached, so the next call queries Settings
        // again.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }


    public String getBrand() {
        return Build.BRAND;
    }

    public String getScreenResolution(Context context) {
        if (!TextUtils.isEmpty(screenResolution)) {
            if ("unknown".equals(screenResolution)) {
                return "";
            }

            return screenResolution;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            // Stored as width, then "*", then height, for example "1080*2340".
            screenResolution = dm.widthPixels + "*" + dm.heightPixels;

        } else if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenResolution = metrics.widthPixels + "*" + metrics.heightPixels;
        }

        if (TextUtils.isEmpty(screenResolution)) {
            screenResolution = "unknown";
            return "";
        }
        return screenResolution;
    }


    public String getModel() {
        return Build.MODEL;
    }


    public String getMacAddress() {
        if (!TextUtils.isEmpty(macAddress)) {
            if ("unknown".equals(macAddress)) {
                return "";
            }

            return macAddress;
        }

        try {
            // The command runs without a shell and only standard output is read; an exec failure
            // is caught below and ends in the "unknown" placeholder.
            Process pp = Runtime.getRuntime().exec("ip link ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            String line;
            boolean next = false;
            while ((line = input.readLine()) != null) {
                // Marks the wlan0 header line, so that only the next link/ether line, which
                // belongs to that interface, is used.
                if (line.contains(": wlan0:")) {
                    next = true;
                }
                if (next && line.contains("link/ether")) {
                    // Splits on single spaces, so leading indentation becomes empty tokens. With
                    // four spaces of indentation, tokens 0 to 3 are empty, token 4 is "link/ether"
                    // and token 5 is the address.
                    String[] info = line.split(" ");
                    if (info != null && info.length > 5) {
                        macAddress = info[5];
                    }
                    // Cleared so that link/ether lines of later interfaces are ignored unless
                    // another wlan0 header appears.
                    next = false;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "unknown";
            return "";
        }
        return macAddress;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    ;

    /**
     * The first result, NETWORK_OTHER included, is cached for the life of the process, so later
     * changes in connectivity are not reflected.
     */
    public String getNetworkType(Context context) {

        if (!TextUtils.isEmpty(networkType)) {
            return networkType;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            networkType = "NETWORK_OTHER";
            return networkType;
        }
        NetworkInfo activeInfo = cm.getActiveNetworkInfo();
        if (activeInfo == null || !activeInfo.isAvailable()) {
            networkType = "NETWORK_OTHER";
            return networkType;
        }
        // Wi-Fi is checked before mobile data, and a Wi-Fi link that is still CONNECTING already
        // counts as NETWORK_WIFI.
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    networkType = "NETWORK_WIFI";
                    return networkType;
                }
            }
        }

        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo == null) {
            networkType = "NETWORK_OTHER";
            return networkType;
        }
        NetworkInfo.State state = networkInfo.getState();
        String strSubTypeName = networkInfo.getSubtypeName();
        if (state == null) {
            networkType = "NETWORK_OTHER";
            return networkType;
        }
        if (state == NetworkInfo.State.CONNECTED
                || state == NetworkInfo.State.CONNECTING) {
            // The generation comes from the active network's subtype, while the fallback name in
            // the default branch comes from the mobile network's info.
            switch (activeInfo.getSubtype()) {
                //如果是2g类型
                case 1:
                case 2:
                case 4:
                case 11:
                case 7:
                    networkType = "NETWORK_2G";
                    return networkType;
                //如果是3g类型
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    networkType = "NETWORK_3G";
                    return networkType;
                //如果是4g类型
                case 13:
                    networkType = "NETWORK_4G";
                    return networkType;
                case 20:
                    networkType = "NETWORK_5G";
                    return networkType;
                default:
                    // Matches names without regard to case, so a subtype name of "wcdma" still
                    // yields NETWORK_3G; any other name gives NETWORK_OTHER.
                    if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") || strSubTypeName.equalsIgnoreCase("WCDMA") || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        networkType = "NETWORK_3G";
                    } else {
                        networkType = "NETWORK_OTHER";
                    }
                    return networkType;
            }

        }

        networkType = "NETWORK_OTHER";
        return networkType;
    }

    /**
     * Opens a MediaDrm session for the given scheme UUID, reads its deviceUniqueId byte property
     * and hex-encodes it. Nothing is cached, so every call opens a new session. When the scheme is
     * unsupported the result is an empty string.
     */
    public String getdrmId() {
        String drmId = "";

        UUID WIDEVINE_SYSTEM_ID = new UUID(-1301668207276963122L, -6645017420763422227L);
        try {
            MediaDrm WVDrm = new MediaDrm(WIDEVINE_SYSTEM_ID);
            byte[] wvId = WVDrm.getPropertyByteArray("deviceUniqueId");
            drmId = bytesToHex(wvId);
            // Frees the session's native resources; this line runs only if the property read above
            // did not throw.
            WVDrm.release();
            WVDrm = null;
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
        }
        return drmId;
    }

    /**
     * Maps orientation to codes: portrait is "1", landscape is "2", and any other value, such as
     * undefined, is "0".
     */
    public String getOrientation(Context context) {
        int ori = context.getResources().getConfiguration().orientation; //获取屏幕方向

        if (ori == Configuration.ORIENTATION_PORTRAIT) {

            return "1";

        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {

            return "2";
        }
        return "0";
    }

    ;

    public String getScreenHeight(Context context) {
        // Only a positive height counts as cached, so a measured height of 0 leads to measuring
        // again on the next call.
        if (screenHeight > 0) {
            return "" + screenHeight;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } else if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        return "" + screenHeight;
    }

    public String getScreenWidth(Context context) {
        // Only a positive width counts as cached, so a measured width of 0 leads to measuring
        // again on the next call.
        if (screenWidth > 0) {
            return "" + screenWidth;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm != null) {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        } else if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        return "" + screenWidth;
    }

    /**
     * Set lazily by runCommand; the gc calls elsewhere run only after runCommand has been called
     * at least once.
     */
    public static Runtime runtime;

    /**
     * Checks three sources in order: the "bpkg" entry saved by collectCommandResults, then the
     * curPkgPath cache, then a fresh pm path run. Both the saved entry and the fresh run are MD5
     * hex strings from runCommand, not paths. Once cached, the result does not change even if a
     * different pkgname is passed.
     */
    public String runTimeExecCurpkg(String pkgname) {
        if (commandResults.size() > 0 && commandResults.containsKey("bpkg")) {
            return commandResults.get("bpkg");
        }
        if (!TextUtils.isEmpty(curPkgPath)) {
            // The placeholder is spelled "unkown" here and below, and the two spellings must stay
            // the same for the cache check to match.
            if ("unkown".equals(curPkgPath)) {
                return "";
            }

            return curPkgPath;
        }

        curPkgPath = runCommand("pm path " + pkgname);
        if (runtime != null) {
            runtime.gc();
        }

        if (!TextUtils.isEmpty(curPkgPath)) {
            return curPkgPath;
        }
        curPkgPath = "unkown";
        return "";
    }

    public String getCarrierName(Context context) {
        if (!TextUtils.isEmpty(carrierName)) {
            if ("unknown".equals(carrierName)) {
                return "";
            }

            return carrierName;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The TelephonyManager is not null-checked here, so a missing service throws
        // NullPointerException to the caller.
        String operator = telephonyManager.getSimOperator();
        if (operator != null) {
            // startsWith means any operator code that begins with one of these prefixes gets the
            // same label; codes with no matching prefix end in the "unknown" placeholder.
            if (operator.startsWith("46000") || operator.startsWith("46002")) {
                carrierName = "移动";

            } else if (operator.startsWith("46001")) {
                carrierName = "联通";
            } else if (operator.startsWith("46003")) {
                carrierName = "电信";
            }
        }
        if (TextUtils.isEmpty(carrierName)) {
            carrierName = "unknown";
            return "";
        }

        return carrierName;

    }

    ;

    /**
     * Caches versionName once found. A NameNotFoundException returns an empty string without
     * caching, so the next call looks the package up again.
     */
    public String getAppVersion(Context context) {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }

        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            return appVersion;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    ;

    public String getInstallId(Context context) {
        if (!TextUtils.isEmpty(installId)) {
            return installId;
        }

        // Looks in memory first, then in the private preferences file "traking_center" under the
        // key "InstallId", and only then creates a new random UUID. The id therefore lasts across
        // restarts until app data is cleared.
        SharedPreferences sp = context.getSharedPreferences("traking_center", Context.MODE_PRIVATE);
        installId = sp.getString("InstallId", "");
        if (!TextUtils.isEmpty(installId)) {
            return installId;
        }
        installId = UUID.randomUUID().toString();
        // apply writes to disk in the background, but the preferences object in memory holds the
        // new value at once.
        sp.edit().putString("InstallId", installId).apply();
        return installId;
    }

    public String getCpuHardware() {
        if (!TextUtils.isEmpty(cpuHardware)) {
            if ("unknown".equals(cpuHardware)) {
                return "";
            }

            return cpuHardware;
        }

        try {

            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader bf = new BufferedReader(fr);
            String line;
            while ((line = bf.readLine()) != null) {
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                // Splits at the first colon that is followed by whitespace, keeping at most two
                // parts. For "Hardware\t: X", part 0 trims to "Hardware" and part 1 is "X".
                String[] array = line.split(":\\s+", 2);
                if (TextUtils.equals(array[0].trim(), "Hardware")) {
                    cpuHardware = array[1];
                    // Stops at the first Hardware line, so any later ones are ignored.
                    break;
                }

            }
            bf.close();
            fr.close();


        } catch (IOException e) {

            e.printStackTrace();
        }
        if (TextUtils.isEmpty(cpuHardware)) {
            cpuHardware = "unknown";
            return "";
        }
        return cpuHardware;

    }

    ;

    /**
     * Hashes the UTF-8 bytes with MD5 and writes two lowercase hex digits per byte, so 16 digest
     * bytes become 32 characters. It returns null if MD5 or UTF-8 is unavailable.
     */
    public String md5Hex(String message) {
        byte[] digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder sb = new StringBuilder(2 * digest.length);

        for (byte b : digest) {

            // Masking turns a signed byte into 0 to 255; for example, byte -1 becomes 255 and is
            // written "ff".
            int bi = b & 0xff;

            // Pads single-digit values, so byte 10 is written "0a" instead of "a", which keeps
            // every byte at two characters.
            if (bi < 16) {

                sb.append("0");

            }

            sb.append(Integer.toHexString(bi));

        }
        return sb.toString();

    }


    /**
     * Runs the command without a shell, so pipes and redirects are not interpreted. Every stdout
     * line is collected, but only the first one, trimmed, is returned. Any Throwable is swallowed;
     * if no line was read, the result is an empty string.
     */
    public String runCommand(String cmd) {
        List<String> array = new ArrayList<>();
        try {
            if (runtime == null) {
                runtime = Runtime.getRuntime();
            }
            Process fp = runtime.exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fp.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                array.add(line);
            }
            reader.close();
        } catch (Throwable e) {

        }
        if (array.size() > 0) {
            // The check looks at the command text, so any command containing "pm path" gets an MD5
            // hex of its first line, for example of a "package:" line, rather than the line
            // itself.
            if (cmd.contains("pm path")) {
                return md5Hex(array.get(0).trim());
            }
            return array.get(0).trim();
        }
        return "";
    }

    public String getEmptyValue() {
        return "";
    }

    public String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            if ("unknown".equals(deviceId)) {
                return "";
            }

            return deviceId;
        }

        try {
            // The permission is checked for this process's own pid and uid. If it is denied, the
            // "unknown" placeholder stays cached, so granting the permission later has no effect
            // until the process restarts.
            if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(),
                    android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {

                deviceId = "";

            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                } else {
                    deviceId = "";
                }
            }
        } catch (Exception e) {
            deviceId = "";
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "unknown";
            return "";
        }
        return deviceId;
    }

    /**
     * Keyed by the names used in collectCommandResults; only non-empty command results are stored.
     */
    public static Map<String, String> commandResults = new HashMap<String, String>();
    public static String curPkgPath;

    public Map<String, String> collectCommandResults(String pkgname) {
        // Any non-empty map is returned as is. If every command returned nothing, the map stays
        // empty and all commands run again on the next call. Callers receive the shared map
        // itself, so changes they make affect the cache.
        if (commandResults.size() > 0) {
            return commandResults;
        }

        Map<String, String> commands = new HashMap<String, String>();
        commands.put("serial_number", "cat /sys/devices/soc0/serial_number");
        commands.put("mmcserial", "cat /sys/block/mmcblk0/device/serial");
        commands.put("cid", "cat /sys/block/mmcblk0/device/cid");

        commands.put("boot_id", "cat /proc/sys/kernel/random/boot_id");
        // runTimeExecCurpkg reads this key, so its value is the MD5 hex of the first pm path line
        // for pkgname.
        commands.put("bpkg", "pm path " + pkgname);
        commands.put("wechatpkg", "pm path com.tencent.mm");
        commands.put("alipayGphonepkg", "pm path com.eg.android.AlipayGphone");
        commands.put("hihonorIdpkg", "pm path com.hihonor.id");
        commands.put("hwidpkg", "pm path com.huawei.hwid");
        commands.put("heytapopenid", "pm path com.heytap.openid");
        commands.put("douyin", "pm path com.ss.android.ugc.aweme");
        commands.put("vivogallery", "pm path com.vivo.gallery");
        commands.put("miuianalytics", "pm path com.miui.analytics");
        commands.put("chip_id_unique_id", "cat /sys/devices/system/chip-id/unique_id");
        // HashMap iteration order is unspecified, so the commands run in no fixed order.
        for (Map.Entry<String, String> entry : commands.entrySet()) {
            String name = entry.getKey();
            String command = entry.getValue();
            String result = runCommand(command);
            if (!TextUtils.isEmpty(result)) {
                commandResults.put(name, result);
            }

        }

        if (runtime != null) {
            runtime.gc();
        }

        return commandResults;
    }

    /**
     * Cached after the first success. If an exception occurs, pdid is returned without caching,
     * and a later call tries again.
     */
    public String getUniqueId(String pdid) {

        try {
            if (!TextUtils.isEmpty(uniqueId)) {
                return uniqueId;
            }

            if (TextUtils.isEmpty(drmId)) {
                drmId = getdrmId();
            }
            // Falls back to pdid when the DRM lookup yields nothing, so in that case pdid appears
            // twice in the built string.
            if (TextUtils.isEmpty(drmId)) {
                drmId = pdid;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("9377756");
            // Each build field adds one digit, its length mod 10; for example, a 12-character
            // value adds "2".
            sb.append(Build.BOARD.length() % 10);
            sb.append(Build.BRAND.length() % 10);
            sb.append(Build.DEVICE.length() % 10);
            sb.append(Build.HARDWARE.length() % 10);
            sb.append(Build.ID.length() % 10);
            sb.append(Build.MODEL.length() % 10);
            sb.append(Build.PRODUCT.length() % 10);
            sb.append(Build.SERIAL.length() % 10);
            sb.append(pdid);
            sb.append(drmId);
            sb.append(Build.DISPLAY.length() % 10);
            System.out.println(sb.toString());
            // Each int hashCode is widened to a long with sign extension. A hash of -1 therefore
            // fills all 64 bits and prints as a group of f digits, while a non-negative hash
            // leaves the upper 32 bits zero.
            UUID dvid = new UUID(sb.toString().hashCode(), drmId.hashCode());
            uniqueId = dvid.toString();
            return uniqueId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pdid;

    }

    /**
     * Same encoding as md5Hex's loop: each byte becomes two lowercase hex digits, so {10, -1}
     * becomes "0aff". A null array throws NullPointerException.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        int length = bytes.length;

        for (int i = 0; i < length; i++) {
            String digits = Integer.toHexString(0xFF & bytes[i]);
            if (digits.length() == 1) {
                hex.append('0');
            }
            hex.append(digits);
        }

        return hex.toString();
    }

    /**
     * Computes HMAC-MD5 of the value's UTF-8 bytes under the key's UTF-8 bytes and returns 32 hex
     * characters. Unlike md5Hex, any failure is thrown as a RuntimeException rather than returned
     * as null.
     */
    public String hmacMd5(String value, String key) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm());
            mac.init(secret);
            byte[] digest = mac.doFinal(value.getBytes("UTF-8"));
            return bytesToHex(digest);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
