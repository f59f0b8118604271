package com.callevik.av.wavdeal.audio;

/**
 * Stereo to mono: each output sample is the mean of the left and right samples.
 */
public class Wav2to1Filter implements AudioFilter
{
	@Override
	public byte[] apply(WaveFormat format, byte[] data)
	{
		if (format.channels != 2)
		{
			return data;
		}
		PcmSamples.check(format);
		int bits = format.bitsPerSample;
		int frames = data.length / format.getBlockAlign();
		byte[] out = new byte[frames * bits / 8];
		for (int i = 0; i < frames; i++)
		{
			int left = PcmSamples.read(data, 2 * i, bits);
			int right = PcmSamples.read(data, 2 * i + 1, bits);
			PcmSamples.write(out, i, bits, (left + right) / 2);
		}
		format.channels = 1;
		return out;
	}
}
