/*
 * Sizes and places a camera preview surface around a square target area. Setting positionRect
 * replaces the given rect with a square 80% of the screen width, centred horizontally on the
 * screen and vertically on the given rect. Setting aspectWHRatio gives the preview's
 * width-to-height ratio. Once both are set, adaptation sets the width to the square's width,
 * derives the height and centres the surface on the square through its margins. onMeasure and
 * layout then enforce that size. The two setters may be called in either order.
 */
package com.pelnerex.ai.finance.livingbody.view

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.ViewGroup
import com.pelnerex.ai.commonlib.utils.ScreenUtils

internal class LivingBodySurfaceView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : SurfaceView(context, attr, defStyleAttr) {

    private val TAG = "LivingBodySurfaceView"

    private var finalWidth = 0
    private var finalHeight = 0

    /**
     * 预览的位置，用于摄像头预览区域的裁剪，和预览位置的设定
     */
    var positionRect: RectF? = null
        set(value) {
            // Null is ignored, so the previous rect is kept.
            if (null == value) return
            val centerY = (value.bottom + value.top) / 2
            val screenWidth = ScreenUtils.getScreenWidth(context as Activity).toFloat()
            // This is the square's half-side. For example, a 1080px screen gives 432, so the
            // square spans x 108..972 and ±432 around centreY.
            val textureW = screenWidth * 0.8F / 2
            val textureCenterX = screenWidth / 2
            field = RectF(textureCenterX - textureW,
                    centerY - textureW,
                    textureCenterX + textureW,
                    centerY + textureW)
            adaptation()
        }

    /**
     * 宽高比
     */
    var aspectWHRatio = 0.0
        set(value) {
            field = value
            adaptation()
        }

    /**
     * 自适应
     */
    private fun adaptation() {
        val rect = positionRect
        // Nothing happens until both inputs are set. The layout params must be MarginLayoutParams,
        // or the cast throws.
        if (rect == null || aspectWHRatio == 0.0) return
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        // 按左右撑开计算
        finalWidth = (rect.right - rect.left).toInt()
        // Example: a width of 864 with a ratio of 0.75 gives a height of 1152. The topMargin is
        // then top − (1152 − 864) / 2 = top − 144, so the taller preview overflows the square
        // equally above and below.
        finalHeight = (finalWidth * 1.0f / aspectWHRatio).toInt()

        // 左右是撑满的，所以leftMargin直接等于rect->left
        layoutParams.leftMargin = rect.left.toInt()
        // topMargin需要减去多余的高度偏移
        layoutParams.topMargin = (rect.top - (finalHeight - finalWidth) / 2).toInt()
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until adaptation has produced a size, the view measures normally.
        if (finalHeight == 0 || finalWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            setMeasuredDimension(finalWidth, finalHeight)
        }
    }

    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        if (finalWidth == 0 || finalHeight == 0) {
            super.layout(l, t, r, b)
        } else {
            // The parent's left and top are kept, but the computed size is forced whatever bounds
            // the parent offered.
            super.layout(l, t, l + finalWidth, t + finalHeight)
        }
    }
}
