/*
 * Declares native signing, verification and digital-envelope operations and has no Java logic of
 * its own. Every method is a JNI entry point, so its native library must be loaded before any
 * call, or the call fails with UnsatisfiedLinkError. Keys are addressed by index or label strings
 * together with a PIN, and certificates, data and results pass as strings or byte arrays.
 */
package cn.com.brivotia.mobile.android.sign;

import cn.com.brivotia.mobile.android.Jointer;

public class InfosecSign {
    public native byte[] externalOpenEnvelopeNative(String pin, String encryptCert, String encPriKey, String data);

    public native byte[] openEnvelopeNative(String pin, String label, String data, boolean userEncCert);

    public native String attachedVerifyNative(String origin);

    public native String detachedVerifyNative(byte[] rawData, String origin);

    public native String externalMakeEnvelopeNative(String encryptAlog, String certBase64, byte[] data);

    public native String makeAttachedSignNative(byte[] rawData, String keyStoreIndex, String pw, String signAlgOid);

    public native String makeDetachedSignNative(String cert, String origin, String signAlgOid);

    public native String makeEnvelopeNative(String label, String encryptAlog, byte[] data, boolean userEncCert);

    public native String makeSignAndEnvelopeNative(String pin, String from, String cert, String digestAlg, byte[] data, String encAlg);

    /**
     * The only entry point that also receives a Jointer, which is handed to native code as the
     * caller argument.
     */
    public native String makeXTSignAndEnvelopeNative(String index, String pin, String attList, String signAlgOID, byte[] bodyData, String wrapAlgOID, Jointer caller);

    public native boolean rawVerifyNative(byte[] rawData, String cert, String origin, String signCert);

    public native String signHashNative(byte[] rawData, String index, String pin, String signalg);

    public native String signNative(byte[] rawData, String index, String pin, String signalg);


}
