/*
 * Downloads a file over URLConnection using five MultiThread workers, each given a byte range of
 * one file in the app's external files directory. Each worker's start offset is saved in
 * AppPreference under the keys thread0 to thread4, so a later call can resume. A coordinator
 * thread reads the content length, splits it, and starts the workers. It then polls once a second,
 * adding up the workers' progress plus the bytes already done before a resume, and passes that
 * total to callback.onSuccess as a string. When the download finishes, it passes the file path to
 * onSuccess instead and clears the saved offsets. closeThread stops everything through the shared
 * static fields.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.util.Log;

import com.cs.csgamesdk.http.CSMasterDownCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DownUtils {
    private static Thread thread;
    private static MultiThread[] threads;
    private static int length;
    private static String TAG = DownUtils.class.getSimpleName();

    /**
     * 多线程下载  path 为下载地址
     */
    public static void MultiThreadDownload(final Activity activity, final String path, final CSMasterDownCallback callback){
        thread = new Thread() {
            public void run() {
                try {
                    URL url = new URL(path);
                    //得到文件的长度
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    length = conn.getContentLength();

                    // The file is named after the last path segment, with ".apk" added if it is
                    // missing. "update.apk" is used only when the path contains no slash. Example:
                    // ".../game?v=2" gives "game?v=2.apk".
                    String apkname = "update.apk";
                    int index = path.lastIndexOf("/");
                    if (index != -1) {
                        apkname = path.substring(index + 1);
                        if (!apkname.endsWith(".apk")) {
                            apkname += ".apk";
                        }
                    }

                    File file = new File(CSGameSDK.mContext.getExternalFilesDir(null), apkname);
                    Log.e(TAG, "index:" + index + " , apkname:" + apkname+" ,file:"+file.getAbsolutePath());
                    boolean resume = false;
                    for (int i = 0; i < 5; i++) {
                        // resume becomes true when any worker has a nonzero saved offset. In that
                        // case the partial file is kept and not deleted.
                        resume |= AppPreference.getInstance(activity).getLong("thread" + i, 0) != 0;
                    }
                    //有断点时保留已下载的部分
                    if (file.exists() && !resume) {
                        file.delete();
                    }
                    //生成空文件
                    file.createNewFile();
                    //断点之前已下载的字节数
                    long sum = 0;
                    //开启多个线程
                    final MultiThread[] threads = DownUtils.threads = new MultiThread[5];
                    int threadLen = threads.length;
                    for (int i = 0; i < threads.length; i++) {
                        MultiThread mt  = null;

                        // The last worker's end is passed as length itself and takes the remainder
                        // left by integer division. The other workers end one byte before the next
                        // range starts. Example: a length of 1003 gives 0-199, 200-399, 400-599
                        // and 600-799, then 800 with an end of 1003.
                        if (i == threadLen - 1) {
                            long start = AppPreference.getInstance(activity).getLong("thread" +i,0);
                            if (start == 0) {
                                mt = new MultiThread(activity, i, length / threadLen * i, length,   path, file.getAbsolutePath());
                            } else {
                                mt = new MultiThread(activity, i, start, length,   path, file.getAbsolutePath());
                                // A saved start means the bytes from the range's first byte up to
                                // that start are already on disk, so they are added to sum and the
                                // progress total includes them. Example: a range starting at 200
                                // with 350 saved adds 150.
                                sum += start - length / threadLen * i;
                            }
                        } else {
                            long start = AppPreference.getInstance(activity).getLong("thread" + i,0);
                            if (start == 0) {
                                mt = new MultiThread(activity, i, length
                                        / threadLen * i, length / threadLen * (i + 1) - 1
                                        , path, file.getAbsolutePath());
                            } else {
                                mt = new MultiThread(activity, i, start, length
                                        / threadLen * (i + 1) - 1
                                        , path, file.getAbsolutePath());
                                sum += start - length / threadLen * i;
                            }

                        }
                        mt.start();
                        threads[i] = mt;
                    }
                    boolean downloading = true;
                    // The loop checks the coordinator's interrupt flag once a second. An interrupt
                    // from closeThread during the sleep goes to the InterruptedException branch,
                    // which makes no callback.
                    while (downloading && !thread.isInterrupted()) {
                        long total = 0;
                        boolean alive = false;
                        for (MultiThread t:threads) {
                            if (t != null) {
                                alive |= t.isAlive();
                                total += t.getSum();
                            }
                        }
                        total += sum;
                        AppPreference.getInstance(activity).putLong("updateSize",total);
                        callback.onSuccess(total+"");
                        // A total within 10 bytes of length counts as finished. If every worker
                        // has ended before that point, the download is treated as failed and
                        // onFaile is called.
                        if ( (total+10) >= length) {
                            downloading = false;
                        } else if (!alive && !isInterrupted()) {
                            //下载线程都已结束却没下完（网络或写文件出错）
                            throw new IOException("下载未完成");
                        }
                        Thread.sleep(1000);
                    }
                    {
                        // Only a finish without interruption reports the file path and resets
                        // every saved offset to 0, so the next download starts from scratch.
                        if (!thread.isInterrupted()) {
                            callback.onSuccess(file.getAbsolutePath());
                            for (int i = 0; i<threads.length;i++){
                                AppPreference.getInstance(activity).putLong("thread"+i,0);
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    callback.onFaile();
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFaile();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Clears each worker's flag and interrupts it, then interrupts the coordinator. It does
     * nothing when no download was started or when it has already run. It leaves the saved offsets
     * alone.
     */
    public static void closeThread(){
        if (threads != null && threads.length > 0) {
            for (int i =0 ;i<threads.length;i++) {
                if (threads[i] == null) continue;
                threads[i].setFlag(false);
                threads[i].interrupt();
                threads[i] = null;
            }
            thread.interrupt();
            threads = null;
        }
    }
}
