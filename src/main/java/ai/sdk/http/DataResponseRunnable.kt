/*
 * Binds one parsed response to its callback holder; when that holder's callback is null, run does
 * nothing.
 */
package ai.sdk.http

import com.pelnerex.ai.sdk.msaiserversdk.model.DataResponse

/**
 * Delivers a parsed response to the callback of a DataResponseCallback on the thread it is posted
 * to.
 */
class DataResponseRunnable(private val responseCallback: DataResponseCallback, private val response: DataResponse) : Runnable {
    override fun run() {
        responseCallback.callback?.invoke(response)
    }
}
