/*
 * Checks that the on-device bank-card OCR started through MsOCR.builder() reports an init failure
 * to its callback. Each test first grants camera and storage permissions and moves the clock past
 * earlier launches. It then builds MsOCRActivity from the intent the entry started. Finally it
 * idles the main looper until the callback has stored its response.
 */
package com.pelnerex.ai.ocr.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.pelnerex.ai.ocr.standard.model.BankCardResponse;
import com.pelnerex.ai.testing.MainLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MsOCRTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without this, a launch made by an earlier test in the same JVM within the entry's 1.5 s
        // window could cause this launch to be ignored, and the callback would never fire.
        MainLooper.clockPastLastLaunch();
    }

    /** The app ships no msidcard_ocr_android.lic, so the on-device engine refuses to start. */
    @Test
    public void onDeviceOcrWithoutLicenceEndsWithInitFailure() throws Exception {
        AtomicReference<BankCardResponse> got = new AtomicReference<>();
        MsOCR.builder().startBankCardOCR(app, got::set);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(MsOCRActivity.class, intent).setup();
        // The answer may come after setup returns, so the looper is idled until got::set has run.
        MainLooper.runUntil(() -> got.get() != null);
        assertEquals(1001, got.get().getCode());
        assertEquals("SDK初始化异常", got.get().getMessage());
        assertNull(got.get().getData());
    }
}
