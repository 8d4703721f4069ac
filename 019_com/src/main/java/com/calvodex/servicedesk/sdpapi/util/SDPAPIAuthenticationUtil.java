/*
 * Authenticates incoming service desk API requests and, for API version 1, writes the failure or
 * success response itself. invokeApiAuthentication is the entry point for form-based calls: it
 * picks one of three routes, a username and password login for "/auth" paths, an already logged-in
 * session user, or a technician key or auth token. The login route tries directory or remote
 * plugin checks before the local login, then populates the user's roles. Failures record an i18n
 * key on the SDPAPIForm; version 1 gets an error written to the response, and versions above 1 get
 * form messages and an exception. authenticateAPICall is a separate static check for V3 calls that
 * reports failures only by throwing.
 */
package com.calvodex.servicedesk.sdpapi.util;

import com.adventnet.authentication.PAM;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * The singleton may be an instance of a configured subclass, so the protected hooks below can be
 * overridden per deployment.
 */
public class SDPAPIAuthenticationUtil {

	private static Logger logger = Logger.getLogger(SDPAPIAuthenticationUtil.class.getName());
	private static SDPAPIAuthenticationUtil authenticationUtil = null;

	/**
	 * Synchronized lazy creation: the configured "SDPAPIAuthentication_Util" class is tried first,
	 * and a lookup error is only logged, so the plain class is used as a fallback and this never
	 * returns null.
	 */
	public static synchronized SDPAPIAuthenticationUtil getInstance()
	{
		if(authenticationUtil == null)
		{
			try{
				ServiceDeskUtil.getInstance();
				authenticationUtil = (SDPAPIAuthenticationUtil) ServiceDeskUtil
						.getUtilClassInstance("SDPAPIAuthentication_Util",null);	
			}catch(Exception e){
				logger.log(Level.SEVERE,"Error getting utilclassinstance");
			}

			if(authenticationUtil ==null){
				authenticationUtil = new SDPAPIAuthenticationUtil();
			}
		}

		return authenticationUtil;
	}

	/**
	 * Returns true when the request may proceed. For version 1 a false result means an error was
	 * already written to the response; for higher versions a false result is turned into form
	 * messages and a ServiceDeskException.
	 */
	public boolean invokeApiAuthentication(HttpServletRequest request, HttpServletResponse response, SDPAPIForm apiForm, String format) throws Exception{

		// The operation name falls back to the OPERATION_NAME request parameter, which
		// validateTechnicianKey needs later.
		if(apiForm.getOperationName() == null)
			apiForm.setOperationName(request.getParameter("OPERATION_NAME"));
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		// A session user (id neither null nor -1) gets "json" as the default format when the
		// caller passed none.
		if(userId != null && userId != -1 && format == null) {
			format = "json";
		}
		boolean result = authenticateAPIRequest(request, response, apiForm, format);
		if(result == false && apiForm.getApiVersion() > 1) {
			loadAuthenticationMessages(apiForm);
			throw new ServiceDeskException("Authentication failed for the API Request.");
		}
		return result;
	}

	private boolean authenticateAPIRequest(HttpServletRequest request, HttpServletResponse response, SDPAPIForm apiForm, String format) throws Exception{

		// When the API is disabled, no route is tried at all.
		if(!SDPAPIUtil.getInstance().isSDPAPIEnabled()){
			apiForm.setAuthenticationResponseKey("sdp.api.authentication.notenabled");
			return setErrorMessageInResponse("Failed", "SDP API is disabled. Operation not performed."
					, response, apiForm,format);
		}

		// Only the path "/auth" (or below it) is treated as a username and password login.
		if(request.getPathInfo() != null && (request.getPathInfo().equals("/auth") || request.getPathInfo().startsWith("/auth/"))){

			if(!invokeAuthenticationFunctions(request, response, apiForm, format))
				return false;
		}
		else{
			// A logged-in session user skips key checks entirely; the id -1 is treated the same as
			// no user.
			Long userId = ServiceDeskUtil.getInstance().getUserId();
			if(userId != null && userId != -1){//No I18N
				apiForm.setTechnicianID(userId);
				return true;
			}
			if(!validateTechnicianKey(request, response, apiForm,format))
				return false;
		}

		return true;
	}

