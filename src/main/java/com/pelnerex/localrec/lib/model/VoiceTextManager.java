/*
 * Keeps prompt rules for five capture steps (face inside frame, face compare, face remark, ID card
 * front and back) in one lazily created shared instance. Each set...List call clears its list,
 * stores the error count and fail prompt, then converts the given rules into VoiceTextData
 * entries, or builds built-in defaults and sets the default flag when the input is null or empty.
 * Lookups take a retry count, scan the list in order and return the first entry whose inclusive
 * fromTimes..toTimes window holds it, so with overlapping windows the earliest entry wins. Before
 * a step's setter runs, its lookups return false, "" or null.
 */
package com.pelnerex.localrec.lib.model;

import android.text.TextUtils;

import com.pelnerex.ai.commonlib.net.Md5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音文案管理类
 */

public class VoiceTextManager {
    /**
     * Created by the first getInstance call and reused afterwards; the private constructor makes
     * getInstance the only way to obtain one.
     */
    private static VoiceTextManager mVoiceTextManager;

    /**
     * One rule list per step; setters refill these same objects with clear and add, so a list
     * taken earlier from a getter sees later updates.
     */
    private ArrayList<VoiceTextData> mFaceInsideList = new ArrayList<>();
    private ArrayList<VoiceTextData> mFaceCompareList = new ArrayList<>();
    private ArrayList<VoiceTextData> mFaceRemarkList = new ArrayList<>();
    private ArrayList<VoiceTextData> mIdcardFrontList = new ArrayList<>();
    private ArrayList<VoiceTextData> mIdcardBackList = new ArrayList<>();

    /**
     * Error counts as last passed to each setter; the default branches use them as the upper bound
     * of the last window.
     */
    private int mFaceInsideErrorCount = 0;
    private int mFaceCompareErrorCount = 0;
    private int mFaceRemarkErrorCount = 0;
    private int mIdcardFrontErrorCount = 0;
    private int mIdcardBackErrorCount = 0;

    /**
     * Stored as given, even null, and handed back unchanged by the get...FailPrompt methods; null
     * before the matching setter runs.
     */
    private String mFaceInsideFailPrompt;
    private String mFaceCompareFailPrompt;
    private String mFaceRemarkFailPrompt;
    private String mIdcardFrontFailPrompt;
    private String mIdcardBackFailPrompt;

    /**
     * False only after a setter received a non-empty list; starts true, so a step whose setter was
     * never called also reports default.
     */
    private boolean mFaceInsideIsDefault = true;
    private boolean mFaceCompareIsDefault = true;
    private boolean mFaceRemarkIsDefault = true;
    private boolean mIdcardFrontIsDefault = true;
    private boolean mIdcardBackIsDefault = true;

    public boolean mIsOCRUpload = false;

    private VoiceTextManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static VoiceTextManager getInstance() {
        if (mVoiceTextManager == null) {
            mVoiceTextManager = new VoiceTextManager();
        }
        return mVoiceTextManager;
    }

