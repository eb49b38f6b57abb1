/*
 * Checks the code sent to the bound phone by posting do=cellphone step 4 to getpass.php. On status
 * "0" it replaces itself with CSSetNewPassword for the username in the user preference; otherwise
 * it shows the server message and stays open. Back returns to CSUserSetting rather than only
 * closing.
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
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：填写发送到绑定手机的验证码（getpass 第4步），通过后设置新密码
 */
public class CSChangePasswordAuthCode extends BaseFloatDialog {
    private Context mContext;
    private EditText cs_edit_auth_code;
    private Button btn_change_password_next;
    private ImageView iv_back_dialog;

    public CSChangePasswordAuthCode(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        cs_edit_auth_code = (EditText) findViewById("cs_edit_auth_code");
        btn_change_password_next = (Button) findViewById("btn_change_password_next");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_change_password_next.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String authCode = cs_edit_auth_code.getText().toString();
                // The local format check runs first, so no request is made for an invalid code.
                if (CommonUtil.checkAuthCode(mContext, authCode)) {
                    checkAuthCode(authCode);
                }
            }
        });
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                new CSUserSetting(mContext).show();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_change_password_auth_code");
    }

    private void checkAuthCode(String authCode) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("do", "cellphone");
        map.put("step", "4");
        // Only the captcha identifies the step; no phone number or username is posted.
        map.put("captcha", authCode);
        map.put("return_json", "1");
        // Sent as an empty string on every request.
        map.put("referer_param", "");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", map, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    Response resp = JSON.parseObject(response, Response.class);
                    if ("0".equals(resp.getStatus())) {
                        // Dismissing before showing the next dialog keeps the two from being
                        // stacked.
                        dismiss();
                        // The username is read at success time from the user preference; an empty
                        // string is passed when none is stored.
                        new CSSetNewPassword(mContext, (String) SharedPreferenceUtil.getPreference(mContext, "user", "")).show();
                    } else {
                        CommonUtil.showMessage(mContext, resp.getMsg());
                    }
                } catch (Exception e) {
                    // Malformed replies are only printed and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
