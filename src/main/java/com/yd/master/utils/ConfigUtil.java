/*
 * Reads app settings from two places: the bundled sdk.properties asset, which is opened and parsed
 * again on every call, and the manifest meta-data fetched through PackageManager. Encrypted
 * properties pass through DecryptUtil.decrypt before they are used. getChannelId tries three
 * sources in turn: a reflective check for the 9377 SDK, then a decrypted referer property, then a
 * scan of the installed APK for a META-INF/mtchannel entry whose name carries the channel after
 * its first underscore. The static channelEntryName and channel fields are the only state kept
 * between calls. Several lookups return "-1", "" or null instead of throwing when package info
 * cannot be read.
 */
package com.yd.master.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.yd.master.entity.CSMasterSDKConfigInfo;
import com.yd.master.utils.decrypt.DecryptUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class ConfigUtil {
    private static final String TAG = ConfigUtil.class.getSimpleName();
    private static String channelEntryName, channel;

    /**
     * Builds a config object from sdk.properties. If the asset is missing or cannot be read, the
     * result has error code 1 and no keys set. Otherwise it has error code 0 and holds, for each
     * requested key, the trimmed and decrypted property value; an absent key is passed to decrypt
     * as an empty string. A missing debug key defaults to "0".
     */
    public static CSMasterSDKConfigInfo loadConfig(Context context, String[] keys) {
        CSMasterSDKConfigInfo sdkInfo = new CSMasterSDKConfigInfo();
        Properties pro = new Properties();

        try (InputStream is = context.getAssets().open("sdk.properties")) {
            pro.load(is);
        } catch (IOException ex) {
            sdkInfo.setErrorCode(1);

            return sdkInfo;
        }

        sdkInfo.setErrorCode(0);

        for (String key : keys) {
            String value = DecryptUtil.decrypt(pro.getProperty(key, "").trim());
            sdkInfo.put(key, value);
        }

        // The game name is stored raw, not decrypted like the requested keys.
        sdkInfo.setGameName(pro.getProperty("game", ""));

        String isDebug = pro.getProperty("debug", "0");
        // Any debug value other than "0", compared ignoring case, turns on LogUtil property
        // logging and marks the config as debug. For example, debug=1 or debug=true enables it.
        if (!"0".equalsIgnoreCase(isDebug)) {
            LogUtil.setProLog(true);
            sdkInfo.setProDebug(true);
        } else {
            sdkInfo.setProDebug(false);
        }

        return sdkInfo;
    }

    /**
     * 获取 App 主游戏的 AppId
     */
    public static String getAppgameAppId(Context ctx) {
        ApplicationInfo appinfo = null;
        try {
            appinfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (appinfo == null) {
            return "-1";
        }
        Log.e("tag", "获取Manifest中的gameId==" + appinfo.metaData.getInt("YD_APPGAME_APPID"));

        // Bundle.getInt returns 0 when the key is absent or is not an integer, so a missing
        // YD_APPGAME_APPID yields "0". That differs from the "-1" returned when package info
        // itself is unavailable.
        return String.valueOf(appinfo.metaData.getInt("YD_APPGAME_APPID"));
    }

    /**
     * 获取 App 主游戏的 Secret
     */
    public static String getAppgameAppSecret(Context ctx) {
        ApplicationInfo appinfo = null;
        try {
            appinfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (appinfo == null) {
            return "-1";
        }

        // Unlike the app id, this yields null rather than a default when APPGAME_SECRET is absent
        // or is not stored as a string.
        return appinfo.metaData.getString("APPGAME_SECRET");
    }


    /**
     * 获取 App 主游戏的 CPSID
     *
     * @return "" if CPS_ID is not found.
     */
    public static String getAppgameCpsId(Context ctx) {
        String cpsid = null;
        try {
            ApplicationInfo appinfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // CPS_ID is read with get() and toString(), so a numeric manifest value, which the
            // platform parses as an Integer, still comes back as text. For example, 1001 becomes
            // "1001".
            if (appinfo.metaData.get("CPS_ID") == null) {
                return "";
            }
            cpsid = appinfo.metaData.get("CPS_ID").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // cpsid is still null here only when the package lookup threw, and that case maps to "".
        return cpsid != null ? cpsid : "";
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Returns the package info, or null if the lookup throws any exception.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pi;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    /**
     * @return 当前应用的包名
     */
    public static String getPackgeName(Activity act) {
        return act.getPackageName();
    }

    /**
     * @return 当前应用的名字
     */
    public static String getAppName(Activity context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    /**
     * 此方法用于获取渠道名
     */
    public static String getChannel(Context ctx) {
        ApplicationInfo appinfo = null;
        try {
            appinfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (appinfo == null) {
            return "-1";
        }

        // CHANNEL has to be a string meta-data entry, because getString yields null for a numeric
        // value.
        return appinfo.metaData.getString("CHANNEL");
    }

    /**
     * 获取渠道号
     */
    public static String getChannelId(Context ctx) {
        // When the reflective check reports the 9377 SDK, that SDK's channel id is returned
        // directly, and the referer and APK scan below are skipped.
        if (is9377Channle()) {
            Log.e("tag", "当前是 9377平台sdk");
            return get9377SDKChannelId(ctx);
        } else {
            Log.e("tag", "当前是 非9377平台sdk");
        }

        //优先取sdk内的渠道号
        String refererChannel = getReferer(ctx);
        // A non-empty decrypted referer in sdk.properties takes priority over the APK marker
        // entry.
        if (refererChannel != null) {
            return refererChannel;
        }

        // sourceDir is the path of the installed base APK. It is opened as a zip archive only to
        // look at entry names; no entry content is read.
        ApplicationInfo appinfo = ctx.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;

        Log.e("tag", "sourceDir:" + sourceDir);
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the first matching entry in the archive's enumeration order counts.
                if (entryName.startsWith("META-INF/mtchannel")) {
                    // channelEntryName is static and never reset. Once an entry is found, later calls reuse it
                    // even if the scan finds nothing.
                    channelEntryName = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (channelEntryName != null) {
            String[] split = channelEntryName.split("_");
            // An entry named META-INF/mtchannel_abc_01 splits so that split[0] is
            // META-INF/mtchannel. Skipping that length plus one character leaves "abc_01". An
            // entry with no underscore, such as META-INF/mtchannel, splits into one part and
            // yields "".
            if (split == null || split.length < 2) {
                return "";
            } else {
                // 取第一个分隔符之后的全部内容作为渠道
                channel = channelEntryName.substring(split[0].length() + 1);
                Log.e("tag", "广告渠道：" + channel);
                return channelEntryName.substring(split[0].length() + 1);
            }
        } else {
            return "";
        }
    }

    /**
     * Finds YdMasterSDK by reflection, calls its static getInstance, then calls getChannelName on
     * the returned instance. Any exception during these calls, including the class being absent,
     * leaves the name as "", so the result is false.
     */
    public static boolean is9377Channle() {
        String channelName = "";
        try {
            Class<?> ydMasterSDKClass = Class.forName("com.yd.lib.csmaster.sdk.YdMasterSDK");
            Method getInstanceMethod = ydMasterSDKClass.getDeclaredMethod("getInstance");
            Object ydMasterSDKInstance = getInstanceMethod.invoke(null);
            // 获取 getChannelName 方法
            Method getChannelNameMethod = ydMasterSDKClass.getDeclaredMethod("getChannelName");
            channelName = (String) getChannelNameMethod.invoke(ydMasterSDKInstance);
            System.out.println("Channel Name: " + channelName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelName.equals("9377");
    }

    /**
     * Calls the static ChannelUtil.getChannelId(Context) reflectively and returns its result, or
     * "" when the reflective call throws.
     */
    public static String get9377SDKChannelId(Context ctx) {
        String channelId = "";
        try {
            // 使用 com.cs.csgamesdk.util.ChannelUtil 类的 getChannelId 方法
            Class<?> channelUtilClass = Class.forName("com.cs.csgamesdk.util.ChannelUtil");
            Method getChannelIdMethod = channelUtilClass.getDeclaredMethod("getChannelId", Context.class);
            channelId = (String) getChannelIdMethod.invoke(null, ctx);
            Log.e(TAG, "Channel ID: " + channelId);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cached yd_channelId_value preference is read only to be logged next to the reflected
        // value. It does not affect what is returned.
        Object yd_channelIdObj = SharedPreferenceUtil.getPreference(ctx, "yd_channelId_value", "");
        String yd_channelId = yd_channelIdObj.toString();
        Log.e(TAG, "当前渠道号 通过反射获取的值："+ channelId + "\n缓存中获取的值："+ yd_channelId);
        return channelId;
    }

    /**
     * Creates ToutiaoSDKUtils through its no-argument constructor and invokes
     * getToutiaoChannelId(Context) on that object. Null is returned when the class is absent or
     * any step throws.
     */
    public static String getTTChannelId(Context ctx) {
        String ttChannelId = null;
        try {
            Class<?> clazz = Class.forName("com.cs.csgamesdk.util.ToutiaoSDKUtils");
            Object o = clazz.newInstance();
            Method method = clazz.getMethod("getToutiaoChannelId", Context.class);
            ttChannelId = (String) method.invoke(o, ctx);
            Log.e("tag", "头条渠道id：" + ttChannelId);
        } catch (Exception e) {
            Log.e("tag", "异常：" + e.toString());
            e.printStackTrace();
        }
        return ttChannelId;
    }

    /**
     * True only when today_is_switch in sdk.properties is exactly "true" after trimming. "TRUE", a
     * missing key or an unreadable asset all give false.
     */
    private static boolean isToutiao(Context ctx) {
        Properties pro = new Properties();

        try (InputStream is = ctx.getAssets().open("sdk.properties")) {
            pro.load(is);
            String value = pro.getProperty("today_is_switch", "").trim();
            if (value.equals("true")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Same rule as isToutiao, applied to the GDT_switch property: an exact, trimmed "true" is
     * required.
     */
    private static boolean isGDTData(Context ctx) {
        Properties pro = new Properties();

        try (InputStream is = ctx.getAssets().open("sdk.properties")) {
            pro.load(is);
            String value = pro.getProperty("GDT_switch", "").trim();
            if (value.equals("true")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Creates GDTDataUtils reflectively and calls getGDTChannelId(Context) on it. Null is returned
     * if any reflective step throws.
     */
    public static String getGDTChannelId(Context ctx) {
        String gdtChannelId = null;
        try {
            Class<?> clazz = Class.forName("com.cs.csgamesdk.util.GDTDataUtils");
            Object o = clazz.newInstance();
            Method method = clazz.getMethod("getGDTChannelId", Context.class);
            gdtChannelId = (String) method.invoke(o, ctx);
            Log.e("tag", "GDT渠道id：" + gdtChannelId);
        } catch (Exception e) {
            Log.e("tag", "异常：" + e.toString());
            e.printStackTrace();
        }
        return gdtChannelId;
    }

    /**
     * Returns the decrypted referer property, or null when decryption yields null or an empty
     * string, or when the asset cannot be read. getChannelId treats null as not set.
     */
    private static String getReferer(Context ctx) {
        Properties pro = new Properties();

        try (InputStream is = ctx.getAssets().open("sdk.properties")) {
            pro.load(is);
            String value = DecryptUtil.decrypt(pro.getProperty("referer", "").trim());
            if (TextUtils.isEmpty(value)) {
                return null;
            } else {
                return value;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取切换账号的功能开关参数
     */
    public static String getSwitchTip(Context ctx) {

        // Returns the raw yd_swl value, not decrypted. It is "" when the key is absent and null
        // when reading the asset throws an IOException.
        String value = null;
        Properties pro = new Properties();

        try (InputStream is = ctx.getAssets().open("sdk.properties")) {
            pro.load(is);
            value = pro.getProperty("yd_swl", "");
        } catch (IOException e) {
            Log.e("tag", "找不到sdk.properties配置文件");
        }

        return value;
    }

    /**
     * 获取切换支付方式的功能开关参数
     */
    public static String getSWP(Context ctx) {

        // Same pattern as getSwitchTip for the yd_swp key: "" when the key is absent, null on
        // IOException.
        String value = null;
        Properties pro = new Properties();

        try (InputStream is = ctx.getAssets().open("sdk.properties")) {
            pro.load(is);
            value = pro.getProperty("yd_swp", "");
        } catch (IOException e) {
            Log.e("tag", "找不到sdk.properties配置文件");
        }

        return value;
    }

    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    private static String getCurProcessName(Context context) {
        // Finds this process's name by matching its pid against ActivityManager's list of running
        // app processes. It returns null when no entry matches.
        int pid = android.os.Process.myPid();
        Log.e("tag", "===进程id==：" + pid);
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * True only when the current process name equals the package name, which is the app's main
     * process; a secondary process such as com.example:push yields false. getCurProcessName may
     * run up to three times here, and each call scans the process list again.
     */
    public static boolean isCurProcess(Context context) {
        if (!TextUtils.isEmpty(getCurProcessName(context))) {
            if (getCurProcessName(context).equals(context.getPackageName())) {
                Log.e("tag", "===进程==：" + getCurProcessName(context));
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the string meta-data for Key. The result is "" when the key is absent or not a
     * string, and also "" when package info is unavailable.
     */
    public static String getMETADATA(Context ctx, String Key) {
        ApplicationInfo appinfo = null;
        try {
            appinfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (appinfo == null) {
            return "";
        }
        String keyValue = appinfo.metaData.getString(Key, "");
        Log.e("tag", "获取Manifest中的" + Key + "==" + keyValue);
        return keyValue;
    }

    /**
     * Reads a boolean meta-data entry. defValue is used when the package lookup throws, or when
     * the key is absent or not a boolean; android:value="true" gives true.
     */
    public static boolean getMetaValue(Context context, String Key, boolean defValue) {
        ApplicationInfo appinfo = null;
        try {
            appinfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appinfo == null) {
            return defValue;
        }

        Log.e("tag", "获取Manifest中的" + Key + "==" + appinfo.metaData.getBoolean(Key, defValue));
        return appinfo.metaData.getBoolean(Key, defValue);
    }
}
