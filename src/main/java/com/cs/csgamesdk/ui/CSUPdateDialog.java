/*
 * Shows an update prompt built from a response string split on the full-width comma "，", then
 * either opens a download page in the browser or downloads the APK inside the dialog and launches
 * the installer. Call order matters: the constructor binds a Handler to the constructing thread,
 * stores the context and response, then inflates and wires the views. `setFileUrl` supplies the
 * APK URL and starts a background size lookup. Download callbacks and that lookup never touch
 * views; they post coded messages to the handler, which updates the button label, the progress bar
 * and the hint, or starts the install.
 */
package com.cs.csgamesdk.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.csgamesdk.http.CSMasterDownCallback;
import com.cs.csgamesdk.ui.view.OnSingleClickListener;
import com.cs.csgamesdk.util.AppPreference;
import com.cs.csgamesdk.util.DownUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.YdUpdateUtil;
import com.cs.csgamesdk.widget.CSAppealWebView;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class CSUPdateDialog extends Dialog{
	private View dialogView;
	private Handler mhandler;
	private FrameLayout frameProbar;
	private FrameLayout frame_load_in;
	private FrameLayout frame_show_update;
	private TextView update_hint;
	private TextView update_start;
	private TextView tvContactService;
	private Context mContext;
	private TextView update_probar;
	/**
	 * Content length in bytes, written by the background size lookup and read by the handler; it
	 * stays 0 until that lookup succeeds.
	 */
	private long fileLength;
	private ImageView iv_close;
	private ImageView iv_close2;
	private Button update;
	private EditText et_update_content;
	private String updateResponse;
	private String apkPath;
	private final String TAG = CSUPdateDialog.class.getSimpleName();
	/**
	 * True while a download is running, so the start/pause control knows whether a click should
	 * stop or resume it.
	 */
	private boolean isLoading = false;
	/**
	 * Message codes for `mhandler`.
	 */
	private final int PROGRESS = 1000;
	private final int LOADFAIL=1001;
	private final int FILE_SIZE=1002;
	private final int COMPLETE=1003;

	public CSUPdateDialog(Context context, int theme) {
		super(context, theme);
		// The no-argument Handler binds to the looper of the thread that builds the dialog, so
		// callbacks from other threads reach the views only through these messages.
		mhandler = new Handler() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == PROGRESS) {

					// `obj` is the downloaded byte count as text, as posted by
					// `UpdateCallback.onSuccess`.
					String sum=msg.obj.toString();

					// Bytes are converted to MB rounded to two decimals, e.g. 1572864 becomes 1.5.
					float threadLoadProgress = (float) (Math.round(Long.valueOf(sum)/1024.0/1024.0*100.0)/100.0);

					float  allSize =(float) (Math.round(fileLength/1024.0/1024.0*100.0)/100.0);

					// The ratio is taken from the rounded MB values, e.g. 5.0 of 10.0 gives 0.5,
					// the text "50.0%" and a bar half the frame's measured width.
					float fProbar= (float) ((threadLoadProgress/allSize *100)/100.0);
					DecimalFormat  df = new DecimalFormat("0.0");//格式化小数
					String s=df.format(fProbar*100);

					update_hint.setText(threadLoadProgress + "M" + "/" + allSize + "M");
					ViewGroup.LayoutParams lp = update_probar.getLayoutParams();
					// Relies on `measure()` having given `frameProbar` a measured width during
					// `initView`.
					lp.width = Math.round(frameProbar.getMeasuredWidth()*fProbar);//动态设置进度条前景长度

					update_probar.setLayoutParams(lp);
					update_probar.setBackground(mContext.getResources().getDrawable(
							ResourceUtil.getDrawableId(mContext,"cs_update_probar_front")));

					update_probar.setText(s+"%");
				}else if(msg.what==LOADFAIL){
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}else if(msg.what==FILE_SIZE){
					// Same two-decimal rounding as the progress values, e.g. 15728640 bytes gives
					// 1500 after scaling and then 15.0 for the button label.
					float filesize =(float) (fileLength/1024.0/1024.0)*100;

					float filesize2 =(float) (Math.round(filesize)/100.0);//精确到小数点两位

					update.setText("立即更新  (" + filesize2 + "M)");
				}else if(msg.what==COMPLETE){
					// Clears the stored "updateSize" once the file is complete.
					AppPreference.getInstance(mContext).putLong("updateSize",Long.valueOf("0"));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Log.e("tag","值买买买的："+msg.obj.toString());
					// `obj` is the finished file path, and the authority is the app package name
					// plus ".provider". The read-permission flag lets the installer open the
					// content URI.
					Uri uri = FileProvider.getUriForFile(mContext,mContext.getApplicationContext().getPackageName() + ".provider", new File(msg.obj.toString()));
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					mContext.startActivity(intent);
					((Activity) mContext).finish();
                    SharedPreferenceUtil.savePreference(mContext,"update_tip","complete");
				}
			}
		};
	}

	public CSUPdateDialog(Context context,String updateResponse) {
		// The theme constructor runs first and creates the handler. The context and response must
		// be set before `initView`, which reads both.
		this(context,ResourceUtil.getStyleId(context,"yd_update_dialog"));
		mContext = context;
		this.updateResponse =updateResponse;
		Log.e(TAG,"updateResponse:"+updateResponse);
		initView();
	}

	/**
	 * Must be called before the update button is clicked, since the in-dialog download reads
	 * `apkPath`.
	 */
	public void setFileUrl(String apkPath){
		this.apkPath=apkPath;
		readFileSize(apkPath);
	}

	private void initView(){
		// Must come before `setContentView`, otherwise the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = this.getWindow();
		WindowManager m = ((Activity) mContext).getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.CENTER);

		m.getDefaultDisplay();

		dialogWindow.setAttributes(p);
		dialogView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(mContext,"cs_update_dialog"), null);
		setContentView(dialogView);
		iv_close=(ImageView)findViewById(ResourceUtil.getId(mContext,"iv_close"));
		iv_close2=(ImageView)findViewById(ResourceUtil.getId(mContext,"iv_close2"));
		update=(Button)findViewById(ResourceUtil.getId(mContext,"bt_update"));
		frameProbar=(FrameLayout)findViewById(ResourceUtil.getId(mContext,"fm_update_probar"));
		frame_load_in=(FrameLayout)findViewById(ResourceUtil.getId(mContext,"frame_load_in"));
		frame_show_update=(FrameLayout)findViewById(ResourceUtil.getId(mContext,"frame_show_update"));
		tvContactService = findViewById(ResourceUtil.getId(mContext,"tv_contact_customer_service"));
		et_update_content = findViewById(ResourceUtil.getId(mContext,"et_update_content"));
		// Limit 4 keeps everything after the third comma, including any further commas, as the
		// text shown in the dialog.
		et_update_content.setText(updateResponse.split("，", 4)[3]);
		tvContactService.setText(Html.fromHtml("<u>联系客服</u>"));
		tvContactService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, CSAppealWebView.class);
				mContext.startActivity(intent);
			}
		});
		frame_load_in.setVisibility(View.GONE);
		final TextView tv_download_tip=(TextView)findViewById(ResourceUtil.getId(mContext,"tv_download_tip"));
		tv_download_tip.setText(Html.fromHtml("<u>更新遇到问题？试试下载完整安装包</u>"));
		tv_download_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				YdUpdateUtil.openBrowser(mContext, updateResponse.split("，")[0]);
                SharedPreferenceUtil.savePreference(mContext,"update_tip","complete");
			}
		});

		// Field 2 equal to "1" hides both close buttons, so the user cannot dismiss the dialog
		// from them.
		if (updateResponse.split("，")[2].toString().equals("1")){
			iv_close.setVisibility(View.GONE);
			iv_close2.setVisibility(View.GONE);
		}else{
			iv_close.setVisibility(View.VISIBLE);
			iv_close2.setVisibility(View.VISIBLE);
		}
		iv_close.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
                // Records that the user declined the update before closing.
                SharedPreferenceUtil.savePreference(mContext,"update_tip","cancelUpdate");
				dismiss();

			}
		});
		iv_close2.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View view) {
                SharedPreferenceUtil.savePreference(mContext,"update_tip","cancelUpdate");
				dismiss();

			}
		});
		// Field 1 selects the mode; "directUpgrade" also blocks dismissal with the back key.
		if (updateResponse.split("，")[1].equals("directUpgrade")){
			setCancelable(false);
		}else{
			setCancelable(true);
		}
		update_start=(TextView)findViewById(ResourceUtil.getId(mContext,"tv_update_start"));
		update_probar=(TextView)findViewById(ResourceUtil.getId(mContext,"tv_update_probar"));
		update_hint=(TextView)findViewById(ResourceUtil.getId(mContext,"tv_update_hint"));
		// Measures the progress frame up front so the handler can scale the bar from its measured
		// width.
		measure();
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The prompt panel is hidden for every mode. In "directUpgrade" the progress panel
				// replaces it and the download starts inside the dialog.
				frame_show_update.setVisibility(View.GONE);
				if (updateResponse.split("，")[1].equals("directUpgrade")){
					frame_load_in.setVisibility(View.VISIBLE);
					isLoading = true;
					DownUtils.MultiThreadDownload((Activity) mContext, apkPath, new UpdateCallback());
				}else{
					if (updateResponse.split("，")[1].equals("popWindow")){
						YdUpdateUtil.openBrowser(mContext, updateResponse.split("，")[0]);
						SharedPreferenceUtil.savePreference(mContext,"update_tip","complete");
						dismiss();
					}
				}
				// Disabled after any click so a second tap cannot start another download or
				// browser launch.
				update.setEnabled(false);
			}
		});

		update_start.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onClick(View view) {
				// Toggles between pause and resume. Pausing calls `DownUtils.closeThread`, and
				// resuming starts `MultiThreadDownload` again with a new callback.
				if(isLoading){
					update_start.setBackground(mContext.getResources().getDrawable(
							ResourceUtil.getDrawableId(mContext,"cs_update_stop")));
					update_hint.setText("点击继续更新");
					isLoading=false;
					DownUtils.closeThread();
				}else{
					update_start.setBackground(mContext.getResources().getDrawable(
							ResourceUtil.getDrawableId(mContext,"cs_update_start")));
					isLoading=true;
					DownUtils.MultiThreadDownload((Activity) mContext, apkPath, new UpdateCallback());
				}
			}
		});
	}
	private void measure(){//重新计算进度条尺寸
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		frameProbar.measure(w, h);
	}


	class UpdateCallback implements CSMasterDownCallback {

		@Override
		public void onSuccess(String sum) {
			// A result containing "apk" is taken as the finished file path; anything else is taken
			// as a progress byte count.
			if (sum.contains("apk")){
				Message mes = mhandler.obtainMessage();
				mes.what = COMPLETE;
				mes.obj = sum;
				mhandler.sendMessage(mes);
			}else {
				Message mes = mhandler.obtainMessage();
				mes.what = PROGRESS;
				mes.obj = sum;
				mhandler.sendMessage(mes);
			}
		}

		@Override
		public void onFaile() {
			Message mes = mhandler.obtainMessage();
			mes.what = LOADFAIL;
			mes.obj = "网络出错";
			mhandler.sendMessage(mes);
		}

	}

	private void  readFileSize(final String urlPath){

		// Runs the network request off the main thread, and the result returns through a
		// `FILE_SIZE` message.
		AsyncTask<Void, Void, Void> execute =  new AsyncTask<Void, Void, Void>(){//用来获取文件网络长度

			@Override
			protected Void doInBackground(Void... params) {

				try {
					URL url = new URL(urlPath);

					URLConnection conn = url.openConnection();

					HttpURLConnection httpConnection = (HttpURLConnection) conn; // Http 连接

					httpConnection.setRequestMethod("GET");
					httpConnection.setRequestProperty("Charset", "UTF-8");
					httpConnection.connect();
					// `getContentLength` returns -1 when the server sends no length.
					fileLength = httpConnection.getContentLength();  //根据响应获取文件大小
					httpConnection.disconnect();


					System.out.println("file length---->" + fileLength);

					Message msg=mhandler.obtainMessage();
					msg.what=FILE_SIZE;
					msg.obj=fileLength;
					mhandler.sendMessage(msg);

				} catch (IOException e) {
					e.printStackTrace();
				}

				return null;
			}

		};

		execute.execute();

	}

}
