/*
 * Delivers main-looper messages to a callback without the handler holding it, so queued messages
 * do not keep the callback reachable.
 */
package com.galrira.record.video.view.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * NoLeakHandler reaches this receiver only through a WeakReference, so whoever creates it must
 * keep its own strong reference for as long as messages should arrive.
 */
interface NoLeakHandlerCallBack {
    fun handleMessage(msg: Message)
}

/**
 * A main-thread Handler that holds its callback weakly; messages for a collected callback are dropped.
 */
class NoLeakHandler(private val callBack: WeakReference<NoLeakHandlerCallBack>) :
    Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        callBack.get()?.handleMessage(msg)
    }
}
