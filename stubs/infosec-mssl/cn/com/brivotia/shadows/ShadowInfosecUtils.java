/*
 * Stands in for the native method of InfosecUtils in libInfosecMSSL (not to be had): key
 * derivation from a plain password, here the SM2 KDF (SM3-based) of GM/T 0003 to keyLength bytes.
 */
package cn.com.brivotia.shadows;

import cn.com.brivotia.mobile.android.InfosecUtils;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2Util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = InfosecUtils.class, isInAndroidSdk = false)
public class ShadowInfosecUtils {

    @Implementation
    protected static byte[] deriveKeyFromPlainNative(byte[] plainKey, int keyLength) {
        return SM2Util.kdf(plainKey, keyLength);
    }
}
