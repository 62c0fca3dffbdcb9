/*
 * Checks phone numbers against a precompiled pattern, and null yields false instead of throwing.
 */
package com.qz.zhengding.travel.utils;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringUtils {

    /** 11 位大陆手机号：1 开头，第二位 3-9 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean validatePhone(String phone) {
        // For example, 13800000001 passes, and 12800000001 fails on its second digit.
        return phone != null && PHONE.matcher(phone).matches();
    }
}
