package com.pelnerex.ai.finance.livingbody.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    private static final int MAX_SIZE = 400;
    private static final int VALUE_1024 = 1024;
    private static final int VALUE_OPTION = 6;

    /**
     * Whether sd card is mounted
     *
     * @return sd card is mounted ?
     */
    private static boolean sdcardMounted() {
        String status = Environment.getExternalStorageState();
        return !TextUtils.isEmpty(status) && status.equals(Environment.MEDIA_MOUNTED)
            && !status.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * save bitmap to filePath and should less than 400K
     *
     * @param bitmap bitmap to save
     * @param filePath destination file path
     * @return true，save success; false，save fail
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            return false;
        }

        if (!sdcardMounted()) {
            return false;
        }
        File dstFile = new File(filePath);
        // Any existing file is removed first so a failed write does not leave the old image
        // behind.
        dstFile.delete();
        // getParentFile() is null for a path with no directory part, which would throw here before
        // the try block.
        dstFile.getParentFile().mkdirs();

        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;
        try {
            baos = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // lower the JPEG quality step by step until the image fits into MAX_SIZE KB
            while ((baos.toByteArray().length / VALUE_1024) > MAX_SIZE && quality > VALUE_OPTION) {
                // Cleared before recompressing so the buffer holds only the newest attempt.
                baos.reset();
                quality = quality - VALUE_OPTION;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            LogManager.e("quality=" + quality);
            fos = new FileOutputStream(filePath);
            baos.writeTo(fos);
            baos.flush();
            baos.close();
            fos.close();
            return true;
        } catch (Exception e) {
        } finally {
            IOUtils.closeQuietly(baos);
            IOUtils.closeQuietly(fos);
        }
        return false;
    }

    /**
     *
     * rgb Byte arr to bitmap
     *
     * @param arr rgb bytes
     * @param width bitmap width
     * @param height bitmap height
     * @return bitmap, or null if arr is empty
     */
    public static Bitmap rgb2Bitmap(byte[] arr, int width, int height) {
        int[] color = convertByteToColor(arr);
        if (color == null) {
            return null;
        }
        // Stride equals width, so the array must hold at least width*height entries.
        return Bitmap.createBitmap(color, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int[] convertByteToColor(byte[] data) {
        int size = data.length;
        if (size == 0) {
            return null;
        }
        int arg = 0;
        // When the length is not a multiple of 3, one more entry is added for the incomplete pixel
        // at the end.
        if (size % 3 != 0) {
            arg = 1;
        }

        int alpha = 0xFF << 24;
        int green = 0;
        int red = 0;
        int blue = 0;
        int[] color = new int[size / 3 + arg];
        int red_index = 0;
        int green_index = 1;
        int blue_index = 2;
        // Loops over every pixel except the last, which is handled below depending on whether its
        // three bytes are all present.
        for (int i = 0; i < color.length - 1; ++i) {
            red = convertByteToInt(data[i * 3 + red_index]);
            green = convertByteToInt(data[i * 3 + green_index]);
            blue = convertByteToInt(data[i * 3 + blue_index]);

            red = red << 16;
            green = green << 8;

            color[i] = alpha | red | green | blue;
        }
        if (arg == 1) {
            // incomplete trailing pixel becomes opaque black
            color[color.length - 1] = 0xFF000000;
        } else {
            int i = color.length - 1;
            red = convertByteToInt(data[i * 3 + red_index]);
            green = convertByteToInt(data[i * 3 + green_index]);
            blue = convertByteToInt(data[i * 3 + blue_index]);

            red = red << 16;
            green = green << 8;

            color[i] = alpha | red | green | blue;
        }
        return color;
    }

    /**
     * Turns a signed byte into 0..255: (byte)0xFF gives 15*16+15 = 255, not -1.
     */
    private static int convertByteToInt(byte data) {
        int heightBit = (int)((data >> 4) & 0x0F);
        int lowBit = (int) (0x0F & data);
        return heightBit * 16 + lowBit;
    }
}
