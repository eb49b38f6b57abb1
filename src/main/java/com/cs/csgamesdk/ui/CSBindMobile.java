/*
 * Binds a phone number to the current account in two steps. The code button validates the number
 * and posts bind_cellphone step 1, starting a 60-second countdown on that button only when the
 * server reports success. The bind button validates number and code locally and hands them, with
 * the gift id, the flag and this dialog, to BindMobileBusiness.checkAuthCode. mFlag and mGiftId
 * are stored only to be forwarded there.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.BindMobileBusiness;
import com.cs.csgamesdk.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机：获取验证码（bind_cellphone 第1步），立即绑定交给 BindMobileBusiness.checkAuthCode（第2步），
 * 按 flag（bindMobile / changePassword / mobileGift）继续
 */
public class CSBindMobile extends BaseFloatDialog {
    private Context mContext;
    /**
     * Forwarded unchanged; per the class comment one of bindMobile, changePassword or mobileGift.
     */
    private String mFlag;
    private String mGiftId;
    private EditText et_login_phone, et_validatecode;
    private Button cs_btn_get_auth_code, btn_bind_mobile;
    private ImageView iv_back_dialog;
    private AuthCodeTimer timer;

    public CSBindMobile(Context context, String flag, String giftId) {
        super(context);
        mContext = context;
        mFlag = flag;
        mGiftId = giftId;
    }

    @Override
    protected void findViewById() {
        et_login_phone = (EditText) findViewById("et_login_phone");
        et_validatecode = (EditText) findViewById("et_validatecode");
        cs_btn_get_auth_code = (Button) findViewById("cs_btn_get_auth_code");
        btn_bind_mobile = (Button) findViewById("btn_bind_mobile");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
    }

    @Override
    protected void processLogic() {
        // The null check keeps a single timer per dialog even if processLogic runs again.
        if (timer == null) {
            // 60000 ms in total with 1000 ms ticks, i.e. 60 one-second steps shown on the code
            // button.
            timer = new AuthCodeTimer(60000L, 1000L, cs_btn_get_auth_code);
        }
    }

    @Override
    protected void setListener() {
        cs_btn_get_auth_code.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The request is sent only when the typed number passes checkPhone.
                if (CommonUtil.checkPhone(mContext, et_login_phone.getText().toString())) {
                    sendAuthCode(et_login_phone.getText().toString());
                }
            }
        });
        btn_bind_mobile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String mobile = et_login_phone.getText().toString();
                String authCode = et_validatecode.getText().toString();
                // Both local checks must pass; && skips the code check when the phone is already
                // invalid.
                if (CommonUtil.checkPhone(mContext, mobile) && CommonUtil.checkAuthCode(mContext, authCode)) {
                    BindMobileBusiness.checkAuthCode(mContext, authCode, mobile, mGiftId, mFlag, CSBindMobile.this);
                }
            }
        });
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_bind_mobile");
    }

    private void sendAuthCode(String mobile) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "bind_cellphone");
        params.put("step", "1");
        params.put("cellphone", mobile);
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.BIND_PHONE, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is parsed as JSON into the shared Response shape.
                    Response data = JSON.parseObject(response, Response.class);
                    // Success is the string "0"; any other status, including a missing one, shows
                    // the server's msg without starting the timer, so the button stays usable.
                    if ("0".equals(data.getStatus())) {
                        CommonUtil.showMessage(mContext, "短信验证码已发送到您的手机");
                        timer.start();
                    } else {
                        CommonUtil.showMessage(mContext, data.getMsg());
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
}
