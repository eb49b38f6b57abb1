/*
 * Extends the reported role details with profession, gender, guild membership, combat power, an
 * optional friends list and custom extra data. Its Builder extends the parent Builder, and build()
 * hands the whole builder to the constructor, which lets the parent constructor fill the inherited
 * fields before copying the new ones. The new fields have getters but no setters, so they can only
 * be given values through the builder. buildQihoo360FriendList turns the friends list into JSON
 * text, and toString appends the parent rendering from userInfotoString.
 */
package com.yd.master.entity.user;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * <p>
 * CP传递游戏的扩展信息的实体类，部分字段根据 角色类型或游戏需要决定是否传递
 */

public class CSMasterPlatformSubUserInfo extends CSMasterCpUserInfo {
    public final static String KEY_NEXUS_ID = "nexusid";
    public final static String KEY_NEXUS_NAME = "nexusname";
    public final static String KEY_ROLE_ID = "roleid";
    public final static String KEY_INTIMACY = "intimacy";
    /**
     * 职业类别ID
     */
    private int professionId;
    private String profession;

    /**
     * 角色的性别
     */
    private String gender;

    /**
     * 工会ID
     * <p>
     * 当该玩家没有工会时，请务必传递为0
     */
    private int guildId = 0;

    /**
     * 工会名称
     */
    private String guildName;

    /**
     * 职位id
     * <p>
     * 当该玩家没有工会时，请务必传递为0;
     */
    private int guildTitleId = 0;

    /**
     * 工会职位名称
     * <p>
     * 当该玩家没有工会时，请务必传递为空串
     */
    private String guildTitleName;

    /**
     * 当前主角的 战力/战斗力
     * <p>
     * 类型为整型，大小最大不能超过20亿
     */
    private int power;
    /**
     * 好友列表、师徒列表 非必须（可选）
     */
    private ArrayList<Map<String, Object>> friendsList;

    //CP自定义扩展数据
    private String extrData;

    /**
     * super(build) must run first and reads the inherited builder fields; friendsList is stored as
     * the same list reference, so later changes the caller makes to that list show up here.
     */
    public CSMasterPlatformSubUserInfo(Builder build) {
        super(build);
        this.professionId = build.professionId;
        this.profession = build.profession;
        this.gender = build.gender;
        this.guildId = build.guildId;
        this.guildName = build.guildName;
        this.guildTitleId = build.guildTitleId;
        this.guildTitleName = build.guildTitleName;
        this.power = build.power;
        this.friendsList = build.friendsList;
        this.extrData = build.extrData;
    }

    /**
     * Uses org.json to turn each map in the list into a JSON object inside one array; a null or
     * empty list gives the literal text 无 instead of []. For a single map with roleid "1001" and
     * intimacy 5 the result is [{"roleid":"1001","intimacy":5}], with key order not guaranteed.
     */
    public String buildQihoo360FriendList() {
        if (friendsList != null && friendsList.size() > 0) {
            JSONArray array = new JSONArray(friendsList);
            return array.toString();
        } else {
            return "无";
        }

    }

    public int getProfessionId() {
        return professionId;
    }

    public String getProfession() {
        return profession;
    }

    public String getGender() {
        return gender;
    }

    public int getGuildId() {
        return guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public int getGuildTitleId() {
        return guildTitleId;
    }

    public String getGuildTitleName() {
        return guildTitleName;
    }

    public int getPower() {
        return power;
    }

    public String getExtrData() {
        return extrData;
    }

    /**
     * Lists the subclass fields first, then appends userInfotoString, which carries its own
     * braces, so the parent text is nested inside and the result closes with a quote and a brace.
     */
    @Override
    public String toString() {
        return "CSMasterPlatformSubUserInfo{" +
                "professionId=" + professionId +
                ", profession='" + profession + '\'' +
                ", gender='" + gender + '\'' +
                ", guildId=" + guildId +
                ", guildName='" + guildName + '\'' +
                ", guildTitleId=" + guildTitleId +
                ", guildTitleName='" + guildTitleName + '\'' +
                ", power=" + power +
                ", friendsList=" + friendsList +
                ", extrData='" + extrData + '\'' +
                ", " + this.userInfotoString() +
                "'}";

    }

    /**
     * Setters inherited from the parent Builder return the parent type, so in a chain the subclass
     * setters must come first, or the chain must be cast, before inherited ones; build() is
     * overridden, so either way the result is a CSMasterPlatformSubUserInfo.
     */
    public static class Builder extends CSMasterCpUserInfo.Builder {
        private int professionId;

        private String profession;

        private String gender;

        /**
         * guildId and guildTitleId start at 0, the value the field comments ask for when the
         * player has no guild.
         */
        private int guildId = 0;

        private String guildName;

        private int guildTitleId = 0;

        private String guildTitleName;

        private int power;

        private ArrayList<Map<String, Object>> friendsList;

        private String extrData;

        public Builder setExtrData(String extrData) {
            this.extrData = extrData;
            return this;
        }

        public Builder setProfessionId(int professionId) {
            this.professionId = professionId;
            return this;
        }

        public Builder setProfession(String profession) {
            this.profession = profession;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setGuildId(int guildId) {
            this.guildId = guildId;
            return this;
        }

        public Builder setGuildName(String guildName) {
            this.guildName = guildName;
            return this;
        }

        public Builder setGuildTitleId(int guildTitleId) {
            this.guildTitleId = guildTitleId;
            return this;
        }

        public Builder setGuildTitleName(String guildTitleName) {
            this.guildTitleName = guildTitleName;
            return this;
        }

        public Builder setPower(int power) {
            this.power = power;
            return this;
        }

        public Builder setFriendsList(ArrayList<Map<String, Object>> friendsList) {
            this.friendsList = friendsList;
            return this;
        }

        @Override
        public CSMasterPlatformSubUserInfo build() {
            return new CSMasterPlatformSubUserInfo(this);
        }
    }
}
