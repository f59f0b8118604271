package com.pelnerex.ai.commonlib.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PcmToWavUtil {
    private int mBufferSize;
    private int mSampleRate;
    private int mChannel;
    private int mEncoding;
    private int recBufSize = 0;
    private static final int RECORDER_BPP = 16;

    public PcmToWavUtil() {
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
        int channel = 2;
        long sampleRate = mSampleRate; // 采样频率
        byte[] data = new byte[mBufferSize];
        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            long totalAudioLen = in.getChannel().size();

            long totalDataLen = totalAudioLen + 36;
            long byteRate = 16 * mSampleRate * channel / 8;
            writeWaveFileHeader(out, totalAudioLen, totalDataLen, sampleRate, channel, byteRate);
            while (in.read(data) != -1) {
                out.write(data);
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
        if (!file.exists() || file.length() < 10) {
            return;
        }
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

            while (in.read(data) != -1) {
                out.write(data);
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

        byte[] header = new byte[44];

        out.write(header, 0, 44);
    }


    private void writeWaveFileHeader(FileOutputStream out, long totalAudioLen,
                                     long totalDataLen, long longSampleRate, int channels, long byteRate)
            throws IOException {

        byte[] header = new byte[44];

        out.write(header, 0, 44);
    }
}
