/*
 * Builds and runs the paged table of work orders tied to a space, filtered by the site, building,
 * floor or room IDs held in the HTTP session. getSelectQuery assembles the base query over
 * WorkOrderSpaceMapping joined to work order, requester, state and status tables.
 * fetchAndCacheSelectQuery adds one space filter taken from the session. updateViewModel drives
 * the whole flow, turning that query into view data and a TableViewModel placed on the
 * ViewContext. setCriteria adds search filters from the SEARCH_COLUMN and SEARCH_VALUE state
 * parameters, and setSortColumn makes sure a WORKORDERID column is among the sort keys.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;

import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Extends WorkOrderListViewController; setSortColumn calls the parent version first and then adds
 * to the sort columns it left on the query.
 */
public class FMWSSPFilterListViewController extends WorkOrderListViewController {

    private static Logger logger = Logger.getLogger(FMWSSPFilterListViewController.class.getName());
    FDUserAdminUtil userUtil = FDUserAdminUtil.getInstance();

    /**
     * Calls getSelectQuery on every call and narrows the result by the space IDs stored in the
     * session. Each ID is cast to String, so a session attribute of another type throws
     * ClassCastException. Site matches LEVELID 0, building 1, floor 2 and room 3. Example: with
     * SPWSSITEID "5" and SPWSFLOORID "12" set, the final criteria is SPACEID = 12 AND LEVELID = 2,
     * because the floor check runs after the site check. With none of the four set, the query
     * keeps no criteria and lists every mapped work order.
     */
    @Override
    public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx)throws Exception
          {
               HdServiceDeskUtil.getInstance().getUserId();
               SelectQuery woSqImpl = getSelectQuery();
                
          String siteID=null;String buildingID=null;String floorID=null;String roomID=null;
                // The LEVELID values for building, floor and room are fixed at 1, 2 and 3 and
                // never reassigned, so the null checks on them below always pass.
                Long level1ID=1L;
                Long level2ID=2L; Long level3ID=3L;
               
                                              if(viewCtx.getRequest().getSession().getAttribute("SPWSSITEID")!=null){
		logger.log(Level.INFO,"SPWSSITEID : {0}",viewCtx.getRequest().getSession().getAttribute("SPWSSITEID"));
		siteID  = (String)viewCtx.getRequest().getSession().getAttribute("SPWSSITEID");
		} 
                if(viewCtx.getRequest().getSession().getAttribute("SPWSBUILDINGID")!=null){
		logger.log(Level.INFO,"SPWSBUILDINGID : {0}",viewCtx.getRequest().getSession().getAttribute("SPWSBUILDINGID"));
		buildingID  = (String)viewCtx.getRequest().getSession().getAttribute("SPWSBUILDINGID");
		} 
                 if(viewCtx.getRequest().getSession().getAttribute("SPWSFLOORID")!=null){
		logger.log(Level.INFO,"SPWSFLOORID : {0}",viewCtx.getRequest().getSession().getAttribute("SPWSFLOORID"));
		floorID  = (String)viewCtx.getRequest().getSession().getAttribute("SPWSFLOORID");
		} 
                                if(viewCtx.getRequest().getSession().getAttribute("SPWSROOMID")!=null){
		logger.log(Level.INFO,"SPWSROOMID : {0}",viewCtx.getRequest().getSession().getAttribute("SPWSROOMID"));
		roomID  = (String)viewCtx.getRequest().getSession().getAttribute("SPWSROOMID");
		} 
                                if(viewCtx.getRequest().getSession().getAttribute("SPWSLEVEL1TYPEID")!=null){
		} 
                                if(viewCtx.getRequest().getSession().getAttribute("SPWSLEVEL2TYPEID")!=null){
		} 
                                if(viewCtx.getRequest().getSession().getAttribute("SPWSLEVEL3TYPEID")!=null){
		} 

                System.out.println("siteID:::::::::"+siteID);            
                System.out.println("buildingID:::::::::"+buildingID+":::::level1ID:"+level1ID);
                System.out.println("floorID:::::::::"+floorID+":::::level2ID:"+level2ID);
                System.out.println("roomID:::::::::"+roomID+":::::level3ID:"+level3ID);
                

                SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(woSqImpl);
                
                // each matching space level replaces the criteria set before it
                                    if(siteID!=null){
                                               Criteria siteC1=new Criteria(new Column("WorkOrderSpaceMapping", "SPACEID"), siteID, QueryConstants.EQUAL);
                                               Criteria siteC2=new Criteria(new Column("WorkOrderSpaceMapping", "LEVELID"), 0L, QueryConstants.EQUAL);
                                               siteC1 = siteC1.and(siteC2);
                                               qry.setCriteria(siteC1);
                                           }
                                    
                                                
                    if(buildingID!=null && level1ID!=null){
                                               Criteria siteC1=new Criteria(new Column("WorkOrderSpaceMapping", "SPACEID"), buildingID, QueryConstants.EQUAL);
                                               Criteria siteC2=new Criteria(new Column("WorkOrderSpaceMapping", "LEVELID"), level1ID, QueryConstants.EQUAL);
                                               siteC1 = siteC1.and(siteC2);
                                               qry.setCriteria(siteC1);
                                           }    
                     
                                                
                    if(floorID!=null && level2ID!=null){
                                               Criteria siteC1=new Criteria(new Column("WorkOrderSpaceMapping", "SPACEID"), floorID, QueryConstants.EQUAL);
                                               Criteria siteC2=new Criteria(new Column("WorkOrderSpaceMapping", "LEVELID"), level2ID, QueryConstants.EQUAL);
                                               siteC1 = siteC1.and(siteC2);
                                               qry.setCriteria(siteC1);
                                           }    
                    
                                                
                    if(roomID!=null && level3ID!=null){
                                               Criteria siteC1=new Criteria(new Column("WorkOrderSpaceMapping", "SPACEID"), roomID, QueryConstants.EQUAL);
                                               Criteria siteC2=new Criteria(new Column("WorkOrderSpaceMapping", "LEVELID"), level3ID, QueryConstants.EQUAL);
                                               siteC1 = siteC1.and(siteC2);
                                               qry.setCriteria(siteC1);
                                           }
                   
        RelationalAPI.getInstance().getSelectSQL(qry);  
        System.out.println("RelationalAPI.getInstance().getSelectSQL(woSqImpl):::::::::"+RelationalAPI.getInstance().getSelectSQL(qry));             

               return qry;
          }

  /**
   * Builds the base query with inner joins, so a mapping row is dropped when its work order,
   * requester, state row or status definition is missing. Each mapping row gives one result row,
   * so a work order mapped to several spaces appears once per mapping until a space filter narrows
   * it.
   */
  public SelectQuery getSelectQuery() throws Exception {
        Table tb = new Table("WorkOrderSpaceMapping");
        SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);

        String[] c1 = {"WORKORDERID"};
        Join j = new Join("WorkOrderSpaceMapping", "WorkOrder", c1, c1, Join.INNER_JOIN);
        woSqImpl.addJoin(j);
         
        String[] c2 = {"REQUESTERID"};
        String[] c3 = {"USER_ID"};
        // Requester name and ID come from the AaaUser row whose USER_ID equals the work order's
        // REQUESTERID.
        Join j1 = new Join("WorkOrder", "AaaUser", c2, c3, Join.INNER_JOIN);
        woSqImpl.addJoin(j1);

        Join j2 = new Join("WorkOrder", "WorkOrderStates", c1, c1, Join.INNER_JOIN);
        woSqImpl.addJoin(j2);

        String[] c4 = {"STATUSID"};
        // Status ID and name come through WorkOrderStates, matched to StatusDefinition on
        // STATUSID.
        Join j3 = new Join("WorkOrderStates", "StatusDefinition", c4, c4, Join.INNER_JOIN);
        woSqImpl.addJoin(j3);
        
        
       
        woSqImpl.addSelectColumn(new Column("WorkOrder", "WORKORDERID", "RequestID"));
        woSqImpl.addSelectColumn(new Column("WorkOrder", "TITLE", "Title"));
        woSqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "Requester"));
        woSqImpl.addSelectColumn(new Column("AaaUser", "USER_ID", "RequesterID"));
        woSqImpl.addSelectColumn(new Column("WorkOrder", "CREATEDTIME", "CreatedDate"));
        woSqImpl.addSelectColumn(new Column("StatusDefinition", "STATUSID", "StatusId"));
        woSqImpl.addSelectColumn(new Column("StatusDefinition", "STATUSNAME", "Status"));

        // The query is limited by Range(1, 25) and sorted on the mapping's WORKORDERID, which is
        // also added as select column WOID, with the ascending flag false.
        Range range = new Range(1, 25);
        Column woIdColumn = new Column("WorkOrderSpaceMapping", "WORKORDERID","WOID");
        SortColumn sc = new SortColumn(woIdColumn, false);
        woSqImpl.addSelectColumn(woIdColumn);
        woSqImpl.addSortColumn(sc);
        woSqImpl.setRange(range);
        logger.log(Level.FINE, "Select query for Request : {0}", woSqImpl);
        // The result of getModifiedQuery is returned rather than woSqImpl, and its SQL is rendered
        // only for the FINE log.
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(woSqImpl);
        String sql = RelationalAPI.getInstance().getSelectSQL(qry);
        logger.log(Level.FINE, "SELECT QUERY IS >>> " + sql);
        return qry;
    }

    private static DBUtilities dbUtils = null;

    /**
     * Returns at once when the context already holds cached data, so the query is built only when
     * nothing is cached. Otherwise it builds the criteria map from the view configuration and
     * request, builds the space-filtered query, and passes a clone of it through getModifiedQuery
     * and then getViewData with that map.
     */
    public void updateViewModel(ViewContext viewCtx) throws Exception {
        logger.log(Level.FINE, "inside updateViewModel:::::::::");
        // Runs before the cache check, so it happens even when cached data ends the method early.
        initializeReferences();

        if (viewCtx.getCachedData() != null) {
            return;
        }

        DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
        HttpServletRequest request = viewCtx.getRequest();
        HashMap criteriaMap = getCustomCriteria(tableViewDO, request);
        SelectQuery query = fetchAndCacheSelectQuery(viewCtx);
        logger.log(Level.FINE, "query:::::::::{0}", query);
        query = (SelectQuery) query.clone();
        
        SelectQuery qry = (SelectQuery) RelationalAPI.getInstance().getModifiedQuery(query);
        RelationalAPI.getInstance().getSelectSQL(qry);
        ViewData viewData = getViewData(qry, viewCtx, criteriaMap);

        Long userId = FDServiceDeskUtil.getInstance().getAccountId();
        UserPersonalizationAPI.getUserPreference("PMFILTER_QUERY", userId);
        // The final query is stored under PMFILTER_QUERY in the local cache with the current
        // request.
        FDServiceDeskUtil.getInstance().setToLocalCache("PMFILTER_QUERY", qry, request);
        logger.log(Level.FINE, "Final Query::::::::::{0}", qry);
        // The model is initialised and given the request before it is set on the context;
        // setStateParameters then receives that same model.
        TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);
        viewModel.init();
        viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());
        viewCtx.setViewModel(viewModel);
        setStateParameters(viewCtx, viewModel);
        updateDCAIfNecessary(viewCtx);
    }

    /**
     * ANDs search filters onto any existing criteria. SEARCH_COLUMN is comma-separated and
     * SEARCH_VALUE is split on "#$#", and the two are paired by index. Without SEARCH_VALUE nothing
     * is searched; columns left without a value, as when trailing values are empty, are skipped.
     */
    public void setCriteria(SelectQuery query, ViewContext viewCtx) {
        logger.log(Level.FINE, "inside setCriteria:::::::::");
        String searchColumns = (String) viewCtx.getStateParameter("SEARCH_COLUMN");
        String searchValues = (String) viewCtx.getStateParameter("SEARCH_VALUE");
        int function = -1;
        Criteria criteria = query.getCriteria();

        if (searchColumns != null && searchValues != null) {
            // Example: SEARCH_COLUMN "Title,Status" and SEARCH_VALUE "pump#$#Open" give the pairs
            // (Title, pump) and (Status, Open); a VARCHAR Title becomes a comparison with code 2
            // against "*pump*", and each matched criterion is ANDed onto what was already there.
            String[] columnNames = searchColumns.split(",");
            String[] columnValues = searchValues.split("#\\$#");
            int colSize = columnNames.length;
            // The bound takes the shorter of the two arrays, so extra values beyond the last
            // column are ignored as well.
            for (int count = 0; count < colSize && count < columnValues.length; count++) {
                List selectColumns = query.getSelectColumns();
                int size = selectColumns.size();
                // For each pair, the select columns are scanned for the first whose alias, or
                // whose name when it has no alias, equals the requested column; the breaks below
                // stop at that first match.
                for (int i = 0; i < size; i++) {
                    Column column = (Column) selectColumns.get(i);
                    function = column.getFunction();
                    // A column carrying a function is rebuilt as a plain column with the same
                    // table alias, name, alias and type, so the filter is built on the bare column
                    // and not on the function.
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
                    // Only VARCHAR columns get comparison code 2 and asterisk wrapping; every
                    // other type keeps code 0 and the raw text.
                    if (type == Types.VARCHAR) {
                        compare = 2;
                        value = "*" + columnValues[count] + "*";
                    }
                    if (columnAlias.equals(columnNames[count])) {
                        Criteria crit = new Criteria(column, value, compare, false);
                        // For SITEID, a value of "-1" becomes a test that the column equals null,
                        // while "0" or "null" adds no criterion and the scan moves on to the next
                        // select column. These checks see the value after wrapping, so they match
                        // only when SITEID is not VARCHAR.
                        if(columnAlias.equals("SITEID")){
                            if(value.equals("-1")){
                              crit = new Criteria(column, null, QueryConstants.EQUAL);
                            }
                            else if(value.equals("0") || value.equals("null")){
                              continue;
                            }
                            
                        }
                        if (criteria != null) {
                            criteria = criteria.and(crit);
                            break;
                        } else {
                            criteria = crit;
                            break;
                        }
                    }
                }
                // Called after every pair, even when no column matched, in which case the criteria
                // stays as it was.
                query.setCriteria(criteria);
            }
            // Both raw strings are written back as state parameters.
            viewCtx.updateStateParameter("SEARCH_COLUMN", searchColumns);
            viewCtx.updateStateParameter("SEARCH_VALUE", searchValues);
        }
    }

    /**
     * After the parent sets its sort columns, checks whether any of them sorts on a column named
     * WORKORDERID; if none does, the first select column named WORKORDERID is appended as a sort
     * with the ascending flag true. For a query from getSelectQuery that is WorkOrder's column
     * aliased RequestID, since it comes before the WOID column. Nothing is added when no select
     * column has that name.
     */
    @Override
    public void setSortColumn(SelectQuery query, ViewContext viewCtx) {
        logger.log(Level.FINE, "inside setSortColumn:::::::::");
        super.setSortColumn(query, viewCtx);
        List sortCol = query.getSortColumns();
        boolean woPresent = false;
        Column reqCol = null;
        for (int i = 0; i < sortCol.size(); i++) {
            SortColumn scolumn = (SortColumn) sortCol.get(i);
            if (scolumn.getColumnName().equals("WORKORDERID")) {
                woPresent = true;
                break;
            }
        }
        if (!woPresent) {
            List sColumns = query.getSelectColumns();
            for (int j = 0; j < sColumns.size(); j++) {
                Column col = (Column) sColumns.get(j);
                if (col.getColumnName().equals("WORKORDERID")) {
                    reqCol = col;
                    break;
                }
            }
            if (reqCol != null) {
                query.addSortColumn(new SortColumn(reqCol, true));
            }
            return;
        }
    }
}
