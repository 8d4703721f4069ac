/*
 * Servlet filter that, when SASThreadLocal reports a user ID above 1, expires every cookie the
 * request sent and resets the thread to the main database, then continues the chain. Any exception
 * in that step is discarded, so the chain runs either way.
 */
package com.adventnet.sas.security.filter;

import com.adventnet.sas.ds.SASThreadLocal;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogoutFilter implements Filter
{
	private FilterConfig config = null;
	private String skip = null;
	private static Logger logger = Logger.getLogger(LogoutFilter.class.getName());	

	public void init(FilterConfig config) throws ServletException
	{
		this.config = config;
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		logger.log(Level.FINE,"Calling Logout filter ");
		HttpServletRequest hreq = (HttpServletRequest)request;
		HttpServletResponse hres = (HttpServletResponse)response;
		try{
			Long userId=SASThreadLocal.getUserId();
			logger.log(Level.FINE,"Calling Logout filter TC "+SASThreadLocal.getThreadLocal());
			// A user ID of 1 or below keeps its cookies and its current thread binding.
			if(userId > 1)
			{
				logger.log(Level.FINE,"Subscribe.sas request Removing cookies >>>>>>>");
				removeCookies(hreq,hres);
				SASThreadLocal.setToMainDatabase();
			}
			logger.log(Level.FINE,"Calling Logout filter TC Final"+SASThreadLocal.getThreadLocal());
		}
		catch(Exception e){}
		chain.doFilter(request, response); 	
	}
	
	private Cookie addCookie(String cName,String cValue,int expTime) {
		logger.log(Level.FINE, "Adding Cookie For Production False {0} ",cValue);
		Cookie ck = new Cookie(cName,cValue);
		ck.setMaxAge(expTime);
		ck.setPath("/");
		return ck;
	}

	/**
	 * Each incoming cookie is answered with an empty value and max age 0, which tells the browser
	 * to delete it; the replacement sets path '/' and no domain. With no cookies nothing is sent.
	 */
	private void removeCookies(HttpServletRequest request, HttpServletResponse hres){
		Cookie[] cookies = request.getCookies();	
		if(cookies != null ){
			for(int i=0;i<cookies.length;i++){
				String cookieName = cookies[i].getName();
				hres.addCookie(addCookie(cookieName,"",0));
			}
		}
	}

	public void destroy(){}
}
