/*
 * Reports events through GDTAction (init, register, add-to-cart, start-app, purchase) depending on
 * settings read from the sdk.properties asset. Every public method reads the file again through
 * getConfigInfo. It returns early when the config object's string form contains "null" or "false",
 * and otherwise acts only when GDT_switch equals exactly "true". setUserUniqueID only logs, and
 * getGDTChannelId hands off to ChannelReaderUtil.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.util.Log;

import com.cs.csgamesdk.entity.GDTConfigInfo;
import com.qq.gdt.action.GDTAction;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTDataUtils {

    private static String TAG = "tag_gdt";

    /**
     * 广点通统计广点通初始化
     */
    public static void init(Context activity) {
        // Each getConfigInfo call here reads the asset again. Keys missing from the file become
        // empty strings, not null.
        if (getConfigInfo(activity).toString().contains("null") || getConfigInfo(activity).toString().contains("false")){
            return;
        }
        if (getConfigInfo(activity).getSdk_switch().equals("true")) {
            Log.e(TAG,"GDT start init");
            GDTAction.init(activity,
                    getConfigInfo(activity).getAppId(),
                    getConfigInfo(activity).getAppSecrect());
        }

    }

    /**
     * 广点通统计广点通注册
     */
    public static void register(Context context) {
        if (getConfigInfo(context).toString().contains("null") || getConfigInfo(context).toString().contains("false")){
            return;
        }
        if (getConfigInfo(context).getSdk_switch().equals("true")) {
            Log.e(TAG,"GDT register");
            GDTAction.logAction("REGISTER"); // 注册回传
        }
    }


    /**
     * 广点通添加购物车
     */
    public static void addToCart(Context context) {
        if (getConfigInfo(context).toString().contains("null") || getConfigInfo(context).toString().contains("false")){
            return;
        }
        if (getConfigInfo(context).getSdk_switch().equals("true")) {
            Log.e(TAG,"GDT addToCart");
            GDTAction.logAction("ADD_TO_CART"); // 添加购物车回传
        }
    }


    /**
     * 广点通用户唯一标识(游戏账号)
     */
    public static void setUserUniqueID(Context context, String username) {
        if (getConfigInfo(context).toString().contains("null") || getConfigInfo(context).toString().contains("false")){
            return;
        }
        if (getConfigInfo(context).getSdk_switch().equals("true")) {
            Log.e(TAG,"统计广点通setUserUniqueID："+username);
        }
    }

    /**
     * 广点通支付回传
     */
    public static void collectPay(Context context, String amount, String productName) {
        if (getConfigInfo(context).toString().contains("null") || getConfigInfo(context).toString().contains("false")){
            return;
        }
        if (getConfigInfo(context).getSdk_switch().equals("true")) {
            Log.e(TAG,"GDT pay"+" amount:"+amount+" , productName:"+productName);
            try {
                JSONObject actionParam = new JSONObject();
                // amount is a decimal string, multiplied by 100 and cut to an int. Example: "12.5"
                // gives 1250, and "0.004" gives 0, which skips the purchase report.
                actionParam.put("value",(int)(Double.parseDouble(amount)*100)); // 注意必须是数值，而不是字符串。
                actionParam.put("name", productName);
                if ((int)(Double.parseDouble(amount)*100)>0){
                    GDTAction.logAction("PURCHASE", actionParam);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 每次打开APP时调用
     */
    public static void onResume(Context context) {
        if (getConfigInfo(context).toString().contains("null") || getConfigInfo(context).toString().contains("false")){
            return;
        }
        if (getConfigInfo(context).getSdk_switch().equals("true")) {
            Log.e(TAG,"GDT onResume");
            GDTAction.logAction("START_APP"); // 启动回传
        }
    }






    /**
     * 读取参数
     */
    public static GDTConfigInfo getConfigInfo(Context context) {
        // Returns a new object on every call. When the asset can't be opened or read, the setters
        // never run and the fields stay as the constructor left them.
        GDTConfigInfo sdkConfigInfo = new GDTConfigInfo();
        Properties pro = new Properties();
        try (InputStream is = context.getAssets().open("sdk.properties")) {
            pro.load(is);
            sdkConfigInfo.setAppId(pro.getProperty("GDT_appId", ""));
            sdkConfigInfo.setAppSecrect(pro.getProperty("GDT_appSecrect", ""));
            sdkConfigInfo.setSdk_switch(pro.getProperty("GDT_switch", ""));
        } catch (Exception e) {
            Log.e(TAG, "找不到sdk.properties配置文件");
        }
        return sdkConfigInfo;
    }

    public String getGDTChannelId(Context context) {
        return ChannelReaderUtil.getChannel(context);
    }

}
