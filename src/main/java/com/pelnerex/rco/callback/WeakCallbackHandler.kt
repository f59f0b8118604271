/*
 * Delivers main-thread messages to a weakly held callback, dropping queued duplicates of a nonzero
 * what so only the current one is handled.
 */
package com.pelnerex.rco.callback

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class WeakCallbackHandler(
    private val activity: WeakReference<Handler.Callback>
) : Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        if (msg.what != 0 && hasMessages(msg.what)) {
            removeMessages(msg.what)
        }
        activity.get()?.handleMessage(msg)
    }

}
