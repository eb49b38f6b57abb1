/*
 * Confirms a completed password change. Its single button closes the dialog and logs in through
 * CSLogin with the username and new password handed over by CSSetNewPassword. Nothing here reacts
 * to the login result, because both callback bodies are empty. As in the reset dialog, the
 * hardware back key reports a login failure.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CSLoginResultController;

public class CSSetNewPasswordSuccess extends BaseDialog {

	private Context mContext;
	private String mUsername;
	/**
	 * Holds the new password in plain text only so it can be passed to CSLogin.login.
	 */
	private String mPassword;

	private Button btn_mobile_login_step2;
	
	public CSSetNewPasswordSuccess(Context context, String username, String password) {
		super(context, 0.9f);
		this.mContext = context;
		this.mUsername = username;
		this.mPassword = password;
	}

	@Override
	protected void findViewById() {
		btn_mobile_login_step2 = (Button) findViewById("btn_mobile_login_step2");
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void setListener() {
		btn_mobile_login_step2.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// Dismissing before the login starts means no dialog from this class stays on
				// screen while the login runs.
				dismiss();
				CSLogin csLogin = new CSLogin(mContext);
				csLogin.login(mUsername, mPassword, new CSCallback() {
					@Override
					public void onSuccess(int resultCode, Object object) {
					}
					
					@Override
					public void onFailure() {
						
					}
				});
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_set_new_password_success");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pressing back here counts as a failed login even though the password change already
		// succeeded.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			CSLoginResultController.loginFailureCallBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
