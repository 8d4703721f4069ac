// Stand-in for the maker's flexible list-view library (no registry serves it): the hook a list
// view runs before its query and for each cell; by default the query and the values pass as they
// are (a value is shown as its text, null as "").
package com.calvodex.flexilistview.util;

import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;

import javax.servlet.http.HttpServletRequest;

public class FlexiPreprocess {

	private HttpServletRequest servletRequest;

	public void setServletRequest(HttpServletRequest servletRequest) {
		this.servletRequest = servletRequest;
	}

	public HttpServletRequest getServletRequest() {
		return servletRequest;
	}

	public SelectQuery getModifiedSQL(SelectQuery query) throws Exception {
		return query;
	}

	public String renderCellValue(FlexColumn column, String viewName, Long userId, Object value, DataSet ds) throws Exception {
		return value == null ? "" : String.valueOf(value);
	}
}
