package com.callevik.av.wavdeal.io;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class FileSource
{
	private DataInputStream _reader;

	public FileSource(String path) throws FileNotFoundException
	{
		_reader = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
	}

	public void close()
	{
		try
		{
			_reader.close();
		}
		catch (IOException ex)
		{
		}
	}

	public byte[] pop(int count)
	{
		try
		{
			// Returns null only when reading throws. The returned buffer holds only the bytes read,
			// so it is shorter than requested when the end of input is reached.
			byte[] buffer = new byte[count];
			int total = 0;
			while (total < count)
			{
				int n = _reader.read(buffer, total, count - total);
				if (n < 0)
					break;
				total += n;
			}
			return total == count ? buffer : Arrays.copyOf(buffer, total);
		}
		catch (IOException ex)
		{
		}
		return null;
	}

	/**
	 * Returns 0 both on error and at end of input.
	 */
	public int getBytesRemaining()
	{
		try
		{
			return _reader.available();
		}
		catch (IOException ex)
		{
		}
		return 0;
	}
}
