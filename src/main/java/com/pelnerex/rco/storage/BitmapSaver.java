/*
 * Writes a bitmap to a JPEG file on external storage, lowering JPEG quality in steps until the
 * encoded size is at most 400 KB, and reports success as a boolean. saveDir gives a directory
 * under the storage root that callers can build paths from; saveBitmap itself takes the full file
 * path.
 */
package com.pelnerex.rco.storage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 保存图片到SD卡，先压缩到400k以内再写入文件
 *
 */
public class BitmapSaver {
    public static String saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "msxf" + File.separator + "OCR" + File.separator;


    /**
     * 存储Bitmap格式图片
     *
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            return false;
        }

        String state = Environment.getExternalStorageState();
        // Proceeds only when storage is mounted read-write; a null, empty or any other state
        // returns false.
        if (TextUtils.isEmpty(state) || !state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return false;
        }

        File imagefile = new File(filePath);
        // An existing file is deleted up front; parent directories are created only when the file
        // does not exist yet.
        if (imagefile.exists()) {
            imagefile.delete();
        } else {
            File parent = imagefile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;

        try {
            baos = new ByteArrayOutputStream();
            int quality = 100;
            while (true) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 质量压缩
                byte[] compressedBitmapBytes = baos.toByteArray();
                // Size is counted in whole kilobytes by integer division, so 400 KB plus 1023
                // bytes still passes.
                int size = compressedBitmapBytes.length / 1024;

                //当质量压缩为原图的 6% ，止损
                if (size <= 400 || quality <= 6 ) {
                    break;
                }
                // Without the reset, the next compress would append to the previous JPEG bytes.
                baos.reset();// 重置baos即清空baos
                quality -= 6;// 每次都减少 6%
            }

            // Only the final encoding is written. On any exception both streams are closed and the
            // method falls through to return false.
            fos = new FileOutputStream(filePath);
            baos.writeTo(fos);
            baos.flush();
            baos.close();
            fos.close();
            return true;
        } catch (Exception e) {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e1) {

            }
            try {
                if (fos != null) {
                    fos.close();

                }
            } catch (Exception e1) {

            }
        }
        return false;
    }
}
