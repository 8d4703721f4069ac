/*
 * Fetches MDMP menus for the logged-in SDP user, reduces them to id/displayname/items trees, and
 * caches each tree under that user's login name. While it walks the menus it records each action's
 * URL and customer scope in two maps shared by all users. getSelectedMenuURL and
 * isActionforAllCustomers only read those maps. They give the home URL, or false, until
 * getMenusFromMDM has filled them. It also builds the plugin jump URL parameters and answers a
 * simple guest-versus-admin role check.
 */
package com.calvodex.servicedesk.integrations.mdmp;

import com.adventnet.servicedesk.mesolutions.sso.SDPAuthenticationUtil;
import com.adventnet.servicedesk.setup.util.DCPluginUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MDMPMenuHandler {
	
	private static final Logger LOGGER = Logger.getLogger(MDMPMenuHandler.class.getName());
	/**
	 * Created lazily on first getInstance call and reused afterwards.
	 */
	public static MDMPMenuHandler mdmpMenuHandler = null;
	private static final String MDMP_MENU_PATH = "conf"+File.separator+"mdmp-menus.xml";
	private String currentLicense = "";
	private final String toolsAddon = "TOOLSADDON";
	
	private static JSONObject mdmpMenuSDPJSON = new JSONObject();
	private static JSONObject mdmpMenuJSON =new JSONObject(); // cached menus per SDP login name
	/**
	 * Action name to MDMP page URL, shared across users; a later menu fetch with the same action
	 * name overwrites the earlier URL.
	 */
	private static Map<String,String> actionURLMap = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Action name to customer scope, filled alongside actionURLMap with "all" when the menu item
	 * gives no customer.
	 */
	private static Map<String,String> actionCustomerMap = Collections.synchronizedMap(new HashMap<String, String>());	

	private boolean isMenuJsonsPopulated = false;
	
    public static final String MDMP_HOME_URL =  "mdmTab.do?actionToCall=showHomePage";
	    
    public static MDMPMenuHandler getInstance(){
		if(mdmpMenuHandler == null){
			mdmpMenuHandler = new MDMPMenuHandler();
		}
		return mdmpMenuHandler;
	}
	
	/**
	 * Ensures the user's SDP ticket exists for this request, then appends
	 * "?jumpto=true&integrationMode=true" to the caller's buffer.
	 */
	public void setMDMPURLParams(HttpServletRequest request, HttpServletResponse response, StringBuffer jumpUrl) throws Exception{
		String sdpUserName = ServiceDeskUtil.getInstance().getLoginName();
		Long loginID = ServiceDeskUtil.getInstance().getLoginId();
		ServiceDeskUtil.getInstance().getDomainNameForUserId(loginID);
    	String domainName=DCPluginUtil.getInstance().getLoginUserDomainName(loginID);
    	SDPAuthenticationUtil sdpAuthenticationUtil = SDPAuthenticationUtil.getInstance();
    	sdpAuthenticationUtil.checkAndCreateTicket(request,response,sdpUserName,domainName);
    	String sessionID = request.getSession().getId();
    	jumpUrl.append("?jumpto=true");
    	jumpUrl.append("&integrationMode=true");
    	SDPAuthenticationUtil.getInstance().appendTicketToPluginURL(jumpUrl.toString(), sessionID);
	}
	
	/**
	 * Returns false only for an MDMPGuest user asking for the MDMPAdmin role (case-insensitive);
	 * every other combination returns true.
	 */
	public boolean isValidRole(HttpServletRequest request,String role){
		
		if(request.isUserInRole("MDMPGuest") && role.equalsIgnoreCase("MDMPAdmin")){
			return false;
		}else{
			return true;	
		}
		
	}

	 /**
	  * A null or unknown name finds no map entry and yields MDMP_HOME_URL.
	  */
	 public String getSelectedMenuURL(String selectedMenuName){
	  	String url = null;
	  try{	
		 url = actionURLMap.get(selectedMenuName);
		 if(url==null){
		     url = MDMP_HOME_URL;            
		 }
	  }catch(Exception e){
	       
	  }
		return url;
	  }

	/**
	 * Refreshes the cache from MDM first, then answers from the cache. If the refresh fails, the
	 * response carries "error" but may still hold items from an earlier successful fetch.
	 */
	public JSONObject getMenusFromMDM(){
		JSONObject responseJSON = new JSONObject();
		responseJSON = fetchMDMMenus(responseJSON);
		JSONArray menuArray = new JSONArray();
		try {
			String sdpUserName = HdServiceDeskUtil.getInstance().getLoginName();
			JSONObject fetchedMenus;
			synchronized(mdmpMenuJSON){ fetchedMenus = mdmpMenuJSON.optJSONObject(sdpUserName); }
			LOGGER.log(Level.INFO, "MDM menu fetched from existing menu object - {0}", fetchedMenus);
			// Null when no fetch for this login name has ever succeeded, so no "items" key is
			// added.
			if(fetchedMenus!=null){
				responseJSON.put("items", fetchedMenus.optJSONArray("items"));
			}
			LOGGER.log(Level.FINE, "MDM menu response ready to be sent to client - {0}",responseJSON);
		}catch (Exception e){
			LOGGER.log(Level.SEVERE, "Exception while handling parsed JSON from MDM",e);
		}
		return responseJSON;
	}

	
	/**
	 * Makes two MDM calls in order: "server_details" to confirm the server answers 200, then
	 * "sdp_menu" for this user. Only a successful second call updates the cache.
	 */
	private JSONObject fetchMDMMenus(JSONObject responseJSON){
		
		try{
			JSONObject menuResponseJSON = MDMSDPUtil.getInstance().requestMDM("server_details", null, 0);
			int statusCode  =menuResponseJSON.optInt("statusCode",-1);
			// A response without "statusCode" reads as -1 and skips the menu fetch silently.
			if(statusCode==HttpsURLConnection.HTTP_OK){

				String mdmIdentifier = "sdp_menu";
				String sdpLoginName = HdServiceDeskUtil.getInstance().getLoginName();
				
				JSONObject apiParams = new JSONObject();
				apiParams.put("mdm_user_name",sdpLoginName);

				//send the SDP domain name along when DC and MDMP are the same server and the build supports it

				boolean isDCMDMPSame = MDMSDPUtil.getInstance().isDCMDMPSame();
				
				if(isDCMDMPSame){
					String sdpDomainName = HdServiceDeskUtil.getInstance().getDomainNameForLogin(sdpLoginName);
					
					String dcBuildNumberStr = menuResponseJSON.optString("dc_build_number");
					// An empty or non-numeric build number throws here, which is caught below and
					// marks the response with "error".
					int dcBuildNumber = Integer.parseInt(dcBuildNumberStr);

					// The domain is sent for builds from 100477 up, except 100500 to 100511; e.g.
					// 100480 and 100512 send it, 100505 does not.
					if(dcBuildNumber>=100477 && (dcBuildNumber<100500 || dcBuildNumber>100511) ){
						apiParams.put("mdm_domain_name", sdpDomainName);
						LOGGER.log(Level.INFO, "Fetching menus with domain name - {0}",sdpDomainName);
					}
				}

				LOGGER.log(Level.FINE, "About to fetch menus for the user - {0}",sdpLoginName );
				JSONObject menuResponse = MDMSDPUtil.getInstance().requestMDM(mdmIdentifier,apiParams,0);
				LOGGER.log(Level.FINE, "Menu Response received from MDM - {0}",menuResponse);
				// A non-200 menu response leaves the cache unchanged and adds no error.
				if(menuResponse.optInt("statusCode")==HttpsURLConnection.HTTP_OK){
					String menusFetchedStr = menuResponse.optString("responseBody");
					JSONObject menusFetched = new JSONObject(menusFetchedStr);
					if(menusFetched!=null){
						JSONObject fetchedMenus = filterMDMMenuJson(menusFetched);
						synchronized(mdmpMenuJSON){ mdmpMenuJSON.put(sdpLoginName,fetchedMenus); }
					}
				}
			}
		}catch(Exception e){
			responseJSON.put("error","commonerror");
			LOGGER.log(Level.SEVERE, "Error while getting response from MDM{0}",e);
		}

		return responseJSON;
	}
	
/**
 * Recursively turns an MDM menu node into {id, displayname, items}, registering each named node in
 * the action maps on the way. Children are filtered by the same method, and a child is kept only
 * if it came back with an "id".
 */
public JSONObject filterMDMMenuJson(JSONObject menuJson){
	JSONObject filterMenuObject = new JSONObject();
	JSONObject itemJson;
	JSONObject filterItemJson;
	JSONArray menus;
	try{
		if(menuJson.has("mdmpmenuitems")){
			JSONArray filterItemsArray = new JSONArray();
			menus=menuJson.getJSONArray("mdmpmenuitems");
			int len=menus.length();
			for(int i=0;i<len;i++){
				itemJson =menus.getJSONObject(i);
				filterItemJson = filterMDMMenuJson(itemJson);
				if(filterItemJson.has("id")){
					filterItemsArray.put(filterItemJson);
				}
			}
			filterMenuObject.put("items",filterItemsArray);
		}

		if(menuJson.has("submenuitems")){
			JSONArray filterSubItemsArray = new JSONArray();
			menus=menuJson.getJSONArray("submenuitems");
			int len=menus.length();
			for(int i=0;i<len;i++){
				itemJson =menus.getJSONObject(i);
				filterItemJson = filterMDMMenuJson(itemJson);
				if(filterItemJson.has("id")){
					filterSubItemsArray.put(filterItemJson);
				}
			}
			// If a node has more than one child list, the later list replaces "items", so
			// featureitems wins over submenuitems, which wins over mdmpmenuitems.
			filterMenuObject.put("items", filterSubItemsArray);
		}
		
		if(menuJson.has("featureitems")){
			JSONArray filterFeatureItemsArray = new JSONArray();
			menus=menuJson.getJSONArray("featureitems");
			int len=menus.length();
			for(int i=0;i<len;i++){
				itemJson =menus.getJSONObject(i);
				filterItemJson = filterMDMMenuJson(itemJson);
				if(filterItemJson.has("id")){
					filterFeatureItemsArray.put(filterItemJson);
				}
			}
			filterMenuObject.put("items", filterFeatureItemsArray);
		}

		// A node with "name" must also have "url" and "displayname". A missing "url" throws before
		// "id" is set, so the parent drops the node. A missing "displayname" throws after the maps
		// and "id" are set, so the node is kept without a display name.
		if(menuJson.has("name")){
			String actionUrl= menuJson.getString("url");
			String actionName= menuJson.getString("name");
			actionURLMap.put(actionName, actionUrl);
			String customer = menuJson.optString("customer", "all"); 
			actionCustomerMap.put(actionName, customer);
			filterMenuObject.put("id",menuJson.getString("name"));
			filterMenuObject.put("displayname",StringEscapeUtils.unescapeXml(menuJson.getString("displayname")));
		}
	}catch(Exception e){
		// The exception is logged and the partly built object is returned instead of failing the
		// whole tree.
		LOGGER.log(Level.SEVERE, "Exception while parsing the JSON from MDM",e);
	}
	return filterMenuObject;
}

public boolean isActionforAllCustomers(String action){
	boolean isAllCustomers = false;
	// An action never seen in a menu fetch maps to "default" and returns false, unlike an action
	// registered without a customer, which returns true.
	String customerAction= actionCustomerMap.getOrDefault(action, "default");
	if(customerAction.equalsIgnoreCase("all")){
		isAllCustomers = true;
	}
	return isAllCustomers;
}	
	
}
