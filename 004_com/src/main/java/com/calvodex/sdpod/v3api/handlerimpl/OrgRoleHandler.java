/*
 * Builds the query criteria for org role filters. A filter named "change" becomes a criterion
 * requiring the associated entity to be both DEPARTMENT and USER, joined with " AND ". Every other
 * filter, and a null filter, goes to the parent handler.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.rule.RuleParser;

import org.json.JSONObject;

public class OrgRoleHandler extends  DefaultEntityHandler{

	public OrgRoleHandler(Entity entity) {
		super(entity);
	}
	protected Object getCriteriaForFilter(JSONObject filterBy,String module) throws SDPAPIException{
		if(filterBy!=null){
			// optString gives an empty string when "name" is absent, so such filters fall through
			// to the parent instead of throwing.
			if("change".equals(filterBy.optString("name"))){
				JSONObject departmentCrit = RuleParser.getCriteriaObject("associatedentity", "DEPARTMENT", 1);
				JSONObject userCrit = RuleParser.getCriteriaObject("associatedentity", "USER", 1);
				return RuleParser.combine(departmentCrit, userCrit, " AND ");
			}
		}
		return super.getCriteriaForFilter(filterBy,module);
	}
}
