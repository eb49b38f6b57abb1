/*
 * Shows a contact-service dialog at 90% of screen width. Its online-service button closes it and
 * opens the CSAppealWebView activity, and its close icon only dismisses it. BaseDialog drives the
 * hooks: loadLayout sets the layout, findViewById binds the two controls, setListener wires them,
 * and processLogic has nothing to do.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.widget.CSAppealWebView;

/**
 * 联系客服：打开在线客服页面
 */
public class CSContactServiceDialog extends BaseDialog {
    /**
     * Kept because the online-service listener needs it to start the activity.
     */
    private Context mContext;
    private Button btn_online_service;
    private ImageView iv_close_dialog;

    public CSContactServiceDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        btn_online_service = (Button) findViewById("btn_online_service");
        iv_close_dialog = (ImageView) findViewById("iv_close_dialog");
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_online_service.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                Intent intent = new Intent();
                // The intent carries no FLAG_ACTIVITY_NEW_TASK, so mContext must be an Activity;
                // starting an activity this way from a non-Activity context throws.
                intent.setClass(mContext, CSAppealWebView.class);
                mContext.startActivity(intent);
            }
        });
        iv_close_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_contact_service");
    }
}
