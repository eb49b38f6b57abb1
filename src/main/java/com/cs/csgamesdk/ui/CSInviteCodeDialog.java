/*
 * Asks the user for an invite code, sends it with the game id to the red-bag bind endpoint, and on
 * success moves on to phone validation if no phone number is saved yet. Closing the dialog by its
 * close icon or by Back both open CSInviteCannelDialog instead of leaving silently. processLogic
 * recolours part of the tip text that the layout provides.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CSInviteCodeDialog extends BaseDialog{

	private TextView tvTip;
	private Context mContext;
	private Button btn_confirm;
	private ImageView iv_close_dialog;
	private EditText et_invite_code;

	public CSInviteCodeDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void findViewById() {
		tvTip = (TextView) findViewById("tv_invite_tip");
		btn_confirm = (Button) findViewById("btn_confirm_invite");
		iv_close_dialog = (ImageView) findViewById("iv_close_dialog");
		et_invite_code = (EditText) findViewById("et_invite_code");
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A blank code is caught locally with a toast and no request is sent.
				if(!TextUtils.isEmpty(et_invite_code.getText().toString())){
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("game_id", CSGameSDK.mGameParams.getGameId());
					params.put("code", et_invite_code.getText().toString());
					CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "/h5/api.php?m=redBag&c=user&a=bindCode", params, null, new CSMasterHttpCallBack() {
						@Override
						public void onResponse(String data) {
							try {
								Log.e("tag", "发送邀请码返回：" + data);
								JSONObject jsonObject = new JSONObject(data);
								int status = jsonObject.getInt("status");
								// Status 0 is success; any other status shows the server's "msg"
								// text, and a missing "msg" throws into the catch, so no toast
								// appears.
								if (status == 0) {//成功
									dismiss();
									String phone = (String)SharedPreferenceUtil.getPreference(mContext,"cs_phone", "");
									// The phone dialog appears only when no "cs_phone" is saved,
									// and only then is the first-bind flag set to true.
									if(TextUtils.isEmpty(phone)){
										CSRedbagPhoneValidateDialog redPhoneDialog = new CSRedbagPhoneValidateDialog(mContext);
										redPhoneDialog.show();
										SharedPreferenceUtil.savePreference(mContext, "cs_redbag_is_first_bind_phone", true);
									}
									// Written on every successful bind, whether or not the phone
									// dialog opened.
									SharedPreferenceUtil.savePreference(mContext, "register_account", false);
								}else{
									Toast.makeText(mContext, jsonObject.getString("msg"),Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onCancel() {
						}
					});
				}else{
					Toast.makeText(mContext, "邀请码不能为空",Toast.LENGTH_LONG).show();
				}

			}
		});

		iv_close_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				CSInviteCannelDialog dialog = new CSInviteCannelDialog(mContext);
				dialog.show();
			}
		});
	}

	@Override
	protected void processLogic() {
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(tvTip.getText().toString());
		ForegroundColorSpan redTextStyle = new ForegroundColorSpan(Color.RED);
		// Colours the four characters that come before the last one: for a 20-character tip,
		// indices 15 to 18 turn red and index 19 keeps its colour. The tip must be at least 5
		// characters long, or the start index is negative and setSpan throws.
		spannableBuilder.setSpan(
				redTextStyle,
				tvTip.getText().toString().length() - 5,
				tvTip.getText().toString().length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvTip.setText(spannableBuilder);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void loadLayout() {
		this.setContentView("cs_invite_code_dialog");
	}

	@Override
	public void onBackPressed() {
		// super runs the dialog's normal Back handling first, then the cancel dialog is shown in
		// its place.
		super.onBackPressed();
		CSInviteCannelDialog dialog = new CSInviteCannelDialog(mContext);
		dialog.show();
	}
}
