/*
 * OkHttp interceptor that lets each request proceed and writes a closed-loop log entry with the
 * URL when the status is outside 200-299; timeOutLinkedReport covers requests that fail without a
 * response. Both paths go through report, which leaves out the log endpoint itself.
 */
package com.pelnerex.ai.commonlib.net;

import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口出错（HTTP错误码、超时等失败）时写闭环日志
 */
public class RequestErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            report(request, "接口请求错误,code:" + response.code());
        }
        // Returns the response unchanged, so callers still see the error status after it is
        // logged.
        return response;
    }

    /**
     * 请求失败（超时、无网络）
     */
    public static void timeOutLinkedReport(Request request) {
        report(request, "接口请求失败");
    }

    private static void report(Request request, String failReason) {
        String url = request.url().toString();
        // 闭环日志接口本身出错不再上报
        if (url.startsWith(ChatConfig.putLinkedLog())) {
            return;
        }
        // Starts from the shared base fields and adds the failing address.
        HashMap<String, String> content = LinkedLogUtils.getBaseContentMap();
        content.put("接口地址", url);
        LinkedLogUtils.putLinkedLog(LinkedLogUtils.getLinkRequestBean("", failReason, 1), content);
    }
}
