/*
 * Drives a lease list table view. fetchAndCacheSelectQuery takes the lease query from the asset
 * utility and passes it through RelationalAPI. updateViewModel returns early when the view already
 * has cached data; otherwise it reads custom criteria from the request, copies and modifies the
 * query, builds view data, caches the query under LEASE_QUERY and installs a new TableViewModel.
 * setCriteria turns the SEARCH_COLUMN and SEARCH_VALUE state parameters into filters, and
 * setSortColumn adds a WORKORDERID sort when the inherited sort lacks one.
 */
package com.adventnet.facilities.space.controller;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PropertyListViewController extends TableRetrieverAction 
{
	private static Logger logger = Logger.getLogger(PropertyListViewController.class.getName());
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception
    {
    	
        SelectQuery query = FDAssetUtil.getInstance().getSelectQueryForLeaseListView();
	    SelectQuery query1 = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(query1);
        
        System.out.println("Query--->"+query1);
        // Fetching this DataObject runs the query once only to print the result; the query that is
        // returned is not changed by it.
        System.out.println("DataObject--->"+ResourcesUtil.getInstance().getPersistenceRemote().get(query1));
        
        return query1;
    } 
    

    
    public String getTitle(ViewContext vc) 
    {
    	
        return SDDataManager.getInstance().getProductName();
    } 
	
    
    public void updateViewModel(ViewContext viewCtx) throws Exception {
 	    
 	   logger.log(Level.INFO,"inside updateViewModel:::::::::");
 	   
        // initializeReferences runs before the cache check, so it runs even when cached data makes
        // the method return early.
        this.initializeReferences();
        if (viewCtx.getCachedData() != null) {
            return;
        }
        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();
        
        HashMap criteriaMap = this.getCustomCriteria(tableViewDO, request);
        SelectQuery query = this.fetchAndCacheSelectQuery(viewCtx);
        logger.log(Level.INFO,"query:::::::::{0}",query);
        // The clone is what gets modified, turned into view data and cached, not the object
        // returned by fetchAndCacheSelectQuery.
        query = (SelectQuery)query.clone();
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);

        RelationalAPI.getInstance().getSelectSQL(qry);
        ViewData viewData = this.getViewData(qry, viewCtx, criteriaMap);

        Long userId = FDServiceDeskUtil.getInstance().getAccountId();

        UserPersonalizationAPI.getUserPreference("LEASE_QUERY",userId);
        // The final modified query is stored under LEASE_QUERY, with the request passed along to
        // the cache call.
        FDServiceDeskUtil.getInstance().setToLocalCache("LEASE_QUERY", qry, request);

		
        logger.log(Level.INFO,"Final Query::::::::::{0}",qry);
		

        
      // setStateParameters and updateDCAIfNecessary run only after the new model is attached to
      // the view context.
      TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        this.setStateParameters(viewCtx, viewModel);
        this.updateDCAIfNecessary(viewCtx);
    }

    
    /**
     * SEARCH_COLUMN holds comma-separated column aliases and SEARCH_VALUE their values in the same
     * order, e.g. "NAME,SITEID" with "ab#$#-1". Without SEARCH_VALUE nothing is searched; columns left without a
     * value, as when trailing values are empty, are skipped. The $ is escaped because split takes a regex.
     */
    public void setCriteria(SelectQuery query, ViewContext viewCtx) {
    	
    	logger.log(Level.INFO,"inside setCriteria:::::::::");
    	String searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
        String searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
        Criteria criteria = query.getCriteria();
        if (searchColumns != null && searchValues != null) {
            String[] columnNames = searchColumns.split(",");
            // search values are joined with "#$#"
            String[] columnValues = searchValues.split("#\\$#");
            int colSize = columnNames.length;
            for (int count = 0; count < colSize && count < columnValues.length; ++count) {
                Column column = null;
                List selectColumns = query.getSelectColumns();
                int size = selectColumns.size();
                // For each search column, the select columns are scanned for the first one whose
                // alias, or whose name when the alias is null, equals the search column name.
                for (int i = 0; i < size; ++i) {
                    column = (Column) selectColumns.get(i);
                    int function = column.getFunction();
                    // A column that carries a function is replaced by a plain column with the same
                    // table alias, name, alias and type, so the filter is built on the raw column.
                    if (function > 0) {
                        int type = column.getType();
                        column = new Column(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
                        column.setType(type);
                    }
                    String columnAlias = column.getColumnAlias();
                    String columnName = column.getColumnName();
                    if (columnAlias == null) {
                        columnAlias = columnName;
                    }
                    int compare = 0;
                    int type = column.getType();
                    String value = columnValues[count];
                    // Columns of type 12 get comparator 2 and have the value wrapped in asterisks,
                    // so ab becomes *ab*; columns of any other type keep comparator 0 and the raw
                    // value.
                    if (type == 12) {
                        compare = 2;
                        value = "*" + columnValues[count] + "*";
                    }
                    if (columnAlias.equals(columnNames[count])) {
                        Criteria crit = new Criteria(column, value, compare, false);
                        // SITEID has special values: -1 searches for a null site ID, while 0 or
                        // the text null adds no filter and moves on to the next select column.
                        if (columnAlias.equals("SITEID")) {
                            if (value.equals("-1")) {
                                crit = new Criteria(column, null, QueryConstants.EQUAL);
                            }else if (value.equals("0") || value.equals("null")) {
                                  continue;
                            }
                         }
                        // A new filter is ANDed onto whatever criteria the query already had, and
                        // the first match ends the scan for this search column.
                        if (criteria != null) {
                            criteria = criteria.and(crit);
                            break;
                        }
                        criteria = crit;
                        break;
                    }
                }
                query.setCriteria(criteria);
            }

            // Writing both values back keeps the search active on later requests to the same view.
            viewCtx.updateStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.updateStateParameter("SEARCH_VALUE", searchValues);
        }
    }
    
    
    @Override
    public void setSortColumn(SelectQuery query, ViewContext viewCtx) {
    	
    	logger.log(Level.INFO,"inside setSortColumn:::::::::");
    	
    	// The inherited sort is applied first. A WORKORDERID sort, marked true, is added only when
    	// no sort on WORKORDERID exists and a select column named WORKORDERID is present;
    	// otherwise the sort is left as it is.
    	super.setSortColumn(query,viewCtx);
    	
    	List sortCol=query.getSortColumns();
        boolean woPresent=false;
        com.adventnet.ds.query.Column reqCol=null;
        for(int i=0;i<sortCol.size();i++) {
        	com.adventnet.ds.query.SortColumn scolumn = (com.adventnet.ds.query.SortColumn)sortCol.get(i);
        	if(scolumn.getColumnName().equals("WORKORDERID"))	{
        		woPresent=true;
        		break;
        	}
        }
        
        if(woPresent==false)	{
        	List sColumns=query.getSelectColumns();
        	for(int j=0;j<sColumns.size();j++) {
        		com.adventnet.ds.query.Column col=(com.adventnet.ds.query.Column)sColumns.get(j);
        		if(col.getColumnName().equals("WORKORDERID"))	{
        			reqCol=col;
        			break;
        		}
        	}
        	if(reqCol!=null) {
        		query.addSortColumn(new com.adventnet.ds.query.SortColumn(reqCol,true));
        	}
        }

    }
    
}
