/*
 * Takes the select query built by the base list-view controller and removes its plain ORG_ID
 * column. It then adds MAX(SDOrganization.ORG_ID) under the same name and alias, so readers still
 * find ORG_ID but the query now carries an aggregate value.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * MSPAutoAssignListViewController - MSPImplementation of AutoAssignListViewController class .
 * MSPAutoAssignListViewController replaces the ORG_ID select column with its Max Aggregation
 * 
 */
public class MSPAutoAssignListViewController extends AutoAssignListViewController{

	private static Logger logger = Logger.getLogger(MSPAutoAssignListViewController.class.getName());

	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{
		logger.log(Level.INFO,"Fetching Sub class select query called.");
		SelectQuery mspQuery = super.fetchAndCacheSelectQuery(viewCtx);
		List selectColumnList = mspQuery.getSelectColumns();
		int selectColumnCnt = selectColumnList.size();
		// Only the first column named ORG_ID is removed. The loop stops there because the list
		// changes once a column is removed.
		for(int i=0;i<selectColumnCnt;i++){
			Column col = (Column) selectColumnList.get(i);
			String colName = col.getColumnName();
			if("ORG_ID".equals(colName)){
				mspQuery.removeSelectColumn(col);
				break;
			}
		}
		
		// The aggregate column is added even when no ORG_ID column was found, so the query always
		// gains it.
		Column orgIdColumn = new Column("SDOrganization", "ORG_ID", "ORG_ID").maximum();
		// Name and alias are set back to ORG_ID on the aggregate so the result is read under the
		// original name.
		orgIdColumn.setColumnName("ORG_ID");
		orgIdColumn.setColumnAlias("ORG_ID");
		mspQuery.addSelectColumn(orgIdColumn);
		
		logger.log(Level.FINE,"Query from MSPAutoAssignListViewController :::"+mspQuery);
		
		return mspQuery;
	
	}
	
	
	
}
