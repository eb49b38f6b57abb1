/*
 * Loads assets/twsdk.properties once per instance. If opening or loading fails, the stack trace is
 * printed and the properties stay empty.
 */
package com.eltator.game.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The channel's settings, read from assets/twsdk.properties (plain values). A missing file or key
 * gives "".
 */
public class TWSDKParams {
    private final Properties properties = new Properties();

    public TWSDKParams(Context context) {
        try {
            InputStream in = context.getAssets().open("twsdk.properties");
            // Properties.load reads key=value lines. A key listed twice keeps its last value.
            properties.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(String key) {
        // Whitespace around the value is trimmed, so " 100 " becomes "100", and a missing key
        // gives "".
        return properties.getProperty(key, "").trim();
    }
}
