/*
 * Runs card OCR on camera preview frames on a background HandlerThread and reports results on the
 * main thread. A caller calls startDet with a card type, then feeds frames through
 * onPreviewFrameRGB or onPreviewFrameYUV. isProcessFrame admits a frame only while detection runs,
 * the activity is in the foreground and no earlier frame is awaiting its result, and then closes
 * that gate. handleCameraData passes the frame to MsOcrDetector on the detection thread.
 * parseOcrResult then either reports a final status, which stops detection through mCallBack, or
 * reports a progress state and reopens the gate by a post to the main looper.
 */
package com.pelnerex.ai.ocr.standard.detect

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.ai.sdk.ocr.mnn.BankResult
import com.pelnerex.ai.sdk.ocr.mnn.IdCardResult
import com.pelnerex.rco.text.LogBuilder
import com.pelnerex.rco.ocr.MsOcrDetector
import com.pelnerex.rco.storage.BitmapSaver

import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * Registers itself with the activity lifecycle in init, so that activity's pause, resume and
 * destroy drive isBackground and the engine release.
 */
class OCRDetection(
        activity: AppCompatActivity,
        callBack: CallBack
) : LifecycleObserver {
    private val ocrHelper = MsOcrDetector()
    private var picWidth = 0
    private var picHeight = 0

    /**
     * Starts true, so frames are ignored until startDet clears it; stopDet sets it again.
     */
    @JvmField var isStop: Boolean = true
    private var isDestory = false //判断ocr是否已经释放
    /**
     * In milliseconds; startDet stores -1 for any timeout up to 999, and only a positive value is
     * pushed into the engine config.
     */
    private var detTimeOut: Long = -1 //超时时间max
    private var startDetTime: Long = 0
    /**
     * Set by startDet; it also picks the stop call in stopDet and onDestroy, and the front or back
     * format of an ID card success.
     */
    private var curType: Type = Type.ID_CARD_FRONT

    private var idcardOcrConfig: IdcardOcrConfig? = null

    /**
     * Reused by getPixelsRGBA across bitmap frames and reallocated only when the byte count
     * changes.
     */
    private var mBuffer: ByteBuffer? = null

    /**
     * 后台检测线程
     */
    private val detectionThread = HandlerThread("OcrDetectionThread").also {
        // Started at construction; its looper backs mDetectionHandler, so engine calls posted
        // through it run one at a time in post order.
        it.start()
    }
    /**
     * Cleared by onDestroy and uninit; while false, startDet returns at once and isProcessFrame
     * rejects frames.
     */
    @JvmField var isInitSuccess: Boolean = true//ocr引擎是否初始化成功

    /**
     * 数据检测的handler
     */
    private val mDetectionHandler: Handler = object : Handler(detectionThread.looper) {
        // Each admitted frame is handled here, serially on the detection thread, with its
        // processing time logged.
        override fun handleMessage(msg: Message) {
            val tTime = SystemClock.elapsedRealtime()
            MyLog.dTag("MsOCR", "开始处理帧")
            handleCameraData(msg)
            MyLog.dTag("MsOCR", "结束处理帧" + " " +" 耗时:" + (SystemClock.elapsedRealtime() - tTime) + "ms")
            Log.d("OCRDetection", "-----------结束处理帧" + msg.obj)
        }
    }

    /**
     * Wraps the caller's callback. A final status first calls stopDet so later frames are
     * rejected, and both kinds of report reach the caller on the main thread through mHandler.
     */
    private val mCallBack = object : CallBack {
        override fun ocrDetStatusChange(status: Status, bitmap: Bitmap?, data: String?, pos: Rect?) {
            MyLog.dTag("MsOCR", "ocrDetStatusChange:  status:" + status + "  data:" + data + " pos:" + pos?.toString())
            stopDet()
            mHandler.post { callBack.ocrDetStatusChange(status, bitmap, data, pos); }
        }

        override fun onProcessingState(status: ProcessingStatus) {
            MyLog.dTag("MsOCR", "onProcessingState:" + status)
            mHandler.post { callBack.onProcessingState(status) }
        }
    }
    @Volatile
    private var isBackground = false //用于标记ocr 在后台

    /**
     * Gate for one frame at a time: isProcessFrame clears it when it admits a frame, and startDet
     * or a non-final result in parseOcrResult sets it again.
     */
    @Volatile
    private var isProcess = false //用于记录当前摄像头数据是否在处理

    init {
        activity.lifecycle.addObserver(this)
        val applicationContext = activity.applicationContext
        //初始化引擎
        if (!ocrHelper.init(applicationContext)) {
            // A failed engine init is reported straight to the caller's callback during
            // construction, not through mCallBack.
            callBack.ocrDetStatusChange(Status.INIT_FAIL, null, null, null)
        }
    }

    fun setBankOcrConfig(timeout: Long) {
        MyLog.dTag("MsOCR", "BankOcrConfig--->timeout:" + timeout)
        // Timeouts under one second are ignored; longer ones are passed as whole seconds,
        // truncated, e.g. 2500 ms becomes 2.
        if (timeout > 999) {
            ocrHelper.bankCardDetection.setConfig((timeout / 1000).toInt())
        }
    }

    /**
     * Reuses one buffer while the frame size stays the same. The returned array is a copy of the
     * buffer's contents, so the next bitmap frame does not overwrite it.
     */
    private fun getPixelsRGBA(bitmap: Bitmap): ByteArray {
        // calculate how many bytes our image consists of
        val bytes = bitmap.rowBytes * bitmap.height
        // A 640x480 ARGB_8888 bitmap has rowBytes 2560, so 1,228,800 bytes; further frames of that
        // size reuse the same buffer.
        if (mBuffer != null) {
            if (mBuffer!!.capacity() != bytes) {
                mBuffer = ByteBuffer.allocate(bytes)
            }
        } else {
            mBuffer = ByteBuffer.allocate(bytes)
        }
        (mBuffer!! as Buffer).position(0)
        // The position is reset first because copyPixelsToBuffer writes from the current position
        // and advances it, so a reused buffer left at its end would have no room.
        bitmap.copyPixelsToBuffer(mBuffer) // Copy the bitmap into the buffer
        return mBuffer!!.array().copyOf() // Get a copy of the underlying array containing the data.
    }

    private fun handleCameraData(message: Message) {
        // obj holds the frame bytes and arg1 selects the path: 0 from onPreviewFrameRGB, 1 from
        // onPreviewFrameYUV with the rotation in arg2.
        val imageBytes = message.obj as ByteArray
        val result: Any?
        if (message.arg1 == 0) {
            // rect, picWidth and picHeight are read when this message runs, so they hold the
            // values from the most recent frame call.
            result = ocrHelper.detectBankCard(curType.value, imageBytes, picWidth, picHeight, rect.left, rect.top, rect.width(), rect.height());
        } else {
            result = ocrHelper.detectBankCardWithRotation(curType.value, imageBytes, picWidth, picHeight, rect.left, rect.top, rect.width(), rect.height(), message.arg2)
        }
        val resultCode: MsOcrDetector.ResultCode
        val lambda: () -> Unit
        // Only the two known result types continue. Any other result, null included, returns
        // without reopening the gate, so no frame is admitted until stopDet and startDet run
        // again.
        when (result) {
            is IdCardResult -> {
                resultCode = ocrHelper.toResultCode(result)
                // The success report is deferred in a lambda that parseOcrResult invokes only for
                // a SUCCESS code.
                lambda = {
                    mCallBack.ocrDetStatusChange(Status.SUCCESS, result.bitmap,
                            if (curType == Type.ID_CARD_FRONT) result.toFrontResultString() else result.toBackResultString(), result.cardPos)
                }
            }
            is BankResult -> {
                resultCode = ocrHelper.toResultCode(result)

                lambda = {
                    mCallBack.ocrDetStatusChange(Status.SUCCESS, result.bitmap, result.toBankResultString(), null)
                }
            }
            else -> {
                return
            }
        }
        parseOcrResult(resultCode, lambda)
    }

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            handleMainMessage(msg)
        }
    }

    internal fun handleMainMessage(msg: Message) {
    }

    /**
     * Set by every isProcessFrame call, rejected frames included, before handleCameraData reads
     * it.
     */
    private lateinit var rect: Rect

    private fun isProcessFrame(rect: Rect): Boolean {
        this.rect = rect;
        //内部开关判断
        if (isStop || isBackground || !isProcess || !isInitSuccess) {
            return false
        }
        //截流数据
        isProcess = false
        return true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Set first so any stopDet from now on skips posting to the quitting thread.
        isDestory = true
        // Pending frames and start or stop runnables are dropped before the thread quits. The
        // engine is then stopped and released on the detection thread, after any running frame.
        mDetectionHandler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
        if (isInitSuccess) {
            mDetectionHandler.post {
                if (curType == Type.BANK_CARD) {
                    ocrHelper.stopBankCardDetection()
                } else {
                    ocrHelper.stopIdCardDetection()
                }
                ocrHelper.unInit()
            }
        }
        // quitSafely still runs messages already due, so the release runnable posted above runs
        // before the looper ends.
        detectionThread.quitSafely() //结束线程
        isInitSuccess = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        // Frames are rejected while paused; the engine's detection state is left as it is.
        isBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        // Frames are admitted again once resumed, provided the other gate conditions hold.
        isBackground = false
        if (!isStop) {
            startDet(curType, detTimeOut)
        }
    }

    private fun parseOcrResult(resultCode: MsOcrDetector.ResultCode, function: () -> Unit) {
        // Runs on the detection thread. SUCCESS, TIME_OUT and the data errors go through
        // mCallBack, which stops detection and leaves the gate closed. Progress and guidance codes
        // report a ProcessingStatus and reopen the gate.
        when (resultCode) {
            MsOcrDetector.ResultCode.PROCESSING -> {
                mCallBack.onProcessingState(ProcessingStatus.PROCESSING)
                mHandler.post { isProcess = true }
            }
            MsOcrDetector.ResultCode.SUCCESS -> {
                function()
            }
            MsOcrDetector.ResultCode.TIME_OUT -> {
                mCallBack.ocrDetStatusChange(Status.TIME_OUT, null, null, null)
            }
            MsOcrDetector.ResultCode.ERROR_NO_INIT,
            MsOcrDetector.ResultCode.ERROR_IMG_DATA_LENGTH,
            MsOcrDetector.ResultCode.ERROR_IMG_DATA_NONE,
            MsOcrDetector.ResultCode.ERROR_IMG_DATA_SMALL,
            MsOcrDetector.ResultCode.ERROR_BOX_OUT_IMG_DATA -> {
                mCallBack.ocrDetStatusChange(Status.IMG_DATA_ERROR, null, null, null)
            }
            MsOcrDetector.ResultCode.DISTANCE_LONG,
            MsOcrDetector.ResultCode.OUT_OF_RECT,
            MsOcrDetector.ResultCode.SLOPE_TOO_BIG -> {
                if (resultCode == MsOcrDetector.ResultCode.DISTANCE_LONG) {
                    mCallBack.onProcessingState(ProcessingStatus.CARD_TOO_FAR)
                } else if (resultCode == MsOcrDetector.ResultCode.OUT_OF_RECT) {
                    mCallBack.onProcessingState(ProcessingStatus.EXCEED_THE_BORDER)
                } else if (resultCode == MsOcrDetector.ResultCode.SLOPE_TOO_BIG) {
                    mCallBack.onProcessingState(ProcessingStatus.SLOPE_TOO_SERIOUS)
                }
                mHandler.post { isProcess = true }
            }
            else -> {
                // Any other code restarts the engine for the current type before the next frame is
                // admitted.
                reStartDetection()
                mHandler.post { isProcess = true }
            }
        }
    }

    /**
     * 重新开启识别
     */
    private fun reStartDetection() {
        MyLog.dTag("MsOCR", LogBuilder.newBuilder("reStartDetection:curType").append(curType).toString())
        if (curType == Type.BANK_CARD) {
            ocrHelper.startBankCardDetection()
        } else {
            ocrHelper.startIdCardDetection(curType.value)
        }
    }

    /**
     * 保存预览图，转换为RGBA数据后检测
     */
    fun onPreviewFrameRGB(bitmap: Bitmap, scopeRect: Rect) {
        // Every frame is written to the same file path before its pixels are converted.
        BitmapSaver.saveBitmap(bitmap, BitmapSaver.saveDir + "id_card_preview_img.jpg")
        onPreviewFrameRGB(getPixelsRGBA(bitmap), bitmap.width, bitmap.height, scopeRect);
    }
    /**
     * Synchronized on this instance, unlike onPreviewFrameYUV.
     */
    @Synchronized
    fun onPreviewFrameRGB(imgData: ByteArray, width: Int, height: Int, scopeRect: Rect) {
        this.picWidth = width
        this.picHeight = height

        if (!isProcessFrame(scopeRect)) {
            return
        }
        val message = Message.obtain(mDetectionHandler);
        message.obj = imgData;
        message.arg1 = 0
        message.sendToTarget()
    }

    /**
     * 传入yuv数据，需要自己支持旋转,
     * @param rotationAngle 只支持0、90、180、270
     */
    fun onPreviewFrameYUV(imgData: ByteArray, width: Int, height: Int, scopeRect: Rect, rotationAngle: Int) {
        // Only right angles are accepted; any other value throws before picWidth, picHeight or
        // rect change.
        if (rotationAngle != 90 && rotationAngle != 0 && rotationAngle != 180 && rotationAngle != 270) {
            throw RuntimeException(" rotationAngle only support 0 or 90 or 180 or 270");
        }
        this.picWidth = width
        this.picHeight = height
        if (!isProcessFrame(scopeRect)) {
            return
        }
        val message = Message.obtain(mDetectionHandler);
        message.obj = imgData;
        message.arg1 = 1
        message.arg2 = rotationAngle
        message.sendToTarget()
    }

    fun setOcrConfig(idcardOcrConfig: IdcardOcrConfig) {
        this.idcardOcrConfig = idcardOcrConfig
        MyLog.dTag("MsOCR", "idcardOcrConfig--->" + idcardOcrConfig)
        ocrHelper.setConfig(idcardOcrConfig)
    }


    /**
     * @param type 类型 1：证件正面识别，2：证件背面识别，3：银行卡识别
     */
    @JvmOverloads
    fun startDet(type: Type, timeout: Long = -1) {
        // Ignored after destroy or a failed init, and while already running, so a second startDet
        // without stopDet does nothing.
        if (!isInitSuccess || isDestory || !isStop) {
            return
        }
        MyLog.dTag("MsOCR", "startDet---> type:" + type + "  timeout:" + timeout)
        isStop = false
        curType = type
        // E.g. 500 becomes -1, meaning no timeout, and 1500 stays 1500; the bank path then passes
        // 1500 / 1000 = 1 second.
        detTimeOut = if (timeout <= 999) -1 else timeout
        // Configuration and start run on the detection thread, queued ahead of any frame admitted
        // after this call.
        mDetectionHandler.post(Runnable {
            if (type == Type.BANK_CARD) {
                if (detTimeOut > 0) {
                    ocrHelper.bankCardDetection.setConfig((detTimeOut / 1000).toInt())
                }
                ocrHelper.startBankCardDetection()
            } else {
                // 设置了超时时间
                if (detTimeOut > 0) {
                    // Keeps the other settings from an earlier setOcrConfig and only replaces the
                    // timeout; with none set, a default builder is used.
                    val config = idcardOcrConfig?.newBuilder()?.outTime(detTimeOut)?.build()
                            ?: IdcardOcrConfig.Builder().outTime(detTimeOut).build()
                    setOcrConfig(config)
                }
                ocrHelper.startIdCardDetection(curType.value)
            }
        })
        startDetTime = SystemClock.elapsedRealtime()
        // Opens the gate so the next preview frame is admitted.
        isProcess = true
    }

    fun stopDet() {
        if (isStop) {
            return
        }
        // Set even after destroy, so isProcessFrame rejects frames from here on.
        isStop = true
        if (isDestory) {
            return
        }
        // Posted so the stop runs after any frame already on the detection thread.
        mDetectionHandler.post(Runnable {
            if (curType == Type.BANK_CARD) {
                ocrHelper.stopBankCardDetection()

            } else {
                ocrHelper.stopIdCardDetection()
            }
        })
    }

    fun uninit() {
        if (isDestory || !isInitSuccess) {
            return
        }
        // Cleared before unInit, which runs on the calling thread rather than the detection
        // thread.
        isInitSuccess = false
        ocrHelper.unInit()
    }

    /**
     * value is the type code passed to the engine: 1 ID card front, 2 ID card back, 3 bank card.
     */
    enum class Type(val value: Int) {
        /**
         * 证件正面
         */
        ID_CARD_FRONT(1),
        /**
         * 证件反面
         */
        ID_CARD_BACK(2),

        BANK_CARD(3),
    }

    /**
     * 识别的状态
     */
    enum class Status {
        /**
         * 成功识别
         */
        SUCCESS,
        /**
         * 初始化失败
         */
        INIT_FAIL,
        /**
         * 超时
         */
        TIME_OUT,
        /**
         * 数据不符合要求
         */
        IMG_DATA_ERROR
    }

    /**
     * 识别过程状态
     */
    enum class ProcessingStatus {
        /**
         * 识别中
         */
        PROCESSING,

        /**
         * 卡片离摄像头太远
         */
        CARD_TOO_FAR,

        /**
         * 卡片超出边界
         */
        EXCEED_THE_BORDER,

        /**
         * 卡片歪斜度大
         */
        SLOPE_TOO_SERIOUS
    }

    interface CallBack {

        fun ocrDetStatusChange(status: Status, bitmap: Bitmap?, data: String?, pos: Rect?)

        /**
         * Has an empty default, so implementers may ignore progress reports.
         */
        fun onProcessingState(status: ProcessingStatus) {}
    }
}

