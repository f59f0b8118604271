/*
 * An AsyncTask that, on its background thread, passes each given frame in turn to
 * LivenessResultGrabber.saveFrameToSD, keeping file writes off the calling thread.
 */
package com.welvarex.sdk.detect;

import android.os.AsyncTask;

import com.welvarex.sdk.bean.LivenessFrame;

/**
 * 在后台把检测帧写入检测目录
 */
public class JournalTask extends AsyncTask<LivenessFrame, Void, Void> {

    @Override
    protected Void doInBackground(LivenessFrame... frames) {
        for (LivenessFrame frame : frames) {
            LivenessResultGrabber.saveFrameToSD(frame);
        }
        return null;
    }
}
