/*
 * Sends the outcome of an ad-paid order's video, with the order's id and token, through
 * CSMasterHttp.post. Any data the server returns on success is discarded.
 */
package com.yd.master.http;

import android.app.Activity;

import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.entity.CSMasterErrorInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Tells the server how an ad-paid order's video ended (data: ad_Start, ad_Complete, ad_jump or the
 * ad network's own values). The result is whether the server took it.
 */
public class CSMasterAdNotifyTask {

    public static CSMasterAdNotifyTask newInstance(Activity activity) {
        return new CSMasterAdNotifyTask();
    }

    public void doRequest(Activity activity, String orderId, String orderToken, String extra, String channelName,
                          Map<String, Object> data, final CSMasterCallBack<Boolean> callBack) {
        Map<String, Object> params = new HashMap<>();
        // Caller data goes in first, so order_id, order_token, extra and channel always carry the
        // arguments even when data has the same keys.
        if (data != null) {
            params.putAll(data);
        }
        params.put("order_id", orderId);
        params.put("order_token", orderToken);
        params.put("extra", extra);
        params.put("channel", channelName);
        CSMasterHttp.post(CSMasterHttp.URL_AD_NOTIFY, params, new CSMasterCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Success always reports true; a refused or failed request comes through onFailed
                // instead.
                callBack.onSuccess(true);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                callBack.onFailed(errorInfo);
            }
        });
    }
}
