/*
 * Supplies helpers for a liveness-detection flow: a builder with fixed settings, conversion of the
 * captured frames into the app's own result type, and a delayed retry dialog. The dialog is held
 * in one static field that showFailDialog creates and its button handlers dismiss, while
 * dialogShowing reads it so that a second dialog does not open while one is visible. A button
 * press ends either in an error event through InternalEventNotify or in the caller's retry
 * callback.
 */
package com.mitator.authentication.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.detect.LivenessResultGrabber;
import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.dialog.WelvarexDetectFailDialog;
import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.LFLivenessOutputType;
import com.welvarex.ui.enums.VideoType;
import com.mitator.authentication.entity.ErrorCode;
import com.mitator.authentication.entity.FaceImageInfo;
import com.mitator.authentication.entity.LFReturnResult;
import com.mitator.authentication.internal.DialogCallBack;
import com.mitator.authentication.internal.InternalEventNotify;

import java.util.ArrayList;
import java.util.List;

public class LivingUtils {
    public static final String TOKEN_VERIFY_URL = "https://cloudapi.welvarex.cn/v2/sdk/liveness_auth";
    public static final int VERIFY_TIMEOUT = 15000;
    /**
     * Shared across all calls and holds the most recently created dialog, which is the one the
     * click handlers dismiss.
     */
    private static WelvarexDetectFailDialog mDetectFailDialog;

    /**
     * Unlike the preference-based builder, every option here is hard-coded: one blink motion,
     * normal complexity, a single image, low video, and sound and debug both on.
     */
    public static LFLivenessBuilder build(Context context, String token) {
        ArrayList<LFLivenessMotion> motionList = new ArrayList<>();
        motionList.add(LFLivenessMotion.BLINK);
        LFLivenessComplexity complexity = LFLivenessComplexity.NORMAL;
        LFLivenessOutputType outputType = LFLivenessOutputType.SINGLE_IMAGE;
        VideoType videoType = VideoType.LOW;
        boolean isOpenSound = true;
        boolean isDebug = true;

        return new LFLivenessBuilder(context)
                .setToken(token)
                .setMotionList(motionList)
                .setComplexity(complexity)
                .setOutputType(outputType)
                .setVideoType(videoType)
                .setOpenSound(isOpenSound)
                .setVerifyTimeOut(VERIFY_TIMEOUT)
                .setDebug(isDebug)
                .setVerifyTokenUrl(TOKEN_VERIFY_URL);
    }

    /**
     * 把返回的照片列表转成自定义格式
     */
    public static LFReturnResult convert2FaceAuthResult(List<LivenessFrame> faceFileList) {
        // A null list gives a null result; an empty list gives a result with an empty image array.
        if (faceFileList == null) {
            return null;
        }
        LFReturnResult faceResult = new LFReturnResult();
        // The video path comes from the grabber's static state, not from the frames passed in.
        faceResult.setVideoPath(LivenessResultGrabber.getVideoPath());
        FaceImageInfo[] faceFileInfos = new FaceImageInfo[faceFileList.size()];
        // The array is attached before it is filled; it is filled in place below, so the result
        // ends up holding every converted frame.
        faceResult.setImageInfos(faceFileInfos);
        for (int i = 0; i < faceFileList.size(); i++) {
            FaceImageInfo faceFileInfo = new FaceImageInfo();
            faceFileInfo.setImage(faceFileList.get(i).getImage());
            // Width and height come from each frame's original image, and the motion is stored as
            // its value rather than as the enum.
            faceFileInfo.setWidth(faceFileList.get(i).getOriginImage().getWidth());
            faceFileInfo.setHeight(faceFileList.get(i).getOriginImage().getHeight());
            faceFileInfo.setMotion(faceFileList.get(i).getMotion().getValue());
            faceFileInfos[i] = faceFileInfo;
        }
        return faceResult;
    }

    /**
     * 重试弹窗
     */
    public static void showFailDialog(final Context context, String title, String content, DialogCallBack callBack) {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one; the dialog work runs 300 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips showing when a dialog is already visible or the activity is finishing,
                // which prevents stacked dialogs and a window on a closing activity.
                if (dialogShowing(context)) {
                    return;
                }
                mDetectFailDialog = new WelvarexDetectFailDialog(context)
                        .builder()
                        .setNegativeButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDetectFailDialog.dismiss();
                                // Declining reports INTERNAL_ERR with the dialog's content text as
                                // the message.
                                InternalEventNotify.getEvent().onError(ErrorCode.INTERNAL_ERR.value(), content);
                            }
                        }).setPositiveButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mDetectFailDialog.dismiss();
                                // Confirming hands control back to the caller to restart
                                // detection.
                                callBack.reTry();
                            }
                        });
                mDetectFailDialog.setContent(content);
                mDetectFailDialog.setTitle(title);
                mDetectFailDialog.show();
            }
        }, 300);
    }

    private static boolean dialogShowing(Context context) {
        // The cast means context must be an Activity; any other Context type throws
        // ClassCastException here.
        if ((mDetectFailDialog != null && mDetectFailDialog.isShowing()) || ((Activity) context).isFinishing()) {
            return true;
        }
        return false;
    }
}
