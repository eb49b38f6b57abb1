/*
 * Lets a user coming from password recovery choose a new password for mUsername and send it to the
 * server. The confirm button checks the text and posts it to the getpass endpoint. On a "0" status
 * it updates the saved account, closes this dialog and opens CSSetNewPasswordSuccess with the same
 * username and password. The back arrow returns to CSForgetPassword, and the hardware back key
 * reports a login failure.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.CSLoginResultController;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.L;

import java.util.HashMap;
import java.util.Map;

public class CSSetNewPassword extends BaseDialog {

	private Context mContext;
	/**
	 * The username is only passed along: to the local account update, to the success dialog and
	 * back to CSForgetPassword. It is never one of the request parameters.
	 */
	private String mUsername;
	
	private ImageView ivBackDialog;
	private ImageView iv_close_dialog;
	private EditText et_login_password;
	private Button btn_mobile_login_step2;
	
	public CSSetNewPassword(Context context, String username) {
		super(context, 0.9f);
		this.mContext = context;
		this.mUsername = username;
	}

	@Override
	protected void findViewById() {
		ivBackDialog = (ImageView) findViewById("iv_back_dialog");
		iv_close_dialog = (ImageView) findViewById("iv_close_dialog");
		
		et_login_password = (EditText) findViewById("et_login_password");
		
		btn_mobile_login_step2 = (Button) findViewById("btn_mobile_login_step2");
	}

	@Override
	protected void processLogic() {
		
	}

	@Override
	protected void setListener() {
		ivBackDialog.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				backForgetPassword();
			}
		});
		
		iv_close_dialog.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				closeDialog();
			}
		});
		
		btn_mobile_login_step2.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				setNewPassword();
			}
		});
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_set_new_password");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The failure callback runs first, and default back handling still happens because the
		// super result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			CSLoginResultController.loginFailureCallBack();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	private void setNewPassword() {
		final String newPassword = et_login_password.getText().toString();
		
		// If the password is rejected, no request is sent and the dialog stays open showing the
		// format hint.
		if (!CommonUtil.isPasswordCorrect(newPassword)) {
			CommonUtil.showMessage(this.mContext, "密码6-20位字母 数字 下划线");
			return;
		}
		
		final Map<String, Object> params = new HashMap<>();
		params.put("do", "cellphone");
		params.put("step", "6");
		// The single input fills both password and password2, because the dialog has only one
		// field for the new password.
		params.put("password", newPassword);
		params.put("password2", newPassword);
		params.put("return_json", "1");
		CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/getpass.php", params, null, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					// A parse failure or a null status goes to the catch below, which only prints
					// the stack trace, so the dialog stays open with no message.
					Response response = JSON.parseObject(result, Response.class);
					if (response.getStatus().equals("0")) {
						//修改密码成功
						CommonUtil.updateLoginAccount(mUsername, newPassword, "cslogin");
						// Dismissing first leaves the success dialog as the only one on screen.
						dismiss();
						CSSetNewPasswordSuccess csSetNewPasswordSuccess = new CSSetNewPasswordSuccess(mContext, mUsername, newPassword);
						csSetNewPasswordSuccess.show();
					} else {
						//修改密码失败
						CommonUtil.showMessage(mContext, response.getMsg());
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onCancel() {
			}
		});
		L.e("修改密码", "https://sdk.example/getpass.php");
	}
	
	private void backForgetPassword() {
		// This dialog closes before CSForgetPassword opens, so the user steps back one screen with
		// the same username.
		dismiss();
		CSForgetPassword csForgetPassword = new CSForgetPassword(mContext, mUsername);
		csForgetPassword.show();
	}
}
