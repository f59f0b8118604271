/*
 * Static helpers that build log text in a StringBuilder; appendTransformed adds target after
 * blankChecker.nullIfBlank, then namer, and returns the same builder.
 */
package com.pelnerex.rco.text;

import com.pelnerex.rco.ocr.BlankChecker;

public class LogBuilder {
    public static StringBuilder appendTransformed(BlankChecker blankChecker, String target, StringBuilder sb,String namer) {
       return sb.append(blankChecker.nullIfBlank(target)).append(namer);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }
}
