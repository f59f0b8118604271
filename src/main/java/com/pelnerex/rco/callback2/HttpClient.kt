/*
 * Sends multipart POST uploads through one shared OkHttp client, either blocking on the calling
 * thread or queued on OkHttp's dispatcher. Each response goes to a ResponseHandler that builds the
 * ApiResult. In blocking mode, an IOException becomes an ApiResult with code -1. The client
 * registers this object as its own interceptor, which passes each request on unchanged.
 */
package com.pelnerex.rco.callback2

import android.os.Handler
import android.os.Looper
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object HttpClient: Interceptor {
  /**
   * Bound to the main looper; ResponseHandler posts async results through it.
   */
  val mainHandler = Handler(Looper.getMainLooper())

  val instance: HttpClient get() = this

  var client:OkHttpClient = OkHttpClient.Builder()
    .connectTimeout(30, TimeUnit.SECONDS)
    .readTimeout(30, TimeUnit.SECONDS)
    .writeTimeout(30, TimeUnit.SECONDS)
    .addInterceptor(this)
    .build()

  fun upload(url:String, param: Map<String, File>, form: Map<String, String>?,
              headers: Map<String, String>?, callback: ((ApiResult) -> kotlin.Unit)?, async:Boolean){
    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
    for (entry in param.entries){
      val file = entry.value
      // Every file part gets the same media type, whatever the file's extension.
      val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
      builder.addFormDataPart(entry.key, file.name, fileBody)
    }
    if (form != null) {
      for (entry in form.entries) {
        builder.addFormDataPart(entry.key, entry.value)
      }
    }
    val body = builder.build()
    val requestBuilder = Request.Builder().url(url).post(body)
    if (headers != null && headers.isNotEmpty()){
      requestBuilder.headers(Headers.of(headers))
    }
    val call = client.newCall(requestBuilder.build())
    val handler = ResponseHandler(async, callback)
    // Here the callback runs on the calling thread before upload returns.
    if (!async){
      try {
        val response = call.execute()
        handler.invoke(response)
      } catch (e: IOException) {
        callback?.invoke(ApiResult(-1, e.message?:"", null))
      }
    }else{
      // upload returns at once; both callback and handler are handed to ErrorCallbacks.
      call.enqueue(ErrorCallbacks(callback, handler))
    }
  }

  override fun intercept(chain: Interceptor.Chain):Response {
    // Forwards the request unchanged and returns its response.
    return chain.proceed(chain.request())
  }
}
