package com.callevik.av.wavdeal.audio;

/**
 * Changes the sample rate by linear interpolation between neighbouring input frames, channel by
 * channel.
 */
public class FastResamplingFilter implements AudioFilter
{
	private final int targetRate;

	public FastResamplingFilter(int targetRate)
	{
		this.targetRate = targetRate;
	}

	@Override
	public byte[] apply(WaveFormat format, byte[] data)
	{
		if (targetRate <= 0 || format.sampleRate == targetRate)
		{
			return data;
		}
		PcmSamples.check(format);
		int bits = format.bitsPerSample;
		int channels = format.channels;
		int inFrames = data.length / format.getBlockAlign();
		int outFrames = (int) ((long) inFrames * targetRate / format.sampleRate);
		byte[] out = new byte[outFrames * format.getBlockAlign()];
		double step = (double) format.sampleRate / targetRate;
		for (int i = 0; i < outFrames; i++)
		{
			double pos = i * step;
			int p0 = (int) pos;
			int p1 = Math.min(p0 + 1, inFrames - 1);
			double frac = pos - p0;
			for (int c = 0; c < channels; c++)
			{
				int s0 = PcmSamples.read(data, p0 * channels + c, bits);
				int s1 = PcmSamples.read(data, p1 * channels + c, bits);
				PcmSamples.write(out, i * channels + c, bits, (int) Math.round(s0 + (s1 - s0) * frac));
			}
		}
		format.sampleRate = targetRate;
		return out;
	}
}
