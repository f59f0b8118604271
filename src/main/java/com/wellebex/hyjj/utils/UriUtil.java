package com.wellebex.hyjj.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// addresses for the app's own files (the FileProvider "<package>.fileprovider"), so
 * other apps (the installer) may read them.
 */
public class UriUtil {
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
