/*
 * Plays a parsed WAV file through a streaming AudioTrack on a background thread, and can copy each
 * chunk to a TTSAudioRecordHelper. setDataSource first releases any earlier parser and track, then
 * parses the file and builds the track, which moves state to prepared. startPlay then starts a
 * thread that reads chunks into mAudioContainer and writes them to the track until the data ends,
 * a read fails, or the player is stopped or released. pause, resume, stopPlay and release change
 * state and the track under mReentrantLock, which the playback loop also holds for each iteration,
 * so these calls take effect only between chunks. Completion and progress are reported to the two
 * listener interfaces from the playback thread.
 */
package com.pelnerex.ai.commonlib.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("ALL")
public class WavPlayer {
    private static final String TAG = "WavPlayer";

    /**
     * Guards state, mWavFileParser and mAudioTrack between the playback thread and the control
     * calls; it must be reentrant because the loop locks it again inside an iteration that already
     * holds it.
     */
    private ReentrantLock mReentrantLock = new ReentrantLock();

    /**
     * 文件不存在
     */
    public static final int ERROR_FILE_NOT_FOUND = -1;
    /**
     * 文件解析失败
     */
    public static final int ERROR_FILE_PARSER_FAIL = -2;
    /**
     * 设置数据源成功
     */
    public static final int SUCCESS = 0;

    private WavFileParser mWavFileParser;
    private AudioTrack mAudioTrack;
    /**
     * Taken from AudioTrack.getMinBufferSize; mAudioContainer is allocated at this size, and the
     * track's own buffer is twice this.
     */
    private int mMinBufferSize;
    private byte[] mAudioContainer;
    /**
     * Duration reported by the parser, passed unchanged as the total to onProgress.
     */
    private long mDuration;
    /**
     * Count of bytes read since playback started; the playback thread resets it to 0 when it
     * begins.
     */
    private long mCurrPosition;
    private long mCurrDuration;

    private OnCompleteListener mCompleteListener;
    private OnProgressListener mProgressListener;
    /**
     * Set by stopPlay and cleared by startPlay; the loop checks it to exit and to skip the
     * completion callbacks and the TTS stop.
     */
    private volatile boolean isUserStop;

    /**
     * 0=init;1=prepared;2=playing;3=stop;4=release;5=error;6=pause
     */
    private volatile int state = 0;

    //编码录音相关 begin
    private TTSAudioRecordHelper mTTSAudioRecordHelper;

    /**
     * Must be set before setDataSource for the track to join the helper's record session, because
     * initAudioTrack reads the helper only at that point.
     */
    public void setTTSAudioRecordHelper(TTSAudioRecordHelper helper){
        this.mTTSAudioRecordHelper = helper;
    }
    //编码录音相关 end

    public interface OnProgressListener {
        void onProgress(long currPosition,long duration);
    }

    /**
     * onNormallyComplete fires right after the track stops at the end of the data, and onComplete
     * fires about 400 ms later, after the TTS helper is told to stop; neither fires after a user
     * stop.
     */
    public interface OnCompleteListener{
        void onComplete();
        void onNormallyComplete();
    }

    public WavPlayer() {
    }

