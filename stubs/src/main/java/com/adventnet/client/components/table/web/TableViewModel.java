// Stand-in for the maker's web client framework (no registry serves it): TableViewModel, the model of
// a table view: the page of rows (a table model, e.g. CVTableModel), the shown columns of the view's
// ACColumnConfiguration (by COLUMNINDEX, VISIBLE ones) with one transformer each, the transformer
// context and iterator the table tags walk, the navigation of the page and the row transformer.
// init() calls each column's transformer: initCellRendering, then checkIfColumnRendererable.
package com.adventnet.client.components.table.web;

import com.adventnet.client.components.rangenavigator.web.NavigationConfig;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

public class TableViewModel
{
	/** A shown column of the view. */
	static class ViewColumn
	{
		Row configRow;
		DataObject configDO;
		String alias;
		String displayName;
		int modelIndex;
		DefaultTransformer transformer;
	}

	private final Object tableModel;
	private final ViewContext viewContext;
	private final List<ViewColumn> columns = new ArrayList<ViewColumn>();
	private Row tableViewConfigRow;
	private TableTransformerContext transformerContext;
	private TableIterator tableIterator;
	private RowTransformer rowTransformer;
	private NavigationConfig navigationConfig;

	public TableViewModel(Object tableModel, ViewContext viewContext)
	{
		this.tableModel = tableModel;
		this.viewContext = viewContext;
	}

	public void init() throws Exception
	{
		DataObject vc = viewContext.getModel().getViewConfiguration();
		tableViewConfigRow = vc.containsTable("ACTableViewConfig") ? vc.getFirstRow("ACTableViewConfig") : new Row("ACTableViewConfig");
		transformerContext = new TableTransformerContext(this, viewContext);
		tableIterator = new TableIterator(this);
		TableModel tm = getModel();
		String defaultTransformer = (String) tableViewConfigRow.get("TRANSFORMER");
		List<ViewColumn> all = new ArrayList<ViewColumn>();
		for(Row r : getColumnConfigRows(vc))
		{
			if(Boolean.FALSE.equals(r.get("VISIBLE")))
			{
				continue;
			}
			ViewColumn column = new ViewColumn();
			column.configRow = r;
			column.configDO = DataAccess.constructDataObject();
			column.configDO.addRow((Row) r.clone());
			column.alias = (String) r.get("COLUMNALIAS");
			column.displayName = (String) r.get("DISPLAYNAME");
			column.modelIndex = indexOf(tm, column.alias);
			String className = (String) r.get("TRANSFORMER");
			if(className == null)
			{
				className = defaultTransformer;
			}
			column.transformer = className == null ? new DefaultTransformer() : (DefaultTransformer) Class.forName(className.trim(), true, Thread.currentThread().getContextClassLoader()).newInstance();
			all.add(column);
		}
		if(all.isEmpty() && !vc.containsTable("ACColumnConfiguration"))
		{
			for(int i = 0; i < tm.getColumnCount(); i++)
			{
				ViewColumn column = new ViewColumn();
				column.configRow = new Row("ACColumnConfiguration");
				column.configRow.set("CONFIGNAME", viewContext.getModel().getViewName());
				column.configRow.set("COLUMNALIAS", tm.getColumnName(i));
				column.configRow.set("DISPLAYNAME", tm.getColumnName(i));
				column.configDO = DataAccess.constructDataObject();
				column.configDO.addRow(column.configRow);
				column.alias = tm.getColumnName(i);
				column.displayName = column.alias;
				column.modelIndex = i;
				column.transformer = defaultTransformer == null ? new DefaultTransformer() : (DefaultTransformer) Class.forName(defaultTransformer.trim(), true, Thread.currentThread().getContextClassLoader()).newInstance();
				all.add(column);
			}
		}
		for(ViewColumn column : all)
		{
			transformerContext.setColumn(column, -1);
			column.transformer.setThemeDir(transformerContext);
			column.transformer.initCellRendering(transformerContext);
		}
		for(ViewColumn column : all)
		{
			transformerContext.setColumn(column, -1);
			if(column.transformer.checkIfColumnRendererable(transformerContext))
			{
				columns.add(column);
			}
		}
		String rowTransformerClass = (String) tableViewConfigRow.get("ROWTRANSFORMER");
		if(rowTransformerClass != null)
		{
			rowTransformer = (RowTransformer) Class.forName(rowTransformerClass.trim(), true, Thread.currentThread().getContextClassLoader()).newInstance();
		}
		if(tableModel instanceof TableNavigatorModel)
		{
			TableNavigatorModel nm = (TableNavigatorModel) tableModel;
			long pageLength = nm.getPageLength() > 0 ? nm.getPageLength() : Math.max(1, nm.getTotalRecordsCount());
			navigationConfig = new NavigationConfig(viewContext.getUniqueId(), nm.getStartIndex(), nm.getEndIndex(), nm.getTotalRecordsCount(), pageLength);
		}
	}

