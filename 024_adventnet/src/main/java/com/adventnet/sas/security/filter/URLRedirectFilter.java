package com.adventnet.sas.security.filter;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URLRedirectFilter implements Filter
{

	private FilterConfig config = null;
	private boolean isRedirectionRequired = true;
	private String fromDomain = null;
        private String toDomain = null;
	private static Logger logger = Logger.getLogger(URLRedirectFilter.class.getName());

	public void init(FilterConfig config) throws ServletException
	{
		this.config = config;
		fromDomain = config.getInitParameter("fromDomain");
		toDomain = config.getInitParameter("toDomain");
		// Only a case-insensitive 'true' enables redirection; a missing or other value gives
		// false, replacing the field's default of true.
		isRedirectionRequired = new Boolean(config.getInitParameter("isRedirectionRequired")).booleanValue();
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		if(isRedirectionRequired){
			HttpServletRequest req = (HttpServletRequest)request;
			HttpServletResponse res = (HttpServletResponse)response;
			if(req.getServerName().endsWith(fromDomain)){
				// Round-trips through URL, which throws MalformedURLException, an IOException, if
				// the request URL cannot be parsed.
				String url = new URL(req.getRequestURL().toString()).toString();
				if(req.getQueryString() != null ){
					url = url+"?"+req.getQueryString();
				}
				String redirectto = req.getServerName().substring(0,req.getServerName().lastIndexOf(fromDomain));
				// host names come from the request, so they are matched and inserted literally
				res.sendRedirect(url.replaceFirst(Pattern.quote(req.getServerName()), Matcher.quoteReplacement(redirectto + toDomain)));
				return;
			}
		}
		chain.doFilter(request, response);
    	}

	public void destroy(){}

}
