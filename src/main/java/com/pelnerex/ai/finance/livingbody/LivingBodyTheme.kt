/*
 * Holds a global dark or normal flag that LivingBodyActivity applies to its views through set.
 * setDark or setNormal only takes effect if it is called before set runs.
 */
package com.pelnerex.ai.finance.livingbody

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelnerex.ai.finance.livingbody.view.FaceDetectionView

object LivingBodyTheme {
    internal var isDark: Boolean = false

    fun setDark() {
        this.isDark = true
    }

    fun setNormal() {
        this.isDark = false
    }

    internal fun set(activity: LivingBodyActivity) {
        // In normal mode nothing is changed, so the layout's own colors and icons stay.
        if (!isDark) return
        val txtTime = activity.findViewById<TextView>(R.id.txtTime)
        txtTime.setTextColor(Color.parseColor("#6E88B3"))
        val imgTime = activity.findViewById<ImageView>(R.id.imgTime)
        imgTime.setImageResource(R.drawable.ms_live_bg_time_dark)
        val faceDetView = activity.findViewById<FaceDetectionView>(R.id.faceDetectionView)
        faceDetView.faceDetViewHairColor = "#E1F1FF"
        faceDetView.faceDetViewScanLineColor = "#6E88B3"
        val imgSpeaker = activity.findViewById<View>(R.id.imgSpeaker) as ImageView
        // Dark mode also hides the speaker icon.
        imgSpeaker.visibility = View.GONE
    }
}
