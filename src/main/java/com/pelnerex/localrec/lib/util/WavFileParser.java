/*
 * Parses the header of a PCM WAV file in the constructor, then streams its sample bytes on demand.
 * Header checks and a walk over the chunks that finds the data chunk set the format fields, the
 * data offset and the duration; any exception only clears the success flag. nextAudio opens its
 * own handle at that data offset plus the byte offset from setLastPosition, and release closes the
 * handle and clears the offset.
 */
package com.pelnerex.localrec.lib.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavFileParser {

	private static final String TAG = WavFileParser.class.getSimpleName();

	private static final int WAVE_INT = 1463899717;
	private static final int DATA_INT = 1684108385;
	private int wavHeadLength = 44;

	private RandomAccessFile mRaf;
	private File mWavFile;
	private int mAudioSample;
	private int mAudioBit;
	private boolean isMono;
	private long mDuration;
	private boolean isParserSuccessed;
	private long mLastPosition;

	public WavFileParser(File wavFile) {

		if (!wavFile.exists()) {

			throw new IllegalArgumentException("The wav file is not exist.");

		}

		RandomAccessFile randomAccessFile = null;
		try {

			long fileLength = wavFile.length();
			randomAccessFile = new RandomAccessFile(wavFile, "r");

			randomAccessFile.seek(8);
			if (WAVE_INT != randomAccessFile.readInt()) {
				throw new IllegalArgumentException("This is not a WAV file.");
			}

			randomAccessFile.seek(16);
			int subChunk1Size = Integer.reverseBytes(randomAccessFile.readInt());

			randomAccessFile.seek(20);
			// readShort is big-endian, so 256 here is the little-endian field value 1.
			if (256 != randomAccessFile.readShort()) {
				throw new IllegalArgumentException("This is not pcm encode.");
			} //audioFormat == 1	0x0001

			randomAccessFile.seek(22);
			isMono = 256 == randomAccessFile.readShort();//numChannels == 1	0x0001

			randomAccessFile.seek(24);
			mAudioSample = Integer.reverseBytes(randomAccessFile.readInt());

			randomAccessFile.seek(34);
			mAudioBit = Short.reverseBytes(randomAccessFile.readShort());

			int dataSize = -1;
			boolean isData = false;
			// Walks the chunk headers after the format chunk. Each skipped chunk adds its size
			// here, and the loop adds 8 more for its id and size. For example, with a 16-byte
			// format chunk and a 26-byte extra chunk at 36, the next header is read at 70.
			for (int hasOtherExtra = 0; 20 + subChunk1Size + hasOtherExtra < fileLength; hasOtherExtra+=8) {

				randomAccessFile.seek(20 + subChunk1Size + hasOtherExtra);

				int otherExtraType = randomAccessFile.readInt();
				if (DATA_INT == otherExtraType) {
					isData = true;
					break;
				} else {
					Log.w(TAG, "It is not data, has other extra? :" + otherExtraType);
					hasOtherExtra += Integer.reverseBytes(randomAccessFile.readInt());
				}

			}
			if (isData) {
				dataSize = Integer.reverseBytes(randomAccessFile.readInt());
				// The pointer now sits just past the data size, so this is the true header length,
				// for example 44 when the data chunk starts at 36.
				wavHeadLength = (int) randomAccessFile.getFilePointer();

				// Duration in ms is bytes divided by the byte rate: 1764000 bytes of 44100 Hz
				// 16-bit stereo gives 1764000000 / 176400 = 10000.
				mDuration = (dataSize * 1000L) / (mAudioSample * (mAudioBit / 8) * (isMono ? 1 : 2));
			}

			randomAccessFile.close();

			mWavFile = wavFile;

			Log.i(TAG, "isMono:" + isMono + ", mAudioSample:" + mAudioSample + ", " +
					"mAudioBit:" + mAudioBit + ", mDuration:" + mDuration + ", wavHeadLength:" + wavHeadLength);

			// Fails when no data chunk was found, since dataSize stays -1, or when the declared
			// data does not fit in the file after the header.
			if (dataSize >= 0 && fileLength - dataSize >= wavHeadLength) {

				isParserSuccessed = true;

			} else {

				Log.e("MAXF-WAV-PARSER", "fileLength not enough! ==> fileLength:" + fileLength + " ,dataSize:" + dataSize);
				isParserSuccessed = false;

			}

		} catch (Exception e) {

			e.printStackTrace();
			isParserSuccessed = false;
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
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
	 * Returns the number of bytes read into container, -1 at end of file, or 0 if opening or
	 * reading throws. The first call opens and positions the file, so setLastPosition only takes
	 * effect before that call.
	 */
	public int nextAudio(byte[] container) {
		try {
			if (mRaf == null) {
				mRaf = new RandomAccessFile(mWavFile, "r");
				if (wavHeadLength + mLastPosition < mWavFile.length())
					mRaf.seek(wavHeadLength + mLastPosition);
				else mRaf.seek(wavHeadLength);//如果发现上次播放的位置不合法就重新从头开始播放
			}
			return mRaf.read(container);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void release() {
		if (mRaf != null) {
			try {
				mRaf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mRaf = null;
		}
		mLastPosition = 0;
	}

	public void setLastPosition(long lastPosition) {
		this.mLastPosition = lastPosition;
	}

}
