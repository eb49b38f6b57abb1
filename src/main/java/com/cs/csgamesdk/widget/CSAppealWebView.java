/*
 * Activity that asks the backend for a customer-service link and shows it in a WebView, with a
 * progress bar and a Back key that walks the page history. The view lookups fill the fields that
 * processLogic and setListener use. The response decides between the returned serviceLink and a
 * built-in fallback address. Game, server, username and role query parameters are appended to
 * either one, the page is loaded, and a click event is reported. Links the page follows are
 * handled in the WebView only when they use http or https.
 */
package com.cs.csgamesdk.widget;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cs.csgamesdk.entity.RoleInfo;
import com.cs.csgamesdk.http.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseActivity;
import com.cs.csgamesdk.util.MD5;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSAppealWebView extends BaseActivity {
	private WebView mWebView;
	private ProgressBar bar;
	private ImageView ivBackDialog;

	@Override
	protected void loadViewLayout() {
		setContentView("cs_webview_appeal");
	}

	@Override
	protected void findViewById() {
		// Views are looked up by resource name, so these names must match the ids in the
		// cs_webview_appeal layout.
		mWebView=(WebView) findViewById("game_server_webview");
		bar=(ProgressBar) findViewById("myProgressBar");
		ivBackDialog = (ImageView) findViewById("iv_back_dialog");
	}

	@Override
	protected void processLogic() {
		// Creates a blank RoleInfo when none is set, so the URL builders below can call the role
		// getters without a null check.
		if (CSGameSDK.defaultSDK().mRoleInfo == null) {
			CSGameSDK.defaultSDK().mRoleInfo = new RoleInfo();
		}
		WebSettings webSettings = mWebView.getSettings();
		// 与js交互
		webSettings.setJavaScriptEnabled(true);
		// 自适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 本地DOM存储（解决加载某些网页出现白板现象）
		webSettings.setDomStorageEnabled(true);

		// Each load goes to the network, so the service page is never served from cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 不允许访问本地文件
		webSettings.setAllowFileAccess(false);
		// 处理WebView加载页面宽度自适应屏幕宽度，缩放至屏幕的大小
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(true); // 多窗口
		webSettings.setBlockNetworkImage(false); // 是否阻止网络图像
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		// The request parameters are the game id, the referer, the action name serviceLink and a
		// signature.
		Map<String, Object> map = new HashMap<>();
		map.put("gameId", CSGameSDK.mGameParams.getGameId());
		map.put("referer", CSGameSDK.mGameParams.getReferer());
		map.put("do", "serviceLink");
		// The signature is the MD5 of the game id followed by the text serviceLink and a fixed
		// suffix. If the game id or the action changes, this input must change with it.
		map.put("sign", MD5.getMD5(
				CSGameSDK.mGameParams.getGameId() + "serviceLinkYOUR_SIGN_KEY"));
		Log.e("tag", "CSAppealWebView-processLogic:"+map.toString());
		CSGameSDKMasterAsyTask.newInstance().doPost(mContext,
				"/h5/api/wap/setupItem.php", map, null,
				new CSMasterHttpCallBack() {
					@Override
					public void onResponse(String result) {
						try {
							JSONObject json = new JSONObject(result);
							// Here success is status "0". optString also turns a numeric 0 into
							// "0", so both forms pass.
							if ("0".equals(json.optString("status"))) {
								JSONObject data = json.optJSONObject("data");
								String serviceLink = data.optString("serviceLink");
								// The returned link is used only when it is non-empty and its
								// scheme is http or https; otherwise the fallback page is loaded.
								if (!TextUtils.isEmpty(serviceLink) && isWebUrl(serviceLink)){
									// The query carries the game id, the developer server, the
									// saved user preference (empty when unset) and the role's
									// name, level and id.
									serviceLink=serviceLink+"?gid="
											+ CSGameSDK.mGameParams.getGameId() + "&sid=" + CSGameSDK.
											mGameParams.getDeveloperServer() + "&username=" + SharedPreferenceUtil.getPreference(mContext,"user", "")
											+ "&role_name=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleName()
											+ "&role_level=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleLevel()+ "&role_id=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleId();
									mWebView.loadUrl(serviceLink);
									//上报数据
									ReportCenterManager.getInstance().reportEvent(
											new EventItem(332,"float_service_service_click",0,"","",true),null);
									Log.e("tag", "mmmmm:"+serviceLink);
								}else {
									// Fallback used when the returned link is empty or is not a
									// web URL.
									mWebView.loadUrl("https://kefu.example/h5/qy_kefu.php" + "?gid="
											+ CSGameSDK.mGameParams.getGameId() + "&sid=" + CSGameSDK.
											mGameParams.getDeveloperServer() + "&username=" + SharedPreferenceUtil.getPreference(mContext,"user", "")
											+ "&role_name=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleName()
											+ "&role_level=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleLevel()+ "&role_id=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleId());
									//上报数据
									ReportCenterManager.getInstance().reportEvent(
											new EventItem(332,"float_service_service_click",0,"","",true),null);

									// The fallback address is built a second time here only for
									// the log line below.
									String fallbackUrl= "https://kefu.example/h5/qy_kefu.php" + "?gid="
											+ CSGameSDK.mGameParams.getGameId() + "&sid=" + CSGameSDK.
											mGameParams.getDeveloperServer() + "&username=" + SharedPreferenceUtil.getPreference(mContext,"user", "")
											+ "&role_name=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleName()
											+ "&role_level=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleLevel()+ "&role_id=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleId();
									Log.e("tag", "客服链接:"+fallbackUrl);
								}

							} else {
								// Any status other than "0" loads the fallback page.
								mWebView.loadUrl("https://kefu.example/h5/qy_kefu.php" + "?gid="
										+ CSGameSDK.mGameParams.getGameId() + "&sid=" + CSGameSDK.
										mGameParams.getDeveloperServer() + "&username=" + SharedPreferenceUtil.getPreference(mContext,"user", "")
										+ "&role_name=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleName()
										+ "&role_level=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleLevel() + "&role_id=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleId());
								//上报数据
								ReportCenterManager.getInstance().reportEvent(
										new EventItem(332,"float_service_service_click",0,"","",true),null);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A response that cannot be parsed also loads the fallback page and
							// reports the event.
							mWebView.loadUrl("https://kefu.example/h5/qy_kefu.php" + "?gid="
									+ CSGameSDK.mGameParams.getGameId() + "&sid=" + CSGameSDK.
									mGameParams.getDeveloperServer() + "&username=" + SharedPreferenceUtil.getPreference(mContext,"user", "")
									+ "&role_name=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleName()
									+ "&role_level=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleLevel() + "&role_id=" + CSGameSDK.defaultSDK().mRoleInfo.getRoleId());
							//上报数据
							ReportCenterManager.getInstance().reportEvent(
									new EventItem(332,"float_service_service_click",0,"","",true),null);
						}
					}

					// A cancelled request loads no page.
					@Override
					public void onCancel() {

					}
				});

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("tag", "链接："+url);
				// Returning true consumes links with any other scheme, so nothing is opened for
				// them.
				if (!isWebUrl(url)) {
					return true;
				}
				// http and https links load in this same WebView.
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
				super.onReceivedSslError(webView, sslErrorHandler, sslError);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value shows the bar and sets it, for example
				// 40 sets the progress to 40.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					bar.setVisibility(View.VISIBLE);
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * A URL without a scheme, such as a relative path like /h5/page, gives a null scheme and is
	 * rejected, as is a null URL.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	// Toggles immersive mode by flipping the system bar flags.
	public void toggleHideyBar() {
		// The UI options currently enabled are represented by a bitfield.
		// getSystemUiVisibility() gives us that bitfield.
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		int newUiOptions = uiOptions;
		// OR-ing in the sticky flag leaves the value unchanged only when that bit is already set,
		// so this is true exactly when sticky immersive mode is on.
		boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
		if (isImmersiveModeEnabled) {
			Log.e("TAG", "Turning immersive mode mode off. ");
		} else {
			Log.e("TAG", "Turning immersive mode mode on.");
		}

		// Navigation bar hiding: Backwards compatible to ICS.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// XOR flips each flag, so a second call restores the original bits. For example,
			// hidden navigation becomes shown.
			newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}

		// Status bar hiding: Backwards compatible to Jellybean
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}

		// Only the flags flipped by the version checks above change.
		getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
	}

	@Override
	protected void setListener() {
		// The activity handles its own clicks, and onClick dispatches them by view id.
		ivBackDialog.setOnClickListener(this);
	}

	@Override
	protected void getExtraParams() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The id is resolved by name at runtime, matching the name-based lookup in findViewById.
		if (id == ResourceUtil.getId(this, "iv_back_dialog")) {
			finish();
		}
	}


	/**
	 * 设置一个回退监听，用于监听Back事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when there is no earlier page does the key
		// fall through to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			//表示按返回键 时的操作
			if(mWebView.canGoBack()){ //是否可以后退
				mWebView.goBack(); //后退
				return true;    //已处理
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
