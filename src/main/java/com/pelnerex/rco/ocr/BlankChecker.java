/*
 * Maps null, empty or whitespace-only strings to null and returns any other string unchanged,
 * through one shared instance.
 */
package com.pelnerex.rco.ocr;

import kotlin.text.StringsKt;

public final class BlankChecker {
    public static final BlankChecker instance = new BlankChecker();

    public String nullIfBlank(String content) {
        if (content != null && !StringsKt.isBlank(content)) {
            return content;
        } else {
            return null;
        }
    }

    /**
     * Static shortcut to the shared instance: "  " gives null, while " a " is returned as " a ".
     */
    public static String check(String content) {
        return instance.nullIfBlank(content);
    }
}
