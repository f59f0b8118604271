package com.callevik.av.wavdeal.audio;

import java.io.IOException;

/**
 * Holds one decoded audio stream, runs filters over it and writes the result out.
 */
public abstract class AudioController
{
	/**
	 * Filters run in the order they are applied; each one sees the format the previous one left.
	 */
	public abstract void applyFilter(AudioFilter filter);

	public abstract void saveToFile(String path) throws IOException;
}
