/*
 * Runs a camera screen that photographs an ID card front, an ID card back or a bank card, crops
 * the shot to the on-screen window, sends the saved JPEG to MsAiServiceManager for recognition and
 * reports the outcome as a local broadcast. onCreate reads the OCRConfig, wires the buttons, then
 * initVal reads the card type and init data and builds the service manager and camera helper.
 * takePhoto only raises a flag: the next preview frame captures the image and switches to review
 * mode. Confirming the review rotates the image and calls detectionPicture, and album picks arrive
 * through detectBitmap. All results leave through setResultAndFinish, which builds a typed
 * response parcelable, finishes and broadcasts it.
 */
package com.pelnerex.ai.ocr.standard

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelnerex.ai.ocr.standard.MsOCR.Type
import com.pelnerex.ai.ocr.standard.model.BankCardResponse
import com.pelnerex.ai.ocr.standard.model.IdCardBackResponse
import com.pelnerex.ai.ocr.standard.model.IdCardResponse
import com.pelnerex.ai.ocr.standard.model.InitData
import com.pelnerex.ai.ocr.standard.model.OCRConfig
import com.pelnerex.ai.ocr.standard.model.OCRTheme
import com.pelnerex.ai.ocr.standard.view.OCRWindowView
import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.ai.sdk.msaiserversdk.MsAiServiceManager
import com.pelnerex.ai.sdk.msaiserversdk.model.NetBaseData
import com.pelnerex.rco.callback.WeakCallbackHandler
import com.pelnerex.rco.camera.CameraHelper
import com.pelnerex.rco.ocr.ScreenUtils
import com.pelnerex.rco.storage.BitmapSaver
import com.pelnerex.rco.storage.Logger2
import com.pelnerex.rco.storage.PackageChecker
import kotlinx.android.synthetic.main.ms_ocr_activity_ms_ocr_net.*
import java.io.File
import java.lang.ref.WeakReference

class MsOCRNetActivity : AppCompatActivity(), CameraHelper.CameraExceptionCallback, MsSelectAlbumFragment.FragmentCallBack, Handler.Callback {
    /**
     * Preview size, read from the camera on the first frame that reports it; picHeight of 0 means
     * it has not been read yet.
     */
    private var picWidth = 0
    private var picHeight = 0
    private var mCameraHelper: CameraHelper? = null
    /**
     * Set by takePhoto and consumed by the next preview frame; cleared again by enterTakeOverMode
     * and onResume.
     */
    private var isTakingPhoto = false
    /**
     * Cropped capture shown for review; enterPreviewMode recycles it, so any copy must be made
     * before returning to preview.
     */
    private var mBitmap: Bitmap? = null
    private var isFlashLightOn = false
    private var cameraId = 0

    private lateinit var msAiServiceManager: MsAiServiceManager
    private lateinit var ocrConfig: OCRConfig
    /**
     * File that holds the image to recognize. It is chosen per card type, replaced by
     * ocrConfig.ocrPicPath when set, and deleted on every result other than success.
     */
    private var imgPath = ""
    private var mProgressDialog: ProgressDialog? = null
    private var isLandscape = false
    /**
     * Holds the activity only through a WeakReference; WHAT_CONFIRM_PICTURE and
     * WHAT_FACE_OCR_ERROR are sent to it, and handleMessage below switches on them.
     */
    private val mHandler = WeakCallbackHandler(WeakReference(this))
    /**
     * Stays ID_CARD_FRONT when TYPE is unknown, and in that case imgPath stays empty unless the
     * config supplies a path.
     */
    private var cardType = Type.ID_CARD_FRONT
    private var isFromAlbum = false

    private var orderNum = ""