    /**
     * 设置face inside语音库
     */
    public void setFaceInsideList(List<VoiceTextData> faceInsideList, int errorCount, String failPrompt) {
        // Clearing first makes each call replace the rules instead of appending; the count is
        // stored before the branch because the default path reads mFaceInsideErrorCount.
        mFaceInsideList.clear();
        mFaceInsideErrorCount = errorCount;
        mFaceInsideFailPrompt = failPrompt;
        // 校验数据
        if (faceInsideList != null && faceInsideList.size() != 0) {
            mFaceInsideIsDefault = false;
            // Each rule becomes a new VoiceTextData, so the stored entries are separate objects
            // from the caller's list items.
            for (int i = 0; i < faceInsideList.size(); i++) {
                VoiceTextData data = new VoiceTextData();
                // Only type 2 rules get spoken content and a file name; the name uses the input
                // position, so the third rule becomes "local_face_inside_2.wav". Other types keep
                // null voice content and path.
                if (faceInsideList.get(i).getRemindType() == 2) {
                    data.setVoiceContent(faceInsideList.get(i).getRemindContent());

                    // 设置语音存储路径
                    data.setVoicePath("local_face_inside_" + i + ".wav");
                }
                // Window and type are copied unchanged, so the input's fromTimes and toTimes
                // define the match windows directly, with no check for gaps or overlaps.
                data.setTextContent(faceInsideList.get(i).getRemindContent());
                data.setToTimes(faceInsideList.get(i).getToTimes());
                data.setFromTimes(faceInsideList.get(i).getFromTimes());
                data.setRemindType(faceInsideList.get(i).getRemindType());
                mFaceInsideList.add(data);
            }
        } else {
            mFaceInsideIsDefault = true;
            // 服务端数据不存在，采用默认值
            VoiceTextData data1 = new VoiceTextData();
            // Default rules: a text-only entry for retries 1 to 3, plus, when errorCount exceeds
            // 4, a type 2 entry from 4 to errorCount. With errorCount 6 the windows are 1..3 and
            // 4..6; with errorCount 4 only 1..3 exists, so retry 4 matches nothing.
            data1.setFromTimes(1);
            data1.setToTimes(3);
            data1.setRemindType(1);
            data1.setTextContent("请保持人脸在框内");
            data1.setVoiceContent("");
            mFaceInsideList.add(data1);
            if (mFaceInsideErrorCount > 4) {
                VoiceTextData data2 = new VoiceTextData();
                data2.setFromTimes(4);
                data2.setToTimes(mFaceInsideErrorCount);
                data2.setRemindType(2);
                data2.setTextContent("请保持人脸在框内");
                data2.setVoiceContent("未检测到人脸，请正对屏幕");
                // Fixed file name for the default spoken entry, unlike the position-indexed names
                // given to input rules.
                data2.setVoicePath("local_face_inside.wav");
                mFaceInsideList.add(data2);
            }
        }
    }

    /**
     * 设置face compare语音库
     */
    public void setFaceCompareList(List<VoiceTextData> faceCompareList, int errorCount, String failPrompt) {
        // Same conversion and defaults as setFaceInsideList, applied to the compare list, counters
        // and texts, with local_face_compare file names.
        mFaceCompareList.clear();
        mFaceCompareErrorCount = errorCount;
        mFaceCompareFailPrompt = failPrompt;
        // 校验数据
        if (faceCompareList != null && faceCompareList.size() != 0) {
            mFaceCompareIsDefault = false;
            for (int i = 0; i < faceCompareList.size(); i++) {
                VoiceTextData data = new VoiceTextData();
                if (faceCompareList.get(i).getRemindType() == 2) {
                    data.setVoiceContent(faceCompareList.get(i).getRemindContent());

                    // 设置语音存储路径
                    data.setVoicePath("local_face_compare_" + i + ".wav");
                }
                data.setTextContent(faceCompareList.get(i).getRemindContent());
                data.setToTimes(faceCompareList.get(i).getToTimes());
                data.setFromTimes(faceCompareList.get(i).getFromTimes());
                data.setRemindType(faceCompareList.get(i).getRemindType());
                mFaceCompareList.add(data);
            }
        } else {
            mFaceCompareIsDefault = true;
            // 服务端数据不存在，采用默认值
            VoiceTextData data1 = new VoiceTextData();
            data1.setFromTimes(1);
            data1.setToTimes(3);
            data1.setRemindType(1);
            data1.setTextContent("人脸比对失败，请确保本人操作");
            data1.setVoiceContent("");
            mFaceCompareList.add(data1);
            // With errorCount 5 or more this adds the spoken entry covering 4..errorCount;
            // otherwise retries above 3 get no prompt.
            if (mFaceCompareErrorCount > 4) {
                VoiceTextData data2 = new VoiceTextData();
                data2.setFromTimes(4);
                data2.setToTimes(mFaceCompareErrorCount);
                data2.setRemindType(2);
                data2.setTextContent("请确保本人操作");
                data2.setVoiceContent("人脸比对失败，请确保本人操作");
                data2.setVoicePath("local_face_compare.wav");
                mFaceCompareList.add(data2);
            }
        }
    }

