/*
 * Joins baseUrl and path by plain concatenation and posts through a new CSHttpRequestAsyTask, so
 * the result arrives on the main thread.
 */
package com.yd.master.callback;

import com.yd.master.http.CSHttpRequestAsyTask;

import java.util.Map;

/**
 * Posts params to baseUrl + path.
 */
public class CSMasterLoginAsyTask {

    public static CSMasterLoginAsyTask newInstance() {
        return new CSMasterLoginAsyTask();
    }

    public void doPost(String baseUrl, Map<String, Object> params, String path, CSMasterHttpCallBack callBack) {
        CSHttpRequestAsyTask.newInstance().doPost(baseUrl + path, params, callBack);
    }
}
