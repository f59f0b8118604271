/*
 * Wraps another RequestBody so that writing it to the network reports upload progress to a
 * listener. writeTo routes the wrapped body's bytes through ProgressSink. ProgressSink counts each
 * chunk and reports the running total against contentLength on every write. About once a second it
 * also reports the bytes sent since the previous sample.
 */
package com.pelnerex.localrec.lib.net;

import com.pelnerex.ai.commonlib.utils.MsLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Description：复写RequestBody，带上传进度回调
 */

public class ProgressRequestBody extends RequestBody {

    /**
     * -2 marks "not yet asked", because OkHttp uses -1 for an unknown length; the wrapped body's
     * length is fetched once and then cached.
     */
    private long mContentLength =  -2;
    private RequestBody mRequestBody;
    private onProgressListener mOnProgressListener;

    public ProgressRequestBody(RequestBody requestBody, onProgressListener onProgressListener) {
        mRequestBody = requestBody;
        mOnProgressListener = onProgressListener;

    }


    @Override
    public long contentLength() throws IOException {
        if (-2 == mContentLength){
            mContentLength = mRequestBody.contentLength();
        }
        return mContentLength;
    }

    @Override
    public MediaType contentType() {
        return   mRequestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new sink is made for each write, so the byte count restarts at zero if OkHttp writes
        // the body again.
        ProgressSink progressSink = new ProgressSink(sink);
        BufferedSink bufferedSink = Okio.buffer(progressSink);
        mRequestBody.writeTo(bufferedSink);
        // The flush is required: bytes still held in the buffer would otherwise never reach the
        // real sink or be counted.
        bufferedSink.flush();
    }

    /*******************************************************************************************************************
     *    ProgressSink复写
     *
     ****************************************************************************************************************/
    private final class ProgressSink extends ForwardingSink {
        private long mByteLength = 0;         // 已上传byte长度
        private long lastTime = 0;
        private long lastByte = 0;

        ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {

            super.write(source, byteCount);
            mByteLength += byteCount;

            if (mOnProgressListener != null) {
                mOnProgressListener.onProgress(mByteLength, contentLength());
            }
            MsLog.d("UploadAVSVisible2", "上传速率1：" + byteCount + "  lastTime:" + lastTime);

            // 每隔1秒以上回调一次这段时间内上传的字节数
            if (System.currentTimeMillis() - lastTime > 1000) {
                if (mOnProgressListener != null && lastByte > 0)
                    mOnProgressListener.onProgress(mByteLength, contentLength(),
                            mByteLength - lastByte);
                lastTime = System.currentTimeMillis();
                lastByte = mByteLength;
            }

        }
    }

    /*******************************************************************************************************************
     *    接口onProgressListener
     *    用于 ProgressRequestBody 进度回调
     ****************************************************************************************************************/
    public interface onProgressListener {
        void onProgress(long currentLength, long totalLength);
        /**
         * Optional, since the default ignores it; the third argument is the byte difference
         * between two samples taken at least a second apart.
         */
        default void onProgress(long currentLength, long totalLength,long speedKb){}
    }
}
