/*
 * Loads the aicommon native library when the class is first used, and exposes two native methods
 * that each return a FileSignedResult.
 */
package com.pelnerex.ai.sdk.common.sign;

import android.content.Context;

public class FileSigned {

    static {
        System.loadLibrary("aicommon");
    }

    //加密
    public static native FileSignedResult encrypt(String imei, Context context, String version);

    //解密
    public static native FileSignedResult decrypt(String content);

}
