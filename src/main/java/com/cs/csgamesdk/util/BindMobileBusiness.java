/*
 * Finishes binding a phone number. It posts the number and captcha to the users endpoint and
 * branches on the response status. On status "0", it dismisses the dialog and opens the follow-up
 * screen chosen by mFlag. On any other status, it shows the server's message. Each response and
 * each network cancel is reported to ReportCenterManager as event 432 "phone_bind_tip". The
 * "mobileGift" flag chains a second request, mobileGift, which claims a gift and shows its
 * outcome.
 */
package com.cs.csgamesdk.util;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSBindMobileSuccess;
import com.cs.csgamesdk.ui.CSChangePassword;
import com.cs.csgamesdk.ui.CSGetGiftSuccess;
import com.cs.csgamesdk.ui.CSGiftFail;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindMobileBusiness {

	/**
	 * 点击立即绑定执行的方法
	 * 
	 * @param authCode
	 */
	public static void checkAuthCode(final Context context, String authCode,
			final String mMobile, final String mGiftId, final String mFlag,
			final Dialog dialog) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The fixed do/step/unbind values select the bind action on the server; only cellphone and
		// captcha vary between calls.
		params.put("do", "bind_cellphone");
		params.put("step", "2");
		params.put("cellphone", mMobile);
		params.put("captcha", authCode);
		params.put("unbind", "0");
		params.put("referer_param", "");
		params.put("return_json", "1");
		CSGameSDKMasterAsyTask.newInstance().doPost(context,
				"/h5/users/users_do.php", params, null, new CSMasterHttpCallBack() {
					@Override
					public void onResponse(String response) {
						Map<String, Object> ext = new HashMap<String, Object>();
						try {
							Response data = JSON.parseObject(response,
									Response.class);
							int result = 0;
							// The status is compared as the string "0". A null status or
							// unparsable JSON throws, lands in the catch below, and skips both the
							// UI and the report.
							if (data.getStatus().equals("0")) {
								result = 0;
								dialog.dismiss();
								// Any other mFlag value, including null, still dismisses the
								// dialog but opens no follow-up screen.
								if ("bindMobile".equals(mFlag)) {// 判断是否是点击绑定手机后绑定成功
									CSBindMobileSuccess csBindMobileSuccess = new CSBindMobileSuccess(
											context);
									csBindMobileSuccess.show();
								} else if ("changePassword".equals(mFlag)) {// 判断是否修改密码后绑定成功，才执行修改密码
									CSChangePassword csChangePassword = new CSChangePassword(
											context, "fromBindMobile");
									csChangePassword.show();
								} else if ("mobileGift".equals(mFlag)) {// 判断是否手机绑定礼包
									// 领取礼包开始
									mobileGift(context, mGiftId, dialog);
								}
							} else {
								result = 1;
								CommonUtil.showMessage(context,
										data.getMessage());
							}
							// On failure, the toast shows getMessage() while the report's cause is
							// taken from getMsg().
							ext.put("anomalous_cause",
									data.getStatus().equals("0") ? "手机绑定成功"
											: data.getMsg());
							ext.put("result",
									data.getStatus().equals("0") ? "手机绑定成功"
											: "手机绑定失败");
							// Result 0 means success and 1 means failure. On failure, the detail
							// string joins the mobile number, captcha and raw response with
							// colons, as in "mobile:code:response"; on success it is just the
							// number.
							ReportCenterManager
									.getInstance()
									.reportEvent(
											new EventItem(
													432,
													"phone_bind_tip",
													result,
													"",
													data.getStatus().equals("0") ? mMobile
															: mMobile + ":"
																	+ authCode
																	+ ":"
																	+ response,
													true), ext);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCancel() {
						Map<String, Object> ext = new HashMap<String, Object>();
						ext.put("result", "手机绑定失败");
						ext.put("anomalous_cause",
								"网络异常");
						// A cancelled request is always reported as a failure, with the cause
						// "网络异常"; nothing is shown to the user.
						ReportCenterManager
								.getInstance()
								.reportEvent(
										new EventItem(
												432,
												"phone_bind_tip",
												1,
												"",
												"手机绑定失败:phoneNumber："
														+ mMobile + ":"
														+ authCode, true),
										ext);
					}
				});
	}

	/**
	 * 判断绑定手机后是否领取礼包
	 * 
	 * @param mGiftId
	 * @param dialog
	 */
	private static void mobileGift(final Context context, String mGiftId,
			final Dialog dialog) {
		// gameId comes from the static CSGameSDK.mGameParams, which must be set before the bind
		// flow reaches this point.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gameId", CSGameSDK.mGameParams.getGameId());
		params.put("giftId", mGiftId);
		CSGameSDKMasterAsyTask.newInstance().doPost(context,
				"/h5/api/wap/getGift.php", params, null, new CSMasterHttpCallBack() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String status = jsonObject.optString("status");
							// Status "0" shows the serial number from data.serialNo; any other
							// status shows the failure dialog. Both paths dismiss the dialog
							// first.
							if ("0".equals(status)) {
								dialog.dismiss();
								CSGetGiftSuccess csGetGiftSuccess = new CSGetGiftSuccess(
										context, jsonObject
												.optJSONObject("data").optString(
														"serialNo"), "mobile");
								csGetGiftSuccess.show();
							} else {
								dialog.dismiss();
								CSGiftFail csGiftFail = new CSGiftFail(context);
								csGiftFail.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// On cancel nothing happens, so the user sees neither a success nor a failure
					// dialog.
					@Override
					public void onCancel() {

					}
				});
	}
}
