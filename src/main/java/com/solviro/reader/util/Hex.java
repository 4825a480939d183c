package com.solviro.reader.util;

/**
 * 十六进制字符串转字节
 */
public class Hex {

    public static byte[] decodeHex(char[] data) {
        if ((data.length & 1) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            int high = toDigit(data[i * 2], i * 2);
            int low = toDigit(data[i * 2 + 1], i * 2 + 1);
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }

    private static int toDigit(char ch, int index) {
        int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new IllegalArgumentException("Illegal hexadecimal character " + ch + " at index " + index);
        }
        return digit;
    }
}
