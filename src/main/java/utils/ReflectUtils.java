/*
 * Gets the running Application by reflection on ActivityThread.currentApplication, so callers need
 * no Context, and asks ConfigUtil for its channel.
 */
package utils;

import android.content.Context;

import com.yd.master.utils.ConfigUtil;

/**
 * The package's channel: meta-data "CHANNEL" of the running application, found through
 * ActivityThread. "" when it cannot be read.
 */
public class ReflectUtils {

    public static String getChannel() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            String channel = ConfigUtil.getChannel(application);
            return channel == null ? "" : channel;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