    /**
     * 设置face remark语音库
     */
    public void setFaceRemarkList(List<VoiceTextData> faceRemarkList, int errorCount, String failPrompt) {
        // Same conversion and defaults as setFaceInsideList, applied to the remark list with
        // local_face_remark file names.
        mFaceRemarkList.clear();
        mFaceRemarkErrorCount = errorCount;
        mFaceRemarkFailPrompt = failPrompt;
        // 校验数据
        if (faceRemarkList != null && faceRemarkList.size() != 0) {
            mFaceRemarkIsDefault = false;
            for (int i = 0; i < faceRemarkList.size(); i++) {
                VoiceTextData data = new VoiceTextData();
                if (faceRemarkList.get(i).getRemindType() == 2) {
                    data.setVoiceContent(faceRemarkList.get(i).getRemindContent());

                    // 设置语音存储路径
                    data.setVoicePath("local_face_remark_" + i + ".wav");
                }
                data.setTextContent(faceRemarkList.get(i).getRemindContent());
                data.setToTimes(faceRemarkList.get(i).getToTimes());
                data.setFromTimes(faceRemarkList.get(i).getFromTimes());
                data.setRemindType(faceRemarkList.get(i).getRemindType());
                mFaceRemarkList.add(data);
            }
        } else {
            mFaceRemarkIsDefault = true;
            // 服务端数据不存在，采用默认值
            VoiceTextData data1 = new VoiceTextData();
            data1.setFromTimes(1);
            data1.setToTimes(3);
            data1.setRemindType(1);
            data1.setTextContent("检测当前非真人录制");
            data1.setVoiceContent("");
            mFaceRemarkList.add(data1);
            if (mFaceRemarkErrorCount > 4) {
                VoiceTextData data2 = new VoiceTextData();
                data2.setFromTimes(4);
                data2.setToTimes(mFaceRemarkErrorCount);
                data2.setRemindType(2);
                data2.setTextContent("检测当前非真人录制");
                // In this default the spoken content repeats the displayed text.
                data2.setVoiceContent("检测当前非真人录制");
                data2.setVoicePath("local_face_remark.wav");
                mFaceRemarkList.add(data2);
            }
        }
    }

    /**
     * 设置idcard front语音库
     */
    public void setIdcardFrontList(List<PeriodData.CertNodeDetail.Rule> idcardFrontList, int errorCount, String failPrompt) {
        // Input here is rules carrying promptType, promptMessage and times rather than
        // VoiceTextData; the stored fields are reset before the input is checked, as in the face
        // setters.
        mIdcardFrontList.clear();
        mIdcardFrontErrorCount = errorCount;
        mIdcardFrontFailPrompt = failPrompt;
        if (idcardFrontList != null && idcardFrontList.size() != 0) {
            mIdcardFrontIsDefault = false;
            for (int i = 0; i < idcardFrontList.size(); i++) {
                VoiceTextData data = new VoiceTextData();
                // Type 2 rules are spoken; the file name is the Md5Utils.md5 value of the message,
                // so rules with the same message share one file name, and an empty or null message
                // leaves the path null.
                if (idcardFrontList.get(i).promptType == 2) {
                    data.setVoiceContent(idcardFrontList.get(i).promptMessage);

                    // 设置语音存储路径
                    if(!TextUtils.isEmpty(idcardFrontList.get(i).promptMessage)) {
                        data.setVoicePath(Md5Utils.md5(idcardFrontList.get(i).promptMessage));
                    }
                }
                data.setTextContent(idcardFrontList.get(i).promptMessage);
                // Each rule gives only an end count; the start is one past the previous rule's
                // end, so times 2, 5, 8 give windows 1..2, 3..5, 6..8. Out-of-order times such as
                // 5 then 3 give 6..3, which no retry count matches.
                data.setToTimes(idcardFrontList.get(i).times);
                if (i == 0) {
                    data.setFromTimes(1);
                } else {
                    data.setFromTimes(idcardFrontList.get(i - 1).times + 1);
                }
                // Type 3 rules also get a window here and are read again by isIdcardFrontUpload
                // and getIdcardFrontUpload.
                data.setRemindType(idcardFrontList.get(i).promptType);
                mIdcardFrontList.add(data);
            }
        } else {
            mIdcardFrontIsDefault = true;
            // 服务端数据不存在，采用默认值
            VoiceTextData data1 = new VoiceTextData();
            // Default is one text-only entry from 1 to errorCount; with errorCount 0 the window
            // 1..0 matches no retry, and with no type 3 entry the upload checks return false.
            data1.setFromTimes(1);
            data1.setToTimes(mIdcardFrontErrorCount);
            data1.setRemindType(1);
            data1.setTextContent("证件检测失败");
            mIdcardFrontList.add(data1);
        }
    }

