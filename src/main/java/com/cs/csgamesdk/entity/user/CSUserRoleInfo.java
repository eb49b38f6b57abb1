/*
 * Extends the base role info with profession, gender, guild, combat power, a friends list and one
 * extra-data string. Its Builder extends the base Builder. The constructor first lets the
 * superclass copy the shared fields, then copies its own. buildQihoo360FriendList turns the
 * friends list into a JSON array string. The KEY_ constants name the map keys used for relation
 * entries.
 */
package com.cs.csgamesdk.entity.user;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class CSUserRoleInfo extends CSSDKCpUserInfo {

    /*关系数据的key*/
    public final static String KEY_ROLE_ID = "roleid";
    public final static String KEY_INTIMACY = "intimacy";
    public final static String KEY_NEXUS_ID = "nexusid";
    public final static String KEY_NEXUS_NAME = "nexusname";

    private String professionId;
    private String profession;
    private String gender;
    //公会ID
    private String guildId;
    //公会名字
    private String guildName;
    //公会职位ID
    private String guildTitleId;
    //公会职位名称
    private String guildTitleName;
    //战斗力
    private String power;
    //朋友列表
    private ArrayList<Map<String, Object>> friendsList;

    /**
     * Free-form extra text that is stored and returned without interpretation.
     */
    private String extrData;

    /**
     * Calling super(build) works because this Builder is a CSSDKCpUserInfo.Builder, so the base
     * fields are filled first. friendsList is assigned by reference, so later changes to that list
     * show up in this object.
     */
    public CSUserRoleInfo(Builder build) {
        super(build);
        this.professionId  = build.professionId;
        this.profession    = build.profession;
        this.gender        = build.gender;
        this.guildId       = build.guildId;
        this.guildName     = build.guildName;
        this.guildTitleId   = build.guildTitleId;
        this.guildTitleName = build.guildTitleName;
        this.power          = build.power;
        this.friendsList    = build.friendsList;
        this.extrData       = build.extrData;
    }

    /**
     * Wraps each map in the list as a JSON object. For example, one entry {roleid="1"} gives
     * [{"roleid":"1"}]. A null or empty list returns the fixed text "无" instead of "[]".
     */
    public String buildQihoo360FriendList() {
        if (friendsList != null && friendsList.size() > 0) {
            JSONArray jsonArray = new JSONArray(friendsList);
            return jsonArray.toString();
        }

        return "无";
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getProfession() {
        return profession;
    }

    public String getGender() {
        return gender;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public String getGuildTitleId() {
        return guildTitleId;
    }

    public String getGuildTitleName() {
        return guildTitleName;
    }

    public String getPower() {
        return power;
    }

    public String getExtrData() {
        return extrData;
    }

    /**
     * Setters inherited from the base Builder return the base Builder type. Once a chain calls one
     * of them, it cannot call these subclass setters without a cast, so call the subclass setters
     * first.
     */
    public static class Builder extends CSSDKCpUserInfo.Builder {
        private String professionId;
        private String profession;
        private String gender;
        private String guildId;
        private String guildName;
        private String guildTitleId;
        private String guildTitleName;
        private String power;
        private ArrayList<Map<String, Object>> friendsList;
        private String extrData;

        public Builder setExtrData(String extrData) {
            this.extrData = extrData;
            return this;
        }

        public Builder setProfessionId(String professionId) {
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

        public Builder setGuildId(String guildId) {
            this.guildId = guildId;
            return this;
        }

        public Builder setGuildName(String guildName) {
            this.guildName = guildName;
            return this;
        }

        public Builder setGuildTitleId(String guildTitleId) {
            this.guildTitleId = guildTitleId;
            return this;
        }

        public Builder setGuildTitleName(String guildTitleName) {
            this.guildTitleName = guildTitleName;
            return this;
        }

        public Builder setPower(String power) {
            this.power = power;
            return this;
        }

        public Builder setFriendsList(ArrayList<Map<String, Object>> friendsList) {
            this.friendsList = friendsList;
            return this;
        }

        /**
         * Narrows the return type, so a chain that ends on a subclass setter gets a CSUserRoleInfo
         * without a cast.
         */
        @Override
        public CSUserRoleInfo build() {
            return new CSUserRoleInfo(this);
        }
    }

    /**
     * Prints only the fields added in this class; the inherited role and account fields are not
     * included.
     */
    @Override
    public String toString() {
        // professionId, guildId, guildTitleId and power print without quotes even though they are
        // Strings. friendsList uses the list's own toString.
        return "CSUserRoleInfo{" +
                "professionId=" + professionId +
                ", profession='" + profession + '\'' +
                ", gender='" + gender + '\'' +
                ", guildId=" + guildId +
                ", guildName='" + guildName + '\'' +
                ", guildTitleId=" + guildTitleId +
                ", guildTitleName='" + guildTitleName + '\'' +
                ", power=" + power +
                ", friendsList=" + friendsList +
                ", extrData='" + extrData +
                '\'' + '}';
    }
}
