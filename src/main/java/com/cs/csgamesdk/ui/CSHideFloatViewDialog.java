/*
 * Asks the user to confirm hiding the float menu and offers a no-prompt checkbox. Confirm stores
 * show_float_view_prompt as false if the box is checked, dismisses, then tells FloatMenuManager to
 * hide the menu. Cancel only dismisses and changes neither the menu nor the preference.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;

/**
 * 隐藏悬浮窗说明：确定后隐藏悬浮窗；勾选"不再提示"后以后直接隐藏
 */
public class CSHideFloatViewDialog extends BaseDialog {
    private Context mContext;
    private CheckBox cb_no_prompt;
    private Button btn_confirm;
    private Button btn_cancel;

    public CSHideFloatViewDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        cb_no_prompt = (CheckBox) findViewById("cb_no_prompt");
        btn_confirm = (Button) findViewById("btn_confirm");
        btn_cancel = (Button) findViewById("btn_cancel");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_confirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The preference is written only when the box is checked; leaving it unchecked
                // never sets it back to true, so an earlier opt-out stays.
                if (cb_no_prompt.isChecked()) {
                    SharedPreferenceUtil.savePreference(mContext, "show_float_view_prompt", false);
                }
                dismiss();
                // Hiding comes after dismiss. This class extends BaseDialog, not BaseFloatDialog,
                // so its dismiss does not show the menu again.
                FloatMenuManager.getInstance().hideFloatMenu();
            }
        });
        btn_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_hide_float_view_dialog");
    }
}
