/*
 * Starts SelfDoubleRecord through its static entry point from a host activity. For each product it
 * checks which recording mode was chosen and what result reached the host's callback. setUp
 * registers two products before RecordTestEnv.init; they differ only in recordType, 2 and 1. start
 * launches the screen from the intent the host recorded, then grants the permission screen if one
 * opened. Every test then waits for the callback to add exactly one entry, formatted as the code,
 * a space and the message.
 */
package com.chat.selfmsxflib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.utils.MsSpUtils;
import com.pelnerex.dr.av.base.RTCManager;
import com.mylhyl.acp.AcpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * SelfDoubleRecord.start as a host app calls it, against the recording server stand-in: the
 * product's rule picks local or server recording, the RTC engine is set up for the latter, the
 * customer's data is parsed, and the face engine's init refuses (no licence), which ends the
 * business with 1001.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfDoubleRecordTest {
    private Application app;
    /**
     * Holds each callback as "code message". The tests compare its toString, so a single result
     * reads [1001 AI能力初始化失败].
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Products are registered before init. recordType 2 ends in local recording, shown by the
        // stored false flag in the first test, and recordType 1 ends in server recording.
        RecordTestEnv.server().putProduct("P-LOCAL", "{\"recordType\":2,\"speechSpeed\":1.0}", "{}");
        RecordTestEnv.server().putProduct("P-SERVER", "{\"recordType\":1,\"speechSpeed\":1.0}", "{}");
        app = RecordTestEnv.init();
    }

    @Test
    public void localRecordingEndsAtTheFaceEnginesLicence() throws Exception {
        ActivityController<SelfDoubleRecord> page = start("P-LOCAL", customer());
        assertTrue(RecordTestEnv.await(() -> !results.isEmpty()));
        // Exactly one callback is expected; a second one would turn the string into a two-element
        // list.
        assertEquals("[1001 AI能力初始化失败]", results.toString());
        // The default true makes this check meaningful: it passes only if false was actually
        // stored.
        assertFalse(MsSpUtils.getBoolean(app, "ms_sdk_is_server_record", true));
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void serverRecordingSetsUpTheRtcEngineFirst() throws Exception {
        ActivityController<SelfDoubleRecord> page = start("P-SERVER", customer());
        assertTrue(RecordTestEnv.await(() -> !results.isEmpty()));
        assertEquals("[1001 AI能力初始化失败]", results.toString());
        // The default is false here, the mirror of the local case, so a stored true is required.
        assertTrue(MsSpUtils.getBoolean(app, "ms_sdk_is_server_record", false));
        // Shows that the RTC engine had been obtained as the ZRTC kind before the face engine
        // refused.
        assertTrue(RTCManager.getInstance().isZRTC());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void customerWithoutIdCardPhotoIsRefused() throws Exception {
        ArrayList<InterchangeBean> customer = customer();
        // Only the card photo is removed, so the 1006 result can be put down to that alone.
        customer.get(0).setUserCardImg(null);
        start("P-LOCAL", customer);
        assertTrue(RecordTestEnv.await(() -> !results.isEmpty()));
        assertEquals("[1006 缺少补录角色底图]", results.toString());
    }

    private ActivityController<SelfDoubleRecord> start(String product, ArrayList<InterchangeBean> customer) {
        // A real activity serves as the caller, so its shadow records the intent that start
        // builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback turns the code and message into one string; the other arguments are the
        // same in every test.
        SelfDoubleRecord.start(host, product, "", "", customer, false, "BIZ-1", 2,
                (code, msg) -> results.add(code + " " + msg));
        ActivityController<SelfDoubleRecord> page =
                Robolectric.buildActivity(SelfDoubleRecord.class, shadowOf(host).getNextStartedActivity()).setup();
        // Called after setup, because the page may ask for permissions while it is created; if it
        // asks for none, allowPermissions returns without doing anything.
        allowPermissions(app);
        return page;
    }

    /**
     * The user allows what the page asks for on the permission screen.
     */
    public static void allowPermissions(Application app) {
        // getNextStartedActivity consumes the intent, so a second call would see a later start,
        // not this one.
        Intent request = shadowOf(app).getNextStartedActivity();
        // Leaves any other started screen, or no screen at all, alone, so callers can invoke this
        // unconditionally.
        if (request == null || !AcpActivity.class.getName().equals(request.getComponent().getClassName())) {
            return;
        }
        AcpActivity screen = Robolectric.buildActivity(AcpActivity.class, request).setup().get();
        String[] permissions = request.getStringArrayExtra("acp_permissions");
        // One PERMISSION_GRANTED per requested permission keeps the arrays the same length; for
        // three permissions, granted becomes {0, 0, 0}.
        int[] granted = new int[permissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Hands the result straight to the screen's handler with 0x1C as the request code, as the
        // system would after the user allowed everything.
        screen.onRequestPermissionsResult(0x1C, permissions, granted);
    }

    private ArrayList<InterchangeBean> customer() throws Exception {
        // Three bytes give the file content; the tests never decode it as a picture.
        File card = new File(app.getFilesDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(card)) {
            out.write(new byte[]{1, 2, 3});
        }
        InterchangeBean bean = new InterchangeBean();
        bean.setRole("投资者");
        bean.setRoleNum("1");
        bean.setRoleType(2);
        bean.setUserPhone("13800000000");
        bean.setUserCardImg(card.getPath());
        // The variables are keyed by bracketed codes such as [idCard.name].
        List<InterchangeBean.Variable> variables = new ArrayList<>();
        variables.add(variable("[idCard.name]", "张三"));
        variables.add(variable("[idCard.cardNumber]", "110101199001011234"));
        variables.add(variable("[idCard.period]", "2020.01.01-2040.01.01"));
        variables.add(variable("[phone]", "13800000000"));
        bean.setVariable(variables);
        ArrayList<InterchangeBean> list = new ArrayList<>();
        list.add(bean);
        return list;
    }

    /**
     * Builds one variable whose name equals its code: variable("[phone]", "13800000000") gives
     * code and name [phone] with that value.
     */
    private static InterchangeBean.Variable variable(String code, String value) {
        InterchangeBean.Variable v = new InterchangeBean.Variable();
        v.setVariableCode(code);
        v.setVariableName(code);
        v.setValue(value);
        return v;
    }
}
