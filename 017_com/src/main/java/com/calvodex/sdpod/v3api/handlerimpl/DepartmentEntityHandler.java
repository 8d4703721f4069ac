/*
 * Restricts department access. When the base check passes for a non-SDAdmin user, a GET on a
 * specific department is decided by a per-user department check. List queries are narrowed by the
 * site criteria on DepartmentDefinition.SITEID.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.sdpapi.util.SDPAPIUtil;

import org.json.JSONArray;

public class DepartmentEntityHandler extends PartialDataHandler {
	
	public DepartmentEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eObj,APIRequest apiRequest) throws Exception {
		boolean isAuthorized = super.isAuthorized(info, definedRoles, eObj, apiRequest);
		// SDAdmin users, and requests the base already refused, keep the base result without the
		// extra check.
		if(isAuthorized && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
			if(eObj != null){
				// Uses the original operation recorded in AuthInfo, not the request's own
				// operation.
				EntityOperation oper = info.originalEntityOperation;
				if((oper == EntityOperation.GET) && eObj.getId() != null){
					// For a GET by id, this per-department check replaces the base result
					// entirely, whether it allows or denies.
					return SDPAPIUtil.getInstance().isUserAllowedToViewDepartment(apiRequest.userId,eObj.getId());
				}
			}
		}
		return isAuthorized;
	}
	
	public void applyScopingRulesForSelectQuery(SelectQuery query,APIRequest apiRequest) throws Exception {
		Criteria siteCriteria = SDPAPIUtil.getInstance().getSiteCriteria("DepartmentDefinition", "SITEID");
		// With no site criteria, the query is left untouched.
		if(siteCriteria != null){
			Criteria origCriteria = query.getCriteria();
			// Site criteria are ANDed onto any existing criteria, so the current filters still
			// apply.
			if(origCriteria != null){
				origCriteria = origCriteria.and(siteCriteria);
			}
			else{
				origCriteria = siteCriteria;
			}
			query.setCriteria(origCriteria);
		}
	}
}
