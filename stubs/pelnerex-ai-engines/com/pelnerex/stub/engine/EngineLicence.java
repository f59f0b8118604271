/*
 * Part of the stand-ins for the native engines (OCR, face, action liveness): their licence check.
 * An engine is handed the name of its licence file (msidcard_ocr_android.lic,
 * facex_record_android.lic, facex_live_android.lic), reads it from the app's assets and checks it
 * with its maker's key. The stand-in holds no such key and accepts no licence, missing or present
 * (the project ships none), so every engine init ends in its refusal.
 */
package com.pelnerex.stub.engine;

import android.content.Context;

public final class EngineLicence {

    private EngineLicence() {
    }

    public static boolean accepted(Context context, String name) {
        return false;
    }
}
