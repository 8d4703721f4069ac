package com.adventnet.servicedesk.filter;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.supportcenter.security.InvalidParamException;
import com.calvodex.servicedesk.security.SecurityUtil;
import com.calvodex.supportcenter.security.UnauthorizedAccessException;
import com.calvodex.servicedesk.utils.BrowserCountUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;

/**
 * Simple Filter to set the appropriate character encoding, populate the
 * session with the user details and reject script injection attempts.
 */
public class EncodingFilter implements Filter {

	// ---------------------------------------------- Configuration Parameters

	/**
	 * The default character encoding to set for requests that pass through this
	 * filter.
	 */
	protected String encoding = null;
	protected boolean enable_xss_script_scan_for_post_method=false;
	/**
	 * Used for content setting. so that the same filter setcontentType can be
	 * saved for future use
	 */
	protected String contentType = null;

	/**
	 * Regular expression of request parameter names to reject - acts as a
	 * blacklist
	 */
	protected String regex = null;

	/**
	 * The filter configuration object we are associated with. If this value is
	 * null, this filter instance is not currently configured.
	 */
	protected FilterConfig filterConfig = null;

	private static Logger logger = Logger.getLogger(EncodingFilter.class.getName());

	// Technician availability status values

	public static final Long STATUS_ONLINE = new Long(1);

	public static final Long STATUS_OFFLINE = new Long(2);

	// -------------------------------------------------------- Public Methods

	/**
	 * Take this filter out of service.
	 */
	public void destroy() {

		this.encoding = null;
		this.filterConfig = null;
		get_method_name = null;
		post_method_name = null;

	}

	/**
	 * Select and set (if specified) the character encoding to be used to
	 * interpret request parameters for this request.
	 * 
	 * @param request
	 *          The servlet request we are processing
	 * @param response
	 *          The servlet response we are creating
	 * @param chain
	 *          The filter chain we are processing
	 * 
	 * @exception IOException
	 *              if an input/output error occurs
	 * @exception ServletException
	 *              if a servlet error occurs
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		// Conditionally select and set the character encoding to be used
		logger.log(Level.INFO, "EncodingFilter called ");
		ServiceDeskUtil sdeskUtil=null;
		if (encoding != null) {
			request.setCharacterEncoding(encoding);
			try {
				sdeskUtil = ServiceDeskUtil.getInstance();
				if(ServiceDeskUtil.isMSPLicense())
				{
					response.setCharacterEncoding(encoding); //No I18N
				}
			}
			catch (Exception e) {
				logger.fine("Exception while initializing ServiceDeskUtil"); //No I18N
			}
		}

		// Setting the same content Type
		if (contentType != null) {
			response.setContentType(contentType);
		}

		HttpServletRequest httprequest = (HttpServletRequest) request;
		HttpServletResponse httpresponse = (HttpServletResponse) response;
		HttpSession session = httprequest.getSession();
		if(httprequest.getRequestURI().equals("/jsp/AuthError.jsp"))
		{
			logger.fine("Skipping EncodingFilter to serve AuthError.jsp"); //No I18N
			chain.doFilter(request, response);
			return;
		}
		
		if(ServiceDeskUtil.isMSPLicense())
		{
			try{
				if(!ServiceDeskUtil.getInstance().isZohoSecurityEnabled())
				SecurityUtil.getInstance().isPageAuthorized(httprequest);
			}
			catch(UnauthorizedAccessException uaex){
				RequestDispatcher dispatch = request.getRequestDispatcher("/jsp/AuthError.jsp"); //No I18N
				try{
					ServiceDeskUtil.getInstance().populateSystemLog("Security","",uaex.getMessage(), "Direct URL access to restricted page",1,4); //No I18N
				}
				catch(Exception e){
					e.printStackTrace();
				}
				request.setAttribute("module","AuthError"); //No I18N
				request.setAttribute("Exception", uaex);  //No I18N
				dispatch.forward(request,response);
				return;
			}
			catch(InvalidParamException ipex){
				RequestDispatcher dispatch = request.getRequestDispatcher("/jsp/AuthError.jsp"); //No I18N
				try{
					ServiceDeskUtil.getInstance().populateSystemLog("Security","",ipex.getMessage(), "Invalid parameters passed to URL",1,4); //No I18N
				}
				catch(Exception e){
					e.printStackTrace();
				}
				request.setAttribute("module","AuthError"); //No I18N
				request.setAttribute("Exception", ipex);  //No I18N
				dispatch.forward(request,response);
				return;
			} catch(Exception ex){
				RequestDispatcher dispatch = request.getRequestDispatcher("/jsp/AuthError.jsp"); //No I18N
				try{
					ServiceDeskUtil.getInstance().populateSystemLog("Security","",ex.getMessage(), "Unexpected error while serving URL : " +((HttpServletRequest) request).getServletPath(),1,4); //No I18N
				}
				catch(Exception e){
					e.printStackTrace();
				}
				request.setAttribute("module","AuthError"); //No I18N
				request.setAttribute("Exception", ex);  //No I18N
				dispatch.forward(request,response);
				return; 
			}
		}
		/*end of default checks*/
		