	/**
	 * Requires at least one of username or password to be non-empty; with both missing or empty,
	 * the wrong-credentials error is written and false returned.
	 */
	private boolean invokeAuthenticationFunctions(HttpServletRequest request, HttpServletResponse response, 
			SDPAPIForm apiForm, String format) throws Exception{

		String userName = request.getParameter("username");
		String password = request.getParameter("password");
		if((userName != null && !userName.equals("")) || (password != null && !password.equals(""))){
			try{
				apiForm.setUserName(userName);
				apiForm.setPassword(password);
				if(!authenticatePluginModules(request, response, apiForm, format))
					return false;
				if(ServiceDeskUtil.isIT360 && userName.indexOf("\\") >0){
					String[] loggedinName = userName.split("\\\\");
					apiForm.setUserName(loggedinName[1]);
				}
			}catch(Exception ee){//Exception will be caught for wrong username or wrong password
				apiForm.setAuthenticationResponseKey("sdp.api.authentication.wronguserpass");
				return setErrorMessageInResponse("Failed", "Username and/or password provided is wrong",
						"", response, apiForm,format);
			}

			// Roles are populated only after the credential check has passed.
			if(!authenticateTechRoles(request, response, apiForm, format))
				return false;

			return true;
		}
		else{
			apiForm.setAuthenticationResponseKey("sdp.api.authentication.wronguserpass");
			setErrorMessageInResponse("Failed", "Username and/or password provided is wrong",
					"", response, apiForm,format);
			return false;
		}
	}

	/**
	 * The local PAM login is used only when neither AD nor LDAP applies; otherwise the plugin
	 * route decides.
	 */
	private boolean authenticatePluginModules(HttpServletRequest req, HttpServletResponse response,
			SDPAPIForm apiForm, String format) throws Exception {

		boolean isADEnabled = this.isADEnabled(req);
		boolean isLDAPEnabled = this.isLDAPEnabled(req);
		String userName = apiForm.getUserName();

		// An IT360 name containing a backslash after its first character forces the AD route even
		// if isADEnabled returned false.
		if(ServiceDeskUtil.isIT360 && userName.indexOf("\\") >0){
			isADEnabled = true;
		}
		if(!isADEnabled && !isLDAPEnabled){
			this.authenticateUserCredentials(req, apiForm);
		}
		else{
			if(!this.authenticateIT360Plugin(req, response, apiForm, format)){
				return false;
			}
		}
		return true;
	}

	/**
	 * AD counts only on a Windows host with AD authentication turned on and a "domain" request
	 * parameter present; for example, a Linux host always yields false.
	 */
	protected boolean isADEnabled(HttpServletRequest request) throws Exception
	{
		String osName = (System.getProperty("os.name")).toLowerCase(); //No I18N
		boolean isADEnabled = false;
		if (osName != null && osName.indexOf("windows") != -1) { //No I18N
			isADEnabled = SDPAPIUtil.getInstance().isADAuthenticationEnabled();
		}
		isADEnabled &= request.getParameter("domain") != null; //No I18N
		return isADEnabled;
	}

	protected boolean isLDAPEnabled(HttpServletRequest request) throws Exception
	{
		return (SDPAPIUtil.getInstance().isLDAPAuthenticationEnabled());
	}

