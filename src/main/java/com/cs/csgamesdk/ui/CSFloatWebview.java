/*
 * Hosts a web page inside a floating dialog using the Tencent X5 WebView. mType picks the page
 * title, type 9 hides the title bar, and type 4 adds a customer-service avatar with an
 * unread-message badge that opens the message page in place. Pages get two JavaScript bridges, and
 * links to a host other than the starting URL's host are handed to an outside app. The home key,
 * the back button and onStop each destroy the WebView, and the first two also bring back the
 * floating view. homeKeyListener is created in processLogic, started in onStart and stopped in
 * onStop.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.listener.HomeKeyListener;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.base.BaseFloatDialog;
import com.cs.csgamesdk.ui.view.CircleImageView;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.ui.webview.CSDownloadGame;
import com.cs.csgamesdk.ui.webview.CSGameSDKAndroidJS;
import com.cs.csgamesdk.util.BitmapUtil;
import com.cs.csgamesdk.util.DialogShowUtils;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 内嵌浏览器
 */
public class CSFloatWebview extends BaseFloatDialog {
    private WebView cs_float_webview;
    private TextView cs_title_float_webview;
    private ImageView iv_back_dialog;
    private Context mContext;
    private String mURL;
    /**
     * Selects the title and extra widgets in processLogic; values 4 to 13 are handled, and any
     * other value keeps the title the layout defines.
     */
    private int mType;
    private boolean mHideTitle = false;
    private RelativeLayout relativeLayout;
    private HomeKeyListener homeKeyListener;
    private FrameLayout fl_service;
    private TextView tvServiceMsgTip;
    private CircleImageView circleImageView;

    public CSFloatWebview(Context context, String url, int type) {
        super(context);
        mContext = context;
        mURL = url;
        mType = type;
        mHideTitle = false;
    }

    /**
     * hideTitle only sets the title bar's visibility in findViewById; type 9 hides the bar in
     * processLogic whatever this flag says.
     */
    public CSFloatWebview(Context context, String url, int type, boolean hideTitle) {
        super(context);
        mContext = context;
        mURL = url;
        mType = type;
        mHideTitle = hideTitle;
        Log.e("CSFloatWebview", "hideTitle:" + hideTitle);
    }

