package com.callevik.av.wavdeal.audio;

/**
 * Reads and writes one PCM sample as a signed int: 16-bit little-endian signed, 8-bit unsigned.
 */
final class PcmSamples
{
	private PcmSamples()
	{
	}

	static int read(byte[] data, int index, int bits)
	{
		if (bits == 8)
		{
			return (data[index] & 0xff) - 128;
		}
		int offset = index * 2;
		return (short) ((data[offset] & 0xff) | (data[offset + 1] << 8));
	}

	static void write(byte[] data, int index, int bits, int value)
	{
		if (bits == 8)
		{
			data[index] = (byte) (Math.max(-128, Math.min(127, value)) + 128);
			return;
		}
		int v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
		int offset = index * 2;
		data[offset] = (byte) v;
		data[offset + 1] = (byte) (v >> 8);
	}

	static void check(WaveFormat format)
	{
		if (format.bitsPerSample != 8 && format.bitsPerSample != 16)
		{
			throw new IllegalArgumentException("unsupported bits per sample: " + format.bitsPerSample);
		}
	}
}
