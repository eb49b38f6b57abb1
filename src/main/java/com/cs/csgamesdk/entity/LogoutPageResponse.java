/*
 * Bean for the logout page reply. Its item list feeds LogoutPageAdapter, and status is kept as
 * text, with no success value fixed here.
 */
package com.cs.csgamesdk.entity;

import java.util.List;

/**
 * 退出弹窗广告（logout_pop.php）
 */
public class LogoutPageResponse {

    private String status;
    private List<LogoutPageItem> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LogoutPageItem> getData() {
        return data;
    }

    public void setData(List<LogoutPageItem> data) {
        this.data = data;
    }
}

