package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The priority matrix (PriorityMatrix, the admin home's priorityMatrix, which WorkOrderUtil.getPriorityMatrix
 * reads to give a request the priority of its impact and urgency): a posted IMPACTID, URGENCYID and PRIORITYID
 * set the priority of that impact and urgency (the one they had before replaced); mode delete takes the cell id
 * names out. The page (forward "page") shows the cells.
 */
public class PriorityMatrixAction extends Action {

	private static Logger logger = Logger.getLogger(PriorityMatrixAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		if ("delete".equals(request.getParameter("mode"))) {
			DataAccess.delete("PriorityMatrix", new Criteria(Column.getColumn("PriorityMatrix", "PRIORITYMATRIXID"), Long.valueOf(request.getParameter("id")), QueryConstants.EQUAL));
		} else if ("POST".equals(request.getMethod()) && request.getParameter("PRIORITYID") != null) {
			Long impact = Long.valueOf(request.getParameter("IMPACTID")), urgency = Long.valueOf(request.getParameter("URGENCYID"));
			DataAccess.delete("PriorityMatrix", new Criteria(Column.getColumn("PriorityMatrix", "IMPACTID"), impact, QueryConstants.EQUAL)
					.and(new Criteria(Column.getColumn("PriorityMatrix", "URGENCYID"), urgency, QueryConstants.EQUAL)));
			Row row = new Row("PriorityMatrix");
			row.set("IMPACTID", impact);
			row.set("URGENCYID", urgency);
			row.set("PRIORITYID", Long.valueOf(request.getParameter("PRIORITYID")));
			DataObject dobj = DataAccess.constructDataObject();
			dobj.addRow(row);
			DataAccess.add(dobj);
			logger.log(Level.INFO, "Priority matrix: impact {0} and urgency {1} give priority {2}", new Object[] { impact, urgency, row.get("PRIORITYID") });
		} else {
			return mapping.findForward("page");
		}
		response.sendRedirect("SetUpWizard.do?forwardTo=priorityMatrix");
		return null;
	}
}
