/*
 * Gives floating-menu dialogs a content-sized window, since this calls the one-argument BaseDialog
 * constructor. Every dismiss() shows the float menu again through FloatMenuManager.
 */
package com.cs.csgamesdk.ui.base;

import android.content.Context;

import com.cs.csgamesdk.widget.FloatMenuManager;

/**
 * 悬浮菜单弹窗基类：同 BaseDialog（宽度按内容）；点悬浮按钮时按钮被隐藏，弹窗关闭后再显示悬浮按钮
 */
public abstract class BaseFloatDialog extends BaseDialog {

    public BaseFloatDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        FloatMenuManager.getInstance().showFloatMenu(getContext());
    }
}
