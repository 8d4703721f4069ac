/*
 * Shapes department records on GET. In an asset-only build the org_roles field is dropped.
 * Otherwise, when a single department is fetched by id, the role-to-user mappings tied to it are
 * looked up through an internal API request and returned as org_roles. The lookup builds a search
 * on the role_to_user_mapping entity, runs it through that entity's handler and reads the result
 * array only on success.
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
	public DepartmentEntityTransformer (Entity entity)
	{
		super(entity);
	}
	
	@Override
	public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, //No I18N
			NavigationInfo navInfo) throws Exception
			{
		super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
		APIRequest req = APIContext.getAPIRequest();
		// Operations other than GET are returned as the base transformer left them.
		if(req.operation == EntityOperation.GET) {
			if(ServiceDeskUtil.getInstance().isAssetBuild()) {
				entityJSON.remove("org_roles");	//No I18N
			}else {
				// Only single-record reads carry an entityId, so only they run the extra lookup.
				if(req.entityId != null) {
					entityJSON.put("org_roles", getRoleUserObject(req.entityId));//No I18N
				}
			}
		}
			}
	
	
	/**
	 * With id 42, the criteria match mappings whose role is associated with DEPARTMENT and whose
	 * entityvalue equals 42. The request is built as an internal GET with authorization skipped,
	 * so the caller's permissions do not narrow the result. Any non-success status yields an empty
	 * array rather than an error.
	 */
	private JSONArray getRoleUserObject(Long entityId) throws Exception {
		String listInfoStr = "{"
				+ "        search_criteria: {"+
				"            field: role.associatedentity,"+
				"            condition: eq,"+
				"            values: DEPARTMENT,"+
				"            logical_operator: and,"+
				"            children: [{"+
				"                field: entityvalue,"+
				"                condition: eq,"+
				"                value: "+entityId+","+
				"                logical_operator: and"+
				"            }]"+
				"        }"+
				"    }";
		JSONObject listInfo = new JSONObject(listInfoStr);
		Entity entity = Entity.getByName("role_to_user_mapping");		
		EntityHandler eHandler = (EntityHandler) EntityLocator.getEntityHandler(entity);
		APIRequest apiRequest = APIRequest.getInstance(new InputData(entity,listInfo), null, true, EntityOperation.GET, false, null); 		
		apiRequest.requestPolicy.skipAuthorization = true;		
		eHandler.handleAPICall(apiRequest);
		apiRequest.er.getResultJSON(EntityOperation.GET);		
		if(apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)) {
			return apiRequest.er.getResultJSON(EntityOperation.GET).getJSONArray("role_to_user_mappings");
		}else {
			return new JSONArray();
		}
	}

}
