/*
 * A script-callable method takes a download URL and works out an APK file name from it. It deletes
 * any earlier file of that name in the public Downloads folder, then hands the URL and name to
 * UpdateService to download.
 */
package com.cs.csgamesdk.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.cs.csgamesdk.util.L;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class CSDownloadGame {
private Context mContext;

	public CSDownloadGame(Context context) {
		this.mContext = context;
	}

String apkName;

@JavascriptInterface 
public void getGameUrl(final String downUrl) { 
	L.e("tag", "downUrl:"+downUrl);
	if(TextUtils.isEmpty(downUrl)){
		return;
	}
	try {
		if(downUrl.contains("php")){
			apkName = new Random().nextInt(100)+"9377"+".apk";
			String[] split = downUrl.split("&");
			for (String string : split) {
				if(string.contains("url")){
					apkName = string.split("/")[string.split("/").length-1];
				}
			}
		}else{
			apkName = downUrl.split("/")[downUrl.split("/").length-1];
		}
	} catch (Exception e) {
		Log.e("tag", "游戏下载出错");
		apkName = new Random().nextInt(100)+"9377"+".apk";
	}
			String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
					.getAbsolutePath();
			File apkFile = new File(downloadPath, apkName);
			// The old file is deleted only when its canonical path lies below the Downloads
			// folder, so a name that resolves elsewhere is left alone.
			if(isInsideFolder(downloadPath, apkFile) && apkFile.exists()){
				apkFile.delete();
				Log.e("tag", "存在文件");
			}else{
				Log.e("tag", "不存在文件");
			}
	Toast.makeText(mContext, "正在下载", Toast.LENGTH_LONG).show();
			new Thread(new Runnable() {
					
				@Override
				public void run() {
					// 开启服务
					Intent downIntent = new Intent(mContext, UpdateService.class);
					downIntent.putExtra("url", downUrl);
					downIntent.putExtra("apkName", apkName);
					mContext.startService(downIntent);
				}
			}).start();
		}

	private static boolean isInsideFolder(String folder, File file) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = file.getCanonicalPath();
			// Appending the separator keeps a sibling folder such as "Downloads2" from matching
			// the "Downloads" prefix. Any IOException counts as outside.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
		
	}
