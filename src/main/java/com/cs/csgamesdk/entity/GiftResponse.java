/*
 * Bean for a gift list reply. status stays a string and data is null until setData, so both need
 * checking before use.
 */
package com.cs.csgamesdk.entity;

import java.util.List;

/**
 * 礼包列表（gift_list.php），status 为 1 时成功
 */
public class GiftResponse {

    private String status;
    private List<Gift> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Gift> getData() {
        return data;
    }

    public void setData(List<Gift> data) {
        this.data = data;
    }
}

