/*
 * Converts between byte arrays and hex text, parses integers with a fallback, and renders an
 * exception's stack trace as a string.
 */
package com.alrizo.jysdk.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class StringHelper {
    /**
     * Sixteen digit characters, indexed by nibble value 0 to 15.
     */
    final static char[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57,
            97, 98, 99, 100, 101, 102 };

    public static String getHex(byte[] data) {
        char[] str = new char[data.length * 2];
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            byte i2 = data[i];
            // The byte is sign-extended before the shift, but masking with 0xF keeps only the high
            // nibble, so negative bytes index correctly; for example, (byte)0xC5 gives indexes 12
            // and then 5.
            str[(k++)] = HEX_DIGITS[(i2 >>> 4 & 0xF)];
            str[(k++)] = HEX_DIGITS[(i2 & 0xF)];
        }
        return new String(str);
    }

    public static String getHex(byte[] data, char split) {
        // Each byte takes three characters and split follows every byte, including the last, so
        // two bytes give six characters.
        char[] str = new char[data.length * 3];
        int k = 0;
        for (int i = 0; i < data.length; i++) {
            byte i2 = data[i];
            str[(k++)] = HEX_DIGITS[(i2 >>> 4 & 0xF)];
            str[(k++)] = HEX_DIGITS[(i2 & 0xF)];
            str[(k++)] = split;
        }
        return new String(str);
    }

    public static byte[] getBytes(String str) {
        // Expects an even-length string; an odd length fails on the last substring, and a non-hex
        // pair throws NumberFormatException.
        byte[] bytes = new byte[str.length() / 2];
        int k = 0;
        for (int i = 0; i < str.length(); i += 2) {
            // 按无符号解析，使 "80".."ff" 也能还原为字节
            bytes[k] = (byte) Integer.parseInt(str.substring(i, i + 2), 16);

            k++;
        }
        return bytes;
    }

    public static byte[] getBytes(String str, String split) {
        // split is a regular expression. For example, "0a:ff" with ":" gives {10, -1}. Trailing
        // empty parts are dropped, so text from getHex(data, ':') with its trailing separator
        // parses back.
        String[] strs = str.split(split);
        byte[] ret = new byte[strs.length];
        for (int i = 0; i < strs.length; i++) {
            ret[i] = (byte) Integer.parseInt(strs[i], 16);
        }
        return ret;
    }

    public static int getInt32(String str, int def) {
        try {
            // Null or non-numeric input gives def.
            return Integer.parseInt(str);
        } catch (Exception e) {
        }
        return def;
    }

    public static String getDetail(Exception e) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            // The trace goes into an in-memory buffer and is decoded with the platform default
            // charset; if that fails, only e.toString() is returned.
            e.printStackTrace(ps);
            String res = baos.toString();
            return res;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return e.toString();
    }
}
