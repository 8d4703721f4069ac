package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * User groups (UserGroups: a named set of users given by a stored query, QUERYID) and the items
 * they are given to: request and catalog templates (TemplateUGMapping), solutions
 * (SolutionUGMapping) and announcements (AnnouncementUGMapping). Group lists are TreeMaps of the
 * group id (as text) to its name.
 */
public class UserGroupUtil {

	private static Logger logger = Logger.getLogger(UserGroupUtil.class.getName());
	private static UserGroupUtil userGroupUtil = null;

	protected UserGroupUtil() {
	}

	/**
	 * The MSP edition's rules (MSPUserGroupUtil, looked up by name as MSPFactory does with the
	 * edition's classes) under an MSP licence, else the plain ones.
	 */
	public static UserGroupUtil getInstance() throws Exception {
		if (userGroupUtil == null) {
			userGroupUtil = ServiceDeskUtil.isMSPLicense()
					? (UserGroupUtil) Class.forName("com.calvodex.servicedesk.utils.MSPUserGroupUtil").getMethod("getInstance").invoke(null) : new UserGroupUtil();
		}
		return userGroupUtil;
	}

	/** Mapping table, its item column and the table/column of the item in the module's data object. */
	private static String[] mapping(String module) {
		if ("Solution".equals(module)) {
			return new String[] { "SolutionUGMapping", "SOLUTIONID", "SolutionInfo", "SOLUTIONID" };
		}
		if ("Announcement".equals(module)) {
			return new String[] { "AnnouncementUGMapping", "ANNOUNCEID", "Announcement", "ANNOUNCEID" };
		}
		return new String[] { "TemplateUGMapping", "TEMPLATEID", "RequestTemplate_List", "TEMPLATEID" };
	}

	/** Every user group, by name. */
	public SelectQueryImpl getUserGroupsListToRequestQuery() throws Exception {
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("UserGroups"));
		sq.addSelectColumn(Column.getColumn("UserGroups", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("UserGroups", "NAME"), true));
		return sq;
	}

	/** The groups given to one item of the module (mode is used by the editions' rules). */
	public SelectQueryImpl getSelectUserGroupQuery(Long templateId, String module, String mode) throws Exception {
		String[] mapping = mapping(module);
		SelectQueryImpl sq = getUserGroupsListToRequestQuery();
		sq.addJoin(new Join("UserGroups", mapping[0], new String[] { "ID" }, new String[] { "USERGROUPID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn(mapping[0], "*"));
		sq.setCriteria(new Criteria(Column.getColumn(mapping[0], mapping[1]), templateId, QueryConstants.EQUAL));
		return sq;
	}

	private TreeMap toMap(DataObject dobj) throws Exception {
		TreeMap map = new TreeMap();
		Iterator it = dobj.getRows("UserGroups");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			map.put(row.get("ID").toString(), row.get("NAME"));
		}
		return map;
	}

	public TreeMap getSelectedUserGroupsList(Long templateId, String module) throws Exception {
		return getSelectedUserGroupsList(templateId, module, null);
	}

	public TreeMap getSelectedUserGroupsList(Long templateId, String module, String mode) throws Exception {
		if (templateId == null) {
			return new TreeMap();
		}
		return toMap(DataAccess.get(getSelectUserGroupQuery(templateId, module, mode)));
	}

	/** The groups that may still be given to the item: all groups but those it has. */
	public TreeMap getUserGroupList(String templateId, String module) throws Exception {
		TreeMap all = toMap(DataAccess.get(getUserGroupsListToRequestQuery()));
		if (templateId != null && !"".equals(templateId.trim())) {
			all.keySet().removeAll(getSelectedUserGroupsList(Long.valueOf(templateId.trim()), module).keySet());
		}
		return all;
	}

	/** The ids of all user groups. */
	public ArrayList getUserGroupList() throws Exception {
		ArrayList ids = new ArrayList();
		Iterator it = DataAccess.get(getUserGroupsListToRequestQuery()).getRows("UserGroups");
		while (it.hasNext()) {
			ids.add(((Row) it.next()).get("ID"));
		}
		return ids;
	}

	/**
	 * The ids of the groups the logged-in user belongs to: those whose stored query, narrowed to
	 * the user, still returns the user.
	 */
	public ArrayList getUserGroupsForLoggedInUser() throws Exception {
		Long userId = ServiceDeskUtil.getInstance().getUserId();
		ArrayList groups = new ArrayList();
		Iterator it = DataAccess.get("UserGroups", (Criteria) null).getRows("UserGroups");
		while (it.hasNext()) {
			Row group = (Row) it.next();
			Long queryId = (Long) group.get("QUERYID");
			if (queryId == null || userId == null) {
				continue;
			}
			try {
				SelectQuery query = QueryUtil.getSelectQuery(queryId);
				if (query == null) {
					continue;
				}
				Criteria user = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL);
				query.setCriteria(query.getCriteria() == null ? user : query.getCriteria().and(user));
				if (!DataAccess.get(query).isEmpty()) {
					groups.add(group.get("ID"));
				}
			} catch (Exception e) {
				logger.log(Level.WARNING, "User group " + group.get("NAME") + " could not be checked", e);
			}
		}
		return groups;
	}

	/**
	 * Gives the item in rtDO (a template, solution or announcement) exactly these groups; in
	 * "edit" mode the groups it had before are taken away first.
	 */
	public void handleUserGroups(DataObject rtDO, String[] userGroups, String mode, String module) throws Exception {
		String[] mapping = mapping(module);
		Long itemId = (Long) rtDO.getFirstValue(mapping[2], mapping[3]);
		if (itemId == null) {
			return;
		}
		if ("edit".equals(mode)) {
			DataAccess.delete(new Criteria(Column.getColumn(mapping[0], mapping[1]), itemId, QueryConstants.EQUAL));
		}
		if (userGroups == null || userGroups.length == 0) {
			return;
		}
		DataObject dobj = DataAccess.constructDataObject();
		ArrayList added = new ArrayList();
		for (int i = 0; i < userGroups.length; i++) {
			if (userGroups[i] == null || "".equals(userGroups[i].trim()) || "null".equals(userGroups[i]) || added.contains(userGroups[i].trim())) {
				continue;
			}
			added.add(userGroups[i].trim());
			Row row = new Row(mapping[0]);
			row.set(mapping[1], itemId);
			row.set("USERGROUPID", Long.valueOf(userGroups[i].trim()));
			dobj.addRow(row);
		}
		if (!dobj.isEmpty()) {
			DataAccess.add(dobj);
		}
	}
}
