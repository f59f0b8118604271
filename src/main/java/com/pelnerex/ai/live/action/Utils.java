/*
 * Prepares model files on local storage before native init: readyModelFile reads a JSON config
 * from assets, creates the target directory under the app's files dir, and copies the listed model
 * assets there unless version.txt already holds the current version string. The marker is written
 * only after every copy, so an interrupted copy is redone on the next call.
 * checkVersionIsNeedUpdate and saveVersionMsg must use the same string, and closeIO closes streams
 * quietly.
 */
package com.pelnerex.ai.live.action;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Utils {

    /**
     * Synchronized on Utils so two callers cannot copy into the same directory at once.
     */
    public synchronized static String readyModelFile(Context context, String srcFileName) {
        String targetFilePath = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            is = context.getAssets().open(srcFileName);
            bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // The whole config is buffered before parsing because JSONObject needs the complete
            // text.
            while ((len = is.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            JSONObject config = new JSONObject(bos.toString());
            String targetDir = config.optString("targetDir");
            File modelDir = new File(context.getFilesDir(), targetDir);
            // An existing directory is reused as is; otherwise mkdirs must succeed, or the
            // RuntimeException below ends in the catch and a null return.
            if (modelDir.exists() && modelDir.isDirectory()) {

            } else {
                if (!modelDir.mkdirs()) {
                    throw new RuntimeException("modelDir.mkdirs error");
                }
            }
            // A matching marker means files from an earlier copy are reused without reading the
            // model assets again.
            if (!checkVersionIsNeedUpdate(modelDir.getAbsolutePath())) {
                return modelDir.getAbsolutePath();
            } else {
                JSONArray jsonArray = config.optJSONArray("modelFiles");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String modelFile = jsonArray.optString(i);
                    File outFile = new File(modelDir, modelFile);
                    // Each listed name is read from the msxf asset folder and written under the
                    // same name in modelDir, replacing any old file.
                    String assetName = "msxf/" + modelFile;
                    copyAsset(context.getAssets(), assetName, outFile.getAbsolutePath());
                }
                // Written last so a failure in any copy leaves the old or missing marker and
                // forces a full recopy next time.
                saveVersionMsg(modelDir);
                return modelDir.getAbsolutePath();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(is);
            closeIO(bos);
        }
        // Reached only after an exception; targetFilePath is never assigned, so failures return
        // null.
        return targetFilePath;
    }

    private static void saveVersionMsg(File modelDir) throws IOException {
        final File verFile = new File(modelDir, "version.txt");
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(verFile);
            // Must equal the string compared in checkVersionIsNeedUpdate, or every call recopies
            // the models.
            fileWriter.write("2.0.3.0");
        } finally {
            closeIO(fileWriter);
        }
    }

    private static boolean checkVersionIsNeedUpdate(String modelDir) {
        final File file = new File(modelDir, "version.txt");
        FileReader fileReader = null;
        BufferedReader br = null;
        try {
            fileReader = new FileReader(file);
            br = new BufferedReader(fileReader);
            final String readLine = br.readLine();
            // TextUtils.equals accepts null, so an empty file (readLine returns null) counts as
            // outdated rather than failing.
            final boolean equals = TextUtils.equals(readLine, "2.0.3.0");
            if (equals) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(br);
            closeIO(fileReader);
        }
        // A missing or unreadable marker, whose exception is caught above, also means an update is
        // needed.
        return true;
    }

    private static void copyAsset(AssetManager assetManager, String assetName, String toPath) throws Exception {
        InputStream is = assetManager.open(assetName);
        File file = new File(toPath);
        if (file.exists()) {
            file.delete();
        }
        OutputStream os = new FileOutputStream(toPath);
        byte[] buffer = new byte[1024];
        int byteCount;
        while ((byteCount = is.read(buffer)) != -1) {

            os.write(buffer, 0, byteCount);
        }
        closeIO(is);
        closeIO(os);
    }


    /**
     * Accepts null so finally blocks can close streams that were never opened; close failures are
     * only logged.
     */
    private static void closeIO(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
