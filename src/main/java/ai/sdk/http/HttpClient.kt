/*
 * Sends form and multipart POST requests through one shared OkHttp client with 30-second connect,
 * read and write timeouts, and turns each outcome into a DataResponse. Both post methods build a
 * request, optionally replace its headers, and pass it to execute, which either runs the call on
 * the calling thread or enqueues it. DataResponseCallback parses the reply and, in async mode,
 * posts the result to the main thread through the shared handler.
 */
package ai.sdk.http

import android.os.Handler
import android.os.Looper
import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object HttpClient : Interceptor {
    private val mainHandler = Handler(Looper.getMainLooper())
    val instance: HttpClient get() = this
    private var client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(this)
        .build()

    @JvmStatic
    fun getMainHandler(me: HttpClient): Handler {
        return mainHandler
    }

    fun postForm(
        url: String,
        params: String,
        map: Map<String, String>? = null,
        callback: ((DataResponse) -> Unit)?,
        async: Boolean = true
    ) {
        val requestBuilder = Request.Builder().url(url).post(
            RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                params
            )
        )
        // Headers are set only when the map is non-null and non-empty; a null or empty map leaves
        // the builder's defaults in place.
        if (map?.isEmpty() == false) {
            requestBuilder.headers(Headers.of(map))
        }
        val request = requestBuilder.build()
        execute(request, async, callback)
    }

    fun postMultipart(
        url: String,
        files: Map<String, File>,
        params: Map<String, String>,
        map: Map<String, String>? = null,
        callback: ((DataResponse) -> Unit)?,
        async: Boolean = true
    ) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each file becomes a part named by its map key, with the file's own name as the filename.
        for (entry in files) {
            builder.addFormDataPart(
                entry.key, entry.value.name, RequestBody.create(
                    MediaType.parse("multipart/form-data"), entry.value
                )
            )
        }
        for (entry in params) {
            builder.addFormDataPart(entry.key, entry.value)
        }
        val body = builder.build()
        val requestBuilder = Request.Builder().url(url).post(body)
        if (map?.isEmpty() == false) {
            requestBuilder.headers(Headers.of(map))
        }
        val request = requestBuilder.build()
        execute(request, async, callback)
    }

    private fun execute(request: Request, async: Boolean, callback: ((DataResponse) -> Unit)?) {
        val call = client.newCall(request)
        // The async flag also serves as the post-to-main-thread flag, so synchronous results are
        // delivered on the caller's thread.
        val responseCallback = DataResponseCallback(async, callback)
        if (!async) {
            try {
                val response = call.execute()
                responseCallback.invoke(response)
            } catch (e: IOException) {
                // In synchronous mode, a network failure is reported as code -1 with the
                // exception's message, or an empty message if it has none.
                callback?.invoke(DataResponse(-1, e.message ?: "", null))
            }
        } else {
            call.enqueue(HttpAsyncCallback(callback, responseCallback))
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
