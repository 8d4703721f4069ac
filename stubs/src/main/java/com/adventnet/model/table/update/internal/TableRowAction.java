// Stand-in for the maker's table model framework (no registry serves it): TableRowAction, one change
// to the page of a table model: 0 insert, 1 update, 2 delete at an index; 3 the page became empty
// and 4 the range or total changed (both mean: fetch the page again).
package com.adventnet.model.table.update.internal;

import com.adventnet.model.table.internal.CVTableModelRow;

import java.io.Serializable;

public class TableRowAction implements Serializable
{
	private final int operation;
	private final CVTableModelRow row;
	private final int index;
	private final long startIndex;
	private final long endIndex;
	private final long total;

	public TableRowAction(int operation, CVTableModelRow row, int index, long startIndex, long endIndex, long total)
	{
		this.operation = operation;
		this.row = row;
		this.index = index;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.total = total;
	}

	public TableRowAction(int operation, long startIndex, long endIndex, long total)
	{
		this(operation, null, -1, startIndex, endIndex, total);
	}

	public int getOperation()
	{
		return operation;
	}

	public CVTableModelRow getRow()
	{
		return row;
	}

	public int getIndex()
	{
		return index;
	}

	public long getStartIndex()
	{
		return startIndex;
	}

	public long getTotal()
	{
		return total;
	}
}
