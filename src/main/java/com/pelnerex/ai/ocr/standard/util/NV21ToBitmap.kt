/*
 * Holds a RenderScript context, a YUV-to-RGB intrinsic, and its allocations and types as nullable
 * fields. As a lifecycle observer it frees them when its owner reaches ON_DESTROY, and any field
 * left null is skipped.
 */
package com.pelnerex.ai.ocr.standard.util

import android.os.Build
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class NV21ToBitmap : LifecycleObserver {
    @Deprecated("推荐使用带参数的构造方法，将会使用RenderScript进行转换，速度更快")
    constructor()

    var renderScript: RenderScript? = null
    var yuvToRgbScript: ScriptIntrinsicYuvToRGB? = null
    var inputAllocation: Allocation? = null
    var outputAllocation: Allocation? = null
    var inputType: Type? = null
    var outputType: Type? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        (outputType)?.destroy()
        inputType?.destroy()
        inputAllocation?.destroy()
        outputAllocation?.destroy()
        yuvToRgbScript?.destroy()
        // From API 23 releaseAllContexts frees every RenderScript context the process created,
        // this one included; older versions destroy only the stored context, after the objects
        // built on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RenderScript.releaseAllContexts()
        } else {
            renderScript?.destroy()
        }
    }
}
