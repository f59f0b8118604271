/*
 * OkHttp calls both methods on its own thread; only failures are moved to the main thread, while
 * handler.invoke runs directly on OkHttp's thread.
 */
package com.pelnerex.rco.callback2

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Callback of an enqueued upload: a response goes to the ResponseHandler, a failure is posted to
 * the main thread as code -1 through ErrorNotifier.
 */
class ErrorCallbacks(@JvmField val onError: ((ApiResult) -> Unit)?, private val handler: ResponseHandler) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // ErrorNotifier receives this callback, from which onError can be reached.
        HttpClient.mainHandler.post(ErrorNotifier(this, e))
    }

    override fun onResponse(call: Call, response: Response) {
        handler.invoke(response)
    }
}
