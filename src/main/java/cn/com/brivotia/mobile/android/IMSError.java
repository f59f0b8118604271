/*
 * Holds one error code, message and detail in static fields shared across the process; toString
 * joins them as "code:message:detail", with null shown as "null".
 */
package cn.com.brivotia.mobile.android;

/**
 * IMINI通用错误信息
 *
 */
public class IMSError {

    public static int errCode ;

    public static String errMessage ;

    public static String errDetail ;

    @Override
    public String toString() {
        return String.valueOf(errCode).concat(":").concat(String.valueOf(errMessage)).concat(":").concat(String.valueOf(errDetail));
    }
}
