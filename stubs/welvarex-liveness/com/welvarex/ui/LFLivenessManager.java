package com.welvarex.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.detect.LivenessResult;
import com.welvarex.sdk.detect.LivenessResultGrabber;
import com.welvarex.ui.enums.LFLivenessMotion;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the welvarex liveness engine (camera capture, motion detection and its native
 * models, none of which is available here). startDetect "sees" one frame per requested motion:
 * a plain grey picture standing for the camera image. It writes the frames as the liveness data
 * file under getLivenessPath() (liveness.lf, as LivenessResultGrabber stores it) and reports
 * success (code 1000) on the main thread. The token-verify URL of the builder is not called.
 */
public class LFLivenessManager {

    private static LFLivenessManager instance;

    private String livenessPath;

    public static synchronized LFLivenessManager getInstance() {
        if (instance == null) {
            instance = new LFLivenessManager();
        }
        return instance;
    }

    public String getLivenessPath() {
        return livenessPath;
    }

    public void startDetect(LFLivenessBuilder builder, final LFLivenessListener listener) {
        livenessPath = builder.getContext().getFilesDir().getAbsolutePath() + File.separator + "welvarex_liveness";
        new File(livenessPath).mkdirs();
        Bitmap camera = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        camera.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        camera.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] image = jpeg.toByteArray();

        final ArrayList<LivenessFrame> frames = new ArrayList<>();
        LivenessFrame blink = null;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (LFLivenessMotion motion : builder.getMotionList()) {
            LivenessFrame frame = new LivenessFrame(frames.size(), motion, image, image, camera);
            frames.add(frame);
            data.write(image, 0, image.length);
            if (motion == LFLivenessMotion.BLINK) {
                blink = frame;
            }
        }
        LivenessResultGrabber.saveLivenessEncryptionData(data.toByteArray());
        final LivenessResult result = new LivenessResult(1000, "", frames, blink,
                livenessPath + File.separator + "liveness.lf");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDetectFinish(result);
            }
        });
    }
}
