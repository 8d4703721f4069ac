/*
 * Layers a map of extra parameters over a web request: each parameter method looks in the map
 * first and falls back to the wrapped request, and the names come from the merged map.
 */
package com.calvodex.servicedesk.framework.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/** A web request seen with further parameters: the given ones win over the request's own. */
public class SDHttpRequestWrapper extends HttpServletRequestWrapper {

	private final Map params;

	public SDHttpRequestWrapper(HttpServletRequest request, Map params) {
		super(request);
		// A null map becomes an empty one, so every lookup falls through to the request.
		this.params = params == null ? Collections.emptyMap() : params;
	}

	private static String[] values(Object value) {
		if (value == null) {
			return null;
		}
		// A String[] is used as is; any other value becomes one element, e.g. 5 gives {"5"}.
		return value instanceof String[] ? (String[]) value : new String[] {String.valueOf(value)};
	}

	public String getParameter(String name) {
		// containsKey rather than a null check: a key mapped to null hides the request's own value
		// and answers null.
		if (params.containsKey(name)) {
			String[] values = values(params.get(name));
			return values == null || values.length == 0 ? null : values[0];
		}
		return super.getParameter(name);
	}

	public String[] getParameterValues(String name) {
		return params.containsKey(name) ? values(params.get(name)) : super.getParameterValues(name);
	}

	public Map getParameterMap() {
		Map<String, String[]> map = new LinkedHashMap<String, String[]>(super.getParameterMap());
		for (Object key : params.keySet()) {
			map.put(String.valueOf(key), values(params.get(key)));
		}
		return map;
	}

	public Enumeration getParameterNames() {
		return Collections.enumeration(getParameterMap().keySet());
	}
}
