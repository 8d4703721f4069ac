/*
 * Supplies the list view's query: CABID, NAME and DESCRIPTION from every CABDefinition row, with
 * no filter, join or sort order added. NAME and DESCRIPTION are selected under aliases equal to
 * their column names, which the view uses to find each cell's value.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

public class CABListViewController extends TableRetrieverAction{
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("CABDefinition"));
		query.addSelectColumn(Column.getColumn("CABDefinition", "CABID"));
		query.addSelectColumn(Column.getColumn("CABDefinition","NAME", "NAME"));
		query.addSelectColumn(Column.getColumn("CABDefinition","DESCRIPTION", "DESCRIPTION"));
		RelationalAPI.getInstance().getSelectSQL(query);
		return query;
	}
}
