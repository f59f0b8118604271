/*
 * Stand-in for what the card OCR engines and the AI server's OCR read off a card picture. A
 * stand-in card carries its printed fields as a block code: a black frame one cell thick, a white
 * ring one cell thick, then 64 cells a row, a black cell a 1 bit, holding "CP", the length, the
 * UTF-8 text ("key=value" lines) and a CRC. The code may be turned by any multiple of 90 degrees
 * and scaled; the rest of the picture must be light.
 */
package com.pelnerex.stub.engine;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

public final class CardPrint {

    private static final int DATA_COLS = 64;

    private CardPrint() {
    }

    /**
     * A light picture w x h with the fields drawn as a code across its middle, as ARGB pixels.
     */
    public static int[] draw(Map<String, String> fields, int w, int h) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        byte[] text = sb.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('C');
        out.write('P');
        out.write(text.length >> 8);
        out.write(text.length);
        out.write(text, 0, text.length);
        int crc = crc(text);
        out.write(crc >> 8);
        out.write(crc);
        byte[] bytes = out.toByteArray();
        int dataRows = (bytes.length * 8 + DATA_COLS - 1) / DATA_COLS;
        int cols = DATA_COLS + 4;
        int rows = dataRows + 4;
        int cell = Math.min(w * 9 / 10 / cols, h * 9 / 10 / rows);
        if (cell < 2) {
            throw new IllegalArgumentException("picture too small for " + text.length + " bytes");
        }
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xFFF4F1E8);
        int x0 = (w - cols * cell) / 2;
        int y0 = (h - rows * cell) / 2;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                boolean dark;
                if (r == 0 || c == 0 || r == rows - 1 || c == cols - 1) {
                    dark = true;
                } else if (r == 1 || c == 1 || r == rows - 2 || c == cols - 2) {
                    dark = false;
                } else {
                    int bit = (r - 2) * DATA_COLS + (c - 2);
                    dark = bit < bytes.length * 8 && (bytes[bit >> 3] >> (7 - (bit & 7)) & 1) == 1;
                }
                if (dark) {
                    for (int y = y0 + r * cell; y < y0 + (r + 1) * cell; y++) {
                        java.util.Arrays.fill(px, y * w + x0 + c * cell, y * w + x0 + (c + 1) * cell, 0xFF101010);
                    }
                }
            }
        }
        return px;
    }

    /**
     * The fields printed in the region of the picture, or null when no whole code is there.
     */
    public static Map<String, String> read(int[] argb, int w, int h, int left, int top, int right, int bottom) {
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(w, right);
        bottom = Math.min(h, bottom);
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (dark(argb[y * w + x])) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        if (maxX < 0) {
            return null;
        }
        // the frame is one cell thick: its width is the dark run from the left edge at mid height
        int mid = (minY + maxY) / 2;
        int cell = 0;
        while (minX + cell <= maxX && dark(argb[mid * w + minX + cell])) {
            cell++;
        }
        if (cell < 2) {
            return null;
        }
        int cols = Math.round((maxX - minX + 1) / (float) cell);
        int rows = Math.round((maxY - minY + 1) / (float) cell);
        if (cols < 5 || rows < 5) {
            return null;
        }
        float cw = (maxX - minX + 1) / (float) cols;
        float ch = (maxY - minY + 1) / (float) rows;
        boolean[][] bits = new boolean[rows - 4][cols - 4];
        for (int r = 0; r < rows - 4; r++) {
            for (int c = 0; c < cols - 4; c++) {
                int x = (int) (minX + (c + 2.5f) * cw);
                int y = (int) (minY + (r + 2.5f) * ch);
                bits[r][c] = dark(argb[y * w + x]);
            }
        }
        for (int turn = 0; turn < 4; turn++) {
            Map<String, String> fields = decode(bits);
            if (fields != null) {
                return fields;
            }
            bits = turn(bits);
        }
        return null;
    }

    private static Map<String, String> decode(boolean[][] bits) {
        if (bits.length == 0 || bits[0].length != DATA_COLS) {
            return null;
        }
        byte[] bytes = new byte[bits.length * DATA_COLS / 8];
        for (int i = 0; i < bytes.length * 8; i++) {
            if (bits[i / DATA_COLS][i % DATA_COLS]) {
                bytes[i >> 3] |= 1 << (7 - (i & 7));
            }
        }
        if (bytes.length < 6 || bytes[0] != 'C' || bytes[1] != 'P') {
            return null;
        }
        int len = (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
        if (4 + len + 2 > bytes.length) {
            return null;
        }
        byte[] text = java.util.Arrays.copyOfRange(bytes, 4, 4 + len);
        int crc = (bytes[4 + len] & 0xFF) << 8 | (bytes[5 + len] & 0xFF);
        if (crc != crc(text)) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String line : new String(text, StandardCharsets.UTF_8).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return fields;
    }

    private static boolean[][] turn(boolean[][] bits) {
        int rows = bits.length, cols = bits[0].length;
        boolean[][] out = new boolean[cols][rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                out[c][rows - 1 - r] = bits[r][c];
            }
        }
        return out;
    }

    private static boolean dark(int argb) {
        return Pixels.luma(argb) < 100;
    }

    private static int crc(byte[] text) {
        CRC32 crc32 = new CRC32();
        crc32.update(text);
        return (int) (crc32.getValue() & 0xFFFF);
    }
}
