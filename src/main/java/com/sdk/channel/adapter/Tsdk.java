/*
 * Adapts the ChannelSdk flow to the YdMasterSDK channel SDK. init registers lifecycle forwarding
 * plus init and account-switch listeners; login, pay, logout and exit call the channel SDK and
 * turn its callbacks into the base class's result helpers and TWSDK login results. The user name
 * from the last login or account switch is kept and reused in payments and role reports.
 * submitExtraData stores the latest role data and reports it, and a later logout resends that
 * stored data as a logout event, so nothing is sent on logout until role data has been submitted.
 */
package com.sdk.channel.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWActivityCallbackAdapter;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.yd.lib.csmaster.sdk.YdMasterSDK;
import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.callback.CSMasterInitCallBack;
import com.yd.master.callback.CSMasterQuitCallBack;
import com.yd.master.contacts.CSMasterGameAction;
import com.yd.master.entity.CSMasterErrorInfo;
import com.yd.master.entity.pay.CSMasterCpPayInfo;
import com.yd.master.entity.user.CSMasterCpUserInfo;
import com.yd.master.entity.user.CSMasterGotUserInfo;
import com.yd.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.csgamesdk.util.MD5;

public class Tsdk extends ChannelSdk {

    private static final int SUBMIT_LOGIN = 1;
    private static final int SUBMIT_LOGOUT = 2;
    private static final String TAG = "eltator";

    private static Tsdk mInstance;
    private String appkey;
    private String notifyUrl;
    /**
     * Empty until a login or account switch succeeds. It is used as openid in the login JSON and
     * as the user name in payments and role reports.
     */
    private String userName = "";
    /**
     * One forwarder per adapter; init hands it to TWSDK so activity lifecycle events reach the
     * channel SDK.
     */
    private TwActivityLifeCallBack twActivityLifeCallBack = new TwActivityLifeCallBack();

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Tsdk getInstance() {
        if (mInstance == null) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private Tsdk() {
    }

    @Override
    public void getParams(TWSDKParams twsdkParams) {
        // Values are stored as given and a missing app key is only noted in the log. appkey is
        // later appended to the role-report signature, and notifyUrl is put into each payment.
        appkey = twsdkParams.getString("9377_app_key");
        notifyUrl = twsdkParams.getString("9377_notify_url");
        Log.i(TAG, "getParams: "+(TextUtils.isEmpty(appkey)?"no app key":"app key set"));
    }


    @Override
    public void init() {
        try {
            Log.i(TAG, "init: "+TWSDK.getInstance().getContext().getClass().getName());
            // When the current context is this one activity class, init is reported successful at
            // once and none of the channel SDK setup below runs. An exception in this check falls
            // through to the full setup.
            if("com.eltator.qj3mb.FirstActivity".equals(TWSDK.getInstance().getContext().getClass().getName())){
                initSucc();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "s init sdk");
        // The activity is read again because the context may differ from the one taken when the
        // adapter was built; every later channel SDK call uses this field.
        activity = TWSDK.getInstance().getContext();
        TWSDK.getInstance().setActivityCallback(twActivityLifeCallBack);

        // Setup runs in this order: register the game activity, start the channel SDK with a
        // callback that later calls initSucc or initFail, forward onCreate, then attach the
        // account-switch listener.
        YdMasterSDK.getInstance().initGameActivity(activity);
        //CS SDK初始化
        YdMasterSDK.getInstance().initCSSDK(activity, new CSMasterInitCallBack() {
            @Override
            public void onInitSuccess() {
                initSucc();
            }

            @Override
            public void onInitFail() {
                initFail();
            }
        });

        YdMasterSDK.getInstance().onCreate(activity);
        //设置切换账号监听
        YdMasterSDK.getInstance().setFloatViewSwitchAccountListener(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                // The old session is closed first (state back to initialized, logout code 8), then
                // the new account is reported as a fresh login with its name, token and timestamp.
                logoutSucc();
                userName = csMasterGotUserInfo.getUserName();
                String json = getThirdLoginParam(userName, csMasterGotUserInfo.getToken(),csMasterGotUserInfo.getTimestamp());
                TWSDK.getInstance().onLoginResult(json,"");
            }

            @Override
            public void onFailed(CSMasterErrorInfo error) {
                Log.e(TAG, "switch account onFailed: "+error.getErrorCode());
                // Only error code -1000103 is treated as a logout; other codes are only logged.
                switch (error.getErrorCode()){
                    case -1000103:
                        logoutSucc();
                        break;
                }
            }
        });
    }

