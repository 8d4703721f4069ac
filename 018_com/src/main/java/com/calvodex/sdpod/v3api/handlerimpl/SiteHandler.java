/*
 * Serves site values for fields on asset entities, limited to the user's sites under restricted
 * access. For those entities, getSelectQueryForAllowedValues inner-joins SiteDefinition to
 * UserSiteMapping and getCriteriaForAllowedValues filters on UserSiteMapping columns, so the
 * criteria relies on that join being present. checkAllowedValueAndGetID validates a submitted site
 * and returns its id. getPartialData returns a site's id and name, and appendAllowedValues adds a
 * pseudo option with id -1.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.setup.util.SiteUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AllowedValues;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.AssetConstants;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class SiteHandler extends DefaultEntityHandler {
	public SiteHandler(Entity entity) {
		super(entity);
	}
	
	@Override
	protected SelectQuery getSelectQueryForAllowedValues(
			Entity referringEntity, Field referringField,
			Long referringEntityId, JSONObject params, APIRequest apiRequest) throws Exception {
		SelectQuery sql = super.getSelectQueryForAllowedValues(referringEntity, referringField, referringEntityId, params, apiRequest);
		String refEntityName = referringEntity.getName();
		// Only referring entities in the asset entity list get the site restriction.
		if (referringEntity != null && AssetConstants.ASSET_ENTITES_LIST.contains(refEntityName)) {
			// Without a request, the session's current user is used.
			Long userId = apiRequest != null ? apiRequest.userId : ServiceDeskUtil.getInstance().getUserId();
			boolean restrictedAccess = false;
			restrictedAccess = ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", userId);

			if (restrictedAccess) {

				// Limit the sites to those mapped to the user
				String[] siteID = {"SITEID"};
				// The inner join leaves out sites that have no mapping row at all.
				Join join = new Join("SiteDefinition", "UserSiteMapping", siteID, siteID, Join.INNER_JOIN);
				sql.addJoin(join);
			}
		}
		return sql;
	}
	
	@Override
	protected Criteria getCriteriaForAllowedValues(Entity referringEntity,
			Field referringField, Long referringEntityId, JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB,
			APIRequest apiRequest) throws Exception {
		Criteria criteria = super.getCriteriaForAllowedValues(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB, apiRequest);
		String refEntityName = referringEntity.getName();
		if (referringEntity != null && AssetConstants.ASSET_ENTITES_LIST.contains(refEntityName)) {
			Long userId = apiRequest != null ? apiRequest.userId : ServiceDeskUtil.getInstance().getUserId();
			boolean restrictedAccess = false;
			restrictedAccess = ServiceDeskUtil.getInstance().isRestrictedAccess("Assets", userId);

			if (restrictedAccess) {
				// Keeps only mapping rows for this user that have a non-null SITEID.
				Criteria c = new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, QueryConstants.EQUAL);
				c = c.and(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), null, QueryConstants.NOT_EQUAL));
				if (criteria != null) {
					criteria = criteria.and(c);
				} else {
					criteria = c;
				}
			}
		}
		return criteria;
	}
	
	/**
	 * A null JSON returns null, and an empty object fails with 4001 naming the field. Example: id
	 * 7 against stored value 7 compares "7" to "7" and returns 7 without further checks.
	 */
	@Override
	public Long checkAllowedValueAndGetID(Entity referringEntity,
			Field referringField, Long referringEntityId,
			JSONObject thisEntityJSON, Long currentValueInDB)
			throws Exception {
		if (thisEntityJSON == null) {
			return null;
		}
		
		if (thisEntityJSON.length() == 0) {
			throw new SDPAPIException(4001, referringField.getName());
		}
		
		Field identifierField = EntityFields.getIdentifierField(entity);
		Long entityId = thisEntityJSON.optLong(identifierField.getName());
		if(String.valueOf(entityId).equals(String.valueOf(currentValueInDB))) {
			return currentValueInDB;
		}
		
		Long siteId=null;		
		// The system user is validated by a separate SiteUtil routine. Everyone else is validated
		// against the logged-in user and the site module mapped from the referring entity's name.
		if(ServiceDeskUtil.getInstance().getSystemUser().equals(APIContext.getLoggedInUserId())) {
			siteId = SiteUtil.getInstance().validateAndGetSiteIdForSystemUser(thisEntityJSON, currentValueInDB);
		}
		else {
			siteId = SiteUtil.getInstance().validateAndGetSiteIdForAPI(thisEntityJSON,currentValueInDB, APIContext.getLoggedInUserId(), SiteUtil.entityVsSiteModule.get(referringEntity.getName()));
		}
		// A null, zero or negative id from validation is rejected with 4001.
		if (siteId==null || siteId<=0) {
			throw new SDPAPIException(4001, referringField.getName());
		}
		return siteId;
	}
	
	/**
	 * Returns an empty site bean when the id is not among all sites; otherwise the id is stored as
	 * a string along with the site name.
	 */
	public EntityBeanObject getPartialData(Long id) throws Exception {
		EntityBeanObject partialData = EntityBeanObject.getNewBeanObject(Entity.getByName("site"));
		Map sites= ServiceDeskUtil.getInstance().getAllSite(false);
		if(sites.containsKey(id)){
			partialData.put("id", String.valueOf(id));
			partialData.put("name", (String) sites.get(id));
		}		
		return partialData;
	}
	
	@Override
	public void appendAllowedValues(Entity referringEntity, Field referringField, AllowedValues allowedValuesList, ListInfo info)
	{
	    super.appendAllowedValues(referringEntity, referringField, allowedValuesList, info);
	    // Offer a 'Not associated to any site' option to admins and users with the 'Resources not in any site' role.
	    try{
			// If the role check throws, the error is printed and the list keeps only the
			// superclass values.
			if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin") || ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")){
					java.util.HashMap hMap = new java.util.HashMap();
				    hMap.put("id", "-1");
				    hMap.put("name", "Not associated to any site");
				    allowedValuesList.add(hMap);
			}
	    }
	    catch(Exception e) {
	    	e.printStackTrace();
	    }
	}
	
}
