/*
 * Sends one form-encoded POST off the main thread and gives the reply body to a callback on the
 * main thread. doPost stores the callback, adds the device data from DevicesUtil to the parameters
 * and calls execute, which passes the URL and map to doInBackground as params[0] and params[1].
 * doInBackground makes up to three attempts and returns the body of the first HTTP 200 reply, or
 * null. Then onPostExecute or onCancelled calls the callback and clears it; since AsyncTask runs
 * an instance only once, each task serves a single request.
 */
package com.cs.csgamesdk.http;

import android.os.AsyncTask;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class YdHttpRequestAsyTask extends AsyncTask<Object, Void, String> {


    /**
     * This limit bounds connecting and reading the reply.
     */
    private static final int TIME_OUT = 15 * 1000;
    private static final String TAG = "task";

    private static final int BUFFER_SIZE = 8 * 1024;

    //请求失败时最多重试 3 次
    private static final int MAX_RETRY_TIME = 3;
    //请求失败时的重试次数
    private int retryCount;

    private static final String SERVLET_POST = "POST";

    /**
     * Set by doPost and set back to null once notified, so if both onPostExecute and onCancelled
     * were reached, the second would find it null and do nothing.
     */
    private CSMasterHttpCallBack callBack;

    public static YdHttpRequestAsyTask newInstance() {
        return new YdHttpRequestAsyTask();
    }

    /**
     * The device entries are put into the map the caller passed, so they stay in that map
     * afterwards and replace any caller value under the same key; a null map is swapped for a new
     * one. Call this at most once per instance, because a second execute throws
     * IllegalStateException.
     */
    public void doPost(String url, Map<String, Object> paramMap, CSMasterHttpCallBack callBack) {
        this.callBack = callBack;
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        paramMap.putAll(DevicesUtil.getpublicData(CSGameSDK.mContext));
        L.e("tag", "请求URL:" + url);
        execute(url, paramMap);
    }

    @Override
    protected String doInBackground(Object... params) {
        // null stands for "no success yet", so the loop below keeps trying until a 200 body
        // arrives or three attempts are used up.
        String result = null;
        //只要result为空且重试次数小于设置的最大重试次数就不断重试
        while (result == null && retryCount < MAX_RETRY_TIME) {
            // Checked before each attempt, so a cancel stops further retries; an attempt already
            // under way still runs to its end.
            if (isCancelled()) {
                return null;
            }

            try {
                // The URL is parsed again on every attempt; a malformed URL throws
                // MalformedURLException, which is an IOException, so it is caught, retried and
                // ends in null.
                URL url = new URL((String) params[0]);
                HttpURLConnection  urlConn = (HttpURLConnection)url.openConnection();
                urlConn.setConnectTimeout(TIME_OUT);
                urlConn.setReadTimeout(TIME_OUT);
                urlConn.setDoOutput(true);
                urlConn.setUseCaches(false);
                urlConn.setRequestMethod(SERVLET_POST);
                urlConn.setInstanceFollowRedirects(true);
                urlConn.setRequestProperty("referer", "http://www.baidu.com"); //设置头信息
                urlConn.setRequestProperty("Charset", "UTF-8");
                urlConn.connect();
                //请求参数
                String paramStr = prepareParam((HashMap<String, Object>) params[1]);
                L.i("tag", "请求参数：" + paramStr);
                DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());
                // The body is written as UTF-8 bytes after connect, and the stream is closed
                // before the status is read, so the whole body has been sent by then.
                dos.write(paramStr.getBytes("UTF-8"));//设置编码
                dos.flush();
                dos.close(); // 流用完记得关
                //获得响应状态
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {//连接成功
                    //获取响应内容体
                    byte[] data = readStream(urlConn.getInputStream());
                    result = new String(data, "UTF-8");
                    L.e("tag", "Post请求方式成功，返回数据如下：" + result);
                } else {
                    // Any status other than 200, including other 2xx codes such as 201 or 204,
                    // counts as a failure and leads to another attempt.
                    result = null;
                    L.i("tag", "Post方式请求失败");
                }
            } catch (ProtocolException e) {
                result = null;
                Log.e("tag", "CSMasterAsyTask-ProtocolException");
            } catch (IOException e) {
                result = null;
                Log.e("tag", "CSMasterAsyTask-IOException");
            } catch (Exception e) {
                result = null;
                Log.e("tag", "CSMasterAsyTask-Exception" + e.toString());
            }
            // Counts every attempt, whether it succeeded or not. For example, fail, fail, success
            // returns the body with retryCount at 3, and three failures return null.
            retryCount++;
        }
        return result;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        L.e("tag", "onPostExecute:" + callBack + "," + isCancelled());
        // isCancelled is checked again so a cancelled task never reports through this path; a null
        // result, meaning all three attempts failed, is reported as onCancel, not as a separate
        // error.
        if (callBack != null && !isCancelled()) {
            L.e("tag", "网络请求:onPostExecute：" + result);
            if (result != null) {
                callBack.onResponse(result);
            } else {
                callBack.onCancel();
            }
            callBack = null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        L.e("tag", "onCancelled的callBack不为空");
        if (callBack != null) {
            L.e("tag", "网络请求:onCancelled()");
            callBack.onCancel();
            callBack = null;
        }
    }


    /**
     * 准备参数
     *
     * @param paramMap 请求参数
     */
    private static String prepareParam(Map<String, Object> paramMap) throws UnsupportedEncodingException {
        // Pair order follows HashMap iteration, keys and values are URL-encoded in UTF-8, and null
        // values print as "null". For example, {a=1, b=null} gives "a=1&b=null" or "b=null&a=1",
        // and {a="x&y"} gives "a=x%26y". An empty map gives "".
        StringBuffer sb = new StringBuffer();
        if (paramMap.isEmpty()) {
            return "";
        } else {
            for (String key : paramMap.keySet()) {
                String value = URLEncoder.encode(String.valueOf(paramMap.get(key)), "UTF-8");
                // The value is looked up with the raw key before the key is encoded, because the
                // encoded form may not be a key of the map, e.g. "a b" becomes "a+b".
                key = URLEncoder.encode(key, "UTF-8");
                // The buffer is empty only before the first pair, since every pair adds at least
                // "=", so only the first pair is written without a leading "&".
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
        }
        return sb.toString();
    }


    /**
     * 读取响应数据
     *
     * @param inputStream 数据流
     * @return 返回字节数组
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        // Copies the stream in 1024-byte chunks until read returns -1, so the whole body is held
        // in memory; the input stream is closed here, after the full read.
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        byte[] data = baos.toByteArray();
        inputStream.close();
        baos.close();
        return data;
    }


}
