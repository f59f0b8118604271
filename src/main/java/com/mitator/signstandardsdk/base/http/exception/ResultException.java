/*
 * Business-level exception that carries a numeric result code and a readable message, thrown by
 * the HttpResult mapping functions when a response code is not 0 or a payload is missing. The
 * code-only and code-plus-message constructors fill the RuntimeException message and mMessage from
 * the same lookup, so getMessage() and getmMessage() agree. The string-only constructor sets only
 * the RuntimeException message; mMessage stays null and the code stays 0.
 */
package com.mitator.signstandardsdk.base.http.exception;

import android.text.TextUtils;

/**
 * 业务异常
 */

public class ResultException extends RuntimeException {


    /**
     * Stays 0 when the string-only constructor is used, and BaseSubscriber treats any
     * ResultException with code 0 as an empty result rather than a failure.
     */
    private int mResultCode;

    /**
     * 未知异常
     */
    public static final int API_EXCEPTION_UNKNOWN = 999;
    /**
     * 请求需要登录
     */
    public static final int API_EXCEPTION_NEED_LOGIN = 1000;
    /**
     * 访问的资源不存在
     */
    public static final int API_EXCEPTION_RESOURCE_NO_EXIST = 1001;

    /**
     * 非法的请求参数
     */
    public static final int API_EXCEPTION_ILLEGE_PARARM = 1002;

    /**
     * 服务器未授权
     */
    public static final int API_EXCEPTION_UNAUTHORIZED = 1003;

    /**
     * api强制更新
     */
    public static final int API_EXCEPTION_FORCIBLY_UPDATE = 2000;

    /**
     * token错误
     */
    public static final int API_TOKEN_ERROR = -1;


    private String mMessage;

    public ResultException(int campusResultCode) {
        // Delegates to the string constructor with the default text for the code, e.g. 1001 gives
        // "资源不存在"; for 1002 the lookup yields null, so both messages are null.
        this(getResultException(campusResultCode, null));
        this.mResultCode = campusResultCode;
        mMessage = getResultException(campusResultCode, null);
    }


    public ResultException(int campusResultCode, String message) {
        this(getResultException(campusResultCode, message));
        this.mResultCode = campusResultCode;
        // A non-empty message wins; null or "" falls back to the per-code default, e.g. code 1000
        // with "" stores "需要登录".
        if (!TextUtils.isEmpty(message)) {
            this.mMessage = message;
        } else {
            this.mMessage = getResultException(campusResultCode, null);
        }

    }

    public ResultException(String msg) {
        super(msg);
    }

    /**
     * Returns the given message unchanged when non-empty, otherwise a default chosen by code;
     * unlisted codes, including 0, get "未知错误".
     */
    private static String getResultException(int campusResultCode, String message) {
        if (TextUtils.isEmpty(message)) {
            switch (campusResultCode) {
                case API_EXCEPTION_NEED_LOGIN:
                    message = "需要登录";
                    break;
                case API_EXCEPTION_RESOURCE_NO_EXIST:
                    message = "资源不存在";
                    break;
                case API_EXCEPTION_ILLEGE_PARARM:
                    break;
                case API_EXCEPTION_UNAUTHORIZED:
                    message = "服务端未授权";
                    break;
                case API_EXCEPTION_UNKNOWN:
                    message = "未知错误";
                    break;
                case API_EXCEPTION_FORCIBLY_UPDATE:
                    message = "强制更新";
                    break;
                case API_TOKEN_ERROR:
                    message = "token错误，请检查授权";
                    break;
                default:
                    message = "未知错误";
                    break;
            }
        }
        return message;
    }

    public int getmResultCode() {
        return mResultCode;
    }

    public String getmMessage() {
        return mMessage;
    }
}
