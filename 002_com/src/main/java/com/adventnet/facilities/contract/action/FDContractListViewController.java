/*
 * Builds the table view that lists maintenance contracts, filtered either by a named contract
 * status or by a free-text search string. fetchAndCacheSelectQuery works out which of the two
 * applies from request attributes, request parameters and saved view state, then calls
 * getSelectQuery or getSelectQueryForSearch; both pass their Criteria to a shared contract query
 * builder and return the modified query. updateViewModel drives one render: it gets that query,
 * clones it, builds the view data, caches the query under CONTRACT_QUERY and installs a
 * TableViewModel on the context. setCriteria adds per-column search filters taken from view state,
 * and setSortColumn appends WORKORDERID to the sort order when that column is selected but not yet
 * sorted.
 */
package com.adventnet.facilities.contract.action;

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
import com.adventnet.ds.query.SortColumn;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Table controller that overrides query building, model setup, column search and sorting of its
 * TableRetrieverAction base for the contract list.
 */
public class FDContractListViewController extends TableRetrieverAction {
    /**
     * Shared by every instance; state tracing goes to this logger at INFO and FINE, alongside the
     * System.out prints.
     */
    private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(FDContractListViewController.class.getName());
    
    /**
     * Chooses between search mode and status-view mode for the current request. A non-null
     * forwardedFrom is treated as the search text and saved to view state, so later requests that
     * carry no viewName keep showing the same search. Otherwise the view name is taken from the
     * request attribute, then the request parameter, then state, and defaults to Open_Contract.
     */
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)throws Exception{
        logger.log(Level.INFO,"Fetching select query called.");
        Criteria c=null;
        HashMap values=new HashMap();
        System.out.println("viewContext--->"+viewCtx.toString());
        String forwardedFrom=(String)viewCtx.getRequest().getAttribute("forwardedFrom");
        System.out.println("forwardedFrom--->"+forwardedFrom);
        // Falls back to the saved search text only when the request names no view. An explicit
        // viewName therefore switches the list out of search mode.
        if(forwardedFrom == null && viewCtx.getRequest().getAttribute("viewName") == null
                && viewCtx.getRequest().getParameter("viewName") == null){
         forwardedFrom = (String)viewCtx.getStateParameter("forwardedFrom");
        }
        logger.log(Level.FINE, " forwardedFrom {0}",forwardedFrom);
        String dataFor = null;
        if(forwardedFrom != null) {
         viewCtx.setStateParameter("forwardedFrom", forwardedFrom);
         }
        if(forwardedFrom == null)
        {
        dataFor = (String)viewCtx.getRequest().getAttribute("viewName");
        System.out.println("viewname--->"+dataFor);
        logger.log(Level.INFO,"DataFor as attrib : {0}",dataFor);
        if (dataFor == null)
        {
            dataFor = viewCtx.getRequest().getParameter("viewName");
            logger.log(Level.INFO,"DataFor as param : {0}",dataFor);
           if (dataFor == null)
            {
                dataFor = (String)viewCtx.getStateParameter("viewName");
            }
              logger.log(Level.INFO,"DataFor as state : {0}",dataFor);
            // SearchNWorkOrder is not a contract status view, so it is reset and replaced by the
            // Open_Contract default below. Both this check and the default apply only when the
            // request attribute was absent.
            if("SearchNWorkOrder".equals(dataFor)){
                dataFor = null;
            }
            if(dataFor == null){
                dataFor = "Open_Contract";
            }
        }
        // Remembers the chosen view and clears the saved search text, so the next request without
        // forwardedFrom stays on this status view instead of returning to the search.
        viewCtx.setStateParameter("viewName",dataFor);
        viewCtx.setStateParameter("forwardedFrom", null);
        return getSelectQuery(dataFor);
        }
        else
        {
            // The module name must be exactly SearchContract; getSelectQueryForSearch builds
            // criteria only for that value.
            dataFor="SearchContract";
            values.put("SearchStr",forwardedFrom);
            return getSelectQueryForSearch(dataFor,forwardedFrom);
        }
        
    }

    /**
     * Titles every contract view with the product name; the view context is not consulted.
     */
    public String getTitle(ViewContext vc){
        return SDDataManager.getInstance().getProductName();
    }
    
    /**
     * Maps each status view key handled by getSelectQuery to its localized label from the
     * request's resource bundle. Entries are ordered by CompareImpl rather than by insertion
     * order.
     */
    private TreeMap getAllContractStatus(HttpServletRequest request) throws Exception{
        TreeMap viewList = new TreeMap(new CompareImpl());
        String sel0 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel0");
        String sel1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel1");
        String sel2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel2");
        String sel3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel3");
        String sel4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.contract.conViewAct.sel4");
        viewList.put("Open_Contract",sel0);
        viewList.put("All_Expired_Contract",sel1);
        viewList.put("Recent_Expired_Contract",sel2);
        viewList.put("Contract_Expiring_In_7days",sel3);
        viewList.put("Contract_Expiring_In_30days",sel4);
        logger.log(Level.FINE, " getAllContractStatus {0}",viewList);
        return viewList;
    }
    
    /**
     * Turns a status view key into a contract query. Each branch looks up the STATUSID of the
     * Active or Expired row in ContractStatus by name and filters MaintenanceContract on it, and
     * the date branches add a TODATE bound. Null returns null. Any other key leaves criteria null,
     * and that null is passed to getContractSelectQuery.
     */
    public SelectQuery getSelectQuery(String status) throws Exception{
        Criteria criteria = null;
        if(status==null)
            return null;
        if (status.equals("Open_Contract"))
        {
            Long statusID =(Long)DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"),"Active",QueryConstants.EQUAL),"STATUSID");
            criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
        }
        if (status.equals("All_Expired_Contract"))
        {
            Long statusID =(Long) DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"),"Expired",QueryConstants.EQUAL),"STATUSID");
            criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
        }
        if (status.equals("Recent_Expired_Contract"))
        {
            Calendar cal=Calendar.getInstance(Locale.US);
             logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));

            // A negative or overflowing day is rolled into the neighbouring month by the lenient
            // default Calendar. For example, on 3 March in a 28-day year the day becomes -4, which
            // resolves to 24 February, the same time of day.
            cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)-7);
            long time=cal.getTimeInMillis();
             logger.log(Level.FINE, "Date : "+cal.getTime());
             Long statusID =(Long)DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"),"Expired",QueryConstants.EQUAL),"STATUSID");
             criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
             // Recently expired means status Expired with TODATE after the instant exactly seven
             // days ago, time of day included.
             Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"),new Long(time),QueryConstants.GREATER_THAN);
             criteria = criteria.and(criteria1);
        }
        if (status.equals("Contract_Expiring_In_7days"))
        {
            Calendar cal=Calendar.getInstance(Locale.US);
             logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));

            cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)+7);
            long time=cal.getTimeInMillis();
             logger.log(Level.FINE, "Date : "+cal.getTime());
             Long statusID =(Long) DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"),"Active",QueryConstants.EQUAL),"STATUSID");
             criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
             // There is no lower bound on TODATE, so any Active contract whose TODATE is before
             // now plus seven days matches.
             Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"),new Long(time),QueryConstants.LESS_THAN);
             criteria = criteria.and(criteria1);
        
        }
        if (status.equals("Contract_Expiring_In_30days"))
        {
            Calendar cal=Calendar.getInstance(Locale.US);
            logger.log(Level.FINE, "DAY_OF_MONTH "+cal.get(Calendar.DAY_OF_MONTH));

            // Same roll-over as above; for example, 20 April plus 30 days resolves to 20 May.
            cal.set(Calendar.DAY_OF_MONTH,cal.get(Calendar.DAY_OF_MONTH)+30);
            long day=cal.getTimeInMillis();
             logger.log(Level.FINE, "Date : "+cal.getTime());
             Long statusID = (Long)DBUtilities.getInstance().getResultObject("ContractStatus", new Criteria(new Column("ContractStatus", "STATUSNAME"),"Active",QueryConstants.EQUAL),"STATUSID");
             criteria = new Criteria(new Column("MaintenanceContract", "STATUSID"),statusID,QueryConstants.EQUAL);
             Criteria criteria1 = new Criteria(new Column("MaintenanceContract", "TODATE"),new Long(day),QueryConstants.LESS_THAN);
             criteria = criteria.and(criteria1);
        }
         // All branches share the same builder; only the Criteria differ.
         SelectQuery query = AssetSelectQueryUtil.getInstance().getContractSelectQuery(criteria);
       
	SelectQuery query1 = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(query);
        
        // The generated SQL is not kept. The next lines print the query and also run it once
        // through the persistence layer so the result can be printed.
        RelationalAPI.getInstance().getSelectSQL(query1);
       System.out.println("Query--->"+query1);
       System.out.println("DataObject--->"+ResourcesUtil.getInstance().getPersistenceRemote().get(query1));
	return query1;
    }
    /**
     * Matches the search text anywhere in any of nineteen columns, joined with OR: user first
     * name, organization name, status name and description, contract name, support, comments, and
     * UDF_CHAR1 to UDF_CHAR12. For example, "lift" becomes the pattern *lift*. The first seven
     * criteria pass an extra false flag that the UDF columns leave out. A module other than
     * SearchContract leaves criteria null.
     */
    public SelectQuery getSelectQueryForSearch(String module,String searchStr) throws Exception{
        Criteria criteria = null;
        if(module.equals("SearchContract")){
            String keyword="*"+searchStr+"*";
            Criteria c1=new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,QueryConstants.LIKE,false);
            Criteria c2=new Criteria(new Column("AaaOrganization","NAME"),keyword,QueryConstants.LIKE,false);
            Criteria c3=new Criteria(new Column("ContractStatus","STATUSNAME"),keyword,QueryConstants.LIKE,false);
            Criteria c4=new Criteria(new Column("ContractStatus","STATUSDESCRIPTION"),keyword,QueryConstants.LIKE,false);
            Criteria c5=new Criteria(new Column("MaintenanceContract","CONTRACTNAME"),keyword,QueryConstants.LIKE,false);
            Criteria c6=new Criteria(new Column("MaintenanceContract","SUPPORT"),keyword,QueryConstants.LIKE,false);
            Criteria c7=new Criteria(new Column("MaintenanceContract","COMMENTS"),keyword,QueryConstants.LIKE,false);
            Criteria c8=new Criteria(new Column("Contract_Fields","UDF_CHAR1"),keyword,QueryConstants.LIKE);
            Criteria c9=new Criteria(new Column("Contract_Fields","UDF_CHAR2"),keyword,QueryConstants.LIKE);
            Criteria c10=new Criteria(new Column("Contract_Fields","UDF_CHAR3"),keyword,QueryConstants.LIKE);
            Criteria c11=new Criteria(new Column("Contract_Fields","UDF_CHAR4"),keyword,QueryConstants.LIKE);
            Criteria c12=new Criteria(new Column("Contract_Fields","UDF_CHAR5"),keyword,QueryConstants.LIKE);
            Criteria c13=new Criteria(new Column("Contract_Fields","UDF_CHAR6"),keyword,QueryConstants.LIKE);
            Criteria c14=new Criteria(new Column("Contract_Fields","UDF_CHAR7"),keyword,QueryConstants.LIKE);
            Criteria c15=new Criteria(new Column("Contract_Fields","UDF_CHAR8"),keyword,QueryConstants.LIKE);
            Criteria c16=new Criteria(new Column("Contract_Fields","UDF_CHAR9"),keyword,QueryConstants.LIKE);
            Criteria c17=new Criteria(new Column("Contract_Fields","UDF_CHAR10"),keyword,QueryConstants.LIKE);
            Criteria c18=new Criteria(new Column("Contract_Fields","UDF_CHAR11"),keyword,QueryConstants.LIKE);
            Criteria c19=new Criteria(new Column("Contract_Fields","UDF_CHAR12"),keyword,QueryConstants.LIKE);
            criteria=c1;
            criteria=criteria.or(c2);
            criteria=criteria.or(c3);
            criteria=criteria.or(c4);
            criteria=criteria.or(c5);
            criteria=criteria.or(c6);
            criteria=criteria.or(c7);
            criteria=criteria.or(c8);
            criteria=criteria.or(c9);
            criteria=criteria.or(c10);
            criteria=criteria.or(c11);
            criteria=criteria.or(c12);
            criteria=criteria.or(c13);
            criteria=criteria.or(c14);
            criteria=criteria.or(c15);
            criteria=criteria.or(c16);
            criteria=criteria.or(c17);
            criteria=criteria.or(c18);
            criteria=criteria.or(c19);
           }
         SelectQuery query = AssetSelectQueryUtil.getInstance().getContractSelectQuery(criteria);
        
         SelectQuery query1 = (SelectQuery)RelationalAPI.getInstance().getModifiedQuery(query);

         RelationalAPI.getInstance().getSelectSQL(query1);
         System.out.println("Query--->"+query1);
         System.out.println("DataObject--->"+ResourcesUtil.getInstance().getPersistenceRemote().get(query1));
         return query1;
    }

    /**
     * Renders the view once per request. It returns at once when the context already holds cached
     * data. The query from fetchAndCacheSelectQuery is cloned before modification so the returned
     * object is left unchanged, and the final query is cached under CONTRACT_QUERY for this
     * request.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        logger.log(Level.INFO,"inside updateViewModel:::::::::");
         initializeReferences();
         if( viewCtx.getCachedData() != null) {
         return;
         }

         DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
         HttpServletRequest request = viewCtx.getRequest();
        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
		   SelectQuery query = fetchAndCacheSelectQuery(viewCtx);
         logger.log(Level.INFO,"query:::::::::{0}",query);
         query = (SelectQuery)query.clone();
         
         SelectQuery qry=(SelectQuery)RelationalAPI.getInstance().getModifiedQuery(query);

         RelationalAPI.getInstance().getSelectSQL(qry);
         ViewData viewData = getViewData(qry, viewCtx, criteriaMap);
         Long userId = FDServiceDeskUtil.getInstance().getAccountId();
          // The returned preference is not used here.
          UserPersonalizationAPI.getUserPreference("CONTRACT_QUERY",userId);
         FDServiceDeskUtil.getInstance().setToLocalCache("CONTRACT_QUERY",qry,request);
         logger.log(Level.INFO,"Final Query::::::::::{0}",qry);
         TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
         // init must run before the transformer context is read, and the request is attached
         // before the model is placed on the context and the state parameters are derived from it.
         viewModel.init();
         viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
         viewCtx.setViewModel(viewModel);
         setStateParameters(viewCtx, viewModel);
         updateDCAIfNecessary(viewCtx);	
    }
	
    /**
     * Adds AND filters to the query's existing criteria from the SEARCH_COLUMN and SEARCH_VALUE
     * state pairs. Each pair is matched against the select columns by alias, or by name when there
     * is no alias, and only the first matching column gets a criterion.
     */
    public void setCriteria(SelectQuery query, ViewContext viewCtx) {
        logger.log(Level.INFO,"inside setCriteria:::::::::");
        String searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
        String searchValues = (String)viewCtx.getStateParameter("SEARCH_VALUE");
        Criteria criteria =query.getCriteria();
        if(searchColumns != null && searchValues != null){
        String[] columnNames = searchColumns.split(",");
        // SEARCH_VALUE is split on the literal "#$#" and paired with SEARCH_COLUMN by position.
        // Columns left without a value are skipped, and without SEARCH_VALUE nothing is searched.
        String[] columnValues = searchValues.split("#\\$#");
        int colSize = columnNames.length;
        // The select column list is re-read for every pair; query.setCriteria at the end of each
        // pair folds that pair's filter into the running criteria.
        for(int count = 0;count <colSize && count < columnValues.length;count++){
            List selectColumns = query.getSelectColumns();
            int size = selectColumns.size();
        for(int i=0 ; i < size ; i++){
            Column column=(Column)selectColumns.get(i);
            int function=column.getFunction();
            // A column with a function is rebuilt as a plain column with the same table alias,
            // name, alias and type, so the filter tests the stored value rather than the function
            // result.
            if(function > 0)
            {
                int type=column.getType();
                column=new Column(column.getTableAlias(),column.getColumnName(),column.getColumnAlias());
                column.setType(type);
            }
            String columnAlias = column.getColumnAlias();
            String columnName = column.getColumnName();
            if(columnAlias == null){
                columnAlias = columnName;
            }
            int compare =0;
            int type  =column.getType();
            String value = columnValues[count];
            // Only columns of type 12 get a LIKE match with the value wrapped in * wildcards.
            // Other types keep compare at 0 and the raw value.
            if(type == 12){
                compare = QueryConstants.LIKE;
                value = "*"+columnValues[count]+"*";
            }

            if(columnAlias.equals(columnNames[count])){
                Criteria crit = new Criteria(column,value, compare,false);
                // SITEID uses special values: -1 becomes a test for SITEID equal to null, while 0
                // or the text "null" skips this column so the pair adds no filter.
                if(columnAlias.equals("SITEID")){
                    if(value.equals("-1")){
                        crit = new Criteria(column,null, QueryConstants.EQUAL);
                    }
                    else if (value.equals("0") || value.equals("null")){
                        continue;
                    }
                }
                if(criteria != null){
                    criteria = criteria.and(crit);
                    break;
                }
                else{
                    criteria=crit;
                    break;
                }
            }
        }
            query.setCriteria(criteria);
            }
        // Writes both strings back unchanged so the same search is applied on the next request for
        // this view.
        viewCtx.updateStateParameter("SEARCH_COLUMN", searchColumns);
        viewCtx.updateStateParameter("SEARCH_VALUE", searchValues);
        }
    }

    

    /**
     * After the base class applies the user's sort, WORKORDERID is appended with the true flag
     * when it is among the selected columns and not already a sort column. It goes last, so it
     * only orders rows that tie on the earlier sort columns.
     */
    @Override
    public void setSortColumn(SelectQuery query, ViewContext viewCtx) {
         logger.log(Level.INFO,"inside setSortColumn:::::::::");
         super.setSortColumn(query, viewCtx);
         List sortCol = query.getSortColumns();
         boolean woPresent = false;
         Column reqCol =null;
         for(int i=0;i<sortCol.size();i++){
             SortColumn scolumn = (SortColumn)sortCol.get(i);
             if(scolumn.getColumnName().equals("WORKORDERID")){
                 woPresent = true;
                 break;
             }
         }
         if(!woPresent){
             List sColumns = query.getSelectColumns();
             for(int j=0;j<sColumns.size();j++){
                 Column col = (Column)sColumns.get(j);
                 if(col.getColumnName().equals("WORKORDERID")){
                     reqCol = col;
                     break;
                 }
             }
             if(reqCol != null){
                 query.addSortColumn(new SortColumn(reqCol,true));
             }
         }
    }
    
    
}
