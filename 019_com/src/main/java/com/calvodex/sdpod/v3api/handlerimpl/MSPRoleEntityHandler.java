package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Criteria;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.entity.Entity;

/**
 * The roles of the MSP edition's desk (/api/v3/roles, the role's msp part): those of the desk
 * (RoleEntityHandler), taken through the form of the criteria that the support-center edition's
 * SCPRoleEntityHandler narrows.
 */
public class MSPRoleEntityHandler extends RoleEntityHandler {

	public MSPRoleEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected Criteria getAllRolesCriteria() throws Exception {
		return getAllRolesCriteria(false, null);
	}

	/** The roles listed (or allowed for a field referring to roles, isCriteriaForAllowedValues). */
	protected Criteria getAllRolesCriteria(boolean isCriteriaForAllowedValues, ListInfo input) throws Exception {
		return super.getAllRolesCriteria();
	}
}
