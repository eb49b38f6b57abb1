/*
 * Lets the user enter a new password for the current account. The input is checked locally with
 * CommonUtil.isPasswordCorrect, then posted as do=change_password with the same value in password
 * and password2; the account is not named in the request. On status "0" the stored cslogin entry
 * for the user preference is updated to the new password and the dialog closes.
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
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：绑定手机后（from 为 fromBindMobile）为当前账号设置新密码
 */
public class CSChangePassword extends BaseFloatDialog {
    private Context mContext;
    private EditText et_new_password;
    private Button btn_change_password;
    private ImageView iv_back_dialog;

    public CSChangePassword(Context context, String from) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        et_new_password = (EditText) findViewById("et_new_password");
        btn_change_password = (Button) findViewById("btn_change_password");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_change_password.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String password = et_new_password.getText().toString();
                // Only passing passwords reach the network; the failure hint states the rule, 6 to
                // 20 letters, digits or special characters.
                if (CommonUtil.isPasswordCorrect(password)) {
                    changePassword(password);
                } else {
                    CommonUtil.showMessage(mContext, "密码6-20位字母 数字 特殊字符");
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
        setContentView("cs_change_password");
    }

    /**
     * password is final because the callback uses it to update the saved account after success.
     */
    private void changePassword(final String password) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("do", "change_password");
        params.put("password", password);
        // The same value fills both fields, as this dialog has only one input.
        params.put("password2", password);
        params.put("return_json", "1");
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.MODIFY_PASSWORD, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    Response data = JSON.parseObject(response, Response.class);
                    if ("0".equals(data.getStatus())) {
                        // The local update waits for server success, so a rejected change leaves
                        // the saved password as it was.
                        CommonUtil.updateLoginAccount((String) SharedPreferenceUtil.getPreference(mContext, "user", ""), password, "cslogin");
                        CommonUtil.showMessage(mContext, "修改密码成功！");
                        dismiss();
                    } else {
                        // Failure keeps the dialog open with the input intact so the user can edit
                        // and retry.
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
