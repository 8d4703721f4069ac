package com.calvodex.servicedesk.setup.action;

import com.adventnet.servicedesk.mesolutions.sso.SDPAuthenticationUtil;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.integrations.DCIntegration;
import com.calvodex.servicedesk.utils.ApplicationsUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Desktop Central (and its Mobile Device Manager) menus of the pages' headers: each menu, by
 * key, a map of "name" (the feature opened by /DCHomePage.do?feature=…), "i18n" (its label key),
 * "role" (who sees it) and "DCMenuItems" (its sub-menus, the same way). The menus are those the
 * Desktop Central server offers (its sdp/menus API, asked for the user with the kept API key): held
 * here once asked, with each menu's "url" (the Desktop Central page it opens), so the pages show
 * them; until then there are none.
 */
public class DCMenuLoader
{
	private static final Logger LOGGER = Logger.getLogger(DCMenuLoader.class.getName());
	/** The Desktop Central page opened for a feature it has not offered: its web client's home. */
	private static final String HOME_URL = "/webclient#/uems/home/";
	private static DCMenuLoader instance;

	private final LinkedHashMap dcMenus = new LinkedHashMap();
	private final LinkedHashMap dcMDMMenus = new LinkedHashMap();

	private DCMenuLoader()
	{
	}

	public static synchronized DCMenuLoader getInstance()
	{
		if(instance == null)
		{
			instance = new DCMenuLoader();
		}
		return instance;
	}

	public LinkedHashMap getDCMenuMap()
	{
		return dcMenus;
	}

	public LinkedHashMap getDCMDMMenuMap()
	{
		return dcMDMMenus;
	}

