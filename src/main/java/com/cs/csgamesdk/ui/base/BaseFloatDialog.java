package com.cs.csgamesdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

/**
 * 悬浮菜单弹窗基类：onCreate 中依次调用 loadLayout、findViewById、setListener、processLogic；
 * 点悬浮按钮时按钮被隐藏，弹窗关闭后再显示悬浮按钮
 */
public abstract class BaseFloatDialog extends Dialog {

    public BaseFloatDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadLayout();
        findViewById();
        setListener();
        processLogic();
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    public void setContentView(String layoutName) {
        setContentView(ResourceUtil.getLayoutId(getContext(), layoutName));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(String idName) {
        return (T) findViewById(ResourceUtil.getId(getContext(), idName));
    }

    /**
     * 显示登录时保存的用户头像（cs_user_icon）
     */
    protected void setHeadPortrait(ImageView imageView) {
        BaseDialog.setHeadPortrait(getContext(), imageView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        FloatMenuManager.getInstance().showFloatMenu(getContext());
    }
}