    @Override
    protected void findViewById() {
        relativeLayout = (RelativeLayout) findViewById("relativeLayout1");
        cs_float_webview = (WebView) findViewById("cs_float_webview");
        iv_back_dialog = (ImageView) findViewById("iv_back_dialog");
        cs_title_float_webview = (TextView) findViewById("cs_title_float_webview");
        fl_service = (FrameLayout) findViewById("fl_service_msg");
        circleImageView = (CircleImageView) findViewById("iv_service_icon");
        tvServiceMsgTip = (TextView) findViewById("tv_service_msg_tip");

        if (mHideTitle) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void processLogic() {
        // Relies on the views bound in findViewById, since every branch below writes to them.
        if (mType == 4) {
            cs_title_float_webview.setText("VIP美女客服");
            // The avatar frame is made visible only when the dialog did not open on the message
            // page itself; otherwise it keeps the layout's visibility.
            if (!mURL.contains("http://wvw.sdk.example/h5/vip_kefu_message.php")) {
                //显示小头像
                fl_service.setVisibility(View.VISIBLE);
            }

            //显示未读消息条数
            if (!SharedPreferenceUtil.getPreference(mContext, "service_msg_count", "0").equals("0")) {
                // The badge shows only when the stored count is not "0", and with no stored value
                // the default "0" keeps it hidden. The count is displayed as the stored string,
                // not parsed.
                tvServiceMsgTip.setVisibility(View.VISIBLE);
                tvServiceMsgTip.setText((String) SharedPreferenceUtil.getPreference(mContext, "service_msg_count", "0"));
            }
            //显示头像
            if (!TextUtils.isEmpty((String) SharedPreferenceUtil.getPreference(mContext, "service_icon", "")))
                BitmapUtil.setNetworkBitmap((String) SharedPreferenceUtil.getPreference(mContext, "service_icon", ""), circleImageView);
            //点击小头像事件
            circleImageView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Role fields are sent as empty strings, so only username, game id and server
                    // id carry values. addParamToUrl adds them to the message page address, which
                    // then replaces the current page in the same WebView.
                    Map<String, Object> parmas = new HashMap<>();
                    parmas.put("username", SharedPreferenceUtil.getPreference(mContext, "user", ""));
                    parmas.put("game_id", CSGameSDK.mGameParams.getGameId());
                    parmas.put("sid", CSGameSDK.mGameParams.getDeveloperServer());
                    parmas.put("role_name", "");
                    parmas.put("role_id", "");
                    parmas.put("role_level", "");

                    String url = HttpUtil.addParamToUrl("http://wvw.sdk.example/h5/vip_kefu_message.php", parmas);
                    cs_float_webview.loadUrl(url);
                    //隐藏头像和未读消息提示框
                    fl_service.setVisibility(View.GONE);
                }
            });
        } else if (mType == 5) {
            cs_title_float_webview.setText("热门游戏推荐");
        } else if (mType == 6) {
            cs_title_float_webview.setText("最新公告");
        } else if (mType == 7) {
            cs_title_float_webview.setText("活动");
        } else if (mType == 8) {
            cs_title_float_webview.setText("系统信息");
        } else if (mType == 9) {
            relativeLayout.setVisibility(View.GONE);
        } else if (mType == 10) {
            cs_title_float_webview.setText("我的游戏");
        } else if (mType == 11) {
            cs_title_float_webview.setText("活动");
        } else if (mType == 12) {
            cs_title_float_webview.setText("官网");
        } else if (mType == 13) {
            cs_title_float_webview.setText("vip会员礼包");
        }

        WebSettings webSettings = cs_float_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持Js交互操作
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        webSettings.setDomStorageEnabled(true); // 开启DOM storage API功能
        webSettings.setDatabaseEnabled(true);   //开启database storage API功能
        webSettings.setAppCacheEnabled(true);//开启Application Caches 功能
        webSettings.setAllowFileAccess(true);//当前webview加载的网页， 支持访问本地的文件
        //设置在保存密码时 会弹出是否保存密码选项
        webSettings.setSavePassword(true);
        webSettings.setSupportZoom(true);//设置是否支持缩放操作
        webSettings.setBuiltInZoomControls(true);//设置是否支持缩放控件

        // 设置自适应屏幕，两者合用
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);

        // Pages reach these objects under the names given here. They are added before loadUrl
        // because injected objects only appear from the next page load on.
        cs_float_webview.addJavascriptInterface(new CSGameSDKAndroidJS(mContext, this), "CSGameSDKAndroidJS");
        cs_float_webview.addJavascriptInterface(new CSDownloadGame(mContext), "DownloadGame");
        cs_float_webview.setVerticalScrollBarEnabled(true);
        cs_float_webview.setHorizontalScrollBarEnabled(true);

        cs_float_webview.loadUrl(mURL);
        Log.e("tag", "链接====：" + mURL);
        cs_float_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("tag", "加载链接：" + url);
                // 原生接口只留给本站页面，其他站点的链接交给浏览器打开
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mURL).getHost())) {
                    try {
                        // With a start URL on a.example, a link to b.example opens through
                        // ACTION_VIEW. A link with no host, such as a tel: link, has a null host
                        // and also goes outside. If no app accepts it, the exception is only
                        // logged, and the link is still consumed because true is returned.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        Log.e("tag", "无法打开链接：" + url);
                    }
                    return true;
                }
                // Same-host links fall through to default handling and load in this WebView, where
                // the bridges stay available.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(webView, handler, error);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        });

        // Created here but started in onStart, so onStart needs processLogic to have run first or
        // the listener is null.
        homeKeyListener = new HomeKeyListener(mContext);
        homeKeyListener.setOnHomeKeyPressListener(new HomeKeyListener.OnHomeKeyPressListener() {
            @Override
            public void onHomeKeyPress() {
                //点击home键，销毁webview并关闭弹窗
                cs_float_webview.destroy();
                // Here the WebView is destroyed before dismiss, while the back button dismisses
                // first and destroys after; both show the floating view again.
                CSFloatWebview.this.dismiss();
                DialogShowUtils.showFloatView(mContext);
            }
        });
    }


    @Override
    protected void setListener() {
        iv_back_dialog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                DialogShowUtils.showFloatView(mContext);
                // resumeTimers acts on every WebView in the process, so timers paused elsewhere
                // run again before this one is destroyed.
                cs_float_webview.resumeTimers();
                cs_float_webview.destroy();
            }
        });
    }

    @Override
    protected void onStart() {
        // Home presses are only handled between this start and the stop in onStop.
        homeKeyListener.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("tag", "onStop");
        homeKeyListener.stop();
        // Dismissing a Dialog calls onStop, so the back button and home key paths also reach here,
        // and destroy runs again after their own call.
        cs_float_webview.resumeTimers();
        cs_float_webview.destroy();
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_float_webview");
    }
}
