/*
 * Obtains the device OAID through the MdidSdkHelper library, with helper classes found by
 * reflection at run time as fallbacks. initOaid stores the context and loads the native library.
 * OAID wraps getDeviceIds, which sets up the certificate, sets a timeout, starts the SDK and
 * passes the OAID from its listener on through the static appIdsUpdater. A non-empty result is
 * cached in the static oaid field and written to shared preferences, and getOAID later reads that
 * cache or falls back to the reflective lookup. The static fields are shared by all calls, so the
 * most recent getDeviceIds call decides which updater receives listener results.
 */
package com.yd.master.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.yd.master.callback.CSOAIDCallBack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * oaid工具
 *
 */
public class OaIdUtils {
    /**
     * 获取 OAID 的调用流程：
     * ASSET_FILE_NAME_CERT（配置证书名）-> InitCert（初始化证书）
     * -> setGlobalTimeout（设置全局超时）
     * -> InitSdk（初始化并获取标识）
     */

    public static final String TAG = "DemoHelper";
    /**
     * Set to true only after InitCert succeeds; while it stays false, each getDeviceIds call tries
     * InitCert again.
     */
    private static boolean isCertInit = false; // 证书是否初始化成功
    public static boolean isSDKLogOn = true; // SDK 日志开关
    /**
     * The initial value is replaced on every getDeviceIds call by the package name plus
     * ".cert.pem".
     */
    public static String ASSET_FILE_NAME_CERT = "com.example.oaidtest2.cert.pem"; // 证书名
    /**
     * Read inside the SDK listener when it fires, not captured at request time, so a later
     * getDeviceIds call redirects results still pending from an earlier one.
     */
    private static AppIdsUpdater appIdsUpdater;
    /**
     * Filled only by OAID, and only with a non-empty value; getOAID reads it first.
     */
    private static String oaid = null;
    public static Context mContext;
    public static final int HELPER_VERSION_CODE = 20220520;

