/*
 * Couples a recording page and its presenter. The page receives its Presenter through setPresneter
 * and calls the Presenter's methods to set up and drive a recording. The presenter reports back
 * through the View callbacks, for TTS playback, face and ID card checks, node lists, progress and
 * PDF display. Apart from logFailCause the contract holds no behaviour, and the order of calls is
 * left to the implementations.
 */
package com.chat.selfmsxflib.activity.selfRecord;

import android.graphics.Bitmap;
import android.media.MediaRecorder;

import com.chat.selfmsxflib.entity.ProcessInfo;
import com.chat.selfmsxflib.entity.UserInfo;
import com.pelnerex.ai.commonlib.utils.MsLog;
import com.pelnerex.localrec.lib.model.Node;
import com.pelnerex.localrec.lib.model.NodeEntity;
import com.pelnerex.localrec.lib.model.VoiceTextData;
import com.pelnerex.localrec.lib.util.AudioRecorderUtils;

import java.io.File;
import java.util.List;

/**
 * 自助双录页面（本地录制与服务端录制）与其 Presenter 之间的约定。
 */
public interface SelfRecordContract {

    interface View {
        void setPresneter(Presenter presenter);

        void startPlayTTS(int ttsId, String ttsText);

        void stopPlayTTS();

        void onTTSPlayError();

        void onMediaPlayProgress(int position);

        void startRecordSuccess();

        void faceCompareResult(boolean isResult, String msg);

        void faceRemarkResult(boolean isResult, String msg);

        void idcardDetectSuccess(boolean isResult);

        void idcardDetectFail(boolean isResult, String hint);

        void refreshNodeList(List<NodeEntity> nodeEntityList);

        void runScheduledService(int what, int result, String msg, int time, int delayMillis);

        void blockingUpProgress(int type, VoiceTextData voiceTextData);

        void toastShow(String msg);

        void showDialog(String msg);

        void openPdf(File pdfFile);

        /**
         * openPdf has two overloads: this one takes a file id string, the other a local File.
         */
        void openPdf(String fileId);

        void closePdf();

        int getScreenOrientation();

        void startCurrentProcess();

        void stopCurrentProcess(String tag, String des);
    }

    interface Presenter {
        void init();

        void initMediaRecorder();

        MediaRecorder getMediaRecorder();

        void releaseMediaRecorder();

        void setUserInfo(UserInfo userInfo);

        void setProCode(String proCode, String proName, String proType);

        void setVolumRateListener(AudioRecorderUtils.VolumeRateListener volumeRateListener);

        void getNodeList();

        boolean isRecordingVideo();

        void idcardDetect(boolean isIdCardBack);

        void startASR();

        void stopASRRecord();

        void recordASR();

        void addAILog();

        void uploadCard(String path);

        String getContractFileId();

        void setGlobalAIEnabled(boolean isEnable);

        void setFaceNum(int faceNum);

        void faceCompare(Bitmap bitmap, int width, int height);

        void setProcessInfo(ProcessInfo processInfo);

        /**
         * Overload of setProcessInfo that takes the localrec Component and Node instead of a
         * ProcessInfo.
         */
        void setProcessInfo(Node.Component component, Node node);

        void startRecord();

        void stopRecord();

        /**
         * 打印失败原因
         */
        default void logFailCause(String cause) {
            // Because this is a default method, every Presenter logs failures at error level under
            // the fixed tag SelfRecordPresenter, whatever its own class, unless it overrides the
            // method.
            MsLog.e("SelfRecordPresenter", "失败原因：" + cause);
        }
    }
}
