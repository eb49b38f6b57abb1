/*
 * Builds one log record from the SDK's identity plus caller data and posts it through
 * CSHttpRequestAsyTask. The outcome is only logged and never reported back to the caller.
 */
package com.yd.master.entity;

import android.content.Context;

import com.yd.master.api.CSMasterBaseSDK;
import com.yd.master.callback.CSMasterHttpCallBack;
import com.yd.master.http.CSHttpRequestAsyTask;
import com.yd.master.http.CSMasterHttp;
import com.yd.master.utils.ConfigUtil;
import com.yd.master.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One log record (such as an uncaught crash) sent to the server by commit().
 */
public class CSMasterLogTrackInfo {
    private final Map<String, Object> params = new HashMap<>();

    public static CSMasterLogTrackInfo getInstance(Context context, CSMasterBaseSDK sdk, String type, String info, Map<String, Object> extra) {
        CSMasterLogTrackInfo trackInfo = new CSMasterLogTrackInfo();
        // Extra keys go in first, so the game_id, channel, sdk_version, type and info written
        // after them replace any extra entry with the same name.
        if (extra != null) {
            trackInfo.params.putAll(extra);
        }
        trackInfo.params.put("game_id", ConfigUtil.getAppgameAppId(context));
        trackInfo.params.put("channel", sdk.getChannelName());
        trackInfo.params.put("sdk_version", sdk.getPlatformVersion());
        trackInfo.params.put("type", type);
        trackInfo.params.put("info", info);
        return trackInfo;
    }

    public void commit() {
        // Each commit starts a new request with up to three attempts, so calling it twice sends
        // the record twice.
        CSHttpRequestAsyTask.newInstance().doPost(CSMasterHttp.URL_LOG, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                LogUtil.i("log commit: " + response);
            }

            @Override
            public void onCancel() {
                LogUtil.e("log commit failed");
            }
        });
    }
}
