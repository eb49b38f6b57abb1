/*
 * Asks the server to create the red-packet account for the saved user and stores the returned
 * message_tip in the red_message_tip preference. The request reads sessionId from a static field
 * only when it actually runs, which is why createRedBagAccount defers it by one main-thread
 * message.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包账号：登录后创建该账号的红包账号（CREATE_REDBAG_USER），并保存红包消息提示 red_message_tip（1 有新消息）
 */
public class RedBagManager {
    private static final String TAG = "RedBagManager";
    /**
     * Empty until setSessionId is called. A value set after createRedBagAccount within the same
     * main-thread task is still sent.
     */
    private static String sessionId = "";

    /**
     * 调用方紧接着用 setSessionId 设置本次登录的会话，所以创建请求放到主线程的下一个消息中发出
     */
    public static void createRedBagAccount(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                create(context);
            }
        });
    }

    public static void setSessionId(String id) {
        sessionId = id;
    }

    private static void create(final Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", CSGameSDK.mGameParams.getGameId());
        map.put("username", SharedPreferenceUtil.getPreference(context, "user", ""));
        map.put("session_id", sessionId);
        CSGameSDKMasterAsyTask.newInstance().doPost(context, Constant.CREATE_REDBAG_USER, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        // data must be an object, or getJSONObject throws and nothing is saved; a
                        // missing message_tip stores 0.
                        int tip = jsonObject.getJSONObject("data").optInt("message_tip", 0);
                        SharedPreferenceUtil.savePreference(context, "red_message_tip", tip);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "创建红包账号返回出错：" + e);
                }
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "创建红包账号失败");
            }
        });
    }
}
