/*
 * Makes the current request reachable through MSPCustomThreadLocal under the SERVLET_REQUEST key
 * while the rest of the filter chain runs. init and destroy do nothing.
 */
package com.calvodex.mspdesk.filter;

import com.adventnet.mspdesk.servlet.MSPCustomThreadLocal;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class CustomThreadLocalCleanser implements Filter {

	public static final String SERVLET_REQUEST = "15";

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}

	private static Logger logger = Logger.getLogger(CustomThreadLocalCleanser.class.getName());

	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		MSPCustomThreadLocal.set(SERVLET_REQUEST, req);
		try {
			chain.doFilter(req, res);
		} finally {
			// This runs even when the chain throws, so the stored request is cleared before the
			// thread handles anything else.
			MSPCustomThreadLocal.remove();
		}
	}

	@Override
	public void destroy() {

	}
}
