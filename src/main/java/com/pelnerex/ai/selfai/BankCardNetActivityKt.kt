/*
 * Writes a bitmap to a file as a JPEG at quality 100, replacing any existing file.
 */
package com.pelnerex.ai.selfai

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Returns false for a null bitmap or any exception; the image is compressed in memory first, then
 * copied to the file.
 */
fun saveBitmap(bitmap: Bitmap?, path: String): Boolean {
    return if (bitmap != null) {
        File(path).delete()
        try {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val output = FileOutputStream(path)
            baos.writeTo(output)
            baos.flush()
            baos.close()
            output.close()
            true
        } catch (e: Exception) {
            false
        }
    } else
        false
}