	/**
	 * Throws on a failed login, which the caller maps to the wrong-credentials error.
	 */
	protected void authenticateUserCredentials(HttpServletRequest req, SDPAPIForm apiForm) throws Exception{

		String userName = apiForm.getUserName(); 
		String password = apiForm.getPassword();
		String userDomain = req.getParameter("domain");

		// Without a "domain" parameter, the domain is looked up from the user name; a null or
		// empty result means the request is passed to PAM unwrapped.
		if(userDomain == null){
			userDomain = SDPAPIUtil.getInstance().searchDomain(userName);
		}
		if(userDomain != null && !userDomain.equals("")){
			Map domainMap = new TreeMap();
			domainMap.put("DOMAIN_NAME", new String[]{userDomain}); //No I18N
			ServiceDeskUtil.getInstance();
			// Under an MSP license with LDAP on, the wrapped request also selects the LDAP domain
			// and the LDAPLoginModule rule.
			if(ServiceDeskUtil.isMSPLicense() && isLDAPEnabled(req)){
				domainMap.put("domain",new String[]{"LDAP"}); //No I18N
				domainMap.put("AUTHRULE_NAME",new String[]{"LDAPLoginModule"}); //No I18N
			}
			SDPAPIServletRequestWrapper wrappedRequest = new SDPAPIServletRequestWrapper(req, domainMap);
			PAM.login(userName, password, "AdventNetServiceDesk", wrappedRequest);
		}
		else{
			PAM.login(userName, password, "AdventNetServiceDesk", req);
		}
		// Under an MSP license the login is only a credential check, so the session just created
		// is logged out at once.
		if(ServiceDeskUtil.isMSPLicense()){
			Long sessionid = AuthUtil.getUserCredential().getSessionId();
			PAM.logout(sessionid);
		}
	}

	private boolean authenticateIT360Plugin(HttpServletRequest req, HttpServletResponse response,
			SDPAPIForm apiForm, String format) throws Exception {

		// For IT360, "CORP\alice" gives the domain "CORP"; names without a backslash send an empty
		// domain.
		String userName = apiForm.getUserName();
		String domName = null;
		if(ServiceDeskUtil.isIT360 && userName.indexOf("\\") >0){
			String[] loggedinName = userName.split("\\\\");
			domName = loggedinName[0];
		}
		String password = apiForm.getPassword();
		boolean authenticate = false;
		if(ServiceDeskUtil.isIT360){
			ServiceDeskUtil sdutil = ServiceDeskUtil.getInstance();
			String protocol = sdutil.getScheme();
			String urlStr = protocol + "://" + sdutil.getSDWebUrl(); //No I18N
			if(domName == null){
				domName = "";
			}
			// The credentials are sent as UTF-8 form parameters in the request body, so a backslash
			// or '&' in a name or password does not break the request.
			String servlet = "/servlet/ITMSRequestHandlerServlet?requestType=autheticateInConsole"; //No I18N
			// The remote servlet must answer with a body that trims to "true"; any other body, or
			// an exception during the call, leaves authenticate false. The connection is released
			// in every case.
			PostMethod post = null;
			try{
				post = new PostMethod(urlStr+servlet);
				post.getParams().setContentCharset("UTF-8"); //No I18N
				post.addParameter("userName", userName); //No I18N
				post.addParameter("password", password); //No I18N
				post.addParameter("domainName", domName); //No I18N
				HttpClient httpclient = new HttpClient();
				httpclient.executeMethod(post);
				String respStr = post.getResponseBodyAsString();
				if("true".equals(respStr.trim())){
					authenticate = true;
				}
			}catch(Exception ex ){
				ex.printStackTrace();
			}
			finally{
				if(post!=null){
					post.releaseConnection();
				}
			}
		}
		else{
			// Outside IT360 the domain comes straight from the request parameter and may be null.
			authenticate = SDPAPIUtil.getInstance().authenticate(userName, password, req.getParameter("domain"));
		}
		

		// When LDAP fails and local authentication is enabled, the local PAM login is tried.
		// Success is assumed only if it returns normally, because a failed login throws out of
		// this method.
		if(!authenticate && SDPAPIUtil.getInstance().isLDAPAuthenticationEnabled() && ServiceDeskUtil.getInstance().isLocalAuthenticationEnabled()){
			logger.log(Level.FINE,"Local Authentication after LDAP fails.");
			this.authenticateUserCredentials(req, apiForm);
			authenticate = true;
		}

		if(authenticate == false){
			apiForm.setAuthenticationResponseKey("sdp.api.authentication.failed");
			return setErrorMessageInResponse("Failed","User authentication failed. Try again.","", response, apiForm,format);	
		}
		else{
			return true;
		}
	}

