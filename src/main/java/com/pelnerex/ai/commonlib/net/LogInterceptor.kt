/*
 * Times each OkHttp call and logs the request and its captured parameters through MsLog at info
 * level, adding the response text for JSON responses. intercept runs the chain first, then calls
 * getRequestParams to fill a StringBuilder from qualifying POST bodies. Reading a JSON response
 * consumes its body, so the text is read once and put back into a rebuilt response, and callers
 * still receive it.
 */
package com.pelnerex.ai.commonlib.net

import com.pelnerex.ai.commonlib.utils.MsLog
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class LogInterceptor : Interceptor {
    private val TAG: String = this::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.currentTimeMillis()
        // The measured duration covers only proceed and leaves out the body read further down.
        val response = chain.proceed(chain.request())
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val responseBody = response.body()
        val contentType = responseBody?.contentType()
        val builder = StringBuilder()
        getRequestParams(builder, request)
        // A null body or content type becomes the string "null" and falls to the else branch,
        // where the body is never read and the response passes through unchanged.
        if (contentType.toString().contains("application/json")) {
            val content = response.body()?.string().toString()
            MsLog.i(
                TAG, ">>>>>>>>>>>>>>>>>>>\n" + "---------Start----------------\n" + "| Request:" + request + "\n| RequestParams:{" + builder
                        + "}\n" + "| Response:" + content + "\n----------End:" + duration + " ms----------"
            )
            // string() has used up the original body, so a new body built from the same text and
            // content type takes its place.
            return response.newBuilder().body(ResponseBody.create(contentType, content)).build()
        } else {
            MsLog.i(
                TAG, ">>>>>>>>>>>>>>>>>>>\n" + "---------Start----------------\n" + "| Request:" + request + "\n| RequestParams:{" + builder
                        + "}\n" + "----------End:" + duration + " ms----------"
            )
        }
        return response
    }

    companion object {

        private val notLogUrl: Array<String> = arrayOf("dataEx/ai/log")

        /**
         * Returns true when the request URL contains any of args as a substring, and false when no
         * args are given.
         */
        fun Request.checkUrl(vararg args: String): Boolean {
            var isExist = false
            for (url in args) {
                if (url().toString().contains(url)) {
                    isExist = true
                }
            }
            return isExist
        }

        @JvmStatic
        fun getRequestParams(requestParam: StringBuilder, request: Request) {
            val contentType: String = request.body()?.contentType().toString()
            // Needs the literal "application/json;", so "application/json; charset=utf-8" matches
            // and a bare "application/json" does not.
            if (contentType.contains("application/json;")) {
                if (!request.checkUrl(*notLogUrl) && "POST" == request.method()) {
                    if (request.body() is FormBody) {
                        val body: FormBody = request.body() as FormBody
                        for (i in 0 until body.size()) {
                            requestParam.append(body.encodedName(i)).append("=").append(body.encodedValue(i)).append(",")
                        }
                        // Drops the trailing comma, so fields a=1 and b=2 give "a=1,b=2".
                        requestParam.delete(requestParam.length - 1, requestParam.length)
                    } else {
                        val requestBody = request.body()
                        if (requestBody != null) {
                            val buffer = Buffer()
                            requestBody.writeTo(buffer)
                            // Copies the body into a memory buffer and decodes the bytes as UTF-8.
                            requestParam.append(buffer.readByteString().utf8())
                        }
                    }
                }
            }
        }
    }
}
