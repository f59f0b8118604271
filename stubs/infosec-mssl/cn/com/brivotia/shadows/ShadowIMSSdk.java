/*
 * Stands in for the native methods of IMSSdk in libInfosecMSSL (not to be had): the library's
 * version, its log switch and the device identifier it is set up with.
 */
package cn.com.brivotia.shadows;

import android.content.Context;

import cn.com.brivotia.mobile.android.IMSSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stores the device ID and log switch in NativeStore; any non-null ID initializes.
 */
@Implements(value = IMSSdk.class, isInAndroidSdk = false)
public class ShadowIMSSdk {

    static final String NATIVE_VERSION = "java-bc";

    @Implementation
    protected static String getVersionNative() {
        return NATIVE_VERSION;
    }

    @Implementation
    protected static void enableOutputNative(boolean enable) {
        NativeStore.output = enable;
    }

    @Implementation
    protected static boolean initializationNative(Context context, String deviceId) {
        NativeStore.deviceId = deviceId;
        return deviceId != null;
    }
}
