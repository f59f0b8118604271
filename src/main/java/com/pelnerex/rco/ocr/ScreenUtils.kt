package com.pelnerex.rco.ocr

import android.content.Context

/**
 * Looks up the platform dimension by name at runtime; getIdentifier returns 0 when it is not
 * found.
 */
object ScreenUtils {

    /**
     * Height of the status bar in pixels, 0 when the system has no such dimension.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }
}
