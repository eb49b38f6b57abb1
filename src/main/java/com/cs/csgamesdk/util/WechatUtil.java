/*
 * Registers the app with the WeChat OpenSDK using wxAppId from assets/sdk.properties, then starts
 * a WeChat authorisation request. login does nothing until regToWx has found a non-blank app id.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WechatUtil {
    private static IWXAPI api;
    private static String appid;

    public static void regToWx(Context context) {
        appid = getProperties(context, "wxAppId");
        if (!TextUtils.isEmpty(appid)) {
            // api and appid are static and shared with login, so regToWx must run before login.
            api = WXAPIFactory.createWXAPI(context, appid, true);
            api.registerApp(appid);
            Log.e("tag", "Wechat init success");
        }
    }

    public static void login() {
        if (!TextUtils.isEmpty(appid)) {
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for access to the user's basic profile.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    /**
     * Returns the trimmed value, so "  abc " gives "abc". It returns null when the asset cannot be
     * read or the key is missing or blank.
     */
    public static String getProperties(Context context, String key) {
        Properties properties = new Properties();
        try {
            InputStream inputStream = context.getAssets().open("sdk.properties");
            properties.load(inputStream);
            inputStream.close();
        } catch (IOException e) {
            return null;
        }
        if (!TextUtils.isEmpty(properties.getProperty(key, "").trim())) {
            return properties.getProperty(key, "").trim();
        } else {
            return null;
        }
    }
}
