/*
 * Supplies two source-tracking values for login and register requests, the channel id and the
 * game's ad parameter, each turned into an empty string when absent.
 */
package com.cs.csgamesdk.sdk;

import android.content.Context;

import com.cs.csgamesdk.util.ChannelUtil;

/**
 * 登录、注册请求附带的来源统计参数（referer_ex、ad_param）
 */
public class StatisticsManager {

    /**
     * 本包的渠道号，没有时为空串
     */
    public static String getReferer(Context context) {
        String channel = ChannelUtil.getChannelId(context);
        return channel == null ? "" : channel;
    }

    /**
     * 游戏传入的广告参数，没有时为空串
     */
    public static String getAdParam(Context context) {
        // Returns an empty string rather than dereferencing mGameParams when the game has not set
        // it.
        String adParam = CSGameSDK.mGameParams == null ? null : CSGameSDK.mGameParams.getAd_param();
        return adParam == null ? "" : adParam;
    }
}
