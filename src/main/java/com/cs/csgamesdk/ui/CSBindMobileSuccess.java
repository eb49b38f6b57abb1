/*
 * Confirmation dialog shown after a phone binding succeeds; it carries no data and its single
 * button only dismisses it.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;

/**
 * 手机绑定成功提示
 */
public class CSBindMobileSuccess extends BaseFloatDialog {
    private Button btn_confirm;

    public CSBindMobileSuccess(Context context) {
        super(context);
    }

    @Override
    protected void findViewById() {
        btn_confirm = (Button) findViewById("btn_confirm");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_confirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // No follow-up dialog is opened, so dismissing returns to whatever lies beneath.
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_bind_mobile_success");
    }
}
