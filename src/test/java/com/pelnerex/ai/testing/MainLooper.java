/*
 * Test helpers for the main looper. One moves the Robolectric clock forward before each test. The
 * other idles the looper in real time until a condition holds or 20 s have passed.
 */
package com.pelnerex.ai.testing;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds (network replies arrive from OkHttp's threads).
 */
public final class MainLooper {

    /**
     * Counts calls across the whole JVM, so each call moves the clock further than the last: 1 h,
     * then 2 h, and so on. Each test therefore starts past where the one before it launched.
     */
    private static int launches;

    private MainLooper() {
    }

    /**
     * The SDK entries ignore a launch within 1.5 s of the previous one (kept in a static), while
     * Robolectric starts every test's clock afresh: move the clock past every earlier launch.
     */
    public static void clockPastLastLaunch() {
        ShadowSystemClock.advanceBy(Duration.ofHours(++launches));
    }

    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The 20 s deadline uses wall-clock time, since replies come from real threads and idling
        // the looper would not bring them any sooner.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            // Sleeps briefly so other threads get to post their replies instead of the loop
            // spinning.
            Thread.sleep(10);
        }
    }
}
