/*
 * Maps any throwable from a request to one ApiException by checking its type in a fixed order. A
 * ResultException keeps its own code and message, an HTTP error keeps its status code, and
 * connection, parse and other I/O failures get the constants below. Anything else gets
 * ResultException's unknown code.
 */
package com.mitator.signstandardsdk.base.http.exception;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 把请求过程中的异常转成 ApiException；业务异常保留其 code 与消息
 */
public class ExceptionEngine {

    public static final int HTTP_ERROR = 1003;
    public static final int NETWORK_ERROR = 1004;
    public static final int PARSE_ERROR = 1005;

    public static ApiException analysisExcetpion(Throwable e) {
        if (e instanceof ResultException) {
            ResultException resultException = (ResultException) e;
            return new ApiException(e, resultException.getmResultCode(), resultException.getmMessage());
        } else if (e instanceof HttpException) {
            // Uses the HTTP status as the code, so a 404 response yields code 404.
            return new ApiException(e, ((HttpException) e).code(), "网络错误");
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接失败，请稍后重试");
        } else if (e instanceof JSONException) {
            return new ApiException(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR, "网络错误");
        }
        return new ApiException(e, ResultException.API_EXCEPTION_UNKNOWN, "未知错误");
    }
}
