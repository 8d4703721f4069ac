/*
 * Adds product, account and sub-account handling on top of the inherited work-order logic, and
 * builds per-portal dashboard data. Product mapping methods keep one product row per work order in
 * either the WorkOrder_Product or SWorkOrder_Product table, and handleChangeProduct compares that
 * row with the stored mapping to re-associate contracts. Account methods fill in the requester's
 * account and sub-account, and also build the manager-role access checks and list criteria from
 * them. The dashboard methods build one base query, then for each accessible portal combine it
 * with a scope from getSRScopeCriteriaForBU and run it. The rows from all portals are merged into
 * one list or map.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.SCPAccountUtil;
import com.adventnet.mspdesk.util.SCPBillingUtil;
import com.adventnet.mspdesk.util.SCPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.setup.util.MSPUserAdminUtil;
import com.adventnet.servicedesk.workorder.form.WorkOrderForm;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.dashboard.query.util.DashBoardQueryUtil;
import com.calvodex.servicedesk.dashboard.query.util.HdDashBoardQueryUtil;
import com.calvodex.servicedesk.utils.SDQueryExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * A single shared instance is handed out through getInstance; the overriding methods add to or
 * replace the parent's behaviour for product, account and sub-account data.
 */
public class SCPWorkOrderUtil extends MSPWorkOrderUtil{

	private static final Logger LOGGER = Logger.getLogger(SCPWorkOrderUtil.class.getName());
	/**
	 * Declared to throw Exception, so the holder below has to create the instance inside a try
	 * block.
	 */
	public SCPWorkOrderUtil()throws Exception{

	}

	/**
	 * Holder idiom: the JVM runs the static block only when getInstance first touches this class,
	 * so the instance is built lazily and only once.
	 */
	private static class ObjectHolder{//This will be initialized only during 1st function call
		public static SCPWorkOrderUtil instance;

		static{
			try{
				if(instance == null){

					// The instance is created before WorkOrderUtil.initializeValues runs, so that
					// call always happens after construction has succeeded.
					instance = new SCPWorkOrderUtil();
					WorkOrderUtil.initializeValues();
				}
			}
			catch(Exception e){
				// On failure the error is only logged; instance stays null and every later
				// getInstance call returns null.
				LOGGER.log(Level.SEVERE, "Unable to instantiate class for SCPWorkOrderUtil:", e);
			}

		}
	}

	public static SCPWorkOrderUtil getInstance(){

		return ObjectHolder.instance;
	}

	/**
	 * Returns the user id as a String, or null when the four-argument checkForUser returns null.
	 */
	public String checkForUser(Long userID, String userName, WorkOrderForm form) throws Exception {
		String newUserIDStr = null;
		Long accountId = form.getAccountID();

		// An account id of 0 counts as no account, so both 0 and null reach the lookup as null.
		if(accountId != null && accountId.longValue() == 0L)
			accountId=null;

		Long newUserID = checkForUser( userID, userName, null, accountId);

		if (newUserID!=null) {					// No NPE
			newUserIDStr = newUserID.toString();
		}
		return newUserIDStr;
	}

	/**
	 * Adds the product mapping to an existing SWorkOrder query and returns the same query object.
	 */
	public SelectQueryImpl getSReqSelectQuery(SelectQueryImpl sql) throws Exception{
		String[] joinColumnName={"WORKORDERID"};
		// A left join keeps work orders that have no product mapping row; their product columns
		// come back empty.
		Join join=new Join("SWorkOrder","SWorkOrder_Product",joinColumnName,joinColumnName,Join.LEFT_JOIN);
		sql.addJoin(join);
		sql.addSelectColumn(Column.getColumn("SWorkOrder_Product","*"));//workorderproduct mapping will be having 1 row for each workorder

		return sql;
	}



	public DataObject addorUpdateWorkOrderProductMapping(String product,DataObject woDO) throws Exception
	{
		// A null, "-1" or empty product means no product was chosen. A non-numeric string makes
		// new Long throw NumberFormatException.
		if(product!=null && !"-1".equals(product) && !"".equals(product)){
			woDO = addorUpdateWorkOrderProductMapping(new Long(product),woDO);
		}
		else if( !woDO.containsTable("WorkOrder_Product")){
			woDO = addorUpdateWorkOrderProductMapping(0l,woDO);
		}
		return woDO;
	}


	/**
	 * A DataObject that carries a WorkOrder table maps to WorkOrder; any other maps to SWorkOrder.
	 */
	private String getBaseTable(DataObject woDO) throws Exception{
		return woDO.containsTable("WorkOrder")?"WorkOrder":"SWorkOrder";
	}

	/**
	 * Writes the single product row for the work order. An existing row is updated in place and a
	 * missing one is added. A product id of 0 stores a null PRODUCT_ID.
	 */
	public DataObject addorUpdateWorkOrderProductMapping(Long productid,DataObject woDO) throws Exception {
		String baseTable = getBaseTable(woDO);
		Object woId = woDO.getFirstValue(baseTable,"WORKORDERID");

		// The mapping table follows the same test as getBaseTable, so WorkOrder pairs with
		// WorkOrder_Product and SWorkOrder with SWorkOrder_Product.
		String mappingTable = woDO.containsTable("WorkOrder")?"WorkOrder_Product":"SWorkOrder_Product";

		Row proRow = null;

		// getRow returns the first row of the table, so one mapping row per work order is assumed.
		proRow = woDO.getRow(mappingTable);

		boolean isUpdate = true;

		if(proRow == null){
			proRow = new Row(mappingTable);
			isUpdate = false;
		}

		// For example, productid 0 leaves the row with WORKORDERID set and PRODUCT_ID null, while
		// productid 12 stores 12.
		if(productid!=0){
			proRow.set("WORKORDERID", woId);
			proRow.set("PRODUCT_ID", productid);
		}
		else{
			proRow.set("WORKORDERID", woId);
			proRow.set("PRODUCT_ID", null);
		}

		/* for ensuring updating the Row Object to DataObject*/
		if(isUpdate){
			woDO.updateRow(proRow);
		}
		else{
			woDO.addRow(proRow);
		}


		LOGGER.log(Level.INFO,"The mapping added is: woid - {0}, productid - {1} ",new Object[]{woId,productid});
		return woDO;
	}



