/*
 * Draws a face-capture overlay: an opaque white layer with a circular hole, a ring of tick lines
 * around the hole, a scanning bar inside it and optional tip text on a band at the top of the
 * hole. Three ValueAnimators write into the fields curScale, curAngle and scanLineAnimatedValue,
 * and each update calls invalidate so onDraw rebuilds the picture from those fields. In SCALE mode
 * the ring pulses in size; switchMode moves to ROTATE, where a lengthened arc of ticks sweeps
 * around the circle and the scan bar is hidden. The view registers itself with the host activity's
 * lifecycle so animations start on resume and stop on pause, which needs the context to be an
 * AppCompatActivity.
 */
package com.pelnerex.ai.finance.livingbody.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 人脸识别view（收缩膨胀，以及旋转）
 */
class FaceDetectionView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attr, defStyleAttr), LifecycleObserver {

    private val TAG: String = "FaceDetectionView"
    private val paint = Paint()
    private val path = Path()
    /**
     * Center and radius of the hole, taken from the whole display rather than the view's measured
     * size.
     */
    private val circleX: Float
    private val circleY: Float
    private val circleRadius: Float

    /**
     * Number of ticks around the circle, so neighbouring ticks sit 6 degrees apart.
     */
    @Suppress("PrivatePropertyName")
    private val lineNum = 60
    private val lineLength: Float

    @Suppress("SpellCheckingInspection")
    private val lines = ArrayList<Line>()
    private val maxLineLength: Float
    private val minLineLength: Float
    /**
     * Width of the highlighted arc in ROTATE mode, π/3 (60 degrees), which covers about ten ticks.
     */
    private val allRotationAngle = Math.PI / 3
    private val lineCircleDistance: Float
    /**
     * The pulse enlarges the tick ring radius by up to 7 percent.
     */
    private val maxScale = 1.07f
    private val minScale = 1f

    private var curScale = 1.0f
    private var curAngle = 0f
    private var curMode : Mode = Mode.SCALE

    /**
     * Parsed with Color.parseColor on every draw, so the string must be a valid color.
     */
    internal var faceDetViewHairColor : String = "#D5F3FF"
    internal var faceDetViewScanLineColor : String = "#497BEC"

    enum class Mode {
        SCALE, ROTATE
    }

    /**
     * Assigned in initScanLine from the init block; the isShowScanLine setter reads it.
     */
    private lateinit var scanLineAnimator : ValueAnimator
    /**
     * Runs 0 → 1 → 0 over one scan cycle; 0 is the circle's top edge, 1 its bottom.
     */
    private var scanLineAnimatedValue : Float = 0f

    /**
     * The setter keeps the scan animator running only while the bar is shown.
     */
    private var isShowScanLine = true
        set(value) {
            field = value
            invalidate()
            if (value && !scanLineAnimator.isRunning) {
                scanLineAnimator.start()
            } else if (!value && scanLineAnimator.isRunning){
                scanLineAnimator.cancel()
            }
        }
    /**
     * True during the second half of the cycle, when the bar travels back up.
     */
    private var scanLineIsUp = false

