/*
 * Entry point for card OCR. builder creates an instance holding an OCRConfig. Each start method
 * chooses the card type and event type, wraps the caller's callback and opens MsOCRActivity.
 * Before launching, it registers a one-shot local broadcast receiver whose action must equal
 * MSOCR_ACTION plus the type name, which is what the activity broadcasts on. When the result
 * arrives, the receiver unregisters itself and passes the parcelable on. A launch within 1.5s of
 * the previous accepted one is dropped. A missing permission sends the prepared intent through
 * PermissionActivity instead.
 */
package com.pelnerex.ai.ocr.standard

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import androidx.annotation.Keep
import androidx.core.content.PermissionChecker
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelnerex.ai.ocr.standard.model.BankCardResponse
import com.pelnerex.ai.ocr.standard.model.IdCardBackResponse
import com.pelnerex.ai.ocr.standard.model.IdCardResponse
import com.pelnerex.ai.ocr.standard.model.OCRConfig
import com.pelnerex.ai.ocr.standard.model.OCRTheme
import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.rco.text.LogBuilder
import com.pelnerex.rco.callback.BankCardCallBackWrapper
import com.pelnerex.rco.callback.IdCardBackCallBackWrapper
import com.pelnerex.rco.callback.IdCardCallbackWrapper
import kotlin.jvm.JvmStatic

internal const val MS_TAG = "MsOCR"
/**
 * OCR识别入口类
 * @param ocrConfig OCR主题，请使用OCRConfig进行初始化
 */
@Keep
class MsOCR private constructor(private val ocrConfig: OCRConfig) {

    companion object {
        /**
         * This is held in the companion, so the throttle is shared by every instance in the
         * process. It starts at 0, so the first call always passes.
         */
        private var lastLastTime = 0L
        /**
         * Builder 构造函数
         * @param ocrConfig OCR主题，不提供默认使用全局默认主题
         */
        @JvmStatic
        @JvmOverloads
        @Keep
        fun builder(ocrConfig: OCRConfig? = null): MsOCR {
            // With no config given, a default-built theme plus a fixed set of settings is used.
            return MsOCR(ocrConfig
                    ?: OCRConfig(OCRTheme.Builder().build(), false, true, 0.4f, true))
        }
    }

    private fun <T : Parcelable> openOcrCameraActivity(context: Context, type: Type, orderNum: String, eventType: String, callBack: CallBack<T>?) {
        // A call within 1500ms of the last accepted launch returns silently, and its callback
        // never fires.
        if (SystemClock.elapsedRealtime() - lastLastTime < 1500) {
            return
        }
        // The timestamp is set before the permission check, so a launch routed to the permission
        // screen also starts the 1.5s window.
        lastLastTime = SystemClock.elapsedRealtime()
        val action = LogBuilder.newBuilder("com.pelnerex.ai.ocr.standard.MsOCR").append(type.name).toString()
        // The receiver unregisters on its first broadcast, so each launch delivers at most one
        // response.
        val resultReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                // If the result extra is absent, getParcelableExtra yields null and the callback
                // receives null.
                callBack?.onResponse(intent.getParcelableExtra(MsOCRActivity.EXTRA_KEY_RESULT))
            }
        }
        // The receiver is registered before the activity starts, so the result broadcast cannot
        // arrive before anyone is listening.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(resultReceiver, IntentFilter(action))
        val ocrIntent = Intent(context, MsOCRActivity::class.java)
        ocrIntent.putExtra("type", type.value)
        ocrIntent.putExtra("order_num", orderNum)
        ocrIntent.putExtra("event_type", eventType)
        ocrIntent.putExtra("extra_ocr_config", ocrConfig)
        // This entry point always requests landscape; MsOCRActivity defaults to landscape as well.
        ocrIntent.putExtra("is_landscape", true)

        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) ocrIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val permissions = listOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        permissions.forEach {
            // At the first missing permission, the full list and the prepared intent go to
            // PermissionActivity. The return skips the direct start below.
            if (!selfPermissionGranted(context, it)) {
                PermissionActivity.Launcher.start(context, ArrayList(permissions), ocrIntent)
                return
            }
        }
        context.startActivity(ocrIntent)
    }

    private fun selfPermissionGranted(context: Context, permission: String): Boolean {
        // For Android < Android M, self permissions are always granted.
        var result = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can
                // use Context#checkSelfPermission
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker
                result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED
            }
        }
        return result
    }

    /**
     * 开启银行卡识别功能
     * @param context 上下文
     * @param callBack 识别结果回调
     */
    @Keep
    fun startBankCardOCR(context: Context, callBack: CallBack<in BankCardResponse?>?) {
        // This passes an empty order number. MsOCRActivity ends with code 1001 when the order
        // number is blank and PackageChecker.isAllowedPackage is true.
        startBankCardOCR(context, "", null, callBack)
    }

    @Keep
    fun startBankCardOCR(context: Context, orderNum: String = "", eventType: String?, callBack: CallBack<in BankCardResponse?>?) {
        MyLog.dTag(MS_TAG, "startBankCardOCR")
        // A null or blank event type falls back to "11111", the same value as
        // MsOCRActivity.DEFAULT_EVENT_TYPE.
        val finalEventType = if (eventType.isNullOrBlank()) "11111" else eventType
        // The wrapper, not the caller's callback, is what the broadcast receiver invokes.
        openOcrCameraActivity(context, Type.BANK_CARD, orderNum, finalEventType, BankCardCallBackWrapper(context, orderNum, finalEventType, true, callBack))
    }

    /**
     * 开启身份证背面识别功能
     * @param context 上下文
     * @param callBack 识别结果回调
     */
    @Keep
    fun startIdCardBackOCR(context: Context, callBack: CallBack<in IdCardBackResponse?>?) {
        startIdCardBackOCR(context, "", null, callBack)
    }

    @Keep
    fun startIdCardBackOCR(context: Context, orderNum: String = "", eventType: String?, callBack: CallBack<in IdCardBackResponse?>?) {
        MyLog.dTag(MS_TAG, "startIdCardBackOCR")
        val finalEventType = if (eventType.isNullOrBlank()) "11111" else eventType
        openOcrCameraActivity(context, Type.ID_CARD_BACK, orderNum, finalEventType, IdCardBackCallBackWrapper(context, orderNum, finalEventType, true, callBack))
    }

    /**
     * 开启身份证正面识别功能
     * @param context 上下文
     * @param callBack 识别结果回调
     */
    @Keep
    fun startIdCardOCR(context: Context, callBack: CallBack<in IdCardResponse?>?) {
        startIdCardOCR(context, "", null, callBack)
    }

    @Keep
    fun startIdCardOCR(context: Context, orderNum: String = "", eventType: String?, callBack: CallBack<in IdCardResponse?>?) {
        MyLog.dTag(MS_TAG, "startIdCardOCR")
        val finalEventType = if (eventType.isNullOrBlank()) "11111" else eventType
        openOcrCameraActivity(context, Type.ID_CARD_FRONT, orderNum, finalEventType, IdCardCallbackWrapper(context, orderNum, finalEventType, true, callBack))
    }

    /**
     * value travels in the "type" intent extra and is matched in MsOCRActivity.initVal; name
     * supplies the broadcast action suffix.
     */
    enum class Type(val value: Int) {
        ID_CARD_FRONT(1), //身份证正面
        ID_CARD_BACK(2), //身份证反面
        BANK_CARD(3) //银行卡
    }

    interface CallBack<T> {
        fun onResponse(response: T)
    }
}
