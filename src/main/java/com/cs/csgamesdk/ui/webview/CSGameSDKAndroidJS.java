/*
 * Exposes methods to page script in a WebView. A page can close or replace the SDK's dialog, open
 * links and customer-service chats, copy text, share, and read the current player's role data as
 * JSON. The (Activity, WebView) constructor leaves mContext and mDialog null, while the (Context,
 * Dialog) constructor sets them, and most methods use one or the other. Some methods use the
 * SDK-wide CSGameSDK.mContext instead and cast it to Activity to run dialog work on its UI thread,
 * since script-called methods do not run on the UI thread.
 */
package com.cs.csgamesdk.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Browser;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSBindMobile;
import com.cs.csgamesdk.util.ChannelUtil;
import com.cs.csgamesdk.util.DialogShowUtils;
import com.cs.csgamesdk.util.ShareUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.CSAppealWebView;

import java.util.HashMap;
import java.util.Map;

public class CSGameSDKAndroidJS {
	private String TAG = CSGameSDKAndroidJS.class.getSimpleName();
	private Activity activity;
	private WebView mWebView;
	private Context mContext;
	
	private Dialog mDialog;

	
	public CSGameSDKAndroidJS(Activity activity, WebView webView) {
		this.activity = activity;
		this.mWebView = webView;
	}

	public CSGameSDKAndroidJS(Context context, Dialog dialog) {
		this.mContext = context;
		this.mDialog=dialog;
	}


