/*
 * Checks whether a millisecond timestamp falls on the current day by comparing year and day of
 * year of two Calendars in the device's default time zone and locale.
 */
package com.cs.csgamesdk.util;

import android.content.Context;

import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 毫秒时间是否在今天
     */
    public static boolean isToday(Context context, long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
