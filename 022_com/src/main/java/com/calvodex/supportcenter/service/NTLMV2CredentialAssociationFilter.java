/*
 * Servlet filter that checks whether a request is already wrapped by jespa's
 * HttpSecurityServletRequest. If so, it passes a subclass down the chain whose isUserInRole asks
 * the request the jespa wrapper was built around; other requests go on unchanged. init and destroy
 * do nothing.
 */
package com.calvodex.supportcenter.service;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import jespa.http.HttpSecurityServletRequest;

public class NTLMV2CredentialAssociationFilter implements Filter{

	public NTLMV2CredentialAssociationFilter() {
		
	}
	
	public void init(FilterConfig filterconfig) throws ServletException {
		
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterchain) throws IOException, ServletException {
		
		if( request instanceof HttpSecurityServletRequest)
		{
			HttpSecurityServletRequest jRequest = (HttpSecurityServletRequest) request;
			// The cast assumes the jespa request is also an HttpServletRequestWrapper; getRequest
			// then gives the request it wraps.
			HttpServletRequestWrapper jRequestWrapper = (HttpServletRequestWrapper) request;
			HttpServletRequest origRequest = (HttpServletRequest) jRequestWrapper.getRequest();
			MyRequestWrapper hreqWrapper = new MyRequestWrapper(jRequest, origRequest);
			
			filterchain.doFilter(hreqWrapper, response);
			
		}else
		{
			filterchain.doFilter(request, response);
		}
				
	}

	public void destroy() {
		
	}
	
	class MyRequestWrapper extends HttpSecurityServletRequest {
		
		HttpServletRequest origRequest = null;
		
		public MyRequestWrapper(HttpSecurityServletRequest request, HttpServletRequest origRequest) {
			// The new wrapper reuses the incoming request's security provider.
			super(request, request.getSecurityProvider());
			this.origRequest = origRequest;
		}
		
		public boolean isUserInRole(String str) {
			
			// Role checks go only to the wrapped request, not to the inherited implementation.
			if( origRequest.isUserInRole(str) )
			{
				return true;
			}
			return false;
		}
		
	}

}
