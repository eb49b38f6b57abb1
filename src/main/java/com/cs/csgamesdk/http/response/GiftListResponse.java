/*
 * Holds the parsed reply of the claimed-gift list request: a list of Gift entries in data plus the
 * server's msg text, filled through the setters by a JSON mapper.
 */
package com.cs.csgamesdk.http.response;

import com.cs.csgamesdk.entity.Gift;

import java.util.List;

/**
 * 已领取的礼包（giftList.php）
 */
public class GiftListResponse {

    private List<Gift> data;
    private String msg;

    public List<Gift> getData() {
        return data;
    }

    public void setData(List<Gift> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

