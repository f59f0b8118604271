/*
 * Saves one frame to disk for debugging. The raw bytes are turned into a bitmap by
 * BitmapUtils.rgb2Bitmap and written as a JPEG into a fixed DebugTemp folder under the root
 * folder.
 */
package com.pelnerex.ai.finance.livingbody

import com.pelnerex.ai.commonlib.utils.MsFileUtils
import com.pelnerex.ai.finance.livingbody.util.BitmapUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object DebugFile {

    private val imgDir = MsFileUtils.getRootFolder() + File.separator + "msxf" + File.separator + "LivingBody" + File.separator + "DebugTemp" + File.separator

    fun saveBitmap(imgData: ByteArray, width: Int, height: Int, curActionType: Int) {
        val file = File(imgDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        // The name runs from month to second and has no year, so two frames with the same action
        // type in the same second get the same path.
        val timeStamp = SimpleDateFormat("MM月dd日HH时mm分ss秒").format(Date())
        val bitmap = BitmapUtils.rgb2Bitmap(imgData, width, height)
        BitmapUtils.saveBitmap(bitmap, imgDir + "FaceAction" + timeStamp + " " + curActionType + ".jpg")
    }
}
