/*
 * Small console entry point that prints what StringUtil.toMap returns for a sample URL carrying a
 * query string.
 */
package com.solviro.reader;

import com.solviro.reader.util.StringUtil;

public class StringUtilToMapDemo {
    public static void main(String[] args) {
        System.out.println("--->分解后=" + StringUtil.toMap("https://plogin.reader.example/m/activityPlate?extCode=c62eb9&name=weJan"));
    }
}
