// Stand-in for the maker's web client framework (no registry serves it): TableRetrieverAction, the
// controller of a table view. updateViewModel: the view's query (fetchAndCacheSelectQuery; by
// default the stored query of the view's custom view, ACTableViewConfig.CVNAME), the search
// (setCriteria, state SEARCH_COLUMN / SEARCH_VALUE), the sort (setSortColumn, state _SB / _SO), the
// page (state _FI / _PL) fetched into a CVTableModel (getViewData; ExportTableModel of all rows
// for a view rendered to export), the TableViewModel over it, and the page back into the state.
package com.adventnet.client.components.table.web;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.CVUtil;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.idioms.tablenavigator.TableNavigatorModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class TableRetrieverAction extends DefaultViewController
{
	private static final String QUERY_KEY = TableRetrieverAction.class.getName() + ".QUERY";
	private static final int DEFAULT_PAGE_LENGTH = 25;

	/** Hook for subclasses to look up what they use; nothing by default. */
	protected void initializeReferences() throws Exception
	{
	}

	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception
	{
		initializeReferences();
		if(viewCtx.getCachedData() != null)
		{
			return;
		}
		HashMap criteriaMap = getCustomCriteria(viewCtx.getModel().getViewConfiguration(), viewCtx.getRequest());
		SelectQuery query = (SelectQuery) fetchAndCacheSelectQuery(viewCtx).clone();
		TableViewModel viewModel;
		if(viewCtx.getRenderType() != ViewContext.RENDER_HTML)
		{
			viewModel = new TableViewModel(getViewExportModel(query, viewCtx, criteriaMap), viewCtx);
		}
		else
		{
			viewModel = new TableViewModel(getViewData(query, viewCtx, criteriaMap).getModel(), viewCtx);
		}
		viewModel.init();
		viewCtx.setViewModel(viewModel);
		setStateParameters(viewCtx, viewModel);
		updateDCAIfNecessary(viewCtx);
	}

	/** The view's query: the stored query of its custom view (ACTableViewConfig.CVNAME). */
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		return getSelectQuery(viewCtx.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "CVNAME"), viewCtx);
	}

	/** A copy of the stored query of the custom view named customViewId, read once a view. */
	public SelectQuery getSelectQuery(Object customViewId, ViewContext viewCtx) throws Exception
	{
		SelectQuery query = (SelectQuery) viewCtx.getModel().getCompiledData(QUERY_KEY + "/" + customViewId);
		if(query == null)
		{
			DataObject cv = CVUtil.getDOForCVName(String.valueOf(customViewId));
			if(!cv.containsTable("CustomViewConfiguration"))
			{
				throw new IllegalStateException("No custom view named " + customViewId);
			}
			query = QueryUtil.getSelectQuery(((Number) cv.getFirstValue("CustomViewConfiguration", "QUERYID")).longValue());
			if(query == null)
			{
				throw new IllegalStateException("No stored query for the custom view " + customViewId);
			}
			viewCtx.getModel().addCompiledData(QUERY_KEY + "/" + customViewId, query);
		}
		return (SelectQuery) query.clone();
	}

	/** Extra criteria of the view for this request, by name; the request attribute CUSTOM_CRITERIA if any. */
	public HashMap getCustomCriteria(DataObject tableViewDO, HttpServletRequest request) throws Exception
	{
		HashMap map = new HashMap();
		Object custom = request.getAttribute("CUSTOM_CRITERIA");
		if(custom instanceof java.util.Map)
		{
			map.putAll((java.util.Map) custom);
		}
		return map;
	}

	/** Adds the search of the view (state SEARCH_COLUMN: aliases, SEARCH_VALUE: values split by "#$#"). */
	public void setCriteria(SelectQuery query, ViewContext viewCtx)
	{
		String columns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
		String values = (String) viewCtx.getStateParameter("SEARCH_VALUE");
		if(columns == null || values == null)
		{
			return;
		}
		String[] names = columns.split(",");
		String[] texts = values.split("#\\$#");
		Criteria criteria = query.getCriteria();
		for(int i = 0; i < names.length && i < texts.length; i++)
		{
			Column column = findColumn(query, names[i]);
			if(column == null || texts[i].length() == 0)
			{
				continue;
			}
			Column plain = new Column(column.getTableAlias(), column.getSQLColumnName());
			Criteria contains = new Criteria(plain, "*" + texts[i] + "*", QueryConstants.LIKE, false);
			criteria = criteria == null ? contains : criteria.and(contains);
		}
		query.setCriteria(criteria);
	}

	/** Sorts first by the column the user chose (state _SB: alias, _SO: "A" or "D"). */
	public void setSortColumn(SelectQuery query, ViewContext viewCtx)
	{
		String by = (String) viewCtx.getStateParameter("_SB");
		Column column = by == null ? null : findColumn(query, by);
		if(column == null)
		{
			return;
		}
		List sorts = query.getSortColumns();
		for(int i = sorts.size() - 1; i >= 0; i--)
		{
			SortColumn sc = (SortColumn) sorts.get(i);
			if(column.getColumnName().equalsIgnoreCase(sc.getColumnName()) && (sc.getTableAlias() == null || sc.getTableAlias().equalsIgnoreCase(column.getTableAlias())))
			{
				query.removeSortColumn(i);
			}
		}
		// an aggregate column is sorted by its value (its table column is not one value a row of a grouped query)
		Column sortBy = column.isPlain() ? new Column(column.getTableAlias(), column.getColumnName()) : column;
		query.addSortColumn(new SortColumn(sortBy, !"D".equals(viewCtx.getStateParameter("_SO"))), 0);
	}

	private static Column findColumn(SelectQuery query, String alias)
	{
		for(Iterator it = query.getSelectColumns().iterator(); it.hasNext();)
		{
			Column column = (Column) it.next();
			if(alias.equals(column.getColumnAlias()) || (column.getColumnAlias() == null && alias.equalsIgnoreCase(column.getColumnName())))
			{
				return column;
			}
		}
		return null;
	}

	private void prepare(SelectQuery query, ViewContext viewCtx, HashMap criteriaMap)
	{
		setCriteria(query, viewCtx);
		setSortColumn(query, viewCtx);
		if(criteriaMap != null)
		{
			for(Object v : criteriaMap.values())
			{
				if(v instanceof Criteria)
				{
					query.setCriteria(query.getCriteria() == null ? (Criteria) v : query.getCriteria().and((Criteria) v));
				}
			}
		}
	}

	/** The page of the view's rows (state _FI, first record; _PL, page length). */
	public ViewData getViewData(SelectQuery query, ViewContext viewCtx, HashMap criteriaMap) throws Exception
	{
		SelectQuery copy = (SelectQuery) query.clone();
		prepare(copy, viewCtx, criteriaMap);
		copy.setRange(new Range((int) number(viewCtx.getStateParameter("_FI"), 1), (int) number(viewCtx.getStateParameter("_PL"), pageLength(viewCtx))));
		return new ViewData(new CVTableModelImpl(copy));
	}

	/** All the view's rows, for export. */
	public ExportTableModel getViewExportModel(SelectQuery query, ViewContext viewCtx, HashMap criteriaMap) throws Exception
	{
		SelectQuery copy = (SelectQuery) query.clone();
		prepare(copy, viewCtx, criteriaMap);
		return new ExportTableModel(copy);
	}

	private static long pageLength(ViewContext viewCtx)
	{
		try
		{
			Object pl = viewCtx.getModel().getViewConfiguration().getFirstValue("ACTableViewConfig", "PAGELENGTH");
			return pl == null ? DEFAULT_PAGE_LENGTH : ((Number) pl).longValue();
		}
		catch(Exception e)
		{
			return DEFAULT_PAGE_LENGTH;
		}
	}

	private static long number(Object value, long otherwise)
	{
		try
		{
			long parsed = value == null ? otherwise : Long.parseLong(value.toString().trim());
			return parsed > 0 ? parsed : otherwise;
		}
		catch(NumberFormatException e)
		{
			return otherwise;
		}
	}

	/** Keeps the page shown in the state: _FI, _TI, _PL and _TL (total). */
	public void setStateParameters(ViewContext viewCtx, TableViewModel viewModel)
	{
		Object model = viewModel.getTableModel();
		if(model instanceof TableNavigatorModel)
		{
			TableNavigatorModel nm = (TableNavigatorModel) model;
			viewCtx.setStateParameter("_FI", String.valueOf(Math.max(1, nm.getStartIndex())));
			viewCtx.setStateParameter("_TI", String.valueOf(nm.getEndIndex()));
			viewCtx.setStateParameter("_TL", String.valueOf(nm.getTotalRecordsCount()));
			if(nm.getPageLength() > 0)
			{
				viewCtx.setStateParameter("_PL", String.valueOf(nm.getPageLength()));
			}
		}
	}

	/** Hook for views that add columns to the query on the fly; nothing by default. */
	public void updateDCAIfNecessary(ViewContext viewCtx) throws Exception
	{
	}
}
