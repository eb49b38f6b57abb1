/*
 * Detects a display cutout from the decor view's root window insets. It returns false before
 * Android 9, for a non-Activity context, and while the view is not attached and its insets are
 * null.
 */
package com.cs.csgamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * 刘海屏适配
 */
public class ScrnFitUtil {

    /**
     * 当前界面是否有刘海（仅 Android 9 及以上、Activity 已显示时能判断）
     */
    public static boolean isExistBang(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
