/*
 * Wraps a bank card callback so each result is logged before being passed on: onResponse builds a
 * comma-separated key:value record of order, event, response code, device, app details, elapsed
 * time and masked card fields, queues it to a background log service if the package check passes,
 * then forwards the response.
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
import com.pelnerex.ai.ocr.standard.model.BankCardResponse
import com.pelnerex.ai.ocr.standard.util.BackgroundLogService
import com.pelnerex.rco.ocr.BlankChecker
import com.pelnerex.rco.storage.Logger2
import com.pelnerex.rco.storage.PackageChecker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BankCardCallBackWrapper(
    val context: Context, private val orderNum: String,
    private val eventType: String,
    private val isLocal: Boolean,
    val callBack: MsOCR.CallBack<in BankCardResponse>?
) : MsOCR.CallBack<BankCardResponse> {
    /**
     * Set at construction, so executeTime spans from creating the wrapper to receiving the
     * response, in elapsed-realtime milliseconds.
     */
    private val startTime: Long = SystemClock.elapsedRealtime()

    override fun onResponse(response: BankCardResponse) {
        Logger2.logTagged("WrapCallBack", "WrapBankCardCallBack->上传日志" + isLocal)

        val executeTime = SystemClock.elapsedRealtime() - startTime
        // Without package info no log content is built
        val content = try {
            // Card fields absent from response.data end up as the literal text null in the record,
            // because string concatenation prints a null let result that way.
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
                ",cardNumber:" + response.data?.cardNumber?.let { BlankChecker.check(maskCardNumber(it)) } +
                ",bankName:" + response.data?.bankName?.let { BlankChecker.check(it) } +
                ",cardType:" + response.data?.cardType?.let { BlankChecker.check(it) }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // On this failure content is null, yet the intent below is still queued with it when
            // the package is allowed.
            null
        }

        if (PackageChecker.isAllowedPackage(context)) {
            val intent = Intent().apply {
                putExtra("content", content)
                putExtra("isLocal", isLocal)
                putExtra("url", if (MsOCR.Type.BANK_CARD == MsOCR.Type.BANK_CARD) "https://log.sdk-service.example/aicloud/sdk/bankcard/point" else "https://log.sdk-service.example/aicloud/sdk/idcard/point")
            }
            JobIntentService.enqueueWork(
                context,
                BackgroundLogService::class.java,
                R.id.ms_ocr_save_log_job_id,
                intent
            )
        }
        // Forwarded whether or not logging was queued; a null callBack simply ends the chain.
        callBack?.onResponse(response)
    }

    /**
     * Keeps only the last four characters: a 16-digit number becomes 12 asterisks plus its last
     * four, while a number of four or fewer characters is returned unmasked.
     */
    private fun maskCardNumber(cardNumber: String): String =
        if (cardNumber.length <= 4) cardNumber
        else "*".repeat(cardNumber.length - 4) + cardNumber.takeLast(4)
}