	/**
	 * Reads the product as stored in the database, not from any in-memory DataObject. Returns null
	 * when there is no mapping row or when the row has no product.
	 */
	public Long getProduct4Workorder(Long woId) throws Exception {
		Long productid = null;

		SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder_Product"));
		query.setCriteria(new Criteria(Column.getColumn("WorkOrder_Product", "WORKORDERID"), woId, QueryConstants.EQUAL));
		query.addSelectColumn(new Column("WorkOrder_Product", "*"));
		DataObject dataObject = DataAccessUtil.getInstance().get(query);
		if (dataObject.containsTable("WorkOrder_Product")) {
			Row woRow = dataObject.getRow("WorkOrder_Product");
			productid = (Long) woRow.get("PRODUCT_ID");
		}
		return productid;
	}


	/**
	 * For PRODUCT and PRODUCT_ID the value is turned into the component name, and for SUBACCOUNTID
	 * into the sub-account name. In both cases column_value must be a String holding a number, or
	 * the cast or parse fails. All other columns go to the parent.
	 */
	public String resolveColumnValue(SDResourceBundle ResourceBundle, String columnName, Object column_value, HttpServletRequest request) throws Exception{
	    String resultStr = null;
		if(columnName.equals("PRODUCT") || columnName.equals("PRODUCT_ID")){
		    	resultStr = AssetUtil.getInstance().getComponentName(new Long((String)column_value));
	    	}else if(columnName.equals("SUBACCOUNTID")){
	        	resultStr = SCPAccountUtil.getInstance().getSubAccountName(Long.valueOf((String)column_value));
	    	} else {
	        	resultStr = super.resolveColumnValue(ResourceBundle,columnName,column_value,request);
	    	}
	    	return resultStr;
	}

	/**
	 * Gives localized labels for the product and sub-account columns; every other column name is
	 * resolved by the parent.
	 */
	public String resolveColumnName(SDResourceBundle ResourceBundle,String columnName, Long serviceTemplateId) throws Exception{
		if(columnName.equals("PRODUCT_ID")){
		    	return ResourceBundle.getString("sdp.admin.common.product");
	    	}else if( columnName.equals("SUBACCOUNTID") ){
			return ResourceBundle.getString("sdp.admin.account.subAccountName");
	    	}else {
		    	return super.resolveColumnName(ResourceBundle,columnName,serviceTemplateId);
    		}

	}

	/**
	 * Shortcut for calls that do not come from the V3 API.
	 */
	public void handleChangeProduct(DataObject woDo) throws Exception {
		handleChangeProduct(woDo, false);
	}

	/**
	 * On changing the product, associate the contracts of the new product with the work order
	 */
	public void handleChangeProduct(DataObject woDo, boolean fromV3API) throws Exception{
		// The DataObject must hold a WorkOrder row, or getRow returns null and reading WORKORDERID
		// throws.
		Long woId = (Long) woDo.getRow("WorkOrder").get("WORKORDERID");
		Long workOrderAccountID = (Long) woDo.getFirstValue("WorkOrderAccountMapping", "ACCOUNTID");
		// Work orders of inactive accounts skip contract association entirely, before any product
		// comparison.
		if(SCPAccountUtil.getInstance().isInactiveAccount(workOrderAccountID)){
			LOGGER.log(Level.INFO, "Contract mapping not added for Work Order as its Account is inactive");
			return;
		}
		Long newProductId = null,oldProductId=null;
		if(woDo.containsTable("WorkOrder_Product")){
				newProductId = (Long) woDo.getRow("WorkOrder_Product").get("PRODUCT_ID");
		}
		// The old product is read from the database, so this must run before the new mapping is
		// saved; after saving, old and new would be equal and nothing would be associated.
		oldProductId=getProduct4Workorder(woId);
		// Contracts are re-associated only when the product really changes. For example, new null
		// and old 5 associates, new 7 and old 5 associates, new 7 and old 7 does nothing, and new
		// null and old null does nothing.
		if((newProductId == null && oldProductId != null) || newProductId!=null && !newProductId.equals(oldProductId)){
			SCPBillingUtil.getInstance().associateContractOfProduct(woId, newProductId, oldProductId, fromV3API);
		}
	}


	/**
	 * Extends the parent's field map so that the form field "product" points to column PRODUCT_ID
	 * in table WorkOrder_Product.
	 */
	public HashMap getFieldMap(){
		HashMap field_table=super.getFieldMap();
		field_table.put("product",new String[]{"PRODUCT_ID","WorkOrder_Product"});
		return field_table;
	}

