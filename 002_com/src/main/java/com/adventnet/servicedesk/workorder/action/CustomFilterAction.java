package com.adventnet.servicedesk.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.reports.utils.FDCustomReportDesigner;
import com.adventnet.facilities.workorder.action.FDCustomFilterAction;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.workorder.form.CustomFilterForm;

import javax.servlet.http.HttpServletRequest;

/**
 * The custom filters (views) of the request list and of the support center's and the solutions'
 * lists (CustomFilter.do?mid=1, 8, 9, 10, 11; page workorder/CustomFilter.jsp):
 * the facilities' custom filter action holds their logic (list, add, edit, update, delete; each filter
 * a CustomFilter_Details row, its criteria and its stored query in CustomFilter_SQL, which the
 * module's list applies as the view "&lt;query id&gt;_MyView").
 */
public class CustomFilterAction extends FDCustomFilterAction
{
	/**
	 * The display columns of the filter's stored query: the module's list shows its own columns and
	 * keeps the rows the query finds, so the query selects the id, the first column (ORDERID 1) of
	 * the module's base sub module in the report designer's tables (ReportColumnDetails).
	 */
	public String[] matchColumnIds(HttpServletRequest request, String moduleid) throws Exception
	{
		Criteria id = new Criteria(Column.getColumn("ReportColumnDetails", "SUBMODULE_ID"), FDCustomReportDesigner.getBaseSubModuleID(moduleid), QueryConstants.EQUAL);
		id = id.and(new Criteria(Column.getColumn("ReportColumnDetails", "ORDERID"), Integer.valueOf(1), QueryConstants.EQUAL));
		return new String[] { String.valueOf(DBUtilities.getInstance().getResultObject("ReportColumnDetails", id, "COLUMN_ID")) };
	}

	/**
	 * Saves the filter, under its owner's department: the request views' lists read the filters of
	 * the user's department (ServiceDeskUtil.getFiltersAsTree).
	 */
	public Long saveFilter(FDCustomReportDesigner crd, Long owner_id, CustomFilterForm cf, Long filterID) throws Exception
	{
		Long id = super.saveFilter(crd, owner_id, cf, filterID);
		UpdateQueryImpl update = new UpdateQueryImpl("CustomFilter_Details");
		update.setUpdateColumn("DEPARTMENTID", DBUtilities.getInstance().getResultObject("User_Department",
				new Criteria(Column.getColumn("User_Department", "USERID"), owner_id, QueryConstants.EQUAL), "DEPARTMENTID"));
		update.setCriteria(new Criteria(Column.getColumn("CustomFilter_Details", "FILTERID"), id, QueryConstants.EQUAL));
		DataAccess.update(update);
		return id;
	}
}
