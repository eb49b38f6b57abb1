/*
 * Shows a hint dialog in the login flow with two exits: the contact button swaps it for a new
 * CSContactServiceDialog, and the back icon swaps it for a new CSLogin dialog. Each exit dismisses
 * this dialog before showing the next, so only one of them is on screen at a time. Every tap
 * builds a new instance rather than reusing an earlier one.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;

/**
 * 登录界面的客服提示：可进入联系客服，返回则回到账号登录
 */
public class CSCustomServiceHint extends BaseDialog {
    private Context mContext;
    private Button btn_contact_service;
    private ImageView iv_back_dialog;

    public CSCustomServiceHint(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        btn_contact_service = (Button) findViewById("btn_contact_service");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_contact_service.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                new CSContactServiceDialog(mContext).show();
            }
        });
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                new CSLogin(mContext).show();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_custom_service_hint");
    }
}