    public static void initOaid(Context context) {
        try {
            // The context is stored before loading, so it is set even if loading the library
            // fails.
            mContext = context;
            System.loadLibrary("msaoaidsec");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 今日头条获取设备的OAID
     *
     * @return
     */
    public static String getToutiaoOaid() {
        String oaid = null;
        // The lookup needs the class, a public no-argument constructor and a public no-argument
        // getOaid that returns a String; any failure, including a missing class, is logged and
        // null is returned.
        try {
            Class ToutiaoSDKUtilsclass = Class.forName("com.cs.csgamesdk.util.ToutiaoSDKUtils");
            Object toutiaoUtils = ToutiaoSDKUtilsclass.newInstance();
            //通过类获取方法
            Method getOaidMethod = ToutiaoSDKUtilsclass.getMethod("getOaid");
            //调用方法并获取返回值
            oaid = (String) getOaidMethod.invoke(toutiaoUtils);
            Log.e("tag", "测试：" + oaid);
        } catch (Exception e) {
            Log.e("tag", "异常：" + e.toString());
            e.printStackTrace();
        }
        return oaid;
    }

    /**
     * 百度获取设备的OAID
     *
     * @return
     */
    public static String getBaiduOaid() {
        String oaid = null;
        // Same reflective pattern as getToutiaoOaid against a different class; failures are logged
        // without a stack trace and null is returned.
        try {
            Class oaidReflectUtilClass = Class.forName("com.cs.csgamesdk.util.CSoaidReflectUtil");
            Object oaidReflectUtil = oaidReflectUtilClass.newInstance();
            //通过类获取方法
            Method getOaidMethod = oaidReflectUtilClass.getMethod("getOaid");
            //调用方法并获取返回值
            oaid = (String) getOaidMethod.invoke(oaidReflectUtil);
            Log.e("tag", "测试baidu_oaid：" + oaid);
        } catch (Exception e) {
            Log.e("tag", "异常：" + e.toString());
        }
        return oaid;
    }

    /**
     * The result reaches callBack either during this call or later, when the SDK answers
     * asynchronously through its listener.
     */
    public static void OAID(Context context, final CSOAIDCallBack callBack) {
        try {
            getDeviceIds(context, new AppIdsUpdater() {

                @Override
                public void onIdsValid(String oaid) {
                    Log.e("tag oaid 2.0.0 " , "OAID:" + oaid);
                    // The callback receives every value the SDK delivers, including null or empty;
                    // only the caching below is guarded.
                    callBack.getOAIDSuccess(oaid);
                    if (!TextUtils.isEmpty(oaid)) {
                        OaIdUtils.oaid = oaid;
                        // commit writes synchronously, so the "oaid" key in "cs_preference_file"
                        // is stored before onIdsValid returns and persists across launches.
                        SharedPreferences preferences = context.getSharedPreferences("cs_preference_file", context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("oaid", oaid);
                        editor.commit();
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Returns the cached OAID when present. With no cache it asks getToutiaoOaid, calling it again
     * for each check and for the return value, and yields the string "null" if that gives null,
     * empty or "null". A cached value of exactly "null" is returned as an empty string instead.
     */
    public static String getOAID() {
        if (TextUtils.isEmpty(oaid)) {
            if (TextUtils.isEmpty(getToutiaoOaid()) || getToutiaoOaid().equals("null")) {
                return "null";
            } else {
                return getToutiaoOaid();
            }
        } else if (oaid.equals("null")) {
            return "";
        } else {
            return oaid;
        }
    }

    /**
     * 获取厂商 OAID/VAID/AAID 等信息，结果通过回调返回。
     *
     * @param cxt             应用上下文
     * @param updater         回调接口
     */
    public static void getDeviceIds(Context cxt, AppIdsUpdater updater) {
        // Stored in the static field because the listener below reads it when it fires.
        appIdsUpdater = updater;
        // Example: package com.demo.game gives the asset name com.demo.game.cert.pem, which
        // loadPemFromAssetFile must find in assets.
        ASSET_FILE_NAME_CERT = cxt.getPackageName() + ".cert.pem";
        Log.w(TAG, "ASSET_FILE_NAME_CERT:" + ASSET_FILE_NAME_CERT);
        int error_code = 0;
        // 初始化证书
        if (!isCertInit) {
            try {
                // Only Error is caught here; a missing asset gives empty PEM text, and InitCert's
                // return value then decides isCertInit.
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, ASSET_FILE_NAME_CERT));
            } catch (Error error) {
                error.printStackTrace();
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            // 5 * 1000 is 5000 ms, set on every call before InitSdk runs.
            MdidSdkHelper.setGlobalTimeout(5 * 1000);// 设置全局超时时间。
        } catch (Error error) {
            error.printStackTrace();
        }

        try {
            // error_code stays 0 if InitSdk throws an Error, so the chain below then logs it as an
            // unknown code.
            error_code = MdidSdkHelper.InitSdk(cxt, isSDKLogOn, true, true, true,
                    new IIdentifierListener() {
                        // OAID/AAID 获取回调接口，在 initSdk 时需要传入用户自定义的 IIdentifierListener 实例，以接收获取到的标识信息。
                        @Override
                        public void onSupport(IdSupplier supplier) {
                            // 解析回调结果，含 OAID/VAID/AAID 等信息，是否支持 OAID、是否限制跟踪OAID。
                            if (supplier == null) {
                                Log.w(TAG, "onSupport: supplier is null");
                                return;
                            }
                            // Drops the result when there is no updater; getDeviceIds sets one
                            // first, so this only catches a null updater passed in by the caller.
                            if (appIdsUpdater == null) {
                                Log.w(TAG, "onSupport: callbackListener is null");
                                return;
                            }
                            // Only the OAID is forwarded; VAID and AAID are used just for the log
                            // line.
                            final String oaid = supplier.getOAID();
                            String vaid = supplier.getVAID();
                            String aaid = supplier.getAAID();

                            String idSupplier = "support: " + (supplier.isSupported() ? "true" : "false") + "\n" + "limit: " + (supplier.isLimited() ? "true" : "false") + "\n" + "OAID: " + oaid + "\n" + "VAID: " + vaid + "\n" + "AAID: " + aaid + "\n";
                            Log.d("DemoHelper", "onSupport: ids: \n" + idSupplier);
                            appIdsUpdater.onIdsValid(oaid);
                        }
                    });
        } catch (Error error) {
            error.printStackTrace();
        }

        IdSupplierImpl idSupplier = new IdSupplierImpl();
        // No branch changes control flow: each code is only logged, and the OAID reaches the
        // caller solely through onSupport.
        if (error_code == 1008614) {
            Log.i(TAG, "result delay (async)"); // 获取接口是异步的，结果会在回调中返回。
        } else if (error_code == 1008610) {
            Log.i(TAG, "result ok (sync)"); // 获取接口是同步的。
        } else if (error_code == 1008612) {
            Log.w(TAG, "device not supported"); // 设备不支持。
        } else if (error_code == 1008613) {
            Log.w(TAG, "failed to load config file"); // 加载配置文件失败。
        } else if (error_code == 1008611) {
            Log.w(TAG, "manufacturer not supported"); // 不支持该厂商。
        } else if (error_code == 1008615) { // 调用 SDK 内部出错。
            Log.w(TAG, "sdk call error");
        } else if (error_code == 1008616) {
            Log.w(TAG, "cert not init or check not pass"); // 证书没有初始化或者校验没通过。
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + error_code); // 未知错误码。
        }
    }

    /**
     * 从assets获取cert.pem文件
     */
    static String loadPemFromAssetFile(Context ctx, String assetName) {
        // Each line gets a trailing '\n', so a non-empty file always yields text ending in a
        // newline; an IOException, including a missing asset, is logged and "" returned.
        try {
            InputStream is = ctx.getAssets().open(assetName);
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }

    /**
     * Single-method callback that getDeviceIds uses to hand the OAID string from the SDK listener
     * to callers.
     */
    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