    /**
     * Needs ocrConfig assigned and the layout inflated first. Example: TYPE = BANK_CARD.value with
     * isLandscape true gives style LANDSCAPE_BANK_CARD and imgPath saveDir + "bank_card.jpg".
     */
    private fun initVal() {
        // getStringExtra returns null when the extra is absent, and that is stored as an empty
        // orderNum.
        orderNum = intent.getStringExtra(ORDER_NUM) ?: ""
        // Landscape is the default when the caller passes no IS_LANDSCAPE extra.
        isLandscape = intent.getBooleanExtra(IS_LANDSCAPE, true)
        val type = intent.getIntExtra(TYPE, Type.ID_CARD_FRONT.value)
        when (type) {
            Type.ID_CARD_FRONT.value -> {
                txtTitle.setText(R.string.ms_ocr_id_card_title)
                cardType = Type.ID_CARD_FRONT
                imgPath = BitmapSaver.saveDir + "id_card_front.jpg"
                ocrWindowView.setStyle(if (isLandscape) OCRWindowView.Style.LANDSCAPE_ID_CARD_FRONT else OCRWindowView.Style.MANUAL_ID_CARD_FRONT)
                txtTip.setText(R.string.ms_ocr_id_card_tip)
                txtTip2.setText(R.string.ms_ocr_id_card_tip)
            }
            Type.ID_CARD_BACK.value -> {
                txtTitle.setText(R.string.ms_ocr_id_card_back_title)
                cardType = Type.ID_CARD_BACK
                imgPath = BitmapSaver.saveDir + "id_card_back.jpg"
                ocrWindowView.setStyle(if (isLandscape) OCRWindowView.Style.LANDSCAPE_ID_CARD_BACK else OCRWindowView.Style.MANUAL_ID_CARD_BACK)
                txtTip.setText(R.string.ms_ocr_id_card_tip)
                txtTip2.setText(R.string.ms_ocr_id_card_tip)
            }
            Type.BANK_CARD.value -> {
                txtTitle.setText(R.string.ms_ocr_bank_card_title)
                cardType = Type.BANK_CARD
                imgPath = BitmapSaver.saveDir + "bank_card.jpg"
                ocrWindowView.setStyle(if (isLandscape) OCRWindowView.Style.LANDSCAPE_BANK_CARD else OCRWindowView.Style.MANUAL_BANK_CARD)
                txtTip.setText(R.string.ms_ocr_bank_card_tip)
                txtTip2.setText(R.string.ms_ocr_bank_card_tip)
            }
            else -> {
            }
        }

        // A non-blank configured path wins over the per-type default chosen above.
        if (!ocrConfig.ocrPicPath.isNullOrBlank()) {
            imgPath = ocrConfig.ocrPicPath!!
        }
        // In landscape the second tip view replaces the first.
        if (isLandscape) {
            txtTip.setVisibility(View.GONE)
            txtTip2.setVisibility(View.VISIBLE)
        }
        // Missing init data ends with 1001 before the camera helper exists, so mCameraHelper stays
        // null and msAiServiceManager is never assigned.
        val initData = intent.getParcelableExtra<InitData>(KEY_INIT_DATA)
        if (initData == null) {
            setResultAndFinish(1001, "初始化失败", null)
            MyLog.eTag("MsOCR", "appKey or appSecret or publicKey  is NULL")
            return
        }

        // 验证用户调用此方法时有没有传orderNum 不传回调错误
        if (PackageChecker.isAllowedPackage(this) && orderNum.isBlank()) {
            // A blank orderNum is rejected only when PackageChecker.isAllowedPackage returns true;
            // otherwise it passes.
            setResultAndFinish(1001, "初始化失败", null)
            Log.e("MsOCR", "orderNum不可为空")
            return
        }
        // This is the only assignment of the lateinit manager, so detectionPicture must not run
        // unless initVal reached this point.
        msAiServiceManager = MsAiServiceManager(this, NetBaseData(initData.appKey, initData.appSecret, initData.publicKey, initData.baseUrl))
        // 准备摄像机
        val cameraHelper = CameraHelper(this, surfaceView)
        mCameraHelper = cameraHelper
        cameraHelper.previewCallback = this
        enterPreviewMode()
    }

