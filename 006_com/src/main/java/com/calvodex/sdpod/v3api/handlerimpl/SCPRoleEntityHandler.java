/*
 * Narrows the MSP role listing by excluding the EnableCMDB role from the criteria built by
 * getAllRolesCriteria, both for allowed-value lookups and for plain lists.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.entity.Entity;

public class SCPRoleEntityHandler extends MSPRoleEntityHandler{
	
	public SCPRoleEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected Criteria getAllRolesCriteria(boolean isCriteriaForAllowedValues,ListInfo input) throws Exception {
		
		Criteria criteria = super.getAllRolesCriteria(isCriteriaForAllowedValues,input);
		// Joined with and, so every condition from the parent still applies.
		criteria = criteria.and(new Criteria(Column.getColumn("AaaRole", "NAME"), "EnableCMDB", QueryConstants.NOT_EQUAL));
		return criteria;
	}

}
