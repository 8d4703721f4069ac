/*
 * Loads the web security settings once, at construction, from the DataObject returned by
 * SecurityUtil.getConfiguration(). It copies single values from the WebResource table into fields
 * that the getters return unchanged. The same DataObject is kept and read again on each call to
 * the constraint methods. Those methods split SASURL rows by their ALLOWED column into blocked and
 * allowed URL patterns, and read role names from SASRole rows. getPattern and getAllowedPattern
 * turn those lists into numbered URLPattern objects through a caller-supplied URLPatternFactory.
 */
package com.adventnet.sas.security.authentication.config;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.security.authentication.pattern.URLPattern;
import com.adventnet.sas.security.authentication.pattern.URLPatternFactory;
import com.adventnet.sas.security.util.SecurityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SecurityConfig {

	/**
	 * Set by getConfigurations in the constructor and read by every constraint method. If it came
	 * back null, the first getFirstValue call would fail and the constructor would throw, so it is
	 * non-null on any constructed instance.
	 */
	private DataObject dao = null;
	private static Logger logger = Logger.getLogger(SecurityConfig.class.getName());
	private String authMethod = null;
	private String loginPage = null;
	private String defaultPage = null;
	private String errorPage = null;
	private String sessionPage = null;
	private String reauthPage = null;
	private String resetpasswordPage = null;
	private String realm = null;
	private String logout_pattern = null;
	private String login_action = null;
	private String forgot_action = null;
	/**
	 * Read as a Long. If the column holds another type, the cast in getConfigurations throws
	 * ClassCastException, which the constructor turns into IllegalStateException.
	 */
	private Long session_expiry = null;
	private Long client_expiry = null;

	/**
	 * Any failure while loading, including a cast or database error, is logged and rethrown as
	 * IllegalStateException with the cause attached, so no half-filled instance is returned.
	 */
	public SecurityConfig() {
		try {
			getConfigurations();
		}catch(Exception e) {
			logger.log(Level.WARNING,"Exception while getting the security config "+e);
			throw new IllegalStateException("Unable to load the security config", e);
		}
	}
	
	public String getResetPasswordPage() {
		return resetpasswordPage;
	}
	
	public String getLoginActionPage() {
		return login_action;
	}
	
	public String getForgotActionPage() {
		return forgot_action;
	}
	
	public String getAuthMethod() {
		return authMethod;
	}

	public String getLoginPage() {
		return loginPage;
	}

	public String getDefaultPage() {
		return defaultPage;
	}

	public String getErrorPage() {
		return errorPage;
	}
	
	public String getSessionPage() {
		return sessionPage;
	}
	
	public String getReAuthPage() {
		return reauthPage;
	}
	
	public String getLogoutPattern() {
		return logout_pattern;
	}

	public String getRealm() {
		return realm;
	}
	
	public Long getSessionExpiry() {
		return session_expiry;
	}
	
	public Long getClientExpiry() {
		return client_expiry;
	}
	
	public ArrayList getSecurityConstraints() throws Exception {
		logger.log(Level.FINE,"Getting the security constraints");
		ArrayList securityConstraints = new ArrayList<>();
			Iterator it1 = dao.getRows("SASURL");
			while (it1.hasNext()) {
				Row r1 = (Row) it1.next();
				String isAllowed = (String)r1.get("ALLOWED");
				// Only rows whose ALLOWED is NO, in any letter case, become blocked patterns. Rows
				// with any other value appear in neither this list nor the one from
				// getAllowedConstraints.
				if(isAllowed.equalsIgnoreCase("NO")) {
				securityConstraints.add((String) r1.get("PATTERN"));
				}
			}
		logger.log(Level.FINE,"List of Security constraints "+securityConstraints);
		return securityConstraints;
	}
	
	public ArrayList getAllowedConstraints() throws Exception {
		logger.log(Level.FINE,"Getting the Allowed constraints");
		ArrayList allowedConstraints = new ArrayList<>();
			Iterator it1 = dao.getRows("SASURL");
			while (it1.hasNext()) {
				Row r1 = (Row) it1.next();
				String isAllowed = (String)r1.get("ALLOWED");
				if(isAllowed.equalsIgnoreCase("YES")) {
				allowedConstraints.add((String) r1.get("PATTERN"));
				}
			}
		logger.log(Level.FINE,"List of Allowed  constraints "+allowedConstraints);
		return allowedConstraints;
	}
	
	public ArrayList getAuthConstraints() throws Exception {
		logger.log(Level.FINE,"Getting the Auth constraints");
		ArrayList authConstraints = new ArrayList<>();
		
			Iterator it2 = dao.getRows("SASRole");
			while (it2.hasNext()) {
				Row r2 = (Row) it2.next();
				// Every SASRole row adds its ROLE_NAME, with no filtering or de-duplication.
				authConstraints.add((String) r2.get("ROLE_NAME"));
			}
			
		logger.log(Level.FINE,"List of Auth  constraints "+authConstraints);
		return authConstraints;
	}
	
	/**
	 * Builds the cross product of blocked URLs and roles, URL-major, with order counting up from 1
	 * across the whole list. Example: blocked URLs A and B with roles r1, r2, r3 give six
	 * patterns: A/r1=1, A/r2=2, A/r3=3, B/r1=4, B/r2=5, B/r3=6. If either list is empty the result
	 * is empty.
	 */
	public ArrayList getPattern(URLPatternFactory patternFactory)  throws Exception{
		
		logger.log(Level.FINE,"Getting the Pattern ");
		ArrayList securityConstraints = getSecurityConstraints();
		ArrayList authConstraints = getAuthConstraints();
		ArrayList patternList = new ArrayList();

		int order = 1;
		int i = 0;
		int j = 0;
		for (i=0;i<securityConstraints.size();i++) {
			String security_contraint = (String)securityConstraints.get(i);
				for(j = 0;j<authConstraints.size();j++) {
				String auth_constraint = (String)authConstraints.get(j);
				URLPattern pattern = patternFactory.createURLPattern(security_contraint, auth_constraint, order++);
				patternList.add(pattern);
			    }
				
		}
		logger.log(Level.FINE,"Pattern Size "+patternList);
		return patternList;
	}
	
	public ArrayList getAllowedPattern(URLPatternFactory patternFactory) throws Exception {
		
		logger.log(Level.FINE,"Getting the Allowed Pattern ");
		ArrayList allowedConstraints = getAllowedConstraints();
		
		ArrayList allowedPatternList = new ArrayList();

		int order = 1;
		int k = 0;
		for (k = 0;k<allowedConstraints.size();k++) {
				// Allowed URLs carry the role constraint "*" and restart their order numbering at
				// 1, so these orders overlap those produced by getPattern.
				URLPattern pattern = patternFactory.createURLPattern((String)allowedConstraints.get(k), "*", order++);
				URLPattern pattern1 = pattern;
				allowedPatternList.add(pattern1);
		}
		
		logger.log(Level.FINE,"Allowed Pattern Size "+allowedPatternList);
		return allowedPatternList;
	}
    
	/**
	 * Runs only from the constructor. Every field assignment below needs dao assigned first, but
	 * the assignments do not depend on one another's order.
	 */
	private void getConfigurations() throws Exception {
		
			dao = SecurityUtil.getConfiguration();
		
		logger.log(Level.FINE,"Configuration DataObject {0}",dao);
		
			authMethod = (String)dao.getFirstValue(
					"WebResource", "AUTH_METHOD");
			loginPage = (String)dao.getFirstValue(
					"WebResource", "LOGIN_PAGE");
			defaultPage = (String)dao.getFirstValue(
					"WebResource", "DEFAULT_PAGE");
			errorPage = (String)dao.getFirstValue(
					"WebResource", "ERROR_PAGE");
			sessionPage = (String)dao.getFirstValue(
					"WebResource", "SESSION_PAGE");
			reauthPage = (String)dao.getFirstValue(
					"WebResource", "REAUTH_PAGE");
			resetpasswordPage = (String)dao.getFirstValue(
					"WebResource", "RESETPASSWORD_PAGE");
			realm = (String)dao.getFirstValue(
					"WebResource", "REALM_NAME");
			logout_pattern = (String)dao.getFirstValue(
					"WebResource", "LOGOUT_PATTERN");
			session_expiry = (Long)dao.getFirstValue(
					"WebResource", "SESSION_EXPIRY");
			client_expiry = (Long)dao.getFirstValue(
					"WebResource", "CLIENT_EXPIRY");
			login_action = (String)dao.getFirstValue(
					"WebResource", "LOGIN_ACTION");
			forgot_action = (String)dao.getFirstValue(
					"WebResource", "FORGOT_ACTION");
		
	
}
}
