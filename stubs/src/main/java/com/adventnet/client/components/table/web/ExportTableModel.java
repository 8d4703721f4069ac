// Stand-in for the maker's web client framework (no registry serves it): ExportTableModel, all the
// rows of a view's query (no paging), for a view rendered to export.
package com.adventnet.client.components.table.web;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.CVTableModelImpl;

public class ExportTableModel extends CVTableModelImpl
{
	public ExportTableModel(SelectQuery query)
	{
		super(withoutRange(query));
	}

	private static SelectQuery withoutRange(SelectQuery query)
	{
		SelectQuery all = (SelectQuery) query.clone();
		all.setRange(null);
		return all;
	}
}
