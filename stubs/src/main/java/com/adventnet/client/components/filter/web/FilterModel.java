// Stand-in for the maker's web client framework (no registry serves it): FilterModel, the filter
// selected on a table view (transient state "FILTERMODEL") and the message shown when it leaves
// the table empty.
package com.adventnet.client.components.filter.web;

import com.adventnet.persistence.Row;

public class FilterModel
{
	private final String selectedFilter;
	private final Row emptyTableMessageRow;
	private final String menuNameForEmptyTableMessage;

	public FilterModel(String selectedFilter, Row emptyTableMessageRow, String menuNameForEmptyTableMessage)
	{
		this.selectedFilter = selectedFilter;
		this.emptyTableMessageRow = emptyTableMessageRow;
		this.menuNameForEmptyTableMessage = menuNameForEmptyTableMessage;
	}

	public String getSelectedFilter()
	{
		return selectedFilter;
	}

	public Row getEmptyTableMessageRow()
	{
		return emptyTableMessageRow;
	}

	public String getMenuNameForEmptyTableMessage()
	{
		return menuNameForEmptyTableMessage;
	}
}
