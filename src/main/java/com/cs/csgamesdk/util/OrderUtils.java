/*
 * Polls the order report endpoint on the main thread and passes each returned order to reportPay,
 * which hands it to several analytics helpers. startOrderQuery saves the context, game id and tag
 * on the singleton, resets the counter and posts one shared runnable. The Handler and the runnable
 * are kept in static CSGameSDK fields. Each run sends one request and reschedules itself until
 * MAX_CHECK_COUNT runs are done; onDestroy removes any pending run.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 由sdk上报支付（sdk.properties isReportPayBySdk=true）：定时向 SDK_ORDER_REPORT 查询已支付、未上报的订单，
 * 每个订单交给各数据上报sdk（头条、百度、快手、Gism、爱奇艺、抖音）
 */
public class OrderUtils {
    private static final String TAG = "OrderUtils";
    // 每次查询间隔与一轮最多查询次数（10秒一次，共5分钟）
    private static final int CHECK_INTERVAL = 10 * 1000;
    private static final int MAX_CHECK_COUNT = 30;
    private static OrderUtils mInstance;
    private Context mContext;
    private String gameId;
    private String tag;
    private int checkCount;

    public static synchronized OrderUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OrderUtils();
        }
        return mInstance;
    }

    /**
     * 开始一轮订单查询（调用方在 isReportPayBySdk=true 时调用）
     *
     * @param tag 触发来源，例如 初始化、pay
     */
    public void startOrderQuery(Context context, String gameId, String tag) {
        mContext = context;
        this.gameId = gameId;
        this.tag = tag;
        checkCount = 0;
        if (CSGameSDK.mainThreadHandler == null) {
            CSGameSDK.mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        if (CSGameSDK.checkOrderRunnable == null) {
            CSGameSDK.checkOrderRunnable = new CheckOrderRunnable();
        }
        // Removing first keeps only one chain of runs alive; without it a second start would
        // double the polling rate.
        CSGameSDK.mainThreadHandler.removeCallbacks(CSGameSDK.checkOrderRunnable);
        CSGameSDK.mainThreadHandler.post(CSGameSDK.checkOrderRunnable);
    }

    public void onDestroy() {
        if (CSGameSDK.mainThreadHandler != null && CSGameSDK.checkOrderRunnable != null) {
            CSGameSDK.mainThreadHandler.removeCallbacks(CSGameSDK.checkOrderRunnable);
        }
    }

    private class CheckOrderRunnable implements Runnable, OrderReportRunnable {
        @Override
        public void run() {
            checkCount++;
            checkReportOrder();
            // The first run happens at once and each run reschedules only while the count is below
            // 30, so exactly 30 runs happen, the last about 290 seconds after the start.
            if (checkCount < MAX_CHECK_COUNT) {
                CSGameSDK.mainThreadHandler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    }

    private void checkReportOrder() {
        String username = (String) SharedPreferenceUtil.getPreference(mContext, "user", "");
        // Without a saved username the request is skipped, but the run still counts toward the
        // limit.
        if (TextUtils.isEmpty(username)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("game_id", gameId);
        map.put("username", username);
        map.put("jwt_token", SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""));
        map.put("tag", tag);
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.SDK_ORDER_REPORT, map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray orders = jsonObject.optJSONArray("data");
                    // Only status 1 with a data array is processed; a missing status throws and is
                    // logged by the catch.
                    if (jsonObject.getInt("status") != 1 || orders == null) {
                        return;
                    }
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        // order_id and amount are required, and getString throws if either is
                        // missing, which ends the loop for later orders. product_name defaults to
                        // an empty string.
                        reportPay(mContext, order.getString("order_id"), order.getString("amount"), order.optString("product_name"));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "checkReportOrder 解析出错：" + e);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 一个已支付订单交给各数据上报sdk（各自按开关与 pay_report_type 处理）
     */
    static void reportPay(Context context, String orderId, String amount, String productName) {
        Log.e(TAG, "checkReportOrder 上报订单：" + orderId + " , amount:" + amount);
        ToutiaoSDKUtils.collectToutiaoPay(productName, 1, orderId, amount);
        BaiduDataUtils.onBaiduSdkPay(amount);
        // amount must be a decimal string, because Double.parseDouble and Float.valueOf throw on
        // anything else and the later reporters are then skipped; e.g. "6.00" reaches the helpers
        // as text, 6.0 and 6.0f.
        KSDataUtils.onKSPay(Double.parseDouble(amount));
        GismDataUtil.onGismSdkPay(Float.valueOf(amount), productName, 1, "sdk");
        AiqiyiSDKUtils.collectAiqiyiPay(amount);
        Map<String, String> dyMap = new HashMap<>();
        dyMap.put("order_id", orderId);
        dyMap.put("amount", amount);
        dyMap.put("product_name", productName);
        // product_id comes from the productId preference, so it is whatever value was last stored,
        // not a field of this order.
        dyMap.put("product_id", (String) SharedPreferenceUtil.getPreference(context, "productId", ""));
        DouYinDataUtils.dyPayData(context, dyMap);
    }
}