	private static List<Row> getColumnConfigRows(DataObject vc) throws Exception
	{
		List<Row> rows = new ArrayList<Row>();
		if(vc.containsTable("ACColumnConfiguration"))
		{
			for(Iterator it = vc.getRows("ACColumnConfiguration"); it.hasNext();)
			{
				rows.add((Row) it.next());
			}
		}
		Collections.sort(rows, new Comparator<Row>()
		{
			@Override
			public int compare(Row a, Row b)
			{
				Number x = (Number) a.get("COLUMNINDEX");
				Number y = (Number) b.get("COLUMNINDEX");
				return Long.compare(x == null ? Long.MAX_VALUE : x.longValue(), y == null ? Long.MAX_VALUE : y.longValue());
			}
		});
		return rows;
	}

	/** The index of a column of the table model by name (case ignored); -1 when it has none. */
	static int indexOf(TableModel tm, String name)
	{
		if(name == null)
		{
			return -1;
		}
		for(int i = 0; i < tm.getColumnCount(); i++)
		{
			if(name.equalsIgnoreCase(tm.getColumnName(i)))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds to a view's configuration the ACTableColumns rows of its shown columns (VIEWNAME,
	 * COLUMNALIAS, COLUMNINDEX, VISIBLE, DISPLAYNAME) from its ACColumnConfiguration, when it has none.
	 */
	public static void updateTableWithColumns(DataObject viewConfig) throws Exception
	{
		if(viewConfig.containsTable("ACTableColumns"))
		{
			return;
		}
		String viewName = (String) viewConfig.getFirstValue("ViewConfiguration", "VIEWNAME");
		for(Row r : getColumnConfigRows(viewConfig))
		{
			Row tableColumn = new Row("ACTableColumns");
			tableColumn.set("VIEWNAME", viewName);
			tableColumn.set("COLUMNALIAS", r.get("COLUMNALIAS"));
			tableColumn.set("COLUMNINDEX", r.get("COLUMNINDEX"));
			tableColumn.set("VISIBLE", Boolean.FALSE.equals(r.get("VISIBLE")) ? Boolean.FALSE : Boolean.TRUE);
			tableColumn.set("DISPLAYNAME", r.get("DISPLAYNAME"));
			viewConfig.addRow(tableColumn);
		}
	}

	TableModel getModel()
	{
		return (TableModel) tableModel;
	}

	List<ViewColumn> getColumns()
	{
		return columns;
	}

	ViewContext getViewContext()
	{
		return viewContext;
	}

	/** The aliases (COLUMNALIAS) of the shown columns, in their order. */
	public String[] getViewColumns()
	{
		String[] aliases = new String[columns.size()];
		for(int i = 0; i < aliases.length; i++)
		{
			aliases[i] = columns.get(i).alias;
		}
		return aliases;
	}

	public Object getTableModel()
	{
		return tableModel;
	}

	public TableTransformerContext getTableTransformerContext()
	{
		return transformerContext;
	}

	public TableIterator getTableIterator()
	{
		return tableIterator;
	}

	public RowTransformer getRowTransformer()
	{
		return rowTransformer;
	}

	public NavigationConfig getNavigationConfig()
	{
		return navigationConfig;
	}

	/** The column alias the view is sorted by (state _SB). */
	public String getSortedColumn()
	{
		return (String) viewContext.getStateParameter("_SB");
	}

	public Row getTableViewConfigRow()
	{
		return tableViewConfigRow;
	}

	/** The ACEmptyTableMessage row of the view's EMPTY_MESSAGE_ID. */
	public Row getEmptyTableMessageRow() throws Exception
	{
		Object id = tableViewConfigRow.get("EMPTY_MESSAGE_ID");
		if(id == null)
		{
			return null;
		}
		DataObject dobj = DataAccess.get("ACEmptyTableMessage", new Criteria(Column.getColumn("ACEmptyTableMessage", "MESSAGE_ID"), id, QueryConstants.EQUAL));
		return dobj.containsTable("ACEmptyTableMessage") ? dobj.getFirstRow("ACEmptyTableMessage") : null;
	}

	public String getMenuNameForEmptyTableMessage() throws Exception
	{
		Row row = getEmptyTableMessageRow();
		return row == null ? null : (String) row.get("MENUID");
	}
}
