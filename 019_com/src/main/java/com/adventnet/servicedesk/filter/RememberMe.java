/*
 * Keeps remember-me state in step with the login session on each request. The first request after
 * login, when its session carries the Authenticated status and its requested session id is valid,
 * refreshes the stored remember-me details through RememberMeUtil or removes them, and then clears
 * that status so this happens once per login. Other requests take the cleanup branch. It deletes
 * placeholder RememberMeDetails rows and drops the remember-me details and session when the
 * request's JSESSIONIDSSO cookie names an inactive session. After any Exception is printed, the
 * request continues down the chain.
 */
package com.adventnet.servicedesk.filter;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.util.RememberMeUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.List;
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

/**
 * Servlet Filter implementation class RememberMe
 * 
 */
public class RememberMe implements Filter {

	private static Logger logger = Logger.getLogger(RememberMe.class.getName());
	private String successMessage="Authenticated";
	private String loginStatus="SDLoginStatus";
	private String matchedUserId="matchedUserId";
	private String jsessionId="JSESSIONIDSSO";
	/**
	 * One helper instance serves every request handled by this filter.
	 */
	private RememberMeUtil utilObj=new RememberMeUtil();
    
	/**
	 * @see Filter#destroy()
	 */
	public void destroy() {
	}

	/**
	 * @see Filter#doFilter(ServletRequest, ServletResponse, FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		
		HttpServletRequest httprequest = (HttpServletRequest) request;
		HttpServletResponse httpresponse = (HttpServletResponse) response;
		try {
			// getSession() creates a session if none exists, so the status lookup never runs on a
			// null session.
			if(successMessage.equals((String)httprequest.getSession().getAttribute(loginStatus)) && httprequest.isRequestedSessionIdValid()){
				logger.log(Level.INFO, "successMessage : {0}; isRequestedSessionIdValid : {1}", new Object[]{request.getAttribute(loginStatus), httprequest.isRequestedSessionIdValid()});
				if(utilObj.isRememberMeEnabled(httprequest)){
					// Details are refreshed only when the session's matchedUserId equals the
					// current user id. A missing or different id sends the request to the else
					// branch, which removes the details and invalidates the session.
					if(httprequest.getSession().getAttribute(matchedUserId) != null && ServiceDeskUtil.getInstance().getUserId().equals((Long)httprequest.getSession().getAttribute(matchedUserId))){
						utilObj.updateRememberMeDetails(httprequest, httpresponse);
						httprequest.getSession().removeAttribute(matchedUserId); //Works in case of remember me options available and saved
						httprequest.getSession().removeAttribute("rememberMeID");
					} else{
						utilObj.removeRememberMeDetails(httprequest, httpresponse);
						Thread.dumpStack();
						httprequest.getSession().invalidate();
					}
				} else{
					utilObj.removeRememberMeDetails(httprequest, httpresponse);
				}
				// With the status removed, later requests in this session take the cleanup branch.
				httprequest.getSession().removeAttribute(loginStatus); //Login status is handled only once per login
			} 
			else{
				if(!httprequest.isRequestedSessionIdValid()){
					logger.log(Level.INFO, "###successMessage : {0}; ###isRequestedSessionIdValid : {1}", new Object[]{request.getAttribute(loginStatus), httprequest.isRequestedSessionIdValid()});
					// Only rows whose USERUNIQUEID is exactly "-" are deleted.
					DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("RememberMeDetails", "USERUNIQUEID"), "-", QueryConstants.EQUAL));
				}
				List invalidSSOIDs=ServiceDeskUtil.getInstance().getAllInactiveSessionIDs();
				
				// Drop the remember-me details and session when the SSO session is inactive
				if(invalidSSOIDs.size() > 0){
					String jsessionIdValue = utilObj.getCookieValue(httprequest, jsessionId);
					// The SSO cookie value, not the servlet session id, is matched against the
					// inactive session IDs.
					if(invalidSSOIDs.contains(jsessionIdValue)){
						utilObj.removeRememberMeDetails(httprequest, httpresponse);
						httprequest.getSession().invalidate();	
						ServiceDeskUtil.getInstance().removeSession(jsessionIdValue);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		chain.doFilter(request, response);
	}

	/**
	 * @see Filter#init(FilterConfig)
	 */
	public void init(FilterConfig filterConfig) {
	}

}
