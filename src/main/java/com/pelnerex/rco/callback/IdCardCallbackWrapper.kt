/*
 * Wraps an ID-card OCR callback so that each response is first reported and then forwarded. On
 * each response it measures the time since the wrapper was built and builds a comma-separated
 * report line from device, package and response fields. When the package check passes, it queues
 * that line, the isLocal flag and an endpoint URL on a background JobIntentService. The wrapped
 * callback is called last, whether or not a report was queued.
 */
package com.pelnerex.rco.callback

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.core.app.JobIntentService
import com.pelnerex.ai.ocr.standard.MsOCR
import com.pelnerex.ai.ocr.standard.R
import com.pelnerex.ai.ocr.standard.model.IdCardResponse
import com.pelnerex.ai.ocr.standard.util.BackgroundLogService
import com.pelnerex.rco.ocr.BlankChecker
import com.pelnerex.rco.storage.Logger2
import com.pelnerex.rco.storage.PackageChecker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class IdCardCallbackWrapper(
    val context: Context,
    val orderNum: String,
    val eventType: String,
    val isLocal: Boolean,
    callBack: MsOCR.CallBack<in IdCardResponse>?
) : MsOCR.CallBack<IdCardResponse> {
    private val callBack = callBack
    /**
     * Captured at construction, so executeTime counts from when the wrapper was created, not from
     * when the request was sent. elapsedRealtime is monotonic, so wall-clock changes do not skew
     * it.
     */
    private val startTime = SystemClock.elapsedRealtime()

    override fun onResponse(response: IdCardResponse) {
        Logger2.logTagged("WrapCallBack", "WrapIdCardCallBack->上传日志")
        val type = MsOCR.Type.ID_CARD_FRONT
        val executeTime = SystemClock.elapsedRealtime() - startTime
        val packageManager = context.packageManager
        // Looks up this app's own package; any failure leaves packageInfo null, which makes log
        // null.
        val packageInfo = try {
            packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // 拼接上报日志内容，获取包信息失败时不上报内容
        val log: String? = if (packageInfo == null) null else {
            val curTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
            "curTime:${BlankChecker.check(curTime)}" +
                ",eventType:${BlankChecker.check(eventType)}" +
                ",orderNum:${BlankChecker.check(orderNum)}" +
                ",code:${BlankChecker.check(response.code.toString())}" +
                ",packageName:${BlankChecker.check(packageInfo.packageName)}" +
                ",deviceType:${BlankChecker.check(Build.MODEL)}" +
                ",androidVersion:${BlankChecker.check(Build.VERSION.RELEASE)}" +
                ",appVersion:${BlankChecker.check(packageInfo.versionName)}" +
                ",sdkVersion:${BlankChecker.check("2.2.26")}" +
                ",executeTime:${executeTime.toInt()}" +
                ",name:null" +
                ",address:null" +
                ",idNumber:null" +
                ",nationality:${response.data?.nationality?.let { BlankChecker.check(it) }}"
        }
        // When the check fails nothing is queued, but the callback below still runs.
        if (PackageChecker.isAllowedPackage(context)) {
            val intent = Intent()
            // The content extra is null when the package lookup failed.
            intent.putExtra("content", log)
            intent.putExtra("isLocal", isLocal)
            // The type is fixed to ID_CARD_FRONT above, so the id-card endpoint is the one chosen.
            intent.putExtra(
                "url",
                if (type == MsOCR.Type.BANK_CARD) "https://api.ocr-service.example/aicloud/sdk/bankcard/point"
                else "https://api.ocr-service.example/aicloud/sdk/idcard/point"
            )
            // Every report queued from here uses the same job id from resources.
            JobIntentService.enqueueWork(context, BackgroundLogService::class.java, R.id.ms_ocr_save_log_job_id, intent)
        }
        // The `in` variance on the parameter lets a callback that accepts a supertype of
        // IdCardResponse be wrapped; a null callback simply ends here.
        callBack?.onResponse(response)
    }
}
