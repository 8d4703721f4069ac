package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.facilities.reports.utils.FDCustomReportDesigner;

/**
 * The custom report designer of the older report pages (tabular, matrix, summary and query
 * reports built from the report tables); the facilities reports' designer holds its logic.
 */
public class CustomReportDesigner extends FDCustomReportDesigner {

	/** Hook of the MSP designer to narrow a report's query to the owner's accounts; here the query stays as it is. */
	public SelectQueryImpl alterCustomReportSQL(SelectQueryImpl sql, Long ownerId) throws Exception {
		return sql;
	}
}
