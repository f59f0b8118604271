/*
 * Wraps a FaceOperateHelper to detect faces in bitmaps, test whether they lie inside a frame
 * rectangle, and compare faces either locally or through server calls. Each detected face is
 * packed as a float array whose elements are the bytes of the text "<occluded flag>#<faceToken>".
 * parseFaceResult or the ignore-shelter variant build that text, and getSimilarity,
 * checkDeteFaceInside and isFaceShelter read it back. init must run first; before that, and after
 * release, the methods that check faceHelper return null or false. The many-face comparisons
 * return -1 when every reference face matched, -2 for null, empty or mismatched input (or, on the
 * server path, when no face matched), and otherwise the index of an unmatched face.
 */
package com.pelnerex.ai.selfai.impls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.FaceCompareBean;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;
import com.pelnerex.ai.commonlib.utils.MsBitmapUtils;
import com.pelnerex.ai.commonlib.utils.MsFileUtils;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.ai.dr.faceoperate.FaceOperateConfig;
import com.pelnerex.ai.dr.faceoperate.FaceOperateHelper;
import com.pelnerex.ai.dr.faceoperate.result.FaceDetectResult;
import com.pelnerex.ai.face.recognition.FaceInfo;
import com.pelnerex.ai.selfai.Component;
import com.pelnerex.ai.selfai.model.DeteFaceInsideResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸识别帮助类
 */
public class DetectFaceHelper2 implements Component.IDetectFaceHelper {
    private static final String TAG = "DetectFaceHelper2";
    /**
     * Built once by init and reused by later init calls. release uninitialises it and sets it back
     * to null, which the detection methods treat as not ready.
     */
    private FaceOperateHelper faceHelper;
    /**
     * One result object shared by every checkDeteFaceInside call. It is created on first use and
     * then reset and refilled on later calls, so a caller holding an earlier result sees it
     * change.
     */
    DeteFaceInsideResult deteFaceInsideResult;
    /**
     * Context saved by init and passed to the upload and server comparison calls.
     */
    private Context mContext;

    @Override
    public boolean init(Context context, int offlineTag, int compareFeatureFlag) {
        mContext = context;
        if (faceHelper == null) {
            faceHelper = new FaceOperateHelper();
        }

        FaceOperateConfig faceOperateConfig;
        FaceOperateConfig.Builder builder = new FaceOperateConfig.Builder();

        // Occlusion detection is switched on so that each FaceInfo carries isFaceOutlineShelter,
        // which parseFaceResult uses to drop occluded faces.
        faceOperateConfig = builder
                .faceShelterSwitch(true).build();

        // The returned flag is the helper's own init result. A new FaceOperateHelper is only built
        // when none exists, so calling init again reuses the current one.
        boolean init = faceHelper.init(context, faceOperateConfig);
        MsLog.i(TAG, "人脸检测初始化：" + init);
        return init;
    }

    @Override
    public void init(Context context, int offlineTag, int compareFeatureFlag, Component.IFactory IFactory) {
        // Delegates to the boolean init and turns its result into a callback; with a null factory
        // the result is only logged.
        boolean init = init(context, offlineTag, compareFeatureFlag);
        if (IFactory != null) {
            if(init){
                IFactory.onSuccess();
            }else {
                // 1001 is the code reported to the factory for any init failure.
                IFactory.onError(1001,"初始化失败");
            }
        }
    }

