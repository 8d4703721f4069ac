/*
 * Builds the list query for the time-entry charges of one change. It selects all charge columns
 * plus the craftsperson's user id and first name, the name given the alias CRAFTPERSONNAME. The
 * rows are limited to the change whose id arrives in the ID request parameter.
 */
package com.adventnet.facilities.common.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

public class CPTimeEntryListController extends TableRetrieverAction{
		
	
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ChangeCraftPersonCharges"));
		sql.addSelectColumn(new Column("ChangeCraftPersonCharges", "*"));
		sql.addSelectColumn(new Column("AaaUser", "USER_ID"));
		sql.addSelectColumn(new Column("AaaUser", "FIRST_NAME","CRAFTPERSONNAME"));
		// A left join keeps charges whose CRAFTPERSONID matches no AaaUser row; their name column
		// comes back empty.
		sql.addJoin(new Join("ChangeCraftPersonCharges", "AaaUser", new String[] { "CRAFTPERSONID" }, new String[] { "USER_ID" }, Join.LEFT_JOIN));
		Criteria crit;
		String module = viewCtx.getRequest().getParameter("MODULE");
		String value = viewCtx.getRequest().getParameter("ID");

		// A missing or non-numeric ID throws NumberFormatException here, so no query is returned.
		crit = new Criteria(new Column("ChangeCraftPersonCharges", "CHANGEID"), new Long(value), QueryConstants.EQUAL);
		sql.setCriteria(crit);
		
		
		Range range = new Range(0, -1);
		sql.setRange(range);
		// The query is returned after RelationalAPI has modified it, not in the form built above.
		SelectQuery qry =  (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(sql);
		String sqlStr = RelationalAPI.getInstance().getSelectSQL(qry);
		
		return qry;
	}


}
