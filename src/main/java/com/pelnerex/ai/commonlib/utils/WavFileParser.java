/*
 * Reads the header of a PCM WAV file once, in the constructor, to get the channel count, sample
 * rate, bit depth, duration and the offset where sample data starts. nextAudio then streams raw
 * sample bytes from that offset. RandomAccessFile reads big-endian while WAV stores little-endian,
 * so multi-byte fields are swapped with reverseBytes. Callers check isParserSuccessed before
 * reading and call release to close the stream.
 */
package com.pelnerex.ai.commonlib.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavFileParser {

    private static final String TAG = "WavFileParser";

    /**
     * Packed big-endian so they compare directly with readInt on the file's ASCII tags.
     */
    private static final int WAVE_INT = 'W' << 24 | 'A' << 16 | 'V' << 8 | 'E'; // "WAVE"
    private static final int DATA_INT = 'd' << 24 | 'a' << 16 | 't' << 8 | 'a'; // "data"

    private File mWavFile;
    private RandomAccessFile mRaf;

    private boolean isParserSuccessed;

    private boolean isMono;
    private int mAudioSample;
    private int mAudioBit;
    private long mDuration;

    /**
     * Replaced by the real offset just past the data chunk header once that header is found.
     */
    private int wavHeadLength = 44;

    /**
     * Only a missing file throws to the caller. A non-WAV or non-PCM file throws inside the try,
     * is caught, and just leaves the parser marked failed.
     */
    public WavFileParser(File wavFile) {
        if (!wavFile.exists()) {
            throw new IllegalArgumentException("The wav file is not exist.");
        }
        RandomAccessFile raf = null;
        try {
            long fileLength = wavFile.length();
            raf = new RandomAccessFile(wavFile, "r");
            raf.seek(8);
            if (WAVE_INT != raf.readInt()) { // 8-11 wav标识
                throw new IllegalArgumentException("This is not a WAV file.");
            }

            int dataSize = -1; // 默认大小 (preset)

            int fmtChunkSize = 0;
            raf.seek(16);
            fmtChunkSize = Integer.reverseBytes(raf.readInt()); // 16-19 size

            raf.seek(20);
            // Format tag 1 stored little-endian reads big-endian as 0x0100 = 256; the channel
            // count check below works the same way.
            if (256 != raf.readShort()) {// 20-21 LPCM
                throw new IllegalArgumentException("This is not pcm encode.");
            }
            raf.seek(22);
            isMono = raf.readShort() == 256;// 22-23 Mono (0100) / Stereo (0200)

            raf.seek(24);
            mAudioSample = Integer.reverseBytes(raf.readInt());// 24-27 Sample Rate

            raf.seek(34);
            mAudioBit = Short.reverseBytes(raf.readShort());// 34-35 Bits per sample

            int chunkId = 0;
            boolean findData = false;
            int extraSize = 0;
            while (true) {
                // With a 16-byte fmt chunk, pos starts at 36. Each chunk that isn't data is
                // skipped by its 8-byte header plus its declared size; a 26-byte LIST chunk, for
                // example, moves pos on by 34.
                long pos = 20 + fmtChunkSize + extraSize;

                if (pos >= fileLength) break;

                raf.seek(pos);
                chunkId = raf.readInt();
                if (DATA_INT == chunkId) {
                    findData = true;
                    break;
                }
                Log.w(TAG, "It is not data, has other extra? :" + chunkId);
                extraSize += 8;
                extraSize += Integer.reverseBytes(raf.readInt());
            }

            if (findData) {
                dataSize = Integer.reverseBytes(raf.readInt()); // Size of data chunk
                wavHeadLength = (int) raf.getFilePointer();
                // Example: 32000 data bytes at 16000 Hz, 16-bit mono give 32000*1000/(16000*2*1) =
                // 1000 ms. A zero divisor throws ArithmeticException, which is caught as a failed
                // parse.
                mDuration = dataSize * 1000L / (mAudioSample * (mAudioBit / 8) * (isMono ? 1 : 2));
            }
            raf.close();

            mWavFile = wavFile;

            Log.i(TAG, "isMono:" + isMono + ", mAudioSample:" + mAudioSample + ", mAudioBit:" + mAudioBit + ", mDuration:" + mDuration + ", wavHeadLength:" + wavHeadLength);

            // Success needs a found data chunk and a file at least as long as the header plus the
            // declared data.
            if (dataSize >= 0 && (fileLength - dataSize) >= wavHeadLength) {
                isParserSuccessed = true;
            } else {
                Log.e("MAXF-WAV-PARSER", "fileLength not enough! ==> fileLength:" + fileLength + " ,dataSize:" + dataSize);
                isParserSuccessed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isParserSuccessed = false;
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public boolean isParserSuccessed() {
        return isParserSuccessed;
    }

    public int getAudioSample() {
        return mAudioSample;
    }

    public int getAudioBit() {
        return mAudioBit;
    }

    public boolean isMono() {
        return isMono;
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * The file is opened lazily and positioned just after the header. The method returns the bytes
     * read, -1 at end of file, or 0 if reading throws.
     */
    public int nextAudio(byte[] audio) {
        int readcount = 0;
        try {
            if (mRaf == null) {
                mRaf = new RandomAccessFile(mWavFile, "r");
                mRaf.seek(wavHeadLength);//Skip Head
            }
            readcount = mRaf.read(audio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return readcount;
    }

    /**
     * After release, the next nextAudio call reopens the file and starts again from the beginning
     * of the sample data.
     */
    public void release() {
        if (null != mRaf) {
            try {
                mRaf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mRaf = null;
        }
    }
}
