package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stands in for android-gif-drawable's native GIF decoder (libpl_droidsonroids_gif.so, built for
 * Android devices only) behind pl.droidsonroids.gif.GifInfoHandle, under Robolectric: a GIF opened
 * from an asset (GifDrawable(AssetFileDescriptor)) takes its size from the GIF's header and shows
 * as one still frame (renderFrame: no next frame); a file that is no GIF fails as the decoder does.
 * The handle's other natives return 0 (Robolectric's default for an instrumented native method).
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
	private static final AtomicLong handles = new AtomicLong();

	@RealObject
	private Object realHandle;
	private int width;
	private int height;

	// no libpl_droidsonroids_gif.so to load
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected void __constructor__(AssetFileDescriptor afd) throws IOException {
		byte[] header = new byte[10];
		try (InputStream in = afd.createInputStream()) {
			if (in.read(header) != header.length || header[0] != 'G' || header[1] != 'I' || header[2] != 'F') {
				throw new IOException("not a GIF");
			}
		}
		width = (header[6] & 0xFF) | (header[7] & 0xFF) << 8;
		height = (header[8] & 0xFF) | (header[9] & 0xFF) << 8;
		ReflectionHelpers.setField(realHandle, "gifInfoPtr", handles.incrementAndGet());
	}

	@Implementation
	protected int getWidth() {
		return width;
	}

	@Implementation
	protected int getHeight() {
		return height;
	}

	@Implementation
	protected int getNumberOfFrames() {
		return 1;
	}

	@Implementation
	protected long renderFrame(Bitmap frameBuffer) {
		// frameBuffer is never drawn into, unlike the native decoder, which renders the frame's
		// pixels into it.
		return -1;
	}
}
