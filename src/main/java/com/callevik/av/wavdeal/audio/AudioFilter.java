package com.callevik.av.wavdeal.audio;

/**
 * A step over 16-bit or 8-bit PCM: returns the new sample bytes and updates the format to match.
 */
public interface AudioFilter
{
	byte[] apply(WaveFormat format, byte[] data);
}
