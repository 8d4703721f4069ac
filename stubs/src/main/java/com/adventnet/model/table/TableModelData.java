// Stand-in for the maker's table model framework (no registry serves it): TableModelData, the rows
// of a table model page, their keys and the columns the keys are made of.
package com.adventnet.model.table;

import java.io.Serializable;
import java.util.ArrayList;

public class TableModelData implements Serializable
{
	private final ArrayList tableData;
	private final ArrayList keys;
	private final int[] keyColumnIndices;

	public TableModelData(ArrayList tableData, ArrayList keys, int[] keyColumnIndices)
	{
		this.tableData = tableData;
		this.keys = keys;
		this.keyColumnIndices = keyColumnIndices;
	}

	/** The rows (CVTableModelRow) of the page. */
	public ArrayList getTableData()
	{
		return tableData;
	}

	public ArrayList getKeys()
	{
		return keys;
	}

	public int[] getKeyColumnIndices()
	{
		return keyColumnIndices;
	}
}
