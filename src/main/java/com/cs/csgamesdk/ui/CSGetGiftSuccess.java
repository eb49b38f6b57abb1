/*
 * Shows a content-width floating-menu dialog after a gift is claimed, with a title chosen by the
 * flag and the gift code in a text view. The copy button puts the code on the clipboard, shows a
 * message and dismisses; the close icon only dismisses. Because this extends BaseFloatDialog,
 * either way of dismissing also shows the float menu again.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;

/**
 * 礼包领取成功：显示礼包代码和复制按钮
 */
public class CSGetGiftSuccess extends BaseFloatDialog {
    private Context mContext;
    private String mSerialNo;
    private String mFlag;
    private TextView tv_gift_title;
    private TextView tv_gift_code;
    private Button btn_copy;
    private ImageView iv_close_dialog;

    /**
     * @param flag "realname" 实名礼包，"mobile" 手机绑定礼包，其他为普通礼包
     */
    public CSGetGiftSuccess(Context context, String serialNo, String flag) {
        super(context);
        mContext = context;
        mSerialNo = serialNo;
        mFlag = flag;
    }

    @Override
    protected void findViewById() {
        tv_gift_title = (TextView) findViewById("tv_gift_title");
        tv_gift_code = (TextView) findViewById("tv_gift_code");
        btn_copy = (Button) findViewById("btn_copy");
        iv_close_dialog = (ImageView) findViewById("iv_close_dialog");
    }

    @Override
    protected void processLogic() {
        String name = "礼包";
        // The constant-first equals keeps a null flag from throwing. Any flag other than
        // "realname" or "mobile", null included, keeps the plain name; for example, flag "mobile"
        // gives the title 手机绑定礼包领取成功.
        if ("realname".equals(mFlag)) {
            name = "实名认证礼包";
        } else if ("mobile".equals(mFlag)) {
            name = "手机绑定礼包";
        }
        tv_gift_title.setText(name + "领取成功");
        tv_gift_code.setText(mSerialNo);
    }

    @Override
    protected void setListener() {
        btn_copy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Copies mSerialNo as passed to the constructor, not whatever the text view shows.
                DevicesUtil.copyTextToClipboard(mContext, mSerialNo);
                CommonUtil.showMessage(mContext, "复制成功，请前往游戏内领取");
                dismiss();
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
        setContentView("cs_get_gift_success");
    }
}
