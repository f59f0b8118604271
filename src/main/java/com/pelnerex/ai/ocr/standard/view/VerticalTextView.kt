/*
 * A TextView that draws its text rotated 90° about the view center and, when the text is not
 * blank, shifts itself horizontally according to translationXType.
 */
package com.pelnerex.ai.ocr.standard.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.TextView

 class VerticalTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
    var translationXType = 1
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.rotate(90f, width / 2f, height / 2f)
        super.onDraw(canvas)
        canvas.restore()
        if (text.isNullOrBlank())return
        if (1 == translationXType){
            // Integer half width minus text size minus 10dp: width 200, textSize 42 px and density
            // 3 give 100 − 42 − 30 = 28 px. Values other than 1 and 2 leave translationX
            // unchanged.
            translationX = width / 2 - textSize - 10f * resources.displayMetrics.density
        }else if(2 == translationXType){
            translationX = 80f * resources.displayMetrics.density - width / 2
        }
    }
}