		Locale locale = null;
		try {
			locale = ResourcesUtil.getInstance().getLocale(httprequest);
		}
		catch (Exception e) {
			e.printStackTrace();
			if (locale == null) {
				locale = request.getLocale();
			}
		}
		if (locale != null) {
			session.setAttribute("org.apache.struts.action.LOCALE", locale); //No I18N
		}

		// Acquiring the user details and storing it in session.
		try {
			String userName = (String) session.getAttribute("userName"); //No I18N
			if (userName == null) {
				Credential cred = AuthUtil.getUserCredential();
				if (cred != null) {
					// User ID -1 means the credential is not resolved yet; try reloading it
					if ( cred.getUserId() == -1L  && !ServiceDeskUtil.getInstance().reloadCredentials(httprequest)) {
						logger.log(Level.SEVERE,"Encoding filter - User ID is -1 - unable to reload user credential - NOT proceeding further"); //No I18N
						session.invalidate();
						return;			
					}
					String loginName = cred.getLoginName();
					long userID = cred.getUserId(); 
					userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID)); 
					long acctID = cred.getAccountId();
					Row row = new Row("AaaUser");
					row.set("USER_ID", new Long(userID));
					DataObject userdetails = ResourcesUtil.getInstance().getForPersonality("SDUser", row);
					session.setAttribute("userName",userName);
					session.setAttribute("loginName",loginName);
					session.setAttribute("roleName",java.util.Arrays.asList(cred.getRoles()));
					session.setAttribute("userID",new Long(userID));
					session.setAttribute("accountID",new Long(acctID));
					if (userdetails.containsTable("HelpDeskCrew")) {
						session.setAttribute("userType", "Technician");
						// Technician
						String isTechAvailabilityEnabled = GlobalConfigUtil.getInstance().getGlobalConfigValue("isEnabled","Tech_availability_marking"); 
						if (isTechAvailabilityEnabled != null && isTechAvailabilityEnabled.equalsIgnoreCase("true")) {
							AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();

							JSONObject techInfo = sdpBridge.getTechAvailabilityInfo(new Long(userID));
							if (techInfo != null && techInfo.opt("status") != null  && ((Long)techInfo.opt("status")).equals(STATUS_OFFLINE)) {
								logger.log(Level.FINE, "Technician Availability status remains to be offline");
							} else {
								sdpBridge.setTechAvailabilityStatus(new Long(userID), STATUS_ONLINE, "");
							}
						}
					} else {
						// end user
						session.setAttribute("userType", "Requester");
					}
					BrowserCountUtil.getInstance().storeBrowserLogin(httprequest);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		// To ignore malicious request which tries to execute a javascript within URL for scripting attack
		if ( (((HttpServletRequest) request).getMethod()).equals(get_method_name) || (enable_xss_script_scan_for_post_method && ((HttpServletRequest) request).getMethod().equals(post_method_name))) {
			Enumeration enumeration = request.getParameterNames();
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				String value = request.getParameter(key);
				
				if (value.toLowerCase().matches("(?s).*</{0,1}script.*")) { //No I18N
					if(((HttpServletRequest) request).getServletPath().startsWith("/api/v3")){ //No I18N
						((HttpServletResponse)response).setContentType("application/json"); //No I18N
						PrintWriter out=((HttpServletResponse)response).getWriter();
						out.print(MessageUtil.getInstance().getResponseForXSSAttack().toString());
					}
					else{
							httpresponse.sendRedirect("/jsp/Error.jsp"); //No I18N
					}
					return;
				}
				
				// Reject requests whose parameter names match the blacklist regex
				if (key != null && regex != null && key.matches(regex)) {// No I18N
					httpresponse.sendRedirect("/jsp/AuthError.jsp");
					return;
				}				
			}
		}
		// request has thru all the filter checks, you could pass this doFilter to continue the chain.
		chain.doFilter(request, response);
	}

	/**
	 * Place this filter into service.
	 * 
	 * @param filterConfig
	 *          The filter configuration object
	 */
	public void init(FilterConfig filterConfig) throws ServletException {

		this.filterConfig = filterConfig;
		this.encoding = filterConfig.getInitParameter("encoding");
		this.contentType = filterConfig.getInitParameter("contentType");
		this.regex = filterConfig.getInitParameter("excludeParams");
		if("true".equals(filterConfig.getInitParameter("ENABLE_XSS_SCRIPT_SCAN_FOR_POST_METHOD"))){  //No I18N
			enable_xss_script_scan_for_post_method = true;
		}
	}
	
	private String get_method_name="GET";
	private String post_method_name="POST";

}
