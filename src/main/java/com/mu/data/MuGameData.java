/*
 * Turns one JSON message from the game into a MuGameData whose public fields mirror the message
 * keys, so callers read the values straight off the returned object.
 */
package com.mu.data;

import com.google.gson.Gson;

/**
 * Role data sent by the game, as JSON text whose keys are named as the fields. dataType: 1 enter
 * server, 2 create role, 3 role login, 4 level up.
 */
public class MuGameData {
    public int dataType;
    public String userID;
    public String serverID;
    public String serverName;
    public String roleName;
    public String roleLevel;
    public String roleID;
    public String moneyNum;
    public long createRoleTime;
    public String gangID;
    public String gangName;
    public String gangLevel;
    public String gangLeaderName;
    public String rolePower;
    public int professionID;
    public String profession;
    public String gender;
    public String professionRoleID;
    public String vipLevel;
    public long updateRoleTime;

    /**
     * Each call builds a new Gson. Keys missing from the message leave their fields at Java
     * defaults (0 or null), and a null message gives null.
     */
    public static MuGameData ParseGameData(String message) {
        return new Gson().fromJson(message, MuGameData.class);
    }
}
