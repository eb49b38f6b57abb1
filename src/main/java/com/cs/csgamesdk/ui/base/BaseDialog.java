/*
 * Gives dialogs name-based layout and view lookup and a setup sequence run from onCreate. Android
 * calls onCreate on the first show(), so fields stored by a subclass constructor are ready when
 * the hooks run. A positive widthRatio then resizes the window; 0, the one-argument default,
 * leaves its own size.
 */
package com.cs.csgamesdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.cs.csgamesdk.util.BitmapUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * 弹窗基类：布局和控件按名称查找；onCreate 中依次调用 loadLayout、findViewById、setListener、processLogic，
 * 窗口宽度为屏幕宽度乘以 widthRatio（未给出时按内容）
 */
public abstract class BaseDialog extends Dialog {

    private float widthRatio;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, float widthRatio) {
        super(context);
        this.widthRatio = widthRatio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadLayout adds content to the window; Android rejects a feature
        // request made after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadLayout();
        findViewById();
        setListener();
        processLogic();
        if (widthRatio > 0) {
            // For example, a 1080-pixel-wide screen with a ratio of 0.9 gives a 972-pixel window;
            // the int cast drops any fraction.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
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
        // The cast is unchecked, so binding a view to the wrong type fails with a
        // ClassCastException at the caller's assignment.
        return (T) findViewById(ResourceUtil.getId(getContext(), idName));
    }

    /**
     * 关闭图标：关闭弹窗
     */
    protected void closeDialog() {
        dismiss();
    }

    /**
     * 显示登录时保存的用户头像（cs_user_icon）
     */
    protected void setHeadPortrait(ImageView imageView) {
        String url = (String) SharedPreferenceUtil.getPreference(getContext(), "cs_user_icon", "");
        // Skips a null view, an empty URL and the literal text "null".
        if (imageView != null && !TextUtils.isEmpty(url) && !"null".equals(url)) {
            BitmapUtil.setNetworkBitmap(url, imageView);
        }
    }
}
