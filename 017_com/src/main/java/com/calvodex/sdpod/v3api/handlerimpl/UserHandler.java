/*
 * Customizes generic entity handling for users: it narrows which users can be picked as allowed
 * values, limits list and single-record queries, and applies site-based access checks.
 * Allowed-value lookups gain employee_id and department fields and an ACTIVE status condition,
 * while requests get a stricter per-user check through UserAPIUtil. List queries pass through
 * getSelectQueryWithoutSelectColumns, addSelectColumnsToSelectQuery and getFilterCriteria, and the
 * department_DepartmentDefinition alias joined in addSelectColumnsToSelectQuery is what
 * applyScopingRulesForSelectQuery filters on. In asset builds, the same four project, approver and
 * manager tables are dropped from both the table lists and the select columns.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.AuthInfo;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.SDPMetaDataUtil;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.EntityFields;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.UserAPIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserHandler extends DefaultEntityHandler {
	public UserHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected String[] getFieldsForAllowedValues() {
		// Arrays.asList returns a fixed-size view, so the parent's names are copied into an
		// ArrayList before the two extra fields are appended; a parent array of 3 names yields 5
		// entries, with employee_id and department last.
		String[] allowedFields = super.getFieldsForAllowedValues();
		List<String> list = Arrays.asList(allowedFields);
		List<String> newList = new ArrayList<>();
		newList.addAll(list);
		newList.add("employee_id");
		newList.add("department");
		String[] newAllowedFields = new String[newList.size()];
		for (int i = 0; i < newAllowedFields.length; i++) {
			newAllowedFields[i] = newList.get(i);
		}
		return newAllowedFields;
	}
	
	@Override
	public Long checkAllowedValueAndGetID(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, Long currentValueInDB) throws Exception {
		
		/*
		 * A request only accepts a user who is active and validated for the logged-in user.
		 */
		
		if ("request".equals(referringEntity.getName())) {
			// A missing user object clears the field, while an empty object is rejected just below
			// with error 4001.
			if(thisEntityJSON == null) {
				return null;
			}

			if(thisEntityJSON.length() == 0) {
				throw new SDPAPIException(4001, referringField.getName());
			}
			
			Field identifierField = EntityFields.getIdentifierField(this.entity);

			// optLong gives 0 when the identifier is absent, and comparing string forms means a
			// null stored value ("null") never matches; an unchanged id skips all validation and
			// returns the stored value.
			Long entityId = thisEntityJSON.optLong(identifierField.getName());
			if(String.valueOf(entityId).equals(String.valueOf(currentValueInDB))) {
				return currentValueInDB;
			}

			DataObject userDO = UserAPIUtil.getInstance().getUserDO(thisEntityJSON, referringField);
			
			// The system user skips validateUser, but the active-user check applies to every
			// caller.
			if(UserAPIUtil.getInstance().isActiveUser(userDO) && (ServiceDeskUtil.getInstance().getSystemUser().equals(APIContext.getLoggedInUserId()) || UserAPIUtil.getInstance().validateUser(userDO, referringEntity, referringField, referringEntityId, APIContext.getLoggedInUserId()))) {
				return (Long) userDO.getFirstValue("AaaUser", "USER_ID");
			}
			
			throw new SDPAPIException(4001, referringField.getName());
		}
		return super.checkAllowedValueAndGetID(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB);
	}

	@Override
	protected Criteria getCriteriaForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId,
			JSONObject requestJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
		Criteria cri = super.getCriteriaForAllowedValues(referringEntity, referringField, referringEntityId, requestJSON, currentValueInDB, apiRequest);
		if (cri != null) {
			// The condition on SDUser.STATUS against "ACTIVE" is joined to the parent's criteria
			// when there is one, or stands alone otherwise.
			cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0));
		}
		else {
			cri = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
		}
		return cri;
	}

	public EntityBeanObject getPartialData(Long id) throws Exception {
		EntityBeanObject partialData = EntityBeanObject.getNewBeanObject(Entity.getByName("user"));
		// If the cache returns an empty DataObject, the bean comes back with none of the four keys
		// set.
		DataObject userDO = ServiceDeskUtil.getInstance().getUserFromLRUCache(id);
		if(!userDO.isEmpty()) {
			partialData.put("id",String.valueOf(id));
			partialData.put("name",(String) userDO.getFirstValue("AaaUser", "FIRST_NAME"));
			Boolean isVIPUser = (Boolean)userDO.getFirstValue("SDUser","ISVIPUSER");
			String email_id = null;
			// email_id is put as null when the cached object holds no contact-info table.
			if (userDO.containsTable("AaaContactInfo")) {
				email_id = (String) userDO.getFirstValue("AaaContactInfo", "EMAILID");
			}
			partialData.put("email_id", email_id);
			partialData.put("is_vipuser",isVIPUser);
		}
		return partialData;
	}

	
	@Override
	public boolean isAuthorized(AuthInfo info, JSONArray definedRoles, EntityBeanObject beanObj, APIRequest apiRequest) throws Exception {
		boolean isAuthorized = super.isAuthorized(info, definedRoles, beanObj, apiRequest);
		// If the restricted-access lookup throws, this stays false and the parent's decision is
		// returned unchanged.
		Boolean isRestrictedAccess = false;
		try {
			isRestrictedAccess = ServiceDeskUtil.getInstance().isRestrictedAccess();
		}
		catch (Exception e) {
			e.getMessage();
		}
		// For a non-admin under restricted access on a site-enabled setup, the site check replaces
		// the parent's result rather than combining with it.
		if (beanObj != null && ServiceDeskUtil.getInstance().isSiteEnabled() && isRestrictedAccess && ! ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
			return isAuthorizedForGet(beanObj.getId());
		}
		return isAuthorized;
	}

	private boolean isAuthorizedForGet(Long userID) throws Exception {
		Boolean toReturn = false;
		Long siteID = ServiceDeskUtil.getInstance().getUserSite(userID);
		// -1 means the user is not in any site
		if (siteID.longValue() == -1L) {
			siteID = null;
		}
		Vector<Long> siteIDs = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
		// A target outside any site, now null, passes only if the logged-in user's site mapping
		// holds a null entry.
		if (siteIDs.contains(siteID)) {
			toReturn = true;
		}
		return toReturn;
	}

	public void applyScopingRulesForSelectQuery(SelectQuery query, APIRequest apiRequest) throws Exception {
		if (ServiceDeskUtil.getInstance().isSiteEnabled() && ServiceDeskUtil.getInstance().isRestrictedAccess() && ! ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {
			Vector<Long> siteIds = ServiceDeskUtil.getInstance().getUserSiteMappingCache(APIContext.getLoggedInUserId());
			// Null is taken out before building the site condition; departments with no site are
			// added back only through the role check below.
			siteIds.remove(null);
			// Reads SITEID through the department_DepartmentDefinition alias, which exists only
			// because addSelectColumnsToSelectQuery joins it in.
			Criteria restrictionCriteria = new Criteria(Column.getColumn("department_DepartmentDefinition", "SITEID"), siteIds.toArray(), 8);
			if (ServiceDeskUtil.getInstance().isUserContainsRole("Resources not in any site")) {
				restrictionCriteria = restrictionCriteria.or(new Criteria(Column.getColumn("department_DepartmentDefinition", "SITEID"), null, 0));
			}
			// Rows where ISDELETED is false or null both pass this part of the restriction.
			Criteria delCri = new Criteria(Column.getColumn("department_DepartmentDefinition", "ISDELETED"), Boolean.FALSE, 0);
			delCri = delCri.or(new Criteria(Column.getColumn("department_DepartmentDefinition", "ISDELETED"), null, 0));
			restrictionCriteria = restrictionCriteria.and(delCri);
			Criteria cri = query.getCriteria();
			if (cri != null) {
				query.setCriteria(cri.and(restrictionCriteria));
			}
			else {
				query.setCriteria(restrictionCriteria);
			}
		}
	}

	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo) throws SDPAPIException {
		Criteria cri = super.getFilterCriteria(sq, input, navigationInfo);
		if (cri != null) {
			// The STATUS condition against "RESIGNED" is added to every list filter, the same one
			// getSelectQueryForEntityGet applies to single reads.
			cri = cri.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 1));
		} 
		else {
			cri = new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 1);
		}
		return cri;
	}

	@Override
	public SelectQuery getSelectQueryWithoutSelectColumns() throws Exception {
		List listViewTables = entity.getAllTablesForListView();
		// In asset builds, the project-role, approver and manager tables are left out, and
		// addSelectColumnsToSelectQuery removes their columns to match.
		if (ServiceDeskUtil.getInstance().isAssetBuild() && listViewTables.size() > 0) {
			listViewTables.remove("SDUserProjectRoles");
			listViewTables.remove("ProjectRoles");
			listViewTables.remove("SRApproverDetails");
			listViewTables.remove("UserManager");
		}
		SelectQuery query = SDPMetaDataUtil.getSelectQueryWithoutSelectColumns(listViewTables);
		return query;
	}

	@Override
	protected void addSelectColumnsToSelectQuery(SelectQuery query, ListInfo input) throws Exception {
		super.addSelectColumnsToSelectQuery(query, input);
		// These removals mirror the tables dropped in getSelectQueryWithoutSelectColumns, so no
		// selected column refers to a table missing from the query.
		if (ServiceDeskUtil.getInstance().isAssetBuild()) {
			query.removeSelectColumn(Column.getColumn("SDUserProjectRoles","PROJECTROLEID"));
			query.removeSelectColumn(Column.getColumn("ProjectRoles","ROLENAME"));
			query.removeSelectColumn(Column.getColumn("SRApproverDetails","APPROVERSTATUS"));
			query.removeSelectColumn(Column.getColumn("UserManager","MANAGERROLE"));
		}
		// The lookup throws when the alias is absent, and the catch adds the join only then, so a
		// query that already has it is not joined twice.
		try {
			query.getTableNameForTableAlias("department_DepartmentDefinition");
		}
		catch (Exception e) {
			// alias not in the query yet, so join the department definition
			query.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, "UserDepartment", "department_DepartmentDefinition", 1));
		}
	}

	@Override
	public SelectQuery getSelectQueryForEntityGet(Long id) throws Exception {
		Field field = EntityFields.getIdentifierField(this.entity);
		String tableName = field.getTableName();
		String colName = field.getColumnName();

		Criteria crit = new Criteria(Column.getColumn(tableName, colName), id, 0);
		SelectQuery query = null;
		List<String> allTables = this.entity.getAllTables();
		if (ServiceDeskUtil.getInstance().isAssetBuild() && allTables.size() > 0) {
			allTables.remove("SDUserProjectRoles");
			allTables.remove("ProjectRoles");
			allTables.remove("SRApproverDetails");
			allTables.remove("UserManager");
		}
		List<String> queryTables = new ArrayList<>();
		queryTables.addAll(allTables);

		// Every table is left-joined, so a user lacking rows in optional tables is still returned.
		boolean[] isLeftJoins = new boolean[queryTables.size()];
		Arrays.fill(isLeftJoins, true);

		query = QueryConstructor.get(queryTables, isLeftJoins, crit);
		// Tables holding user-defined field values are appended after the base query is built.
		List<Field> fields = EntityFields.getUDFHolderFields(this.entity);
		for (Field udfField : fields) {
			UDFValueHandler.appendTableToQuery(query, udfField, true);
		}
		// The STATUS condition against "RESIGNED" is combined with the id criteria, matching the
		// list filter in getFilterCriteria.
		Criteria cr = query.getCriteria();
		if (cr != null) {
			cr = cr.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 1));
		} 
		else {
			cr = new Criteria(Column.getColumn("SDUser", "STATUS"), "RESIGNED", 1);
		}
		query.setCriteria(cr);
		
		return query;
	}

}
