/*
 * Reports app activity, page resume and pause, registration, payment, role creation and role
 * upgrades to TurboAgent. Each call is gated by ks_ settings in the assets file sdk.properties.
 * initKuaiShouSDK saves the context in a static field, and every other method uses that field for
 * its first config check, so init must be called first. Each method re-reads the properties
 * through getConfigInfo and returns early when the config's string form contains "null" or
 * "false". It calls TurboAgent only when the switch equals "true".
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.entity.KSConfigInfo;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.io.InputStream;
import java.util.Properties;

public class KSDataUtils {

    private static String TAG = "tag_kuaishou";

    /**
     * Assigned by initKuaiShouSDK before its checks and null until then.
     */
    private static Context mContext;

    public static boolean switch_sdk = true;

    private static String strOaid;
    private static final String defautChannel = "H5_9377";

    /**
     * 初始化kuaishou sdk
     *
     * @param mContext
     * @param channel
     */
    public static void initKuaiShouSDK(Context mContext, String channel) {
        KSDataUtils.mContext = mContext;
        // Unlike the event methods, this early return logs that the SDK is not enabled.
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            Log.e(TAG, "初始化快手sdk 未开启");
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            String appChannel;
            // Example: a null or empty channel becomes "H5_9377", and any other value is used as
            // is.
            if (TextUtils.isEmpty(channel)) {
                appChannel = defautChannel;
            } else {
                appChannel = channel;
            }
            Log.e(TAG, "初始化快手sdk,AppName:" + getConfigInfo(mContext).getAppName() + " channel:" + appChannel);
            // Debug mode is switched on unconditionally; app ID and name come from ks_appId and
            // ks_appName.
            TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(mContext)
                            .setAppId(getConfigInfo(mContext).getAppId())
                            .setAppName(getConfigInfo(mContext).getAppName())
                            .setEnableDebug(true)
                            .setAppChannel(appChannel)
                            .build()
            );
        }
    }

    public static void onKsResume(Activity context) {
        // The null/false check reads the stored init context, while the switch check below reads
        // the activity passed in.
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(context).getIs_switch().equals("true")) {
            Log.e(TAG, "统计ks_resume");
            // The activity itself is passed to TurboAgent; onKsPause does the same on the pause
            // side.
            TurboAgent.onPageResume(context);
        }
    }

    public static void onKsPause(Activity activity) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(activity).getIs_switch().equals("true")) {
            Log.e(TAG, "统计ks_pause");
            TurboAgent.onPagePause(activity);
        }
    }

    /**
     * 快手统计游戏激活
     */
    public static void onKsAppActive() {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计快手活跃");
            TurboAgent.onAppActive();
        }
    }

    public static void onKSRegister() {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计kuaishou注册");
            TurboAgent.onRegister();
        }
    }

    /**
     * 支付
     *
     * @param amount 充值金额
     */
    public static void onKSPay(double amount) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计kuaishou支付" + " amount:" + amount);
            // The amount is forwarded as a double without any conversion.
            TurboAgent.onPay(amount);
        }
    }

    /**
     * 创建角色
     *
     * @param roleName 角色名
     */
    public static void onKSCreateRole(String roleName) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计kuaishou创建角色");
            TurboAgent.onGameCreateRole(roleName);
        }
    }

    /**
     * 角色升级
     *
     * @param level 角色等级
     */
    public static void onKSRoleLevel(int level) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计kuaishou角色升级");
            TurboAgent.onGameUpgradeRole(level);
        }
    }

    /**
     * 获取sdk配置文件中的快手配置信息
     *
     * @param context
     * @return
     */
    public static KSConfigInfo getConfigInfo(Context context) {
        // A new KSConfigInfo is built per call; on any exception the error is logged and the
        // object is returned with its fields unset.
        KSConfigInfo sdkConfigInfo = new KSConfigInfo();
        Properties pro = new Properties();
        try (InputStream is = context.getAssets().open("sdk.properties")) {
            pro.load(is);
            sdkConfigInfo.setAppId(pro.getProperty("ks_appId", ""));
            sdkConfigInfo.setAppName(pro.getProperty("ks_appName", ""));
            // There is no default here, so the switch is null when ks_is_switch is missing from
            // the file.
            sdkConfigInfo.setIs_switch(pro.getProperty("ks_is_switch"));
        } catch (Exception e) {
            Log.e(TAG, "找不到快手的ydsdk.properties配置文件");
        }
        return sdkConfigInfo;
    }

}
