/*
 * Wraps one shared OkHttp client behind helpers for multipart upload, form POST, JSON POST and
 * GET. Each helper builds a Request and hands it to processRequest. processRequest either runs the
 * call blocking on the caller's thread or queues it. It then turns the HTTP response into a
 * DataResponse of code, message and data, read from a JSON body. Queued results are posted to the
 * main looper, while blocking results are delivered on the calling thread.
 */
package com.pelnerex.ai.finance.livingbody.net

import android.os.Handler
import android.os.Looper
import com.pelnerex.ai.finance.livingbody.model.DataResponse
import com.pelnerex.ai.finance.livingbody.util.LogManager
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

object HttpUtils : Interceptor {

    const val TAG = "HttpUtils"
    var DEBUG_BASE_URL = "http://dev.service.example/aicloud"
        private set
    var RELEASE_BASE_URL = "https://api.service.example/aicloud"
        private set
    /**
     * Set to the release address in init, so it is never empty once the object exists.
     */
    var BASE_URL = ""
        private set
    var LIVE_POINT = ""
        private set

    /**
     * Bound to the main looper so that queued results reach callers on the UI thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var okHttpClient: OkHttpClient

    init {
        BASE_URL = RELEASE_BASE_URL
        LIVE_POINT = "$BASE_URL/sdk/live/point"

        // Connect, read and write may each take up to 30 seconds, and the object registers itself
        // as the interceptor.
        okHttpClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(this)
            .build()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Passes the request through unchanged, so this interceptor adds no behaviour of its own.
        return chain.proceed(chain.request())
    }

    /**
     * Each file becomes a form part named by its map key, with the file's own name as the
     * filename. Plain params follow as text parts, and the request is then posted as multipart
     * form data.
     */
    fun uploadFile(url: String, files: Map<String, File>, params: Map<String, String>, headers: Map<String, String>? = null, customCallBack: ((DataResponse) -> Unit)?, isAsync: Boolean = true) {
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM).let {
            files.forEach { item ->
                it.addFormDataPart(
                        item.key,
                        item.value.name,
                        RequestBody.create(MediaType.parse("multipart/form-data"), item.value)
                )
            }
            params.forEach { item ->
                it.addFormDataPart(item.key, item.value)
            }
            it.build()
        }
        val requestBuilder = Request.Builder().url(url).post(requestBody).let {
            if (headers != null && !headers.isEmpty()) {
                // headers() replaces the builder's whole header set with the given map.
                it.headers(Headers.of(headers))
            }
            it
        }
        val request = requestBuilder.build()
        processRequest(request, isAsync, customCallBack)
    }

    /**
     * params must already be URL-encoded, for example a=1&b=2, because it is sent verbatim as the
     * body.
     */
    fun doPostForm(url: String, params: String, headers: Map<String, String>? = null, customCallBack: ((DataResponse) -> Unit)?, isAsync: Boolean = true) {
        val requestBuilder = Request.Builder().url(url).let {
            if (headers != null && !headers.isEmpty()) {
                it.headers(Headers.of(headers))
            }
            it.method("POST", RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), params))
        }
        val request = requestBuilder.build()
        processRequest(request, isAsync, customCallBack)
    }

    @Throws(JSONException::class)
    fun doPost(url: String, params: Map<String, String> , headers: Map<String, String>? = null, customCallBack: ((DataResponse) -> Unit)?, isAsync: Boolean = true) {
        // Every value is put as a string, so a param n=5 is sent as {"n":"5"}, not as a number.
        val jsonObject = JSONObject().apply {
            params.forEach { put(it.key, it.value) }
        }
        val postBody = jsonObject.toString()
        doPost(url, postBody, headers, customCallBack, isAsync)
    }

    fun doPost(url: String, json: String , headers: Map<String, String>? = null, customCallBack: ((DataResponse) -> Unit)?, isAsync: Boolean = true) {
        val requestBuilder = Request.Builder().url(url).let {
            if (headers != null && !headers.isEmpty()) {
                it.headers(Headers.of(headers))
            }
            it.method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
        }
        val request = requestBuilder.build()
        processRequest(request, isAsync, customCallBack)
    }

    fun doGet(url: String, params: Map<String, String>? = null, headers: Map<String, String>? = null, customCallBack: ((DataResponse) -> Unit)?, isAsync: Boolean = true) {
        // HttpUrl.parse returns null for text it cannot read as an http or https URL, which leaves
        // httpUrl null.
        val httpUrl = HttpUrl.parse(url)?.newBuilder()?.let {
            if (params != null && !params.isEmpty()) {
                params.forEach { param ->
                    it.addQueryParameter(param.key, param.value)
                }
            }
            it.build()
        }
        // This error reaches the callback at once on the caller's thread, even when isAsync is
        // true.
        if (httpUrl == null) {
            customCallBack?.invoke(DataResponse(-1, "请求地址有误", null))
            return
        }
        val requestBuilder = Request.Builder().url(httpUrl).let {
            if (headers != null && !headers.isEmpty()) {
                it.headers(Headers.of(headers))
            }
            it
        }
        val request = requestBuilder.build()
        processRequest(request, isAsync, customCallBack)
    }

    private fun processRequest(request: Request, isAsync: Boolean = true, customCallBack: ((DataResponse) -> Unit)?) {
        val call = okHttpClient.newCall(request)
        // Shared by both paths: it builds the DataResponse and delivers it, posting to the main
        // thread only when isAsync is true.
        val function = { response: Response ->
            var dataResponse: DataResponse?
            run {
                // Falls back to the HTTP status when the body is missing or the call failed
                var code = response.code()
                var msg = response.message()
                var data: Any? = null
                // A 404 reply therefore yields code 404, the status line's message and null data.
                if (response.isSuccessful && response.body() != null) {
                    // A body that is not a JSON object reports code -1 with the parser's message.
                    try {
                        val jsonObject = JSONObject(response.body()!!.string())
                        // Missing fields fall back to defaults: optInt gives 0, optString gives an
                        // empty string and opt gives null.
                        code = jsonObject.optInt("code")
                        msg = jsonObject.optString("message")
                        data = jsonObject.opt("data")
                    } catch (e: JSONException) {
                        code = -1
                        msg = e.message ?: ""
                    }
                }

                dataResponse = DataResponse(code, msg, data)
                LogManager.d(TAG, "$dataResponse")
            }
            if (isAsync) {
                mainHandler.post {
                    customCallBack?.invoke(dataResponse!!)
                }
            } else {
                customCallBack?.invoke(dataResponse!!)
            }
        }

        // The blocking path runs execute() on the calling thread, and Android rejects network
        // calls made on the main thread.
        if (!isAsync) {
            try {
                val response = call.execute()
                function(response)
            } catch (e: IOException) {
                // Transport failures such as timeouts report code -1 with the exception text.
                customCallBack?.invoke(DataResponse(-1, e.message ?: "", null))
            }
            return
        }

        call.enqueue(object : Callback {
            // Failures are posted to the main thread like successful results, so both reach the
            // callback on the same thread.
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post {
                    customCallBack?.invoke(DataResponse(-1, e.message ?: "", null))
                }
            }

            override fun onResponse(call: Call, response: Response) {
                function(response)
            }
        })
    }

}
