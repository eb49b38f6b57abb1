/*
 * Downloads the file at the url extra into the public Downloads directory on a worker thread, then
 * goes back to the main thread to open the package installer or show a failure message. Each start
 * ends with stopSelf(startId), so the service stops only after its latest start finishes.
 */
package com.cs.csgamesdk.ui.webview;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载游戏安装包到下载目录（文件名 apkName 由 CSDownloadGame 算出），完成后打开安装界面
 */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("apkName");
        // Without apkName, the file name is the text after the last slash; for example, a url
        // ending in /files/game.apk saves as game.apk.
        final String apkName = name != null ? name : url.substring(url.lastIndexOf('/') + 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
                boolean ok = download(url, apk);
                finish(ok ? apk : null, startId);
            }
        }).start();
        // If the process is killed, the system does not restart the service, so an interrupted
        // download is not resumed.
        return START_NOT_STICKY;
    }

    private boolean download(String url, File apk) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // A non-200 reply returns false before any directory or file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            apk.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            Log.e("tag", "游戏下载失败：" + e);
            return false;
        }
    }

    private void finish(final File apk, final int startId) {
        // The Toast and startActivity are posted to the main looper because finish runs on the
        // download thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (apk == null) {
                    Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_LONG).show();
                } else {
                    // The authority must match a FileProvider declared in the manifest as
                    // packageName.provider, or getUriForFile throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(UpdateService.this, getPackageName() + ".provider", apk);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is needed to start an Activity from a Service, and the read grant
                    // lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(install);
                }
                stopSelf(startId);
            }
        });
    }
}
