/*
 * Adds a testFlag header to every request: "1" when the stored ms_sdk_isTEST preference is true,
 * "0" otherwise.
 */
package com.pelnerex.ai.commonlib.net;

import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * function:{添加测试标识}
 */

public class HeaderTestInterceptor implements Interceptor {
    private static final String TAG = HeaderTestInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        String testFlag = "0";// 是否为测试环境 0-不是 1-是
        // The preference defaults to true, so the flag stays 1 until the preference is explicitly
        // stored as false.
        if(MsSpUtils.getBoolean(ChatConfig.getContext(),"ms_sdk_isTEST",true)){
            testFlag = "1";
        }
        return  chain.proceed(chain.request().newBuilder()
                .addHeader("testFlag", testFlag)
                .build());
    }
}