    /**
     * 获取图片中所有未被遮挡人脸的特征值和位置
     */
    @Override
    public ArrayList<Pair<float[], Rect>> getAllFaceFeaturesAndPos(Bitmap bitmap, int faceImgTest) {
        // Callers can tell three outcomes apart: a list (possibly empty) when retCode is 100, an
        // empty list for any other retCode, and null when faceHelper is null or detection throws.
        try {
            if (faceHelper != null) {
                FaceDetectResult faceDetectResult = faceHelper.faceDetect(bitmap);
                int retCode = faceDetectResult.getRetCode();
                if (retCode == 100) {
                    ArrayList<Pair<float[], Rect>> result = new ArrayList<Pair<float[], Rect>>();

                    List<FaceInfo> faceInfos = faceDetectResult.getFaceInfos();

                    MsLog.i(TAG, "faceInfos:: " + faceInfos.size() + " ::" + Arrays.toString(
                            faceInfos.toArray()));

                    for (FaceInfo faceInfo : faceInfos) {
                        // parseFaceResult returns null for occluded faces, so the list holds only
                        // unoccluded faces, in detector order.
                        Pair<float[], Rect> pair = parseFaceResult(faceInfo);
                        if (pair != null) {
                            result.add(pair);
                        }
                    }
                    return result;
                } else {
                    MsLog.e(TAG, "获取人脸特征错误:getAllFaceFeaturesAndPos：" + retCode);
                    return new ArrayList<Pair<float[], Rect>>();
                }
            }
        } catch (Exception e) {
            MsLog.e(TAG, "获取人脸特征错误:getAllFaceFeaturesAndPos：" + e.getMessage());
        }
        return null;
    }

    @Override
    public ArrayList<Pair<float[], Rect>> getAllFaceFeaturesAndPosIgnoreFaceShelter(Bitmap bitmap, int faceImgTest) {
        // Gives the same three outcomes as getAllFaceFeaturesAndPos, but occluded faces are kept.
        // Their packed text starts with "true", which checkDeteFaceInside and isFaceShelter read
        // back.
        try {
            if (faceHelper != null) {
                FaceDetectResult faceDetectResult = faceHelper.faceDetect(bitmap);
                int retCode = faceDetectResult.getRetCode();
                if (retCode == 100) {
                    ArrayList<Pair<float[], Rect>> result = new ArrayList<Pair<float[], Rect>>();

                    List<FaceInfo> faceInfos = faceDetectResult.getFaceInfos();

                    MsLog.i(TAG, "faceInfos:: " + faceInfos.size() + " ::" + Arrays.toString(
                            faceInfos.toArray()));

                    for (FaceInfo faceInfo : faceInfos) {
                        // Packs the same "%b#%s" text as parseFaceResult without its occlusion
                        // filter; for example, an occluded face gives "true#" followed by its
                        // faceToken.
                        String s = String.format("%b#%s", faceInfo.isFaceOutlineShelter, faceInfo.faceToken);
                        float[] features = convertStringToFloatArr(s);

                        Rect faceRect = faceInfo.facePos;
                        Pair<float[], Rect> pair = new Pair<>(features, faceRect);
                        result.add(pair);
                    }
                    return result;
                } else {
                    MsLog.e(TAG, "获取人脸特征错误:getAllFaceFeaturesAndPos：" + retCode);
                    return new ArrayList<Pair<float[], Rect>>();
                }
            }
        } catch (Exception e) {
            MsLog.e(TAG, "获取人脸特征错误:getAllFaceFeaturesAndPos：" + e.getMessage());
        }

        return null;
    }

    /**
     * 获取图片中第一个未被遮挡人脸的特征值
     */
    @Override
    public float[] getAllFaceFeatures(Bitmap bitmap, int faceImgTest) {
        // Returns null when faceHelper is null, when detection throws or returns a bad retCode (an
        // empty list), or when every face was occluded.
        ArrayList<Pair<float[], Rect>> pair = getAllFaceFeaturesAndPos(bitmap, faceImgTest);
        if (pair != null && pair.size() > 0) {
            return pair.get(0).component1();
        }
        return null;
    }

