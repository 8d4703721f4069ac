package com.adventnet.sas.cache.html;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Sends the body of a response into the given stream (the filter's gzipped cache file) instead of
 * to the client, and remembers the status the page set, so the filter can decide to keep the file.
 */
public class CacheResponseWrapper extends HttpServletResponseWrapper
{
	private final OutputStream target;
	private int status = SC_OK;
	private ServletOutputStream stream;
	private PrintWriter writer;

	public CacheResponseWrapper(HttpServletResponse response, OutputStream target)
	{
		super(response);
		this.target = target;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int sc)
	{
		status = sc;
		super.setStatus(sc);
	}

	public void sendError(int sc) throws IOException
	{
		status = sc;
		super.sendError(sc);
	}

	public void sendError(int sc, String msg) throws IOException
	{
		status = sc;
		super.sendError(sc, msg);
	}

	public void sendRedirect(String location) throws IOException
	{
		status = SC_MOVED_TEMPORARILY;
		super.sendRedirect(location);
	}

	public ServletOutputStream getOutputStream() throws IOException
	{
		if (writer != null) {
			throw new IllegalStateException("getWriter() has already been called");
		}
		if (stream == null) {
			stream = new ServletOutputStream() {
				public void write(int b) throws IOException
				{
					target.write(b);
				}

				public void write(byte[] b, int off, int len) throws IOException
				{
					target.write(b, off, len);
				}
			};
		}
		return stream;
	}

	public PrintWriter getWriter() throws IOException
	{
		if (stream != null) {
			throw new IllegalStateException("getOutputStream() has already been called");
		}
		if (writer == null) {
			writer = new PrintWriter(new OutputStreamWriter(target, getCharacterEncoding()));
		}
		return writer;
	}

	/** Pushes what the page wrote into the target stream, then commits the real response's headers. */
	public void flushBuffer() throws IOException
	{
		if (writer != null) {
			writer.flush();
		}
		target.flush();
		super.flushBuffer();
	}
}