	/**
	 * 更换绑定手机号
	 */
	@JavascriptInterface
	public void bindMobile(){
		((Activity) CSGameSDK.mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Closes the dialog hosting the page before the bind-mobile dialog opens on
				// mContext.
				mDialog.dismiss();
				CSBindMobile bindMobile = new CSBindMobile(mContext, "bindMobile",  "");
				bindMobile.show();
			}
		});
	}
	/***
	 * 应用内跳转相应浏览器
	 */
	@JavascriptInterface
	public void jumpBrowser(String url){
		if(TextUtils.isEmpty(url)){
			Log.e("error"," URL is null ");
			return;
		}
		final Uri uri = Uri.parse(url);
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			Log.e("error","Activity was not found for intent, " + intent.toString() );
		}
	}
	
	/**
	 * 跳转QQ客服
	 */
	@JavascriptInterface
	public void jumpQQ(String qq) {
		try{
			// The given number is inserted as the uin query value of a chat-app URI. Any failure,
			// including no app handling the scheme, shows a toast.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1")));
		}catch(Exception e){
			Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
		}
	}	

	/**
	 * 复制
	 */
	@JavascriptInterface
	public void copyTextToClipboard(String copy) {
		Log.e("tag", "调用复制");
		ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);  
        ClipData mClipData = ClipData.newPlainText("Label", copy);  
        // Replaces the current primary clip. The label is fixed, and the toast echoes the copied
        // text.
        cm.setPrimaryClip(mClipData); 
		Toast.makeText(mContext, "已复制："+copy, Toast.LENGTH_LONG).show();
	}

	@JavascriptInterface
	public void shareUI(final String type,final String url) {
		Log.e("tag", "分享调用："+type+",ImgUrl:"+url);
		Handler mhandler=new Handler();
		// The share call is delayed by 1000 ms before ShareUtils.shareText runs with the given
		// type and URL.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ShareUtils.shareText(mContext, type, url);
			}
		},1000);
	}
	/**
	 * 点击跳转到申诉界面
	 */
	@JavascriptInterface
	public void jumpCustomerService() {
		Intent intent=new Intent();
		intent.setClass(mContext, CSAppealWebView.class);
		mContext.startActivity(intent);
	}
	/**
	 * 应用内跳转相应浏览器
	 */
	@JavascriptInterface
	public void jumpPhoneBrowser(String url) {
		if(TextUtils.isEmpty(url)){
			Log.e("error"," URL is null ");
			return;
		}
		final Uri uri = Uri.parse(url);
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// 传入本应用包名作为浏览器的应用ID
		intent.putExtra(Browser.EXTRA_APPLICATION_ID, CSGameSDK.mContext.getPackageName());
		try {
			// Started from the SDK-wide context rather than mContext, so this works with either
			// constructor. Failures are only logged.
			CSGameSDK.mContext.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// 没有安装相应的浏览器
			Log.e("error","Activity was not found for intent, " + intent.toString() );
		} catch (Exception e) {
			Log.e("error","other Error " + intent.toString());
		}
	}
	


	/**
	 *关闭WebView浮点
	 */
	@JavascriptInterface
	public void closeFloatWebviewUI() {
		Log.e(TAG, "--closeUI CSFloatWebview --");
		// Does nothing when the object was built with the (Activity, WebView) constructor, which
		// leaves mDialog null.
		if(null!=mDialog){
			((Activity) CSGameSDK.mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mDialog.dismiss();
					// After the page dialog closes, the floating view is shown again.
					DialogShowUtils.showFloatView(CSGameSDK.mContext);
				}
			});
		}
	}
	
	
	
	/**
	 * 获取玩家信息
	 *
	 */
	@JavascriptInterface
	public String getUserInfo(){
		String server_id = "";
        String server_name = "";
        String roleName = "";
        String roleId = "";
        String level = "";
        Log.e(""+TAG,"getUserInfo 获取玩家信息");
        // In-memory role info is preferred. Otherwise the values last saved in preferences are
        // used, each defaulting to an empty string.
        if(CSGameSDK.userRoleInfo!=null){
        	server_id = CSGameSDK.userRoleInfo.getZoneId();
            server_name = CSGameSDK.userRoleInfo.getZoneName();
            roleName = CSGameSDK.userRoleInfo.getRoleName();
            roleId = CSGameSDK.userRoleInfo.getRoleId();
            level = CSGameSDK.userRoleInfo.getGameLevel();
        }else{
            server_id = ""+SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "zoneId", "");
            server_name = ""+SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "zoneName", "");
            roleName = ""+SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "roleName", "");
            roleId = ""+SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "roleId", "");
            level = ""+SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "gameLevel", "");
        }
        // Every value is prefixed with "", so it is stored as a String, and a null becomes the
        // text "null".
        Map<String, Object> roleInfo = new HashMap<String, Object>();
        roleInfo.put("game_id", ""+CSGameSDK.mGameParams.getGameId());
        roleInfo.put("jwt_token", ""+SharedPreferenceUtil.getPreference(CSGameSDK.mContext, "cs_jwt_token", ""));
        roleInfo.put("server_id", ""+server_id);
        roleInfo.put("server_name", ""+server_name);
        roleInfo.put("roleName", ""+roleName);
        roleInfo.put("roleId", ""+roleId);
        roleInfo.put("level", ""+level);
        roleInfo.put("channel", ""+ChannelUtil.read9377ChannelId(CSGameSDK.mContext));
        // The map becomes the JSON string returned to the page script, whose keys are the ones put
        // above.
        String jsonParams = HttpUtil.JSONParams(roleInfo);
        Log.e(TAG+" role","jsonParams:"+jsonParams);
        return jsonParams;
	}

	/**
	 * 打开微信公众号
	 **/
	@JavascriptInterface
	public void openWeChatOfficialAccounts(String officialaccounts) {
		Log.e(TAG,"开发微信公众号："+officialaccounts);
		try {
			// 通过包名设置动作
			Intent mIntent = new Intent(Intent.ACTION_MAIN);
			// The intent targets the launcher activity of a fixed messaging-app package. Its
			// action is then switched from MAIN to VIEW, and the given string is set as data.
			ComponentName cmp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setComponent(cmp);
			mIntent.setAction(Intent.ACTION_VIEW);
			mIntent.setData(Uri.parse("" + officialaccounts));
			CSGameSDK.mContext.startActivity(mIntent);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(CSGameSDK.mContext, "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(CSGameSDK.mContext, "打开微信失败，请检查是否授予打开第三方应用权限或是否安装有微信", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
}
