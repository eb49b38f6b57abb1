/*
 * Sends init, privacy, permission and in-game events to BaiduAction, gated by the baidu_* keys in
 * assets/sdk.properties. That file is re-read through getConfigInfo on every call. A missing or
 * empty switch returns early, and only the exact value "true" reaches BaiduAction. initBaiduSdk
 * stores the static mContext, which the register, login, create-role, upgrade and pay methods
 * depend on; the remaining methods take a context directly. Payment reporting can be suppressed or
 * given a fixed amount through a stored preference, and the amount is converted from yuan to
 * cents.
 */
package com.cs.csgamesdk.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.cs.csgamesdk.entity.BaiduConfigInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 百度SDK统计
 */
public class BaiduDataUtils {
	private final static String TAG = "tag_baidu";
	private static final String defautChannel = "H5_9377";

	/**
	 * Null until initBaiduSdk runs; the event methods that take no context read it.
	 */
	private static Context mContext;

	/**
	 * 初始化百度
	 */
	public static void initBaiduSdk(Context context) {
		mContext = context;
		Log.e(TAG, "baiduSDK 初始化ing :"
				+ getConfigInfo(mContext).getIs_switch());
		// An empty or "false" switch returns early. Any other value except "true" gets past this
		// check, is logged as "!=true" below, and then skips init.
		if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())
				|| getConfigInfo(mContext).getIs_switch().equals("false")) {
			Log.e(TAG, "baiduSDK 未初始化");
			return;
		}

		if (getConfigInfo(mContext).getIs_switch().equals("true")) {
			Log.e(TAG, "初始化baiduSDK ==true");
		}
		String is_switch = getConfigInfo(mContext).getIs_switch();
		if (is_switch.equals("true")) {
			Log.e(TAG, "初始化baiduSDK 1==true");
		} else {
			Log.e(TAG, "初始化baiduSDK !=true");

		}
		if (getConfigInfo(mContext).getIs_switch().equals("true")) {
			Log.e(TAG, "初始化baiduSDK");
			BaiduAction.setPrintLog(true);// 开启日志 --打印百度相关日志
			// baidu_appId must be a decimal long. When the key is absent it defaults to "",
			// Long.valueOf then throws NumberFormatException, and that exception escapes this
			// method.
			long appId = Long.valueOf(getConfigInfo(mContext).getAppId())
					.longValue();
			String appKey = getConfigInfo(mContext).getAppKey();// 此处是字符串
			BaiduAction.init(context, appId, appKey);
			// Passes false to enableClip, so clipboard use is turned off.
			BaiduAction.enableClip(false);// 不使用剪贴板
		}
	}

	public static void setBaiduPrivacyStatus(Context context) {
		// Unlike initBaiduSdk, this does not return early for "false"; it simply does nothing
		// unless the value is "true".
		if (TextUtils.isEmpty(getConfigInfo(context).getIs_switch())) {
			return;
		}
		if (getConfigInfo(context).getIs_switch().equals("true")) {
			Log.e(TAG, "baiduSDK隐私");
			// 设置百度隐私设置
			BaiduAction.setPrivacyStatus(1);
		}
	}
	
	/**
	 * Passes an interval of 1 to BaiduAction each time it is called with the switch on.
	 */
	public static void setActivateInterval(Context context) {
		if (TextUtils.isEmpty(getConfigInfo(context).getIs_switch())) {
			return;
		}
		if (getConfigInfo(context).getIs_switch().equals("true")) {
			Log.e(TAG, "统计百度激活间隔");
			// 设置百度激活间隔
			BaiduAction.setActivateInterval(context, 1);
		}
	}

	/**
	 * Forwards the activity's permission result to BaiduAction only when enabled, so the host must
	 * call this from its own onRequestPermissionsResult.
	 */
	public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
		if (TextUtils.isEmpty(getConfigInfo(context).getIs_switch())) {
			return;
		}
		if (getConfigInfo(context).getIs_switch().equals("true")) {
			Log.e(TAG, "baidu授权回调");
			//要进行百度SDK回调
			BaiduAction.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * 百度SDK注册
	 */
	public static void onBaiduSdkRegister() {
		if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
			return;
		}
		if (getConfigInfo(mContext).getIs_switch().equals("true")) {
			Log.e(TAG, "统计baidu注册");
			// Each event method sends a fixed action name with no parameters.
			BaiduAction.logAction("REGISTER");
		}
	}

	/**
	 * 百度SDK登陆
	 */
	public static void onBaiduSdkLogin() {
		if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
			return;
		}
		if (getConfigInfo(mContext).getIs_switch().equals("true")) {
			Log.e(TAG, "统计baidu登录");
			BaiduAction.logAction("LOGIN");
		}
	}

	/**
	 * 百度SDK创建角色
	 */
	public static void onBaiduSdkCreateRole() {
		if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
			return;
		}
		if (getConfigInfo(mContext).getIs_switch().equals("true")) {
			Log.e(TAG, "统计baidu创建角色");
			BaiduAction.logAction("CREATE_ROLE");
		}
	}

	/**
	 * 百度SDK升级
	 */
	public static void onBaiduSdkUpGrade() {
		if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
			return;
		}
		if (getConfigInfo(mContext).getIs_switch().equals("true")) {
			Log.e(TAG, "统计baidu升级");
			BaiduAction.logAction("UPGRADE");
		}
	}

	/**
	 * On any read error, the error is logged and the returned config has nothing set. appId and
	 * appKey default to "", while the switch stays null when its key is absent.
	 */
	public static BaiduConfigInfo getConfigInfo(Context context) {
		BaiduConfigInfo sdkConfigInfo = new BaiduConfigInfo();
		Properties pro = new Properties();
		try (InputStream is = context.getAssets().open("sdk.properties")) {
			// 取出assets的sdk.properties 这个文件
			pro.load(is);
			sdkConfigInfo.setAppId(pro.getProperty("baidu_appId", ""));
			sdkConfigInfo.setAppKey(pro.getProperty("baidu_appKey", ""));
			sdkConfigInfo.setIs_switch(pro.getProperty("baidu_is_switch"));
		} catch (Exception e) {
			Log.e(TAG, "找不到baidu的ydsdk.properties配置文件");
		}
		return sdkConfigInfo;
	}

	/**
	 * 百度SDK支付
	 */
	public static void onBaiduSdkPay(String amount) {
		if (TextUtils.isEmpty(getConfigInfo(mContext).getIs_switch())) {
			return;
		}
		if (getConfigInfo(mContext).getIs_switch().equals("true")) {
			Log.e(TAG, "统计百度支付");
			JSONObject params;
			try {
				// The value is read from shared preferences and defaults to 0 when unset.
				int pay_report_type = (int) SharedPreferenceUtil.getPreference(mContext, "pay_report_type", 0);
				// -1 suppresses the report entirely; a positive N replaces the amount; 0 or
				// another negative value keeps the caller's amount.
				if (pay_report_type == -1) { // 1、当前游戏的设置值为-1[开启付费不回传的]：(-1)

					Log.e(TAG, "当前游戏已开启付费不上报(-1) checkReportOrder----pay_report_type:" + pay_report_type + " , amount:" + amount);
					return;
				} else if (pay_report_type > 0) {// 2、当前游戏的设置值为正整数N[开启金额固定的]：(非-1 且>0)//直接使用N的值
					Log.e(TAG, "金额固定 collectToutiaoPay----pay_report_type:" + pay_report_type + " , amount:" + amount);
					// For example, pay_report_type 6 with an amount of "30.5" reports "6", which
					// is sent as 600.
					amount = String.valueOf(pay_report_type);
				}

				params = new JSONObject();
				// Yuan to cents by multiplying by 100 and truncating, so "30.5" gives 3050 and
				// "1.999" gives 199. A non-numeric amount throws, is caught below, and nothing is
				// sent.
				int payAmount = (int) (Double.parseDouble(amount) * 100);
				params.put("purchase_money", payAmount);// 单位为分
				BaiduAction.logAction("PURCHASE", params);
			} catch (Exception e) {
				Log.e(TAG, "百度支付上报出错");
			}
		}
	}

	/**
	 * Unlike the event methods, this only checks that the switch is non-empty, so it also runs
	 * when the switch is "false".
	 */
	@TargetApi(23)
    public static void onBaiduCheckAndRequestPermission(Activity activity) {
		if (TextUtils.isEmpty(getConfigInfo(activity).getIs_switch())) {
			return;
		}
		Log.e(TAG, "授权百度请求");
		// 检查该权限是否已经获取
		List<String> lackedPermission = new ArrayList<String>();

		if (!(ContextCompat.checkSelfPermission(activity,
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
			Log.e("ta", "请求上传IMEI");
		}

		// 如果权限列表中有权限未授予，进行权限申请
		if (lackedPermission.size() > 0) {
			Log.e(TAG, "直接上报");
			// 转化为数组.
			String[] requestPermissions = new String[lackedPermission.size()];

			lackedPermission.toArray(requestPermissions);

			// Request code 1024 is how the permission result is identified when it comes back to
			// the activity.
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE
			}, 1024);
		}
	}
}
