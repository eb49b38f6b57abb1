/*
 * A mutable holder that the game fills and TwAPI.payV2 passes to the channel adapter. Before it is
 * passed on, payV2 copies the extension into orderID.
 */
package com.eltator.game.sdk;

/**
 * One payment as the game describes it. price is in yuan; ratio is game coins per yuan.
 */
public class TWPayParams {
    private String userId;
    /**
     * Overwritten by TwAPI.payV2 with getExtension(), so a value set earlier by the game does not
     * reach the channel.
     */
    private String orderID;
    /**
     * Must be set before payV2. A null extension makes orderID null as well.
     */
    private String extension;
    private int buyNum;
    private int coinNum;
    /**
     * A float in yuan, for example 6.0 for six yuan.
     */
    private float price;
    /**
     * Starts at 1, and nothing in this class changes it, so getRatio returns 1. At that ratio a
     * 6-yuan price stands for 6 game coins.
     */
    private int ratio = 1;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * The role and server of the buyer are carried as text, except roleLevel, which is an int here
     * but a String in TWUserExtraData.
     */
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * Called by payV2. A value set by the game is replaced there.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Its value becomes the order id when TwAPI.payV2 runs.
     */
    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getBuyNum() {
        return buyNum;
    }

    /**
     * Stored as given. Nothing here checks it against coinNum or price.
     */
    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getRatio() {
        return ratio;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
