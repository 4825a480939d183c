package com.solviro.reader.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validation {

    /**
     * 手机号：1开头，第二位3-9，共11位
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 电话号码：1开头的11位数字
     */
    private static final Pattern TEL = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * 密码：6到16位字母或数字
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    private static boolean matches(Pattern pattern, String str) {
        return str != null && pattern.matcher(str.trim()).matches();
    }

    public static boolean mobileCheck(String mobile) {
        return matches(MOBILE, mobile);
    }

    public static boolean telCheck(String tel) {
        return matches(TEL, tel);
    }

    public static boolean emailCheck(String email) {
        return matches(EMAIL, email);
    }

    public static boolean checkInputPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean pwdCheck(String password) {
        return checkInputPassword(password);
    }
}
