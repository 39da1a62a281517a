/*
 * Checks form input with regular expressions plus checksum arithmetic; every method returns false
 * on a bad value rather than throwing.
 */
package com.lorlavel.qclibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 支付表单的输入校验：银行卡号、手机号、身份证号
 */
public class InputValidateUtil {

    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    /**
     * 银行卡号：13到19位数字，且通过Luhn校验
     */
    public static boolean checkBankCard(String cardNo) {
        // The input must be non-null; matches on null throws NullPointerException.
        if (!cardNo.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < cardNo.length(); i++) {
            // i counts from the right, so for a number ending in 59, i=0 keeps 9 and i=1 doubles 5
            // to 10, which becomes 1.
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            // 从右往左，偶数位乘2，大于9则减9
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * 大陆手机号：11位，以13-19开头
     */
    public static boolean checkMobile(String mobile) {
        return mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 18位居民身份证号：17位数字加校验码（数字或X），出生日期有效，校验码符合ISO 7064 MOD 11-2
     */
    public static boolean checkIdCard(String idCard) {
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Characters 7 to 14 hold the birth date as yyyyMMdd.
        String birthday = idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects a day such as 30 February instead of rolling it into March.
        format.setLenient(false);
        try {
            if (format.parse(birthday).getTime() > System.currentTimeMillis()
                    || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // sum % 11 is 0 to 10 and indexes the check-code string, so remainder 2 selects X;
        // toUpperCase lets a lowercase x match.
        return ID_CARD_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
