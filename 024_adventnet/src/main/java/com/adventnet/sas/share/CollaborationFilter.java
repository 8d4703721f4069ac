/*
 * Servlet filter that runs each non-static request under the data source of the account named by
 * the request attribute "sharedBy". It first checks the URI's extension against the
 * comma-separated "skip" init parameter read in init, and passes matching requests straight down
 * the chain. Otherwise it switches SASThreadLocal to the sharing domain, runs the chain, and puts
 * the previous thread-local value back afterwards. Failures while switching or restoring are
 * wrapped in ServletException.
 */
package com.adventnet.sas.share;

import com.adventnet.sas.ds.SASThreadLocal;

import java.io.IOException;
import java.util.HashSet;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class CollaborationFilter implements Filter {

	ServletContext sc;

	FilterConfig fc;

	private String skip = null;

	private static Logger logger = Logger.getLogger(CollaborationFilter.class.getName());

	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {

		// Skipped extensions go down the chain without any thread-local switch.
		if (isStaticResource((HttpServletRequest) req)) {
			chain.doFilter(req, res);
			return;
		}

		Object obj = null;
		try {
			String sharedBy =(String) ((HttpServletRequest) req).getAttribute("sharedBy");
			logger.fine("Shared by " + sharedBy);
			
			// With no sharedBy attribute the request runs under whatever data source the thread
			// already has.
			if(sharedBy != null) {
				obj = setThreadLocalToSharedAccount(sharedBy);
			}

			chain.doFilter(req, res);

		} finally {
			// Restoring in finally keeps the shared account's settings from staying on the pooled
			// thread after the chain returns or throws.
			if (obj != null) {
				unSetThreadLocalToSharedAccount(obj);
			}
		}
	}

	private Object setThreadLocalToSharedAccount(String sharedBy) throws ServletException {
		Object obj = null;
		
		try {
			obj = SASThreadLocal.setThreadLocalForDomain(sharedBy);
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
		
		return obj;
	}

	private void unSetThreadLocalToSharedAccount(Object obj) throws ServletException {
		try {
			SASThreadLocal.setThreadLocal(obj);
		} catch (Exception ex) {
			throw new ServletException(ex);
		}
		
	}

	public void init(FilterConfig filterConfig) {
		fc = filterConfig;
		sc = filterConfig.getServletContext();
		skip = filterConfig.getInitParameter("skip");
	}

	public void destroy() {
		sc = null;
		fc = null;
	}

	/**
	 * The set is rebuilt from the raw init parameter on every call, and entries are kept exactly
	 * as written between commas, with no trimming.
	 */
	private HashSet getSkip() {
		HashSet set = new HashSet();
		String[] extentions = skip.split(",");
		for (int i = 0; i < extentions.length; i++) {
			String extn = extentions[i];
			set.add(extn);
		}
		return set;
	}

	private boolean isStaticResource(HttpServletRequest req) {
		String url = req.getRequestURI();
		// The extension is the text after the last dot: "/app/main.css" splits into "/app/main"
		// and "css", giving "css". A URI with no dot yields the whole URI.
		String[] tokens = url.split("\\.");
		String extn = tokens[tokens.length - 1];
		HashSet set = getSkip();
		return set.contains(extn);
	}

}
