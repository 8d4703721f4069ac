/*
 * Resolves and checks users referred to in API input. getUserDO finds a user DataObject by id,
 * email or name through ServiceDeskUtil's user cache. The other methods test the found user for
 * resigned status, site visibility and request-field rules. The instance comes from the util class
 * ServiceDeskUtil has registered, or is a plain one when none is registered.
 */
package com.calvodex.sdpod.v3api.utils;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import org.json.JSONObject;

public class UserAPIUtil {

	private static Logger logger;
	private static UserAPIUtil util = null;
	public UserAPIUtil() {
		
	}
	/**
	 * The lookup runs on every call, so the static field only holds the latest result; a class
	 * registered under "UserAPIUtil_UTIL" takes precedence.
	 */
	public static synchronized UserAPIUtil getInstance() throws Exception
	{
		ServiceDeskUtil.getInstance();
		util = (UserAPIUtil) ServiceDeskUtil.getUtilClassInstance("UserAPIUtil_UTIL", null);
		if(util == null) {
			util = new UserAPIUtil();
		}
		return util;
	}

	public DataObject getUserDO(final JSONObject userJson, final Field referringField) throws Exception{
		DataObject userDO = null;
		// Lookup order is id, then a non-empty email_id, then name. Input with none of the three,
		// or a lookup that finds no user, raises SDPAPIException 4001 naming the referring field.
		if(userJson.has("id")){
			userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userJson.optLong("id"));
		}
		else if(userJson.opt("email_id") != null && !userJson.opt("email_id").equals("")){
			Long userId = ServiceDeskUtil.getInstance().getUserIdForMail(userJson.optString("email_id"));
			userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
		}
		else if(userJson.has("name")){
			Long userId = ServiceDeskUtil.getInstance().getUserID(userJson.optString("name"), true);
			userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(userId);
		}
		else {
			throw new SDPAPIException(4001, referringField.getName());	
		}

		if(userDO == null || userDO.isEmpty()) {
			throw new SDPAPIException(4001, referringField.getName());
		}

		return userDO;
	}

	public Boolean isActiveUser(final DataObject userDO) throws Exception{
		String status = (String) userDO.getFirstValue("SDUser","STATUS");
		// Only a status of RESIGNED, in any letter case, counts as inactive; a null status counts
		// as active.
		if("RESIGNED".equalsIgnoreCase(status)) {
			return false;
		}
		return true;
	}

	public boolean isAuthorizedForGet(final Long userID) throws Exception
	{
		Boolean toReturn = false;

		Long siteID = ServiceDeskUtil.getInstance().getUserSite(userID);
		// Site -1 is turned into null, so such a user is authorized only when the logged-in user's
		// site list contains null.
		if(siteID==-1)
		{
			siteID=null;
		}
		Vector<Long> siteIDs = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
		if(siteIDs.contains(siteID))
		{
			toReturn = true;
		}
		return toReturn;
	}

	public Boolean validateUser(final DataObject userDO, final Entity referringEntity, final Field referringField, final Long referringEntityId, 
			final Long loggedInUserId) throws Exception {
		Long userId = (Long)userDO.getFirstValue("AaaUser", "USER_ID");
		// Site checks apply only when the logged-in user is a technician, the module has
		// restricted access, and the user being checked is someone else.
		if(ServiceDeskUtil.getInstance().isTechnicianCheck(loggedInUserId) && ServiceDeskUtil.getInstance().isRestrictedAccess(SiteUtil.entityVsSiteModule.get(referringEntity.getName())) &&  !userId.equals(loggedInUserId))
		{
			Long siteId = -1L;
			Map loggedInUserAssociatedSites = ServiceDeskUtil.getInstance().getUserSites(loggedInUserId,SiteUtil.entityVsSiteModule.get(referringEntity.getName()));

			ArrayList loggedInUserSiteList = new ArrayList(loggedInUserAssociatedSites.keySet());
			
			if(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite"))   
			{
				// With the role to view items outside any site, -1 joins the allowed list, which
				// matches a user whose department has no site.
				loggedInUserSiteList.add(-1L);
			}

			if(userDO.containsTable("DepartmentDefinition"))
			{
				siteId = (Long)userDO.getFirstValue("DepartmentDefinition","SITEID");
				siteId = (siteId==null)?new Long(-1):siteId;
			}
			// A user outside the allowed sites is refused unless they are a technician
			// (HelpDeskCrew). A technician passes when both they and the logged-in user hold the
			// no-site role and the allowed list contains -1, or when they share at least one site.
			if(!loggedInUserSiteList.contains(siteId))
			{
				if(!userDO.containsTable("HelpDeskCrew"))
				{
					return false;
				}
				else
				{
					if(!(ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite",userId) && loggedInUserSiteList.contains(-1L)))
					{
						Map userSites = ServiceDeskUtil.getInstance().getUserSites(userId,SiteUtil.entityVsSiteModule.get(referringEntity.getName()));
						int siteSize = userSites.size();
						// removeAll works on the map's key set; an unchanged size means the two
						// users have no site in common.
						userSites.keySet().removeAll(loggedInUserSiteList);              
						if(siteSize == userSites.size())
						{
							return false;
						}
					}
				}
			}
		}
		
		// Request fields get further checks from AeSdpBridgeImpl, which is loaded by name and
		// created anew on each call.
		if(referringEntity.getName().equals("request")) {
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			return sdpBridge.validateRequestUserField(userDO, referringField, loggedInUserId);
		}
		
		return true;
	}

}
