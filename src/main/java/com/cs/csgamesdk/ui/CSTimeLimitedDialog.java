/*
 * Shows a message passed in by the caller, with one button whose label decides what it does. If
 * the text contains the real-name verification phrase, the button leads to real-name
 * certification. Otherwise it ends the whole process. A forceOpen value of 1 makes the back key do
 * nothing, so the button is the only way out.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

/**
 * 防沉迷弹窗
 */
public class CSTimeLimitedDialog extends BaseDialog {
	private Button btn_logout;
	private CSRealnameCertification csRealnameCertification;
	/**
	 * Only the value 1 blocks the back key; any other value keeps the default back behaviour.
	 */
	private int forceOpen;
	private String content;
	private TextView tvContent;
	private Context mContext;
	
	public CSTimeLimitedDialog(Context context , int forceOpen,String content) {
		super(context, 0.9f);
		this.forceOpen = forceOpen;
		this.content = content;
		mContext = context;
	}

	@Override
	protected void findViewById() {
		btn_logout = (Button) findViewById("btn_logout");
		tvContent = (TextView) findViewById("tv_content");
	}

	@Override
	protected void processLogic() {
		tvContent.setText(content);
		// The check reads the text back from the view. A match relabels the button and also sets
		// the shared Constant.VISITOR_TIP flag to 1.
		if (tvContent.getText().toString().contains("实名验证即可游戏")) {
			btn_logout.setText("去实名认证");
			Constant.VISITOR_TIP = 1;
		}
	}

	@Override
	protected void setListener() {
		btn_logout.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// The action is chosen by comparing the button label, so this string must match
				// the label set in processLogic exactly.
				if (btn_logout.getText().toString().equals("去实名认证")) {
					dismiss();
					String idCard = (String) SharedPreferenceUtil.getPreference(mContext, "id_card", "");
					// If an id card is already stored, the dialog simply closes. Only when none is
					// saved does certification open, in mode 1.
					if (TextUtils.isEmpty(idCard)) {
						CSRealnameCertification csRealnameCertification = new CSRealnameCertification(mContext, 1);
						csRealnameCertification.show();
					}
				} else {
					// This ends the whole app process with status 0, not just the dialog.
					System.exit(0);
				}
			}
		});
		
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_anti_additcation_tip");
	}
	
	@Override
	public void onBackPressed() {
		// Returning early skips the default handling, so the dialog stays open.
		if (forceOpen == 1) {
			return;
		}
		super.onBackPressed();
	}

}
