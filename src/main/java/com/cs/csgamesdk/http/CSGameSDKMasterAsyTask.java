/*
 * Sends one HTTP GET or POST on an AsyncTask and hands the body of the first 200 response to a
 * CSMasterHttpCallBack, falling back across the base URLs in Constant.BASE_ULRS. doPost or doGet
 * stores the context and callback, merges device data from DevicesUtil into the parameters and
 * calls execute. doInBackground then tries each base URL at most once and saves the one that
 * worked in shared preferences, so the next request tries it first. Cookies live in one static
 * CookieManager shared by all instances. On the main thread, onPostExecute or onCancelled
 * dismisses the progress dialog and calls onResponse or onCancel at most once, then drops the
 * callback.
 */
package com.cs.csgamesdk.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.Constant;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.report.center.EventItem;
import com.cs.report.center.ReportCenterManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CSGameSDKMasterAsyTask extends AsyncTask<Object, Void, String> {

    /**
     * Upper bound on attempts per execute; running out of unused base URLs in Constant.BASE_ULRS
     * can end the loop sooner.
     */
    private static final int MAX_RETRY_TIME = 3;
    /**
     * Connect and read timeout in milliseconds, 50000 = 50 s.
     */
    private static final int TIME_OUT = 50000;
    private static final String TAG = "Network_Request";
    private int retryCount;
    private CSMasterHttpCallBack callBack;
    private ProgressDialog progressDialog;
    private Context mContext;
    /**
     * Response header whose values are parsed into msCookieManager after each attempt.
     */
    static final String COOKIES_HEADER = "Set-Cookie";
    /**
     * Static, so cookies received by any request are sent with every later request from this class
     * in the process to the same host.
     */
    static CookieManager msCookieManager = new CookieManager();


    /**
     * Use a new instance per request, since AsyncTask throws if execute is called twice on the
     * same task.
     */
    public static CSGameSDKMasterAsyTask newInstance() {
        return new CSGameSDKMasterAsyTask();
    }

    private CSGameSDKMasterAsyTask() {

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * @param context
     * @param url
     * @param paramMap
     * @param msg 加载框描述文字
     * @param callBack
     */
    public void doPost(Context context, String url, Map<String, Object> paramMap, String msg, CSMasterHttpCallBack callBack) {
        // Must be called on the main thread, because it shows the dialog and calls execute, which
        // AsyncTask requires there. The caller's map is changed in place by putAll. A null map is
        // replaced with a HashMap because doInBackground casts objects[1] to HashMap.
        this.mContext = context;
        this.callBack = callBack;
        if (msg != null) {
            // Passing null for msg skips the dialog; otherwise the dialog stays up until
            // onPostExecute or onCancelled dismisses it.
            progressDialog = ProgressDialog.show(mContext, null, msg);
        }
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        // Device data comes from the static CSGameSDK.mContext here, while doGet uses the context
        // passed in; its keys overwrite caller keys of the same name.
        paramMap.putAll(DevicesUtil.getpublicData(CSGameSDK.mContext));
        execute(url, paramMap, "POST");
    }

    /**
     * @param context
     * @param url
     * @param paramMap
     * @param callBack
     */
    public void doGet(Context context, String url, Map<String, Object> paramMap, CSMasterHttpCallBack callBack) {
        // Works like doPost but shows no dialog; doInBackground appends the encoded parameters to
        // the URL after a question mark.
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
        // result stays null until a 200 response is read. Together with the attempt count and the
        // list of unused base URLs, it decides whether the loop goes on.
        String result = null;

        //请求的域名集合
        List<String> listBaseUrl = Arrays.asList(Constant.BASE_ULRS);
        // Copied into a LinkedList because Arrays.asList gives a fixed-size list whose remove
        // would throw. Example: with bases A and B and A saved, attempt 0 uses A and removes it,
        // and attempt 1 uses B. The list is then empty, so the loop ends after two attempts.
        List<String> listRequestUrl = new LinkedList<>(listBaseUrl);

        //请求地址；
        String url = "";
        String httpUrl = null;
        //处理域名
        String baseUrl = "";
        //循环重试域名
        while (result == null && (retryCount < MAX_RETRY_TIME) && listRequestUrl.size() > 0) {
            // Cancellation is only checked here, between attempts, so cancelling stops further
            // retries.
            if (isCancelled()) {
                return null;
            }
            try {

                String requestUrl = (String) objects[0];

                // The first attempt prefers the base URL saved after the last success. It falls
                // back to the first BASE_ULRS entry when none is saved or the saved value is
                // empty.
                if (retryCount == 0) {
                    //第一次请求
                    if (!SharedPreferenceUtil.contains(mContext, "cs_gamesdk_base_url")) {
                        baseUrl = Constant.BASE_ULRS[0];
                    } else {
                        baseUrl = (String) SharedPreferenceUtil.getPreference(mContext, "cs_gamesdk_base_url", "");
                        if (TextUtils.isEmpty(baseUrl)) {
                            baseUrl = Constant.BASE_ULRS[0];
                        }
                    }
                } else {
                    //重试
                    baseUrl = listRequestUrl.get(0);
                }

                //判断是否域名更改
                String baseHost = (String) SharedPreferenceUtil.getPreference(mContext, "baseHost", baseUrl);
                if (!TextUtils.isEmpty(baseHost)) {
                    if (!baseHost.equals(baseUrl) && baseUrl.contains(Constant.BASE_ULRS[0])) {
                        baseUrl = baseUrl.replace(Constant.BASE_ULRS[0], baseHost);
                    }
                }

                //拼接url
                if (requestUrl.startsWith("http")) {
                    url = requestUrl;
                } else {
                    url = baseUrl + requestUrl;
                }

                //移除请求的域名
                listRequestUrl.remove(baseUrl);
                //组装请求参数
                String param = "";
                // URLs containing encrypt_api get their parameters as JSON from
                // HttpUtil.JSONParams, matching the JSON Content-Type set below; all others use
                // HttpUtil.prepareParam. objects[1] must be a HashMap, or the ClassCastException
                // fails this attempt.
                if (url.contains("encrypt_api")) {
                    param = HttpUtil.JSONParams((HashMap<String, Object>) objects[1]);
                } else {
                    param = HttpUtil.prepareParam((HashMap<String, Object>) objects[1]);
                }

                L.e(TAG, "第" + retryCount + "次请求");
                L.e(TAG, "请求URL：" + url);
                L.e(TAG, "请求参数：" + param);
                HttpURLConnection conn = null;
                String requestMethod = (String) objects[2];
                if ("POST".equals(requestMethod)) {
                    URL postUrl = new URL(url);
                    conn = (HttpURLConnection) postUrl.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                } else if ("GET".equals(requestMethod)) {
                    // GET puts the parameters in the query string, while POST writes them to the
                    // body after connect.
                    httpUrl = url + "?" + param;
                    URL getUrl = new URL(httpUrl);
                    conn = (HttpURLConnection) getUrl.openConnection();
                    conn.setRequestMethod("GET");
                }
                //添加cookie
                URI cookieUri = new URI(conn.getURL().getProtocol(), conn.getURL().getHost(), null, null);
                if (msCookieManager.getCookieStore().get(cookieUri).size() > 0) {
                    conn.setRequestProperty("Cookie",
                            TextUtils.join(";", msCookieManager.getCookieStore().get(cookieUri)));
                }
                //设置请求参数
                if (url.contains("encrypt_api")) {
                    conn.setRequestProperty("Content-Type",
                            "application/json; charset=UTF-8");
                }
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                conn.setUseCaches(false);
                if (Constant.REGISTER_TAG == 2) {
                    conn.setRequestProperty("referer",
                            "http://www.baidu.com");
                }
                conn.setRequestProperty("Charset", "UTF-8");

                conn.connect();
                // The body is written after connect(); getResponseCode below completes the
                // exchange and reads the status.
                if ("POST".equals(requestMethod)) {
                    OutputStream os = conn.getOutputStream();
                    DataOutputStream outputStream = new DataOutputStream(os);
                    outputStream.write(param.getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                    outputStream.close();
                }

                //保存cookie
                List<String> cookieList = conn.getHeaderFields().get(COOKIES_HEADER);
                if (cookieList != null) {
                    for (String cookieTemp : cookieList) {
                        // Only the first cookie parsed from each header is kept. It is stored
                        // under the request's host, so it goes back only to that host.
                        msCookieManager.getCookieStore().add(cookieUri,
                                HttpCookie.parse(cookieTemp).get(0));
                    }
                }
                // Only 200 counts as success, and saving baseUrl here makes it the first choice
                // for the next request. Any other code leaves result null, and the loop moves on
                // to the next base.
                if (conn.getResponseCode() == 200) {
                    //成功
                    SharedPreferenceUtil.savePreference(mContext, "cs_gamesdk_base_url", baseUrl);
                    // An exception while reading the body lands in the catches below and fails
                    // this attempt.
                    byte[] data = readStream(conn.getInputStream());
                    result = new String(data, StandardCharsets.UTF_8);
                    L.e(TAG, "请求成功，返回数据如下：" + result);
                } else {
                    //失败
                    L.e(TAG, "请求失败");
                    result = null;
                }
            } catch (ProtocolException e) {
                // Every catch resets result to null, so the loop tries again while attempts and
                // base URLs remain.
                L.e(TAG, "CSGameSDKMasterAsyTask-ProtocolException");
                e.printStackTrace();
                result = null;
            } catch (IOException e) {
                L.e(TAG, "CSGameSDKMasterAsyTask-IOException");
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                result = null;
                L.e(TAG, "CSGameSDKMasterAsyTask-Exception" + e.toString());
                e.printStackTrace();
            }
            // Every attempt counts, including failures. Each instance runs only once, so this
            // count always starts at zero.
            retryCount++;
        }
        return result;
    }

    /**
     * doPost或doGet方法调用执行之后的回调
     * @param result
     */
    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread with the value doInBackground returned.
        super.onPostExecute(result);
        // Dismissed before the callback check, so the dialog closes even when there is no callback.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // A null callBack means the result was already delivered or no callback was given.
        if (callBack == null || isCancelled()) {
            return;
        }
        L.i(TAG, "网络请求:onPostExecute：" + result);
        // A null result means every attempt failed; it goes to onCancel, the same call a cancelled
        // task gets.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A body that is not JSON or has no status throws into the catch below, and the
                // raw result still goes to onResponse.
                int status = jsonObject.getInt("status");
                // Status 45555 shows a toast asking the user to log in again and calls the SDK
                // listener's onLogout. It also hides the float menu, stops the sensor helper,
                // reports a switch-account event and calls ReportCenterManager.clear(). The
                // response is still passed to onResponse afterwards.
                if(45555 == status){
                    Toast.makeText(mContext, "token失效，请重新登录！", Toast.LENGTH_LONG).show();
                    if (CSGameSDK.listener != null) {
                        CSGameSDK.listener.onLogout();
                    }
                    FloatMenuManager.getInstance().hideFloatMenu();//隐藏浮窗
                    SensorManagerHelper.getInstance(mContext);
                    SensorManagerHelper.stop();
                    //游戏切换账号事件上报
                    TreeMap<String, Object> tMap = new TreeMap<String, Object>();
                    tMap.put("switchover_type","3");
                    ReportCenterManager.getInstance().reportEvent(new EventItem(1001,
                            "switchover_account", 0, "", "", true),tMap);
                    ReportCenterManager.getInstance().clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        // Copies the stream in 1 KB chunks until read returns -1, then closes the stream.
        // Exceptions propagate to doInBackground, where they fail the attempt.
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

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Runs on the main thread in place of onPostExecute after cancellation. It dismisses the
        // dialog and reports onCancel at most once.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (callBack == null) {
            return;
        }
        L.e(TAG, "网络请求:onCancelled()");
        callBack.onCancel();
        callBack = null;
    }

}
