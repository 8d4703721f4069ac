/*
 * Builds and runs the purchase-order list table: it picks a status filter or a keyword search,
 * turns it into a joined query over purchase orders, requesters, vendors, statuses and components,
 * and hands the result to the table framework. Each request first goes through updateViewModel,
 * which calls fetchAndCacheSelectQuery, and that calls getDisplayModel, which calls getCriteria
 * for the date-based filters. The view context's state parameters carry the forwarded keyword,
 * view name, search columns and values between requests. The final query is also put in a
 * per-request local cache under "PURCHASE_QUERY".
 */
package com.adventnet.facilities.purchase.action;

import com.adventnet.client.components.table.web.TableRetrieverAction;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.customview.ViewData;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.sql.Types;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Table controller for the purchase-order list view. It overrides query building, column search
 * and sorting of the generic table retriever.
 */
public class FDPurchaseOrderListViewController extends TableRetrieverAction
{

	private static Logger logger = Logger.getLogger(FDPurchaseOrderListViewController.class.getName());
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception{

		Long userID = (Long)viewCtx.getRequest().getSession().getAttribute("userID");
		String forwardedFrom=(String)viewCtx.getRequest().getAttribute("forwardedFrom");
		if(forwardedFrom==null){
			forwardedFrom=(String)viewCtx.getStateParameter("forwardedFrom");
		}
		// Saving the keyword as a state parameter means later requests on the same view that lack
		// the attribute, such as paging or re-sorting, still find it and keep the same search.
		if(forwardedFrom!=null){
			viewCtx.setStateParameter("forwardedFrom",forwardedFrom);
		}
		logger.log(Level.INFO, "forwarded from : {0}",forwardedFrom);
		String dataFor =null;
		Criteria criteria=null;
		// With no keyword, the view name is looked up in order: request attribute, then request
		// parameter, then saved state. Whatever is found, even null, is written back to state.
		if(forwardedFrom==null){
			dataFor = (String)viewCtx.getRequest().getAttribute("viewName");
			logger.log(Level.INFO, "DataFor as attrib : {0}",dataFor);
			if (dataFor == null) {
		
				dataFor = viewCtx.getRequest().getParameter("viewName");
				logger.log(Level.INFO, "DataFor as param : {0}",dataFor);
				if(dataFor == null) {
					dataFor = (String)viewCtx.getStateParameter("viewName");

				}
				logger.log(Level.INFO, "DataFor as state : {0}",dataFor);
			}
			viewCtx.setStateParameter("viewName", dataFor);
			
		}
		
		else{
			
			System.out.println("Yes coming else side!!!");
			dataFor = "SearchedPOs";
			// The keyword is wrapped for a LIKE match on any part of the text; for example, "pump"
			// becomes "*pump*".
			String keyword = "*"+forwardedFrom+"*";
                       // The five LIKE criteria are ORed, so a PO matches if the keyword appears
                       // in its requester's first name, vendor name, component name, custom PO id
                       // or PO name. These columns only resolve because getDisplayModel joins
                       // AaaUser, AaaOrganization and ComponentDefinition.
                       Criteria c1 = new Criteria(Column.getColumn("AaaUser","FIRST_NAME"),keyword, QueryConstants.LIKE, false);
		       criteria = c1;
                        c1 = new Criteria(Column.getColumn("AaaOrganization","NAME"),keyword, QueryConstants.LIKE, false);
                        criteria = criteria.or(c1);
                        c1 = new Criteria(Column.getColumn("ComponentDefinition","COMPONENTNAME"),keyword, QueryConstants.LIKE, false);
                        criteria = criteria.or(c1);
                        c1 = new Criteria(Column.getColumn("PurchaseOrder","POCUSTOMID"),keyword, QueryConstants.LIKE, false);
                        criteria = criteria.or(c1);
                        c1 = new Criteria(Column.getColumn("PurchaseOrder","PONAME"),keyword, QueryConstants.LIKE, false);
                        criteria = criteria.or(c1);

	
		
		    
		}
		SelectQuery sq = null;
		String status = viewCtx.getRequest().getParameter("status");
		     System.out.println("STATUS = " + status);
		    // "All POs" matches no branch in getDisplayModel, so a missing status parameter yields
		    // the query with no status filter.
		    if(status == null) {
			 status = "All POs";
		   }
		
		sq =  getDisplayModel(status);

		// Setting the criteria here overwrites the status filter, so a keyword search always spans
		// every status.
		if(criteria != null){
                      sq.setCriteria(criteria);
                }

		logger.log(Level.INFO,"sq @@@@@@@@@@@@@@@@@: {0}",sq);
		
				
		return sq;
				

}
   /**
    * Returns the full PO list query, filtered by the named status, or null when status is null.
    * Named statuses look up their STATUSID from POStatus by display name and compare
    * PurchaseOrder.STATUSID to it. The overdue and due-soon cases use getCriteria plus a
    * DATEREQUIRED range in epoch milliseconds. Any unrecognized status, including "All POs",
    * leaves criteria null, so the query is unfiltered.
    */
   public SelectQuery getDisplayModel(String status) throws Exception 
	{
		System.out.println("========================================================");
		System.out.println("STATUS = " + status);
		System.out.println("========================================================");
		Criteria criteria = null;
		if(status == null)
		{
			return null;
		}
		if(status.equals("POPendingApproval"))
		{
			Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"), "Pending Approval",QueryConstants.EQUAL), "STATUSID");
			criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID,QueryConstants.EQUAL);
		}
		else if("Open POs".equals(status))
		{
			Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"), "Open",QueryConstants.EQUAL), "STATUSID");
			criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID,QueryConstants.EQUAL);
		}
		else if(status.equals("ApprovedPOPendingPurchase"))
		{
			Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"), "Approved",QueryConstants.EQUAL), "STATUSID");
			criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID,QueryConstants.EQUAL);
		}
		else if(status.equals("RejectedPOs"))
		{
			Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"), "Rejected",QueryConstants.EQUAL), "STATUSID");
			criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID,QueryConstants.EQUAL);
		}
		else if(status.equals("PartiallyReceivedPOs"))
		{
			Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"), "Partially Received",QueryConstants.EQUAL), "STATUSID");
			criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID,QueryConstants.EQUAL);
		}
		else if(status.equals("ClosedPOs"))
		{
			Long statusID = (Long) DBUtilities.getInstance().getResultObject("POStatus", new Criteria(new Column("POStatus","STATUSNAME"), "Closed",QueryConstants.EQUAL), "STATUSID");
			criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusID,QueryConstants.EQUAL);
		}
		else if(status.equals("OverduePOs"))
		{
			criteria = getCriteria();
			// Overdue means approved or partially received, with DATEREQUIRED strictly before the
			// current time in milliseconds.
			Criteria criteria1 = new Criteria(new Column("PurchaseOrder","DATEREQUIRED"), new Long(System.currentTimeMillis()), QueryConstants.LESS_THAN);
			criteria = criteria.and(criteria1);
		}
		else if(status .equals("PODueFor7days"))
		{
			Calendar cal = Calendar.getInstance();
			// Calendar is lenient by default, so adding 7 past the month's end rolls over. For
			// example, January 28 plus 7 becomes day 35, which resolves to February 4.
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) +7);
			long time = cal.getTimeInMillis();
		
			Long timeNow = System.currentTimeMillis();

			criteria = getCriteria();
			Criteria criteria1 = new Criteria(new Column("PurchaseOrder","DATEREQUIRED"), new Long(time), QueryConstants.LESS_THAN);
			// The window is [now, now + 7 days): orders already overdue are left out here because
			// of the GREATER_EQUAL lower bound.
			criteria1 = criteria1.and(new Criteria(new Column("PurchaseOrder","DATEREQUIRED"), timeNow, QueryConstants.GREATER_EQUAL));
			criteria = criteria.and(criteria1);

		}
		else if(status.equals("PODueFor30days"))
		{
				Calendar cal = Calendar.getInstance();
				// Same roll-over as the 7-day case, giving a [now, now + 30 days) window on
				// DATEREQUIRED, limited to the statuses from getCriteria.
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) +30);
				long day = cal.getTimeInMillis();
				
				Long timeNow = System.currentTimeMillis();
				criteria = getCriteria();
            	Criteria criteria1 = new Criteria(new Column("PurchaseOrder","DATEREQUIRED"), new Long(day), QueryConstants.LESS_THAN);
				criteria1 = criteria1.and(new Criteria(new Column("PurchaseOrder","DATEREQUIRED"), timeNow, QueryConstants.GREATER_EQUAL));
				criteria = criteria.and(criteria1);

		}
		Table tb = new Table("PurchaseOrder");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		String baseTableColumns1[] = new String[] { "REQUESTERID" };
		String referencedTableColumns1[] = new String[] { "USERID" };
		// All joins are LEFT joins, so a PO with no requester, vendor, category or extra fields
		// still produces a row, with nulls in those columns. Requester names take two hops:
		// REQUESTERID to SDUser.USERID, then SDUser.USERID to AaaUser.USER_ID.
		Join join_sla1_aaauser1 = new Join("PurchaseOrder", "SDUser", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_aaauser1);
		String baseTableColumns2[] = new String[] { "USERID" };
		String referencedTableColumns2[] = new String[] { "USER_ID" };
		Join join_sla2_aaauser2 = new Join("SDUser", "AaaUser", baseTableColumns2, referencedTableColumns2, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla2_aaauser2);
		String baseTableColumns3[] = new String[] { "VENDORID" };
		String referencedTableColumns3[] = new String[] { "ORG_ID" };
		Join join_sla1_pri3 = new Join("PurchaseOrder", "AaaOrganization", baseTableColumns3, referencedTableColumns3, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_pri3);
		String baseTableColumns7[] = new String[] { "STATUSID" };
		String referencedTableColumns7[] = new String[] { "STATUSID" };
		Join join_sla1_aaauser7 = new Join("PurchaseOrder", "POStatus", baseTableColumns7, referencedTableColumns7, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_aaauser7);
		String baseTableColumns8[] = new String[] { "CATEGORYID" };
		String referencedTableColumns8[] = new String[] { "CATEGORYID" };
		Join join_sla1_aaauser8 = new Join("PurchaseOrder", "PurchaseCategory", baseTableColumns8, referencedTableColumns8, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_aaauser8);
		String baseColumns9[] = new String[] { "PURCHASEORDERID" };
	        
		String referColumns9[] = new String[] { "PURCHASEORDERID" };
        	Join join9 = new Join("PurchaseOrder","PurchaseOrder_Fields", baseColumns9, referColumns9, Join.LEFT_JOIN);
		sqImpl.addJoin(join9);
		
		// The PO id is marked distinct and aliased "PurchaseOrderID". The component joins added
		// below can return more than one row per PO.
		Column cc = new Column("PurchaseOrder","PURCHASEORDERID").distinct();
		cc.setColumnName("PurchaseOrderID");
		cc.setColumnAlias("PurchaseOrderID");
		sqImpl.addSelectColumn(cc);
		// The display aliases given here, such as "PO #" and "Vendor Name", are the names that
		// setCriteria matches against the comma-separated SEARCH_COLUMN values.
		sqImpl.addSelectColumn((new Column("PurchaseOrder", "POCUSTOMID", "PO #")));
		sqImpl.addSelectColumn((new Column("AaaUser", "USER_ID")));
		sqImpl.addSelectColumn((new Column("AaaUser", "FIRST_NAME", "Requester")));
		sqImpl.addSelectColumn((new Column("PurchaseOrder", "DATEORDERED", "Date Ordered")));
		sqImpl.addSelectColumn((new Column("PurchaseOrder", "DATEREQUIRED", "Required By")));
		sqImpl.addSelectColumn((new Column("PurchaseOrder", "DATERECEIVED", "DateReceived")));
		sqImpl.addSelectColumn((new Column("PurchaseOrder", "PONAME", "PO Name")));
		sqImpl.addSelectColumn((new Column("AaaOrganization", "ORG_ID")));
		sqImpl.addSelectColumn((new Column("AaaOrganization", "NAME", "Vendor Name")));
		sqImpl.addSelectColumn((new Column("PurchaseOrder", "TOTALPRICE", "Total Price")));
		sqImpl.addSelectColumn((new Column("POStatus", "STATUSID")));
		sqImpl.addSelectColumn((new Column("PurchaseOrder_Fields", "*")));
		// Rows are ordered on DATEORDERED; setSortColumn may add a further sort column later.
		SortColumn sc = new SortColumn(new Column("PurchaseOrder","DATEORDERED"), true);
		sqImpl.addSortColumn(sc);
		sqImpl.setCriteria(criteria);
		

		String baseTableColumns4[] = new String[] { "PURCHASEORDERID" };
		String referencedTableColumns4[] = new String[] { "PURCHASEORDERID" };
		// PurchaseOrderExt links a PO to components, and from there to ComponentDefinition and
		// ComponentVendor. The keyword search in fetchAndCacheSelectQuery filters on
		// ComponentDefinition.COMPONENTNAME, so these joins must stay in the query.
		Join join_sla1_pri4 = new Join("PurchaseOrder", "PurchaseOrderExt", baseTableColumns4, referencedTableColumns4, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_pri4);

		String baseTableColumns5[] = new String[] { "COMPONENTID" };
		String referencedTableColumns5[] = new String[] { "COMPONENTID" };
		Join join_sla1_pri5 = new Join("PurchaseOrderExt", "ComponentDefinition", baseTableColumns5, referencedTableColumns5, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_pri5);
		
		String baseTableColumns6[] = new String[] { "COMPONENTID" };
		String referencedTableColumns6[] = new String[] { "COMPONENTID" };
		Join join_sla1_pri6 = new Join("ComponentDefinition", "ComponentVendor", baseTableColumns6, referencedTableColumns6, Join.LEFT_JOIN);
		sqImpl.addJoin(join_sla1_pri6);
		
		if(criteria != null){
		sqImpl.setCriteria(criteria);
		}	
		
		System.out.println("guru:::::::::::::::::"+sqImpl);
		return sqImpl;
	
	}
	
	/**
	 * Builds an OR of PurchaseOrder.STATUSID equality criteria, one for each POStatus row named
	 * "Approved" or "Partially Received". With two such rows, the result is STATUSID = a OR
	 * STATUSID = b. With no matching rows it returns null.
	 */
	private Criteria getCriteria() throws Exception{
	
		Criteria criteria =null;
		Criteria c1 = new Criteria(new Column("POStatus","STATUSNAME"), "Approved", QueryConstants.EQUAL);
		c1 = c1.or(new Criteria(new Column("POStatus","STATUSNAME"), "Partially Received", QueryConstants.EQUAL));
		DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("POStatus",c1);
		logger.log(Level.FINE, "dooooooooo {0}",dO);

		for (Iterator it = dO.getRows("POStatus");it.hasNext();){

			Row row = (Row)it.next();
			Long statusId = (Long)row.get("STATUSID");
			// The first row starts the chain and later rows are ORed onto it, so the result does
			// not depend on how many status rows come back.
			if(criteria != null){
		 		criteria = criteria.or(new Criteria(new Column("PurchaseOrder","STATUSID"), statusId, QueryConstants.EQUAL));
			}
			else{
		       	criteria = new Criteria(new Column("PurchaseOrder","STATUSID"), statusId, QueryConstants.EQUAL);
			}
		}
		logger.log(Level.FINE, "criteriassssssssss {0}",criteria);
		System.out.println("SUBBAIAH" + criteria);
		return  criteria;
	}
	/**
	 * The view title is the product name, whatever the status or search.
	 */
	public String  getTitle(ViewContext vc){
		return SDDataManager.getInstance().getProductName();
	}

	/**
	 * Runs on each request: it builds the query, fetches the data and installs a TableViewModel on
	 * the view context. If the context already holds cached data, it returns at once without
	 * re-querying. The order matters: custom criteria are read from the view configuration first,
	 * then the query is built, copied and modified, and only then is data fetched.
	 */
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		logger.log(Level.INFO,"inside updateViewModel:::::::::");
		initializeReferences();
	
		if (viewCtx.getCachedData() != null) {

			return;
		}

		DataObject tableViewDO = viewCtx.getModel().getViewConfiguration();
		
		HttpServletRequest request = viewCtx.getRequest();

		HashMap criteriaMap = getCustomCriteria(tableViewDO, request);

		SelectQuery query = fetchAndCacheSelectQuery(viewCtx);

		logger.log(Level.INFO ,"query:::::::::{0}", query);

		// Later steps work on a clone of the query that fetchAndCacheSelectQuery returned.
		query=(SelectQuery)query.clone();

		// The relational API's modified query is what is used for fetching, caching and logging
		// from here on.
		SelectQuery qry =(SelectQuery)RelationalAPI.getInstance().getModifiedQuery( query);

		RelationalAPI.getInstance().getSelectSQL(qry);

		// getViewData runs the query with the custom criteria from the view configuration and
		// request, and returns the model the table is built from.
		ViewData viewData = getViewData(qry, viewCtx, criteriaMap);


		/**
		* setting the query to local cache in the FDServiceDeskUtil.
		*/
		Long userId = FDServiceDeskUtil.getInstance().getAccountId();
		UserPersonalizationAPI.getUserPreference("PURCHASE_QUERY", userId);
		// The executed query is stored under "PURCHASE_QUERY" in the utility's local cache, tied
		// to this request, for other code to read back.
		FDServiceDeskUtil.getInstance().setToLocalCache("PURCHASE_QUERY", qry,request);
		logger.log(Level.INFO,"Final Query::::::::::{0}", qry);

		TableViewModel viewModel = new TableViewModel(viewData.getModel(), viewCtx);

		// The model is initialized, and its transformer context is given the request, before the
		// model is placed on the context and the state parameters are written from it.
		viewModel.init();

		viewModel.getTableTransformerContext().setRequest(viewCtx.getRequest());

		viewCtx.setViewModel(viewModel);

		setStateParameters(viewCtx, viewModel);

		updateDCAIfNecessary(viewCtx);

	}
	/**
	 * Applies column search from the SEARCH_COLUMN and SEARCH_VALUE state parameters. Each search
	 * name is matched against the query's select columns by alias, or by column name when there is
	 * no alias. The match is ANDed onto the existing criteria, and the search parameters are
	 * written back to state so they persist.
	 */
	public void setCriteria(SelectQuery query, ViewContext viewCtx) {
		logger.log(Level.INFO,"inside setCriteria:::::::::");
		String searchColumns = (String)viewCtx.getStateParameter("SEARCH_COLUMN");
		String searchValues = (String)viewCtx.getStateParameter("SEARCH_VALUE");
		Criteria criteria = query.getCriteria();
		if(searchColumns != null && searchValues != null)
		{
			String[] columnNames = searchColumns.split(",");
			// Values are split on the literal "#$#" and paired with the comma-separated column
			// names by index. For example, "PO #,PO Name" with "12#$#pump" searches "PO #" for 12
			// and "PO Name" for pump. Without SEARCH_VALUE nothing is searched.
			// Names left without a value, as when trailing values are empty, are skipped.
			String columnValues[] = searchValues.split("#\\$#");
			int colSize = columnNames.length;
			for(int count = 0; count < colSize; count++)
			{
				// A column name with no value at the same index is skipped. For example, "PO #,PO
				// Name" with only "12" searches "PO #" alone.
				if(count >= columnValues.length)
				{
					continue;
				}
				Column column = null;
				List selectColumns = query.getSelectColumns();
				int size = selectColumns.size();

				for(int i = 0; i < size; i++)
				{
					column = (Column)selectColumns.get(i);
					int function = column.getFunction();
					// Columns wrapped in a function are replaced by a plain copy with the same
					// table, name, alias and type, so the search compares the raw column rather
					// than the function result.
					if(function > 0)
					{
						int type = column.getType();
						column = new Column(column.getTableAlias(), column.getColumnName(), column.getColumnAlias());
						column.setType(type);
					}
					String columnAlias = column.getColumnAlias();
					String columnName  = column.getColumnName();
					if(columnAlias == null)
					{
					 columnAlias = columnName;
					}
					
					int compare = QueryConstants.EQUAL;
					int type = column.getType();
					String value = columnValues[count];
					// Text columns get a wildcard LIKE on the value; all other types use an exact
					// EQUAL on the raw string. For example, "pump" on "PO Name" becomes LIKE
					// "*pump*".
					if(type == Types.VARCHAR)
					{
						compare = QueryConstants.LIKE;
						value = "*" + columnValues[count] + "*";
					}
					if(columnAlias.equals(columnNames[count]))
					{
						Criteria crit = new Criteria(column, value, compare, false);
						// For the SITEID column, "-1" searches for a null site. "0" or "null"
						// moves on to the next select column, so that value adds no criterion for
						// this name unless another column also matches it.
						if(columnAlias.equals("SITEID"))
						{
							if(value.equals("-1"))
							{
								crit = new Criteria(column, null, QueryConstants.EQUAL);
							}
							else if(value.equals("0") || value.equals("null"))
							{
								continue;
							}
						}
						
						if(criteria != null)
						{
							criteria = criteria.and(crit);
						}
						else
						{
							criteria = crit;
						}
						// Only the first select column whose alias matches is used for each search
						// name.
						break;
					}
				}
				// The query's criteria are reset after each search name, so every condition added
				// so far is kept.
				query.setCriteria(criteria);
			}
			viewCtx.updateStateParameter("SEARCH_COLUMN", searchColumns);
			viewCtx.updateStateParameter("SEARCH_VALUE", searchValues);
		}
	}
	
	@Override
	public void setSortColumn(SelectQuery query, ViewContext viewCtx) {
		logger.log(Level.INFO,"inside setSortColumn:::::::::");
        super.setSortColumn(query, viewCtx);
        List sortCol = query.getSortColumns();
       
       	boolean woPresent = false;
		Column reqCol=null;
		for(int i=0;i<sortCol.size();i++){
			SortColumn scolumn = (SortColumn) sortCol.get(i);
			if(scolumn.getColumnName().equals("WORKORDERID")){
				woPresent = true;
				break;
			}
		}
		//no WORKORDERID sort column yet; add one if WORKORDERID is among the select columns
		if(!woPresent){
		    List sColumns = query.getSelectColumns ();
			for(int j =0;j< sColumns.size ();j++){
				Column col = (Column) sColumns.get (j);
				if(col.getColumnName().equals ("WORKORDERID")){
					reqCol = col;
					break;
				}
			}
			if(reqCol != null)
				query.addSortColumn(new SortColumn(reqCol, true));
			return;
		}		

	}



}
