/*
 * Hands select-query scoping for its entity entirely to CMDBApiUtil in place of the inherited
 * rules.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.SelectQuery;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.CMDBApiUtil;

public class CIHandler extends DefaultEntityHandler {

	public CIHandler(Entity entity) {
		super(entity);
	}

	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
		// The request is not passed on, so scoping depends only on the query and the entity.
		CMDBApiUtil.getInstance().applyScopingRulesForSelectQuery(query, entity);
	}

}
