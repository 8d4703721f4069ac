/*
 * Extends the scheduled-request setup action for MSP use. When msp=true, execute writes the MSP
 * organization as text under key "1" in the thread-local resource map, but only if that map
 * already holds entries. If the form names a request template with a positive id, the template's
 * site and category are read and set as request attributes before the parent action runs. The
 * query and DataObject hooks add the work order's account mapping to what is read and saved.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.ScheduleRequestForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.MSPWorkOrderUtil;

import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPScheduleRequestAction extends ScheduleRequestAction {
	
	private static  Logger logger =  Logger.getLogger(ScheduleRequestAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ScheduleRequestForm ssf = (ScheduleRequestForm) form;
		request.getParameter("mode");
		String isMSP = request.getParameter("msp");
		if("true".equals(isMSP))
		{
			HashMap resources = MSPThreadLocal.get();
			// A null or empty map is left untouched, so the organization entry is only added
			// alongside existing resources.
			if ( resources != null && resources.size() > 0 ) {
				resources.put("1", AccountUtil.getInstance().getMSPOrganization() + "");
				MSPThreadLocal.set(resources);
			}
		}
		String reqTemplate = ssf.getReqTemplate();
		// Zero or negative template ids skip the lookup. A non-numeric value makes the Long
		// constructor throw NumberFormatException.
		if(reqTemplate != null && (new Long(reqTemplate)).longValue()>0l)
		{
			ssf.setReqTemplate(reqTemplate);
			Long id  = new Long(reqTemplate);
			SelectQuery query = new SelectQueryImpl(new Table("RequestTemplate_Fields"));
			query.addSelectColumn(new Column("RequestTemplate_Fields","*"));
			Criteria crit = new Criteria(Column.getColumn("RequestTemplate_Fields","TEMPLATEID"), id,0);
			query.setCriteria(crit);
			DataObject dObject = DataAccessUtil.getInstance().get(query);
			Row tempRow = dObject.getRow("RequestTemplate_Fields");
			Long siteId = (Long)tempRow.get("SITEID");
			Long categoryId = (Long)tempRow.get("CATEGORYID");
			// Either id may be null in the template row, and only the present ones become request
			// attributes, as strings.
			if(siteId != null){
				request.setAttribute("site",siteId.toString());
			}
			if(categoryId != null){
				request.setAttribute("category",categoryId.toString());
			}
		}
		// Runs last, so the site and category attributes are already on the request when the
		// parent action executes.
		return super.execute(mapping, form, request, response);
	}
	
	@Override
	protected SelectQueryImpl getSReqSelectQuery(Long sReqID) throws Exception{
		// Keeps everything the parent query selects and adds a join from SWorkOrder to
		// SWorkOrderAccountMapping on WORKORDERID, selecting all mapping columns.
		SelectQueryImpl sql = super.getSReqSelectQuery(sReqID);
		String[] joinColumnName = {"WORKORDERID"};
		Join jWOAccMap = new Join("SWorkOrder","SWorkOrderAccountMapping",joinColumnName,joinColumnName,1);
		sql.addJoin(jWOAccMap);
		sql.addSelectColumn(Column.getColumn("SWorkOrderAccountMapping", "*"));
		return sql;
	}
		
	protected DataObject getModifiedDO(ScheduleRequestForm form, DataObject sReqDO,boolean isUpdate) throws Exception
	{
		// Does not call the parent. The form, the update flag and the given DataObject go to the
		// utility, and the same DataObject instance is returned.
		MSPWorkOrderUtil.getInstance().addWorkOrderAccountMapping(form, sReqDO, "SWorkOrder", "SWorkOrderAccountMapping", isUpdate);
		return sReqDO;
	}

}
