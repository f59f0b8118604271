/*
 * Hex-encodes a string's MD5 digest into 32 lowercase characters, or returns "0" if anything
 * throws, including null input.
 */
package com.pelnerex.ai.selfai.util;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(content.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuilder buff = new StringBuilder();
            for (byte b : bytes) {
                int i = b;
                // Bytes are signed, so -1 becomes 255 ("ff"); values below 16 get a leading zero,
                // so 10 gives "0a" and every byte stays two characters.
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buff.append("0");
                }
                buff.append(Integer.toHexString(i));
            }
            return buff.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
