package com.pelnerex.ai.sdk.ocr.mnn;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Model files of the card OCR engines.
 */
class Utils {

    /**
     * Copies every asset under the folder (e.g. "idCard", "bank") into files/folder and returns
     * that directory.
     *
     * @throws IOException when the assets cannot be listed or a file cannot be copied
     */
    static String copyModelFile(Context context, String folder) throws IOException {
        File dir = new File(context.getFilesDir(), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("mkdirs " + dir);
        }
        String[] names = context.getAssets().list(folder);
        if (names != null) {
            for (String name : names) {
                if (!MsFileUtils.copyAsset(context.getAssets(), folder + "/" + name, new File(dir, name).getAbsolutePath())) {
                    throw new IOException("copy " + folder + "/" + name);
                }
            }
        }
        return dir.getAbsolutePath();
    }
}
