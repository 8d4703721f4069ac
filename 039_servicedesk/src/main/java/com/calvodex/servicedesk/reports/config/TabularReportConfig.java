/*
 * Prepares request attributes for the steps of the tabular report wizard: the grouping page, the
 * summary-column page, the graph page and the edit page. Most steps read the module ID from the
 * per-user report properties under the key userId + "_moduleID", so that property must be set
 * before these pages are shown. Saved selections come from the user's CoreReportDesigner, and
 * column metadata comes through the inherited reportUtil. One shared instance is handed out by
 * getInstance.
 */
package com.calvodex.servicedesk.reports.config;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.CustomReportHandlerForm;
import com.adventnet.servicedesk.reports.utils.CoreReportDesigner;
import com.adventnet.servicedesk.reports.utils.ReportUtil;
import com.calvodex.servicedesk.reports.apifw.utils.APIReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class TabularReportConfig extends MatrixReportConfig {
	/**
	 * Created lazily on the first getInstance call and reused for every later call.
	 */
	private static TabularReportConfig tabularReportConfig = null;

	private TabularReportConfig() {
		super();
	}

	public static TabularReportConfig getInstance() {
		if (tabularReportConfig == null) {
			tabularReportConfig = new TabularReportConfig();
		}
		return tabularReportConfig;
	}

	/**
	 * Keeps only the module's ReportColumnDetails rows whose DATA_TYPE matches 2 and maps each
	 * COLUMN_ID to its DISPLAY_NAME. The LinkedHashMap keeps the order in which the DataObject
	 * returns the rows.
	 */
	public HashMap getLongColumns(Long moduleId, Locale locale) throws Exception {
		DataObject dObj = reportUtil.getAvailableModuleDisplayColumns(moduleId, locale);
		HashMap<Long, String> cols = new LinkedHashMap<Long, String>();
		Criteria cri = new Criteria(Column.getColumn("ReportColumnDetails", "DATA_TYPE"), Long.valueOf(2), 0);
		Iterator it = dObj.getRows("ReportColumnDetails", cri);
		while (it.hasNext()) {
			Row row = (Row) it.next();
			cols.put(row.getLong("COLUMN_ID"), row.getString("DISPLAY_NAME"));
		}
		return cols;
	}

	/**
	 * ORs one COLUMN_ID condition per selected ID and reports whether any module column row
	 * matches. A null array returns false without a query. Each entry is parsed with new Long, so
	 * a non-numeric entry throws NumberFormatException.
	 */
	public boolean isDateColumnPresent(String[] displayCols, Long moduleId, Locale locale) throws Exception {
		if (displayCols != null) {
			Criteria cri = null;
			for (String displayCol : displayCols) {
				if (cri == null) {
					cri = new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_ID"), new Long(displayCol), 0);
				} else {
					cri = cri.or(Column.getColumn("ReportColumnDetails", "COLUMN_ID"), new Long(displayCol), 0);
				}
			}
			DataObject dObj = reportUtil.getAvailableModuleDisplayColumns(moduleId, locale);
			Iterator it = dObj.getRows("ReportColumnDetails", cri);
			return it.hasNext();
		}
		return false;
	}

	/**
	 * Exposes the module's grouping columns together with the designer's saved group column and
	 * sort order. moduleId must be non-null, because equals is called on it.
	 */
	public void showGroupColumnPage(Long userId, Locale locale, HttpServletRequest req) throws Exception {
		Long moduleId = (Long) ReportUtil.getInstance().getUserReportProperties(userId + "_moduleID");
		req.setAttribute("group_columns", getGroupingColumns(moduleId, locale));
		CoreReportDesigner crd = reportUtil.getDesignerObject(userId, req);
		req.setAttribute("selectedGroupColumn", crd.getTabularGroupColumn());
		req.setAttribute("selectedSortColumns", crd.getTabularOrder());
		// Only the "request.metrics.report" module also gets its saved metrics group columns.
		if (moduleId.equals(ReportUtil.getInstance().getModuleIdByName("request.metrics.report"))) {
			req.setAttribute("selectedMetricsGroups", crd.getMetricsGroupColumns());
		}

		req.setAttribute("moduleId", moduleId);
	}

	public void showSummaryColumnsPage(Locale locale, Long userId, HttpServletRequest req, CustomReportHandlerForm crf)
			throws Exception {
		Long moduleId = (Long) ReportUtil.getInstance().getUserReportProperties(userId + "_moduleID");
		String[] displayCols = req.getParameterValues("displayColumnList");
		APIReportUtil apiReportUtil = APIReportUtil.getInstance();
		// Without the loadSummaryColumn parameter, the count/sum/min/max/avg selections come from
		// the submitted form; with it, they are restored from the designer object.
		if (req.getParameter("loadSummaryColumn") == null) {
			req.setAttribute("cnt", apiReportUtil.convertToArrayList(crf.getCount(), false));
			req.setAttribute("sum", apiReportUtil.convertToArrayList(crf.getSum(), false));
			req.setAttribute("min", apiReportUtil.convertToArrayList(crf.getMin(), false));
			req.setAttribute("max", apiReportUtil.convertToArrayList(crf.getMax(), false));
			req.setAttribute("avg", apiReportUtil.convertToArrayList(crf.getAverage(), false));
		} else {
			CoreReportDesigner crd = reportUtil.getDesignerObject(userId, req);
			req.setAttribute("cnt", apiReportUtil.convertToArrayList(crd.getCountColumns(), false));
			req.setAttribute("sum", apiReportUtil.convertToArrayList(crd.getSumColumns(), false));
			req.setAttribute("min", apiReportUtil.convertToArrayList(crd.getMinColumns(), false));
			req.setAttribute("max", apiReportUtil.convertToArrayList(crd.getMaxColumns(), false));
			req.setAttribute("avg", apiReportUtil.convertToArrayList(crd.getAvgColumns(), false));
		}
		// The summary columns offered depend on the display columns chosen in this request, not on
		// the designer's saved list.
		req.setAttribute("summary_columns", getSummaryColumns(displayCols, moduleId, locale));
	}

	public void showGraphPage(Long userId, HttpServletRequest req, Locale locale) throws Exception {
		Long moduleId = (Long) this.reportUtil.getUserReportProperties(userId + "_moduleID");
		String[] displayCols = req.getParameterValues("displayColumnList");
		Long[] removeCharts = null;
		// If no selected column matches, chart types 10, 11 and 12 are excluded. Otherwise
		// removeCharts stays null and is passed through unchanged.
		if (!isDateColumnPresent(displayCols, moduleId, locale)) {
			removeCharts = new Long[] { Long.valueOf(10L), Long.valueOf(11L), Long.valueOf(12L) };
		}
		req.setAttribute("chartTypes", this.reportUtil.getChartTypes(removeCharts));
		req.setAttribute("columns", getGroupingColumns(moduleId, locale));
		req.setAttribute("date_columns", getDateColumns(moduleId, locale));
		req.setAttribute("long_columns", getLongColumns(moduleId, locale));
		// Saved chart properties are attached only when the page is reloaded with
		// loadGraphDetails.
		if (req.getParameter("loadGraphDetails") != null) {
			CoreReportDesigner crd = this.reportUtil.getDesignerObject(userId, req);
			req.setAttribute("chartProperties", crd.getChartProperties());
		}
	}

	/**
	 * Lists every display column for the designer's module and builds selected_columns in the
	 * designer's saved order. Saved IDs with no matching ReportColumnDetails row are dropped, so a
	 * column removed from the module disappears from the selection. Always returns the
	 * "show_input_page" view key.
	 */
	@Override
	protected String editReport(HttpServletRequest req, Locale locale, CoreReportDesigner crd) throws Exception {
		DataObject dObj = this.reportUtil.getAvailableModuleDisplayColumns(crd.getModuleID(), locale, "display_columns");
		req.setAttribute("display_columns", dObj.getRows("ReportColumnDetails"));

		ArrayList<Long> dispColumns = APIReportUtil.getInstance().convertToArrayList(crd.getDisplayColumnList(), false);
		HashMap<Long, String> hash = new LinkedHashMap(dispColumns.size());
		// The per-ID lookup is skipped when nothing was selected or the table is absent, and in
		// that case an empty map is exposed.
		if ((!dispColumns.isEmpty()) && (dObj.containsTable("ReportColumnDetails"))) {
			Iterator i = dispColumns.iterator();
			while (i.hasNext()) {
				Long columnId = (Long) i.next();
				Criteria colCrit = new Criteria(Column.getColumn("ReportColumnDetails", "COLUMN_ID"), columnId, 0);
				Row colRow = dObj.getRow("ReportColumnDetails", colCrit);
				if (colRow != null) {
					hash.put(columnId, colRow.getString("DISPLAY_NAME"));
				}
			}
		}

		req.setAttribute("selected_columns", hash);
		return "show_input_page";
	}
}
