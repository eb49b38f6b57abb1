/*
 * Posts the game id and the saved token to the server. It then either shows a CSTimeLimitedDialog
 * with the server's message or schedules one for when the allowed play time runs out. One static
 * main-thread Handler holds at most one pending limit task, so each new schedule replaces the
 * last.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.ui.CSTimeLimitedDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 防沉迷：登录或实名后向服务端查询当前账号能否游戏（ANTI_ADDICTION_GAME_TIME_LIMITED），
 * 不能游戏时弹出防沉迷提示；有剩余时长时到点弹出提示
 */
public class CSAntiAddictionUtils {
    private static final String TAG = "AntiAddiction";
    /**
     * Bound to the main looper, so the scheduled dialog is always shown on the UI thread, whatever
     * thread does the scheduling.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable limitRunnable;

    /**
     * 返回 status 为 1 可以游戏，data.timestamp（秒）起还可游戏 data.timeline 分钟（-1不限）；其他 status 弹出 msg
     */
    public static void setGameLimited(final Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", CSGameSDK.mGameParams.getGameId());
        map.put("access_token", SharedPreferenceUtil.getPreference(context, "cs_jwt_token", ""));
        CSGameSDKMasterAsyTask.newInstance().doPost(context, Constant.ANTI_ADDICTION_GAME_TIME_LIMITED, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A missing data object or a timeline below 0, such as -1, schedules
                        // nothing. Any JSON error is caught and only logged.
                        if (data != null && data.optInt("timeline", -1) >= 0) {
                            timeLimited(context, data.getLong("timestamp"), data.getInt("timeline"));
                        }
                    } else {
                        showLimited(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "防沉迷查询返回出错：" + e);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 从 timestamp（秒）起可游戏 timeline 分钟，到点弹出不可关闭的防沉迷提示
     */
    public static void timeLimited(final Context context, Long timestamp, int timeline) {
        if (limitRunnable != null) {
            handler.removeCallbacks(limitRunnable);
        }
        limitRunnable = new Runnable() {
            @Override
            public void run() {
                showLimited(context, "您今日的游戏时间已用完，请注意休息");
            }
        };
        // Seconds plus minutes are converted to milliseconds, and 60L keeps the multiplication in
        // long. For example, timestamp 1000 and timeline 30 give (1000 + 1800) × 1000 = 2,800,000
        // ms minus now; a time already past gives a delay of 0, so the dialog shows at once.
        long delay = (timestamp + timeline * 60L) * 1000 - System.currentTimeMillis();
        handler.postDelayed(limitRunnable, Math.max(0, delay));
    }

    private static void showLimited(Context context, String content) {
        // Only a finishing Activity is skipped; any other context always gets the dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new CSTimeLimitedDialog(context, 1, content).show();
    }
}
