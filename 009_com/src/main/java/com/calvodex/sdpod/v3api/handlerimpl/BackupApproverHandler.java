/*
 * Guards and scopes backup approver configurations. After the inherited check, isAuthorized adds
 * rules by operation. A delete is allowed only while the configuration's start is in the future. A
 * single get by a non organization admin is allowed only if the scoped query finds the
 * configuration. On add or update, organization admins have their helpdesk and user thread-local
 * scoping cleared. The same scope is used both for list queries and for the single-get check, and
 * lists also gain named time filters and a default sort by id.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.servicedesk.helpdesk.util.BackupApproverUtil;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackupApproverHandler extends DefaultEntityHandler {

	public BackupApproverHandler(Entity entity) {
		super(entity);
	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		// If the inherited check returns false, the method stops here before any operation rule.
		Boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);
		if (!isAuthorized) {
			return false;
		}
		Long configId = apiRequest.entityId;
		EntityOperation operation = apiRequest.operation;
		if (EntityOperation.DELETE == operation) {
			// A delete reads "from" from the bean, so eob must be present. A start at or before
			// the current millis throws 4001 naming "id" instead of returning false.
			Long fromTime = eob.getJSONObject("from").getLong("value");
			Long currentTime = System.currentTimeMillis();
			if (fromTime > currentTime) {
				return true;
			}
			else {
				throw new SDPAPIException(4001, "id");
			}
		}
		else if (EntityOperation.GET == operation && apiRequest.entityId != null) {
			// Organization admins skip the visibility query and fall through to true.
			if (!MDHSettings.getInstance().isOrganizationAdmin()) {
				return allowedToViewBackupApprovalConfig(apiRequest.entityId);
			}
		}
		else if (EntityOperation.ADD == operation || EntityOperation.UPDATE == operation) {
			// Organization admin: clear helpdesk and user scoping for this request.
			if (MDHSettings.getInstance().isOrganizationAdmin()) {
				// This is a side effect of authorization, and it happens only for organization
				// admins and only after the inherited check has passed.
				MDHThreadLocal.setHelpdeskId(null);
				MDHThreadLocal.setUserId(null);
				MDHThreadLocal.setUserSkipValidation(true);
			}
		}
		return true;
	}
	
	/**
	 * A configuration is visible only if a query on its id, narrowed by the same scope that lists
	 * use, returns at least one row.
	 */
	private boolean allowedToViewBackupApprovalConfig(Long entityId) throws Exception {
		SelectQuery sql = new SelectQueryImpl(Table.getTable("BackupApproverDetails"));
		sql.setCriteria(new Criteria(Column.getColumn("BackupApproverDetails", "BACKUP_CONFIG_ID"), entityId, QueryConstants.EQUAL));
		applyScopeInQuery(sql);
		sql.addSelectColumn(Column.getColumn("BackupApproverDetails", "BACKUP_CONFIG_ID"));
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		return !dob.isEmpty();
	}
	
	@Override
	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
		applyScopeInQuery(query);
	}
	
	private void applyScopeInQuery(SelectQuery query) throws Exception {
		if (!MDHSettings.getInstance().isOrganizationAdmin()) {
			// Site based criteria for Site Admin or Restricted access users
			Join userAAAUser = new Join("BackupApproverDetails", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, "BackupApproverDetails", "SDUSER_user", Join.INNER_JOIN);
			query.addJoin(userAAAUser);
			Join backupUserAAAUser = new Join("BackupApproverDetails", "SDUser", new String[] { "BACKUP_APPROVERID" }, new String[] { "USERID" }, "BackupApproverDetails", "SDUSER_backup_approver", Join.INNER_JOIN);
			query.addJoin(backupUserAAAUser);
			Criteria restrictionCriteria = null;
			if (ServiceDeskUtil.getInstance().isSiteEnabled() && (ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") || ServiceDeskUtil.getInstance().isRestrictedAccess())) {
				Join userDept = new Join("PortalUsers", "UserDepartment", new String[] { "USERID" }, new String[] { "USERID" }, "SDUSER_user", "USERDEPARTMENT_user", Join.LEFT_JOIN);
				query.addJoin(userDept);
				String[] userDeptId = new String[] { "DEPTID" };
				Join userDepDef = new Join("UserDepartment", "DepartmentDefinition", userDeptId, userDeptId, "USERDEPARTMENT_user", "DEPARTMENTDEFINITION_user", Join.LEFT_JOIN);
				query.addJoin(userDepDef);
				
				Join backupUserDept = new Join("PortalUsers", "UserDepartment", new String[] { "USERID" }, new String[] { "USERID" }, "SDUSER_backup_approver", "USERDEPARTMENT_backup_approver", Join.LEFT_JOIN);
				query.addJoin(backupUserDept);
				Join backupUserDepDef = new Join("UserDepartment", "DepartmentDefinition", userDeptId, userDeptId, "USERDEPARTMENT_backup_approver", "DEPARTMENTDEFINITION_backup_approver", Join.LEFT_JOIN);
				query.addJoin(backupUserDepDef);

				// Both people must be in the caller's sites. For example, a user in site 1 with a
				// backup approver in site 2 is shown only to a caller mapped to both sites.
				Vector<Long> siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
				Criteria userSiteCri = new Criteria(Column.getColumn("DEPARTMENTDEFINITION_user", "SITEID"), siteIds.toArray(), QueryConstants.IN);
				Criteria backupUserSiteCri = new Criteria(Column.getColumn("DEPARTMENTDEFINITION_backup_approver", "SITEID"), siteIds.toArray(), QueryConstants.IN);
				restrictionCriteria = userSiteCri.and(backupUserSiteCri);
			}
			// With no site rule the joins alone narrow the query. Otherwise the site rule is ANDed
			// with any existing criteria and does not replace them.
			if (restrictionCriteria != null) {
				Criteria queryCriteria = query.getCriteria();
				query.setCriteria(queryCriteria == null ? restrictionCriteria : queryCriteria.and(restrictionCriteria));
			}
		}
	}

	/**
	 * expired_list compares "to" with the current millis using lt, and ongoing_list uses gte, so a
	 * configuration ending exactly now counts as ongoing. Any other name, a missing name, or an
	 * exception returns null.
	 */
	protected Object getCriteriaForFilter(JSONObject filterBy, String module) {
		if (filterBy != null && filterBy.has("name")) {
			if ("expired_list".equals(filterBy.opt("name"))) {
				try {
					JSONObject criteriaObj = new JSONObject();
					criteriaObj.put("field", "to");
					criteriaObj.put("condition", "lt");
					criteriaObj.put("value", System.currentTimeMillis());
					return criteriaObj;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if ("ongoing_list".equals(filterBy.opt("name"))) {
				try {
					JSONObject criteriaObj = new JSONObject();
					criteriaObj.put("field", "to");
					criteriaObj.put("condition", "gte");
					criteriaObj.put("value", System.currentTimeMillis());
					return criteriaObj;
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	protected void handleSortField(ListInfo input, SelectQuery query) throws Exception {
		String sortField = input.getSortField();
		JSONArray sortFields = input.getSortFields();
		try {
			// The id default applies only when neither a sort field nor a non-empty sort list was
			// given.
			if (sortField == null && (sortFields == null || sortFields.length() == 0)) {
				input.setSortField("id");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		super.handleSortField(input, query);
	}
	
	@Override
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long referringEntityId, Field referringField, JSONObject referEntJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
		// This block runs unless the caller is an organization admin in an MDH setup. For the
		// "user" field, choices are limited to the approvers list when that list is not null.
		if (!MDHSettings.getInstance().isOrganizationAdmin() || !MDHSettings.getInstance().isMDHSetup()) {
			if("user".equals(referringField.getName())) {
				ArrayList approversList = BackupApproverUtil.getInstance().getAllApproversList();
				if (approversList != null) {
					Criteria crit = new Criteria(Column.getColumn("SDUser", "USERID"), approversList.toArray(), QueryConstants.IN);
					if (baseCrit == null) {
						baseCrit = crit;
					}
					else {
						baseCrit = baseCrit.and(crit);
					}
				}
				// This branch runs only in an MDH setup for non organization admins, and only when
				// referEntJSON is null. It limits users through a USERID subquery to ACTIVE portal
				// users within the helpdesk criteria.
				if(MDHSettings.getInstance().isMDHSetup() && referEntJSON == null){
					SelectQueryImpl sq =  new  SelectQueryImpl(Table.getTable("PortalUsers")); 
					sq.setCriteria( new  Criteria(Column.getColumn("PortalUsers","STATUS"), "ACTIVE",QueryConstants.EQUAL));
					sq.addSelectColumn(Column.getColumn("PortalUsers","USERID"));
					MDHSettings.getInstance().updateHelpdeskCriteria(sq);
					DerivedColumn column = new DerivedColumn("USERID",sq);
					if (baseCrit == null) {
						baseCrit = new  Criteria(Column.getColumn("SDUser","USERID"), column, QueryConstants.IN);
					}
					else{
						baseCrit = baseCrit.and(new  Criteria(Column.getColumn("SDUser","USERID"), column, QueryConstants.IN));
					}
				}
			}

		}
		// When no rule applies, baseCrit is returned unchanged and may be null.
		return baseCrit;
	}
}
