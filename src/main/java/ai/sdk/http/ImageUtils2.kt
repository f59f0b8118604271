/*
 * Shrinks an image file for upload by halving its decode size until both sides are at most 1280
 * pixels, then re-encoding it as a JPEG under storageDir. Returns null when any step throws.
 */
package ai.sdk.http

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.os.SystemClock
import java.io.File
import java.io.FileOutputStream

object ImageUtils2 {

    /**
     * Base folder for compressed output, built from the external storage path and ending with a
     * separator, so compressImage adds one more separator before the file name.
     */
    val storageDir: String =
        Environment.getExternalStorageDirectory().getPath() + File.separator + "examplecorp" + File.separator + "MsAiService" + File.separator

    /**
     * 将不符合像素要求的图片进行压缩
     */
    fun compressImage(file: File): File? {
        try {

            val compressFile = File(
                storageDir + File.separator + SystemClock.elapsedRealtime() +
                        ".jpg"
            )

            val options = BitmapFactory.Options()
            // The first decode reads only the image bounds into options, so the real sample size
            // can be chosen without loading pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            val outWidth = options.outWidth
            val outHeight = options.outHeight
            var inSampleSize = 1
            var pictureWidth = outWidth
            var pictureHeight = outHeight
            val maxLen = 1280 // 最大宽高都为1280
            // Example: a 4000x3000 image halves to 2000x1500 and then 1000x750, leaving
            // inSampleSize at 4.
            while (pictureWidth > maxLen || pictureHeight > maxLen) {
                inSampleSize *= 2
                pictureWidth /= 2
                pictureHeight /= 2
            }

            options.inJustDecodeBounds = false
            options.inSampleSize = inSampleSize
            // If the file cannot be decoded this is null, and the compress call throws, which
            // sends control to the catch and a null return.
            val compressedBitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            compressedBitmap.compress(
                Bitmap.CompressFormat.JPEG, 90, FileOutputStream(compressFile)
            )


            return compressFile
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Returns false for directories as well as for paths that do not exist.
     */
    fun isExistingFile(file: File): Boolean {
        return file.exists() && file.isFile
    }


}
