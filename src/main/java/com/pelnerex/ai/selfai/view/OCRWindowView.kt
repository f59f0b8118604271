/*
 * Draws an image with four L-shaped corner marks laid over it after the image itself is painted,
 * each mark a stroke along two edges meeting at a corner.
 */
package com.pelnerex.ai.selfai.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver

class OCRWindowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), LifecycleObserver {

    private val paint = Paint()
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawCorner(canvas)
    }

    private fun drawCorner(canvas: Canvas) {
        val radiusLength = dpToSp(15f)
        paint.also {
            it.reset()
            it.color = Color.parseColor("#FF4C7EE9")
            it.isAntiAlias = true
            it.style = Paint.Style.STROKE
            it.strokeWidth = dpToSp(5f)
        }
        path.reset()
        // Each moveTo starts a separate subpath, so the four corners are not joined; each arm runs
        // radiusLength along an edge away from its corner.
        path.moveTo(0f, radiusLength)
        path.lineTo(0f, 0f)
        path.lineTo(radiusLength, 0f)
        path.moveTo(0f, height - radiusLength)
        path.lineTo(0f, height.toFloat())
        path.lineTo(radiusLength, height.toFloat())
        path.moveTo(width - radiusLength, 0f)
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width.toFloat(), radiusLength)
        path.moveTo(width - radiusLength, height.toFloat())
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(width.toFloat(), height - radiusLength)

        canvas.drawPath(path, paint)
    }

    /**
     * Multiplies by screen density to turn dp into pixels: at density 3, the 15 arm length becomes
     * 45 px and the 5 stroke width becomes 15 px.
     */
    private fun dpToSp(value: Float) = value * context.resources.displayMetrics.density
}
