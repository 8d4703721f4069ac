/*
 * Runs the inherited help-desk report for one of four fixed widget ids, then turns the counts it
 * leaves in the request into chart XML and an HTML table. The report has to run first, because the
 * axis labels, chart type and counts are all read from request attributes after it returns.
 * Everything the widget page needs is gathered into one Hashtable stored as dataMap, and the title
 * is also set on its own.
 */
package com.calvodex.servicedesk.dashboard.action;

import com.adventnet.servicedesk.reports.helpdesk.action.GReportDisplayAction;
import com.adventnet.servicedesk.reports.helpdesk.form.GReportDisplayForm;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * A chart widget of the dashboard (dashboard/WidgetDetails.jsp, in a frame of the dashboard's
 * widgets): the open requests counted by priority, department, technician or category, the
 * help-desk report of that id (GReportDisplayAction, reports 1 to 4, of all time), which the
 * widget's list (widgetId) chooses. The page reads the widget's details from dataMap: the chart's
 * data as XML, the counts as a table (displayText) and the choices of the list (groupBy).
 */
public class WidgetDetailsAction extends GReportDisplayAction {

	/**
	 * The dashboard form lists these same ids as the widgets a dashboard may hold.
	 */
	static final String[] WIDGETS = {"1", "2", "3", "4"};

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		GReportDisplayForm report = (GReportDisplayForm) form;
		String widgetId = request.getParameter("widgetId");
		// A missing or unknown widgetId falls back to "1", so the report id and resource keys are
		// built only from the listed ids.
		if (widgetId == null || !Arrays.asList(WIDGETS).contains(widgetId)) {
			widgetId = WIDGETS[0];
		}
		report.setReportid(widgetId);
		report.setTimePeriod("ever_opened");
		// xLabel, yLabel, chartType and RESULT_MAP are read only after this call, and its forward
		// is returned unchanged at the end.
		ActionForward forward = super.execute(mapping, form, request, response);
		SDResourceBundle bnd = new SDResourceBundle(request);
		LinkedHashMap groupBy = new LinkedHashMap();
		for (int i = 0; i < WIDGETS.length; i++) {
			groupBy.put(WIDGETS[i], bnd.getString("sdp.dashboard.widget.openrequests." + WIDGETS[i]));
		}
		String title = bnd.getString("sdp.dashboard.widget.openrequests." + widgetId);
		StringBuilder xml = new StringBuilder("<chart caption='").append(StringEscapeUtils.escapeXml(title)).append("'>");
		StringBuilder text = new StringBuilder("<table class=\"widgetCounts\"><tr><th>")
				.append(StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("xLabel")))).append("</th><th>")
				.append(StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("yLabel")))).append("</th></tr>");
		Map result = (Map) request.getAttribute("RESULT_MAP");
		// With no RESULT_MAP the iterator is null and the loop is skipped, which leaves an empty
		// chart and a header-only table. Each entry adds one set element and one table row, in the
		// map's own order; for example, High=3 gives label 'High' with value '3'.
		for (Iterator it = result == null ? null : result.entrySet().iterator(); it != null && it.hasNext();) {
			Map.Entry count = (Map.Entry) it.next();
			xml.append("<set label='").append(StringEscapeUtils.escapeXml(String.valueOf(count.getKey()))).append("' value='").append(count.getValue()).append("'/>");
			text.append("<tr><td>").append(StringEscapeUtils.escapeHtml(String.valueOf(count.getKey()))).append("</td><td>").append(count.getValue()).append("</td></tr>");
		}
		Hashtable data = new Hashtable();
		data.put("widgetId", widgetId);
		data.put("graphType", String.valueOf(request.getAttribute("chartType")));
		data.put("groupBy", groupBy);
		data.put("swfFile", "/flashcharts/Column2D.swf");
		data.put("xmlData", xml.append("</chart>").toString());
		data.put("displayText", text.append("</table>").toString());
		// The id includes the widget id (widgetChart2 for widget 2), so each widget's chart gets
		// its own id.
		data.put("chartId", "widgetChart" + widgetId);
		data.put("chartWidth", "100%");
		data.put("chartHeight", "190");
		data.put("widgetWidth", "100%");
		data.put("scrollChartWidth", "100%");
		data.put("divbg", "widgets-chart");
		data.put("targetFrame", "");
		request.setAttribute("dataMap", data);
		request.setAttribute("widgetDisplayName", title);
		return forward;
	}
}
