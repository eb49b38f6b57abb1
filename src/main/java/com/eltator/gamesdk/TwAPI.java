/*
 * The single entry the game calls. showAgreement comes first, and initSDK stores the activity and
 * callback in TWSDK before starting the adapter. login, pay, role data, logout and exit go
 * straight to the Tsdk singleton, and their results return asynchronously through TWSDK.
 * deleteAccount instead opens a dialog and compares the saved-account count before and after it.
 * The lifecycle methods must be called from the game's activity, and each one goes to the adapter
 * TWSDK holds at that moment.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.csgamesdk.ui.CSCancelAccoutDialog;
import com.cs.csgamesdk.util.CommonUtil;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.sdk.channel.adapter.Tsdk;

/**
 * The game's entry to the SDK. Calls go to the channel adapter Tsdk; its results come back through
 * TWSDK to the game's TwSDKCallBack.
 */
public class TwAPI {
    private static TwAPI instance;
    /**
     * -1 is Android's SCREEN_ORIENTATION_UNSPECIFIED, so without setScreenOrientation the system
     * picks the orientation.
     */
    private int screenOrientation = -1;

    public static TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    //applied to each activity handed to showAgreement and initSDK
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Shows the user agreement. Accepting calls onAccept; refusing closes the activity.
     */
    public void showAgreement(final Activity activity, final TwSDKAgreementCallBack callBack) {
        // Stored first, so that showAgreementDialog later finds an activity to build its dialog
        // on.
        TWSDK.getInstance().setContext(activity);
        activity.setRequestedOrientation(screenOrientation);
        // Not cancelable: back or an outside tap cannot close it, so the user must press one of
        // the two buttons.
        agreement(activity).setCancelable(false)
                .setPositiveButton(string(activity, "tw_agree"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onAccept();
                    }
                })
                .setNegativeButton(string(activity, "tw_disagree"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closes only this activity. onAccept is never called on this path.
                        activity.finish();
                    }
                }).show();
    }

    //shows the agreement again, for reading only
    public void showAgreementDialog() {
        // Uses the activity from the last showAgreement or initSDK, so it must run after one of
        // them.
        Activity activity = TWSDK.getInstance().getContext();
        // The close button has no listener and only dismisses. This dialog stays cancelable.
        agreement(activity).setPositiveButton(string(activity, "tw_close"), null).show();
    }

    private AlertDialog.Builder agreement(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(string(activity, "tw_agreement_title"))
                .setMessage(string(activity, "tw_agreement_text"));
    }

    private String string(Activity activity, String name) {
        // Strings are looked up by name in the app's package at runtime. A missing name gives id
        // 0, and getString then throws Resources.NotFoundException.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    /**
     * The adapter is created after the context is set, because ChannelSdk reads the context when
     * it is built.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, TwSDKCallBack callBack) {
        TWSDK.getInstance().setContext(activity);
        // The callback is set before the adapter starts, so init results reach the game instead of
        // being dropped by TWSDK.onResultByChannel.
        TWSDK.getInstance().setSDKCallBack(callBack);
        activity.setRequestedOrientation(screenOrientation);
        // Each call reads the properties file again through a new TWSDKParams.
        Tsdk.getInstance().initSDK(new TWSDKParams(activity));
    }

    public void login(Activity activity) {
        // The activity is not passed on. The result arrives later through TWSDK.onLoginResult.
        Tsdk.getInstance().loginSDK();
    }

    //the game's order id comes as the extension; the channel sends getOrderID() with the payment
    public void payV2(Activity activity, TWPayParams payParams) {
        payParams.setOrderID(payParams.getExtension());
        Tsdk.getInstance().paySDK(payParams);
    }

    public void submitExtendData(Activity activity, TWUserExtraData extraData) {
        // The role data goes to the adapter unchanged. No result comes back to the game.
        Tsdk.getInstance().submitExtraData(extraData);
    }

    public void logout(Activity activity) {
        Tsdk.getInstance().logoutSDK();
    }

    public void exit(Activity activity) {
        // The channel's answer arrives later as code 34, which TWSDK turns into
        // onExitResult(true).
        Tsdk.getInstance().exit();
    }

    /**
     * Opens the account cancellation dialog. When it closes, the game hears whether the account
     * is gone from the saved accounts.
     */
    public void deleteAccount(Activity activity) {
        // The count is taken before the dialog. For example, 3 saved accounts before and 2 after
        // give true, and an equal count gives false.
        final int accounts = CommonUtil.getAllAccount("cslogin").size();
        CSCancelAccoutDialog dialog = new CSCancelAccoutDialog(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, cancel included, and reports true only when fewer
                // accounts remain.
                TWSDK.getInstance().onDeleteAccountResult(CommonUtil.getAllAccount("cslogin").size() < accounts);
            }
        });
        dialog.show();
    }

    public void onStart() {
        // Each forward reads the adapter afresh, so after setActivityCallback the new adapter
        // receives the next call.
        TWSDK.getInstance().getActivityCallback().onStart();
    }

    public void onStop() {
        TWSDK.getInstance().getActivityCallback().onStop();
    }

    public void onRestart() {
        TWSDK.getInstance().getActivityCallback().onRestart();
    }

    public void onNewIntent(Intent intent) {
        TWSDK.getInstance().getActivityCallback().onNewIntent(intent);
    }

    public void onPause() {
        TWSDK.getInstance().getActivityCallback().onPause();
    }

    public void onResume() {
        TWSDK.getInstance().getActivityCallback().onResume();
    }

    public void onDestroy() {
        TWSDK.getInstance().getActivityCallback().onDestroy();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        TWSDK.getInstance().getActivityCallback().onWindowFocusChanged(hasFocus);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TWSDK.getInstance().getActivityCallback().onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        TWSDK.getInstance().getActivityCallback().onSaveInstanceState(outState);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TWSDK.getInstance().getActivityCallback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TWSDK.getInstance().getActivityCallback().onConfigurationChanged(newConfig);
    }
}
