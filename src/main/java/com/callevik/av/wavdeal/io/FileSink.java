/*
 * Writes byte arrays to a file through a buffered stream and counts the bytes written by each push
 * that succeeds. Call close to flush the buffer. IOExceptions are swallowed, so a failed write
 * leaves the count unchanged.
 */
package com.callevik.av.wavdeal.io;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSink
{
	private int bytesWritten;
	private String location;

	private DataOutputStream _writer;

	public FileSink(String location) throws FileNotFoundException
	{
		this.location = location;
		_writer = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(location)));
	}

	public void close()
	{
		try
		{
			_writer.close();
		}
		catch (IOException ex)
		{
		}
	}

	public void push(byte[] data)
	{
		try
		{
			_writer.write(data);
			// This only runs once write has returned, so the count never includes data from a
			// write that threw.
			bytesWritten += data.length;
		}
		catch (IOException ex)
		{
		}
	}

	public String getLocation()
	{
		return location;
	}

	public int getBytesWritten()
	{
		return bytesWritten;
	}
}
