/*
 * Overlays a guide panel on the activity's content frame and hides it once the user taps start.
 * The panel fills the frame's width and height except for a 44dp top strip. If a view with this
 * tag is already in the frame, it is reused; otherwise a new panel is inflated and added.
 */
package com.pelnerex.ai.finance.livingbody.view

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.pelnerex.ai.commonlib.utils.ScreenUtils
import com.pelnerex.ai.finance.livingbody.LivingBodyTheme
import com.pelnerex.ai.finance.livingbody.R

internal class LivingBodyGuideView(private val activity: AppCompatActivity) {

    private val TAG = "OcrGuideView"

    fun show(callBack: () -> Unit) {
        val layout = activity.findViewById<FrameLayout>(android.R.id.content)
        // The lookup searches the whole content frame, so any view carrying this tag value is
        // treated as the existing panel.
        var guideView = layout.findViewWithTag<View>(TAG)
        if (guideView == null) {
            guideView =
                LayoutInflater.from(activity).inflate(R.layout.ms_live_guide_view, null).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    ).also {
                        // The 44dp margin is converted to pixels, which leaves the top strip of
                        // the content frame uncovered.
                        it.topMargin = ScreenUtils.dip2px(activity, 44f)
                    }
                    layout.addView(this)
                }
        }
        guideView?.setBackgroundColor(Color.WHITE)
        guideView?.findViewById<View>(R.id.txtStart)?.let { btn ->
            btn.setOnClickListener {
                callBack()
                // The panel is only hidden, not removed, so it stays in the content frame after
                // the callback runs.
                guideView.visibility = View.GONE
            }
            // Only the dark theme swaps the start button background; otherwise the button keeps
            // the layout's own background.
            if (LivingBodyTheme.isDark) {
                btn.setBackgroundResource(R.drawable.ms_live_bg_start_verify_dart)
            }
        }
    }
}
