package com.cs.csgamesdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 提示条基类：窗口按 gravity 放置（如 Gravity.TOP 为顶部横幅），宽度为屏幕宽度乘以 widthRatio；
 * onCreate 中依次调用 loadLayout、findViewById、setListener、processLogic
 */
public abstract class SuccessDialog extends Dialog implements View.OnClickListener {

    private float widthRatio;
    private int gravity;

    public SuccessDialog(Context context, float widthRatio, int gravity) {
        super(context);
        this.widthRatio = widthRatio;
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadLayout();
        findViewById();
        setListener();
        processLogic();
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(gravity);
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
}
