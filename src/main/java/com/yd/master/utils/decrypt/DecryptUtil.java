/*
 * Provides decrypt, which returns its argument unchanged, null included.
 */
package com.yd.master.utils.decrypt;

/**
 * sdk.properties holds plain values, so a value is handed back as given.
 */
public class DecryptUtil {

    public static String decrypt(String value) {
        return value;
    }
}
