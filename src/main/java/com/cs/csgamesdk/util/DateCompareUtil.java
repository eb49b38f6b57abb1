/*
 * Decides whether a bulletin is shown by converting the registration time and the optional start
 * and end times to epoch milliseconds and comparing them.
 */
package com.cs.csgamesdk.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 公告显示判断
 */
public class DateCompareUtil {

    /**
     * 注册时间在公告起止时间内时显示公告；时间为10位秒级时间戳或 yyyy-MM-dd HH:mm:ss，
     * 起止时间为空表示不限，注册时间取不到时显示
     */
    public static boolean isShowBulletin(String startTime, String endTime, String registerTime) {
        long register = parse(registerTime);
        if (register < 0) {
            return true;
        }
        long start = parse(startTime);
        long end = parse(endTime);
        // Bounds are inclusive, and a bound that is empty or unparseable (-1) is open; e.g.
        // register 1700000000 with start 1700000000 and an empty end gives true.
        return (start < 0 || register >= start) && (end < 0 || register <= end);
    }

    private static long parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        try {
            if (TextUtils.isDigitsOnly(time)) {
                // Any all-digit string is read as seconds and multiplied by 1000, so 1700000000
                // becomes 1700000000000.
                return Long.parseLong(time) * 1000;
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return -1;
        }
    }
}
