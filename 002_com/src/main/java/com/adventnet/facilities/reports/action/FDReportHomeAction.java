/*
 * Serves the reports home page. It first makes sure the session holds a userID, calling the parent
 * action only when it is missing. It then records the user's report permissions as report
 * properties keyed by that ID. It picks a view from the form's filterView: the schedule-report
 * filter returns early with a schedule model. Every other filter builds the folder list and a
 * report-item query, limited to query reports when asked and to a selected folder when given.
 * Before forwarding to success, that path clears report-editing state from the session.
 */
package com.adventnet.facilities.reports.action;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.facilities.reports.utils.FDReportUtil;
import com.adventnet.facilities.utils.FdSDAuthorizationUtil;
import com.adventnet.servicedesk.reports.ReportHomeAction;
import com.adventnet.servicedesk.reports.ReportHomeForm;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FDReportHomeAction extends ReportHomeAction
{
	@Override public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		System.out.println("FILE ENCODING...." + System.getProperty("file.encoding"));
		System.out.println("inside FDReportHomeAction::::::::::::::");
		ReportHomeForm rhf=(ReportHomeForm)form;
		request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.reports"));
		String folder_id=request.getParameter("folder_id");
		HttpSession session=request.getSession();
		String owner_id=null;
		try
			{
			// super.execute runs only when userID is absent. Its forward is discarded and any
			// exception it throws is printed; processing continues only if userID was set.
			if(session.getAttribute("userID")==null)
				{
				super.execute(mapping, form, request, response);
				}
			}
		catch(Exception e)
			{
			e.printStackTrace();
			if(session.getAttribute("userID")==null)
				{
				throw e;
				}
			}
		// From here on, userID must be in the session. If the parent action returned without
		// setting it, toString throws a NullPointerException.
		owner_id=session.getAttribute("userID").toString();
		// the report pages read the user's report permissions from the user's report properties
		FdSDAuthorizationUtil auth=FdSDAuthorizationUtil.getInstance();
		ReportUtil.setUserReportProperties(owner_id+"_cancreate",auth.isUserPermitted(request,"CreateReports"));
		ReportUtil.setUserReportProperties(owner_id+"_canmodify",auth.isUserPermitted(request,"ModifyReports"));
		ReportUtil.setUserReportProperties(owner_id+"_candelete",auth.isUserPermitted(request,"DeleteReports"));
		// The extra UI flags reuse the basic permissions: custom settings and folder management
		// follow ModifyReports, and query reports follow CreateReports.
		ReportUtil.setUserReportProperties(owner_id+"_showcustomsettings",auth.isUserPermitted(request,"ModifyReports"));
		ReportUtil.setUserReportProperties(owner_id+"_showqueryreport",auth.isUserPermitted(request,"CreateReports"));
		ReportUtil.setUserReportProperties(owner_id+"_showmanagefolder",auth.isUserPermitted(request,"ModifyReports"));

		String report_type=rhf.getFilterView();
		request.setAttribute("filterView", report_type);
		// This branch returns before the folder lookup and before the session cleanup at the end,
		// so those attributes stay set.
		if("all_schedule_reports".equals(report_type))
			{
			request.setAttribute("schedule_reports", FDReportUtil.getScheduleCVModel(owner_id));
			return mapping.findForward(report_type);
			}

		// The filter view is turned into the type argument for getReportItemsQuery: "2" for
		// all_query_reports, and null for any other value.
		if("all_query_reports".equals(report_type))
			{
			report_type="2";
			}
		else
			{
			report_type=null;
			}

		HashMap folder_names=ReportUtil.getFolderNames(owner_id);
		request.setAttribute("folder_names",folder_names);
		// The name is looked up in folder_names and is null for an unknown ID. Selecting a folder
		// also resets the form's filterView to "-1".
		if(folder_id!=null)
			{
			session.setAttribute("selected_folder",folder_names.get(folder_id));
			session.setAttribute("selected_folder_id",folder_id);
			rhf.setFilterView("-1");
			}
		else
			{
			// Only the folder name is removed; selected_folder_id keeps whatever an earlier
			// request stored.
			session.removeAttribute("selected_folder");
			}

		SelectQueryImpl sql=FDReportUtil.getReportItemsQuery(report_type,folder_id,session.getAttribute("userID").toString(),request);
		System.out.println("inside FDReportHomeAction sql::::::::::::::"+sql);
		request.setAttribute("report_home_view",ReportUtil.getReportFolderDetails(sql));
		// These four attributes are cleared on every non-schedule visit to the home view.
		session.removeAttribute("CustomReportHandlerForm");
		session.removeAttribute("edit_mode");
		session.removeAttribute("fresh_report");
		session.removeAttribute("crd_obj");

		return mapping.findForward("success");
	}

}
