/*
 * Thin wrappers over CommonUtil: dp2px forwards to dip2px, and getScreenWidth picks getScreenWidth
 * or getWidthMetrics by the flag.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

/**
 * 屏幕尺寸换算（由 CommonUtil 计算）
 */
public class AbScreenUtils {

    public static int dp2px(Context context, float dp) {
        return CommonUtil.dip2px(context, dp);
    }

    /**
     * 屏幕宽度，isDp 为 true 时单位为dp，否则为像素
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        return isDp ? CommonUtil.getScreenWidth(context) : CommonUtil.getWidthMetrics(context);
    }
}
