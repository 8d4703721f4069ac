// Stand-in for the maker's web security filter library (no registry serves it):
// SecurityRequestWrapper, the request the library's filter hands on: its parameters are those the
// URL rule allowed, with the values that passed their rules (a multipart request's form fields
// included), and the request body, when the rule lets it be read, as checked text.
package com.adventnet.iam.security;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class SecurityRequestWrapper extends HttpServletRequestWrapper
{
	final ActionRule actionRule;
	Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
	String streamContent;
	/** Set when the filter has read the multipart body: its fields are served as parameters. */
	boolean multipartRead;

	SecurityRequestWrapper(HttpServletRequest request, ActionRule actionRule)
	{
		super(request);
		this.actionRule = actionRule;
	}

	/** The request body as text once the filter checked it against the rule; null when the rule doesn't let it be read. */
	public String getFilteredStreamContent()
	{
		return streamContent;
	}

	/**
	 * Once the filter has read a multipart body, the request is one of form parameters (its files
	 * being in the MULTIPART_FORM_REQUEST attribute), so that form population reads the checked fields.
	 */
	@Override
	public String getContentType()
	{
		return multipartRead ? "application/x-www-form-urlencoded" : super.getContentType();
	}

	@Override
	public String getParameter(String name)
	{
		String[] values = parameters.get(name);
		return values == null || values.length == 0 ? null : values[0];
	}

	@Override
	public String[] getParameterValues(String name)
	{
		String[] values = parameters.get(name);
		return values == null ? null : values.clone();
	}

	@Override
	public Map<String, String[]> getParameterMap()
	{
		return Collections.unmodifiableMap(parameters);
	}

	@Override
	public Enumeration<String> getParameterNames()
	{
		return Collections.enumeration(parameters.keySet());
	}

	/** Once the filter has read the body, the body is served again from what it read. */
	@Override
	public ServletInputStream getInputStream() throws IOException
	{
		if (streamContent == null) {
			return super.getInputStream();
		}
		final ByteArrayInputStream in = new ByteArrayInputStream(streamContent.getBytes(charset()));
		return new ServletInputStream() {
			@Override
			public int read()
			{
				return in.read();
			}
		};
	}

	@Override
	public BufferedReader getReader() throws IOException
	{
		if (streamContent == null) {
			return super.getReader();
		}
		return new BufferedReader(new InputStreamReader(getInputStream(), charset()));
	}

	String charset()
	{
		String enc = getCharacterEncoding();
		return enc == null ? "UTF-8" : enc;
	}
}
