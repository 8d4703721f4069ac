/*
 * Lets an admin define user groups, each the requesters whose site name meets a condition, and
 * stores that condition as a saved select query whose id the group row keeps. One execute call
 * serves the page. The request's mode and the form decide whether a group is loaded into the form,
 * deleted with its query, or added or changed, and every path ends at forward "page".
 * getSelectQuery builds the stored query from the form, and edit reads the comparator and value
 * back from that query, so both depend on CONDITIONS and COMPARATORS lining up.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.action.SetupEntryAction;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.form.UserGroupsDefForm;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The user groups (UserGroups; the admin home's userGroupsDef): a group is the requesters whose site meets a
 * condition, kept as its query (QueryUtil, the group's QUERYID). A group (UserGroupsDefForm) added, or changed
 * when groupID names one (its query made again), a name another group has refused (getDuplicateMessage); mode
 * edit puts the group id names in the form, mode delete deletes it. The page (forward "page") lists the groups.
 */
public class UserGroupsDefAction extends Action {

	private static Logger logger = Logger.getLogger(UserGroupsDefAction.class.getName());

	/** The conditions of the form, in the order of QueryConstants' comparators they stand for. */
	private static final List<String> CONDITIONS = Arrays.asList("is", "isnot", "contains", "doesnotcontain", "startswith", "endswith");
	/**
	 * Kept index for index with CONDITIONS. getSelectQuery maps a condition to the comparator at
	 * its index and edit maps a comparator back, so changing or reordering one list without the
	 * other mismatches the saved groups.
	 */
	private static final int[] COMPARATORS = { QueryConstants.EQUAL, QueryConstants.NOT_EQUAL, QueryConstants.CONTAINS, QueryConstants.NOT_CONTAINS,
			QueryConstants.STARTS_WITH, QueryConstants.ENDS_WITH };

	public UserGroupsDefAction() throws Exception {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		UserGroupsDefForm userGroupsForm = (UserGroupsDefForm) form;
		String mode = request.getParameter("mode");
		// Edit and delete name the group in the request, while a save takes it from the form's
		// groupID, so an empty groupID means a new group.
		String id = "edit".equals(mode) || "delete".equals(mode) ? request.getParameter("id") : userGroupsForm.getGroupID();
		DataObject groupDO = id == null || id.isEmpty() ? DataAccess.constructDataObject() : DataAccess.get("UserGroups", idCriteria(Long.valueOf(id)));
		// An id that matches no row also gives an empty data object, so the group is then a fresh
		// row. A delete then finds no QUERYID and removes no query.
		Row group = groupDO.isEmpty() ? new Row("UserGroups") : groupDO.getFirstRow("UserGroups");
		if ("edit".equals(mode)) {
			userGroupsForm.setGroupID(id);
			userGroupsForm.setName((String) group.get("NAME"));
			userGroupsForm.setDescription((String) group.get("DESCRIPTION"));
			Criteria site = QueryUtil.getSelectQuery((Long) group.get("QUERYID")).getCriteria();
			userGroupsForm.setValue(String.valueOf(site.getValue()));
			// If no comparator matches, the form keeps whatever condition it already had.
			for (int i = 0; i < COMPARATORS.length; i++) {
				if (COMPARATORS[i] == site.getComparator()) {
					userGroupsForm.setCondition(CONDITIONS.get(i));
				}
			}
		} else if ("delete".equals(mode)) {
			DataAccess.delete("UserGroups", idCriteria(Long.valueOf(id)));
			deleteQuery(group.get("QUERYID"));
			ServiceDeskUtil.addSuccessMessage(request, "Deleted successfully.");
		} else if (userGroupsForm.getName() != null) {
			// The name is trimmed before comparing, just as it is trimmed when stored.
			Criteria sameName = new Criteria(Column.getColumn("UserGroups", "NAME"), userGroupsForm.getName().trim(), QueryConstants.EQUAL, false);
			// When a group is changed, its own row is excluded, so keeping the same name does not
			// count as a duplicate.
			if (!groupDO.isEmpty()) {
				sameName = sameName.and(new Criteria(Column.getColumn("UserGroups", "ID"), group.get("ID"), QueryConstants.NOT_EQUAL));
			}
			if (!DataAccess.get("UserGroups", sameName).isEmpty()) {
				ServiceDeskUtil.addFailureMessage(request, ResourcesUtil.getInstance().getResourceBundle(request).getString(getDuplicateMessage()), false);
				return mapping.findForward("page");
			}
			// Each save stores a new query rather than editing the old one. The group is switched
			// to the new QUERYID and saved before the old query is deleted, so it does not point
			// at a removed query while it is being saved.
			DataObject queryDO = DataAccess.constructDataObject();
			Row query = QueryUtil.addSelectQueryIntoDO(getSelectQuery(userGroupsForm), queryDO);
			DataAccess.add(queryDO);
			Object oldQuery = group.get("QUERYID");
			group.set("NAME", userGroupsForm.getName().trim());
			group.set("DESCRIPTION", userGroupsForm.getDescription());
			group.set("QUERYID", query.get("QUERYID"));
			SetupEntryAction.save(groupDO, group);
			deleteQuery(oldQuery);
			logger.log(Level.INFO, "User group {0} saved", userGroupsForm.getName());
			ServiceDeskUtil.addSuccessMessage(request, "Saved successfully.");
			// Clearing the form makes the page show an empty form for the next group.
			userGroupsForm.setGroupID(null);
			userGroupsForm.setName(null);
			userGroupsForm.setDescription(null);
			userGroupsForm.setValue(null);
		}
		return mapping.findForward("page");
	}

	/** The requesters of the group the form describes: those of a department of a site whose name meets the condition. */
	protected SelectQuery getSelectQuery(UserGroupsDefForm form) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SDUser"));
		sq.addJoin(new Join("SDUser", "UserDepartment", new String[] { "USERID" }, new String[] { "USERID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("UserDepartment", "DepartmentDefinition", new String[] { "DEPTID" }, new String[] { "DEPTID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("DepartmentDefinition", "SDOrganization", new String[] { "SITEID" }, new String[] { "ORG_ID" }, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
		// An unknown or null condition gives -1 and falls back to index 0, the EQUAL of "is". For
		// example, "startswith" is index 4 and maps to STARTS_WITH.
		int condition = CONDITIONS.indexOf(form.getCondition());
		sq.setCriteria(new Criteria(Column.getColumn("SDOrganization", "NAME"), form.getValue(), COMPARATORS[condition < 0 ? 0 : condition], false));
		return sq;
	}

	/** The resource key of the refusal of a name another group has. */
	protected String getDuplicateMessage() {
		return "sdp.admin.usergroup.duplicate";
	}

	private static void deleteQuery(Object queryId) throws Exception {
		// A null id, as on a new group or one that is not found, deletes nothing.
		if (queryId != null) {
			DataAccess.delete("SelectQuery", new Criteria(Column.getColumn("SelectQuery", "QUERYID"), queryId, QueryConstants.EQUAL));
		}
	}

	private static Criteria idCriteria(Long id) {
		return new Criteria(Column.getColumn("UserGroups", "ID"), id, QueryConstants.EQUAL);
	}
}
