/*
 * Implements the account settings panel that floats over the game, with rows for switching
 * account, hiding the float menu, binding a mobile, changing password, the three agreements and
 * cancelling the account. processLogic restores the auto-login checkbox from preferences and
 * starts two independent async posts: one fills phone and idCard and marks a bound mobile, the
 * other fills the three agreement URLs and reveals rows the server enables. The click handlers in
 * findViewById and setListener read those fields. A tap before a response arrives therefore sees
 * null values and falls back to default URLs or to mobile binding. Most actions dismiss this panel
 * before showing the next dialog.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.BindPhoneNumberResponse;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.DialogShowUtils;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSUserSetting extends BaseFloatDialog {
    /**
     * doAgreementSettingRequest only ever sets the agreement and cancel rows VISIBLE and never
     * hides them, so their initial state comes from the layout.
     */
    private RelativeLayout relativeLayout_switch_account, relativeLayout_hide_float, relativeLayout_bind_mobile,
            relativeLayout_change_password, rl_user_agreement, rl_private_agreement, rl_adult_agreement, rl_cancel_account;
    private ImageView iv_back_dialog, cs_imageview_bind_mobile;
    private Context mContext;
    /**
     * Set from the user-info response, with JSON null stored as "". It stays null until then, and
     * null or empty sends the cancel-account tap to mobile binding.
     */
    private String phone;
    private CheckBox cs_checkbox_auto_login;
    private TextView cs_tv_bind_mobile;
    /**
     * The three URLs are filled from the agreement config response. Each click handler replaces an
     * empty or null value with a built-in default and keeps it, until a later response overwrites
     * it.
     */
    private String userUrl;
    private String privateUrl;
    private String adultUrl;
    /**
     * An empty value makes the cancel-account handler fall back to the locally saved "id_card"
     * preference.
     */
    private String idCard;

    public CSUserSetting(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void findViewById() {
        // Views are looked up by resource name string, so each name must match an id in the
        // "cs_user_setting" layout.
        cs_checkbox_auto_login = (CheckBox) findViewById("cs_checkbox_auto_login");
        relativeLayout_switch_account = (RelativeLayout) findViewById("relativeLayout_switch_account");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
        relativeLayout_hide_float = (RelativeLayout) findViewById("relativeLayout_hide_float");
        relativeLayout_bind_mobile = (RelativeLayout) findViewById("relativeLayout_bind_mobile");
        cs_imageview_bind_mobile = (ImageView) findViewById("cs_imageview_bind_mobile");
        cs_tv_bind_mobile = (TextView) findViewById("cs_tv_bind_mobile");
        rl_adult_agreement = (RelativeLayout) findViewById("rl_adult_agreement");
        rl_user_agreement = (RelativeLayout) findViewById("rl_user_agreement");
        rl_cancel_account = (RelativeLayout) findViewById("rl_cancel_account");
        relativeLayout_change_password = (RelativeLayout) findViewById("relativeLayout_change_password");

        rl_private_agreement = (RelativeLayout) findViewById("rl_private_agreement");
        // The third argument passed to CSUserAgreementDialog is 1 for the user agreement, 2 for
        // privacy and 3 for the adult agreement across this class.
        rl_private_agreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                if (TextUtils.isEmpty(privateUrl)) {
                    privateUrl = "http://www.gamesite.example/ysxy_self.php";
                }

                CSUserAgreementDialog csUserAgreementDialog = new CSUserAgreementDialog(mContext, privateUrl, 2);
                csUserAgreementDialog.show();
            }
        });

    }

    @Override
    protected void processLogic() {

        // Defaults to true when nothing has been saved yet. The cast requires that a Boolean was
        // stored under "autoLogin".
        boolean auto_login = (boolean) SharedPreferenceUtil.getPreference(mContext, "autoLogin", true);
        cs_checkbox_auto_login.setChecked(auto_login);

        Map<String, Object> map = new HashMap<>();
        // The session id comes from the "sid" preference, and an empty string is sent when none is
        // stored.
        map.put("session_id", SharedPreferenceUtil.getPreference(getContext(), "sid"
                , ""));
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GET_USER_INFO, map, null, new CSMasterHttpCallBack() {


            @Override
            public void onResponse(String response) {
                try {
                    Log.e("tag", "data:" + response);
                    // A missing key throws before the rest are read; a JSON null reads as empty. If
                    // ID_CARD_NUMBER is absent, phone is set but idCard keeps its old value, which
                    // is null on first open.
                    JSONObject json = new JSONObject(response);
                    phone = json.get("PHONE") == JSONObject.NULL ? "" : json.getString("PHONE");
                    idCard = json.get("ID_CARD_NUMBER") == JSONObject.NULL ? "" : json.getString("ID_CARD_NUMBER");
                    // Any value other than "0" counts as bound. If this key is missing, getString
                    // throws and the bound-mobile display is skipped, although phone and idCard
                    // are already set.
                    String bind_cellphone = json.getString("BIND_CELLPHONE");
                    if (!"0".equals(bind_cellphone)) {


                        // The bound row shows the phone number in place of its arrow and stops
                        // responding as a bind button.
                        cs_imageview_bind_mobile.setVisibility(View.GONE);
                        cs_tv_bind_mobile.setText(phone);
                        relativeLayout_bind_mobile.setClickable(false);


                    }

                } catch (JSONException je) {
                    // Parse failures are only logged, and the panel keeps its unbound appearance.
                    Log.e("tag", "json解析错误");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancel() {

                Log.e("tag", "请求取消");

            }
        });


        // Runs alongside the user-info request. The two callbacks touch separate fields, so they
        // may finish in either order.
        doAgreementSettingRequest();

    }

    @Override
    protected void setListener() {
        cs_checkbox_auto_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click fires after the checkbox has toggled, so isChecked() is the new state
                // being saved.
                SharedPreferenceUtil.savePreference(mContext, "autoLogin", cs_checkbox_auto_login.isChecked());

            }
        });

        relativeLayout_switch_account.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                showSwitchAccountDialog();

            }
        });

        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
                // The back arrow closes the panel and puts the floating view back.
                DialogShowUtils.showFloatView(mContext);
            }
        });

        relativeLayout_hide_float.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
                boolean show_float_view_prompt;
                show_float_view_prompt = (boolean) SharedPreferenceUtil.getPreference(mContext, "show_float_view_prompt", true);
                // While "show_float_view_prompt" is true (the default), the user gets the
                // confirmation dialog; otherwise the menu hides at once.
                if (show_float_view_prompt) {
                    CSHideFloatViewDialog csHideFloatViewDialog = new CSHideFloatViewDialog(mContext);
                    csHideFloatViewDialog.show();
                } else {
                    FloatMenuManager.getInstance().hideFloatMenu();
                }
            }
        });

        relativeLayout_bind_mobile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                bindMobile();
            }
        });

        relativeLayout_change_password.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                changePassword();
            }
        });

        rl_adult_agreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                if (TextUtils.isEmpty(adultUrl)) {
                    adultUrl = "http://wvw.gamesite.example/tg/test_ysxyyd1.html";
                }
                CSUserAgreementDialog csUserAgreementDialog = new CSUserAgreementDialog(mContext, adultUrl, 3);
                csUserAgreementDialog.show();
            }
        });

        rl_user_agreement.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                if (TextUtils.isEmpty(userUrl)) {
                    userUrl = "https://www.gamesite.example/yhxy.html";
                }
                CSUserAgreementDialog csUserAgreementDialog = new CSUserAgreementDialog(mContext, userUrl, 1);
                csUserAgreementDialog.show();
            }
        });

        rl_cancel_account.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                Map<String,Object> ext=new HashMap<>();
                ext.put("operate","确定");
                // The click is reported before branching, so every tap logs one click event plus
                // one popup event from whichever branch runs.
                ReportCenterManager.getInstance().reportEvent(new EventItem(434, "logout_click", 0, "",
                        "", true), ext);

                // Checks run in this order: no phone leads to binding; a phone but no server ID
                // card leads to the local "id_card" preference; both present goes straight to the
                // cancel dialog. For example, with phone set, idCard "" and a saved local id card,
                // the cancel dialog opens.
                if (TextUtils.isEmpty(phone)) {
                    bindMobile();
                    ReportCenterManager.getInstance().reportEvent(new EventItem(433, "logout_popup", 1, "",
                            "未绑定手机", true), null);
                } else if (TextUtils.isEmpty(idCard)) {

                    String id_cardLocal = (String) SharedPreferenceUtil.getPreference(mContext, "id_card", "");

                    if (TextUtils.isEmpty(id_cardLocal)) {
                        // Unlike the other branches, this opens real-name certification with mode
                        // 1 without dismissing this panel.
                        CSRealnameCertification certification = new CSRealnameCertification(mContext, 1);
                        certification.show();
                        ReportCenterManager.getInstance().reportEvent(new EventItem(433, "logout_popup", 1, "",
                                "未实名信息", true), null);
                    } else {
                        dismiss();
                        CSCancelAccoutDialog csCancelAccoutDialog = new CSCancelAccoutDialog(mContext);
                        csCancelAccoutDialog.show();
                        ReportCenterManager.getInstance().reportEvent(new EventItem(433, "logout_popup", 0, "",
                                "", true), null);
                    }

                } else {//点击注销按钮-->弹出注销确认提示框
                    dismiss();
                    CSCancelAccoutDialog csCancelAccoutDialog = new CSCancelAccoutDialog(mContext);
                    csCancelAccoutDialog.show();
                    ReportCenterManager.getInstance().reportEvent(new EventItem(433, "logout_popup", 0, "",
                            "", true), null);
                }
            }
        });

    }

    @Override
    protected void loadLayout() {
        setContentView("cs_user_setting");
    }


    /**
     * Posts step 2 for the stored username. A status of "0" continues to sendValidateCodeToPhone;
     * any other status closes the panel and opens CSBindMobile in "changePassword" mode.
     */
    private void changePassword() {
        Map<String, Object> params = new HashMap<>();
        params.put("do", "cellphone");
        params.put("step", "2");
        params.put("username", SharedPreferenceUtil.getPreference(mContext, "user", ""));
        params.put("return_json", "1");
        params.put("no_code", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", params, null, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String result) {
                try {
                    BindPhoneNumberResponse data = JSON.parseObject(result, BindPhoneNumberResponse.class);

                    String code = data.getStatus();
                    L.e("code", code);
                    // A null parse result or a null status throws here, and the catch below only
                    // prints it, so the user sees no reaction.
                    if (data.getStatus().equals("0")) {
                        sendValidateCodeToPhone();
                    } else {
                        dismiss();
                        CSBindMobile csBindMobile = new CSBindMobile(mContext, "changePassword", "");
                        csBindMobile.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void bindMobile() {
        dismiss();
        CSBindMobile csBindMobile = new CSBindMobile(mContext, "bindMobile", "");
        csBindMobile.show();
    }

    private void showSwitchAccountDialog() {
        dismiss();
        CSSwitchAccountDialog csSwitchAccountDialog = new CSSwitchAccountDialog(mContext);
        csSwitchAccountDialog.show();
    }

    /**
     * Posts step 3 with only the do, step and return_json fields. A status of 1 toasts success,
     * closes the panel and opens the auth-code dialog; any other status, or unparsable JSON, shows
     * the failure toast.
     */
    private void sendValidateCodeToPhone() {

        Map<String, Object> params = new HashMap<>();
        params.put("do", "cellphone");
        params.put("step", "3");
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", params, null, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        Toast.makeText(getContext(), "发送成功", Toast.LENGTH_LONG).show();
                        //成功后，打开填写验证码的信息
                        dismiss();
                        CSChangePasswordAuthCode csChangePasswordAuthCode = new CSChangePasswordAuthCode(mContext);
                        csChangePasswordAuthCode.show();
                    } else {
                        Toast.makeText(getContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // Non-JSON exceptions, including ones raised while showing the next dialog,
                    // are only printed, with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Fetches the per-game SDK config keyed by the game id in CSGameSDK.mGameParams, and reads
     * every value from its "data" object.
     */
    private void doAgreementSettingRequest() {
        Map<String, Object> mapAgreement = new HashMap<>();
        mapAgreement.put("game_id", CSGameSDK.mGameParams.getGameId());
        mapAgreement.put("postfix", "SdkInitDataConfig");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api.php?m=Sdk&c=Customapi&a=getDataByGid", mapAgreement, null, new CSMasterHttpCallBack() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.e("tag", "data:" + response);
                    JSONObject json = new JSONObject(response);
                    // getInt and getString throw on a missing key, which aborts everything after
                    // it. A missing logoff_open, for instance, leaves the three URLs assigned but
                    // reveals no rows.
                    int user_protocol_open = json.getJSONObject("data").getInt("user_protocol_open");
                    int privacy_protocol_open = json.getJSONObject("data").getInt("privacy_protocol_open");
                    int protect_protocol_open = json.getJSONObject("data").getInt("protect_protocol_open");

                    userUrl = json.getJSONObject("data").getString("user_protocol_url");
                    privateUrl = json.getJSONObject("data").getString("privacy_protocol_url");
                    adultUrl = json.getJSONObject("data").getString("protect_protocol_url");

                    int logoff_open = json.getJSONObject("data").getInt("logoff_open");


                    // Only the value 1 reveals a row. A 0 or any other value leaves the layout's
                    // visibility unchanged.
                    if (json.getJSONObject("data").getInt("user_protocol_open") == 1) {
                        rl_user_agreement.setVisibility(View.VISIBLE);
                    }
                    if (json.getJSONObject("data").getInt("privacy_protocol_open") == 1) {
                        rl_private_agreement.setVisibility(View.VISIBLE);
                    }
                    if (json.getJSONObject("data").getInt("protect_protocol_open") == 1) {
                        rl_adult_agreement.setVisibility(View.VISIBLE);
                    }
                    if (json.getJSONObject("data").getInt("logoff_open") == 1) {
                        rl_cancel_account.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException je) {
                    Log.e("tag", "json解析错误");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.e("tag", "请求取消");
            }
        });


    }
}
