/*
 * Gives banner-style dialogs BaseDialog's setup and width, then places the window by the given
 * gravity. The gravity is set after super.onCreate, so it follows the hooks and the width change.
 */
package com.cs.csgamesdk.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 提示条基类：同 BaseDialog，窗口另按 gravity 放置（如 Gravity.TOP 为顶部横幅）
 */
public abstract class SuccessDialog extends BaseDialog implements View.OnClickListener {

    private int gravity;

    public SuccessDialog(Context context, float widthRatio, int gravity) {
        super(context, widthRatio);
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(gravity);
    }
}
