/*
 * Wraps a plain Dialog that shows one line of text, pinned to the top of the screen at full width.
 * The constructor builds everything and sets the text once. After that, show and dimiss only
 * toggle visibility and can be called again.
 */
package com.yd.master.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * A note at the top of the screen that says what a system permission prompt is for, shown while
 * the prompt is up.
 */
public class CSMasterPermissionSyncDialog {
    private final Dialog dialog;

    public CSMasterPermissionSyncDialog(Activity activity, String text) {
        dialog = new Dialog(activity);
        // Requested before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "cs_master_permission_sync_dialog"));
        ((TextView) dialog.findViewById(ResourceUtil.getId(activity, "cs_master_sync_text"))).setText(text);
        Window window = dialog.getWindow();
        // Gravity TOP combined with MATCH_PARENT width gives a full-width band across the top,
        // while the height follows the text.
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    public void dimiss() {
        dialog.dismiss();
    }
}
