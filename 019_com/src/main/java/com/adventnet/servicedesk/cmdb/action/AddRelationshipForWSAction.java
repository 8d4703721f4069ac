package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.cmdb.form.AddRelationshipForWSForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relates a configuration item to others (AddRelationshipForWS.do, posted by the relationship
 * screens of an asset or CI with submit=true): the CI (ciId) to each selected CI (checkbox) by the
 * chosen relationship type; then, as without submit, the relationships form of the CI (the status only, as XML, to the
 * relationship page's CI list, action=addRelationship). Its Search other CIs tab asks for its part
 * (action=addLocalRelationship with ajaxHandle=true) and the CIs it searches (action=search).
 */
public class AddRelationshipForWSAction extends Action {

	private static Logger logger = Logger.getLogger(AddRelationshipForWSAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		AddRelationshipForWSForm relForm = (AddRelationshipForWSForm) form;
		String action = request.getParameter("action");
		if ("search".equals(action)) {
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().write(search(request).toString());
			return null;
		}
		if (request.getParameter("ciId") != null) {
			relForm.setciId(request.getParameter("ciId"));
		}
		if ("true".equals(request.getParameter("submit"))) {
			String status = "200";
			try {
				CMDBUtil.getInstance().addRelationshipForCI(relForm);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "The relationships of the CI " + relForm.getciId() + " could not be added", e);
				ServiceDeskUtil.addFailureMessage(request, e.getMessage(), false);
				status = "failed";
			}
			// the relationship page's CI list posts in the background and reads the status (its update())
			if ("addRelationship".equals(action)) {
				response.setContentType("text/xml;charset=UTF-8");
				response.getWriter().write("<result><status>" + status + "</status></result>");
				return null;
			}
		}
		request.setAttribute("ciId", relForm.getciId());
		return mapping.findForward("addLocalRelationship".equals(action) && "true".equals(request.getParameter("ajaxHandle")) ? "showOtherCIRelForm" : "showRelationships");
	}

	/**
	 * The CIs other than the CI (ciId) whose name has the text searched (searchText), of the type searched (searchCIType)
	 * and the types below it, by name, 50 from startIndx: their names (suggestions), ids (data) and the index after them,
	 * counted from 1 (startIndx).
	 */
	private JSONObject search(HttpServletRequest request) throws Exception {
		int start = Integer.parseInt(request.getParameter("startIndx"));
		String type = request.getParameter("searchCIType"), text = request.getParameter("searchText");
		Criteria criteria = new Criteria(Column.getColumn("CI", "CIID"), new Long(request.getParameter("ciId")), QueryConstants.NOT_EQUAL);
		if (type != null && type.length() > 0) {
			criteria = criteria.and(new Criteria(Column.getColumn("CI", "CITYPEID"), CMDBUtil.getChildCITypeIds(new Long(type), null).toArray(), QueryConstants.IN));
		}
		if (text != null) {
			criteria = criteria.and(new Criteria(Column.getColumn("CI", "CINAME"), text, QueryConstants.CONTAINS, false));
		}
		SelectQuery query = new SelectQueryImpl(Table.getTable("CI"));
		query.addSelectColumn(Column.getColumn("CI", "*"));
		query.setCriteria(criteria);
		query.addSortColumn(new SortColumn(Column.getColumn("CI", "CINAME"), true));
		query.setRange(new Range(start + 1, 50));
		JSONArray names = new JSONArray(), ids = new JSONArray();
		for (Iterator rows = DataAccess.get(query).getRows("CI"); rows.hasNext();) {
			Row ci = (Row) rows.next();
			names.put(ci.get("CINAME"));
			ids.put(ci.get("CIID"));
		}
		return new JSONObject().put("suggestions", names).put("data", ids).put("startIndx", start + names.length() + 1);
	}
}
