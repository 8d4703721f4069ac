/*
 * Servlet filter that, when ServiceDeskUtil reports the security setting as enabled, screens each
 * request before and after the parent SecurityFilter; otherwise it passes the request straight
 * down the chain. Before delegating, it rejects URIs containing "//", finds the URL and action
 * rule, authenticates api/v3 calls and checks the user type. After the parent returns, it turns
 * any IAMSecurityException left on the request into a localized message. Refusals for URIs
 * containing "api/v3" are written through SDPAPIUtil.writeFailureResponse with a numeric code;
 * other refusals redirect to /jsp/AuthError.jsp.
 */
package com.calvodex.servicedesk.filter;

import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilter;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.URLRule;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIAuthenticationUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SdpSecurityFilter extends SecurityFilter{

	private static final Logger SEC_LOGGER = Logger.getLogger(SdpSecurityFilter.class.getName());
		
	@Override
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain fc) throws IOException, ServletException {
		
		SEC_LOGGER.log(Level.INFO, "SdpSecurityFilter called ");
		ServiceDeskUtil sdUtilObj = null;
		try{
			sdUtilObj = ServiceDeskUtil.getInstance();
		}catch(Exception e){
			e.printStackTrace();
		}
		try {
		if(sdUtilObj.isZohoSecurityEnabled()) {
			SecurityFilterProperties securityFilterConfig = super.getInitParameters();
			HttpServletRequest request = (HttpServletRequest) req;
			String uri = SecurityUtil.getRequestURI(request);
			SDResourceBundle sdResourceBundle = null;
			HttpServletResponse response = null;
			SEC_LOGGER.log(Level.FINE,"RequestURI:::::::\t\t\t\t"+uri);
			// Example: "/api/v3//requests" fails here with code 4007 and never reaches the rule
			// lookup. The same check on a non-API path redirects instead.
			if(uri.indexOf("//")!=-1) {
				/*Reject URLs containing an extra '/'*/
				SEC_LOGGER.log(Level.INFO,"SDP Security Exception Error: URL_CONFIGURED_WITH_EXTRASLASH, RequestURI: \"{0}\"", uri);
				response = (HttpServletResponse) res;
				sdResourceBundle = sdUtilObj.getResourceBundleObject(request);
				String errorMsg = sdResourceBundle.getString("sdp.api.validation.url.invalid");
				if(uri.contains("api/v3")){
					SDPAPIUtil.writeFailureResponse(response, 4007, errorMsg, null);
				}else{
					response.sendRedirect("/jsp/AuthError.jsp?ErrorMsg="+errorMsg);
				}
				return;
			}
			// A null rule means the URI is not configured. That case is only logged below, and the
			// request still goes to the parent filter.
			URLRule urlRule = securityFilterConfig.getURLRule(uri);
			SEC_LOGGER.log(Level.FINE,"urlRule:::::::\t\t\t\t"+urlRule);
			if(urlRule != null){
				// Handles HttpServletRequest Method based Authorization	
				String actionParamValue = null;
				String actionParamName = urlRule.getActionParamName();
				if(actionParamName != null){
					actionParamValue = request.getParameter(actionParamName);	
				}
				SEC_LOGGER.log(Level.FINE,"actionParamValue:::::::\t\t\t\t"+actionParamValue);
				// The action rule is chosen by HTTP method together with the value of the rule's
				// action parameter, which stays null when the rule names none. A null result is
				// allowed and is handled later.
				ActionRule actionRule = urlRule.getActionRule(request.getMethod(), actionParamValue);
				SEC_LOGGER.log(Level.FINE,"actionRule:::::::\t\t\t\t"+actionRule);
				//API based validation
				if(uri.contains("api/v3")) {
					//authenticating the API call
					try {
						// Authentication runs before any user-type check, so an unauthenticated
						// API call stops here. The code is 401 unless an SDPAPIException supplies
						// its own.
						SDPAPIAuthenticationUtil.authenticateAPICall(request);
					} catch (Exception e) {
						int errorCode = 401;
						if(e instanceof SDPAPIException){
							errorCode = ((SDPAPIException) e).getErrorCode();
						}
						String errorMsg = e.getMessage();
						response = (HttpServletResponse) res;
						SDPAPIUtil.writeFailureResponse(response, errorCode, errorMsg, null);
						return;
					}
				}
				if(actionRule == null || actionRule.getCustomAttribute("user_type") == null){
					//Default Authentication
					try {
					// The request is refused only when all of these hold: the URI does not start
					// with /servlet, a user id is present, the user type is not Technician, and
					// the caller is not an SDAccountManager under an MSP license. A request with
					// no user id therefore passes this check.
					if(!uri.startsWith("/servlet") && sdUtilObj.getUserId() != null && !"Technician".equals(sdUtilObj.getUserType())  && !(com.adventnet.servicedesk.utils.ServiceDeskUtil.isMSPLicense() && sdUtilObj.isUserContainsRole("SDAccountManager"))){
							sdResourceBundle = sdUtilObj.getResourceBundleObject(request);
							String errorMsg = sdResourceBundle.getString("sdp.common.header.autherror");
							response = (HttpServletResponse) res;
							if(uri.contains("api/v3")){
								SDPAPIUtil.writeFailureResponse(response, 4002, sdResourceBundle.getString("sdp.api.unauthorized"), null);
							}else{
								response.sendRedirect("/jsp/AuthError.jsp?ErrorMsg="+errorMsg);
							}
							return;
						}
					} catch (Exception e) {
						// A failure while evaluating the check is printed, and the request
						// continues as if allowed.
						e.printStackTrace();
					}
				}else{
					//Role Based Authentication
					if(!"all".equals(actionRule.getCustomAttribute("user_type"))){
						sdResourceBundle = sdUtilObj.getResourceBundleObject(request);
						String errorMsg = sdResourceBundle.getString("sdp.common.header.autherror");
						response = (HttpServletResponse) res;
						if(uri.contains("api/v3")){
							SDPAPIUtil.writeFailureResponse(response, 4002, sdResourceBundle.getString("sdp.api.unauthorized"), null);
						}else{
							response.sendRedirect("/jsp/AuthError.jsp?ErrorMsg="+errorMsg);
						}
						return;
					}
				}
				if(actionRule == null){
					SEC_LOGGER.log(Level.INFO,"SDP Security Exception Error: ACTION_PARAM_VALUE_NOT_MATCHED, <url path=\"{0}\" mehtod=\"{1}\" operation-param=\"{2}\" operation-value=\"{3}\" />",new Object[]{uri,request.getMethod(),actionParamName,actionParamValue});
					// No matching action rule: the parent filter below refuses the request
				}
			}else {
				// Only parameter names are logged, not their values.
				ArrayList<String> parameterNames=new ArrayList(request.getParameterMap().keySet());
				SEC_LOGGER.log(Level.INFO,"SDP Security Exception Error: URL_NOT_CONFIGURED, <url path=\"{0}\" method=\"{1}\"/> ,Parameters:::: {2}",new Object[]{uri,request.getMethod(),parameterNames});
			}

			// Unconfigured URIs and unmatched action rules both reach the parent SecurityFilter
			// with the same chain.
			super.doFilter(req, res, fc);

			// An IAMSecurityException stored as a request attribute under its class name is mapped
			// to a message by its error code. Codes not listed keep the generic unknown-exception
			// text.
			if(request.getAttribute(IAMSecurityException.class.getName()) != null) {
				response = (HttpServletResponse) res;
				IAMSecurityException ex = (IAMSecurityException)request.getAttribute(IAMSecurityException.class.getName());
				String errorCode = ex.getErrorCode();
				sdResourceBundle = sdUtilObj.getResourceBundleObject(request);
				String errorMessage = sdResourceBundle.getString("sdp.vulnerability.error.unknownexception.msg");
				if(errorCode.equals("PATTERN_NOT_MATCHED")){
					// A parameter whose allowed regex is named "filename" gets the file-name
					// message instead of the pattern message that names the parameter.
					if("filename".equals(ex.getParameterRule().getAllowedValueRegex())){
						errorMessage = sdResourceBundle.getString("sdp.security.filname.notmatched");
					}else{
						errorMessage = sdResourceBundle.getString("sdp.security.pattern.notmatched",new String[]{ex.getParameterName()});
					}
				}
				else if(errorCode.equals("EXTRA_PARAM_FOUND") || errorCode.equals("EXTRA_PARAM_LIMIT_EXCEEDED")){
					errorMessage = sdResourceBundle.getString("sdp.security.extraparam.limit.exceeded");
				}
				else if(errorCode.equals("FILE_SIZE_MORE_THAN_ALLOWED_SIZE")){
					errorMessage = sdResourceBundle.getString("sdp.security.filesize.morethan.allowedsize");
				}
				else if(errorCode.equals("MORE_THAN_MAX_OCCURANCE")){
					errorMessage = sdResourceBundle.getString("sdp.security.morethan.max.occurance");
				}
				else if(errorCode.equals("UNAUTHORISED") || errorCode.equals("INVALID_CSRF_TOKEN")){
					errorMessage = sdResourceBundle.getString("sdp.common.header.autherror");
				}
				else if(errorCode.equals("UNABLE_TO_PARSE_DATA_TYPE") || errorCode.equals("DATATYPE_NOT_MATCHED")){
					errorMessage = sdResourceBundle.getString("sdp.security.datatype.notmatched",new String[]{ex.getParameterName(),ex.getParameterRule().getDataType()});
 				}
				else if(errorCode.equals("EMPTY_VALUE_NOT_ALLOWED")){
					errorMessage = sdResourceBundle.getString("sdp.security.empty.value.notallowed",new String[]{ex.getParameterName()});
				}
				// The message is only stored on the request as ErrorMsg; no response is written or
				// redirected here.
				request.setAttribute("ErrorMsg", errorMessage);
			}
		} else {
			fc.doFilter(req, res);
		}
		} catch (IOException | ServletException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
		
		
	}
}
