package com.calvodex.servicedesk.asset.dc;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.actionplugin.executor.ExecutorData;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;
import com.calvodex.servicedesk.helpdesk.util.DCServiceMonitor;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.setup.util.HttpDeleteWithBody;
import com.calvodex.servicedesk.ssl.util.DCSSLProtocolSocketFactory;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCAPIChannel {
	
	private static Logger logger = Logger.getLogger(DCAPIChannel.class.getName());
	
	
	/**
	 * Set to true by the request helpers as soon as a response body has been read, even if that
	 * body later fails to parse. getFullResponseObject hands out apiResponse only while this is
	 * true, and renewChannel clears it.
	 */
	private Boolean callStatus;
	/**
	 * Raw body of the last call on this instance that reached the server. The sendAPICall
	 * overloads and getWorkstationDetailsInBulk always store it as a String.
	 */
	private Object apiResponse;
	
	/**
	 * Port taken from the DC product details. It stays 0 when the PORT value is not a number,
	 * which the constructor only logs.
	 */
	private int dcPort;
	/**
	 * True only when the configured protocol is exactly https. getDCBaseURL reads it to decide
	 * whether to switch to the dchttps scheme.
	 */
	private boolean isDCHttps = Boolean.FALSE;
	
	/**
	 * Shared, mutable version segment used in every /api/<version>/ URL built here.
	 * getDesktopCentralAPIVersion rewrites it for all instances at once, so a change made while
	 * serving one request also affects URLs built by other requests.
	 */
	public static String desktopCentralAPIVersion = "1.3";
	
	/**
	 * Reads protocol, port and server from the product details. For https it prepares the keystore
	 * for that host and port and registers the dchttps scheme, backed by
	 * DCSSLProtocolSocketFactory, in commons-httpclient's static Protocol registry. That
	 * registration is process wide and runs again on every construction. Any failure is only
	 * logged, leaving the fields as far as they had been set.
	 */
	public DCAPIChannel(){
		callStatus = false;
		
		try {
			HashMap map = ApplicationsUtil.getInstance().getProductDetails();
			Properties prodProps = (Properties) map.get("DesktopCentral");
			String proto= (String)prodProps.get("PROTOCOL");
			// Parsed before the https check, so a non-numeric PORT aborts the rest of the setup,
			// including the keystore handling and the protocol registration.
			dcPort = Integer.parseInt((String)prodProps.get("PORT"));
			String host= (String)prodProps.get("SERVER");
			
			// The comparison is case-sensitive: only the exact lowercase value https enables the
			// custom SSL path.
			if("https".equals(proto)) {
				isDCHttps = Boolean.TRUE;
				DCCommonUtil.getInstance().handleKeystoreFile(host, dcPort, DCCommonUtil.DC_KEYSTORE_PATH, DCCommonUtil.DC_KEYSTORE_PASSPHRASE, "desktopcentral");
				Protocol myhttps = new Protocol("dchttps", new DCSSLProtocolSocketFactory(), dcPort);
				Protocol.registerProtocol("dchttps", myhttps);
			}
		} catch (NumberFormatException e) {
			logger.log(Level.WARNING,"NumberFormatException while initializing DCAPIChannel");
		}catch (Exception e) { 
			logger.log(Level.WARNING,"Exception while initializing DCAPIChannel : "+e.getMessage());
		}
	}
	
	/**
	 * Builds a new channel on every call instead of caching one. Each caller therefore gets its
	 * own callStatus and apiResponse, and the keystore and protocol work in the constructor runs
	 * again.
	 */
	public static DCAPIChannel getInstance(){
		return new DCAPIChannel();
	}
	
	public boolean isDcHttps() {
		return isDCHttps;
	}

	/**
	 * Returns the raw body string of the last call on this instance. It returns null before any
	 * call and after renewChannel.
	 */
	public Object getFullResponseObject(){
		if (callStatus){
			return apiResponse;
		}
		return null;
	}

	/**
	 * Clears the last-call state, so a reused instance does not expose an earlier response through
	 * getFullResponseObject.
	 */
	public void renewChannel(){
		callStatus = false;
		apiResponse = null;
	}

	/**
	 * With https, the product base URL gets a dc prefix. When that URL starts with https, its
	 * scheme becomes dchttps, the scheme registered in the constructor, so requests go through the
	 * custom SSL socket factory. Plain http URLs are returned unchanged.
	 */
	public String getDCBaseURL() {
		if (isDCHttps){
			return "dc" + ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
		}else {
			return ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral");
		}
	}
	
	
	/**
	 * Sends the agent settings JSON with PUT. The versioned Content-Type and Accept media types
	 * name the request and response schema. The result is the parsed reply, or null when the call
	 * or the JSON parse fails (see sendAPICall).
	 */
	public JSONObject updateGeneralAgentSettings(JSONObject updJSON, String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/som/agents/settings";
		
		// commons-httpclient opens no connection here; the request is only executed inside
		// sendAPICall.
		PutMethod method = new PutMethod(baseUrl + apiUrl);
		method.setRequestHeader("Content-Type", "application/agentSettings.v1+json");
		method.setRequestHeader("Accept", "application/agentSettingsUpdateStatus.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		method.setRequestBody(updJSON.toString());
		
		return sendAPICall(method);
	}
	
	/**
	 * Same PUT pattern as updateGeneralAgentSettings, aimed at the NAT settings resource with its
	 * own pair of media types.
	 */
	public JSONObject updateNATSettings(JSONObject updJSON, String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/nat/settings";
		
		PutMethod method = new PutMethod(baseUrl + apiUrl);
		method.setRequestHeader("Content-Type", "application/natSettingsParameters.v1+json");
		method.setRequestHeader("Accept", "application/natSettingsSaveStatus.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		method.setRequestBody(updJSON.toString());
		
		return sendAPICall(method);
	}
	
	/**
	 * PUT of the remote-control prompt settings. As with the other update methods, it returns null
	 * on any failure.
	 */
	public JSONObject updatePromptSettings(JSONObject updJSON, String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/tools/remoteControl/rdsPromptSettings";
		
		PutMethod method = new PutMethod(baseUrl + apiUrl);
		method.setRequestHeader("Content-Type", "application/rdsPromptSettingsInfo.v1+json");
		method.setRequestHeader("Accept", "application/rdsPromptSettingsStatus.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		method.setRequestBody(updJSON.toString());
		
		return sendAPICall(method);
	}
	
	/**
	 * PUT of the remote-control settings body, using the same header set and null-on-failure
	 * contract as the other updates.
	 */
	public JSONObject updateRemoteControlSettings(JSONObject updJSON, String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/tools/remoteControl/rdsSettings";
		
		PutMethod method = new PutMethod(baseUrl + apiUrl);
		method.setRequestHeader("Content-Type", "application/remoteSettingsInfo.v1+json");
		method.setRequestHeader("Accept", "application/remoteSettingsStatus.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		method.setRequestBody(updJSON.toString());
		
		return sendAPICall(method);
	}
	
	/**
	 * PUT of the mac agent settings body, using the same header set and failure handling as the
	 * other agent updates.
	 */
	public JSONObject updateMACAgentSettings(JSONObject updJSON, String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/som/agents/macSettings";
		
		PutMethod method = new PutMethod(baseUrl + apiUrl);
		method.setRequestHeader("Content-Type", "application/macAgentSettings.v1+json");
		method.setRequestHeader("Accept", "application/macSettingsUpdateStatus.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		method.setRequestBody(updJSON.toString());
		
		return sendAPICall(method);
	}
	
	/**
	 * PUT of the linux agent settings body, using the same header set and failure handling as the
	 * other agent updates.
	 */
	public JSONObject updateLinuxAgentSettings(JSONObject updJSON, String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/som/agents/linuxSettings";
		
		PutMethod method = new PutMethod(baseUrl + apiUrl);
		method.setRequestHeader("Content-Type", "application/linuxAgentSettings.v1+json");
		method.setRequestHeader("Accept", "application/linuxSettingsUpdateStatus.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		method.setRequestBody(updJSON.toString());
		
		return sendAPICall(method);
	}

	/**
	 * Picks the endpoint by DC build. At or above 101214501 it POSTs to the /emsapi path with the
	 * securitySettings media type; below that it PUTs to the /dcapi path with
	 * securitySettingsDetails. For example, build 101214500 takes the PUT branch. Neither branch
	 * sends an Accept header.
	 */
	public JSONObject updateSecuritySettings(JSONObject updJSON, String apiKey) throws Exception {
		String baseUrl = getDCBaseURL();
		int compDcBuildId = 101214501;
		// The build number is read on every call, so the branch always follows the build reported
		// at that moment.
		int dcBuildId = DCCommonUtil.getInstance().getDCBuildNumber();
		String apiUrl = null;
		JSONObject response = null;
		if (dcBuildId >= compDcBuildId) {
			apiUrl = "/emsapi/security/settings";
			PostMethod method = new PostMethod(baseUrl + apiUrl);
			method.setRequestHeader("Content-Type", "application/securitySettings.v1+json");
			method.setRequestHeader("Authorization", apiKey);
			method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
			method.setRequestBody(updJSON.toString());
			
			response = sendAPICall(method);
		} else {
			apiUrl = "/dcapi/security/settings";
			PutMethod method = new PutMethod(baseUrl + apiUrl);
			method.setRequestHeader("Content-Type", "application/securitySettingsDetails.v1+json");
			method.setRequestHeader("Authorization", apiKey);
			method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
			method.setRequestBody(updJSON.toString());
			
			response = sendAPICall(method);
		}

		return response;
	}
	
	/**
	 * GET counterpart of updateGeneralAgentSettings. The Accept type equals the Content-Type the
	 * update sends. Returns the parsed settings, or null.
	 */
	public JSONObject getGeneralAgentSettings(String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/som/agents/settings";
		
		GetMethod method = new GetMethod(baseUrl + apiUrl);
		// Only Accept is needed because a GET carries no body.
		method.setRequestHeader("Accept", "application/agentSettings.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		
		return sendAPICall(method);
	}
	
	/**
	 * Sends the details media type as both Accept and Content-Type on a GET that has no body.
	 */
	public JSONObject getNATSettings(String apiKey) throws Exception {
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/nat/settings";
		
		GetMethod method = new GetMethod(baseUrl + apiUrl);
		method.setRequestHeader("Accept", "application/natSettingsDetails.v1+json");
		method.setRequestHeader("Content-Type", "application/natSettingsDetails.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		
		return sendAPICall(method);
	}
	
	/**
	 * GET with only the key and User-Agent headers. The parsed reply is logged at INFO, and the
	 * log shows null when the call failed.
	 */
	public JSONObject getPromptSettings(String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/tools/remoteControl/rdsPromptSettings";
		
		GetMethod method = new GetMethod(baseUrl + apiUrl);
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		
		JSONObject response = sendAPICall(method);
		logger.log(Level.INFO, "Prompt Settings :: "+response);
		return response;
	}
	
	/**
	 * Same shape as getPromptSettings, for the remote-control settings resource.
	 */
	public JSONObject getRemoteControlSettings(String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/tools/remoteControl/rdsSettings";
		
		GetMethod method = new GetMethod(baseUrl + apiUrl);
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		
		JSONObject response = sendAPICall(method);
		logger.log(Level.INFO, "Remotecontrol Settings :: "+response);
		return response;
	}
	
	/**
	 * GET of the mac agent settings, using the same media type the update method sends.
	 */
	public JSONObject getMACAgentSettings(String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/som/agents/macSettings";
		
		GetMethod method = new GetMethod(baseUrl + apiUrl);
		method.setRequestHeader("Accept", "application/macAgentSettings.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		
		return sendAPICall(method);
	}
	
	/**
	 * GET of the linux agent settings, using the same media type the update method sends.
	 */
	public JSONObject getLinuxAgentSettings(String apiKey) throws Exception{
		String baseUrl = getDCBaseURL();
		String apiUrl = "/dcapi/som/agents/linuxSettings";
		
		GetMethod method = new GetMethod(baseUrl + apiUrl);
		method.setRequestHeader("Accept", "application/linuxAgentSettings.v1+json");
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		
		return sendAPICall(method);
	}
	
	/**
	 * Uses the same 101214501 build threshold as updateSecuritySettings to pick the path and
	 * Content-Type. Both branches use GET, so only those two values differ.
	 */
	public JSONObject getSecuritySettings(String apiKey) throws Exception {
		String baseUrl = getDCBaseURL();
		int compDcBuildId = 101214501;
		int dcBuildId = DCCommonUtil.getInstance().getDCBuildNumber();
		String apiUrl = null;
		String contentType = null;
		if (dcBuildId >= compDcBuildId) {
			apiUrl = "/emsapi/security/settings";
			contentType = "application/securitySettingsInfo.v1+json";
		} else {
			apiUrl = "/dcapi/security/settings";
			contentType = "application/securitySettingsDetails.v1+json";
		}

		GetMethod method = new GetMethod(baseUrl + apiUrl);
		method.setRequestHeader("Content-Type", contentType);
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);

		return sendAPICall(method);
	}
	
	/**
	 * Requests a network scan for the given DC resource ids. The ids are joined with commas into
	 * one string: [11, 12] becomes "11,12" in resourceIDs. A null apiKey is replaced by the
	 * current user's key, and that lookup can throw to the caller.
	 */
	public JSONObject initiateBulkWorkstationScan(List<Long> dcResourceIds, String apiKey) throws Exception{
		
		String apiUrl = "/dcapi/inventory/computers/scan";
		String baseUrl = getDCBaseURL();
		
		PostMethod method = new PostMethod(baseUrl + apiUrl);
		
		// StringUtils.join on an empty list gives an empty string, so the request is still sent
		// with an empty resourceIDs value.
		String dcResIds = StringUtils.join(dcResourceIds.toArray(), ",");
		
		JSONObject requestBody = new JSONObject();
		requestBody.put("scanType", "networkScan");
		requestBody.put("resourceIDs", dcResIds);
		
		method.setRequestHeader("Content-Type", "application/inventoryScan.v1+json");
		method.setRequestHeader("Accept", "application/scanStatus.v1+json");
		if (apiKey == null){
			apiKey = getAPIKeyOfDCForUser();
		}
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		method.setRequestBody(requestBody.toString());
		
		return sendAPICall(method);
	}
	
	
	/**
	 * Scans every computer known to DC. The body carries only scanType, with no resourceIDs, and
	 * the call authenticates with the configured key from DCBundlingUtil rather than a per-user
	 * key.
	 */
	public JSONObject initiateScanForAllDCComputers() throws Exception{
		
		String apiUrl = "/dcapi/inventory/computers/scan";
		String baseUrl = getDCBaseURL();
		
		String body = "{\"scanType\":\"networkScan\"}";
		
		PostMethod method = new PostMethod(baseUrl + apiUrl);
		method.setRequestHeader("Content-Type", "application/inventoryScan.v1+json");
		method.setRequestHeader("Accept", "application/scanStatus.v1+json");
		method.setRequestHeader("Authorization", DCBundlingUtil.getDCAPIKey());
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		method.setRequestBody(body);
		
		return sendAPICall(method);
	}
	
	/**
	 * Returns null without sending anything when the list is empty. Otherwise it sends a DELETE
	 * with a JSON body through HttpDeleteWithBody and returns the parsed reply, or null on
	 * failure.
	 */
	public JSONObject deleteWorkstationinDC(ArrayList<Long> resIdsInDC, String apiKey) throws Exception{
		if(!resIdsInDC.isEmpty()) {
			String apiUrl = "/dcapi/devices";
			String baseUrl = getDCBaseURL();
			
			HttpDeleteWithBody method = new HttpDeleteWithBody(baseUrl + apiUrl);
			method.setRequestHeader("Content-Type", "application/devicesIDs.v1+json");
			method.setRequestHeader("Accept", "application/devicesDeletedStatus.v1+json");
			method.setRequestHeader("Authorization", apiKey);
			method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
			
			JSONObject reqBody = new JSONObject();
			JSONObject workstationBody = new JSONObject();
			// inverse false and isSDPRequest true are fixed flags of the body that sits under the
			// workstation key.
			workstationBody.put("inverse", false);

			JSONArray deviceIds = new JSONArray();
			
			deviceIds.put(resIdsInDC.get(0));
			
			workstationBody.put("deviceIDs", deviceIds);
			workstationBody.put("isSDPRequest", true);
			
			reqBody.put("workstation", workstationBody);

			method.setRequestBody(reqBody.toString());

			return sendAPICall(method);
		}else
			return null;
	}
	
	/**
	 * Asks DC to scan one computer with a GET on a path built from dcResId. dcCusId goes into the
	 * X-customer header and must be non-null, because toString is called on it.
	 */
	public JSONObject initiateImmediateScan(Long dcResId, Long dcCusId, String apiKey) throws Exception{
		
		String apiUrl = "/dcapi/inventory/computers/"+dcResId+"/scanComputer";
		String baseUrl = getDCBaseURL();
		
		GetMethod method = new GetMethod(baseUrl + apiUrl);
		// Redirects are not followed, so a 3xx reply reaches the JSON parse like any other body.
		method.setFollowRedirects(false);
		
		method.setRequestHeader("Accept", "application/scanComputer.v1+json");
		method.setRequestHeader("X-customer", dcCusId.toString());
		method.setRequestHeader("Authorization", apiKey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		
		return sendAPICall(method);
	}
	
	
	/**
	 * Convenience overload that allows one sync-and-retry when DC reports the technician as
	 * unknown.
	 */
	public String getAPIKeyOfDCForUser() throws Exception{
		return getAPIKeyOfDCForUser(true);
	}
	
	/**
	 * Looks up the DC key of the logged-in user. With no user id it falls back to the configured
	 * key. Otherwise it POSTs the login name, and the domain unless that is _ or -, authenticating
	 * with the configured key. A success reply with APIKEY yields the decoded key. A MESSAGE
	 * saying the requested user is not in DC triggers syncTechToDC and one recursive retry with
	 * tryAgain false; a second such reply throws DCAPIException with code 1. Every other outcome
	 * throws.
	 */
	public String getAPIKeyOfDCForUser(boolean tryAgain) throws Exception{
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		logger.log(Level.INFO, "userId :: "+userId);
		if (userId == null){
			logger.log(Level.INFO, "No user ID so returning configured api Key");
			return DCBundlingUtil.getDCAPIKey();
		}
		String userName = ServiceDeskUtil.getInstance().getLoginNameFor(userId);
		String userDomain = ServiceDeskUtil.getInstance().getDomainNameForUserId(userId);
		String apiUrl = null;
			
		// A domain of _ or - leaves the domain parameter out, so the user name alone identifies
		// the technician. Both values are URL-encoded as UTF-8.
		if (userDomain != null && (userDomain.equalsIgnoreCase("_") || userDomain.equalsIgnoreCase("-"))) {
			apiUrl = "/api/"+desktopCentralAPIVersion+"/userManagement/users/getAPIKeyForSDPUser?user=" + URLEncoder.encode(userName, "UTF-8");
		}else{
			apiUrl = "/api/"+desktopCentralAPIVersion+"/userManagement/users/getAPIKeyForSDPUser?user=" + URLEncoder.encode(userName, "UTF-8") + "&domain=" + URLEncoder.encode(userDomain, "UTF-8");
		}
		
		String baseUrl = getDCBaseURL();
		
		PostMethod post = new PostMethod(baseUrl + apiUrl);
	
		// Not following redirects means a redirect reply is parsed directly rather than being
		// chased to another page.
		post.setFollowRedirects(false);
		post.addParameter("fromSDP", "true");
	    post.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
	    post.setRequestHeader("Authorization", DCBundlingUtil.getDCAPIKey());
	   
		// sendAPICall returns null when the server is unreachable or replies with non-JSON. In
		// that case the getString call below throws a NullPointerException to the caller.
		JSONObject response = sendAPICall(post);
		String status = response.getString("status");
		
		if (status.equalsIgnoreCase("success")){
			
			JSONObject message = response.getJSONObject("message_response");
			JSONObject users = message.getJSONObject("users");
			
			if (users.has("APIKEY")){
				String apikey = users.getString("APIKEY");
				// The key arrives Base64-encoded. The MIME decoder tolerates line breaks in the
				// encoded text, and the decoded bytes become a String in the platform default
				// charset.
				byte[] decodedKey = java.util.Base64.getMimeDecoder().decode(apikey);
				return new String(decodedKey);
			}else if (users.has("MESSAGE")) {
				String errorMessage = users.getString("MESSAGE");
				if (errorMessage.equalsIgnoreCase("Requested User is not in DesktopCentral")) {
					if (tryAgain) {
						logger.log(Level.INFO, "Technician not found in DesktopCentral, trying to sync again.");
						AssetUtil.getInstance().addErrorLog("Technician not found in DesktopCentral, trying to sync again. Userid "+userId, "Inventory", "");
						// The retry below runs whether or not the sync succeeded; only the logging
						// and the error-log entry differ.
						if (DCBundlingUtil.getInstance().syncTechToDC(userId)) {
							AssetUtil.getInstance().addErrorLog("Technician synched to DesktopCentral: Userid "+userId, "Inventory", "");
							logger.log(Level.INFO, "Technician synched to DesktopCentral, trying to sync again. UserID : " + userId);
						}
						else {
							logger.log(Level.INFO, "Technician could not be synched.Check backlog");
							AssetUtil.getInstance().addErrorLog("Technician could not be synched.Check backlog: Userid "+userId, "Inventory", "");
						}
						// Passing false limits the recursion to a single extra request.
						return getAPIKeyOfDCForUser(false);
					} else {
						throw new DCAPIException("Requested user is not present in DesktopCentral", Long.valueOf(1L));
					}
				}
			}else {
				logger.log(Level.INFO, "response to get API KEY :: "+response);
			}
		}
		
		throw new DCAPIException();
	}
	
	/**
	 * Fetches details for many computers in one POST and returns them as a JSONArray.
	 * identifierType must be resuorce_names (combined with domainName), resource_ips or
	 * resource_ids; any other value leaves filter null, and filter.toString below throws. The
	 * request is executed here instead of through sendAPICall: apiResponse and callStatus are
	 * recorded, but DCServiceMonitor is not notified.
	 */
	public JSONArray getWorkstationDetailsInBulk(List identifiers, String domainName, String identifierType, String apiKey) throws Exception{
		
		String apiUrl = "/dcapi/som/computersInfo";
		String baseUrl = getDCBaseURL();
		
		PostMethod post = new PostMethod(baseUrl+apiUrl);
		JSONObject filter = null;
		
		// The three literals are compared exactly, so callers must pass them spelled as they
		// appear here.
		if ("resuorce_names".equals(identifierType)){
			filter = prepareFilterForBulkData(identifiers,null, null, domainName); 
		}else if ("resource_ips".equals(identifierType)) {
			filter = prepareFilterForBulkData(null,null,identifiers, null);
		}else if ("resource_ids".equals(identifierType)) {
			filter = prepareFilterForBulkData(null,identifiers, null, null);
		}

		logger.log(Level.INFO, "DC bulk filter: "+filter);
		post.setRequestHeader("Content-Type", "application/somComputersInfo.v1+json;charset=UTF-8");
		post.setRequestHeader("Accept", "application/somComputersInfo.v1+json");
		// A null key is resolved for the current user before the header is set; a failed lookup
		// propagates.
		if (apiKey == null){
			apiKey = getAPIKeyOfDCForUser();
		}
		post.setRequestHeader("Authorization", apiKey);
		post.setRequestBody(filter.toString());
		post.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		
		// Network failures are not caught in this method and reach the caller as exceptions.
		HttpClient client = new HttpClient();
		client.executeMethod(post);
		
		logger.log(Level.INFO, "DC call status: "+post.getStatusCode()+post.getName());
		
		String response =  post.getResponseBodyAsString();
		
		// Recorded before the empty-body substitution below, so getFullResponseObject returns the
		// body exactly as received.
		apiResponse = response;
		callStatus = true;
		post.releaseConnection();
		
		// An empty body is read as an empty array, so "no computers" gives [] instead of a parse
		// error.
		if (response.equals("")){
			response = "[]";
		}
		logger.log(Level.INFO, "response :: "+response);
		return new JSONArray(response);
	}
	

	/**
	 * Builds {"filterBy": [...]} with one condition object per non-null list, in the order names,
	 * ids, ips. Example: names [" pc1 "] with domain corp gives
	 * {"filterBy":[{"domainName":"corp","computerNames":["pc1"]}]}. Ids are sent as strings. IP
	 * values arrive as numbers for IpUtil.convertAddr; any value that fails to convert is logged
	 * and left out of the array.
	 */
	private JSONObject prepareFilterForBulkData(List<String> names, List<Long> computerIDs, List<Long> ips, String domainName) {
		JSONObject filter = new JSONObject();
		JSONArray filterCondition = new JSONArray();
		
		if (names != null){
			JSONObject obj = new JSONObject();
			if (domainName != null){
				obj.put("domainName", domainName);
			}
			JSONArray nameArray = new JSONArray();
			// Each name is trimmed after toString, so surrounding spaces never reach the server.
			names.forEach(n -> nameArray.put(n.toString().trim()));
			obj.put("computerNames", nameArray);
			filterCondition.put(obj);
		}
		if (computerIDs != null) {
			JSONObject obj = new JSONObject();
			if (domainName != null) {
				obj.put("domainName", domainName);
			}
			JSONArray idArray = new JSONArray();
			computerIDs.forEach(n -> idArray.put(n.toString()));
			obj.put("computerIDs", idArray);
			filterCondition.put(obj);
		}
		if (ips != null){
			JSONObject obj = new JSONObject();
			JSONArray ipArray = new JSONArray();
			ips.forEach(n -> {
				try {
					// The lambda cannot throw checked exceptions, so conversion errors are caught
					// per element and the remaining addresses are still added.
					ipArray.put(IpUtil.convertAddr(n.longValue()));
				} catch (Exception e) {
					logger.log(Level.WARNING, "Failed to convert lonng ip to ip: "+n.toString());
					e.printStackTrace();
				}
			});
			obj.put("ipAddress", ipArray);
			filterCondition.put(obj);
		}
		
		filter.put("filterBy", filterCondition);
		
		return filter;
	}
	
	/**
	 * Posts the form parameters action=updateSDPDetails and isOldSDPCustomer=yes to
	 * /DCRequestServlet, using the configured key when none is given. Network errors propagate as
	 * exceptions.
	 */
	public boolean updateSDPCustomerDetailsToDC(String dcApiKey) throws Exception{
		
		String baseUrl = getDCBaseURL();
		String apiUrl = "/DCRequestServlet";
		if (dcApiKey == null) {
			dcApiKey = DCBundlingUtil.getDCAPIKey();
		}
		PostMethod post = new PostMethod(baseUrl + apiUrl);
		// These are sent as form-encoded parameters because the request has no other body.
		post.addParameter("action", "updateSDPDetails");
		post.addParameter("isOldSDPCustomer", "yes");
		post.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		post.setRequestHeader("Authorization", dcApiKey);
		
		HttpClient client = new HttpClient();
		client.executeMethod(post);
		
		String response =  post.getResponseBodyAsString();
		
		logger.log(Level.INFO,"Attempt made to update customer details to DC. Detail ---> "+response);
		
		// The body is searched case-insensitively for success anywhere, so a reply such as
		// {"status":"Success"} returns true.
		if (response.toLowerCase().contains("success")){
			return true;
		}
		return false;
	}
	
/**
 * Delegates with a null key, which the other overload replaces with the configured key.
 */
public boolean updateSDPCustomerDetailsToDC() throws Exception{
		return updateSDPCustomerDetailsToDC(null);
	}
	
	/**
	 * One of four overloads that share the same body, one per commons-httpclient method type. A
	 * fresh HttpClient executes the request. Once the body is read, it is stored in apiResponse
	 * with callStatus true, and the monitor is told DC is up. Any exception, whether from the
	 * network or from parsing a non-JSON body, tells the monitor DC is down and returns null. In
	 * the parse case callStatus is already true, so getFullResponseObject still returns the raw
	 * text.
	 */
	private JSONObject sendAPICall(PostMethod post){
		
		try {
			HttpClient client = new HttpClient();
			client.executeMethod(post);
			
			String response =  post.getResponseBodyAsString();
			
			apiResponse = response;
			callStatus = true;
			post.releaseConnection();
			// Reported before the parse, so a reachable server with a non-JSON reply is first
			// marked up and then, in the catch, marked down.
			DCServiceMonitor.getInstance().notifyDCServiceIsUp();
			return new JSONObject(response);
		} catch (Exception e) {
			DCServiceMonitor.getInstance().notifyDCServiceIsDown();
			e.printStackTrace();
			logger.log(Level.WARNING, "DC Service is not reachable");
		}
		return null;
	}
	
	/**
	 * Same flow as the PostMethod overload, for GET requests.
	 */
	private JSONObject sendAPICall(GetMethod get){
		
		try {
			HttpClient client = new HttpClient();
			client.executeMethod(get);
			
			String response =  get.getResponseBodyAsString();
			
			apiResponse = response;
			callStatus = true;
			get.releaseConnection();
			DCServiceMonitor.getInstance().notifyDCServiceIsUp();
			return new JSONObject(response);
		} catch (Exception e) {
			DCServiceMonitor.getInstance().notifyDCServiceIsDown();
			e.printStackTrace();
			logger.log(Level.WARNING, "DC Service is not reachable");
		}
		return null;
	}
	/**
	 * Same flow as the PostMethod overload, for PUT requests.
	 */
	private JSONObject sendAPICall(PutMethod get){
		
		try {
			HttpClient client = new HttpClient();
			client.executeMethod(get);
			
			String response =  get.getResponseBodyAsString();
			
			apiResponse = response;
			callStatus = true;
			get.releaseConnection();
			DCServiceMonitor.getInstance().notifyDCServiceIsUp();
			return new JSONObject(response);
		} catch (Exception e) {
			DCServiceMonitor.getInstance().notifyDCServiceIsDown();
			e.printStackTrace();
			logger.log(Level.WARNING, "DC Service is not reachable");
		}
		return null;
	}
	/**
	 * Same flow as the PostMethod overload, for DELETE requests that carry a body.
	 */
	private JSONObject sendAPICall(HttpDeleteWithBody get){
		
		try {
			HttpClient client = new HttpClient();
			client.executeMethod(get);
			
			String response =  get.getResponseBodyAsString();
			
			apiResponse = response;
			callStatus = true;
			get.releaseConnection();
			DCServiceMonitor.getInstance().notifyDCServiceIsUp();
			return new JSONObject(response);
		} catch (Exception e) {
			DCServiceMonitor.getInstance().notifyDCServiceIsDown();
			e.printStackTrace();
			logger.log(Level.WARNING, "DC Service is not reachable");
		}
		return null;
	}
	
	/**
	 * Dispatches the tool action named by the action key of the HTML data JSON and returns a
	 * status object whose sdp_status says what happened. Common details are gathered first, then
	 * the user's DC key; without a key it returns at once. Each action is a separate if statement,
	 * and most of them return from inside. Any exception ends in the outer catch, which returns
	 * whatever resultJson already holds.
	 */
	public JSONObject execute(ExecutorData data) throws Exception {
		JSONObject resultJson= new JSONObject();
		try
		{
			
			JSONObject dataJson = data.getHtmlDataJson();
			// A missing action key throws here, before any details are gathered, and ends in the
			// outer catch with an empty result.
			String action =dataJson.getString("action");
           String licenseType = null;
           Long userIdforSDP=null;
           String userNameforSDP =null;
           String domainNameforSDP=null;
           String URL =null;
           String requestId = null;
           int  compatablity = 0;
           String apiKey = null;
           
           // Failures here are only logged. The fields stay null and compatablity stays 0, so
           // later build checks take the lowest-build branches.
           try
           {
        	   licenseType = ServiceDeskUtil.getInstance().getLicenseType();
        	   userIdforSDP = ServiceDeskUtil.getInstance().getUserId();
        	   userNameforSDP = ServiceDeskUtil.getInstance().getUserName(userIdforSDP);
               domainNameforSDP =ServiceDeskUtil.getInstance().getDomainNameForUserId(userIdforSDP);
               URL = getDCBaseURL();
               compatablity = DCCommonUtil.getInstance().getDCBuildNumber();
           } catch(Exception e)
           {
        	   logger.log(Level.SEVERE,"Error while getting the Basic details "+e);
           }
           
           // Admin status selects the admin variants of the failure statuses returned below.
           boolean isAdmin = ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin");          
           
          // No action can run without a user key. The reply then carries the user name, the domain
          // and a "user not available" status in its admin or non-admin form.
          try
          {
        	   apiKey = getAPIKeyOfDCForUser();
   		}	catch (Exception e) {
	        	logger.log(Level.SEVERE,"Exception in getting user API Key : "+e.getMessage());
	        	resultJson.put("userName",userNameforSDP);
	   			// The domain value - is shown to the user as Local Authentication.
	   			if(domainNameforSDP.equalsIgnoreCase("-")) {
	   				domainNameforSDP = "Local Authentication";
	   				
	   			}
	   			resultJson.put("domainName", domainNameforSDP);	
	   			if(isAdmin){
	   				resultJson.put("sdp_status", "adminusernot available");
		   			return resultJson;
	   			}else{
	   				resultJson.put("sdp_status", "usernot available");
		   			return resultJson;
	   			}	   				   			
		}
          
          // chat only records a work-order note. Nothing is put into resultJson, so the method
          // ends by returning an empty object.
          if(action.equalsIgnoreCase("chat")){
        	  String workstationNameforDC = dataJson.getString("computerName"); 
        	  if(dataJson.has("requestId")){
	         		requestId = dataJson.getString("requestId");
	         	}
        	  String notesText = action;
	            notesText = notesText + " action has been successfully initiated for <b>" + workstationNameforDC + "</b>" + " using Desktop Central";	        
	            // A note is added only when there is a request id, a computer name and a service
	            // desk build. The bridge class is loaded by name through reflection.
	            if ((requestId != null) && (workstationNameforDC != null) && ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
	              AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
	              sdpBridge.addWorkOrderNotes(Long.parseLong(requestId), notesText, userIdforSDP, "true", "no", false);
	            }    
          }
          
          // Lists the users on a live computer. Builds below 100677 POST to
          // /api/<version>/userManagement and read users[resource_id]. Newer builds GET
          // /dcapi/tools/<id>/resourceUsers and convert its name-to-id map with
          // getDatafromResponse. The user count then sets sdp_status: 1 gives onlyoneuser, 0 gives
          // No users, more gives success.
          if(action.equalsIgnoreCase("getChatUsers")){
        	  String workstationNameforDC = dataJson.getString("computerName");
        	  JSONObject computerStatus = getComputerAvailabeStatus(workstationNameforDC, apiKey);
        	  String response =null;
        	  String resource_id = null;
  			  String computerLiveStatus =null;
        	  // Both keys are present only when getComputerAvailabeStatus found the computer in
        	  // DC; otherwise the else branch reports why not.
        	  if(computerStatus.has("resource_id") && computerStatus.has("computer_live_status"))
        	  {
        	  	// The id may come back as a string or a number, so String.valueOf gives a uniform
        	  	// text form.
        	  	resource_id =String.valueOf(computerStatus.get("resource_id"));;
           		computerLiveStatus =computerStatus.getString("computer_live_status");;
           		// A live status of "1" is the only value treated as online; anything else returns
           		// computerisnotlive.
           		if (computerLiveStatus != null && computerLiveStatus.equalsIgnoreCase("1")) 
           		{       
        			HashMap map = new HashMap();
		        	JSONObject userJSON =null;
		        	JSONArray userArray =null;
		        	JSONObject resuljs= new JSONObject();
	        		// compatablity is 0 when the build lookup failed, which sends the call to the
	        		// older endpoint.
	        		if(compatablity < 100677){
	        			String servletURL = "/api/"+desktopCentralAPIVersion+"/userManagement/users/getUsersforComputer?resourceId=" + resource_id;
			        	response = getResponseFromDC(servletURL);
			        	
			        	JSONObject responsefromDC = new JSONObject(response);
				        	// A DC error is passed through with its code and description instead
				        	// of a user list.
				        	if (responsefromDC.has("error_code")){
				        		resultJson.put("sdp_status", "failed");
				        		resultJson.put("error_code", String.valueOf(responsefromDC.get("error_code")));
	    		  				resultJson.put("error_description", String.valueOf(responsefromDC.get("error_description")));
	    		  				return resultJson;
				        	}
				        	JSONObject responseJSON =responsefromDC.getJSONObject("message_response");
				        	userJSON =responseJSON.getJSONObject("users");
				        	if(userJSON.has("MESSAGE")){
				        		String errorMessage =userJSON.getString("MESSAGE");
				        		if(errorMessage.equalsIgnoreCase("User is not available for that computer")){
    		  						resultJson.put("sdp_status", "User not available");
    		  						return resultJson;
				        		}
				        	}
				        	// Users are listed under the resource id as the key, which is why the
				        	// id was kept as a string above.
				        	userArray = userJSON.getJSONArray(resource_id);
			        	if(userArray.length() > 0){
			        		try{
		        				for(int i=0; userArray.getJSONObject(i) != null; i++) 
		        				{
		        					JSONObject value = userArray.getJSONObject(i);
		        					String userId =value.getString("resourceID");
		        					String userName = value.getString("name");
		        					map.put("userresourceId", userId);
		        					map.put("username", userName);
		        					resuljs.put(userName,map);
		        				}    		        				    			
		        			}catch(Exception e){
		        				logger.log(Level.SEVERE,"Error while getting the chat users for particular computer from SDP"+ e);
		        			}		        			
			        	}
	        		}else{
	        			// The trailing ? adds an empty query string to the path.
	        			String servletURL = "/dcapi/tools/"+resource_id+"/resourceUsers?";
	        			response = getResponseFromDCGet(servletURL);
	        			JSONArray resourceUsersArray =  new JSONArray();
	        			
	        			// A null or empty body skips parsing and leaves resuljs empty, so the
	        			// count check reports No users.
	        			if (response != null && !response.isEmpty()) {
	        				JSONObject resourceUsers = new JSONObject(response).optJSONObject("resourceUsers");
	        				
	        				if (resourceUsers == null) {
	        					resultJson.put("sdp_status", "No users");
	        					return resultJson;
	        				}
	        				// The newer reply maps user names to resource ids; getDatafromResponse
	        				// re-keys it by id.
	        				resuljs = getDatafromResponse(resourceUsers);	        				
	        			}
	        		}
	        		if(resuljs.length() == 1){
	    	        	 resultJson.put("sdp_status","onlyoneuser");    	        	 
	    	         }else if(resuljs.length() == 0){
	    	        	 resultJson.put("sdp_status","No users");    	        	
	    	         }else{
	    	        	 resultJson.put("sdp_status", "success");   	             	  
	    	         }
	        		// Only newer builds get a chat URL, and it is built on the gateway base from
	        		// getToolBaseUrl.
	        		if(compatablity >= 100677){
	        			String chat_uri = getToolBaseUrl() +"/webclient#/uems/tools/chat/"+resource_id+"/text-chat?chatInitiatedFrom=ChatHome&loggedOnUserName=";
	        			resultJson.put("chat_uri",chat_uri);
	        		}
	        		resultJson.put("computerList", resuljs);
		        	return resultJson;       
           		} else{
        			resultJson.put("sdp_status", "computerisnotlive");
               		return resultJson;
        		}
        	  }else{
        		  	// The else branch reports computernotavailable unless the status object
        		  	// carries an sdp_status entry; such an entry is mapped to its admin or user
        		  	// form.
        		  	if(computerStatus.has("sdp_status")){
        		  		String sdpStatus =computerStatus.getString("sdp_status");
        		  		if(sdpStatus.equalsIgnoreCase("adminusernot available")){
        		  			resultJson.put("sdp_status", "adminusernot available");
                  			return resultJson;
        		  		}else{
        		  			resultJson.put("sdp_status", "usernot available");
                  			return resultJson;
        		  		}        		  		
        		  	}
        		  	resultJson.put("sdp_status", "computernotavailable");
           			return resultJson;         		  
        	  }        	  
          }
        
          // Finds the computers a requester is logged into. Builds below 100677 return build below
          // together with the login name. Newer builds GET /dcapi/tools/chat/computerNames with
          // the domain and login name.
          if(action.equalsIgnoreCase("getLoggedInComp")){    	  
        	  String userId = String.valueOf(dataJson.get("userId")) ;
        	  String loginName=(String)ServiceDeskUtil.getInstance().getLoginNameFor(userId);
        	  String requesterDomainName =ServiceDeskUtil.getInstance().getDomainNameForUserId(new Long(userId));
        	  // A user id with no login name stops here with a No loginName status.
        	  if(loginName == null){     		  
        		  resultJson.put("sdp_status", "No loginName");
            	  return resultJson;
        	  }else {	    		  
	    		  if(compatablity >= 100677){
	    			  // Domain and login name go into the query string unencoded, exactly as read
	    			  // from the user record.
	    			  String servletURL = "/dcapi/tools/chat/computerNames?domainName="+requesterDomainName+"&loginName="+loginName;
	    			  String response =null;
	    			  JSONObject resuljs= new JSONObject();
	    	        	response = getResponseFromDCGet(servletURL);	       
	    	        	
	    	        	// A null body (failed request) skips all status fields and returns
	    	        	// resultJson with nothing set.
	    	        	if(response != null){	    	        	
		    	        	JSONObject  responseJson =new JSONObject(response);
		    	        	
		    	        // optLong gives 0 when the key is absent, so a missing id and 0 both mean
		    	        // the user is not known to DC.
		    	        Long userResourceID = responseJson.optLong("userResourceID");
		    	        	if(userResourceID.longValue() == 0){
		    	        		resultJson.put("sdp_status", "User not in product");
		    	        		return resultJson;
		    	        	}		    	        	
	    	        	// A missing loggedInComputers object gives User not available, while
	    	        	// computerList is still added as an empty object.
	    	        	JSONObject loggedInComp = responseJson.optJSONObject("loggedInComputers");
	    	        	
	    	        	if(loggedInComp != null){	    	        		
		    	        	resuljs = getDatafromResponse(loggedInComp);
		    	        	// One computer gives onlyoneuser. Any other count gives success,
		    	        	// including zero when loggedInComputers is an empty object.
		    	        	if(resuljs.length() == 1){
		    	        		resultJson.put("sdp_status","onlyoneuser");    	        	 
			    	        }
		    	        	else{
			    	        	resultJson.put("sdp_status", "success");   	             	  
			    	        	}
		    	        	String chat_uri = getToolBaseUrl() +"/webclient#/uems/tools/chat/"+"resource_id"+"/text-chat?chatInitiatedFrom=ChatHome&loggedOnUserName="+loginName;
		        			resultJson.put("chat_uri",chat_uri);
	    	        	}
	    	        	else{
	    	        		resultJson.put("sdp_status", "User not available");	    	      		
	    	        	}	    	    
	    	        	resultJson.put("computerList", resuljs);
	    	        	}
	    	        	return resultJson;		    	        	
	    		  } else{
					resultJson.put("sdp_status", "build below");
	     		  	resultJson.put("requesterName", loginName);
	     		  	return resultJson;
	    		  }
		 }
      }
  		// Starts a remote-control session on a live computer. Below build 100677, one POST to
  		// /api/<version>/remotecontrol/computers/connect returns the viewer URI. From 100677 on, a
  		// POST to .../initiate opens the connection, and a GET to .../connect returns the fields
  		// assembled into an /htmlViewer URL on the gateway base.
  		if(action.equalsIgnoreCase("remotecontrol")) 
		{
  			
  			String workstationNameforDC = dataJson.getString("computerName"); 
  			// optString gives an empty string when the key is absent, and the checks below treat
  			// that the same as no worklog request.
  			String rmcRequestId = dataJson.optString("rmcRequestId");
        	  
  			JSONObject computerStatus = getComputerAvailabeStatus(workstationNameforDC, apiKey);
        	  
        	  String resource_id = null;
  			  String computerLiveStatus =null;
  			  
        	  if(computerStatus.has("resource_id") && computerStatus.has("computer_live_status"))
        	  {
        	  	resource_id =String.valueOf(computerStatus.get("resource_id"));;
           		computerLiveStatus =computerStatus.getString("computer_live_status");;
		         	  
		        // requestId stays null when absent or JSON null, which makes the newer branch fall
		        // back to rmcRequestId for the ticket parameter.
		        if(dataJson.has("requestId") && !dataJson.isNull("requestId")){
	         		requestId = dataJson.getString("requestId");
	         	}
			
		        if(computerLiveStatus.equalsIgnoreCase("1")){
		        	if(compatablity < 100677){
		        		// On this path a null requestId is written into the URL as the text null.
		        		String servletURL = "/api/"+desktopCentralAPIVersion+"/remotecontrol/computers/connect?resource_id=" + resource_id + "&sdp_ticket_id=" + requestId ;
		        		String response = getResponseFromDC(servletURL);		        	
		        		JSONObject responsefromDC = new JSONObject(response);
				            	
		        		String success =responsefromDC.getString("status");
		        		if(success.equalsIgnoreCase("success"))
		        		{
		        			// getJSONObject throws when the key is missing, so the null check that
		        			// follows only guards a value that was already found.
		        			JSONObject responseJSON = responsefromDC.getJSONObject("message_response");
		        			JSONObject remoteControlJSON = responseJSON.getJSONObject("computers");
		        				if(remoteControlJSON != null)
		        				{
		        					String url = remoteControlJSON.getString("connection_uri");	        				
		        					String connectionid = String.valueOf(remoteControlJSON.get("connection_id"));	        					
		        					resultJson.put("sdp_status", "success");
		        					resultJson.put("rds_uri", url);
		        					resultJson.put("connection_id", connectionid);
		        					// With an rmc request id, the worklog URL is built from
		        					// viewerkey, clientId, useTcp, useMyComputerGateway and
		        					// displayname, each copied out of the connection URI by
		        					// getParamValue.
		        					if(rmcRequestId != null && !rmcRequestId.equalsIgnoreCase("")){
		        						String viewerkey = "viewerkey";
		        						String useTcp = "useTcp";
		        						String clientId = "clientId";
		        						String useMyComputerGateway = "useMyComputerGateway";
		        						String displayname = "displayname";
		        					// The domain is HTML-encoded before it is appended. The
		        					// worklog page uses the plain product base URL, not the
		        					// dchttps variant.
		        					String WorkLogUrl = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral") + 
		        							"/jsp/tools/worklog.jsp?viewerkey=" + getParamValue(url, viewerkey) 
		        							+"&clientId=" +  getParamValue(url, clientId) 
		        							+"&useTcp=" +  getParamValue(url, useTcp) 
		        							+"&useMyComputerGateway=" +  getParamValue(url, useMyComputerGateway) 
		        							+"&displayname=" +  getParamValue(url, displayname) 
		        							+ "&ticketId=" + rmcRequestId + "&resourceID=" + resource_id + "&domainName=" + XSSEncoder.getInstance().encodeHTML(domainNameforSDP);
		        					resultJson.put("WorkLogUrl", WorkLogUrl);

		        					}
		        					
		        				}	        				
		        		}else
		        		{
		        			// On a non-success status, the DC error_description is passed back as
		        			// errorDesc.
		        			resultJson.put("sdp_status", "failed");
		        			String errorDesc = responsefromDC.getString("error_description");
		        			resultJson.put("errorDesc", errorDesc);		            			
		        		}
		        	}
		        	else if(compatablity >= 100677)
		        	{
			        	// reasonMessage is mandatory on this path; getString throws if it is
			        	// missing.
			        	String servletURL = "/dcapi/tools/remoteControl/" + resource_id + "/initiate";
			        	String reasonMsg = dataJson.getString("reasonMessage");
			        	String response =null;
			        	// The reason text is spliced into a JSON string literal, and JSON strings
			        	// may not contain raw newlines, so each newline is replaced by a space
			        	// first.
			        	String requestEntity = "{\"shadowUserSessionName\" : \"Desktop\" , \"reasonMessage\" : \""+reasonMsg.replaceAll("\n", " ")+"\"}";
			        	response = getRemoteControlInitiationResponse(servletURL, requestEntity);
			        	
			        	// A null reply (failed request) skips to the final return with nothing
			        	// set.
			        	if(response != null){
			        		JSONObject responseJson = new JSONObject(response);		        		
			        		// optBoolean gives false when isSuccess is missing, so a malformed
			        		// reply is handled as a failure.
			        		if(responseJson.optBoolean("isSuccess")){		        				        			
			        			Long connectionId = responseJson.getJSONObject("connectionDetails").getLong("connectionId");		        			
			        			// isAlreadyConnectTech=false is always sent on the connect call.
			        			servletURL = "/dcapi/tools/remoteControl/" + resource_id + "/connect?isAlreadyConnectTech=false";		        			
			        			// The ticket parameter prefers requestId over rmcRequestId; with
			        			// neither, the connect call carries no ticket.
			        			if(requestId != null){
			        				servletURL = servletURL+"&sdpTicketID="+requestId;
			        			}else  if(rmcRequestId != null && !rmcRequestId.equalsIgnoreCase("")){
			        				servletURL = servletURL+"&sdpTicketID="+rmcRequestId;
			        			}
			        			String connectResponse = getResponseFromDCGet(servletURL);
			        			JSONObject connectJSON =new JSONObject(connectResponse);
			        			// Any required field missing from the connect reply throws here.
			        			// The catch logs it and returns resultJson without sdp_status or
			        			// rds_uri.
			        			try
			        			{
			        				JSONObject fileTransferSetting =connectJSON.getJSONObject("fileTransferSettings");
			        				String clientIP =connectJSON.getString("clientIp");
			        				// getString and getBoolean fields are mandatory, while
			        				// relayIp, natPort and turnPortStatus use opt getters and may
			        				// be absent. turnPortStatus defaults to 0.
			        				String remoteControlURI ="/htmlViewer?resourceId="+resource_id
			        						+"&connectReason="+reasonMsg
			        						+"&connectTo=Desktop"
			        						+"&displayname="+connectJSON.getString("computerName")
			        						+"&viewerkey="+String.valueOf(connectJSON.get("meetingKey"))
			        						+"&clientId="+ String.valueOf(connectJSON.get("clientId"))
			        						+"&isUserHasCallAccess="+connectJSON.getBoolean("isUserHasCallAccess")
			        						+"&gatewayname="+String.valueOf(connectJSON.get("serverName"))
			        						+"&email="+connectJSON.getString("email")
			        						+"&viewOnlyMode="+String.valueOf(connectJSON.get("viewOnlyMode"))
			        						+"&showQuickLaunch="+String.valueOf(connectJSON.get("showQuickLaunch"))
			        						+"&osName="+connectJSON.getString("osName")
			        						+"&hideCursor="+String.valueOf(connectJSON.get("isHideCursor"))
			        						+"&clientIp="+clientIP
			        						+"&defBlankScreen="+String.valueOf(connectJSON.get("isDefaultBlankScreen"))
			        						+"&defBlockInput="+String.valueOf(connectJSON.get("isDefaultBlockInput"))
			        						+"&showMMMsg="+connectJSON.getBoolean("showMultiMonitorMsg")
			        						+"&serverLogLevel="+connectJSON.getString("serverLogLevel")
			        						+"&isRtcEnabled="+connectJSON.getBoolean("isRtcEnabled")
			        						+"&isFTDisabled="+connectJSON.getBoolean("isFTDisabled")
			        						+"&relayIp="+connectJSON.optString("relayIp")
			        						+"&isMSP="+ServiceDeskUtil.getInstance().isMSPBuild()
			        						+"&loginID="+String.valueOf(connectJSON.get("loginID"))
			        						+"&wsSecurePort="+String.valueOf(connectJSON.get("wsSecurePort"))
			        						+"&wsNonSecurePort="+String.valueOf(connectJSON.get("wsNonSecurePort"))
			        						+"&wsSecurePortStatus="+String.valueOf(connectJSON.get("wsSecurePortStatus"))
			        						+"&wsNonSecurePortStatus="+String.valueOf(connectJSON.get("wsNonSecurePortStatus"))
			        						+"&natPort="+String.valueOf(connectJSON.opt("natPort"))
			        						+"&enableSSL="+connectJSON.getBoolean("useSSL")
			        						+"&turnPortStatus="+String.valueOf(connectJSON.optInt("turnPortStatus", 0))
			        						+"&FtpPort="+String.valueOf(connectJSON.get("ftpPort"))
			        						+"&agent_ipaddress="+String.valueOf(connectJSON.get("ipAddress"))
			        						+"&webServerPort="+String.valueOf(connectJSON.get("webserverport"))
			        						+"&lanNumofThreads="+String.valueOf(fileTransferSetting.get("lanThreadCount"))
			        						+"&compressionEnabled="+String.valueOf(fileTransferSetting.get("isCompressionEnabled"))
			        						+"&wanCompressionType="+String.valueOf(fileTransferSetting.get("wanCompressionType"))
			        						+"&checksumEnabled="+String.valueOf(fileTransferSetting.get("isChecksumEnabled"))
			        						+"&lanChunkSize="+String.valueOf(fileTransferSetting.get("lanChunkSize"));
			        				
			        				resultJson.put("sdp_status", "success");
		            				// The viewer path is appended to the gateway base from
		            				// getToolBaseUrl, which makes one more call to DC.
		            				resultJson.put("rds_uri", getToolBaseUrl() +remoteControlURI);
		            				resultJson.put("connection_id", connectionId);
		            				// optBoolean gives false when worklog is absent, so no worklog
		            				// URL is built unless the reply enables it.
		            				boolean worklog = connectJSON.optBoolean("worklog");
		            			
		            				if(rmcRequestId != null && !rmcRequestId.equalsIgnoreCase("") && worklog){
		            				String WorkLogUrl = ApplicationsUtil.getInstance().getBaseProductURL("DesktopCentral") + 
		            						"/jsp/tools/worklog.jsp?viewerkey=" + String.valueOf(connectJSON.get("meetingKey")) 
		            						+"&clientId=" +  String.valueOf(connectJSON.get("clientId")) 
		            						+"&displayname="+ connectJSON.getString("computerName")
		            						+ "&ticketId=" + rmcRequestId + "&resourceID=" + resource_id + "&domainName=" + XSSEncoder.getInstance().encodeHTML(domainNameforSDP);
		        					resultJson.put("WorkLogUrl", WorkLogUrl);
		            			}
		            			
		            			    return resultJson;
			        			}catch(Exception e){
			        				logger.log(Level.SEVERE,"Error while forming htmlviewer url "+ e);
			        				return resultJson;
			        			}		        			
			        		}else{
			        			// On failure, the errorCode value, not a text, is returned as
			        			// errorDesc, and errorMsg only goes to the log.
			        			String errorCode = String.valueOf(responseJson.get("errorCode"));
			        			resultJson.put("sdp_status", "failed");
	        					resultJson.put("errorDesc", errorCode);
	        					logger.log(Level.WARNING,"RemoteControl Status failed "+String.valueOf(responseJson.opt("errorMsg")));
			        		}	        		
			        			
			        	}
			        	
		        	}
		        	 // Reached after the older branch or after a newer initiation that failed or
		        	 // returned nothing; only the older branch may have filled sdp_status.
		        	 return resultJson;
		         }else
		         {
		        	 resultJson.put("sdp_status", "computerisnotlive");
		        	 return resultJson;
		         }
            }else{
            	// Same not-found mapping as in getChatUsers.
            	if (computerStatus.has("sdp_status")) {
    		  		String sdpStatus =computerStatus.getString("sdp_status");
    		  		if (sdpStatus.equalsIgnoreCase("adminusernot available")) {
    		  			resultJson.put("sdp_status", "adminusernot available");
              			return resultJson;
    		  		}else{
    		  			resultJson.put("sdp_status", "usernot available");
              			return resultJson;
    		  		}
    		  	}
    		  	resultJson.put("sdp_status", "computernotavailable");
       			return resultJson;
        	}
        }
  		
  		// Opens the system manager for a live computer through the older /api/<version>/sysmanager
  		// endpoint, whatever the build. On success, sdp_status holds the manager URI itself rather
  		// than a status word, and notesText holds the note text.
  		if(action.equalsIgnoreCase("system manager"))
		{
        	  
        	  String workstationNameforDC = dataJson.getString("computerName"); 
        	  if(dataJson.has("requestId") && !dataJson.isNull("requestId")){
        		  requestId = dataJson.getString("requestId");
        	  }
        	  
        	  JSONObject computerStatus = getComputerAvailabeStatus(workstationNameforDC, apiKey);
        	 
        	  String resource_id = null;
  			  String computerLiveStatus =null;
        	  
	         if(computerStatus.has("resource_id") && computerStatus.has("computer_live_status"))
	         {
	        	 resource_id =String.valueOf(computerStatus.get("resource_id"));
	        	 computerLiveStatus =computerStatus.getString("computer_live_status");	  
	         
	         if(computerLiveStatus.equalsIgnoreCase("1"))
	         {
	        	 // Uses getResponseFromDC, so the call is a POST authenticated with the user's
	        	 // key.
	        	 String servletURL = "/api/"+desktopCentralAPIVersion+"/sysmanager/computers/connect?resource_id="+resource_id;
	        	 String response = getResponseFromDC(servletURL);
            	
        		 JSONObject responsefromDC = new JSONObject(response);
		            	
        		String success =responsefromDC.getString("status");
        		if(success.equalsIgnoreCase("success"))
        		{
        			JSONObject responseJSON = responsefromDC.getJSONObject("message_response");
        			JSONObject systemManagerJSON = responseJSON.getJSONObject("computers");
        				if(systemManagerJSON != null)
        				{
        					// The URI is placed in sdp_status, so callers on this action read the
        					// link from the status field.
        					String url = systemManagerJSON.getString("system_manager_uri");	        				
    						resultJson.put("sdp_status", url);
    						String notesText = action;
    				          notesText = notesText + " action has been successfully initiated for <b>" + workstationNameforDC + " </b>" + "using Desktop Central";
    				            
    				          // The note is stored only with a request id on a service desk build,
    				          // but notesText is returned either way.
    				          if ((requestId != null) && ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
    				            AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
    				            sdpBridge.addWorkOrderNotes(Long.parseLong(requestId), notesText, userIdforSDP, "true", "no", false);
    				          }
    				          
    				          resultJson.put("notesText", notesText);
        				}	        				
        		}else
        		{
        			// error_code is optional in a failure reply, but error_description is read
        			// unconditionally, so a reply without it throws to the outer catch.
        			if (responsefromDC.has("error_code")) 
	            	{
	            		 String dc_error_code = String.valueOf(responsefromDC.get("error_code"));
	            		 resultJson.put("error_code", dc_error_code);
	            	}
	            	 	
	           		 	resultJson.put("sdp_status", "failed");
        			String errorDesc = responsefromDC.getString("error_description");
        			resultJson.put("errorDesc", errorDesc);		            			
        		}
	        	 return resultJson;
	         }else
	         {
	        	 resultJson.put("sdp_status", "computerisnotlive");
	        	 return resultJson;
	         }
	         }else
	         {
	        	 // Same not-found mapping as in getChatUsers.
	        	 if (computerStatus.has("sdp_status")) {
	        		  String sdpStatus =computerStatus.getString("sdp_status");
	        		  if (sdpStatus.equalsIgnoreCase("adminusernot available")) {
	        		    resultJson.put("sdp_status", "adminusernot available");
	        	              return resultJson;
	        		  }else{
	        		    resultJson.put("sdp_status", "usernot available");
	        		    return resultJson;
	        		  }
	        	}
	        	resultJson.put("sdp_status", "computernotavailable");
	           	return resultJson;
	         }
          }
  		
	        	  
  		// Power actions share one flow. The action name, lowercased, becomes the last path
  		// segment, so Hibernate posts to /api/<version>/remoteshutdown/computers/hibernate/ with a
  		// JSON body listing the single resource id. Requests go to URL, the base captured at the
  		// start of execute.
  		if (action.equalsIgnoreCase("lock") || action.equalsIgnoreCase("shutdown") || action.equalsIgnoreCase("restart") || action.equalsIgnoreCase("standby") || action.equalsIgnoreCase("Hibernate")) {
  				String workstationNameforDC = dataJson.getString("computerName"); 
  				JSONObject computerStatus = getComputerAvailabeStatus(workstationNameforDC, apiKey);
  				String resource_id = null;
  				String computerLiveStatus =null;
  				if (dataJson.has("requestId")) {
  					requestId = dataJson.getString("requestId");
  				}
  				if (computerStatus.has("resource_id") && computerStatus.has("computer_live_status")) {
  					resource_id =computerStatus.getString("resource_id");
  					computerLiveStatus =computerStatus.getString("computer_live_status");
  					// getComputerAvailabeStatus stores the id as a decimal string, so it is placed
  					// in the array unquoted, as in {"resource_ids": [301] }.
  					String requestBody = "    {\"resource_ids\": ["+resource_id+"] }";
  					if (computerLiveStatus.equalsIgnoreCase("1")) 
  					{          		
  						action = action.toLowerCase(); 
  						// Lowercasing also changes the action word used in the note below, for
  						// example Hibernate becomes hibernate.
  						String servletURL = "/api/"+desktopCentralAPIVersion+"/remoteshutdown/computers/"+ action + "/";
  		                HttpClient httpClient = new HttpClient();
  		                PostMethod method = new PostMethod(URL + servletURL);
  		                StringRequestEntity entity = new StringRequestEntity(requestBody.toString(),"application/json",null);
  		                method.setFollowRedirects(false);
  		                method.addRequestHeader("Authorization",apiKey);
  		                // DC-Integ-Param marks the request the same way the older-endpoint helpers
  		                // do.
  		                method.addRequestHeader("DC-Integ-Param","ServiceDeskPlus");
  		                method.setRequestEntity(entity);
  		                method.setFollowRedirects(false);
  		                httpClient.executeMethod(method);
  		                
  		                String response =  method.getResponseBodyAsString();            
  		                // The connection is released once the body has been read into a String,
  		                // before parsing.
  		                method.releaseConnection();    
  		                JSONObject toolsJSON = new JSONObject(response);            
  		                String status = toolsJSON.getString("status");
  		                
  		                // A reply without status throws in getString above and ends in the outer
  		                // catch.
  		                if(status.equalsIgnoreCase("success"))
  		                {
  		                	resultJson.put("sdp_status", "success");	                
  		                	String notesText = action;
  		                	notesText = notesText + " action has been successfully initiated for <b>" + workstationNameforDC +"</b>" +  " using Desktop Central";
  		                	
  		                	if((requestId != null) && (ServiceDeskUtil.getInstance().isServiceDeskBuild()))
  		                	{   
  		                		AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
  		                		sdpBridge.addWorkOrderNotes(Long.parseLong(requestId), notesText, userIdforSDP, "true", "no", false);
  		                	}
  		                	resultJson.put("notesText", notesText);	   
  		                }else {
  		                	// Same failure shape as the system manager branch: error_code is
  		                	// optional and error_description is required.
  		                	if (toolsJSON.has("error_code")) {
  							String dc_error_code = String.valueOf(toolsJSON.get("error_code"));
  							resultJson.put("error_code", dc_error_code);
  							}
  			          		resultJson.put("sdp_status", "failed");
  			          		String errorDesc = toolsJSON.getString("error_description");
  			          		resultJson.put("errorDesc", errorDesc);
  		                }
  	          return resultJson;
					}else{
						resultJson.put("sdp_status", "computerisnotlive");
						return resultJson;
					}
  				} else {
  					// Same not-found mapping as in getChatUsers.
  					if (computerStatus.has("sdp_status")) {
  						String sdpStatus =computerStatus.getString("sdp_status");
  						if (sdpStatus.equalsIgnoreCase("adminusernot available")) {
  							resultJson.put("sdp_status", "adminusernot available");
  							return resultJson;
  						} else {
  							resultJson.put("sdp_status", "usernot available");
  							return resultJson;
  						}        		  		
  					}
  					resultJson.put("sdp_status", "computernotavailable");
  					return resultJson;         		  
  				}
  			}
        	
        	
        // Accepts both spellings of the action and posts the resource id to
        // /api/<version>/wakeonlan/computers/wake/ in the same way as the power actions. Like
        // them, it requires a live status of "1".
        if(action.equalsIgnoreCase("wakeonlan") || action.equalsIgnoreCase("wake on lan")) 
        {
        	String id = null;
        	String workstationNameforDC = dataJson.getString("computerName"); 
        	
        	if(dataJson.has("resourceId")){
        		 id = dataJson.getString("resourceId");
        	}
        	
        	JSONObject computerStatus = getComputerAvailabeStatus(workstationNameforDC, apiKey);
       	 
      	  String resource_id = null;
			  String computerLiveStatus =null;
      	  
	         if(computerStatus.has("resource_id") && computerStatus.has("computer_live_status"))
	         {
	        	 resource_id =computerStatus.getString("resource_id");
	        	 computerLiveStatus =computerStatus.getString("computer_live_status");	  
			         if(dataJson.has("requestId")){
		         		requestId = dataJson.getString("requestId");
		         	}
	        	// Same unquoted id array as in the power actions.
	        	String requestBody = "    {\"resource_ids\": ["+resource_id+"] }";
	        	if(computerLiveStatus.equalsIgnoreCase("1"))
	         {
	        	String servletURL = "/api/"+desktopCentralAPIVersion+"/wakeonlan/computers/wake/";
                HttpClient httpClient = new HttpClient();
                PostMethod method = new PostMethod(URL + servletURL);
                StringRequestEntity entity = new StringRequestEntity(requestBody.toString(),"application/json",null);
                method.setFollowRedirects(false);
                method.addRequestHeader("Authorization",apiKey);
                method.addRequestHeader("DC-Integ-Param","ServiceDeskPlus");
                method.setRequestEntity(entity);
                method.setFollowRedirects(false);
                httpClient.executeMethod(method);
                String response =  method.getResponseBodyAsString(); 
        		
                JSONObject wolJSON = new JSONObject(response);
                String status = wolJSON.getString("status");
           	 
           	// On success the note text starts with the action as written in the request, for
           	// example wake on lan.
           	if(status.equalsIgnoreCase("success"))
            {
           		resultJson.put("sdp_status", "success");
        	
              String notesText = action;
              notesText = notesText + " action has been successfully initiated for <b>" + workstationNameforDC +"</b>" +  "  using Desktop Central";

              if ((requestId != null) && ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
                AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                sdpBridge.addWorkOrderNotes(Long.parseLong(requestId), notesText, userIdforSDP, "true", "no", false);
              }
              
              resultJson.put("notesText", notesText);	        		
            }else
            {
            	if (wolJSON.has("error_code")) 
              	 {
              		 String dc_error_code = String.valueOf(wolJSON.get("error_code"));
              		 resultJson.put("error_code", dc_error_code);
              	 }
                resultJson.put("sdp_status", "failed");
                String errorDesc = wolJSON.getString("error_description");
                resultJson.put("errorDesc", errorDesc);
		       }
             return resultJson;	
	         }else{
	        	 resultJson.put("sdp_status", "computerisnotlive");
	        	 return resultJson;
	         }
	         }else{
	        	 // Same not-found mapping as in getChatUsers.
	        	 if (computerStatus.has("sdp_status")) {
	        		 String sdpStatus =computerStatus.getString("sdp_status");
	        		 if (sdpStatus.equalsIgnoreCase("adminusernot available")) {
	        			 resultJson.put("sdp_status", "adminusernot available");
	        			 return resultJson;
	        		 }else{
	        			 resultJson.put("sdp_status", "usernot available");
	        			 return resultJson;
	        		 }        		  		
	        	 }
	        	 resultJson.put("sdp_status", "computernotavailable");
	        	 return resultJson;         		  
	         }        	
                    
        }
        
        // Prepares the computer list for a tool dialog. Checks run in a fixed order: a rejected
        // key first, then an unreachable server, then a build below 100211, each returning an
        // admin or non-admin status. Once they pass, non-standard licenses get the workstations
        // tied to the request, filtered by OS, while a standard license only gets a status.
        if(action.equalsIgnoreCase("getComputersforId"))
        {
        	boolean isServerRunning = false;
			try 
			{
				isServerRunning = DCBundlingUtil.getInstance().testDCConnection();
				// Also resets the shared API version from the build: above 100370 selects 1.3,
				// otherwise 1.0. This runs before the server-running check is acted on.
				getDesktopCentralAPIVersion(compatablity);
			} 
			catch (Exception e) 
			{
				logger.log(Level.SEVERE,"Exception while getting the DC server details",e);
			}
			String isValidAPIKey = DCBundlingUtil.getInstance().requestValidateAPIKey();	
			// Only the exact string false counts as a rejected key; a null result does not stop
			// the flow.
			if(isValidAPIKey != null && isValidAPIKey.equals("false"))
			{
				if(isAdmin){
	        		resultJson.put("sdp_status", "admin_auth_failed");
	        		return resultJson;
	        	}else{
	        		resultJson.put("sdp_status", "auth_failed");
	        		return resultJson;
	        	}
			}else if(!isServerRunning)
			{
				if(isAdmin){
	        		resultJson.put("sdp_status", "admin_server_down");
	        		return resultJson;
	        	}else{
	        		resultJson.put("sdp_status", "server_down");
	        		return resultJson;
	        	}
			}else if(compatablity < 100211)
			{
				if(isAdmin){
	        		resultJson.put("sdp_status", "admin_incompatiable");
	        		return resultJson;
	        	}else{
	        		resultJson.put("sdp_status", "incompatiable");
	        		return resultJson;
	        	}
			}
        	// A null license type is handled like standard and only gets the status.
        	if(licenseType != null && !licenseType.equalsIgnoreCase("standard")) 
        	{
        		
        		HashMap workstationmap = new HashMap();    			
        		JSONArray ciList = new JSONArray(); 
        		JSONObject citoWorkorderID = new JSONObject();
        		// With a service desk build and non-null wsName and requestId, the CIs linked to
        		// the request are used; otherwise the single wsName value becomes the list.
        		if(ServiceDeskUtil.getInstance().isServiceDeskBuild() && !dataJson.isNull("wsName") && !dataJson.isNull("requestId"))
        		{
        			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
        			requestId = dataJson.getString("requestId");
        			ciList = sdpBridge.getAssociatedCIsAsJSON(Long.valueOf(requestId), false);         			
        		}else
        		{
        			JSONObject wsName = new JSONObject();
        			wsName.put("text", dataJson.getString("wsName"));
        			ciList.put(wsName);
        		}
        		
        		JSONArray computerList = new JSONArray(); 
        		int size = ciList.length();   
        		// toolAction is required for every license type that reaches here; getString
        		// throws if it is missing.
        		String toolsAction = dataJson.getString("toolAction");
        		if(size > 0)
        		{
        			for(int i=0;i<size;i++)
        			{
        				JSONObject ciJSON = ciList.getJSONObject(i);
        				String workstationName = ciJSON.getString("text");
        				// getWorkstationId returning null for an unknown name makes longValue
        				// throw, ending the action through the outer catch.
        				Long workstationID = AssetUtil.getInstance().getWorkstationId(workstationName);
        				String osName = AssetUtil.getInstance().getOSName(workstationID.longValue());
        				String os = "notaccepted";
        				
        				// OS rule per tool: Remotecontrol accepts any OS; Wakeonlan, Chat and
        				// System Manager need an OS name containing windows; other tools accept
        				// windows or mac. A null OS name is rejected wherever an OS is required.
        				if (toolsAction.equalsIgnoreCase("Remotecontrol") )
         				{
         				   os = "accepted";
         				} 
        				else if(toolsAction.equalsIgnoreCase("Wakeonlan") || toolsAction.equalsIgnoreCase("Chat") || toolsAction.equalsIgnoreCase("System Manager"))
        				{
        					if(osName != null && osName.toLowerCase().contains("windows"))
        				    {
        					   os = "accepted";
        				    }
        				}else
        				{
        			        if(osName != null && (osName.toLowerCase().contains("windows") || osName.toLowerCase().contains("mac")))
        			        {
        				       os = "accepted";
        			        }
        				} 
        				if(os.equalsIgnoreCase("accepted"))
        				{
        					JSONObject jobj = new JSONObject();
        				    jobj.put("id", workstationID );
        				    jobj.put("text", workstationName);
        				    computerList.put(jobj);
        				}			
        			}
        		}    		
        		// size is reused to hold the number of accepted computers, not the number of CIs.
        		size =computerList.length();
        		
        		// One accepted computer gives onlyone and an entry keyed by its workstation id.
        		// More than one gives morethanone. None leaves sdp_status unset and
        		// workstationnames empty.
        		if(size == 1)
        		{
        			JSONObject ciJSON = computerList.getJSONObject(0);
        			String workstationId = String.valueOf(ciJSON.get("id"));
            		String workstationName = ciJSON.getString("text");
            		Long workstationID = AssetUtil.getInstance().getWorkstationId(workstationName);
            		workstationmap.put("workstationID", String.valueOf(workstationID));
            		workstationmap.put("ComputerName", workstationName);
            		citoWorkorderID.put(String.valueOf(workstationID), workstationmap);
            		resultJson.put("sdp_status", "onlyone");        			
        		}else if(size > 1)
        		{
        			for(int i=0;i<size;i++)
					{
    		    	    JSONObject ciJSON = computerList.getJSONObject(i);
    		    	    String workstationId = String.valueOf(ciJSON.get("id"));
		        		String workstationName = ciJSON.getString("text");
		        		Long workstationID = AssetUtil.getInstance().getWorkstationId(workstationName);
		        		workstationmap.put("ComputerName", workstationName);
		        		workstationmap.put("resourceId", workstationID);
		        		citoWorkorderID.put(String.valueOf(workstationId), workstationmap);
		        		resultJson.put("sdp_status", "morethanone"); 
					}  		        			
        		}
        		resultJson.put("workstationnames", citoWorkorderID); 
        	}else
        	{
        		resultJson.put("sdp_status", "desktopcentral");
        	}
        }
  		
  		// Get the list of ComputerNames
  		
  if(action.equalsIgnoreCase("getComputers"))
  {
	   String searchString = dataJson.getString("searchString");	  
       String toolsAction = dataJson.getString("toolAction");
	   
	   // Searches computers by name for a tool. With a standard license, DC's computer list API is
	   // queried with the configured key. Otherwise the local SystemInfo and OsInfo tables are
	   // queried.
	   if(licenseType != null && licenseType.equalsIgnoreCase("standard")) {
		   String servletURL = null;
		   if(toolsAction.equalsIgnoreCase("Remotecontrol") )
   		   {
   			   servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?searchcomputerfilter=" + searchString;
   		   }else if(toolsAction.equalsIgnoreCase("Wakeonlan") || toolsAction.equalsIgnoreCase("Chat") ||  toolsAction.equalsIgnoreCase("System Manager"))
   		   {
   			   servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?platformfilter="+1+"&searchcomputerfilter=" + searchString;
   		   }else
   		   {
   			    servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?searchcomputerfilter=" + searchString;
   		   }
		   
		   // Wakeonlan, Chat and System Manager add platformfilter=1 to the URL; the search text
		   // is appended unencoded.
		   String response = commonAPICallDC(URL + servletURL, true, DCBundlingUtil.getDCAPIKey());	        	
		   JSONObject responsefromDC = new JSONObject(response);
	        		
		   JSONObject responseJSON =   responsefromDC.getJSONObject("message_response");
		   JSONArray responseArray = responseJSON.getJSONArray("computers");
		        	
		   JSONObject workstationJson = new JSONObject();
		   
		   for(int i = 0; i < responseArray.length(); i++) 
   		   {
   	         JSONObject objects = responseArray.getJSONObject(i);
   	         HashMap<String, String> workstationmap = new HashMap<String, String>();
   	         
   	         String osPlatform = objects.getString("os_platform_name");
   	         
   	         // For tools other than the four named ones, the platform is filtered here by name,
   	         // keeping entries whose platform contains Windows or Mac.
   	         if(!(toolsAction.equalsIgnoreCase("Remotecontrol") ||toolsAction.equalsIgnoreCase("Wakeonlan") || toolsAction.equalsIgnoreCase("Chat") ||  toolsAction.equalsIgnoreCase("System Manager")))
   	         {
   	        	 if(osPlatform.contains("Windows") || osPlatform.contains("Mac"))
            	 {
            		String computerName = objects.getString("fqdn_name");
            		String resourceid = String.valueOf(objects.get("resource_id"));	                   		
            		// Entries whose fqdn_name is -- are skipped.
            		if(!computerName.equalsIgnoreCase("--"))
            		{ 
      	               workstationmap.put("ComputerName", computerName);
      		           workstationmap.put("resourceId", resourceid);		   
      		           workstationJson.put(resourceid, workstationmap);  
            		} 
            	} 
   	         }else
			 {
		        	String computerName = objects.getString("fqdn_name");
		        	String resourceid = String.valueOf(objects.get("resource_id"));	                   		
		        	if(!computerName.equalsIgnoreCase("--"))
		        	{ 
			               workstationmap.put("ComputerName", computerName);
				           workstationmap.put("resourceId", resourceid);		   
				           workstationJson.put(resourceid, workstationmap);  
		        	}  				   
			 }   	         	         	         
        }
		 resultJson.put("computerList", workstationJson);
	   }else{
	        	
          // Select Query for SystemInfo Table	        	
          
	        SelectQueryImpl workstationQuery = new SelectQueryImpl(new Table("SystemInfo"));
	        // The inner join keeps only workstations that have an OsInfo row, which the OS
	        // criteria below rely on.
	        workstationQuery.addJoin(new Join("SystemInfo", "OsInfo",
	                new String[] {"WORKSTATIONID"}, new String[] {"WORKSTATIONID"}, Join.INNER_JOIN));
	        workstationQuery.addSelectColumn(Column.getColumn("SystemInfo", "*"));
	        workstationQuery.addSelectColumn(Column.getColumn("OsInfo", "*"));
	        Criteria osCrit = null;   	                
	        Criteria searchCrit = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), searchString, QueryConstants.STARTS_WITH, Boolean.FALSE.booleanValue());
	        
	        if(toolsAction.equalsIgnoreCase("Remotecontrol")) 
	        {
	        	 osCrit = null;                   	
	        }else if(toolsAction.equalsIgnoreCase("Wakeonlan") || toolsAction.equalsIgnoreCase("Chat") || toolsAction.equalsIgnoreCase("System Manager"))
	        {
	        	// Wakeonlan, Chat and System Manager are limited to OS names starting with
	        	// windows.
	        	osCrit = new Criteria(Column.getColumn("OsInfo", "OSNAME"), "windows", QueryConstants.STARTS_WITH, false);
	        }else
			{    
				osCrit = new Criteria(Column.getColumn("OsInfo", "OSNAME"), "windows", QueryConstants.STARTS_WITH, false);
				Criteria macCrit = new Criteria(Column.getColumn("OsInfo", "OSNAME"), "mac", QueryConstants.STARTS_WITH, false);
				// Other tools accept OS names starting with windows or mac.
				osCrit = osCrit.or(macCrit);
	                
			}		        		
	        searchCrit = searchCrit.and(osCrit);
	        workstationQuery.setCriteria(searchCrit);
	        // Results are sorted ascending by workstation id.
	        workstationQuery.addSortColumn(new SortColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"), true));
	        DataObject resultDO = DataAccessUtil.getInstance().get(workstationQuery);

	        LinkedHashMap map = new LinkedHashMap();
	        Iterator iter = resultDO.getRows("SystemInfo");
	        JSONObject resuljs= new JSONObject();
	        // Results are keyed by workstation id, so each id appears at most once in
	        // computerList.
	        while (iter.hasNext()) {
	            Row softwareRow = (Row) iter.next();
	            map.put("ComputerName", (String) softwareRow.get("WORKSTATIONNAME"));
	            map.put("resourceId", (Long) softwareRow.get("WORKSTATIONID"));
	            resuljs.put(((Long) softwareRow.get("WORKSTATIONID")).toString(), map);
	        }
	        resultJson.put("computerList", resuljs);
		 } 
       }

  // Turns the first remote-control history entry for a connection id into an HTML work-order note.
  if(action.equalsIgnoreCase("getRemoteControlHistory"))
  {
	  String connectionid = String.valueOf(dataJson.get("connectionid"));
	  String servletURL = "/api/"+desktopCentralAPIVersion+"/remotecontrol/history?connidfilter=" + connectionid;
	  
	  String response = getResponseFromDCGet(servletURL);
	  JSONObject responsefromDC = new JSONObject(response);
	  
	  JSONObject responseJSON =   responsefromDC.getJSONObject("message_response");
      JSONArray historyArray = responseJSON.getJSONArray("history");  
      
      // Only element 0 is read; an empty history array throws to the outer catch.
      JSONObject value = historyArray.getJSONObject(0);
      
      String computer_name =value.getString("computer_name");
      String endTime =value.getString("end_time");
      String startingTime =value.getString("start_time");
      String time_duration =value.getString("time_duration");
      
      // A recorded duration of 0 is shown as 1, so the note never reads 0mins.
      if(time_duration.equalsIgnoreCase("0")){
      	time_duration = "1";
      }
      Long startTime =Long.valueOf(startingTime);
      Long endingTime =Long.valueOf(endTime);
      String timeZoneCode = ServiceDeskUtil.getTimeFormatForUser(ServiceDeskUtil.getInstance().getUserId());
      // Start and end are epoch milliseconds, formatted with the pattern returned for the current
      // user.
      startingTime = new SimpleDateFormat(timeZoneCode).format(new Date(startTime.longValue()));        	      		
  	  endTime = new SimpleDateFormat(timeZoneCode).format(new Date(endingTime.longValue()));
  	  String filePath =value.getString("file_path");
      String notestext;
      // A path containing server-data is cut to start at \server-data and prefixed with the base
      // URL. A path containing actionToCall is prefixed with the base URL and a backslash. Any
      // other path adds no download link.
      if(filePath.contains("server-data")){
      	String indexdata ="\\server-data";
      	int value1 =filePath.indexOf(indexdata);
      	filePath =filePath.substring(value1);
      	filePath =URL+filePath;
      	notestext ="Remote Control Successfully Initiated using Desktop Central.</br> <table><tr><td><b>ComputerName </b></td><td>: "+computer_name+"</td></tr><tr><td><b>StartingTime </b></td><td>: "+startingTime+"</td></tr><tr><td><b>EndingTime </b></td><td>: "+endTime+"</td></tr><tr><td><b>TotalTime </b></td><td>: "+time_duration+"mins</td></tr></br><tr><td>Session Video <a href="+filePath+">click here</a> to download</td></tr></table>";	      	  
      }else if(filePath.contains("actionToCall")){
      	filePath =URL+"\\"+filePath;
      	notestext ="Remote Control Successfully Initiated using Desktop Central.</br> <table><tr><td><b>ComputerName </b></td><td>: "+computer_name+"</td></tr><tr><td><b>StartingTime </b></td><td>: "+startingTime+"</td></tr><tr><td><b>EndingTime </b></td><td>: "+endTime+"</td></tr><tr><td><b>TotalTime </b></td><td>: "+time_duration+"mins</td></tr></br><tr><td>Session Video <a href="+filePath+" target=\"_blank\">click here</a> to download</td></tr></table>";	      	  
      }else {
      	notestext ="Remote Control Successfully Initiated using Desktop Central.</br>  <table><tr><td><b>ComputerName </b></td><td>: "+computer_name+"</td></tr><tr><td><b>StartingTime </b></td><td>: "+startingTime+"</td></tr><tr><td><b>EndingTime </b></td><td>: "+endTime+"</td></tr><tr><td><b>TotalTime </b></td><td>: "+time_duration+"mins</td></tr></table>";		
      }		
		// getString throws when requestId is missing, so this action requires a request id. The
		// note is stored only on a service desk build.
		requestId = dataJson.getString("requestId");    		
		if(requestId != null && ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			sdpBridge.addWorkOrderNotes(Long.parseLong(requestId), notestext, userIdforSDP, "true", "no", false);
		}
  } 
  // Searches local logins whose name contains the search text and excludes the domain -, the value
  // execute shows as Local Authentication.
  if(action.equalsIgnoreCase("getUserList")) {    	  
        	   	        	  
      String searchString = dataJson.getString("searchString");	         
    	// select query for users	        	  
          SelectQueryImpl userQuery = new SelectQueryImpl(new Table("AaaLogin"));
	        	userQuery.addSelectColumn(Column.getColumn("AaaLogin", "*"));              
                Criteria domainCrit = new Criteria(Column.getColumn("AaaLogin", "DOMAINNAME"), "-", QueryConstants.NOT_EQUAL);              
                
                // CONTAINS matches the search text anywhere in the login name.
                Criteria searchCrit = new Criteria(Column.getColumn("AaaLogin", "NAME"), searchString, QueryConstants.CONTAINS, false);
                domainCrit = domainCrit.and(searchCrit);
                userQuery.setCriteria(domainCrit);
                userQuery.addSortColumn(new SortColumn(Column.getColumn("AaaLogin", "DOMAINNAME"), true));
                DataObject userDO = DataAccessUtil.getInstance().get(userQuery);
                Iterator userIter = userDO.getRows("AaaLogin");
                JSONObject userNameJson = new JSONObject();
               
                while(userIter.hasNext()) {
                	Row userNameRow =(Row)userIter.next();                	
    		    	HashMap<String, String> usernameMap = new HashMap<String, String>();
    		    	String userName =(String) userNameRow.get("NAME");
    		    	Long userID =(Long) userNameRow.get("LOGIN_ID");
    		    	usernameMap.put("userName", userName);
    		    	usernameMap.put("userNameid", String.valueOf(userID));    		    	
    		    	userNameJson.put(String.valueOf(userID), usernameMap);
    		    	
    		    	
                }
                resultJson.put("usernamelist", userNameJson);  		        
  }    
  else if(action.equalsIgnoreCase("getWorkstationlist")) {
	  
	  String searchString = dataJson.getString("searchString");
	  // ostype 1, 2 and 3 become the OS prefixes windows, mac and Ubuntu for the local query,
	  // while the parsed number goes to DC's platformfilter. A non-numeric ostype throws in
	  // parseInt before any query.
	  String osType =dataJson.getString("ostype");
	  int os =Integer.parseInt(osType);
	  if(osType.equalsIgnoreCase("1")){
  		   osType="windows";
  	   }else if(osType.equalsIgnoreCase("2")){
  		   osType="mac";
  	   }else if(osType.equalsIgnoreCase("3")){
  		   osType="Ubuntu";
  	   }  	   
	 // The licence comparison ignores case, like the standard checks elsewhere in execute.
	 if(licenseType != null && licenseType.equalsIgnoreCase("Standard")) {  		 
  			// This branch uses the fixed /api/1.0 path rather than the shared version.
  			String servletURL = "/api/1.0/som/computers?platformfilter="+os+"&searchcomputerfilter=" + searchString;
  			String response = commonAPICallDC(URL + servletURL, true, DCBundlingUtil.getDCAPIKey());     	
  			JSONObject responsefromDC = new JSONObject(response);
  			JSONObject responseJSON = responsefromDC.getJSONObject("message_response");
  			JSONArray responseArray = responseJSON.getJSONArray("computers");
  			JSONObject workstationJson = new JSONObject();
  			 for(int i = 0; i < responseArray.length(); i++) {
  	        	  
  	        	  JSONObject objects = responseArray.getJSONObject(i);
  	        	  HashMap<String, String> workstationmap = new HashMap<String, String>();     
  	    	      String computerName = objects.getString("fqdn_name");
  	    	      String resourceid = String.valueOf(objects.get("resource_id"));	                   		
  	    	      if(!computerName.equalsIgnoreCase("--")){ 	                    		
                   workstationmap.put("WorkstationName", computerName);
  	    	       workstationmap.put("Workstationid", resourceid);		   
  	    	       workstationJson.put(resourceid, workstationmap);  
  	    	       }	    	      	    	      
  							}			        
                    resultJson.put("workstationlist", workstationJson);  		        	  

	      } else{
    		  
    		    SelectQueryImpl workstationQuery = new SelectQueryImpl(new Table("SystemInfo"));
    	        workstationQuery.addJoin(new Join("SystemInfo", "OsInfo",
    	                new String[] {"WORKSTATIONID"}, new String[] {"WORKSTATIONID"}, Join.INNER_JOIN));
    	        workstationQuery.addSelectColumn(Column.getColumn("SystemInfo", "*"));
    	        workstationQuery.addSelectColumn(Column.getColumn("OsInfo", "*"));
    	        // Any other ostype number leaves osType as the digit itself, which then becomes
    	        // the OS prefix used in the query.
    	        Criteria osCrit = new Criteria(Column.getColumn("OsInfo", "OSNAME"), osType, QueryConstants.STARTS_WITH, false);
    	        // Here the workstation name is matched anywhere (CONTAINS), unlike the prefix
    	        // match in getComputers.
    	        Criteria searchCrit = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), searchString, QueryConstants.CONTAINS, false);	        		
    	        searchCrit = searchCrit.and(osCrit);
    	        workstationQuery.setCriteria(searchCrit);
    	        workstationQuery.addSortColumn(new SortColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"), true));
    	        DataObject result = DataAccessUtil.getInstance().get(workstationQuery);
    	        Iterator workstationIter =result.getRows("SystemInfo"); 	   
    	        JSONObject workstationJson = new JSONObject();
    	        
    			// Each entry is a new map keyed by workstation id, with the id also stored as a
    			// string value.
    			while(workstationIter.hasNext()) {
    		    	Row workstationRow =(Row)workstationIter.next();
    		    	HashMap<String, String> workstationmap = new HashMap<String, String>();    		    	
    		    	String workstationName =(String) workstationRow.get("WORKSTATIONNAME");
    		    	Long workstationid =(Long) workstationRow.get("WORKSTATIONID");
    		    	workstationmap.put("WorkstationName", workstationName);
    		    	workstationmap.put("Workstationid", String.valueOf(workstationid));
    		    	workstationJson.put(String.valueOf(workstationid), workstationmap);  		    	
    					}
    			resultJson.put("workstationlist", workstationJson);
    					}
    		  
	  		     } 
	  
	  
	  }

catch(Exception e) {
// Every failure in any action ends here, and resultJson is returned with whatever was put in
// before the exception.
logger.log(Level.SEVERE,"Error in Deploy template configuration"+e);
e.printStackTrace();
}
return resultJson;
}
  

 /**
  * Resolves a computer name to its DC resource id and live status. It reads the domain and
  * workstation id from the local inventory. It then asks DC by the agent's resource id when
  * NodeDiscovery knows it, otherwise by FQDN, and, if that finds nothing, by domain and short
  * name. A found computer returns resource_id, computer_live_status and domainName.
  */
 public JSONObject getComputerAvailabeStatus(String workstationNameforDC,String api) 
	  {
	  	String computerLiveStatus=null;
	  	String resource_id=null;
	  	String domainName =null;
	  	String response = null;
	  	JSONObject computerStatus =new JSONObject();
	  	try 
	  	{
	  		// A null or empty name returns an empty object, which callers report as
	  		// computernotavailable.
	  		if(workstationNameforDC == null || workstationNameforDC.equalsIgnoreCase("")){
	  			return computerStatus;
	  		}
	  		// Get Domain Name for that computer	  		
	  		SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("SystemInfo"));
	        sqlImpl.addSelectColumn(Column.getColumn("SystemInfo", "*"));
	        sqlImpl.addSelectColumn(Column.getColumn("SystemInfoDomain", "*"));
	        sqlImpl.addSelectColumn(Column.getColumn("DomainInfo", "*"));
	        sqlImpl.addJoin(new Join("SystemInfo", "SystemInfoDomain", 
	                new String[] {"WORKSTATIONID"}, new String[] {"WORKSTATIONID"}, Join.INNER_JOIN));
	        sqlImpl.addJoin(new Join("SystemInfoDomain", "DomainInfo", 
	                new String[] {"DOMAINID"}, new String[] {"DOMAINID"}, Join.INNER_JOIN));
	        // LIKE matching means the name may match several rows; the loops below keep the last
	        // domain and the last workstation id.
	        sqlImpl.setCriteria(new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), workstationNameforDC, QueryConstants.LIKE, false));
	        DataObject domainObject = DataAccessUtil.getInstance().get(sqlImpl);
	        Iterator it;
	        Long wsId =null;
	        // A null DataObject leaves both domainName and wsId null, and the FQDN path below
	        // handles that.
	        if (domainObject != null) {
	        	it  = domainObject.getRows("DomainInfo");
	        	while(it.hasNext()){
	        		Row domain = (Row) it.next();
	        		domainName =(String) domain.get("DOMAINNAME");
	        	}
	        	it = domainObject.getRows("SystemInfo");
	        	while(it.hasNext()){
	        		Row sysRow = (Row) it.next();
	        		wsId =(Long) sysRow.get("WORKSTATIONID");
	        	}
	        }
	  		
	        Long dcResIdTemp = null; 
	        if(wsId != null){
	        	// The DC agent id is looked up only for a workstation found in the local
	        	// inventory.
	        	dcResIdTemp =NodeDiscovery.getInstance().getOtherAppIdForAsset(wsId,"DC Agent");
	        }
	        if(dcResIdTemp != null){
	        	response = getComputerStatusfromResourceId(String.valueOf(dcResIdTemp));   	
	        }else{	        	
	        	// A name with a dot after its first character is taken as an FQDN. Otherwise the
	        	// domain is appended: ws01 in domain corp is queried as ws01.corp, and as
	        	// ws01.null when no domain was found.
	        	int index = (workstationNameforDC.toLowerCase()).indexOf(".");
	        	if(index > 0){
	        		response = getComputerStatus(domainName,workstationNameforDC,api);
	        	}else{
	        		response = getComputerStatus(domainName,(workstationNameforDC+"."+domainName),api);
	        	}		        	
	        }  	        
	        	// A null response from the helpers makes this constructor throw, and the catch
	        	// then returns the object as it stands.
	        	JSONObject responsefromDC = new JSONObject(response);
		    	if(responsefromDC.has("error_code"))
			  	{
			  		computerStatus =getComputerAvailabeStatus(workstationNameforDC,api);
			  		     return computerStatus;
			  	}
		    	JSONObject responseJSON =responsefromDC.getJSONObject("message_response");
		    	JSONArray responseArray =responseJSON.getJSONArray("computers");
		     	// Only the first matching computer is used, and its values are stored as decimal
		     	// strings.
		     	if(responseArray.length() >0){	        
		     	JSONObject value =responseArray.getJSONObject(0);
		        domainName =value.getString("domain_netbios_name");
		        resource_id =Long.toString(value.getLong("resource_id"));  	         
		    	computerLiveStatus =Long.toString(value.getLong("computer_live_status"));
		    	computerStatus.put("resource_id",resource_id);
		    	computerStatus.put("computer_live_status", computerLiveStatus);
		    	computerStatus.put("domainName", domainName);
		    	return computerStatus;
            }	           
		     	// - is used when no domain is known, and it is passed to the domain filter below.
		     	if(domainName == null){
		     		domainName ="-";
		     	}
            // Lazy Usecase
		     	  int index = (workstationNameforDC.toLowerCase()).indexOf(".");
		            
	        	// The fallback query uses the lowercased host part: WS01.corp.local becomes ws01.
	        	if(index > 0){
	        		workstationNameforDC =(workstationNameforDC.toLowerCase()).substring(0,index);
	        	} 
            
	        	response = getComputerStatusfromdomain(domainName, workstationNameforDC,api);      	
	           
	        	responsefromDC = new JSONObject(response);
	        	responseJSON =responsefromDC.getJSONObject("message_response");
	        	responseArray =responseJSON.getJSONArray("computers");
		     	if(responseArray.length() >0){
		     	JSONObject value =responseArray.getJSONObject(0);
		    	domainName =value.getString("domain_netbios_name");
		    	resource_id =Long.toString(value.getLong("resource_id"));
		    	computerLiveStatus =Long.toString(value.getLong("computer_live_status"));
		    	computerStatus.put("resource_id",resource_id);
		    	computerStatus.put("computer_live_status", computerLiveStatus);
		    	computerStatus.put("domainName", domainName);
		    	return computerStatus;
		     	}
		    	// A name DC cannot find returns only this status entry, with no resource_id.
		    	String status = "computernotavailable";
		    	computerStatus.put("status", status);
		    	return computerStatus;
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Exception while validating the computer in DC",e);
			}
			return computerStatus;
	  }
	 
	 /**
	  * Queries DC by resource id with the configured key rather than the per-user key. Returns the
	  * raw body, or null on failure.
	  */
	 private String getComputerStatusfromResourceId(String resourceId) {
			
			try 
	        {
				String servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?residfilter=" + resourceId;
				
				String URL = getDCBaseURL();
				
				HttpClient httpClient = new HttpClient();
		        PostMethod method = new PostMethod(URL + servletURL);
		        method.setFollowRedirects(false);
		        method.addRequestHeader("Authorization",DCBundlingUtil.getDCAPIKey());

		        method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		        // fromSDP=true is sent as a form parameter on the POST.
		        method.addParameter("fromSDP", "true");
		        httpClient.executeMethod(method);
		        
		        String response = method.getResponseBodyAsString();            
		        method.releaseConnection();    
		        return response;
	        } catch (Exception e) {
	        	logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);
	        	
	        	return null ;
	        }    	
			
		}	
	  
	  /**
	   * Posts an fqdnfilter query with the supplied key and fromSDP=true. Returns the raw body, or
	   * null on any failure.
	   */
	  private String getComputerStatus(String domainName,String workstationNameforDC,String api) {
			
			try 
	        {
				String servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?fqdnfilter=" + workstationNameforDC  ;
				
				String URL = getDCBaseURL();
				
				HttpClient httpClient = new HttpClient();
		        PostMethod method = new PostMethod(URL + servletURL);
		        method.setFollowRedirects(false);
		        method.addRequestHeader("Authorization",api);
		        method.addParameter("fromSDP", "true");
		        httpClient.executeMethod(method);
		        
		        String response = method.getResponseBodyAsString();            
		        method.releaseConnection();    
		        return response;
	        } catch (Exception e) {
	        	logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);
	        	
	        	return null ;
	        }
	  }
	  
	  /**
	   * Same as getComputerStatus, but filters by domainfilter and computernamefilter.
	   */
	  private String getComputerStatusfromdomain(String domainName,String workstationNameforDC,String api) {
			
			try 
	        {
				String servletURL = "/api/"+desktopCentralAPIVersion+"/som/computers?domainfilter="+domainName+"&computernamefilter=" + workstationNameforDC  ;
				
				String URL = getDCBaseURL();
				
				HttpClient httpClient = new HttpClient();
		        PostMethod method = new PostMethod(URL + servletURL);
		        method.setFollowRedirects(false);
		        method.addRequestHeader("Authorization",api);
		        method.addParameter("fromSDP", "true");
		        httpClient.executeMethod(method);
		        
		        String response = method.getResponseBodyAsString();            
		        method.releaseConnection();    
		        return response;
	        } catch (Exception e) {
	        	logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);
	        	
	        	return null ;
	        }
	  }
	
    /**
     * Posts an OPERATION_NAME form parameter to the given path and returns the parsed JSON, or
     * null on any failure, including a non-JSON body. The declared exceptions never escape,
     * because everything is caught.
     */
    private  JSONObject getResponseFromDC(String servlet,String operation, String apiKey) throws IOException, JSONException {
				
				try 
		        {
						
					String url = getDCBaseURL();            		            
		            HttpClient httpClient = new HttpClient();
	            
		            PostMethod method = new PostMethod(url+servlet);
		            method.setFollowRedirects(false);
					// OPERATION_NAME and fromSDP are sent as form parameters because the request
					// has no other body.
					method.addParameter("OPERATION_NAME",operation);
		        	method.addParameter("fromSDP", "true");
		        	method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		        	method.setRequestHeader("Authorization",apiKey);
		        	
		        	
		    	 	httpClient.executeMethod(method);		    	 	
		    		String response = 	 method.getResponseBodyAsString();
		    	 	
		    		method.releaseConnection();
		    	 	
		    	 	JSONObject responseJSON = new JSONObject(response);	            	
	            	
	        	return responseJSON;
		        } catch (Exception e) {
		        	logger.log(Level.SEVERE,"Error while getting response from desktop central"+e);
		        	
		        	return null ;
		        }
  }

  /**
   * Passes a null key, which the two-argument overload resolves for the current user.
   */
  public String getResponseFromDC(String servletURL) {		
		return getResponseFromDC(servletURL, null);
	}
  
  
  
  /**
   * POSTs to the path with DC-Integ-Param set and returns the raw body. Failures, including a
   * failed key lookup, are logged and give an empty string, whereas getResponseFromDCGet gives
   * null.
   */
  public String getResponseFromDC(String servletURL, String apiKey) {		
      String response = "";
		try 
        {
			// The per-user lookup can throw; the catch below turns that into an empty response.
			if(apiKey == null)
			{
				apiKey = getAPIKeyOfDCForUser();
			}
			HttpClient httpClient = new HttpClient();
			  String URL = getDCBaseURL();
			PostMethod method = new PostMethod(URL + servletURL);

	        method.setFollowRedirects(false);
	        method.addRequestHeader("Authorization",apiKey);
	        method.addRequestHeader("DC-Integ-Param","ServiceDeskPlus");
	        method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
	        method.setFollowRedirects(false);        
	        httpClient.executeMethod(method);
	        
	        response = method.getResponseBodyAsString();            
	        method.releaseConnection();     
		}catch(Exception e) {
			logger.log(Level.SEVERE,"Exception while validating the computer in DC",e);
		}		
		return response;
	}
	/**
	 * Passes a null key, which the two-argument overload resolves for the current user.
	 */
	private String getResponseFromDCGet(String servletURL) {
		return getResponseFromDCGet(servletURL, null);
	}
	/**
	 * GET variant of getResponseFromDC. The base URL is read outside the try, and any failure
	 * inside it, including the key lookup, returns null.
	 */
	private String getResponseFromDCGet(String servletURL, String apiKey) {
			
		    String response ="";
		    String URL = getDCBaseURL();
			try {
				if (apiKey == null) {
					apiKey = getAPIKeyOfDCForUser();
				}
				HttpClient httpClient = new HttpClient();
				GetMethod method = new GetMethod(URL + servletURL);
				method.setFollowRedirects(false);
				method.addRequestHeader("Authorization", apiKey);
				method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
				method.addRequestHeader("DC-Integ-Param","ServiceDeskPlus");
				method.setFollowRedirects(false);
				httpClient.executeMethod(method);

				response = method.getResponseBodyAsString();
				method.releaseConnection();
				return response;
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Error while getting response from desktop central" + e);

				return null;
			}
		}
	
	
/**
 * Takes a full URL instead of a path. The key and DC-Integ-Param headers are added only when
 * isAPIKeyNeeded is true, and exceptions propagate to the caller.
 */
public String commonAPICallDC(String url, boolean isAPIKeyNeeded, String apiKey) throws Exception {
		
		HttpClient httpClient = new HttpClient();
		PostMethod method = new PostMethod(url);
		
		if (isAPIKeyNeeded){
			method.addRequestHeader("Authorization",apiKey);
			method.setRequestHeader("DC-Integ-Param","ServiceDeskPlus");
		}
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
        method.setFollowRedirects(false);
        
        httpClient.executeMethod(method);
        
        String response = method.getResponseBodyAsString();            
		
        return response;
	}

/**
 * Extracts a query value by finding the parameter name and skipping the = after it. For viewerkey
 * in x?viewerkey=abc&clientId=7, the name starts at 2 and the value at 2+9+1=12; the next & is at
 * 15, giving abc. For clientId no & follows, so the value runs to the end and gives 7. Returns an
 * empty string when the name is absent.
 */
private String getParamValue(String url, String queryParam) {
	int index = url.indexOf(queryParam);
	String paramValue ="";
	if(index != -1){
	// The extra 1 skips the = sign after the parameter name.
	index = (index+queryParam.length())+1;
	int end = url.indexOf("&",index);
	// The last parameter has no trailing '&'
	if(end == -1){
		end = url.length();
	}
	 paramValue = url.substring(index,end);
	return paramValue;
	}
	return "";	
}

/**
 * Sets the shared version instead of returning it. A build above 100370 selects 1.3, so 100371
 * gives 1.3 and 100370 gives 1.0.
 */
public static void getDesktopCentralAPIVersion(int compatableBuildNumber) {
	if (compatableBuildNumber > 100370) {
		desktopCentralAPIVersion = "1.3";
	} else {
		desktopCentralAPIVersion = "1.0";
	}
}

private String getToolBaseUrl() {
			
	HashMap map = ApplicationsUtil.getInstance().getProductDetails();
    Properties prodProps = (Properties) map.get("DesktopCentral");
    
    String proto= (String)prodProps.get("PROTOCOL");
	String host= (String)prodProps.get("SERVER");
	String port="";
    // The gateway port comes from this call, using the current user's key. If the call fails, the
    // port is left out of the URL.
    String response = getResponseFromDCGet("/dcapi/tools/ws/wsProperties");
    if(response != null)
    {
    	JSONObject result=new JSONObject(response);
    	JSONObject portDetails = result.getJSONObject("portDetails");
    	if(proto.equalsIgnoreCase("https")){
    		port= String.valueOf(portDetails.get("gwSecurePort"));
    	}else{
    		port= String.valueOf(portDetails.get("gwNonSecurePort"));
    	}
    }
	StringBuffer url = new StringBuffer();

	// Protocol and host are appended only when both are non-empty. Without them the result is just
	// :port, or an empty string.
	if ((proto != null) && (host != null) && !proto.equals("") && !host.equals("")) {
		url = url.append(proto); 
		url = url.append("://");
		url = url.append(host);
	}
	// The https case reads gwSecurePort and other protocols read gwNonSecurePort; the port is
	// appended only when non-empty.
	if ((port != null) && !port.equals("")) {
		url = url.append(":");
		url = url.append(port);
	}
	
	return url.toString();
}


private String  getRemoteControlInitiationResponse(String servletURL, String requestBody) {
	 return getRemoteControlInitiationResponse(servletURL, requestBody, null);
}

/**
 * POSTs the JSON body that starts a remote-control connection. Returns the raw body, or null on
 * any failure, including the key lookup.
 */
private String  getRemoteControlInitiationResponse(String servletURL, String requestBody, String apiKey) {
	String URL = getDCBaseURL();
	try {	
		if(apiKey == null)
		{
			apiKey = getAPIKeyOfDCForUser();
		}
		HttpClient httpClient = new HttpClient();

        PostMethod method = new PostMethod(URL+servletURL);
        method.setFollowRedirects(false);
        // The media type is set on the entity and again as an explicit header, and Accept asks for
        // the connection-info schema.
        StringRequestEntity entity = new StringRequestEntity(requestBody.toString(),"application/rdsConnectComputer.v1+json",null);
        method.addRequestHeader("Content-Type", "application/rdsConnectComputer.v1+json");
		method.addRequestHeader("Accept", "application/rdsConnectionInfo.v1+json");
        method.addRequestHeader("Authorization",apiKey);
        method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		method.setRequestEntity(entity);
        method.setFollowRedirects(false);
		httpClient.executeMethod(method);
		String response =  method.getResponseBodyAsString();
		method.releaseConnection();			
		return response;
	}catch(Exception e){
		logger.log(Level.SEVERE,"Exception while initiating Remote control in DC",e);
		return null;
	}
}

/**
 * Inverts a name-to-id map into entries keyed by id: {"u1": 101} becomes {"101": {"username":
 * "u1", "userresourceId": "101"}}. Two names with the same id leave only the last one. Any entry
 * that fails is logged and skipped.
 */
private JSONObject getDatafromResponse(JSONObject response) {
	
	JSONObject resuljs = new JSONObject();
	HashMap map =null;
	Iterator responseIterator = response.keys();
	while(responseIterator.hasNext()) {
		try{
			  map = new HashMap();
			  String userName = String.valueOf(responseIterator.next());				  
			  map.put("username", userName);
			  map.put("userresourceId", String.valueOf(response.get(userName)));				  
			  resuljs.put(String.valueOf(response.get(userName)), map);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Error while getting the chat users for particular computer from SDP"+ e);
			}
	 } 
	return resuljs;	
}

/**
 * GETs the server update check. Returns the parsed reply, or null when the body is empty or any
 * step fails.
 */
public JSONObject getDCUpgradeMessage(String apikey) {
	try {
		logger.log(Level.INFO, "getDCUpgradeMessage :: Entry");
		String baseUrl = getDCBaseURL();
		String url = "/dcapi/serverUpdates/check";
		GetMethod method = new GetMethod(baseUrl + url);
		HttpClient httpClient = new HttpClient();
		method.addRequestHeader("Accept", "application/checkForUpdates.v1+json");
		method.setRequestHeader("Authorization",apikey);
		httpClient.executeMethod(method);
		String response = method.getResponseBodyAsString();
		method.releaseConnection();
		logger.log(Level.INFO, "getDCUpgradeMessage :: Response : " + response);
		// An empty body returns null instead of throwing from the parse.
		if (response == null || response.isEmpty()) {
			return null;
		}
		return new JSONObject(response);
	} catch (Exception e) {
		logger.log(Level.INFO, "Error in getDCUpgradeMessage :: " + e.getMessage());
		e.printStackTrace();
	     logger.log(Level.INFO, "getDCUpgradeMessage :: Exit");
		return null;
	}
}

/**
 * Returns the raw security-enforcement body without parsing it, or null on failure.
 */
public String getHttpsResponse(String apikey) {
	try {
		logger.log(Level.INFO, "getDcHttpsMsg :: Entry");
		String baseUrl = getDCBaseURL();
		String url = "/emsapi/security/settings/securityEnforceDetails";
		GetMethod method = new GetMethod(baseUrl + url);
		method.addRequestHeader("Content-Type", "application/securitySecurityEnforceDetails.v1+json");
		method.addRequestHeader("Authorization",apikey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		HttpClient httpClient = new HttpClient();
		httpClient.executeMethod(method);
		String response = method.getResponseBodyAsString();
		method.releaseConnection();
		logger.log(Level.INFO, "getDcHttpsMsg :: Response : " + response);
		return response;
	} catch (Exception e) {
		logger.log(Level.INFO, "Error in getDcHttpsMsg :: " + e.getMessage());
		e.printStackTrace();
	     logger.log(Level.INFO, "getDcHttpsMsg :: Exit");
		return null;
	}
}

/**
 * Returns the parsed product metadata, or null for an empty body, for a reply carrying errorCode
 * or errorMsg, and for any exception.
 */
public JSONObject getProductMeta(String apikey) {
	try {
		logger.log(Level.INFO, "getDCProductMeta :: Entry");
		String baseUrl = getDCBaseURL();
		String url = "/dcapi/productMeta";
		GetMethod method = new GetMethod(baseUrl + url);
		method.setRequestHeader("Accept", "application/productMeta.v1+json");
		method.addRequestHeader("Authorization",apikey);
		method.setRequestHeader("User-Agent", DCBundlingUtil.DC_USER_AGENT);
		HttpClient httpClient = new HttpClient();
		httpClient.executeMethod(method);
		String response = method.getResponseBodyAsString();
		method.releaseConnection();
		logger.log(Level.INFO, "getDCProductMeta :: Response : " + response);
		if (response == null || response.isEmpty()) {
			return null;
		}
		JSONObject responseJSON = new JSONObject(response);
		// Either error key alone is enough to discard the reply.
		if (responseJSON.has("errorCode") || responseJSON.has("errorMsg")) {
			return null;
		}
		return responseJSON;
	} catch (Exception e) {
		logger.log(Level.INFO, "Error in getProductMeta :: " + e.getMessage());
		e.printStackTrace();
		return null;
	} finally {
		// The finally block logs the exit on every path, including the early null returns.
		logger.log(Level.INFO, "getDCProductMeta :: Exit");
	}
}



}
