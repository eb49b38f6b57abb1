/*
 * Shows an agreement page in a dialog at 90% of screen width: processLogic sets the title from the
 * type and loads the given URL into an embedded WebView, and the back icon dismisses the dialog.
 * The URL and type are stored in the constructor and read only when the dialog is first shown.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;

/**
 * 协议页面：type 1 用户协议，2 隐私政策，3 未成年人保护协议
 */
public class CSUserAgreementDialog extends BaseDialog {
    private String mUrl;
    private int mType;
    private TextView tv_title;
    private ImageView iv_back_dialog;
    private WebView wv_agreement;

    public CSUserAgreementDialog(Context context, String url, int type) {
        super(context, 0.9f);
        mUrl = url;
        mType = type;
    }

    @Override
    protected void findViewById() {
        tv_title = (TextView) findViewById("tv_title");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
        wv_agreement = (WebView) findViewById("wv_agreement");
    }

    @Override
    protected void processLogic() {
        // Any type other than 1 or 2, such as 0 or 3, falls through to the minor-protection title.
        tv_title.setText(mType == 1 ? "用户协议" : mType == 2 ? "隐私政策" : "未成年人保护协议");
        wv_agreement.loadUrl(mUrl);
    }

    @Override
    protected void setListener() {
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_user_agreement");
    }
}
