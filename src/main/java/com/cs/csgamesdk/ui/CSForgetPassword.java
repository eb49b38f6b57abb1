/*
 * Drives the first step of password recovery: the player enters or confirms a username, and the
 * server is asked whether that account has a bound phone. The hook methods from BaseDialog inflate
 * the layout, look up views by id name, prefill the username and wire the buttons. The main button
 * posts step 2 to /h5/getpass.php, and the reply decides what opens next. A found phone opens
 * CSFindPasswordDialog, or, in fast-find mode, sends step 3 right away and opens
 * CSForgetPasswordAuthCode. Any other status opens CSAccountNotBindMobileDialog. The isFastFind
 * field is shared between the fast-find link and the main button's reply handler.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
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
import com.cs.csgamesdk.http.response.BindPhoneNumberResponse;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CSLoginResultController;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.L;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each next screen is a new dialog created with the same Context, and this dialog dismisses itself
 * before showing it.
 */
public class CSForgetPassword extends BaseDialog {
    private ImageView iv_close_dialog, ivBackDialog;
    private EditText et_login_username;
    private Button btn_login_login;
    private TextView cs_txt_fast_find;
    private Context mContext;
    private String mUsername;
    /**
     * Set only by the fast-find link; the step-2 reply reads it to choose between the full flow
     * and sending the code at once.
     */
    private boolean isFastFind;

    public CSForgetPassword(Context context, String username) {
        super(context, 0.9f);
        mContext = context;
        mUsername = username;
    }

    @Override
    protected void findViewById() {
        ivBackDialog = (ImageView) findViewById("iv_back_dialog");
        et_login_username = (EditText) findViewById("et_login_username");
        btn_login_login = (Button) findViewById("btn_login_login");
        cs_txt_fast_find = (TextView) findViewById("cs_txt_fast_find");
    }

    @Override
    protected void processLogic() {
        // Only a non-empty username is copied in, so a null or "" argument leaves the field as the
        // layout defines it; backForgetPassword in the auth-code dialog uses this to refill the
        // name.
        if (!TextUtils.isEmpty(mUsername)) {
            et_login_username.setText(mUsername);
        }
    }

    @Override
    protected void setListener() {
        ivBackDialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                backLogin();
            }
        });

        //快速找回：验证码直接发送到绑定的手机
        cs_txt_fast_find.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The flag must be set before performClick, because the button's reply handler
                // reads it later when the step-2 response arrives.
                isFastFind = true;
                // Reuses the main button's username check and step-2 request instead of
                // duplicating them.
                btn_login_login.performClick();
            }
        });

        btn_login_login.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Names that fail CommonUtil.isUserNameCorrect never reach the server; the user
                // only sees the 6–20 character hint.
                if (CommonUtil.isUserNameCorrect(et_login_username.getText().toString())) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("do", "cellphone");
                    map.put("step", "2");
                    map.put("username", et_login_username.getText().toString());
                    map.put("return_json", "1");
                    map.put("no_code", "1");

                    // The request is asynchronous, so the dialog stays on screen until the reply
                    // handler dismisses it or shows an error.
                    CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", map, null, new CSMasterHttpCallBack() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                //将json字符串转换为实体类
                                BindPhoneNumberResponse resp = JSON.parseObject(response, BindPhoneNumberResponse.class);
                                String code = resp.getStatus();
                                L.e("code", code);
                                // Success here is the string "0", while step 3 reports success as
                                // the integer 1. A null status throws; the outer catch shows a
                                // network error and this dialog stays open.
                                if (resp.getStatus().equals("0")) {
                                    // The bound phone from the step-2 reply is passed on so the
                                    // next dialog can show it.
                                    String phone = resp.getPhone();
                                    if (isFastFind) {
                                        // Returns before dismiss, because sendValidateCodeToPhone
                                        // dismisses this dialog itself, and only on success; on
                                        // failure this dialog stays open.
                                        sendValidateCodeToPhone(phone);
                                        return;
                                    }
                                    dismiss();
                                    CSFindPasswordDialog dialog = new CSFindPasswordDialog(mContext, phone, et_login_username.getText().toString());
                                    dialog.show();
                                } else {
                                    // msg stays null if the body has no "msg" key or is not a JSON
                                    // object, and the not-bound dialog then receives null.
                                    String msg = null;
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        msg = object.getString("msg");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Every non-"0" status is routed to the not-bound-mobile
                                    // dialog, whatever the server's reason was.
                                    dismiss();
                                    CSAccountNotBindMobileDialog dialog = new CSAccountNotBindMobileDialog(mContext, et_login_username.getText().toString(), msg);
                                    dialog.show();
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
                } else {
                    CommonUtil.showMessage(mContext, "用户名6-20位字母 数字 下划线");
                }
            }
        });


    }

    //加载上面设置好的xml布局
    @Override
    protected void loadLayout() {
        setContentView("cs_new_forget_password");
    }

    /**
     * Sends step 3 without a username; the request carries only do, step and return_json. getInt
     * accepts a numeric string such as "1", but a missing or non-numeric status throws into the
     * catch, which shows the same failure toast. Only status 1 dismisses this dialog and opens the
     * code-entry dialog with the username and phone. Any other result keeps this dialog open.
     */
    private void sendValidateCodeToPhone(final String phone) {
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
                    if (status == 1) {
                        Toast.makeText(getContext(), "发送成功", Toast.LENGTH_LONG).show();
                        dismiss();
                        CSForgetPasswordAuthCode forgetPasswordAuthCode = new CSForgetPasswordAuthCode(mContext, et_login_username.getText().toString(), phone);
                        forgetPasswordAuthCode.show();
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

    /**
     * Replaces this dialog with a fresh CSLogin instead of returning to an earlier instance.
     */
    private void backLogin() {
        dismiss();
        CSLogin cs_loginDialog = new CSLogin(mContext);
        cs_loginDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the key-down half of a back press reports a login failure, so one press
                // triggers one callback. The event still goes to super, so the default back
                // handling runs afterwards.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    CSLoginResultController.loginFailureCallBack();
                }
            }
            break;
            // The search key gets no special handling here and falls through to super like any
            // other key.
            case KeyEvent.KEYCODE_SEARCH: {
            }
            break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