    /**
     * Turns the flash off and checks the image file, then wraps code, message and data in the
     * response type for cardType. It finishes the activity and broadcasts the response under
     * EXTRA_KEY_RESULT.
     */
    private fun setResultAndFinish(code: Int, message: String, data: Parcelable?) {
        Logger2.logTagged("MsOCRNetActivity", "setResultAndFinish-> code:" + code + " message:" + message + "  data:" + data)
        if (mCameraHelper != null) mCameraHelper!!.setFlashMode(0)
        val builder = Bundle()

        var realCode = code

        // A failure or cancel code deletes the image. A 1000 is downgraded to 1098 when the file
        // is missing or empty. Example: success with a 0-byte file is sent as 1098, with the
        // recognized data still attached.
        if (realCode != 1000) {
            File(imgPath).delete()
        } else {
            val imgFile = File(imgPath)

            if (!imgFile.exists() || !imgFile.isFile() || imgFile.length() <= 0) {
                File(imgPath).delete()
                realCode = 1098
            }
        }

        MyLog.dTag("MsOCR", "setResultAndFinish-> code:" + realCode + " message:" + message + "  data:" + data)
        // data must be null or the Data class matching cardType; any other Data type fails the
        // cast with ClassCastException.
        val response: Parcelable = when (cardType) {
            Type.ID_CARD_FRONT -> {
                IdCardResponse(realCode, message, data as IdCardResponse.Data?)
            }
            Type.ID_CARD_BACK -> {
                IdCardBackResponse(realCode, message, data as IdCardBackResponse.Data?)
            }
            else -> BankCardResponse(realCode, message, data as BankCardResponse.Data?)
        }
        builder.putParcelable(EXTRA_KEY_RESULT, response)
        // finish() only schedules the close, so the broadcast below still runs with this activity
        // as context.
        finish()
        // The broadcast action is MSOCR_ACTION_NET followed by the enum name, for example
        // "com.pelnerex.ai.ocr.standard.MsOCRNet" + "BANK_CARD", so a receiver must register per card
        // type.
        val action = MSOCR_ACTION_NET + cardType.name
        val intent = Intent(action).putExtras(builder)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Camera failure ends the screen with code 1099.
     */
    override fun cameraException() {
        setResultAndFinish(1099, "摄像头权限未取得", null)
    }


    /**
     * Back is ignored while recognition shows the dialog. It first closes the album fragment if
     * one is open, and only otherwise cancels with 1100.
     */
    override fun onBackPressed() {
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            return
        }
        if (MsSelectAlbumFragment.isShow(supportFragmentManager)) {
            MsSelectAlbumFragment.hide(supportFragmentManager)
            return
        }
        setResultAndFinish(1100, "用户取消", null)
    }

