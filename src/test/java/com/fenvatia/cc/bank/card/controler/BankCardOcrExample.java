/*
 * Runs the bank-card OCR batch the way a host would and prints what happens, without asserting
 * anything. It writes one JPEG into the input folder and gives DemoPresenterImp's shared instance
 * a view that prints its messages. Then it starts the batch and pumps the main looper until the
 * presenter stops recognising or ten seconds pass. Finally it runs one recognition of the same
 * file directly through OcrManager and prints the status.
 */
package com.fenvatia.cc.bank.card.controler;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ym.bankcard.ocr.ShadowNativeBcOcr;

/**
 * README example: the bank-card OCR engine's batch test, as a host app runs it: images in
 * ymtest/bcr_bankcard/before/ of the external storage, DemoPresenterImp with a view that prints
 * its messages. Run with -Dtest=BankCardOcrExample.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeBcOcr.class)
public class BankCardOcrExample {

	@Test
	public void run() throws Exception {
		File before = new File(Environment.getExternalStorageDirectory(), "ymtest/bcr_bankcard/before");
		before.mkdirs();
		// 856 by 540 keeps a card's width-to-height ratio of about 1.585.
		Bitmap card = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
		card.eraseColor(Color.rgb(0x3F, 0x6F, 0xD8));
		try (FileOutputStream out = new FileOutputStream(new File(before, "card1.jpg"))) {
			card.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		DemoPresenter presenter = DemoPresenterImp.getInstance();
		presenter.setDemoView(new DemoView() {
			@Override
			public Context getActiviti() {
				return RuntimeEnvironment.getApplication();
			}

			@Override
			public void setMessage(String message) {
				System.out.println("DemoView.setMessage: " + message);
			}
		});
		presenter.startTest();
		// The ten-second bound stops a batch that never ends from hanging the run.
		long end = System.currentTimeMillis() + 10000;
		while (presenter.isRecorgnize() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// Idling the main looper lets the messages the batch posts reach the view.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A separate OcrManager bound to a main-thread handler; here it is used only for the file
		// overload of recognBC, which returns its result directly.
		OcrManager ocrManager = new OcrManager(new android.os.Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication());
		System.out.println("OcrManager.recognBC status: " + ocrManager.recognBC(new File(before, "card1.jpg").getPath(), "").getRecStatus());
	}
}
