/*
 * Thin Java front to native OTP seed and PIN storage, where each operation names its stored
 * material by an index string. The public wrappers forward straight to the private native methods,
 * and getOTP checks its arguments first.
 */
package cn.com.brivotia.mobile.android.otp;

import android.text.TextUtils;

public class InfosecOTP {

    public native boolean changePINNative(String index, String originPIN, String newPIN);

    public native boolean checkSeedNative(String index);

    public native String getOTPNative(String str, String str2, String str3, long sec, String str4, int digit, int otpType);

    public native int verifyPINNative(String index, String pin);

    private native boolean clearDataNative(String index);

    private native String getPubKeyNative(String index);

    private native boolean writeSeedNative(String index, String seed, String pin);


    public boolean clearData(String index) {
        return clearDataNative(index);
    }

    public String getPubKey(String index) {
        return getPubKeyNative(index);
    }

    public boolean writeSeed(String index, String seed, String pin) {
        return writeSeedNative(index, seed, pin);
    }

    /**
     * Returns null without entering native code when otpKey is empty or when time, digit or
     * otpType is zero. The pin and cipherMode values are passed through unchecked.
     */
    public String getOTP(String index, String pin, String otpKey, long time, String cipherMode, int digit, int otpType) {
        if (TextUtils.isEmpty(otpKey) || 0 == time || 0 == digit || 0 == otpType) {
            return null;
        }
        return getOTPNative(index, pin, otpKey, time, cipherMode, digit, otpType);
    }

}
