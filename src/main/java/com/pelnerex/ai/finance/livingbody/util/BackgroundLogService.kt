/*
 * Writes the text from the intent's "content" extra to a file named by the current time under the
 * logs folder. It then passes that file to HttpUtils.uploadFile for LIVE_POINT, with the MD5 hex
 * of the app's package name as "key", and deletes the file. JobIntentService runs the work off the
 * main thread, and any exception is printed and swallowed.
 */
package com.pelnerex.ai.finance.livingbody.util

import android.content.Intent
import androidx.core.app.JobIntentService
import com.pelnerex.ai.commonlib.utils.MsFileUtils
import com.pelnerex.ai.finance.livingbody.net.HttpUtils
import java.io.File

class BackgroundLogService : JobIntentService() {
    private val imgDir = MsFileUtils.getRootFolder() + File.separator + "msxf" + File.separator + "logs" + File.separator
    override fun onHandleWork(intent: Intent) {
        try {
            val content = intent.getStringExtra("content")
            val packageName = applicationContext.packageName
            val key: String = Md5Utils.md5(packageName)
            // The millisecond timestamp gives each job its own name, point<millis>.txt, so two
            // jobs queued in different milliseconds do not share a file.
            val logFile = File(imgDir, "point" + System.currentTimeMillis() + ".txt")
            if (content != null) {
                if (!logFile.parentFile.exists()) {
                    logFile.parentFile.mkdirs()
                }
                logFile.writeText(content)
            }

            HttpUtils.uploadFile(
                HttpUtils.LIVE_POINT,
                mutableMapOf("point_info" to logFile),
                mutableMapOf("key" to key),
                null,
                null,
                false,
            )

            logFile.delete()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
