package com.callevik.av.wavdeal.audio;

import com.callevik.av.wavdeal.io.FileSink;
import com.callevik.av.wavdeal.io.FileSource;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads a whole PCM WAV file from the source, keeps its samples in memory while filters run, and
 * writes the result through the sink. The sink is a scratch file, so the source may be the very
 * file that saveToFile replaces.
 */
public class WaveController extends AudioController
{
	private final FileSink sink;
	private final WaveFormat format;
	private byte[] data;

	public WaveController(FileSource source, FileSink sink) throws IOException
	{
		this.sink = sink;
		try
		{
			ByteBuffer riff = wrap(source.pop(12));
			if (riff.getInt(0) != tag("RIFF") || riff.getInt(8) != tag("WAVE"))
			{
				throw new IOException("not a WAV file");
			}
			WaveFormat fmt = null;
			byte[] samples = null;
			while (samples == null && source.getBytesRemaining() >= 8)
			{
				ByteBuffer header = wrap(source.pop(8));
				int id = header.getInt(0);
				int size = header.getInt(4);
				if (size < 0)
				{
					throw new IOException("bad chunk size");
				}
				if (id == tag("fmt "))
				{
					ByteBuffer body = wrap(source.pop(size + (size & 1)));
					if (body.getShort(0) != 1)
					{
						throw new IOException("not PCM");
					}
					fmt = new WaveFormat(body.getShort(2), body.getInt(4), body.getShort(14));
				}
				else if (id == tag("data"))
				{
					int count = Math.min(size, source.getBytesRemaining());
					samples = source.pop(count);
				}
				else
				{
					source.pop(size + (size & 1));
				}
			}
			if (fmt == null || samples == null)
			{
				throw new IOException("no fmt or data chunk");
			}
			this.format = fmt;
			this.data = samples;
		}
		finally
		{
			source.close();
		}
	}

	public WaveFormat getFormat()
	{
		return format;
	}

	@Override
	public void applyFilter(AudioFilter filter)
	{
		data = filter.apply(format, data);
	}

	/**
	 * Writes header and samples to the sink, then copies the sink's file to path.
	 */
	@Override
	public void saveToFile(String path) throws IOException
	{
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.putInt(tag("RIFF")).putInt(36 + data.length).putInt(tag("WAVE"));
		header.putInt(tag("fmt ")).putInt(16).putShort((short) 1).putShort((short) format.channels)
				.putInt(format.sampleRate).putInt(format.getByteRate())
				.putShort((short) format.getBlockAlign()).putShort((short) format.bitsPerSample);
		header.putInt(tag("data")).putInt(data.length);
		sink.push(header.array());
		sink.push(data);
		sink.close();
		if (sink.getBytesWritten() != 44 + data.length)
		{
			throw new IOException("could not write " + sink.getLocation());
		}
		try (InputStream in = new FileInputStream(sink.getLocation()); OutputStream out = new FileOutputStream(path))
		{
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
		}
	}

	private static ByteBuffer wrap(byte[] bytes) throws IOException
	{
		if (bytes == null)
		{
			throw new IOException("read failed");
		}
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** A four-letter chunk id as read little-endian. */
	private static int tag(String id)
	{
		return (id.charAt(0)) | (id.charAt(1) << 8) | (id.charAt(2) << 16) | (id.charAt(3) << 24);
	}
}
