package com.calvodex.sdpod.v3api.handler;

import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

/**
 * Where a v3 request points when it is made under a parent, e.g. /requests/5/notes: the parent
 * entity (request), its id (5), the parent's field that leads here (notes) and, for deeper
 * paths, the grandparent's navigation.
 */
public class NavigationInfo {

	private final Entity parentEntity;
	private final Long parentId;
	private final Field refField;
	private final NavigationInfo grandParentInfo;
	private EntityBeanObject parentBean;

	public NavigationInfo(Entity parentEntity, Long parentId, Field refField, NavigationInfo grandParentInfo) {
		this.parentEntity = parentEntity;
		this.parentId = parentId;
		this.refField = refField;
		this.grandParentInfo = grandParentInfo;
	}

	public Entity getParentEntity() {
		return parentEntity;
	}

	public Long getParentId() {
		return parentId;
	}

	public Field getRefField() {
		return refField;
	}

	public NavigationInfo getGrandParentInfo() {
		return grandParentInfo;
	}

	/** The parent record, read once through the parent entity's handler. */
	public EntityBeanObject getParentBean() throws Exception {
		if (parentBean == null && parentEntity != null && parentId != null) {
			parentBean = com.calvodex.sdpod.v3api.entity.EntityLocator.getEntityHandler(parentEntity).get(parentId);
		}
		return parentBean;
	}

	public void setParentBean(EntityBeanObject parentBean) {
		this.parentBean = parentBean;
	}

	@Override
	public String toString() {
		String path = grandParentInfo == null ? "" : grandParentInfo.toString();
		return path + "/" + (parentEntity == null ? "" : parentEntity.getPluralName() + "/" + parentId + "/")
				+ (refField == null ? "" : refField.getName());
	}
}
