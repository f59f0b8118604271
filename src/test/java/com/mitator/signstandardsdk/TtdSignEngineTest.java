/*
 * Tests each TtdSignEngine job through its screens against the signing server: a test sets up
 * users, orders, files or visits on the server, opens the job, then steps through the SDK's
 * activities with SdkHost in the order the SDK starts them. Recorder turns every callback into a
 * string in events. Tests wait on that list and then compare it exactly, sometimes also checking
 * what the server stored, such as order state, signature picture or batch file state. setUp
 * registers the app and calls Base.initialize and init before each test. The batch read-all test
 * changes global engine settings and the RxJava computation scheduler, and restores them in its
 * finally block.
 */
package com.mitator.signstandardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitator.SdkHost;
import com.mitator.signstandardsdk.http.bean.FileInfo;
import com.mitator.signstandardsdk.http.bean.ResultInfo;
import com.mitator.signstandardsdk.ui.activity.BlankActivity;
import com.mitator.signstandardsdk.ui.activity.ContractWebviewPanelActivity;
import com.mitator.signstandardsdk.ui.activity.OrderVisitComfirmActivity;
import com.mitator.signstandardsdk.ui.activity.RiskRevealSignActivity;
import com.mitator.signstandardsdk.ui.activity.web.ContractAgencySealActivity;
import com.mitator.signstandardsdk.ui.activity.web.ContractPreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.FileSignActivity;
import com.mitator.signstandardsdk.ui.activity.web.OrderFilesSignActivity;
import com.mitator.signstandardsdk.ui.activity.web.PreviewActivity;
import com.mitator.signstandardsdk.ui.activity.web.PreviewAllActivity;
import com.mitator.signstandardsdk.ui.activity.web.RiskRevealReadActivity;
import com.mitator.signstandardsdk.ui.activity.web.SaleServiceAgreementActivity;
import com.mitator.signstandardsdk.ui.listener.CallBackListener;
import com.wellebex.hyjj.constant.H5UrlConfig;
import com.wellebex.hyjj.framework.HyjjBasicActivity;
import com.wellebex.hyjj.server.HyjjServer;
import com.wellebex.hyjj.server.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import ttdserver.SignServer;

/**
 * The sign SDK's jobs from TtdSignEngine, through its screens, against the signing server
 * stand-in; the user's part (reading, drawing, typing the password) is played by SdkHost.
 */
@RunWith(RobolectricTestRunner.class)
public class TtdSignEngineTest {

    /**
     * A fixed picture string drawn on the panel; the contract test checks that the server stores
     * exactly this value as the signature picture.
     */
    private static final String DRAWING = "aGFuZHdyaXR0ZW4gc2lnbmF0dXJl";

    private final SdkHost host = new SdkHost();
    /**
     * One string per callback, in arrival order; most tests wait until it is non-empty and then
     * compare it whole.
     */
    private final List<String> events = new ArrayList<>();
    private SignServer server;

    @Before
    public void setUp() throws Exception {
        // The app is registered before init so the SDK can find it; Base.initialize must come
        // before init, as in the example.
        server = SdkHost.signServer();
        server.addApp("ttd-test-app");
        Base.initialize(SdkHost.app());
        TtdSignEngine.init("ttd-test-app", new Recorder());
    }

    @After
    public void tearDown() {
        host.closeAll();
    }

    @Test
    public void signOrder_signsTheContractAndReportsTheSignedFile() throws Exception {
        server.addUser("u-contract", "246810", false);
        server.addOrder("o-contract", "u-contract", null);

        Activity panel = openContractPanel("o-contract");
        // Draws DRAWING and types the password given to addUser, which leads to a successful
        // signing.
        host.signOnPanel(panel, DRAWING, "246810");

        host.waitUntil("the sign result", () -> !events.isEmpty());
        // The type echoes the 10003 given to signOrder, the order reaches state 10005, and the one
        // signed file's object key is derived from the order number.
        assertEquals("signSuccess 10003 10005 [signed/o-contract.pdf]", events.get(0));
        assertEquals(10005, server.getOrderState("o-contract"));
        // The last stored signature is the one just made, and its picture field holds the drawing
        // sent from the panel.
        assertEquals(DRAWING, server.getSignatures().get(server.getSignatures().size() - 1).getString("picture"));
    }

