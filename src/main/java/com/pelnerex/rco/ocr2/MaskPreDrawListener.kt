/*
 * Cuts a rectangular hole in an OCR mask view's background where another view sits. Before each
 * draw, it looks up that hollow view by ID in the hosting Activity. Once both views are measured,
 * it unregisters itself and draws the background into a bitmap with the hole clipped out. That
 * bitmap becomes the new background.
 */
package com.pelnerex.rco.ocr2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewTreeObserver
import com.pelnerex.ai.ocr.standard.view.OCRMaskView

class MaskPreDrawListener(val maskView: OCRMaskView, val context: Context?) :
    ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // The cast throws if context is null or not an Activity.
        val hollowView = (context as Activity).findViewById<View>(
            maskView.hollowViewId
        )
        if (hollowView != null && (hollowView.measuredHeight > 0 || hollowView.measuredWidth > 0) &&
            maskView.measuredWidth > 0 &&
            maskView.measuredHeight > 0
        ) {
            // Removed first so the rebuild runs only once.
            maskView.viewTreeObserver.removeOnPreDrawListener(this)
            maskView.background.setBounds(0, 0, maskView.measuredWidth, maskView.measuredHeight)
            val bitmap = Bitmap.createBitmap(
                maskView.measuredWidth,
                maskView.measuredHeight,
                Bitmap.Config.ARGB_4444
            )
            val canvas = Canvas(bitmap)
            val path = Path()
            val location = IntArray(2)
            hollowView.getLocationInWindow(location)
            val maskLocation = IntArray(2)
            maskView.getLocationInWindow(maskLocation)
            // Window coordinates give the hole's offset inside the mask; hollow at (100, 300) and
            // mask at (0, 200) gives left 100, top 100.
            val left = location[0] - maskLocation[0]
            val top = location[1] - maskLocation[1]
            path.addRect(
                left.toFloat(),
                top.toFloat(),
                (left + hollowView.measuredWidth).toFloat(),
                (top + hollowView.measuredHeight).toFloat(),
                Path.Direction.CW
            )
            // DIFFERENCE draws everywhere except the rectangle, leaving it transparent.
            canvas.clipPath(path, Region.Op.DIFFERENCE)
            maskView.background.draw(canvas)
            maskView.setBackgroundDrawable(BitmapDrawable(maskView.resources, bitmap))
        }
        // Always lets the current draw go ahead.
        return true
    }
}
