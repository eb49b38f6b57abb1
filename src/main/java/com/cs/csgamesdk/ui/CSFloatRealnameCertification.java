/*
 * Shows a floating real-name verification dialog and, on success, claims a real-name gift. A tap
 * on the verify button reads the name and ID number and checks them locally. It then posts them to
 * an anti-addiction check, and only a status of 1 from that check leads to a second post that
 * submits them with the pi value the check returned. If the submission succeeds, the dialog
 * closes, the ID and age are saved to preferences and realNameGift requests the gift whose id was
 * given to the constructor. Each step reports its outcome to ReportCenterManager.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.DialogShowUtils;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 实名认证
 */
public class CSFloatRealnameCertification extends BaseFloatDialog {

    private Context mContext;
    private ImageView iv_back_dialog;
    private EditText et_realname_cer_identification, et_realname_cer_name;
    private Button btn_realname_certification;
    private String time;
    //允许领取礼包的id
    private String mGiftId;

    /**
     * giftId is stored unchanged and used only after both server steps succeed, when it is passed
     * to realNameGift.
     */
    public CSFloatRealnameCertification(Context context, String giftId) {
        super(context);
        mContext = context;
        mGiftId = giftId;
    }

    @Override
    protected void findViewById() {
        btn_realname_certification = (Button) findViewById("btn_realname_certification");
        et_realname_cer_name = (EditText) findViewById("et_realname_cer_name");
        et_realname_cer_identification = (EditText) findViewById("et_realname_cer_identification");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
    }

    @Override
    protected void processLogic() {
        // Only reports that the popup was shown; nothing else is set up here.
        ReportCenterManager.getInstance().reportEvent(new EventItem(424, "rna_popup", 0, "", "", true), null);
    }