	private boolean authenticateTechRoles(HttpServletRequest req, HttpServletResponse response, SDPAPIForm apiForm,
			String format) throws Exception {

		String requestFrom = req.getHeader("requestFrom");
		String domainName = req.getParameter("domain");
		if(domainName != null)
			domainName = domainName.trim();	

		// A missing, blank or "local authentication" domain is passed on as "-"; for example "
		// Local Authentication " trims and matches.
		if(domainName == null || "".equals(domainName) || "local authentication".equalsIgnoreCase(domainName)){//No I18N
			domainName = "-";
		}
		String responseString = SDPAPIUtil.getInstance()
				.authenticateUserAndPopulateRoles(apiForm.getUserName(), format, requestFrom, domainName);
		// The outcome is read from the text of the response: "Login Failed" and "Requesters are
		// not allowed" are the only failures; any other text, including null, counts as success.
		if(responseString != null && responseString.indexOf("Login Failed") !=-1)     //No I18N
		{
			apiForm.setAuthenticationResponseKey("sdp.api.authentication.login.failed.techkey.notgenerated");
			return setErrorMessageInResponse("Failed", responseString, responseString, response, apiForm,format);
		}
		else if(responseString != null && responseString.indexOf("Requesters are not allowed") !=-1) //No I18N
		{
			apiForm.setAuthenticationResponseKey("sdp.admin.ssp.mobile.apps.requesters.notallowedmsg");
			return setErrorMessageInResponse("Failed", responseString, responseString, response, apiForm,format);
		}

		// On success the response is written for version 1 with null format and origin, so it goes
		// out as "xml" with an empty requestFrom.
		setErrorMessageInResponse(responseString, response,null,null, apiForm);
		return true;
	}

	private boolean validateTechnicianKey(HttpServletRequest req, HttpServletResponse response, SDPAPIForm apiForm,
			String format) throws Exception {

		String requestFrom = req.getHeader("requestFrom");

		String operationName = apiForm.getOperationName();
		// An operation name that is null, empty or the literal "null" in any case is rejected
		// before any key is checked.
		if(!(operationName==null || "".equals(operationName) ||"null".equalsIgnoreCase(operationName))) //No I18N
		{
			logger.log(Level.INFO,"SDPAPI ENABLED - operation name "+operationName); //No I18N
			ArrayList parameterList = Collections.list(req.getParameterNames());
			logger.log(Level.INFO,"List of parameters received in API Request "+parameterList); //No I18N
			// The key lookup order is the TECHNICIAN_KEY header, its parameter, then the AUTHTOKEN
			// header and its parameter, so a header wins over a parameter of the same name.
			String techKey = req.getHeader("TECHNICIAN_KEY")!=null?req.getHeader("TECHNICIAN_KEY"):req.getParameter("TECHNICIAN_KEY");

			if(techKey == null){
				// An MSP request that sends no TECHNICIAN_KEY and no requestFrom header is tagged
				// "oldmspapi" before the key check.
				if(ServiceDeskUtil.isMSPLicense() && requestFrom == null){
					requestFrom = "oldmspapi";
				}
				techKey = req.getHeader("AUTHTOKEN")!=null?req.getHeader("AUTHTOKEN"):req.getParameter("AUTHTOKEN");
			}
			try{
				DataObject keyDO = SDPAPIUtil.getInstance().authenticateTech(techKey, requestFrom, operationName, apiForm);
				logger.log(Level.INFO,"The KEY DO for technician  - is empty "+(keyDO == null || keyDO.isEmpty())); //No I18N
				// A null or empty key record means the key matched nothing.
				if(keyDO ==null || keyDO.isEmpty())
				{
					apiForm.setAuthenticationResponseKey("sdp.api.authentication.techkey.failed");
					return setErrorMessageInResponse("Failed","Authentication failed for input key. Operation not performed.", response, apiForm,format);							
				}
				else
				{
					if(!validateTechnicianDO(keyDO, req, response, apiForm,format))
						return false;
				}

			}catch(SDPAPIException sdpapiex){
				apiForm.setAuthenticationResponseKey("sdp.api.authentication.techkey.error");
				return setErrorMessageInResponse("Failed",sdpapiex, response, apiForm,format);
			}
			catch(Exception e)
			{
				apiForm.setAuthenticationResponseKey("sdp.api.authentication.techkey.error");
				return setErrorMessageInResponse("Failed",e, response, apiForm,format);
			}						


			// VALIDATE_KEY is answered here with a "Success" status; because
			// setErrorMessageInResponse returns false, the caller does not go on to run any
			// operation.
			if("VALIDATE_KEY".equals(operationName))
			{
				apiForm.setAuthenticationResponseKey("sdp.api.authentication.techkey.invalid");
				return setErrorMessageInResponse("Success","Technician key in the request is invalid.", response, apiForm,format);						
			}
		}
		else
		{
			return setErrorMessageInResponse("Failed","No operation name specified in request. Invalid request.", "", response, apiForm,format);			
		}
		return true;
	}

