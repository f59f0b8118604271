/*
 * Builds and checks an MD5-based signature over a parameter map: sign joins the sorted keys with
 * URL-encoded values, appends the secret and hashes the text, and checkSign recomputes that digest
 * and compares it with the supplied one.
 */
package com.pelnerex.ai.finance.livingbody.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtils {

    public static boolean checkSign(Map<String, Object> param, String sercet, String sign) {
        try {
            // Any exception, including one thrown by sign, is caught below and reported as a
            // mismatch, so callers only ever see true or false.
            if (!MessageDigest.isEqual(sign.getBytes("UTF-8"), sign(param, sercet).getBytes("UTF-8"))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String sign(Map p, String key) throws UnsupportedEncodingException {
        Set set = p.keySet();
        List<String> lkey = new ArrayList<>(set);
        // Sorting the keys makes the signature independent of the map's iteration order.
        Collections.sort(lkey);

        StringBuffer keyValue = new StringBuffer("");
        for (int i = 0; i < lkey.size(); i++) {
            String value = String.valueOf(p.get(lkey.get(i)));
            value = URLEncoder.encode(value, "UTF-8");
            // Example: {b="x y", a=1} with key "k" builds "a=1&b=x+y&sign=k"; values are
            // URL-encoded but keys and the secret are not, and a null value becomes the text
            // "null".
            keyValue.append(lkey.get(i)).append("=").append(value).append("&");
        }
        keyValue.append("sign=").append(key);
        // The digest is upper-cased and checkSign compares bytes exactly, so a supplied sign must
        // use the same case.
        return Md5Utils.md5(keyValue.toString()).toUpperCase();

    }


}
