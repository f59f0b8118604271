/*
 * Measures files and folders in chosen units and checks the current recording against a minimum
 * size. calculateVideoFileSizeScope must run before isVideoRecordOk, because the static minimum it
 * sets is what the check compares against.
 */
package com.pelnerex.ai.commonlib.utils;

import java.io.File;

/**
 * 文件大小计算，及录制视频大小是否正常的判断
 */
public class FileSizeUtil {

    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * 按时长和码率估算出的视频最小字节数
     */
    private static long sMinVideoSize = 0;

    /**
     * 按录制时长（秒）和码率（bit/s）估算视频大小，实际大小低于估算值的十分之一视为录制异常
     */
    public static void calculateVideoFileSizeScope(long durationSeconds, int bitRate) {
        // 60 s at 1,000,000 bit/s gives 60,000,000 / 8 = 7,500,000 bytes, and a tenth of that is
        // 750,000. The product is a long, so long recordings do not overflow int.
        sMinVideoSize = durationSeconds * bitRate / 8 / 10;
    }

    /**
     * 当前视频文件存在且不小于估算的最小值
     */
    public static boolean isVideoRecordOk() {
        File file = new File(MsFileUtils.getVideoName());
        // If no scope was calculated the minimum is still 0, so any non-empty file passes.
        return file.exists() && file.length() > 0 && file.length() >= sMinVideoSize;
    }

    /**
     * 当前视频文件大小，单位MB
     */
    public static double getVideoFileSize() {
        return getFileOrFilesSize(new File(MsFileUtils.getVideoName()), SIZETYPE_MB);
    }

    /**
     * 文件或文件夹的大小
     *
     * @param sizeType 1B 2KB 3MB 4GB
     */
    public static double getFileOrFilesSize(File file, int sizeType) {
        long size = getSize(file);
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024d;
            case SIZETYPE_MB:
                // 1048576 is 1024², so 5,242,880 bytes gives 5.0. An unknown sizeType returns
                // plain bytes.
                return size / 1048576d;
            case SIZETYPE_GB:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    /**
     * Adds file sizes recursively. A missing path, or a folder whose listing fails, counts as 0.
     */
    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }
}