const val TAG = "OCRDetection"

/**
 * Only 18-character numbers qualify; otherwise the result is empty. E.g. "123456789012345678"
 * gives the characters at indexes 6 to 13, "78901234".
 */
fun getBirthday(idNumber: String?): String = if (idNumber?.length == 18) idNumber.substring(6, 14) else ""

fun getGender(idNumber: String?): String {
    return if (idNumber?.length == 18) {
        // The 17th character must be a digit, or toInt throws. An odd digit gives "男" and an even
        // one gives "女".
        val genderNumber = idNumber.substring(16, 17).toInt()
        if (genderNumber % 2 != 0) "男" else "女"
    } else ""
}

/**
 * "0" and any unlisted code both map to "NORMAL".
 */
fun getQuality(code: String): String = when (code) {
    "1001" -> "FAILED"
    "1002" -> "FLASH"
    "1003" -> "BLUR"
    "1004" -> "ROTATE"
    "1005" -> "DARK"
    "0" -> "NORMAL"
    else -> "NORMAL"
}

/**
 * The fields are joined by commas with two fixed trailing zero fields; the back format has an
 * empty third field and a trailing zero.
 */
fun IdCardResult.toFrontResultString(): String = "$name,$number,$nation,$address,0,0"

fun IdCardResult.toBackResultString(): String = "$authority,$validate,,0"

fun BankResult.toBankResultString(): String = "$cardNumber,$bankName,$cardName,$cardType"
