package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import javax.servlet.http.HttpServletRequest;

/**
 * The setup actions' helpers: a row added or its change stored, and the row a request names deleted or put
 * in the request to edit.
 */
public class SetupEntryAction {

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
}
