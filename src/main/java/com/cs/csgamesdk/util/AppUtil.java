/*
 * Reads application meta-data from the manifest through PackageManager.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息
 */
public class AppUtil {

    /**
     * Manifest 中 meta-data 的值（数字也按文本返回），没有时为空串
     */
    public static String getMetaValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // An integer meta-data value such as 123 returns "123". A missing key, a missing
            // meta-data block or any lookup error gives the empty string.
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
