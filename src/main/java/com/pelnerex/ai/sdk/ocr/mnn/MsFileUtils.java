/*
 * Static helpers that copy bundled assets into app storage. copyModelFile makes a model folder
 * under the app's files directory and copies every entry listed in the detection and live asset
 * folders into it. Each entry goes through copyAsset, which replaces any existing file and streams
 * the bytes with copyFile.
 */
package com.pelnerex.ai.sdk.ocr.mnn;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MsFileUtils {

    private MsFileUtils() {
        // No instance can be made; even a reflective constructor call hits this error.
        throw new AssertionError();
    }

    /**
     * 将assets中的文件copy到指定位置
     *
     * @return 是否成功
     */
    public static boolean copyAsset(AssetManager assetManager,
                                    String source, String dest) {
        boolean result = true;
        try {
            InputStream in = assetManager.open(source);
            File outFile = new File(dest);
            // An existing file is deleted and recreated, so the copy starts from empty; any
            // exception turns into false.
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();
            OutputStream out = new FileOutputStream(dest);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte blocks until read returns -1; closing either stream is left to the
        // caller.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    /**
     * 复制模型文件.
     *
     * @param context 上下文对象
     * @return 模型文件夹路径, 失败时为null
     */
    public static String copyModelFile(Context context) {
        final String folderName = "model";
        final File dir = new File(context.getFilesDir(), folderName);

        // Create model folder if not exists
        if (!(dir.exists() && dir.isDirectory())) {
            dir.mkdirs();
        }

        // Copy model files to model folder
        try {
            final String[] detection = context.getAssets().list("detection");
            if (detection != null) {
                // Both folders are flattened into one directory, so a live entry with the same
                // name as a detection entry overwrites it. A single failed copy only returns false
                // and does not stop the loop or change the returned path.
                for (final String item : detection) {
                    final File file = new File(dir, item);
                    copyAsset(context.getAssets(), "detection/" + item, file.getAbsolutePath());
                }
            }
            final String[] live = context.getAssets().list("live");
            if (live != null) {
                for (final String item : live) {
                    final File file = new File(dir, item);
                    copyAsset(context.getAssets(), "live/" + item, file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return dir.getAbsolutePath();
    }


}
