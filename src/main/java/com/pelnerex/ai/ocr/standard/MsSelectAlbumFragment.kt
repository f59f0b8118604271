/*
 * Lets the user pick an image from the gallery and crop it to the on-screen OCR frame for the card
 * type passed in arguments. Attaching requires a host that implements FragmentCallBack and opens
 * the picker at once. The picked image is decoded at reduced size, rotated upright from its EXIF
 * tag and handed to the crop view. Confirming crops it to the frame and passes the result to
 * detectBitmap, while cancelling or a failed decode hides the fragment and reports onAlbumCancel.
 * The companion's show/hide keep a single tagged instance, reused only while the card type stays
 * the same.
 */
package com.pelnerex.ai.ocr.standard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.pelnerex.ai.ocr.standard.view.CropView
import com.pelnerex.ai.ocr.standard.view.OCRWindowView
import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.rco.text.LogBuilder
import com.pelnerex.rco.ocr.ScreenUtils

import java.io.IOException
import java.io.InputStream

class MsSelectAlbumFragment : Fragment() {

    /**
     * Implemented by the host context; onAttach refuses any other host.
     */
    interface FragmentCallBack {
        fun onAlbumCancel()

        fun detectBitmap(bitmap: Bitmap)
    }

    private var fragmentCallBack: FragmentCallBack? = null

    /**
     * Card type from the arguments, 0 when none were given; it picks the hint text and frame style
     * in onViewCreated.
     */
    private var cardType = 0

    private lateinit var cropView: CropView

    private lateinit var tvCardHint: TextView