    @Override
    public void login() {

        Log.i(TAG, "s login sdk");
        // The login result arrives only through this callback, run against the stored activity.
        YdMasterSDK.getInstance().login(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo csMasterGotUserInfo) {
                // The user name is stored before the JSON is built, so later payments and role
                // reports use this account.
                userName = csMasterGotUserInfo.getUserName();
                String json = getThirdLoginParam(userName, csMasterGotUserInfo.getToken(),csMasterGotUserInfo.getTimestamp());
                TWSDK.getInstance().onLoginResult(json,"");
            }

            @Override
            public void onFailed(CSMasterErrorInfo error) {
                // Failures are only logged; no result reaches TWSDK.
                Log.e(TAG, "login onFailed: "+error.getErrorCode());
                switch (error.getErrorCode()){
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void pay(TWPayParams twparams) {
        Log.i(TAG, "twparams"+twparams.getOrderID());
        CSMasterCpPayInfo cpPayInfo = new CSMasterCpPayInfo();
        CSMasterCpUserInfo.Builder cpUserInfo = new CSMasterCpUserInfo.Builder();
        // Role level and coin count become strings by concatenation, and an empty vip is sent as
        // 0.
        cpUserInfo.setRoleName(twparams.getRoleName())
                .setRoleId(twparams.getRoleId())
                .setUserName(userName)
                .setGameLevel(twparams.getRoleLevel()+"")
                .setVipLevel(TextUtils.isEmpty(twparams.getVip())?"0":twparams.getVip())
                .setZoneId(twparams.getServerId())
                .setZoneName(twparams.getServerName())
                .setBalance(twparams.getCoinNum()+"");

        cpPayInfo.setCpUserInfo(cpUserInfo.build());
        // Casting to int drops any fraction, so a price of 6.9 would be sent as "6".
        cpPayInfo.setAmount(""+(int)twparams.getPrice());
        cpPayInfo.setRatio(twparams.getRatio());
        cpPayInfo.setProductName(twparams.getProductName());
        cpPayInfo.setDeveloperUrl(notifyUrl);
        cpPayInfo.setProductId(twparams.getProductId());
        cpPayInfo.setAppName(CommonFunctionUtils.getAppName(activity));
        cpPayInfo.setZoneId(twparams.getServerId());
        cpPayInfo.setZoneName(twparams.getServerName());

        cpPayInfo.setTerminalId("");
        // The game's order id is carried as extra data; no other payment field here holds it.
        cpPayInfo.setExtraData(twparams.getOrderID());
        cpPayInfo.setProductNameNoCount(twparams.getProductName());
        cpPayInfo.setCount(twparams.getBuyNum());

        YdMasterSDK.getInstance().doPayBySDK(activity, cpPayInfo, new CSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                paySucc();
            }

            @Override
            public void onFailed(CSMasterErrorInfo error) {
                Log.e(TAG, "pay onFailed: "+error.getErrorCode());
                payFail();
            }
        });
    }

    @Override
    public void logout() {
        Log.i(TAG, "s logout sdk");

        YdMasterSDK.getInstance().logout(activity, new CSMasterCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The role data stored by submitExtraData is sent as a logout event before state
                // changes; if none was stored, nothing is sent.
                subUserInfo(twUserExtraData,SUBMIT_LOGOUT);
                logoutSucc();
            }

            @Override
            public void onFailed(CSMasterErrorInfo error) {
                // A failed logout is only logged, so state stays as it was and TWSDK gets no
                // result.
                Log.e(TAG, "logout onFailed: "+error.getErrorCode());

            }
        });

    }

    /**
     * Forwards each lifecycle event from TWSDK to the channel SDK with the current activity field,
     * after the adapter's default handling.
     */
    private class TwActivityLifeCallBack extends TWActivityCallbackAdapter{
        @Override
        public void onStart() {
            super.onStart();
            YdMasterSDK.getInstance().onStart(activity);
        }

        @Override
        public void onResume() {
            super.onResume();
            YdMasterSDK.getInstance().onResume(activity);
        }
        @Override
        public void onPause() {
            super.onPause();
            YdMasterSDK.getInstance().onPause(activity);
        }
        @Override
        public void onStop() {
            super.onStop();
            YdMasterSDK.getInstance().onStop(activity);
        }
        @Override
        public void onRestart() {
            super.onRestart();
            YdMasterSDK.getInstance().onRestart(activity);

        }
        @Override
        public void onDestroy() {
            super.onDestroy();
            YdMasterSDK.getInstance().onDestroy(activity);
        }
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            YdMasterSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);

        }
        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            YdMasterSDK.getInstance().onNewIntent(activity, intent);

        }
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            super.onConfigurationChanged(configuration);
            YdMasterSDK.getInstance().onConfigurationChanged(activity, configuration);

        }
        @Override
        public void onSaveInstanceState(Bundle bundle) {
            super.onSaveInstanceState(bundle);
            YdMasterSDK.getInstance().onSaveInstanceState(activity, bundle);

        }
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            YdMasterSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void exit() {
        Log.i(TAG, "exit sdk");
        // With the channel's own quit dialog, confirming destroys the channel SDK, finishes the
        // activity and ends the process with System.exit(0), while cancelling does nothing.
        // Without that dialog, only exit code 34 is reported.
        if (YdMasterSDK.getInstance().hadPlatformQuitUI()){
            YdMasterSDK.getInstance().quit(activity, new CSMasterQuitCallBack() {
                @Override
                public void quit() {
                    YdMasterSDK.getInstance().destroySDK(activity);
                    activity.finish();
                    System.exit(0);
                }

                @Override
                public void cancel() {

                }
            });
        }else{
            exitSucc();
        }

    }
    /**
     * Latest role data passed to submitExtraData; logout sends it again.
     */
    private TWUserExtraData twUserExtraData;
    public void submitExtraData(TWUserExtraData twextraData){
        this.twUserExtraData = twextraData;
        // -1 matches neither submit constant, so the report type comes from the data's own type.
        subUserInfo(twUserExtraData,-1);
    }
    /**
     * Builds the role report and submits it under the action picked by the data type, or as a
     * logout when operate is SUBMIT_LOGOUT. Null data sends nothing.
     */
    private void subUserInfo(TWUserExtraData twextraData,int operate) {
        if (twextraData != null) {
            // Seconds since the epoch; the same value goes into the signature and the cp
            // timestamp, so the two agree.
            long timestamp = System.currentTimeMillis() / 1000;
            Log.i(TAG, "subUserInfo: "+twextraData.getServerID()
                    +",roleId:"+twextraData.getRoleID()
                    +",roleLevel:"+twextraData.getRoleLevel()
                    +",vip:"+twextraData.getVip()
                    +",power:"+twextraData.getPower()
                    +",roleCTime:"+twextraData.getRoleCreateTime()
                    +",time:"+timestamp);
            // Fields are joined with no separators, followed by "00", create time, timestamp, "#"
            // and the app key, and the result is MD5-hashed. Example: server 5, role 100, level
            // 10, vip 2, power 300, create time 77 and timestamp 1234 give "510010230000771234#"
            // followed by the key.
            String signature = twextraData.getServerID() + twextraData.getRoleID()
                    + twextraData.getRoleLevel() + twextraData.getVip()
                    + twextraData.getPower() + "00"
                    + twextraData.getRoleCreateTime() + timestamp+"#"+appkey;
            Log.i(TAG, "sign computed");
            signature = MD5.getMD5(signature);

            CSMasterPlatformSubUserInfo.Builder extra = new CSMasterPlatformSubUserInfo.Builder();
            try {
                // Empty text fields fall back to a fixed placeholder, level and zone to 0 and role
                // id to empty; gender 1 maps to one value and any other number to the other.
                // Power, guild ids and balance are sent as fixed zeros.
                extra.setPower(0)
                        .setProfessionId(twextraData.getProfessionid())
                        .setProfession(TextUtils.isEmpty(twextraData.getProfession())?"无":twextraData.getProfession())
                        .setGuildName(TextUtils.isEmpty(twextraData.getGuildName())?"无":twextraData.getGuildName())
                        .setGuildId(0)
                        .setGuildTitleId(0)
                        .setGuildTitleName("无")
                        .setGender(twextraData.getRoleGender()==1?"男":"女")
                        .setUserName(userName)
                        .setRoleName(TextUtils.isEmpty(twextraData.getRoleName())?"无":twextraData.getRoleName())
                        .setRoleId(TextUtils.isEmpty(twextraData.getRoleID())?"":twextraData.getRoleID())
                        .setGameLevel(TextUtils.isEmpty(twextraData.getRoleLevel())?"0":twextraData.getRoleLevel())
                        .setZoneId(TextUtils.isEmpty(twextraData.getServerID())?"0":twextraData.getServerID())
                        .setZoneName(TextUtils.isEmpty(twextraData.getServerName())?"无":twextraData.getServerName())
                        .setBalance("0")
                        .setRoleCTime(twextraData.getRoleCreateTime())
                        .setVipLevel(twextraData.getVip()+"")
                        .setCpSign(signature)
                        .setCpTimestamp(timestamp+"");
                extra.setFriendsList(null);
                extra.setRoleFirstMoney("0");
                extra.setRoleTotalMoney("0");

                // A logout call forces 0, so the default branch sends ROLE_LOGOUT whatever the
                // data type; otherwise types 1 to 4 each pick one action.
                switch (operate == SUBMIT_LOGOUT ? 0 : twextraData.getDataType()) {
                    //进入游戏时调用
                    case 1:
                        Log.e(TAG, "subUserInfoDataType: 1");
                        YdMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.ENTER_SERVER, extra.build());
                        break;
                    //创建角色时调用
                    case 2:
                        Log.e(TAG, "subUserInfoDataType: 2");
                        YdMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.CREATE_ROLE, extra.build());
                        break;
                    //角色登陆时调用
                    case 3:
                        Log.e(TAG, "subUserInfoDataType: 3");
                        YdMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.LOGIN, extra.build());
                        break;

                    //角色升级时调用
                    case 4:
                        Log.e(TAG, "subUserInfoDataType: 4");
                        YdMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.LEVEL_UP, extra.build());
                        break;

                    default:
                        // ROLE_LOGOUT is sent only when called from logout. Any other unknown type
                        // submits nothing.
                        if (operate == SUBMIT_LOGOUT){
                            Log.e(TAG, "subUserInfo: logout");
                            YdMasterSDK.getInstance().submitUserInfo(activity, CSMasterGameAction.ROLE_LOGOUT, extra.build());
                        }

                        break;
                }

            } catch (Exception e) {
                // Any exception while building or submitting is printed and logged, and the report
                // is dropped with no result to the caller.
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }

        }
    }

}
