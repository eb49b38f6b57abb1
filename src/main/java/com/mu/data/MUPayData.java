/*
 * One payment read from the game's JSON. Gson matches keys to field names exactly, case included.
 * Absent keys leave the field null, and every value, amount included, is kept as text.
 */
package com.mu.data;

import com.google.gson.Gson;

/**
 * A payment asked for by the game, as JSON text whose keys are named as the fields.
 */
public class MUPayData {
    public String app_User_Id;
    //the game's order id
    public String app_order_Id;
    //price in yuan
    public String amount;
    public String product_Id;
    public String product_name;
    public String game_Role_Id;
    public String roleLevel;
    public String app_user_Name;
    public String sid;
    public String serverName;
    public String vipLevel;

    public static MUPayData ParsePayData(String data) {
        // A new Gson is built on each call. Malformed JSON throws Gson's JsonSyntaxException, and
        // a null input returns null.
        return new Gson().fromJson(data, MUPayData.class);
    }
}
