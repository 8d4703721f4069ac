/*
 * Shapes user and org-user API output, and the password field is never written into the JSON.
 * Asset builds first have fields stripped through UserAPIUtil, whatever the operation. Outside
 * scheduled runs, a GET or an update marked by the isUpdateCall transient value goes through
 * UserAPIUtil's GET transformation. It is then enriched with site details for support groups and
 * the department, a technician flag and CI type, partial reporting_to data, and an
 * is_user_anonymized flag that is kept only in the resigned-users list view.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserEntityTransformer extends EntityTransformer {

	public UserEntityTransformer(Entity entity) {
		super(entity);
	}

	@Override
	public void putInJSONObject(EntityBeanObject entityJSON, Field field, Object value, ListInfo listInfo) throws Exception
	{
		// Returning here keeps the password out of the output, whatever the parent would otherwise
		// write.
		if("password".equals(field.getName())) {
			return;
		}
		super.putInJSONObject(entityJSON, field, value, listInfo);
	}

	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception
	{
		// The schedule flag is read before the parent transform runs, and it counts only when it
		// equals the string true; a Boolean true does not match.
		Object isSchedule = MDHThreadLocal.getAdditionalInfo("isSchedule");
		super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
		APIRequest req = APIContext.getAPIRequest();
		if(ServiceDeskUtil.getInstance().isAssetBuild()) {
			UserAPIUtil.getInstance().removeUnwantedFieldForAEBuild(entityJSON, entity.getName(), req);
		}
		if((isSchedule == null || !"true".equals(isSchedule)) && (req.operation == EntityOperation.GET || req.getTransientValue("isUpdateCall") != null))
		{
			UserAPIUtil.getInstance().transformEntityJSONForGet(req, entityJSON, entity, listInfo);
			
			/**
			 * Appending site name in support group of user data
			 */
			appendSiteNameInSupportGroup(entityJSON);

			/**
			 * Appending site name in department of user data
			 */
			appendSiteNameInDepartment(entityJSON);

			/**
			 * Adding technician flag and citype in user entity
			 */
			addUserTypeInResponse(req,entityJSON,listInfo,additionalInfo);

			/**
			 * Appending partial data only for reporting to in user entity
			 */
			if(("orguser").equals(entity.getName()) && !entityJSON.isNull("reporting_to")) {
				appendPartialDataForReportingTo(entityJSON);
			}

			/**
			 * is_user_anonymized is only reported in the resigned users list view
			 */
			if(UserAPIUtil.getInstance().isResignedStatusListView(listInfo)) {
				// In the resigned view the flag becomes true whenever the key holds any non-null
				// value, and false when it is absent or null.
				if(entityJSON.has("is_user_anonymized") && !entityJSON.isNull("is_user_anonymized")) {					
					entityJSON.put("is_user_anonymized",true);
				} else {					
					entityJSON.put("is_user_anonymized",false);
				}
			} else {
				entityJSON.remove("is_user_anonymized");
			}
		}
	}

	private void addUserTypeInResponse(APIRequest req,EntityBeanObject entityJSON,ListInfo listInfo,Map additionalInfo) throws Exception
	{
		String convenienceOperationName = req.convenienceOperationName;
		// Nothing is added in the resigned-users list view. The technician check loads the whole
		// technician table on each call and looks up this record's id in it.
		if(!UserAPIUtil.getInstance().isResignedStatusListView(listInfo)) {
			if("user".equals(entity.getName())) {
				Hashtable<Long, String> techTable = ServiceDeskUtil.getInstance().getAllTechnician(-1L);
				if(techTable.containsKey(entityJSON.getId())) {
					entityJSON.put("is_technician", true);
				}
				else {
					entityJSON.put("is_technician", false);
				}
			}
			// citype is built from TYPEID and TYPENAME in additionalInfo; org.json put drops a key
			// whose value is null, so missing entries are simply absent.
			if(additionalInfo!=null) {
				JSONObject jObj = new JSONObject();
				jObj.put("id", additionalInfo.get("TYPEID"));
				jObj.put("name", additionalInfo.get("TYPENAME"));
				entityJSON.put("citype", jObj);
			}
		}
	}

	private void appendSiteNameInSupportGroup(EntityBeanObject entityJSON) throws Exception 
	{
		if(entityJSON.has("support_group")) {
			JSONArray jArray = entityJSON.getJSONArray("support_group");
			for(int i=0;i<jArray.length();i++) {
				JSONObject jObj = jArray.getJSONObject(i);
				JSONObject site = jObj.optJSONObject("site");
				// Each support group whose site has an id gets that site replaced by the site's
				// partial data, and groups without one are left unchanged.
				if(site != null && site.has("id")) {
					JSONObject json = getRefEntityPartialData(Entity.getByName("site"),site.optLong("id"));
					jObj.put("site", json);
				}
			}
		}		
	}

	private void appendSiteNameInDepartment(EntityBeanObject entityJSON) throws Exception
	{
		if(entityJSON.has("department")) {
			JSONObject department = entityJSON.optJSONObject("department");
			// The department's site is replaced only when the department is an object holding a
			// site object with an id.
			if(department != null && department.has("site")) {
				JSONObject site = department.optJSONObject("site");
				if(site != null && site.has("id")) {
					JSONObject json = getRefEntityPartialData(Entity.getByName("site"),site.optLong("id"));
		    		department.put("site", json);
				}				
			}
		}		
	}

	private void appendPartialDataForReportingTo(EntityBeanObject entityJSON) throws Exception
	{
			// This is only called when reporting_to is not null, and it must then be an object
			// with an id or getJSONObject and getLong throw.
			EntityBeanObject userBean = UserAPIUtil.getInstance().getUserPartialData(entityJSON.getJSONObject("reporting_to").getLong("id"));
			entityJSON.put("reporting_to", userBean);
	}
}
