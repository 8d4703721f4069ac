package com.calvodex.sdpod.v3api.handlerimpl;

import com.calvodex.sdpod.v3api.entity.Entity;

/**
 * The service plans of the billing (entity serviceplan), which the support center's
 * SCPServicePlanHandler extends: a plan is read, added, changed and deleted as any record.
 */
public class ServicePlanHandler extends DefaultEntityHandler {

	public ServicePlanHandler(Entity entity) {
		super(entity);
	}
}
