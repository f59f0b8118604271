/*
 * Stand-in for the face models of the native face engine and of the AI server: a face is a blob
 * of skin-coloured pixels (the usual RGB skin rule), found on a 4-pixel grid; its token is the
 * 8 x 8 pattern of brightness inside the box, and two tokens are alike as far as the patterns
 * correlate.
 */
package com.pelnerex.stub.engine;

import android.graphics.Rect;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class FaceRule {

    private static final int STEP = 4;
    private static final int GRID = 8;

    private FaceRule() {
    }

    public static boolean skin(int argb) {
        int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    /**
     * Boxes of the skin blobs that cover at least minShare of the picture, largest first.
     */
    public static List<Rect> faces(int[] argb, int w, int h, float minShare) {
        int gw = w / STEP, gh = h / STEP;
        boolean[] cell = new boolean[gw * gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                cell[gy * gw + gx] = skin(argb[(gy * STEP + STEP / 2) * w + gx * STEP + STEP / 2]);
            }
        }
        List<Rect> boxes = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        boolean[] seen = new boolean[cell.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int i = 0; i < cell.length; i++) {
            if (!cell[i] || seen[i]) {
                continue;
            }
            int minX = gw, minY = gh, maxX = 0, maxY = 0, count = 0;
            seen[i] = true;
            queue.add(i);
            while (!queue.isEmpty()) {
                int k = queue.poll();
                int x = k % gw, y = k / gw;
                count++;
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? k - 1 : -1, x < gw - 1 ? k + 1 : -1, y > 0 ? k - gw : -1, y < gh - 1 ? k + gw : -1};
                for (int n : next) {
                    if (n >= 0 && cell[n] && !seen[n]) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            if (count >= minShare * cell.length) {
                Rect box = new Rect(minX * STEP, minY * STEP, (maxX + 1) * STEP, (maxY + 1) * STEP);
                int at = 0;
                while (at < sizes.size() && sizes.get(at) >= count) {
                    at++;
                }
                boxes.add(at, box);
                sizes.add(at, count);
            }
        }
        return boxes;
    }

    /**
     * Token of the face in box: "F" and 64 hex bytes of normalised brightness.
     */
    public static String token(int[] argb, int w, int h, Rect box) {
        double[] cells = new double[GRID * GRID];
        for (int gy = 0; gy < GRID; gy++) {
            for (int gx = 0; gx < GRID; gx++) {
                int x0 = box.left + box.width() * gx / GRID, x1 = box.left + box.width() * (gx + 1) / GRID;
                int y0 = box.top + box.height() * gy / GRID, y1 = box.top + box.height() * (gy + 1) / GRID;
                long sum = 0;
                int n = 0;
                for (int y = Math.max(0, y0); y < Math.min(h, Math.max(y1, y0 + 1)); y++) {
                    for (int x = Math.max(0, x0); x < Math.min(w, Math.max(x1, x0 + 1)); x++) {
                        sum += Pixels.luma(argb[y * w + x]);
                        n++;
                    }
                }
                cells[gy * GRID + gx] = n == 0 ? 0 : sum / (double) n;
            }
        }
        double mean = 0;
        for (double c : cells) {
            mean += c / cells.length;
        }
        double var = 0;
        for (double c : cells) {
            var += (c - mean) * (c - mean) / cells.length;
        }
        double sd = Math.sqrt(var) + 1e-6;
        StringBuilder sb = new StringBuilder("F");
        for (double c : cells) {
            int q = (int) Math.round((c - mean) / sd * 32 + 128);
            sb.append(String.format("%02x", Math.max(0, Math.min(255, q))));
        }
        return sb.toString();
    }

    /**
     * Similarity 0..1 of two tokens (correlation of the patterns, 0 when unlike or unreadable).
     */
    public static double similarity(String a, String b) {
        double[] x = values(a), y = values(b);
        if (x == null || y == null) {
            return 0;
        }
        double mx = 0, my = 0;
        for (int i = 0; i < x.length; i++) {
            mx += x[i] / x.length;
            my += y[i] / y.length;
        }
        double sxy = 0, sxx = 0, syy = 0;
        for (int i = 0; i < x.length; i++) {
            sxy += (x[i] - mx) * (y[i] - my);
            sxx += (x[i] - mx) * (x[i] - mx);
            syy += (y[i] - my) * (y[i] - my);
        }
        if (sxx == 0 || syy == 0) {
            return 0;
        }
        return Math.max(0, sxy / Math.sqrt(sxx * syy));
    }

    private static double[] values(String token) {
        if (token == null || !token.startsWith("F") || token.length() != 1 + GRID * GRID * 2) {
            return null;
        }
        double[] v = new double[GRID * GRID];
        for (int i = 0; i < v.length; i++) {
            v[i] = Integer.parseInt(token.substring(1 + i * 2, 3 + i * 2), 16);
        }
        return v;
    }
}
