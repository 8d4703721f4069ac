/*
 * Servlet filter that hides a leading account login segment from the paths that downstream code
 * sees. Every request except those to the /ntlmv2 servlet path is wrapped, so that getRequestURI
 * and getServletPath report the path with that segment removed. On each call, the wrapper asks
 * AccountUtil whether the first path segment is an account's login URL, so no result is cached
 * between calls.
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

public class AccountUrlFilter implements Filter {
    private static final String CLASS_NAME = ThreadLocalFilter.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);
    
    
    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
    }
    
    @Override
    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        String servletName = request.getServletPath();  
        logger.log(Level.FINE,"servletName:::{0}", servletName);
        
        // Requests to /ntlmv2 pass through unwrapped, so their paths keep any account segment.
        if (servletName != null && servletName.equals("/ntlmv2")) {
            chain.doFilter(request, res);
        }
        else {
            
            MSPHttpRequestWrapper req1 = new MSPHttpRequestWrapper(request);
            chain.doFilter(req1, res);
        }
    }
    
    @Override
    public void destroy() {
    }
    private FilterConfig filterConfig = null;

	static class MSPHttpRequestWrapper extends HttpServletRequestWrapper {
        private String uri = null;
        
        public MSPHttpRequestWrapper(HttpServletRequest request) {
            super(request);
        }
        
        @Override
        public String getRequestURI() {
            String servletName =  super.getRequestURI();
            return trimmedURI(servletName);
        }
        
        @Override
        public String getServletPath() {
            String servletName = super.getServletPath();
            return trimmedURI(servletName); 
        }
        
        // Strips a leading account login URL segment from the path
        private String trimmedURI(String servletName) {
            try {
                logger.log(Level.FINE, "URL 123123:" + servletName);
                // A leading slash makes element 0 empty, so element 1 is the first segment; for
                // example, "/acme/WOListView.do" gives ["", "acme", "WOListView.do"].
                String servletn[] = servletName.split("/");
                if (servletn.length > 1 && AccountUtil.getInstance().getAccountForLoginUrl(servletn[1]) != null) {
                    // If "acme" maps to an account, the next slash at index 5 yields
                    // "/WOListView.do"; a bare "/acme" has no later slash and becomes an empty
                    // string.
                    if(servletName.indexOf("/",1) != -1){
                    servletName = servletName.substring(servletName.indexOf("/", 1));
                    }else{
                      servletName = "";  
                    }
                    logger.log(Level.FINE, "Trimmed servletname:" + servletName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On any exception, including a null path failing in split, the input is returned
            // unchanged.
            return servletName;
        }
    }
}
