/*
 * Wraps OneKeyLoginManager for one-key phone login: SDK initialisation, phone-number pre-fetch,
 * and opening the authorisation page with fallbacks to manual phone-login dialogs. init and
 * startPreInit are gated by onekeylogin_ settings from the assets file sdk.properties, which are
 * cached in a static field after the first read. Both save their result code to shared preferences
 * and send it to ReportCenterManager. startAuthorityPage applies a theme and opens the page; on
 * success it extracts the token from the result JSON and passes it to the caller's callback.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.cs.csgamesdk.entity.OneKeyLoginConfigInfo;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.CSOneKeyLoginCallback;
import com.cs.csgamesdk.ui.CSMobileLogin;
import com.cs.csgamesdk.ui.CSOneKeyMobileLogin;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginUtils {

    /**
     * Filled by the first getConfigInfo call and reused afterwards, even when that first read
     * failed.
     */
    private static volatile OneKeyLoginConfigInfo sdkConfigInfo;

    /**
     * 初始化一键登录 SDK
     *
     * @param activity 上下文
     */
    public static void init(final Context activity) {
        // Returns early when the config's string form contains "null" or "false"; after that, the
        // switch must equal "true".
        if (getConfigInfo(activity).toString().contains("null") || getConfigInfo(activity).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(activity).getSdk_switch().equals("true")) {
            OneKeyLoginManager.getInstance().init(activity, getConfigInfo(activity).getAppId(), new InitListener() {

                @Override
                public void getInitStatus(int code, String result) {
                    Log.e("tag", "初始化成功： code==" + code + "   result==" + result);
                    // The result code is stored under onekeylogin_init_code whatever it is,
                    // success or not.
                    SharedPreferenceUtil.savePreference(activity, "onekeylogin_init_code", code);
                    Map<String, Object> param = new HashMap<>();
                    param.put("resultCode", code);
                    // The SDK's message is URL-encoded before being added to the parameters of
                    // event 1003 "onkey_init".
                    param.put("message", URLEncoder.encode(result));
                    ReportCenterManager.getInstance().reportEvent(new EventItem(1003, "onkey_init", 0, "", "", true), param);
                }
            });
        }
    }

    /**
     * 预取号
     *
     * @param context 上下文
     */
    public static void startPreInit(final Context context) {
        if (getConfigInfo(context).toString().contains("null") || getConfigInfo(context).toString().contains("false")) {
            return;
        }
        if (getConfigInfo(context).getSdk_switch().equals("true")) {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {

                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    Log.e("tag", "预取号返回：" + code + ",result:" + result);
                    // Saved under onekeylogin_preinit_code; event 1002 "getPhone" carries the same
                    // code and the encoded message.
                    SharedPreferenceUtil.savePreference(context, "onekeylogin_preinit_code", code);
                    Map<String, Object> param = new HashMap<>();
                    param.put("resultCode", code);
                    param.put("message", URLEncoder.encode(result));
                    ReportCenterManager.getInstance().reportEvent(new EventItem(1002, "getPhone", 0, "", "", true), param);
                }
            });
        }
    }

    /**
     * 打开一键登录授权页面
     *
     * @param context  上下文
     * @param callback 一键登录回调接口
     */
    public static void startAuthorityPage(final Context context, final CSOneKeyLoginCallback callback) {
        // The theme is set before openLoginAuth so the page opens with the configuration from
        // ConfigUtils.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ConfigUtils.getEConfig(context));
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {

            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Clears the logging-in flag whatever the outcome; any code other than 1000 shows
                // the plain mobile-login dialog instead.
                CSGameSDK.isLogining = false;
                if (code != 1000) {
                    CSMobileLogin csMobileLogin = new CSMobileLogin(context);
                    csMobileLogin.show();
                }
                Log.e("tag", "打开授权界面code:" + code + ",result:" + result);
                // Reports event 422 with status 0 when code is 1000 and 1 otherwise.
                ReportCenterManager.getInstance().
                        reportEvent(
                                new EventItem(422,
                                        "login_popup",
                                        code == 1000 ? 0 : 1,
                                        "",
                                        "一键登录", true
                                ), null);

            }
        }, new OneKeyLoginListener() {

            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Log.e("tag", "登录监听事件：" + "code:" + code + "," + result);
                // Example: code 1000 with result {"token":"t1"} passes "t1" to callback.getToken.
                // A result without a token field throws JSONException, which is only printed, so
                // the callback is not called.
                if (code == 1000) {
                    CSActionReportUtils.reportButtonClickAction(context, 3, "获取到手机号码一键登录按钮", 0);
                    // 成功
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        String token = jsonObject.getString("token");
                        callback.getToken(token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 失败时打开手机号登录界面
                    CSOneKeyMobileLogin csOneKeyMobileLogin = new CSOneKeyMobileLogin(context);
                    csOneKeyMobileLogin.show();
                    CSGameSDK.isLogining = false;
                }
            }
        });
    }

    /**
     * 获取sdk配置文件中的一键登录配置
     */
    private static OneKeyLoginConfigInfo getConfigInfo(Context context) {
        // Once set, the cached object is returned without rereading the asset file.
        if (sdkConfigInfo != null) {
            return sdkConfigInfo;
        }
        sdkConfigInfo = new OneKeyLoginConfigInfo();
        Properties pro = new Properties();
        InputStream is;
        try {
            is = context.getAssets().open("sdk.properties");
            pro.load(is);
            sdkConfigInfo.setAppId(pro.getProperty("onekeylogin_appId", ""));
            // When the file loads, missing keys yield empty strings rather than null.
            sdkConfigInfo.setSdk_switch(pro.getProperty("onekeylogin_switch", ""));
        } catch (Exception e) {
            // On failure the object keeps its unset fields and stays cached for later calls.
            Log.e("tag", "找不到sdk.properties配置文件");
        }
        return sdkConfigInfo;
    }

}
