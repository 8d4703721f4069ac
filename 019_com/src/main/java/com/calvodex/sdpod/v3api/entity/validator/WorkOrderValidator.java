package com.calvodex.sdpod.v3api.entity.validator;

import com.calvodex.sdpod.v3api.entity.Entity;

/**
 * The request's validator, which the MSP edition's MSPWorkOrderValidator extends: a request is
 * checked as any record (mandatory, unique and referred fields).
 */
public class WorkOrderValidator extends DefaultEntityValidator {

	public WorkOrderValidator(Entity entity) {
		super(entity);
	}
}
