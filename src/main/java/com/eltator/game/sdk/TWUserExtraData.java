/*
 * A mutable holder that the game fills and TwAPI.submitExtendData passes unchanged to the channel
 * adapter. The setters only store values, and none of them checks ranges or formats.
 */
package com.eltator.game.sdk;

/**
 * Role data as the game reports it. dataType: 1 enter server, 2 create role, 3 role login, 4 level
 * up. roleGender: 1 male, 2 female.
 */
public class TWUserExtraData {
    /**
     * Defaults to 0, which is none of the documented kinds, until setDataType is called.
     */
    private int dataType;
    private String eventType;
    private String additionalParameters;
    /**
     * An int, while serverID and roleID are Strings, so the role and server ids reach the channel
     * as the text the game gave.
     */
    private int userID;
    private String serverID;
    private String serverName;
    private String roleName;
    /**
     * A String here but an int in TWPayParams, so moving a level between the two needs parsing or
     * formatting.
     */
    private String roleLevel;
    private String roleID;
    /**
     * Money amounts (moneyNum, balance, totalPayAmount) are carried as text, and no unit is set
     * here.
     */
    private String moneyNum;
    /**
     * A long that stays 0 when the game never sets it.
     */
    private long roleCreateTime;
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * Kept as text, so any format the game sends is passed on unchanged.
     */
    private String power;
    /**
     * professionid and professionroleid are ints that default to 0. Their names are Strings kept
     * alongside.
     */
    private int professionid;
    private String profession;
    /**
     * Defaults to 0, which is neither documented value. setRoleGender stores any int as given, for
     * example 3.
     */
    private int roleGender;
    private int professionroleid;
    private String professionrolename;
    /**
     * Text, as in TWPayParams.vip, so a vip level passes between the two without conversion.
     */
    private String vip;
    private String roleGradeDesc;
    /**
     * A long that defaults to 0, paired with roleGradeDesc.
     */
    private long roleGradeUTime;
    private String balance;
    private String totalPayAmount;
    /**
     * An int that defaults to 0 when the game does not report it.
     */
    private int totalOnlineTime;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }

    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public void setTotalOnlineTime(int totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }
}
