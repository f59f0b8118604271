/*
 * Runs every test inside the app's SoftApplication with Robolectric's per-test hooks: beforeTest
 * calls Screens.reset to put back static state and the server, afterTest calls Screens.leftovers
 * to let pending calls and posts finish, and prepareTest needs nothing.
 */
package com.wellebex.hyjj;

import com.wellebex.hyjj.application.SoftApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app (SoftApplication) as every test runs it (robolectric.properties names it): at the test's
 * start, what a test before left in static state and in the server stand-in is put back
 * (Screens.reset); at its end, passed or not, what it left running is let to finish
 * (Screens.leftovers), so nothing of it reaches the next test.
 */
public class TestApplication extends SoftApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        Screens.reset();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Screens.leftovers();
    }
}
