package cn.com.brivotia.mobile.android.sign;

import cn.com.brivotia.mobile.android.Jointer;

public class InfosecSign {
    public native byte[] externalOpenEnvelopeNative(String str, String str2, String str3, String str4);

    public native byte[] openEnvelopeNative(String str, String str2, String str3, boolean z);

    public native String attachedVerifyNative(String str);

    public native String detachedVerifyNative(byte[] bArr, String str);

    public native String externalMakeEnvelopeNative(String str, String str2, byte[] bArr);

    public native String makeAttachedSignNative(byte[] bArr, String keyStoreIndex, String pw, String signAlgOid);

    public native String makeDetachedSignNative(String str, String str2, String str3);

    public native String makeEnvelopeNative(String str, String str2, byte[] bArr, boolean z);

    public native String makeSignAndEnvelopeNative(String str, String str2, String str3, String str4, byte[] bArr, String str5);

    public native String makeXTSignAndEnvelopeNative(String index, String pin, String attList, String signAlgOID, byte[] bodyData, String wrapAlgOID, Jointer caller);

    public native boolean rawVerifyNative(byte[] bArr, String str, String str2, String str3);

    public native String signHashNative(byte[] bArr, String index, String pin, String signalg);

    public native String signNative(byte[] bArr, String index, String pin, String signalg);


}
