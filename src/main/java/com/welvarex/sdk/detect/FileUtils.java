package com.welvarex.sdk.detect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * Replaces dir/fileName with text (UTF-8), creating dir when missing.
     */
    public static void writeTxtToFile(String dir, String fileName, String text) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (FileOutputStream outputStream = new FileOutputStream(new File(folder, fileName))) {
            outputStream.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
