/*
 * Adds an admin check after the inherited authorization: a refusal from the parent is final, and
 * only then are requests exempted or sent to the ADMIN_ROLE test, so the entity's defined roles
 * still apply to every caller.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;

import org.json.JSONArray;

/**
 * For admin configuration: anyone allowed by the entity's roles may read; writes need the
 * SDAdmin role.
 */
public class AdminEntityHandler extends DefaultEntityHandler {

	public static final String ADMIN_ROLE = "SDAdmin";

	public AdminEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	public boolean isAuthorized(AuthInfo authInfo, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		if (!super.isAuthorized(authInfo, definedRoles, eob, apiRequest)) {
			return false;
		}
		// Server-side requests and those flagged to skip authorization pass without the role, as
		// does every GET; any other client operation needs ADMIN_ROLE.
		if (apiRequest.requestPolicy.skipAuthorization || !apiRequest.requestPolicy.fromClient || apiRequest.operation == EntityOperation.GET) {
			return true;
		}
		return apiRequest.isUserInRole(ADMIN_ROLE);
	}
}
