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
		List x = ((CVTableModelRow) a).getValues();
		List y = ((CVTableModelRow) b).getValues();
		for(SortColumn sc : sortColumns)
		{
			Object u = x.get(sc.getColumnIndex());
			Object v = y.get(sc.getColumnIndex());
			int c;
			if(u == null || v == null)
			{
				c = u == v ? 0 : (u == null ? -1 : 1);
			}
			else if(u instanceof String && v instanceof String)
			{
				c = ((String) u).compareToIgnoreCase((String) v);
			}
			else
			{
				c = ((Comparable) u).compareTo(v);
			}
			if(c != 0)
			{
				return sc.isAscending() ? c : -c;
			}
		}
		return 0;
	}
}
