/*
 * Runs one scripted session through both SDKs and prints what they report. The signing server is
 * given an app, a user, an order and a stored object, and SdkHost then plays the user through the
 * sign-order and preview screens. The authentication server is then given a person and an ID-card
 * photo, and the face, four-element and OCR checks run. Every callback and the agreement screen's
 * text append one line to out, and waitFor blocks on the running total of lines. Each step
 * therefore finishes before the next starts, and the lines are printed only once all steps are
 * done.
 */
package com.mitator;

import android.app.Activity;
import android.widget.TextView;

import com.mitator.authentication.TtdAuthenticationEngine;
import com.mitator.authentication.TtdAuthenticationHandler;
import com.mitator.authentication.entity.FaceCompareResult;
import com.mitator.authentication.entity.IdentityAuthResult;
import com.mitator.authentication.entity.LFReturnResult;
import com.mitator.authentication.entity.OcrIdcardResult;
import com.mitator.signstandardsdk.Base;
import com.mitator.signstandardsdk.R;
import com.mitator.signstandardsdk.TtdSignEngine;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.ui.activity.BlankActivity;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.activity.web.ContractPreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.PreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.SaleServiceAgreementActivity;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ttdserver.AuthServer;
import ttdserver.SignServer;

/**
 * README example: a host app uses the sign SDK (init, agree to an order's sale service agreement
 * and sign its contract, preview a stored
 * file) and the authentication SDK (create, face, four-element and ID-card OCR checks) against
 * the server stand-ins, and prints what the SDKs call back. Run with
 * mvn -q test -Dtest=TtdSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class TtdSdkExample {

    /**
     * Owns the activities opened during the run; tearDown closes them all, so each test starts
     * without screens left over.
     */
    private final SdkHost host = new SdkHost();
    /**
     * Filled from the SDK callbacks and from the agreement screen's text, in arrival order;
     * waitFor counts its size, so one unexpected extra line would let a later wait return early.
     */
    private final List<String> out = new ArrayList<>();

    @After
    public void tearDown() {
        host.closeAll();
    }

    @Test
    public void run() throws Exception {
        SignServer signServer = SdkHost.signServer();
        signServer.addApp("hyjj");
        // The false flag sends the contract to the handwriting panel; the organisation test in
        // TtdSignEngineTest passes true and gets the seal screen instead. 246810 is the password
        // typed on the panel below.
        signServer.addUser("TTD-U-0001", "246810", false);
        // A non-null text here puts the sale service agreement screen before the contract; the
        // other order tests pass null and go straight to the contract preview.
        signServer.addOrder("TTD-O-0001", "TTD-U-0001", "本机构向您提供基金销售服务，请在签署合同前阅读。");
        signServer.addObject("notice", "product-notice.pdf");

        // Base.initialize and init come before any signing call, and the app id given to init must
        // already be registered on the server.
        Base.initialize(SdkHost.app());
        TtdSignEngine.init("hyjj", new SignListener());
        Activity app = host.hostActivity();

        // sign the order's contract: agree to the sale service agreement, read it, draw the
        // signature, type the signing password
        TtdSignEngine.signOrder(app, "TTD-O-0001", 10003);
        host.next(BlankActivity.class);
        SaleServiceAgreementActivity agreement = host.next(SaleServiceAgreementActivity.class);
        // This is out's first line; the signSuccess callback below makes it two, which is the
        // count waitFor(2) waits for.
        out.add("sign: " + ((TextView) agreement.findViewById(R.id.mTitle)).getText() + " " + ((TextView) agreement.findViewById(R.id.tvAgreement)).getText());
        agreement.findViewById(R.id.btnAgree).performClick();
        ContractPreviewActivity contract = host.next(ContractPreviewActivity.class);
        // The sign button is pressed only after the contract has been scrolled to its end.
        host.readToEnd(contract);
        contract.findViewById(R.id.BtnSign).performClick();
        // The password must match the one given to addUser; a wrong one keeps the password dialog
        // open and nothing is signed, as the wrong-password test shows.
        host.signOnPanel(host.next(ContractWebviewPanelActivity.class), "c2lnbmF0dXJl", "246810");
        waitFor(2);

        // preview a stored file up to the confirm button
        TtdSignEngine.previewFile(app, "notice", "product-notice.pdf", "产品公告", "我已阅读");
        host.next(BlankActivity.class);
        PreviewActivity preview = host.next(PreviewActivity.class);
        host.readToEnd(preview);
        // A click on the confirm button calls previewEnd, the third line of out.
        preview.findViewById(R.id.BtnSign).performClick();
        waitFor(3);

        AuthServer authServer = SdkHost.authServer();
        authServer.addApp("hyjj");
        authServer.addPerson("张三", "110101199003071234", "6222020200001234567", "13800138000");
        File idCard = new File(SdkHost.app().getCacheDir(), "idcard-front.png");
        // Writes a blank 86x54 PNG. Its exact bytes are then registered for the person, so the OCR
        // call later in this run recognises this file; an unregistered photo gets onError 1
        // instead.
        ImageIO.write(new BufferedImage(86, 54, BufferedImage.TYPE_INT_RGB), "png", idCard);
        authServer.addIdCardPhoto("110101199003071234", Files.readAllBytes(idCard.toPath()));

        // Must run before any auth call: it binds the app id, the server address and the handler
        // that receives every result below.
        TtdAuthenticationEngine.create("hyjj", authServer.baseUrl(), new AuthHandler());
        TtdAuthenticationEngine.faceAuth(app, "张三", "110101199003071234", "BIZ-0001");
        // A face check reports twice, onBiometrics and then onFaceAuth, so the count goes from 3
        // to 5.
        waitFor(5);
        TtdAuthenticationEngine.identityAuth("张三", "110101199003071234", "13800138000", "6222020200001234567", "BIZ-0002", "BIZ-0002");
        waitFor(6);
        // The same person with a mobile number that was never registered for them; the server
        // answers with a mismatch result rather than an error, and it is still one line (7).
        TtdAuthenticationEngine.identityAuth("张三", "110101199003071234", "13900000000", "6222020200001234567", "BIZ-0003", "BIZ-0003");
        waitFor(7);
        TtdAuthenticationEngine.ocrIdcardAuth(app, idCard, "BIZ-0004");
        waitFor(8);

        for (String line : out) {
            System.out.println(line);
        }
    }

    /**
     * Waits by count only, not content: lines is the running total expected after the step, not
     * the number of new lines.
     */
    private void waitFor(int lines) {
        host.waitUntil(lines + " callbacks", () -> out.size() >= lines);
    }

    /**
     * Turns each sign callback into one line of out, so an unexpected callback shows in the
     * printed output.
     */
    private class SignListener implements CallBackListener {
        @Override
        public void signSuccess(int type, int state, List<ResultInfo> resultInfos) {
            List<String> files = new ArrayList<>();
            for (ResultInfo info : resultInfos) {
                // Each signed file is printed as bucket/objectKey.
                files.add(info.getBacketName() + "/" + info.getObjectKey());
            }
            out.add("sign: signSuccess type=" + type + " state=" + state + " files=" + files);
        }

        @Override
        public void signFileSuccess(FileInfo fileInfo) {
            out.add("sign: signFileSuccess " + fileInfo.getFileId());
        }

        @Override
        public void onSignBatchSuccess(String userNo, String orderNo, String[] fileIds) {
            out.add("sign: onSignBatchSuccess " + orderNo);
        }

        @Override
        public void orderStatusNoMatch(int state, List<ResultInfo> resultInfos) {
            out.add("sign: orderStatusNoMatch state=" + state);
        }

        @Override
        public void onError(int code, String msg) {
            out.add("sign: onError " + code + " " + msg);
        }

        @Override
        public void onBack() {
            out.add("sign: onBack");
        }

        @Override
        public void previewEnd() {
            out.add("sign: previewEnd");
        }
    }

    /**
     * Turns each auth callback into one line of out; the face check produces two of them.
     */
    private class AuthHandler extends TtdAuthenticationHandler {
        @Override
        public void onBiometrics(LFReturnResult result, File targetFile) {
            // Prints the number of liveness frames and the name and size of the liveness data file
            // the SDK passes back.
            out.add("auth: onBiometrics frames=" + result.getImageInfos().length + " data=" + targetFile.getName() + " (" + targetFile.length() + " bytes)");
        }

        @Override
        public void onFaceAuth(LFReturnResult imageBestResult, FaceCompareResult result, File targetFile) {
            // Prints the compare status together with the server's id_name_result from the result
            // data.
            out.add("auth: onFaceAuth status=" + result.getStatus() + " id_name_result=" + result.getData().getId_name_result());
        }

        @Override
        public void onIdentityAuth(IdentityAuthResult result) {
            out.add("auth: onIdentityAuth result=" + result.getResult() + " " + result.getDescription());
        }

        @Override
        public void onOcrIdcard(OcrIdcardResult result, File ocrFile, File targetFile) {
            out.add("auth: onOcrIdcard name=" + result.getName() + " idCard=" + result.getIdCard() + " sex=" + result.getSex() + " birthday=" + result.getBirthday());
        }

        @Override
        public void onError(int code, String message) {
            out.add("auth: onError " + code + " " + message);
        }
    }
}
