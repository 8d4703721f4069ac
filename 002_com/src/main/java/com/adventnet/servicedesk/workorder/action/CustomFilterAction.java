package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.reports.utils.FDCustomReportDesigner;
import com.adventnet.facilities.workorder.action.FDCustomFilterAction;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.ReportCriteriaForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.workorder.form.CustomFilterForm;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The custom filters (views) of the request list and of the support center's and the solutions'
 * lists (CustomFilter.do?mid=1, 8, 9, 10, 11; page workorder/CustomFilter.jsp):
 * the facilities' custom filter action holds their logic (list, add, edit, update, delete; each filter
 * a CustomFilter_Details row, its criteria and its stored query in CustomFilter_SQL, which the
 * module's list applies as the view "&lt;query id&gt;_MyView"); and the views' manage step of the lists'
 * Manage views link (action=manageViews: filters/ManageCFViews.jsp, which posts back action=saveManageViews).
 */
public class CustomFilterAction extends FDCustomFilterAction
{
	private static final ThreadLocal<HttpServletRequest> CURRENT_REQUEST = new ThreadLocal<HttpServletRequest>();
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String action = request.getParameter("action");
		if ("manageViews".equals(action))
		{
			return mapping.findForward("manageViews");
		}
		if ("saveManageViews".equals(action))
		{
			saveManageViews(request);
			response.getWriter().print("true");
			return null;
		}
		// the dates of the conditions on dates (criteria 20 to 25), which the page posts as yyyy-MM-dd,
		// in milliseconds as the filter's query reads them: the day's start, its end (23:59:59) for
		// after (23) and less or equal (24), as the help desk's report designer takes them
		for (int n = 1; n <= 15; n++)
		{
			String criteria = (String) ReportCriteriaForm.class.getMethod("getCriteriaID" + n).invoke(form);
			String value = (String) ReportCriteriaForm.class.getMethod("getValues" + n).invoke(form);
			if (criteria != null && criteria.trim().matches("2[0-5]") && value != null && value.trim().matches("\\d{4}-\\d{2}-\\d{2}"))
			{
				long day = new SimpleDateFormat("yyyy-MM-dd").parse(value.trim()).getTime();
				ReportCriteriaForm.class.getMethod("setValues" + n, String.class).invoke(form, String.valueOf(criteria.trim().matches("2[34]") ? day + 86399000L : day));
			}
		}
		CURRENT_REQUEST.set(request);
		try
		{
			return super.execute(mapping, form, request, response);
		}
		finally
		{
			CURRENT_REQUEST.remove();
		}
	}

	/**
	 * The user's views of the module (mid) in the order posted (mvData, the checked views' names,
	 * comma separated), in place of those saved before: CustomFilter_Order, by department (none for
	 * the all-departments requests, mid 13), as ServiceDeskUtil.getCustomFilterDoForUser reads them.
	 */
	private void saveManageViews(HttpServletRequest request) throws Exception
	{
		Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		Long moduleID = Long.valueOf(request.getParameter("mid"));
		Long departmentID = moduleID.longValue() == 13 ? null : ServiceDeskUtil.getInstance().getDepartmentID(request);
		Criteria saved = new Criteria(Column.getColumn("CustomFilter_Order", "USERID"), userID, QueryConstants.EQUAL)
				.and(new Criteria(Column.getColumn("CustomFilter_Order", "MODULE_ID"), moduleID, QueryConstants.EQUAL))
				.and(new Criteria(Column.getColumn("CustomFilter_Order", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
		DataAccess.delete(saved);
		DataObject order = DataAccess.constructDataObject();
		String mvData = request.getParameter("mvData");
		String[] views = mvData == null || mvData.length() == 0 ? new String[0] : mvData.split(",");
		for (int level = 0; level < views.length; level++)
		{
			Row row = new Row("CustomFilter_Order");
			row.set("USERID", userID);
			row.set("VIEWNAME", views[level]);
			row.set("LEVEL", Integer.valueOf(level + 1));
			row.set("MODULE_ID", moduleID);
			row.set("DEPARTMENTID", departmentID);
			order.addRow(row);
		}
		DataAccess.add(order);
	}
	/**
	 * The display columns of the filter's stored query: the requests' (mid 1) as the facilities'
	 * action matches them, the columns of the request list, which the facilities' request list takes
	 * the query's joins for; the other modules' lists show their own columns and keep the rows the
	 * query finds, so the query selects the id, the first column (ORDERID 1) of the module's base sub
	 * module in the report designer's tables (ReportColumnDetails).
	 */
	public String[] matchColumnIds(HttpServletRequest request, String moduleid) throws Exception
	{
		if ("1".equals(moduleid))
		{
			return super.matchColumnIds(request, moduleid);
		}
		Criteria id = new Criteria(Column.getColumn("ReportColumnDetails", "SUBMODULE_ID"), FDCustomReportDesigner.getBaseSubModuleID(moduleid), QueryConstants.EQUAL);
		id = id.and(new Criteria(Column.getColumn("ReportColumnDetails", "ORDERID"), Integer.valueOf(1), QueryConstants.EQUAL));
		return new String[] { String.valueOf(DBUtilities.getInstance().getResultObject("ReportColumnDetails", id, "COLUMN_ID")) };
	}

	/**
	 * Saves the filter, under the department the user works in (else its owner's department): the request views' lists read the filters of
	 * the user's department (ServiceDeskUtil.getFiltersAsTree).
	 */
	public Long saveFilter(FDCustomReportDesigner crd, Long owner_id, CustomFilterForm cf, Long filterID) throws Exception
	{
		Long id = super.saveFilter(crd, owner_id, cf, filterID);
		UpdateQueryImpl update = new UpdateQueryImpl("CustomFilter_Details");
		HttpServletRequest request = CURRENT_REQUEST.get();
		Object departmentID = request == null ? null : ServiceDeskUtil.getInstance().getDepartmentID(request);
		if (departmentID == null)
		{
			departmentID = DBUtilities.getInstance().getResultObject("User_Department",
					new Criteria(Column.getColumn("User_Department", "USERID"), owner_id, QueryConstants.EQUAL), "DEPARTMENTID");
		}
		update.setUpdateColumn("DEPARTMENTID", departmentID);
		update.setCriteria(new Criteria(Column.getColumn("CustomFilter_Details", "FILTERID"), id, QueryConstants.EQUAL));
		DataAccess.update(update);
		return id;
	}
}
