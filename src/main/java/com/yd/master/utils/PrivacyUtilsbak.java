/*
 * Variant of the startup privacy flow that fetches the same config and saves the storage switch
 * and agreement URLs. Once the user has agreed, now or earlier, it moves on to the permission
 * check instead of finishing. showApplyPermissionDailog and showApplyDialog follow the same rules
 * as in PrivacyUtils. The caller's onFinish comes from there, or directly when the server asks for
 * no dialog, the status is not 1, the JSON is bad or the request is cancelled. No events are
 * reported and no static dialog reference is kept.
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

public class PrivacyUtilsbak {

    /**
     * Unlike PrivacyUtils, agreeing leads into the permission check instead of finishing directly.
     * A non-1 status, a JSON error or a cancelled request calls callBack.onFinish() directly.
     */
    public static void showPrivacyDailog(final Context context, final CSMasterPrivateCallBack callBack) {
        //请求用户协议信息，弹框显示且与服务端同步
        Map<String, Object> mapAgreement = new HashMap<>();
        // Same request parameters as PrivacyUtils. Only status, storage_permission, protocol_pop
        // and the three URLs are read from the reply; cs_first_permission is not read.
        mapAgreement.put("game_id", ConfigUtil.getAppgameAppId(context));
        mapAgreement.put("postfix", "SdkInitDataConfig");
        CSHttpRequestAsyTask.newInstance().doPost("https://api.vendor-host.example/h5/api.php?m=Sdk&c=Customapi&a=getDataByGid", mapAgreement, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String data) {
                Log.e("tag", "协议框信息返回：" + data);
                try {
                    JSONObject jb=new JSONObject(data);
                    int status=jb.getInt("status");
                    // Any status other than 1 finishes without saving anything.
                    if(status==1){
                        // A missing storage_permission key throws JSONException, which is
                        // printed, and the flow finishes there.
                        Log.e("sdkdemo","1 storage_permission:"+jb.getJSONObject("data").getString("storage_permission"));
                        // "1" stores false and any other value stores true; the log prefixes 1 and
                        // 2 tell the two branches apart.
                        if(jb.getJSONObject("data").getString("storage_permission").equals("1")){
                            Log.e("sdkdemo","1 storage_permission:false");
                            SharedPreferenceUtil.savePreference(context,"storage_permission", false);
                        }else{
                            Log.e("sdkdemo","2 storage_permission:true");
                            SharedPreferenceUtil.savePreference(context,"storage_permission", true);
                        }
                        // A missing protocol_pop or URL key throws JSONException after
                        // storage_permission has already been saved.
                        if(jb.getJSONObject("data").getString("protocol_pop").equals("1")){
                            SharedPreferenceUtil.savePreference(context,"ysxy",jb.getJSONObject("data").getString("privacy_protocol_url"));
                            SharedPreferenceUtil.savePreference(context,"yhxy",jb.getJSONObject("data").getString("user_protocol_url"));
                            SharedPreferenceUtil.savePreference(context,"etxy",jb.getJSONObject("data").getString("protect_protocol_url"));
                            // An earlier agreement skips the privacy dialog and goes straight to
                            // the permission check.
                            if((Boolean)SharedPreferenceUtil.getPreference(context, "cs_is_game_argree",false)){
                                showApplyPermissionDailog(context,callBack);
                            }else{
                                // close() records the agreement before running the permission
                                // check, so later launches skip this dialog.
                                CSMasterPrivateDialog csMasterPrivateDialog = new CSMasterPrivateDialog(context, new CSMasterPrivateDialog.DialogCloseCallBack() {
                                    @Override
                                    public void close() {
                                        SharedPreferenceUtil.savePreference(context,"cs_is_game_argree",true);
                                        showApplyPermissionDailog(context,callBack);
                                    }
                                });
                                csMasterPrivateDialog.show();
                            }
                        }else{
                            callBack.onFinish();
                        }

                    }else{
                        callBack.onFinish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors skip both dialogs and finish at once, without reporting
                    // anything.
                    callBack.onFinish();
                }
            }

            @Override
            public void onCancel() {
                callBack.onFinish();
            }
        });
    }

    /**
     * 在显示用户协议的弹框点击同意之后执行检查权限、申请权限的操作
     */
    static void showApplyPermissionDailog(final Context context, final CSMasterPrivateCallBack back){

        // Finishes at once when meta-data force-closes requests, the target SDK is below 23, or
        // either of the two permissions is already granted.
        if(ConfigUtil.getMetaValue(context,"yd_Force_Close_Permission",false)
                || context.getApplicationInfo().targetSdkVersion < 23
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            Log.e("ydMasterSDK","该渠道已强制关闭权限申请 不想玩家申请任何权限,获取targetSdkVersion 小于23 "+context.getApplicationInfo().targetSdkVersion+" 或者已获取相对应权限");
            back.onFinish();
            return;
        }
        boolean yd_permission_apple_switch=ConfigUtil.getMetaValue(context, "yd_Permission_Apply_Switch", false);
        // Defaults to userFirstTimesOpen when no choice has been stored.
        int user_argree_apple_permission=(Integer) SharedPreferenceUtil.getPreference(context, "cs_argree_apple_permission",CSMasterPermissionInstructions.userFirstTimesOpen);

        Log.e("PrivacyUtils", "yd_permission_apply_switch:" + yd_permission_apple_switch);
        Log.e("PrivacyUtils", "user_argree_apple_permission:" + user_argree_apple_permission);

        // A first open with the switch on asks. A stored refusal asks again only when
        // storage_permission is true, and a server value of "1" sets it false. Otherwise the flow
        // finishes.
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
        // Whatever the user chooses, applyCallBack ends the flow with onFinish.
        CSMasterPermissionInstructions cs = new CSMasterPermissionInstructions(context, new CSMasterPermissionInstructions.ApplyPermissionCallBack() {
            @Override
            public void applyCallBack(boolean result) {
                back.onFinish();
            }
        });

        cs.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // Outside taps are ignored, and the key listener passes every key to the default handling.
        cs.setCanceledOnTouchOutside(false);
        cs.show();

    }

}
