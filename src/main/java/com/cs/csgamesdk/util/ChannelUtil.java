/*
 * Reads the channel id from the sdk.properties asset and the game id from a manifest meta-data
 * entry; read9377ChannelId simply returns getChannelId.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道号与游戏id
 */
public class ChannelUtil {

    /**
     * 本包的渠道号（sdk.properties 的 referer），没有时为null
     */
    public static String getChannelId(Context context) {
        // The asset is reopened and parsed on every call. A missing file or any read error is
        // logged and gives null, as does a blank or whitespace-only referer.
        try (InputStream is = context.getAssets().open("sdk.properties")) {
            Properties pro = new Properties();
            pro.load(is);
            String referer = pro.getProperty("referer", "").trim();
            return referer.isEmpty() ? null : referer;
        } catch (Exception e) {
            L.e("ChannelUtil", "找不到sdk.properties配置文件");
            return null;
        }
    }

    /**
     * 9377平台的渠道号
     */
    public static String read9377ChannelId(Context context) {
        return getChannelId(context);
    }

    /**
     * Manifest 中 YD_APPGAME_APPID 配置的游戏id，没有时为空串
     */
    public static String getAppgameAppId(Context context) {
        return AppUtil.getMetaValue(context, "YD_APPGAME_APPID");
    }
}
