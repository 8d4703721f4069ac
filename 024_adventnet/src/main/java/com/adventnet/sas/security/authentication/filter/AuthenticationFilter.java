/*
 * Servlet filter that runs each non-static request through an Authenticator built lazily from
 * SecurityConfig on the first request. A request whose URI extension is in the comma-separated
 * skip init parameter goes straight down the chain. Otherwise the request is wrapped in a
 * SecurityRequest and offered in turn to redirect, logout, reset and login, any of which may
 * finish the response. authorize then decides whether it may continue. The wrapped request is
 * passed down the chain, and the thread's credentials are cleared after the chain returns or after
 * any failure.
 */
package com.adventnet.sas.security.authentication.filter;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.sas.security.authentication.SecurityRequest;
import com.adventnet.sas.security.authentication.authenticator.Authenticator;
import com.adventnet.sas.security.authentication.authenticator.AuthenticatorFactory;
import com.adventnet.sas.security.authentication.config.SecurityConfig;
import com.adventnet.sas.security.authentication.pattern.URLPatternFactory;
import com.adventnet.sas.security.authentication.pattern.URLPatternMatcher;

import java.io.IOException;
import java.security.Principal;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationFilter implements Filter{
	
	private FilterConfig config = null;
	private SecurityConfig securityConfig = null;
	private Authenticator authenticator = null;
	private String skip = null;
    /**
     * Becomes true only after the authenticator is created; until then every request retries
     * initConfig.
     */
    private boolean checkInit = false;
	/**
	 * Created in initConfig and shared by all requests; each request gets its own matcher from it.
	 */
	protected URLPatternFactory patternFactory ;
	
	private static Logger logger = Logger.getLogger(AuthenticationFilter.class.getName());
	
	@Override
	public void init(FilterConfig config) throws ServletException {
		
		logger.log(Level.FINE,"Initializaing Configuration ");
		this.config = config;
		skip = config.getInitParameter("skip");
		this.checkInit = false;
	}
	
	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		
		// Called on every request rather than in init, so the configuration is loaded on first
		// use. An IllegalStateException from SecurityConfig propagates out of doFilter because
		// this call is outside the try.
		this.initConfig();
		SecurityRequest securityRequest = null;

		try {
			logger.log(Level.FINE,"Calling Authentication Filter");
			HttpServletRequest hreq = (HttpServletRequest) request;

			HttpServletResponse hres = (HttpServletResponse) response;
			// Set before the static check, so skipped resources carry this attribute too.
			hreq.setAttribute("reqTime", Long.valueOf( System.currentTimeMillis()));

			if ( isStaticResource(hreq)) {
				chain.doFilter(request, response);
				return;
			}

			securityRequest = new SecurityRequest(hreq);

			URLPatternMatcher patternMatcher = patternFactory.createURLPatternMatcher();
			
			Principal pr = securityRequest.getUserPrincipal();
			
			logger.log(Level.FINE,"Auth FILTER request uri {0}", securityRequest.getRequestURI());
			
			
				// The handlers run in this fixed order and the first that returns true ends the
				// request, so redirect takes precedence over logout, and logout over reset and
				// login.
				if(authenticator.redirect(securityRequest, hres, pr)) {
					return;
				}
			
			
				if(authenticator.logout(securityRequest, hres, patternMatcher)) {
					return;
				}
			
			
			    if(authenticator.reset(securityRequest, hres)) {
					return;
				}
			 
			
			    if(authenticator.login(securityRequest, hres)) {
					return;
				}
			

				// Unlike the handlers above, authorize signals a finished response by returning
				// false; true lets the request continue.
				if (!authenticator.authorize(securityRequest, hres,
						patternMatcher, pr)) {
					return;
				}

			
		} 
		
		catch(Exception e) {
			e.printStackTrace();
			logger.log(Level.WARNING,"Exception Authentication filter{0}",  e.getMessage());
			// Cleared before rethrowing so a failed request leaves no credentials on the thread.
			AuthUtil.setUserCredential(null);
			AuthUtil.flushCredentials();
			throw new ServletException(e);
		}
		
		// Later filters and the servlet see the SecurityRequest wrapper, not the original request.
		request = securityRequest;
		try {
			chain.doFilter(request, response);
		} finally {
			AuthUtil.setUserCredential(null);
			AuthUtil.flushCredentials();
		}

	}
	
	@Override
	public void destroy() {
	}
	

	public HashSet getSkip() {
		HashSet set = new HashSet();
		// Entries are split on commas without trimming, so "css, js" yields "css" and " js". The
		// set is rebuilt on every call.
		String[] extentions = skip == null ? new String[0] : skip.split(",");
		for (int i = 0; i < extentions.length; i++) {
			String extn = extentions[i];
			set.add(extn);
		}
		return set;
	}

	private boolean isStaticResource(HttpServletRequest req) {
		String url = req.getRequestURI();
		// Removes path parameters such as ;jsessionid=X before finding the extension. Example:
		// /img/logo.png;jsessionid=X becomes /img/logo.png, whose last dot-separated token is png.
		// A URI with no dot yields the whole URI as the token.
		url = url.replaceAll(";[^/]*", "");
		String tokens[] = url.split("\\.");
		String extn = tokens[tokens.length - 1];
		HashSet set = getSkip();
		return set.contains(extn);
	}

	/**
	 * Synchronized so concurrent first requests create a single configuration. If authenticator
	 * creation fails, the exception is logged only at FINE and the next request tries again with a
	 * new SecurityConfig.
	 */
	private synchronized void initConfig() {
		if(!this.checkInit) {
			logger.log(Level.FINE,"Initialize security config ");
			securityConfig = new SecurityConfig();

			patternFactory = new URLPatternFactory();
			try {
				this.authenticator = AuthenticatorFactory.create(securityConfig);
				checkInit = true;
			}catch(Exception e) {
				logger.log(Level.FINE,"Exception while creating authenticator");
			}
		}
	}

}
