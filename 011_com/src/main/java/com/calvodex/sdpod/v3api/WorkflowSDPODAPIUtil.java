package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityLocator;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

/**
 * Runs v3 API requests built by workflow and notification code directly on the entity's handler.
 */
public class WorkflowSDPODAPIUtil
{
	public static NavigationInfo getNavigationInfo(String path) throws Exception
	{
		return SDPAPIUtil.getNavigationInfo(path);
	}

	/** Hands the request to the entity's handler and returns its result. */
	public static APIResult getAPIResultForAPIRequest(Entity entity, APIRequest apiRequest) throws Exception
	{
		EntityLocator.getEntityHandler(entity).handleAPICall(apiRequest);
		return apiRequest.result;
	}
}
