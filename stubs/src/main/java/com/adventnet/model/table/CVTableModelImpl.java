// Stand-in for the maker's table model framework (no registry serves it): CVTableModelImpl, one page
// of the rows of a select query. The query runs through the data layer's SQL (RelationalAPI
// getSelectSQL) on its JDBC connection: the page with the query's range, the total with a count
// over the query without range. showRange fetches another page.
package com.adventnet.model.table;

import com.adventnet.beans.xtable.SortColumn;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.internal.CVTableModelRow;
import com.adventnet.model.table.update.internal.TableModelNotification;
import com.adventnet.model.table.update.internal.TableRowAction;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CVTableModelImpl extends AbstractTableModel implements CVTableModel
{
	private final SelectQuery query;
	private Column[] columns;
	private String[] names;
	private int[] sqlTypes = new int[0];
	private ArrayList rows = new ArrayList();
	private ArrayList keys = new ArrayList();
	private final int[] keyColumnIndices = {0};
	private long start = 1;
	private long pageLength;
	private long total;
	private int baseDataStateId;

	/** Fetches the page the query's range asks for (all rows when it has none). */
	public CVTableModelImpl(SelectQuery query)
	{
		this.query = (SelectQuery) query.clone();
		Range range = query.getRange();
		if(range != null)
		{
			start = Math.max(1, range.getStartIndex());
			pageLength = Math.max(0, range.getNumOfObjects());
		}
		List cols = this.query.getSelectColumns();
		columns = (Column[]) cols.toArray(new Column[cols.size()]);
		fetch();
	}

	public static String[] getColumnNames(Column[] columns)
	{
		String[] names = new String[columns.length];
		for(int i = 0; i < columns.length; i++)
		{
			names[i] = columns[i].getColumnAlias() != null ? columns[i].getColumnAlias() : columns[i].getColumnName();
		}
		return names;
	}

	private synchronized void fetch()
	{
		try
		{
			SelectQuery all = (SelectQuery) query.clone();
			all.setRange(null);
			SelectQuery page = (SelectQuery) query.clone();
			page.setRange(pageLength > 0 ? new Range((int) start, (int) pageLength) : (start > 1 ? new Range((int) start, 0) : null));
			RelationalAPI api = RelationalAPI.getInstance();
			String allSQL = api.getSelectSQL(all);
			String pageSQL = api.getSelectSQL(page);
			ArrayList newRows = new ArrayList();
			ArrayList newKeys = new ArrayList();
			Connection con = api.getConnection();
			try
			{
				Statement st = con.createStatement();
				try
				{
					ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM (" + allSQL + ") cv_all");
					total = rs.next() ? rs.getLong(1) : 0;
					rs.close();
					rs = st.executeQuery(pageSQL);
					ResultSetMetaData md = rs.getMetaData();
					int columnCount = md.getColumnCount();
					if(columnCount != columns.length)
					{
						columns = new Column[columnCount];
						for(int i = 0; i < columnCount; i++)
						{
							columns[i] = new Column(null, md.getColumnLabel(i + 1));
						}
					}
					int[] types = new int[columnCount];
					for(int i = 0; i < columnCount; i++)
					{
						types[i] = md.getColumnType(i + 1);
					}
					sqlTypes = types;
					while(rs.next())
					{
						List values = new ArrayList(columnCount);
						for(int i = 1; i <= columnCount; i++)
						{
							values.add(rs.getObject(i));
						}
						Object key = keyOf(values);
						newRows.add(new CVTableModelRow(values, key));
						newKeys.add(key);
					}
					rs.close();
				}
				finally
				{
					st.close();
				}
			}
			finally
			{
				con.close();
			}
			names = getColumnNames(columns);
			rows = newRows;
			keys = newKeys;
			baseDataStateId++;
		}
		catch(Exception e)
		{
			throw new IllegalStateException("Could not fetch the rows of " + query, e);
		}
		fireTableStructureChanged();
	}

	private List keyOf(List values)
	{
		List key = new ArrayList(keyColumnIndices.length);
		for(int i : keyColumnIndices)
		{
			key.add(i < values.size() ? values.get(i) : null);
		}
		return key;
	}

	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return columns.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return names[column];
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		return ((CVTableModelRow) rows.get(row)).getValues().get(column);
	}

	/** The java.sql.Types type of a column. */
	public int getColumnSQLType(int column)
	{
		return column < sqlTypes.length ? sqlTypes[column] : java.sql.Types.VARCHAR;
	}

	public Column[] getColumns()
	{
		return columns.clone();
	}

	@Override
	public Object getRow(long index)
	{
		List values = ((CVTableModelRow) rows.get((int) index)).getValues();
		LinkedHashMap map = new LinkedHashMap();
		for(int i = 0; i < columns.length; i++)
		{
			map.put(columns[i], values.get(i));
		}
		return map;
	}

	/** The rows of the tables behind the given rows of the page (0-based), read again through the data layer. */
	public DataObject getDataObjectForRow(int[] pageRows) throws DataAccessException
	{
		WritableDataObject result = new WritableDataObject();
		for(int index : pageRows)
		{
			SelectQuery one = (SelectQuery) query.clone();
			one.setRange(new Range((int) start + index, 1));
			DataObject found = DataAccess.get(one);
			for(Object table : found.getTableNames())
			{
				for(Iterator it = found.getRows((String) table); it.hasNext();)
				{
					result.addReadRow((Row) it.next());
				}
			}
		}
		return result;
	}

	@Override
	public long getStartIndex()
	{
		return rows.isEmpty() ? 0 : start;
	}

	@Override
	public long getEndIndex()
	{
		return rows.isEmpty() ? 0 : start + rows.size() - 1;
	}

	@Override
	public long getTotalRecordsCount()
	{
		return total;
	}

	@Override
	public long getPageLength()
	{
		return pageLength;
	}

	@Override
	public void setPageLength(long pageLength)
	{
		this.pageLength = Math.max(0, pageLength);
	}

	@Override
	public void showRange(long from, long to)
	{
		start = Math.max(1, from);
		if(to >= start)
		{
			pageLength = to - start + 1;
		}
		fetch();
	}

	/** Fetches the same page again. */
	public void refresh()
	{
		fetch();
	}

	public TableModelData getModelData()
	{
		return new TableModelData(new ArrayList(rows), new ArrayList(keys), keyColumnIndices.clone());
	}

	public int getCurrentBaseDataStateId()
	{
		return baseDataStateId;
	}

	/** The query's sort columns that are columns of the model. */
	public SortColumn[] getModelSortedColumns()
	{
		List result = new ArrayList();
		List sorts = query.getSortColumns();
		for(int s = 0; sorts != null && s < sorts.size(); s++)
		{
			com.adventnet.ds.query.SortColumn sc = (com.adventnet.ds.query.SortColumn) sorts.get(s);
			for(int i = 0; i < columns.length; i++)
			{
				Column column = columns[i];
				if(sc.getColumnName() != null && (sc.getColumnName().equalsIgnoreCase(column.getColumnName()) || sc.getColumnName().equalsIgnoreCase(column.getColumnAlias())) && (sc.getTableAlias() == null || column.getTableAlias() == null || sc.getTableAlias().equalsIgnoreCase(column.getTableAlias())))
				{
					result.add(new SortColumn(i, sc.isAscending()));
					break;
				}
			}
		}
		return (SortColumn[]) result.toArray(new SortColumn[result.size()]);
	}

	/** Applies the changes of a notification to the page; fetches again when the range changed. */
	public synchronized void update(TableModelNotification notification)
	{
		boolean refetch = false;
		for(Object o : notification.getTableRowActions())
		{
			TableRowAction action = (TableRowAction) o;
			switch(action.getOperation())
			{
				case 0:
					rows.add(action.getIndex(), action.getRow());
					keys.add(action.getIndex(), action.getRow().getKey());
					break;
				case 1:
					rows.set(action.getIndex(), action.getRow());
					keys.set(action.getIndex(), action.getRow().getKey());
					break;
				case 2:
					rows.remove(action.getIndex());
					keys.remove(action.getIndex());
					break;
				default:
					refetch = true;
			}
			total = action.getTotal();
			if(action.getStartIndex() > 0)
			{
				start = action.getStartIndex();
			}
		}
		if(refetch)
		{
			fetch();
		}
		else
		{
			fireTableDataChanged();
		}
	}

	@Override
	public String toString()
	{
		return "CVTableModelImpl[" + Arrays.toString(names) + ", " + getStartIndex() + "-" + getEndIndex() + " of " + total + "]";
	}
}
