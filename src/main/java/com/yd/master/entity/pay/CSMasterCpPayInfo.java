/*
 * Holds the data for one payment request passed in by the game side: the paying role, the callback
 * address, the amount, product and zone details, pass-through data and a coin ratio. Every field
 * declared here is public, so the getter and setter pairs are only one way in beside direct field
 * access, and other1 and other2 can only be reached as fields. Nothing here checks or converts
 * values, so amount stays a String and ratio starts at 1 unless set. toString renders the fields
 * declared in this class but not those inherited from CSMasterBasePayInfo.
 */
package com.yd.master.entity.pay;

import com.yd.master.entity.user.CSMasterCpUserInfo;

public class CSMasterCpPayInfo extends CSMasterBasePayInfo {
    //cp传入的支付用户信息
    public CSMasterCpUserInfo cpUserInfo;
    //游戏回调地址
    public String developerUrl;
    /**
     * Kept as text exactly as received; any numeric parsing or rounding is left to the code that
     * reads it.
     */
    public String amount;
    //商品名称
    public String productName;
    public String zoneId;
    public String zoneName;
    //平台区服ID
    public String terminalId;
    //透传参数
    public String extraData;
    //汇率 1元多少游戏币
    public int ratio = 1;

    public CSMasterCpUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(CSMasterCpUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }

    public String getDeveloperUrl() {
        return developerUrl;
    }

    public void setDeveloperUrl(String developerUrl) {
        this.developerUrl = developerUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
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

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Returns 1, the field's initial value, unless setRatio or a direct field write has changed
     * it.
     */
    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    //游戏名称
    public String appName;
    public String productId;
    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    public int count;
    public String productNameNoCount;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getProductNameNoCount() {
        return productNameNoCount;
    }

    public void setProductNameNoCount(String productNameNoCount) {
        this.productNameNoCount = productNameNoCount;
    }

    // 下面2个字段为平台特殊支付字段
    public String other1;
    public String other2;


    @Override
    public String toString() {
        // Embeds cpUserInfo through its own toString, giving cpUserInfo=null when it is unset;
        // inherited fields are not part of the text.
        return "CSMasterCpPayInfo{" +
                "cpUserInfo=" + cpUserInfo +
                ", developerUrl='" + developerUrl + '\'' +
                ", amount='" + amount + '\'' +
                ", productName='" + productName + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", extraData='" + extraData + '\'' +
                ", ratio=" + ratio +
                ", appName='" + appName + '\'' +
                ", productId='" + productId + '\'' +
                ", count=" + count +
                ", productNameNoCount='" + productNameNoCount + '\'' +
                ", other1='" + other1 + '\'' +
                ", other2='" + other2 + '\'' +
                '}';
    }
}
