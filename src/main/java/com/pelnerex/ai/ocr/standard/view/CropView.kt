package com.pelnerex.ai.ocr.standard.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.pelnerex.rco.ocr2.CropAnimationListener
import com.pelnerex.rco.ocr2.CropGestureListener
import kotlin.math.max
import kotlin.math.min

/**
 * Shows a picked picture that the user drags under the card frame; crop cuts the part of the
 * picture under a rectangle of this view.
 */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val drawMatrix = Matrix()
    private var sourceBitmap: Bitmap? = null
    private var minimumScale = 1f
    private var restrictBound: Rect? = null
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val gestureDetector = GestureDetector(context, CropGestureListener(this))

    fun setMinimumScale(scale: Float) {
        minimumScale = scale
    }

    fun setBitmap(bitmap: Bitmap) {
        sourceBitmap = bitmap
        post { showWhole() }
    }

    fun setRestrictBound(rect: Rect) {
        restrictBound = rect
        keepInBound()
        invalidate()
    }

    /**
     * Turns the picture by degrees (a multiple of 90) and shows it whole again.
     */
    fun rotate(degrees: Int) {
        val bitmap = sourceBitmap ?: return
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        showWhole()
    }

    /**
     * The part of the picture under rect (view coordinates), or null when the picture does not
     * reach it.
     */
    fun crop(rect: Rect): Bitmap? {
        val bitmap = sourceBitmap ?: return null
        val inverse = Matrix()
        if (!drawMatrix.invert(inverse)) return null
        val mapped = RectF(rect)
        inverse.mapRect(mapped)
        val area = Rect(mapped.left.toInt(), mapped.top.toInt(), mapped.right.toInt(), mapped.bottom.toInt())
        if (!area.intersect(0, 0, bitmap.width, bitmap.height) || area.isEmpty) return null
        return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height())
    }

    /**
     * Scales the picture to fit the view (not below the minimum scale) and centres it, zooming in
     * from the minimum scale.
     */
    private fun showWhole() {
        val bitmap = sourceBitmap ?: return
        if (width == 0 || height == 0) return
        val scale = max(min(width * 1f / bitmap.width, height * 1f / bitmap.height), minimumScale)
        val offsetX = width / 2f - bitmap.width / 2f
        val offsetY = height / 2f - bitmap.height / 2f
        val animator = ValueAnimator.ofFloat(min(minimumScale, scale), scale)
        animator.duration = 200
        animator.addUpdateListener(CropAnimationListener(this, offsetX, offsetY))
        animator.start()
    }

    private fun scrollBy(dx: Float, dy: Float) {
        drawMatrix.postTranslate(-dx, -dy)
        keepInBound()
        invalidate()
    }

    /**
     * Moves the picture back so that it covers the restrict bound where it is large enough to.
     */
    private fun keepInBound() {
        val bitmap = sourceBitmap ?: return
        val bound = restrictBound ?: return
        val shown = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        drawMatrix.mapRect(shown)
        var dx = 0f
        var dy = 0f
        if (shown.width() >= bound.width()) {
            if (shown.left > bound.left) dx = bound.left - shown.left
            if (shown.right < bound.right) dx = bound.right - shown.right
        }
        if (shown.height() >= bound.height()) {
            if (shown.top > bound.top) dy = bound.top - shown.top
            if (shown.bottom < bound.bottom) dy = bound.bottom - shown.bottom
        }
        drawMatrix.postTranslate(dx, dy)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        sourceBitmap?.let { canvas.drawBitmap(it, drawMatrix, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    companion object {
        @JvmStatic
        fun getDrawMatrix(cropView: CropView): Matrix = cropView.drawMatrix

        @JvmStatic
        fun getSourceBitmap(cropView: CropView): Bitmap = cropView.sourceBitmap!!

        @JvmStatic
        fun scrollImage(cropView: CropView, dx: Float, dy: Float) {
            cropView.scrollBy(dx, dy)
        }
    }
}
