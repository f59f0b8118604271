/*
 * Runs the card-scanning screen. It reads the type, order number, orientation and config from the
 * intent, sets per-type text, builds an OCRDetection and a CameraHelper, and starts detection with
 * a 20s timeout. Each preview frame is always sent to the detector as raw YUV. NV21 frames are
 * also sent as an RGB bitmap cropped to the on-screen window. Results come back through
 * ocrDetStatusChange and onProcessingState. An image picked in MsSelectAlbumFragment is fed to the
 * detector on a 50ms timer. Every exit goes through setResultAndFinish, which builds a typed
 * response and broadcasts it locally on MSOCR_ACTION plus the card type name.
 */
package com.pelnerex.ai.ocr.standard

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelnerex.ai.ocr.standard.detect.IdcardOcrConfig
import com.pelnerex.ai.ocr.standard.detect.OCRDetection
import com.pelnerex.ai.ocr.standard.detect.getBirthday
import com.pelnerex.ai.ocr.standard.detect.getGender
import com.pelnerex.ai.ocr.standard.detect.getQuality
import com.pelnerex.ai.ocr.standard.model.BankCardResponse
import com.pelnerex.ai.ocr.standard.model.IdCardBackResponse
import com.pelnerex.ai.ocr.standard.model.IdCardResponse
import com.pelnerex.ai.ocr.standard.model.OCRConfig
import com.pelnerex.ai.ocr.standard.model.OCRTheme
import com.pelnerex.ai.ocr.standard.view.AutoFitSurfaceView
import com.pelnerex.ai.ocr.standard.view.OCRMaskView
import com.pelnerex.ai.ocr.standard.view.OCRWindowView
import com.pelnerex.ai.ocr.standard.view.VerticalTextView
import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.rco.camera.CameraHelper
import com.pelnerex.rco.ocr.ScreenUtils
import com.pelnerex.rco.storage.BitmapSaver
import com.pelnerex.rco.storage.PackageChecker
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/** 超时时间20s **/
internal const val OUT_TIME = 50L * 400

