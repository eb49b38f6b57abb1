/*
 * Confirms closing the invite-code prompt. Confirm stores register_account as false and dismisses.
 * Cancel dismisses and opens a new CSInviteCodeDialog, putting the user back at code entry.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * 关闭邀请码弹窗时确认：放弃则不再提示填写邀请码，取消则回到填写邀请码
 */
public class CSInviteCannelDialog extends BaseDialog {
    private Context mContext;
    private Button btn_confirm, btn_cancel;

    public CSInviteCannelDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    protected void findViewById() {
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
                // Only this button writes the preference, so cancelling leaves register_account as
                // it was.
                SharedPreferenceUtil.savePreference(mContext, "register_account", false);
                dismiss();
            }
        });
        btn_cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                // Dismissing first means this dialog and the invite-code dialog are never open
                // together.
                new CSInviteCodeDialog(mContext).show();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_invite_cancel");
    }
}
