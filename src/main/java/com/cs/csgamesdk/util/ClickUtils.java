/*
 * Debounces taps with one static timestamp shared by every caller.
 */
package com.cs.csgamesdk.util;

/**
 * 防止重复点击
 */
public class ClickUtils {
    private static long lastClickTime;

    /**
     * 距上次调用不足 intervalMs 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick(long intervalMs) {
        long now = System.currentTimeMillis();
        // The first call is never fast, and the time is updated even on a fast call, so a steady
        // stream of rapid taps keeps returning true.
        boolean fast = lastClickTime != 0 && now - lastClickTime < intervalMs;
        lastClickTime = now;
        return fast;
    }
}
