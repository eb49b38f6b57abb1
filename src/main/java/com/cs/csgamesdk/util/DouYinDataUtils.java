/*
 * Passes application start, init, login, register and pay events to the class
 * com.csmaster.douyin.sdk.DouyinSdk, which is found by reflection so that the SDK still runs when
 * that class isn't packaged. Each public method hands reflectMethod a method name and only the
 * arguments that signature uses. isOpenDyData stores the reflected result in the static isDyopen
 * and returns it, so a failed lookup returns whatever was stored last, which is false at start.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

public class DouYinDataUtils {

    /**
     * The last value returned by the reflected getConfigInfo call. Only reflectMethod writes it.
     */
    private static boolean isDyopen = false;


    /**
     * 字节tt初始化
     */
    public static void oncreateApplication(Context context) {
        reflectMethod(context, null, null, "oncreateApplication", null);

    }

    /**
     * 字节tt初始化
     */
    public static void init(Activity activity) {
        reflectMethod(null, activity, null, "init", null);
    }


    /**
     * 字节tt登录事件
     */
    public static void dyLoginData(Activity activity, String userId) {
        reflectMethod(null, activity, userId, "dyLoginData", null);

    }


    /**
     * 字节tt注册事件
     */
    public static void dyRegisterData(Context context, String userId) {
        reflectMethod(context, null, userId, "dyRegisterData", null);
    }

    /**
     * 字节tt支付事件
     */
    public static void dyPayData(Context context, Map<String, String> map) {
        reflectMethod(context, null, null, "dyPayData", map);

    }


    /**
     * 是否开启了字节跳动数据上报功能
     *
     * @return true:开启  false:未开启
     */
    public static boolean isOpenDyData(Context context) {
        reflectMethod(context, null, null, "getConfigInfo", null);

        Log.e("tag", "==dy==" + isDyopen);
        return isDyopen;
    }


    /**
     * On every call this loads the class and creates a new instance through its no-argument
     * constructor. No instance is reused between calls.
     */
    public static void reflectMethod(Context context, Activity activity, String userId,
                                      String mMethod, Map<String, String> map) {
        try {
            // 字节数据上报包名
            Class doyin = Class.forName("com.csmaster.douyin.sdk.DouyinSdk");
            //初始化
            Object douyinSdk = doyin.newInstance();
            // mMethod selects the reflected signature. A name that matches no case does nothing,
            // and arguments the chosen signature doesn't take are ignored.
            switch (mMethod) {
                case "oncreateApplication":
                    Method method = doyin.getMethod(mMethod, Context.class);
                    method.invoke(douyinSdk, context);
                    break;
                case "init":
                    Method initMethod = doyin.getMethod(mMethod, Activity.class);
                    initMethod.invoke(douyinSdk, activity);
                    break;
                case "dyLoginData":
                    Method dyLogintMethod = doyin.getMethod(mMethod, Activity.class, String.class);
                    dyLogintMethod.invoke(douyinSdk, activity, userId);
                    break;
                case "dyRegisterData":
                    Method dyRegistertMethod = doyin.getMethod(mMethod, Context.class, String.class);
                    dyRegistertMethod.invoke(douyinSdk, context, userId);
                    break;
                case "dyPayData":
                    Method dyPaytMethod = doyin.getMethod(mMethod, Context.class, Map.class);
                    dyPaytMethod.invoke(douyinSdk, context, map);
                    break;
                case "getConfigInfo":
                    Method dytMethod = doyin.getMethod(mMethod, Context.class);
                    // The result is unboxed to boolean. A null or non-Boolean result throws, gets
                    // logged below, and leaves isDyopen unchanged.
                    isDyopen = (boolean) dytMethod.invoke(douyinSdk, context);
                    break;

            }

        } catch (Exception e) {
            // Every failure, including a missing class or method, is only logged, so callers never
            // see an exception.
            Log.e("tag", e.toString());
        }
    }

}
