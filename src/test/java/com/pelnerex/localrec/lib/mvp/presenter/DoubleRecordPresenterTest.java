/*
 * Exercises DoubleRecordPresenter's requests and its permission path against the RecordServer
 * stub. setUp registers product P100, opens the log chain and waits for its id. It then builds the
 * presenter with a view from RecordTestEnv that stores results in mSuccess and error texts in
 * mErrors, keyed by the DoubleRecordContract result constants. Each test fires presenter calls and
 * polls those maps. The main test chains its requests, feeding the serial from one request into
 * the order of the next.
 */
package com.pelnerex.localrec.lib.mvp.presenter;

import android.Manifest;
import android.app.Application;

import com.google.gson.JsonObject;
import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.config.ChatConfig;
import com.pelnerex.ai.commonlib.utils.LinkedLogUtils;
import com.pelnerex.localrec.lib.model.ProductBaseRule;
import com.pelnerex.localrec.lib.mvp.DoubleRecordContract;
import com.pelnerex.stub.recserver.RecordServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The entry screen's presenter against the back-end stand-in: sign-in, base rule, order,
 * business serial number, device check, check list and concurrency, and the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class DoubleRecordPresenterTest {

    private RecordServer mServer;
    private Application mApp;
    /**
     * Results by contract key; the LinkedHashMap keeps arrival order when it is printed.
     */
    private final Map<String, Object> mSuccess = new LinkedHashMap<>();
    /**
     * Error texts by contract key; this map must stay empty on the success path.
     */
    private final Map<String, String> mErrors = new LinkedHashMap<>();
    private DoubleRecordPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        mServer = RecordTestEnv.server();
        // The speechSpeed of 1.2 in this base rule is what the first test reads back.
        mServer.putProduct("P100", "{\"recordType\":0,\"speechSpeed\":1.2,\"processBid\":7}",
                "{\"pname\":\"基金双录\",\"pcode\":\"P100\",\"node\":[]}");
        mApp = RecordTestEnv.init();
        // the caller opens the business log chain first (SelfDoubleRecord.start)
        LinkedLogUtils.getLinkedId(mApp, new HashMap<String, String>(), null);
        // Waits until the asynchronous log chain call has filled linkedId, and only then builds
        // the presenter.
        assertTrue(RecordTestEnv.await(() -> !LinkedLogUtils.linkedId.isEmpty()));
        mPresenter = new DoubleRecordPresenter(mApp, RecordTestEnv.presenterView(mSuccess, mErrors));
    }

    @Test
    public void entryRequestsRunAgainstTheServer() throws Exception {
        // Besides the rule, this call leaves a token in ChatConfig.TOKEN, which is checked below
        // as the sign of a sign-in.
        mPresenter.getProductBaseRule(null, "P100");
        assertTrue(RecordTestEnv.await(() -> mSuccess.containsKey(DoubleRecordContract.RESULT_PRODUCT_BASE_RULE)));
        ProductBaseRule rule = (ProductBaseRule) mSuccess.get(DoubleRecordContract.RESULT_PRODUCT_BASE_RULE);
        // The 1.2 from setUp, compared within 0.001 because it is a double.
        assertEquals(1.2, rule.getSpeechSpeed(), 0.001);
        assertNotNull("signed in", ChatConfig.TOKEN);

        mPresenter.getCustomerSerial(new HashMap<String, String>());
        assertTrue(RecordTestEnv.await(() -> mSuccess.containsKey(DoubleRecordContract.RESULT_CUSTOMER_SERIAL)));
        String serial = (String) mSuccess.get(DoubleRecordContract.RESULT_CUSTOMER_SERIAL);
        // The stub keeps every serial it issues, so the returned one must be among them.
        assertTrue(mServer.getCustomerSerials().contains(serial));

        InterchangeBean customer = new InterchangeBean();
        customer.setRole("投资者");
        customer.setRoleNum("R1");
        customer.setRoleType(1);
        InterchangeBean.Variable name = new InterchangeBean.Variable();
        // This variable carries the customer's name: the stored order below shows its value under
        // customerList[0].name.
        name.setVariableCode("[idCard.name]");
        name.setValue("张三");
        List<InterchangeBean.Variable> variables = new ArrayList<>();
        variables.add(name);
        customer.setVariable(variables);
        ArrayList<InterchangeBean> customers = new ArrayList<>();
        customers.add(customer);
        HashMap<String, Object> order = new HashMap<>();
        order.put("productCode", "P100");
        order.put("customerSerialNumber", serial);
        mPresenter.addOrder(order, customers, "BIZ-1");
        assertTrue(RecordTestEnv.await(() -> mSuccess.containsKey(DoubleRecordContract.RESULT_ADD_ORDER)));
        // The addOrder result is the id under which the stub stored the order JSON.
        JsonObject stored = mServer.getOrder((String) mSuccess.get(DoubleRecordContract.RESULT_ADD_ORDER));
        // The business id passed to addOrder is stored as customerOrderSerialNumber.
        assertEquals("BIZ-1", stored.get("customerOrderSerialNumber").getAsString());
        assertEquals("张三", stored.getAsJsonArray("customerList").get(0).getAsJsonObject().get("name").getAsString());

        // The three requests run side by side, and a single wait covers all three of their result
        // keys.
        mPresenter.checkDevice("13800000000");
        mPresenter.getCheckList();
        mPresenter.currentCount(RecordTestEnv.MERCHANT);
        assertTrue(RecordTestEnv.await(() -> mSuccess.containsKey(DoubleRecordContract.RESULT_CHECK_DEVICE)
                && mSuccess.containsKey(DoubleRecordContract.RESULT_CHECK_LIST)
                && mSuccess.containsKey(DoubleRecordContract.RESULT_CURRENT_COUNT)));
        // Checked only after every request has answered, so that no call in the chain reported an
        // error.
        assertTrue(mErrors.toString(), mErrors.isEmpty());
    }

    @Test
    public void unknownProductIsRefused() throws Exception {
        // The stub has no NOPE product, and the error text arrives under the same key a success
        // would use.
        mPresenter.getProductBaseRule(null, "NOPE");
        assertTrue(RecordTestEnv.await(() -> mErrors.containsKey(DoubleRecordContract.RESULT_PRODUCT_BASE_RULE)));
        assertEquals("基础规则解析失败", mErrors.get(DoubleRecordContract.RESULT_PRODUCT_BASE_RULE));
    }

    @Test
    public void deniedPermissionReachesTheView() throws Exception {
        // The request starts AcpActivity; the test builds that started activity itself and gives
        // it a denial.
        mPresenter.requestPermission(Manifest.permission.CAMERA);
        org.robolectric.android.controller.ActivityController<com.mylhyl.acp.AcpActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.mylhyl.acp.AcpActivity.class,
                        shadowOf(mApp).getNextStartedActivity()).setup();
        // The denial goes straight to onRequestPermissionsResult, with CAMERA answered as
        // PERMISSION_DENIED.
        controller.get().onRequestPermissionsResult(0x1C, new String[]{Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(RecordTestEnv.await(() -> mErrors.containsKey(DoubleRecordContract.RESULT_PERMISSION)));
        // The message only has to contain the denial text; the rest of its wording is not fixed.
        assertTrue(mErrors.get(DoubleRecordContract.RESULT_PERMISSION).contains("权限拒绝"));
    }
}