    @Override
    protected void setListener() {
        btn_realname_certification.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The click is reported before validation, so it is counted even when the input is
                // rejected locally.
                ReportCenterManager.getInstance().reportEvent(new EventItem(425, "rna_click_auth", 0, "", "", true), null);
                realnameCertification();
            }
        });
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Closing returns to the floating view without verifying, so no request is made
                // and mGiftId is never claimed.
                dismiss();
                DialogShowUtils.showFloatView(mContext);
                ReportCenterManager.getInstance().reportEvent(new EventItem(159, "logout", 0, "", "", true), null);

            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_float_real_name_certification");
    }


    /**
     * 实名认证
     */
    private void realnameCertification() {
        final String name = et_realname_cer_name.getText().toString();
        final String identification = et_realname_cer_identification.getText().toString();
        // Local checks come first; if either fails the method returns with no request and no
        // report.
        if (!CommonUtil.checkName(mContext, name) || !CommonUtil.isValiteId(identification)) {
            return;
        }
        // Keeps the first 11 characters of the millisecond clock, so 1700000000123 becomes
        // 17000000001. The same string goes into both the time field and the sign, so the two
        // always match.
        time = (System.currentTimeMillis() + "").substring(0, 11);
        String mUserName = (String) SharedPreferenceUtil.getPreference(mContext, "user", "");

        //未成年人实名认证
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("id_card", et_realname_cer_identification.getText().toString());
        params.put("realname", et_realname_cer_name.getText().toString());
        params.put("username", mUserName);
        params.put("time", time);
        // The sign is the MD5 of game id, ID number, real name, time and a fixed key, joined in
        // that order with no separator; username, token and device_imei are not part of it.
        params.put("sign", MD5.getMD5(CSGameSDK.mGameParams.getGameId() + et_realname_cer_identification.getText().toString()
                + et_realname_cer_name.getText().toString() + time + "SIGN_KEY_PLACEHOLDER"));
        params.put("token", SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""));
        params.put("device_imei", DevicesUtil.getIMEI(mContext));

        // This map holds only the username and goes with every report from the check request; the
        // submit step builds its own map that also carries real_name.
        Map<String, Object> tMap = new TreeMap<>();
        if (!TextUtils.isEmpty(mUserName)) {
            tMap.put("username", mUserName);
        }

        // First request, the anti-addiction check. Status 1 continues to submission, status 2
        // shows the server message and closes the dialog, and any other status shows the message
        // but leaves the dialog open for another try.
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api.php?m=nppa&c=antiaddict&a=check", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // age is read with getInt before status is looked at, so a reply without an
                    // integer age goes to the catch below and shows 认证失败 whatever its status.
                    final int age = jsonObject.getInt("age");
                    if (jsonObject.optInt("status") == 1) {
                        //提交实名
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("do", "userinfo_up");
                        params.put("name", name);
                        params.put("idCardNumber", identification);
                        params.put("return_json", "1");
                        // pi is copied from the check reply; if it is absent, getString throws and
                        // the outer catch shows 认证失败.
                        params.put("pi", jsonObject.getString("pi"));
                        params.put("token", SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""));
                        params.put("device_imei", DevicesUtil.getIMEI(mContext));

                        Map<String, Object> tMap = new TreeMap<>();
                        if (!TextUtils.isEmpty(mUserName)) {
                            tMap.put("username", mUserName);
                        }
                        tMap.put("real_name", name);
                        // The submit event is reported before the second request is sent, so it is
                        // logged even when that request later fails or is cancelled.
                        ReportCenterManager.getInstance().reportEvent(new EventItem(251, "real_name_submit", 0, "", "", true), tMap);

                        // Second request, which submits name and ID; only a Response status equal
                        // to the string "1" counts as success.
                        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/users/users_do.php", params, null, new CSMasterHttpCallBack() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Response res = JSON.parseObject(response, Response.class);
                                    if ("1".equals(res.getStatus())) {
                                        //打实名状态，关闭弹窗
                                        CSFloatRealnameCertification.this.dismiss();
                                        //领取实名礼包
                                        realNameGift(mGiftId);
                                        // Written only on success; age is the value from the check
                                        // reply, not from this one.
                                        SharedPreferenceUtil.savePreference(mContext, "id_card", identification);
                                        SharedPreferenceUtil.savePreference(mContext, "anti_age", age);
                                        //成功
                                        ReportCenterManager.getInstance().reportEvent(new EventItem(252, "real_name_submit_result", 0, "", "实名认证成功", true), tMap);
                                    } else {
                                        // On failure the server message is shown and the dialog
                                        // stays open; the report carries the raw reply.
                                        CommonUtil.showMessage(mContext, res.getMsg());
                                        ReportCenterManager.getInstance().reportEvent(new EventItem(252, "real_name_submit_result", 1, "", "实名认证失败:" + response, true), tMap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ReportCenterManager.getInstance().reportEvent(new EventItem(252, "real_name_submit_result", 1, "", "实名认证失败:" + response, true), tMap);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // A cancelled submission is only reported: no message is shown and
                                // the dialog stays open.
                                ReportCenterManager.getInstance().reportEvent(new EventItem(252, "real_name_submit_result", 1, "", "实名认证失败:", true), tMap);
                            }
                        });
                    } else {
                        if (jsonObject.optInt("status") == 2) {
                            CommonUtil.showMessage(mContext, jsonObject.optString("msg"));
                            CSFloatRealnameCertification.this.dismiss();
                        } else {
                            CommonUtil.showMessage(mContext, jsonObject.optString("msg"));
                        }
                        ReportCenterManager.getInstance().reportEvent(new EventItem(252, "real_name_submit_result", 1, "", response, true), tMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.showMessage(mContext, "认证失败");
                    ReportCenterManager.getInstance().reportEvent(new EventItem(252, "real_name_submit_result", 1, "", response, true), tMap);
                }
            }

            @Override
            public void onCancel() {
                // A cancelled check is only reported, with a fixed text, and the dialog stays
                // open.
                ReportCenterManager.getInstance().reportEvent(new EventItem(252, "real_name_submit_result", 1, "", "未成年人身份证校验接口失败", true), tMap);
            }
        });
    }

    /**
     * 领取实名奖励
     */
    private void realNameGift(String giftId) {
        // Status "0" from the gift request means success: the serial number is shown in
        // CSGetGiftSuccess with the source tag realname. Any other status shows CSGiftFail. Both
        // branches dismiss this dialog first.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("gameId", CSGameSDK.mGameParams.getGameId());
        params.put("giftId", giftId);
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/wap/getGift.php", params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if ("0".equals(status)) {
                        //弹出提示框（礼包代码，和复制按钮)
                        CSFloatRealnameCertification.this.dismiss();
                        // optJSONObject gives null when data is missing, and then optString
                        // throws; the catch only logs it, so the dialog is already gone and no
                        // gift dialog appears.
                        CSGetGiftSuccess csGetGiftSuccess = new CSGetGiftSuccess(mContext, jsonObject.optJSONObject("data").optString("serialNo"), "realname");
                        csGetGiftSuccess.show();
                    } else {
                        //领取失败提示对话框(礼包已经领取了）
                        CSFloatRealnameCertification.this.dismiss();
                        CSGiftFail csGiftFail = new CSGiftFail(mContext);
                        csGiftFail.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A cancelled gift request does nothing; the real-name result has already been saved
            // by then.
            @Override
            public void onCancel() {
            }
        });
    }
}
