/*
 * Stand-in for the synthetic view properties that the Kotlin Android Extensions Gradle plugin
 * generates for layout ms_ocr_activity_ms_ocr_net (the plugin no longer exists for this Kotlin):
 * each property looks its view up by id. Only the names MsOCRNetActivity uses.
 */
package kotlinx.android.synthetic.main.ms_ocr_activity_ms_ocr_net

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.pelnerex.ai.ocr.standard.R
import com.pelnerex.ai.ocr.standard.view.AutoFitSurfaceView
import com.pelnerex.ai.ocr.standard.view.OCRMaskView
import com.pelnerex.ai.ocr.standard.view.OCRWindowView
import com.pelnerex.ai.ocr.standard.view.VerticalTextView

/**
 * Each read calls findViewById again; with the Kotlin Android Extensions plugin, an activity's
 * view lookups are cached after the first.
 */
val Activity.surfaceView: AutoFitSurfaceView get() = findViewById(R.id.surfaceView)
val Activity.ocrWindowView: OCRWindowView get() = findViewById(R.id.ocrWindowView)
val Activity.ocrMaskView: OCRMaskView get() = findViewById(R.id.ocrMaskView)
val Activity.groupTakeResult: Group get() = findViewById(R.id.groupTakeResult)
val Activity.imgAlbum: ImageView get() = findViewById(R.id.imgAlbum)
val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.imgFlashLight: ImageView get() = findViewById(R.id.imgFlashLight)
val Activity.imgPhotoCancel: ImageView get() = findViewById(R.id.imgPhotoCancel)
val Activity.imgPhotoOk: ImageView get() = findViewById(R.id.imgPhotoOk)
val Activity.imgTakePhoto: ImageView get() = findViewById(R.id.imgTakePhoto)
val Activity.txtTip: TextView get() = findViewById(R.id.txtTip)
val Activity.txtTip2: VerticalTextView get() = findViewById(R.id.txtTip2)
val Activity.txtTitle: TextView get() = findViewById(R.id.txtTitle)
