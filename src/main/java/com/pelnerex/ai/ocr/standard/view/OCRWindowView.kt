/*
 * Draws an OCR capture frame on an ImageView: four corner brackets, plus an animated scan band for
 * Style.AUTO or a scaled drawable for the manual and landscape ID card styles. An endless
 * ValueAnimator runs 0 to 1 to 0 every four seconds and feeds a WindowAnimationListener that is
 * given the animator and this view, while onDraw reads the public progress and reverse fields. The
 * view observes the hosting activity's lifecycle, cancelling the animator on pause and restarting
 * it on resume while the scan line is shown. setStyle is the entry point: it toggles the scan
 * line, adjusts layout for landscape styles and redraws.
 */
package com.pelnerex.ai.ocr.standard.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.pelnerex.ai.ocr.standard.R
import com.pelnerex.rco.ocr2.WindowAnimationListener
import kotlin.math.max
import kotlin.math.min

class OCRWindowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Scan line position as a fraction of the view height, read on every draw.
     */
    var progress = 0f

    /**
     * When true the gradient band is drawn below the scan line instead of above it.
     */
    var reverse: Boolean = false

    /**
     * Starts true; setStyle leaves it true only for Style.AUTO.
     */
    private var showScanLine: Boolean = true

    private lateinit var scanAnimator: ValueAnimator

    init {
        val objectAnimator = ValueAnimator.ofFloat(0f, 1f, 0f)
        objectAnimator.interpolator = LinearInterpolator()
        objectAnimator.duration = 4000
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        objectAnimator.repeatMode = ValueAnimator.RESTART
        objectAnimator.addUpdateListener(WindowAnimationListener(objectAnimator, this))
        scanAnimator = objectAnimator
        (context as AppCompatActivity).lifecycle.addObserver(this)
    }

    fun setStyle(style: Style) {
        // Only AUTO turns the scan line on; every other style stops the animator, so no band is
        // drawn.
        setShowScanLine(style == Style.AUTO)
        setCurStyle(style)
        invalidate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        if (scanAnimator.isRunning) {
            scanAnimator.cancel()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // A style other than AUTO keeps the animator stopped across pause and resume.
        if (showScanLine) {
            if (!scanAnimator.isRunning) {
                scanAnimator.start()
            }
        }
    }

    private fun setCurStyle(style: Style) {
        // Landscape styles need ConstraintLayout.LayoutParams or the cast throws; they get a 3:5
        // ratio and 50dp side margins, for example 150 px each at density 3. Other styles keep
        // their existing layout params.
        if (style.isLandscape()) {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "3:5"
            layoutParams.rightMargin = 50f.toPx().toInt()
            layoutParams.leftMargin = 50f.toPx().toInt()
            this.layoutParams = layoutParams
        }
        requestLayout()
        mStyle = style
    }

    private val paint = Paint()
    /**
     * Converts dp to pixels with the display density, e.g. 5dp at density 2.75 gives 13.75 px.
     */
    private fun Float.toPx() = this * resources.displayMetrics.density
    private fun String.color() = Color.parseColor(this)
    /**
     * Only these three styles get the longer corners, the thicker stroke and the layout change in
     * setCurStyle.
     */
    private fun Style.isLandscape(): Boolean = this == Style.LANDSCAPE_ID_CARD_FRONT || this == Style.LANDSCAPE_ID_CARD_BACK || this == Style.LANDSCAPE_BANK_CARD
    /**
     * Scaled bitmaps for the two landscape ID card styles, built on the first draw and reused
     * afterwards.
     */
    private var landscapeFrontBitmap: Bitmap? = null
    private var landscapeBackBitmap: Bitmap? = null
    /**
     * Reused every frame and reset before each rebuild so old brackets do not pile up.
     */
    private val clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Bracket arm length and stroke width: 15dp and 5dp for landscape styles, 5dp and 2dp
        // otherwise.
        val cornerLength = (if (mStyle.isLandscape()) 15f.toPx() else 5f.toPx())
        paint.reset()
        paint.color = "#FF4C7EE9".color()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = (if (mStyle.isLandscape()) 5f else 2f).toPx()
        val lineLength = cornerLength
        clipPath.reset()
        // Builds four L shaped brackets, each a moveTo and two lineTo calls through one view
        // corner with arms lineLength long, starting here with the top left. With width 300 and
        // lineLength 15 the top right bracket runs from (285, 0) to (300, 0) to (300, 15).
        clipPath.moveTo(0f, lineLength)
        clipPath.lineTo(0f, 0f)
        clipPath.lineTo(lineLength, 0f)
        // 左下
        clipPath.moveTo(0f, height - lineLength)
        clipPath.lineTo(0f, height.toFloat())
        clipPath.lineTo(lineLength, height.toFloat())
        // 右上
        clipPath.moveTo(width - lineLength, 0f)
        clipPath.lineTo(width.toFloat(), 0f)
        clipPath.lineTo(width.toFloat(), lineLength)
        // 右下
        clipPath.moveTo(width - lineLength, height.toFloat())
        clipPath.lineTo(width.toFloat(), height.toFloat())
        clipPath.lineTo(width.toFloat(), height - lineLength)
        canvas.drawPath(clipPath, paint)
        when (mStyle) {
            // When the scan line is hidden, AUTO draws only the corners.
            Style.AUTO -> if (showScanLine) {
                val lineHeight = 1.5f.toPx()
                paint.reset()
                paint.isAntiAlias = true
                paint.style = Paint.Style.STROKE
                paint.style = Paint.Style.FILL
                // Pixel y of the scan line, e.g. 250 at height 1000 and progress 0.25.
                val lightHeight = height * progress
                val lightHalfHeight = 0.5f

                // 计算渐变量
                var lightIncrement = -height / lightHalfHeight * progress * progress + height / lightHalfHeight * progress
                // For progress outside 0..1 the parabola turns negative, so the band height is
                // clamped to zero.
                if (lightIncrement < 0) lightIncrement = 0f

                // Without reverse the band ends at the line (top 250 − 375 = −125 in the example);
                // with reverse it starts at the line and reaches 625.
                val top = if (reverse) lightHeight else lightHeight - lightIncrement
                val right = width.toFloat()
                val bottom = top + lightIncrement
                val startColor = "#00497BEC".color()
                val endColor = "#5f497BEC".color()
                // The colors swap with reverse so the more opaque end color always sits at the
                // scan line and the band fades away from it.
                val shader = LinearGradient(0f, top, 0f, bottom, if (reverse) endColor else startColor, if (reverse) startColor else endColor, Shader.TileMode.CLAMP)
                paint.shader = shader
                paint.strokeWidth = 0f
                canvas.drawRect(0f, top, right, bottom, paint)
                // The shader must be cleared, or the line would be painted with the gradient.
                paint.shader = null
                paint.strokeWidth = lineHeight
                paint.color = "#497BEC".color()
                // The line itself is clamped into 0..height, unlike the band.
                canvas.drawLine(0f, min(height.toFloat(), max(lightHeight, 0f)), width.toFloat(), min(height.toFloat(), max(lightHeight, 0f)), paint)
            }
            Style.MANUAL_ID_CARD_FRONT -> {
                // The drawable is rotated −90° about its own center, then scaled using its
                // unrotated width and height so each becomes half the view height, then moved to
                // 20dp left of the right edge and 35dp from the top.
                val availableWidth = height * 0.5f
                val decodeResource = BitmapFactory.decodeResource(resources, R.drawable.ms_ocr_touxiang)
                val matrix = Matrix()
                matrix.postRotate(-90f, decodeResource.width / 2f, decodeResource.height / 2f)
                matrix.postScale(availableWidth / decodeResource.width, availableWidth / decodeResource.height)
                matrix.postTranslate(width - availableWidth * 1f - 20f.toPx(), 35f.toPx())
                canvas.drawBitmap(decodeResource, matrix, null)
            }
            Style.MANUAL_ID_CARD_BACK -> {
                val availableWidth = height * 0.5f
                val decodeResource = BitmapFactory.decodeResource(resources, R.drawable.ms_ocr_guohui)
                val matrix = Matrix()
                matrix.postRotate(-90f, decodeResource.width / 2f, decodeResource.height / 2f)
                matrix.postScale(availableWidth / decodeResource.width, availableWidth / decodeResource.height)
                // Same rotation and scaling as the front style, but placed 6dp in from the top
                // left corner.
                matrix.postTranslate(6f.toPx(), 6f.toPx())
                canvas.drawBitmap(decodeResource, matrix, null)
            }
            Style.LANDSCAPE_ID_CARD_FRONT -> {
                if (landscapeFrontBitmap == null) {
                    val decodeResource = BitmapFactory.decodeResource(resources, R.drawable.ms_ocr_touxiang)
                    // Scaled so its width and height each become half the view width; that size is
                    // fixed by the width at the first draw.
                    val availableWidth = width * 0.5f
                    val matrix = Matrix()
                    matrix.postScale(availableWidth / decodeResource.width, availableWidth / decodeResource.height)
                    landscapeFrontBitmap = Bitmap.createBitmap(decodeResource, 0, 0, decodeResource.width, decodeResource.height, matrix, false)
                }
                canvas.drawBitmap(landscapeFrontBitmap!!, width * 0.33333334f, height * 0.59615386f, paint)
            }
            Style.LANDSCAPE_ID_CARD_BACK -> {
                if (landscapeBackBitmap == null) {
                    val decodeResource = BitmapFactory.decodeResource(resources, R.drawable.ms_ocr_guohui)
                    val availableWidth = width * 0.5f
                    val matrix = Matrix()
                    matrix.postScale(availableWidth / decodeResource.width, availableWidth / decodeResource.height)
                    landscapeBackBitmap = Bitmap.createBitmap(decodeResource, 0, 0, decodeResource.width, decodeResource.height, matrix, false)
                }
                canvas.drawBitmap(landscapeBackBitmap!!, width * 0.47037038f, height * 0.036057692f, paint)
            }
            else -> {}
        }
    }

    private fun setShowScanLine(showScanLine: Boolean) {
        this.showScanLine = showScanLine
        invalidate()
        // The isRunning checks keep repeated calls from restarting a running scan or cancelling an
        // idle one.
        if (showScanLine) {
            if (!scanAnimator.isRunning) {
                scanAnimator.start()
            }
        } else {
            if (scanAnimator.isRunning) {
                scanAnimator.cancel()
            }
        }
    }

    /**
     * Starts as AUTO, so before any setStyle call the scan line appears once the activity resumes.
     */
    private var mStyle: Style = Style.AUTO

    enum class Style {
        AUTO, MANUAL_ID_CARD_FRONT, MANUAL_ID_CARD_BACK, MANUAL_BANK_CARD, LANDSCAPE_ID_CARD_FRONT, LANDSCAPE_ID_CARD_BACK, LANDSCAPE_BANK_CARD
    }
}
