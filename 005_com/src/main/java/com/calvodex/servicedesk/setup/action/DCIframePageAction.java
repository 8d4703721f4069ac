/*
 * Serves the page that shows DC inside the service desk, and a JSON endpoint for the DC menu.
 * execute reads whether DC is integrated and, if so, its build number, then creates an
 * authentication ticket. For operation "loadDCdropdown" it writes a JSON result, holding menu
 * items or a failure message, straight to the response and returns null. Otherwise, when DC is
 * integrated, it tests the connection and sets request attributes. When DC is reachable, it checks
 * the DC role and build and builds the iframe URL through getDCFeatureURL. It then forwards to
 * "dashBoard" or "success", or to "AuthError" when the role is missing. getDCFeatureURL picks a
 * relative DC path from operation or feature and adds jumpto=false. getFinalURL then prefixes the
 * DC base URL and adds integrationMode=true and the ticket. Request attributes are the only state
 * passed on to the forwarded page.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.mesolutions.sso.SDPAuthenticationUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.dashboard.util.ManagerialDashBoardUtil;
import com.calvodex.servicedesk.integrations.DCIntegration;
import com.calvodex.servicedesk.setup.util.DCTechnicianUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class DCIframePageAction extends Action {
	/**
	 * A shared instance held in a public static field, filled by getInstance.
	 */
	public static DCIframePageAction dciframepageaction=null;
	
	/**
	 * The instance is created on the first call, and later calls return that same object.
	 */
	public static DCIframePageAction getInstance(){
		if(dciframepageaction == null){
			dciframepageaction = new DCIframePageAction();
		}
		return dciframepageaction;
	}
	
	  public ActionForward execute(ActionMapping mapping,
	                               ActionForm actionForm,
	                               HttpServletRequest request,
	                               HttpServletResponse response) throws Exception {
	    SDResourceBundle bnd = new SDResourceBundle(request);
		boolean isDCIntegrated = ApplicationsUtil.getInstance().isProductIntegrated("DesktopCentral");
		// Only a joined Desktop Central has a build to ask for; the page says when none is joined.
		int compatibleBuild = isDCIntegrated ? DCCommonUtil.getInstance().getDCBuildNumber() : 0;
		// This attribute is set on every path, including the JSON one.
		request.setAttribute("isDCIntegrated", isDCIntegrated);
		String operation = request.getParameter("operation");
		// The ticket is created before the operation branch, so both the JSON and the page flows
		// have it.
		SDPAuthenticationUtil.getInstance().createAuthendicationTicket(request,response);
		// In Struts, returning null after writing to the response means no forward is done.
		if(operation != null && operation.equalsIgnoreCase("loadDCdropdown")) {
			//Loading DC dropdown
			Boolean isServerRunning = DCUtil.getInstance().testDCConnection();
			JSONObject result= new JSONObject();
			PrintWriter out  = response.getWriter();
			String isAPIValid = DCUtil.getInstance().requestValidateAPIKey();
			// The API key, the running server and build compatibility are checked in that order.
			// The first failure writes {"response_status":{"status":"failure","messages":...}} and
			// stops.
			if (isAPIValid != null && isAPIValid.equalsIgnoreCase("false")) {
				JSONObject response_status = new JSONObject();
	            response_status.put("status", "failure");
	            response_status.put("messages",bnd.getString("sdp.admin.dcconfig.connection.api_valid"));
	            result.put("response_status", response_status);
				out.print(result);
				out.close();
				return null;
			}
			//If DC is stopped
	        if(!isServerRunning) {
	        	JSONObject response_status = new JSONObject();
	        	response_status.put("status", "failure");
	        	response_status.put("messages",bnd.getString("sdp.admin.tech.enable_dc_login.dc_stopped"));
	        	result.put("response_status", response_status);
	        	out.print(result);
				out.close();
				return null;
	        }
	        //If DC build is not compatible
	        boolean isDCCompatable = DCCommonUtil.getInstance().checkDCBuildCompatability();
	        if(!isDCCompatable){
	        	JSONObject response_status = new JSONObject();
	        	response_status.put("status", "failure");
	        	response_status.put("messages",bnd.getString("sdp.admin.dcconfig.software.dccompatable.error"));
	        	result.put("response_status", response_status);
	        	out.print(result);
				out.close();
				return null;
	        }
	        // Builds below 100426 take their menu from SDP's own loader, and newer builds take it
	        // from DC. compatibleBuild is also 0 here when DC is not integrated.
	        if(compatibleBuild < 100426) {
				JSONObject dcMenus = DCMenuLoader.getInstance().getDCMenuJsonfromSDP(request);
				result.put("items", dcMenus.getJSONArray("items"));
				JSONObject response_status = new JSONObject();
				response_status.put("status", "success");
				result.put("response_status", response_status);
				out.print(result);
				out.close();
				return null;
			}	        
			DCIntegration.getDesktopCentralAPIVersion(compatibleBuild);
			// Fetch role based menus from DC
	        JSONObject dcMenus=DCMenuLoader.getInstance().filterMenuJSONFromDC(request);
	        // A later check can replace this success response_status, because each put under the
	        // same key overwrites the earlier one.
	        if(dcMenus !=null && dcMenus.has("items")){
	        	result.put("items", dcMenus.getJSONArray("items"));
				JSONObject response_status = new JSONObject();
		        response_status.put("status", "success");
	    		result.put("response_status", response_status);
	        }
			// The "user not available" message is filled with the user name and domain name
			// returned in DC's reply.
			if(dcMenus !=null && dcMenus.has("dc_status") && dcMenus.getString("dc_status").equalsIgnoreCase("usernot available")){
				String errorMessage=bnd.getString("sdp.admin.dcconfig.usernotavailableMsg",new String[]{dcMenus.getString("userName"),dcMenus.getString("domainName")});
				JSONObject response_status = new JSONObject();
	        	response_status.put("status", "failure");
	        	response_status.put("messages",errorMessage);
	        	result.put("response_status", response_status);
			}	
			if(dcMenus !=null && dcMenus.has("error")){
				//Error from DC
				if(dcMenus.getString("error").equalsIgnoreCase("commonerror")){
					StringBuffer jumpUrl = new StringBuffer();
					jumpUrl=DCMenuLoader.getDCJumpToURL(request, response, jumpUrl);
					jumpUrl=jumpUrl.append("&baseurl="+request.getRequestURL());
					String servletUrl = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
					servletUrl = servletUrl + jumpUrl;
					String errorMessage=bnd.getString("sdp.admin.dcconfig.unablttoload")+"<a href="+servletUrl+" target='_blank'>"+bnd.getString("sdp.common.clickhere")+"</a>";
					JSONObject response_status = new JSONObject();
		        	response_status.put("status", "failure");
		        	response_status.put("messages",errorMessage);
		        	result.put("response_status", response_status);	
				}
				//User has no access to DC
				else if(dcMenus.getString("error").equalsIgnoreCase("notaccess")){
					Long userIdforSDP=ServiceDeskUtil.getInstance().getUserId();
					String userNameforSDP=HdServiceDeskUtil.getInstance().getUserName(userIdforSDP);
					String domainNameforSDP=ServiceDeskUtil.getInstance().getDomainNameForUserId(userIdforSDP);
					// A domain of "-" is shown as local authentication.
					if (domainNameforSDP.equalsIgnoreCase("-")){
						domainNameforSDP = "Local Authentication";
					}
					String errorMessage=bnd.getString("sdp.admin.dcconfig.noaccess",new String[]{userNameforSDP,domainNameforSDP});
					JSONObject response_status = new JSONObject();
		        	response_status.put("status", "failure");
		        	response_status.put("messages",errorMessage);
		        	result.put("response_status", response_status);
				} 			
			}
			// If dcMenus is null, or holds none of the keys checked above, the written result is
			// an empty JSON object.
			out.print(result);
			out.close();
			return null;
		}
		
		if (isDCIntegrated){
			boolean isServerRunning = false;
			boolean isCertError = false;
			try {
				isServerRunning = DCUtil.getInstance().testDCConnection();	
				DCCommonUtil.getInstance().validateAPIKey(request, response);
			}
			catch(Exception ex){
				// Exceptions are swallowed, and isServerRunning keeps whatever testDCConnection
				// returned. A failure in validateAPIKey alone therefore still lets the page load
				// with the server shown as running.
				if(ex.getMessage() != null && ex.getMessage().indexOf("PKIX")>=0){
					isCertError = true;
				}
			}
			request.setAttribute("isServerRunning", isServerRunning);
			request.setAttribute("isDisableHeader", false);
			// The tools action hides the header and footer. getDCFeatureURL may set these same
			// attributes again later.
			if(operation != null && operation.equalsIgnoreCase("showToolsAction")) {
				request.setAttribute("isDisableHeader", true);
				request.setAttribute("isDisableFooter", true);
				request.setAttribute("isToolsAction", true);
			}
			
			if(!isServerRunning) {
				// When the server is not running, only a message is added and no URL is built, but
				// the page is still forwarded.
				ServiceDeskUtil.addSuccessMessage(request, bnd.getString("sdp.admin.DCServerSettingsAction.success.save") + ". " + bnd.getString("sdp.admin.DCServerSettingsAction.failure.connect"));
			}
			else {
				// The role check runs before any URL is built, so a technician without a DC role
				// goes to AuthError.
				if(!DCTechnicianUtil.getInstance().isDCRoleAvailable(request)) {
					return mapping.findForward("AuthError");
				}
				boolean isDCCompable = DCUtil.getInstance().checkDCBuildCompatability();
				if(isDCCompable){
					String servletUrl = getDCFeatureURL(request);
					// baseSDPUrl is added for builds from 100697 up, from 100653 to 100673, and
					// from 100679 to 100695. Builds 100674 to 100678 and 100696 do not get it. The
					// SDP base is the request URL cut at "DCHomePage.do", and it is inserted
					// before the first "&".
					if(compatibleBuild >= 100697 || (compatibleBuild >= 100653 && compatibleBuild < 100674) || (compatibleBuild >= 100679 && compatibleBuild < 100696)) {
						String url = request.getRequestURL().toString();
						String sdpUrl = url.substring(0, request.getRequestURL().indexOf("DCHomePage.do"));
						servletUrl = servletUrl.replaceFirst("&", "&baseSDPUrl=" + sdpUrl+"&");
					}
					int firstIndex = servletUrl.indexOf("://") + 3;
					String host = servletUrl.substring(firstIndex, servletUrl.indexOf(":", firstIndex));
					host = host.toLowerCase();
					request.setAttribute("dcOrigin", host);
					request.setAttribute("dcServerURL", servletUrl);
				}
			}
			
		}
		// The dashboard forward takes priority over the normal page forward.
		if(isRequestFromDashboard(request)){
			return mapping.findForward("dashBoard");
		}
	    return mapping.findForward("success");
	  }

	  
	/**
	 * Returns the full DC URL for the iframe. It also sets header, footer, tools and MSP
	 * attributes on the request as side effects.
	 */
	private String getDCFeatureURL(HttpServletRequest request) throws Exception{
		String dcServerURL=ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral"); 
		String sessionID = request.getSession().getId();
		String feature = request.getParameter("feature");
		request.setAttribute("isDisableHeader", false);
		SDResourceBundle bnd = new SDResourceBundle(request);
		// This default path stays in use when neither operation nor feature selects another one.
		String url = "/webclient#/uems/home/";
		String operation = request.getParameter("operation");
		String isMacworkstation = request.getParameter("isMacworkstation");
		// Any non-null operation takes priority over feature. An operation that is neither
		// "dcchat" nor "showToolsAction" leaves the default path.
		if(operation != null){
			try{
			if(operation.equalsIgnoreCase("dcchat")) {
				request.setAttribute("isDisableHeader", true);
				String requesterID = request.getParameter("requesterID");
				String wsIdStr = request.getParameter("wsId"); // wsid from DC
				// With a requestID, the chat URL is tied to that request. Without one, it is tied
				// to the workstation from wsId. Builds older than 100316 keep the default path.
				if(requesterID != null) {
					String loginName = (String)ServiceDeskUtil.getInstance().getLoginNameFor(requesterID);
					String requesterDomainName = ServiceDeskUtil.getInstance().getDomainNameForUserId(new Long(requesterID));
					String emailId = ServiceDeskUtil.getInstance().getUserEMailID(new Long(requesterID));
					String requestID = request.getParameter("requestID");
					boolean compatablity = DCCommonUtil.getInstance().checkDCBuildCompatability(100316);
					if(compatablity){
						if(request.getParameter("requestID") != null) {
							url = "sdpdcchat.do?actionToCall=showChatIntro&requesterName=" + encodeParam(request.getParameter("requesterName")) + "&requestID="+encodeParam(request.getParameter("requestID")) + "&loginName=" + encodeParam(loginName) + "&requesterDomainName=" + encodeParam(requesterDomainName) + "&emailId=" + encodeParam(emailId);
							url = DCCommonUtil.getInstance().getServletURL(url, Long.parseLong(requestID),false);
						}
						else {
							url = "sdpdcchat.do?actionToCall=showChatIntro&requesterName=" + encodeParam(request.getParameter("requesterName")) + "&loginName=" + encodeParam(loginName) + "&requesterDomainName=" + encodeParam(requesterDomainName) + "&emailId=" + encodeParam(emailId);
							url = DCCommonUtil.getInstance().getServletURLForAsset(url, Long.parseLong(wsIdStr));
						}
					}
					
				} else {
					request.setAttribute("isDisableHeader", true);
					request.setAttribute("isDisableFooter", true);
					request.setAttribute("isToolsAction", true);
				}
			}
			else if(operation.equalsIgnoreCase("showToolsAction")) {
				request.setAttribute("isToolsAction", true);
				boolean compatablity = DCCommonUtil.getInstance().checkDCBuildCompatability(100316);
				if(compatablity){
					request.setAttribute("isDisableHeader", true);
					request.setAttribute("isDisableFooter", true);
					request.setAttribute("dcFrameSize", "0");
					String wsIdStr = request.getParameter("wsId");
					String xpos = "";
					String ypos = "";
					Long wsId = new Long(wsIdStr);
					String domainName = AssetUtil.getInstance().getDomainNameForWSid(wsId);
					String computerName = request.getParameter("wsName");
					// A missing xpos or ypos becomes an empty string, so encodeParam does not turn
					// it into "null".
					if(request.getParameter("xpos") != null) {
						xpos = request.getParameter("xpos");
					}
					if(request.getParameter("ypos") != null) {
						ypos = request.getParameter("ypos");
					}
					url = "SDPRemoteControl.do?actionToCall=sdpToolsActionList&computerName=" + encodeParam(computerName) + "&isMacworkstation=" +encodeParam(isMacworkstation) + "&domainname=" + encodeParam(domainName) + "&xpos=" + encodeParam(xpos) + "&ypos="+encodeParam(ypos);
					url = DCCommonUtil.getInstance().getServletURLForAsset(url, Long.parseLong(wsIdStr));
				}
				else if(operation != null && operation.equalsIgnoreCase("showToolsAction")) {
					request.setAttribute("isDisableHeader", true);
					request.setAttribute("isDisableFooter", true);
					request.setAttribute("isToolsAction", true);
				}
				String fromRequest = request.getParameter("fromRequest");
				// fromRequest is true only for the value "true", in any letter case.
				if(fromRequest != null && fromRequest.equalsIgnoreCase("true")){
					request.setAttribute("fromRequest", true);
				}
				else{
					request.setAttribute("fromRequest", false);
				}
				request.setAttribute("isDCCompatable", compatablity);
			}
			 }catch(Exception e){
        		e.printStackTrace();
        	}
		}
		else if (feature != null && feature.equalsIgnoreCase("mdmHome")) {
			url = "mdmTab.do?actionToCall=showHomePage";	
		}
		else if(feature != null) {
			// The menu loader maps the feature name to its DC path.
			url =DCMenuLoader.getInstance().getSelectedMenuURL(feature);
			/* If request is from dashboard, add a param in URL to hide the left tree menu */
			if(isRequestFromDashboard(request)){//checking if request is from dashboard 
				handleRequestForDcDashboard(request);
				url=url+"&hideLeftTreeForIntegration=true";
			}
		}
		// jumpto=false is placed before the fragment. For example, "/webclient#/uems/home/"
		// becomes "/webclient?jumpto=false#/uems/home/", and "a.do?x=1#f" becomes
		// "a.do?x=1&jumpto=false#f". A URL without "#" has "&jumpto=false" appended.
		if(url.contains("#")){
			String[] dcurl=url.split("#");
			if(dcurl[0] != null && dcurl[0].contains("?")){
				url=dcurl[0]+"&jumpto=false"+"#"+dcurl[1];
			}
			else{
			url=dcurl[0]+"?jumpto=false"+"#"+dcurl[1];
			}
		}else{
			url=url+"&jumpto=false";
		}
		boolean isSDPMSP;
		// The MSP-only attributes describe the selected feature. A failure here is printed, and
		// the URL is still returned.
		try{
			isSDPMSP=ServiceDeskUtil.getInstance().isMSPLicense();
			if(isSDPMSP){
				boolean isAccountBased=DCMenuLoader.getInstance().isAccountBasedPage(feature);
				request.setAttribute("isAccountBased", String.valueOf(isAccountBased));
				request.setAttribute("displayName",DCMenuLoader.getInstance().getDescriptiveName(feature));
				request.setAttribute("isAllCustomer",DCMenuLoader.getInstance().isAllCustomer(feature));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		String finalURL=new String();
		finalURL=getFinalURL(dcServerURL, url, sessionID);
		return finalURL;

	}
	
	/**
	 * A null value becomes the literal text "null" rather than an empty string, so a missing
	 * requesterName is sent as requesterName=null.
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
	}
	
	/**
	 * Sets the dashboard tab name and a widget config of the form
	 * {"properties":{"bgColor":...,"isWideLayout":...,"max_cols":1}}.
	 */
	private void handleRequestForDcDashboard(HttpServletRequest request) throws Exception {
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.dashboard"));//put tab name as dashboard
		JSONObject custimizationJson= new JSONObject();
		JSONObject propJson= new JSONObject();
		propJson.put("bgColor", ManagerialDashBoardUtil.getInstance().getDashboardBGColor());
		propJson.put("isWideLayout", (ManagerialDashBoardUtil.getInstance().isWideDashboardLayout()));
		propJson.put("max_cols",1);//for DC Home and DC Patch dashboard, we will have only 1 col
		custimizationJson.put("properties", propJson);
		request.setAttribute("widgetconfig", custimizationJson.toString());
	}
	
	
	private boolean isRequestFromDashboard(HttpServletRequest request) {
		boolean isSDPMSP= ServiceDeskUtil.isMSPLicense();
		// Returns true only under an MSP license, with fromDashboard exactly "true" and feature
		// either DC_HOME_DASHBOARD or DC_PATCH_DASHBOARD.
		if(isSDPMSP && "true".equals(request.getParameter("fromDashboard"))){
			if ("DC_HOME_DASHBOARD".equals(request.getParameter("feature"))
					|| "DC_PATCH_DASHBOARD".equals(request.getParameter("feature"))) { //checking with feature names
				return true;
			}
		}
		return false;
	}

	public String getFinalURL(String dcServerURL, String url, String sessionID) {
		String feature;
		if(url.contains("#")) {
			// The ticket is added to the part before "#", so the fragment stays at the end of the
			// URL.
			String[] dcurl = url.split("#");
			String ampOrQues = dcurl[0].contains("?") ? "&" : "?";
			dcurl[0] =(dcServerURL != null ? dcServerURL+"/"+dcurl[0]+ampOrQues+"integrationMode=true" : dcurl[0]+ampOrQues+"integrationMode=true");
			dcurl[0] = SDPAuthenticationUtil.getInstance().appendTicketToPluginURL(dcurl[0], sessionID);
			feature = dcurl[0]+"#"+dcurl[1];
		}
		else {
			String ampOrQues = url.contains("?") ? "&" : "?";
			feature = (dcServerURL != null ? dcServerURL+"/"+url+ampOrQues+"integrationMode=true" : url+ampOrQues+"integrationMode=true");
			feature = SDPAuthenticationUtil.getInstance().appendTicketToPluginURL(feature, sessionID);
		}
		return feature;
	}
	  
}
