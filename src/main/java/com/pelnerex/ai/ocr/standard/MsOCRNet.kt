/*
 * Opens a card-recognition screen for bank cards or for the front or back of an ID card, and hands
 * the result back to the caller's callback through a local broadcast. Each public start method
 * fills in a default event code, wraps the callback in a type-specific wrapper, and passes
 * everything to openOcrCameraActivity. That method ignores repeat calls within a short window,
 * using a timestamp shared by all instances. It registers a one-shot receiver for the result and
 * builds the launch intent. It then either starts the camera screen directly or goes through
 * PermissionActivity when a permission is missing.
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
import androidx.core.content.PermissionChecker
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelnerex.ai.ocr.standard.model.BankCardResponse
import com.pelnerex.ai.ocr.standard.model.IdCardBackResponse
import com.pelnerex.ai.ocr.standard.model.IdCardResponse
import com.pelnerex.ai.ocr.standard.model.InitData
import com.pelnerex.ai.ocr.standard.model.OCRConfig
import com.pelnerex.ai.sdk.logger.MyLog
import com.pelnerex.rco.callback.BankCardCallBackWrapper
import com.pelnerex.rco.callback.IdCardBackCallBackWrapper
import com.pelnerex.rco.callback.IdCardCallbackWrapper

/**
 * Holds the connection data and the screen config that every launch from this instance sends along
 * as intent extras.
 */
class MsOCRNet private constructor(private val initData: InitData, private val ocrConfig: OCRConfig) {

    companion object {

        /**
         * Lives in the companion object, so one value covers all instances. It holds the
         * elapsedRealtime of the last accepted launch, which counts from boot and is not affected
         * by changes to the wall clock.
         */
        @JvmStatic
        private var lastLastTime = 0L

        /**
         * 创建实例
         *
         * @param baseUrl    URL
         * @param appKey     appKey
         * @param appSecret  appSecret
         * @param publicKey  publicKey
         * @param ocrConfig  ocrConfig
         * @return MsOCRNet
         */
        @JvmStatic
        @JvmOverloads
        fun builder(
            baseUrl: String,
            appKey: String,
            appSecret: String,
            publicKey: String,
            ocrConfig: OCRConfig? = null
        ) = MsOCRNet(
            InitData(baseUrl, appKey, appSecret, publicKey),
            ocrConfig ?: OCRConfig.Builder().isShowAlbum(true).build()
        )

    }

