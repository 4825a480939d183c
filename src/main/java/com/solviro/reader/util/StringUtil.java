package com.solviro.reader.util;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class StringUtil {

    /**
     * null、空串或只有空白都算空
     */
    public static boolean strIsNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean strNotNull(String str) {
        return !strIsNull(str);
    }

    /**
     * 非数字时抛出NumberFormatException，由调用者处理
     */
    public static int str2Int(String str) {
        return Integer.parseInt(str.trim());
    }

    /**
     * 非数字或空串返回0
     */
    public static int str2Int0(String str) {
        try {
            return str2Int(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String showTime(Date date) {
        return DateUtils.convertToShowStr(date);
    }

    /**
     * 分解链接的参数，如 a?x=1&y=2 得到 {x=1, y=2}
     */
    public static Map<String, String> toMap(String url) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        int index = url == null ? -1 : url.indexOf('?');
        if (index < 0) {
            return map;
        }
        for (String pair : url.substring(index + 1).split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
