package org.apaches.commons.codec.digest;

/**
 * Stand-in for the renamed copy of Apache commons-codec's DigestUtils that the sign and
 * authentication SDKs import; hands on to the served commons-codec.
 */
public class DigestUtils {

    public static String md5Hex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
    }
}
