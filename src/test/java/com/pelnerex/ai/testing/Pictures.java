/*
 * Builds test pictures as ARGB int arrays in row-major order, with index y*w+x, and writes them as
 * JPEG files. Cards come from CardPrint.draw. Faces are a skin oval with two dark eyes and a dark
 * mouth, all drawn by fillOval. onFrame centres a picture on a larger background frame.
 */
package com.pelnerex.ai.testing;

import com.pelnerex.stub.engine.CardPrint;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Test pictures: cards that carry their fields (CardPrint), faces drawn as a skin oval with eyes
 * and a mouth, written as JPEG files.
 */
public final class Pictures {

    /**
     * Public so that tests can build a picture of nothing but background, which holds no face.
     */
    public static final int BACKGROUND = 0xFFD0E0F0;
    private static final int SKIN = 0xFFE0B090;
    private static final int DARK = 0xFF202020;

    private Pictures() {
    }

    public static int[] card(Map<String, String> fields, int w, int h) {
        return CardPrint.draw(fields, w, h);
    }

    /**
     * A face of person 0 or 1 (their eyes and mouth sit differently) in a w x h picture, the oval
     * centred at cx, cy with the given width; eyesShut and mouthOpen change the features.
     */
    public static int[] face(int person, int w, int h, int cx, int cy, int faceWidth, boolean eyesShut, boolean mouthOpen) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, BACKGROUND);
        // The oval is 1.3 times as tall as it is wide: for faceWidth 160, rx is 80 and ry is 104.
        int rx = faceWidth / 2, ry = faceWidth * 13 / 20;
        fillOval(px, w, h, cx, cy, rx, ry, SKIN);
        // Worked for faceWidth 160: person 0 has eyes 32 px either side of centre, 34 px up, with
        // radius 13. Person 1 has eyes 20 px out, 17 px up, with radius 8.
        int eyeDx = person == 0 ? rx * 2 / 5 : rx / 4;
        int eyeY = cy - (person == 0 ? ry / 3 : ry / 6);
        int eyeR = Math.max(2, rx / (person == 0 ? 6 : 9));
        if (eyesShut) {
            // Shut eyes keep their width but are flattened to a vertical radius of 1.
            fillOval(px, w, h, cx - eyeDx, eyeY, eyeR, 1, DARK);
            fillOval(px, w, h, cx + eyeDx, eyeY, eyeR, 1, DARK);
        } else {
            fillOval(px, w, h, cx - eyeDx, eyeY, eyeR, eyeR, DARK);
            fillOval(px, w, h, cx + eyeDx, eyeY, eyeR, eyeR, DARK);
        }
        int mouthY = cy + (person == 0 ? ry / 2 : ry / 3);
        int mouthW = person == 0 ? rx / 2 : rx * 3 / 4;
        // Person 0's mouth sits ry/2 below centre with horizontal radius rx/2, and person 1's sits
        // ry/3 below with 3/4 of rx. Open, the vertical radius is ry/5 (20 for ry 104). Shut, it
        // is ry/20 but at least 1 (5 here).
        fillOval(px, w, h, cx, mouthY, mouthW, mouthOpen ? ry / 5 : Math.max(1, ry / 20), DARK);
        return px;
    }

    /**
     * The picture iw x ih laid on a w x h camera frame of the background colour, centred.
     */
    public static int[] onFrame(int[] picture, int iw, int ih, int w, int h) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, BACKGROUND);
        // Offsets round down. The picture must fit inside the frame, or arraycopy goes out of
        // range.
        int x0 = (w - iw) / 2, y0 = (h - ih) / 2;
        for (int y = 0; y < ih; y++) {
            System.arraycopy(picture, y * iw, px, (y0 + y) * w + x0, iw);
        }
        return px;
    }

    public static File jpeg(int[] argb, int w, int h, File file) throws IOException {
        // TYPE_INT_RGB ignores the alpha byte, which JPEG cannot store anyway.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, argb, 0, w);
        // Creates the target directory if needed before ImageIO writes the file.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    private static void fillOval(int[] px, int w, int h, int cx, int cy, int rx, int ry, int color) {
        // Only the oval's bounding box, clipped to the picture, is visited, so an oval crossing an
        // edge is cut off rather than wrapping onto the next row.
        for (int y = Math.max(0, cy - ry); y <= Math.min(h - 1, cy + ry); y++) {
            for (int x = Math.max(0, cx - rx); x <= Math.min(w - 1, cx + rx); x++) {
                // Math.max(1, r) keeps a zero radius from dividing by zero. A point is inside the
                // oval when its scaled distance is at most 1.
                double dx = (x - cx) / (double) Math.max(1, rx), dy = (y - cy) / (double) Math.max(1, ry);
                if (dx * dx + dy * dy <= 1) {
                    px[y * w + x] = color;
                }
            }
        }
    }
}
