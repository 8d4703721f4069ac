/*
 * Supplies the support-group (queue) choices for the MSP variant. Any entity other than tasks gets
 * queue ID-to-name pairs limited to the sites that the user, or the account named in the request's
 * search fields, can reach; tasks use the parent's logic. getQueueDefinition resolves the user and
 * builds a cache key from the user and the account. On a cache miss it maps each site to its
 * referred site, queries QueueDefinition by those site IDs (adding site-less queues when needed)
 * and caches the result under three table names.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class MSPGroupUtil extends GroupUtil {
	
	/**
	 * Created lazily on first use; getInstance is synchronized, so concurrent first calls still
	 * build a single object.
	 */
	private static MSPGroupUtil mspQueueUtil = null;
	private static final Logger LOGGER = Logger.getLogger(MSPGroupUtil.class.getName());
	public static synchronized MSPGroupUtil getInstance() 
	{
		if ( mspQueueUtil == null)
		{
			mspQueueUtil = new MSPGroupUtil();
		}
		return mspQueueUtil;
	}

	@Override
	public Map getSupportGroupAllowedValues(SDPAPIForm apiForm) throws Exception
	{
		// Only the tasks entity keeps the inherited result; every other entity, a null entity
		// included, gets the site-filtered queue map copied into a HashMap.
		if(!"tasks".equals(apiForm.getEntity())){
			return new HashMap(getQueueDefinition(null,apiForm));
		}
		return super.getSupportGroupAllowedValues(apiForm);
	}
	/**
	 * Return a hashtable with key-value pairs as QUEUEID and QUEUENAME of the groups visible to a user
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public Hashtable getQueueDefinition(Long userId, SDPAPIForm apiForm ) throws Exception
	{
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		Long accounts_id = null;
		// A null user falls back to the session's current user.
		if ( userId==null){
			userId = sdUtil.getUserId();
		}
		// Every administrator is mapped to -1, so they all share one cache key and one site
		// lookup.
		if(sdUtil.isUserContainsRole("SDAdmin", userId)){
			userId=-1l;
		}
		if(apiForm != null){
			JSONObject listAttrJson = apiForm.getListInfoJson();
			// search_fields must exist and must not be an empty string before it is cast to a
			// JSONObject.
			if(listAttrJson != null && listAttrJson.has("search_fields") && !"".equals(listAttrJson.get("search_fields"))){
				JSONObject searchField = (JSONObject) listAttrJson.get("search_fields");
				if( searchField != null && searchField.has("accounts_id")){
					// The account ID arrives as a string; a non-numeric value makes the Long
					// constructor throw NumberFormatException.
					accounts_id =  new Long(searchField.getString("accounts_id"));
				}
			}
		}
		LOGGER.log(Level.FINE," userId : {0}", userId);
		List tableNames = new ArrayList();
		tableNames.add("QueueDefinition");
		tableNames.add("SiteConfigSettings");
		tableNames.add("UserSiteMapping");
		// Example: user 5 filtering on account 12 gives key "5_12"; an administrator with no
		// account filter gives "-1".
		String key = userId.toString();
		if(accounts_id != null){
			key = userId.toString() + "_" + accounts_id.toString();
		}
		// The same three table names are passed on lookup here and on the later addToCache.
		Hashtable returnHash = (Hashtable)CacheUtil.getFromCache("QUEUEDEFINITION", key, tableNames, true);

		if (returnHash == null) {
			Criteria siteCrit = null;
			Map userSites = null;
			// A missing account or account 0 uses the user's own sites; any other account ID uses
			// that account's sites as seen by the user.
			if(accounts_id == null || accounts_id == 0){
				userSites = HdServiceDeskUtil.getInstance().getUserSites(userId);
			}else{
				userSites = AccountUtil.getInstance().getSitesForAccount(accounts_id,userId);
			}
			ArrayList userSitesArr = new ArrayList();
			Iterator userSitesItr = userSites.keySet().iterator();
			boolean addDefaultGroups = false;
			while(userSitesItr.hasNext()){
				Long siteId = (Long)userSitesItr.next();
				// A site without a referred site adds no ID, but it switches on the inclusion of
				// queues that belong to no site.
				Long referedSiteId = sdUtil.getReferedSiteID(siteId, 7); //Get site's associated service site id
				if(referedSiteId != null){
					userSitesArr.add(referedSiteId);
				}
				else{
					addDefaultGroups = true;
				}
			}
			// Asking for account 0 explicitly also pulls in the site-less queues.
			if(accounts_id!=null&& accounts_id == 0){
				addDefaultGroups = true;
			}
			siteCrit = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), userSitesArr.toArray(), QueryConstants.IN);
			if(sdUtil.isUserContainsRole("ViewRequestsNotInAnySite", userId) || addDefaultGroups)
			{
				// Example: sites 3 and 4, where only site 3 has a referred site 30, give SITEID IN
				// (30) OR SITEID = null.
				Criteria defSiteCrit = new Criteria(Column.getColumn("QueueDefinition", "SITEID"), null,QueryConstants.EQUAL);
				siteCrit = siteCrit==null? defSiteCrit : siteCrit.or(defSiteCrit);
			}
			LOGGER.log(Level.FINE," siteCrit : {0}", siteCrit);
		
			// Reads every matching QueueDefinition row into a QUEUEID to QUEUENAME table.
			returnHash = DBUtilities.getInstance().getKeyValueListAsHashtable("QueueDefinition", siteCrit, "QUEUEID", "QUEUENAME");
			
			CacheUtil.addToCache("QUEUEDEFINITION", key, returnHash, tableNames);
		}
		LOGGER.log(Level.FINE," QUEUEDEFINITION : {0}", returnHash);
		
		return returnHash;
	}
}
