/*
 * doPost and doGet each store the callback, add device data from the static CSGameSDK.mContext to
 * the caller's map in place and call execute. doInBackground reads only the URL and the map from
 * its arguments. onPostExecute or onCancelled then calls onResponse or onCancel at most once and
 * drops the callback, so a failed request and a cancelled one look the same to the caller.
 */
package com.cs.csgamesdk.http;

import android.os.AsyncTask;
import android.util.Log;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches params[0] with GET, the parameter map added to its query, retrying up to MAX_RETRY_TIME
 * times. There is no progress dialog and no cookie handling.
 */
public class CSHttpRequestAsyTask extends AsyncTask<Object, Void, String> {

	/**
	 * Connect and read timeout in milliseconds, 15000 = 15 s, shorter than the 50 s of the other
	 * request tasks.
	 */
	private static final int TIME_OUT = 15000;
	private static final int MAX_RETRY_TIME = 3;
	private CSMasterHttpCallBack callBack;
	private static final int BUFFER_SIZE = 8192;
	private int retryCount;
	private static final String SERVLET_POST = "POST";
	private static final String TAG = "Network_Request";


	/**
	 * Use a new instance per request, since AsyncTask throws if execute is called twice.
	 */
	public static CSHttpRequestAsyTask newInstance() {
		return new CSHttpRequestAsyTask();
	}

	public void doPost(String url, Map<String, Object> paramMap,
			CSMasterHttpCallBack callBack) {
		// Takes no context and shows no dialog, so the caller needs no UI here. execute must still
		// be called on the main thread.
		this.callBack = callBack;
		if (null == paramMap) {
			paramMap = new HashMap<String, Object>();
		}
		paramMap.putAll(DevicesUtil.getpublicData(CSGameSDK.mContext));
		L.e(TAG, "请求URL:" + url);
		execute(url, paramMap);
	}

	public void doGet(String url, Map<String, Object> paramMap,
			CSMasterHttpCallBack callBack) {
		this.callBack = callBack;
		if (null == paramMap) {
			paramMap = new HashMap<String, Object>();
		}
		paramMap.putAll(DevicesUtil.getpublicData(CSGameSDK.mContext));
		execute(url, paramMap, "GET");
	}

	@Override
	protected String doInBackground(Object... params) {
		String result = null;
		// Each attempt rebuilds the same URL. Any non-200 code or exception leaves result null and
		// uses up one of the three tries.
		while (result == null && retryCount < MAX_RETRY_TIME) {
			if (isCancelled()) {
				return null;
			}
			try {
				// params[1] is cast to Map rather than HashMap, so any Map implementation works
				// here.
				URL url = new URL(HttpUtil.addParamToUrl((String) params[0], (Map<String, Object>) params[1]));
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(TIME_OUT);
				conn.setReadTimeout(TIME_OUT);
				conn.setUseCaches(false);
				conn.setRequestMethod("GET");
				conn.setInstanceFollowRedirects(true);
				// Unlike the other two request tasks, this referer header is set on every request
				// without any condition.
				conn.setRequestProperty("referer", "http://www.baidu.com");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.connect();
				// Only 200 counts as success; the body is decoded as UTF-8.
				if (conn.getResponseCode() == 200) {
					// 读取请求的字节流信息，读取请求返回的信息
					byte[] data = readStream(conn.getInputStream());
					// 以UTF-8从编的格式把byte[]转化成String字符串
					result = new String(data, "UTF-8");
					L.e(TAG, "Post请求方式成功，返回数据如下："
							+ result);
				} else {
					result = null;
					L.i(TAG, "Post方式请求失败");
				}
			} catch (ProtocolException e) {
				Log.e(TAG, "CSMasterAsyTask-ProtocolException");
				result = null;
			} catch (IOException e) {
				Log.e(TAG, "CSMasterAsyTask-IOException");
				result = null;
			} catch (Exception e) {
				result = null;
				Log.e(TAG, "CSMasterAsyTask-Exception" + e.toString());
			}
			retryCount++;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		L.e(TAG, "onPostExecute:" + callBack + "," + isCancelled());
		// A null callBack means the result was already delivered or no callback was given.
		if (callBack == null || isCancelled()) {
			return;
		}

		L.e(TAG, "网络请求:onPostExecute：" + result);
		// A null result after all attempts goes to onCancel, the same call a cancelled task gets.
		if (result != null) {
			callBack.onResponse(result);
		} else {
			callBack.onCancel();
		}
		callBack = null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		L.e(TAG, "onCancelled的callBack不为空");
		// Returns early if the callback was already used, so onCancel fires at most once.
		if (callBack == null) {
			return;
		}
		L.e(TAG, "网络请求:onCancelled()");
		callBack.onCancel();
		callBack = null;
	}

	private static byte[] readStream(InputStream inputStream) throws IOException {
		// Reads in 1 KB chunks until read returns -1, then closes the stream. An IOException here
		// fails that attempt in doInBackground.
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
}