	/** The user may see a menu of these roles (comma separated; none: everyone) when the user has one of them. */
	public boolean isValidRole(HttpServletRequest request, String roles)
	{
		if(roles == null || roles.trim().length() == 0)
		{
			return true;
		}
		for(String role : roles.split(","))
		{
			if(role.trim().length() > 0 && request.isUserInRole(role.trim()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The user's Desktop Central menus as Desktop Central gives them (newer builds): its answer,
	 * with "items" (each: id, i18n_key, role, url, items) kept to the user's roles, or its
	 * "dc_status"/"error"; "error" "commonerror" when it does not answer. The menus are held.
	 */
	public JSONObject filterMenuJSONFromDC(HttpServletRequest request) throws Exception
	{
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		String userName = ServiceDeskUtil.getInstance().getLoginNameFor(userId);
		String domainName = ServiceDeskUtil.getInstance().getDomainNameForUserId(userId);
		String path = "/api/" + DCIntegration.desktopCentralAPIVersion + "/sdp/menus?user=" + URLEncoder.encode(String.valueOf(userName), "UTF-8");
		if(domainName != null && !domainName.equals("-") && !domainName.equals("_"))
		{
			path += "&domain=" + URLEncoder.encode(domainName, "UTF-8");
		}
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", String.valueOf(ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral")));
		headers.put("DC-Integ-Param", "ServiceDeskPlus");
		JSONObject answer;
		try
		{
			answer = new JSONObject(DCCommonUtil.getInstance().fetchRemoteResponse(path, headers, null, "GET"));
		}
		catch(Exception e)
		{
			LOGGER.log(Level.WARNING, "Desktop Central menus not read", e);
			return new JSONObject().put("error", "commonerror");
		}
		if(answer.has("items"))
		{
			synchronized(dcMenus)
			{
				dcMenus.clear();
				dcMenus.putAll(toMenuMap(answer.getJSONArray("items")));
			}
			answer.put("items", toItems(request, dcMenus));
		}
		return answer;
	}

	/** The held menus the user may see, as "items" (older builds, whose menus are not asked per user). */
	public JSONObject getDCMenuJsonfromSDP(HttpServletRequest request) throws Exception
	{
		return new JSONObject().put("items", toItems(request, dcMenus));
	}

	/** The Desktop Central page of the held menu named feature; its web client's home when none. */
	public String getSelectedMenuURL(String feature)
	{
		LinkedHashMap menu = findMenu(dcMenus, feature);
		return menu == null || menu.get("url") == null ? HOME_URL : (String) menu.get("url");
	}

	/** The label of the held menu named feature; the feature when none. */
	public String getDescriptiveName(String feature)
	{
		LinkedHashMap menu = findMenu(dcMenus, feature);
		if(menu == null || menu.get("i18n") == null)
		{
			return feature;
		}
		return SDResourceBundle.getDefaultLocaleResourceBundle().getString((String) menu.get("i18n"));
	}

	/** Whether the page of the menu named feature is shown for one customer (MSP). */
	public boolean isAccountBasedPage(String feature)
	{
		LinkedHashMap menu = findMenu(dcMenus, feature);
		return menu != null && Boolean.TRUE.equals(menu.get("isAccountBased"));
	}

	/** "true" when the page of the menu named feature is shown for all customers at once (MSP). */
	public String isAllCustomer(String feature)
	{
		LinkedHashMap menu = findMenu(dcMenus, feature);
		return String.valueOf(menu != null && Boolean.TRUE.equals(menu.get("isAllCustomer")));
	}

	/** Appends to jumpUrl the Desktop Central page (with the user's plugin ticket) that opens it outside the help desk. */
	public static StringBuffer getDCJumpToURL(HttpServletRequest request, HttpServletResponse response, StringBuffer jumpUrl)
	{
		SDPAuthenticationUtil.getInstance().createAuthendicationTicket(request, response);
		String url = SDPAuthenticationUtil.getInstance().appendTicketToPluginURL("/webclient?jumpto=true", request.getSession().getId());
		return jumpUrl.append(url);
	}

	private static LinkedHashMap toMenuMap(JSONArray items)
	{
		LinkedHashMap menus = new LinkedHashMap();
		for(int i = 0; i < items.length(); i++)
		{
			JSONObject item = items.getJSONObject(i);
			LinkedHashMap menu = new LinkedHashMap();
			menu.put("name", item.getString("id"));
			menu.put("i18n", item.optString("i18n_key", null));
			menu.put("role", item.optString("role", null));
			menu.put("url", item.optString("url", null));
			menu.put("isAccountBased", item.optBoolean("isAccountBased"));
			menu.put("isAllCustomer", item.optBoolean("isAllCustomer"));
			if(item.optJSONArray("items") != null)
			{
				menu.put("DCMenuItems", toMenuMap(item.getJSONArray("items")));
			}
			menus.put(item.getString("id"), menu);
		}
		return menus;
	}

	private JSONArray toItems(HttpServletRequest request, LinkedHashMap menus)
	{
		JSONArray items = new JSONArray();
		for(Iterator it = menus.values().iterator(); it.hasNext();)
		{
			LinkedHashMap menu = (LinkedHashMap) it.next();
			if(isValidRole(request, (String) menu.get("role")))
			{
				JSONObject item = new JSONObject().put("id", menu.get("name")).put("i18n_key", menu.get("i18n"));
				if(menu.get("DCMenuItems") != null)
				{
					item.put("items", toItems(request, (LinkedHashMap) menu.get("DCMenuItems")));
				}
				items.put(item);
			}
		}
		return items;
	}

	private static LinkedHashMap findMenu(LinkedHashMap menus, String feature)
	{
		for(Iterator it = menus.values().iterator(); it.hasNext();)
		{
			LinkedHashMap menu = (LinkedHashMap) it.next();
			if(menu.get("name") != null && menu.get("name").equals(feature))
			{
				return menu;
			}
			LinkedHashMap found = menu.get("DCMenuItems") == null ? null : findMenu((LinkedHashMap) menu.get("DCMenuItems"), feature);
			if(found != null)
			{
				return found;
			}
		}
		return null;
	}
}
