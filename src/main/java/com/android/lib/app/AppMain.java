/*
 * Keeps the Application instance in a static field set by the constructor; getApp() returns it, or
 * null before construction.
 */
package com.android.lib.app;

import android.app.Application;
import android.content.Context;

public class AppMain extends Application {


    private static AppMain app = null;

    public AppMain() {

        app = this;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    static public AppMain getApp() {
        return app;
    }
}
