package com.adventnet.servicedesk.workorder.action;

import com.adventnet.facilities.workorder.action.FDCustomFilterAction;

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
}
