/*
 * Gives popup windows the same name-based lookup and setup hooks as BaseDialog, but the hooks run
 * inside this constructor. Subclass fields are not yet assigned at that point, so the hooks can
 * rely only on mContext. loadViewLayout must call setContentView(String) before
 * findViewById(String) reads getContentView().
 */
package com.cs.csgamesdk.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 弹出框基类：构造时加载布局并依次调用 loadViewLayout、findViewById、setListener、processLogic，
 * 宽度为给定宽度，点外部关闭
 */
public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {

    protected Context mContext;

    public BasePopupWindow(Context context, int width) {
        super(context);
        mContext = context;
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    public void setContentView(String layoutName) {
        // Inflated with no parent, so the layout root's own size attributes are dropped; the
        // constructor's width and a WRAP_CONTENT height apply instead.
        setContentView(LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, layoutName), null));
    }

    public View findViewById(String idName) {
        return getContentView().findViewById(ResourceUtil.getId(mContext, idName));
    }
}
