// Stand-in for the maker's table model framework (no registry serves it): RowComparator, orders
// table model rows by the model's sorted columns, as the query sorts them.
package com.adventnet.model.table;

import com.adventnet.beans.xtable.SortColumn;
import com.adventnet.model.table.internal.CVTableModelRow;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class RowComparator implements Comparator<Object>, Serializable
{
	private final SortColumn[] sortColumns;

	public RowComparator(SortColumn[] sortColumns, com.adventnet.ds.query.SortColumn[] querySortColumns)
	{
		this.sortColumns = sortColumns == null ? new SortColumn[0] : sortColumns;
	}

	@Override
	public int compare(Object a, Object b)
	{
		List aValues = ((CVTableModelRow) a).getValues();
		List bValues = ((CVTableModelRow) b).getValues();
		for(SortColumn sc : sortColumns)
		{
			Object aValue = aValues.get(sc.getColumnIndex());
			Object bValue = bValues.get(sc.getColumnIndex());
			int order;
			if(aValue == null || bValue == null)
			{
				order = aValue == bValue ? 0 : (aValue == null ? -1 : 1);
			}
			else if(aValue instanceof String && bValue instanceof String)
			{
				order = ((String) aValue).compareToIgnoreCase((String) bValue);
			}
			else
			{
				order = ((Comparable) aValue).compareTo(bValue);
			}
			if(order != 0)
			{
				return sc.isAscending() ? order : -order;
			}
		}
		return 0;
	}
}
