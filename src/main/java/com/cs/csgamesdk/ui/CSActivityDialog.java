/*
 * Shows a promotional image whose address and target link were stored earlier in preferences under
 * act_img and act_link_url. Tapping the image opens the link in the SDK's floating web view;
 * closing returns to the floating menu. Both preferences are read at the moment of use, so the
 * latest saved values apply.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.BitmapUtil;
import com.cs.csgamesdk.util.DialogShowUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * 活动弹窗：显示进入游戏时保存的活动图片(act_img)，点击图片打开活动链接(act_link_url)，关闭后显示悬浮窗菜单
 */
public class CSActivityDialog extends BaseFloatDialog {
    private Context mContext;
    private ImageView iv_activity_img;
    private ImageView iv_close_dialog;

    public CSActivityDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        iv_activity_img = (ImageView) findViewById("iv_activity_img");
        iv_close_dialog = (ImageView) findViewById("iv_close_dialog");
    }

    @Override
    protected void processLogic() {
        String img = (String) SharedPreferenceUtil.getPreference(mContext, "act_img", "");
        // With no stored image the view keeps its layout default instead of loading an empty
        // address.
        if (!TextUtils.isEmpty(img)) {
            BitmapUtil.setNetworkBitmap(img, iv_activity_img);
        }
    }

    @Override
    protected void setListener() {
        iv_activity_img.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String url = (String) SharedPreferenceUtil.getPreference(mContext, "act_link_url", "");
                // An empty link makes the tap do nothing and leaves the dialog open.
                if (!TextUtils.isEmpty(url)) {
                    dismiss();
                    new CSFloatWebview(mContext, url, 7, false).show();
                }
            }
        });
        iv_close_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // The floating menu is restored only on the close path; the image path leads to
                // the web view instead.
                DialogShowUtils.showFloatView(mContext);
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_activity_dialog");
    }
}
