package com.ym.idcard.reg;

import android.os.Handler;

import ym.bankcard.ocr.NativeBcOcr;

/**
 * Stands in for the ID-card OCR engine's native interface com.ym.idcard.reg.NativeOcr (a vendor
 * library with a native engine, not served by any registry).
 *
 * The calls it shares with the bank-card engine's interface ym.bankcard.ocr.NativeBcOcr (Initialize,
 * RecognizeFile, closeOCR, freeImage, GetCardNum, GetCardBinInfo, LicenseStr, ...) are that class's:
 * this one extends it and adds the ID-card engine's own calls, declared native as in the vendor's
 * class. SaveImage is NativeBcOcr's SaveImageJpg under the vendor's other name.
 */
public class NativeOcr extends NativeBcOcr {

	public NativeOcr() {
	}

	public NativeOcr(Handler handler) {
		super(handler);
	}

	public long SaveImage(long pImage, byte[] path) {
		return SaveImageJpg(pImage, path);
	}

	public native int RecYuvImg(byte[] y, int width, int height, int[] rect, byte[] license, byte[] headPath, byte[] imgPath);

	public native int RecYuvImg(byte[] y, int width, int height, int[] rect, byte[] license);

	public native int RecYuvImg(byte[] y, int width, int height, int[] rect, byte[] license, int type);

	public native int GetResult(byte[] info, int length);

	public native long GetHeadInfo(int[] head);

	public native long DupImage(long image, int[] rect);

	public native void ClearAll(int yes);
}
