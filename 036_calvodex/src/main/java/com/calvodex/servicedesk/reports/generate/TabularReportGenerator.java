/*
 * Builds a tabular report by loading the user's report designer, copying filter, column, grouping,
 * ordering, summary and chart settings from the submitted form onto it, and storing the rendered
 * report and paging data as request attributes. runReport chooses the path: with no report id in
 * the user's report properties every setting comes from the form, otherwise only the sections
 * whose enable flag appears in the request are applied. Several settings that end up unset are
 * also removed from the user's stored properties, keyed as the user id, an underscore and a name.
 * Both paths set the user's freshReport property to true after rendering.
 */
package com.calvodex.servicedesk.reports.generate;

import com.adventnet.servicedesk.reports.form.CustomReportHandlerForm;
import com.adventnet.servicedesk.reports.utils.CoreReportDesigner;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.calvodex.servicedesk.reports.utils.OrderDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class TabularReportGenerator extends ReportGenerator{
	/**
	 * Single shared instance, created on the first getInstance call and kept from then on.
	 */
	private static TabularReportGenerator tabularReportGenerator = null;

	private TabularReportGenerator()
	{
	}

	public static TabularReportGenerator getInstance()
	{
		if (tabularReportGenerator == null) {tabularReportGenerator = new TabularReportGenerator();}
		return tabularReportGenerator;
	}

	/**
	 * Applies every form setting unconditionally, so the designer reflects only this submission;
	 * the display column list is converted to a long array before it is set.
	 */
	private void runFreshReport(Long userId, HttpServletRequest req, CustomReportHandlerForm crf) throws Exception {
		CoreReportDesigner crd=reportUtil.getDesignerObject(userId, req);
		crd.setCriteriaDetails(getCriteriaColumns(req));
		crd.setDisplayColumnList(reportUtil.convertToLongArray(crf.getDisplayColumnList()));

		// A null or -1 date filter column means no date filter; the value is parsed from its
		// string form, so non-numeric text throws NumberFormatException, which runReport rethrows.
		Object dateFilterColumn=crf.getDateFilterColumn();
		if(dateFilterColumn!=null && Long.parseLong(dateFilterColumn.toString())!=-1){
			crd.setDateFilterColumn(Long.parseLong(crf.getDateFilterColumn().toString()));
			crd.setDateFilterType(crf.getDateFilterType());
			crd.setPreDateFilterType(crf.getPreDateFilterType());
			crd.setPreFromDate(crf.getPreFromDate());
			crd.setPreToDate(crf.getPreToDate());
		}
		else
		{
			// With no date filter, the five stored date filter properties are dropped; for user 7
			// the first key is 7_dateFilterColumn.
			reportUtil.removeUserProperty(userId+"_"+"dateFilterColumn");
			reportUtil.removeUserProperty(userId+"_"+"dateFilterType");
			reportUtil.removeUserProperty(userId+"_"+"preDateFilterType");
			reportUtil.removeUserProperty(userId+"_"+"preFromDate");
			reportUtil.removeUserProperty(userId+"_"+"preToDate");
		}
		// Null and -1 both mean no grouping and become null here.
		crd.setTabularGroupColumn(crf.getGroupTabularColumn()==null || Long.parseLong(crf.getGroupTabularColumn().toString())==-1?null:Long.valueOf(Long.parseLong(crf.getGroupTabularColumn().toString())));
		// Up to three sort levels are kept in form order, skipping null or -1 entries; for
		// orderBy1 = -1, orderBy2 = 5 and orderBy3 = null the list holds one entry, for column 5
		// with orderBy2's ascending flag.
		ArrayList<OrderDetails> order = new ArrayList<OrderDetails>(3);
		if(crf.getOrderBy1() != null && !new Long(-1).equals(crf.getOrderBy1())){ order.add(new OrderDetails(crf.getOrderBy1(),crf.getOrderBy1_ascOrder())); }
		if(crf.getOrderBy2() != null && !new Long(-1).equals(crf.getOrderBy2())){ order.add(new OrderDetails(crf.getOrderBy2(),crf.getOrderBy2_ascOrder())); }
		if(crf.getOrderBy3() != null && !new Long(-1).equals(crf.getOrderBy3())){ order.add(new OrderDetails(crf.getOrderBy3(),crf.getOrderBy3_ascOrder())); }
		crd.setTabularOrder(order);

		crd.setCountColumns(crf.getCount());
		crd.setMaxColumns(crf.getMax());
		crd.setMinColumns(crf.getMin());
		crd.setSumColumns(crf.getSum());
		crd.setAvgColumns(crf.getAverage());
		crd.setMetricsGroupColumns(ReportUtil.getInstance().getMetricGroupColumns(req));
		// Group summary needs a group column other than -1 plus at least one of the count, min,
		// sum, average or max selections; report summary needs only the selection.
		crd.setGroupSummary(!new Long(-1).equals(crf.getGroupTabularColumn()) &&((crf.getCount()!=null|| crf.getMin()!=null|| crf.getSum()!=null|| crf.getAverage()!=null || crf.getMax()!=null)));
		crd.setReportSummary((crf.getCount()!=null|| crf.getMin()!=null|| crf.getSum()!=null|| crf.getAverage()!=null || crf.getMax()!=null));

		crd.setChartProperties(reportUtil.getChartProperties(crf));

		// Rendering runs last so every setting above is already on the designer; the page index is
		// reset to the first page.
		Properties prop = reportUtil.getProperties(req);
		req.setAttribute("report",crd.generateReport(req,prop));
		req.setAttribute("TOTAL_PAGES",crd.getNumberOfPages());
		req.setAttribute("PAGE_INDEX","0");
		req.setAttribute("graph_view_status",crd.isChartAvailable());
		ReportUtil.getInstance().setUserReportProperties(userId+"_freshReport",true);
	}

	/**
	 * Starts from the user's designer and overrides only the sections whose parameter
	 * (filterEnabled, groupEnabled, summaryEnabled, chartEnabled) is present in the request;
	 * absent sections keep whatever the designer already holds.
	 */
	private void runSavedReport(Long userId, HttpServletRequest req,CustomReportHandlerForm crf) throws Exception{
		CoreReportDesigner crd=reportUtil.getDesignerObject(userId, req);
		if(req.getParameter("filterEnabled")!=null){
			crd.setCriteriaDetails(getCriteriaColumns(req));
			Object dateFilterColumn=crf.getDateFilterColumn();
			if(dateFilterColumn!=null && Long.parseLong(dateFilterColumn.toString())!=-1){
				crd.setDateFilterColumn(Long.parseLong(crf.getDateFilterColumn().toString()));
				crd.setDateFilterType(crf.getDateFilterType());
				crd.setPreDateFilterType(crf.getPreDateFilterType());
				crd.setPreFromDate(crf.getPreFromDate());
				crd.setPreToDate(crf.getPreToDate());
			}
			else
			{
				reportUtil.removeUserProperty(userId+"_"+"dateFilterColumn");
				reportUtil.removeUserProperty(userId+"_"+"dateFilterType");
				reportUtil.removeUserProperty(userId+"_"+"preDateFilterType");
				reportUtil.removeUserProperty(userId+"_"+"preFromDate");
				reportUtil.removeUserProperty(userId+"_"+"preToDate");
			}
		}

		// Unlike the fresh path, the display column list is passed through without conversion.
		crd.setDisplayColumnList(crf.getDisplayColumnList());

		if(req.getParameter("groupEnabled")!=null){
			// Only a non-null group column other than -1 is set; otherwise the stored tabular
			// group column property is removed and the designer's group column is not changed
			// here.
			if((crf.getGroupTabularColumn() != null) && !new Long(-1).equals(crf.getGroupTabularColumn())){
				crd.setTabularGroupColumn(Long.parseLong(crf.getGroupTabularColumn().toString()));
			}
			else
			{
				reportUtil.removeUserProperty(userId+"_tabular_group_column");
			}

			ArrayList<OrderDetails> order = new ArrayList<OrderDetails>(3);
			if(crf.getOrderBy1() != null && !new Long(-1).equals(crf.getOrderBy1())){ order.add(new OrderDetails(crf.getOrderBy1(),crf.getOrderBy1_ascOrder())); }
			if(crf.getOrderBy2() != null && !new Long(-1).equals(crf.getOrderBy2())){ order.add(new OrderDetails(crf.getOrderBy2(),crf.getOrderBy2_ascOrder())); }
			if(crf.getOrderBy3() != null && !new Long(-1).equals(crf.getOrderBy3())){ order.add(new OrderDetails(crf.getOrderBy3(),crf.getOrderBy3_ascOrder())); }
			// An empty order list is not set on the designer; the stored orderBy property is
			// removed instead.
			if(order.size() > 0){
				crd.setTabularOrder(order);
			}
			else
			{
				ReportUtil.getInstance().removeUserProperty(userId+"_orderBy");
			}
			ArrayList metricGroupColumns = ReportUtil.getInstance().getMetricGroupColumns(req);
			// Metric group columns are applied only when the request yields at least one.
			if(metricGroupColumns.size()>0){
				crd.setMetricsGroupColumns(metricGroupColumns );
			}
		}

		if(req.getParameter("summaryEnabled")!=null){
			crd.setCountColumns(crf.getCount());
			crd.setMaxColumns(crf.getMax());
			crd.setMinColumns(crf.getMin());
			crd.setSumColumns(crf.getSum());
			crd.setAvgColumns(crf.getAverage());

			crd.setGroupSummary(!new Long(-1).equals(crf.getGroupTabularColumn()) &&((crf.getCount()!=null|| crf.getMin()!=null|| crf.getSum()!=null|| crf.getAverage()!=null || crf.getMax()!=null)));
			crd.setReportSummary((crf.getCount()!=null|| crf.getMin()!=null|| crf.getSum()!=null|| crf.getAverage()!=null || crf.getMax()!=null));
		}

		if(req.getParameter("chartEnabled")!=null){
			HashMap chartDetails=reportUtil.getChartProperties(crf);
			// A null chart map leaves the designer's chart settings as they are and removes the
			// stored chart details.
			if(chartDetails!=null){
				crd.setChartProperties(chartDetails);
			}
			else
			{
				reportUtil.removeUserProperty(userId+"_chartDetails");
			}
		}

		Properties prop = reportUtil.getProperties(req);
		req.setAttribute("report",crd.generateReport(req,prop));
		req.setAttribute("TOTAL_PAGES",crd.getNumberOfPages());
		req.setAttribute("PAGE_INDEX","0");
		req.setAttribute("graph_view_status",crd.isChartAvailable());
		reportUtil.setUserReportProperties(userId+"_freshReport",true);
	}

	@Override
	public void runReport(Long userId, HttpServletRequest req,CustomReportHandlerForm crf) throws Exception {
		try {
			// The stored report id selects the path: none means a new report built entirely from
			// the form, any id means a saved report updated section by section.
			Long reportId=(Long)ReportUtil.getInstance().getUserReportProperties(userId+"_reportId");
			if(reportId==null)
			{
				runFreshReport(userId,req,crf);
			}
			else{
				runSavedReport(userId,req,crf);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// A failure whose trimmed message is exactly the image load message is replaced by a
			// new exception carrying logo troubleshooting text; any other exception is rethrown
			// unchanged after its stack trace is printed.
			if(e.getMessage()!=null && ("Image failed to load.").equals(e.getMessage().trim())){
				StringBuilder message = new StringBuilder(" Unable to load company logo");
				message.append("Trouble Shooting Tips :\n");
				message.append("1) Please uncheck the Company Logo from Admin -> Organization Details \n");
				message.append("2) Please provide the valid company logo [JPG/GIF/PNG] \n");
				throw new Exception(message.toString());
			}else{
				throw e;
			}
		}
	}

	/**
	 * Renders a designer the caller has already configured, using its compiled variant, and sets
	 * the same request attributes as the runReport paths but leaves the freshReport property as it
	 * is.
	 */
	@Override
	public void generateReport(CoreReportDesigner crd,HttpServletRequest req, Properties prop) throws Exception {
		req.setAttribute("report",crd.generateReportCompiledJasper(req,prop));
		req.setAttribute("TOTAL_PAGES",crd.getNumberOfPages());
		req.setAttribute("PAGE_INDEX","0");
		req.setAttribute("graph_view_status",crd.isChartAvailable());
	}
}
