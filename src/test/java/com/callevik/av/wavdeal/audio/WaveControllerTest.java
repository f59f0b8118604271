/*
 * Writes a 44-byte-header PCM WAV and runs it through WaveController twice, first stereo to mono
 * and then resampled to 16 kHz. Each step goes through a scratch sink and is saved back over the
 * source path. Header fields and samples are then read at fixed little-endian offsets. A second
 * test shows that a non-WAV file makes the constructor throw IOException.
 */
package com.callevik.av.wavdeal.audio;

import static org.junit.Assert.assertEquals;

import com.callevik.av.wavdeal.io.FileSink;
import com.callevik.av.wavdeal.io.FileSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The conversion SelfRecordPresenter.playAudio runs on a downloaded document audio: stereo to mono,
 * then to the TTS sample rate, each step through a scratch file back onto the same path.
 */
public class WaveControllerTest {
    /**
     * Creates a fresh folder for each test and deletes it afterwards, so doc.wav and tmp.wav never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void stereoFileBecomesMonoAtTheAskedRate() throws IOException {
        File file = folder.newFile("doc.wav");
        // 1 s of 44.1 kHz stereo: both channels ramp up, right 200 above left
        int frames = 44100;
        // Samples are interleaved left, right per frame.
        short[] pcm = new short[frames * 2];
        for (int i = 0; i < frames; i++) {
            // The modulo keeps values up to 19999 + 200, well inside the 16-bit range.
            pcm[2 * i] = (short) (i % 20000);
            pcm[2 * i + 1] = (short) (i % 20000 + 200);
        }
        Files.write(file.toPath(), wav(2, 44100, pcm));

        convert(file, new Wav2to1Filter());
        ByteBuffer mono = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Offsets follow wav(): 22 channels, 24 sample rate, 28 byte rate, 40 data length, 44
        // first sample.
        assertEquals(1, mono.getShort(22));
        assertEquals(44100, mono.getInt(24));
        // Mono data is 44100 frames × 2 bytes = 88200.
        assertEquals(frames * 2, mono.getInt(40));
        // Frame 1234 holds left 1234 and right 1434; their average is 1334, which is what the mono
        // sample must hold.
        assertEquals(1334, mono.getShort(44 + 2 * 1234));

        convert(file, new FastResamplingFilter(16000));
        ByteBuffer out = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(1, out.getShort(22));
        assertEquals(16000, out.getInt(24));
        // Byte rate is 16000 samples × 1 channel × 2 bytes = 32000.
        assertEquals(32000, out.getInt(28));
        assertEquals(16000 * 2, out.getInt(40));
        // The file is exactly header plus data, with nothing trailing.
        assertEquals(44 + 16000 * 2, out.capacity());
        // output sample 500 lies at input 500 * 44100 / 16000 = 1378.125
        assertEquals(1478, out.getShort(44 + 2 * 500));
    }

    @Test(expected = IOException.class)
    public void aFileThatIsNotWavIsRefused() throws IOException {
        File file = folder.newFile("doc.wav");
        // The bytes start with "%PDF" instead of "RIFF" and are shorter than a WAV header.
        Files.write(file.toPath(), new byte[]{'%', 'P', 'D', 'F', 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
        // Only the constructor runs, so the expected IOException has to come from reading the
        // source header.
        new WaveController(new FileSource(file.getPath()), new FileSink(new File(folder.getRoot(), "tmp.wav").getPath()));
    }

    private void convert(File file, AudioFilter filter) throws IOException {
        // The same scratch file is reused by every step, and saveToFile then writes the result
        // over the original path.
        File temp = new File(folder.getRoot(), "tmp.wav");
        AudioController c = new WaveController(new FileSource(file.getAbsolutePath()), new FileSink(temp.getAbsolutePath()));
        c.applyFilter(filter);
        c.saveToFile(file.getAbsolutePath());
    }

    private static byte[] wav(int channels, int rate, short[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + data bytes, which is the file length minus the 8-byte RIFF header.
        b.put("RIFF".getBytes()).putInt(36 + pcm.length * 2).put("WAVE".getBytes());
        // A 16-byte fmt chunk with format 1, block align channels × 2, and 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt(pcm.length * 2);
        for (short s : pcm) {
            b.putShort(s);
        }
        return b.array();
    }
}
