/*
 * Forwards game events to GismSDK: launch, exit, registration, payment, role creation and role
 * level. Each event is gated by settings read from the assets file sdk.properties. initGismSdk
 * stores the given context in a static field. The registration, payment, role and OAID methods
 * read that field, and launch and exit use it for their first check, so init must run before them.
 * Every event method re-reads the properties through getConfigInfo, returns early when the
 * result's string form contains "null" or "false", and acts only when the switch value equals
 * "true".
 */
package com.cs.csgamesdk.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.entity.GismConfigInfo;
import com.cs.csgamesdk.sdk.CSOaidCallback;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.callback.onOaidGetCallback;

import java.io.InputStream;
import java.util.Properties;

public class GismDataUtil {

    private static String TAG = "tag_uc";

    /**
     * Set only by initGismSdk and null until then; the event methods pass it to getConfigInfo for
     * their checks.
     */
    private static Context mContext;

    public static boolean switch_sdk = true;

    private static String strOaid;
    /**
     * Channel handed to GismSDK when the caller supplies a null or empty one.
     */
    private static final String defautChannel = "H5_9377";

    /**
     * 初始化Gism SDK
     *
     * @param application
     * @param mContext
     * @param channel
     */
    public static void initGismSdk(Application application, Context mContext, String channel) {
        // Stored before the checks, so the event methods have a context even when this init
        // returns early.
        GismDataUtil.mContext = mContext;
        // Each getConfigInfo call re-reads sdk.properties; a match here depends on how
        // GismConfigInfo renders its fields as a string, and skips init entirely.
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        //判断开关 是否集成Gism
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "初始化GISM");
            String appChannel;
            // Example: channel null or "" gives "H5_9377", while channel "abc" is passed through
            // unchanged.
            if (TextUtils.isEmpty(channel)) {
                appChannel = defautChannel;
            } else {
                appChannel = channel;
            }
            GismSDK.debug();
            // App ID and name come from gism_appId and gism_appName, each read afresh from the
            // properties file.
            GismSDK.init(GismConfig.newBuilder(application)
                    .appID(getConfigInfo(mContext).getAppId())
                    .appName(getConfigInfo(mContext).getAppName())
                    .appChannel(appChannel)
                    .build());
        }
    }

    public static void onLaunchGismSdk(Context mContext) {
        // This first check uses the context saved by initGismSdk, while the switch check below
        // uses the argument.
        if (getConfigInfo(GismDataUtil.mContext).toString().contains("null") || getConfigInfo(GismDataUtil.mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计Gism激活");
            GismSDK.onLaunchApp();
        }
    }

    public static void onExitGismSdk(Context mContext) {
        if (getConfigInfo(GismDataUtil.mContext).toString().contains("null") || getConfigInfo(GismDataUtil.mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "Gism退出游戏统计");
            GismSDK.onExitApp();
        }
    }

    /**
     * 注册
     *
     * @param method 注册方式
     */
    public static void onGismSdkRegister(String method) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计Gism注册");
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(true)
                    .registerType(method)
                    .build());
        }
    }

    /**
     * 支付
     *
     * @param amount      充值金额
     * @param productName 商品名称
     * @param productCount 商品数量
     * @param payChannel  支付渠道
     */
    public static void onGismSdkPay(Float amount, String productName, int productCount, String payChannel) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG,"统计Gism支付"+" amount:"+amount+" , productName:"+productName+" , payChannel:"+payChannel);
            // The event is always marked as a successful payment; amount, product name, product
            // count and channel go in exactly as given.
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(true)
                    .payAmount(amount)
                    .contentName(productName)
                    .contentNum(productCount)
                    .payChannelName(payChannel)
                    .build());
        }
    }

    /**
     * 创建角色
     */
    public static void onGismSdkCreateRole() {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计Gism创建角色");
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        }
    }

    /**
     * 角色升级
     *
     * @param level 角色等级
     */
    public static void onGismSdkRoleLevel(int level) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计Gism创建角色");
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(level).build());
        }
    }

    /**
     * 获取GismOaid
     */
    public static void getGismOaid(final CSOaidCallback callback) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG,"获取gismOaid");
            // The OAID arrives asynchronously through GismSDK's callback and is handed to the
            // caller's CSOaidCallback; when either check above fails, the callback is never
            // invoked.
            GismSDK.getOaid(new onOaidGetCallback() {
                @Override
                public void onOaidGet(String oaid) {
                    callback.getCsOaid(oaid);
                }
            });
        }

    }

    /**
     * 获取sdk配置文件中的Gism配置信息
     *
     * @param context
     * @return
     */
    public static GismConfigInfo getConfigInfo(Context context) {
        // A new config object is built on every call; if the asset cannot be opened or parsed, the
        // exception is logged and the object comes back with its fields unset.
        GismConfigInfo sdkConfigInfo = new GismConfigInfo();
        Properties pro = new Properties();
        // Try-with-resources closes the asset stream whether or not loading succeeds.
        try (InputStream is = context.getAssets().open("sdk.properties")) {
            pro.load(is);
            sdkConfigInfo.setAppId(pro.getProperty("gism_appId", ""));
            sdkConfigInfo.setAppName(pro.getProperty("gism_appName", ""));
            // Unlike app ID and name, the switch has no default, so it is null when gism_is_switch
            // is absent from the file.
            sdkConfigInfo.setIs_switch(pro.getProperty("gism_is_switch"));
        } catch (Exception e) {
            Log.e(TAG, "找不到Gism的ydsdk.properties配置文件");
        }
        return sdkConfigInfo;
    }
}
