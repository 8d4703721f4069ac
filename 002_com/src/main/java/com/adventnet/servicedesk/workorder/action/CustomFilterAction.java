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
 * The custom filters (views) of the request list (CustomFilter.do, page workorder/CustomFilter.jsp):
 * the facilities' custom filter action holds their logic (list, add, edit, update, delete; each filter
 * a CustomFilter_Details row, its criteria and its stored query in CustomFilter_SQL, which the request
 * list applies as the view "&lt;query id&gt;_MyView").
 */
public class CustomFilterAction extends FDCustomFilterAction
{
	/** The request id column of the requests' module of the report designer (ReportColumnDetails). */
	private static final String[] REQUEST_ID_COLUMN = { "1" };

	/**
	 * The display columns of the filter's stored query: the request list shows its own columns and
	 * keeps the requests the query finds, so the query selects the request id.
	 */
	public String[] matchColumnIds(HttpServletRequest request, String moduleid) throws Exception
	{
		return REQUEST_ID_COLUMN;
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
