/*
 * Converts between epoch milliseconds and "yyyy-MM-dd[ HH:mm:ss]" text, and compares or subtracts
 * such times. Each call creates a new SimpleDateFormat with the China locale.
 */
package com.cylenex.spkitty.merchant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String YMD_HMS = "yyyy-MM-dd HH:mm:ss";
    private static final String YMD = "yyyy-MM-dd";

    /**
     * 毫秒 → yyyy-MM-dd HH:mm:ss，0（未设置）为 ""
     */
    public static String format(long millis) {
        return millis > 0 ? new SimpleDateFormat(YMD_HMS, Locale.CHINA).format(new Date(millis)) : "";
    }

    /**
     * 毫秒 → yyyy-MM-dd，0（未设置）为 ""
     */
    public static String formatyyyyMMdd(long millis) {
        return millis > 0 ? new SimpleDateFormat(YMD, Locale.CHINA).format(new Date(millis)) : "";
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss
     */
    public static Date getDate(String date) throws ParseException {
        return new SimpleDateFormat(YMD_HMS, Locale.CHINA).parse(date);
    }

    /**
     * end - start 相差的分钟数（yyyy-MM-dd HH:mm:ss），end 早于 start 时为负；无法解析时为 0
     */
    public static long getTimeDifferenceMintus(String start, String end) {
        try {
            // floorDiv rounds toward negative infinity: 10:00:00 to 10:02:59 is 179000 ms and
            // gives 2, while an end 30 seconds before the start gives -1, not 0.
            return Math.floorDiv(getDate(end).getTime() - getDate(start).getTime(), 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 时间 a 是否晚于时间 b（HH:mm:ss）
     */
    public static boolean checkTimeMaxMin(String a, String b) {
        return toSeconds(a) > toSeconds(b);
    }

    private static int toSeconds(String time) {
        int seconds = 0;
        if (time != null) {
            String[] parts = time.trim().split(":");
            for (int i = 0; i < 3; i++) {
                // Missing fields count as 0: "9:5" gives (9×60+5)×60+0 = 32700 seconds, and null
                // gives 0. A non-numeric part makes Integer.parseInt throw NumberFormatException,
                // which is not caught here.
                seconds = seconds * 60 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
            }
        }
        return seconds;
    }

    /**
     * 今天加 day 天的日期 yyyy-MM-dd（负数为之前）
     */
    public static String getOldDateyyyyMMdd(int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year boundaries, so -1 on the first of a month
        // yields the last day of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat(YMD, Locale.CHINA).format(calendar.getTime());
    }
}
