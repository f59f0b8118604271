/*
 * Reads the source through one RandomAccessFile and copies each chunk in 64 KB steps into its own
 * file, the last chunk shorter. On any failure it returns false, and chunks already written stay
 * on disk.
 */
package com.pelnerex.localrec.lib.util;

import com.pelnerex.ai.commonlib.utils.MsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/**
 * 断点续传：把文件切成固定大小的分片
 */
public class BreakpointUtils {

    private static final String TAG = "BreakpointUtils";

    /**
     * 按 cutSize 切分，分片写在原文件旁，命名为 “去掉扩展名的路径_序号.tmp”，序号从0开始
     *
     * @return 全部分片写成功
     */
    public static boolean getSplitFile(File file, long cutSize) {
        if (file == null || !file.exists() || cutSize <= 0) {
            return false;
        }
        String path = file.getAbsolutePath();
        int dot = path.lastIndexOf(".");
        // E.g. "/data/a.pcm" gives the prefix "/data/a" and chunks "/data/a_0.tmp",
        // "/data/a_1.tmp" and so on.
        String prefix = dot > 0 ? path.substring(0, dot) : path;
        long length = file.length();
        // Rounds up: length 250 with cutSize 100 gives 3 chunks of 100, 100 and 50; an empty file
        // gives 0 chunks and returns true.
        int count = (int) ((length + cutSize - 1) / cutSize);
        byte[] buffer = new byte[64 * 1024];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            for (int i = 0; i < count; i++) {
                // The multiply happens in long because cutSize is long.
                long start = i * cutSize;
                long size = Math.min(cutSize, length - start);
                raf.seek(start);
                // A chunk file left by an earlier split with the same name is overwritten.
                try (FileOutputStream out = new FileOutputStream(prefix + "_" + i + ".tmp")) {
                    long left = size;
                    while (left > 0) {
                        int read = raf.read(buffer, 0, (int) Math.min(buffer.length, left));
                        // End of file before the expected size means the file shrank during the
                        // split.
                        if (read < 0) {
                            return false;
                        }
                        out.write(buffer, 0, read);
                        left -= read;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            MsLog.e(TAG, "split file error:" + e.getMessage());
            return false;
        }
    }
}
