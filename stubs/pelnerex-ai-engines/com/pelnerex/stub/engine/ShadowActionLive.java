/*
 * Stand-in for the native action-liveness engine (libmsxf-action-live) behind
 * com.pelnerex.ai.live.action.ActionLive. init needs the model directory and the licence. Frames
 * are read as the caller (FaceLivenessHelper) passes them: degree, face guide box x, y, width,
 * height, action. The face is FaceRule's skin blob; an action counts as done when, against the
 * first frame of the action, the face moved sideways (shake) or up and down (nod), the dark
 * pixels of its upper half dropped (blink) or those of its lower half grew (open mouth), or it
 * stayed in the guide for three frames (front). Codes are LiveCode's.
 */
package com.pelnerex.stub.engine;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;

import com.pelnerex.ai.live.action.ActionLive;
import com.pelnerex.ai.live.action.LiveCode;
import com.pelnerex.ai.live.action.LiveConfig;
import com.pelnerex.ai.live.action.LiveResult;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.List;

@Implements(ActionLive.class)
public class ShadowActionLive {

    private static boolean inited;
    private static LiveConfig config;
    private static long startTime;
    private static boolean faceSeen;
    private static int action = -1;
    private static Rect baseFace;
    private static int baseUpperDark;
    private static int baseLowerDark;
    private static int frontFrames;

    @Implementation
    protected static int nativeInit(Context ctx, String modelPath, String licensePath, LiveConfig liveConfig) {
        if (modelPath == null) {
            return -1;
        }
        if (!EngineLicence.accepted(ctx, licensePath)) {
            return -2;
        }
        inited = true;
        config = liveConfig;
        return 0;
    }

    @Implementation
    protected static int nativeStart() {
        if (!inited) {
            return LiveCode.ERROR_NO_INIT;
        }
        startTime = SystemClock.elapsedRealtime();
        faceSeen = false;
        action = -1;
        return 0;
    }

    @Implementation
    protected static void nativeUnInit() {
        inited = false;
    }

    @Implementation
    protected static LiveResult nativeInputYuv(byte[] data, int w, int h, int degree, int boxX, int boxY, int boxWidth, int boxHeight, int motion) {
        if (!inited) {
            return new LiveResult(LiveCode.ERROR_NO_INIT);
        }
        if (data == null || data.length == 0) {
            return new LiveResult(LiveCode.ERROR_IMG_DATA_NONE);
        }
        if (w < 20 || h < 20) {
            return new LiveResult(LiveCode.ERROR_IMG_DATA_SMALL);
        }
        if (data.length != w * h * 3 / 2) {
            return new LiveResult(LiveCode.ERROR_IMG_DATA_LENGTH);
        }
        int[] size = new int[2];
        int[] px = Pixels.rotate(Pixels.fromNv21(data, w, h), w, h, degree, size);
        int iw = size[0], ih = size[1];
        Rect guide = new Rect(boxX, boxY, boxX + boxWidth, boxY + boxHeight);
        if (boxX < 0 || boxY < 0 || guide.right > iw || guide.bottom > ih) {
            return new LiveResult(LiveCode.ERROR_FACE_BOX_OUT_IMG_DATA);
        }
        if (config != null && config.getTimeLimit() > 0 && SystemClock.elapsedRealtime() - startTime > config.getTimeLimit() * 1000L) {
            return new LiveResult(LiveCode.TIME_OUT);
        }
        List<Rect> faces = FaceRule.faces(px, iw, ih, 0.005f);
        if (faces.isEmpty()) {
            return new LiveResult(faceSeen ? LiveCode.FACE_DISAPPEAR : LiveCode.FACE_OUT_BOX);
        }
        faceSeen = true;
        Rect face = faces.get(0);
        if (!guide.contains(face.centerX(), face.centerY())) {
            return new LiveResult(LiveCode.FACE_OUT_BOX);
        }
        int minFace = config == null ? 0 : config.getMinFaceSize();
        if (face.width() < minFace || face.width() < guide.width() * 0.3f) {
            return new LiveResult(LiveCode.FACE_TOO_FAR);
        }
        if (face.width() > guide.width() * 1.2f) {
            return new LiveResult(LiveCode.FACE_TOO_NEAR);
        }
        int upper = dark(px, iw, face, 0), lower = dark(px, iw, face, 1);
        if (motion != action) {
            action = motion;
            baseFace = face;
            baseUpperDark = upper;
            baseLowerDark = lower;
            frontFrames = 0;
        }
        boolean done;
        switch (motion) {
            case ActionLive.ACTION_SHAKE_HEAD:
                done = Math.abs(face.centerX() - baseFace.centerX()) > baseFace.width() * 0.15f;
                break;
            case ActionLive.ACTION_NOD:
                done = Math.abs(face.centerY() - baseFace.centerY()) > baseFace.height() * 0.15f;
                break;
            case ActionLive.ACTION_BLINK:
                done = baseUpperDark > 0 && upper < baseUpperDark / 2;
                break;
            case ActionLive.OPEN_MOUTH:
                done = lower > baseLowerDark * 2 + 8;
                break;
            default:
                done = ++frontFrames >= 3;
                break;
        }
        if (!done) {
            return new LiveResult(LiveCode.PROCESSING);
        }
        action = -1;
        LiveResult result = new LiveResult(LiveCode.SUCCESS);
        int[] crop = new int[face.width() * face.height()];
        for (int y = 0; y < face.height(); y++) {
            System.arraycopy(px, (face.top + y) * iw + face.left, crop, y * face.width(), face.width());
        }
        result.faceBitmap = Pixels.bitmap(crop, face.width(), face.height());
        return result;
    }

    /**
     * The liveness log, built from what the caller hands in (FaceLivenessHelper.getLogs).
     */
    @Implementation
    public static String GetLogs(String time, String orderNum, int actionId, String resultCode, String packageName,
                                 String deviceType, String osVersion, String appVersion, String sdkVersion) {
        try {
            return new JSONObject()
                    .put("time", time).put("orderNum", orderNum).put("actionId", actionId)
                    .put("resultCode", resultCode).put("packageName", packageName).put("deviceType", deviceType)
                    .put("osVersion", osVersion).put("appVersion", appVersion).put("sdkVersion", sdkVersion)
                    .toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Resetter
    public static void reset() {
        inited = false;
        config = null;
        action = -1;
    }

    /** Dark pixels in the upper (half 0) or lower (half 1) half of the face. */
    private static int dark(int[] px, int w, Rect face, int half) {
        int y0 = face.top + face.height() * half / 2, y1 = face.top + face.height() * (half + 1) / 2;
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = face.left; x < face.right; x++) {
                if (Pixels.luma(px[y * w + x]) < 60) {
                    n++;
                }
            }
        }
        return n;
    }
}
