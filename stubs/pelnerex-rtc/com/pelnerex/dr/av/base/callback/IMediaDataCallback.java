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
        private final byte[] data;
        private final int width;
        private final int height;
        private final int rotation;
        private final Bitmap bitmap;

        public VideoData(byte[] data, int width, int height, int rotation, Bitmap bitmap) {
            this.data = data;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.bitmap = bitmap;
        }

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
        private final byte[] data;
        private final int channels;
        private final int samples;

        public AudioData(byte[] data, int channels, int samples) {
            this.data = data;
            this.channels = channels;
            this.samples = samples;
        }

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
