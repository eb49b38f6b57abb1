/*
 * Sends one HTTP GET or POST to one fixed URL on an AsyncTask and hands the body of the first 200
 * response to a CSMasterHttpCallBack, retrying the same URL up to three times. doPost or doGet
 * stores the context and callback, merges device data into the parameters and calls execute. POST
 * bodies are always JSON, while GET parameters go into the query string. A new CookieManager is
 * installed as the process-wide default on each attempt. onPostExecute or onCancelled then
 * dismisses the optional progress dialog and calls onResponse or onCancel at most once.
 */
package com.cs.csgamesdk.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CSGameSDKMasterAsyTaskNoChangeDomain extends AsyncTask<Object, Void, String> {

    /**
     * There is no base URL list here, so every attempt targets the same address and this count
     * alone ends the loop.
     */
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Connect and read timeout in milliseconds, 50000 = 50 s.
     */
    private static final int TIME_OUT = 50000;
    private static final String TAG = "Network_Request_NC";
    private int retryCount;
    private CSMasterHttpCallBack callBack;
    private ProgressDialog progressDialog;
    private Context mContext;


    /**
     * Use a new instance per request, since AsyncTask throws if execute is called twice.
     */
    public static CSGameSDKMasterAsyTaskNoChangeDomain newInstance() {
        return new CSGameSDKMasterAsyTaskNoChangeDomain();
    }

    private CSGameSDKMasterAsyTaskNoChangeDomain() {
    }

    /**
     * @param context
     * @param url
     * @param paramMap
     * @param msg      加载框描述文字
     * @param callBack
     */
    public void doPost(Context context, String url, Map<String, Object> paramMap, String msg, CSMasterHttpCallBack callBack) {
        // Must be called on the main thread; a null msg means no dialog. Device data comes from
        // the passed context and is merged into the caller's map in place.
        this.mContext = context;
        this.callBack = callBack;
        if (msg != null) {
            progressDialog = ProgressDialog.show(mContext, null, msg);
        }
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        paramMap.putAll(DevicesUtil.getpublicData(context));
        execute(url, paramMap, "POST");
    }

    /**
     * @param context
     * @param url
     * @param paramMap
     * @param callBack
     */
    public void doGet(Context context, String url, Map<String, Object> paramMap, CSMasterHttpCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        paramMap.putAll(DevicesUtil.getpublicData(context));
        execute(url, paramMap, "GET");
    }

    /**
     * 网络请求
     *
     * @param objects params0:请求地址  params1:请求参数 params2:请求方式(POST/GET)
     * @return
     */
    protected String doInBackground(Object... objects) {
        // A null result keeps the loop going until a 200 body is read or three attempts are used.
        String result = null;
        while (result == null && (retryCount < MAX_RETRY_TIME)) {
            // Cancellation is only noticed between attempts.
            if (isCancelled()) {
                return null;
            }
            try {
                //接受所有cookie
                CookieManager manager = new CookieManager();
                manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                CookieHandler.setDefault(manager);

                String param = "";
                HttpURLConnection conn = null;
                String requestMethod = (String) objects[2];
                if ("POST".equals(requestMethod)) {
                    // POST always sends JSON from HttpUtil.JSONParams, whatever the URL.
                    // objects[1] must be a HashMap, or the ClassCastException fails the attempt.
                    param = HttpUtil.JSONParams((HashMap<String, Object>) objects[1]);
                    URL postUrl = new URL((String) objects[0]);
                    conn = (HttpURLConnection) postUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setInstanceFollowRedirects(true);
                    conn.setRequestProperty("Content-Type",
                            "application/json; charset=UTF-8");

                } else if ("GET".equals(requestMethod)) {
                    param = HttpUtil.prepareParam((HashMap<String, Object>) objects[1]);
                    // GET appends the prepareParam output to the URL after a question mark.
                    String url = objects[0] + "?" + param;
                    URL getUrl = new URL(url);
                    conn = (HttpURLConnection) getUrl.openConnection();
                    conn.setRequestMethod("GET");
                }
                // Logs the URL without the query string, even for GET.
                L.e(TAG, "请求URL：" + objects[0]);
                L.e(TAG, "请求参数：" + param);
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                conn.setUseCaches(false);
                //设置设置自动处理重定向
                conn.setInstanceFollowRedirects(true);
                if (Constant.REGISTER_TAG == 2) {
                    conn.setRequestProperty("referer",
                            "http://www.baidu.com");
                }
                conn.setRequestProperty("Charset", "UTF-8");

                conn.connect();
                // The body is written after connect(); getResponseCode below completes the
                // exchange.
                if ("POST".equals(requestMethod)) {
                    DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
                    outputStream.write(param.getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                    outputStream.close();
                }
                // Only 200 is success. Other codes, and any exception thrown while reading, leave
                // result null so the loop retries.
                if (conn.getResponseCode() == 200) {

                    CookieStore cookieStore = manager.getCookieStore();
                    responseUpdateCookieHttpURL(cookieStore, (String) objects[0]);

                    //成功
                    byte[] data = readStream(conn.getInputStream());
                    result = new String(data, StandardCharsets.UTF_8);
                    L.e(TAG, "请求成功，返回数据如下：" + result);
                } else {
                    //失败
                    L.e(TAG, "请求失败");
                    result = null;
                }
            } catch (ProtocolException e) {
                // Logged without a stack trace; every catch resets result so another attempt can
                // run.
                Log.e(TAG, "CSMasterAsyTask-ProtocolException");
                result = null;
            } catch (IOException e) {
                Log.e(TAG, "CSMasterAsyTask-IOException");
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                result = null;
                Log.e(TAG, "CSMasterAsyTask-Exception" + e.toString());
                e.printStackTrace();
            }
            retryCount++;
        }
        return result;
    }

    /**
     * doPost或doGet方法调用执行之后的回调
     *
     * @param result
     */
    @Override
    protected void onPostExecute(String result) {
        // Dismisses the dialog before the callback check, so it closes even when there is no
        // callback. Unlike CSGameSDKMasterAsyTask, the body is not inspected for a status field.
        super.onPostExecute(result);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Log.e(TAG, "onPostExecute:" + callBack + "," + isCancelled());
        if (callBack == null || isCancelled()) {
            return;
        }
        Log.e(TAG, "网络请求:onPostExecute：" + result);
        // A null result means all attempts failed, and it is reported through onCancel, the same
        // call a cancelled task gets.
        if (result != null) {
            callBack.onResponse(result);
        } else {
            //网络请求出错
            callBack.onCancel();
        }
        // Clearing the callback limits it to a single call.
        callBack = null;
    }

    /**
     * 把请求得到服务器请求的信息转换成byte[]
     *
     * @param inputStream
     * @return byte
     * @throws Exception
     */
    private static byte[] readStream(InputStream inputStream) throws Exception {
        // Copies the stream in 1 KB chunks until read returns -1, then closes it. Errors propagate
        // and fail the attempt.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        byte[] data = baos.toByteArray();
        inputStream.close();
        baos.close();
        return data;
    }

    private void responseUpdateCookieHttpURL(CookieStore store, String urlpath) {
        store.getCookies();
    }

    @Override
    protected void onCancelled() {
        // Runs on the main thread in place of onPostExecute after cancellation. It dismisses the
        // dialog and reports onCancel at most once.
        super.onCancelled();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Log.e(TAG, "onCancelled的callBack不为空");
        if (callBack == null) {
            return;
        }
        Log.e(TAG, "网络请求:onCancelled()");
        callBack.onCancel();
        callBack = null;
    }

}
