/*
 * Collects a name and ID number and submits them for real-name certification along one of two
 * server paths. When the trial-package flag is "true", a plain non-empty check comes first, then a
 * single ID-check request; its status 0 opens CSRegister with the entered values. Otherwise the
 * input is validated locally and checked against the anti-addiction endpoint. On success it is
 * uploaded with the returned pi, the ID and age are stored in preferences, and game limits are
 * applied. Both requests carry an MD5 sign from buildSign, most steps report an analytics event,
 * and forceOpen 1 makes the dialog ignore the back key.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CSAntiAddictionUtils;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSRealnameCertification extends BaseDialog {
    private Context mContext;
    private ImageView iv_close_dialog;
    private Button btn_realname_certification;
    private EditText et_realname_cer_name, et_realname_cer_identification;
    private TextView tvTip;
    /**
     * Set once by the constructor; 1 makes onBackPressed do nothing, any other value keeps the
     * default back behaviour.
     */
    private int forceOpen;
    /**
     * Written only by realnameCertification just before its signed request and read by buildSign,
     * so the sent time field and the signed time are the same value.
     */
    private String time;
    private String realNameTip = "   您好！根据国家政策要求，游戏用户需要进行实名制登记。由于您未填写实名信息或信息未通过国家系统审核，请您完成实名制认证。";
    private String text = "[健康系统] 根据国家政策要求，由于您是未成年人，将无法登录游戏。请合理安排时间，具体规则可详见官网公告。点击确定即可退出游戏。";

    public CSRealnameCertification(Context context, int force) {
        super(context, 0.9f);
        this.mContext = context;
        forceOpen = force;
    }

    @Override
    protected void findViewById() {
        btn_realname_certification = (Button) findViewById("btn_realname_certification");
        et_realname_cer_name = (EditText) findViewById("et_realname_cer_name");
        et_realname_cer_identification = (EditText) findViewById("et_realname_cer_identification");
        tvTip = (TextView) findViewById("tv_hint");
        // Html.fromHtml turns the font tags into red spans, so the warning phrases are highlighted
        // without fixed character offsets.
        Spanned spanned = Html.fromHtml("  您好！根据国家政策要求，游戏用户需要进行实名制登记。由于您<font color= #FF0000>未填写实名信息</font>或<font color= #FF0000>信息未通过国家系统审核，</font>请您<font color= #FF0000>完成实名制认证。</font>");
        tvTip.setText(spanned);
        iv_close_dialog = ((ImageView) findViewById("iv_close_dialog"));
        // The close icon is hidden here, so users cannot close the dialog through it.
        iv_close_dialog.setVisibility(View.GONE);
    }

    @Override
    protected void processLogic() {
        // Event 424 marks that the popup was shown, separately from event 425, which is reported
        // on each submit click.
        ReportCenterManager.getInstance().reportEvent(new EventItem(424, "rna_popup", 0, "", "过审包的实名验证请求页", true), null);
    }

    @Override
    protected void setListener() {
        btn_realname_certification.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The flag is compared with the string "true"; any other value, including null,
                // takes the validated anti-addiction path.
                if ("true".equals(CommonUtil.getTrialPackage(mContext))) {
                    if (TextUtils.isEmpty(et_realname_cer_name.getText().toString()) || TextUtils.isEmpty(et_realname_cer_identification.getText().toString())) {
                        Toast.makeText(mContext, "请完成实名验证填写!", Toast.LENGTH_LONG).show();
                    } else {
                        doRealNameCertification();
                    }
                } else {
                   realnameCertification();
                }
                // Event 425 is reported on every click on either path, after the request has
                // started or the input was rejected; the trial path reports 425 a second time
                // inside doRealNameCertification.
                ReportCenterManager.getInstance().reportEvent(new EventItem(425, "rna_click_auth", 0, "", "", true), null);
            }
        });

        iv_close_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
                // The visitor-mode dialog appears only when no id_card preference has been saved
                // by an earlier successful certification.
                if (TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(mContext, "id_card", ""))) {
                    CSVistorModeDialog csVistorModeDialog = new CSVistorModeDialog(mContext);
                    csVistorModeDialog.show();
                }
                ReportCenterManager.getInstance().reportEvent(new EventItem(159, "logout", 0, "", "", true), null);
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_real_name_certification");
    }

    private void realnameCertification() {
        final String name = et_realname_cer_name.getText().toString() ;
        final String identification = et_realname_cer_identification.getText().toString();
        // Both checks must pass before any request is sent; otherwise a toast asks for a correct
        // ID number or name.
        if (CommonUtil.checkName(mContext, name) && CommonUtil.isValiteId(identification)) {
            // Keeping the first 11 digits of a 13-digit millisecond value divides it by 100:
            // 1234567890123 becomes 12345678901.
            time = ("" + System.currentTimeMillis()).substring(0, 11);
            Map<String, Object> params = new HashMap<>();
            params.put("game_id", CSGameSDK.mGameParams.getGameId());
            params.put("id_card", et_realname_cer_identification.getText().toString());
            params.put("realname", et_realname_cer_name.getText().toString());
            params.put("username", SharedPreferenceUtil.getPreference(mContext, "user", ""));
            params.put("time", time);
            // buildSign has to run after time is assigned above, since time is part of the signed
            // string.
            params.put("sign", buildSign());
            params.put("token", SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""));
            params.put("device_imei", DevicesUtil.getIMEI(mContext));
            CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api.php?m=nppa&c=antiaddict&a=check", params, null, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status 1 means the ID passed; status 2 shows the server message and
                        // closes the dialog; any other status only shows the message.
                        if (jsonObject.optInt("status") == 1) {

                            // getInt throws when age is missing, and the outer catch then reports
                            // a failed result carrying the raw response.
                            int age = jsonObject.getInt("age");
                            Map<String, Object> params = new HashMap<>();
                            params.put("do", "userinfo_up");
                            params.put("name", name);
                            params.put("idCardNumber", identification);
                            params.put("return_json", "1");
                            // The pi value from the check response is forwarded unchanged;
                            // getString also throws if it is absent, ending in the outer catch.
                            params.put("pi", jsonObject.getString("pi"));
                            params.put("token", SharedPreferenceUtil.getPreference(mContext, "cs_jwt_token", ""));
                            params.put("device_imei", DevicesUtil.getPhoneImei(mContext));
                            CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/users/users_do.php", params, null, new CSMasterHttpCallBack() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        Response result = JSON.parseObject(response, Response.class);
                                        // The upload succeeds only when its status string is "1";
                                        // otherwise the server message is shown and the dialog
                                        // stays open for another try.
                                        if ("1".equals(result.getStatus())) {
                                            Map<String, Object> ext = new HashMap<>();
                                            ext.put("result", "success");
                                            ReportCenterManager.getInstance().reportEvent(new EventItem(426, "rna_result_popup", 0, "", "", true), ext);
                                            Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT).show();
                                            // The dialog is cancelled before the ID number and age
                                            // are saved; the saved id_card later stops the close
                                            // icon from opening the visitor-mode dialog.
                                            CSRealnameCertification.this.cancel();
                                            SharedPreferenceUtil.savePreference(mContext, "id_card", identification);
                                            SharedPreferenceUtil.savePreference(mContext, "anti_age", age);
                                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                            CSAntiAddictionUtils.setGameLimited(mContext);
                                        } else {
                                            ReportCenterManager.getInstance().reportEvent(new EventItem(426, "rna_result_popup", 1, "", result.getMsg(), true), null);
                                            CommonUtil.showMessage(mContext, result.getMsg());

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A response that JSON.parseObject cannot map lands here
                                        // and is reported with the raw text as its message.
                                        ReportCenterManager.getInstance().reportEvent(new EventItem(426, "rna_result_popup", 1, "", response, true), null);

                                    }
                                }

                                @Override
                                public void onCancel() {
                                    ReportCenterManager.getInstance().reportEvent(new EventItem(426, "rna_result_popup", 1, "", "实名认证网络异常", true), null);
                                }
                            });
                        } else {
                            if (jsonObject.optInt("status") == 2) {
                                CommonUtil.showMessage(mContext, jsonObject.optString("msg"));
                                dismiss();
                            } else {
                                CommonUtil.showMessage(mContext, jsonObject.optString("msg"));
                            }
                            ReportCenterManager.getInstance().reportEvent(new EventItem(426, "rna_result_popup", 1, "", response, true), null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ReportCenterManager.getInstance().reportEvent(new EventItem(426, "rna_result_popup", 1, "", response, true), null);
                    }
                }

                @Override
                public void onCancel() {
                    // onCancel on either request only reports a network-failure event; nothing is
                    // shown to the user and the dialog stays open.
                    ReportCenterManager.getInstance().reportEvent(new EventItem(426, "rna_result_popup", 1, "", "实名认证失败网络异常", true), null);
                }
            });
        } else {
            Toast.makeText(mContext, "请填写正确的身份证号码或姓名", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {  // 点击输入框以外的区域，隐藏键盘
        // Only ACTION_DOWN can hide the keyboard, and it still goes through normal dispatch
        // afterwards. Other actions go straight to the window and fall back to onTouchEvent when
        // the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // A touch strictly inside the field's window-coordinate bounds keeps the keyboard; a
            // touch on the edge or outside hides it.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // No focused view, or a focused view that is not an EditText, never hides the keyboard.
        return false;
    }

    /**
     * 实名认证
     */
    private void doRealNameCertification() {
        ReportCenterManager.getInstance().reportEvent(new EventItem(425, "rna_click_auth", 0, "", "过审包的实名验证请求", true), null);
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("id_card", et_realname_cer_identification.getText().toString());
        params.put("real_name", et_realname_cer_name.getText().toString());
        // This request sends no time field, yet buildSign still signs whatever time holds: a value
        // set by an earlier realnameCertification call, or null, which string concatenation turns
        // into "null".
        params.put("sign", buildSign());
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api/wap/sdk_idcard_check.php", params, "实名认证中。。。", new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "请求返回信息：" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Here status 0 means success, unlike the anti-addiction path where it is 1;
                    // the name and ID number are read again from the fields and handed to
                    // CSRegister after dismissing.
                    if (jsonObject.getInt("status") == 0) {
                        dismiss();
                        CSRegister register = new CSRegister(mContext, et_realname_cer_name.getText().toString(),
                                et_realname_cer_identification.getText().toString());
                        register.show();
                    } else {
                        Toast.makeText(mContext, "验证失败，请提交正确的信息！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private String buildSign() {
        String key = "YOUR_SIGN_KEY";
        // Example: game ID 7, ID number 123, name A and time 45 sign the string 7123A45# followed
        // by the key, since the parts are joined without separators.
        return MD5.getMD5(CSGameSDK.mGameParams.getGameId() + et_realname_cer_identification.getText().toString()
                + et_realname_cer_name.getText().toString() + time + "#" + key);
    }

    @Override
    public void onBackPressed() {
        // With forceOpen 1 the back key is swallowed, so only code that dismisses or cancels the
        // dialog closes it.
        if (this.forceOpen == 1) {

        } else {
            super.onBackPressed();
        }
    }
}
