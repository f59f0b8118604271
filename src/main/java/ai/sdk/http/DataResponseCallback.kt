package ai.sdk.http

import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns an OkHttp response into a DataResponse; when postToMainThread is set, the callback runs on
 * the main looper instead of the calling thread.
 */
class DataResponseCallback(private val postToMainThread: Boolean, val callback: ((DataResponse) -> Unit)?) :
    (Response) -> Unit {
    override fun invoke(response: Response) {
        var code: Int = response.code()
        var message = response.message()
        var data: Any? = null
        // A non-2xx status or empty body keeps the HTTP status code and message with null data;
        // only a successful body is parsed as JSON.
        if (response.isSuccessful && response.body() != null) {
            // Body fields replace the HTTP status, so a 200 response carrying code 500 reports
            // 500; a missing "code" yields 0. A body that is not a JSON object reports code -1
            // with the parser's message.
            try {
                val json = JSONObject(response.body()!!.string())
                code = json.optInt("code")
                message = json.optString("message")
                data = json.opt("data")
            } catch (e: JSONException) {
                code = -1
                message = e.message ?: ""
            }
        }
        val dataResponse = DataResponse(code, message, data)
        if (postToMainThread) {
            HttpClient.getMainHandler(HttpClient).post(
                DataResponseRunnable(
                    this,
                    dataResponse
                )
            )
        } else {
            callback?.invoke(dataResponse)
        }
    }
}
