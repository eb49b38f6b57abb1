/*
 * Posts the device's activation data through CSMasterHttp.post and maps the generic JSON result
 * back to the caller's types.
 */
package com.yd.master.http;

import com.yd.master.callback.CSMasterCallBack;
import com.yd.master.entity.CSMasterActivationInfo;
import com.yd.master.entity.CSMasterErrorInfo;

import org.json.JSONObject;

/**
 * Reports the device's activation to the server.
 */
public class CSMasterActivationTask {

    public static CSMasterActivationTask newInstance() {
        return new CSMasterActivationTask();
    }

    public void doRequest(final CSMasterActivationInfo info, final CSMasterCallBack<CSMasterActivationInfo> callBack) {
        CSMasterHttp.post(CSMasterHttp.URL_ACTIVATION, info.buildParams(), new CSMasterCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The server's data is ignored; success hands back the same info object that was
                // sent, without calling buildParams again.
                callBack.onSuccess(info);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                callBack.onFailed(errorInfo);
            }
        });
    }
}