    /**
     * A blank value makes drawTipText draw nothing.
     */
    private var tipString : String = ""
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Pulses the ring scale from 1.0 to 1.07 and back, 400 ms each way, forever.
     */
    private val scaleAnimator = run {
        val animator = ValueAnimator.ofFloat(minScale, maxScale).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration     = 400L
            interpolator = LinearInterpolator()
            addUpdateListener {
                curScale = it.animatedValue as Float
                invalidate()
            }
        }
        animator
    }

    /**
     * Sweeps curAngle from 0 to 2π once every 3 seconds, then restarts at 0.
     */
    private val rotationAnimator = run {
        val animator = ValueAnimator.ofFloat(0f, Math.PI.toFloat() * 2).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 3 * 1000
            addUpdateListener {
                curAngle = it.animatedValue as Float
                invalidate()
            }
            interpolator = LinearInterpolator()
        }
        animator
    }

    fun showTipText(tip : String) {
        tipString = tip
    }

    fun hideTipText() {
        tipString = ""
    }

    /**
     * Hides the scan bar, resets scale to 1 and angle to 0, then startAnim starts the rotation
     * animator because curMode is now ROTATE.
     */
    fun switchMode(){
        isShowScanLine = false
        curMode = Mode.ROTATE
        scanLineAnimator.cancel()
        if (scaleAnimator.isRunning) {
            scaleAnimator.cancel()
        }
        if (rotationAnimator.isRunning) {
            rotationAnimator.cancel()
        }
        curScale = minScale
        curAngle = 0f
        invalidate()
        startAnim()
    }

    /**
     * Uses the same display-based coordinates as the drawing code.
     */
    fun getHollowRect() : RectF {
        return RectF(
            circleX - circleRadius,
            circleY - circleRadius,
            circleX + circleRadius,
            circleY + circleRadius)
    }

    init {
        // Example: a 1080 x 2340 display with an 80 px status bar gives circleX 540, circleY 1130
        // and circleRadius 356.4.
        val dm = getDisplayMetrics()
        circleX = dm.widthPixels / 2.toFloat()
        circleY = (dm.heightPixels - getStatusBarHeight(context)) * 1f / 2
        circleRadius = dm.widthPixels * 0.33f

        lineLength = dpToSp(10f)
        lineCircleDistance = dpToSp(3f)

        maxLineLength = lineLength * 2
        minLineLength = lineLength

        (context as AppCompatActivity).lifecycle.addObserver(this)

        // Runs last because the lateinit scanLineAnimator must exist before the setter or
        // startAnim touch it.
        initScanLine()
    }

    private fun initScanLine() {
        scanLineAnimator = run {
            // Keyframes 0, 1, 0 make the bar move down for 2 s and back up for 2 s.
            val animator = ValueAnimator.ofFloat(0f, 1f, 0f).apply {
                interpolator = LinearInterpolator()
                duration = 4000
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener {
                    scanLineAnimatedValue = it.animatedValue as Float
                    // The fraction is used rather than the value, because the value alone repeats
                    // on the way down and up.
                    scanLineIsUp = it.animatedFraction > 0.5
                    invalidate()
                }
            }
            animator
        }
    }

    /**
     * Order matters: the background hides everything outside the hole first. Later clipPath calls
     * are not undone within this draw, so the circle clip set by drawScanLine also covers
     * drawTipText, which clips to the same circle.
     */
    override fun onDraw(canvas: Canvas) {
        drawBackground(canvas)
        drawLine(canvas)
        drawScanLine(canvas)
        drawTipText(canvas)
    }

    /**
     * The band spans the top quarter of the circle's bounding box, from its top down to circleY -
     * r/2.
     */
    private fun drawTipText(canvas: Canvas) {
        if (tipString.isNotBlank()) {
            path.reset()
            path.addCircle(circleX, circleY, circleRadius, Path.Direction.CW)
            canvas.clipPath(path)
            paint.reset()
            paint.isAntiAlias = true
            paint.color = Color.parseColor("#44000000")
            paint.style = Paint.Style.FILL
            //画圆顶部的半透明背景
            val rect = RectF(
                circleX - circleRadius,
                circleY - circleRadius,
                circleX + circleRadius,
                circleY - circleRadius * 1 / 2)
            canvas.drawRect(rect, paint)

            paint.color = Color.WHITE
            paint.textSize = dpToSp(22f)
            val fontMetrics = paint.fontMetrics
            val textWidth = paint.measureText(tipString)
            val textX = circleX - textWidth / 2
            // Puts the text's vertical middle two thirds of the way down the band; ascent is
            // negative, so subtracting half of ascent plus descent moves the baseline down. With r
            // 356.4, the band is 178.2 tall and the text centers 118.8 below its top.
            val textY = rect.top + (rect.bottom - rect.top) * 2 / 3 -
                    fontMetrics.descent / 2 - fontMetrics.ascent / 2
            canvas.drawText(tipString, textX, textY, paint)
        }
    }

    private fun drawScanLine(canvas: Canvas) {
        if (!isShowScanLine) return
        val scanLineHeight = dpToSp(3f)
        val scanRange = circleRadius * 2

        path.reset()
        path.addCircle(circleX, circleY, circleRadius, Path.Direction.CW)

        paint.reset()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        canvas.clipPath(path)

        // topY moves from the circle's top (value 0) to its bottom (value 1).
        val topY = (circleY - circleRadius) + scanRange * scanLineAnimatedValue
        // Equals 4r·v(1−v): the fading tail is 0 at both ends and reaches r at v 0.5; with r
        // 356.4, v 0.25 gives 267.3.
        val star = -1f * circleRadius / 0.25f * scanLineAnimatedValue * scanLineAnimatedValue + circleRadius / 0.25f * scanLineAnimatedValue
        val fadeRadius = if (star < 0) 0f else star
        val left = circleX - circleRadius
        // The tail trails the movement: above the bar while it moves down, below it while it moves
        // up.
        val topY2 = if (scanLineIsUp) topY else topY - fadeRadius

        val right = circleX + circleRadius
        val bottomY = topY2 + fadeRadius
        val scanLineColor = Color.parseColor(faceDetViewScanLineColor)
        val scanLineTransparentColor = Color.argb(0, Color.red(scanLineColor), Color.green(scanLineColor), Color.blue(scanLineColor))
        val scanLineTranslucentColor = Color.argb(0x77, Color.red(scanLineColor), Color.green(scanLineColor), Color.blue(scanLineColor))
        // The gradient runs from 0x77 alpha at the bar to fully transparent at the tail's far end.
        val linearGradient = LinearGradient(0f, topY2, 0f, bottomY, if (scanLineIsUp) scanLineTranslucentColor else scanLineTransparentColor,
            if (scanLineIsUp) scanLineTransparentColor else scanLineTranslucentColor, Shader.TileMode.CLAMP)
        paint.shader = linearGradient
        paint.strokeWidth = 0f
        canvas.drawRect(left, topY2, right, bottomY, paint)

        paint.shader = null
        paint.strokeWidth = scanLineHeight
        paint.color = Color.parseColor(faceDetViewScanLineColor)
        // The bar's y is clamped to the circle's vertical extent.
        canvas.drawLine(
            circleX - circleRadius,
            Math.min(circleY + circleRadius, Math.max(topY, circleY - circleRadius)),
            circleX + circleRadius,
            Math.min(circleY + circleRadius, Math.max(topY, circleY - circleRadius)), paint)
    }

    /**
     * Geometry is rebuilt on every frame from the current scale, angle and mode.
     */
    private fun drawLine(canvas: Canvas) {
        generateLines()
        paint.reset()
        paint.color = Color.parseColor(faceDetViewHairColor)
        paint.isAntiAlias = true
        paint.strokeWidth = dpToSp(5f)
        for (line in lines) {
            canvas.drawLine(line.startX, line.startY, line.endX, line.endY, paint)
        }
    }

    private fun generateLines() {
        lines.clear()
        // The gap is added before scaling, so the gap and the radius pulse together.
        val realCircleRadius : Float = (circleRadius + lineCircleDistance) * curScale
        for (i in 0 until lineNum) {
            val line1 = Line()
            lines.add(line1)
            line1.length = lineLength
            // Angle 0 points right, and angles grow clockwise on screen because y points down.
            line1.radian = 2 * Math.PI / lineNum * i
            var curLineLength = realCircleRadius + line1.length
            if (curMode == Mode.ROTATE) {
                val endRotationAngle = curAngle + allRotationAngle
                val inRange = line1.radian > curAngle && line1.radian < endRotationAngle
                // Handles an arc that wraps past 2π. For curAngle 5.5 the end is about 6.547, and
                // a tick at 0.1 is included because 0.1 + 2π ≈ 6.383 is less than 6.547.
                val isExceed = (endRotationAngle) > Math.PI * 2 && (line1.radian + Math.PI * 2 < endRotationAngle)
                if (inRange || isExceed ) {
                    var deltaAngle = line1.radian - curAngle
                    if (deltaAngle < 0) {
                        deltaAngle += 2 * Math.PI
                    }
                    var lineLengthRange = maxLineLength - minLineLength
                    // Triangle profile: length grows from minLineLength at the arc start to
                    // maxLineLength at its middle, then falls. With curAngle 0, the tick at π/10
                    // gets L + 0.6·L = 1.6·L.
                    val length = if (deltaAngle < allRotationAngle / 2)
                        minLineLength + deltaAngle / (allRotationAngle / 2) * lineLengthRange
                    else
                        minLineLength + (allRotationAngle - deltaAngle) / (allRotationAngle / 2) * lineLengthRange
                    curLineLength = (realCircleRadius + length).toFloat()
                }
            }

            line1.startX = circleX + Math.cos(line1.radian).toFloat() * realCircleRadius
            line1.startY = circleY + Math.sin(line1.radian).toFloat() * realCircleRadius

            line1.endX = circleX + Math.cos(line1.radian).toFloat() * curLineLength
            line1.endY = circleY + Math.sin(line1.radian).toFloat() * curLineLength
        }
    }

    /**
     * EVEN_ODD fill of a view-sized rectangle plus the circle leaves the circle unpainted as the
     * hole.
     */
    private fun drawBackground(canvas: Canvas) {
        paint.reset()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        path.reset()
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addCircle(circleX, circleY, circleRadius, Path.Direction.CW)
        path.fillType = Path.FillType.EVEN_ODD
        canvas.drawPath(path, paint)
    }

    /**
     * Mutable holder refilled by generateLines on every frame; in ROTATE mode the drawn length
     * comes from a local, not from length.
     */
    class Line {
        var radian : Double = 0.0
        var length : Float = 0f
        var startX : Float = 0f
        var startY : Float = 0f
        var endX : Float = 0f
        var endY : Float = 0f
    }

    /**
     * Multiplies by display density; for example, 10 at density 3 gives 30 px.
     */
    private fun dpToSp(sp: Float): Float {
        return sp * context.resources.displayMetrics.density
    }

    /**
     * Reads the metrics of the default display through WindowManager.
     */
    private fun getDisplayMetrics(): DisplayMetrics {
        val params = DisplayMetrics()
        val dm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        dm.defaultDisplay.getMetrics(params)
        return params
    }

    /**
     * Looks up the platform dimension named status_bar_height and returns its size in pixels.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Runs on ON_RESUME and from switchMode, and starts only the animator that belongs to the
     * current mode.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun startAnim() {
        if (curMode == Mode.SCALE) {
            if (!scaleAnimator.isRunning) {
                scaleAnimator.start()
            }
        } else {
            if (!rotationAnimator.isRunning) {
                rotationAnimator.start()
            }
        }
        if (isShowScanLine && !scanLineAnimator.isRunning) {
            scanLineAnimator.start()
        }
    }

    /**
     * Runs on ON_PAUSE. After a cancel, start begins again from each animator's start value, so
     * resumed animations restart rather than continue.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun stopAnim() {
        if (scaleAnimator.isRunning) {
            scaleAnimator.cancel()
        }
        if (rotationAnimator.isRunning) {
            rotationAnimator.cancel()
        }
        if (scanLineAnimator.isRunning) {
            scanLineAnimator.cancel()
        }
    }
}
