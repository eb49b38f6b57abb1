/*
 * Stores and reads single typed values in the private preferences file "cs_preference_file", and
 * saves a role report into a preferences file of its own. savePreference and getPreference both
 * choose the SharedPreferences accessor from the runtime type of the value or default passed in,
 * so a key must be written and read with the same boxed type. Any other type throws
 * IllegalArgumentException. saveRoleDate writes one separate file per submit method and level.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cs.csgamesdk.entity.user.CSSubmitRoleAction;
import com.cs.csgamesdk.entity.user.CSUserRoleInfo;

public class SharedPreferenceUtil {
    /**
     * A null value matches no branch and throws. commit writes synchronously, so the value is on
     * disk when the method returns.
     */
    public static void savePreference(Context context,String key, Object value) {
        SharedPreferences setting = context.getSharedPreferences("cs_preference_file",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        if(value instanceof Integer){
            editor.putInt(key, (Integer)value);
        }else if(value instanceof Long){
            editor.putLong(key, (Long) value);
        }else if(value instanceof Float){
            editor.putFloat(key, (Float) value);
        }else if(value instanceof Boolean){
            editor.putBoolean(key, (Boolean) value);
        }else if(value instanceof String){
            editor.putString(key, String.valueOf(value));
        }else{
            throw new IllegalArgumentException("不能存储这种类型");
        }
        editor.commit();
    }

    /**
     * The default's type chooses the getter and the result comes back boxed, so callers cast it to
     * that type; for example, a default of 0L returns a Long. A key stored under another type
     * makes the getter throw ClassCastException, and a null default throws
     * IllegalArgumentException.
     */
    public static Object getPreference(Context context,String key, Object obj) {
        SharedPreferences setting = context.getSharedPreferences("cs_preference_file",Context.MODE_PRIVATE);
        if(obj instanceof Integer){
            return setting.getInt(key, (Integer)obj);
        }else if(obj instanceof Long){
            return setting.getLong(key, (Long) obj);
        }else if(obj instanceof Float){
            return setting.getFloat(key, (Float) obj);
        }else if(obj instanceof Boolean){
            return setting.getBoolean(key, (Boolean)obj);
        }else if(obj instanceof String){
            return setting.getString(key, String.valueOf(obj));
        }else{
            throw new IllegalArgumentException("不能得到这种类型");
        }
    }

    public static boolean contains(Context context,String key){
        SharedPreferences setting = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
        return setting.contains(key);
    }

    /**
     * The file name is submitMethod followed by level, so "a" and 2 give "a2". Each pair therefore
     * has one file, and a repeat call overwrites its keys. Any exception, such as a null csBack or
     * userRoleInfo, is caught and printed, and the pending edits are not committed.
     */
    public static void saveRoleDate(Context context, String submitMethod,
                                    int level, CSSubmitRoleAction csBack, CSUserRoleInfo userRoleInfo) {
        try {
            SharedPreferences sp = context.getSharedPreferences((submitMethod+level), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("method", submitMethod);
            editor.putString("action", csBack.toString());
            editor.putInt("count", level);

            editor.putString("professionId", userRoleInfo.getProfessionId());
            editor.putString("profession", userRoleInfo.getProfession());
            editor.putString("guildName", userRoleInfo.getGuildName());
            editor.putString("guildId", userRoleInfo.getGuildId());
            editor.putString("guildTitleId", userRoleInfo.getGuildTitleId());
            editor.putString("guildTitleName", userRoleInfo.getGuildTitleName());
            editor.putString("gender", userRoleInfo.getGender());
            editor.putString("userName", userRoleInfo.getUserName());
            editor.putString("roleName", userRoleInfo.getRoleName());
            editor.putString("roleId", userRoleInfo.getRoleId());
            editor.putString("gameLevel", userRoleInfo.getGameLevel());
            editor.putString("zoneId", userRoleInfo.getZoneId());
            editor.putString("zoneName", userRoleInfo.getZoneName());
            editor.putLong("roleCTime", userRoleInfo.getRoleCTime());
            editor.putString("vipLevel", userRoleInfo.getVipLevel());
            editor.putString("friend", userRoleInfo.buildQihoo360FriendList());

            editor.commit();
            boolean b = editor.commit();
            Log.e("saveRoleDate", "提交数据成功："+b);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
