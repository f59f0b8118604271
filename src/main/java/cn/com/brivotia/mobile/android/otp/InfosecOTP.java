package cn.com.brivotia.mobile.android.otp;

import android.text.TextUtils;

public class InfosecOTP {

    public native boolean changePINNative(String str, String str2, String str3);

    public native boolean checkSeedNative(String str);

    public native String getOTPNative(String str, String str2, String str3, long sec, String str4, int digit, int otpType);

    public native int verifyPINNative(String str, String str2);

    private native boolean clearDataNative(String str);

    private native String getPubKeyNative(String str);

    private native boolean writeSeedNative(String str, String str2, String str3);


    public boolean clearData(String index) {
        return clearDataNative(index);
    }

    public String getPubKey(String index) {
        return getPubKeyNative(index);
    }

    public boolean writeSeed(String index, String seed, String pin) {
        return writeSeedNative(index, seed, pin);
    }

    public String getOTP(String index, String pin, String otpKey, long time, String cipherMode, int digit, int otpType) {
        if (TextUtils.isEmpty(otpKey) || 0 == time || 0 == digit || 0 == otpType) {
            return null;
        }
        return getOTPNative(index, pin, otpKey, time, cipherMode, digit, otpType);
    }

}
