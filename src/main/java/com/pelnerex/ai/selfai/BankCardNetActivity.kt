/*
 * Captures a bank card from the camera preview, crops it to the on-screen OCR window, uploads it
 * for recognition and returns the parsed card data to the caller. Pressing the shutter only raises
 * isTakingPhoto. The next onPreviewFrame takes the capture, shows it for confirmation and stops
 * the camera. Confirming posts WHAT_CONFIRM_PICTURE to handleMessage, which rotates, saves and
 * uploads the image in detectionPicture. A success reply finishes with the data, while other
 * failures show a toast and reopen the preview; back, pause and camera errors finish through
 * setResultAndFinish.
 */
package com.pelnerex.ai.selfai

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.hardware.Camera
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.pelnerex.ai.commonlib.api.ApiManager
import com.pelnerex.ai.commonlib.net.OkHttpUtils
import com.pelnerex.ai.commonlib.utils.MsFileUtils
import com.pelnerex.ai.commonlib.utils.MsLog
import com.pelnerex.ai.commonlib.utils.ScreenUtils
import com.pelnerex.ai.commonlib.utils.SystemUtils
import com.pelnerex.ai.finance.livingbody.model.DataResponse
import com.pelnerex.ai.commonlib.camera.CameraHelper
import com.pelnerex.ai.selfai.model.BankCardResult
import com.pelnerex.ai.selfai.view.AutoFitSurfaceView
import com.pelnerex.ai.selfai.view.OCRWindowView
import kotlinx.android.synthetic.main.self_lib_ms_ocr_activity_ms_ocr_net.*
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * @desc 网络识别银行卡页面
 */
class BankCardNetActivity : AppCompatActivity(), CameraHelper.MsPreviewCallBack, Handler.Callback {

    /**
     * Camera id passed to each startCamera call in this class; only the back camera is used.
     */
    private var cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
    private var mCameraHelper: CameraHelper? = null
    private var isFlashLightOn = false
    /**
     * Set by takePhoto and cleared by enterTakeOverMode or onResume; while it is true,
     * enterPreviewMode does nothing and the next preview frame is captured.
     */
    private var isTakingPhoto: Boolean = false //是否正在拍照
    private val mHandler = NoLeakHandler(WeakReference(this))
    /**
     * Cropped capture shown for confirmation and uploaded on confirm; it is recycled and cleared
     * whenever preview mode is entered again.
     */
    private var mBitmap: Bitmap? = null //拍照的图像
    /**
     * Fixed file the rotated capture is written to before upload; setResultAndFinish deletes it on
     * every code except 1000.
     */
    private var imgPath: String ="${MsFileUtils.getRootFolder()}${File.separator}msxf${File.separator}" + "selfAiLibbankCard.jpg"

    private var mProgressDialog: ProgressDialog? = null

