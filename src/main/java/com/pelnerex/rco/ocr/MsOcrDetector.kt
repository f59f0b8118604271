/*
 * Holds one ID-card and one bank-card detection engine and gates their use on the shared
 * SdkInitState.initialized flag. init licenses both engines and unInit releases both. Start and
 * stop are tracked by per-engine stopped flags, so a stop reaches an engine at most once after
 * each start. Frames arrive as RGBA bytes or as YUV with a rotation, and the scan box is turned
 * into a Rect. Each frame goes straight to the matching engine, and toResultCode maps the engine's
 * numeric code onto ResultCode. Most entry points are @Synchronized on this instance; setConfig
 * and the toResultCode overloads are not.
 */
package com.pelnerex.rco.ocr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.pelnerex.ai.ocr.standard.detect.IdcardOcrConfig
import com.pelnerex.ai.ocr.standard.detect.OCRDetection
import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.ai.sdk.ocr.mnn.BankCardDetection
import com.pelnerex.ai.sdk.ocr.mnn.BankResult
import com.pelnerex.ai.sdk.ocr.mnn.IdCardDetection
import com.pelnerex.ai.sdk.ocr.mnn.IdCardResult
import com.pelnerex.ai.sdk.ocr.mnn.OcrConfig
import java.nio.ByteBuffer

internal class MsOcrDetector {

    private val idCardDetection = IdCardDetection()
    val bankCardDetection = BankCardDetection()
    /**
     * Starting as true makes a stop before any start a no-op.
     */
    private var bankCardStopped = true // 银行卡OCR定位是否已经关闭，默认关闭
    private var idCardStopped = true // 身份证OCR定位是否已经关闭，默认关闭

    /**
     * Progress codes are positive and errors are negative. They are held as bytes, and
     * toResultCode matches on byte values.
     */
    enum class ResultCode(val code: Byte) {
        /**
         * 检测成功,返回结果
         */
        SUCCESS(0.toByte()),

        /**
         * 正在检测
         */
        PROCESSING(100.toByte()),

        /**
         * 检测超时
         */
        TIME_OUT(101.toByte()),

        /**
         * 未检测到证件
         */
        NOT_DETECTED(103.toByte()),

        /**
         * 拍摄距离过远
         */
        DISTANCE_LONG(104.toByte()),

        /**
         * 证件超出框
         */
        OUT_OF_RECT(105.toByte()),

        /**
         * 证件偏斜角度大
         */
        SLOPE_TOO_BIG(106.toByte()),

        /**
         * 未调用初始化
         */
        ERROR_NO_INIT((-101).toByte()),

        /**
         * 图像数据长度不正确
         */
        ERROR_IMG_DATA_LENGTH((-102).toByte()),

        /**
         * 图像数据为空
         */
        ERROR_IMG_DATA_NONE((-103).toByte()),

        /**
         * 图像数据宽高太小
         */
        ERROR_IMG_DATA_SMALL((-104).toByte()),

        /**
         * 扫描框超出图像数据范围
         */
        ERROR_BOX_OUT_IMG_DATA((-105).toByte()),

        /**
         * 未知错误
         */
        UNKNOWN((-1).toByte())
    }

    @Synchronized
    fun init(context: Context): Boolean = if (SdkInitState.initialized) true else {
        val idCardInitResult: Int = idCardDetection.init(context, "msidcard_ocr_android.lic")
        // The && short-circuits: the bank-card engine is initialized only if the ID-card engine
        // returned 0. The log line shows only the ID-card result.
        val success = (idCardInitResult == 0) && bankCardDetection.init(context, "msidcard_ocr_android.lic") == 0
        MyLog.dTag("MsOCR", "init is success $success ,initResult:$idCardInitResult")
        SdkInitState.initialized = success
        success
    }

    @Synchronized
    fun unInit() {
        if (!SdkInitState.initialized) return // 未初始化则无需释放
        // The flag is cleared before the engines are released, so a later init runs again.
        SdkInitState.initialized = false
        MyLog.dTag("MsOCR", "unInit")
        idCardDetection.unInit()
        bankCardDetection.unInit()
    }

