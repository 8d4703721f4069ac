package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cached copies of the request templates (RequestTemplate_List) and of the service templates' user
 * groups (ServiceUserGroupMapping); a change to the table drops its copy.
 */
public class RequestTemplateCacheUtil {

	private static RequestTemplateCacheUtil cacheUtil = null;

	public static synchronized RequestTemplateCacheUtil getInstance() {
		if (cacheUtil == null) {
			cacheUtil = new RequestTemplateCacheUtil();
		}
		return cacheUtil;
	}

	/** The cache key of what the current user sees; the same for everyone here (MSP keys it by account). */
	public String getModifiedKey(String key) {
		return key;
	}

	/** Every request template. */
	public DataObject getAllTemplatesDOFromCache() throws Exception {
		return cached(getModifiedKey("ALL_TEMPLATES_DO"), "RequestTemplate_List");
	}

	/** The user groups each service template is offered to. */
	public DataObject getServiceUserGroupsCache() throws Exception {
		return cached("SERVICE_USERGROUPS_DO", "ServiceUserGroupMapping");
	}

	private static DataObject cached(String key, String table) throws Exception {
		DataObject dobj = (DataObject) CacheUtil.getFromCache(key);
		if (dobj == null) {
			dobj = ResourcesUtil.getInstance().get(table, (Criteria) null);
			List tables = new ArrayList(1);
			tables.add(table);
			CacheUtil.addToCache(key, dobj, tables);
		}
		return dobj;
	}
}
