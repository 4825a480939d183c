/*
 * Formats counts for display, switching to units of ten thousand with one decimal once the value
 * exceeds 9999.
 */
package com.solviro.reader.util;

import java.math.BigDecimal;

public class NumberUtils {
    
    public static String getStringNumber(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        } else {
            // For example, 12345 becomes 1.2345, rounds half up to 1.2, and is returned as "1.2万".
            String numStr = (new BigDecimal(number / 10000F)).setScale(1, BigDecimal.ROUND_HALF_UP) + "万";
            return numStr;
        }
    }
    
}
