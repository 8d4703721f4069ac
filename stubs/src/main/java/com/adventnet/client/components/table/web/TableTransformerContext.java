// Stand-in for the maker's web client framework (no registry serves it): TableTransformerContext,
// the transformer context of a table view, moved by the table tags to each column (header) and
// each row and column (cell) of the page.
package com.adventnet.client.components.table.web;

import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Types;

import javax.servlet.jsp.PageContext;
import javax.swing.table.TableModel;

public class TableTransformerContext extends DefaultTransformerContext
{
	private final TableViewModel viewModel;
	private TableViewModel.ViewColumn column;
	private int columnIndex = -1;
	private int rowIndex = -1;
	private PageContext pageContext;

	TableTransformerContext(TableViewModel viewModel, ViewContext viewContext)
	{
		super(viewContext);
		this.viewModel = viewModel;
	}

	/** Moves to a column (and row; -1 for the header) and starts a new set of rendered attributes. */
	void setColumn(TableViewModel.ViewColumn column, int rowIndex)
	{
		this.column = column;
		this.columnIndex = viewModel.getColumns().indexOf(column);
		this.rowIndex = rowIndex;
		this.displayName = column.displayName;
		this.renderedAttributes = new java.util.HashMap();
	}

	public void setPageContext(PageContext pageContext)
	{
		this.pageContext = pageContext;
	}

	public PageContext getPageContext()
	{
		return pageContext;
	}

	public int getRowIndex()
	{
		return rowIndex;
	}

	/** The position of the column among the shown columns. */
	public int getColumnIndex()
	{
		return columnIndex;
	}

	@Override
	public String getPropertyName()
	{
		return column.modelIndex >= 0 ? column.alias : null;
	}

	@Override
	public Object getPropertyValue()
	{
		return column.modelIndex >= 0 && rowIndex >= 0 ? viewModel.getModel().getValueAt(rowIndex, column.modelIndex) : null;
	}

	@Override
	public int getPropertyIndex(String propertyName)
	{
		return TableViewModel.indexOf(viewModel.getModel(), propertyName);
	}

	@Override
	public Object getAssociatedPropertyValue(String propertyName)
	{
		return getAssociatedIndexedValue(Integer.valueOf(getPropertyIndex(propertyName)));
	}

	@Override
	public Object getAssociatedIndexedValue(Object index)
	{
		int columnIndex = ((Number) index).intValue();
		TableModel tm = viewModel.getModel();
		return columnIndex >= 0 && columnIndex < tm.getColumnCount() && rowIndex >= 0 && rowIndex < tm.getRowCount() ? tm.getValueAt(rowIndex, columnIndex) : null;
	}

	@Override
	public DataObject getColumnConfiguration()
	{
		return column.configDO;
	}

	@Override
	public Row getColumnConfigRow()
	{
		return column.configRow;
	}

	/** The java.sql.Types type of the column's values. */
	public int getDataType()
	{
		Object model = viewModel.getTableModel();
		if(model instanceof CVTableModelImpl && column.modelIndex >= 0)
		{
			return ((CVTableModelImpl) model).getColumnSQLType(column.modelIndex);
		}
		return Types.VARCHAR;
	}

	public boolean isSortEnabled()
	{
		return column.modelIndex >= 0 && Boolean.TRUE.equals(column.configRow.get("SORTENABLED"));
	}

	public boolean isSearchEnabled()
	{
		return column.modelIndex >= 0 && Boolean.TRUE.equals(column.configRow.get("SEARCHENABLED"));
	}

	/** The value searched for in this column (state SEARCH_COLUMN / SEARCH_VALUE). */
	public String getSearchValue()
	{
		String cols = (String) viewContext.getStateParameter("SEARCH_COLUMN");
		String vals = (String) viewContext.getStateParameter("SEARCH_VALUE");
		if(cols == null || vals == null || column.alias == null)
		{
			return null;
		}
		String[] columnNames = cols.split(",");
		String[] values = vals.split("#\\$#");
		for(int i = 0; i < columnNames.length && i < values.length; i++)
		{
			if(column.alias.equals(columnNames[i]))
			{
				return values[i];
			}
		}
		return null;
	}

	public String getSortButtonClass()
	{
		if(column.alias != null && column.alias.equals(viewModel.getSortedColumn()))
		{
			return "D".equals(viewContext.getStateParameter("_SO")) ? "sortDescButton" : "sortAscButton";
		}
		return "sortButton";
	}

	public String getHeaderCssClass()
	{
		return (String) column.configRow.get("HEADERCSSCLASS");
	}

	/** The CSS class of a cell: the one the transformer rendered, else the column's. */
	public String getColumnCSS(boolean cell)
	{
		Object css = renderedAttributes.get("CSSCLASS");
		if(css == null)
		{
			css = column.configRow.get("CSSCLASS");
		}
		return css == null ? "" : css.toString();
	}
}
