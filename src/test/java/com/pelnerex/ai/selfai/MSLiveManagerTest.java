/*
 * Runs MSLiveManager's police check against the platform back end started by Platform, where one
 * citizen is registered with the face of person 0. policeCheck draws a face of the given person at
 * a different position and size from the registered one and writes it as police.jpg. It then waits
 * on the main looper until the callback has delivered its status and score as a two-element array.
 */
package com.pelnerex.ai.selfai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnerex.ai.selfai.entity.lby.MSFaceCompareImageType;
import com.pelnerex.ai.selfai.entity.lby.MSLiveStatus;
import com.pelnerex.ai.testing.MainLooper;
import com.pelnerex.ai.testing.Pictures;
import com.pelnerex.ai.testing.Platform;
import com.pelnerex.stub.server.PlatformAi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MSLiveManagerTest {

    private static final String ID = "11010519491231002X";
    private PlatformAi platform;

    @Before
    public void setUp() throws Exception {
        platform = Platform.start();
        // The registered photo is person 0 at (320, 200) with width 160. The check photos use
        // (300, 210) with width 180, so a pass takes more than a pixel-for-pixel match.
        platform.addCitizen("张三", ID, Pictures.face(0, 640, 400, 320, 200, 160, false, false), 640, 400);
    }

    private Object[] policeCheck(int person) throws Exception {
        File photo = Pictures.jpeg(Pictures.face(person, 640, 400, 300, 210, 180, false, false), 640, 400,
                new File(Platform.app().getCacheDir(), "police.jpg"));
        AtomicReference<Object[]> got = new AtomicReference<>();
        MSLiveManager.getInstance().policeCheckWithName(Platform.app(), "张三", ID, photo.getPath(), MSFaceCompareImageType.Normal,
                (status, score) -> got.set(new Object[]{status, score}));
        MainLooper.runUntil(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void registeredFacePassesThePoliceCheck() throws Exception {
        Object[] result = policeCheck(0);
        assertEquals(MSLiveStatus.SUCCESS, result[0]);
        // Index 0 holds the MSLiveStatus and index 1 the score, which the cast requires to be a
        // Double.
        assertTrue((Double) result[1] > 0.8);
    }

    @Test
    public void anotherFaceFailsThePoliceCheck() throws Exception {
        assertEquals(MSLiveStatus.POLICE_CHECK_ERROR, policeCheck(1)[0]);
    }
}
