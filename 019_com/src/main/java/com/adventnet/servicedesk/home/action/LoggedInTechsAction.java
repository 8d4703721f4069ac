/*
 * Builds one select query that walks from each session to its account, login, user and technician
 * row, runs it once, and hands the result to the page as the request attribute loggedInTechs
 * before returning the forward of the same name. The page and the action mapping find the data
 * only by these two names, so both must change together with them.
 */
package com.adventnet.servicedesk.home.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The logged-in technicians (the header's and the technicians' calendar's link, opened in a dialog
 * for administrators and co-ordinators): the technicians (HelpDeskCrew) whose login has an open
 * session (AaaAccSession ACTIVE), by name; loggedInTechs maps each one's user id to his name.
 */
public class LoggedInTechsAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaAccSession"));
		// Every join is inner, so a session whose account, login or user row is missing drops out,
		// and so does a user who has no HelpDeskCrew row.
		sq.addJoin(new Join("AaaAccSession", "AaaAccount", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaAccount", "AaaLogin", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaLogin", "AaaUser", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaUser", "HelpDeskCrew", new String[]{"USER_ID"}, new String[]{"TECHNICIANID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		// Only sessions whose STATUS equals ACTIVE count; any other status leaves the technician
		// off the list.
		sq.setCriteria(new Criteria(Column.getColumn("AaaAccSession", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		// The LinkedHashMap keeps users in the order getRows returns them, so the FIRST_NAME sort
		// above reaches the page; a HashMap would lose it.
		Map<Object, Object> techs = new LinkedHashMap<Object, Object>();
		// Only the AaaUser rows are read. When no technician is logged in the loop never runs, and
		// the page still gets an empty map, not null.
		for (Iterator it = DataAccess.get(sq).getRows("AaaUser"); it.hasNext();) {
			Row user = (Row) it.next();
			// Keyed by USER_ID, so a technician with two active sessions appears once, and the
			// repeated put keeps his first place in the order.
			techs.put(user.get("USER_ID"), user.get("FIRST_NAME"));
		}
		request.setAttribute("loggedInTechs", techs);
		return mapping.findForward("loggedInTechs");
	}
}
