// Stand-in for Tencent cloud face verify (com.tencent.cloud.huiyansdkface; not served): checks the
// parameters the app hands in and answers its listeners as the SDK does. It has no camera and no
// face engine, so it verifies no one: every verification ends in a failure unless a test has set
// the outcome with setVerifyResult. It checks no licence and calls no server.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    /** The domain of an error in the parameters handed in. */
    public static final String DOMAIN_PARAMS = "WBFaceErrorDomainParams";
    /** The domain of a failed comparison. */
    public static final String DOMAIN_COMPARE = "WBFaceErrorDomainCompareServer";

    private static WbCloudFaceVerifySdk instance;

    private InputData inputData;
    private WbFaceVerifyResult verifyResult;

    /** What the app hands in for one verification (from its server). */
    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            instance = new WbCloudFaceVerifySdk();
        }
        return instance;
    }

    /**
     * Sets the outcome of the next verification (for tests); without it a verification fails.
     */
    public void setVerifyResult(WbFaceVerifyResult result) {
        this.verifyResult = result;
    }

    /**
     * Takes the "inputData" of data; a missing face id, order number, app id, nonce, user id or
     * sign fails the log-in with a parameter error.
     */
    public void initSdk(Context context, Bundle data, final WbCloudFaceVerifyLoginListener listener) {
        Object input = data == null ? null : data.getSerializable("inputData");
        final WbFaceError error;
        if (!(input instanceof InputData)) {
            error = new WbFaceError(DOMAIN_PARAMS, "11000", "传入参数为空", "inputData is null");
        } else {
            InputData in = (InputData) input;
            String missing = empty(in.faceId) ? "faceId" : empty(in.agreementNo) ? "orderNo"
                    : empty(in.openApiAppId) ? "appId" : empty(in.openApiNonce) ? "nonce"
                    : empty(in.openApiUserId) ? "userId" : empty(in.openApiSign) ? "sign"
                    : in.verifyMode == null ? "verifyMode" : null;
            error = missing == null ? null : new WbFaceError(DOMAIN_PARAMS, "11000", "传入参数有误", missing + " is empty");
        }
        if (error == null) {
            inputData = (InputData) input;
        }
        post(() -> {
            if (error == null) {
                listener.onLoginSuccess();
            } else {
                listener.onLoginFailed(error);
            }
        });
    }

    /** Runs the verification of the last successful initSdk and reports its outcome. */
    public void startWbFaceVerifySdk(Context context, final WbCloudFaceVerifyResultListener listener) {
        final WbFaceVerifyResult result;
        if (inputData == null) {
            result = new WbFaceVerifyResult(false, null, new WbFaceError(DOMAIN_PARAMS, "11000", "未初始化", "initSdk first"));
        } else if (verifyResult != null) {
            result = verifyResult.forOrder(inputData.agreementNo);
            verifyResult = null;
        } else {
            result = new WbFaceVerifyResult(false, inputData.agreementNo,
                    new WbFaceError(DOMAIN_COMPARE, "66660004", "比对失败", "no face engine on this device"));
        }
        post(() -> listener.onFinish(result));
    }

    /** Forgets the last verification's parameters. */
    public void release() {
        inputData = null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
