package com.calvodex.servicedesk.sdpapi.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request whose parameters are those of the wrapped request with the given ones (name to
 * values) put over them, e.g. the DOMAIN_NAME a login module reads.
 */
public class SDPAPIServletRequestWrapper extends HttpServletRequestWrapper {

	private final Map<String, String[]> parameters = new HashMap<String, String[]>();

	public SDPAPIServletRequestWrapper(HttpServletRequest request, Map extraParameters) {
		super(request);
		parameters.putAll(request.getParameterMap());
		parameters.putAll(extraParameters);
	}

	@Override
	public String getParameter(String name) {
		String[] values = parameters.get(name);
		return values == null || values.length == 0 ? null : values[0];
	}

	@Override
	public String[] getParameterValues(String name) {
		return parameters.get(name);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return Collections.unmodifiableMap(parameters);
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}
}
