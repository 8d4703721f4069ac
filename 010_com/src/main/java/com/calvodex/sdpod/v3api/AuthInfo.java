package com.calvodex.sdpod.v3api;

import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

/**
 * What an authorization check is about: the operation (and convenience operation) asked for,
 * the entity and field a reference look-up comes from, and the record as it is now.
 */
public class AuthInfo {

	public EntityOperation originalEntityOperation;
	public String operationName;
	public Entity originalEntity;
	public Field referringField;
	public boolean isGetList;
	public EntityBeanObject oldBean;

	public AuthInfo(EntityOperation operation, String operationName, Entity entity, boolean isGetList) {
		this.originalEntityOperation = operation;
		this.operationName = operationName;
		this.originalEntity = entity;
		this.isGetList = isGetList;
	}
}
