/*
 * Shows a payment tip dialog about real-name limits, built either with a type flag or with a
 * CSTipCallback. Looking up the views sets the tip text and wires the tip button. The type flag
 * then decides which buttons are visible. The remaining buttons either just close the dialog or
 * replace it with a CSRealnameCertification opened with force 0.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.CSTipCallback;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;

public class CSPayRealNameTips extends BaseDialog {

    private Button btn_pay_tip, btn_pay_limit, btn_go_realname;
    private TextView txt_pay_tip;
    private CSTipCallback csTipCallback;
    private Context mContext;
    private String payTip;
    /**
     * 0 shows the tip button row and hides the limit button, 1 does the reverse; the callback
     * constructor never sets it, so it keeps the int default 0.
     */
    private int isRealName;
    private LinearLayout ll_pay_btn_tip;

    public CSPayRealNameTips(Context context, String tip, int type) {
        super(context, 0.9f);
        this.mContext = context;
        payTip = tip;
        isRealName = type;
    }

    public CSPayRealNameTips(Context context, String tip, CSTipCallback callback) {
        super(context, 0.9f);
        this.mContext = context;
        payTip = tip;
        csTipCallback = callback;
    }

    @Override
    protected void findViewById() {
        btn_pay_tip = (Button) findViewById("btn_pay_tip");
        txt_pay_tip = (TextView) findViewById("txt_pay_tip");
        btn_pay_limit = (Button) findViewById("btn_pay_limit");
        btn_go_realname = (Button) findViewById("btn_go_realname");
        ll_pay_btn_tip = (LinearLayout) findViewById("ll_btn_tip");

        // A "元" in the tip picks the highlighted text here and, below, whether the tip button
        // calls onCertify.
        if (payTip.contains("元") && payTip.length() >= 37) {
            // Example: a 40-character tip containing 元 gets characters 21–24 and 33–36 coloured
            // red, since the end index of each span is exclusive.
            SpannableString tSS = new SpannableString(payTip);
            // Offsets 21–25 and 33–37 are fixed character positions in payTip; a shorter tip is
            // shown plain.
            tSS.setSpan(new ForegroundColorSpan(Color.RED), 21, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tSS.setSpan(new ForegroundColorSpan(Color.RED), 33, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_pay_tip.setText(tSS);
        } else {
            txt_pay_tip.setText(payTip);
        }

        // A click on the tip button closes the dialog in every case; onCertify runs first only
        // when the tip contains 元 and a callback was given.
        btn_pay_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payTip.contains("元") && csTipCallback != null) {
                    // csTipCallback is assigned only by the callback constructor; a dialog built
                    // with the type constructor just closes.
                    csTipCallback.onCertify();
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Values other than 0 or 1 leave both views as the layout declares them.
        if (isRealName == 0) {
            ll_pay_btn_tip.setVisibility(View.VISIBLE);
            btn_pay_limit.setVisibility(View.GONE);
        } else if (isRealName == 1) {
            ll_pay_btn_tip.setVisibility(View.GONE);
            btn_pay_limit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        btn_go_realname.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The tip dialog is dismissed before the certification dialog is shown, so only
                // the new dialog remains on screen.
                dismiss();
                // Force 0 keeps the back key working in the new dialog, because only forceOpen 1
                // makes its onBackPressed do nothing.
                CSRealnameCertification csRealnameCertification = new CSRealnameCertification(mContext, 0);
                csRealnameCertification.show();
            }
        });

        btn_pay_limit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_anti_additcation_pay_tip");
    }
}