    /**
     * Leaving the screen for any reason other than finishing counts as a cancel (1100), except
     * while the album fragment is shown. The keep-screen-on flag removed here is added again in
     * onResume.
     */
    override fun onPause() {
        super.onPause()
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!this.isFinishing) {
            if (!MsSelectAlbumFragment.isShow(supportFragmentManager)) {
                setResultAndFinish(1100, "用户取消", null)
            }
        }
    }

    /**
     * An album image goes straight to recognition, without the rotation and review step that
     * camera captures go through.
     */
    override fun detectBitmap(bitmap: Bitmap) {
        detectionPicture(bitmap)
    }

    /**
     * Writes the bitmap to imgPath and uploads that file to the endpoint for cardType. Any type
     * other than BANK_CARD and ID_CARD_FRONT goes to idCardBack. Only code 10000 with non-null
     * data counts as success; every other reply goes to netError.
     */
    private fun detectionPicture(mBitmap: Bitmap) {
        showLoading("识别中···")
        BitmapSaver.saveBitmap(mBitmap, imgPath)
        when (cardType) {
            Type.BANK_CARD -> {
                msAiServiceManager.bankCard(File(imgPath)) { response ->
                    if (response.code == 10000 && response.data != null) {
                        setResultAndFinish(1000, "", BankCardResponse.Data(imgPath, response.data?.cardNumber, response.data?.cardName, response.data?.cardType, response.data?.bankName, response.data?.validTime))
                    } else {
                        netError(response.code)
                    }
                }
            }

            Type.ID_CARD_FRONT -> {
                msAiServiceManager.idCardFront(File(imgPath)) { response ->
                    if (response.code == 10000 && response.data != null) {
                        setResultAndFinish(1000, "", IdCardResponse.Data(imgPath, response.data?.address, response.data?.nationality, response.data?.name, response.data?.idNumber, response.data?.gender, response.data?.birthday, response.data?.textQuality, response.data?.faceQuality))
                    } else {
                        netError(response.code)
                    }
                }
            }

            else -> {
                msAiServiceManager.idCardBack(File(imgPath)) { response ->
                    if (response.code == 10000 && response.data != null) {
                        setResultAndFinish(1000, "", IdCardBackResponse.Data(imgPath, response.data?.issuedBy, response.data?.validity, response.data?.textQuality))
                    } else {
                        netError(response.code)
                    }
                }
            }
        }
    }

    /**
     * Does nothing while a capture is pending. Otherwise it restores the capture controls, clears
     * the review image and releases the previous bitmap. Flash visibility changes only when the
     * theme sets isShowFlash.
     */
    private fun enterPreviewMode() {
        if (isTakingPhoto) {
            return
        }
        if (ocrConfig.ocrTheme.isShowFlash != null) {
            imgFlashLight.setVisibility(if (ocrConfig.ocrTheme.isShowFlash!!) View.VISIBLE else View.GONE)
        }
        imgAlbum.setVisibility(if (ocrConfig.isShowAlbum) View.VISIBLE else View.GONE)
        imgTakePhoto.setVisibility(View.VISIBLE)
        groupTakeResult.setVisibility(View.GONE)
        findViewById<ImageView>(R.id.imgShowTakeView).setImageBitmap(null)
        if (mBitmap != null) {
            mBitmap!!.recycle()
        }
        mBitmap = null
    }

    /**
     * Needs a captured bitmap. It hides album and flash, turns a lit flash off, shows the review
     * controls and ends the pending-capture state.
     */
    private fun enterTakeOverMode() {
        if (mBitmap == null) {
            return
        }
        imgAlbum.setVisibility(View.GONE)
        imgFlashLight.setVisibility(View.GONE)
        if (isFlashLightOn) {
            switchFlashLight()
        }
        findViewById<ImageView>(R.id.imgShowTakeView).setImageBitmap(mBitmap)
        groupTakeResult.setVisibility(View.VISIBLE)
        imgTakePhoto.setVisibility(View.GONE)
        isTakingPhoto = false
    }

    /**
     * When a capture is pending, it keeps the frame cropped to bitmapRect for review and shows the
     * whole frame as the background, then stops the camera. The cancel button or handleMessage
     * restarts it.
     */
    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        if (picHeight == 0) {
            val parameters = camera.parameters
            if (parameters != null) {
                val previewSize = parameters.previewSize
                if (previewSize != null) {
                    picWidth = previewSize.width
                    picHeight = previewSize.height
                }
            }
        }
        if (isTakingPhoto) {
            mBitmap = mCameraHelper!!.captureBitmap(data, bitmapRect)
            val imgBgTake = findViewById<ImageView>(R.id.imgBgTake)
            imgBgTake.setImageBitmap(mCameraHelper!!.captureBitmap(data, null))
            enterTakeOverMode()
            mCameraHelper!!.stopCamera()
        }
    }

    /**
     * Takes the window's on-screen bounds, moves them up by the status bar height and maps them
     * into preview coordinates through getRealRect. Example: window at (40, 300), size 1000x600
     * and status bar 60 give Rect(40, 240, 1040, 840) before mapping.
     */
    private val bitmapRect: Rect
        get() {
            val location = IntArray(2)
            val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
            ocrWindowView.getLocationOnScreen(location)
            val rect = Rect(location[0], (location[1] - statusBarHeight), (location[0] + ocrWindowView.width), location[1] + ocrWindowView.height - statusBarHeight)
            return surfaceView.getRealRect(rect)
        }

    /**
     * Creates the dialog once and reuses it; it is made non-cancelable so back cannot dismiss it
     * mid-request.
     */
    private fun showLoading(tip: String) {
        if (mProgressDialog == null) {
            this.mProgressDialog = ProgressDialog.show(this, "", "", false, true)
            this.mProgressDialog!!.setCanceledOnTouchOutside(false)
        }
        mProgressDialog!!.setMessage(tip)
        mProgressDialog!!.setCancelable(false)
        if (!mProgressDialog!!.isShowing) {
            mProgressDialog!!.show()
        }
    }

    /**
     * Dismisses but keeps the instance so showLoading can show it again.
     */
    private fun hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
    }

    /**
     * Uses ocrConfig, so it must run after ocrConfig is assigned. Cancel returns to preview and
     * restarts the camera with cameraId; confirm goes through the handler rather than running
     * inline.
     */
    private fun initView() {
        imgBack.setOnClickListener(View.OnClickListener { onBackPressed() })
        imgFlashLight.setOnClickListener(View.OnClickListener { switchFlashLight() })
        imgTakePhoto.setOnClickListener(View.OnClickListener { takePhoto() })
        imgPhotoCancel.setOnClickListener(View.OnClickListener {
            enterPreviewMode()
            mCameraHelper!!.startCamera(cameraId)
        })
        imgPhotoOk.setOnClickListener(View.OnClickListener { mHandler.sendEmptyMessage(WHAT_CONFIRM_PICTURE) })
        imgAlbum.setVisibility(if (ocrConfig.isShowAlbum) View.VISIBLE else View.GONE)
        // Turns a lit flash off before the album fragment covers imgTopLayout, passing the card
        // type value.
        imgAlbum!!.setOnClickListener(View.OnClickListener {
            if (isFlashLightOn) {
                switchFlashLight()
            }
            MsSelectAlbumFragment.show(R.id.imgTopLayout, cardType.value, supportFragmentManager)
        })
    }

    /**
     * Confirm with a bitmap rotates it by -90 degrees and starts recognition without restarting
     * preview; example: a 600x400 capture becomes 400x600. Confirm without a bitmap, and the error
     * message, fall through to the preview restart; the error first hides the dialog and shows a
     * retry toast. Other values are ignored.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            WHAT_CONFIRM_PICTURE -> {
                if (mBitmap != null) {
                    val matrix = Matrix()
                    matrix.postRotate(-90f)
                    // Builds a new bitmap, so mBitmap stays intact until enterPreviewMode releases
                    // it.
                    val bitmap = Bitmap.createBitmap(mBitmap!!, 0, 0, mBitmap!!.width, mBitmap!!.height, matrix, true)

                    detectionPicture(bitmap)
                    return true
                }
            }
            WHAT_FACE_OCR_ERROR -> {
                hideLoading()
                Toast.makeText(this@MsOCRNetActivity, "识别失败，请重试", Toast.LENGTH_SHORT).show()
            }

            else -> {
                return true
            }
        }
        enterPreviewMode()
        // Safe call, since mCameraHelper is null when initVal stopped before creating it.
        mCameraHelper?.startCamera(cameraId)
        return true
    }

    /**
     * Only marks a capture as pending; onPreviewFrame takes the picture on the next frame.
     */
    private fun takePhoto() {
        if (isTakingPhoto) {
            return
        }
        isTakingPhoto = true
    }

    /**
     * Cancelling the album leaves the preview as it was.
     */
    override fun onAlbumCancel() {}

    /**
     * Keeps the icon's selected state and isFlashLightOn toggled together, then sends mode 1 (on)
     * or 0 (off). Needs mCameraHelper to exist.
     */
    private fun switchFlashLight() {
        imgFlashLight.setSelected(!imgFlashLight.isSelected())
        isFlashLightOn = !isFlashLightOn
        mCameraHelper!!.setFlashMode(if (isFlashLightOn) 1 else 0)
    }

    /**
     * Only 10001 and 10002/10003 end the activity. Code 10000 with null data and any other code
     * show a retry toast and go back to preview.
     */
    private fun netError(netErrorCode: Int) {
        when (netErrorCode) {
            // Here 10000 reaches netError only when the reply carried no data.
            10000 -> mHandler.sendEmptyMessage(WHAT_FACE_OCR_ERROR)
            10001 -> {
                setResultAndFinish(1001, "初始化异常", null)
                return
            }

            10002, 10003 -> {
                setResultAndFinish(1002, "网络异常", null)
                return
            }
            else -> mHandler.sendEmptyMessage(WHAT_FACE_OCR_ERROR)
        }
    }

    /**
     * Creates the save directory before any bitmap is written, then casts the config. A missing
     * config extra makes the cast of null fail. ocrConfig must be set before initView and initVal.
     * setCustomTheme runs last, so theme title and tip text replace the per-type strings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ms_ocr_activity_ms_ocr_net)
        //检查文件目录
        val savePath = BitmapSaver.saveDir
        val file = File(savePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val recognizeConfig = intent.getParcelableExtra<Parcelable>(EXTRA_OCR_CONFIG)
        ocrConfig = recognizeConfig as OCRConfig
        initView()
        initVal()
        setCustomTheme(ocrConfig.ocrTheme)
    }

    /**
     * Drops any capture left pending from before the pause.
     */
    override fun onResume() {
        super.onResume()
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isTakingPhoto = false
    }

    /**
     * Dismisses the dialog so it does not outlive the activity window.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }
    }


    /**
     * Applies each non-null theme field and leaves the layout defaults for null ones; a null theme
     * changes nothing. colorPrimaryDark colors both the status bar and the navigation bar.
     */
    private fun setCustomTheme(ocrTheme: OCRTheme?) {
        if (ocrTheme == null) {
            return
        }

        if (null != ocrTheme.backDrawable) {
            imgBack.setImageResource(ocrTheme.backDrawable!!)
        }
        if (null != ocrTheme.flashDrawable) {
            imgFlashLight.setImageResource(ocrTheme.flashDrawable!!)
        }
        if (null != ocrTheme.isShowFlash) {
            imgFlashLight.setVisibility(if (ocrTheme.isShowFlash!!) View.VISIBLE else View.GONE)
        }
        if (null != ocrTheme.tipText) {
            txtTip.setText(ocrTheme.tipText)
            txtTip2.setText(ocrTheme.tipText)
        }
        if (null != ocrTheme.tipTextColor) {
            txtTip.setTextColor(ocrTheme.tipTextColor!!)
            txtTip2.setTextColor(ocrTheme.tipTextColor!!)
        }
        if (null != ocrTheme.tipTextSize) {
            txtTip.setTextSize(ocrTheme.tipTextSize!!.toFloat())
            txtTip2.setTextSize(ocrTheme.tipTextSize!!.toFloat())
        }
        if (null != ocrTheme.titleText) {
            txtTitle.setText(ocrTheme.titleText)
        }
        if (null != ocrTheme.titleColor) {
            txtTitle.setTextColor(ocrTheme.titleColor!!)
        }
        if (null != ocrTheme.titleSize) {
            txtTitle.textSize = ocrTheme.titleSize!!.toFloat()
        }
        if (null != ocrTheme.colorPrimaryDark) {
            this@MsOCRNetActivity.getWindow().statusBarColor = ocrTheme.colorPrimaryDark!!
            this@MsOCRNetActivity.getWindow().navigationBarColor = ocrTheme.colorPrimaryDark!!
        }
        if (null != ocrTheme.colorMask) {
            ocrMaskView.setBackgroundColor(ocrTheme.colorMask!!)
        }
    }

    /**
     * Intent extra keys read by this activity, the broadcast action prefix, the result extra key
     * and the handler message codes.
     */
    companion object {
        const val TAG = "MsOCRNetActivity"
        const val MSOCR_ACTION_NET = "com.pelnerex.ai.ocr.standard.MsOCRNet"

        const val EVENT_TYPE = "event_type"

        /**
         * 识别参数
         */
        const val EXTRA_OCR_CONFIG = "extra_ocr_config"

        const val ALBUM_SELECT_FILE_PATH = "album_select_file_path"

        const val IS_FROM_ALBUM = "is_from_album"

        const val IS_LANDSCAPE = "is_landscape"

        const val TYPE = "type"

        public const val KEY_INIT_DATA = "key_init_data"

        const val EXTRA_KEY_RESULT: String = "extra_key_result"
        const val ORDER_NUM = "order_num"
        /**
         * Message codes for mHandler, kept distinct so handleMessage can tell confirm from error.
         */
        const val WHAT_CONFIRM_PICTURE = 0x71
        const val WHAT_FACE_OCR_ERROR = 0xc9//识别失败
    }
}
