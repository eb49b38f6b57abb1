// Stand-in for the Shanyan one-key login SDK's OneKeyLoginManager. The number it signs in with is
// the device's own (TelephonyManager.getLine1Number() of the context given to init). It answers
// through the listeners the code passes, on the main thread: init and getPhoneInfo 1022 on
// success, openLoginAuth 1000 and then the one-key login 1000 with {"token":"sy-<phone>"}; any
// failure (no appId, no init, no number) is 1023. The auth page keeps its UI config but draws
// nothing: opening it is taken as the user's tap on its login button.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import org.json.JSONObject;

public class OneKeyLoginManager {

    private static final String TAG = "ShanYan";
    private static final int INIT_OK = 1022;
    private static final int AUTH_OK = 1000;
    private static final int FAILED = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private ShanYanUIConfig uiConfig;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (TextUtils.isEmpty(appId)) {
            this.context = null;
            post(() -> listener.getInitStatus(FAILED, "appId is empty"));
            return;
        }
        this.context = context.getApplicationContext();
        post(() -> listener.getInitStatus(INIT_OK, "init ok, appId " + appId));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        String phone = phoneNumber();
        if (phone == null) {
            String why = noNumber();
            post(() -> listener.getPhoneInfoStatus(FAILED, why));
            return;
        }
        String masked = phone.length() > 7
                ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
        post(() -> listener.getPhoneInfoStatus(INIT_OK, "{\"number\":\"" + masked + "\"}"));
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        uiConfig = config;
    }

    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener,
                              OneKeyLoginListener loginListener) {
        String phone = phoneNumber();
        if (phone == null) {
            String why = noNumber();
            post(() -> openListener.getOpenLoginAuthStatus(FAILED, why));
            return;
        }
        Log.i(TAG, "auth page " + uiConfig);
        post(() -> {
            openListener.getOpenLoginAuthStatus(AUTH_OK, "auth page opened");
            loginListener.getOneKeyLoginStatus(AUTH_OK, "{\"token\":" + JSONObject.quote("sy-" + phone) + "}");
        });
    }

    private String noNumber() {
        return context == null ? "not initialised" : "no phone number on this device";
    }

    /** The device's own number, or null before init or when it has none. */
    private String phoneNumber() {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
