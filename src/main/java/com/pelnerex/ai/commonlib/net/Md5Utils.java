/*
 * Hashes a string with MD5 and returns the lowercase 32-character hex digest, or "0" when hashing
 * fails.
 */
package com.pelnerex.ai.commonlib.net;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * MD5加密
     * @param s
     * @return
     */
    public static String md5(String s) {
        String str = "0";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Java bytes are signed, so negatives are lifted into 0..255 and values below 16
                // are padded: -1 becomes 255 and "ff", 10 becomes "0a". getBytes uses the platform
                // charset, and a null s throws inside the try, so "0" is returned.
                int h = aMessageDigest;
                if (h < 0) {
                    h += 256;
                }
                if (h < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(h));
            }
            str = hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