    /**
     * 打开OCR识别界面//后台交互方式
     *
     * @param context   context
     * @param type      type
     * @param orderNum  orderNum
     * @param eventType eventType
     * @param callBack  callBack
     */
    private fun openOcrCameraActivity(
        context: Context,
        type: MsOCR.Type,
        orderNum: String,
        eventType: String,
        callBack: MsOCR.CallBack<*>?,
        isFromAlbum: Boolean
    ) {
        //防止打开两次界面 小于1.5秒不允许进入
        if (SystemClock.elapsedRealtime() - lastLastTime < 1500) {
            // Example: a launch accepted at 10,000 ms means a call at 11,200 ms (1,200 < 1,500)
            // returns here, and a call at 11,600 ms goes through. A rejected call registers no
            // receiver and never invokes its callback.
            return
        }
        // The timestamp is recorded before the permission check, so a launch that goes through
        // PermissionActivity also blocks repeats.
        lastLastTime = SystemClock.elapsedRealtime()
        //广播
        val action = "com.pelnerex.ai.ocr.standard.MsOCRNet" + type.name
        // The action is the class name with the type name appended, so each card type gets its own
        // filter. Two pending launches of the same type would both receive one result.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The receiver unregisters itself on the first delivery, so it handles exactly one
                // result.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
                // The cast lets any wrapper receive the Parcelable. If the broadcast lacks the
                // result extra, onResponse gets null.
                @Suppress("UNCHECKED_CAST")
                (callBack as MsOCR.CallBack<Parcelable>?)?.onResponse(intent.getParcelableExtra<Parcelable>("extra_key_result"))
            }
        }
        val intentFilter = IntentFilter(action)
        // Registration happens before the screen starts, so it is already listening when the
        // result is broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)

        //正式开启
        val intent =
            Intent(context, if (isFromAlbum) OCRAlbumActivity::class.java else MsOCRNetActivity::class.java)
                .apply {
                    putExtra("type", type.value)
                    putExtra("order_num", orderNum)
                    putExtra("event_type", eventType)
                    // initData and ocrConfig travel as extras, so their types must be Parcelable
                    // or Serializable for putExtra to accept them.
                    putExtra("key_init_data", initData)
                    putExtra("extra_ocr_config", ocrConfig)
                    putExtra("is_landscape", true)
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }
        // android6.0及以上动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permissions are checked in list order. The first one missing sends the full list and
            // the prepared intent to PermissionActivity.
            val permissions = listOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            for (permission in permissions) {
                if (!selfPermissionGranted(context, permission)) {
                    PermissionActivity.Launcher.start(context, ArrayList(permissions), intent)
                    // Returning here leaves the actual launch to PermissionActivity, so
                    // startActivity below is skipped.
                    return
                }
            }
        }
        // Reached only when all three permissions are granted or the device is below Android M.
        context.startActivity(intent)
    }

    /**
     * 判断权限是否授权
     *
     * @param context    context
     * @param permission permission
     * @return Boolean
     */
    private fun selfPermissionGranted(context: Context, permission: String): Boolean {
        // For Android < Android M, self permissions are always granted.
        var result = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Apps that target M or higher use the runtime permission result directly.
            if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            } else {
                // Apps that target below M get PermissionChecker, which also takes the app-op
                // state into account.
                result = PermissionChecker.checkSelfPermission(context, permission) ==
                        PermissionChecker.PERMISSION_GRANTED
            }
        }
        return result
    }

    /**
     * 后台交互：开启银行卡识别
     *
     * @param context  context
     * @param callBack callBack
     */
    fun startBankCardOCR(context: Context, callBack: MsOCR.CallBack<BankCardResponse?>?) {
        // Uses an empty order number and a null event type, so the default event code applies.
        startBankCardOCR(context, "", null, callBack)
    }

    /**
     * 后台交互：开启银行卡识别
     *
     * @param context   context
     * @param orderNum  orderNum
     * @param eventType eventType
     * @param callBack  callBack
     */
    fun startBankCardOCR(
        context: Context,
        orderNum: String = "",
        eventType: String?,
        callBack: MsOCR.CallBack<BankCardResponse?>?
    ) {
        MyLog.dTag("MsOCR", "startBankCardOCR")
        // A null, empty or whitespace-only event type becomes a fixed default code. The same value
        // goes into the intent and the wrapper, so the two agree.
        val event = if (eventType.isNullOrBlank()) "11111" else eventType
        // The final false selects MsOCRNetActivity, the camera screen, rather than
        // OCRAlbumActivity.
        openOcrCameraActivity(
            context, MsOCR.Type.BANK_CARD, orderNum, event, BankCardCallBackWrapper(
                context,
                orderNum,
                event,
                false,
                callBack
            ), false
        )
    }

    /**
     * 后台交互：开启身份证（反面）识别
     *
     * @param context  context
     * @param callBack callBack
     */
    fun startIdCardBackOCR(
        context: Context,
        callBack: MsOCR.CallBack<IdCardBackResponse?>?
    ) {
        // Same delegation as the bank-card overload, with an empty order number and the default
        // event code.
        startIdCardBackOCR(context, "", null, callBack)
    }

    /**
     * 后台交互：开启身份证（反面）识别
     *
     * @param context   context
     * @param orderNum  orderNum
     * @param eventType eventType
     * @param callBack  callBack
     */
    fun startIdCardBackOCR(
        context: Context,
        orderNum: String = "",
        eventType: String?,
        callBack: MsOCR.CallBack<IdCardBackResponse?>?
    ) {
        MyLog.dTag("MsOCR", "startIdCardBackOCR")
        // Uses the same default-code rule as the bank-card path.
        val event = if (eventType.isNullOrBlank()) "11111" else eventType
        openOcrCameraActivity(
            context, MsOCR.Type.ID_CARD_BACK, orderNum,
            event, IdCardBackCallBackWrapper(
                context,
                orderNum,
                event,
                false,
                callBack
            ), false
        )
    }

    /**
     * 后台交互：开启身份证（正面）识别
     *
     * @param context  context
     * @param callBack callBack
     */
    fun startIdCardOCR(context: Context, callBack: MsOCR.CallBack<IdCardResponse?>?) {
        // Delegates with an empty order number and a null event type.
        startIdCardOCR(context, "", null, callBack)
    }

    /**
     * 后台交互：开启身份证（正面）识别
     *
     * @param context   context
     * @param orderNum  orderNum
     * @param eventType eventType
     * @param callBack  callBack
     */
    fun startIdCardOCR(
        context: Context,
        orderNum: String = "",
        eventType: String?,
        callBack: MsOCR.CallBack<IdCardResponse?>?
    ) {
        MyLog.dTag("MsOCR", "startIdCardOCR")
        // Uses the same default-code rule. The front-side type sets the broadcast action, so this
        // result reaches only receivers waiting for the front side.
        val event = if (eventType.isNullOrBlank()) "11111" else eventType
        openOcrCameraActivity(
            context, MsOCR.Type.ID_CARD_FRONT, orderNum, event, IdCardCallbackWrapper(
                context,
                orderNum,
                event,
                false,
                callBack
            ), false
        )
    }
}
