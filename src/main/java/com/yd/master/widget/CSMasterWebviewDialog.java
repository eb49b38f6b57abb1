/*
 * Shows a full-screen dialog holding a WebView, which loads the constructor's URL when onCreate
 * runs, plus a close button that dismisses the dialog. Each dialog shows only that one URL, so a
 * different page needs a new dialog.
 */
package com.yd.master.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * Shows a web page (an agreement, the web pay page) full screen, with a close button.
 */
public class CSMasterWebviewDialog extends Dialog {
    private final String url;

    public CSMasterWebviewDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(getContext(), "cs_master_webview_dialog"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebView webView = findViewById(ResourceUtil.getId(getContext(), "cs_master_webview"));
        // JavaScript is off by default in a WebView, so pages that depend on scripts would not
        // work without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps links the page follows inside this WebView instead
        // of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(ResourceUtil.getId(getContext(), "cs_master_webview_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
