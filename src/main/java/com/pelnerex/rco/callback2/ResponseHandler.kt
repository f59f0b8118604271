/*
 * Turns an OkHttp response into an ApiResult, logs it, and then delivers it. When async, it posts
 * to the main thread; otherwise it invokes the callback directly. For a successful response with a
 * body, the JSON fields code, message and data replace the HTTP status and reason.
 */
package com.pelnerex.rco.callback2

import com.pelnerex.rco.storage.Logger2
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class ResponseHandler(val async:Boolean, @JvmField val callback: ((ApiResult) -> kotlin.Unit)?):((Response) -> Any?) {
  override fun invoke(response:Response):Any?{
    var data:JSONObject? = null
    var code = response.code()
    var msg:String = response.message()
    // On a failed status or no body, the HTTP code and reason pass through with null data.
    if (response.isSuccessful && response.body() != null){
      val result = response.body()!!.string()
      // A non-JSON body reports code -1 with the parser's message.
      try {
        val json = JSONObject(result)
        code = json.optInt("code")
        msg = json.optString("message")
        data = json.optJSONObject("data")
      } catch (e: JSONException) {
        code = -1
        msg = e.message ?: ""
      }
    }
    val ret = ApiResult(code,msg,data)
    Logger2.logTagged("HttpUtils", "$ret")
    if (async){
      //回调到UI线程
      return HttpClient.mainHandler.post(ResultNotifier(this,ret))
    }else{
      if (callback != null)
        return callback.invoke(ret)
    }
    return null
  }
}
