/*
 * Starts the shared RecordServer and routes every PlatformAi service to one PlatformAi instance.
 * It then initialises the SDK against that server. The returned PlatformAi lets a test register
 * data such as citizens.
 */
package com.pelnerex.ai.testing;

import android.app.Application;

import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.stub.recserver.RecordServer;
import com.pelnerex.stub.server.PlatformAi;

/**
 * The double-recording back end (RecordServer) answering the recognition services with PlatformAi,
 * and the SDK initialised against it as a host does (RecordTestEnv).
 */
public final class Platform {

    private Platform() {
    }

    public static PlatformAi start() throws Exception {
        RecordServer server = RecordTestEnv.server();
        PlatformAi ai = new PlatformAi();
        for (String service : PlatformAi.SERVICES) {
            server.aiService(service, ai::answer);
        }
        RecordTestEnv.init();
        return ai;
    }

    public static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
