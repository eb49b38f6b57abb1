/*
 * Looks up resource ids by name and type through Resources.getIdentifier in the context's own
 * package. Each typed getter passes a fixed type string to the shared helper. A misspelled name
 * returns 0 instead of throwing, so callers must check for 0 before inflating or loading.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * 按名称获取资源id（布局、控件、图片、样式、raw），找不到时为0
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getRawId(Context context, String name) {
        return getIdentifier(context, name, "raw");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
