/*
 * Turns a map into a URL-encoded form, posts it from the AsyncTask worker, and delivers the result
 * through the stored callback on the main thread. CSMasterHttp, the log record and the login
 * helper all send their requests through it.
 */
package com.yd.master.http;

import android.os.AsyncTask;
import android.util.Log;

import com.yd.master.callback.CSMasterHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a form in the background, with up to three attempts, and reports on the main thread: the
 * body of a 200 answer to onResponse, anything else to onCancel. One instance per request.
 */
public class CSHttpRequestAsyTask extends AsyncTask<Object, Void, String> {
    private static final String TAG = "CSHttpRequestAsyTask";
    private static final int TIME_OUT = 15 * 1000;
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Set by doPost before execute, and cleared after one delivery so it fires at most once.
     */
    private CSMasterHttpCallBack callBack;

    public static CSHttpRequestAsyTask newInstance() {
        return new CSHttpRequestAsyTask();
    }

    public void doPost(String url, Map<String, Object> params, CSMasterHttpCallBack callBack) {
        this.callBack = callBack;
        Log.i(TAG, "请求URL:" + url);
        // An AsyncTask can run only once, so doPost may be called only once per instance; a null
        // map posts an empty form.
        execute(url, params == null ? new HashMap<String, Object>() : params);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected String doInBackground(Object... params) {
        // Attempts stop after three tries or once the task is cancelled; for example, two timeouts
        // followed by a 200 return the third body.
        for (int retry = 0; retry < MAX_RETRY_TIME && !isCancelled(); retry++) {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) params[1]).entrySet()) {
                    // Keys and values are UTF-8 URL-encoded and joined with &, in the map's
                    // iteration order; for example {a=1, b=x y} becomes a=1&b=x+y.
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL((String) params[0]).openConnection();
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
                // Only status 200 counts; any other code, including other 2xx codes, leads to
                // another attempt.
                if (conn.getResponseCode() == 200) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    return body.toString("UTF-8");
                }
                Log.e(TAG, "HTTP " + conn.getResponseCode() + " " + params[0]);
            } catch (Exception e) {
                Log.e(TAG, "请求失败 " + params[0] + " " + e);
            }
        }
        // Returning null makes onPostExecute report onCancel.
        return null;
    }

    /**
     * A task stopped with cancel() skips onPostExecute entirely, so no callback fires.
     */
    @Override
    protected void onPostExecute(String result) {
        if (callBack == null) {
            return;
        }
        if (result != null) {
            callBack.onResponse(result);
        } else {
            callBack.onCancel();
        }
        // Dropping the reference stops a second delivery and releases the caller's objects.
        callBack = null;
    }
}