    @Override
    public Pair<float[], Rect> getMaxFaceFeaturesAndPos(Bitmap bitmap, boolean isIdCard) {
        try {
            if (faceHelper != null) {
                // Returns the largest face's packed pair, or null when detection fails, faceHelper
                // is null, or that largest face is occluded. Smaller unoccluded faces are not
                // tried instead.
                FaceDetectResult faceDetectResult = faceHelper.faceDetect(bitmap);
                int retCode = faceDetectResult.getRetCode();
                if (retCode == 100) {
                    List<FaceInfo> faceInfos = faceDetectResult.getFaceInfos();

                    MsLog.i(TAG, "faceInfos:: " + faceInfos);

                    FaceInfo faceInfo;
                    faceInfo = faceDetectResult.getMaxFaceInfo();
                    Pair<float[], Rect> pair = parseFaceResult(faceInfo);
                    if (pair != null) {
                        return pair;
                    } else {
                        MsLog.i(TAG, "获取人脸特征-无");
                        return null;
                    }
                } else {
                    MsLog.e(TAG, "获取人脸特征错误:getMaxFaceFeaturesAndPos：" + retCode);
                    return null;
                }
            }
        } catch (Exception e) {
            MsLog.e(TAG, "获取人脸特征错误:getMaxFaceFeaturesAndPos：" + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean deteFaceInside(Rect frameRect, Rect faceRect) {
        // Uses strict comparisons, so a face touching any frame edge counts as outside, unlike the
        // inclusive test in checkDeteFaceInside. For example, with a frame at (0,0,100,100), a
        // face with left 0 gives false.
        if (faceRect != null && frameRect != null
                && faceRect.left > frameRect.left
                && faceRect.top > frameRect.top
                && faceRect.bottom < frameRect.bottom
                && faceRect.right < frameRect.right
        ) {
            return true;
        }
        return false;
    }

    @Override
    public DeteFaceInsideResult checkDeteFaceInside(Rect frameRect, ArrayList<Pair<float[], Rect>> returnResult) {
        // A null list leaves the shared result untouched and returns it, which is null if no
        // earlier call created it.
        if (returnResult != null) {
            if (deteFaceInsideResult == null) {
                deteFaceInsideResult = new DeteFaceInsideResult();
            } else {
                // Reset before scanning so that a face found inside on the previous call does not
                // carry over.
                deteFaceInsideResult.setFaceFeatures(null);
                deteFaceInsideResult.setInside(false);
            }

            ArrayList<float[]> featuresList = new ArrayList<>();
            for (Pair<float[], Rect> pair : returnResult) {
                Rect faceRect = pair.component2();

                // Pairs with a null rect, or every pair when frameRect is null, are left out of
                // both the features list and the inside test.
                if (faceRect != null
                        && frameRect != null) {

                    float[] features = pair.component1();

                    // Every valid face is collected here, including occluded faces and faces after
                    // a match.
                    featuresList.add(features);

                    // Once a face has been accepted, later faces are still collected but no longer
                    // tested, so the first accepted face's features are kept.
                    if (deteFaceInsideResult.isInside()) {
                        continue;
                    }

                    // Inclusive bounds: a face sharing an edge with the frame still counts as
                    // inside.
                    boolean inside = faceRect.left >=frameRect.left
                            && faceRect.top >= frameRect.top
                            && faceRect.bottom <= frameRect.bottom
                            && faceRect.right <= frameRect.right;
                    if(inside){
                        String featureStr = convertFloatArrToString(features);

                        // The occlusion flag is the text before '#'. With "false#..." endIndex is
                        // 5 and parseBoolean gives false, so the face is accepted. Any prefix
                        // other than "true" (ignoring case) also reads as not occluded.
                        int endIndex = featureStr.indexOf("#");
                        boolean isFaceShelter = false;
                        if(endIndex > 0){
                            String isFaceShelterStr = featureStr.substring(0, endIndex);
                            if (!TextUtils.isEmpty(isFaceShelterStr)) {
                                isFaceShelter = Boolean.parseBoolean(isFaceShelterStr);
                            }
                        }
                        Log.d("FaceOperateHelper","isFaceShelter："+isFaceShelter);
                        if(!isFaceShelter){
                            deteFaceInsideResult.setInside(true);
                            deteFaceInsideResult.setFaceFeatures(features);
                        }else {
                            deteFaceInsideResult.setInside(false);
                        }
                    }else {
                        if (!deteFaceInsideResult.isInside()) {
                            deteFaceInsideResult.setInside(false);
                        }
                    }
                }
            }

            // Replaced on each call by the fresh list of all collected features.
            deteFaceInsideResult.setFaceFeaturesList(featuresList);

            return deteFaceInsideResult;
        }
        return deteFaceInsideResult;
    }

    @Override
    public float[] getDeteFaceFeatures(Rect frameRect, Bitmap bitmap, int faceImgTest) {
        try {
            // Detects faces, drops occluded ones as getAllFaceFeaturesAndPos does, then returns
            // the first remaining face strictly inside frameRect via the list overload. Any
            // failure gives null.
            if (faceHelper != null) {
                FaceDetectResult faceDetectResult = faceHelper.faceDetect(bitmap);
                int retCode = faceDetectResult.getRetCode();
                if (retCode == 100) {
                    ArrayList<Pair<float[], Rect>> result = new ArrayList<Pair<float[], Rect>>();

                    List<FaceInfo> faceInfos = faceDetectResult.getFaceInfos();

                    for (FaceInfo faceInfo : faceInfos) {
                        Pair<float[], Rect> pair = parseFaceResult(faceInfo);
                        if (pair != null) {
                            result.add(pair);
                        }
                    }
                    return getDeteFaceFeatures(frameRect, result);
                } else {
                    MsLog.e(TAG, "获取人脸特征错误:getAllFaceFeaturesAndPos：" + retCode);
                    return null;
                }
            }
        } catch (Exception e) {
            MsLog.e(TAG, "获取人脸特征错误:getDeteFaceFeatures：" + e.getMessage());
        }
        return null;
    }

    @Override
    public float[] getDeteFaceFeatures(Rect frameRect, ArrayList<Pair<float[], Rect>> returnResult) {
        // Returns the packed features of the first pair, in list order, that deteFaceInside
        // accepts. Returns null if none is accepted or the list is null.
        if (returnResult != null) {
            for (Pair<float[], Rect> pair : returnResult) {
                Rect faceRect = pair.component2();
                if (deteFaceInside(frameRect, faceRect)) {
                    return pair.component1();
                }
            }
        }
        return null;
    }

    @Override
    public boolean compareFace(Bitmap compareBitmap, Bitmap idCardBackBitmap, int faceImgTest, double standard) {
        // Uses the first unoccluded face of each bitmap. If either is missing, getSimilarity
        // receives a null and returns 0, which passes only for a negative standard.
        float[] pair1 = getAllFaceFeatures(compareBitmap, faceImgTest);
        float[] pair2 = getAllFaceFeatures(idCardBackBitmap, faceImgTest);

        return compareFace(pair1, pair2, standard);
    }

    @Override
    public boolean compareFaceIdacrdAndLivingBody(Bitmap idCardBitmap
            , Bitmap livingBodyBitmap, int faceImgTest, double standard) {
        // Uses the largest face of each image. A missing or occluded largest face in either image
        // fails the check without calling the comparator.
        Pair<float[], Rect> pair1 = getMaxFaceFeaturesAndPos(idCardBitmap, true);

        if (pair1 == null) return false;

        Pair<float[], Rect> pair2 = getMaxFaceFeaturesAndPos(livingBodyBitmap, false);

        if (pair2 == null) return false;

        return compareFace(pair1.component1(), pair2.component1(), standard);
    }

    @Override
    public boolean compareFace(float[] compareFaceFeatures, float[] idCardBackFeatures, double standard) {
        double compareFaceValue = getSimilarity(compareFaceFeatures, idCardBackFeatures);
        MsLog.e(TAG, "compareFace:" + compareFaceValue);
        // Strictly greater: a similarity equal to standard counts as a mismatch.
        return compareFaceValue > standard;
    }

    @Override
    public boolean compareFace(float[] compareFaceFeatures, float[] idCardBackFeatures, double standard, Bitmap imageBframe, String idCardBackFeatures2) {
        // Compares locally first. Only on a miss does it fall back to the server, uploading
        // imageBframe and comparing it against the file id passed in idCardBackFeatures2.
        double compareFaceValue = getSimilarity(compareFaceFeatures, idCardBackFeatures);
        MsLog.e(TAG, "compareFace:" + compareFaceValue);
        boolean faceResult = compareFaceValue > standard;
        if(!faceResult){
            faceResult = compareFace(imageBframe,idCardBackFeatures2, standard);
        }
        return faceResult;
    }

    @Override
    public boolean compareFace(Bitmap imageBframe, String idCardBackFeatures2, double standard) {
        // The file id from uploadPic, which is null if none was received, becomes the target id,
        // and idCardBackFeatures2 becomes the standard id.
        String fileId = uploadPic(imageBframe);
        return compareFaceNet(fileId, idCardBackFeatures2);
    }

    @Override
    public boolean compareFace(ArrayList<float[]> compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans, double standard) {
        // Needs equal list sizes, and each reference face must match a distinct candidate. Matched
        // candidates are removed from the caller's compareFaceFeatures, so with references [A,B]
        // and candidates [x,y], if A matches x then B is compared only against y, and the list is
        // shorter after the call.
        if (compareFaceFeatures != null && idCardBackFeaturesBeans != null) {
            int allTotalSize = idCardBackFeaturesBeans.size();
            MsLog.e(TAG, "compareFace number:" + allTotalSize + "、" + compareFaceFeatures.size());

            if(allTotalSize != compareFaceFeatures.size() ){
                return false;
            }

            int finalTotalSize = 0;
            double compareFaceValue;

            for (float[] faceFeatures : idCardBackFeaturesBeans) {
                for (int i = 0; i < compareFaceFeatures.size(); i++) {
                    compareFaceValue = getSimilarity(faceFeatures, compareFaceFeatures.get(i));
                    MsLog.e(TAG, "compareFace:" + compareFaceValue);
                    if (compareFaceValue > standard) {
                        finalTotalSize += 1;
                        // Removing shrinks the list for later references. The break ends this
                        // inner loop at once, so no index is used after the shift.
                        compareFaceFeatures.remove(i);
                        break;
                    }
                }
            }
            if(allTotalSize == finalTotalSize){
                return true;
            }

        }
        return false;
    }

    @Override
    public int compareFaceAndReturnID(ArrayList<float[]> compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans, double standard) {
        // Null lists or a size mismatch give -2 before any comparison; otherwise the result of
        // compareFaceAndIgnoreRepeat is returned.
        if (compareFaceFeatures != null && idCardBackFeaturesBeans != null) {
            int allTotalSize = idCardBackFeaturesBeans.size();
            if (allTotalSize == compareFaceFeatures.size()) {
                return compareFaceAndIgnoreRepeat(compareFaceFeatures, idCardBackFeaturesBeans, standard);
            }
            MsLog.e(TAG, "compareFace number:" + allTotalSize + "、" + compareFaceFeatures.size());
        }
        return -2;
    }

    @Override
    public int compareFaceAndReturnID(ArrayList<float[]> compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans
            , double standard, Bitmap idCardFrameBitmap, ArrayList<String> idCardFeatureFileIdLists) {
        // A local -1 (all matched) is final. Any other local result is replaced by the server
        // result when a frame bitmap and file ids are given, and kept otherwise.
        int index = compareFaceAndReturnID(compareFaceFeatures, idCardBackFeaturesBeans, standard);
        if (index != -1) {
            //-2表示为0张人脸相同，其他数字n，表示第n+1张人脸不同
           index = compareFaceNetMany(index, idCardFrameBitmap, idCardFeatureFileIdLists);
        }

        return index;
    }

    private int compareFaceNetMany(int index, Bitmap idCardFrameBitmap, ArrayList<String> idCardFeatureFileIdLists) {
        // Without a frame bitmap or a non-empty id list, the local index is returned unchanged.
        if (idCardFrameBitmap != null && idCardFeatureFileIdLists != null && idCardFeatureFileIdLists.size() != 0) {
            boolean result = false;

            // The frame is uploaded once, and its file id is compared against each stored id in
            // turn, with one network call per id.
            String compareFaceFileId = uploadPic(idCardFrameBitmap);
            int count = idCardFeatureFileIdLists.size();
            boolean[] resultArr = new boolean[count];
            for (int i = 0; i < idCardFeatureFileIdLists.size(); i++) {
                resultArr[i] = compareFaceNet(compareFaceFileId, idCardFeatureFileIdLists.get(i));
            }


            // compareResultIndex is overwritten on every mismatch, so the last failing index is
            // reported. For example, results [true,false,false] give count 3 and trueResultCount
            // 1, and the method returns 2.
            int compareResultIndex = -2;
            int trueResultCount = 0;
            //-2表示为0张人脸相同，其他数字n，表示第n+1张人脸不同
            for (int i = 0; i < count; i++) {
                result = resultArr[i];
                if (result) {
                    //对比正确
                    trueResultCount += 1;
                } else {
                    //返回验证不同的角标，
                    compareResultIndex = i;
                }
            }

            if (count == trueResultCount) {
                //全部人脸相同
                return -1;
            } else if (trueResultCount == 0) {
                //没有人脸相同
                return -2;
            } else {
                //返回验证不同的角标，
                return compareResultIndex;
            }
        }
        return index;
    }

    @Override
    public int compareFaceAndIgnoreRepeat(ArrayList<float[]> compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans, double standard) {
        // Null or empty inputs give -2.
        if (idCardBackFeaturesBeans == null || compareFaceFeatures == null
                || idCardBackFeaturesBeans.size() <= 0 || compareFaceFeatures.size() <= 0) {
            return -2;
        }

        // Works on a copy so matched candidates can be removed without changing the caller's list.
        // The float arrays are shared but only read.
        ArrayList<float[]> cloneCompareFaceFeatures = (ArrayList<float[]>) compareFaceFeatures.clone();

        int index = -2;
        int currentIndex = index;
        int allTotalSize = idCardBackFeaturesBeans.size();
        int size = compareFaceFeatures.size();
        MsLog.e(TAG, "compareFace number:" + allTotalSize + "、" + size);
        int finalTotalSize = 0;
        float[] result;
        double compareFaceValue;

        // Each reference face k takes the first remaining candidate above standard and removes it,
        // so one candidate never matches two references. Trace: with references [A,B] and
        // candidates [x,y], A fails x at i=0 and matches y at i=1, leaving [x]. B then fails x at
        // i=0, which equals size-1, so 1 is returned.
        for (int k = 0; k < allTotalSize; k++) {
            result = idCardBackFeaturesBeans.get(k);
            currentIndex = k;
            for (int i = 0; i < size; i++) {
                compareFaceValue = getSimilarity(cloneCompareFaceFeatures.get(i), result);
                MsLog.e(TAG, "compareFace:" + compareFaceValue);
                if (compareFaceValue > standard) {
                    finalTotalSize += 1;

                    cloneCompareFaceFeatures.remove(i);
                    size = cloneCompareFaceFeatures.size();

                    break;
                }

                // The exit test compares the inner index against the remaining candidate count,
                // so an unmatched reference face returns its index k once every remaining
                // candidate has been tried.
                if (i == size - 1) {
                    return currentIndex;
                }
            }


        }
        // Reached when no reference returned early; if all matched, the result is -1. Once
        // candidates run out, the inner loop is skipped, so 3 references against 2 matching
        // candidates returns currentIndex 2.
        if(allTotalSize == finalTotalSize){
            return -1;
        }

        return currentIndex;
    }

    @Override
    public boolean compareFace(float[] compareFaceFeatures, ArrayList<float[]> idCardBackFeaturesBeans, double standard) {
        // One face is checked against every reference face, and all must exceed standard. A null
        // face, a null list or an empty list gives false.
        if (compareFaceFeatures != null && idCardBackFeaturesBeans != null && idCardBackFeaturesBeans.size() > 0) {
            int size = idCardBackFeaturesBeans.size();
            MsLog.e(TAG, "compareFace number:" + size);
            double compareFaceValue;
            float[] result;

            int count = 0;
            int t = 0;
            for (int i = 0; i < size; i++) {
                result = idCardBackFeaturesBeans.get(i);
                compareFaceValue = getSimilarity(result, compareFaceFeatures);
                t += 1;
                MsLog.e(TAG, "compareFace:" + compareFaceValue + ", count：" + size + ", position:" + t);
                if (compareFaceValue > standard) {
                    count += 1;
                }
            }

            if (size == count) {
                return true;
            }
        }
        return false;
    }

    /**
     * 比较人脸特征值
     */
    @Override
    public double getSimilarity(float[] faceFeature1, float[] faceFeature2) {
        // Turns both arrays back into their packed text and keeps what follows the first '#', the
        // faceToken part, which faceHelper.faceCompare scores. Without a '#', indexOf gives -1 and
        // the whole text is used.
        if (faceFeature1 != null && faceFeature2 != null) {
            String faceFeature1Str = convertFloatArrToString(faceFeature1);

            String faceFeatureStr1;
            int faceFeatureIndex = faceFeature1Str.indexOf("#");
            faceFeatureStr1 = faceFeature1Str.substring(faceFeatureIndex + 1);

            String faceFeature2Str = convertFloatArrToString(faceFeature2);
            String faceFeatureStr2 = faceFeature2Str.substring(faceFeature2Str.indexOf("#") + 1);
            return faceHelper.faceCompare(faceFeatureStr1, faceFeatureStr2);
        }
        // Either array being null gives 0, which every non-negative standard rejects.
        return 0;
    }

    @Override
    public boolean exitFaceInside(ArrayList<String> pathList) {
        // Returns true only if every path yields a detected face, stopping at the first failure. A
        // null or empty list, or a null faceHelper, gives false.
        if (faceHelper != null && pathList != null && pathList.size() >= 1) {
            for (String path : pathList) {
                boolean b = exitFaceInside(path);
                if (!b) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 检测图片文件中是否存在人脸
     */
    private boolean exitFaceInside(String path) {
        try {
            // Any exception from decoding or detection is caught and reported as no face.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            // Uses the detector's corrected detection and its own success flag, instead of the
            // retCode 100 check used elsewhere.
            FaceDetectResult faceDetectResult = faceHelper.faceDetectAfterCorrect(bitmap);
            if (faceDetectResult.isSuccess()) {
                return true;
            } else {
                MsLog.e(TAG, "身份证图片路径解析为空:" + faceDetectResult.getRetCode());
            }
        } catch (Exception e) {
            MsLog.e(TAG, "转换入参底图失败，" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 释放
     */
    @Override
    public void release() {
        // After release faceHelper is null, and init can be called again to build a new helper.
        if (faceHelper != null) {
            faceHelper.unInit();
            faceHelper = null;
        }
    }

    @Override
    public boolean isFaceShelter(ArrayList<Pair<float[], Rect>> returnResult) {
        // Returns true as soon as any pair's packed flag reads true. Only lists from
        // getAllFaceFeaturesAndPosIgnoreFaceShelter can hold such pairs, because the other
        // builders drop occluded faces.
        if (returnResult != null) {
            for (Pair<float[], Rect> pair : returnResult) {
                float[] features = pair.component1();

                String featureStr = convertFloatArrToString(features);

                int endIndex = featureStr.indexOf("#");
                boolean isFaceShelter = false;
                if(endIndex > 0){
                    String isFaceShelterStr = featureStr.substring(0, endIndex);
                    if (!TextUtils.isEmpty(isFaceShelterStr)) {
                        isFaceShelter = Boolean.parseBoolean(isFaceShelterStr);
                    }
                }
                Log.d("FaceOperateHelper","isFaceShelter："+isFaceShelter);

                if (isFaceShelter) {
                    return true;
                }
            }
        }
        return false;
    }

    // string 转 float[]
    private float[] convertStringToFloatArr(String str) {
        // Each byte of the text, encoded with the platform default charset, becomes one float, so
        // every byte value from -128 to 127 is stored exactly. For example, "false#" alone gives
        // six floats.
        byte[] bytes = str.getBytes();
        float[] f = new float[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            f[i] = bytes[i];
        }
        return f;
    }

    // float[] 转 string
    private String convertFloatArrToString(float[] f) {
        // Casting each float back to byte restores the bytes from convertStringToFloatArr exactly.
        // new String decodes them with the same default charset, giving back the packed text.
        byte[] bs = new byte[f.length];
        for (int i = 0; i < f.length; i++) {
            bs[i] = (byte) f[i];
        }
        return new String(bs);
    }

    /**
     * 构建返回值
     */
    private Pair<float[], Rect> parseFaceResult(FaceInfo faceInfo) {
        // Occluded faces yield null, which callers skip.
        if (faceInfo.isFaceOutlineShelter) {
            MsLog.i(TAG, "检测到被遮挡...");
            return null;
        }

        String s = String.format("%b#%s", faceInfo.isFaceOutlineShelter, faceInfo.faceToken);
        float[] features = convertStringToFloatArr(s);

        Rect faceRect = faceInfo.facePos;
        return new Pair<>(features, faceRect);
    }

    private String uploadPic(Bitmap faceBitmap) {
        // The uptime in milliseconds names the PNG file written to the current image path before
        // upload.
        String path = SystemClock.uptimeMillis() + ".png";

        final String[] result = new String[1];
        File file;

        String filePath = MsFileUtils.getCurrImagePath(path);

        MsBitmapUtils.savePNG(faceBitmap, filePath);

        file = new File(filePath);

        HashMap<String, File> params = new HashMap<>();
        String key = "file";
        params.put(key, file);

        // The callback stores the fileId from a code-200 response in the one-element array.
        // result[0] is read as soon as uploadSync returns, so the method gives null unless the
        // callback has set it by then.
        ApiManager.uploadSync(mContext, params, new OkHttpUtils.BaseCallback<String>() {

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            jsonObject = jsonObject.optJSONObject("data");
                            String fileId = jsonObject.optString("fileId");
                            result[0] = fileId;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "上传底图失败，" + e.getMessage());
            }
        });
        return result[0];
    }

    private boolean compareFaceNet(String fileIdTarget, String fileIdStandard) {
        FaceCompareBean.Data data = new FaceCompareBean.Data();
        data.standardFileId = fileIdStandard;
        data.targetFileId = fileIdTarget;

        FaceCompareBean faceCompareBean = new FaceCompareBean();
        // The request holds the merchant code from ChatConfig plus the target and standard file
        // ids, serialised with Gson.
        faceCompareBean.merchantCode = ChatConfig.getMerchantCode();
        faceCompareBean.data = data;

        String reqData = new Gson().toJson(faceCompareBean);
        final boolean[] faceResult = {false};
        // faceResult stays false unless a code-200 response reports result true before
        // processV2Simple returns. Failures and empty responses read as no match.
        ApiManager.processV2Simple(mContext, reqData, new OkHttpUtils.BaseCallback<String>() {

            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("code") == 200) {
                            jsonObject = jsonObject.optJSONObject("data");
                            faceResult[0] = jsonObject.optBoolean("result");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                MsLog.e(TAG, "processV2Simple result:" + response);
            }

            @Override
            public void onFailure(Exception e) {
                MsLog.e(TAG, "processV2Simple result:" + e.toString());
            }
        });
        return faceResult[0];
    }

}
