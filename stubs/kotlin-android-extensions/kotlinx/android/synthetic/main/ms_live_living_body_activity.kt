/*
 * Stand-in for the synthetic view properties that the Kotlin Android Extensions Gradle plugin
 * generates for layout ms_live_living_body_activity (the plugin no longer exists for this
 * Kotlin): each property looks its view up by id. Only the names LivingBodyActivity uses.
 */
package kotlinx.android.synthetic.main.ms_live_living_body_activity

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelnerex.ai.finance.livingbody.R
import com.pelnerex.ai.finance.livingbody.view.FaceDetectionView
import com.pelnerex.ai.finance.livingbody.view.LivingBodySurfaceView

/**
 * Each read calls findViewById again; with the Kotlin Android Extensions plugin, an activity's
 * view lookups are cached after the first.
 */
val Activity.faceDetectionView: FaceDetectionView get() = findViewById(R.id.faceDetectionView)
internal val Activity.surfaceView: LivingBodySurfaceView get() = findViewById(R.id.surfaceView)
val Activity.gifImageView: ImageView get() = findViewById(R.id.gifImageView)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.imgSpeaker: ImageView get() = findViewById(R.id.imgSpeaker)
val Activity.imgTime: ImageView get() = findViewById(R.id.imgTime)
val Activity.lLayoutTime: LinearLayout get() = findViewById(R.id.lLayoutTime)
val Activity.txtTime: TextView get() = findViewById(R.id.txtTime)
val Activity.txtTip: TextView get() = findViewById(R.id.txtTip)
