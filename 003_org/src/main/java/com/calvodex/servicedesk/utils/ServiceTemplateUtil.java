package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Service items of the service catalog (catalog templates of RequestTemplate_List) and who approves
 * service requests: the service request approvers (SRApproverDetails, with the user's SDUser
 * STATUS) and the organization roles (OrgRoles) whose holder for a requester is found through
 * RoleToUserMapping by the role's ASSOCIATEDENTITY: ORG (ENTITYVALUE -1), DEPARTMENT (the
 * requester's department), SITE (the site of that department, -2 for none) or REGION (the site's
 * region).
 */
public class ServiceTemplateUtil {

	public static final String DEFAULT_SERVICE_ITEM = "Default Service Item";

	private static ServiceTemplateUtil serviceTemplateUtil = null;

	protected ServiceTemplateUtil() {
	}

	public static synchronized ServiceTemplateUtil getInstance() {
		if (serviceTemplateUtil == null) {
			serviceTemplateUtil = new ServiceTemplateUtil();
		}
		return serviceTemplateUtil;
	}

	/** The id of the catalog's "Default Service Item" template, or null. */
	public Long getDefaultServiceItemID() throws Exception {
		Map<String, Object> row = RowsUtil.row("SELECT TEMPLATEID FROM RequestTemplate_List WHERE TEMPLATENAME = ? AND IS_CATALOG_TEMPLATE = TRUE ORDER BY TEMPLATEID", DEFAULT_SERVICE_ITEM);
		return row == null ? null : RowsUtil.toLong(row.get("TEMPLATEID"));
	}

	/** The service request approvers' user ids; activeOnly keeps the approvers still enabled whose accounts are active. */
	public Set<Long> getServiceApproversList(boolean activeOnly) throws Exception {
		Set<Long> approvers = new LinkedHashSet<Long>();
		String sql = "SELECT a.APPROVER FROM SRApproverDetails a LEFT JOIN SDUser u ON u.USERID = a.APPROVER"
				+ (activeOnly ? " WHERE a.APPROVERSTATUS = TRUE AND (u.STATUS IS NULL OR u.STATUS = 'ACTIVE')" : "") + " ORDER BY a.APPROVER";
		for (Map<String, Object> r : RowsUtil.rows(sql)) {
			approvers.add(RowsUtil.toLong(r.get("APPROVER")));
		}
		return approvers;
	}

	/**
	 * The enabled service request approvers with their names, mail addresses and departments:
	 * SRApproverDetails, AaaUser, AaaUserContactInfo, AaaContactInfo, UserDepartment and
	 * DepartmentDefinition (callers add joins and criteria).
	 */
	public SelectQuery getServiceApproverSQL() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SRApproverDetails"));
		sq.addJoin(new Join("SRApproverDetails", "AaaUser", new String[]{"APPROVER"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("AaaUser", "UserDepartment", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN));
		sq.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.LEFT_JOIN));
		for (String table : new String[]{"SRApproverDetails", "AaaUser", "AaaUserContactInfo", "AaaContactInfo", "UserDepartment", "DepartmentDefinition"}) {
			sq.addSelectColumn(Column.getColumn(table, "*"));
		}
		sq.setCriteria(new Criteria(Column.getColumn("SRApproverDetails", "APPROVERSTATUS"), Boolean.TRUE, QueryConstants.EQUAL));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		return sq;
	}

	/** Every organization role (OrgRoles rows), by name. */
	public DataObject getOrgRoles() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("OrgRoles"));
		sq.addSelectColumn(Column.getColumn("OrgRoles", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("OrgRoles", "ORGROLENAME"), true));
		return DataAccess.get(sq);
	}

	/** Role id to the user who holds each organization role for the requester; roles nobody holds for him are left out. */
	public HashMap getUserIdforOrgRole(List orgRoleIds, Long requesterId) throws Exception {
		HashMap roleVsUser = new HashMap();
		if (orgRoleIds == null) {
			return roleVsUser;
		}
		Map<String, Object> where = RowsUtil.row("SELECT d.DEPTID, d.SITEID, s.REGIONID FROM UserDepartment ud JOIN DepartmentDefinition d ON d.DEPTID = ud.DEPTID"
				+ " LEFT JOIN SiteDefinition s ON s.SITEID = d.SITEID WHERE ud.USERID = ? ORDER BY d.DEPTID", requesterId);
		for (Object o : orgRoleIds) {
			Long roleId = RowsUtil.toLong(o);
			Map<String, Object> role = RowsUtil.row("SELECT ASSOCIATEDENTITY FROM OrgRoles WHERE ORGROLEID = ?", roleId);
			if (role == null) {
				continue;
			}
			String entity = String.valueOf(role.get("ASSOCIATEDENTITY")).toUpperCase();
			Object value;
			if ("ORG".equals(entity)) {
				value = Long.valueOf(-1);
			} else if ("DEPARTMENT".equals(entity)) {
				value = where == null ? null : where.get("DEPTID");
			} else if ("SITE".equals(entity)) {
				value = where == null || where.get("SITEID") == null ? Long.valueOf(-2) : where.get("SITEID");
			} else if ("REGION".equals(entity)) {
				value = where == null || where.get("REGIONID") == null ? Long.valueOf(-1) : where.get("REGIONID");
			} else {
				continue;
			}
			Map<String, Object> holder = value == null ? null
					: RowsUtil.row("SELECT USERID FROM RoleToUserMapping WHERE ROLEID = ? AND ENTITYVALUE = ? ORDER BY RUMID", roleId, RowsUtil.toLong(value));
			if (holder != null) {
				roleVsUser.put(roleId, RowsUtil.toLong(holder.get("USERID")));
			}
		}
		return roleVsUser;
	}
}
