/*
 * Keeps at most one floating button on screen. showFloatMenu builds a CSFloatView only when none
 * is held. hideFloatMenu tells that view to hide and drops it, so the next show builds a new view
 * with the context given at that time.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;

import com.cs.csgamesdk.widget.floatview.CSFloatView;

/**
 * 悬浮按钮管理：同一时间只显示一个 CSFloatView
 */
public class FloatMenuManager {
    private static FloatMenuManager mInstance;
    /**
     * Null while no button is shown. A second show before a hide keeps the first view and ignores
     * the new context.
     */
    private CSFloatView floatView;

    public static synchronized FloatMenuManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatMenuManager();
        }
        return mInstance;
    }

    /**
     * 显示悬浮按钮（CSFloatView 创建时加到窗口上），已显示时不再创建
     */
    public void showFloatMenu(Context context) {
        if (floatView == null) {
            floatView = new CSFloatView(context);
        }
    }

    public void hideFloatMenu() {
        if (floatView != null) {
            floatView.hideFloatView();
            floatView = null;
        }
    }
}
