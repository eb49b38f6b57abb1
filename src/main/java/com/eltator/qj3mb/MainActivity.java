/*
 * Game activity that adapts the base class's hooks to the TwAPI SDK. initOnCreate sets up the SDK,
 * and every Android lifecycle and result callback is forwarded to the SDK after the base handling
 * runs. Game-side strings for role data and payments are parsed into SDK parameter objects.
 * Results come back through the TwSDKCallBack registered in InitEltaTorSDK, which turns login,
 * logout and exit events into sendCallback messages for the game. The version getters combine
 * static ConfigInfo fields with the hot-update manager's network version record, and
 * ResUpdateSuccess writes a new version back.
 */
package com.eltator.qj3mb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mu.MainActivityBase;
import com.mu.data.MUPayData;
import com.mu.data.MuGameData;
import com.mu.update.ConfigInfo;
import com.mu.update.HotUpdateMgr;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

import org.json.JSONObject;

public class MainActivity extends MainActivityBase {

    // 是否需要游戏内 替换场景Logo
    @Override
    public int isSpecialLoadSkin() {
        return 0;
    }

    @Override
    public boolean IsNeedRuntimeUpdate() {
        return true;
    }

    @Override
    public boolean IsSdk() {
        // SDK mode is on whenever ConfigInfo.SDKGameID is non-empty. A null SDKGameID throws
        // NullPointerException here.
        return !ConfigInfo.SDKGameID.equals("");
    }

    @Override
    public String getPlatformID() {
        return null;
    }

    @Override
    public int IsSDKDevelopApk() {
        return 1;
    }


