/*
 * Plays a WAV file through an AudioTrack on a worker thread, using WavFileParser for the header
 * and sample bytes. setDataSource releases any previous source, parses the new file and builds the
 * track. startPlay then runs a loop that reads a buffer, reports progress, optionally hands the
 * bytes to the TTSAudioRecordHelper, and writes them to the track. An int state shared with that
 * thread drives the flow: 1 after the track is built, 2 playing, 6 paused, 3 stopped or finished,
 * 4 released, and 5 after a failed setDataSource or a zero-byte read. A ReentrantLock guards each
 * read and write against pause, stop and release.
 */
package com.pelnerex.localrec.lib.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public class WavPlayer {

	private static final String TAG = WavPlayer.class.getSimpleName();

	public static final int SUCCESS = 0;
	public static final int ERROR_FILE_NOT_FOUND = -1;
	public static final int ERROR_FILE_PARSER_FAIL = -2;

	private AudioTrack mAudioTrack;
	private WavFileParser mWavFileParser;
	private OnCompleteListener mCompleteListener;
	private OnProgressListener mProgressListener;
	private byte[] mAudioContainer;
	private int mMinBufferSize;

	private long mDuration;
	private long mCurrDuration;
	private long mCurrPosition;
	private long mStartPosition;
	private volatile int state = 0;
	private volatile boolean isUserStop;
	private ReentrantLock mReentrantLock = new ReentrantLock();
	private TTSAudioRecordHelper mTTSAudioRecordHelper;

	public WavPlayer() {

	}

	public void setTTSAudioRecordHelper(TTSAudioRecordHelper TTSAudioRecordHelper) {
		this.mTTSAudioRecordHelper = TTSAudioRecordHelper;
	}

	public int setDataSource(String path) {

		// Releasing first moves state to 4, so a thread still playing the previous parser exits at
		// its next check.
		release();

		File wavFile = new File(path);
		if (wavFile.exists()) {

			mWavFileParser = new WavFileParser(wavFile);
			mStartPosition = 0;
			if (mWavFileParser.isParserSuccessed()) {

				mDuration = mWavFileParser.getDuration();
				initAudioTrack(1.0f);

				return SUCCESS;

			} else {

				Log.e(TAG, "wav file is parsered fail!");
				state = 5;
				return ERROR_FILE_PARSER_FAIL;

			}

		} else {

			Log.e(TAG, "wav file is not exist!");
			state = 5;
			return ERROR_FILE_NOT_FOUND;

		}

	}

	public int setDataSource(String path, float speed, long lastPosition) {

		release();

		File wavFile = new File(path);
		if (wavFile.exists()) {

			mWavFileParser = new WavFileParser(wavFile);
			mWavFileParser.setLastPosition(lastPosition);
			// lastPosition is a byte offset into the sample data, the same unit getCurrPosition
			// returns. The parser starts from the data start instead when that offset reaches the
			// file end.
			mStartPosition = lastPosition;
			if (mWavFileParser.isParserSuccessed()) {

				mDuration = mWavFileParser.getDuration();
				initAudioTrack(speed);

				return SUCCESS;

			} else {

				Log.e(TAG, "wav file is parsered fail!");
				state = 5;
				return ERROR_FILE_PARSER_FAIL;

			}

		} else {

			Log.e(TAG, "wav file is not exist!");
			state = 5;
			return ERROR_FILE_NOT_FOUND;

		}

	}

	private void initAudioTrack(float speed) {

		int bits = mWavFileParser.getAudioBit();
		// Any bit depth other than 8 or 16 is treated as float samples.
		int bitsFormat = bits == 8 ? AudioFormat.ENCODING_PCM_8BIT :
				(bits == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_FLOAT);

		int channelConfig = mWavFileParser.isMono() ?
				AudioFormat.CHANNEL_OUT_MONO :
				AudioFormat.CHANNEL_OUT_STEREO;

		int audioSample = mWavFileParser.getAudioSample();

		mMinBufferSize = AudioTrack.getMinBufferSize(audioSample, channelConfig, bitsFormat);
		// Each read fills at most the minimum buffer size, while the track's own buffer is twice
		// that.
		mAudioContainer = new byte[mMinBufferSize];
		// When the session id is anything other than -1, the track joins that session. It then
		// uses the voice-call stream unless fixVoice matches the device model.
		if (mTTSAudioRecordHelper != null && mTTSAudioRecordHelper.getAudioRecordSessionId() != -1) {
			Log.i(TAG, "initAudioTrack, AudioRecordSessionId:" + mTTSAudioRecordHelper.getAudioRecordSessionId());
			mAudioTrack = new AudioTrack(fixVoice() ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL
					, audioSample, channelConfig, bitsFormat,   mMinBufferSize*2, AudioTrack.MODE_STREAM, mTTSAudioRecordHelper.getAudioRecordSessionId());
		} else {
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioSample, channelConfig, bitsFormat,
					mMinBufferSize*2, AudioTrack.MODE_STREAM);
		}
		// Speed is applied only on API 23 and later; on older devices playback is always at normal
		// speed.
		if (Build.VERSION.SDK_INT >= 23) {
			PlaybackParams params = mAudioTrack.getPlaybackParams();
			params.setSpeed(speed);
			mAudioTrack.setPlaybackParams(params);
		}
		state = 1;
	}

	public synchronized void startPlay() {

		isUserStop = false;
		// Only a freshly built track (state 1) starts. After a stop or completion, a new
		// setDataSource is needed before playing again.
		if (1 == state) {
			// Captured so the thread can tell that setDataSource has replaced the parser and stop.
			final WavFileParser playingParser = mWavFileParser;

			new Thread(new Runnable() {

				@Override
				public void run() {
					mCurrPosition = mStartPosition;
					mReentrantLock.lock();
					try{
						state = 2;
						if (mAudioTrack != null) {
							mAudioTrack.play();
						}
					} finally {
						mReentrantLock.unlock();
					}
					while(true) {
						SystemClock.sleep(10);
						mReentrantLock.lock();
						int bufferReadResult;
						try {
							// The continue still runs the finally block, so the lock is released
							// while paused and pause, stop or release can proceed.
							if(6 == state) {
								SystemClock.sleep(10);
								continue;
							}
							if (isUserStop || 4 == state || mWavFileParser == null || mAudioTrack == null || mWavFileParser != playingParser) {
								return;
							}
							bufferReadResult = mWavFileParser.nextAudio(mAudioContainer);
							mCurrPosition+=bufferReadResult;
						}finally {
							mReentrantLock.unlock();
						}

						// -1 means end of file and leads to the completion path. 0, which
						// nextAudio returns on an exception, ends playback with state 5 and no
						// callbacks.
						if (bufferReadResult < 0) break;
						else if (bufferReadResult == 0) {
							state = 5;
							if(mTTSAudioRecordHelper != null)mTTSAudioRecordHelper.setStartTTS(false);
							return;
						}
						mReentrantLock.lock();
						try {
							if (isUserStop || 4 == state || mWavFileParser == null || mAudioTrack == null || mWavFileParser != playingParser) {
								return;
							}

							if (mProgressListener != null) {
								mProgressListener.onProgress(calculateCurrPosition(), mDuration);
							}
							if (mTTSAudioRecordHelper != null) {
								// Rounds down to an even count; for example, 4095 bytes passes
								// 4094.
								int lastTTSBufferLen = bufferReadResult / 2 * 2;//取整数,丢弃尾部多余一个字节
								mTTSAudioRecordHelper.writeTTS(mAudioContainer, 0, lastTTSBufferLen);
							}

							mAudioTrack.write(mAudioContainer, 0, bufferReadResult);
						}finally {
							mReentrantLock.unlock();
						}
					}
					mReentrantLock.lock();
					try {
						// Skips completion if the user stopped, the player was released, or
						// another source was set meanwhile.
						if(isUserStop || 4 == state || mWavFileParser==null||mAudioTrack ==null || mWavFileParser != playingParser)return;
						state = 3;
						mAudioTrack.stop();

						if (mCompleteListener != null && !isUserStop) {
							mCompleteListener.onNormallyComplete();
						}
						// This sleep happens with the lock held, so a release call waits until it
						// ends.
						SystemClock.sleep(400);
						if (mTTSAudioRecordHelper != null && !isUserStop)
							mTTSAudioRecordHelper.setStartTTS(false);
						if (mCompleteListener != null && !isUserStop) {
							mCompleteListener.onComplete();
						}
					} finally {
						mReentrantLock.unlock();
					}
				}
			}).start();

		} else {

			Log.e("testlog", "state:" + state);

		}

	}

	private long calculateCurrPosition() {
		if(mWavFileParser!=null) {
			// Converts bytes to ms using the byte rate: 64000 bytes of 16000 Hz 16-bit mono gives
			// 64000 * 1000 / 32000 = 2000.
			return mCurrPosition * 1000 / (mWavFileParser.getAudioSample()
					* (mWavFileParser.getAudioBit() / 8) * (mWavFileParser.isMono() ? 1 : 2));
		}
		return 0L;
	}

	public synchronized boolean isPlaying() {

		return 2 == state;

	}

	public synchronized boolean isPaused() {
		return 6 == state;
	}

	/**
	 * Works only from state 2. While paused, the playing thread loops in its paused branch without
	 * reading.
	 */
	public boolean pause() {
		if(isPlaying()) {
			mReentrantLock.lock();
			try {
				state = 6;
				if (mAudioTrack !=null) mAudioTrack.pause();
			} finally {
				mReentrantLock.unlock();
			}
			if (mTTSAudioRecordHelper != null) mTTSAudioRecordHelper.setStartTTS(false);
			return true;
		}
		return false;
	}

	public boolean resume() {
		if(isPaused()) {
			mReentrantLock.lock();
			try {
				state = 2;
				if (mAudioTrack !=null) mAudioTrack.play();
			} finally {
				mReentrantLock.unlock();
			}
			if (mTTSAudioRecordHelper != null) mTTSAudioRecordHelper.setStartTTS(true);
			return true;
		}
		return false;
	}

	public synchronized void stopPlay() {
		isUserStop = true;
		// In other states, only the flag and the TTS helper are touched. The playback thread sees
		// isUserStop and returns without completion callbacks.
		if (this.isPlaying() || this.isPaused()) {
			mReentrantLock.lock();
			try {
				state = 3;
				if (mAudioTrack != null) {
					mAudioTrack.stop();
				}
			} finally {
				mReentrantLock.unlock();
			}
		}
		if (mTTSAudioRecordHelper != null)
			mTTSAudioRecordHelper.setStartTTS(false);
	}

	public synchronized boolean isUserStop() {
		return isUserStop;
	}

	public void release() {

		mReentrantLock.lock();
		try {
			// State 4 makes the playback thread return at its next locked check.
			state = 4;
			//先释放WavFileParser再释放audioTrack
			if (mWavFileParser != null) {
				mWavFileParser.release();
				mWavFileParser = null;
			}
			if (mAudioTrack != null) {
				mAudioTrack.release();
				mAudioTrack = null;
			}
		} finally {
			mReentrantLock.unlock();
		}
		if (mTTSAudioRecordHelper != null)
			mTTSAudioRecordHelper.setStartTTS(false);
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {

		this.mCompleteListener = onCompleteListener;

	}

	public void setOnProgressListener(OnProgressListener onProgressListener) {

		this.mProgressListener = onProgressListener;

	}

	public static boolean fixVoice() {
		if (Build.MODEL.equals("AKA-AL10") || Build.MODEL.equals("M852Q"))
			return true;
		return false;
	}

	/**
	 * Returns a byte count, not milliseconds; unlike the progress callback, it is not converted.
	 */
	public long getCurrPosition() {
		return mCurrPosition;
	}

	public interface OnProgressListener {

		public void onProgress(long position, long duration);

	}

	public interface OnCompleteListener {

		public void onComplete();

		/**
		 * Called before the 400 ms delay and onComplete, and only when playback reaches the end of
		 * the file.
		 */
		public void onNormallyComplete();

	}

}
