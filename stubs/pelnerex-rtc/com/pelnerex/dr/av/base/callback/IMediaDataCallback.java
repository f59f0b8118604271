/*
 * Stand-in for the RTC SDK (com.pelnerex.dr.av.base), which no registry serves.
 */
package com.pelnerex.dr.av.base.callback;

import android.graphics.Bitmap;

/**
 * Media of the room handed to the app while callbacks are enabled.
 */
public interface IMediaDataCallback {

    void onLocalVideoDataCallback(VideoData videoData);

    void onLocalAudioDataCallback(AudioData audioData);

    void onRemoteVideoDataCallback(VideoData videoData);

    void onRemoteAudioDataCallback(AudioData audioData);

    void onCancelDataCallback();

    class VideoData {
        private byte[] data;
        private int width;
        private int height;
        private int rotation;
        private Bitmap bitmap;

        public byte[] getData() {
            return data;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getRotation() {
            return rotation;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    class AudioData {
        private byte[] data;
        private int channels;
        private int samples;

        public byte[] getData() {
            return data;
        }

        public int getChannels() {
            return channels;
        }

        /**
         * @return the sample rate
         */
        public int getSamples() {
            return samples;
        }
    }
}