    fun toResultCode(result: BankResult): ResultCode {
        // An engine code of 102 counts as SUCCESS even though no entry carries 102. Any other code
        // is cut to a byte and matched: 105 maps to OUT_OF_RECT, -105 to ERROR_BOX_OUT_IMG_DATA,
        // and 356 becomes byte 100, which maps to PROCESSING. Codes with no match map to UNKNOWN.
        return if (result.code == 102) ResultCode.SUCCESS else
            ResultCode.values().firstOrNull { it.code == result.code.toByte() } ?: ResultCode.UNKNOWN
    }

    fun toResultCode(result: IdCardResult): ResultCode {
        // Same mapping as the BankResult overload.
        return if (result.code == 102) ResultCode.SUCCESS else
            ResultCode.values().firstOrNull { it.code == result.code.toByte() } ?: ResultCode.UNKNOWN
    }

    fun setConfig(config: IdcardOcrConfig) {
        // Before init this returns without effect. Only the ID-card engine receives the config.
        if (!SdkInitState.initialized) return
        val ocrConfig = OcrConfig.Builder()
            .bAddressCheck(config.isbAddressCheck())
            .bDistanceControl(config.isbDistanceControl())
            .distanceThreshold(config.distanceThreshold)
            .bLeanAngleControl(config.isbLeanAngleControl())
            .angleThreshold(config.angleThreshold)
            .outTime((config.outTime / 1000).toInt())
            .expandedRatio(IdcardOcrConfig.expandedRatio)
            .build()
        idCardDetection.setOcrConfig(ocrConfig)
    }

    @Synchronized
    fun startBankCardDetection(): Int = if (!SdkInitState.initialized) ResultCode.ERROR_NO_INIT.code.toInt() else {
        bankCardStopped = false
        MyLog.dTag("MsOCR", "startBankCardDetection")
        bankCardDetection.startDet()
        ResultCode.PROCESSING.code.toInt()
    }

    @Synchronized
    fun startIdCardDetection(side: Int): Int {
        if (!SdkInitState.initialized) return ResultCode.ERROR_NO_INIT.code.toInt()
        idCardStopped = false
        MyLog.dTag("MsOCR", "startIdCardDetection")
        // side is passed through to the engine unchanged.
        idCardDetection.startDet(side)
        return ResultCode.PROCESSING.code.toInt()
    }

