/*
 * Copies the server's ad-order data into immutable fields that onGotOrderInfoOfAdPay hands to the
 * game.
 */
package com.yd.master.entity.pay;

import org.json.JSONObject;

/**
 * The server's answer to an ad-paid order. jump_ad "1": skip the video.
 */
public class CSMasterGotAdPayInfo {
    private final String order_id;
    private final String order_token;
    private final String jump_ad;

    public CSMasterGotAdPayInfo(JSONObject data) {
        // optString gives an empty string for a missing key, so a missing jump_ad reads as "" and
        // not as "1".
        order_id = data.optString("order_id");
        order_token = data.optString("order_token");
        jump_ad = data.optString("jump_ad");
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_token() {
        return order_token;
    }

    public String getJump_ad() {
        return jump_ad;
    }

    @Override
    public String toString() {
        return "CSMasterGotAdPayInfo{order_id='" + order_id + "', order_token='" + order_token + "', jump_ad='" + jump_ad + "'}";
    }
}
