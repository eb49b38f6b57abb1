/*
 * Shows the visitor-mode notice with red highlighted phrases. The back arrow swaps it for
 * real-name certification, while the confirm button and the back key both depend on
 * Constant.VISITOR_TIP: when it is 1, confirm ends the process and the back key does nothing;
 * otherwise both simply close the dialog.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;

public class CSVistorModeDialog extends BaseDialog {

    private TextView tv1;
    private TextView tv2;
    private Button btnConfirm;
    private ImageView ivBack;
    private Context mContext;


    private Handler handler = new Handler();

    public CSVistorModeDialog(Context context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        tv1 = (TextView) findViewById("tv1");
        tv2 = (TextView) findViewById("tv2");
        ivBack = (ImageView) findViewById("iv_back_dialog");
        btnConfirm = (Button) findViewById("btn_confirm");
    }

    @Override
    protected void processLogic() {

        // Html.fromHtml turns the font tags into colour spans, so only the wrapped phrases appear
        // in red.
        Spanned tv1Spanned = Html.fromHtml("根据国家新闻出版署<font color= #FF0000>《关于防止未成年人沉迷网络游戏通知》</font>规定：");
        Spanned tv2Spanned = Html.fromHtml("1、未进行实名认证的用户可以进行<font color= #FF0000>不超过1小时</font>的游客模式。");

        tv1.setText(tv1Spanned);
        tv2.setText(tv2Spanned);
    }

    @Override
    protected void setListener() {

        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                dismiss();

                // Mode 1 is the same argument the settings panel passes when no ID card is known.
                CSRealnameCertification csRealnameCertification = new CSRealnameCertification(mContext, 1);
                csRealnameCertification.show();

            }
        });
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (Constant.VISITOR_TIP == 1) {
                    // System.exit(0) terminates the whole app process, not only this dialog.
                    System.exit(0);
                } else {

                    dismiss();
                }
            }
        });

    }

    @Override
    protected void loadLayout() {
        setContentView("cs_vistor_mode");
    }

    @Override
    public void onBackPressed() {
        // With the tip flag at 1, the only ways out are the confirm button, which exits, or the
        // back arrow, which leads to certification.
        if (Constant.VISITOR_TIP == 1) {//不允许点击返回键
            return;
        } else {
            super.onBackPressed();
        }

    }
}
