/*
 * A process-wide singleton that sits between the channel adapter and the game. TwAPI stores the
 * activity and the game's callback here during showAgreement and initSDK. The channel reports back
 * through onResultByChannel, onLoginResult and onDeleteAccountResult, which log each result and
 * turn it into a TwSDKCallBack call. TwAPI's lifecycle forwards read the adapter held here, so
 * setActivityCallback changes where those calls go.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.util.Log;

import com.eltator.gamesdk.net.model.TwUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the host activity, the game's callback and the channel's lifecycle listener, and turns the
 * channel's results into TwSDKCallBack calls.
 */
public class TWSDK {
    private static final String TAG = "TWSDK";
    private static TWSDK instance;
    /**
     * Set by TwAPI.showAgreement and initSDK. It stays null until one of them runs, and
     * showAgreementDialog reads it.
     */
    private Activity context;
    private TwSDKCallBack callBack;
    /**
     * Starts as an empty adapter, so TwAPI can forward lifecycle calls before any channel
     * registers.
     */
    private TWActivityCallbackAdapter activityCallback = new TWActivityCallbackAdapter();

    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setSDKCallBack(TwSDKCallBack callBack) {
        this.callBack = callBack;
    }

    public TWActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    //the channel registers its listener on every full init, so this replaces the last one
    public void setActivityCallback(TWActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    /**
     * Codes 1/2 init, 8 logout, 10/11/33 pay, 34 exit. Results that come before the game has given
     * its callback (init from the launcher) are only logged.
     */
    public void onResultByChannel(int code, String msg) {
        Log.i(TAG, "onResultByChannel " + code + " " + msg);
        // A result that arrives before setSDKCallBack is dropped, not queued. Only the log line
        // above keeps it.
        if (callBack == null) {
            return;
        }
        switch (code) {
            case 1:
            case 2:
                // The code is passed through, so the game tells success (1) from failure (2)
                // itself.
                callBack.onInitResult(code);
                break;
            case 8:
                callBack.onLogoutResult(code);
                break;
            case 10:
            case 11:
            case 33:
                // Success, failure and cancel all reach onPayResult, and the game tells them apart
                // by code.
                callBack.onPayResult(code);
                break;
            case 34:
                // The exit result is always true. msg is not passed on.
                callBack.onExitResult(true);
                break;
            // Codes outside the listed ones are only logged.
            default:
                break;
        }
    }

    /**
     * loginJson is the channel's login: openid (the user) and access_token, see
     * ChannelSdk.getThirdLoginParam.
     */
    public void onLoginResult(String loginJson, String extra) {
        try {
            // openid is required: getString throws when it is missing, and the game then gets no
            // login call. access_token is optional: optString gives "" when it is missing.
            JSONObject login = new JSONObject(loginJson);
            TwUser user = new TwUser(login.getString("openid"), login.optString("access_token"));
            Log.i(TAG, "onLoginResult " + user.getUserID());
            if (callBack != null) {
                callBack.onLoginResult(user);
            }
        } catch (JSONException e) {
            // On unreadable JSON the game receives nothing. Only this log line marks the failure.
            Log.e(TAG, "onLoginResult unreadable: " + loginJson);
        }
    }

    public void onDeleteAccountResult(boolean deleted) {
        Log.i(TAG, "onDeleteAccountResult " + deleted);
        if (callBack != null) {
            callBack.onDeleteAccountResult(deleted);
        }
    }
}
