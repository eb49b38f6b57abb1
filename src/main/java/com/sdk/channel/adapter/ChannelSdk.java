/*
 * Base class for channel adapters: subclasses supply getParams, init, login, pay, logout and exit,
 * while this class orders the calls, tracks state and reports outcomes to TWSDK by numeric code.
 * initSDK reads params and then inits; loginSDK inits first when needed, and login runs only once
 * state is at least StateInited and a network is up. Subclasses call the success and failure
 * helpers from their callbacks to move state and notify TWSDK.
 */
package com.sdk.channel.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.CommonFunctionUtils;

import org.json.JSONObject;

public abstract class ChannelSdk {

    /**
     * Taken from TWSDK when the adapter object is built; subclasses may replace it later.
     */
    protected Activity activity = TWSDK.getInstance().getContext();

    /**
     * Order matters: isInited and isLogined compare ordinals, so StateLogin and StateLogined both
     * count as initialized.
     */
    protected enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }

    abstract protected void getParams(TWSDKParams twsdkParams);

    abstract protected void init();

    abstract protected void login();

    abstract protected void pay(TWPayParams twparams);

    abstract protected void logout();

    abstract protected void exit();

    protected SDKState state = SDKState.StateDefault;
    /**
     * Set when login is asked for before init has finished; it is read only in initSDK, right
     * after init() returns.
     */
    private boolean loginAfterInit;

    private void parseSDKParams(TWSDKParams twsdkParams) {
        Log.i(TAG, "f get params");
        getParams(twsdkParams);
    }

    public void initSDK(TWSDKParams twsdkParams) {
        parseSDKParams(twsdkParams);
        Log.i(TAG, "f init sdk");
        init();
        // Login follows here only if init() set the inited state before returning; an init that
        // succeeds later through a callback is not seen by this check.
        if (loginAfterInit && isInited()) {
            loginSDK();
        }
    }

    public void loginSDK() {
        Log.i(TAG, "f login sdk");
        // When not initialized, init() runs without reading params again. With no network, login
        // is skipped and no result is reported.
        if (!isInited()) {
            loginAfterInit = true;
            init();
        } else if(isNetworkAvailable(TWSDK.getInstance().getContext())){
            state = SDKState.StateLogin;
            login();
        }
    }
    public boolean isNetworkAvailable(Context context)
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Any exception, including a null context or a missing service, makes this return
            // false.
            if ((networkInfo != null) && (networkInfo.isAvailable()))
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public void logoutSDK() {
        Log.i(TAG, "f logout sdk");
        logout();
    }

    public void paySDK(TWPayParams twparams) {
        Log.i(TAG, "f pay sdk");
        pay(twparams);
    }

    private boolean isInited() {
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    protected void logoutSucc() {
        // State drops back to StateInited only from StateLogined; code 8 is reported either way.
        if (isLogined()) {
            state = SDKState.StateInited;
        }
        TWSDK.getInstance().onResultByChannel(8,"logout success");
    }

    protected void exitSucc() {
        TWSDK.getInstance().onResultByChannel(34,"exit success");
    }

    protected void initSucc() {
        state = SDKState.StateInited;
        TWSDK.getInstance().onResultByChannel(1,"init success");

        Log.i(TAG, "init success");
    }

    protected void initFail() {
        TWSDK.getInstance().onResultByChannel(2,"init fail");

        Log.i(TAG, "init fail");
    }

    protected void paySucc() {
        TWSDK.getInstance().onResultByChannel(10,"pay success");
    }

    protected void payFail() {
        TWSDK.getInstance().onResultByChannel(11,"pay fail");
    }

    protected void payCancel() {
        TWSDK.getInstance().onResultByChannel(33,"pay cancel");
    }

    /**
     * Only moves state; unlike the other helpers, nothing is reported to TWSDK.
     */
    protected void loginSucc() {
        state = SDKState.StateLogined;
    }

    private static final String TAG = "eltator";

    /**
     * Builds the login JSON from the account fields plus device and channel ids. If a put throws,
     * the fields added so far are still returned as JSON text.
     */
    protected String getThirdLoginParam(String openid, String access_token, String timestamp) {
        JSONObject json = new JSONObject();

        try {
            json.put("openid", openid);
            json.put("timestamp", timestamp);
            json.put("access_token",access_token);
            json.put("uuid", Util.getDeviceParams(TWSDK.getInstance().getContext()));

            json.put("agent_id", CommonFunctionUtils.getAgentId(TWSDK.getInstance().getContext()));
            json.put("site_id", CommonFunctionUtils.getSiteId(TWSDK.getInstance().getContext()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
