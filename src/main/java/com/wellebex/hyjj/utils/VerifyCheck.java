/*
 * Static checks on text the customer types, each returning false on null instead of throwing.
 */
package com.wellebex.hyjj.utils;

/**
 * Checks of what the customer types: mobile numbers, login passwords and trade passwords.
 */
public class VerifyCheck {

    /** The symbols a login password may hold besides letters and digits. */
    private static final String SYMBOLS = "!@#$%^&*_=-";

    /**
     * A mainland mobile number: 11 digits starting with 1, e.g. 13800000001.
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so a 10-digit number or one containing spaces
        // fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * A login password: 8 to 16 characters of letters, digits and the symbols !@#$%^&*_=-, with
     * at least two of these three kinds.
     */
    public static boolean isPasswordVerifyMulti(String password) {
        // Length is tested first, so input that is too short or too long is refused before any
        // character is scanned.
        if (password == null || password.length() < 8 || password.length() > 16) {
            return false;
        }
        boolean letter = false, digit = false, symbol = false;
        for (char c : password.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else if (SYMBOLS.indexOf(c) >= 0) {
                symbol = true;
            } else {
                // Any other character, such as a space or a Chinese character, rejects the
                // password at once.
                return false;
            }
        }
        // Counts the kinds seen: "abcd1234" has letters and digits, giving 2, so it passes;
        // "abcdefgh" gives 1 and fails.
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (symbol ? 1 : 0) >= 2;
    }

    /**
     * A trade password: six digits that are neither one digit repeated (111111) nor a run up or
     * down (123456, 654321).
     */
    public static boolean isTradePasswordVerify(String password) {
        if (password == null || !password.matches("\\d{6}")) {
            return false;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < password.length(); i++) {
            // Each step is the difference between neighbouring digits. For 123456 every step is 1,
            // so up stays true and the password is refused. For 112233 the steps are 0,1,0,1,0,
            // which clears all three flags, so it is accepted.
            int step = password.charAt(i) - password.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return !same && !up && !down;
    }
}
