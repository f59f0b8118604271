/*
 * Gives the timestamp used for requests and measures network latency by timing one server-time
 * request. getNetState records the start time, then reports the elapsed milliseconds and a success
 * flag from whichever callback fires.
 */
package com.pelnerex.ai.commonlib.net;

import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.config.ChatConfig;

/**
 * 请求时间戳及网络状态探测
 */
public class NetTimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 请求一次服务器时间，回调往返耗时（毫秒）及是否成功
     */
    public static void getNetState(final NetStateListener listener) {
        final long start = System.currentTimeMillis();
        // Passes ChatConfig's stored application context, which is null until a context has
        // reached ChatConfig.
        ApiManager.getServerTime(ChatConfig.getContext(), new OkHttpUtils.BaseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The listener is called without a null check, so it must not be null.
                listener.onGetState(System.currentTimeMillis() - start, true);
            }

            @Override
            public void onFailure(Exception e) {
                // Elapsed time is reported on failure too, so a timeout yields roughly the time
                // spent waiting along with false.
                listener.onGetState(System.currentTimeMillis() - start, false);
            }
        });
    }

    public interface NetStateListener {
        void onGetState(long netDelay, boolean netState);
    }
}
