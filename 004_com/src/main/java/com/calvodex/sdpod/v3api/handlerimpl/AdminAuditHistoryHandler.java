/*
 * Extends the default entity handler's history step: the parent records the field differences
 * first, then the same differences go to the admin audit history along with the operation, the
 * entity name and the old data object.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.persistence.DataObject;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.servicedesk.v3api.utils.AdminAuditHistoryUtil;

import java.util.List;
import java.util.Map;

/**
 * For admin settings: each add, edit and delete is written to the admin audit history.
 */
public class AdminAuditHistoryHandler extends DefaultEntityHandler {

	public AdminAuditHistoryHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected List<FieldDiff> addHistoryForOperation(Object id, String operation, String description, DataObject newDO, DataObject oldDO, NavigationInfo navigationInfo, EntityBeanObject oldBean, EntityBeanObject newBean) throws Exception {
		List<FieldDiff> diffs = super.addHistoryForOperation(id, operation, description, newDO, oldDO, navigationInfo, oldBean, newBean);
		// Only CREATE and DELETE map to add and delete; every other operation string is audited as
		// an edit.
		String auditOperation = "CREATE".equals(operation) ? "add" : ("DELETE".equals(operation) ? "delete" : "edit");
		Map<String, Object> params = AdminAuditHistoryUtil.getParamMapForAdminAudit(auditOperation, entity.getName(), toLong(id), oldDO);
		params.put("entity", entity);
		// When newBean is null the old bean is audited instead; the parent's diffs are returned
		// unchanged.
		AdminAuditHistoryUtil.getInstance().populateAdminAuditHistory(diffs, newBean == null ? oldBean : newBean, params);
		return diffs;
	}
}
