package com.welvarex.sdk.detect;

import android.os.AsyncTask;

import com.welvarex.sdk.bean.LivenessFrame;

/**
 * Writes liveness frames to the analysis folder off the caller's thread.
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
