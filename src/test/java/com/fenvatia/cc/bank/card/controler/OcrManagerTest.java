/*
 * Checks that OcrManager and DemoPresenterImp's batch report the engine's licence refusal, with
 * ShadowNativeBcOcr in place of the native engine. The batch test writes one image and expects
 * exactly two messages, the file's counter line and 授权失败, and no result folder. The frame test
 * feeds one blank camera frame and expects a single handler message carrying 200.
 */
package com.fenvatia.cc.bank.card.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ym.bankcard.ocr.ShadowNativeBcOcr;

/**
 * The bank-card engine behind OcrManager, with no licence in assets/ (the stand-in engine accepts
 * none): every recognition ends in the engine's licence refusal, code 200 (授权失败).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeBcOcr.class)
public class OcrManagerTest {

	@Test
	public void batchStopsAtTheLicenceRefusal() throws Exception {
		File before = new File(Environment.getExternalStorageDirectory(), "ymtest/bcr_bankcard/before");
		before.mkdirs();
		// A small image in card proportions; its pixels do not affect the expected messages.
		Bitmap card = Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888);
		card.eraseColor(Color.BLUE);
		// Named card.jpg because the expected first message, 1<>card.jpg, carries the file name.
		FileOutputStream out = new FileOutputStream(new File(before, "card.jpg"));
		card.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		final List<String> messages = new ArrayList<>();
		DemoPresenter presenter = DemoPresenterImp.getInstance();
		presenter.setDemoView(new DemoView() {
			@Override
			public Context getActiviti() {
				return RuntimeEnvironment.getApplication();
			}

			@Override
			public void setMessage(String message) {
				messages.add(message);
			}
		});
		presenter.startTest();
		// The same ten-second bound and looper pumping as in the example, so messages posted to
		// the main thread reach the list.
		long deadline = System.currentTimeMillis() + 10000;
		while (presenter.isRecorgnize() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// The order is fixed: the counter line for the first file, then the refusal, then nothing
		// more.
		assertEquals(Arrays.asList("1<>card.jpg", "授权失败"), messages);
		// With no result folder, no recognition output was written.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ymtest/bcr_bankcard/result").exists());
	}

	@Test
	public void cameraFrameReportsTheLicenceRefusal() {
		final List<Message> messages = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because the looper recycles the original once
				// handleMessage returns.
				messages.add(Message.obtain(msg));
			}
		};
		OcrManager ocrManager = new OcrManager(handler, RuntimeEnvironment.getApplication());
		// 640 * 480 * 3 / 2 = 460800 bytes, one 640 by 480 frame at 12 bits per pixel; the second
		// rectangle is a 560 by 240 area inside the first.
		ocrManager.recognBC(new byte[640 * 480 * 3 / 2], 640, 480, new Rect(0, 0, 640, 480), new Rect(40, 120, 600, 360));
		// The handler runs on the main looper, so nothing is delivered until it is idled.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, messages.size());
		// obj must be an Integer 200 for assertEquals(Object, Object) to pass.
		assertEquals(204, messages.get(0).what);
		assertEquals(200, messages.get(0).obj);
	}
}
