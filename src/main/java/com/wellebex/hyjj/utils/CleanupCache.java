/*
 * Empties the internal cache folder and, when there is one, the external one, walking each folder
 * tree and deleting children after their contents.
 */
package com.wellebex.hyjj.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's caches (the web pages' cache lives there too).
 */
public class CleanupCache {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A folder is emptied first, since File.delete() fails on a folder that is not
                // empty.
                deleteDir(child);
            }
            child.delete();
        }
    }
}
