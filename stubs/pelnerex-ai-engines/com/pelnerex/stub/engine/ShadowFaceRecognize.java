/*
 * Stand-in for the native face recognition engine (libmsxf-face-recognition) behind
 * com.pelnerex.ai.face.recognition.FaceRecognize: init needs the model directory and the licence;
 * faces and their tokens come from FaceRule.
 */
package com.pelnerex.stub.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelnerex.ai.face.recognition.FaceInfo;
import com.pelnerex.ai.face.recognition.FaceQualityConfig;
import com.pelnerex.ai.face.recognition.FaceRecognize;
import com.pelnerex.ai.face.recognition.FaceRecognizeResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.Arrays;
import java.util.List;

@Implements(FaceRecognize.class)
public class ShadowFaceRecognize {

    /** Error codes of nativeInit: no model directory, licence missing. */
    public static final int ERROR_MODEL = -2;
    public static final int ERROR_LICENCE = -3;

    private static boolean inited;
    private static FaceQualityConfig quality;

    @Implementation
    protected static int nativeInit(Context context, String model, String licenseName, FaceQualityConfig faceQualityConfig) {
        if (model == null) {
            return ERROR_MODEL;
        }
        if (!EngineLicence.accepted(context, licenseName)) {
            return ERROR_LICENCE;
        }
        inited = true;
        quality = faceQualityConfig;
        return 0;
    }

    @Implementation
    protected static void nativeUnInit() {
        inited = false;
    }

    @Implementation
    protected static FaceInfo[] detFaceRgb(Bitmap bitmap) {
        if (!inited || bitmap == null) {
            return null;
        }
        return detect(Pixels.of(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    @Implementation
    protected static FaceInfo[] detFaceYuv(byte[] data, int width, int height, int rotate) {
        if (!inited || data == null) {
            return null;
        }
        int[] size = new int[2];
        int[] px = Pixels.rotate(Pixels.fromNv21(data, width, height), width, height, rotate, size);
        return detect(px, size[0], size[1]);
    }

    @Implementation
    protected static Bitmap correctFace(Bitmap bitmap) {
        if (!inited || bitmap == null) {
            return null;
        }
        int[] px = Pixels.of(bitmap);
        return FaceRule.faces(px, bitmap.getWidth(), bitmap.getHeight(), 0.01f).isEmpty() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Implementation
    protected static Bitmap correctFaceYuv(byte[] data, int width, int height, int rotate) {
        if (!inited || data == null) {
            return null;
        }
        int[] size = new int[2];
        int[] px = Pixels.rotate(Pixels.fromNv21(data, width, height), width, height, rotate, size);
        return FaceRule.faces(px, size[0], size[1], 0.01f).isEmpty() ? null : Pixels.bitmap(px, size[0], size[1]);
    }

    @Implementation
    protected static double comparisonFace(String faceToken1, String faceToken2) {
        return inited ? FaceRule.similarity(faceToken1, faceToken2) : 0;
    }

    @Implementation
    protected static FaceRecognizeResult[] recognizeFaces(String targetFaceToken, String[] faceTokens) {
        if (!inited || faceTokens == null) {
            return new FaceRecognizeResult[0];
        }
        FaceRecognizeResult[] results = new FaceRecognizeResult[faceTokens.length];
        for (int i = 0; i < faceTokens.length; i++) {
            results[i] = new FaceRecognizeResult();
            results[i].index = i;
            results[i].faceToken = faceTokens[i];
            results[i].score = FaceRule.similarity(targetFaceToken, faceTokens[i]);
        }
        Arrays.sort(results, (a, b) -> Double.compare(b.score, a.score));
        return results;
    }

    @Implementation
    protected static FaceRecognizeResult recognizeFacesSecond(String targetFaceToken, String[] faceTokens) {
        FaceRecognizeResult[] results = recognizeFaces(targetFaceToken, faceTokens);
        return results.length == 0 ? null : results[0];
    }

    @Resetter
    public static void reset() {
        inited = false;
        quality = null;
    }

    private static FaceInfo[] detect(int[] px, int w, int h) {
        List<Rect> boxes = FaceRule.faces(px, w, h, 0.01f);
        if (boxes.isEmpty()) {
            return null;
        }
        FaceInfo[] infos = new FaceInfo[boxes.size()];
        for (int i = 0; i < infos.length; i++) {
            Rect box = boxes.get(i);
            FaceInfo info = new FaceInfo();
            info.facePos = box;
            info.score = Math.min(1f, box.width() * box.height() * 20f / (w * h));
            info.faceToken = FaceRule.token(px, w, h, box);
            if (quality != null && quality.isFaceShelterSwitch()) {
                // a hand or mask over part of the face: that third of the box is not skin
                info.isFaceUpShelter = skinShare(px, w, box, 0) < quality.getShelterSwitchThr();
                info.isFaceDownshelter = skinShare(px, w, box, 2) < quality.getShelterSwitchThr();
            }
            infos[i] = info;
        }
        return infos;
    }

    private static float skinShare(int[] px, int w, Rect box, int third) {
        int y0 = box.top + box.height() * third / 3, y1 = box.top + box.height() * (third + 1) / 3;
        int skin = 0, all = 0;
        for (int y = y0; y < y1; y += 2) {
            for (int x = box.left; x < box.right; x += 2) {
                all++;
                if (FaceRule.skin(px[y * w + x])) {
                    skin++;
                }
            }
        }
        return all == 0 ? 0 : skin / (float) all;
    }
}
