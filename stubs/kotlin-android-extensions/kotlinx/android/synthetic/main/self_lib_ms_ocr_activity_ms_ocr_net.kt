/*
 * Stand-in for the synthetic view properties that the Kotlin Android Extensions Gradle plugin
 * generates for layout self_lib_ms_ocr_activity_ms_ocr_net (the plugin no longer exists for this
 * Kotlin): each property looks its view up by id. Only the names BankCardNetActivity uses.
 */
package kotlinx.android.synthetic.main.self_lib_ms_ocr_activity_ms_ocr_net

import android.app.Activity
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.pelnerex.ai.selfai.R
import com.pelnerex.ai.selfai.view.AutoFitSurfaceView
import com.pelnerex.ai.selfai.view.OCRWindowView

/**
 * Each read calls findViewById again; with the Kotlin Android Extensions plugin, an activity's
 * view lookups are cached after the first.
 */
val Activity.surfaceView: AutoFitSurfaceView get() = findViewById(R.id.surfaceView)
val Activity.ocrWindowView: OCRWindowView get() = findViewById(R.id.ocrWindowView)
val Activity.groupTakeResult: Group get() = findViewById(R.id.groupTakeResult)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.imgBgTake: ImageView get() = findViewById(R.id.imgBgTake)
val Activity.imgFlashLight: ImageView get() = findViewById(R.id.imgFlashLight)
val Activity.imgPhotoCancel: ImageView get() = findViewById(R.id.imgPhotoCancel)
val Activity.imgPhotoOk: ImageView get() = findViewById(R.id.imgPhotoOk)
val Activity.imgShowTakeView: ImageView get() = findViewById(R.id.imgShowTakeView)
val Activity.imgTakePhoto: ImageView get() = findViewById(R.id.imgTakePhoto)
