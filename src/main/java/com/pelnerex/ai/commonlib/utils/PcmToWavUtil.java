/*
 * Turns a raw PCM file into a WAV file by writing a 44-byte RIFF header, then copying the PCM
 * bytes unchanged after it. The sample rate comes from the constructor. The channel count written
 * to the header is fixed per method: two in pcmToWav and one in copyWaveFile. The header's bit
 * depth is 16 in both. The constructor's channel and encoding are used only to size the copy
 * buffer through AudioRecord.getMinBufferSize. IOExceptions are caught and printed, so neither
 * method throws them to the caller.
 */
package com.pelnerex.ai.commonlib.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PcmToWavUtil {
    /**
     * Copy buffer size for pcmToWav, taken from AudioRecord.getMinBufferSize for the constructor's
     * format.
     */
    private int mBufferSize;
    private int mSampleRate;
    private int mChannel;
    private int mEncoding;
    /**
     * Filled on the first copyWaveFile call with the same getMinBufferSize value, then reused.
     */
    private int recBufSize = 0;
    private static final int RECORDER_BPP = 16;

    public PcmToWavUtil() {
        // Defaults are 16000 Hz, stereo input and 16-bit PCM; only the sample rate reaches the
        // header.
        this(16000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public PcmToWavUtil(int sampleRate, int channel, int encoding) {
        this.mSampleRate = sampleRate;
        this.mChannel = channel;
        this.mEncoding = encoding;
        this.mBufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, encoding);
    }

    /**
     * 得到pcm文件后转换成wav文件
     */
    public void pcmToWav(String inFilename, String outFilename) {
        // Fixed at 2 here, whatever channel mask the constructor received.
        int channel = 2;
        long sampleRate = mSampleRate; // 采样频率
        byte[] data = new byte[mBufferSize];
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            // The whole input length is treated as audio payload and becomes the data chunk size.
            long totalAudioLen = in.getChannel().size();

            // The RIFF chunk size counts everything after its own first 8 bytes: the remaining 36
            // header bytes plus the audio.
            long totalDataLen = totalAudioLen + 36;
            // Bytes per second = bits per sample × rate × channels / 8. At the default 16000 Hz
            // stereo this is 16 × 16000 × 2 / 8 = 64000.
            long byteRate = 16 * mSampleRate * channel / 8;
            writeWaveFileHeader(out, totalAudioLen, totalDataLen, sampleRate, channel, byteRate);
            int len;
            // Writes only len bytes per read, so the last partial buffer adds no padding.
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到pcm文件后转换成wav文件
     */
    public void copyWaveFile(String inFilename, String outFilename) {
        File file = new File(inFilename);
        // A missing input or one under 10 bytes returns at once, and no output file is created.
        if (!file.exists() || file.length() < 10) {
            return;
        }
        // Mono here, so at 16000 Hz the byte rate is 16 × 16000 × 1 / 8 = 32000.
        int channel = 1;
        long sampleRate = mSampleRate; // 采样频率
        long byteRate = RECORDER_BPP * sampleRate * channel / 8;
        if (recBufSize == 0) {
            recBufSize = AudioRecord.getMinBufferSize(mSampleRate, mChannel, mEncoding);
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            byte[] data = new byte[recBufSize];
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            long totalAudioLen = in.getChannel().size();

            long totalDataLen = totalAudioLen + 36;
            WriteWaveFileHeader(out, totalAudioLen, totalDataLen,
                    sampleRate, channel, byteRate);

            int len;
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }

            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void WriteWaveFileHeader(
            FileOutputStream out, long totalAudioLen,
            long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {
        writeWaveFileHeader(out, totalAudioLen, totalDataLen, longSampleRate, channels, byteRate);
    }


    /**
     * Must run before any audio bytes are written, because the header has to fill the first 44
     * bytes of the output.
     */
    private void writeWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {

        byte[] header = new byte[44];
        // RIFF 头，小端：RIFF 块长度、fmt 块（PCM、声道、采样率、字节率、块对齐、16 位）、data 块长度
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        putInt(header, 4, totalDataLen);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        putInt(header, 16, 16);
        // Format code 1 means uncompressed PCM. The high bytes of these 16-bit fields stay 0 from
        // array initialization.
        header[20] = 1;
        header[22] = (byte) channels;
        putInt(header, 24, longSampleRate);
        putInt(header, 28, byteRate);
        // Block align is the bytes per sample frame, for example 2 × 16 / 8 = 4 for stereo.
        header[32] = (byte) (channels * RECORDER_BPP / 8);
        header[34] = RECORDER_BPP;
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        putInt(header, 40, totalAudioLen);

        out.write(header, 0, 44);
    }

    /**
     * Writes the low 32 bits of value little-endian and drops any higher bits. For example, 16000
     * (0x3E80) becomes 0x80, 0x3E, 0x00, 0x00.
     */
    private static void putInt(byte[] header, int offset, long value) {
        header[offset] = (byte) (value & 0xff);
        header[offset + 1] = (byte) ((value >> 8) & 0xff);
        header[offset + 2] = (byte) ((value >> 16) & 0xff);
        header[offset + 3] = (byte) ((value >> 24) & 0xff);
    }
}
