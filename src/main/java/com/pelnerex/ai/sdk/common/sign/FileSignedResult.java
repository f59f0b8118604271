/*
 * Plain data holder filled in by the native FileSigned methods, with one public field per value
 * plus a success flag.
 */
package com.pelnerex.ai.sdk.common.sign;

public class FileSignedResult {
    /**
     * Starts false, so a result whose flag is never set reads as failed.
     */
    public boolean isOk = false;


    public String bundle_id;
    public long local_time;
    public String phone_type;
    public String sys_type;
    public String imei;
    public String sdk_version;
    public String version;


    @Override
    public String toString() {
        // Prints every field, with string values in single quotes, so a null field shows as
        // 'null'.
        return "DecryptResult{" +
                "isOk=" + isOk +
                ", bundle_id='" + bundle_id + '\'' +
                ", local_time=" + local_time +
                ", phone_type='" + phone_type + '\'' +
                ", sys_type='" + sys_type + '\'' +
                ", imei='" + imei + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
