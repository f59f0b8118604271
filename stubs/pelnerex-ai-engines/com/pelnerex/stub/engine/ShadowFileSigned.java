/*
 * Stand-in for the native file signing library (libaicommon) behind
 * com.pelnerex.ai.sdk.common.sign.FileSigned: encrypt fills the device record from its inputs and
 * the device; decrypt reads back a record written as Base64 JSON.
 */
package com.pelnerex.stub.engine;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.pelnerex.ai.sdk.common.sign.FileSigned;
import com.pelnerex.ai.sdk.common.sign.FileSignedResult;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;

@Implements(FileSigned.class)
public class ShadowFileSigned {

    @Implementation
    protected static FileSignedResult encrypt(String imei, Context context, String version) {
        FileSignedResult result = new FileSignedResult();
        if (context == null) {
            return result;
        }
        result.bundle_id = context.getPackageName();
        result.local_time = System.currentTimeMillis();
        result.phone_type = Build.MODEL;
        result.sys_type = "android " + Build.VERSION.RELEASE;
        result.imei = imei;
        result.sdk_version = String.valueOf(Build.VERSION.SDK_INT);
        result.version = version;
        result.isOk = true;
        return result;
    }

    @Implementation
    protected static FileSignedResult decrypt(String content) {
        FileSignedResult result = new FileSignedResult();
        try {
            JSONObject json = new JSONObject(new String(Base64.decode(content, Base64.DEFAULT), StandardCharsets.UTF_8));
            result.bundle_id = json.getString("bundle_id");
            result.local_time = json.getLong("local_time");
            result.phone_type = json.optString("phone_type");
            result.sys_type = json.optString("sys_type");
            result.imei = json.optString("imei");
            result.sdk_version = json.optString("sdk_version");
            result.version = json.optString("version");
            result.isOk = true;
        } catch (Exception e) {
            result.isOk = false;
        }
        return result;
    }
}
