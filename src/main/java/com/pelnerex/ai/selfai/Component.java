package com.pelnerex.ai.selfai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelnerex.ai.ocr.standard.detect.OCRDetection;
import com.pelnerex.ai.selfai.model.DeteFaceInsideResult;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * The AI abilities that the recording flow gets from a factory (AIFactory).
 */
public interface Component {

    /**
     * Outcome of initialising an ability.
     */
    interface IFactory {
        void onSuccess();

        void onError(int code, String msg);
    }

    /**
     * ID card recognition over camera frames.
     */
    interface IOCRDetection {
        boolean init(Context context, boolean isInput, float threshold, OCRDetection.CallBack callBack);

        void begin(boolean isInput, boolean isFront, long interval, Bitmap bitmap, int flag);

        void begin(boolean isInput, boolean isFront, long interval, int width, int height, byte[] data, int flag);

        void begin(boolean isInput, OCRDetection.Type type, long interval, int width, int height, byte[] data, int flag);

        void stop();

        void release();
    }

    /**
     * Face detection, features and comparison.
     */
    interface IDetectFaceHelper {
        boolean init(Context context, int offlineTag, int compareFeatureFlag);

        void init(Context context, int offlineTag, int compareFeatureFlag, IFactory factory);

        ArrayList<Pair<float[], Rect>> getAllFaceFeaturesAndPos(Bitmap bitmap, int faceImgTest);

        ArrayList<Pair<float[], Rect>> getAllFaceFeaturesAndPosIgnoreFaceShelter(Bitmap bitmap, int faceImgTest);

        float[] getAllFaceFeatures(Bitmap bitmap, int faceImgTest);

        Pair<float[], Rect> getMaxFaceFeaturesAndPos(Bitmap bitmap, boolean isIdCard);

        boolean deteFaceInside(Rect frameRect, Rect faceRect);

        DeteFaceInsideResult checkDeteFaceInside(Rect frameRect, ArrayList<Pair<float[], Rect>> returnResult);

        float[] getDeteFaceFeatures(Rect frameRect, Bitmap bitmap, int faceImgTest);

        float[] getDeteFaceFeatures(Rect frameRect, ArrayList<Pair<float[], Rect>> returnResult);

        boolean compareFace(Bitmap compareBitmap, Bitmap idCardBackBitmap, int faceImgTest, double standard);

        boolean compareFaceIdacrdAndLivingBody(Bitmap idCardBitmap, Bitmap livingBodyBitmap, int faceImgTest, double standard);

        boolean compareFace(float[] compareFaceFeatures, float[] idCardBackFeatures, double standard);

        boolean compareFace(float[] compareFaceFeatures, float[] idCardBackFeatures, double standard, Bitmap imageBframe, String idCardBackFeatures2);

        boolean compareFace(Bitmap imageBframe, String idCardBackFeatures2, double standard);

        boolean compareFace(ArrayList<float[]> compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans, double standard);

        int compareFaceAndReturnID(ArrayList<float[]> compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans, double standard);

        int compareFaceAndReturnID(ArrayList<float[]> compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans, double standard,
                                   Bitmap idCardFrameBitmap, ArrayList<String> idCardFeatureFileIdLists);

        int compareFaceAndIgnoreRepeat(ArrayList<float[]> compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans, double standard);

        boolean compareFace(float[] compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans, double standard);

        double getSimilarity(float[] faceFeature1, float[] faceFeature2);

        boolean exitFaceInside(ArrayList<String> pathList);

        void release();

        boolean isFaceShelter(ArrayList<Pair<float[], Rect>> returnResult);
    }
}
