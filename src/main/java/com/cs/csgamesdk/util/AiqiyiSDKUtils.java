/*
 * Sends login, register, purchase and lifecycle events to QiLinTrans, but only when
 * assets/sdk.properties turns the feature on. Every public method calls getConfigInfo again, so
 * the properties file is read fresh on each call. The same guard runs each time: the switch must
 * be set and the config's string form must not contain "null" or "false". After that, the switch
 * must equal "true" before the single QiLinTrans call. initAiqiyi stores the static mContext,
 * which the other guards read, so it has to run first.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cs.csgamesdk.entity.AiqiyiConfigInfo;
import com.iqiyi.qilin.trans.QiLinTrans;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

public class AiqiyiSDKUtils {
	private final static String TAG = "tag_aqiyi";
	/**
	 * Used by initAiqiyi when the caller passes a null or empty channel.
	 */
	private static final String defautChannel = "H5_9377";
	/**
	 * Set only by initAiqiyi; until then it is null, and getConfigInfo(null) falls into its catch
	 * block and returns a config whose fields were never set.
	 */
	private static Context mContext;

	/**
	 * 爱奇艺SDK的初始化，渠道为空时使用默认渠道
	 * 
	 * @param context
	 * @param channel
	 */
	public static void initAiqiyi(Context context, String channel) {
		mContext = context;
		// When the aiqiyi_is_switch key is absent, getProperty returns null, so getIs_switch() is
		// null and nothing is initialised.
		if (!getConfigInfo(mContext).toString().contains("null")
				&& getConfigInfo(mContext).getIs_switch() != null
				&& !getConfigInfo(mContext).toString().contains("false")) {
			if (getConfigInfo(mContext).getIs_switch() == null) {
				Log.e(TAG, "初始化爱奇艺: getIs_switch() == null");
				return;
			}
			if (TextUtils.isEmpty(channel)) {
				channel = defautChannel;
			}
			// Only the exact, case-sensitive string "true" enables the call; "TRUE" or "1" skip it
			// without logging.
			if (getConfigInfo(mContext).getIs_switch().equals("true")) {
				Log.e(TAG, "初始化爱奇艺:"
						+ SharedPreferenceUtil.getPreference(mContext,
								"oaid", ""));
				// The device id comes from shared preferences under "oaid" and falls back to ""
				// when nothing has been stored yet.
				QiLinTrans.init(
						context,
						getConfigInfo(mContext).getAppId(),
						channel,
						(String) SharedPreferenceUtil.getPreference(mContext,
								"oaid", ""));
			}
		} else {
			Log.e(TAG, "未开始配置爱奇艺");
		}
	}

	/**
	 * 爱奇艺登录
	 */
	public static void collectAiqiyiLogin(Context context) {
		// The outer guard reads mContext, so initAiqiyi must have run; the inner check below uses
		// the context argument instead.
		if (!getConfigInfo(mContext).toString().contains("null")
				&& getConfigInfo(mContext).getIs_switch() != null
				&& !getConfigInfo(mContext).toString().contains("false")) {
			if (getConfigInfo(context).getIs_switch().equals("true")) {
				Log.e(TAG, "统计爱奇艺登录");
				QiLinTrans.uploadTrans("login");
			}
		}
	}

	/**
	 * 爱奇艺注册
	 */
	public static void collectAiqiyiRegister() {
		if (!getConfigInfo(mContext).toString().contains("null")
				&& getConfigInfo(mContext).getIs_switch() != null
				&& !getConfigInfo(mContext).toString().contains("false")) {
			if (getConfigInfo(mContext).getIs_switch().equals("true")) {
				Log.e(TAG, "统计爱奇艺注册");
				QiLinTrans.uploadTrans("register");
			}
		}
	}

	/**
	 * 爱奇艺onResume
	 */
	public static void aiQiyiResume(Context context) {
		// Meant to be called from the host activity's onResume, and behaves like the other guarded
		// calls.
		if (!getConfigInfo(mContext).toString().contains("null")
				&& getConfigInfo(mContext).getIs_switch() != null
				&& !getConfigInfo(mContext).toString().contains("false")) {
			if (getConfigInfo(context).getIs_switch().equals("true")) {
				Log.e(TAG, "爱奇艺OnResume");
				QiLinTrans.onResume();
			}
		}
	}

	/**
	 * 爱奇艺onDestroy
	 */
	public static void aiQiyiDestroy(Context context) {
		if (!getConfigInfo(mContext).toString().contains("null")
				&& getConfigInfo(mContext).getIs_switch() != null
				&& !getConfigInfo(mContext).toString().contains("false")) {
			if (getConfigInfo(context).getIs_switch().equals("true")) {
				Log.e(TAG, "爱奇艺onPause");
				QiLinTrans.onDestroy();
			}
		}
	}

	/**
	 * 爱奇艺支付统计
	 * 
	 * @param pay_money
	 */
	public static void collectAiqiyiPay(String pay_money) {
		// The amount is forwarded as the caller's string, unchanged and with no unit conversion,
		// under the key "money".
		if (!getConfigInfo(mContext).toString().contains("null")
				&& getConfigInfo(mContext).getIs_switch() != null
				&& !getConfigInfo(mContext).toString().contains("false")) {
			if (getConfigInfo(mContext).getIs_switch().equals("true")) {
				Log.e(TAG, "爱奇艺支付统计 pay_money:" + pay_money);
				JSONObject object;
				try {
					object = new JSONObject();
					object.put("money", pay_money);// 支付金额
					QiLinTrans.uploadTrans("purchase", object);
				} catch (Exception e) {
					Log.e(TAG, "爱奇艺支付上报失败");
				}
			}
		}
	}

	/**
	 * If the file is missing or can't be read, the error is logged and the returned config has
	 * nothing set. If only a key is missing, appId becomes "" and the switch stays null.
	 */
	public static AiqiyiConfigInfo getConfigInfo(Context context) {
		AiqiyiConfigInfo sdkConfigInfo = new AiqiyiConfigInfo();
		Properties pro = new Properties();
		try (InputStream is = context.getAssets().open("sdk.properties")) {
			// 取出assets的sdk.properties 这个文件
			pro.load(is);
			sdkConfigInfo.setAppId(pro.getProperty("aiqiyi_appId", ""));
			sdkConfigInfo.setIs_switch(pro.getProperty("aiqiyi_is_switch"));
		} catch (Exception e) {
			Log.e(TAG, "找不到爱奇艺ydsdk.properties配置文件");
		}
		return sdkConfigInfo;
	}
}
