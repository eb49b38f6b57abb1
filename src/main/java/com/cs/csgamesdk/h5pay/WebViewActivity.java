/*
 * Shows a payment web page in a full-screen WebView and hands payment links off to external apps.
 * onCreate locks the orientation, sets up the window, loads the URL from the Intent extra "url"
 * with a Referer header read from shared preferences, exposes a CSPay object to page scripts and
 * reports a popup event. The WebViewClient routes payment-app schemes to startActivityForResult
 * with one of two request codes. onActivityResult then turns the returned "resultCode" extra into
 * a success or failure call on CSGameSDK.paycallback before closing.
 */
package com.cs.csgamesdk.h5pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.entity.PayResponse;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends Activity {
	private static String TAG = WebViewActivity.class.getSimpleName();// 获取类名

	private WebView webView;
	private String url; // 网址
	private Button btn;
	private RelativeLayout rlCancel;
	private TextView tvCancel;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares requestCode
	 * against them to choose which hint toast to show.
	 */
	private int ALiPayCODE = 20001;
	private int WeChatPayCODE = 20002;
	private RelativeLayout rlLayout;
    private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "WebViewActivity onCreate");
		Log.e(TAG,"\u8df3\u8f6c");
		// A value of 1 locks portrait and any other value locks landscape; both calls go through
		// the overridden setRequestedOrientation below.
		if(CommonUtil.getScreenDirection(this)==1){
			//竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			//横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		}

		// requestWindowFeature must run before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 隐藏虚拟按键，并且全屏
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // The layout and every view id are resolved by name through ResourceUtil rather than
        // through generated R constants.
        setContentView(ResourceUtil.getLayoutId(this,"webview_layout"));

        rlCancel = (RelativeLayout) findViewById(ResourceUtil.getId(this,"rl_cancel"));
        tvCancel = (TextView) findViewById(ResourceUtil.getId(this,"tv_cancel"));
        rlLayout = (RelativeLayout) findViewById(ResourceUtil.getId(this,"rl_layout"));
        ivBack = (ImageView) findViewById(ResourceUtil.getId(this,"iv_back"));
        // The back icon and the cancel text both just close the activity; no payment callback
        // fires from either.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(ResourceUtil.getId(this,"webview"));
        // A fully transparent background lets the layout behind the WebView show until the page
        // paints.
        webView.setBackgroundColor(Color.parseColor("#00000000"));

		url = getIntent().getStringExtra("url");
        Log.e(TAG, "获取加载url:" + url);
		// Settings are applied before loadUrl, so the first page already runs with JavaScript
		// enabled.
		webviewSetting();
        // The Referer is stored under "yd_referer", and the default passed here is used when it is
        // absent; toString() relies on a non-null return.
        String cs_referer = SharedPreferenceUtil.getPreference(CSGameSDK.mContext,
        					"yd_referer", "https://referer.example").toString();
        Log.e(TAG + "8 pay", "cs_referer:" + cs_referer);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", cs_referer);
		webView.loadUrl(url,extraHeaders);

		// Page scripts reach the CSPay instance under the global name "Pay"; it is given this
		// activity and the WebView.
		webView.addJavascriptInterface(new CSPay(WebViewActivity.this,webView),"Pay");

		webView.setWebViewClient(new WebViewClient() {

			// Returning true cancels the WebView's own navigation and false lets it proceed. The
			// checks run in order: end marker, QR page, payment schemes, then http(s).
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				Log.e(TAG, "拦截:" + url);
				// A URL containing last_server.php closes the activity, but the method keeps
				// running, so such an http(s) URL still reaches the final branch.
				if (url.contains("last_server.php")){
					Log.e(TAG, "支付完成");
					finish();
				}
				// Reaching this QR-code page reveals the cancel bar so the user can leave by hand.
				if (url.contains("https://myun.tenpay.com/mqq/pay/qrcode.html?")){
					rlCancel.setVisibility(View.VISIBLE);
				}
				// Payment-app schemes show the overlay layout, then hand the URI to another app as
				// ACTION_VIEW. Every path here finishes the activity and returns true, so the
				// WebView never tries to load the scheme itself. The bare "qq" prefix matches any
				// URL beginning with those letters.
				if (url.startsWith("alipays:") || url.startsWith("alipay")|| url.startsWith("qq") ||url.startsWith("mqqapi:")) {// 调用支付宝或QQ
					Log.e(TAG,"处理url:"+url);
					rlLayout.setVisibility(View.VISIBLE);
					try {
						Log.e(TAG, "有alipays "+getCurrentThreadName());
						//通过PackageManager检查是否安装了支付宝;
							Intent alipaIntent = getPackageManager()
									.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
							// A null launch intent means the package is not installed, so the user
							// is told and the page closes.
							if (alipaIntent==null) {
								Toast.makeText(WebViewActivity.this,"tips：请安装支付宝或选择扫码支付",Toast.LENGTH_LONG).show();
								finish();
								return true;
							} else {
								Intent uriIntent = new Intent();
								uriIntent.setAction(Intent.ACTION_VIEW);
								uriIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								uriIntent.setData(Uri.parse(url));
								startActivityForResult(uriIntent,ALiPayCODE);
							}
					} catch (Exception e) {
						Log.e(TAG, "没有安装支付宝 :"+e.toString()+"\n"+getCurrentThreadName());
						// 没有安装支付宝，提示用户
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(WebViewActivity.this,"请安装支付宝或选择扫码支付",Toast.LENGTH_LONG).show();
							}
						});
					}
					finish();
					return true;
				}
				else if (url.startsWith("weixin://wap/pay?")) { // 调用微信
					try {
						PackageManager packageManager = getPackageManager();
						Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
						if(intent==null){
							Toast.makeText(WebViewActivity.this,"tips：请安装微信或选择扫码支付",Toast.LENGTH_LONG).show();
							finish();
							return true;
						}else{
							Log.e(TAG, "ready open Weixin"+getCurrentThreadName());
							Intent intent1 = new Intent();
							intent1.setAction(Intent.ACTION_VIEW);
							intent1.setData(Uri.parse(url));
							startActivityForResult(intent1, WeChatPayCODE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						//没安装微信
						if (url.startsWith("weixin://")) {
							Log.e(TAG, "not found Weixin"+"\n"+getCurrentThreadName());
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(WebViewActivity.this,"请安装微信或选择扫码支付",Toast.LENGTH_LONG).show();
								}
							});
						}
					}
					finish();
					return true;
				}
				else if (url.startsWith("http") || url.startsWith("https")) {
                    String referer = SharedPreferenceUtil.getPreference(CSGameSDK.mContext,"yd_referer", "https://referer.example").toString();
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    Log.e(TAG, "加载 cs_referer："+referer);
                    extraHeaders.put("Referer", referer);
					webView.loadUrl(url,extraHeaders);
					return false;
				}
				// Any other scheme is swallowed: navigation is cancelled and nothing is launched.
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding, so such a page
				// stays blank.
				handler.cancel();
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

			@Override
			public void onReceivedError(WebView webView,
					WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(webView, request, error);
				// The error is only logged; the page stays open and no payment callback fires.
				Log.e(TAG, "加载出错了");
			}
		});

        // Reports the recharge popup event with the initially loaded URL under "recharge_link".
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("recharge_link", url);

        ReportCenterManager.getInstance().reportEvent(
                new EventItem(1000, "recharge_call_popup", 0, "", "", true),
                ext);
	}

	/**
	 * Needs webView already assigned, as onCreate does before calling it. A text zoom of 95
	 * renders text at 95% of its default size.
	 */
	public void webviewSetting() {
		WebSettings settings = webView.getSettings();
		// 如果访问的页面中有JavaScript，则webview必须设置支持JS
		// 若加载的 html 里有JS，要添加
		settings.setJavaScriptEnabled(true);
		// 支持js弹窗
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置可以访问文件
		settings.setAllowFileAccess(true);
		settings.setTextZoom(95);		settings.setBuiltInZoomControls(true);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "微信支付activity回调 requestCode:"+requestCode+" resultCode:"+resultCode);
		// The hint toast for the matching request code shows on every return, before the result
		// extras are read.
		if (requestCode==ALiPayCODE){
			Toast.makeText(WebViewActivity.this,"温馨提示:请安装支付宝或选择扫码支付",Toast.LENGTH_LONG).show();
		}
		if (requestCode==WeChatPayCODE){
			Toast.makeText(WebViewActivity.this,"温馨提示:请安装微信或选择扫码支付",Toast.LENGTH_LONG).show();
		}
    	if (data!=null){
    		Log.e(TAG, " data:"+data.getData());
    	}
        // With no data there is nothing to read, so neither callback fires and the activity stays
        // open.
        if(data == null) {
            return ;
        }

        Bundle extras = data.getExtras();
        // For example, an extra resultCode of "SUCCESS" or "success" gives onSuccess(1, response
        // carrying Constant.ORDERID). A missing, empty or other value gives onFailure.
        // CSGameSDK.paycallback must already be set.
        String respCode = extras != null ? extras.getString("resultCode") : null;
        Log.e(TAG, "微信支付activity回调  respCode:"+respCode);
        if(!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
			PayResponse payResponse = new PayResponse();
			payResponse.setOrderId(Constant.ORDERID);
			CSGameSDK.paycallback.onSuccess(1, payResponse);
        }
        else {
        	CSGameSDK.paycallback.onFailure();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The activity closes after either callback.
        finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e(TAG, "WebViewActivity onDestroy");
		// Child views are removed before destroy, and the field is cleared so the destroyed
		// instance is not kept.
		webView.removeAllViews();
		webView.destroy();
		webView = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e(TAG, "WebViewActivity onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e(TAG, "WebViewActivity onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e(TAG, "WebViewActivity onStart");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.e(TAG, "WebViewActivity onStop");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "WebViewActivity onResume");
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// On Android 8.0 (API 26) a translucent or floating activity that requests a fixed
		// orientation throws an IllegalStateException, so the request is skipped there and the
		// orientation stays unlocked.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
			Log.e(TAG, "setRequestedOrientation触发异常");
			return;
		}
		super.setRequestedOrientation(requestedOrientation);
	}

	/**
	 * Reads hidden platform members through reflection: the internal Window styleable array and
	 * ActivityInfo.isTranslucentOrFloating. Any reflection failure is caught and yields false, so
	 * the orientation is then applied normally.
	 */
	private boolean isTranslucentOrFloating() {
		boolean isTranslucentOrFloating = false;
		try {
			int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
					.getField("Window").get(null);
			final TypedArray ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
			m.setAccessible(true);
			isTranslucentOrFloating = (Boolean) m.invoke(null, ta);
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTranslucentOrFloating;
	}
	/**
	 * Used only in log messages to show which thread ran a branch.
	 */
	private String getCurrentThreadName() {
		return Thread.currentThread().getName();
	}
}