    /**
     * 设置idcard back语音库
     */
    public void setIdcardBackList(List<PeriodData.CertNodeDetail.Rule> idcardBackList, int errorCount, String failPrompt) {
        // Mirrors setIdcardFrontList for the back side, with the same MD5 file names, chained
        // windows and default entry.
        mIdcardBackList.clear();
        mIdcardBackErrorCount = errorCount;
        mIdcardBackFailPrompt = failPrompt;
        if (idcardBackList != null && idcardBackList.size() != 0) {
            mIdcardBackIsDefault = false;
            for (int i = 0; i < idcardBackList.size(); i++) {
                VoiceTextData data = new VoiceTextData();
                if (idcardBackList.get(i).promptType == 2) {
                    data.setVoiceContent(idcardBackList.get(i).promptMessage);

                    // 设置语音存储路径
                    if(!TextUtils.isEmpty(idcardBackList.get(i).promptMessage)) {
                        data.setVoicePath(Md5Utils.md5(idcardBackList.get(i).promptMessage));
                    }
                }
                data.setTextContent(idcardBackList.get(i).promptMessage);
                data.setToTimes(idcardBackList.get(i).times);
                if (i == 0) {
                    data.setFromTimes(1);
                } else {
                    // First rule starts at 1 and each later one at the previous rule's times plus
                    // 1, as on the front side.
                    data.setFromTimes(idcardBackList.get(i - 1).times + 1);
                }
                data.setRemindType(idcardBackList.get(i).promptType);
                mIdcardBackList.add(data);
            }
        } else {
            mIdcardBackIsDefault = true;
            // 服务端数据不存在，采用默认值
            VoiceTextData data1 = new VoiceTextData();
            data1.setFromTimes(1);
            data1.setToTimes(mIdcardBackErrorCount);
            data1.setRemindType(1);
            data1.setTextContent("证件检测失败");
            mIdcardBackList.add(data1);
        }
    }

    //-------------------------------------是否存在face inside相关语音--------语音文字--------语音url---------------

    public boolean isFaceInsideExitTips(int reTryCount) {
        // True when any entry's window contains reTryCount; the same test drives the tips, path
        // and data lookups below, so true here means they find an entry.
        for (int i = 0; i < mFaceInsideList.size(); i++) {
            VoiceTextData data = mFaceInsideList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Text of the first matching entry; "" only when nothing matches, since a matched entry
     * returns its stored text even if that is null.
     */
    public String getFaceInsideTips(int reTryCount) {
        for (int i = 0; i < mFaceInsideList.size(); i++) {
            VoiceTextData data = mFaceInsideList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getTextContent();
            }
        }
        return "";
    }

    /**
     * A matched entry that is not type 2 gives null, unlike the "" for no match: in the default
     * list retry 2 gives null, and retry 10 with errorCount 6 gives "".
     */
    public String getFaceInsideTipsPath(int reTryCount) {
        for (int i = 0; i < mFaceInsideList.size(); i++) {
            VoiceTextData data = mFaceInsideList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getVoicePath();
            }
        }
        return "";
    }

