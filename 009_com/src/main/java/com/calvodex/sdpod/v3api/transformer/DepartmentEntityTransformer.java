/*
 * Adds the department's org-role assignments to GET responses, or removes that key in asset
 * builds. The roles come from an internal GET on the role_to_user_mapping entity, sent through its
 * handler with a filter on DEPARTMENT roles and this department's id, and with authorization
 * skipped. A result other than SUCCESS yields an empty array.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.handler.EntityHandler;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.MessageType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentEntityTransformer extends EntityTransformer {

	public DepartmentEntityTransformer(Entity entity) {
		super(entity);
	}

	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception
	{
		super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
		APIRequest req = APIContext.getAPIRequest();
		// Only GET requests are changed, and org_roles is filled in only when the current request
		// carries an entity id.
		if(req.operation == EntityOperation.GET) {
			if(ServiceDeskUtil.getInstance().isAssetBuild()) {
				entityJSON.remove("org_roles");
			}
			else if(req.entityId != null) {	
				entityJSON.put("org_roles", getRoleUserObject(req.entityId));					
			}
		}
	}
	private JSONArray getRoleUserObject(Long entityId) throws Exception {
		// The filter is lenient JSON text with unquoted keys, and the department id is joined into
		// it as the value of the nested entityvalue condition.
		JSONObject listInfo = new JSONObject("    {"
				+ "        search_criteria: {"
				+ "            field: role.associatedentity,"
				+ "            condition: eq,"
				+ "            values: DEPARTMENT,"
				+ "            logical_operator: and,"
				+ "            children: [{"
				+ "                field: entityvalue,"
				+ "                condition: eq,"
				+ "                value: " + entityId + ","
				+ "                logical_operator: and"
				+ "            }]"
				+ "        }"
				+ "    }");
		
		Entity entity = Entity.getByName("role_to_user_mapping");
		EntityHandler eHandler = (EntityHandler) EntityLocator.getEntityHandler(entity);
		APIRequest apiRequest = APIRequest.getInstance(new InputData(entity,listInfo),null, true, EntityOperation.GET, false, null);
		// internal lookup, so permission checks are skipped
		apiRequest.requestPolicy.skipAuthorization = true;
		eHandler.handleAPICall(apiRequest);
		apiRequest.er.getResultJSON(EntityOperation.GET);
		// Any final status other than SUCCESS gives an empty array instead of an error.
		if (apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS))
		{
			return apiRequest.er.getResultJSON(EntityOperation.GET).getJSONArray("role_to_user_mappings");
		}
		else
		{			
			return new JSONArray();
		}
	}
}
