/*
 * Offers a password alternative to the SMS-code step for the same mobile number. The back icon and
 * the code link both dismiss this dialog and reopen CSMobileLoginAuthCode with the mobile. The
 * login button requires a non-blank password, dismisses the dialog and hands mobile and password
 * to CSLogin. Pressing back reports a login failure to CSLoginResultController before normal key
 * handling.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CSLoginResultController;

public class CSMobileLoginByPassword extends BaseDialog {

	private ImageView ivBackDialog;

	private TextView cs_tv_mobile_login_auth_code;

	private ImageView iv_close_dialog;

	private Button btn_mobile_login_step2;

	/** 登录密码 */
	private EditText et_login_password;

	private Context mContext;

	/**
	 * Set by the constructor; used as the account for CSLogin and carried back to the code dialog.
	 */
	private String mMobile;

	public CSMobileLoginByPassword(Context context,String mobile) {
		super(context, 0.9F);
		mContext = context;
		mMobile = mobile;
	}

	@Override
	protected void findViewById() {
		ivBackDialog = (ImageView) findViewById("iv_back_dialog");
		cs_tv_mobile_login_auth_code = (TextView) findViewById("cs_tv_mobile_login_auth_code");
		iv_close_dialog = (ImageView) findViewById("iv_close_dialog");
		btn_mobile_login_step2 = (Button) findViewById("btn_mobile_login_step2");
		et_login_password = (EditText) findViewById("et_login_password");
	}

	@Override
	protected void processLogic() {
		

	}

	@Override
	protected void setListener() {

		ivBackDialog.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				backMobileLoginAuthCode();
			}
		});
		
		cs_tv_mobile_login_auth_code.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				backMobileLoginAuthCode();
			}
		});

		iv_close_dialog.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				CSMobileLoginByPassword.super.closeDialog();
			}
		});
		
		btn_mobile_login_step2.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				// The blank check uses the trimmed text but the untrimmed text is sent, so
				// surrounding spaces stay part of the password.
				if(TextUtils.isEmpty(et_login_password.getText().toString().trim())){
					Toast.makeText(mContext, "密码不能为空！", Toast.LENGTH_LONG).show();
				}else{
					// The dialog closes before CSLogin runs, so a failed login does not return to
					// this form; onFailure does nothing.
					dismiss();
					CSLogin autoLogin = new CSLogin(mContext);
					autoLogin.login(mMobile,et_login_password.getText().toString(),new CSCallback(){
						@Override
							public void onSuccess(int type, Object data) {
							dismiss();
							}
						@Override
							public void onFailure() {
							}
					});
				}
			}
		});

	}

	@Override
	protected void loadLayout() {
		setContentView("cs_mobile_login_by_password_test");
	}
	
	private void backMobileLoginAuthCode(){
		dismiss();
		// A new code dialog is built each time. Its processLogic starts a fresh sixty-second timer
		// for the same mobile.
		CSMobileLoginAuthCode cs_mobile_login_auth_code = new CSMobileLoginAuthCode(mContext,mMobile);
		cs_mobile_login_auth_code.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Each press of the back key reports a login failure once, on ACTION_DOWN only, before
		// BaseDialog handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			CSLoginResultController.loginFailureCallBack();
		}

		return super.onKeyDown(keyCode, event);
	}

}
