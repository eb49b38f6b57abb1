/*
 * Shows a static register-success layout at 90% of screen width. Every hook except loadLayout is
 * empty, so the dialog has no control of its own that closes it.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;

import com.cs.csgamesdk.ui.base.BaseDialog;

/**
 * 注册成功提示，调用方1秒后关闭并自动登录
 */
public class CSRegisterSuccessDialog extends BaseDialog {

    public CSRegisterSuccessDialog(Context context) {
        super(context, 0.9f);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_register_success");
    }
}
