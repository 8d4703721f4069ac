package com.calvodex.servicedesk.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.reports.utils.CustomReportDesigner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The advanced search of requests: the query of the report designer over the requests' module, its
 * display columns and the criteria the search page gave it (CustomReportDesigner), and its rows.
 */
public class WOAdvancedSearchUtil {

	private static WOAdvancedSearchUtil advSearchUtil = null;

	public static synchronized WOAdvancedSearchUtil getInstance() {
		if (advSearchUtil == null) {
			advSearchUtil = new WOAdvancedSearchUtil();
		}
		return advSearchUtil;
	}

	/** The select of the requests the designer's criteria keep, with its display columns. */
	protected SelectQuery getQueryforfilter(Locale locale, CustomReportDesigner crd) throws Exception {
		return (SelectQuery) crd.getQuery(locale, true).get("select_query_object");
	}

	/** Every condition of the report designer (ReportCriteria): its id to its name and the type of column it is for. */
	public Map getCriterias() throws Exception {
		Map types = new HashMap();
		for (Iterator it = DataAccess.get("ReportCriteriaType", (Criteria) null).getRows("ReportCriteriaType"); it.hasNext();) {
			Row type = (Row) it.next();
			types.put(type.get("CRITERIA_TYPEID"), type.get("CRITERIA_TYPE"));
		}
		SelectQuery sql = new SelectQueryImpl(Table.getTable("ReportCriteria"));
		sql.addSelectColumn(Column.getColumn("ReportCriteria", "*"));
		sql.addSortColumn(new SortColumn(Column.getColumn("ReportCriteria", "CRITERIA_ID"), true));
		Map names = new LinkedHashMap();
		for (Iterator it = DataAccess.get(sql).getRows("ReportCriteria"); it.hasNext();) {
			Row criteria = (Row) it.next();
			names.put(criteria.get("CRITERIA_ID").toString(), criteria.get("CRITERIA_NAME") + " (" + types.get(criteria.get("CRITERIA_TYPEID")) + ")");
		}
		return names;
	}

	/** The requests the designer's criteria keep, a row each with its display columns. */
	public CVTableModel getSearchResult(Locale locale, CustomReportDesigner crd) throws Exception {
		return SelectQueryUtil.getInstance().getTableModel(getQueryforfilter(locale, crd));
	}
}
