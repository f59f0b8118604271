/*
 * Part of the stand-ins for the native engines: the licence file an engine is given by name is
 * read from the app's assets, as the engines read it. A missing or empty licence refuses the
 * engine; the project ships none.
 */
package com.pelnerex.stub.engine;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public final class EngineLicence {

    private EngineLicence() {
    }

    public static boolean present(Context context, String name) {
        if (context == null || name == null) {
            return false;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return in.read() >= 0;
        } catch (IOException e) {
            return false;
        }
    }
}
