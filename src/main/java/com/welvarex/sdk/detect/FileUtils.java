/*
 * Writes a string as UTF-8 to a file in a folder, creating the folder path first when it does not
 * exist.
 */
package com.welvarex.sdk.detect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * 把文字写入 dir 下的 fileName，覆盖原有内容
     */
    public static void writeTxtToFile(String dir, String fileName, String content) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // FileOutputStream without the append flag truncates an existing file, and
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream outputStream = new FileOutputStream(new File(folder, fileName))) {
            outputStream.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // An IOException is only printed, so callers cannot tell whether the write happened.
            e.printStackTrace();
        }
    }
}