    private lateinit var ocrWindowView: OCRWindowView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardType = arguments?.getInt(CARD_TYPE) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ms_ocr_fragment_ms_select_album, container, false)
        // The view stays hidden while the picker is open; parseData makes it visible only after a
        // bitmap decodes.
        view.visibility = View.GONE
        return view
    }

    /**
     * Maps the EXIF orientation to clockwise degrees (90, 180 or 270) and treats every other
     * value, or any failure to read the tag, as 0. Below Android N the URI string is passed as a
     * file path; from N on, a separate stream is opened and closed in finally.
     */
    @Throws(IOException::class)
    private fun exifRotateAngle(uri: Uri): Int {
        var inputStream: InputStream? = null
        return try {
            val exifInterface = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ExifInterface(uri.toString())
            } else {
                inputStream = context?.contentResolver?.openInputStream(uri)
                ExifInterface(inputStream!!)
            }
            when (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        } finally {
            inputStream?.close()
        }
    }

    /**
     * Frame rectangle on screen, shifted up by the status bar height. For example, location (40,
     * 300), a 60 px bar and a 1000x600 frame give Rect(40, 240, 1040, 840).
     */
    private fun getBitmapRect(): Rect {
        val location = IntArray(2)
        val statusBarPx = ScreenUtils.getStatusBarHeight(requireContext())
        ocrWindowView.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1] - statusBarPx
        val right = location[0] + ocrWindowView.width
        val bottom = location[1] + ocrWindowView.height - statusBarPx
        return Rect(x, y, right, bottom)
    }

    /**
     * Returns true only when the second, full decode yields a bitmap; it returns false if the
     * context is gone or either stream fails to open.
     */
    private fun parseData(data: Uri): Boolean {
        val inputStream = context?.contentResolver?.openInputStream(data) ?: return false
        return inputStream.use { stream ->
            val options = BitmapFactory.Options()
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // This pass only fills outWidth/outHeight and consumes the stream, so the real decode
            // below needs a fresh stream.
            options.inJustDecodeBounds = true
            val exifRotateAngle = exifRotateAngle(data)
            BitmapFactory.decodeStream(stream, null, options)
            // halve the size until both sides fit within 1280
            var outWidth = options.outWidth
            var outHeight = options.outHeight
            // Doubles with each halving and becomes the power-of-two inSampleSize. For example,
            // 4000x3000 becomes 2000x1500 and then 1000x750, giving a ratio of 4.
            var wRatio = 1
            while (outWidth > 1280 || outHeight > 1280) {
                outWidth = outWidth shr 1
                outHeight = outHeight shr 1
                wRatio = wRatio shl 1
            }
            options.inJustDecodeBounds = false
            options.inSampleSize = wRatio
            context?.contentResolver?.openInputStream(data)?.use { secondaryStream ->
                BitmapFactory.decodeStream(secondaryStream, null, options)?.apply {
                    val matrix = Matrix()
                    matrix.postRotate(exifRotateAngle.toFloat())
                    // The rotation is applied while copying, using the size halved in the loop as
                    // the source region.
                    val bitmap = Bitmap.createBitmap(this, 0, 0, outWidth, outHeight, matrix, false)
                    view?.visibility = View.VISIBLE
                    cropView.setMinimumScale(0.8f)
                    cropView.setBitmap(bitmap)
                } != null
            } ?: false
        }
    }

    private fun selectFromAlbum() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, 2019)
    }

    private fun startDet() {
        val crop = cropView.crop(getBitmapRect())
        if (crop != null) {
            fragmentCallBack?.detectBitmap(crop)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var result = false
        val fileUri = data?.data
        // result stays false for another request code, a cancelled pick, a missing URI or a decode
        // that throws, and each of these takes the cancel path.
        if (requestCode == 2019 && resultCode == Activity.RESULT_OK && fileUri != null) {
            try {
                result = parseData(fileUri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (!result) {
            // Cancel path: the fragment is hidden rather than removed, so show() can reuse it.
            fragmentManager?.let { hide(it) }
            fragmentCallBack?.onAlbumCancel()
        } else {
            // OCRWindowView 布局完成
            ocrWindowView.post { cropView.setRestrictBound(getBitmapRect()) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentCallBack = if (context is FragmentCallBack) {
            context
        } else {
            throw RuntimeException("context must implement FragmentCallBack")
        }
        // The picker opens before any view exists, and its result is handled in onActivityResult.
        selectFromAlbum()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cropView = view.findViewById(R.id.cropView)
        tvCardHint = view.findViewById(R.id.tvCardHint)
        ocrWindowView = view.findViewById(R.id.ocrWindowViewFrg)
        MyLog.dTag(TAG, LogBuilder.newBuilder("cardType:").append(cardType).toString())

        // Card types outside these three leave the default hint and frame style.
        when (cardType) {
            MsOCR.Type.ID_CARD_FRONT.value -> {
                tvCardHint.text = "请将身份证人像面完整置于取景框内"
                ocrWindowView.setStyle(OCRWindowView.Style.MANUAL_ID_CARD_FRONT)
            }

            MsOCR.Type.ID_CARD_BACK.value -> {
                tvCardHint.text = "请将身份证国徽面完整置于取景框内"
                ocrWindowView.setStyle(OCRWindowView.Style.MANUAL_ID_CARD_BACK)
            }

            MsOCR.Type.BANK_CARD.value -> {
                tvCardHint.text = "请将银行卡完整置于取景框内"
                ocrWindowView.setStyle(OCRWindowView.Style.MANUAL_BANK_CARD)
            }
        }

        view.findViewById<View>(R.id.imgSelectCancel).setOnClickListener {
            fragmentManager?.let { hide(it) }
            fragmentCallBack?.onAlbumCancel()
        }

        // Each tap turns the image a further 90 degrees.
        view.findViewById<View>(R.id.imgSelectRotate).setOnClickListener { cropView.rotate(90) }

        view.findViewById<View>(R.id.imgSelectOk).setOnClickListener { startDet() }
    }

    override fun onDetach() {
        super.onDetach()
        fragmentCallBack = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            view?.visibility = View.GONE
            // Each time the reused fragment is shown again, it hides the old crop screen and
            // starts a new pick.
            selectFromAlbum()
        }
    }

    companion object {

        const val TAG = "MsSelectAlbumFragment"

        private var CARD_TYPE = "card_type"

        /**
         * Card type of the most recent show() call, held for the whole process; -1 means show()
         * has not run yet.
         */
        private var cardType = -1

        fun show(containerViewId: Int, cardType: Int, supportFragmentManager: FragmentManager) {
            var fragment = supportFragmentManager.findFragmentByTag(TAG)
            val beginTransaction = supportFragmentManager.beginTransaction()
            // Any earlier instance is dropped on the first call or when the type changes, so a new
            // fragment always receives its type through its arguments.
            if (-1 == this.cardType || this.cardType != cardType) {
                fragment?.let {
                    beginTransaction.remove(it)
                    fragment = null
                }
            }
            this.cardType = cardType
            if (fragment != null) {
                beginTransaction.show(fragment!!)
            } else {
                val msSelectAlbumFragment = MsSelectAlbumFragment()
                val args = Bundle()
                args.putInt(CARD_TYPE, cardType)
                msSelectAlbumFragment.setArguments(args)
                beginTransaction.replace(containerViewId, msSelectAlbumFragment, TAG)
            }
            // Runs synchronously, so findFragmentByTag sees the change straight away.
            beginTransaction.commitNow()
        }

        fun hide(supportFragmentManager: FragmentManager) {
            val fragment = supportFragmentManager.findFragmentByTag(TAG)
            if (fragment != null) {
                val beginTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.hide(fragment)
                beginTransaction.commitNow()
            }
        }

        fun isShow(supportFragmentManager: FragmentManager): Boolean {
            val v = supportFragmentManager.findFragmentByTag(TAG)
            // View visibility is not checked, so this also holds while the picker is open.
            return v != null && v.isAdded && !v.isHidden && v.view != null
        }
    }
}
