/*
 * compress re-encodes a picture at a chosen JPEG quality into the cache directory, and getFileSize
 * reports the length in bytes.
 */
package com.mitator.authentication.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 按 quality 重新压缩为 JPEG，写到缓存目录并返回新文件；不能解码或写入失败时返回原文件
     */
    public static File compress(Context context, File file, int quality) {
        // Decodes the whole image at full size, with no sampling.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        // The quality is part of the name, so quality 80 on a.jpg gives compress_80_a.jpg, and
        // repeating the same call overwrites that file.
        File target = new File(context.getCacheDir(), "compress_" + quality + "_" + file.getName());
        try (FileOutputStream outputStream = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
        return target;
    }

    public static long getFileSize(File file) {
        // File.length returns 0 for a missing file rather than throwing.
        return file.length();
    }
}