    /**
     * Returns SUCCESS with state prepared, or an ERROR_ code with state 5; release runs first in
     * every case, so a failed call leaves no usable track behind.
     */
    public int setDataSource(String filePath) {
        //重新设置，需要释放之前的
        release();
        File wavFile = new File(filePath);
        if (wavFile.exists()) {
            mWavFileParser = new WavFileParser(wavFile);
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

    /**
     * Same as the one-argument form, but applies the given playback speed, which takes effect only
     * on API 23 and above.
     */
    public int setDataSource(String filePath, float speed) {
        //重新设置，需要释放之前的
        release();
        File wavFile = new File(filePath);
        if (wavFile.exists()) {
            mWavFileParser = new WavFileParser(wavFile);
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

    /**
     * Builds the streaming track from the parser's format: 8 and 16 bits map to the matching PCM
     * encodings and any other width maps to float; mono maps to one channel and anything else to
     * stereo.
     */
    private void initAudioTrack(float speed) {
        final int sampBit = mWavFileParser.getAudioBit();
        int encodingType;
        if (8 == sampBit) {     //8bit
            encodingType = AudioFormat.ENCODING_PCM_8BIT;
        } else if (16 == sampBit) { //16bit
            encodingType = AudioFormat.ENCODING_PCM_16BIT;
        } else {
            encodingType = AudioFormat.ENCODING_PCM_FLOAT;
        }

        int channelConfig;
        if (mWavFileParser.isMono()) {    //单声道
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else {    //双声道
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        }


        final int audioSample = mWavFileParser.getAudioSample();
        // Each read uses one minimum-size buffer, while the track is given twice that size.
        mMinBufferSize = AudioTrack.getMinBufferSize(audioSample, channelConfig, encodingType);
        mAudioContainer = new byte[mMinBufferSize];

        // -1 表示录音会话未建立
        if(mTTSAudioRecordHelper != null&&mTTSAudioRecordHelper.getAudioRecordSessionId() != -1){
            Log.i(TAG,"initAudioTrack, AudioRecordSessionId:"+mTTSAudioRecordHelper.getAudioRecordSessionId());
            // With an active record session the track joins that session id and uses the
            // voice-call stream, except on the models matched by fixVoice, which use the music
            // stream.
            int streamType = AudioManager.STREAM_VOICE_CALL;
            if(fixVoice()){
                streamType = AudioManager.STREAM_MUSIC;
            }
            mAudioTrack = new AudioTrack(streamType, audioSample,
                    channelConfig ,
                    encodingType , mMinBufferSize *2,
                    AudioTrack.MODE_STREAM, mTTSAudioRecordHelper.getAudioRecordSessionId());
        }else {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, audioSample,
                    channelConfig ,
                    encodingType , mMinBufferSize *2,
                    AudioTrack.MODE_STREAM);
        }

        // PlaybackParams is available from API 23; on older versions the speed argument is ignored
        // and playback runs at normal speed.
        if (Build.VERSION.SDK_INT>=23) {
            PlaybackParams playbackParams = mAudioTrack.getPlaybackParams();
            playbackParams.setSpeed(speed);
            mAudioTrack.setPlaybackParams(playbackParams);
        }

        // startPlay starts a thread only from this state.
        state = 1;
    }

    /**
     * Only logs unless state is prepared; once a thread starts, state becomes 2, so a second call
     * has no effect until setDataSource prepares a track again.
     */
    public synchronized void startPlay() {
        isUserStop = false;
        if (1 == state) {
            // Captured so that the loop exits if setDataSource swaps in a new parser while this
            // thread is still running.
            final WavFileParser playingParser = mWavFileParser;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mCurrPosition = 0;

                    mReentrantLock.lock();
                    try{
                        state = 2;
                        if (mAudioTrack != null) {
                            mAudioTrack.play();
                        }
                    }finally {
                        mReentrantLock.unlock();
                    }


                    while (true) {
                        // Sleeps outside the lock so that control calls waiting on it can run
                        // between chunks.
                        SystemClock.sleep(10);

                        mReentrantLock.lock();
                        try{
                            // While paused the thread keeps polling, and it sleeps while still
                            // holding the lock; continue still runs the finally that unlocks.
                            if(6 == state){
                                SystemClock.sleep(10);
                                continue;
                            }else if(isUserStop || 4 == state|| mWavFileParser == null
                                    ||(mAudioTrack == null) || mWavFileParser != playingParser) {
                                break;
                            }

                            // A negative result means end of data, zero is treated as an error,
                            // and a positive result is the number of bytes placed in
                            // mAudioContainer.
                            int nextAudio = mWavFileParser.nextAudio(mAudioContainer);
                            mCurrPosition += nextAudio;
                            if (nextAudio < 0) {// 数据读取结束
                                // The lock is reentrant, so the hold count rises to two here and
                                // each finally releases one.
                                mReentrantLock.lock();
                                try{
                                    if(isUserStop || 4 == state|| mWavFileParser == null
                                            ||(mAudioTrack == null)) {
                                        break;
                                    }
                                    // At end of data the state becomes stop and the listeners run
                                    // inside the lock, so a pause or stopPlay call waits through
                                    // the 400 ms sleep.
                                    state = 3;
                                    mAudioTrack.stop();
                                    if(mCompleteListener != null&&!isUserStop){
                                        mCompleteListener.onNormallyComplete();
                                    }
                                    SystemClock.sleep(400);
                                    if (mTTSAudioRecordHelper != null&&!isUserStop) {
                                        mTTSAudioRecordHelper.setStartTTS(false);
                                    }
                                    if(mCompleteListener != null&&!isUserStop){
                                        mCompleteListener.onComplete();
                                    }
                                    break;
                                }finally {
                                    mReentrantLock.unlock();
                                }
                            }else if(nextAudio == 0){
                                // A zero read ends the thread with state 5 without calling any
                                // listener.
                                state = 5;
                                if (mTTSAudioRecordHelper != null) {
                                    mTTSAudioRecordHelper.setStartTTS(false);
                                }
                                return;
                            } else {
                                mReentrantLock.lock();
                                try{
                                    if(isUserStop || 4 == state|| mWavFileParser == null
                                            ||(mAudioTrack == null)) {
                                        break;
                                    }
                                    if (mProgressListener != null){
                                        // Progress is reported before the chunk is written, using
                                        // the byte count read so far.
                                        mProgressListener.onProgress(calculateCurrPosition(),mDuration);
                                    }
                                    // The TTS helper receives an even byte count (for example, a
                                    // 1023-byte read passes 1022), while the track receives all
                                    // the bytes.
                                    if (mTTSAudioRecordHelper != null) {
                                        mTTSAudioRecordHelper.writeTTS(mAudioContainer, 0,
                                                nextAudio / 2 * 2);
                                    }
                                    mAudioTrack.write(mAudioContainer, 0, nextAudio);
                                }finally {
                                    mReentrantLock.unlock();
                                }
                            }
                        }finally {
                            mReentrantLock.unlock();
                        }

                    }

                }
            }).start();
        } else {
            Log.e("testlog", "state:" + state);
        }
    }

    /**
     * Converts bytes read to milliseconds: bytes*1000 divided by sample rate × bytes per sample ×
     * channels; for example, 352800 bytes at 44100 Hz, 16-bit, stereo gives 352800*1000/176400 =
     * 2000 ms.
     */
    private long calculateCurrPosition() {
        return mWavFileParser != null ? mCurrPosition * 1000 / (mWavFileParser.getAudioSample() *( mWavFileParser
                .getAudioBit() / 8) * (mWavFileParser.isMono() ? 1 : 2)) :
                0;
    }

    public synchronized boolean isPlaying() {
        return 2 == state;
    }

    public synchronized boolean isPaused(){
        return 6 == state;
    }

    /**
     * Acts only while playing; state 6 makes the playback loop spin without reading, and the TTS
     * helper is told to stop.
     */
    public boolean pause(){
        if(isPlaying()){
            mReentrantLock.lock();
            try{
                state = 6;
                if (mAudioTrack != null) {
                    mAudioTrack.pause();
                }
            }finally {
                mReentrantLock.unlock();
            }

            if(mTTSAudioRecordHelper != null){
                mTTSAudioRecordHelper.setStartTTS(false);
            }
            return true;
        }

        return false;
    }

    /**
     * Mirrors pause: acts only from state 6, returns the state to 2 so the loop reads again, and
     * restarts the TTS helper.
     */
    public boolean resume(){
        if(isPaused()){
            mReentrantLock.lock();
            try{
                state = 2;
                if (mAudioTrack != null) {
                    mAudioTrack.play();
                }
            }finally {
                mReentrantLock.unlock();
            }
            if(mTTSAudioRecordHelper != null){
                mTTSAudioRecordHelper.setStartTTS(true);
            }
            return true;
        }

        return false;
    }

    /**
     * Sets isUserStop first, so the loop exits and skips the completion callbacks even when the
     * track is neither playing nor paused; the TTS helper is stopped in every case.
     */
    public synchronized void stopPlay() {
        isUserStop = true;
        if (isPlaying() || isPaused()) {
            mReentrantLock.lock();
            try{
                state = 3;
                if (mAudioTrack != null) {
                    mAudioTrack.stop();
                }
            }finally {
                mReentrantLock.unlock();
            }

        }
        if (mTTSAudioRecordHelper != null) {
            mTTSAudioRecordHelper.setStartTTS(false);
        }
    }

    public synchronized boolean isUserStop(){
        return isUserStop;
    }

    /**
     * Sets state 4 and drops the parser and track under the lock, so a running playback loop finds
     * them gone on its next iteration and exits; a second call only sets the state and notifies
     * the TTS helper again.
     */
    public void release(){
        mReentrantLock.lock();
        try{
            state = 4;
            if (mWavFileParser != null) {
                mWavFileParser.release();
                mWavFileParser = null;
            }
            if (mAudioTrack != null) {
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }finally {
            mReentrantLock.unlock();
        }

        if (mTTSAudioRecordHelper != null) {
            mTTSAudioRecordHelper.setStartTTS(false);
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener){
        mCompleteListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener){
        mProgressListener = listener;
    }

    /**
     * True only for two device model strings; those devices use the music stream even when a
     * record session exists.
     */
    public static boolean fixVoice(){
        return Build.MODEL.equals("AKA-AL10")||Build.MODEL.equals("M852Q");
    }
}
