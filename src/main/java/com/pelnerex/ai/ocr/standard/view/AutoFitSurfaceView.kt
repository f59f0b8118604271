package com.pelnerex.ai.ocr.standard.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.SurfaceView
import com.pelnerex.rco.ocr2.PreviewLayoutListener

/**
 * Camera preview surface that keeps the preview's aspect ratio; the size it was laid out with is
 * kept in viewWidth and viewHeight.
 */
class AutoFitSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SurfaceView(context, attrs, defStyleAttr) {

    @JvmField
    var viewWidth = 0

    @JvmField
    var viewHeight = 0

    /**
     * 1 fits the preview inside the parent, 2 fills the parent and lets the preview overflow.
     */
    private var scaleType = 0

    /**
     * Short side over long side of the preview, e.g. 720/1280.
     */
    private var ratio = 0.0

    init {
        viewTreeObserver.addOnGlobalLayoutListener(PreviewLayoutListener(this))
    }

    fun setAspectRatio(scaleType: Int, ratio: Double) {
        this.scaleType = scaleType
        this.ratio = ratio
        requestLayout()
    }

    /**
     * Turns a rectangle given in the coordinates of this view's parent into this view's own
     * coordinates, cut to the laid out size.
     */
    fun getRealRect(rect: Rect): Rect {
        val real = Rect(rect)
        real.offset(-left, -top)
        if (viewWidth > 0 && viewHeight > 0 && !real.intersect(0, 0, viewWidth, viewHeight)) {
            real.setEmpty()
        }
        return real
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (ratio <= 0.0 || width == 0 || height == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        // width over height of the preview as shown: the short side runs along the short side of
        // the view
        val shown = if (width < height) ratio else 1 / ratio
        val widthBound = width * 1.0 / height > shown
        // fill: the side that would leave a gap follows the other one; fit: the other way round
        if ((scaleType == 2) == widthBound) {
            setMeasuredDimension(width, (width / shown).toInt())
        } else {
            setMeasuredDimension((height * shown).toInt(), height)
        }
    }
}
