package com.adventnet.servicedesk.reports.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JasperCompileManager;

/**
 * The summary report of a query report (QueryReport with its SubQueryReports): laid out as a
 * SummaryReport, but its columns come from the queries' result columns, named by column ids
 * such as "workorder.TITLE", and each sub report is a sub query of its own, tied to the block's
 * parameter column through the sub query's MAP2 column.
 */
public class QuerySummaryReport extends SummaryReport {

	/** query column id -> the id the column has in the design */
	private final Map<String, Long> designIds = new HashMap<String, Long>();
	/** the query columns by query column id */
	private final HashMap queryColumns;
	private Vector subReportDetails = new Vector();
	private HashMap subReportColDetails = new HashMap();

	public QuerySummaryReport(Locale locale, HashMap colDetails, String ownerId) throws Exception {
		this(locale, colDetails, ownerId == null ? null : Long.valueOf(ownerId.trim()));
	}

	public QuerySummaryReport(Locale locale, HashMap colDetails, Long ownerId) throws Exception {
		super(locale, numbered(colDetails), ownerId);
		queryColumns = colDetails == null ? new HashMap() : colDetails;
		for (Iterator it = columnDetails.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			designIds.put(((ColumnData) entry.getValue()).COLUMN_ID, (Long) entry.getKey());
		}
	}

	/** The columns numbered 1, 2, … in their order, as the summary layout keys them. */
	private static HashMap numbered(HashMap colDetails) {
		HashMap out = new LinkedHashMap();
		if (colDetails != null) {
			long n = 1;
			for (Iterator it = colDetails.values().iterator(); it.hasNext();) {
				out.put(Long.valueOf(n++), it.next());
			}
		}
		return out;
	}

	private ArrayList designIds(List queryIds) {
		ArrayList out = new ArrayList();
		for (int i = 0; queryIds != null && i < queryIds.size(); i++) {
			Long id = designIds.get(String.valueOf(queryIds.get(i)));
			if (id != null) {
				out.add(id);
			}
		}
		return out;
	}

	private String designId(String queryId) {
		Long id = queryId == null ? null : designIds.get(queryId);
		return id == null ? null : id.toString();
	}

	public void addFields(Vector columnIds) throws Exception {
		super.addFields(designIds(columnIds));
	}

	public void setParamColumn(String columnId) {
		super.setParamColumn(designId(columnId));
	}

	public void addDetails(Vector columnIds, String headerColumnId) throws Exception {
		super.addDetails(designIds(columnIds), designId(headerColumnId));
	}

	/** The sub queries (SubQueryReport) shown under each block, in order. */
	public void setSubReportDetails(Vector subQueries) {
		subReportDetails = subQueries == null ? new Vector() : subQueries;
	}

	/** The column ids (a Vector) each sub query shows, by sub query id. */
	public void setSubReportColDetails(HashMap colDetails) {
		subReportColDetails = colDetails == null ? new HashMap() : colDetails;
	}

	/**
	 * Builds and compiles the sub report of each sub query named, into
	 * ../reports/&lt;owner&gt;/query_&lt;subQueryId&gt;.jasper: its query (as given to
	 * addSubReportQuery, else its own) restricted to the block's parameter by its MAP2 column,
	 * then grouped and ordered as the sub query says.
	 */
	public void setSubReportIds(String[] subQueryIds) throws Exception {
		if (subQueryIds == null || subQueryIds.length == 0) {
			subreport_jaspers = null;
			return;
		}
		ColumnData param = column(paramColumnId);
		String paramType = param == null ? "java.lang.Long" : fieldClass(param.DATA_TYPE);
		String reportDir = System.getProperty("user.dir") + File.separator + ".." + File.separator + "reports" + File.separator + userId;
		new File(reportDir).mkdirs();
		subreport_jaspers = new String[subQueryIds.length];
		for (int i = 0; i < subQueryIds.length; i++) {
			SubQueryReport sqr = subQuery(subQueryIds[i]);
			if (sqr == null) {
				continue;
			}
			Object queryOverride = subQueries.get(sqr.SUBQUERYID);
			String query = queryOverride != null ? queryOverride.toString() : sqr.QUERY;
			if (query == null) {
				continue;
			}
			if (sqr.MAP2 != null && sqr.MAP2.trim().length() > 0) {
				query = query + (query.toLowerCase().contains(" where ") ? " AND " : " WHERE ") + sqr.MAP2.trim() + " = $P{" + PARAM_NAME + "}";
			}
			if (sqr.GROUPBY != null && sqr.GROUPBY.trim().length() > 0) {
				query = query + " GROUP BY " + sqr.GROUPBY;
			}
			if (sqr.ORDERBY != null && sqr.ORDERBY.trim().length() > 0) {
				query = query + " ORDER BY " + sqr.ORDERBY;
			}
			SummarySubReport ssr = new SummarySubReport(locale.getLanguage(), queryColumns);
			ssr.addParameter(PARAM_NAME, paramType);
			ssr.replaceNullValueAs(defaultNullValue);
			ssr.setDateFormat(dformat);
			ssr.setHeaderText(sqr.TITLE == null ? "" : sqr.TITLE);
			ssr.addQuery(query);
			Object cols = subReportColDetails.get(sqr.SUBQUERYID);
			ssr.addDetails(cols == null ? new ArrayList() : new ArrayList((List) cols), max_width);
			String jasper = reportDir + File.separator + "query_" + sqr.SUBQUERYID + ".jasper";
			JasperCompileManager.compileReportToFile(ssr.getDesign(), jasper);
			subreport_jaspers[i] = jasper;
		}
	}

	private SubQueryReport subQuery(String id) {
		for (int i = 0; i < subReportDetails.size(); i++) {
			SubQueryReport sqr = (SubQueryReport) subReportDetails.get(i);
			if (sqr.SUBQUERYID != null && sqr.SUBQUERYID.equals(id)) {
				return sqr;
			}
		}
		return null;
	}
}
