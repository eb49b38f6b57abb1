/*
 * TWSDK.onResultByChannel picks the method by code and passes the code on. onExitResult always
 * gets true. onLoginResult gets a TwUser built from the channel's JSON.
 */
package com.eltator.game.sdk;

import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

/**
 * The game's listener for the SDK's results. Codes: init 1 success / 2 fail; logout 8; pay 10
 * success / 11 fail / 33 cancel.
 */
public interface TwSDKCallBack {
    void onInitResult(int code);

    void onLoginResult(TwUser user);

    void onPayResult(int code);

    void onLogoutResult(int code);

    void onExitResult(boolean exit);

    void onExtension(ExtensionBean extensionBean);

    void onDeleteAccountResult(boolean deleted);
}
