/*
 * Gives each channel SDK shared plumbing: lifecycle hooks with empty defaults,
 * privacy-then-permission start-up, a login check and an ad-order request against the master
 * server, an exit dialog and a crash handler. The game must call initGameActivity first, since it
 * sets mActivity and configInfo, which onCreate and onRequestPermissionsResult then use. Server
 * requests go through CSMasterHttp.post and finish on the main thread through the caller's
 * CSMasterCallBack.
 */
package com.yd.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.csgamesdk.ui.CSLogoutDialog;
import com.yd.master.callback.CSGetAgeCallBack;
import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterInitCallBack;
import com.yd.master.callback.CSMasterPrivateCallBack;
import com.yd.master.callback.CSMasterQuitCallBack;
import com.yd.master.contacts.CSMasterGameAction;
import com.yd.master.entity.CSMasterAdOrderInfo;
import com.yd.master.entity.CSMasterErrorInfo;
import com.yd.master.entity.CSMasterSDKConfigInfo;
import com.yd.master.entity.pay.CSMasterCpPayInfo;
import com.yd.master.entity.pay.CSMasterGotAdPayInfo;
import com.yd.master.entity.user.CSMasterGotUserInfo;
import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;
import com.yd.master.http.CSMasterHttp;
import com.yd.master.utils.ConfigUtil;
import com.yd.master.utils.CrashHandler;
import com.yd.master.utils.LogUtil;
import com.yd.master.utils.PrivacyUtils;
import com.yd.master.utils.YdPermissionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of a channel SDK. The game activity is handed over in initGameActivity (which also loads
 * sdk.properties), initCSSDK runs the privacy, permission and activation steps, and onCreate
 * installs the crash handler. The channel overrides the steps it takes part in and calls super.
 */
public abstract class CSMasterBaseSDK {
    protected static Object objects = new Object();
    /**
     * Starts empty and is replaced by initGameActivity; calling onCreate before that would hand
     * the empty one to the crash handler.
     */
    protected CSMasterSDKConfigInfo configInfo = new CSMasterSDKConfigInfo();
    protected Activity mActivity;
    protected CSMasterInitCallBack initCallBack;
    /**
     * Kept by doPayBySDK for a channel's pay flow to answer later.
     */
    protected CSMasterCallBack<Bundle> payCallBack;
    //time in ms of the last login or pay let through by setTtimeOut
    protected long startTime;

    /**
     * Keys a channel wants read from sdk.properties into configInfo.
     */
    public abstract String[] getConfigKeys();

    public abstract String getChannelName();

    public abstract String getPlatformVersion();

    public abstract boolean hadPlatformQuitUI();

    public abstract void logout(Context context, CSMasterCallBack<String> callBack);

    public void initGameActivity(Activity activity) {
        mActivity = activity;
        configInfo = ConfigUtil.loadConfig(activity, getConfigKeys());
        LogUtil.i("sdk config: " + configInfo);
    }

    /**
     * Keeps the init callback, then shows the privacy agreement when the server asks for it; once
     * that is over, asks for the permissions and activates the device.
     */
    public void initCSSDK(final Activity activity, CSMasterInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
        // Permissions and the activation report wait for onFinish, so they run only after the
        // privacy step has ended.
        PrivacyUtils.showPrivacyDailog(activity, new CSMasterPrivateCallBack() {
            @Override
            public void onFinish() {
                YdPermissionUtil.requestPermission(activity);
                YdPermissionUtil.activeGameData(activity, getChannelName());
            }
        });
    }

    //installs the crash handler and sends a crash saved by an earlier run
    public void onCreate(Context context) {
        CrashHandler.getInstance().init(context.getApplicationContext(), configInfo, this);
        // Runs after init, so the handler already has configInfo and this SDK before any saved
        // crash is sent.
        CrashHandler.getInstance().checkCrashInfo(context, this);
    }

    /**
     * True when at least seconds have passed since startTime; the time of this call then becomes
     * the new startTime.
     */
    protected boolean setTtimeOut(long startTime, int seconds) {
        long now = System.currentTimeMillis();
        // seconds * 1000L is computed as a long, so a large seconds value cannot overflow int.
        // Example: startTime 10000 and seconds 3; at now 12500 the gap of 2500 is too short and
        // false is returned; at 13000 true is returned and startTime becomes 13000. The gap is
        // measured from the argument, so callers pass the field to gate repeated calls.
        if (now - startTime < seconds * 1000L) {
            return false;
        }
        this.startTime = now;
        return true;
    }

    /**
     * Has the server confirm a login (username, session_id, token, timestamp) for this channel.
     */
    public void onGotUserInfo(Activity activity, String channelName, Map<String, String> params, final CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        // Copies params so the caller's map stays untouched; channel and game_id are put
        // afterwards and override any entry with the same name.
        Map<String, Object> request = new HashMap<String, Object>(params);
        request.put("channel", channelName);
        request.put("game_id", ConfigUtil.getAppgameAppId(activity));
        CSMasterHttp.post(CSMasterHttp.URL_LOGIN_CHECK, request, new CSMasterCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Missing keys become empty strings through optString, and the extra text passes
                // through unparsed.
                callBack.onSuccess(new CSMasterGotUserInfo(data.optString("username"), data.optString("token"),
                        data.optString("timestamp"), data.optString("extra")));
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                LogUtil.e("login check failed: " + errorInfo);
                callBack.onFailed(errorInfo);
            }
        });
    }

    //asks the server for an order paid by watching an ad
    public void onGotOrderInfoOfAdPay(Context context, CSMasterAdOrderInfo orderInfo, final CSMasterCallBack<CSMasterGotAdPayInfo> callBack) {
        // buildParams gives a copy, so the order object can be reused for another request.
        CSMasterHttp.post(CSMasterHttp.URL_AD_ORDER, orderInfo.buildParams(), new CSMasterCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                callBack.onSuccess(new CSMasterGotAdPayInfo(data));
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                callBack.onFailed(errorInfo);
            }
        });
    }

    /**
     * This and the hooks below do nothing here; a channel overrides the ones it needs.
     */
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
    }

    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo payInfo, CSMasterCallBack<Bundle> masterPayCallBack) {
        // Only stores the callback; the base class reports no result.
        payCallBack = masterPayCallBack;
    }

    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo userInfo) {
    }

    /**
     * Shows the exit dialog. Leaving the game (the dialog finishes the activity) reports quit();
     * staying reports cancel().
     */
    public void quit(Context context, final CSMasterQuitCallBack quitCallBack) {
        // context must be an Activity; anything else throws ClassCastException before the dialog
        // is built.
        final Activity activity = (Activity) context;
        CSLogoutDialog dialog = new CSLogoutDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LogUtil.i("quit dialog closed, finishing: " + activity.isFinishing());
                // isFinishing tells a confirmed exit from a plain dismissal, so each close reports
                // exactly one of quit or cancel.
                if (activity.isFinishing()) {
                    quitCallBack.quit();
                } else {
                    quitCallBack.cancel();
                }
            }
        });
        dialog.show();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes mActivity, so initGameActivity must have run first.
        YdPermissionUtil.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults, getChannelName());
    }

    /**
     * Lifecycle forwards from the game activity; they are empty unless a channel overrides them.
     */
    public void onStart(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void destroySDK(Context context) {
    }

    public void onGamePaySuccessCallBack(Context context, String amount, String productName) {
    }

    public void onGetQQMemberUI(String url) {
    }

    public void getUserAge(Context context, CSGetAgeCallBack ageCallBack) {
    }

    public void setAntiAddictTimeLimited(Context context, Long timestamp, int timeline) {
    }
}
