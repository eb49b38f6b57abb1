/*
 * Runs the startup privacy flow. It posts the game id to a config endpoint, saves the permission
 * switches and agreement URLs from the reply into shared preferences, and shows the privacy dialog
 * when required before finishing. showApplyPermissionDailog is a separate entry point. It reads
 * those stored values, manifest meta-data and the current grants to decide whether to show the
 * permission explanation dialog. The paths end by calling the caller's onFinish, and the privacy
 * dialog is held in a static field so its own close callback can dismiss it.
 */
package com.yd.master.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.yd.master.callback.CSMasterHttpCallBack;
import com.yd.master.callback.CSMasterPrivateCallBack;
import com.yd.master.http.CSHttpRequestAsyTask;
import com.yd.master.widget.CSMasterPermissionInstructions;
import com.yd.master.widget.CSMasterPrivateDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

public class PrivacyUtils {

    /**
     * Fetches the init config, stores permission flags and agreement URLs, and shows the privacy
     * dialog when the server asks for it. callBack.onFinish() runs on success, on cancel, and on a
     * non-1 status or a JSON error, which also report the event.
     */
    public static void showPrivacyDailog(final Context context, final CSMasterPrivateCallBack callBack) {
        //请求用户协议信息，弹框显示且与服务端同步
        Map<String, Object> mapAgreement = new HashMap<>();
        // game_id comes from ConfigUtil, and postfix names the config set the server returns; both
        // are handed to doPost as the request parameters.
        mapAgreement.put("game_id", ConfigUtil.getAppgameAppId(context));
        mapAgreement.put("postfix", "SdkInitDataConfig");
        CSHttpRequestAsyTask.newInstance().doPost("https://api.vendor-host.example/h5/api.php?m=Sdk&c=Customapi&a=getDataByGid", mapAgreement, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String data) {
                Log.e("tag", "协议框信息返回：" + data);
                try {
                    // A body that is not JSON or that lacks status throws JSONException and goes
                    // to the catch, which reports value 1 and finishes.
                    JSONObject jb=new JSONObject(data);
                    int status=jb.getInt("status");
                    if(status==1){
                        // Mapping of cs_first_permission: a missing key or "0" stores
                        // yd_first_permission true, and any other value, for example "1", stores
                        // false.
                        if (jb.getJSONObject("data").has("cs_first_permission")) {
                            if (!jb.getJSONObject("data").getString("cs_first_permission").equals("0")) {
                                Log.e("tag", "首次打开应用，权限申请开关 false：");
                                SharedPreferenceUtil.savePreference(context, "yd_first_permission", false);
                            } else {
                                Log.e("tag", "首次打开应用，权限申请开关 true：");
                                SharedPreferenceUtil.savePreference(context, "yd_first_permission", true);
                            }
                        } else {
                            Log.e("tag", "首次打开应用，权限申请开关 true：");
                            SharedPreferenceUtil.savePreference(context, "yd_first_permission", true);
                        }
                        // getString throws JSONException if storage_permission is missing. That
                        // skips everything below, reports value 1 and finishes.
                        Log.e("sdkdemo","1 storage_permission:"+jb.getJSONObject("data").getString("storage_permission"));
                        // The value is inverted: "1" stores false and anything else stores true.
                        // The stored flag later decides whether a user who refused is asked again.
                        if(jb.getJSONObject("data").getString("storage_permission").equals("1")){
                            Log.e("sdkdemo","1 storage_permission:false");
                            SharedPreferenceUtil.savePreference(context,"storage_permission", false);
                        }else{
                            Log.e("sdkdemo","1 storage_permission:true");
                            SharedPreferenceUtil.savePreference(context,"storage_permission", true);
                        }

                        // The three agreement URLs are saved and the dialog considered only when
                        // protocol_pop is "1"; a missing protocol_pop or URL key throws and ends
                        // in the catch.
                        if(jb.getJSONObject("data").getString("protocol_pop").equals("1")){
                            SharedPreferenceUtil.savePreference(context,"ysxy",jb.getJSONObject("data").getString("privacy_protocol_url"));
                            SharedPreferenceUtil.savePreference(context,"yhxy",jb.getJSONObject("data").getString("user_protocol_url"));
                            SharedPreferenceUtil.savePreference(context,"etxy",jb.getJSONObject("data").getString("protect_protocol_url"));
                            // cs_is_game_argree remembers an earlier agreement, so the dialog
                            // appears only until the user has agreed once.
                            if((Boolean)SharedPreferenceUtil.getPreference(context, "cs_is_game_argree",false)){
                                callBack.onFinish();
                            }else{
                                // Assigned to the static field so close() can reach the dialog;
                                // close saves the agreement first, then dismisses and finishes.
                                csMasterPrivateDialog = new CSMasterPrivateDialog(context, new CSMasterPrivateDialog.DialogCloseCallBack() {
                                    @Override
                                    public void close() {
                                        SharedPreferenceUtil.savePreference(context,"cs_is_game_argree",true);
                                        csMasterPrivateDialog.dismiss();
                                        callBack.onFinish();
                                    }
                                });
                                csMasterPrivateDialog.show();
                            }
                        }else{
                            callBack.onFinish();
                        }
                        // Success is reported with value 0 after onFinish has run or the dialog
                        // has been shown. reportEvent rethrows reflection failures unchecked, and
                        // such an exception leaves this callback because only JSONException is
                        // caught.
                        ReportTrackRefl.getInstance().reportEvent(158,"getSs",0,"",false,null);
                    }else{
                        // The failure report runs before onFinish, so an exception thrown by
                        // reportEvent here leaves onFinish uncalled.
                        ReportTrackRefl.getInstance().reportEvent(158,"getSs",1,"",false,null);
                        callBack.onFinish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ReportTrackRefl.getInstance().reportEvent(158,"getSs",1,"",false,null);
                    callBack.onFinish();
                }
            }

            @Override
            public void onCancel() {
                Log.e("tag", "请求用户协议信息失败或者被取消");
                // A failed or cancelled request finishes without reporting an event and without
                // changing stored preferences.
                callBack.onFinish();
            }
        });
    }

    /**
     * Holds the last privacy dialog built by showPrivacyDailog; each new dialog replaces it.
     */
    private static CSMasterPrivateDialog csMasterPrivateDialog;

    /**
     * 检查权限，按开关与用户之前的选择决定是否显示权限申请弹框
     */
    static void showApplyPermissionDailog(final Context context,final CSMasterPrivateCallBack back){

        // Any one of these ends the check with onFinish: yd_Force_Close_Permission set in
        // meta-data, a target SDK below 23 (runtime permissions begin at API 23), or either
        // READ_PHONE_STATE or WRITE_EXTERNAL_STORAGE already granted. One granted permission is
        // enough to skip.
        if(ConfigUtil.getMetaValue(context,"yd_Force_Close_Permission",false)
                || context.getApplicationInfo().targetSdkVersion < 23
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            Log.e("ydMasterSDK","该渠道已强制关闭权限申请 不想玩家申请任何权限,获取targetSdkVersion 小于23 "+context.getApplicationInfo().targetSdkVersion+" 或者已获取相对应权限");
            back.onFinish();
            return;
        }
        boolean yd_permission_apple_switch=ConfigUtil.getMetaValue(context, "yd_Permission_Apply_Switch", false);
        // Defaults to userFirstTimesOpen when nothing has been saved; the cast expects an Integer
        // under this key.
        int user_argree_apple_permission=(Integer) SharedPreferenceUtil.getPreference(context, "cs_argree_apple_permission",CSMasterPermissionInstructions.userFirstTimesOpen);

        Log.e("PrivacyUtils", "yd_permission_apply_switch:" + yd_permission_apple_switch);
        Log.e("PrivacyUtils", "user_argree_apple_permission:" + user_argree_apple_permission);

        // The switch on with a first open shows the dialog. A stored refusal shows it again only
        // when storage_permission is true. Every other case finishes at once.
        if (yd_permission_apple_switch && user_argree_apple_permission == CSMasterPermissionInstructions.userFirstTimesOpen) {
            //动态申权限前先在这询问
            showApplyDialog(context, back);
        }else if(user_argree_apple_permission==CSMasterPermissionInstructions.userRefuseApplyPermission){
            if ((Boolean) SharedPreferenceUtil.getPreference(context, "storage_permission",false)) {
                Log.e("sdkdemo","二次弹窗开启");
                showApplyDialog(context, back);
            } else {
                Log.e("sdkdemo","二次弹窗关闭");
                back.onFinish();
            }
        }else{
            back.onFinish(); // 不弹框
        }
    }
    //显示权限申请弹框
    private static void showApplyDialog(Context context, final CSMasterPrivateCallBack back) {
        // The result flag is ignored: applyCallBack finishes the flow whether the user allowed or
        // refused.
        CSMasterPermissionInstructions cs = new CSMasterPermissionInstructions(context, new CSMasterPermissionInstructions.ApplyPermissionCallBack() {
            @Override
            public void applyCallBack(boolean result) {
                back.onFinish();
            }
        });

        // Returning false leaves every key, including Back, to the dialog's default handling.
        cs.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        // Taps outside the dialog do not dismiss it, so it closes through its own buttons and
        // callback.
        cs.setCanceledOnTouchOutside(false);
        cs.show();
    }

}
