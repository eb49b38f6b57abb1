/*
 * Bean for one payment request: user, amount, product, zone, role and extra info, set by the game
 * before paying. Every field starts null except amount, which is an int and starts at 0, so an
 * amount that was never set reads as 0 rather than as missing.
 */
package com.cs.csgamesdk.h5pay;

/**
 * 游戏传入的支付参数
 */
public class H5PayParams {

    private String username;
    /**
     * A plain int with no unit or range check here; negative values are stored as given.
     */
    private int amount;
    private String productName;
    private String zoneId;
    /**
     * Stored unchanged as a single string.
     */
    private String extra_info;
    private String roleId;
    private String roleName;
    private String productId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

