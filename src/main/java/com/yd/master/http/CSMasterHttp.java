/*
 * Holds the server addresses and post, the helper that turns the raw text from
 * CSHttpRequestAsyTask into a parsed data object or a CSMasterErrorInfo, so callers see only
 * CSMasterCallBack results.
 */
package com.yd.master.http;

import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterHttpCallBack;
import com.yd.master.entity.CSMasterErrorInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * The master SDK's server addresses. Its own requests answer {"status":1,"data":{...}} on success,
 * another status and "msg" otherwise.
 */
public class CSMasterHttp {
    //中转服
    public static String URL_SWITCH = "https://wvw.sdk-host.example";
    public static String TRANSFER_DOMAIN_NAME = "https://wvw.sdk-host.example";

    /**
     * These final constants are built when the class loads, so later changes to URL_SWITCH do not
     * reach them; only getUrlPay reads its current value.
     */
    public static final String URL_LOGIN_CHECK = URL_SWITCH + "/h5/api/combine_sdk/login.php";
    public static final String URL_ACTIVATION = URL_SWITCH + "/h5/api/combine_sdk/active.php";
    public static final String URL_AD_ORDER = URL_SWITCH + "/h5/api/combine_sdk/ad_order.php";
    public static final String URL_AD_NOTIFY = URL_SWITCH + "/h5/api/combine_sdk/ad_notify.php";
    public static final String URL_LOG = URL_SWITCH + "/h5/api/combine_sdk/log.php";

    public static String getUrlPay() {
        return URL_SWITCH + "/h5/api/combine_sdk/pay_sum.php";
    }

    /**
     * Posts params to url and hands "data" (an empty object when absent) to onSuccess when status
     * is 1. A failed request gives error code -1.
     */
    public static void post(String url, Map<String, Object> params, final CSMasterCallBack<JSONObject> callBack) {
        CSHttpRequestAsyTask.newInstance().doPost(url, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    // optInt reads a missing or non-numeric status as 0, which counts as a failure
                    // with code 0; {"status":"1"} still succeeds because the text converts.
                    if (result.optInt("status") == 1) {
                        JSONObject data = result.optJSONObject("data");
                        callBack.onSuccess(data == null ? new JSONObject() : data);
                    } else {
                        callBack.onFailed(new CSMasterErrorInfo(result.optInt("status"), result.optString("msg")));
                    }
                } catch (Exception e) {
                    // The body was not a JSON object; code -2 keeps this apart from a network
                    // failure.
                    callBack.onFailed(new CSMasterErrorInfo(-2, "数据解析错误"));
                }
            }

            @Override
            public void onCancel() {
                callBack.onFailed(new CSMasterErrorInfo(-1, "网络异常"));
            }
        });
    }
}