    /**
     * Returns the stored entry itself, so changes to it alter the list; null when no window
     * matches.
     */
    public VoiceTextData getFaceInsideData(int reTryCount) {
        for (int i = 0; i < mFaceInsideList.size(); i++) {
            VoiceTextData data = mFaceInsideList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data;
            }
        }
        return null;
    }

    /**
     * Reflects the last setFaceInsideList call, and is true before any call.
     */
    public boolean ismFaceInsideIsDefault() {
        return mFaceInsideIsDefault;
    }

    //--------------------------------------face compare相关--------语音文字--------语音url--------------

    public boolean ismFaceCompareIsDefault() {
        return mFaceCompareIsDefault;
    }

    /**
     * Same window test as the face inside lookups, run against the compare list.
     */
    public boolean isFaceCompareExitTips(int reTryCount) {
        for (int i = 0; i < mFaceCompareList.size(); i++) {
            VoiceTextData data = mFaceCompareList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return true;
            }
        }
        return false;
    }

    public String getFaceCompareTips(int reTryCount) {

        for (int i = 0; i < mFaceCompareList.size(); i++) {
            VoiceTextData data = mFaceCompareList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getTextContent();
            }
        }
        return "";
    }

    /**
     * Null for a matched entry without a voice file, "" when no window matches.
     */
    public String getFaceCompareTipsPath(int reTryCount) {
        for (int i = 0; i < mFaceCompareList.size(); i++) {
            VoiceTextData data = mFaceCompareList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getVoicePath();
            }
        }
        return "";
    }

    /**
     * Returns the stored entry itself, or null when no window matches.
     */
    public VoiceTextData getFaceCompareData(int reTryCount) {
        for (int i = 0; i < mFaceCompareList.size(); i++) {
            VoiceTextData data = mFaceCompareList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data;
            }
        }
        return null;
    }

    //-------------------------------------face remark相关----------语音文字----------语音url-------------------

    public boolean ismFaceRemarkIsDefault() {
        return mFaceRemarkIsDefault;
    }

    /**
     * Same window scan, run against the remark list.
     */
    public boolean isFaceRemarkExitTips(int reTryCount) {
        for (int i = 0; i < mFaceRemarkList.size(); i++) {
            VoiceTextData data = mFaceRemarkList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return true;
            }
        }
        return false;
    }

    public String getFaceRemarkTips(int reTryCount) {

        for (int i = 0; i < mFaceRemarkList.size(); i++) {
            VoiceTextData data = mFaceRemarkList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getTextContent();
            }
        }
        return "";
    }

    /**
     * Null for a matched non-type-2 entry, "" when no window matches.
     */
    public String getFaceRemarkTipsPath(int reTryCount) {
        for (int i = 0; i < mFaceRemarkList.size(); i++) {
            VoiceTextData data = mFaceRemarkList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getVoicePath();
            }
        }
        return "";
    }

    /**
     * Returns the stored entry itself, or null when no window matches.
     */
    public VoiceTextData getFaceRemarkData(int reTryCount) {
        for (int i = 0; i < mFaceRemarkList.size(); i++) {
            VoiceTextData data = mFaceRemarkList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data;
            }
        }
        return null;
    }

    //--------------------------------------身份证正面照相关-----------语音文字--------语音url-------------

    public boolean ismIdcardFrontIsDefault() {
        return mIdcardFrontIsDefault;
    }

    /**
     * Type 3 entries count too, since their windows come from the same chaining as the others.
     */
    public boolean isIdcardFrontExitTips(int reTryCount) {
        for (int i = 0; i < mIdcardFrontList.size(); i++) {
            VoiceTextData data = mIdcardFrontList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores fromTimes and treats a type 3 entry's toTimes as a count back from totalCount: with
     * totalCount 10 and toTimes 3 it is true from retry 7 on. Any one type 3 entry meeting this
     * gives true.
     */
    public boolean isIdcardFrontUpload(int reTryCount, int totalCount) {
        for (int i = 0; i < mIdcardFrontList.size(); i++) {
            VoiceTextData data = mIdcardFrontList.get(i);
            if (data.getRemindType() == 3 && reTryCount >= (totalCount - data.getToTimes())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Text of the first type 3 entry whatever the retry count; "" when there is none, as in the
     * default list.
     */
    public String getIdcardFrontUpload() {

        for (int i = 0; i < mIdcardFrontList.size(); i++) {
            VoiceTextData data = mIdcardFrontList.get(i);
            if (data.getRemindType() == 3) {
                return data.getTextContent();
            }
        }
        return "";
    }

    public String getIdcardFrontTips(int reTryCount) {

        for (int i = 0; i < mIdcardFrontList.size(); i++) {
            VoiceTextData data = mIdcardFrontList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getTextContent();
            }
        }
        return "";
    }

    /**
     * For type 2 rules the path is the MD5-derived name, or null if the message was empty.
     */
    public String getIdcardFrontTipsPath(int reTryCount) {
        for (int i = 0; i < mIdcardFrontList.size(); i++) {
            VoiceTextData data = mIdcardFrontList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getVoicePath();
            }
        }
        return "";
    }

    /**
     * 获取VoiceTextData对象-证件照正面
     */
    public VoiceTextData getIdcardFrontData(int reTryCount) {
        // Returns the stored entry itself, or null when no window matches.
        for (int i = 0; i < mIdcardFrontList.size(); i++) {
            VoiceTextData data = mIdcardFrontList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data;
            }
        }
        return null;
    }

    //--------------------------------------身份证反面照相关-----------语音文字--------语音url-------------

    public boolean ismIdcardBackIsDefault() {
        return mIdcardBackIsDefault;
    }

    /**
     * Same window test, run against the back list.
     */
    public boolean isIdcardBackExitTips(int reTryCount) {
        for (int i = 0; i < mIdcardBackList.size(); i++) {
            VoiceTextData data = mIdcardBackList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isIdcardFrontUpload: with totalCount 8 and toTimes 2 it is true from retry 6
     * on.
     */
    public boolean isIdcardBackUpload(int reTryCount, int totalCount) {
        for (int i = 0; i < mIdcardBackList.size(); i++) {
            VoiceTextData data = mIdcardBackList.get(i);
            if (data.getRemindType() == 3 && reTryCount >= (totalCount - data.getToTimes())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取身份证背面照上传类型的提示文本
     */
    public String getIdcardBackUpload() {

        for (int i = 0; i < mIdcardBackList.size(); i++) {
            VoiceTextData data = mIdcardBackList.get(i);
            if (data.getRemindType() == 3) {
                return data.getTextContent();
            }
        }
        return "";
    }

    public String getIdcardBackTips(int reTryCount) {

        for (int i = 0; i < mIdcardBackList.size(); i++) {
            VoiceTextData data = mIdcardBackList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getTextContent();
            }
        }
        return "";
    }

    /**
     * For type 2 rules the path is the MD5-derived name, or null if the message was empty; "" when
     * no window matches.
     */
    public String getIdcardBackTipsPath(int reTryCount) {

        for (int i = 0; i < mIdcardBackList.size(); i++) {
            VoiceTextData data = mIdcardBackList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data.getVoicePath();
            }
        }
        return "";
    }

    /**
     * 获取VoiceTextData对象-证件照背面照
     */
    public VoiceTextData getIdcardBackData(int reTryCount) {
        // Returns the stored entry itself, or null when no window matches.
        for (int i = 0; i < mIdcardBackList.size(); i++) {
            VoiceTextData data = mIdcardBackList.get(i);
            if (reTryCount >= data.getFromTimes() && reTryCount <= data.getToTimes()) {
                return data;
            }
        }
        return null;
    }

    // --------------------------------------获取各采集点失败阈值文字提示------------String-------

    public String getFaceInsideFailPrompt() {
        // Returns the prompt last given to setFaceInsideList, or null before it runs.
        return mFaceInsideFailPrompt;
    }

    public String getFaceCompareFailPrompt() {
        return mFaceCompareFailPrompt;
    }

    public String getFaceRemarkFailPrompt() {
        return mFaceRemarkFailPrompt;
    }

    /**
     * Returns the prompt last given to setIdcardFrontList, or null before it runs.
     */
    public String getIdcardFrontFailPrompt() {
        return mIdcardFrontFailPrompt;
    }

    public String getIdcardBackFailPrompt() {
        return mIdcardBackFailPrompt;
    }

    // ----------------------------获取各采集点应使用语音集合列表-------ArrayList<VoiceTextData>-----------

    public ArrayList<VoiceTextData> getmFaceInsideList() {
        // Returns the live list, not a copy; edits through it change what lookups see, and the
        // next setter call clears it.
        return mFaceInsideList;
    }

    public ArrayList<VoiceTextData> getmFaceCompareList() {
        return mFaceCompareList;
    }

    public ArrayList<VoiceTextData> getmFaceRemarkList() {
        return mFaceRemarkList;
    }

    public ArrayList<VoiceTextData> getIdcardFrontList() {
        return mIdcardFrontList;
    }

    /**
     * Same live-list behaviour as the other list getters, for the back side.
     */
    public ArrayList<VoiceTextData> getIdcardBackList() {
        return mIdcardBackList;
    }
}
