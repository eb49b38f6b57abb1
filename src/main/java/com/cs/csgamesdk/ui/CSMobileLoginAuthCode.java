/*
 * Runs the second step of phone-number login: a dialog where the user enters an SMS code for a
 * given mobile number. The same dialog can ask /h5/register.php to send the code or submit it
 * there. A complete reply is saved to preferences and ACache and handed to
 * CSLoginResultController. A reply without session data instead hands the mobile and code to
 * CSLogin. After a full login, a success dialog stays for two seconds, then the float menu appears
 * and a second request may open real-name certification. The back icon and the password link swap
 * this dialog for CSMobileLogin or CSMobileLoginByPassword, always dismissing the current one
 * first.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.sdk.StatisticsManager;
import com.cs.csgamesdk.ui.base.BaseDialog;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.ACache;
import com.cs.csgamesdk.util.AiqiyiSDKUtils;
import com.cs.csgamesdk.util.AppUtil;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.BaiduDataUtils;
import com.cs.csgamesdk.util.CSLoginResultController;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.GDTDataUtils;
import com.cs.csgamesdk.util.GismDataUtil;
import com.cs.csgamesdk.util.KSDataUtils;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.NetWorkUtil;
import com.cs.csgamesdk.util.RedBagManager;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.ToutiaoSDKUtils;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class CSMobileLoginAuthCode extends BaseDialog {

	private ImageView ivBackDialog;

	/**已有账号，立即登录Button*/
	private Button btn_mobile_login_step2;

	/**验证码password*/
	private EditText edit_auth_code;

	/**获取验证码*/
	private Button btn_get_auth_code;

	/**关闭dialog图标button*/
	private ImageView iv_close_dialog;

	/**没收到验证码？使用手机密码登录*/
	private TextView cs_tv_mobile_login_by_password;

	private Context mContext;

	/**
	 * Created once in processLogic and started again after every successful code request, so a
	 * single instance serves all resends.
	 */
	private AuthCodeTimer timer;

	/**
	 * Sent as LOGIN_ACCOUNT in both the code request and the login request, saved as the user name
	 * after login, and passed on unchanged to the password dialog.
	 */
	private String mMobile = "";

	public CSMobileLoginAuthCode(Context context, String mobile) {
		super(context, 0.9F);
		mContext = context;
		mMobile = mobile;
	}

	@Override
	protected void findViewById() {
		ivBackDialog = (ImageView) findViewById("iv_back_dialog");
		btn_mobile_login_step2 = (Button) findViewById("btn_mobile_login_step2");
		edit_auth_code = (EditText) findViewById("cs_edit_auth_code");
		btn_get_auth_code = (Button) findViewById("cs_btn_get_auth_code");
		iv_close_dialog = (ImageView) findViewById("iv_close_dialog");
		cs_tv_mobile_login_by_password = (TextView) findViewById("cs_tv_mobile_login_by_password");

		// The close icon is hidden, so the user leaves through the back icon, the password link or
		// the back key.
		iv_close_dialog.setVisibility(View.GONE);
	}

	@Override
	protected void processLogic() {
		if (timer == null) {
			// 60000 ms in total with a 1000 ms step gives sixty one-second ticks, tied to the
			// get-code button.
			timer = new AuthCodeTimer(60000, 1000, btn_get_auth_code);
		}
		timer.start();
	}

	@Override
	protected void setListener() {

		ivBackDialog.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				backMobileLogin();
			}
		});
		
		btn_mobile_login_step2.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				mobileLogin();
			}
		});

		btn_get_auth_code.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				HashMap<String, Object> params = new HashMap<>();

				// When no IMEI can be read, the stored randomIMEI preference is used instead,
				// defaulting to an empty string if that is absent too.
				String device_imei = DevicesUtil.getIMEI(mContext);
				if (TextUtils.isEmpty(device_imei)) {
					device_imei = (String) SharedPreferenceUtil
							.getPreference(mContext, "randomIMEI", "");
				}
				params.put("LOGIN_ACCOUNT", mMobile);
				params.put("cellphone", "1");
				params.put("return_json", "2");
				params.put("send_captcha", "send");
				params.put("client", "1");
				params.put("device_imei", device_imei);

				CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
						"/h5/register.php", params, null,
						new CSMasterHttpCallBack() {
							@Override
							public void onResponse(String response) {
								try {
									JSONObject json = new JSONObject(response);
									// Status 0 means the SMS was sent. Any other status shows the
									// server's msg text, and a parse error is only printed.
									if (json.getInt("status") == 0) {
										CommonUtil.showMessage(mContext,
												"短信验证码已发送到您的手机");
										timer.start();
									} else {
										CommonUtil.showMessage(getContext(),
												json.getString("msg"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onCancel() {
							}
						});

			}
		});

		iv_close_dialog.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				CSMobileLoginAuthCode.super.closeDialog();
			}
		});

		cs_tv_mobile_login_by_password.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				dismiss();
				CSMobileLoginByPassword loginByPassword = new CSMobileLoginByPassword(mContext,mMobile);
				loginByPassword.show();
			}
		});

	}

	@Override
	protected void loadLayout() {
		setContentView("cs_mobile_login_auth_code_test");
	}
	
	private void backMobileLogin(){
		dismiss();
		CSMobileLogin csMobileLogin = new CSMobileLogin(mContext);
		csMobileLogin.show();
	}
	
	private void mobileLogin(){
		String authCode = edit_auth_code.getText().toString();
		// Nothing is sent unless checkAuthCode accepts the entered code.
		if(CommonUtil.checkAuthCode(mContext, authCode)){
			Constant.REGISTER_TAG = 2;
			// 获取设备信息
			String deviceModel = Build.MODEL;
			String os = "Android " + Build.VERSION.RELEASE;
			String netWorkType = NetWorkUtil.getNetworkType(getContext());
			String referer_ex = StatisticsManager.getReferer(getContext());
			String ad_param = StatisticsManager.getAdParam(getContext());
			String appId = AppUtil.getMetaValue(getContext(), "app_id");
			String device_imei = DevicesUtil.getIMEI(mContext);
			if (TextUtils.isEmpty(device_imei)) {
				device_imei = (String) SharedPreferenceUtil.getPreference(
						mContext, "randomIMEI", "");
			}
			// Gives Unix time in seconds by taking the first ten digits of the millisecond clock,
			// e.g. 1234567890123 becomes 1234567890. The same value goes into both the time field
			// and the sign input.
			String signTime = (System.currentTimeMillis() + "")
					.substring(0, 10);
			String game = CSGameSDK.mGameParams.getGameId();
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("do", "register");
			params.put("cellphone", "1");
			params.put("return_json", "2");
			params.put("device_imei", device_imei);
			params.put("LOGIN_ACCOUNT", mMobile);
			params.put("captcha", authCode);
			params.put("is_ajax", "1");
			params.put("register", "1");
			params.put("client", "1");
			params.put("platform", "3");
			// A fresh random UUID for each attempt, so two submissions never share one.
			params.put("uuid", UUID.randomUUID().toString());
			params.put("ver", DevicesUtil.getVersionName(getContext()));
			params.put("sdkver", "v4.1.1");
			params.put("device_model", deviceModel);
			params.put("device_os", os);
			params.put("device_network", netWorkType);
			params.put("referer_ex", referer_ex);
			params.put("ad_param", ad_param);
			params.put("app_id", appId);

			// 添加sign
			params.put("client", "android");
			params.put("time", signTime);
			// MD5 over a fixed key followed by game id, device IMEI, referer and signTime, in that
			// order. Changing any part or the order changes the sign.
			params.put("sign", MD5.getMD5("<REGISTER_SIGN_KEY>"
					+ game + device_imei
					+ CSGameSDK.mGameParams.getReferer() + signTime));
			// When the game params return null, referer and gid are sent as empty strings.
			if (CSGameSDK.mGameParams != null) {
				params.put(
						"referer",
						CSGameSDK.mGameParams.getReferer() == null ? ""
								: CSGameSDK.mGameParams.getReferer());
				params.put("gid",
						CSGameSDK.mGameParams.getGameId() == null ? ""
								: CSGameSDK.mGameParams.getGameId());
			}
			CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
					"/h5/register.php", params, null,
					new CSMasterHttpCallBack() {
						@Override
						public void onResponse(final String response) {
							try {
								Log.e("tag", "手机登录");
								JSONObject json = new JSONObject(response);
								// On status 0, the mobile-login flag and the number are stored
								// before the reply is checked for completeness.
								if (json.getInt("status") == 0) {
									SharedPreferenceUtil.savePreference(mContext,
											"mobileLoginTag", true);
									SharedPreferenceUtil.savePreference(mContext,
											"mobile", mMobile);
									// 如果手机登录用户不存在，用CSLogin进行自动注册
									if (!json.has("session_id")
											|| !json.has("username")
											|| !json.has("token")) {
										// A reply missing session_id, username or token counts as
										// a new account: register events are reported, this dialog
										// closes, and CSLogin is called with the mobile and the
										// SMS code. Both of its callbacks are empty, so nothing
										// here reacts to its result.
										dismiss();
										GismDataUtil.onGismSdkRegister("mobile");
										BaiduDataUtils.onBaiduSdkRegister();
										KSDataUtils.onKSRegister();
										CSLogin csLogin = new CSLogin(mContext);
										csLogin.login(mMobile,authCode,new CSCallback(){
											@Override
											public void onSuccess(int type, Object data) {
											}
											@Override
											public void onFailure() {
											}
										});
										// Stops here so no session data is read from the
										// incomplete reply.
										return;
									}
									// All three keys are present from here. The session id is
									// stored under sid and yd_sessionId and in ACache as
									// sessionId, and the token under yd_token.
									CSGameSDK.isLogined = true;
									SharedPreferenceUtil.savePreference(mContext,
											"LogoutTag", false);

									ToutiaoSDKUtils.collectToutiaoLogin(mContext, mMobile);
									//今日头条日活
									ToutiaoSDKUtils.setUserUniqueID(mMobile);
									GDTDataUtils.setUserUniqueID(mContext,mMobile);
									AiqiyiSDKUtils.collectAiqiyiLogin(mContext);

									BaiduDataUtils.onBaiduSdkLogin();

									SharedPreferenceUtil.savePreference(
											getContext(), "user",
											mMobile);
									SharedPreferenceUtil.savePreference(mContext,
											"sid",
											json.getString("session_id"));
									//保存用户头像
									SharedPreferenceUtil.savePreference(mContext,
											"cs_user_icon",
											json.optString("photo"));
									
									SharedPreferenceUtil.savePreference(mContext,
											"cs_jwt_token",
											json.optString("jwt_token"));

									// 缓存sessionId和token
									SharedPreferenceUtil.savePreference(mContext,
											"yd_sessionId",
											json.getString("session_id"));
									SharedPreferenceUtil.savePreference(mContext,
											"yd_token",
											json.getString("token"));
									// 如果开启了红包开关，则调用红包sdk
									if (CommonUtil.isRedBagSwitch(mContext)
											.equals("true")) {
										// Runs only when isRedBagSwitch returns the string "true";
										// any other value skips the red-bag account.
										RedBagManager.createRedBagAccount(mContext);
										RedBagManager.setSessionId(json
												.getString("session_id"));
									}
									ACache aCache = ACache.get(getContext());
									aCache.put("sessionId",
											json.getString("session_id"));
									aCache.put("sign", "1");
									// The password is saved empty because this login used an SMS
									// code.
									CommonUtil.saveLoginAccount(mMobile,
											"", "cslogin", "mobile", json.optString("jwt_token"));

									// The dialog is dismissed and isLogining cleared before the
									// result is built. Timestamp and register_time are read with
									// getString, so a reply without them throws into the catch and
									// no callback fires.
									dismiss();
									CSGameSDK.isLogining = false;

									LoginResponse data = new LoginResponse();
									data.setUsername(json
											.getString("username"));
									data.setSessionId(json
											.getString("session_id"));
									data.setTimestamp(json
											.getString("timestamp"));
									data.setToken(json.getString("token"));
									data.setRegister_time(json.getString("register_time"));

									// Passes username, session id, timestamp, token and
									// register_time to the shared login result handler.
									CSLoginResultController.loginSuccessCallBack(data);

									loginSuccess(mMobile);

									SensorManagerHelper sensorHelper = SensorManagerHelper.getInstance(getContext());
									// Registers a shake listener on the shared SensorManagerHelper
									// that shows the float menu on every shake.
									sensorHelper.setOnShakeListener(
											new SensorManagerHelper.OnShakeListener() {

												@Override
												public void onShake() {
													System.out.println("shake");
													FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
													floatMenuManager.showFloatMenu(mContext);
												}
											});

								} else {
									// A non-zero status shows the server's msg text and leaves the
									// dialog open.
									CommonUtil.showMessage(getContext(),
											json.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	/**
	 * Shows a non-cancelable success dialog for username. After two seconds, if it is still
	 * showing, closes it, shows the float menu and asks dialog_switch.php whether to open
	 * real-name certification.
	 */
	private void loginSuccess(final String username) {
		final CSLoginSuccessDialog dialog = new CSLoginSuccessDialog(mContext,
				username);
		dialog.setCancelable(false);
		dialog.show();

		// The interval equals the total, so onTick does no work and onFinish runs once after 2000
		// ms.
		new CountDownTimer(2000, 2000) {

			@Override
			public void onTick(long arg0) {

			}

			@Override
			public void onFinish() {

				// If the success dialog was already dismissed, the float menu and the
				// certification request are both skipped.
				if (dialog.isShowing()) {
					dialog.dismiss();
					//显示悬浮球
					floatMenuManager();
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("gameId", CSGameSDK.mGameParams.getGameId());
					params.put("username", username);
					// Count of earlier certification prompts, defaulting to 0, sent as shownTotal.
					Object dialogidcard = SharedPreferenceUtil
							.getPreference(mContext, "dialogidcard", 0);
					params.put("shownTotal", dialogidcard + "");
					params.put("referer", CSGameSDK.mGameParams.getReferer());
					params.put("version",
							DevicesUtil.getVersionCode(mContext));
					params.put("do", "auth");
					// The sign is MD5 of game id, username and a fixed key, in that order.
					params.put(
							"sign",
							MD5.getMD5(CSGameSDK.mGameParams.getGameId()
									+ username + "<AUTH_SIGN_KEY>"));

					CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
							"/h5/api/wap/dialog_switch.php", params, null,
							new CSMasterHttpCallBack() {
								@Override
								public void onResponse(String response) {
									try {
										JSONObject jsonObject = new JSONObject(
												response);
										if ("0".equals(jsonObject
												.optString("status"))) {

											JSONObject data = jsonObject
													.getJSONObject("data");

											// Certification opens only when data.switch is the
											// string "1".
											if ("1".equals(jsonObject
													.optJSONObject("data")
													.optString("switch"))) {

												int showNum = (int) SharedPreferenceUtil
														.getPreference(mContext,
																"dialogidcard", 0);
												// getInt throws if forceOpen is missing, which ends
												// in the catch without opening anything.
												int forceOpen = data
														.getInt("forceOpen");
												// A forced prompt leaves the counter unchanged.
												// Otherwise the counter is raised first (e.g. a
												// stored 2 becomes 3), then the prompt opens with
												// forceOpen passed through.
												if (forceOpen == 1) {
													realnameCertification(forceOpen);
												} else {
													SharedPreferenceUtil
															.savePreference(
																	mContext,
																	"dialogidcard",
																	showNum + 1);
													realnameCertification(forceOpen);
												}
											}

										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onCancel() {
								}
							});

				}
			}

		}.start();

	}

	private void floatMenuManager() {
		FloatMenuManager floatMenuManager = FloatMenuManager.getInstance();
		floatMenuManager.showFloatMenu(getContext());
	}

	private void realnameCertification(int forceOpen) {
		CSRealnameCertification cs_dialog_realname_certification = new CSRealnameCertification(mContext,forceOpen);
		cs_dialog_realname_certification.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Each press of the back key reports a login failure once, on ACTION_DOWN only, then
		// BaseDialog handles the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			CSLoginResultController.loginFailureCallBack();
		}

		return super.onKeyDown(keyCode, event);
	}

}
