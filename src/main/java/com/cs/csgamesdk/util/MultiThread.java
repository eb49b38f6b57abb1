/*
 * One worker in a ranged download: it requests bytes start through end with an HTTP Range header
 * and writes them at the same offset of a shared file. After every chunk it records the absolute
 * resume position in AppPreference under "thread" plus its id. Another thread may read getSum for
 * progress and call setFlag(false), which stops the loop at the next chunk boundary.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程：下载 url 的 [start, end] 字节写入文件的同一位置，
 * 断点保存在 AppPreference 的 "thread"+threadId
 */
public class MultiThread extends Thread {
    private final Activity activity;
    private final int threadId;
    private final long start;
    private final long end;
    private final String url;
    private final String filePath;
    private volatile boolean flag = true;
    private volatile long sum;

    public MultiThread(Activity activity, int threadId, long start, long end, String url, String filePath) {
        this.activity = activity;
        this.threadId = threadId;
        this.start = start;
        this.end = end;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try (RandomAccessFile file = new RandomAccessFile(filePath, "rw")) {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(50000);
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            InputStream in = conn.getInputStream();
            file.seek(start);
            byte[] buffer = new byte[8192];
            int len;
            while (flag && (len = in.read(buffer)) != -1) {
                file.write(buffer, 0, len);
                sum += len;
                // Stores start plus the bytes written so far; e.g. start 1000 after 8192 bytes
                // saves 9192, the offset a later request can resume from.
                AppPreference.getInstance(activity).putLong("thread" + threadId, start + sum);
            }
            in.close();
        } catch (Exception e) {
            L.e("MultiThread", "线程" + threadId + "下载出错：" + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * 本线程本次已下载的字节数
     */
    public long getSum() {
        return sum;
    }

    /**
     * false 时停止下载
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
