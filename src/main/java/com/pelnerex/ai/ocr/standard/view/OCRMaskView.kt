/*
 * A plain View that reads the hollowViewId attribute from its layout and, only when an id is set,
 * registers a MaskPreDrawListener holding this view and the context as a pre-draw callback on its
 * view tree.
 */
package com.pelnerex.ai.ocr.standard.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pelnerex.ai.ocr.standard.R
import com.pelnerex.rco.ocr2.MaskPreDrawListener

/**
 * 增加镂空区域
 */
class OCRMaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    var hollowViewId: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ms_ocr_OCRMaskView)
        hollowViewId = a.getResourceId(a.getIndex(R.styleable.ms_ocr_OCRMaskView_ms_ocr_hollowViewId), 0)
        a.recycle()
        if (hollowViewId != 0) {
            viewTreeObserver.addOnPreDrawListener(MaskPreDrawListener(this, context))
        }
    }
}
