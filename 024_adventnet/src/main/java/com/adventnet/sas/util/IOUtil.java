package com.adventnet.sas.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying for the grid's remote execution.
 */
public class IOUtil
{
	/** Copies everything from in to out, then flushes out; neither stream is closed. */
	public static void write(InputStream in, OutputStream out) throws IOException
	{
		byte[] buf = new byte[8192];
		int read;
		while ((read = in.read(buf)) != -1) {
			out.write(buf, 0, read);
		}
		out.flush();
	}

	/** Reads the stream to its end. */
	public static byte[] getAsBytes(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(in, out);
		return out.toByteArray();
	}
}
