/*
 * Fetches upgrade information for a game from the SDK backend and passes it to the caller as one
 * delimited string; it can also open a URL in an external app. checkUpdate first reads the
 * installed apk and resource versions into static fields and stores the context for buildParams,
 * then posts the request. The response callback fills the remaining static fields and compares the
 * server versions with the installed ones to decide whether a download URL is passed on. These
 * static fields are shared across calls, so values from an earlier response stay until a later
 * successful response overwrites them.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YdUpdateUtil {

	public static int NEW_APK_VERSION=0; //最新apk版本号
	public static int NEW_GAME_VERSION=0; //最新游戏版本号
	public static String updateContent; //更新内容
	public static int APK_VERSION=0; // 当前apk版本号
	public static int GAME_VERSION=0; // 当前资源包-版本号
	public static String upgradeMode; //更新方式  popWindow(弹出窗口)或者directUpgrade（直接更新app）
	public static final String WEB_DOWNLOAD ="popWindow";
	public static final String APP_DOWNLOAD ="directUpgrade";
	/**
	 * Starts at 1 and keeps that value until a successful response supplies upgradeNeed.
	 */
	public static int upgradeNeed=1;
	/**
	 * Set by checkUpdate and read by buildParams for the referer, so checkUpdate must store it
	 * before building the request.
	 */
	private static Context mActivity;

	/**
	 * 请求更新信息，回调结果格式：下载地址，更新方式，是否强制更新，更新内容
	 * @param activity
	 * @param gameId
	 * @param callBack
	 */
	public static void checkUpdate(final Context activity, String gameId,
			final CSMasterHttpCallBack callBack) {

		// The installed versions are read before the request is sent, so the response callback
		// compares against these values.
		APK_VERSION = Integer
				.valueOf(CommonUtil.getUpdateCode(activity).getApkVersion());
		GAME_VERSION = Integer
				.valueOf(CommonUtil.getUpdateCode(activity).getGameVersion());
		Log.e("tag", "更新：APK_VERSION:" + APK_VERSION + ",GAME_VERSION:" + GAME_VERSION
				+ ",versionCode:" + DevicesUtil.getVersionCode(activity));
		// Stored before buildParams is evaluated in the doPost argument list below, because
		// buildParams takes its context from this field.
		mActivity = activity;
		// A one-element array lets the anonymous callback assign the chosen URL, which a plain
		// local variable could not allow.
		final String[] url = { null };
		CSGameSDKMasterAsyTask.newInstance().doPost(activity,"/h5/api/sdk/v1/upgrade.php",buildParams(gameId),null, new CSMasterHttpCallBack() {
			@Override
			public void onResponse(String result) {
				try {
					Log.e("tag", "更新请求返回：" + result);
					JSONObject jsonObject = new JSONObject(result);
					// Only status 1 reads data. Any other status leaves every static field
					// unchanged, so the caller gets a null URL alongside the upgradeMode,
					// upgradeNeed and content from an earlier response.
					boolean status = jsonObject.getInt("status") == 1 ? true : false;
					if (status) {
						JSONObject data = jsonObject.getJSONObject("data");
						NEW_APK_VERSION = data.getInt("apkVersion");
						NEW_GAME_VERSION = data.getInt("gameVersion");
						updateContent = data.getString("message");
						upgradeMode = data.getString("upgradeMode");
						// upgradeMode is also persisted under the key yd_upgradeMode.
						SharedPreferenceUtil.savePreference(activity, "yd_upgradeMode", upgradeMode);
						upgradeNeed = data.getInt("upgradeNeed");
						// A url is returned when either version is newer. For example, apk 5 > 4
						// with game 3 == 3 gives the apk url.
						if ((NEW_APK_VERSION > APK_VERSION || NEW_GAME_VERSION > GAME_VERSION)) {
							// An apkUrl that is absent or empty counts as no URL, even when a
							// newer version exists.
							if(data.has("apkUrl")&&!TextUtils.isEmpty(data.optString("apkUrl"))){
								url[0] = data.getString("apkUrl");
							}else{
								url[0] = null;
							}
						} else {
							url[0] = null;
						}

					}

				} catch (JSONException e) {
					// A missing key or a bad type from getInt or getString clears the URL, and the
					// callback below still runs.
					url[0] = null;
					e.printStackTrace();
				}catch (Exception e) {
					url[0] = null;
					e.printStackTrace();
				}
				// The fields are joined with a full-width comma in the order url, upgradeMode,
				// upgradeNeed, updateContent, and a null URL appears as the text null, for example
				// null，popWindow，1，text.
				callBack.onResponse(url[0]+"，"+upgradeMode+"，"+upgradeNeed+"，"+updateContent);
			}

			@Override
			public void onCancel() {
				url[0] = null;
				// Cancellation reports no URL, together with whatever static fields an earlier
				// response left.
				callBack.onResponse(url[0]+"，"+upgradeMode+"，"+upgradeNeed+"，"+updateContent);
			}
		});

	}

	/**
	 * The request body holds the game id and the channel id looked up from mActivity.
	 */
	public static Map<String, Object> buildParams(String gameId) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("game_id", gameId);
		map.put("referer", ChannelUtil.getChannelId(mActivity));
		return map;
	}

	/**
	 * Opens url through a chooser of apps that can view it. When resolveActivity finds no handler
	 * for the parsed URI, a long toast is shown and no activity is started.
	 */
	public static void openBrowser(final Context context, final String url) {
		System.out.println("openBrowser url:" + url);
		Intent intent = new Intent();
		/* 允许Intent打开一个网址 */
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url); /* 指定intent的data */
		intent.setData(uri);
		/* 判断是否有可打开网址的浏览器程序 */
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			intent.resolveActivity(context.getPackageManager());
			context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
		} else {
			Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
		}

	}

}
