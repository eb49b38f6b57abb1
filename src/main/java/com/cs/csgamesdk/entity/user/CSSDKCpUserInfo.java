/*
 * Holds a game role's account and state for submission to the SDK. Values are collected through
 * the nested Builder and copied into the object by the constructor that takes the Builder. Public
 * setters still allow fields to change after build. Every field except roleCTime is a String, so
 * numeric-looking values such as levels and balances are passed as text. toString prints all
 * fields for logging.
 */
package com.cs.csgamesdk.entity.user;

/**
 * 类名：CSSDKCpUserInfo
 */
public class CSSDKCpUserInfo {
    //角色ID
    private String roleId;
    //角色名字
    private String roleName;
    //角色等级
    private String gameLevel;
    //VIP等级
    private String vipLevel;
    /**
     * 角色余额（游戏内部货币量）
     **/
    private String balance;
    //服务器区服ID
    private String zoneId;
    //服务器区服名字
    private String zoneName;
    //角色创建时间
    private long roleCTime;

    //用户平台帐号。用户Id
    private String userName;

    /**
     * Signature string supplied by the caller and stored unchanged. Nothing in this class computes
     * or checks it.
     */
    private String cpSign;

    /**
     * Kept as a String, unlike roleCTime, which is a long.
     */
    private String cpTimestamp;
    //点券值
    private String roleFirstMoney;
    //角色累计值
    private String roleTotalMoney;


    /**
     * 签名方式
     */
    private String cpSignMode;

    /**
     * 上传roleFirstMoney及roleTotalMoney字段使用
     * @param roleFirstMoney
     */
    public void setRoleFirstMoney(String roleFirstMoney) {
        this.roleFirstMoney = roleFirstMoney;
    }

    /**
     * 上传roleFirstMoney及roleTotalMoney字段使用
     * @param roleTotalMoney
     */
    public void setRoleTotalMoney(String roleTotalMoney) {
        this.roleTotalMoney = roleTotalMoney;
    }

    /**
     * Copies all 14 Builder fields. Any field the Builder never set arrives as null, except
     * roleCTime, which arrives as 0. Changing the Builder afterwards does not affect this object.
     */
    public CSSDKCpUserInfo(Builder build) {
        this.roleId     = build.roleId;
        this.roleName   = build.roleName;
        this.gameLevel  = build.gameLevel;
        this.vipLevel   = build.vipLevel;
        this.balance    = build.balance;
        this.zoneId     = build.zoneId;
        this.zoneName   = build.zoneName;
        // Primitive long, so "not set" cannot be told apart from an explicit 0.
        this.roleCTime  = build.roleCTime;
        this.userName   = build.userName;
        this.roleFirstMoney   = build.roleFirstMoney;
        this.roleTotalMoney   = build.roleTotalMoney;
        this.cpSign   = build.cpSign;
        this.cpSignMode   = build.cpSignMode;
        this.cpTimestamp   = build.cpTimestamp;
    }

    public String getRoleFirstMoney() {
        return roleFirstMoney;
    }

    public String getRoleTotalMoney() {
        return roleTotalMoney;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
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

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getCpSign() {
        return cpSign;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }

    public String getCpTimestamp() {
        return cpTimestamp;
    }

    public void setCpTimestamp(String cpTimestamp) {
        this.cpTimestamp = cpTimestamp;
    }

    public String getCpSignMode() {
        return cpSignMode;
    }

    public void setCpSignMode(String cpSignMode) {
        this.cpSignMode = cpSignMode;
    }

    /**
     * Mutable collector whose setters each return this for chaining. build() can be called
     * repeatedly, and each call makes a new object from the values held at that moment.
     */
    public static class Builder {
        //角色ID
        private String roleId;
        //角色名字
        private String roleName;
        //角色等级
        private String gameLevel;
        //VIP等级
        private String vipLevel;
        /**角色余额（游戏内部货币量）
         * **/
        private String balance;
        //服务器区服ID
        private String zoneId;
        //服务器区服名字
        private String zoneName;
        //角色创建时间
        private long roleCTime;

        //用户平台帐号。用户Id
        private String userName;

        private String cpSign;

        private String cpTimestamp;

        //点券值
        private String roleFirstMoney;
        //角色累计值
        private String roleTotalMoney;

        /**
         * All fields start as null, or 0 for roleCTime.
         */
        public Builder(){

        }
        public Builder setCpSign(String cp_sign) {
            this.cpSign = cp_sign;
            return this;
        }
        public Builder setCpTimestamp(String cptimestamp) {
            this.cpTimestamp = cptimestamp;
            return this;
        }
        /**
         * Declared between methods, but the constructor copies it like every other field.
         */
        private String cpSignMode;

        public Builder setCpSignMode(String cpSignMode) {
            this.cpSignMode = cpSignMode;
            return this;
        }
        /**
         * CSUserRoleInfo.Builder overrides this, so calling it on that subclass Builder yields a
         * CSUserRoleInfo.
         */
        public CSSDKCpUserInfo build() {
            return new CSSDKCpUserInfo(this);
        }
        public Builder setRoleFirstMoney(String roleFirstMoney) {
            this.roleFirstMoney = roleFirstMoney;
            return this;
        }

        public Builder setRoleTotalMoney(String roleTotalMoney) {
            this.roleTotalMoney = roleTotalMoney;
            return this;
        }
        public Builder setUserName(String userName){
            this.userName = userName;
            return this;
        }

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setGameLevel(String gameLevel) {
            this.gameLevel = gameLevel;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setBalance(String balance) {
            this.balance = balance;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setZoneName(String zoneName) {
            this.zoneName = zoneName;
            return this;
        }

        public Builder setRoleCTime(long roleCTime) {
            this.roleCTime = roleCTime;
            return this;
        }
    }

    /**
     * The label reads CSCpUserInfo even though the class name differs. Null fields print as
     * 'null', and roleCTime prints unquoted as a number.
     */
    @Override
    public String toString() {
        return "CSCpUserInfo{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", gameLevel='" + gameLevel + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", balance='" + balance + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", userName='" + userName + '\'' +
                ", roleFirstMoney='" + roleFirstMoney + '\'' +
                ", roleTotalMoney='" + roleTotalMoney + '\'' +
                ", cpSign='" + cpSign + '\'' +
                ", cpTimestamp='" + cpTimestamp + '\'' +
                ", cpSignMode='" + cpSignMode + '\'' +
                ", roleCTime=" + roleCTime +
                '}';
    }
}
