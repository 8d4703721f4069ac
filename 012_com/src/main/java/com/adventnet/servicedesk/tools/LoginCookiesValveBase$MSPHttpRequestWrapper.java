/*
 * Wraps a servlet request so that the request URI and the servlet path both drop their first path
 * segment when that segment matches an account login URL; both getters share one trimming routine.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.servicedesk.utils.MSPFactory;

import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

class MSPHttpRequestWrapper extends HttpServletRequestWrapper {
	private String uri = null;

	public MSPHttpRequestWrapper(HttpServletRequest request) {
		super(request);
	}
	@Override
	public String getRequestURI() {
		String servletName = super.getRequestURI();
		return trimmedURI(servletName);
	}

	@Override
	public String getServletPath() {
		String servletName = super.getServletPath();
		return trimmedURI(servletName);
	}
	
	/**
	 * Splitting on "/" leaves an empty first element for the leading slash, so index 1 is the
	 * first segment. If "x" matches an account, "/x/a.do" becomes "/a.do" and "/x" becomes "". On
	 * any exception the input is returned unchanged.
	 */
	private String trimmedURI(String servletName) {
		try {
			LoginCookiesValveBase.logger.log(Level.FINE, "URL 123123:"+servletName);
			String []servletn = servletName.split("/");
			if(servletn.length > 1) {
				if(MSPFactory.getAccountUtil().getAccountForLoginUrl(servletn[1]) != null) {
					if (servletName.indexOf("/", 1) != -1) {
						servletName = servletName.substring(servletName.indexOf("/", 1));						
					}else {
						servletName="";
					}
					LoginCookiesValveBase.logger
							.log(Level.FINE, "Trimmed servletname:" + servletName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return servletName;
	}
}
