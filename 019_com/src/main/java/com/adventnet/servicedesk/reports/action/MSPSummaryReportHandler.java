/*
 * Adds billing behaviour to the summary report action when the selected module is the billing
 * report module. On the criteria page it sets up the report designer, runs the base action, and
 * then removes the COMPLETEDTIME column from the date filter choices. On the report page it names
 * the report and attaches the billing sub-reports. When a billId is present, it first fills the
 * form from that stored bill so the bill can be regenerated. All other requests go straight to the
 * base handler.
 */
package com.adventnet.servicedesk.reports.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.cache.util.MSPCacheUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.SummaryReportHandlerForm;
import com.adventnet.servicedesk.reports.utils.CoreReportDesigner;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPSummaryReportHandler extends SummaryReportHandler{
	
	/**
	 * This field is static, so it is shared by all requests and threads. It is resolved on the
	 * first criteria page that has date columns and reused afterwards.
	 */
	private static Long completedTimeColId = null;
	
	@Override
	public ActionForward execute(ActionMapping mapping ,ActionForm form ,HttpServletRequest request ,HttpServletResponse response) throws Exception{
		String reportModule= request.getParameter("module");
		SummaryReportHandlerForm crf = (SummaryReportHandlerForm) form;
		Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		// The billing module id is cached under BILL_MODULE_ID. On a cache miss it is looked up by
		// module name and cached for later requests.
		Long billModuleId = (Long)CacheUtil.getFromCache("BILL_MODULE_ID");
		Long moduleId = crf.getModuleID();
		request.setAttribute("billId", request.getParameter("billId"));
		if(moduleId == null)
		{
			// If the form carries no module id, the value stored in the user's report properties
			// under "<userID>_moduleID" is used instead.
			moduleId = (Long) ReportUtil.getInstance().getUserReportProperties((userID + "_moduleID"));
		}
		if(billModuleId == null )
		{
			billModuleId=(Long)DBUtilities.getInstance().getResultObject("Report_Modules", new Criteria(Column.getColumn("Report_Modules", "MODULE_NAME"), "sdp.reports.customReport.billingreports", QueryConstants.EQUAL), "MODULE_ID");
			CacheUtil.addToCache("BILL_MODULE_ID", billModuleId, null);
		}
		// Only the billing module gets special handling. Any other module, or any other module
		// parameter value, falls through to the base handler at the end.
		if(billModuleId.equals(moduleId))
		{
			if("show_criteria_page".equals(reportModule))
			{
				CoreReportDesigner crd = ReportUtil.getInstance().getDesignerObject(userID, request);
				// The designer is configured before the super call so the base criteria page
				// renders with a predefined date filter and the form's type and title.
				crd.setPreDateFilterType("predefined");
				crd.setModuleID(new Long(moduleId.longValue()));
				crd.setReportType(crf.getReportType());
				crd.setReportTitle(crf.getReportTitle());
				crd.setReportName(crf.getReportTitle());
				ActionForward af = super.execute(mapping, form, request, response);
				HashMap data = (HashMap) request.getAttribute("date_columns");
				if(data != null)
				{
					if(completedTimeColId == null)
					{
						Locale locale = ResourcesUtil.getInstance().getLocale(request);
						DataObject dObj = ReportUtil.getInstance().getColumnDetails(moduleId, null, locale);
						Criteria crit = new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"),"COMPLETEDTIME", QueryConstants.EQUAL);
						Row row = dObj.getRow("ReportColumnDetails", crit);
						completedTimeColId = (Long) row.get("COLUMN_ID");
					}
					// COMPLETEDTIME is dropped from the date_columns map that the base action
					// placed in the request, so it is not offered as a date filter.
					data.remove(completedTimeColId);
				}
				return af;
			}
			if("show_report_page".equals(reportModule))
			{
				CoreReportDesigner crd = ReportUtil.getInstance().getDesignerObject(userID, request);
				SDResourceBundle bnd = new SDResourceBundle(request);
				crd.setReportName(bnd.getString("sdp.msp.bill.generated"));
				crd.setReportTitle(bnd.getString("sdp.msp.billreport.details"));
				crd.setModuleID(billModuleId);
				// This collects the SUBREPORT_ID of every sub-report mapped to a main summary
				// report of the billing module, and gives them to the designer.
				SelectQuery sq = new SelectQueryImpl(Table.getTable("SubReportMapping"));
				String[] join_column1 = new String[]{"REPORT_ID"};
				String[] join_column2 = new String[]{"REPORTID"};
				sq.addJoin(new Join("SubReportMapping", "SummaryMainReportDetails", join_column1, join_column2,Join.INNER_JOIN));
				sq.setCriteria(new Criteria(Column.getColumn("SummaryMainReportDetails", "MODULE_ID"),billModuleId, QueryConstants.EQUAL));
				sq.addSelectColumn(Column.getColumn("SubReportMapping", "SUBREPORT_ID"));
				Vector<Long> vec = DBUtilities.getInstance().getResultAsVector(RelationalAPI.getInstance().getSelectSQL(sq));
				crd.setSubReportIds(vec.toArray(new Long[0]));
				// When a billId is given, the form is filled from the stored bill before the super
				// call, so the report covers that bill's period and account.
				if(request.getParameter("billId") != null)
				{
					setFormValuesForRegenerate(request, crf);
				}
				ActionForward af = super.execute(mapping, form, request, response);
				// For a fresh report, this reads the account id stored under key "1" in
				// MSPThreadLocal and fetches the per-user cache key for that account. It then
				// blanks that cache entry and removes the property.
				if(request.getParameter("billId") == null)
				{
					HashMap threadLocal = MSPThreadLocal.get();
					Long accId = new Long(threadLocal.get("1").toString());
					String cacheKey = (String) ReportUtil.getInstance().getUserReportProperties((userID + "_cacheKey_" + accId));
					MSPCacheUtil.addToCache(cacheKey, null, null);
					ReportUtil.getInstance().removeUserProperty(cacheKey);
					
				}
				// The report is marked as no longer fresh for this user, whichever branch ran
				// above.
				ReportUtil.getInstance().setUserReportProperties(userID + "_freshReport", false);
				return af;
			}
		}
		return super.execute(mapping, form, request, response);
	}
	
	/**
	 * Switches the form to a custom date filter on the SERVICEPLANNID column. It sets the from and
	 * to dates from the BillHistory row of the requested bill and stores that bill's account in
	 * MSPThreadLocal under "1" for the code that runs later.
	 */
	private void setFormValuesForRegenerate(HttpServletRequest request, SummaryReportHandlerForm crf) throws Exception
	{
		Criteria cri = new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_NAME"),"SERVICEPLANNID", QueryConstants.EQUAL);
		Long col_id = (Long) DBUtilities.getInstance().getResultObject("ReportColumnDetails", cri, "COLUMN_ID");
		crf.setDateFilterColumn(col_id == null ? null : col_id.toString());
		crf.setPreDateFilterType("");
		Long bill_Id = new Long(request.getParameter("billId"));
    	DataObject dob = DataAccessUtil.getInstance().get("BillHistory", new Criteria(new Column("BillHistory", "BILLID"), bill_Id, QueryConstants.EQUAL));
    	Row billRow = dob.getRow("BillHistory");
    	Long startTime = (Long)billRow.get("BILLSTARTDATE");
    	Long endTime = (Long)billRow.get("BILLENDDATE");
    	Long accId = (Long)billRow.get("ACCOUNTID");
    	MSPThreadLocal.get().put("1", accId.toString());
		crf.setPreFromDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(startTime)));
		// One millisecond is added to the end time before formatting. For example, a BILLENDDATE
		// of 23:59:59.999 becomes midnight of the next day, so the to-date names the following day
		// in the JVM's default time zone.
		crf.setPreToDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(endTime+1)));
		request.setAttribute("billId", bill_Id);
	}
}
