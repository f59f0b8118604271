/*
 * Drives an OCR window view from an animator: each frame copies the animated Float into progress,
 * sets reverse past halfway, and redraws.
 */
package com.pelnerex.rco.ocr2

import android.animation.ValueAnimator
import com.pelnerex.ai.ocr.standard.view.OCRWindowView

class WindowAnimationListener(val animator: ValueAnimator, val windowView: OCRWindowView):
  ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animator: ValueAnimator) {
    windowView.progress = this.animator.animatedValue as Float
    windowView.reverse = animator.animatedFraction > 0.5f
    windowView.invalidate()
  }
}
