package com.calvodex.servicedesk.common.listview;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;

/**
 * The base of the product's list views: a table view controller whose subclasses build the view's
 * query (fetchAndCacheSelectQuery) and may narrow its search and sort. The same query also serves
 * the list of the API (fetchQueryForAPI).
 */
public class SDTableRetrieverAction extends TableRetrieverAction
{
	/**
	 * The view's query as the API lists it: a copy of fetchAndCacheSelectQuery with the search
	 * (state SEARCH_COLUMN / SEARCH_VALUE), the sort (state _SB / _SO) and the page asked for
	 * (state _FI, first row from 1; _PL, rows in the page) applied. Without _PL all rows from _FI on
	 * are fetched.
	 */
	public SelectQuery fetchQueryForAPI(ViewContext viewCtx) throws Exception
	{
		SelectQuery query = (SelectQuery) fetchAndCacheSelectQuery(viewCtx).clone();
		setCriteria(query, viewCtx);
		setSortColumn(query, viewCtx);
		int start = toInt(viewCtx.getStateParameter("_FI"), 1);
		int length = toInt(viewCtx.getStateParameter("_PL"), 0);
		if(length > 0 || start > 1)
		{
			query.setRange(new Range(start, length));
		}
		return query;
	}

	private static int toInt(Object value, int otherwise)
	{
		try
		{
			int n = value == null ? otherwise : Integer.parseInt(value.toString().trim());
			return n > 0 ? n : otherwise;
		}
		catch(NumberFormatException e)
		{
			return otherwise;
		}
	}
}
