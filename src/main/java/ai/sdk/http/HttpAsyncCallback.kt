/*
 * OkHttp calls these methods on its own thread after enqueue. onResponse passes the raw Response
 * to the DataResponseCallback, which reads and delivers it, while onFailure bypasses that path and
 * posts to the main Handler itself.
 */
package ai.sdk.http

import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Callback of an enqueued request: a response goes through the DataResponseCallback, a network
 * failure reaches the caller on the main thread as code -1.
 */
class HttpAsyncCallback(
    private val callback: ((DataResponse) -> Unit)?,
    private val responseCallback: DataResponseCallback
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        HttpClient.getMainHandler(HttpClient).post {
            // An exception with no message gives empty text.
            callback?.invoke(DataResponse(-1, e.message ?: "", null))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        responseCallback.invoke(response)
    }
}
