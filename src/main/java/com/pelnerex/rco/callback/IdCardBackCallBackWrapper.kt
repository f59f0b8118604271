/*
 * Wraps an ID card back-side callback so each result is logged before being passed on: onResponse
 * builds a comma-separated key:value record of order, event, response code, device, app details,
 * elapsed time and the issuing authority and validity fields, queues it to a background log
 * service if the package check passes, then forwards the response.
 */
package com.pelnerex.rco.callback

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import androidx.core.app.JobIntentService
import com.pelnerex.ai.ocr.standard.MsOCR
import com.pelnerex.ai.ocr.standard.R
import com.pelnerex.ai.ocr.standard.model.IdCardBackResponse
import com.pelnerex.ai.ocr.standard.util.BackgroundLogService
import com.pelnerex.rco.ocr.BlankChecker
import com.pelnerex.rco.storage.Logger2
import com.pelnerex.rco.storage.PackageChecker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IdCardBackCallBackWrapper(
    private val context: Context, private val orderNum: String,
    private val eventType: String,
    private val isLocal: Boolean,
    private val callBack: MsOCR.CallBack<in IdCardBackResponse>?
) : MsOCR.CallBack<IdCardBackResponse> {

    /**
     * Set when the wrapper is created, so executeTime measures the wait from then until
     * onResponse, in elapsed-realtime milliseconds.
     */
    private val startTime: Long = SystemClock.elapsedRealtime()

    override fun onResponse(response: IdCardBackResponse) {
        Logger2.logTagged("WrapCallBack", "WrapIdCardBackCallBack->上传日志")

        val executeTime = SystemClock.elapsedRealtime() - startTime
        // Without package info no log content is built
        val content = try {
            // If response.data or one of its fields is null, the let yields null and the record
            // shows the literal text null for that key.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val curTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
            "curTime:" + BlankChecker.check(curTime) +
                ",eventType:" + BlankChecker.check(eventType) +
                ",orderNum:" + BlankChecker.check(orderNum) +
                ",code:" + BlankChecker.check(response.code.toString()) +
                ",packageName:" + BlankChecker.check(packageInfo.packageName) +
                ",deviceType:" + BlankChecker.check(Build.MODEL) +
                ",androidVersion:" + BlankChecker.check(Build.VERSION.RELEASE) +
                ",appVersion:" + BlankChecker.check(packageInfo.versionName) +
                ",sdkVersion:" + BlankChecker.check("2.2.26") +
                ",executeTime:" + executeTime.toInt() +
                ",issuedBy:" + response.data?.issuedBy?.let { BlankChecker.check(it) } +
                ",validity:" + response.data?.validity?.let { BlankChecker.check(it) }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // Content becomes null on this failure, and the intent below is still queued with that
            // null when the package is allowed.
            null
        }

        if (PackageChecker.isAllowedPackage(context)) {
            val intent = Intent().apply {
                putExtra("content", content)
                putExtra("isLocal", isLocal)
                putExtra("url", if (MsOCR.Type.ID_CARD_BACK == MsOCR.Type.BANK_CARD) "https://log.sdk-service.example/aicloud/sdk/bankcard/point" else "https://log.sdk-service.example/aicloud/sdk/idcard/point")
            }
            // Uses the same service and job id as the bank card wrapper.
            JobIntentService.enqueueWork(
                context,
                BackgroundLogService::class.java,
                R.id.ms_ocr_save_log_job_id,
                intent
            )
        }


        // Forwarding happens regardless of the package check; a null callBack ends the chain.
        callBack?.onResponse(response)
    }
}
