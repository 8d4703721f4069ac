// Stand-in for the maker's logging framework (no registry serves it): a log filter configured with
// a criteria string.
package com.adventnet.logging;

import java.util.logging.Filter;

public abstract class ExtendedFilter implements Filter {

	private String filterCriteria;

	public String getFilterCriteria() {
		return filterCriteria;
	}

	public void setFilterCriteria(String filterCriteria) {
		this.filterCriteria = filterCriteria;
	}
}
