/*
 * Wraps the AppLog analytics SDK. It initialises the SDK from the today_* keys in
 * assets/sdk.properties, then forwards login, register, purchase, user ID and lifecycle events.
 * Every public static entry point rereads the config through getConfigInfo and returns early when
 * the config's toString contains "null" or "false". It acts only when is_switch is exactly "true".
 * initToutiao or afterAgreeProtocol must run first, because they set the static mContext that
 * later calls use to read the config. The OAID the SDK delivers is cached in static fields and
 * passed on to other reporting code.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.log.ILogProcessor;
import com.bytedance.applog.log.LogInfo;
import com.bytedance.applog.log.LogProcessorHolder;
import com.cs.csgamesdk.entity.TodayConfigInfo;
import com.cs.report.center.ReportCenterManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class ToutiaoSDKUtils {

    /**
     * Last OAID object, filled in by the observer registered in initToutiao; strOaid holds its id
     * and stays null until the SDK reports one.
     */
    private static IOaidObserver.Oaid iOaid;
    private static String strOaid;

    private static final String TAG = "tag_toutiao";
    /**
     * Context captured by initToutiao and afterAgreeProtocol and reused by methods that take no
     * Context.
     */
    private static Context mContext;
    public static boolean switch_sdk = false;
    private static final String defautChannel = "H5_9377";


    /**
     * An empty channelId falls back to "H5_9377". BDConvert is initialised with the AppLog
     * instance before AppLog.init. mContext is cast to Activity, so the context passed here must
     * be an Activity or the cast throws ClassCastException.
     */
    public static void initToutiao(Context context, String channelId) {
        mContext = context;
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(context).getIs_switch().equals("true")) {
            if (TextUtils.isEmpty(channelId)) {
                channelId = defautChannel;
            }
            Log.e(TAG, "初始化头条-----channel:" + channelId);
            InitConfig config = new InitConfig(getConfigInfo(mContext).getAppId(), channelId);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(true);
            config.setAndroidIdEnabled(true);
            config.setMacEnable(true);
            config.setIccIdEnabled(true);
            config.setOperatorInfoEnabled(true);
            config.setAutoStart(true);
            config.setSerialNumberEnable(true);
            config.setSerialNumberEnable(true);
            config.setGaidTimeOutMilliSeconds(2000);
            BDConvert.getInstance().init(mContext, AppLog.getInstance());
            // The mw_data header joins appId and channel with no separator, so appId "100" and the
            // default channel give "100H5_9377".
            String str = getConfigInfo(mContext).getAppId() + channelId;
            HashMap<String, Object> values = new HashMap<>();
            values.put("mw_data", str);
            AppLog.setHeaderInfo(values);
            AppLog.init(mContext, config, (Activity) mContext);
            LogProcessorHolder.addProcessor(new ILogProcessor() {
                @Override
                public void onLog(LogInfo logInfo) {
                    Log.e(TAG, "AppLog---->:" + logInfo.toString());
                }
            });

            AppLog.setOaidObserver(new IOaidObserver() {
                @Override
                public void onOaidLoaded(Oaid oaid) {
                    Log.e(TAG, "头条返回oaid:" + oaid.id);
                    if (!TextUtils.isEmpty(oaid.id)) {
                        CSoaidReflectUtil.oaid = oaid.id;
                        ReportCenterManager.getInstance().setOaid(oaid.id);
                    }
                    iOaid = oaid;
                    strOaid = iOaid.id;
                }
            });

        }

    }

    /**
     * Calls AppLog.start() to begin data collection once the user has accepted. It also replaces
     * mContext with the given context.
     */
    public static void afterAgreeProtocol(Context context) {
        mContext = context;

        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }

        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "用户授权后调用如下方法开始数据采集");
            AppLog.start();
        }
    }

    /**
     * The early-return check reads the config through mContext while the switch check uses the
     * given context, so mContext must already be set.
     */
    public static void collectToutiaoLogin(Context context, String user_id) {

        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(context).getIs_switch().equals("true")) {
            Log.e(TAG, "统计头条登录");
            GameReportHelper.onEventLogin(user_id, true);
        }
    }

    public static void setUserUniqueID(String username){
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            L.e(TAG, "统计头条setUserUniqueID");
            AppLog.setUserUniqueID(username);
        }
    }

    public static void collectToutiaoRegister(String user_id) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            Log.e(TAG, "统计头条注册");
            GameReportHelper.onEventRegister(user_id, true);
        }
    }

    public static void collectToutiaoPay(String product_name, int productNumber, String orderId, String real_price) {

        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(mContext).getIs_switch().equals("true")) {
            // The preference pay_report_type, default 0, controls the reported amount. A value of
            // -1 skips reporting, 0 keeps real_price, and a positive value replaces it, so 6
            // reports 6 whatever was paid.
            int pay_report_type = (Integer) SharedPreferenceUtil.getPreference(mContext, "pay_report_type", 0);
            if (pay_report_type == -1) {
                Log.e(TAG, "当前游戏已开启付费不上报 checkReportOrder----pay_report_type:" + pay_report_type);
                return;
            }
            if (pay_report_type > 0) {
                Log.e(TAG, "金额固定 collectToutiaoPay----pay_report_type:" + pay_report_type);
                real_price = String.valueOf(pay_report_type);
            }
            Log.e(TAG, "头条支付统计 product_name：" + product_name + " , product_number:" + productNumber + " , pay_way:" + orderId + " , money:" + real_price + " , pay_report_type:" + pay_report_type);
            // The amount is parsed as a double and truncated to int, so "6.99" reports 6 and a
            // non-numeric price throws NumberFormatException. product_name fills the type, name
            // and ID fields alike.
            GameReportHelper.onEventPurchase(product_name, product_name, product_name, productNumber, orderId, "￥", true, (int) Double.parseDouble(real_price));
        }

    }

    /**
     * Reads the asset on every call and returns a fresh object. appId, appKey and appName default
     * to empty, while a missing today_is_switch leaves is_switch null. If the asset cannot be
     * opened or parsed, including with a null context, the error is logged and the object is
     * returned with whatever was set before the failure.
     */
    public static TodayConfigInfo getConfigInfo(Context context) {
        TodayConfigInfo sdkConfigInfo = new TodayConfigInfo();
        Properties pro = new Properties();
        try (InputStream is = context.getAssets().open("sdk.properties")) {
            pro.load(is);
            sdkConfigInfo.setAppId(pro.getProperty("today_appId", ""));
            sdkConfigInfo.setAppKey(pro.getProperty("today_appKey", ""));
            sdkConfigInfo.setAppName(pro.getProperty("today_appName", ""));
            sdkConfigInfo.setIs_switch(pro.getProperty("today_is_switch"));
        } catch (Exception e) {
            Log.e(TAG, "找不到今日头条ydsdk.properties配置文件");
        }
        return sdkConfigInfo;
    }

    public String getToutiaoChannelId(Context context) {
        return ChannelUtil.getChannelId(context);
    }

    /**
     * Returns the cached OAID, or the literal string "null" when none has arrived or it was empty.
     */
    public String getOaid() {
        Log.e(TAG, "获取oaid:" + strOaid);
        if (TextUtils.isEmpty(strOaid)) {
            return "null";
        } else {
            return strOaid;
        }
    }

    /**
     * Forwards resume to AppLog for session tracking; as with collectToutiaoLogin, the early check
     * reads the config through mContext.
     */
    public static void toutiaoResume(Context context) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(context).getIs_switch().equals("true")) {
            Log.e(TAG, "头条onResume");
            AppLog.onResume(context);
        }
    }


    /**
     * Forwards pause to AppLog, pairing with toutiaoResume.
     */
    public static void toutiaoPause(Context context) {
        if (getConfigInfo(mContext).toString().contains("null") || getConfigInfo(mContext).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(context).getIs_switch().equals("true")) {
            Log.e(TAG, "头条onPause");
            AppLog.onPause(context);
        }
    }
}
