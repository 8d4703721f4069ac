/*
 * Trims and expands user records. On GET, an asset-only build removes the project role, queue,
 * service request approver and requester visibility fields, and an unlimited purchase approval
 * limit is shown as "Unlimited". On every call, the site inside the user's department is replaced
 * with the partial site record, so department data arrives with its site details.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.EntityTransformer;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserEntityTransformer extends EntityTransformer
{
   public UserEntityTransformer(Entity entity)
   {
	  super(entity);
   }

   public void transformEntityJSON(EntityBeanObject entityJSON, ListInfo listInfo, Map additionalInfo, NavigationInfo navInfo) throws Exception
   {
	   super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
	   APIRequest req = APIContext.getAPIRequest();
	   if(req.operation == EntityOperation.GET) {
			if(ServiceDeskUtil.getInstance().isAssetBuild()) {
				entityJSON.remove("project_roles");	//No I18N
				entityJSON.remove("queue");	//No I18N
				entityJSON.remove("service_request_approver");	//No I18N
				entityJSON.remove("requester_allowed_to_view");	//No I18N
			}
            //Checks whether the purchase_approval_limit is unlimited.
            //If the value of purchase_approval_limit is -1.00, then the value is displayed as Unlimited otherwise the actual value will be displayed
            if((entityJSON.has("purchase_approval_limit") && entityJSON.get("purchase_approval_limit")!= null) && "-1.00".equals(entityJSON.get("purchase_approval_limit"))){//No I18N
                entityJSON.put("purchase_approval_limit","Unlimited");//No I18N
            }
        }

	   // This part runs for every operation, unlike the GET-only block above.
	   List<Field> list = EntityFields.getFields(entity);
	   JSONObject json  = null;

	   for (Field field : list) {
		   if(field.getName().equals("department")){			   
			   JSONObject department = entityJSON.optJSONObject(field);
			   // Nothing changes unless the department is present and carries a site object with
			   // an id.
			   if (department != null && department.has("site")){

				   JSONObject site = department.optJSONObject("site");
				   if(site != null && site.has("id")){
					   json = getRefEntityPartialData(Entity.getByName("site"), site.optLong("id"));
					   department.put("site", json);
				   }
			   }

		   }
	   }
   }
}
