/*
 * Shows text turned 90 degrees about the view's center, then shifts the view sideways once it has
 * non-blank text.
 */
package com.pelnerex.ai.selfai.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView

class VerticalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.rotate(90f, width / 2f, height / 2f)
        super.onDraw(canvas)
        canvas.restore()
        text?.let {
            if (!it.isBlank()) {
                // width / 2 is integer division: width 200, textSize 40 and density 2 give 100 -
                // 40 - 20 = 40.
                translationX = width / 2 - textSize - dpToSp(10f)
            }
        }
    }

    private fun dpToSp(value: Float) = value * context.resources.displayMetrics.density
}