    @Synchronized
    fun detectBankCardRgb(data: ByteArray, imgWidth: Int, imgHeight: Int, scanBoxX: Int, scanBoxY: Int, scanBoxWidth: Int, scanBoxHeight: Int): BankResult {
        // The bitmap is ARGB_8888, so data must hold at least imgWidth*imgHeight*4 bytes;
        // copyPixelsFromBuffer throws if the buffer is too small. The init flag is not checked
        // here.
        val bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data))
        // The right and bottom edges are x + width and y + height. For example, x=10 and width=100
        // give right=110.
        val bankResult = bankCardDetection.inputRGB(bitmap, Rect(scanBoxX, scanBoxY, scanBoxX + scanBoxWidth, scanBoxY + scanBoxHeight))
        MyLog.dTag("MsOCR", "bankCardDetectionInputDataRGB  检测类型:银行卡  " + "imgWidth:" + imgWidth + "  imageHeight:" + imgHeight + " scanBoxX:" + scanBoxX + " scanBoxY:" + scanBoxY + "  " + "scanBoxWidth:" + scanBoxWidth + " scanBoxHeight:" + scanBoxHeight + " OCR检测结果:$bankResult")
        return bankResult
    }

    @Synchronized
    fun detectBankCardYuv(data: ByteArray, imgWidth: Int, imgHeight: Int, scanBoxX: Int, scanBoxY: Int, scanBoxWidth: Int, scanBoxHeight: Int, rotationAngle: Int): BankResult {
        // YUV bytes go straight to the engine with no bitmap step. The Rect is built the same way
        // as on the RGB bank-card path.
        val bankResult = bankCardDetection.inputYuv(data, imgWidth, imgHeight, Rect(scanBoxX, scanBoxY, scanBoxX + scanBoxWidth, scanBoxY + scanBoxHeight), rotationAngle)
        MyLog.dTag("MsOCR", "bankCardDetectionInputDataYUV  检测类型:银行卡  " + "imgWidth:" + imgWidth + "  imageHeight:" + imgHeight + " scanBoxX:" + scanBoxX + " scanBoxY:" + scanBoxY + "  " + "scanBoxWidth:" + scanBoxWidth + " scanBoxHeight:" + scanBoxHeight + " rotationAngle:" + rotationAngle + " OCR检测结果:$bankResult")
        return bankResult
    }


    @Synchronized
    fun detectBankCard(type: Int, imgData: ByteArray, imgWidth: Int, imgHeight: Int, scanBoxX: Int, scanBoxY: Int, scanBoxWidth: Int, scanBoxHeight: Int): Any {
        val detectResult: Any
        // 检测的是银行卡还是身份证
        if (type == OCRDetection.Type.BANK_CARD.value) {
            detectResult = detectBankCardRgb(imgData, imgWidth, imgHeight, scanBoxX, scanBoxY, scanBoxWidth, scanBoxHeight)
        } else {
            detectResult = detectIdCardRgb(imgData, imgWidth, imgHeight, scanBoxX, scanBoxY, scanBoxWidth, scanBoxHeight)
        }
        return detectResult
    }

    @Synchronized
    fun detectBankCardWithRotation(type: Int, imgData: ByteArray, imgWidth: Int, imgHeight: Int, scanBoxX: Int, scanBoxY: Int, scanBoxWidth: Int, scanBoxHeight: Int, rotationAngle: Int): Any {
        val detectResult: Any
        // 检测的是银行卡还是身份证
        if (type == OCRDetection.Type.BANK_CARD.value) {
            detectResult = detectBankCardYuv(imgData, imgWidth, imgHeight, scanBoxX, scanBoxY, scanBoxWidth, scanBoxHeight, rotationAngle)
        } else {
            detectResult = detectIdCardYuv(imgData, imgWidth, imgHeight, scanBoxX, scanBoxY, scanBoxWidth, scanBoxHeight, rotationAngle)
        }
        return detectResult
    }

    @Synchronized
    fun detectIdCardRgb(data: ByteArray, imgWidth: Int, imgHeight: Int, scanBoxX: Int, scanBoxY: Int, scanBoxWidth: Int, scanBoxHeight: Int): IdCardResult {
        // 输入的图片数据按RGBA四通道格式拷贝到位图
        val bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data))
        val idCardResult = idCardDetection.inputRGB(bitmap, Rect(scanBoxX, scanBoxY, scanBoxX + scanBoxWidth, scanBoxY + scanBoxHeight))
        MyLog.dTag("MsOCR", "idCardDetectionInputDataRGBA  检测类型:身份证  " + "width:" + imgWidth + "  height:" + imgHeight + " scanBoxX:" + scanBoxX + " scanBoxY:" + scanBoxY + "  " + "scanBoxWidth:" + scanBoxWidth + " scanBoxHeight:" + scanBoxHeight + " OCR检测结果:$idCardResult")
        return idCardResult
    }

    @Synchronized
    fun detectIdCardYuv(data: ByteArray, imgWidth: Int, imgHeight: Int, scanBoxX: Int, scanBoxY: Int, scanBoxWidth: Int, scanBoxHeight: Int, rotationAngle: Int): IdCardResult {
        // Unlike the other three paths, right and bottom subtract 1 here. For example, x=10 and
        // width=100 give right=109, not 110.
        val idCardResult = idCardDetection.inputYuv(data, imgWidth, imgHeight, Rect(scanBoxX, scanBoxY, scanBoxX + scanBoxWidth - 1, scanBoxY + scanBoxHeight - 1), rotationAngle)
        MyLog.dTag("MsOCR", "idCardDetectionInputDataYUV  检测类型:身份证  " + "imgWidth:" + imgWidth + "  imageHeight:" + imgHeight + " scanBoxX:" + scanBoxX + " scanBoxY:" + scanBoxY + "  " + "scanBoxWidth:" + scanBoxWidth + " scanBoxHeight:" + scanBoxHeight + " rotationAngle:" + rotationAngle + " OCR检测结果:$idCardResult")
        return idCardResult
    }

    @Synchronized
    fun stopBankCardDetection() {
        // Repeated stop calls reach the engine only once after each start.
        if (bankCardStopped) return
        bankCardStopped = true
        MyLog.dTag("MsOCR", "stopBankCardDetection")
        bankCardDetection.stopDet()
    }

    @Synchronized
    fun stopIdCardDetection() {
        // Same guard as stopBankCardDetection, for the ID-card engine.
        if (idCardStopped) return
        idCardStopped = true
        MyLog.dTag("MsOCR", "stopIdCardDetection")
        idCardDetection.stopDet()
    }
}
