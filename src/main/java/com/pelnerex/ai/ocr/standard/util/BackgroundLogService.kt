/*
 * Runs queued background work that writes the intent's "content" text to a timestamped file in the
 * app's private "sdk-log" directory, uploads that file with HttpClient to the intent's "url", then
 * deletes it. Any exception is printed and dropped, so a failing step before the delete leaves the
 * file behind.
 */
package com.pelnerex.ai.ocr.standard.util

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.pelnerex.rco.callback2.HttpClient
import com.pelnerex.rco.storage.Md5
import java.io.File

class BackgroundLogService : JobIntentService() {
    override fun onHandleWork(intent: Intent) {
        try {
            val baseDir = applicationContext.getDir("sdk-log", Context.MODE_PRIVATE)
            val url = intent.getStringExtra("url")
            val content = intent.getStringExtra("content")
            val packageName = applicationContext.packageName
            val aid = Md5.md5(packageName)
            val isLocal = intent.getBooleanExtra("isLocal", true)
            val f = File(baseDir, "point${System.currentTimeMillis()}.txt")
            if (!f.parentFile.exists()) {
                f.parentFile.mkdirs()
            }
            f.writeText(content)
            val httpClient = HttpClient.instance
            // The form carries the file as "point_info", the MD5 of the package name as "key", and
            // isLocal, which defaults to true, as the text "true" or "false".
            httpClient.upload(url, mutableMapOf("point_info" to f), mutableMapOf("key" to aid, "ocrType" to isLocal.toString()), null, null, false)
            f.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
