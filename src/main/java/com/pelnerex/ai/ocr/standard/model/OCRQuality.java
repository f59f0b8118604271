/*
 * String constants naming the quality results for a captured image: normal, failed, blur, rotate,
 * flash and dark.
 */
package com.pelnerex.ai.ocr.standard.model;

public class OCRQuality {

    public static final String NORMAL = "NORMAL";

    public static final String FAILED = "FAILED";

    public static final String BLUR = "BLUR";

    public static final String ROTATE = "ROTATE";

    public static final String FLASH = "FLASH";

    public static final String DARK = "DARK";

}
