/*
 * Checks that AIFactory.init reports the face ability's failure through the IFactory callback
 * exactly once, as code 1001 with its message, and that onSuccess is not called.
 */
package com.pelnerex.ai.selfai.factory;

import static org.junit.Assert.assertEquals;

import com.pelnerex.ai.selfai.Component;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AIFactoryTest {

    /** The app ships neither the face models nor facex_record_android.lic, so the face ability of the recording flow refuses to start. */
    @Test
    public void faceAbilityWithoutLicenceReportsInitFailure() {
        final List<String> results = new ArrayList<>();
        new AIFactory().init(RuntimeEnvironment.getApplication(), true, false, new Component.IFactory() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        // The assertions run right after init without idling any looper, so the callback has to be
        // called before init returns.
        assertEquals(1, results.size());
        assertEquals("1001 AI能力初始化失败", results.get(0));
    }
}
