/*
 * Holds a PCM format and derives frame size and byte rate from it: stereo 16-bit at 44100 Hz gives
 * block align 2 * 16 / 8 = 4 and byte rate 176400.
 */
package com.callevik.av.wavdeal.audio;

/**
 * The PCM fields of a WAV "fmt " chunk.
 */
public class WaveFormat
{
	public int channels;
	public int sampleRate;
	public int bitsPerSample;

	public WaveFormat(int channels, int sampleRate, int bitsPerSample)
	{
		this.channels = channels;
		this.sampleRate = sampleRate;
		this.bitsPerSample = bitsPerSample;
	}

	public int getBlockAlign()
	{
		return channels * bitsPerSample / 8;
	}

	public int getByteRate()
	{
		return sampleRate * getBlockAlign();
	}
}
