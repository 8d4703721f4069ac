/*
 * Servlet filter that picks the domain the current thread is bound to before the rest of the chain
 * runs, using encrypted cookies, the login action and Basic authorization headers. It resets to
 * the main database, decrypts the recognised cookies, then applies four rules in order; each may
 * bind a domain through SASThreadLocal and reissue the '_od' cookie, and a later rule overrides an
 * earlier one. Two rules can end the request with 404 in /grid. Other failures are only logged and
 * the chain still runs, and handled requests get an 'ls' cookie with the elapsed milliseconds.
 */
package com.adventnet.sas.security.filter;

import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.security.util.SecurityUtil;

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
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DomainAssociator implements Filter
{
	private FilterConfig config = null;
	private String skip = null;
	private static Logger logger = Logger.getLogger(DomainAssociator.class.getName());	
	
	public void init(FilterConfig config) throws ServletException     
	{
		this.config = config;
		skip = config.getInitParameter("skip");
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException 
	{
		long t1 = System.currentTimeMillis();
		HttpServletRequest hreq = (HttpServletRequest)request;
		if(isStaticResource(hreq))    
		{
		    logger.log(Level.FINE,"Skipping request static resource DA"+hreq.getRequestURI());
		    chain.doFilter(request, response);
		    return;
		   }
		hreq.setAttribute("reqTime", new Long(System.currentTimeMillis()));
		HttpServletResponse hres = (HttpServletResponse)response;
		String contextPath = hreq.getContextPath();
		String requestURI = hreq.getRequestURI();
		String reqHead = hreq.getHeader("Authorization");
		logger.log(Level.FINE,"DOMAIN ASSOCIATOR "+(reqHead != null));
		String prCookie = null;
		String remCookie = null;
		String dCookie = null;
		String gCookie = null;
		String nl =null;	
		Cookie[] cookies = hreq.getCookies();	
		try
		{
			SASThreadLocal.setToMainDatabase();
			// On the login action no cookie is read, so the domain can only come from the request
			// itself or the Authorization header.
			boolean loginAction = requestURI.startsWith(contextPath) && requestURI.endsWith(SecurityUtil.getLoginAction());
			if(cookies != null && !loginAction) { 
			for(int i=0;i<cookies.length;i++){
				String cookieName = cookies[i].getName();
				String cookieValue = cookies[i].getValue();
				// Names match by prefix, and among several cookies with the same prefix the last
				// one in the array wins; each value is decrypted before use.
				if(cookieName.startsWith("_os")) {
					prCookie = SecurityUtil.decryptAuthDetails(cookieValue);
				}
				if(cookieName.startsWith("_mr")) {
					remCookie = SecurityUtil.decryptAuthDetails(cookieValue);
				}	
				if(cookieName.startsWith("_od")) {
					dCookie = SecurityUtil.decryptAuthDetails(cookieValue);
				}
				if(cookieName.startsWith("_rg")) {
					gCookie = SecurityUtil.decryptAuthDetails(cookieValue);
				}
				 if(cookieName.startsWith("_nl")) {
					nl = SecurityUtil.decryptAuthDetails(cookieValue);
				}	
			}			
			}
			// Rule 1: on login, or when '_mr' is present without '_os', the domain is resolved
			// from the request by SecurityUtil.getCorporate.
			if(loginAction || (remCookie != null  && prCookie == null))
			{				
				String dName = SecurityUtil.getCorporate(hreq);
				if ( dName != null) {
					logger.log(Level.FINE, "Domain Associator domain Name {0} ",dName);
					hres.addCookie(addCookie("_od",dName,-1));
					SASThreadLocal.setThreadLocalForDomain(dName);
				}
			}
			logger.log(Level.FINE,"prCookie "+prCookie);
			logger.log(Level.FINE,"gCookie "+gCookie);
			logger.log(Level.FINE,"dCookie "+dCookie);
			logger.log(Level.FINE,"la "+loginAction);
			// Rule 2: with '_os' and '_od' but no '_rg', the '_od' domain is bound only if
			// SecurityUtil.getDomain accepts it; in /grid a user ID above 1 then gets 404 and the
			// chain is skipped.
			if(prCookie != null && gCookie == null && dCookie != null && !loginAction )
			{				
				if(SecurityUtil.getDomain(dCookie))
				{
					SASThreadLocal.setThreadLocalForDomain(dCookie);
					if(hreq.getContextPath().equals("/grid") && SASThreadLocal.getUserId() > 1){
						hres.sendError(HttpServletResponse.SC_NOT_FOUND, "Sorry, the page you requested was not found");
						return;
						}
				}
			}
			// Rule 3: the decoded Basic credentials' user name is mapped to a domain, overriding
			// anything the cookies chose.
			if(reqHead != null)
			{
				String remoteUNPass = SecurityUtil.decodeBasicAuthorizationString(reqHead);
				String dName = SecurityUtil.getCorporate(SecurityUtil.parseUsername(remoteUNPass));
				if ( dName != null)
				{
					logger.log(Level.FINE, "Domain Associator domain Name {0} ",dName);
					hres.addCookie(addCookie("_od",dName,-1));
					SASThreadLocal.setThreadLocalForDomain(dName);
				}
			}
			// Rule 4: with '_os' and '_nl' but neither '_rg' nor '_od', and a SERVICENAME other
			// than SAS, the domain comes from the '_nl' value, with the same /grid check as rule
			// 2.
			if(prCookie  != null && nl != null &&  gCookie == null && dCookie == null  && !loginAction &&  !SecurityUtil.get("ServiceGridInfo","SERVICENAME").equals("SAS") ){
				logger.log(Level.FINE,"Service Request Transfer ");
				String dName = SecurityUtil.getCorporate(nl);
				if ( dName != null) {
				logger.log(Level.FINE, "Domain Associator domain Name SRT {0} ",dName);
				hres.addCookie(addCookie("_od",dName,-1));
				SASThreadLocal.setThreadLocalForDomain(dName);
				if(hreq.getContextPath().equals("/grid") && SASThreadLocal.getUserId() > 1){
					hres.sendError(HttpServletResponse.SC_NOT_FOUND, "Sorry, the page you requested was not found");
					return;
					}
			      }
			}
			logger.log(Level.FINE,"Thread Local in DOMAIN "+SASThreadLocal.getThreadLocal());
		}
		catch(Exception e){
			logger.log(Level.WARNING,"Exception while setting the ThreadLocal {0} ",e);
		}
		chain.doFilter(request, response);
		try{
		long t2 = System.currentTimeMillis();
		Cookie ck = addCookie("ls",(t2-t1)+" ms",-1);
		HttpServletResponse httpServletResponse = (HttpServletResponse)response;
		httpServletResponse.addCookie(ck);
		}catch (Exception ex){
			logger.log(Level.SEVERE,"Exception occured while setting ttl",ex);
		}
    	}

	/**
	 * Each cookie made here, including 'ls', carries an encrypted value, lives for the browser
	 * session when expTime is -1, uses path '/', and is scoped to SUBDOMAIN when that value is
	 * non-empty.
	 */
	private Cookie addCookie(String cName,String cValue,int expTime) throws Exception {
		logger.log(Level.FINE, "Adding Cookie For Production False {0} ",cValue);
		Cookie ck = new Cookie(cName,SecurityUtil.encryptAuthDetails(cValue));
		ck.setMaxAge(expTime);
		ck.setPath("/");
		if(SecurityUtil.get("ServiceGridInfo","SUBDOMAIN").length() > 0){
			ck.setDomain(SecurityUtil.get("ServiceGridInfo","SUBDOMAIN"));
		}
		return ck;
	}

	public void destroy(){}   

	/**
	 * Rebuilt from the comma-separated skip parameter on each call; a null parameter gives an
	 * empty set, so nothing is skipped.
	 */
	public HashSet getSkip(){
		HashSet set =new HashSet();
		String[] extentions = skip == null ? new String[0] : skip.split(",");
		for (int i=0; i<extentions.length;i++) {
			String extn = extentions[i];
			set.add(extn);
		}
		return set;
	}

	/**
	 * Takes the text after the last dot once path parameters are stripped: '/a/b.js;jsessionid=X'
	 * gives 'js'. A URI without a dot is looked up whole.
	 */
	private boolean isStaticResource(HttpServletRequest req) {
		String url = req.getRequestURI();
		url = url.replaceAll(";[^/]*", "");
		String[] tokens = url.split("\\.");
		String extn = tokens[tokens.length -1] ;
		HashSet set = getSkip();
		return set.contains(extn);
	}
}
