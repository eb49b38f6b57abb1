/*
 * Assembles the form for a pay-way query from the app's ids and one CP pay order; build returns
 * the map itself, not a copy.
 */
package com.yd.master.entity.pay;

import android.content.Context;

import com.yd.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a pay-way query for one order.
 */
public class CSMasterPayWay {
    private final Map<String, Object> params = new HashMap<>();

    public CSMasterPayWay(Context context, String channelName, CSMasterCpPayInfo payInfo, Map<String, Object> extra) {
        // Extra entries are written first, so the fixed keys below override any entry with the
        // same name.
        if (extra != null) {
            params.putAll(extra);
        }
        params.put("gid", ConfigUtil.getAppgameAppId(context));
        params.put("channel", channelName);
        params.put("referer", ConfigUtil.getChannelId(context));
        // Without CP user info, the username is sent as an empty string.
        params.put("username", payInfo.getCpUserInfo() == null ? "" : payInfo.getCpUserInfo().getUserName());
        params.put("amount", payInfo.getAmount());
        params.put("_server", payInfo.getZoneId());
        params.put("product", payInfo.getProductName());
        params.put("extra_info", payInfo.getExtraData());
    }

    public Map<String, Object> build() {
        return params;
    }
}
