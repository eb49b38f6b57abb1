/*
 * The string constants are the button descriptions passed as btnDesc to reportButtonClickAction.
 * That method gathers device, account, game-zone and channel fields, signs them with the same
 * request_time string, and posts the result. The response is only logged, and failures are
 * ignored. prepareParam is separate: it turns a parameter map into a key=value query string.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.CSHttpRequestAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为上报工具, 行为事件分类类型对应的描述, 以及相关上报逻辑
 */
public class CSActionReportUtils {

    public static final String ENTER_GAME = "点击游戏";

    public static final String FORGET_PASSWORD = "忘记密码";

    public static final String VISITOR_LOGIN = "游客登录";
    public static final String RONDOM_ACCOUNT = "随机生成账号";
    public static final String ACCOUNT_LOGIN = "已有账号";

    public static final String LOGIN_SUCCESS = "立即登录成功";
    public static final String LOGIN_FAILE = "立即登录失败";

    public static final String QUICK_REGISTER = "立即注册";
    public static final String QUICK_REGISTER_SUCCESS = "立即注册成功注册";
    public static final String QUICK_REGISTER_FAILE = "立即注册成功失败";

    public static final String ONE_KEY_LOGIN = "本机号码一键登录";//点击本机号码一键登录
    public static final String ONE_KEY_LOGIN_OTHER_LOGIN = "已获取手机号一键登录其他登录";
    public static final String ONE_KEY_LOGIN_SUCCESS = "点击本机号码一键登录成功登录";

    public static final String MOBILE_LOGIN = "获取不到手机号码，跳转到手机登录";
    public static final String MOBILE_LOGIN_QUICK = "手机登录立即登录";
    public static final String MOBILE_LOGIN_SUCCESS = "获取不到手机号码，手机立即登录登录成功";

    public static final String REGISTER_QUICK = "获取不到手机号码,跳转到快速注册界面";
    public static final String GET_PHONENUM_ONE_KEY_LOGIN = "获取到手机号码一键登录按钮";
    public static final String LOGIN = "点击立即登录";

    //行为事件上报
    public static void reportButtonClickAction(Context context, int btnType, String btnDesc, int zoneId) {
        // The first 11 digits of the 13-digit millisecond clock, which is the time in tenths of a
        // second; this exact string is used in both request_time and the sign.
        String request_time = (System.currentTimeMillis() + "").substring(0, 11);//时间戳
        String device_imei = DevicesUtil.getIMEI(context);
        if (TextUtils.isEmpty(device_imei)) {
            // When no IMEI is available, a value stored earlier under "randomIMEI" is used, or ""
            // if none was stored.
            device_imei = (String) SharedPreferenceUtil.getPreference(context, "randomIMEI", "");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("do", "device_step");
        params.put("device_imei", device_imei);
        params.put("device_model", android.os.Build.MODEL);
        params.put("device_os", "Android " + Build.VERSION.RELEASE);
        params.put("device_oaid", SharedPreferenceUtil.getPreference(context, "oaid", ""));
        params.put("platform", 3);
        params.put("type", btnType);
        params.put("type_explain", btnDesc);
        // The account name stored under "user" is sent, or "" before anyone has logged in.
        params.put("login_account", SharedPreferenceUtil.getPreference(context, "user", ""));
        params.put("game_sid", zoneId);
        params.put("request_time", request_time);
        // The signature is computed from the same request_time sent above, so both fields must
        // come from one timestamp.
        params.put("sign", buildSign(context, request_time));
        params.put("referer", ChannelUtil.getChannelId(context));
        params.put("game_id", ChannelUtil.getAppgameAppId(context));
        CSHttpRequestAsyTask.newInstance().doPost("http://wvw.game-sdk.example/h5/api/behavior_record.php", params, new CSMasterHttpCallBack() {
            // The response is only logged; there is no retry and no error path back to the caller.
            @Override
            public void onResponse(String response) {
                Log.e("tag", "行为事件上报:" + response);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * MD5 of the key, then the game app id, then the time, concatenated in that order; changing
     * the order or the time string changes the sign.
     */
    private static String buildSign(Context context, String time) {
        String sign = "YOUR_SIGN_KEY";
        sign = MD5.getMD5(sign + ChannelUtil.getAppgameAppId(context) + time);
        return sign;
    }

    /**
     * Pairs are joined as key=value with "&". The order follows the map's iteration order, which a
     * HashMap leaves unspecified. Values are not URL-encoded, and a null value becomes the text
     * "null". For example, {a=1, b=x} gives "a=1&b=x" or "b=x&a=1", and an empty map gives "".
     */
    public static String prepareParam(Map<String, Object> paramMap) {
        StringBuffer sb = new StringBuffer();
        if (paramMap.isEmpty()) {
            return "";
        } else {
            for (String key : paramMap.keySet()) {
                Object value = paramMap.get(key);
                // The first pair is written without a leading "&", which keeps a stray "&" off the
                // front of the string.
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        }
    }
}
