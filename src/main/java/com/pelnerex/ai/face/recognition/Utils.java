/*
 * Prepares model files on local storage: it reads a JSON config asset, makes the target directory
 * it names under the app's files directory, and copies each listed model asset into it.
 * checkVersionIsNeedUpdate decides whether copying is needed, copyAsset copies one file, and
 * saveVersionMsg writes the version marker only after every copy has finished, so a failed run
 * copies again on the next call. readyModelFile returns the directory path, or null after any
 * failure.
 */
package com.pelnerex.ai.face.recognition;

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

    synchronized static public String readyModelFile(Context context, String cfgFileName) {

        InputStream in = null;
        ByteArrayOutputStream buffer = null;
        try {
            in = context.getAssets().open(cfgFileName);
            buffer = new ByteArrayOutputStream();
            int len = 0;
            byte[] chars = new byte[1024];
            // Buffers the whole config in 1 KB chunks before parsing it.
            while ((len = in.read(chars)) > 0) {
                buffer.write(chars, 0, len);
            }
            String s = buffer.toString();
            JSONObject modelConfigMsg = new JSONObject(s);

            String modelDirName = modelConfigMsg.optString("targetDir");

            // 模型文件目录
            File msxfDir = new File(context.getFilesDir(), modelDirName);
            // Creates the directory when it is missing or the path is not a directory; if mkdirs
            // fails, the exception is caught below and null is returned.
            if (!msxfDir.exists() || !msxfDir.isDirectory()) {
                if (!msxfDir.mkdirs()) {
                    throw new RuntimeException("modelDir.mkdirs error");
                }
            }
            // A marker holding the expected version means an earlier run finished, so copying is
            // skipped.
            if(!checkVersionIsNeedUpdate(msxfDir.getAbsolutePath())){
                return msxfDir.getAbsolutePath();
            }
            JSONArray jsonArray = modelConfigMsg.optJSONArray("modelFiles");
            for (int i = 0; i < jsonArray.length(); i++) {
                String fileName = jsonArray.optString(i);
                File file = new File(msxfDir, fileName);

                // Each source is read from the msxf/ asset folder and written under the same name
                // in the target directory.
                copyAsset(context.getAssets(), "msxf/" + fileName, file.getAbsolutePath());
            }
            saveVersionMsg(msxfDir);
            return msxfDir.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(in);
            closeIO(buffer);
        }
        return null;
    }

    private static void saveVersionMsg(File msxfDir) throws IOException {
        File versionFile = new File(msxfDir, "version.txt");

        FileWriter fileReader = null;
        try {
            fileReader = new FileWriter(versionFile);
            fileReader.write("2.0.0.0");
        } finally {
            closeIO(fileReader);
        }
    }

    /**
     * Returns false only when the marker's first line equals the expected version; a missing,
     * unreadable or empty file, or any other text, returns true.
     */
    private static boolean checkVersionIsNeedUpdate(String msxfDirPath) {
        File versionFile = new File(msxfDirPath, "version.txt");

        BufferedReader fileReader = null;
        FileReader reader = null;
        try {
            reader = new FileReader(versionFile);
            fileReader = new BufferedReader(reader);
            String version = fileReader.readLine();
            return !TextUtils.equals(version, "2.0.0.0");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(fileReader);
            closeIO(reader);
        }
        return true;
    }

    private static void copyAsset(AssetManager assets, String source, String target) throws Exception {
        InputStream in = assets.open(source);
        File file = new File(target);
        // Deletes any existing target first, then FileOutputStream creates it again.
        if (file.exists()) {
            file.delete();
        }
        OutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        closeIO(in);
        closeIO(out);
    }

    /**
     * Ignores null and only logs a failure to close.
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