	/**
	 * Loads the key owner's credentials and sets the technician id on the form before any role
	 * check, so the id is set even when the role check fails.
	 */
	private boolean validateTechnicianDO(DataObject keyDO, HttpServletRequest request, HttpServletResponse response,
			SDPAPIForm apiForm, String format) throws Exception {

		String requestFrom = request.getHeader("requestFrom");
		SDPAPIUtil.getInstance().loadTechCredentials(keyDO); 
		Long technicianID = SDPAPIUtil.getInstance().getTechnicianID(keyDO);
		apiForm.setTechnicianID(technicianID);

		// Only "sdpmobilenative" clients, matched case-insensitively, must send a roleCode header
		// that matches the technician's current roles.
		if(requestFrom != null && requestFrom.equalsIgnoreCase("sdpmobilenative"))	{
			String roleCode = request.getHeader("roleCode");
			if(roleCode == null){
				apiForm.setAuthenticationResponseKey("sdp.api.authentication.techkey.noroles");
				return setErrorMessageInResponse("Roles_Changed", "No role code received. So could not authenticate.", "", response, apiForm,format);
			}
			try{
				if(SDPAPIUtil.getInstance().checkForRoleCode(Integer.parseInt(roleCode), technicianID))
					return true;
				apiForm.setAuthenticationResponseKey("sdp.api.authentication.roles.changed");
				return setErrorMessageInResponse("Roles_Changed", "Roles for the current user had changed. Login again.", "", response, apiForm,format);
			}catch(Exception ee){
				apiForm.setAuthenticationResponseKey("sdp.api.authentication.roles.changed");
				return setErrorMessageInResponse("Roles_Changed", "Roles for the current user had changed. Login again.", "", response, apiForm,format);
			}

		}

		return true;
	}

	/**
	 * Writes only for API version 1; format defaults to "xml" and requestFrom to an empty string.
	 * Unlike its overloads, it returns nothing.
	 */
	public void setErrorMessageInResponse(String output,HttpServletResponse response, String format, String requestFrom, SDPAPIForm apiForm) throws Exception{
		if(apiForm.getApiVersion()==1)
			SDPAPIUtil.getInstance().writeOutputResponse(output, response, format != null? format : "xml", requestFrom != null ? requestFrom : "");
	}

	/**
	 * Uses the form's operation name as the operation reported in the error.
	 */
	public boolean setErrorMessageInResponse(String apiConstant,String errorMsg, HttpServletResponse response, SDPAPIForm apiForm, String format) throws Exception{
		return setErrorMessageInResponse(apiConstant, errorMsg, apiForm.getOperationName(), response, apiForm, format);
	}

	public boolean setErrorMessageInResponse(String apiConstant, String errorMsg, String operation, HttpServletResponse response, SDPAPIForm apiForm, String format) throws Exception{

		// Always returns false, so callers can write "return setErrorMessageInResponse(...)" to
		// fail and report in one step.
		if(apiForm.getApiVersion()==1)
			SDPAPIUtil.getInstance().sendErrorResponse(apiConstant, errorMsg,operation, response, format);
		return false;
	}

