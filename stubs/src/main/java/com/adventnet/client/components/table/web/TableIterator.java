// Stand-in for the maker's web client framework (no registry serves it): TableIterator, where the
// table tags are on the page of a table view: the current row and shown column.
package com.adventnet.client.components.table.web;

public class TableIterator
{
	private final TableViewModel viewModel;
	private int currentRow = -1;
	private int currentColumn = -1;

	TableIterator(TableViewModel viewModel)
	{
		this.viewModel = viewModel;
	}

	public int getCurrentRow()
	{
		return currentRow;
	}

	public int getCurrentColumn()
	{
		return currentColumn;
	}

	public boolean isLastColumn()
	{
		return currentColumn == viewModel.getColumns().size() - 1;
	}

	/** Moves to a row (-1: the header) and before its first column; false past the last row. */
	boolean moveToRow(int row)
	{
		currentRow = row;
		currentColumn = -1;
		return row < viewModel.getModel().getRowCount();
	}

	/** Moves to the next shown column of the row; false past the last one. */
	boolean nextColumn()
	{
		if(currentColumn + 1 >= viewModel.getColumns().size())
		{
			return false;
		}
		currentColumn++;
		viewModel.getTableTransformerContext().setColumn(viewModel.getColumns().get(currentColumn), currentRow);
		return true;
	}
}