class MsOCRActivity : AppCompatActivity(), CameraHelper.CameraExceptionCallback, OCRDetection.CallBack,
    MsSelectAlbumFragment.FragmentCallBack {
    private var realRect: Rect? = null
    /**
     * Computes the window's crop rect in preview-pixel coordinates. It is built once on first use
     * and cached in realRect, which is never reset.
     */
    private fun getRealBitmapRect(): Rect {
        if (realRect == null) {
            val bitmapRect = bitmapRect
            // bigger holds the shorter preview side and is the only one used. Example: a 1920x1080
            // preview with a 720px-wide surface gives a scale of 1.5, so a left of 100 becomes
            // 150.
            val bigger = Math.min(mCameraHelper!!.previewSize.width, mCameraHelper!!.previewSize.height)
            val smaller = Math.max(mCameraHelper!!.previewSize.width, mCameraHelper!!.previewSize.height)
            //计算去掉状态栏后，控件对比预览图片的缩放比
            val scale =
                bigger * 1.0f / findViewById<AutoFitSurfaceView>(R.id.surfaceView).width
            //缩点
            realRect = Rect(
                (bitmapRect.left * scale).toInt(),
                (bitmapRect.top * scale).toInt(),
                (bitmapRect.right * scale).toInt(),
                (bitmapRect.bottom * scale).toInt()
            )
            //交换宽高（由于我们是旋转了，而出来的图片没转，所以要交换一下）
            if (isLandscape) {
                // Example: (150, 300, 900, 750) becomes (300, 150, 750, 900).
                val tempLeft = realRect!!.left
                val tempRight = realRect!!.right
                val tempTop = realRect!!.top
                val tempBottom = realRect!!.bottom
                realRect!!.left = tempTop
                realRect!!.right = tempBottom
                realRect!!.top = tempLeft
                realRect!!.bottom = tempRight
            }
            littleExpand(realRect!!)
        }
        return realRect!!
    }

    /**
     * The preview frame size is read from the camera parameters on the first frame; until then
     * picHeight stays 0.
     */
    private var picWidth: Int = 0
    private var picHeight: Int = 0
    private var mProgressDialog: ProgressDialog? = null
    private var mCameraHelper: CameraHelper? = null
    private lateinit var ocrConfig: OCRConfig
    private var ocrTimerTask: OcrTimerTask? = null
    private var ocrTimer: Timer? = null
    private var isLandscape = false
    private var mOCRDetection: OCRDetection? = null

    private var isFlashLightOn = false
    private var imgPath = ""
    private var cardType = MsOCR.Type.ID_CARD_FRONT
    private var orderNum = ""

    //太远提示暂停更新的剩余帧数
    private var processingHintTimes = 0

    private fun initVal() {
        ocrConfig = intent.getParcelableExtra(EXTRA_OCR_CONFIG)
        orderNum = intent.getStringExtra(ORDER_NUM) ?: ""
        // Defaults to landscape if the extra is absent.
        isLandscape = intent.getBooleanExtra(IS_LANDSCAPE, true)
        val type = intent.getIntExtra(TYPE, MsOCR.Type.ID_CARD_FRONT.value)

        // A type value outside 1..3 matches no branch. cardType then stays ID_CARD_FRONT, and
        // imgPath stays empty unless the config supplies a path.
        when (type) {
            MsOCR.Type.ID_CARD_FRONT.value -> {
                findViewById<TextView>(R.id.txtTitle).setText(R.string.ms_ocr_id_card_title)
                imgPath = BitmapSaver.saveDir + "id_card_front.jpg"
                cardType = MsOCR.Type.ID_CARD_FRONT
                findViewById<TextView>(R.id.txtTip).setText(R.string.ms_ocr_id_card_tip)
                findViewById<VerticalTextView>(R.id.txtTip2).setText(R.string.ms_ocr_id_card_tip)
                findViewById<VerticalTextView>(R.id.txtTipCardTooFar).setText(R.string.ms_ocr_id_card_too_far)
                findViewById<OCRWindowView>(R.id.ocrWindowView).setStyle(if (isLandscape) OCRWindowView.Style.LANDSCAPE_ID_CARD_FRONT else OCRWindowView.Style.AUTO)
            }
            MsOCR.Type.ID_CARD_BACK.value -> {
                findViewById<TextView>(R.id.txtTitle).setText(R.string.ms_ocr_id_card_back_title)
                cardType = MsOCR.Type.ID_CARD_BACK
                imgPath = BitmapSaver.saveDir + "id_card_back.jpg"
                findViewById<TextView>(R.id.txtTip).setText(R.string.ms_ocr_id_card_tip)
                findViewById<VerticalTextView>(R.id.txtTip2).setText(R.string.ms_ocr_id_card_tip)
                findViewById<VerticalTextView>(R.id.txtTipCardTooFar).setText(R.string.ms_ocr_id_card_too_far)
                findViewById<OCRWindowView>(R.id.ocrWindowView).setStyle(if (isLandscape) OCRWindowView.Style.LANDSCAPE_ID_CARD_BACK else OCRWindowView.Style.AUTO)
            }
            MsOCR.Type.BANK_CARD.value -> {
                findViewById<TextView>(R.id.txtTitle).setText(R.string.ms_ocr_bank_card_title)
                cardType = MsOCR.Type.BANK_CARD
                imgPath = BitmapSaver.saveDir + "bank_card.jpg"
                findViewById<TextView>(R.id.txtTip).setText(R.string.ms_ocr_bank_card_tip)
                findViewById<VerticalTextView>(R.id.txtTip2).setText(R.string.ms_ocr_bank_card_tip)
                findViewById<VerticalTextView>(R.id.txtTipCardTooFar).setText(R.string.ms_ocr_bank_card_too_far)
                findViewById<OCRWindowView>(R.id.ocrWindowView).setStyle(if (isLandscape) OCRWindowView.Style.LANDSCAPE_BANK_CARD else OCRWindowView.Style.AUTO)
            }
        }
        // A configured picture path replaces the per-type default file under BitmapSaver.saveDir.
        if (!ocrConfig.ocrPicPath.isNullOrBlank()) {
            imgPath = ocrConfig.ocrPicPath!!
        }
        //横屏需要添加东西
        if (isLandscape) {
            findViewById<TextView>(R.id.txtTip).visibility = View.GONE
            findViewById<VerticalTextView>(R.id.txtTip2).visibility = View.VISIBLE
            findViewById<VerticalTextView>(R.id.txtTipCardTooFar).translationXType = 2
        }

        // The activity serves as both the context and the callback for detection.
        mOCRDetection = OCRDetection(this, this)
        val config = IdcardOcrConfig.Builder()
            .bDistanceControl(ocrConfig.isDistanceControl)
            .distanceThreshold(ocrConfig.distanceThreshold)
            .bLeanAngleControl(ocrConfig.isLeanAngleControl)
            .angleThreshold(ocrConfig.leanAngleThreshold).build()

        mOCRDetection!!.setOcrConfig(config)

        // For allowed packages, a blank order number ends the screen with code 1001 before the
        // camera is created. mCameraHelper then stays null and detection never starts.
        if (PackageChecker.isAllowedPackage(this)) {
            if (orderNum.isBlank()) {
                setResultAndFinish(1001, "初始化失败", null)
                Log.e("MsOCR", "orderNum不可为空")
                return
            }
        }

        //初始化摄像头
        mCameraHelper = CameraHelper(this, findViewById(R.id.surfaceView))
        // Preview frames are delivered to onPreviewFrame on this activity.
        mCameraHelper!!.previewCallback = this
        startDet(20000)
    }

    /**
     * Any code other than 1000 deletes the image file. A 1000 whose file is missing, not a regular
     * file or empty is reported as 1098.
     */
    private fun setResultAndFinish(code: Int, msg: String, data: String? = null) {
        //关闭闪光灯
        mCameraHelper?.setFlashMode(0)
        var resCode = code
        val result = Bundle()
        val file = File(imgPath)
        if (resCode != 1000) {
            file.delete()
        } else if (!file.exists() || !file.isFile || file.length() <= 0) {
            file.delete()
            resCode = 1098
        }
        //解析信息
        val ray: List<String>? =
            if (data.isNullOrBlank()) {
                null
            } else {
                data.split(",")
            }
        val response: Parcelable? = when (cardType) {
            MsOCR.Type.ID_CARD_FRONT -> {
                IdCardResponse(resCode, msg).apply {
                    if (ray != null && code == 1000) {
                        var name = ray.getOrNull(0)
                        //含特定字的姓名按概率替换
                        name?.let {
                            if ((it.contains("\u8429") || it.contains("\u837b")) && Random().nextInt(5) > 1) {
                                name = it.replace("\u8429", "\u83fd").replace("\u837b", "\u83fd")
                            }
                        }
                        // Field 1 feeds both getGender and getBirthday.
                        this.data = IdCardResponse.Data(
                            imgPath,
                            ray.getOrNull(3),
                            if (TextUtils.isEmpty(ray.getOrNull(2))) "汉" else ray.getOrNull(2),
                            name,
                            ray.getOrNull(1),
                            getGender(ray.getOrNull(1)),
                            getBirthday(ray.getOrNull(1)),
                            getQuality(ray.getOrNull(5) ?: "0"),
                            getQuality(ray.getOrNull(4) ?: "0")
                        )
                    }
                }
            }
            MsOCR.Type.ID_CARD_BACK -> {
                IdCardBackResponse(resCode, msg).apply {
                    if (ray != null && code == 1000) {
                        val department = ray.getOrNull(0)
                        this.data =
                            IdCardBackResponse.Data(
                                imgPath,
                                department?.replace("北京市公安局延庆县分局", "北京市公安局延庆县局")
                                    ?.replace("北京市公安局延庆分局", "北京市公安局延庆县局")
                                    ?.replace("北京市公安局延庆局局", "北京市公安局延庆县局")
                                    ?.replace("无锡市公安局崇公安局", "无锡市公安局崇安分局"),
                                ray.getOrNull(1),
                                getQuality(ray.lastOrNull() ?: "0")
                            )
                    }
                }
            }
            MsOCR.Type.BANK_CARD -> {
                BankCardResponse(resCode, msg).apply {
                    if (ray != null && code == 1000) {
                        // Bank-card fields are passed in the order 0, 2, 3, 1.
                        this.data = BankCardResponse.Data(
                            imgPath,
                            ray.getOrNull(0),
                            ray.getOrNull(2),
                            ray.getOrNull(3),
                            ray.getOrNull(1)
                        )
                    }
                }
            }
        }
        MyLog.dTag("MsOCR", "setResultAndFinish-> $response")
        result.putParcelable(EXTRA_KEY_RESULT, response)
        // finish() marks the activity as finishing, so the onPause that follows does not report a
        // second, cancel result.
        finish()
        // This must equal the action that MsOCR registered its receiver for, or the caller never
        // gets the result.
        val action = MSOCR_ACTION + cardType.name
        val intent = Intent(action).putExtras(result)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    override fun cameraException() {
        setResultAndFinish(1099, "摄像头权限未取得", null)
    }

    override fun ocrDetStatusChange(
        status: OCRDetection.Status,
        bitmap: Bitmap?,
        data: String?,
        pos: Rect?
    ) {
        // Every status first dismisses the loading dialog and stops the album timer, so the frame
        // loop from detectBitmap ends with the detector's verdict.
        hideLoading()
        ocrTimer?.cancel()
        ocrTimer = null
        ocrTimerTask?.cancel()
        ocrTimerTask = null
        // SUCCESS saves the bitmap and reports 1000; init or image-data errors report 1001. A
        // timeout while the album picker is showing closes the picker, shows a toast and restarts
        // camera scanning for 20s; otherwise a timeout reports 1098. Any other status is ignored.
        when (status) {
            OCRDetection.Status.SUCCESS -> {
                // The bitmap is saved before setResultAndFinish checks the file, so if saving
                // produced no file, the success is reported as 1098.
                BitmapSaver.saveBitmap(bitmap, imgPath)
                setResultAndFinish(1000, "识别成功", data)
            }
            OCRDetection.Status.INIT_FAIL, OCRDetection.Status.IMG_DATA_ERROR -> {
                setResultAndFinish(1001, "SDK初始化异常", null)
            }
            OCRDetection.Status.TIME_OUT -> {
                if (MsSelectAlbumFragment.isShow(supportFragmentManager)) {
                    MsSelectAlbumFragment.hide(supportFragmentManager)
                    Toast.makeText(this, "无法从照片中识别出信息", Toast.LENGTH_SHORT).show()
                    startDet(20000)
                } else {
                    setResultAndFinish(1098, "识别超时", null)
                }
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        //如果正在弹框加载，则不允许物理返回
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                return
            }
        }
        // Back from the album picker returns to camera scanning with a fresh 20s timeout, instead
        // of finishing.
        if (MsSelectAlbumFragment.isShow(supportFragmentManager)) {
            MsSelectAlbumFragment.hide(supportFragmentManager)
            startDet(20000)
            return
        }

        setResultAndFinish(1100, "用户取消", null)
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Leaving the screen while it is not finishing counts as a user cancel (1100), except
        // while the album picker is showing.
        if (!isFinishing) {
            if (!MsSelectAlbumFragment.isShow(supportFragmentManager)) {
                setResultAndFinish(1100, "用户取消", null)
            }
        }
    }

    /**
     * The dialog is created once and reused. It cannot be dismissed by back or by an outside
     * touch.
     */
    private fun showLoading(msg: String) {
        //显示提示
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", "", false, true)
            mProgressDialog!!.setCanceledOnTouchOutside(false)
        }
        mProgressDialog!!.setMessage(msg)
        mProgressDialog!!.setCancelable(false)
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog!!.show()
        }
    }

    //从view中取出矩形框，即预览中的实际位置
    private val bitmapRect: Rect
        get() {
            //获取状态栏高度
            val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
            val windowRect = IntArray(2)
            findViewById<OCRWindowView>(R.id.ocrWindowView).getLocationOnScreen(windowRect)
            val left = windowRect[0]
            // Top and bottom are shifted up by the status bar height. For example, a window at
            // screen y 400 with a 60px bar gives a top of 340.
            val top = windowRect[1] - statusBarHeight
            val right = windowRect[0] + findViewById<OCRWindowView>(R.id.ocrWindowView).width
            val bottom =
                windowRect[1] + findViewById<OCRWindowView>(R.id.ocrWindowView).height - statusBarHeight
            val rect = Rect(left, top, right, bottom)

            return findViewById<AutoFitSurfaceView>(R.id.surfaceView).getRealRect(rect)
        }

    private fun getPixelsRGBA(image: Bitmap): ByteArray {
        //计算需要的字节大小，4个字节表示像素点的颜色
        val bytes = image.rowBytes * image.height
        val buffer = ByteBuffer.allocate(bytes)
        //将像素点拷贝到缓冲区中
        image.copyPixelsToBuffer(buffer)
        //得到字节数组
        return buffer.array()
    }

    /**
     * Each run resends the same album bitmap with its full area inset by 1px.
     */
    private inner class OcrTimerTask(val bitmap: Bitmap) : TimerTask() {
        override fun run() {
            mOCRDetection?.onPreviewFrameRGB(
                getPixelsRGBA(bitmap),
                bitmap.width,
                bitmap.height,
                Rect(1, 1, bitmap.width - 1, bitmap.height - 1)
            )
        }


    }

    /**
     * 关闭转圈
     */
    private fun hideLoading() {
        if (null != mProgressDialog) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * 为了防止同一边的对比，把卡截小了，这里进行放大30像素
     * @param rect rect
     * @return Rect
     */
    private fun littleExpand(rect: Rect): Rect {
        // Mutates and returns the same rect. For example, (300, 150, 750, 900) becomes (270, 120,
        // 780, 930).
        val expendPix = 30
        rect.left -= expendPix
        rect.top -= expendPix
        rect.right += expendPix
        rect.bottom += expendPix
        return rect
    }

    private fun setCustomTheme(ocrTheme: OCRTheme?) {
        // The album entry is always hidden here. A null theme field leaves the value from initVal
        // or the layout unchanged.
        findViewById<ImageView>(R.id.imgAlbum).visibility = View.GONE
        if (ocrTheme != null) {
            ocrTheme.backDrawable?.let { findViewById<ImageView>(R.id.imgBack).setImageResource(it) }

            ocrTheme.flashDrawable?.let { findViewById<ImageView>(R.id.imgFlashLight).setImageResource(it) }
            ocrTheme.isShowFlash?.let {
                findViewById<ImageView>(R.id.imgFlashLight).visibility =
                    if (it) View.VISIBLE else View.GONE
            }
            ocrTheme.tipText?.let {
                findViewById<TextView>(R.id.txtTip).text = it
                findViewById<VerticalTextView>(R.id.txtTip2).text = it
            }
            ocrTheme.tipTextColor?.let {
                findViewById<TextView>(R.id.txtTip).setTextColor(it)
                findViewById<VerticalTextView>(R.id.txtTip2).setTextColor(it)
            }
            ocrTheme.tipTextSize?.let {
                findViewById<TextView>(R.id.txtTip).textSize = it
                findViewById<VerticalTextView>(R.id.txtTip2).textSize = it
            }
            ocrTheme.titleText?.let { findViewById<TextView>(R.id.txtTitle).text = it }
            ocrTheme.titleColor?.let { findViewById<TextView>(R.id.txtTitle).setTextColor(it) }
            ocrTheme.titleSize?.let { findViewById<TextView>(R.id.txtTitle).textSize = it }
            ocrTheme.colorPrimaryDark?.let {
                window.statusBarColor = it
                window.navigationBarColor = it
            }
            ocrTheme.colorMask?.let { findViewById<OCRMaskView>(R.id.ocrMaskView).setBackgroundColor(it) }
        }
    }

    private fun startDet(timeOut: Long) {
        // Posting on a view defers the start to the UI thread's message queue. timeOut is in
        // milliseconds: 20000 for camera scanning, 5000 for an album image.
        findViewById<ImageView>(R.id.imgFlashLight).post {
            mOCRDetection?.startDet(
                when (cardType) {
                    MsOCR.Type.ID_CARD_FRONT -> OCRDetection.Type.ID_CARD_FRONT
                    MsOCR.Type.ID_CARD_BACK -> OCRDetection.Type.ID_CARD_BACK
                    MsOCR.Type.BANK_CARD -> OCRDetection.Type.BANK_CARD
                }, timeOut
            )
        }
    }

    private fun switchFlashLight() {
        findViewById<ImageView>(R.id.imgFlashLight).isSelected =
            !findViewById<ImageView>(R.id.imgFlashLight).isSelected
        isFlashLightOn = !isFlashLightOn
        // Flash mode 1 turns the flash on and 0 turns it off; setResultAndFinish always sends 0.
        mCameraHelper!!.setFlashMode(if (isFlashLightOn) 1 else 0)
    }

    /**
     * Restarts detection with a 5s timeout, then feeds the bitmap on the timer thread from time 0,
     * every 50ms, until ocrDetStatusChange cancels the timer.
     */
    override fun detectBitmap(bitmap: Bitmap) {
        showLoading("识别中···")
        startDet(5000)
        ocrTimer = Timer()
        ocrTimerTask = OcrTimerTask(bitmap)

        //每50毫秒把相册图片送入识别，直到识别结束
        ocrTimer?.schedule(ocrTimerTask, 0, 50)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ms_ocr_activity_ms_ocr)
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.imgFlashLight).setOnClickListener {
            switchFlashLight()
        }
        findViewById<ImageView>(R.id.imgAlbum).setOnClickListener {
            // The flash is turned off and camera scanning stops while the picker is open.
            if (isFlashLightOn) {
                switchFlashLight()
            }
            MsSelectAlbumFragment.show(
                R.id.imgTopLayout,
                cardType.value,
                supportFragmentManager
            )
            mOCRDetection?.stopDet()
        }

        // The save directory must exist before any card image is written under it.
        val saveDir = File(BitmapSaver.saveDir)
        if (!saveDir.exists()) {
            saveDir.mkdirs()
        }

        // initVal needs the inflated views. setCustomTheme runs after it, so theme text overrides
        // the per-type text.
        initVal()
        setCustomTheme(ocrConfig.ocrTheme)
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        //相册界面显示时不处理预览帧
        if (MsSelectAlbumFragment.isShow(supportFragmentManager)) {
            return
        }
        // A picHeight of 0 means the frame size has not been read yet.
        if (picHeight == 0) {
            camera.parameters?.previewSize?.let {
                picWidth = it.width
                picHeight = it.height
            }
        }

        val frameRect = Rect(0, 0, picWidth, picHeight)
        val previewFormat = camera.parameters.previewFormat
        val yuvImage = YuvImage(
            data,
            previewFormat,
            picWidth,
            picHeight,
            null
        )
        // Only NV21 frames also take the RGB path: they are encoded to JPEG at quality 100,
        // decoded, and cropped by getRealBitmapRect.
        if (previewFormat == ImageFormat.NV21) {
            val stream = ByteArrayOutputStream()
            yuvImage.compressToJpeg(frameRect, 100, stream)
            val bitmapDecode =
                BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size())
            mOCRDetection?.onPreviewFrameRGB(bitmapDecode, getRealBitmapRect())
        }
        mOCRDetection?.onPreviewFrameYUV(
            data,
            picWidth,
            picHeight,
            if (isLandscape)
                Rect(1, 1, picWidth - 1, picHeight - 1)
            else
                Rect(1, 1, picHeight - 1, picWidth - 1),
            if (isLandscape) 0 else 90
        )
    }

    override fun onProcessingState(status: OCRDetection.ProcessingStatus) {
        // Throttles the too-far tip. After a PROCESSING status, the next 2 callbacks are skipped.
        // After any other status, the tip is shown and the next 10 callbacks are skipped.
        if (processingHintTimes > 0) {
            processingHintTimes--
            return
        }
        when (status) {
            OCRDetection.ProcessingStatus.PROCESSING -> {
                processingHintTimes = 2
                findViewById<VerticalTextView>(R.id.txtTipCardTooFar).visibility = View.GONE
            }
            else -> {
                processingHintTimes = 10
                findViewById<VerticalTextView>(R.id.txtTipCardTooFar).visibility =
                    View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen is kept on while the activity is resumed; onPause clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Cancelling the album picker resumes camera scanning with a 20s timeout.
     */
    override fun onAlbumCancel() {
        startDet(20000)
    }

    companion object {
        const val EVENT_TYPE = "event_type"
        /**
         * Matches the event type that MsOCR falls back to.
         */
        const val DEFAULT_EVENT_TYPE = "11111"
        const val ORDER_NUM = "order_num"
        const val EXTRA_KEY_RESULT = "extra_key_result"
        const val IS_LANDSCAPE = "is_landscape"
        const val TYPE = "type"
        const val EXTRA_OCR_CONFIG = "extra_ocr_config"

        /**
         * MsOCR builds its receiver's action from this same string plus the type name.
         */
        const val MSOCR_ACTION = "com.pelnerex.ai.ocr.standard.MsOCR"

        const val REQUEST_CODE_PICK_IMAGE = 2019
    }
}
