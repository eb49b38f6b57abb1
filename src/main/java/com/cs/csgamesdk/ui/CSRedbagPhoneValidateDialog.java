/*
 * Tells the user a phone must be verified before a red packet can be claimed. The confirm button
 * dismisses this dialog and opens CSBindMobile with "bindMobile" and an empty string; the close
 * icon only dismisses. This extends BaseDialog at 90% of screen width, so closing it does nothing
 * to the float menu.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;

/**
 * 红包：领取前需验证并绑定手机，去验证打开绑定手机
 */
public class CSRedbagPhoneValidateDialog extends BaseDialog {
    private Context mContext;
    private Button btn_confirm;
    private ImageView iv_close_dialog;

    public CSRedbagPhoneValidateDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        btn_confirm = (Button) findViewById("btn_confirm");
        iv_close_dialog = (ImageView) findViewById("iv_close_dialog");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_confirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // Dismissed first, so the binding dialog is the only one left on screen.
                new CSBindMobile(mContext, "bindMobile", "").show();
            }
        });
        iv_close_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_redbag_phone_validate");
    }
}
