package com.welvarex.ui;

import android.os.Environment;

import java.io.File;

/**
 * Entry of the liveness SDK; knows where a check keeps its files.
 */
public class LFLivenessManager {
    private static final LFLivenessManager INSTANCE = new LFLivenessManager();

    private final String livenessPath =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "welvarex" + File.separator + "liveness";

    private LFLivenessManager() {
    }

    public static LFLivenessManager getInstance() {
        return INSTANCE;
    }

    public String getLivenessPath() {
        return livenessPath;
    }
}
