/*
 * Shows where the recovery code was sent, lets the player resend it on a 60-second timer, and
 * checks the typed code with the server. A resend posts step 3 to /h5/getpass.php and restarts the
 * timer only on status 1. Submitting posts step 4 with the captcha, and a "0" status replaces this
 * dialog with CSSetNewPassword for the same username. The back arrow reopens CSForgetPassword with
 * the username filled in, and the close icon closes the dialog without opening another.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CSLoginResultController;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CSForgetPasswordAuthCode extends BaseDialog {

    private Button btn_get_auth_code;
    private Button btn_mobile_login_step2;
    private TextView cs_tv_phone;
    private EditText edit_auth_code;
    private ImageView iv_close_dialog;
    private ImageView ivBackDialog;
    private Context mContext;
    private String mPhone;
    /**
     * Created once and kept in this field so that processLogic and the resend callback start the
     * same timer.
     */
    private AuthCodeTimer timer;
    /**
     * Passed through unchanged to CSSetNewPassword on success and back to CSForgetPassword on the
     * back arrow.
     */
    private String mUsername;

    public CSForgetPasswordAuthCode(Context context, String username, String phone) {
        super(context, 0.9f);
        mContext = context;
        mPhone = phone;
        mUsername = username;
    }

    @Override
    protected void findViewById() {
        cs_tv_phone = (TextView) findViewById("cs_tv_phone");
        ivBackDialog = (ImageView) findViewById("iv_back_dialog");
        iv_close_dialog = (ImageView) findViewById("iv_close_dialog");
        btn_get_auth_code = (Button) findViewById("cs_btn_get_auth_code");
        btn_mobile_login_step2 = (Button) findViewById("btn_mobile_login_step2");
        edit_auth_code = (EditText) findViewById("cs_edit_auth_code");
    }

    @Override
    protected void processLogic() {
        // The number here comes from the previous dialog's step-2 reply.
        cs_tv_phone.setText(mPhone);
        // The null check reuses the existing timer if processLogic runs again, instead of creating
        // a second timer bound to the same button.
        if (timer == null) {
            // Total 1000 * 60 = 60000 ms with a 1000 ms interval, so 60 ticks bound to the resend
            // button.
            timer = new AuthCodeTimer(1000 * 60, 1000, btn_get_auth_code);
        }
        // Started as soon as the dialog loads, because the previous dialog's step-3 request has
        // just sent the first code.
        timer.start();
    }

    @Override
    protected void setListener() {
        ivBackDialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backForgetPassword();
            }
        });
        iv_close_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Goes through BaseDialog's closeDialog and, unlike the back arrow, opens no other
                // recovery screen.
                CSForgetPasswordAuthCode.super.closeDialog();
            }
        });

        btn_get_auth_code.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("do", "cellphone");
                map.put("step", "3");
                map.put("return_json", "1");
                CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", map, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            // Here success is the integer 1, as in CSForgetPassword's step 3,
                            // while step 4 below treats the string "0" as success.
                            if (status == 1) {
                                CommonUtil.showMessage(mContext, "短信验证码已发送到您的手机");

                                // The countdown restarts only after a confirmed send; a failed
                                // send leaves the timer as it was.
                                timer.start();
                            } else {
                                Toast.makeText(getContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "发送失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        btn_mobile_login_step2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String authCode = edit_auth_code.getText().toString();
                // CommonUtil.checkAuthCode screens the input locally, and only codes that pass it
                // reach the step-4 request.
                if (CommonUtil.checkAuthCode(mContext, authCode)) {
                    checkAuthCode(authCode);
                }
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_forget_password_auth_code_test");
    }

    /**
     * Posts step 4 with the typed captcha and an empty referer_param. On a "0" status this dialog
     * closes and the new-password dialog opens. Any other status shows the server's msg and keeps
     * this dialog open so the code can be re-entered.
     */
    private void checkAuthCode(String authCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", "cellphone");
        map.put("step", "4");
        map.put("captcha", authCode);
        map.put("return_json", "1");
        map.put("referer_param", "");

        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    //将json字符串转换为实体类
                    Response resp = JSON.parseObject(response, Response.class);
                    // A null status throws here; the catch shows a network error.
                    if (resp.getStatus().equals("0")) {
                        dismiss();
                        CSSetNewPassword dialog = new CSSetNewPassword(mContext, mUsername);
                        dialog.show();
                    } else {
                        CommonUtil.showMessage(mContext, resp.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.showMessage(mContext, "网络出错请稍后重试");
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The new CSForgetPassword prefills its field from mUsername, so the player returns to the
     * username step without retyping.
     */
    private void backForgetPassword() {
        dismiss();
        CSForgetPassword dialog = new CSForgetPassword(mContext, mUsername);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // As in CSForgetPassword, the back key reports a login failure once per press and
                // then lets super run the default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    CSLoginResultController.loginFailureCallBack();
                }
            }
            break;
            case KeyEvent.KEYCODE_SEARCH: {
            }
            break;
        }

        return super.onKeyDown(keyCode, event);
    }

}
