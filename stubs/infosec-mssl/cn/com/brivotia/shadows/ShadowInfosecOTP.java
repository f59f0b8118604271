/*
 * Stands in for the native methods of InfosecOTP in libInfosecMSSL (not to be had): the OTP token.
 * Each token has an SM2 key pair to which the seed is sent encrypted (C1||C3||C2); the seed is
 * kept under the PIN, with a retry count, and the OTP is the SM3 time-based code of
 * Util.genTimeOTP over time/period with the challenge.
 */
package cn.com.brivotia.shadows;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;
import cn.com.brivotia.mobile.android.util.Util;
import cn.com.brivotia.mobile.netcert.framework.crypto.impl.gm.SM2Impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static cn.com.brivotia.shadows.NativeStore.TOKENS;

/**
 * getPubKeyNative makes an alias's token and SM2 key pair on its first call, so it must come
 * before writeSeedNative, which decrypts the seed with that key and keeps it under the PIN. Each
 * OTP opens the seed and so counts against the retry limit. A wrong PIN or a period of zero or
 * less gives null, and an empty challenge counts as none.
 */
@Implements(value = InfosecOTP.class, isInAndroidSdk = false)
public class ShadowInfosecOTP {

    @Implementation
    protected String getPubKeyNative(String alias) {
        synchronized (NativeStore.class) {
            NativeStore.Token token = TOKENS.get(alias);
            if (token == null) {
                token = new NativeStore.Token();
                SM2Impl.genKeyPair(token.priv, token.pub);
                TOKENS.put(alias, token);
            }
            return Pki.b64(token.pub);
        }
    }

    @Implementation
    protected boolean writeSeedNative(String alias, String encSeed, String pin) {
        synchronized (NativeStore.class) {
            NativeStore.Token token = TOKENS.get(alias);
            if (token == null || encSeed == null || pin == null) {
                NativeStore.error(0x0A000020, "no token key", alias);
                return false;
            }
            try {
                token.seed = new NativeStore.Guarded(SM2Impl.decryptWithoutASN(Pki.unb64(encSeed), token.priv), pin);
                return true;
            } catch (Exception e) {
                NativeStore.error(0x0A000021, "seed decrypt failed", String.valueOf(e));
                return false;
            }
        }
    }

    @Implementation
    protected boolean checkSeedNative(String alias) {
        synchronized (NativeStore.class) {
            NativeStore.Token token = TOKENS.get(alias);
            return token != null && token.seed != null;
        }
    }

    @Implementation
    protected int verifyPINNative(String alias, String pin) {
        synchronized (NativeStore.class) {
            NativeStore.Token token = TOKENS.get(alias);
            if (token == null || token.seed == null) {
                NativeStore.error(0x0A000022, "no seed", alias);
                return -1;
            }
            return token.seed.check(pin);
        }
    }

    @Implementation
    protected boolean changePINNative(String alias, String oldPin, String newPin) {
        synchronized (NativeStore.class) {
            NativeStore.Token token = TOKENS.get(alias);
            byte[] seed = token == null || token.seed == null ? null : token.seed.open(oldPin);
            if (seed == null) {
                return false;
            }
            token.seed.protect(seed, newPin);
            return true;
        }
    }

    /** (alias, PIN, algorithm, time in seconds, challenge, digits, period in seconds) */
    @Implementation
    protected String getOTPNative(String alias, String pin, String algorithm, long time, String challenge, int digits, int period) {
        synchronized (NativeStore.class) {
            NativeStore.Token token = TOKENS.get(alias);
            byte[] seed = token == null || token.seed == null ? null : token.seed.open(pin);
            if (seed == null || period <= 0) {
                return null;
            }
            return Util.genTimeOTP(seed, time / period,
                    challenge == null || challenge.length() == 0 ? null : challenge.getBytes(), digits);
        }
    }

    @Implementation
    protected boolean clearDataNative(String alias) {
        synchronized (NativeStore.class) {
            TOKENS.remove(alias);
            return true;
        }
    }
}
