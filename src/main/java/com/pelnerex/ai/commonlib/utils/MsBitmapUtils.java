/*
 * Reads, writes, resamples, scales, rotates and size-limits images, and turns Uris into local file
 * paths. Writers create missing parent folders first. getAbsolutePath prefers a real path from the
 * content provider and otherwise copies the content into the app cache.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片读取、保存、缩放、旋转与压缩
 */
public class MsBitmapUtils {

    /**
     * 读取本地图片，不存在或无法解码时为null
     */
    public static Bitmap getDiskBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        // decodeFile gives null for a file it cannot decode.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 保存为JPEG
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        // The success flag from save is dropped, so callers cannot tell whether the write
        // succeeded.
        save(bitmap, path, Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * 保存为PNG，成功时返回路径，失败为null
     */
    public static String savePNG(Bitmap bitmap, String path) {
        return save(bitmap, path, Bitmap.CompressFormat.PNG, 100) ? path : null;
    }

    private static boolean save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A bare file name has no parent, so the folder step is skipped for it.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按目标宽高取样读取
     */
    public static Bitmap getSampleBm(String path, int reqWidth, int reqHeight) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按最大宽高取样读取
     */
    public static Bitmap compressSampleSize(String path, int maxWidth, int maxHeight) {
        return getSampleBm(path, maxWidth, maxHeight);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Keeps doubling while both halved sides still reach the request. For 4000×3000 with
        // 1000×750 the loop passes 2 and stops at 4, since 4000/8 < 1000, and decodes 1000×750.
        // Bounds that are not positive never enter the loop.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The two factors are separate, so the aspect ratio is not kept. 800×600 to 400×300 gives
        // 0.5 and 0.5.
        matrix.postScale(((float) newWidth) / bitmap.getWidth(), ((float) newHeight) / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 顺时针旋转
     */
    public static Bitmap rotateImage(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 逐步降低JPEG质量直到不超过maxKb，写入path
     */
    public static File compress(Bitmap bitmap, String path, int maxKb) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The quality steps are 100, 90, …, 10, so there are at most ten encodes. At quality 10
        // the loop stops even if the output is still larger than maxKb. The integer division lets
        // up to maxKb×1024+1023 bytes pass.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uri对应的本地路径；没有本地路径的内容先复制到缓存目录
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries its path, so no query or copy is needed.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // A provider that has no DATA column, or leaves it empty, falls through to
                // copying.
                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataIndex >= 0 && !TextUtils.isEmpty(cursor.getString(dataIndex))) {
                    return cursor.getString(dataIndex);
                }
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) {
                    // Keeping only the last name segment and rejecting "." and ".." means the copy
                    // is always created directly inside the cache folder.
                    name = new File(cursor.getString(nameIndex)).getName();
                    if (".".equals(name) || "..".equals(name)) {
                        name = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            // A timestamp name is used when the provider gives none. Two Uris with the same
            // display name overwrite each other's copy.
            name = System.currentTimeMillis() + "";
        }
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4 KB chunks until the stream ends. Any error returns null.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
