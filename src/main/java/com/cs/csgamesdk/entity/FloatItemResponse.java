/*
 * Bean for the float menu reply. status is kept as text, so success checks compare strings, and
 * data stays null until setData is called.
 */
package com.cs.csgamesdk.entity;

import java.util.List;

/**
 * 悬浮菜单列表（menu.php），status 为 1 时成功
 */
public class FloatItemResponse {

    private String status;
    private List<FloatViewItem> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<FloatViewItem> getData() {
        return data;
    }

    public void setData(List<FloatViewItem> data) {
        this.data = data;
    }
}

