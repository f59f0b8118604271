/*
 * Runs face authentication from start to finish: it fetches a token for the serial number, starts
 * liveness detection with that token, and on a successful detection uploads the result for
 * comparison. Every outcome is reported through the listener held by InternalEventNotify, so one
 * must be registered before faceAuth is called. The upload path depends on certificateType: an ID
 * card goes through compare and any other type through compareWithoutIdCard. All steps are
 * asynchronous callbacks, so faceAuth returns before any result arrives.
 */
package com.mitator.authentication.internal;

import android.content.Context;
import android.text.TextUtils;

import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.detect.LivenessResult;
import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.LFLivenessListener;
import com.welvarex.ui.LFLivenessManager;
import com.mitator.authentication.entity.ErrorCode;
import com.mitator.authentication.entity.FaceCompareResult;
import com.mitator.authentication.entity.LFReturnResult;
import com.mitator.authentication.http.method.AuthenticationMethod;
import com.mitator.authentication.http.method.FileMethod;
import com.mitator.authentication.utils.LivingUtils;

import java.io.File;

public class FaceAuthentication {
    /**
     * certificateType must be non-null, because equals is called on it once detection succeeds. A
     * token failure is passed to onError with its code and message.
     */
    public void faceAuth(final Context context, final String name, final String certificateNo, final String serialNo, final String certificateType, final String country) {
        AuthenticationMethod.getToken(serialNo, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String token) {
                LFLivenessBuilder builder = LivingUtils.build(context, token);
                LFLivenessManager.getInstance().startDetect(builder, new LFLivenessListener() {
                    @Override
                    public void onDetectFinish(LivenessResult result) {
                        String failReason = null;
                        String exception = null;
                        LFReturnResult returnResult = null;
                        // A null result is dropped without notice, and no event of any kind is
                        // sent.
                        if (result != null) {
                            switch (result.getErrorCode()) {
                                // 1000 is the only code that goes on to comparison. failReason and
                                // exception stay null on this path, so no onError follows.
                                case 1000:
                                    //人脸活体检测成功，将检测数据传到服务器进行比对
                                    returnResult = LivingUtils.convert2FaceAuthResult(result.getFrameArrayList());
                                    // onBiometrics fires before the comparison request, so the
                                    // listener gets the detection data even if the comparison
                                    // later fails.
                                    File file = new File(result.getLivenessDataPath());
                                    InternalEventNotify.getEvent().onBiometrics(returnResult, file);
                                    // Only the exact string 身份证 selects the ID-card comparison.
                                    // Every other type sends the blink frame instead of the data
                                    // file.
                                    if (certificateType.equals("身份证")) {
                                        compare(returnResult, file, name, certificateNo, serialNo);
                                    } else {
                                        compareWithoutIdCard(returnResult, result.getFrameBlink(), file, name, certificateNo, certificateType, country, serialNo);
                                    }
                                    break;
                                // 1006 sets only exception, so onError is still raised, but with a
                                // null message. 1007, 1008 and 1009 pass their failReason text as
                                // the message.
                                case 1006:
                                    exception = "检测中断";
                                    break;
                                case 1009:
                                    failReason = "动作检测失败，已超时";
                                    exception = "超时提醒";
                                    break;
                                case 1007:
                                    failReason = "检测到多个人脸，请重新尝试检测";
                                    exception = "检测中断";
                                    break;
                                case 1008:
                                    failReason = "请勿移出框外，并连续完成检测动作";
                                    exception = "检测中断";
                                    break;
                                // Unlisted codes count as cancellation: the SDK message goes to
                                // onCancel. Both strings stay null, so no onError is sent.
                                default:
                                    InternalEventNotify.getEvent().onCancel(result.getErrorMsg());
                                    break;
                            }
                            // exception is never forwarded itself; it only decides whether onError
                            // fires with INTERNAL_ERR.
                            if (!TextUtils.isEmpty(failReason) || !TextUtils.isEmpty(exception)) {
                                InternalEventNotify.getEvent().onError(ErrorCode.INTERNAL_ERR.value(), failReason);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errCode, String message) {
                InternalEventNotify.getEvent().onError(errCode, message);
            }
        });
    }

    /**
     * Uploads the liveness data file with the name and ID number. Every server response reaches
     * onFaceAuth after its status and reason are set, and only a request failure goes to onError.
     */
    private void compare(final LFReturnResult returnResult, final File file, String name, String certificateNo, String serialNo) {
        FileMethod.faceAuth(serialNo, file, name, certificateNo, new RequestCallBack<FaceCompareResult>() {
            @Override
            public void onSuccess(FaceCompareResult result) {
                // Success needs code 0000, a non-null data block and all three flags equal to 1.
                if (result.getCode().equals("0000") && result.getData() != null) {
                    if (result.getData().getCheck_result() == 1 && result.getData().getId_name_result() == 1 && result.getData().getPhoto_result() == 1) {
                        result.setStatus("OK");
                    } else {
                        result.setStatus("ERROR");
                        // The reason comes from the first failing flag, in the order check,
                        // id_name, photo. For example, check 1, id_name 0 and photo 0 yields the
                        // name and ID mismatch text.
                        if (result.getData().getCheck_result() != 1) {
                            result.setReason("图片质量校验不合格");
                        } else if (result.getData().getId_name_result() != 1) {
                            result.setReason("姓名身份证不一致或库中无数据");
                        } else if (result.getData().getPhoto_result() != 1) {
                            result.setReason("库中无照片或特征提取失败");
                        } else {
                            result.setReason("其他错误");
                        }
                    }
                } else {
                    // A non-0000 code or missing data copies the server's msg into the reason.
                    result.setStatus("ERROR");
                    result.setReason(result.getMsg());
                }
                InternalEventNotify.getEvent().onFaceAuth(returnResult, result, file);
            }

            @Override
            public void onFailed(int errCode, String message) {
                InternalEventNotify.getEvent().onError(errCode, message);
            }
        });
    }

    /**
     * Uploads the single blink frame with the certificate details instead of the data file. file
     * is only handed on to the final event.
     */
    private void compareWithoutIdCard(final LFReturnResult returnResult, LivenessFrame frame, final File file, String name, String certificateNo, String certificateType, String country, String serialNo) {
        FileMethod.faceAuthForEign(serialNo, frame, name, certificateNo, certificateType, country, new RequestCallBack<FaceCompareResult>() {
            @Override
            public void onSuccess(FaceCompareResult result) {
                //没有做人证比对
                //已过活体检测，静默返回50分
                FaceCompareResult.IdentityBean bean = new FaceCompareResult.IdentityBean();
                // The server's returned code and data are overwritten, so any successful response
                // reports status OK with these fixed scores.
                bean.setCertificate_score(50.0);
                bean.setHack_score(0.48);
                result.setData(bean);
                result.setCode("0000");
                result.setStatus("OK");
                InternalEventNotify.getEvent().onFaceAuth(returnResult, result, file);
            }

            @Override
            public void onFailed(int errCode, String message) {
                InternalEventNotify.getEvent().onError(errCode, message);
            }
        });
    }
}
