// Stand-in for the maker's web client framework (no registry serves it): RowTransformer, decides row
// selection in a table view (ACTableViewConfig.ROWTRANSFORMER names a subclass): it is given the
// selected rows (state _RS) and says whether the current row can be selected.
package com.adventnet.client.components.table.web;

import java.util.ArrayList;

public class RowTransformer
{
	protected ArrayList selectedRows;

	public void setRowSelectionDetails(ArrayList selectedRows, TableTransformerContext context)
	{
		this.selectedRows = selectedRows;
	}

	public boolean canSelectRow(TableTransformerContext context)
	{
		return true;
	}
}