    /**
     * Preview size is read only once, from the first frame whose camera parameters give a size,
     * because the check is on picHeight being 0.
     */
    private var picWidth = 0
    private var picHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.self_lib_ms_ocr_activity_ms_ocr_net)
        initView()
        initVal()
    }

    private fun initVal() {
        // Makes sure the image folder exists before any save: mkdirs is called when the folder is
        // missing, and also when the path exists but is not a directory.
        val file: File = File(imgPath)
        val dir: File = file.parentFile as File
        if (dir.exists()) {
            if (!dir.isDirectory) {
                dir.mkdirs()
            }
        } else {
            dir.mkdirs()
        }

        // Registers this activity for the helper's preview callbacks, onPreviewFrame and
        // cameraException below.
        mCameraHelper = CameraHelper(this, surfaceView).apply {
            setPreviewCallback(this@BankCardNetActivity)
        }
        enterPreviewMode()

    }

    /**
     * 进入拍照模式
     */
    private fun enterPreviewMode() {
        // Keeps a pending capture intact: while a shot is awaited, the UI and bitmap stay as they
        // are.
        if (isTakingPhoto) {
            return
        }
        imgFlashLight.visibility = VISIBLE
        imgTakePhoto.visibility = VISIBLE

        groupTakeResult.visibility = GONE
        imgShowTakeView.setImageBitmap(null)

        // The old capture is recycled only after the ImageView has let go of it.
        mBitmap?.recycle()
        mBitmap = null
    }

    /**
     * 进入拍照确认模式
     */
    private fun enterTakeOverMode() {

        // Does nothing if no capture exists; clearing isTakingPhoto at the end stops later frames
        // from being captured again.
        val showBm = mBitmap ?: return
        imgFlashLight.visibility = GONE
        imgShowTakeView.setImageBitmap(showBm)
        groupTakeResult.visibility = VISIBLE
        imgTakePhoto.visibility = GONE

        isTakingPhoto = false
    }

    private fun initView() {
        imgBack.setOnClickListener { onBackPressed() }

        imgFlashLight.setOnClickListener { switchFlashLight() }

        imgTakePhoto.setOnClickListener { takePhoto() }

        // Cancel throws away the capture and restarts the camera, which onPreviewFrame stopped
        // after capturing.
        imgPhotoCancel.setOnClickListener {
            enterPreviewMode()
            mCameraHelper!!.startCamera(cameraId)
        }
        imgPhotoOk.setOnClickListener {
            // Confirmation goes through the handler, so the upload starts from handleMessage.
            mHandler.sendEmptyMessage(WHAT_CONFIRM_PICTURE)
        }

    }

    /**
     * 旋转并保存图片后上传识别
     */
    private fun detectionPicture(bitMap:Bitmap) {

        showLoading("识别中···")

        val w = bitMap.width
        val h = bitMap.height
        val m = Matrix()
        // Rotating by -90 degrees swaps width and height: an 800×500 crop is saved as 500×800.
        m.postRotate(-90f)
        val bitmap1 = Bitmap.createBitmap(bitMap, 0, 0, w, h, m, true)
        // The upload below sends the file written here, not the bitmap in memory.
        saveBitmap(bitmap1, imgPath)
        // Maps internal codes: 1000 finishes with the data, 500 finishes with -1 and a network
        // message, and any other code, such as 1002, goes through the handler to show an error and
        // return to preview.
        val callBack: ((DataResponse) -> Unit) = {
            hideLoading()
            if (it.code == 1000) {
                setResultAndFinish(it.code, it.message,it.data as JSONObject?)
            } else if (it.code == 500) {
                setResultAndFinish(-1, "网络异常")
            }
            else {
                mHandler.sendEmptyMessage(WHAT_FACE_OCR_ERROR)
            }
        }
        // Fixed form fields sent with the upload; only deviceModel depends on the device.
        val map = HashMap<String, String>()
        map.put("ctype", "1")
        map.put("nodeBid", "-1")
        map.put("atomServiceBid", "1019")
        map.put("applicationChannel", "1")
        map.put("productBid", "-1")
        map.put("failTimes", "-1")
        map.put("norder", "-1")
        map.put("corder", "-1")
        map.put("processBid", "-1")
        map.put("customerSerialNumber", "234")
        map.put("allowFailTimes", "-1")
        map.put("merchantCode", "-1")
        map.put("merchantCode", "-1")
        map.put("deviceModel", SystemUtils.getPhoneModel()+" "+SystemUtils.getOS())
        val files = HashMap<String, File>()
        // The saved JPEG is attached under the part name data[file].
        files.put("data[file]", File(imgPath))
        MsLog.e("ocr_bank",map.toString())
        ApiManager.ocr(this, map, files,object : OkHttpUtils.BaseCallback<String>() {
            override fun onFailure(e: Exception) {
                Log.e("chun", "onFailure->" + e)
                // A network failure becomes code 1002 with an empty card object, which leads to
                // the retry toast.
                callBack.invoke(DataResponse(1002, "", JSONObject("{'bankName':'','bankCardName':'','bankCardId':'','bankCardType':'','validDate':''}")))
            }

            override fun onSuccess(response: String) {
                Log.e("chun", "onSuccess")
                if (!TextUtils.isEmpty(response)) {
                    try {
                        val jsonObject = JSONObject(response)
                        // Only a top-level code of 200 counts as success, and its data object is
                        // passed on with code 1000.
                        if (200 == jsonObject.optInt("code")) {
                            val cardType = jsonObject.optInt("bankCardType")

                            callBack.invoke(DataResponse(1000, "", jsonObject.optJSONObject("data")))
                        }else {
                            callBack.invoke(DataResponse(1002, "", JSONObject("{'bankName':'','bankCardName':'','bankCardId':'','bankCardType':'','validDate':''}")))
                        }
                    } catch (e: Exception) {
                        // A reply that cannot be parsed as JSON is handled the same way as a
                        // rejected one.
                        callBack.invoke(DataResponse(1002, "", JSONObject("{'bankName':'','bankCardName':'','bankCardId':'','bankCardType':'','validDate':''}")))
                    }

                } else {
                    callBack.invoke(DataResponse(1002, "", JSONObject("{'bankName':'','bankCardName':'','bankCardId':'','bankCardType':'','validDate':''}")))
                }
            }


        })

    }

    /**
     * The dialog is built once and reused: the back key can cancel it, but a touch outside cannot,
     * and each call updates its message.
     */
    private fun showLoading(tag: String) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", "", false, true)
            mProgressDialog!!.setCanceledOnTouchOutside(false)
        }
        mProgressDialog!!.setMessage(tag)
        if (mProgressDialog!!.isShowing.not()) {
            mProgressDialog!!.show()
        }
    }

    private fun hideLoading() {
        mProgressDialog?.dismiss()
    }

    /**
     * 开关闪光灯
     */
    private fun switchFlashLight() {
        // The icon's selected state and isFlashLightOn are flipped together so they stay in step;
        // setFlashMode gets 1 for on and 0 for off.
        imgFlashLight.isSelected = !imgFlashLight.isSelected
        isFlashLightOn = !isFlashLightOn
        mCameraHelper!!.setFlashMode(if (isFlashLightOn) 1 else 0)
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        // Only raises the flag: the capture happens on the next preview frame, and extra taps are
        // ignored until then.
        if (isTakingPhoto) {
            return
        }
        isTakingPhoto = true

    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            WHAT_CONFIRM_PICTURE -> {
                // If there is no capture, the camera is restarted instead of uploading.
                if (mBitmap != null) {
                    detectionPicture(mBitmap!!)
                } else {
                    enterPreviewMode()
                    mCameraHelper?.startCamera(cameraId)
                }
            }
            // Recognition failed: show a toast, drop the capture and restart the camera for
            // another try.
            WHAT_FACE_OCR_ERROR -> {
                Toast.makeText(this, "识别失败，请重试", Toast.LENGTH_SHORT).show()
                enterPreviewMode()
                mCameraHelper?.startCamera(cameraId)
            }
        }
        // Every message is reported as handled, including unknown what values.
        return true
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Clears a flag left over from before the pause, so no frame is captured without a tap.
        isTakingPhoto = false
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Leaving the screen without finishing counts as a user cancel: the activity finishes with
        // code 1100 and the image is deleted.
        if (isFinishing.not()) {
            setResultAndFinish(1100, "用户取消")
        }

    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        if (picHeight == 0) {
            val param = camera.parameters
            val previewSize = param?.previewSize
            if (previewSize != null) {
                picWidth = previewSize.width
                picHeight = previewSize.height
            }
        }

        // Exactly one frame is taken: the crop inside the OCR window becomes mBitmap, the full
        // frame fills the background, and then the camera stops.
        if (isTakingPhoto) {
            mBitmap = mCameraHelper!!.getBitmapFromFrame(data, getBitmapRect())

            imgBgTake.setImageBitmap(mCameraHelper!!.getBitmapFromFrame(data, null))

            enterTakeOverMode()
            mCameraHelper!!.stopCamera()
        }

    }

    /**
     * Turns the OCR window's screen position into window coordinates by subtracting the status bar
     * height, then passes it through surfaceView.getRealRect. For example, a window at (40, 300),
     * size 600×380, with a status bar of 60 gives Rect(40, 240, 640, 620) before that call.
     */
    private fun getBitmapRect(): Rect {
        val location = IntArray(2)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        ocrWindowView.getLocationOnScreen(location)

        var rect = Rect(
            location[0],
            (location[1] - statusBarHeight),
            (location[0] + ocrWindowView.width),
            (location[1] + ocrWindowView.height - statusBarHeight)
        )
        rect = surfaceView.getRealRect(rect)

        return rect
    }

    override fun onBackPressed() {
        setResultAndFinish(1100, "用户取消")
    }

    /**
     * The flash is switched off first. Only code 1000 keeps the image, passes its path to
     * parseData with the JSON, and sets RESULT_OK with the result extra. Every other code finishes
     * without calling setResult, so the caller gets the default cancelled result.
     */
    private fun setResultAndFinish(code: Int, message: String, jsonObject: JSONObject?= null) {
        mCameraHelper?.setFlashMode(0)
        if (code != 1000) {
            File(imgPath).delete()
        }
        val msResult = BankCardResult(code, message)
        jsonObject?.let {
            if (code == 1000) {
                msResult.data = BankCardResult.Companion.parseData(it, imgPath)
            }
        }
        if (code == 1000) {
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_KEY_RESULT, msResult))
        }
        finish()
    }

    override fun cameraException() {
        // A camera failure finishes with code 1099.
        setResultAndFinish(1099, "摄像头权限未取得")
    }

    companion object {

        const val EXTRA_KEY_RESULT = "EXTRA_KEY_RESULT"
        /**
         * Message codes that handleMessage reacts to.
         */
        private const val WHAT_CONFIRM_PICTURE = 113
        private const val WHAT_FACE_OCR_ERROR = 201
    }
}
