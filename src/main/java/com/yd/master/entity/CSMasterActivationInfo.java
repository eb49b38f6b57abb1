/*
 * Builds the form CSMasterActivationTask posts to record a device's activation. Each buildParams
 * call reads the device and package values afresh, so the time field reflects that call.
 */
package com.yd.master.entity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.yd.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The device activation report: game, channel, package and device.
 */
public class CSMasterActivationInfo {
    private final Context context;
    private final String channelName;

    public CSMasterActivationInfo(Context context, String channelName) {
        this.context = context;
        this.channelName = channelName;
    }

    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("game_id", ConfigUtil.getAppgameAppId(context));
        params.put("channel", channelName);
        params.put("referer", ConfigUtil.getChannelId(context));
        // The "" + prefix turns a null ANDROID_ID into the text "null" rather than a null value.
        params.put("device_id", "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("package", context.getPackageName());
        params.put("version_name", ConfigUtil.getVersionName(context));
        params.put("version_code", ConfigUtil.getVersionCode(context));
        params.put("model", Build.MODEL);
        params.put("os", Build.VERSION.RELEASE);
        // Seconds, not milliseconds; for example 1700000000123 ms becomes 1700000000.
        params.put("time", System.currentTimeMillis() / 1000);
        return params;
    }
}
