// Stand-in for the maker's table bean library (no registry serves it): SortColumn, a column of a
// table model (by index) and its sort order.
package com.adventnet.beans.xtable;

import java.io.Serializable;

public class SortColumn implements Serializable
{
	private final int columnIndex;
	private final boolean ascending;

	public SortColumn(int columnIndex, boolean ascending)
	{
		this.columnIndex = columnIndex;
		this.ascending = ascending;
	}

	public int getColumnIndex()
	{
		return columnIndex;
	}

	public boolean isAscending()
	{
		return ascending;
	}
}
