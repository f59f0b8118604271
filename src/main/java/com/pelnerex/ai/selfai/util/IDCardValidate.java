/*
 * Checks a resident ID number by its length, its digits and its embedded birth date, and for
 * 18-character numbers also by the weighted check character.
 */
package com.pelnerex.ai.selfai.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号码校验（GB 11643）
 */
public class IDCardValidate {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 号码是否有效：15位号码的出生日期有效；18位号码的出生日期有效且校验位正确
     */
    public static boolean validate_effective(String idNumber) {
        if (idNumber == null) {
            return false;
        }
        // Trimming and upper-casing first lets surrounding spaces and a lowercase x pass.
        String id = idNumber.trim().toUpperCase(Locale.ROOT);
        if (id.length() == 15) {
            // The 15-digit form stores a two-digit year, so digits 6 to 11 such as "800101" are
            // read as "19800101".
            return id.matches("\\d{15}") && isDate("19" + id.substring(6, 12));
        }
        if (id.length() != 18 || !id.matches("\\d{17}[0-9X]") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight; for a sum of 189, 189 % 11 = 2
        // selects 'X' as the required last character.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects a date such as 19990230 instead of rolling it into March,
        // and the date must also lie before now.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && date.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
