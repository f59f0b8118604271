package com.wellebex.hyjj.constant;

import android.os.Environment;

/**
 * App-wide constants.
 */
public class AppConfig {

    /**
     * The validity text of an ID card that does not expire.
     */
    public static final String LONGTIME = "长期";

    /**
     * Folder (with trailing "/") for downloads and shared files.
     */
    public static final String FILEPATH = Environment.getExternalStorageDirectory().getPath() + "/hyjj/";
}
