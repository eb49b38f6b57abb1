/*
 * Static helpers. The agent and site ids come from a new TWSDKParams on each call, so the
 * properties file is read again and a missing key gives "". The app name is delegated to
 * ConfigUtil.
 */
package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.Context;

import com.eltator.game.sdk.TWSDKParams;
import com.yd.master.utils.ConfigUtil;

public class CommonFunctionUtils {

    //the distribution agent and site of this package, from assets/twsdk.properties
    public static String getAgentId(Context context) {
        // No result is cached, so a change to the properties file shows up on the next call.
        return new TWSDKParams(context).getString("agent_id");
    }

    public static String getSiteId(Context context) {
        return new TWSDKParams(context).getString("site_id");
    }

    public static String getAppName(Activity activity) {
        return ConfigUtil.getAppName(activity);
    }
}
