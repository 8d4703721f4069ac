package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;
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
 * The admin setup's lists of named entries that nothing else saves (project statuses, project types,
 * project roles, task types, CI types, relationship types, software types and categories). The
 * mapping's parameter names the table: "TABLE,ID,NAME,TEXT,DELETED" (TEXT, the second column shown,
 * and DELETED, the flag a deleted entry gets, are "-" when the table has none: such an entry is
 * deleted). A post with submitaction=save adds the entry, or changes the one id names; with
 * submitaction=delete deletes it; then the setup link (forward "setup") shows the list again. Else
 * the entries not deleted, by name, and the one id names, are shown on the page of forward "list".
 */
public class SetupEntryDefAction extends Action {

	private static Logger logger = Logger.getLogger(SetupEntryDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// an admin page (the leave types' list checks the tab it is shown under)
		request.setAttribute("tabName", com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
		String[] def = mapping.getParameter().split(",");
		String table = def[0], idCol = def[1], nameCol = def[2], textCol = def[3], deletedCol = def[4];
		String submitaction = request.getParameter("submitaction");
		String id = request.getParameter("id");
		if ("POST".equals(request.getMethod()) && ("save".equals(submitaction) || "delete".equals(submitaction))) {
			String name = request.getParameter("name");
			if ("save".equals(submitaction) && (name == null || name.trim().length() == 0)) {
				request.setAttribute("SETUP_FAILED", "sdp.setup.entry.namerequired");
			} else {
				try {
					if ("delete".equals(submitaction)) {
						delete(table, idCol, deletedCol, Long.valueOf(id));
					} else {
						save(request, table, idCol, nameCol, textCol, id, name.trim());
					}
					return mapping.findForward("setup");
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Could not " + submitaction + " the " + table + " entry.", e);
					request.setAttribute("SETUP_FAILED", "sdp.setup.entry." + submitaction + "failed");
				}
			}
		}
		SelectQuery query = new SelectQueryImpl(Table.getTable(table));
		query.addSelectColumn(Column.getColumn(table, "*"));
		if (!"-".equals(deletedCol)) {
			query.setCriteria(new Criteria(Column.getColumn(table, deletedCol), Boolean.TRUE, QueryConstants.NOT_EQUAL));
		}
		query.addSortColumn(new SortColumn(Column.getColumn(table, nameCol), true));
		DataObject entries = DataAccess.get(query);
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Iterator it = entries.containsTable(table) ? entries.getRows(table) : null; it != null && it.hasNext();) {
			Row row = (Row) it.next();
			Object[] entry = { row.get(idCol), row.get(nameCol), "-".equals(textCol) ? null : row.get(textCol) };
			rows.add(entry);
			if (String.valueOf(entry[0]).equals(id)) {
				request.setAttribute("SETUP_ENTRY", entry);
			}
		}
		request.setAttribute("SETUP_ENTRIES", rows);
		request.setAttribute("SETUP_ACTION", mapping.getPath() + ".do");
		request.setAttribute("SETUP_TEXT", "-".equals(textCol) ? null : textCol);
		return mapping.findForward("list");
	}

	private void save(HttpServletRequest request, String table, String idCol, String nameCol, String textCol, String id, String name) throws Exception {
		String text = request.getParameter("text");
		if (id != null && id.length() > 0) {
			DataObject dobj = DataAccess.get(table, new Criteria(Column.getColumn(table, idCol), Long.valueOf(id), QueryConstants.EQUAL));
			Row row = dobj.getFirstRow(table);
			row.set(nameCol, name);
			if (!"-".equals(textCol)) {
				row.set(textCol, text);
			}
			dobj.updateRow(row);
			DataAccess.update(dobj);
			return;
		}
		Row row = new Row(table);
		row.set(nameCol, name);
		if (!"-".equals(textCol)) {
			row.set(textCol, text);
		}
		if ("SoftwareType".equals(table)) {
			row.set("CREATEDBY", ServiceDeskUtil.getInstance().getLoggedInUserID(request));
		}
		DataObject dobj = DataAccess.constructDataObject();
		dobj.addRow(row);
		dobj = DataAccess.add(dobj);
		if ("CIType".equals(table)) {
			// the CMDB lists a type's CIs by the view of the type
			CMDBUtil.getInstance().addCITypeView((Long) dobj.getFirstValue(table, idCol), name);
		}
	}

	private void delete(String table, String idCol, String deletedCol, Long id) throws Exception {
		Criteria criteria = new Criteria(Column.getColumn(table, idCol), id, QueryConstants.EQUAL);
		if ("-".equals(deletedCol)) {
			DataAccess.delete(table, criteria);
			return;
		}
		DataObject dobj = DataAccess.get(table, criteria);
		Row row = dobj.getFirstRow(table);
		row.set(deletedCol, Boolean.TRUE);
		dobj.updateRow(row);
		DataAccess.update(dobj);
	}
}
