/*
 * The base class for the game's host activity. onCreate hands straight over to the subclass's
 * initOnCreate. The abstract methods are what the engine calls for login, pay, logout, role data,
 * agreement, account cancellation and resource updates. Results for the engine are reported
 * through sendCallback with one of the type constants.
 */
package com.mu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * The activity that hosts the game engine. The engine calls the hooks below by name; results go
 * back to it through sendCallback. The engine is a host program outside this app, so
 * sendCallback writes one log line per result (tag "MuGame").
 */
public abstract class MainActivityBase extends Activity {

    /**
     * Passed as sendCallback's type. The log line shows the number, not the name.
     */
    public static final int CALLBACK_LOGIN = 1;
    public static final int CALLBACK_LOGOUT = 2;
    public static final int CALLBACK_OPENQUITWND = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the subclass sets itself up on an activity that is already
        // created.
        initOnCreate(savedInstanceState);
    }

    public void sendCallback(int type, String data) {
        // Only writes the log line and returns. A null data prints as "null".
        Log.i("MuGame", "sendCallback " + type + " " + data);
    }

    public abstract int isSpecialLoadSkin();

    public abstract boolean IsNeedRuntimeUpdate();

    public abstract boolean IsSdk();

    public abstract String getPlatformID();

    public abstract int IsSDKDevelopApk();

    public abstract int IsExternalNet();

    public abstract void initOnCreate(Bundle savedInstanceState);

    /**
     * Receives the role data as a message string. Parsing it is left to the subclass.
     */
    public abstract void submitExtendData(String message);

    public abstract void login(String loginData);

    /**
     * Receives the payment as a string. MUPayData.ParsePayData turns such JSON into fields.
     */
    public abstract void pay(String data);

    /**
     * One overload takes no argument and one takes login data, so a subclass implements both.
     */
    public abstract void login();

    public abstract void logoutAccount();

    public abstract void logoutGame();

    /**
     * The hot-update and resource-version getters return text that the subclass supplies.
     */
    public abstract String GetHotUpdateConfigUrl();

    public abstract String GetInstallResVersion();

    public abstract String GetLocalResVersion();

    public abstract String GetServerResVersion();

    public abstract String GetResUpdateUrl();

    public abstract String GetPid();

    public abstract void CallUserAgreement();

    public abstract void AccountCancellation();

    public abstract void changeAccount();

    public abstract void ResUpdateSuccess(String version);
}
