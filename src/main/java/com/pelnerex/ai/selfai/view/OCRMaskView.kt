/*
 * Punches a rectangular hole in this view's background where another view, named by the
 * ms_ocr_hollowViewId attribute, sits on screen. Once that view has a size, the current background
 * is drawn into a bitmap with the target's rectangle clipped out, and that bitmap becomes the new
 * background.
 */
package com.pelnerex.ai.selfai.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import com.pelnerex.ai.ocr.standard.R

class OCRMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Stays 0 when the attribute is absent; then no listener is added and the background is left
     * as it is.
     */
    private var hollowViewId = 0

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ms_ocr_OCRMaskView).apply {
            hollowViewId =
                getResourceId(getIndex(R.styleable.ms_ocr_OCRMaskView_ms_ocr_hollowViewId), 0)
            recycle()
        }
        if (hollowViewId != 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The cast requires an Activity context; if the target is missing or not yet
                    // measured, the listener stays registered and retries on later layouts.
                    val hollowView = (context as Activity).findViewById<View>(hollowViewId)
                    if (hollowView != null && (hollowView.measuredHeight != 0 || hollowView.measuredWidth != 0)) {
                        // Removed before drawing so the hole is cut only once, from the original
                        // background.
                        viewTreeObserver.removeGlobalOnLayoutListener(this)
                        background.setBounds(0, 0, measuredWidth, measuredHeight)
                        val bitmap = Bitmap.createBitmap(
                            measuredWidth, measuredHeight, Bitmap.Config.ARGB_4444
                        )
                        val canvas = Canvas(bitmap)
                        val path = Path()
                        val hollowViewLocation = IntArray(2)
                        hollowView.getLocationInWindow(hollowViewLocation)
                        val maskLocation = IntArray(2)
                        this@OCRMaskView.getLocationInWindow(maskLocation)
                        // Both locations are window coordinates, so subtracting gives the hole
                        // relative to this view: a target at (100, 300) with the mask at (0, 200)
                        // yields left 100, top 100.
                        val left = hollowViewLocation[0] - maskLocation[0]
                        val top = hollowViewLocation[1] - maskLocation[1]
                        path.addRect(
                            left.toFloat(),
                            top.toFloat(),
                            (left + hollowView.measuredWidth).toFloat(),
                            (top + hollowView.measuredHeight).toFloat(),
                            Path.Direction.CW
                        )
                        canvas.clipPath(path, Region.Op.DIFFERENCE)
                        background.draw(canvas)
                        this@OCRMaskView.setBackgroundDrawable(BitmapDrawable(resources, bitmap))
                    }
                }
            })
        }
    }
}
