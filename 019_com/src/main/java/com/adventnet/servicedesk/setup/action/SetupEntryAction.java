package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A setup page of entries that have only a name and a description (the groups' QueueDefinition, the
 * requests' closure codes), its table named by the mapping's parameter: "table,id column,name column,
 * description column,deleted flag". The form (SetUpCommonForm) adds an entry (addButton) or changes the
 * one itemID names (updateButton); mode edit puts the entry id names in the form, mode delete marks it
 * deleted. The page (forward "page") lists the entries not deleted.
 */
public class SetupEntryAction extends Action {

	private static Logger logger = Logger.getLogger(SetupEntryAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String[] model = mapping.getParameter().split(",");
		String table = model[0];
		SetUpCommonForm f = (SetUpCommonForm) form;
		String mode = request.getParameter("mode");
		String id = "edit".equals(mode) || "delete".equals(mode) ? request.getParameter("id") : f.getItemID();
		DataObject dobj = id == null || id.isEmpty() ? DataAccess.constructDataObject()
				: DataAccess.get(table, new Criteria(Column.getColumn(table, model[1]), Long.valueOf(id), QueryConstants.EQUAL));
		Row row = dobj.isEmpty() ? new Row(table) : dobj.getFirstRow(table);
		if ("edit".equals(mode)) {
			f.setItemID(id);
			f.setName((String) row.get(model[2]));
			f.setDescription((String) row.get(model[3]));
		} else if ("delete".equals(mode)) {
			row.set(model[4], Boolean.TRUE);
			dobj.updateRow(row);
			DataAccess.update(dobj);
			ServiceDeskUtil.addSuccessMessage(request, "Deleted successfully.");
		} else if (f.getAddButton() != null || f.getUpdateButton() != null) {
			row.set(model[2], f.getName().trim());
			row.set(model[3], f.getDescription());
			save(dobj, row);
			logger.log(Level.INFO, "{0} {1} saved", new Object[] { table, f.getName() });
			ServiceDeskUtil.addSuccessMessage(request, "Saved successfully.");
			clear(f);
		} else {
			clear(f);
		}
		return mapping.findForward("page");
	}

	/** Adds the row when the DataObject holds none (it was not read from the table), else stores its change. */
	public static DataObject save(DataObject dobj, Row row) throws Exception {
		if (dobj.isEmpty()) {
			dobj.addRow(row);
			return DataAccess.add(dobj);
		}
		dobj.updateRow(row);
		return DataAccess.update(dobj);
	}

	/**
	 * The criteria of the row of the table whose id column the request's parameter names (null when it names none);
	 * with it, mode delete deletes the row and mode edit puts it in the request under attribute.
	 */
	public static Criteria deleteOrEdit(HttpServletRequest request, String parameter, String table, String idColumn, String attribute) throws Exception {
		String id = request.getParameter(parameter), mode = request.getParameter("mode");
		Criteria of = id == null || id.isEmpty() ? null : new Criteria(Column.getColumn(table, idColumn), Long.valueOf(id), QueryConstants.EQUAL);
		if ("delete".equals(mode) && of != null) {
			DataAccess.delete(of);
		} else if ("edit".equals(mode) && of != null) {
			request.setAttribute(attribute, DataAccess.get(table, of).getFirstRow(table));
		}
		return of;
	}

	private static void clear(SetUpCommonForm f) {
		f.setItemID(null);
		f.setName(null);
		f.setDescription(null);
	}
}
