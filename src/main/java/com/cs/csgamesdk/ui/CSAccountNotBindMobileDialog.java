/*
 * Tells the user the account has no bound phone and offers two ways on: contact customer service
 * or go back to the forgot-password dialog. The base class's hooks load the layout by name, look
 * views up by id string, fill the tip text and wire the two clicks.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;

/**
 * 找回密码：账号未绑定手机，无法通过手机找回，可联系客服
 */
public class CSAccountNotBindMobileDialog extends BaseDialog {
    private Context mContext;
    private String mUsername;
    private String mMsg;
    private TextView tv_not_bind_tip;
    private Button btn_contact_service;
    private ImageView iv_back_dialog;

    public CSAccountNotBindMobileDialog(Context context, String username, String msg) {
        super(context, 0.9f);
        mContext = context;
        mUsername = username;
        mMsg = msg;
    }

    @Override
    protected void findViewById() {
        tv_not_bind_tip = (TextView) findViewById("tv_not_bind_tip");
        btn_contact_service = (Button) findViewById("btn_contact_service");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
    }

    @Override
    protected void processLogic() {
        // The account name always leads; the server message follows when present, otherwise a
        // default tip, e.g. msg null gives "账号：name" and then the default sentence on a new line.
        tv_not_bind_tip.setText("账号：" + mUsername + "\n"
                + (TextUtils.isEmpty(mMsg) ? "该账号未绑定手机，无法通过手机找回密码，请联系客服" : mMsg));
    }

    @Override
    protected void setListener() {
        btn_contact_service.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each exit dismisses this dialog before showing the next, so only one dialog of
                // the flow is on screen.
                dismiss();
                new CSContactServiceDialog(mContext).show();
            }
        });
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // Reopens the forgot-password dialog with the same username that was passed in.
                new CSForgetPassword(mContext, mUsername).show();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_account_not_bind_mobile");
    }
}
