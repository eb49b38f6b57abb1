/*
 * Bean for one logout page. LogoutPageAdapter loads logoutPic into the page image, uses name as
 * its content description, and opens urlAddress on tap when it is not empty.
 */
package com.cs.csgamesdk.entity;

/**
 * 退出弹窗的一页广告
 */
public class LogoutPageItem {

    private String logoutPic;
    private String name;
    private String urlAddress;

    public String getLogoutPic() {
        return logoutPic;
    }

    public void setLogoutPic(String logoutPic) {
        this.logoutPic = logoutPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }
}

