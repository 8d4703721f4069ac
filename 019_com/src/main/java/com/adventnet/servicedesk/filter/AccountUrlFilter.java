/*
 * Wraps each incoming HTTP request so that its request URI and servlet path lose a leading segment
 * when that segment names an account login URL, then passes the wrapped request on down the filter
 * chain. Only these two getters are changed; every other request method reaches the original
 * request. The account lookup runs again on each call to either getter.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.mspdesk.util.AccountUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class AccountUrlFilter implements Filter
{
	private static final String CLASS_NAME = ThreadLocalFilter.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);
		
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest req, ServletResponse res,
            FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		MSPHttpRequestWrapper wrappedRequest = new MSPHttpRequestWrapper(request);
		chain.doFilter(wrappedRequest, res);
    }

	public void destroy() {
    
	}

	private FilterConfig filterConfig = null;
	
	/**
	 * Both overridden getters read the wrapped request's value and pass it through trimmedURI, so
	 * later code sees the path without the account segment.
	 */
	static class MSPHttpRequestWrapper extends HttpServletRequestWrapper
	{
		private String uri = null;
		
		public MSPHttpRequestWrapper(HttpServletRequest request) {
	        super(request);
	        
        }
		
		@Override
		public String getRequestURI()
		{
			String servletName = super.getRequestURI();
			return trimmedURI(servletName);
		}
		
		@Override
		public String getServletPath()
		{
			String servletName = super.getServletPath();
			return trimmedURI(servletName);
		}
		
		/**
		 * Splitting "/acct/WorkOrder.do" gives ["", "acct", "WorkOrder.do"], so servletn[1] is
		 * "acct"; if an account matches it, the substring from the second slash gives
		 * "/WorkOrder.do". An empty path splits to one element and is returned unchanged.
		 */
		private String trimmedURI(String servletName){
			try
			{
				logger.log(Level.FINE,"URL 123123:"+servletName);
				String[] servletn = servletName.split("/");
				if(servletn.length>1){
					if(AccountUtil.getInstance().getAccountForLoginUrl(servletn[1])!=null){
						// For a path such as "/acct" with no second slash, indexOf returns -1 and
						// substring throws, so the catch below returns the untrimmed value.
						servletName = servletName.substring(servletName.indexOf("/", 1));
						logger.log(Level.FINE,"Trimmed servletname:"+servletName);
					}
				}
			}catch (Exception e)
			{
				// A failure in the split, the lookup or the substring leaves servletName as it was
				// before, so the caller still gets a path.
				e.printStackTrace();
			}
			return servletName;
		}
	}
}
