// Stand-in for the maker's file-store library (no registry serves it): an advanced search, its query text, the
// most results wanted and an optional handler that takes the result stream.
package com.adventnet.fs.search;

import java.io.Serializable;

public class SearchQueryObject implements Serializable {

	private String query;
	private int maxResults = -1;
	private transient SearchResultHandler searchResultHandler;

	public SearchQueryObject(String query) {
		this.query = query;
	}

	public String getQuery() {
		return query;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public SearchResultHandler getSearchResultHandler() {
		return searchResultHandler;
	}

	public void setSearchResultHandler(SearchResultHandler searchResultHandler) {
		this.searchResultHandler = searchResultHandler;
	}
}
