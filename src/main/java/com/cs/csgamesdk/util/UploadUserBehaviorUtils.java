/*
 * Reports online and offline events for the saved user. A static start time makes online and
 * offline alternate. Each call posts one request, and its response is only logged.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.Log;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户上下线行为上报（USER_BEHAVIOR_UPLOAD_URL）：bt=1 上线，bt=0 下线并带本次在线秒数
 */
public class UploadUserBehaviorUtils {
    private static final String TAG = "UserBehavior";
    // 上线时间（秒），0 表示当前不在线
    private static long onlineTime;

    public static void online(Context context) {
        // A repeated online call is ignored while already online, so the first start time is kept.
        if (onlineTime != 0) {
            return;
        }
        onlineTime = System.currentTimeMillis() / 1000;
        upload(context, 1, 0);
    }

    public static void offline(Context context) {
        if (onlineTime == 0) {
            return;
        }
        // Duration is in whole seconds, e.g. online at 1000 and offline at 1125 sends 125.
        // Resetting to 0 lets the next online call start fresh.
        long duration = System.currentTimeMillis() / 1000 - onlineTime;
        onlineTime = 0;
        upload(context, 0, duration);
    }

    private static void upload(Context context, int bt, long duration) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", CSGameSDK.mGameParams.getGameId());
        map.put("username", SharedPreferenceUtil.getPreference(context, "user", ""));
        map.put("access_token", SharedPreferenceUtil.getPreference(context, "cs_jwt_token", ""));
        map.put("bt", bt);
        // ot is the send time in seconds, separate from the online start time.
        map.put("ot", System.currentTimeMillis() / 1000);
        map.put("duration", duration);
        CSGameSDKMasterAsyTask.newInstance().doPost(context, Constant.USER_BEHAVIOR_UPLOAD_URL, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG, "上报用户行为：" + response);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "上报用户行为失败");
            }
        });
    }
}
