/*
 * Shows an explanation dialog ahead of runtime permission requests, with agree and refuse buttons
 * that ResourceUtil finds by resource name. onCreate builds the view and wires both buttons
 * through choice. A click saves the answer as an int, closes the dialog and only then tells the
 * callback, so code in the callback already sees the saved choice.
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
 * Explains why the game asks for permissions before the system asks. The user's choice is saved as
 * cs_argree_apple_permission (userAgreeApplyPermission or userRefuseApplyPermission; nothing saved
 * reads as userFirstTimesOpen) and handed to the callback.
 */
public class CSMasterPermissionInstructions extends Dialog {
    /**
     * Nothing in this class ever saves this value; it is only what a reader gets back when nothing
     * was saved.
     */
    public static final int userFirstTimesOpen = 0;
    public static final int userAgreeApplyPermission = 1;
    public static final int userRefuseApplyPermission = 2;
    private final ApplyPermissionCallBack callBack;

    public interface ApplyPermissionCallBack {
        void applyCallBack(boolean result);
    }

    public CSMasterPermissionInstructions(Context context, ApplyPermissionCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because a window feature cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(getContext(), "cs_master_permission_instructions"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        choice("cs_master_permission_agree", true);
        choice("cs_master_permission_refuse", false);
    }

    /**
     * agree is final so that the anonymous listener can capture it; each button gets its own
     * listener with its own value.
     */
    private void choice(String viewName, final boolean agree) {
        findViewById(ResourceUtil.getId(getContext(), viewName)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save happens before the callback runs, so a callback that rereads
                // cs_argree_apple_permission gets 1 after agree and 2 after refuse.
                SharedPreferenceUtil.savePreference(getContext(), "cs_argree_apple_permission",
                        agree ? userAgreeApplyPermission : userRefuseApplyPermission);
                dismiss();
                callBack.applyCallBack(agree);
            }
        });
    }
}
