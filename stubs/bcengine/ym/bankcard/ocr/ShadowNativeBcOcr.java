package ym.bankcard.ocr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stands in for the bank-card OCR engine library (libBcEngine.so, not to be had) behind
 * ym.bankcard.ocr.NativeBcOcr: Java bodies for its native methods under Robolectric (which also
 * turns the class's System.loadLibrary into a no-op).
 *
 * The engine checks the licence it is handed (OcrManager reads it from assets/license.info) before
 * it reads an image, against its maker's key. This stand-in holds no such key, so it accepts no
 * licence: every recognition ends as the engine ends it for a licence it refuses, with code 200
 * (授权失败); a file recognition reports it through the engine's state callback GetState as well.
 * Natives given no body here return 0 (Robolectric's default for an instrumented native method).
 */
@Implements(NativeBcOcr.class)
public class ShadowNativeBcOcr {
	// 授权失败
	private static final int LICENSE_REFUSED = 200;

	@Implementation
	protected int RecognizeFile(byte[] fname, byte[] app, int bank, byte[] resPath) {
		ReflectionHelpers.callStaticMethod(NativeBcOcr.class, "GetState", ClassParameter.from(int.class, LICENSE_REFUSED));
		return LICENSE_REFUSED;
	}

	@Implementation
	protected int RecYuvImg(byte[] y, int width, int height, int[] info, int[] rect, byte[] license) {
		return LICENSE_REFUSED;
	}
}
