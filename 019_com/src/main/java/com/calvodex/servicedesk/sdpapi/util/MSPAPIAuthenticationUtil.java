/*
 * Makes API authentication depend on the request's domain parameter. A value of "Local
 * Authentication" (in any case) or an empty string turns off the AD and LDAP checks. For "Local
 * Authentication" logins, the request is also rewrapped so that domain reads as an empty string
 * before the inherited credential check runs.
 */
package com.calvodex.servicedesk.sdpapi.util;

import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPAPIAuthenticationUtil extends SDPAPIAuthenticationUtil {
	
	private static Logger logger = Logger.getLogger(MSPAPIAuthenticationUtil.class.getName());
	
	private static MSPAPIAuthenticationUtil authenticationUtil = null;
	
	public static synchronized MSPAPIAuthenticationUtil getInstance() {
		if(authenticationUtil == null){
			authenticationUtil = new MSPAPIAuthenticationUtil();
		}
		return authenticationUtil;
	}
	
	protected boolean isADEnabled(HttpServletRequest request) throws Exception{
		boolean isADEnabled = false;
		String userDomain = request.getParameter("domain");
		// A null domain passes both tests, so it also defers to the parent's check.
		if (!"Local Authentication".equalsIgnoreCase(userDomain) && !"".equals(userDomain)) {
			isADEnabled = super.isADEnabled(request);
		}
		return isADEnabled;	
	}
	
	protected boolean isLDAPEnabled(HttpServletRequest request)throws Exception{
		boolean isLdapEnabled = false;
		String userDomain = request.getParameter("domain");
		if (!"Local Authentication".equalsIgnoreCase(userDomain) && !"".equals(userDomain)) {
			isLdapEnabled = SDPAPIUtil.getInstance().isLDAPAuthenticationEnabled();
		}
		return isLdapEnabled;	
	}
	
	protected void authenticateUserCredentials(HttpServletRequest req, SDPAPIForm apiForm) throws Exception{
		
		String userDomain = req.getParameter("domain");
		Map domainMap = null;
		// Only a case-insensitive match is rewrapped; the wrapper's map gives the parent an empty
		// domain, which isADEnabled and isLDAPEnabled above also treat as local.
		if("Local Authentication".equalsIgnoreCase(userDomain)){
			domainMap = new TreeMap();
			domainMap.put("domain",new String[]{""});
			SDPAPIServletRequestWrapper wrappedRequest = new SDPAPIServletRequestWrapper(req,domainMap);
			super.authenticateUserCredentials(wrappedRequest, apiForm);
		}else{
			super.authenticateUserCredentials(req, apiForm);
		}
	}
}
