// Stand-in for the maker's web client framework (no registry serves it): TableDatasetModel, a table
// model over rows already fetched (column names and an Object[] a row).
package com.adventnet.client.components.table.web;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableDatasetModel extends AbstractTableModel
{
	private final String[] columnNames;
	private final List<Object[]> rows;

	public TableDatasetModel(String[] columnNames, List<Object[]> rows)
	{
		this.columnNames = columnNames;
		this.rows = rows;
	}

	public int getColumnIndex(String columnName)
	{
		for(int i = 0; i < columnNames.length; i++)
		{
			if(columnNames[i].equalsIgnoreCase(columnName))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return rows.get(row)[column];
	}
}
