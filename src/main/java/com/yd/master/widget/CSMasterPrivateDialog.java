/*
 * Shows the privacy agreement dialog. Three text views each open a CSMasterWebviewDialog on a URL
 * that is read from shared preferences when clicked, and the agree button calls the callback. The
 * dialog never dismisses itself: close() on the callback is the only way out, so the callback has
 * to dismiss it.
 */
package com.yd.master.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ResourceUtil;

/**
 * The privacy agreement: links to the privacy policy, the user agreement and the children's
 * protection rules (saved as ysxy, yhxy, etxy), each opened in a web view, and an agree button.
 * It cannot be dismissed any other way.
 */
public class CSMasterPrivateDialog extends Dialog {
    private final DialogCloseCallBack callBack;

    public interface DialogCloseCallBack {
        void close();
    }

    public CSMasterPrivateDialog(Context context, DialogCloseCallBack callBack) {
        super(context);
        this.callBack = callBack;
        // Without this, the back button or a touch outside would close the dialog without close()
        // ever being called.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(getContext(), "cs_master_private_dialog"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        link("cs_master_privacy", "ysxy");
        link("cs_master_user_protocol", "yhxy");
        link("cs_master_protect_protocol", "etxy");
        // Only close() is called here, and the dialog stays visible until the callback dismisses
        // it.
        findViewById(ResourceUtil.getId(getContext(), "cs_master_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.close();
            }
        });
    }

    private void link(String viewName, final String urlKey) {
        findViewById(ResourceUtil.getId(getContext(), viewName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read on every click, so a value saved after the dialog opened is
                // used. With no value saved, an empty URL is loaded.
                new CSMasterWebviewDialog(getContext(), (String) SharedPreferenceUtil.getPreference(getContext(), urlKey, "")).show();
            }
        });
    }
}