	/**
	 * When sharing with requesters is on and the user is a requester, the parent's share criteria
	 * are narrowed to work orders in that requester's account. Any exception is logged, and
	 * whatever criteria was assigned so far, possibly null, is returned.
	 */
	public Criteria getShareRequestCriteria(Long userID, String aliasTable, Boolean fromListView) {
			Criteria woCriteria	= null;
		try {
			woCriteria			= super.getShareRequestCriteria(userID, aliasTable, fromListView);
			if (ServiceDeskUtil.SHARE_REQUEST_TO_REQUESTER  && "Requester".equals(ServiceDeskUtil.getInstance().getUserType(userID))) {
				Long reqAcc = SCPAccountUtil.getInstance().getRequesterAccount(userID);
				Criteria accountCrit = new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), reqAcc, QueryConstants.EQUAL);
				woCriteria = woCriteria.and(accountCrit);
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while getting share request criteria:", ex);
		}
		return woCriteria;
	}

	/**
	 * Returns false only when sharing with requesters is turned off and the current user is a
	 * requester. Every other case returns true.
	 */
	public boolean shareRequestToRequester() throws Exception {
		if(!ServiceDeskUtil.SHARE_REQUEST_TO_REQUESTER && "Requester".equals(ServiceDeskUtil.getInstance().getUserType()))
			return false;
		else
			return true;
    	}

	/**
         * 	Sets the requester's account in the WorkOrderForm when the form has no account.
         */
        public DataObject addWorkOrderAccountMapping(WorkOrderForm form, DataObject woDO, String baseTableName,
                        String mappingTableName,boolean isUpdate) throws Exception {
        	
        	// Nothing is looked up when the form already carries an account; the lookup only runs
        	// when the form has none.
        	if(form.getAccountID() == null)
        	{
        		Long requesterID = null;
    			form.getReqID();
    			if(woDO.containsTable(baseTableName)){
    				Row woRow = woDO.getRow(baseTableName);
    				requesterID = (Long) woRow.get("REQUESTERID");
    				// Without a REQUESTERID on the base row the form stays without an account, and
    				// the parent decides what to do.
    				if(requesterID!=null){
    					Long accountID = SCPAccountUtil.getInstance().getRequesterAccount(requesterID);
    					form.setAccountID(accountID);
    				}
    			}
	        }
			return super.addWorkOrderAccountMapping(form, woDO, baseTableName, mappingTableName,isUpdate);
		}
   

	/**
	 * Runs the parent's account mapping first, then stamps the requester's sub-account onto the
	 * mapping row it produced.
	 */
	protected DataObject addWorkOrderAccountMapping(Object woId, Long accountId, DataObject woDO, String baseTable,
			String mappingTable, boolean isUpdate) throws Exception {
		super.addWorkOrderAccountMapping(woId, accountId, woDO, baseTable, mappingTable, isUpdate);
        Row baseTableRow = woDO.getRow(baseTable);
        Row woAccMapRow = woDO.getRow(mappingTable);
        // Both the base row and the mapping row must exist. Otherwise the DataObject is returned
        // without a sub-account.
        if(baseTableRow!=null && woAccMapRow!=null){
        	Long requesterId = (Long) baseTableRow.get("REQUESTERID");
        	Long subAccountId = SCPAccountUtil.getInstance().getRequesterSubAccount(requesterId);
        	// SUBACCOUNTID is overwritten every time, so a requester with no sub-account leaves it
        	// null.
        	woAccMapRow.set("SUBACCOUNTID", subAccountId);
        	woDO.updateRow(woAccMapRow);
		}
		return woDO;
	}


	//added for get the pending request individual account wise
	public ArrayList getPendingReqDetailsByAccountForDashBoard() throws Exception{
	      // Builds one row per account name with counts of pending parent requests in the current
	      // helpdesk: Open, Pending, Onhold and OverDue.
	      SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
	      sq.addJoin(new Join("WorkOrder","HelpDeskDetails",new String[]{"HELPDESKID"},new String[]{"ID"},Join.INNER_JOIN));
	      sq.addJoin(new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN));
	      sq.addJoin(new Join("WorkOrderStates", "StatusDefinition",new String[] {"STATUSID"}, new String[] { "STATUSID" }, Join.INNER_JOIN));
	      // Left joins keep requests without an account mapping; these are grouped under a null
	      // account name.
	      sq.addJoin(new Join("WorkOrder","WorkOrderAccountMapping",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN));
	      sq.addJoin(new Join("WorkOrderAccountMapping", "AccountDefinition", new String[] {"ACCOUNTID"}, new String[] {"ORG_ID"}, Join.LEFT_JOIN));
	      sq.addJoin(new Join("WorkOrder","WorkOrder_Queue",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN));


	      // Only parent requests whose status is marked pending are counted.
	      Criteria crit = new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), true, QueryConstants.EQUAL);
	      crit = crit.and(new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), true, QueryConstants.EQUAL));
	      crit = crit.and(new Criteria(Column.getColumn("HelpDeskDetails", "ID"), MDHThreadLocal.getHelpdesk(), QueryConstants.EQUAL));

	      // The support-group criteria for the dashboard are added, plus the role restriction for
	      // restricted users. When the result is null, no queue filter is applied.
	      Criteria dashboardQueueCrit = HdDashBoardQueryUtil.getInstance().getSupportGroupCritForSQL(false);

	  		  if(ServiceDeskUtil.getInstance().isRestrictedAccess()) 
	  	  	  {
	  		      dashboardQueueCrit = DashBoardQueryUtil.getInstance().applyRoleRestrictionForQuery(dashboardQueueCrit, false);
	  	  	  }

				if(dashboardQueueCrit!=null)
					crit = crit.and(dashboardQueueCrit);
		     
		      sq.setCriteria(crit);

		      // The select order defines the result columns read by getPendingReqDetailsByAccount:
		      // 1 is the account name, and 2 to 5 are the four sums.
		      Column col = new Column("AccountDefinition", "ORG_NAME");
		      sq.addSelectColumn(col);
		      CaseExpression ce = new CaseExpression("Open");
		        crit = new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), "Open", QueryConstants.EQUAL);
		        ce.addWhen(crit, 1);
		        ce.elseVal(0);
		        // Each CaseExpression gives 1 for a matching row and 0 otherwise, and summation
		        // adds these per group. For example, 3 Open rows, 2 Onhold rows and 1 other
		        // pending row give Open 3 and Onhold 2.
		        sq.addSelectColumn(ce.summation());

		        ce = new CaseExpression("Pending");
		        // Every counted row already passed the ISPENDING filter, so the Pending sum equals
		        // the total number of rows in the group; in the example above it is 6.
		        crit = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), true, QueryConstants.EQUAL);
		        ce.addWhen(crit, 1);
		        ce.elseVal(0);
		        sq.addSelectColumn(ce.summation());

		        ce = new CaseExpression("Onhold");
		        crit = new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), "Onhold", QueryConstants.EQUAL);
		        ce.addWhen(crit, 1);
		        ce.elseVal(0);
		        sq.addSelectColumn(ce.summation());
		        ce = new CaseExpression("OverDue");
		        crit = new Criteria(Column.getColumn("WorkOrderStates", "ISOVERDUE"), true, QueryConstants.EQUAL);
		        ce.addWhen(crit, 1);
		        ce.elseVal(0);
		        sq.addSelectColumn(ce.summation());

		        ArrayList list = new ArrayList();
		        list.add(col);
		        // Grouping only on ORG_NAME means two accounts with the same name are counted as
		        // one row.
		        GroupByClause gbc = new GroupByClause(list);
		        sq.setGroupByClause(gbc);

		    ArrayList pendingReqDetailsList =getPendingReqDetailsByAccount(sq);
			return pendingReqDetailsList;
	    }

	//added for get the pending request individual account wise
	private ArrayList getPendingReqDetailsByAccount(SelectQuery query) throws Exception{
		Map pendingReqData = new HashMap();
		pendingReqData= (Map)SDQueryExecutor.execQuery(query, new SDQueryExecutor.SDDataSetTransformer<Map>() {
			 @Override
			public Map transform(DataSet rs) throws SQLException {
				 	Map returnMap=new HashMap();
				 	ArrayList data = new ArrayList();
					while(rs.next()) {
						Map rows = new LinkedHashMap();
						rows.put("Account", rs.getValue(1));
						rows.put("Open", rs.getValue(2));
						rows.put("Pending", rs.getValue(3));
						rows.put("Onhold",  rs.getValue(4));
						rows.put("OverDue", rs.getValue(5));
						data.add(rows);
					}
					returnMap.put("PendingReqData", data);
					return returnMap;
				}
					        });
		// The transformer wraps the list under the key PendingReqData, and it is unwrapped here.
		// An empty result gives an empty list.
		return (ArrayList)pendingReqData.get("PendingReqData");
	}

	/*
	 * This method returns all BU(portals) pending request details.
	 * If type==null, returns pending request details as a single data
	 * if type=="bySrep", returns the details by owner
	 * */
	public ArrayList getAllBUPendingReqDetails(String type) throws Exception{
		// Unlike the account query, this one has no helpdesk filter and no queue filter here; the
		// portal scope is added for each portal by the helper methods.
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
	      sq.addJoin(new Join("WorkOrder","HelpDeskDetails",new String[]{"HELPDESKID"},new String[]{"ID"},Join.INNER_JOIN));
	      sq.addJoin(new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN));
	      sq.addJoin(new Join("WorkOrderStates", "StatusDefinition",new String[] {"STATUSID"}, new String[] { "STATUSID" }, Join.INNER_JOIN));
	      sq.addJoin(new Join("WorkOrder","WorkOrder_Queue",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN));
	      Criteria crit = new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), true, QueryConstants.EQUAL);
		     crit = crit.and(new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), true, QueryConstants.EQUAL));
		      sq.setCriteria(crit);
		      // Column 1 is the portal's display name, and columns 2 to 5 are the same four sums
		      // as in the account dashboard.
		      Column col = new Column("HelpDeskDetails", "DISPLAYNAME");

		      sq.addSelectColumn(col);
		      CaseExpression ce = new CaseExpression("Open");
		        crit = new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), "Open", QueryConstants.EQUAL);
		        ce.addWhen(crit, 1);
		        ce.elseVal(0);
		        sq.addSelectColumn(ce.summation());

		        ce = new CaseExpression("Pending");
		        crit = new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), true, QueryConstants.EQUAL);
		        ce.addWhen(crit, 1);
		        ce.elseVal(0);
		        sq.addSelectColumn(ce.summation());

		        ce = new CaseExpression("Onhold");
		        crit = new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), "Onhold", QueryConstants.EQUAL);
		        ce.addWhen(crit, 1);
		        ce.elseVal(0);
		        sq.addSelectColumn(ce.summation());
		        ce = new CaseExpression("OverDue");
		        crit = new Criteria(Column.getColumn("WorkOrderStates", "ISOVERDUE"), true, QueryConstants.EQUAL);
		        ce.addWhen(crit, 1);
		        ce.elseVal(0);
		        sq.addSelectColumn(ce.summation());

		        ArrayList list = new ArrayList();
		        list.add(col);
		        //If type==bySrep, We are adding owner details in groupby clause and select statement;
		        if(type != null && "bySrep".equals(type)){
		        	// The inner join to AaaUser drops requests that have no owner from the
		        	// per-owner counts. Columns 6 and 7 become the owner id and first name.
		        	sq.addJoin(new Join("WorkOrderStates","AaaUser",new String[]{"OWNERID"},new String[]{"USER_ID"},Join.INNER_JOIN));
		        	Column col1= new Column("AaaUser", "USER_ID");
		        	sq.addSelectColumn(col1);
		        	list.add(col1);

		        	col1= new Column("AaaUser", "FIRST_NAME");
		        	sq.addSelectColumn(col1);
		        	list.add(col1);
		        }
		        GroupByClause gbc = new GroupByClause(list);
		        sq.setGroupByClause(gbc);

		        // Each per-portal query gets the Range(0, 10) window of rows.
		        Range range=new Range(0,10);
		        sq.setRange(range);
		        ArrayList pendingReqDetailsList=null;

		        // A null type returns rows per portal, and any non-null type goes to the per-owner
		        // reader.
		        if(type==null){
		        	pendingReqDetailsList =getBUPendingReqDetails(sq);
		        }else{
		        	pendingReqDetailsList =getBUPendingReqDetailsBySrep(sq);
		        }
			return pendingReqDetailsList;
	}

	/*
	 * Groups the pending request details by owner;
	 * */
	public HashMap<String, ArrayList> getAllBUPendingReqDetailsBySrep() throws Exception{
		// Groups the per-owner rows of every accessible portal by the owner's first name.
		ArrayList list = SCPWorkOrderUtil.getInstance().getAllBUPendingReqDetails("bySrep");
		return formatReqPendingDetailsBySrep(list);

	}

	//Returns all BU pending Reqeust details as a single list
	private ArrayList getBUPendingReqDetails(SelectQuery query)throws Exception{
	    ArrayList finalReqData = new ArrayList();
	    // The base criteria are captured once before the loop, so each portal's criteria start
	    // again from them.
	    Criteria defaultCrit = query.getCriteria();
	    Map<Long,String> allowedPortals = MDHSettings.getInstance().getAccessiblePortals();
	    for(Long helpDeskId : allowedPortals.keySet()) {
	    	Criteria scopeCrit = getSRScopeCriteriaForBU(helpDeskId);

	    	// A null scope means the user lacks the ViewRequests role in that portal, so the
	    	// portal is skipped and adds no rows.
	    	if(scopeCrit == null)
	    		continue;

	    	// The shared query object is changed on each pass; after the loop it still holds the
	    	// last portal's criteria.
	    	query.setCriteria(defaultCrit.and(scopeCrit));
			Map pendingReqData = new HashMap();
			pendingReqData= (Map)SDQueryExecutor.execQuery(query, new SDQueryExecutor.SDDataSetTransformer<Map>() {
				 @Override
				public Map transform(DataSet rs) throws SQLException {
					 	Map returnMap=new HashMap();
					 	ArrayList data = new ArrayList();
						while(rs.next()) {
							Map rows = new LinkedHashMap();
							rows.put("BU", rs.getValue(1));
							rows.put("Open", rs.getValue(2));
							rows.put("Pending", rs.getValue(3));
							rows.put("Onhold",  rs.getValue(4));
							rows.put("OverDue", rs.getValue(5));
							data.add(rows);
						}
						returnMap.put("PendingReqData", data);
						return returnMap;
					}
						        });
			finalReqData.addAll((ArrayList)pendingReqData.get("PendingReqData"));
	    }
	    return finalReqData;
	}

	//Returns all BU pending Reqeust details by Owners
	private ArrayList getBUPendingReqDetailsBySrep(SelectQuery query)throws Exception{
	    ArrayList finalReqData = new ArrayList();
	    Criteria defaultCrit = query.getCriteria();
	    Map<Long,String> allowedPortals = MDHSettings.getInstance().getAccessiblePortals();
	    for(Long helpDeskId : allowedPortals.keySet()) {
	    	Criteria scopeCrit = getSRScopeCriteriaForBU(helpDeskId);
	    	if(scopeCrit == null)
	    		continue;
	    	query.setCriteria(defaultCrit.and(scopeCrit));
			Map pendingReqData = new HashMap();
			pendingReqData= (Map)SDQueryExecutor.execQuery(query, new SDQueryExecutor.SDDataSetTransformer<Map>() {
				 @Override
				public Map transform(DataSet rs) throws SQLException {
					 	Map returnMap=new HashMap();
					 	ArrayList data = new ArrayList();
						while(rs.next()) {
							Map rows = new LinkedHashMap();
							rows.put("BU", rs.getValue(1));
							rows.put("Open", rs.getValue(2));
							rows.put("Pending", rs.getValue(3));
							rows.put("Onhold",  rs.getValue(4));
							rows.put("OverDue", rs.getValue(5));
							rows.put("OwnerId", rs.getValue(6));
							rows.put("Owner", rs.getValue(7));
							data.add(rows);
						}
						returnMap.put("PendingReqData", data);
						return returnMap;
					}
						        });
			finalReqData.addAll((ArrayList)pendingReqData.get("PendingReqData"));
	    }
		return finalReqData;
	}

	/*
	 * This method returns all BU requests approaching FirstResponse/Resolution SLA as a single list
	 * If type="firstResponse", this will return requests approaching FirstRespone SLA
	 * */
	public ArrayList getAllBUReqApprochingFRSLADetails(String type) throws Exception{
		Column dueTimeCol=null;
		Column overDueCol=null;

		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("WorkOrder"));
		sq.addJoin(new Join("WorkOrder","HelpDeskDetails",new String[]{"HELPDESKID"},new String[]{"ID"},Join.INNER_JOIN));
		sq.addJoin(new Join("WorkOrder","WorkOrderStates",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.INNER_JOIN));
		sq.addJoin(new Join("WorkOrderStates", "StatusDefinition",new String[] {"STATUSID"}, new String[] { "STATUSID" }, Join.INNER_JOIN));
		sq.addJoin(new Join("WorkOrderStates", "AaaUser",new String[] {"OWNERID"}, new String[] { "USER_ID" }, Join.LEFT_JOIN));
		sq.addJoin(new Join("WorkOrder","WorkOrder_Queue",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},Join.LEFT_JOIN));

		Criteria crit= new Criteria(Column.getColumn("WorkOrder","ISPARENT"), true, QueryConstants.EQUAL);
		if("firstResponse".equals(type)){
			// Only requests not yet responded to, with RESPONDEDTIME 0, count for the
			// first-response SLA; its due time and overdue flag are the FR columns.
			crit = crit.and(new Criteria(Column.getColumn("WorkOrder","RESPONDEDTIME"), 0, QueryConstants.EQUAL));
			dueTimeCol=Column.getColumn("WorkOrder","FR_DUETIME");
			overDueCol=Column.getColumn("WorkOrderStates","IS_FR_OVERDUE");
		}else{
			dueTimeCol=Column.getColumn("WorkOrder","DUEBYTIME");
			overDueCol=Column.getColumn("WorkOrderStates","ISOVERDUE");
		}
		// The due-time column is compared with the current clock through comparison code 4, and
		// the request must not yet be flagged overdue and must still be pending.
		crit = crit.and(new Criteria(dueTimeCol, System.currentTimeMillis(), 4));
		crit = crit.and(new Criteria(overDueCol, false, QueryConstants.EQUAL));
		crit = crit.and(new Criteria(Column.getColumn("StatusDefinition", "ISPENDING"), true, QueryConstants.EQUAL));
		sq.setCriteria(crit);

		sq.addSelectColumn(new Column("HelpDeskDetails", "DISPLAYNAME"));
		sq.addSelectColumn(new Column("WorkOrder", "WORKORDERID"));
		sq.addSelectColumn(new Column("WorkOrder", "TITLE"));
		sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));

		// Remaining Time is the due time minus the current clock. For example, a due time 5000
		// above the clock reading gives 5000, in the units of the due-time column.
		Column col = Column.createOperation(Operation.operationType.SUBTRACT,dueTimeCol,System.currentTimeMillis());
		// BIGINT keeps the difference as a long instead of letting it take the type of the
		// operation's operand.
		col.setDataType("BIGINT");//the remaining time is a long value
		col.setColumnAlias("Remaining Time");
		sq.addSelectColumn(col);

		ArrayList reqApprochingSLADetailsList=getBUReqApprochingSLADetails(sq);
		return reqApprochingSLADetailsList;

	}
	//Returns the requests approaching SLA of all accessible BUs as a single list
	private ArrayList getBUReqApprochingSLADetails(SelectQuery query) throws Exception{
		ArrayList finalReqData = new ArrayList();
		Criteria defaultCrit = query.getCriteria();
		Map<Long,String> allowedPortals = MDHSettings.getInstance().getAccessiblePortals();
		for(Long helpDeskId : allowedPortals.keySet()) {
			Criteria scopeCrit = getSRScopeCriteriaForBU(helpDeskId);
			if(scopeCrit == null)
	    		continue;
			query.setCriteria(defaultCrit.and(scopeCrit));

			Map reqData = new HashMap();
			reqData= (Map)SDQueryExecutor.execQuery(query, new SDQueryExecutor.SDDataSetTransformer<Map>() {
				 @Override
				public Map transform(DataSet rs) throws SQLException {
					 	Map returnMap=new HashMap();
					 	ArrayList data = new ArrayList();
						while(rs.next()) {
							Map rows = new LinkedHashMap();
							rows.put("BU", rs.getValue(1));
							rows.put("WorkorderId", rs.getValue(2));
							rows.put("Title", rs.getValue(3));
							rows.put("Owner", rs.getValue(4));
							rows.put("Remaining Time",  rs.getValue(5));
							data.add(rows);
						}
						returnMap.put("reqData", data);
						return returnMap;
					}
						        });
			finalReqData.addAll((ArrayList)reqData.get("reqData"));
		}
		return finalReqData;
	}


	/**
	 * The caller's query must select the portal name, the SLA-compliant count and the overdue
	 * count as columns 1 to 3. The query's criteria are replaced for each portal in turn.
	 */
	public Map getBURequestsBySLADetails(SelectQuery query)throws Exception{
		Map finalReqData = new HashMap();
		Criteria defaultCrit = query.getCriteria();
		Map<Long,String> allowedPortals = MDHSettings.getInstance().getAccessiblePortals();
		for(Long helpDeskId : allowedPortals.keySet()) {
			Criteria scopeCrit = getSRScopeCriteriaForBU(helpDeskId);
			if(scopeCrit == null)
	    		continue;
			query.setCriteria(defaultCrit.and(scopeCrit));

			Map reqData = new HashMap();
			reqData= (Map)SDQueryExecutor.execQuery(query, new SDQueryExecutor.SDDataSetTransformer<Map>() {
				 @Override
				public Map transform(DataSet rs) throws SQLException {
					Map seriesData=new HashMap();
					try{

						// Each row maps a portal name to a two-element list of the compliant and
						// overdue counts as Strings. A repeated name replaces the earlier entry,
						// so only the last row for a name is kept.
						while(rs.next()) {
							String buName = rs.getAsString(1);
							long slaComplaint = rs.getLong(2);
							long overDue = rs.getLong(3);
							ArrayList data = new ArrayList();
							data.add("0");
							data.add("0");
							seriesData.put(buName, data);	
							data.set(0, String.valueOf(slaComplaint));
							data.set(1, String.valueOf(overDue));
						}
					} catch(SQLException sql) {
						throw sql;
					} catch (Exception ex) {
						LOGGER.log(Level.INFO, "Error in getting SLA widget data {0}" , ex.getMessage());
						ex.printStackTrace();
					} 
					return seriesData;
				}
			});
			// putAll across portals means a portal name returned by several passes keeps the
			// values from the last pass.
			finalReqData.putAll(reqData);
		}
		return finalReqData;
	}


	//Groups the ReqPendigDetails by Owner
	public HashMap<String, ArrayList> formatReqPendingDetailsBySrep(ArrayList list){
		HashMap<String, ArrayList> returnMap= new HashMap<String, ArrayList>();
		Iterator<HashMap> iter=list.iterator();
		while(iter.hasNext()){
			HashMap map = iter.next();
			String owner = (String)map.get("Owner");

			ArrayList<HashMap> valueList= new ArrayList<HashMap>();
			if(returnMap.containsKey(owner)){
				valueList = returnMap.get(owner);
			}
			valueList.add(map);
			returnMap.put(owner, valueList);
		}
		return returnMap;
	}
        @Override
	public DataObject getSLADO(Long siteID, DataObject woDo) throws Exception {
		Long productId =null, accountId=null;
		LOGGER.log(Level.INFO,"Inside SCPWorkOrderUtil getSLADO::: serviceplan flow");
		if(SCPDeskUtil.getInstance().isSLAbyServicePlanEnabled()){
			Long contractId =0l;
			if(woDo.getRow("WorkOrder_Product") != null)
				productId = (Long)woDo.getRow("WorkOrder_Product").get("PRODUCT_ID");
			if(woDo.containsTable("WorkOrderAccountMapping"))
				accountId = (Long)woDo.getRow("WorkOrderAccountMapping").get("ACCOUNTID");


			contractId = SCPBillingUtil.getInstance().getContractIdForProduct(productId, accountId) ;
			return getSLADOForContract(contractId);
		}else{
			return super.getSLADO(siteID, woDo);
		}
	}
	
	
	/*Handles the criterias on the AccountDefinition table
	 * and on the country of the account address.
	 * */
	protected boolean isTableRowPresentForCriteria(DataObject dataObject, Criteria criteria, String tableName) throws Exception {
		if (tableName != null ) {
			if (tableName.equals("AccountDefinition") ) {
			return isAccDefRowPresentForCriteria(dataObject,criteria);
		   }
		   else if ("AaaPostalAddress".equals(tableName) && "AaaPostalAddress.COUNTRY".equals(criteria.getColumn().toString())) {
		   		return checkForAccountAddress(dataObject,criteria);
		   }
		}
		return super.isTableRowPresentForCriteria(dataObject, criteria, tableName);
	}

	/**
	 * Evaluates an AccountDefinition criteria by querying it limited to the work order's account,
	 * so it matches only if that account row meets the criteria.
	 */
	public boolean isAccDefRowPresentForCriteria (DataObject woDO, Criteria criteria) throws Exception {
		Object accID = woDO.getFirstValue("WorkOrderAccountMapping", "ACCOUNTID");

		if (accID != null) {
	   		criteria =  criteria.and(new Criteria(Column.getColumn("AccountDefinition", "ORG_ID"), (Long)accID, QueryConstants.EQUAL));
	   		DataObject dataObject = DataAccessUtil.getInstance().get("AccountDefinition", criteria);
	   		return !dataObject.isEmpty();
	   	}else {
		   /*No account in DO. Only a criteria for an empty ORG_ID matches*/
		   if((criteria.getColumn().toString()).equalsIgnoreCase("AccountDefinition.ORG_ID") && criteria.getValue() == null){
		   		return true;
		   }else {
		   		return false;
		   }
    	   }
	}

	/**
	 * Checks the country criteria against the postal addresses linked to the work order's account.
	 * Returns false when the work order has no account.
	 */
	public boolean checkForAccountAddress(DataObject woDO, Criteria crit) throws Exception{
	 		Object accountID = woDO.getFirstValue("WorkOrderAccountMapping", "ACCOUNTID");

			if(accountID != null) {
				SelectQuery sql =new SelectQueryImpl(Table.getTable("SDOrgPostalAddr"));
				String[] joinColumnName={"WORKORDERID"};
				Join join = new Join ("SDOrgPostalAddr", "AaaPostalAddress", new String[] {"POSTALADDR_ID"}, new String[] {"POSTALADDR_ID"}, Join.INNER_JOIN);
			    sql.addJoin(join);
			    sql.addSelectColumn(Column.getColumn("SDOrgPostalAddr", "ORG_ID"));
			    sql.addSelectColumn(Column.getColumn("AaaPostalAddress","POSTALADDR_ID"));
	
			    // Adding the ORG_ID condition to the caller's country criteria limits the match to
			    // addresses owned by this account.
			    crit =  crit.and(new Criteria(Column.getColumn("SDOrgPostalAddr", "ORG_ID"), (Long)accountID, QueryConstants.EQUAL));
			    sql.setCriteria(crit);
			    DataObject dob = DataAccessUtil.getInstance().get(sql);
			    return !dob.isEmpty();
		    }
		    return false;
        }
	
   /**
    * Compares the String forms, so two nulls count as unchanged ("null" equals "null"), while null
    * and 5 count as changed.
    */
   protected boolean isWorkOrderAccountChanged(Long oldWoAccountId, Long newWoAccountId) {
		if(!String.valueOf(oldWoAccountId).equals(String.valueOf(newWoAccountId))) {
			return true;
		}
	return false;
   	}
	
   /**
    * Only the restricted-account manager role is checked here; every other role returns false. The
    * personality DataObject must contain a WorkOrderAccountMapping row.
    */
   protected boolean checkUserAccessPermissionForManagerRole(Long woID, DataObject personalityDO, Long userID, Integer mRole) throws Exception {
   		boolean isAllowed = false;
   		if(MSPUserAdminUtil.MANAGERROLE_RESTRICTED_ACCOUNT_REQUEST.equals(mRole)) {
   			Long userSubAccountID = SCPAccountUtil.getInstance().getRequesterSubAccount(userID);
   			Row wamRow = personalityDO.getFirstRow("WorkOrderAccountMapping");
   			Long woSubAccountID = (Long) wamRow.get("SUBACCOUNTID");
   			
   			// A user with a sub-account may see only requests of that same sub-account.
   			if(userSubAccountID != null) {
   				if(userSubAccountID.equals(woSubAccountID)) {
   				  isAllowed = true;
   				}
   				else {
   					LOGGER.log(Level.WARNING, "UNAUTHORISED ACCESS. "
																	+ " Requester with id : {0} tried to view request {1}, " 
																	+ "but the request does not belong to his sub account {2}, it belongs to sub account {3}. Entry rejected.",
																		new Object[] { 	userID, woID, userSubAccountID, woSubAccountID} );
   				}
   			}
   			else {
   				Long userAccountID = SCPAccountUtil.getInstance().getRequesterAccount(userID);
   				Long woAccountID = (Long) wamRow.get("ACCOUNTID");
   				// A user without a sub-account may see requests of their own account that have no
   				// sub-account. For example, user account 4 with work order account 4 and no
   				// sub-account is allowed, but the same work order with sub-account 9 is refused.
   				if(userAccountID != null && userAccountID.equals(woAccountID) && woSubAccountID == null) {
   					isAllowed = true;
   				}
   				else {
   					LOGGER.log(Level.WARNING,	"UNAUTHORISED ACCESS. "
         																	+ " Requester with id : {0} tried to view request {1}, " 
         																	+ "but the request does not belong to his account {2}, it belongs to account {3}. Entry rejected.",
         																		new Object[] { 	userID, woID , userAccountID, woAccountID} );
   				}
   			}
   		}
   		return isAllowed;
   	}
	
	@Override
   public boolean canShowAccountFiltersForManagerRole(Integer managerRole) throws Exception {
		boolean canShow = super.canShowAccountFiltersForManagerRole(managerRole);
		if(!canShow) {
			canShow = MSPUserAdminUtil.MANAGERROLE_RESTRICTED_ACCOUNT_REQUEST.equals(managerRole);
		}
  		return canShow;
   	}
	
   	@Override
   protected void updateValuesForAccountFilterInRequest(Long userID, HashMap values) throws Exception {
   		super.updateValuesForAccountFilterInRequest(userID, values);
   		Long subAccountID = SCPAccountUtil.getInstance().getRequesterSubAccount(userID);
   		values.put("SUB_ACCOUNT_ID", subAccountID);
   	}
   	
   	/**
   	 * The contract comes from the work order's product together with the given account; the
   	 * product may be null when there is no mapping row.
   	 */
   	protected Long getContractIDToApplyForRequestInBR(DataObject woDO, Long accountID) throws Exception {
   		Long productID = (Long)woDO.getFirstValue("WorkOrder_Product", "PRODUCT_ID");

		return SCPBillingUtil.getInstance().getContractIdForProduct(productID,accountID);
   	}
   			
   	@Override
   public Criteria getWorkOrderCriteriaForManagerRole(HashMap requesterDetails, Integer managerRole) throws Exception {
   		Criteria managerRoleCrit = super.getWorkOrderCriteriaForManagerRole(requesterDetails, managerRole);
   		if(managerRoleCrit == null ) {
   			Long requesterID = (Long)requesterDetails.get("requesterID");
   			if(MSPUserAdminUtil.MANAGERROLE_RESTRICTED_ACCOUNT_REQUEST.equals(managerRole)) {
					Long requesterSubAccount =  SCPAccountUtil.getInstance().getRequesterSubAccount(requesterID);
					// With a sub-account, the list is limited to that sub-account's requests.
					managerRoleCrit = new Criteria(Column.getColumn("WorkOrderAccountMapping", "SUBACCOUNTID"), requesterSubAccount, QueryConstants.EQUAL); 
					// Without one, requests must have a null SUBACCOUNTID and belong to the
					// requester's account, the same rule as the access check.
					if(requesterSubAccount == null) {
						managerRoleCrit = managerRoleCrit.and(new Criteria(Column.getColumn("WorkOrderAccountMapping", "ACCOUNTID"), (Long)requesterDetails.get("requesterAccount"), QueryConstants.EQUAL));
					}
				}
   		}
   		return managerRoleCrit;
   	}
   	
   protected void validateCrossAccountWOMerge(JSONObject result, ArrayList woIDs) throws Exception {
   		//No cross account validation is done here.
    }
   	
   	/*
   	 * This method will set the default product given in the template row when no product is set.
   	 * */
	protected void updateOtherDefaultValues(DataObject woDO, Row rtfRow) throws Exception{
		if(woDO.containsTable("WorkOrder_Product")){
			Object productID = woDO.getFirstValue("WorkOrder_Product", "PRODUCT_ID");
			if(productID == null){
				Long accountID = null;
				Object defValue = rtfRow.get("PRODUCT");
				// When products are account based, the allowed products are those of the work
				// order's account; otherwise the lookup runs with a null account.
				if(ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("PRODUCT", "ACCOUNTBASED"))
					accountID = (Long)woDO.getFirstValue("WorkOrderAccountMapping", "ACCOUNTID");
				// The template's default product is applied only when it is among the allowed
				// products. A default that is not allowed, or a missing default, leaves the
				// product null.
				if(defValue != null  && SCPProductUtil.getInstance().getProductsAsHash(accountID).containsKey(defValue)){
					Row woProdRow = woDO.getRow("WorkOrder_Product");
					woProdRow.set("PRODUCT_ID", defValue);
					woDO.updateRow(woProdRow);
				}
			}
		}
	}
	
	@Override
	public void modifyWODOForAdd(DataObject woDO) throws Exception {
		super.modifyWODOForAdd(woDO);
		if(!woDO.containsTable("WorkOrder_Product"))
		{
			addorUpdateWorkOrderProductMapping(0l,woDO);
		}
	}
	/*
	IF GC Product 'ACCOUNTBASED' is ON
		Only sold product will be applicable

	IF GC Product 'ACCOUNTBASED' is OFF
		Both Sold and unsold product will be applicable

	*/
	public boolean isOnlySoldProductsApplicable(){
	 return SCPDeskUtil.getInstance().getGlobalconfigBooleanValue("PRODUCT",(String) "ACCOUNTBASED");		

	}
	/**
	 * Builds the scope of one portal: the portal id, plus the role restriction evaluated as if the
	 * user were working in that portal. Returns null when the user lacks the ViewRequests role
	 * there.
	 */
	public Criteria getSRScopeCriteriaForBU(Long helpDeskId)throws Exception{
		Criteria scopeCrit = new Criteria(Column.getColumn("HelpDeskDetails", "ID"), helpDeskId, QueryConstants.EQUAL);
		Long currentHelpdeskId = MDHThreadLocal.getHelpdesk();
	    Long userId = ServiceDeskUtil.getInstance().getUserId();
	    try{
	    	// The thread-local helpdesk is switched so that the role check and the role
	    	// restriction are evaluated for the target portal rather than the current one.
	    	MDHThreadLocal.setThreadLocal(helpDeskId, userId);
	    	if(!ServiceDeskUtil.getInstance().isUserContainsRole( "ViewRequests", userId)) {
	    		return null;
	    	}
	    	scopeCrit = DashBoardQueryUtil.getInstance().applyRoleRestrictionForQuery(scopeCrit, Boolean.FALSE);
	    }finally{
	    	// The finally block restores the original helpdesk on every path, including the early
	    	// null return and any exception, so later code in the same thread still sees the
	    	// original portal.
	    	MDHThreadLocal.setThreadLocal(currentHelpdeskId, userId);
	    }
	    return scopeCrit;
	}
}