	/**
	 * Writes the exception as an error response for API version 1 only.
	 * Always returns false.
	 */
	public boolean setErrorMessageInResponse(String apiConstant, Exception ex, HttpServletResponse response, SDPAPIForm apiForm, String format) throws Exception{
		if(apiForm.getApiVersion()==1)
			SDPAPIUtil.getInstance().sendErrorResponse(apiConstant, ex, apiForm.getOperationName(), response, format);
		return false;
	}

	/**
	 * Adds an error status to the form for every collected authentication response key.
	 */
	private void loadAuthenticationMessages(SDPAPIForm apiForm) throws Exception {

		if(apiForm.getApiVersion() < 2)
			return; //Call this only for API Version > 1

		// Each recorded key becomes a separate error status with code "0", in the order the form
		// lists them.
		if(apiForm.getAuthenticationResponseKeys().size()>0){
			List responseKeys = apiForm.getAuthenticationResponseKeys();
			for(int i=0; i < responseKeys.size(); i++) {
				apiForm.addOperationStatus("0",MessageUtil.getInstance().constructMSGForm("error",(String)responseKeys.get(i))); //No I18N
			}

		}
	}

	/**
	 * Authenticates a V3 API call. Nothing is checked when a user is already logged in;
	 * otherwise the technician key or auth token of the request is validated.
	 * @param req
	 * @throws com.calvodex.sdpod.v3api.SDPAPIException
	 * @throws Exception
	 */
	public static void authenticateAPICall(HttpServletRequest req) throws com.calvodex.sdpod.v3api.SDPAPIException,Exception{

		// Disabled API yields code 4030, a value distinct from the HTTP status codes used below.
		if(!SDPAPIUtil.getInstance().isSDPAPIEnabled()){
			throw new com.calvodex.sdpod.v3api.SDPAPIException("sdp.api.authentication.notenabled",4030);
		}
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		// A logged-in session user passes without any key check.
		if(userId == null || userId == -1){
			String techKey = req.getHeader("TECHNICIAN_KEY")!=null?req.getHeader("TECHNICIAN_KEY"):req.getParameter("TECHNICIAN_KEY");
			if(techKey == null){
				techKey = req.getHeader("AUTHTOKEN")!=null?req.getHeader("AUTHTOKEN"):req.getParameter("AUTHTOKEN");
			}
			String requestFrom = req.getHeader("requestFrom"); 
			DataObject keyDO = null;
			try{
				keyDO = SDPAPIUtil.getInstance().authenticateTech(techKey, requestFrom,null);
				SDPAPIUtil.getInstance().loadTechCredentials(keyDO); 
			}catch(Exception ex){
				String expMsg = ex.getMessage();
				String i18nkey = "sdp.api.authentication.techkey.invalid";
				int errorCode =HttpServletResponse.SC_UNAUTHORIZED;
				if("Key received in the request is expired. Cannot use the key for further API requests.".equals(expMsg)){
					i18nkey = "sdp.api.authentication.techkey.expired";
				}
				else if("Key received in the request is not active. Cannot perform operation.".equals(expMsg)){
					i18nkey = "sdp.api.authentication.techkey.inactive";
				}
				throw new com.calvodex.sdpod.v3api.SDPAPIException(i18nkey,errorCode);
			}

			// Unlike validateTechnicianDO, this comparison is case-sensitive, so "SDPMobileNative"
			// skips the role check here.
			if("sdpmobilenative".equals(requestFrom)){
				String roleCode = req.getHeader("roleCode");
				if(roleCode == null){
					throw new com.calvodex.sdpod.v3api.SDPAPIException("sdp.api.authentication.techkey.noroles",HttpServletResponse.SC_FORBIDDEN);
				}
				try{
					Long techID = SDPAPIUtil.getInstance().getTechnicianID(keyDO);
					if(!SDPAPIUtil.getInstance().checkForRoleCode(Integer.parseInt(roleCode), techID)){
						throw new com.calvodex.sdpod.v3api.SDPAPIException("sdp.api.authentication.roles.changed",HttpServletResponse.SC_FORBIDDEN);
					}
				}catch(Exception ex){
					throw new com.calvodex.sdpod.v3api.SDPAPIException("sdp.api.authentication.roles.changed",HttpServletResponse.SC_FORBIDDEN);
				}
			}
		}
	}
}
