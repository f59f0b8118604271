/*
 * Writes a bitmap to the public Pictures folder, or to Pictures under the app's files folder when
 * that is unavailable. It then asks the media scanner to index the new file.
 */
package com.wellebex.hyjj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture into the phone's picture folder (and tells the gallery about it).
 */
public class ImageSaveUtil {

    /**
     * Writes the bitmap in the format and quality given; recycle frees the bitmap afterwards.
     * Returns the file, or null when it could not be written.
     */
    public static File saveAlbum(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null)
            return null;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null)
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs())
            return null;
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        // The millisecond timestamp keeps names apart between saves; only PNG gets ".png", and
        // every other format gets ".jpg".
        File file = new File(dir, "hyjj_" + System.currentTimeMillis() + suffix);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, quality, out))
                return null;
        } catch (IOException e) {
            return null;
        } finally {
            // The finally block also runs on the early returns, so with recycle set the bitmap is
            // freed whether or not the write worked.
            if (recycle && !bitmap.isRecycled())
                bitmap.recycle();
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file;
    }
}
