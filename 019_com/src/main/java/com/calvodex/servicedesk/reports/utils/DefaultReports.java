package com.calvodex.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

/**
 * The reports shipped with the product and the saved ones: the SQL a report runs
 * (CustomReportQuery), shown to the user who opens it in the query editor.
 */
public class DefaultReports {

	/**
	 * The query of the report; empty for a report without one. The period (fromDate, toDate) is
	 * the one the report page shows beside the query; the query text holds its own date filter.
	 */
	public String processReportRequest(String reportID, String fromDate, String toDate) throws Exception {
		DataObject queryDO = DataAccess.get("CustomReportQuery", new Criteria(Column.getColumn("CustomReportQuery", "REPORTID"), Long.valueOf(reportID.trim()), QueryConstants.EQUAL));
		Object query = queryDO.isEmpty() ? null : queryDO.getFirstValue("CustomReportQuery", "REPORT_QUERY");
		return query == null ? "" : query.toString();
	}
}
