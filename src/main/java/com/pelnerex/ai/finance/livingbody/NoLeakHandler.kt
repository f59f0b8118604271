/*
 * Main-thread Handler that passes messages to LivingBodyActivity through a weak reference.
 * Messages are dropped once the activity is collected or finishing.
 */
package com.pelnerex.ai.finance.livingbody

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

internal class NoLeakHandler(val activity: WeakReference<LivingBodyActivity>) :
    Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        // 同类型消息仍在队列中时先移除，避免消息堆积
        if (msg.what != 0 && hasMessages(msg.what)) {
            removeMessages(msg.what)
        }
        val activity = activity.get() ?: return
        if (!activity.isFinishing) {
            activity.handleMessage(msg)
        }
    }
}
