package com.solviro.reader.util;

/**
 * 倒计时：先调用getTime拆分时长，再用各getter取天、时、分、秒
 */
public class TimeUtils {

    public static long day;
    public static long hour;
    public static long minute;
    public static long second;

    public static void getTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        day = seconds / (24 * 3600);
        hour = seconds % (24 * 3600) / 3600;
        minute = seconds % 3600 / 60;
        second = seconds % 60;
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String getDay() {
        return day + "天";
    }

    public static String getHour() {
        return twoDigits(hour) + "时";
    }

    public static String getMinute() {
        return twoDigits(minute) + "分";
    }

    public static String getSeconds() {
        return twoDigits(second) + "秒";
    }

    /**
     * 不带汉字的小时，天数折算进小时
     */
    public static String getNoHanHour() {
        return twoDigits(day * 24 + hour);
    }

    public static String getNoHanMin() {
        return twoDigits(minute);
    }

    public static String getNoHanSec() {
        return twoDigits(second);
    }

    public static String timeStamp2Date(long time, String pattern) {
        return DateUtils.getDateToString(time, pattern);
    }
}
