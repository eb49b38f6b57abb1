package com.yd.master.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.yd.master.callback.CSMasterHttpCallBack;
import com.yd.master.callback.CSMasterLoginAsyTask;
import com.yd.master.callback.CSMasterSwitchPayCallBack;
import com.yd.master.entity.pay.CSMasterCpPayInfo;
import com.yd.master.entity.pay.CSMasterPayWay;
import com.yd.master.http.CSHttpRequestAsyTask;
import com.yd.master.http.CSMasterHttp;
import com.yd.master.widget.CSMasterWebviewDialog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CSMasterUtil {

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }


    public static void setUserName(Context context,String userName){
        AppPreference appPreference = AppPreference.getInstance(context);
        appPreference.setUserName(userName);
    }


    private static boolean isAddChannel = true;
    private static int ratio;//汇率
    private static String channelTag;
    private static int register_times;//注册时间
    private static boolean isContrastTimeReturn; //注册时间间隔返回值

    private static final int SUCCESS_CODE = 1;
    private static final int FAIL_CODE = 2;
    /**
     * 支付交易中转
     */
    public static void switchPay(final Context context, final String channelName,
                                 final String sdkType, String registerTime, final String userName,
                                 final CSMasterCpPayInfo masterCpPayInfo, final CSMasterSwitchPayCallBack callBack) {

        if (!TextUtils.isEmpty(date2TimeStamp(registerTime))){
            register_times = Integer.valueOf(date2TimeStamp(registerTime));
            Log.e("tag","注册时间："+register_times);
        }


        String url = "https://wvw.sdk-host.example/h5/api/sdk.php?";
        Map<String,Object> params = new HashMap();
        params.put("do","filter_data");
        params.put("name","union_config");
        params.put("postfix","union_config");
        params.put("channel",ConfigUtil.getChannelId(context));
        params.put("map[title]",ConfigUtil.getAppgameAppId(context));
        if (!TextUtils.isEmpty(ConfigUtil.getSwitchTip(context)) && !ConfigUtil.getSwitchTip(context).equals("false")){
            Log.e("tag","test11111");
            transfer(context,channelName,sdkType,userName,params,masterCpPayInfo,callBack);
            return;
        }
        Log.e("tag","test00000");
        CSHttpRequestAsyTask.newInstance().doPost(url, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response.substring(1,response.length()-1));
                    String click = data.getString("url");
                    int minimum;
                    if (!TextUtils.isEmpty(data.getString("thumb"))){
                        minimum = Integer.valueOf(data.getString("thumb"));
                    }else {
                        minimum = 0;
                    }
                    data.getString("title");
                    if (sdkType.equals("h5")){
                        ratio = data.getInt("ext2");
                    }else {
                        ratio = TextUtils.isEmpty(data.getString("ext5")) ? 0 : Integer.valueOf(data.getString("ext5"));
                    }
                    channelTag = data.getString("ext6");
                    int current_time = Integer.valueOf(data.getString("timestamp"));
                    int set_times = TextUtils.isEmpty(data.getString("ext3")) ? 0 : Integer.valueOf(data.getString("ext3"));
                    if (TextUtils.isEmpty(data.getString("ext7"))){
                        isContrastTimeReturn = true;
                    }else {
                        int contrastTime = Integer.valueOf(data.getString("ext7"));
                        try {
                            if (current_time - register_times > contrastTime) {
                                isContrastTimeReturn = true;
                            } else {
                                isContrastTimeReturn = false;
                            }
                        } catch (Exception e) {
                            Log.e("tag", "报错空值");
                        }
                    }
                    if (!TextUtils.isEmpty(ConfigUtil.getSWP(context))&& ConfigUtil.getSWP(context).equals("false")){
                        callBack.onSwitch(FAIL_CODE,ratio);//SWP 控制接口返回参数
                        return;
                    }
                    if (click.equals("click")){
                        if (!TextUtils.isEmpty(channelTag)) {
                            String arr[] = channelTag.split("\\|");
                            for (int i = 0; i < arr.length; i++) {
                                if (ConfigUtil.getChannelId(context).equals(arr[i])) {
                                    Log.e("tag", "打印:" + arr[i]);
                                    isAddChannel = false;
                                }
                            }
                        }
                        final CSMasterPayWay payChannel = new CSMasterPayWay(context, channelName, masterCpPayInfo, null);
                        final int finalMinimum = minimum;
                        final int finalSet_times = set_times;
                        CSHttpRequestAsyTask.newInstance().doPost(CSMasterHttp.getUrlPay(), payChannel.build(), new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    String status = object.getString("status");
                                    if (status.equals("0")) {
                                        Float checksum = Float.valueOf(object.getString("checksum"));
                                        int times = 0;
                                        if (object.has("times")) {
                                            if (object.getString("times") == null || object.getInt("times") == 0){
                                                times = 0;
                                            }else {
                                                times = object.getInt("times");
                                            }
                                        }
                                        if (isAddChannel) {
                                            if (checksum > finalMinimum || checksum == finalMinimum) {
                                                if (isContrastTimeReturn) {
                                                    if (times >= finalSet_times) {
                                                        String url = "https://wvw.sdk-host.example/h5/pay.php?username=" + encodeParam(userName) + "&amount=" + encodeParam(masterCpPayInfo.getAmount())
                                                                + "&gid=" + encodeParam(ConfigUtil.getAppgameAppId(context))
                                                                + "&_server=" + encodeParam(masterCpPayInfo.getZoneId()) + "&union=1&extra_info=" + encodeParam(masterCpPayInfo.getExtraData()) + "&product=" + encodeParam(masterCpPayInfo.getProductName());
                                                        CSMasterWebviewDialog csMasterWebviewDialog = new CSMasterWebviewDialog(context, url);
                                                        csMasterWebviewDialog.show();
                                                        callBack.onSwitch(SUCCESS_CODE, 0);
                                                    }else {
                                                        callBack.onSwitch(FAIL_CODE,ratio);
                                                        Log.e("tag", "汇率：" + ratio);
                                                        isAddChannel = true;
                                                    }
                                                }else {
                                                    callBack.onSwitch(FAIL_CODE,ratio);
                                                    Log.e("tag", "汇率：" + ratio);
                                                    isAddChannel = true;
                                                }
                                            } else {
                                                callBack.onSwitch(FAIL_CODE,ratio);
                                                Log.e("tag", "汇率：" + ratio);
                                                isAddChannel = true;
                                            }
                                        }else {
                                            callBack.onSwitch(FAIL_CODE,ratio);
                                            isAddChannel = true;
                                        }
                                    } else {
                                        callBack.onSwitch(FAIL_CODE,ratio);
                                        isAddChannel = true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callBack.onSwitch(FAIL_CODE,ratio);
                                    isAddChannel = true;
                                }
                            }

                            @Override
                            public void onCancel() {
                                callBack.onSwitch(FAIL_CODE,ratio);
                                isAddChannel = true;
                            }
                        });
                    }else {
                        callBack.onSwitch(FAIL_CODE,ratio);
                        isAddChannel = true;
                    }
                } catch (JSONException e) {
                    Log.e("tag", "解析错误");
                    callBack.onSwitch(FAIL_CODE,ratio);
                    isAddChannel = true;
                }
            }

            @Override
            public void onCancel() {
                callBack.onSwitch(FAIL_CODE,ratio);
                isAddChannel = true;
            }
        });
    }


    public static void transfer(final Context context, final String channelName, final String sdkType, final String userName,
                                Map<String, Object> params, final CSMasterCpPayInfo masterCpPayInfo, final CSMasterSwitchPayCallBack callBack) {
        CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, params, "/h5/api/sdk.php", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "中转服返回：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("data").equals("[]")){
                        Log.e("tag", "解析错误");
                        callBack.onSwitch(FAIL_CODE,0);
                        isAddChannel = true;
                        return;
                    }
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                    JSONObject gameConfig = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String title = object.getString("title");
                        if (title.equals(ConfigUtil.getAppgameAppId(context))) {
                            gameConfig = object;
                            break;
                        }
                    }
                    if (gameConfig == null) {
                        callBack.onSwitch(FAIL_CODE,0);
                        isAddChannel = true;
                        return;
                    }

                    String click = gameConfig.getString("url");
                    int minimum;
                    if (!TextUtils.isEmpty(gameConfig.getString("thumb"))) {
                        minimum = Integer.valueOf(gameConfig.getString("thumb"));
                    } else {
                        minimum = 0;
                    }
                    gameConfig.getString("title");
                    if (sdkType.equals("h5")){
                        ratio = gameConfig.getInt("ext2");
                    }else {
                        ratio = TextUtils.isEmpty(gameConfig.getString("ext5")) ? 0 : Integer.valueOf(gameConfig.getString("ext5"));
                    }
                    channelTag = gameConfig.getString("ext6");

                    int current_time = Integer.valueOf(gameConfig.getString("timestamp"));
                    int set_times = TextUtils.isEmpty(gameConfig.getString("ext3")) ? 0 : Integer.valueOf(gameConfig.getString("ext3"));
                    if (TextUtils.isEmpty(gameConfig.getString("ext7"))){
                        isContrastTimeReturn = true;
                    }else {
                        int contrastTime = Integer.valueOf(gameConfig.getString("ext7"));
                        try {
                            if (current_time - register_times > contrastTime) {
                                isContrastTimeReturn = true;
                            } else {
                                isContrastTimeReturn = false;
                            }
                        } catch (Exception e) {
                            Log.e("tag", "报错空值");
                        }
                    }
                    if (!TextUtils.isEmpty(ConfigUtil.getSWP(context))&& ConfigUtil.getSWP(context).equals("false")){
                        callBack.onSwitch(FAIL_CODE,ratio);
                        return;
                    }
                    if (click.equals("click")) {
                        if (!TextUtils.isEmpty(channelTag)) {
                            String arr[] = channelTag.split("\\|");
                            for (int i = 0; i < arr.length; i++) {
                                if (ConfigUtil.getChannelId(context).equals(arr[i])) {
                                    Log.e("tag", "打印:" + arr[i]);
                                    isAddChannel = false;
                                }
                            }
                        }
                        final CSMasterPayWay payChannel = new CSMasterPayWay(context, channelName, masterCpPayInfo, null);
                        final int finalMinimum = minimum;
                        final int finalSet_times = set_times;
                        CSMasterLoginAsyTask.newInstance().doPost(CSMasterHttp.URL_SWITCH, payChannel.build(),"/h5/api/combine_sdk/pay.php", new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("tag", "中转服切换返回：" + response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    String dataText = object.getString("data");
                                    if (TextUtils.isEmpty(dataText)) {
                                        callBack.onSwitch(FAIL_CODE,ratio);
                                        isAddChannel = true;
                                        return;
                                    }
                                    JSONObject data = new JSONObject(dataText);
                                    String status = data.getString("status");
                                    if (status.equals("0")) {
                                        Float checksum = Float.valueOf(data.getString("checksum"));
                                        int times = 0;
                                        if (data.has("times")) {
                                            if (data.getString("times") == null || data.getInt("times") == 0){
                                                times = 0;
                                            }else {
                                                times = data.getInt("times");
                                            }
                                        }
                                        if (isAddChannel) {
                                            if (checksum > finalMinimum || checksum == finalMinimum) {
                                                if (isContrastTimeReturn) {
                                                    if (times >= finalSet_times) {
                                                        String url = CSMasterHttp.TRANSFER_DOMAIN_NAME + "/assets/pay.html?event=pay&gid=" + encodeParam(ConfigUtil.getAppgameAppId(context))
                                                                + "&username=" + encodeParam(userName) + "&amount=" + encodeParam(masterCpPayInfo.getAmount())
                                                                + "&_sid="+ encodeParam(masterCpPayInfo.getZoneId()) + "&union=1&extra_info=" + encodeParam(masterCpPayInfo.getExtraData())
                                                                + "&product=" + encodeParam(masterCpPayInfo.getProductName())
                                                                + "&role=" + encodeParam(masterCpPayInfo.getCpUserInfo().getRoleId());
                                                        Log.e("tag","支付链接："+url);
                                                        CSMasterWebviewDialog csMasterWebviewDialog = new CSMasterWebviewDialog(context, url);
                                                        csMasterWebviewDialog.show();
                                                        callBack.onSwitch(SUCCESS_CODE, 0);
                                                    }else {
                                                        callBack.onSwitch(FAIL_CODE,ratio);
                                                        Log.e("tag", "汇率：" + ratio);
                                                        isAddChannel = true;
                                                    }
                                                }else {
                                                    callBack.onSwitch(FAIL_CODE,ratio);
                                                    Log.e("tag", "汇率：" + ratio);
                                                    isAddChannel = true;
                                                }
                                            } else {
                                                callBack.onSwitch(FAIL_CODE,ratio);
                                                Log.e("tag", "汇率：" + ratio);
                                                isAddChannel = true;
                                            }
                                        }else {
                                            callBack.onSwitch(FAIL_CODE,ratio);
                                            isAddChannel = true;
                                        }
                                    } else {
                                        callBack.onSwitch(FAIL_CODE,ratio);
                                        isAddChannel = true;
                                    }
                                } catch (JSONException e) {
                                    Log.e("tag", "解析错误222");
                                    callBack.onSwitch(FAIL_CODE,ratio);
                                    isAddChannel = true;
                                }
                            }

                            @Override
                            public void onCancel() {
                                callBack.onSwitch(FAIL_CODE,ratio);
                                isAddChannel = true;
                            }
                        });
                    } else {
                        Log.e("tag", "汇率：" + ratio);
                        callBack.onSwitch(FAIL_CODE,ratio);
                        isAddChannel = true;
                    }
                } catch (JSONException e) {
                    Log.e("tag", "解析错误");
                    callBack.onSwitch(FAIL_CODE,ratio);
                    isAddChannel = true;
                }
            }

            @Override
            public void onCancel() {
                callBack.onSwitch(FAIL_CODE,ratio);
                isAddChannel = true;
            }
        });
    }





    public static String date2TimeStamp(String date_str) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return String.valueOf(sdf.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String encodeParam(Object value) {
        return Uri.encode(String.valueOf(value));
    }

    public static String getCurrentTimeStamp(){
        return String.valueOf(System.currentTimeMillis()/1000);
    }

    public static String getCurrentMilliSecondStamp(){
        return String.valueOf(System.currentTimeMillis());
    }
}
