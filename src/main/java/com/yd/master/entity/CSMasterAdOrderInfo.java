/*
 * Collects an ad-paid order request in a map for CSMasterBaseSDK.onGotOrderInfoOfAdPay to post.
 * Keys that are never set are simply absent from the request.
 */
package com.yd.master.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad-paid order asked of the server; each setter fills the request parameter of the same name.
 */
public class CSMasterAdOrderInfo {
    /**
     * Setting the same key twice keeps only the last value.
     */
    private final Map<String, Object> params = new HashMap<>();

    public void setUsername(String username) {
        params.put("username", username);
    }

    public void setGame_id(String game_id) {
        params.put("game_id", game_id);
    }

    public void setExtra_info(String extra_info) {
        params.put("extra_info", extra_info);
    }

    public void setChannel_code(String channel_code) {
        params.put("channel_code", channel_code);
    }

    public void set_server_id(String server_id) {
        params.put("_server_id", server_id);
    }

    public void set_server_name(String server_name) {
        params.put("_server_name", server_name);
    }

    public void setRole_id(String role_id) {
        params.put("role_id", role_id);
    }

    public void setRole_name(String role_name) {
        params.put("role_name", role_name);
    }

    public void setAd_channel(String ad_channel) {
        params.put("ad_channel", ad_channel);
    }

    public void setMoney(String money) {
        params.put("money", money);
    }

    public void setProductId(String productId) {
        params.put("productId", productId);
    }

    /**
     * Returns a copy, so a caller can add keys without changing this order; the values themselves
     * are shared.
     */
    public Map<String, Object> buildParams() {
        return new HashMap<>(params);
    }

    @Override
    public String toString() {
        // Prints the map after the class name, for example CSMasterAdOrderInfo{money=6}.
        return "CSMasterAdOrderInfo" + params;
    }
}
