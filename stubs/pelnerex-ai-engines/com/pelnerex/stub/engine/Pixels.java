/*
 * Part of the stand-ins for the native engines and the AI server: pixel conversions they share
 * (frames arrive as NV21 or Bitmap, the server gets JPEG files).
 */
package com.pelnerex.stub.engine;

import android.graphics.Bitmap;

public final class Pixels {

    private Pixels() {
    }

    public static int luma(int argb) {
        return (((argb >> 16) & 0xFF) * 299 + ((argb >> 8) & 0xFF) * 587 + (argb & 0xFF) * 114) / 1000;
    }

    public static int[] of(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    public static Bitmap bitmap(int[] argb, int w, int h) {
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * NV21 frame to ARGB (BT.601).
     */
    public static int[] fromNv21(byte[] nv21, int w, int h) {
        int[] out = new int[w * h];
        int frame = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int lum = nv21[y * w + x] & 0xFF;
                int uv = frame + (y >> 1) * w + (x & ~1);
                int v = (nv21[uv] & 0xFF) - 128;
                int u = (nv21[uv + 1] & 0xFF) - 128;
                int r = clamp(lum + (int) (1.402f * v));
                int g = clamp(lum - (int) (0.344f * u + 0.714f * v));
                int b = clamp(lum + (int) (1.772f * u));
                out[y * w + x] = 0xFF000000 | r << 16 | g << 8 | b;
            }
        }
        return out;
    }

    /**
     * ARGB to an NV21 frame (w and h even).
     */
    public static byte[] toNv21(int[] argb, int w, int h) {
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x];
                int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                out[y * w + x] = (byte) clamp((77 * r + 150 * g + 29 * b) >> 8);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int uv = w * h + (y >> 1) * w + x;
                    out[uv] = (byte) clamp(((128 * r - 107 * g - 21 * b) >> 8) + 128);
                    out[uv + 1] = (byte) clamp(((-43 * r - 85 * g + 128 * b) >> 8) + 128);
                }
            }
        }
        return out;
    }

    /**
     * The picture turned clockwise by degrees (0, 90, 180, 270); the new width is out[0].
     */
    public static int[] rotate(int[] argb, int w, int h, int degrees, int[] size) {
        int turns = ((degrees % 360) + 360) % 360 / 90;
        int[] px = argb;
        for (int i = 0; i < turns; i++) {
            int[] next = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    next[x * h + (h - 1 - y)] = px[y * w + x];
                }
            }
            px = next;
            int t = w;
            w = h;
            h = t;
        }
        size[0] = w;
        size[1] = h;
        return px;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }
}
