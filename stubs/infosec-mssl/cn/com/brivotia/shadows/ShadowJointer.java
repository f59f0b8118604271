/*
 * Plain stand-in for the collaborative (two-party) SM2 signing of Jointer in libInfosecMSSL, a
 * protocol shared with the MAuthServer that cannot be rebuilt here: the "homomorphic key" is a
 * handle, the init step hands back the data to sign as the session, and the final step signs it
 * with the local key of the alias alone (the server's share is not used).
 */
package cn.com.brivotia.shadows;

import cn.com.brivotia.mobile.android.Jointer;

import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Jointer.class, isInAndroidSdk = false)
public class ShadowJointer {

    private static final AtomicLong HANDLES = new AtomicLong();

    @Implementation
    protected long createHomoKeyNative(int keyLength) {
        return HANDLES.incrementAndGet();
    }

    @Implementation
    protected void deleteHomoKeyNative(long handle) {
    }

    @Implementation
    protected byte[][] signHashInitNative(long handle, byte[] hash) {
        return new byte[][]{session((byte) 'H', hash), random()};
    }

    @Implementation
    protected byte[][] signPlainInitNative(long handle, byte[] plain, String serverPub) {
        return new byte[][]{session((byte) 'P', plain), random()};
    }

    /** (alias, label, handle, PIN, session, server data, true): the local signature, Base64 */
    @Implementation
    protected String signFinalNative(String alias, String label, long handle, String pin, byte[] session, String serverData, boolean isC) {
        if (session == null || session.length == 0) {
            return null;
        }
        byte[] data = java.util.Arrays.copyOfRange(session, 1, session.length);
        ShadowInfosecSign sign = new ShadowInfosecSign();
        return session[0] == 'H' ? sign.signHashNative(data, alias, pin, "SM3") : sign.signNative(data, alias, pin, null);
    }

    private static byte[] session(byte kind, byte[] data) {
        byte[] s = new byte[data.length + 1];
        s[0] = kind;
        System.arraycopy(data, 0, s, 1, data.length);
        return s;
    }

    private static byte[] random() {
        byte[] b = new byte[32];
        NativeStore.RANDOM.nextBytes(b);
        return b;
    }
}
