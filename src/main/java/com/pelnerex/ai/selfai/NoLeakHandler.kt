/*
 * Main-looper Handler that passes messages to a Handler.Callback held only weakly, so once that
 * target is collected, messages are dropped.
 */
package com.pelnerex.ai.selfai

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

class NoLeakHandler constructor(val activity: WeakReference<Handler.Callback>) :
    Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        // Drop queued duplicates of this message
        if (msg.what != 0 && hasMessages(msg.what)) {
            removeMessages(msg.what)
        }
        activity.get()?.handleMessage(msg)
    }
}