    @Override
    public int IsExternalNet() {
        // 是否连接外网
        return ConfigInfo.externalNet;
    }

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        // Orientation is handed to the SDK before initSDK, the same order FirstActivity uses
        // before it shows the agreement.
        TwAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        InitEltaTorSDK(savedInstanceState);
    }

    @Override
    public void submitExtendData(String message) {
        MuGameData gameData = MuGameData.ParseGameData(message);
        TWUserExtraData userExtraData = new TWUserExtraData();

        // Only data types 1 to 4 reach the SDK. Any other type builds a TWUserExtraData that is
        // never submitted and returns quietly.
        if (gameData.dataType == 1 || gameData.dataType == 2 ||
                gameData.dataType == 3 || gameData.dataType == 4) {
            Log.i("eltator", Integer.toString(gameData.dataType));
            userExtraData.setDataType(gameData.dataType);
            userExtraData.setEventType("");
            userExtraData.setAdditionalParameters("");
            // userID must be a decimal integer string. Otherwise Integer.parseInt throws
            // NumberFormatException out of this method and nothing is submitted.
            userExtraData.setUserID(Integer.parseInt(gameData.userID));
            // serverID and moneyNum are turned into strings by concatenating them with an empty
            // string.
            userExtraData.setServerID(gameData.serverID + "");
            userExtraData.setServerName(gameData.serverName);
            userExtraData.setRoleName(gameData.roleName);
            userExtraData.setRoleLevel(gameData.roleLevel);
            userExtraData.setRoleID(gameData.roleID);
            userExtraData.setMoneyNum(gameData.moneyNum + "");
            userExtraData.setRoleCreateTime(gameData.createRoleTime);
            userExtraData.setGuildId(gameData.gangID);
            userExtraData.setGuildName(gameData.gangName);
            userExtraData.setGuildLevel(gameData.gangLevel);
            userExtraData.setGuildLeader(gameData.gangLeaderName);
            userExtraData.setPower(gameData.rolePower);
            userExtraData.setProfessionid(gameData.professionID);
            userExtraData.setProfession(gameData.profession);
            // Only the exact string 男 maps to 1. Anything else, null included, becomes 2, because
            // equals is called on the literal.
            userExtraData.setRoleGender("男".equals(gameData.gender)? 1:2);
            // Defaults to 0, so a null or non-numeric professionRoleID such as "abc" leaves 0
            // instead of aborting the submission. Integer.parseInt(null) also throws
            // NumberFormatException, which is caught here.
            int profienssionRoleid = 0;
            try{
                profienssionRoleid = Integer.parseInt(gameData.professionRoleID);
            } catch (NumberFormatException e){
            }
            userExtraData.setProfessionroleid(profienssionRoleid);
            // Fields the game data does not carry get fixed values: 无 for text, and "0" or 0 for
            // totals.
            userExtraData.setProfessionrolename("无");
            userExtraData.setVip(gameData.vipLevel);
            userExtraData.setRoleGradeDesc("无");
            userExtraData.setRoleGradeUTime(gameData.updateRoleTime);
            userExtraData.setBalance("无");
            userExtraData.setTotalPayAmount("0");
            userExtraData.setTotalOnlineTime(0);

            TwAPI.getInstance().submitExtendData(this, userExtraData);
        }
    }


    /**
     * The string overload does nothing. The SDK login goes through the no-argument login below.
     */
    @Override
    public void login(String loginData) {
    }

    @Override
    public void pay(String data) {
        MUPayData payData = MUPayData.ParsePayData(data);
        TWPayParams eltatorPayParams = new TWPayParams();
        eltatorPayParams.setUserId(payData.app_User_Id);
        // Every order is sent with quantity 1 and coin count 100, whatever the product.
        eltatorPayParams.setBuyNum(1);
        eltatorPayParams.setCoinNum(100);
        eltatorPayParams.setExtension(payData.app_order_Id);
        // amount must parse as an integer. "600" becomes price 600, while "6.00" throws
        // NumberFormatException, which is not caught, so payV2 is never reached.
        eltatorPayParams.setPrice(Integer.parseInt(payData.amount));
        eltatorPayParams.setProductId(payData.product_Id);
        eltatorPayParams.setProductName(payData.product_name);
        // The product name doubles as the description.
        eltatorPayParams.setProductDesc(payData.product_name);
        eltatorPayParams.setRoleId(payData.game_Role_Id);
        try{
            // An unparsable or null roleLevel falls back to 0 instead of failing the payment.
            eltatorPayParams.setRoleLevel(Integer.parseInt(payData.roleLevel));
        }catch (NumberFormatException e){
            eltatorPayParams.setRoleLevel(0);
        }
        eltatorPayParams.setRoleName(payData.app_user_Name);
        eltatorPayParams.setServerId(payData.sid);
        eltatorPayParams.setServerName(payData.serverName);
        eltatorPayParams.setVip(payData.vipLevel);

        TwAPI.getInstance().payV2(this,eltatorPayParams);
    }

    @Override
    public void login() {
        // Posted to the UI thread, so the SDK login runs there even when this is called from
        // another thread.
        MainActivity.this.runOnUiThread(()-> TwAPI.getInstance().login(MainActivity.this));
    }

    /**
     * Each lifecycle and result override below calls super first and then forwards the same
     * arguments to the matching TwAPI method.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TwAPI.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwAPI.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwAPI.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwAPI.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwAPI.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwAPI.getInstance().onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base back handling runs first, then the SDK exit flow, whose result comes back
        // through onExitResult.
        TwAPI.getInstance().exit(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void logoutAccount() {
        // The logout result arrives in onLogoutResult, which sends CALLBACK_LOGOUT to the game.
        TwAPI.getInstance().logout(this);
    }

    @Override
    public void logoutGame() {
        // The exit result arrives in onExitResult, which sends CALLBACK_OPENQUITWND.
        TwAPI.getInstance().exit(this);
    }

    public boolean GetDebugState() {
        return ConfigInfo.isDebugState;
    }

    @Override
    public String GetHotUpdateConfigUrl() {
        return ConfigInfo.VersionURL;
    }

    @Override
    public String GetInstallResVersion() {
        // Installed version is the package version plus ".0", so PackageVersion "1.2" gives
        // "1.2.0".
        return ConfigInfo.PackageVersion + ".0";
    }

    @Override
    public String GetLocalResVersion() {
        // Reads netApkVersion from the hot-update manager, as the next two getters also do. A null
        // record there throws NullPointerException. With CurAPKVersion "1.2" and packageCount 3
        // this returns "1.2.3".
        return ConfigInfo.CurAPKVersion + "." + HotUpdateMgr.getInstance().mVersionManager.netApkVersion.packageCount;
    }

    @Override
    public String GetServerResVersion() {
        // With newVersion "1.3" and packageCount 5 this returns "1.3.5", in the same format as
        // GetLocalResVersion, so the two can be compared directly.
        return HotUpdateMgr.getInstance().mVersionManager.netApkVersion.newVersion + "." + HotUpdateMgr.getInstance().mVersionManager.netApkVersion.packageCount;
    }

    @Override
    public String GetResUpdateUrl() {
        return HotUpdateMgr.getInstance().mVersionManager.netApkVersion.resUrl;
    }

    @Override
    public String GetPid() {
        return ConfigInfo.pId;
    }

    @Override
    public void CallUserAgreement() {
        Log.i("eltator", "获取用户协议");
        TwAPI.getInstance().showAgreementDialog();
    }

    //用户注销
    @Override
    public void AccountCancellation() {
        Log.i("eltator", "用户注销");
        // The SDK result arrives in onDeleteAccountResult, which has an empty body, so the game
        // receives no callback.
        TwAPI.getInstance().deleteAccount(this);
    }

    @Override
    public void changeAccount() {
        // Switching account is the same SDK logout as logoutAccount, so the game learns of it
        // through CALLBACK_LOGOUT.
        TwAPI.getInstance().logout(this);
    }

    @Override
    public void ResUpdateSuccess(String version) {
        // The static field is updated before WriteApkVersion, so GetLocalResVersion reports the
        // new version from then on.
        ConfigInfo.CurAPKVersion = version;
        HotUpdateMgr.getInstance().mVersionManager.WriteApkVersion();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens the SDK exit flow. Returning true stops the framework
        // from handling it further.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            TwAPI.getInstance().exit(this);
            return true;
        }
        else {
            return super.onKeyDown(keyCode,event);
        }

    }

    public String GetVersionConfig() {
        return ConfigInfo.versionConfig;
    }



    //初始化sdk
    public void InitEltaTorSDK(Bundle savedInstanceState) {

        // All SDK results for this activity come through this callback. Only login, logout and
        // exit are passed back to the game.
        TwAPI.getInstance().initSDK(MainActivity.this, savedInstanceState, new TwSDKCallBack() {
            @Override
            public void onInitResult(int initResult) {
                Log.i("eltator", "init success");
            }

            public void PrintLog() {
                Log.i("MainActivity", "initSDK");
            }

            @Override
            public void onLoginResult(TwUser twUser) {//user is the user entity
                // Builds the login payload with userid, token, time in epoch milliseconds, pid,
                // gid and opName. An exception from put is swallowed, so a partly filled object is
                // still sent.
                JSONObject data = new JSONObject();
                try {
                    data.put("userid", twUser.getUserID());
                    data.put("token", twUser.getToken());
                    data.put("time", System.currentTimeMillis());
                    data.put("pid", ConfigInfo.pId);
                    data.put("gid", ConfigInfo.SDKGameID);
                    data.put("opName", ConfigInfo.opName);
                } catch (Exception e) {
                }


                sendCallback(CALLBACK_LOGIN, data.toString());
            }

            @Override
            public void onPayResult(int payResult) {
                // Codes 10, 11 and 33 are only logged, and any other code is ignored. The payment
                // outcome is not sent to the game through sendCallback.
                switch (payResult) {
                    case 10:
                        Log.i("eltator", "pay success");
                        break;
                    case 11:
                        Log.i("eltator", "pay fail");
                        break;
                    case 33:
                        Log.i("eltator", "pay cancel");
                        break;
                }
            }

            @Override
            public void onLogoutResult(int i) {
                // The logout code i is ignored. Every logout result sends the same empty
                // CALLBACK_LOGOUT.
                MainActivity.this.sendCallback(CALLBACK_LOGOUT, "");
            }

            @Override
            public void onExitResult(boolean exit) {
                // The exit flag is ignored. The game gets CALLBACK_OPENQUITWND with an empty
                // payload whether exit is true or false.
                MainActivity.this.sendCallback(CALLBACK_OPENQUITWND, "");
            }

            // Extension data from the SDK is dropped.
            @Override
            public void onExtension(ExtensionBean extensionBean) {
            }

            @Override
            public void onDeleteAccountResult(boolean resultCode) {

            }
        });

    }

}
