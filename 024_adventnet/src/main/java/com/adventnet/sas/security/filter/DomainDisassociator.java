/*
 * Servlet filter that resets the thread to the main database before passing each request on,
 * unless the URI's extension is in the skip set built once by init. A failed reset is only logged,
 * and the chain still runs.
 */
package com.adventnet.sas.security.filter;

import com.adventnet.sas.ds.SASThreadLocal;

import java.io.IOException;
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

public class DomainDisassociator implements Filter
{
	/**
	 * Filled only by init and read afterwards; empty when the skip parameter is absent or empty,
	 * so then no request is skipped.
	 */
	HashSet skips = new HashSet();
	private static Logger logger = Logger.getLogger(DomainDisassociator.class.getName());
	public void init(FilterConfig config) throws ServletException 
	{
		String skip = config.getInitParameter("skip");
		if(skip == null || skip.length() == 0)return;
		
		String[] extentions = skip.split(",");
		for (int i=0; i<extentions.length;i++) 
		{
			String extn = extentions[i];
			skips.add(extn);
		}
    	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
	if(isStaticResource(request))
	{
	    logger.log(Level.FINE,"Skipping request static resource DA {0}",((HttpServletRequest)request).getRequestURI());
	    chain.doFilter(request, response);
	    return;
	   }
	try{
	SASThreadLocal.setToMainDatabase();
	logger.log(Level.FINE,"Thread Local in DOMAIN "+SASThreadLocal.getThreadLocal());
		}
	catch(Exception e){
		logger.log(Level.WARNING,"Exception while setting the ThreadLocal {0} ",e);
		}
	chain.doFilter(request, response);
    	}

	public void destroy(){}   

	/**
	 * Path parameters are not stripped here, so '/x.css;jsessionid=AB' yields 'css;jsessionid=AB',
	 * which a plain 'css' entry does not match.
	 */
	private boolean isStaticResource(ServletRequest req) {
		String url = ((HttpServletRequest)req).getRequestURI();
		String[] tokens = url.split("\\.");
		String extn = tokens[tokens.length -1] ;
		return skips.contains(extn);
	}
}
