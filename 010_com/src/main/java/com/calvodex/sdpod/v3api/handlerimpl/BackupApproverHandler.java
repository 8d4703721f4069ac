/*
 * Adapts the generic entity handler to backup approver configurations. Authorization depends on
 * the operation: a delete is allowed only before the configuration's start time; a GET by id from
 * a non-organization-admin must find the row again through a scoped query; an ADD or UPDATE by an
 * organization admin clears the helpdesk and user context held on the thread. Lists and id checks
 * go through the same site scoping, which joins both the configured user and the backup approver.
 * The handler also supplies named expired and ongoing filters, a default sort by id, and a rule
 * that limits which users can be picked.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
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

public class BackupApproverHandler extends DefaultEntityHandler 
{

	public BackupApproverHandler(Entity entity) {
		super(entity);

	}

	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject eob, APIRequest apiRequest) throws Exception {
		Boolean isAuthorized = super.isAuthorized(info, definedRoles, eob, apiRequest);

		if (!isAuthorized) {
			return false;
		}

		Long configId = apiRequest.entityId;
		EntityOperation operation = apiRequest.operation;

		if(EntityOperation.DELETE==operation){
			// A configuration can be deleted only while its "from" time is still in the future;
			// once it has started, error 4001 is raised on "id".
			Long fromTime = ((JSONObject) eob.getJSONObject("from")).getLong("value");
			Long currentTime = System.currentTimeMillis();

			if(fromTime > currentTime){
				return true;
			}
			throw new SDPAPIException(4001,"id");
		}
		if(EntityOperation.GET==operation && apiRequest.entityId !=null && !MDHSettings.getInstance().isOrganizationAdmin()){
			return allowedToViewBackupApprovalConfig(apiRequest.entityId);
		}
		if((EntityOperation.ADD==operation || EntityOperation.UPDATE==operation) && MDHSettings.getInstance().isOrganizationAdmin()){
			// For organization admins adding or updating, the thread-local helpdesk and user are
			// cleared and user validation is skipped; these values stay set for later work on the
			// same thread.
			MDHThreadLocal.setHelpdeskId(null);
			MDHThreadLocal.setUserId(null);
			MDHThreadLocal.setUserSkipValidation(true);
		}

		return true;

	}

	private boolean allowedToViewBackupApprovalConfig(Long entityId) throws Exception {
		// Visibility is decided by re-querying the single id with the same scoping used for lists;
		// the id is visible only if a row comes back.
		SelectQuery sql = new SelectQueryImpl(Table.getTable("BackupApproverDetails"));
		sql.setCriteria( new Criteria(Column.getColumn("BackupApproverDetails", "BACKUP_CONFIG_ID"), entityId,0));
		applyScopeInQuery(sql);
		sql.addSelectColumn(Column.getColumn("BackupApproverDetails", "BACKUP_CONFIG_ID"));
		DataObject dob = DataAccessUtil.getInstance().get(sql);
		if(dob.isEmpty()){
			return false;
		}
		return true;
	}

	public void applyScopingRulesForSelectQuery(SelectQuery query,APIRequest apiRequest) throws Exception {
		applyScopeInQuery(query);
	}

	private void applyScopeInQuery(SelectQuery query) throws Exception{
		// Organization admins are not scoped. For everyone else, the configured user and the
		// backup approver are each joined to SDUser under separate aliases, and the department
		// joins below refer to those aliases.
		if(!MDHSettings.getInstance().isOrganizationAdmin()) {
			Join userAAAUser=new Join("BackupApproverDetails","SDUser",new String[]{"USER_ID"},new String[]{"USERID"},"BackupApproverDetails","SDUSER_user",2);
			query.addJoin(userAAAUser);
			Join backupUserAAAUser=new Join("BackupApproverDetails","SDUser",new String[]{"BACKUP_APPROVERID"},new String[]{"USERID"},"BackupApproverDetails","SDUSER_backup_approver",2);
			query.addJoin(backupUserAAAUser);
			Criteria restrictionCriteria=null;
			// Site limits apply only when sites are enabled and the user is a site admin or has
			// restricted access; otherwise the joins are added with no extra condition.
			if(ServiceDeskUtil.getInstance().isSiteEnabled()&&(ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin") || ServiceDeskUtil.getInstance().isRestrictedAccess())) {
				Join userDept = new Join("PortalUsers", "UserDepartment", new String[]{"USERID"}, new String[]{"USERID"}, "SDUSER_user", "USERDEPARTMENT_user", 1);
				query.addJoin(userDept);
				String[] userDeptId = {"DEPTID"};
				Join userDepDef = new Join("UserDepartment", "DepartmentDefinition", userDeptId, userDeptId, "USERDEPARTMENT_user", "DEPARTMENTDEFINITION_user", 1);
				query.addJoin(userDepDef);
				Join backupUserDept = new Join("PortalUsers", "UserDepartment", new String[]{"USERID"}, new String[]{"USERID"}, "SDUSER_backup_approver", "USERDEPARTMENT_backup_approver", 1);
				query.addJoin(backupUserDept);
				Join backupUserDepDef = new Join("UserDepartment", "DepartmentDefinition", userDeptId, userDeptId, "USERDEPARTMENT_backup_approver", "DEPARTMENTDEFINITION_backup_approver", 1);
				query.addJoin(backupUserDepDef);
				Vector<Long> siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
				Criteria userSiteCri = new Criteria(Column.getColumn("DEPARTMENTDEFINITION_user", "SITEID"), siteIds.toArray(), 8);
				Criteria backupUserSiteCri = new Criteria(Column.getColumn("DEPARTMENTDEFINITION_backup_approver", "SITEID"), siteIds.toArray(), 8);
				// Both sites must be among the logged-in user's sites, so a configuration is
				// hidden if either user falls outside them.
				restrictionCriteria = userSiteCri.and(backupUserSiteCri);
			}
			if (restrictionCriteria != null) {
				Criteria queryCriteria = query.getCriteria();
				query.setCriteria(queryCriteria == null ? restrictionCriteria : queryCriteria.and(restrictionCriteria));
			}
		}
	}

	protected Object getCriteriaForFilter(JSONObject filterBy,String module) {

		// Returns a JSON condition on "to" against the current time: expired_list uses lt,
		// ongoing_list uses gte, and a null filter or any other name gives null.
		if(filterBy !=null && filterBy.has("name")){
			if("expired_list".equals(filterBy.opt("name"))){
				try{
					JSONObject criteriaObj = new JSONObject();
					criteriaObj.put("field","to");
					criteriaObj.put("condition","lt");
					criteriaObj.put("value",System.currentTimeMillis());
					return criteriaObj;
				}
				catch(Exception e){
					e.printStackTrace();
					return null ;
				}
			}
			if("ongoing_list".equals(filterBy.opt("name"))){
				try{
					JSONObject criteriaObj = new JSONObject();
					criteriaObj.put("field","to");
					criteriaObj.put("condition","gte");
					criteriaObj.put("value",System.currentTimeMillis());
					return criteriaObj;
				}
				catch(Exception e){
					e.printStackTrace();
					return null ;
				}
			}

		}

		return null;
	}

	@Override
	protected void handleSortField(ListInfo input, SelectQuery query) throws SDPAPIException {
		String sortField = input.getSortField();
		JSONArray sortFields = input.getSortFields();

		try {
			// The default sort on id applies only when neither a single sort field nor a list of
			// sort fields was supplied.
			if(sortField == null && (sortFields == null || sortFields.length()==0)){
			input.setSortField("id");
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		super.handleSortField(input, query);
	}

	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit,Entity referEnt,Long referringEntityId,Field referringField,JSONObject referEntJSON,ArrayList<Long> currentValueInDB,APIRequest apiRequest) throws Exception {
		// Applies to the "user" field unless the caller is an organization admin in an MDH setup.
		if ((!MDHSettings.getInstance().isOrganizationAdmin() || !MDHSettings.getInstance().isMDHSetup()) && "user".equals(referringField.getName())) {
			ArrayList approversList = BackupApproverUtil.getInstance().getAllApproversList();
			// A null approver list leaves the base criteria unchanged; otherwise the pickable
			// users are limited to that list.
			if (approversList != null) {
				Criteria crit = new Criteria(Column.getColumn("SDUser", "USERID"), approversList.toArray(), 8);
				if (baseCrit == null) {
					baseCrit = crit;
				} else {
					baseCrit = baseCrit.and(crit);
				}
			}
			// In an MDH setup with no referEntJSON, users are further limited through a subquery
			// of ACTIVE PortalUsers ids, narrowed by the helpdesk criteria.
			if(MDHSettings.getInstance().isMDHSetup() && referEntJSON==null){
				SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("PortalUsers"));
				sq.setCriteria(new Criteria(Column.getColumn("PortalUsers", "STATUS"), "ACTIVE", 0));
				sq.addSelectColumn(Column.getColumn("PortalUsers", "ID"));
				MDHSettings.getInstance().updateHelpdeskCriteria(sq);
				DerivedColumn column = new DerivedColumn("ID",sq);
				if(baseCrit==null) {
					baseCrit = new Criteria(Column.getColumn("PortalUsers", "ID"), column,8);
				} else {
					baseCrit = baseCrit.and(new Criteria(Column.getColumn("PortalUsers", "ID"), column, 8));
				}
			}
		}

		return baseCrit;
	}


}
