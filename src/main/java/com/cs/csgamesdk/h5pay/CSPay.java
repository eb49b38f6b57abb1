/*
 * Connects a payment web page to native payment flows: the page calls the JavascriptInterface
 * methods with JSON strings, and doAliPay or doWXPay post an order request to /h5/pay.php. Each
 * response goes to mHandler as a Message whose what field picks the flow. For ALIPAY the handler
 * runs Alipay's PayTask on a worker thread, and its result comes back as SDK_PAY_FLAG, which
 * reports to CSGameSDK.paycallback and closes the page. For WXPAY the handler saves the order
 * fields in instance fields, and GetPrepayIdTask turns them into XML through getParams, posts it
 * to the gateway and hands the returned token to PayPlugin. The other bridge methods return role
 * info, forward report events and finish the hosting activity.
 */
package com.cs.csgamesdk.h5pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cs.csgamesdk.entity.PayResponse;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.util.ChannelUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SignsUtils;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.activity.PayResult;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.service.GetPrepayIdResult;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CSPay {

    /**
     * Log tag shared by most of the log calls in this class.
     */
    private String Tag = CSPay.class.getSimpleName();
    private Activity mainActivity;
    /**
     * Context for device lookups, HTTP posts, toasts and dialogs; only the two-argument
     * constructor sets it, so it is null after the one-argument constructor.
     */
    private Activity activity;

    /**
     * Amount from the page's total_fee in doWXPay; onPostExecute parses it with
     * Double.parseDouble, so it must be a numeric string by then.
     */
    private String money;
    private WebView mWebView;
    /**
     * The what codes mHandler switches on: SDK_PAY_FLAG carries the Alipay SDK result string,
     * ALIPAY and WXPAY carry the server's order response for each flow.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int ALIPAY = 2;
    private static final int WXPAY = 3;
    /**
     * Filled from the ALIPAY response's order_id and handed to the success callback once the SDK
     * reports success.
     */
    private String orderId;
    ProgressDialog mProgressDialog;
    /**
     * Order string from the server that is passed to PayTask; it is set to null on a parse failure
     * so the handler shows the retry toast.
     */
    private String query;
    private String pkcs8;

    /**
     * Sets only mainActivity; activity and mWebView stay null with this constructor.
     */
    public CSPay(Activity activity) {
        mainActivity = activity;
    }

    /**
     * Constructor for the bridge: activity hosts the requests and dialogs, and webView receives
     * the closePayWindows call after a successful payment.
     */
    public CSPay(Activity activity, WebView webView) {
        this.activity = activity;
        mWebView = webView;

    }

    /**
     * Reads sid, total_fee, game, extra_info, userID and gid from the page JSON; a missing key
     * throws JSONException, which the catch only logs, so no request is sent in that case.
     */
    @JavascriptInterface
    public void doAliPay(String js) {
        Log.e(Tag, "doAliPay 支付宝传进来的参数：" + js);
        System.out.println(Tag + " doAliPay：" + js);
        String imei = DevicesUtil.getIMEI(activity);
        // When no device id is available, the randomIMEI value saved in preferences is sent
        // instead, defaulting to an empty string.
        if (TextUtils.isEmpty(imei)) {
            imei = (String) SharedPreferenceUtil.getPreference(activity, "randomIMEI", "");
        }
        try {
            /**
             * 请求发送
             */
            Map<String, Object> param = new HashMap<String, Object>();
            JSONObject payInfo = new JSONObject(js);
            param.put("_server", payInfo.getString("sid"));
            param.put("uni", imei);
            param.put("amount", payInfo.getString("total_fee"));
            param.put("game", payInfo.getString("game"));
            param.put("extra_info", payInfo.getString("extra_info"));
            param.put("paymode", "1");
            param.put("json", "1");
            param.put("new_sign", "1");
            param.put("pid", "67");
            param.put("username", payInfo.getString("userID"));
            param.put("gid", payInfo.getString("gid"));
            L.e("tag", "请求参数：" + param.toString());
            CSGameSDKMasterAsyTask masterAsyTask = CSGameSDKMasterAsyTask.newInstance();
            // A response containing "{" is treated as the order JSON and handed to mHandler as
            // ALIPAY; any other body gets a toast asking the user to wait ten seconds and retry.
            masterAsyTask.doPost(activity, "/h5/pay.php", param, null, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String result) {
                    if (result.contains("{")) {
                        Message message = new Message();
                        message.obj = result;
                        message.what = ALIPAY;
                        mHandler.sendMessage(message);
                    } else {
                        Toast.makeText(activity, "订单请求频繁，请等待十秒后重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            Log.e("tag", "请求报错：" + e.toString());
        }
    }

    /**
     * 微信js支付参数参数
     */
    private String amount;
    private String mchId;
    private String service;
    private String mch_id;
    private String out_trade_no;
    private String body;
    private String mch_create_ip;
    private String notify_url;
    private String nonce_str;

    private String order_id;
    private String version;
    private String discount_amount;
    private String wxsign;
    private String order_name;
    private String weixinkey;
    private String payamount;

    /**
     * Same request flow as doAliPay, but it keeps total_fee in money for the later RequestMsg and
     * URL-encodes the free-text values (extra_info, game, package name, app name) as UTF-8. It has
     * no randomIMEI fallback.
     */
    @JavascriptInterface
    public void doWXPay(String js) {
        Log.e(Tag, "微信js传进来参数:" + js);
        String imei = DevicesUtil.getIMEI(activity);
        try {
            /**
             * 请求发送
             */
            Map<String, Object> param = new HashMap<String, Object>();
            JSONObject payInfo = new JSONObject(js);
            money = payInfo.getString("total_fee");
            param.put("uni", imei);
            param.put("username", payInfo.getString("userID"));
            param.put("pid", "85");
            param.put("amount", payInfo.getString("total_fee"));
            param.put("_server", payInfo.getString("sid"));
            param.put("extra_info", URLEncoder.encode(payInfo.getString("extra_info"), "utf-8"));
            param.put("json", "1");
            param.put("paymode", "1");
            param.put("game", URLEncoder.encode(payInfo.getString("game"), "utf-8"));
            param.put("gid", payInfo.getString("gid"));
            param.put("device_info", "AND_SDK");
            param.put("mch_app_id", URLEncoder.encode(activity.getPackageName(), "utf-8"));
            param.put("mch_app_name", URLEncoder.encode(DevicesUtil.getAppName(activity), "utf-8"));

            Log.e("tag", "微信支付数据：" + param.toString());

            CSGameSDKMasterAsyTask masterAsyTask = CSGameSDKMasterAsyTask.newInstance();
            masterAsyTask.doPost(activity, "/h5/pay.php", param, null, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String result) {
                    // As in doAliPay, only a body containing "{" moves on to the WXPAY handler
                    // step.
                    if (result.contains("{")) {
                        Message message = new Message();
                        message.obj = result;
                        message.what = WXPAY;
                        mHandler.sendMessage(message);
                    } else {
                        Toast.makeText(activity, "订单请求频繁，请等待十秒后重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            Log.e("tag", "请求报错：" + e.toString());
        }
    }

    //接收消息
    Handler mHandler = new MyHandler<Activity>(activity) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw SDK result string is parsed by PayResult; only a status equal to
                    // "9000" takes the success branch, and every other status calls onFailure.
                    PayResult payResult = new PayResult(String.valueOf(msg.obj));
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        int amount = (int) SharedPreferenceUtil.getPreference(activity, "ttAmount", 0);
                        Log.e("tag", "支付宝支付成功：" + amount);

                        PayResponse data=new PayResponse();
                        data.setOrderId(orderId);
                        CSGameSDK.paycallback.onSuccess(1,data);


                        // The JavaScript call is posted to the WebView so it runs on the WebView's
                        // own thread.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:closePayWindows()");
                            }
                        });
                    } else {
                        CSGameSDK.paycallback.onFailure();
                    }
                    break;
                }
                // Needs the query key; order_id is read with optString, so an order without it
                // still pays and reports an empty order id.
                case ALIPAY: {
                    try {
                        Log.e("tag", "请求返回值：" + msg.obj);
                        JSONObject json = new JSONObject(String.valueOf(msg.obj));
                        query = json.getString("query");
                        orderId = json.optString("order_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        query = null;
                    }
                    if (query != null) {
                        final String orderInfo = query;
                        // PayTask.pay blocks until the payment UI returns, so it runs on a new
                        // thread and sends its result back through mHandler as SDK_PAY_FLAG.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                String result = alipay.pay(orderInfo, true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                Log.e("tag", "支付宝结果：" + result);
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        Toast.makeText(activity, "获取订单信息失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case WXPAY: {
                    // Each getString throws on the first missing key, and any fields assigned
                    // before that keep their new values. Because order_id is read again with
                    // getString, a response lacking it fails here even though optString accepted
                    // it.
                    try {
                        Log.e("tag", "微信支付返回数据");
                        JSONObject js = new JSONObject(String.valueOf(msg.obj));
                        body = js.getString("body");
                        mch_create_ip = js.getString("mch_create_ip");
                        order_id = js.optString("order_id");
                        order_name = js.getString("order_name");
                        mch_id = js.getString("mch_id");
                        nonce_str = js.getString("nonce_str");
                        notify_url = js.getString("notify_url");
                        out_trade_no = js.getString("out_trade_no");
                        service = js.getString("service");
                        payamount = js.getString("total_fee");
                        version = js.getString("version");
                        wxsign = js.getString("sign");
                        weixinkey = js.getString("key");

                        amount = js.getString("amount");
                        mchId = js.getString("mch_id");
                        order_id = js.getString("order_id");
                        discount_amount = js.getString("discount_amount");
                        order_name = js.getString("order_name");
                        // Publishes the order id globally through Constant.ORDERID for code
                        // outside this class.
                        Constant.ORDERID = order_id;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Setting all three fields to null is what makes the check below show the
                        // error toast.
                        notify_url = order_id = order_name = null;
                    }
                    // All three are null together only after the catch or before any WXPAY
                    // response, because a successful parse sets them from getString.
                    if (notify_url == null && order_id == null && order_name == null) {
                        Toast.makeText(activity, "获取订单信息失败，请重试", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("tag", "发送微信支付请求");
                        // The task reads the fields set above through getParams on its background
                        // thread, so they must be assigned before execute is called.
                        new GetPrepayIdTask(activity).execute();
                    }
                }
                break;
            }
        }
    };

    /**
     * AsyncTask that shows a progress dialog, posts the XML order built by getParams to the
     * payment gateway, parses the XML reply into a map and, if status is "0", starts PayPlugin's
     * H5 pay with the returned token_id. As an inner class it reads the outer money and
     * payOrderNo.
     */
    public class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {

        private Activity activity;
        private ProgressDialog dialog;
        BluetoothAdapter mBluetoothAdapter;
        private String accessToken;

        /**
         * Leaves activity null, which onPreExecute and onPostExecute pass to ProgressDialog and
         * PayPlugin.
         */
        public GetPrepayIdTask(String accessToken) {
            this.accessToken = accessToken;
        }

        public GetPrepayIdTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(activity, "提示", "正在获取预支付订单...");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (result == null) {
                Log.e("tag", "获取prepayid失败，原因%s");
                if (mProgressDialog == null) {
                    return;
                }
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            } else {
                if (result.get("status").equalsIgnoreCase("0")) {
                    Log.e("tag", "获取prepayid成功：" + result.get("token_id") + "==" + result.toString());
                    RequestMsg msg = new RequestMsg();
                    // Uses the money stored by doWXPay and the payOrderNo that getParams set from
                    // order_id, not out_trade_no.
                    msg.setMoney(Double.parseDouble(money));
                    //token_id
                    msg.setTokenId(result.get("token_id"));
                    //out_trade_no
                    msg.setOutTradeNo(payOrderNo);
                    //调用微信插件
                    msg.setTradeType(MainApplication.PAY_WX_WAP);
                    PayPlugin.unifiedH5Pay(activity, msg);
                } else {
                    Log.e("tag", "获取prepayid失败，原因%s");
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            String url = "https://paya.swiftpass.cn/pay/gateway";  //支付接口url
            String entity = getParams();
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Log.e("tag", "doInBackground, url = " + url);
            Log.e("tag", "doInBackground, entity = " + entity);
            GetPrepayIdResult result = new GetPrepayIdResult();
            Log.e("tag", "获取preid失败：" + result.errMsg + ",code==" + result.errCode);
            byte[] buf = Util.httpPost(url, entity);
            if (buf == null || buf.length == 0) {
                return null;
            }
            String content = new String(buf);
            Log.e("tag", "doInBackground, content = " + content);
            result.parseFrom(content);
            try {
                return XmlUtils.parse(content);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Signs content with the pkcs8 key through SignsUtils.
     */
    private String sign(String content) {
        Log.e(Tag, "支付宝签名");
        return SignsUtils.sign(content, pkcs8);
    }

    /**
     * Only logs the referer passed in by the page.
     */
    @JavascriptInterface
    public void setReferer(String referer) {
        Log.e(Tag, "setReferer:" + referer);
        System.out.println(Tag + " setReferer：" + referer);
    }

    /**
     * Returns the sign_type clause with the value quoted, as in sign_type="RSA".
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Copies the order fields saved from the WXPAY response into an XML body. The sign value is
     * passed on as the server sent it, not computed here. As a side effect it sets the static
     * payOrderNo that onPostExecute puts on the RequestMsg.
     */
    public String getParams() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("body", this.body);
        param.put("service", this.service);
        param.put("version", this.version);
        param.put("mch_id", this.mch_id);
        param.put("notify_url", this.notify_url);
        param.put("nonce_str", this.nonce_str);
        payOrderNo = this.order_id;
        param.put("out_trade_no",this.out_trade_no);
        param.put("mch_create_ip", this.mch_create_ip);
        param.put("total_fee", this.payamount);
        param.put("device_info", "AND_SDK");
        param.put("mch_app_id", activity.getPackageName());
        param.put("mch_app_name", DevicesUtil.getAppName(activity));
        param.put("sign", this.wxsign);
        return XmlUtils.toXml(param);
    }
    /**
     * Static, so it is shared by every CSPay instance, and the last getParams call decides its
     * value.
     */
    static String payOrderNo;
    @JavascriptInterface
    public void closePayUI() {
        Log.e(Tag, "closeUI--");
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Only logs the order id the page reports.
     */
    @JavascriptInterface
    public void getOrderId(String orderid) {
        //订单id
        Log.e("tag", "订单id:" + orderid);
    }

    /**
     * Prefers the in-memory CSGameSDK.userRoleInfo and otherwise reads the saved zone and role
     * preferences, each defaulting to an empty string. Then it returns them with the game id, JWT
     * token and channel as a JSON string built by HttpUtil.JSONParams.
     */
    @JavascriptInterface
    public String getUserInfo() {
        Log.e(Tag + " CSPay", "getUserInfo 获取玩家信息");
        String server_id;
        String server_name;
        String roleName;
        String roleId;
        String level;

        if(CSGameSDK.userRoleInfo!=null){
            server_id = (CSGameSDK.userRoleInfo.getZoneId());
            server_name = (CSGameSDK.userRoleInfo.getZoneName());
            roleName = (CSGameSDK.userRoleInfo.getRoleName());
            roleId = (CSGameSDK.userRoleInfo.getRoleId());
            level = (CSGameSDK.userRoleInfo.getGameLevel());
        }else{
            server_id = "" + SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "zoneId", "");
            server_name = "" + SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "zoneName", "");
            roleName = "" + SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "roleName", "");
            roleId = "" + SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "roleId", "");
            level = "" + SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "gameLevel", "");
        }

        Map<String, Object> params = new HashMap<>();
        params.put("game_id", "" + (CSGameSDK.mGameParams.getGameId()));
        params.put("jwt_token", "" + SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_jwt_token", ""));
        // The "" + concatenation turns a null getter result into the text "null"; for example, a
        // null zone id is sent as server_id "null".
        params.put("server_id", "" + server_id);
        params.put("server_name", "" + server_name);
        params.put("roleName", "" + roleName);
        params.put("roleId", "" + roleId);
        params.put("level", "" + level);
        params.put("channel", "" + ChannelUtil.read9377ChannelId(CSGameSDK.mContext));
        String jsonParams = HttpUtil.JSONParams(params);
        Log.e(Tag+" role", "jsonParams ready");
        return jsonParams;
    }


    /**
     * Copies every key of the page JSON into a sorted TreeMap as strings, then takes action_id,
     * event_type and action_value out as event fields (optInt gives 0 when a key is missing or not
     * a number). For example, {"action_id":5,"event_type":"pay","level":"3"} reports EventItem(5,
     * "pay", 0, ...) with common map {level=3}. Invalid JSON is only printed.
     */
    @JavascriptInterface
    public void reportCenterV3(String data){
        TreeMap<String, Object> commonMap = new TreeMap<>();
        try {
            JSONObject jo = new JSONObject(data);
            Iterator<String> iterator = jo.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                commonMap.put(key, jo.optString(key));
            }
            // 事件ID
            int action_id = jo.optInt("action_id");
            // 事件类型
            String event_type=jo.optString("event_type");
            int action_value = jo.optInt("action_value");
            // 原因
            jo.optString("reason");
            {
                // Removing the event fields and reason keeps them out of the common map, so they
                // are sent only through the EventItem.
                if(commonMap.containsKey("action_id")){
                    commonMap.remove("action_id");
                }
                if(commonMap.containsKey("event_type")){
                    commonMap.remove("event_type");
                }

                if(commonMap.containsKey("action_value")){
                    commonMap.remove("action_value");
                }

                if(commonMap.containsKey("reason")){
                    commonMap.remove("reason");
                }
            }
            ReportCenterManager.getInstance().reportEvent(new EventItem(action_id,event_type, action_value, "", "", true), commonMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
