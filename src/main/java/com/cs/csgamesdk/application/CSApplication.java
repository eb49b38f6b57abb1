/*
 * Sets up the app's third-party SDKs once, when the process starts, in a fixed order inside
 * onCreate. One-key login runs first, and only when enabled. OAID follows unless the manifest asks
 * to delay it. Then come Gism, a saved channel ID, WeChat registration when its switch is "true",
 * Baidu and DouYin reporting, and finally the report center. Most steps read the channel ID
 * through ChannelUtil. Only the one-key login and OAID steps catch their exceptions; an exception
 * from any later step ends onCreate early.
 */
package com.cs.csgamesdk.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSoaidReflectUtil;
import com.cs.csgamesdk.util.ChannelUtil;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DouYinDataUtils;
import com.cs.csgamesdk.util.GismDataUtil;
import com.cs.csgamesdk.util.OneKeyLoginUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.WechatUtil;
import com.cs.report.center.ReportCenterManager;

/**
 * 类：用户的自定义Application
 **/

public class CSApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化一键登录SDK
        if (CommonUtil.isOnekeyLogin(this)) {
            // Failures in init or pre-fetch are only logged, so the OAID and other SDK setup below
            // still runs.
            try {
                OneKeyLoginUtils.init(this);

                //预取号
                OneKeyLoginUtils.startPreInit(this);

            } catch (Exception e) {
                Log.e("tag", e.toString());
            }
        }

        //初始化OAID
        try {
            //是否延迟初始化oaid
            if (!CommonUtil.getMetaValue(this, "delayInitOaid", false)) {
                // The meta value defaults to false, so OAID is initialized here unless the
                // manifest sets delayInitOaid to true.
                Log.e("tag", "应部分要求是否延迟初始化oaid: 当前默认不延迟");

                // Forces the AsyncTask class to load and initialize here on the main thread before
                // the OAID reflection call runs.
                Class.forName("android.os.AsyncTask");
                CSoaidReflectUtil.initOAID(this);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }

        //初始化Gism SDK
        GismDataUtil.initGismSdk(this, this, ChannelUtil.getChannelId(this));
        GismDataUtil.onLaunchGismSdk(this);

        // Stores the same channel ID under this key so other code can read it from preferences
        // without ChannelUtil.
        SharedPreferenceUtil.savePreference(this, "yd_channelId_value", ChannelUtil.getChannelId(this));

        //初始化微信SDK
        if (CommonUtil.isRedBagSwitch(this).equals("true")) {
            // The comparison is exact and case-sensitive: only the string "true" registers with
            // WeChat, so "TRUE" or "1" skips it.
            WechatUtil.regToWx(this);
        }

        //初始化百度数据上报sdk
        BaiduDataUtils.initBaiduSdk(this);

        //初始化抖音sdk
        DouYinDataUtils.oncreateApplication(this);

        // Started last, after every other SDK call above has returned.
        ReportCenterManager.getInstance().start(this, ChannelUtil.getAppgameAppId(this), "9377"
                , "11", "V4.1.1", ChannelUtil.getChannelId(this), false, null, false);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
