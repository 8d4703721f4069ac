package com.calvodex.sdpod.v3api.listener;

import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;

import java.util.Map;

/**
 * A write of a record told to the entity's listeners: the call, the record before (read only)
 * and after, and the fields whose values differ.
 */
public class EntityEvent {

	private final EventType type;
	public final APIRequest request;
	public final EntityBeanObject old_ro_beanobj;
	public final EntityBeanObject new_beanobj;
	public final Map<String, FieldDiff> differingValues;

	public EntityEvent(EventType type, APIRequest request, EntityBeanObject oldBean, EntityBeanObject newBean, Map<String, FieldDiff> differingValues) {
		this.type = type;
		this.request = request;
		this.old_ro_beanobj = oldBean;
		this.new_beanobj = newBean;
		this.differingValues = differingValues;
	}

	public EventType getType() {
		return type;
	}

	public NavigationInfo getNavigationInfo() {
		return request == null ? null : request.navigationInfo;
	}
}
