package com.calvodex.servicedesk.framework.util;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request an operation works on: a web request, or a map of parameters when the operation is
 * run from code (API calls, jobs). A map-based wrapper answers parameters from the map and keeps
 * its attributes itself; everything else of it is empty.
 */
public class SDRequestWrapper extends HttpServletRequestWrapper {

	private final Map params;
	private final Map<String, Object> attributes;

	public SDRequestWrapper(HttpServletRequest request) {
		super(request);
		this.params = null;
		this.attributes = null;
	}

	public SDRequestWrapper(Map params) {
		super(emptyRequest());
		this.params = params == null ? new HashMap() : params;
		this.attributes = new HashMap<String, Object>();
	}

	/** A request with no data: each method gives null, false or 0. */
	private static HttpServletRequest emptyRequest() {
		return (HttpServletRequest) Proxy.newProxyInstance(SDRequestWrapper.class.getClassLoader(), new Class[] {HttpServletRequest.class},
				(proxy, method, args) -> {
					Class<?> returnType = method.getReturnType();
					if (returnType == boolean.class) {
						return Boolean.FALSE;
					}
					if (returnType == int.class) {
						return 0;
					}
					if (returnType == long.class) {
						return 0L;
					}
					if (returnType == Enumeration.class) {
						return Collections.emptyEnumeration();
					}
					if ("equals".equals(method.getName())) {
						return proxy == args[0];
					}
					if ("hashCode".equals(method.getName())) {
						return System.identityHashCode(proxy);
					}
					return null;
				});
	}

	private static String[] values(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof String[]) {
			return (String[]) value;
		}
		return new String[] {String.valueOf(value)};
	}

	/**
	 * A map-based wrapper answers a parameter it lacks from a plain attribute of that name: what the
	 * API hands the action code as attributes (submitaction, attach, the mapped ids) is read as
	 * parameters.
	 */
	public String getParameter(String name) {
		if (params == null) {
			return super.getParameter(name);
		}
		String[] values = values(params.get(name));
		if (values == null && (attributes.get(name) instanceof String || attributes.get(name) instanceof Number || attributes.get(name) instanceof Boolean)) {
			return String.valueOf(attributes.get(name));
		}
		return values == null || values.length == 0 ? null : values[0];
	}

	public String[] getParameterValues(String name) {
		return params == null ? super.getParameterValues(name) : values(params.get(name));
	}

	public Map getParameterMap() {
		if (params == null) {
			return super.getParameterMap();
		}
		Map<String, String[]> map = new LinkedHashMap<String, String[]>();
		for (Object key : params.keySet()) {
			map.put(String.valueOf(key), values(params.get(key)));
		}
		return map;
	}

	public Enumeration getParameterNames() {
		return params == null ? super.getParameterNames() : Collections.enumeration(getParameterMap().keySet());
	}

	public Object getAttribute(String name) {
		return attributes == null ? super.getAttribute(name) : attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		if (attributes == null) {
			super.setAttribute(name, value);
		} else if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public void removeAttribute(String name) {
		if (attributes == null) {
			super.removeAttribute(name);
		} else {
			attributes.remove(name);
		}
	}

	public Enumeration getAttributeNames() {
		return attributes == null ? super.getAttributeNames() : Collections.enumeration(attributes.keySet());
	}
}
