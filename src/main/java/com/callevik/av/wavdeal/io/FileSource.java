package com.callevik.av.wavdeal.io;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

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
			// Returns null only when reading throws. A buffer of the requested size is returned
			// even if fewer bytes were read.
			byte[] buffer = new byte[count];
			_reader.read(buffer);
			return buffer;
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
