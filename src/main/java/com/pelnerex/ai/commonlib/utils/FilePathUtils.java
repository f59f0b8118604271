/*
 * Wraps MsBitmapUtils.getAbsolutePath as an instance method, so it resolves file and content Uris
 * in the same way.
 */
package com.pelnerex.ai.commonlib.utils;

import android.app.Activity;
import android.net.Uri;

/**
 * 选择文件返回的Uri转为本地路径
 */
public class FilePathUtils {

    public String getPath(Activity activity, Uri uri) {
        return MsBitmapUtils.getAbsolutePath(activity, uri);
    }
}
