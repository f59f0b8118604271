/*
 * Checks how liveness detection ends when it can't run. detect initialises the SDK, grants camera
 * and storage permissions and starts detection from the application context with an order id, a
 * request model and a callback. It then builds the started screen from the recorded intent and
 * waits on the main looper for the response. Both tests expect code "1001" and are told apart by
 * the message string resource.
 */
package com.pelnerex.ai.finance.livingbody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.finance.livingbody.model.FaceLivingRequestModel;
import com.pelnerex.ai.finance.livingbody.model.LivingBodyResponse;
import com.pelnerex.ai.testing.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LivingBodyDetectionTest {

    /**
     * Detection is started from the application context, so the started intent is read from the
     * application's shadow rather than from an activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private LivingBodyResponse detect(FaceLivingRequestModel model) throws Exception {
        RecordTestEnv.init();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        AtomicReference<LivingBodyResponse> got = new AtomicReference<>();
        LivingBodyDetection.builder().start(app, "order-1", model, got::set);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(LivingBodyActivity.class, intent).setup();
        MainLooper.runUntil(() -> got.get() != null);
        return got.get();
    }

    /** The app ships no facex_live_android.lic, so the action-liveness engine refuses to start. */
    @Test
    public void livenessWithoutLicenceEndsWithInitFailure() throws Exception {
        LivingBodyResponse response = detect(new FaceLivingRequestModel.Builder().build());
        assertEquals("1001", response.code);
        assertEquals(app.getString(R.string.ms_live_error_msg_sdk_init_fail), response.message);
    }

    /** A server step needs the base face picture on disk; a missing one is refused before the engine. */
    @Test
    public void serverStepWithoutBaseFaceIsAParameterError() throws Exception {
        LivingBodyResponse response = detect(new FaceLivingRequestModel.Builder()
                .serverCapabilityType(2).baseFaceImage("/nowhere/face.jpg").build());
        assertEquals("1001", response.code);
        assertEquals(app.getString(R.string.ms_live_error_msg_sdk_check_params_fail), response.message);
    }
}
