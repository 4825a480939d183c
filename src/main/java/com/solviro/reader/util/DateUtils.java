package com.solviro.reader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 解析失败或为空返回null
     */
    public static Date parse(String str, String pattern) {
        if (StringUtil.strIsNull(str)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    public static String getDateMM_dd(Date date) {
        return format(date, "MM-dd");
    }

    public static String getDateyyyyMMdd(Date date) {
        return format(date, "yyyyMMdd");
    }

    public static String getDateToString(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    /**
     * date2比date1晚的自然天数，date2更早时为负数
     */
    public static int differentDays(Date date1, Date date2) {
        return (int) ((startOfDay(date2) - startOfDay(date1)) / DAY);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 显示为：刚刚、x分钟前、x小时前、昨天、x天前，一周以上显示日期
     */
    public static String convertToShowStr(Date date) {
        if (date == null) {
            return "";
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 0) {
            return format(date, "yyyy-MM-dd");
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        int days = differentDays(date, new Date());
        if (days <= 1) {
            return "昨天";
        }
        if (days < 7) {
            return days + "天前";
        }
        return format(date, "yyyy-MM-dd");
    }
}
