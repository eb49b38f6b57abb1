/*
 * Carries the role details the game side reports for a player: role and zone identity, levels,
 * balance, creation time, money totals, and a signature with its mode and timestamp. The only
 * constructor takes a Builder, normally reached through Builder.build(), and copies every builder
 * field into the new object; the public setters then allow later changes. No field is validated,
 * so strings stay null and roleCTime stays 0 unless set. toString and userInfotoString give the
 * same text, and CSMasterPlatformSubUserInfo reuses the latter inside its own toString.
 */
package com.yd.master.entity.user;

/**
 * cp传入的用户信息
 */
public class CSMasterCpUserInfo {

    private String roleId;
    private String roleName;
    private String gameLevel;
    private String vipLevel;
    private String balance;
    private String zoneId;
    private String zoneName;
    //注册时间
    private long roleCTime;
    private String userName;
    private String roleFirstMoney;
    private String roleTotalMoney;
    /**
     * The signature, its mode and its timestamp are stored verbatim as Strings; no signing or
     * checking happens in this class.
     */
    private String cpSign;
    private String cpSignMode;
    private String cpTimestamp;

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

    public void setRoleFirstMoney(String roleFirstMoney) {
        this.roleFirstMoney = roleFirstMoney;
    }

    public void setRoleTotalMoney(String roleTotalMoney) {
        this.roleTotalMoney = roleTotalMoney;
    }

    /**
     * Copies each of the fourteen builder fields one by one, so later calls on the same builder do
     * not change this object; a null builder fails with a NullPointerException on the first read.
     * The subclass passes its own builder here through super(build).
     */
    public CSMasterCpUserInfo(Builder build) {
        this.roleId = build.roleId;
        this.roleName = build.roleName;
        this.gameLevel = build.gameLevel;
        this.vipLevel = build.vipLevel;
        this.balance = build.balance;
        this.zoneId = build.zoneId;
        this.zoneName = build.zoneName;
        this.roleCTime = build.roleCTime;
        this.userName = build.userName;
        this.roleFirstMoney = build.roleFirstMoney;
        this.roleTotalMoney = build.roleTotalMoney;
        this.cpSign = build.cpSign;
        this.cpSignMode = build.cpSignMode;
        this.cpTimestamp = build.cpTimestamp;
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

    /**
     * Returns 0 when the builder never received a creation time, since the field is a primitive
     * long.
     */
    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    /**
     * Prints every field with roleCTime last and unquoted because it is a number; a null String
     * field shows as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "CSMasterCpUserInfo{" +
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

    /**
     * Returns exactly the same text as toString. The subclass calls this method rather than
     * toString, because inside that subclass toString resolves to its own override and would call
     * itself.
     */
    public String userInfotoString() {
        return "CSMasterCpUserInfo{" +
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

    /**
     * Fluent builder: each setter stores one value and returns this builder, so calls can be
     * chained and ended with build(). Each build() call makes a new instance from the builder's
     * current values, so one builder can produce several objects.
     */
    public static class Builder {
        private String roleId;

        private String roleName;

        private String gameLevel;

        private String vipLevel;

        private String balance;

        private String zoneId;

        private String zoneName;

        private long roleCTime;

        private String userName;

        private String roleFirstMoney;

        private String roleTotalMoney;

        private String cpSign;

        private String cpTimestamp;

        private String cpSignMode;

        /**
         * The parameter names cp_sign and cptimestamp differ from the field names but still assign
         * cpSign and cpTimestamp.
         */
        public Builder setCpSign(String cp_sign) {
            this.cpSign = cp_sign;
            return this;
        }

        public Builder setCpTimestamp(String cptimestamp) {
            this.cpTimestamp = cptimestamp;
            return this;
        }

        public Builder setCpSignMode(String cpSignMode) {
            this.cpSignMode = cpSignMode;
            return this;
        }

        /**
         * Overridden by the subclass builder, so a chain typed as this Builder still yields a
         * CSMasterPlatformSubUserInfo at run time when the builder object is the subclass one.
         */
        public CSMasterCpUserInfo build() {
            return new CSMasterCpUserInfo(this);
        }

        public Builder setRoleFirstMoney(String roleFirstMoney) {
            this.roleFirstMoney = roleFirstMoney;
            return this;
        }

        public Builder setRoleTotalMoney(String roleTotalMoney) {
            this.roleTotalMoney = roleTotalMoney;
            return this;
        }

        public Builder setUserName(String userName) {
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

        /**
         * Stored exactly as passed, with no unit conversion.
         */
        public Builder setRoleCTime(long roleCTime) {
            this.roleCTime = roleCTime;
            return this;
        }
    }
}