    @Test
    public void signOrder_wrongSigningPasswordKeepsTheDialogAndSignsNothing() throws Exception {
        server.addUser("u-wrong-pwd", "246810", false);
        server.addOrder("o-wrong-pwd", "u-wrong-pwd", null);

        Activity panel = openContractPanel("o-wrong-pwd");
        // 135790 differs from the user's 246810; signOnPanel returns the password dialog so the
        // test can read its warning.
        Dialog dialog = host.signOnPanel(panel, DRAWING, "135790");

        TextView warning = dialog.findViewById(R.id.tvPwdWarning);
        // The warning appears only after the server's answer, so the test waits for it rather than
        // checking right away.
        host.waitUntil("the password warning", () -> warning.getVisibility() == View.VISIBLE);
        assertEquals("密码输入错误", warning.getText().toString());
        assertTrue(dialog.isShowing());
        // The order stays at 10003 rather than the 10005 a successful signing reaches, and no
        // callback fires.
        assertEquals(10003, server.getOrderState("o-wrong-pwd"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void signOrder_riskDisclosureIsConfirmedLineByLineBeforeSigning() throws Exception {
        server.addUser("u-risk", "97531", false);
        // The fourth argument gives the order risk disclosure lines; they show up one per row on
        // the confirm screen, three here.
        server.addOrder("o-risk", "u-risk", null, new String[]{"基金投资有风险", "过往业绩不代表未来表现", "请独立作出投资决策"});

        // Type 10022 starts at the risk disclosure read screen instead of the contract preview.
        TtdSignEngine.signOrder(host.hostActivity(), "o-risk", 10022);
        host.next(BlankActivity.class);
        RiskRevealReadActivity read = host.next(RiskRevealReadActivity.class);
        host.readToEnd(read);
        read.findViewById(R.id.BtnSign).performClick();
        RiskRevealSignActivity confirm = host.next(RiskRevealSignActivity.class);
        RecyclerView lines = confirm.findViewById(R.id.recyclerView);
        TextView sure = confirm.findViewById(R.id.BtnSure);
        host.waitUntil("the lines", () -> lines.getChildCount() == 3);

        lines.getChildAt(1).performLongClick();
        lines.getChildAt(0).performLongClick();
        lines.getChildAt(1).performLongClick();
        // Runs the pending main-looper work, so the button is checked after any state change from
        // the clicks has been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("two of three lines confirmed", sure.isEnabled());
        lines.getChildAt(2).performLongClick();
        // Confirming the last line enables the button, with each line confirmed at least once.
        host.waitUntil("the confirm button", sure::isEnabled);
        sure.performClick();
        host.signOnPanel(host.next(ContractWebviewPanelActivity.class), DRAWING, "97531");

        host.waitUntil("the sign result", () -> !events.isEmpty());
        // Type 10022 ends at state 10024, and the signed file's key carries a risk suffix after
        // the order number.
        assertEquals("[signSuccess 10022 10024 [signed/o-risk-risk0.pdf]]", events.toString());
    }

    @Test
    public void signOrder_saleServiceAgreementIsAgreedToBeforeTheContract() throws Exception {
        server.addUser("u-agreement", "246810", false);
        server.addOrder("o-agreement", "u-agreement", "本机构向您提供基金销售服务，请在签署合同前阅读。");

        TtdSignEngine.signOrder(host.hostActivity(), "o-agreement", 10003);
        host.next(BlankActivity.class);
        SaleServiceAgreementActivity agreement = host.next(SaleServiceAgreementActivity.class);
        // The agreement screen shows the text that addOrder stored for this order.
        assertEquals("本机构向您提供基金销售服务，请在签署合同前阅读。", ((TextView) agreement.findViewById(R.id.tvAgreement)).getText().toString());
        agreement.findViewById(R.id.btnAgree).performClick();
        // Agreeing leads on to the contract preview; getting that screen is the check.
        host.next(ContractPreviewActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signOrder_organisationSignsWithItsTwoSeals() throws Exception {
        // The true flag makes this user an organisation, so the contract ends on the seal screen
        // instead of the handwriting panel.
        server.addUser("u-org", "8080", true);
        server.addOrder("o-org", "u-org", null);

        ContractAgencySealActivity seals = openContract("o-org", ContractAgencySealActivity.class);
        ImageView org = seals.findViewById(R.id.imgOrgSeal);
        ImageView legal = seals.findViewById(R.id.imgLegalSeal);
        // Also stops waiting if the screen finishes, for example after a load error; the toast
        // check below then fails instead of the wait hanging.
        host.waitUntil("the seals", () -> seals.isFinishing() || (org.getDrawable() != null && legal.getDrawable() != null));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The menu button opens the password dialog, taken as the latest dialog shown.
        seals.findViewById(R.id.mMenu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etSignPwd)).setText("8080");
        dialog.findViewById(R.id.btnPositive).performClick();

        host.waitUntil("the sign result", () -> !events.isEmpty());
        // An organisation signs with the same type and final state as a person.
        assertEquals("[signSuccess 10003 10005 [signed/o-org.pdf]]", events.toString());
    }

    private Activity openContractPanel(String orderNo) {
        return openContract(orderNo, ContractWebviewPanelActivity.class);
    }

    /**
     * Shared path for contract signing: sign the order as type 10003, take BlankActivity and the
     * preview, read to the end, press sign. The screen that follows depends on the user's
     * organisation flag, so the caller says which class to expect.
     */
    private <T extends Activity> T openContract(String orderNo, Class<T> signScreen) {
        TtdSignEngine.signOrder(host.hostActivity(), orderNo, 10003);
        host.next(BlankActivity.class);
        ContractPreviewActivity preview = host.next(ContractPreviewActivity.class);
        host.readToEnd(preview);
        preview.findViewById(R.id.BtnSign).performClick();
        return host.next(signScreen);
    }

    @Test
    public void previewFile_showsTheStoredFileUntilTheReaderConfirms() throws Exception {
        // A stored file is addressed by bucket and key; previewFile below passes the same pair.
        server.addObject("docs", "notice.pdf");

        TtdSignEngine.previewFile(host.hostActivity(), "docs", "notice.pdf", "风险告知书", "我已阅读");
        host.next(BlankActivity.class);
        PreviewActivity preview = host.next(PreviewActivity.class);
        host.readToEnd(preview);
        TextView button = preview.findViewById(R.id.BtnSign);
        // The button text is the last argument given to previewFile.
        assertEquals("我已阅读", button.getText().toString());
        button.performClick();

        // previewEnd is called during the click, so no wait is needed, and the preview screen then
        // finishes.
        assertEquals("[previewEnd]", events.toString());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewFile_unknownFileIsReportedAsError() throws Exception {
        // Title and button text are null here; the failure is already reported from BlankActivity,
        // before any preview screen opens.
        TtdSignEngine.previewFile(host.hostActivity(), "docs", "missing.pdf", null, null);
        BlankActivity blank = host.next(BlankActivity.class);

        host.waitUntil("the error", () -> !events.isEmpty());
        assertEquals("[onError 1 资源不存在]", events.toString());
        // After the error, BlankActivity finishes as well.
        assertTrue(blank.isFinishing());
    }

    @Test
    public void signFileForInvestor_signsTheFileAndReportsIt() throws Exception {
        server.addUser("u-file", "1357", false);
        // The file is registered by id with a title; signing it needs a user with a signing
        // password.
        server.addFile("f-statement", "投资者声明");

        TtdSignEngine.signFileForInvestor(host.hostActivity(), "f-statement", "u-file");
        host.next(BlankActivity.class);
        FileSignActivity file = host.next(FileSignActivity.class);
        host.readToEnd(file);
        file.findViewById(R.id.BtnSign).performClick();
        host.signOnPanel(host.next(ContractWebviewPanelActivity.class), DRAWING, "1357");

        host.waitUntil("the sign result", () -> !events.isEmpty());
        // Only the file id is printed, which shows this signing reports no object key.
        assertEquals("[signFileSuccess f-statement]", events.toString());
    }

    /** A screen of the app: the base activity hands the signing materials to the SDK. */
    public static class AppScreen extends HyjjBasicActivity {
        /**
         * A bare FrameLayout is enough, since the test uses only the base activity's getTTDFile
         * and sp.
         */
        @Override
        public void setContentLayout() {
            setContentView(new FrameLayout(this));
        }

        @Override
        protected void initView(Bundle bundle) {
        }

        @Override
        protected void setListener() {
        }

        @Override
        protected void processLogic(Bundle bundle) {
        }
    }

    @Test
    public void appGetTTDFile_signsThePurchaseMaterialsInABatchThenOpensTheResult() throws Exception {
        server.addApp("hyjj");
        // A null signing password; the panel is later signed with null, with no password typed.
        server.addUser("u-batch", null, false);
        server.addOrder("o-batch", "u-batch", null);
        // Each batch file has a title and a starting state; after signing both report 2, with
        // b-notice starting from 4.
        server.addBatchFile("o-batch", "b-contract", "基金合同", 2);
        server.addBatchFile("o-batch", "b-notice", "补充协议", 4);
        HyjjServer app = HyjjServer.start();
        // The app's sign-material record: reqSeq, signType and agreeId match the getTTDFile call
        // below, ttdUserNo and ttdOrderNo point at the signing server's user and order, and the
        // file entities list the two batch file ids.
        app.store().table("ttdSignMatr").add(Reply.obj("reqSeq", "req-1", "signType", "bcxy", "agreeId", "agree-1",
                "ttdUserNo", "u-batch", "ttdOrderNo", "o-batch", "signFileEntityList",
                Arrays.asList(Reply.obj("fileId", "b-contract", "matrType", "1"), Reply.obj("fileId", "b-notice", "matrType", "2"))));
        AppScreen screen = host.show(AppScreen.class, new Intent());
        // Logs in an app user to get a token; storing it under TOKEN lets the result URL carry it.
        String token = app.store().login(app.store().findUser("13800000001"));
        screen.sp.putString("TOKEN", token);

        // Looks up the material record by these three values and opens the order's file list.
        screen.getTTDFile("req-1", "bcxy", "agree-1");
        OrderFilesSignActivity list = host.next(OrderFilesSignActivity.class);
        // The list is ready once btnHandWrite becomes visible; only then is the sign button
        // pressed.
        host.waitUntil("the file list", () -> list.findViewById(R.id.btnHandWrite).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.btnSign).performClick();
        host.signOnPanel(host.next(ContractWebviewPanelActivity.class), DRAWING, null);

        // After signing, the app opens its web view with H5URL built from SIGNRESULT plus the
        // token, reqSeq and signType.
        Intent result = host.nextIntent();
        assertEquals("com.wellebex.hyjj.ui.activity.publiccl.PubWebViewActivity", result.getComponent().getClassName());
        assertEquals(H5UrlConfig.SIGNRESULT + "?hytoken=" + token + "&reqSeq=req-1&signType=bcxy", result.getStringExtra("H5URL"));
        assertEquals(2, server.getBatchFileState("b-contract"));
        assertEquals(2, server.getBatchFileState("b-notice"));
    }

    @Test
    public void signBatch_aFileAlreadyReadCanBeLeftWhenAnotherWasCountingDown() throws Exception {
        server.addUser("u-read-all", null, false);
        server.addOrder("o-read-all", "u-read-all", null);
        server.addBatchFile("o-read-all", "ra-contract", "基金合同", 2);
        server.addBatchFile("o-read-all", "ra-notice", "补充协议", 3);
        // Replaces RxJava's computation scheduler with a test clock, so the countdown runs only
        // when advanced by hand.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // Global settings: every batch file must be read, with 30 seconds of minimum browsing time
        // each.
        TtdSignEngine.setSignBatchWithNeedReadAllFiles(true);
        TtdSignEngine.setMinContractBrowsingTime(30);
        try {
            TtdSignEngine.signBatchForInvestor(host.hostActivity(), "u-read-all", "o-read-all", "ra-contract", "ra-notice");
            RecyclerView rows = host.next(OrderFilesSignActivity.class).findViewById(R.id.recyclerView);
            host.waitUntil("the file list", () -> rows.getChildCount() == 2);
            rows.getChildAt(0).performClick();
            PreviewAllActivity preview = host.next(PreviewAllActivity.class);
            TextView prev = preview.findViewById(R.id.btnPrev);
            TextView next = preview.findViewById(R.id.btnNext);
            WebView webView = preview.findViewById(R.id.webView);
            // Waits until the first file's page has loaded, before the page's callback is used.
            host.waitUntil("the first file", () -> shadowOf(webView).getLastLoadedUrl() != null);
            ((PreviewAllActivity.MyJavascriptInterface) shadowOf(webView).getJavascriptInterface("js_interface")).setBtnEnable();
            // Moving the clock 30 seconds ends the first file's countdown and enables next.
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            host.waitUntil("the end of the first file's countdown", next::isEnabled);

            next.performClick();
            // The second file starts its own countdown, so next is disabled again.
            host.waitUntil("the second file's countdown", () -> !next.isEnabled());
            prev.performClick();
            // Back on the first file, prev is disabled, since it is the first.
            host.waitUntil("the first file again", () -> !prev.isEnabled());
            // Next stays enabled here because this file already passed its countdown.
            assertTrue("next enabled on the file already read", next.isEnabled());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
            TtdSignEngine.setMinContractBrowsingTime(-1);
            TtdSignEngine.setSignBatchWithNeedReadAllFiles(false);
        }
    }

    @Test
    public void signVisitFile_sendsTheAnswersWithTheSignature() throws Exception {
        server.addUser("u-visit", "8642", false);
        // A visit is registered by code for a user, with two yes/no questions.
        server.addVisit("v-1", "u-visit", "您是否已知晓产品风险？", "您是否自愿购买？");

        OrderVisitComfirmActivity visit = openVisit("v-1", "u-visit");
        answerYes(visit, 0);
        answerYes(visit, 1);
        // Commit goes on to the signing panel only when every question has an answer.
        visit.findViewById(R.id.BtnCommit).performClick();
        host.signOnPanel(host.next(ContractWebviewPanelActivity.class), DRAWING, "8642");

        host.waitUntil("the sign result", () -> !events.isEmpty());
        // The file id is null and the signed visit file is reported as bucket visit with a key
        // from the visit code.
        assertEquals("[signFileSuccess null visit/v-1.pdf]", events.toString());
    }

    @Test
    public void signVisitFile_unansweredQuestionStopsBeforeSigning() throws Exception {
        server.addUser("u-visit-2", "8642", false);
        server.addVisit("v-2", "u-visit-2", "您是否已知晓产品风险？", "您是否自愿购买？");

        OrderVisitComfirmActivity visit = openVisit("v-2", "u-visit-2");
        answerYes(visit, 0);
        // Only the first of two questions is answered before commit.
        visit.findViewById(R.id.BtnCommit).performClick();

        // The hint numbers the unanswered question from 1, so the second row is "第2个".
        host.waitUntil("the hint", () -> "请回答第2个问题".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(SdkHost.app()).getNextStartedActivity());
        // No activity was started, and the server stored no signature for this visit.
        assertTrue(server.getSignatures().stream().noneMatch(s -> "v-2".equals(s.getString("id"))));
    }

    /**
     * Opens the visit confirm screen and waits for both question rows, so answerYes can reach them
     * by index.
     */
    private OrderVisitComfirmActivity openVisit(String visitCode, String userNo) {
        TtdSignEngine.signVisitFile(host.hostActivity(), visitCode, userNo);
        host.next(BlankActivity.class);
        OrderVisitComfirmActivity visit = host.next(OrderVisitComfirmActivity.class);
        ListView questions = visit.findViewById(R.id.MyListView);
        host.waitUntil("the questions", () -> questions.getChildCount() == 2);
        return visit;
    }

    /**
     * The question is a 0-based row index into the list; the row's yes button is clicked.
     */
    private void answerYes(Activity visit, int question) {
        ((ListView) visit.findViewById(R.id.MyListView)).getChildAt(question).findViewById(R.id.rbYes).performClick();
    }

    private class Recorder implements CallBackListener {
        @Override
        public void signSuccess(int type, int state, List<ResultInfo> resultInfos) {
            List<String> keys = new ArrayList<>();
            for (ResultInfo info : resultInfos) {
                keys.add(info.getObjectKey());
            }
            events.add("signSuccess " + type + " " + state + " " + keys);
        }

        @Override
        public void signFileSuccess(FileInfo fileInfo) {
            // Bucket and key are added only when the object key is non-null, which tells the plain
            // file signing apart from the visit signing.
            events.add("signFileSuccess " + fileInfo.getFileId() + (fileInfo.getObjectKey() == null ? "" : " " + fileInfo.getBacketName() + "/" + fileInfo.getObjectKey()));
        }

        @Override
        public void onSignBatchSuccess(String userNo, String orderNo, String[] fileIds) {
            // Prints the file ids as an array string so the order can be compared.
            events.add("onSignBatchSuccess " + userNo + " " + orderNo + " " + java.util.Arrays.toString(fileIds));
        }

        @Override
        public void orderStatusNoMatch(int state, List<ResultInfo> resultInfos) {
            events.add("orderStatusNoMatch " + state);
        }

        @Override
        public void onError(int code, String msg) {
            events.add("onError " + code + " " + msg);
        }

        @Override
        public void onBack() {
            events.add("onBack");
        }

        @Override
        public void previewEnd() {
            events.add("previewEnd");
        }
    }
}
