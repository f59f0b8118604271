/*
 * Forwards each line from OkHttp's logging interceptor to LogManager under the HttpUtils tag.
 */
package com.pelnerex.ai.finance.livingbody.net

import com.pelnerex.ai.finance.livingbody.util.LogManager
import okhttp3.logging.HttpLoggingInterceptor

object LoggingInterceptorLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogManager.d(HttpUtils.TAG, message)
    }
}
