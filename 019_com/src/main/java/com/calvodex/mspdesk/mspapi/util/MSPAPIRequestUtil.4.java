package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.util.SDCacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPAPIRequestUtil extends MSPAPIUtil {
	
	/**
	 * Both maps are loaded from files on first use and then kept for the life of the class.
	 */
	private static Properties operationKeys = null;
	private static HashMap<String, Column> historyDiffCols = null;
	
	/**
	 * refColumn names reported with type "Date" by getHistoryDiffColumnValue.
	 */
	private final String[] historyDiffDateCols = {"DUEBYTIME", "FR_DUETIME", "ASSIGNEDTIME", "COMPLETEDTIME", 
			"RESPONDEDTIME", "AUTOCLOSETIME", "STARTTIME"};
	
	/**
	 * refColumn names reported with type "Time" by getHistoryDiffColumnValue.
	 */
	private final String[] historyDiffTimeCols = {"TIMESPENTONREQ"};
	
	private static Logger logger=  Logger.getLogger(MSPAPIRequestUtil.class.getName());
	
	/**
	 * getRequesterRequestFilters - Get the predefined filters for representing the requests
	 * for a requester. Includes department/site/account filters for managers
	 * @param bnd - ResourceBundle (for i18n strings of filters)
	 * @param userId - Long (Requester's UserId)
	 * @return - ArrayList (of request filters)
	 */
	private ArrayList getRequesterRequestFilters(ResourceBundle bnd, Long userId) {
		// Each entry is {internal name, view id, visibility, localized label}. The base requester
		// filters always come first, and manager filters are appended after them.
		ArrayList returnValue = new ArrayList();
		// Base requester filters
		returnValue.add(new String[]{"My Open Requests", "Open_Requester","public",bnd.getString("sdp.requests.viewrequest.requester.myopenrequests") });//NoI18N
		returnValue.add(new String[]{"My Requests On Hold", "Onhold_Requester", "public",bnd.getString("sdp.requests.viewrequest.requester.myrequestsonhold") });//NoI18N
		returnValue.add(new String[]{"My Overdue Requests", "Overdue_Requester", "public",bnd.getString("sdp.requests.viewrequest.myoverduerequests") });//NoI18N
		returnValue.add(new String[]{"My Pending Requests", "All_Pending_Requester", "public",bnd.getString("sdp.requests.viewrequest.mypendingrequests") });//NoI18N
		returnValue.add(new String[]{"My Completed Requests", "All_Completed_Requester", "public",bnd.getString("sdp.requests.viewrequest.mycompletedrequests") });//NoI18N
		returnValue.add(new String[]{"My Closed Requests", "Closed_Requester","public",bnd.getString("sdp.requests.viewrequest.requester.myclosedrequests") });//NoI18N
		returnValue.add(new String[]{"All My Requests", "All_Requester","public",bnd.getString("sdp.requests.viewrequest.requester.myallrequests") });//NoI18N
		returnValue.add(new String[]{"Awaiting Approval","My_Pending_Request_Awaiting_approval","public" ,bnd.getString("sdp.requests.viewrequest.mypendingawaitingforapproval") });//NoI18N
		
		// If the manager lookup fails, the error is only logged and the base requester filters are
		// still returned.
		try {
			Criteria crDept = new Criteria(Column.getColumn("UserManager","USERID"), userId,0);
			DataObject deptDO = DataAccessUtil.getInstance().get("UserManager",crDept); 
			// No UserManager row means a plain requester. A MANAGERROLE other than 1, 2 or 3 adds
			// nothing.
			if (!deptDO.isEmpty()) {
				Integer managerRole = (Integer)deptDO.getFirstValue("UserManager","MANAGERROLE");
				if (managerRole.intValue() == 1) { 
					// Department Manager - Add Department-centric filters
					returnValue.add(new String[]{"Department - Open Requests", "Open_Department","public",bnd.getString("sdp.requests.viewrequest.requester.deptopenrequests") });//NoI18N
					returnValue.add(new String[]{"Department - On Hold Requests", "Onhold_Department", "public",bnd.getString("sdp.requests.viewrequest.requester.deptrequestsonhold") });//NoI18N
					returnValue.add(new String[]{"Department - Closed Requests", "Closed_Department", "public",bnd.getString("sdp.requests.viewrequest.requester.deptclosedrequests") });//NoI18N
					returnValue.add(new String[]{"Department - Pending Requests", "Pending_Department", "public",bnd.getString("sdp.requests.viewrequest.deptpendingrequests") });//NoI18N
					returnValue.add(new String[]{"Department - Completed Requests", "Completed_Department", "public",bnd.getString("sdp.requests.viewrequest.deptcompletedrequests") });//NoI18N
					returnValue.add(new String[]{"Department - All Requests", "All_Department", "public",bnd.getString("sdp.requests.viewrequest.requester.deptallrequests") });//NoI18N
				}
				else if (managerRole.intValue() == 2) {
					// Site Manager - Add Site-centric filters
					returnValue.add(new String[]{"Site - Open Requests", "Open_Site","public",bnd.getString("sdp.requests.viewrequest.requester.siteopenrequests") });//NoI18N
					returnValue.add(new String[]{"Site - On Hold Requests", "Onhold_Site", "public",bnd.getString("sdp.requests.viewrequest.requester.siterequestsonhold") });//NoI18N
					returnValue.add(new String[]{"Site - Closed Requests", "Closed_Site", "public",bnd.getString("sdp.requests.viewrequest.requester.siteclosedrequests") });//NoI18N
					returnValue.add(new String[]{"Site - Pending Requests", "Pending_Site", "public",bnd.getString("sdp.requests.viewrequest.sitependingrequests") });//NoI18N
					returnValue.add(new String[]{"Site - Completed Requests", "Completed_Site", "public",bnd.getString("sdp.requests.viewrequest.sitecompletedrequests") });//NoI18N
					returnValue.add(new String[]{"Site - All Requests", "All_Site", "public",bnd.getString("sdp.requests.viewrequest.requester.siteallrequests") });//NoI18N
				}
				else if (managerRole.intValue() == 3) {
					// Account Manager - Add Account-centric filters
					returnValue.add(new String[]{"Account - Open Requests", "Open_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.requester.accountopenrequests") });//NoI18N
					returnValue.add(new String[]{"Account - On Hold Requests", "Onhold_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.requester.accountrequestsonhold") });//NoI18N
					returnValue.add(new String[]{"Account - Closed Requests", "Closed_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.requester.accountclosedrequests") });//NoI18N
					returnValue.add(new String[]{"Account - Pending Requests", "Pending_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.accountpendingrequests") });//NoI18N
					returnValue.add(new String[]{"Account - Completed Requests", "Completed_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.accountcompletedrequests") });//NoI18N
					returnValue.add(new String[]{"Account - All Requests", "All_Account", "public",bnd.getString("sdp.msp.requests.viewrequest.requester.accountallrequests") });//NoI18N
				}
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception constructing requester request filters", e);
		}
		
		return returnValue;
	}
	
	/**
	 * getCustomFilters - Returns a list of Custom Filters, with the filter ID as the viewId.
	 * @return - ArrayList (of String[] - Filter name, filterId, custom view etc.)
	 * @throws Exception
	 */
	public ArrayList getCustomFilters() throws Exception
	{
		// Technicians get public filters followed by their own private ones. Every other user type
		// gets only their own private filters.
		boolean includePublic= false;
		String userType = HdServiceDeskUtil.getInstance().getUserType();
		HdServiceDeskUtil.getInstance().getUserId();
		if("Technician".equals(userType))//No I18N
		{
			includePublic = true;
		}
		
        ArrayList returnValue = new ArrayList();
        // The cached DataObject holds every module filter for all owners, so it can be shared
        // across users. Per-user filtering happens only when rows are read out below. It is
        // registered against both tables it reads.
        DataObject dObj = (DataObject)SDCacheUtil.getFromCache("CUSTOM_FILTERS_DO");
		if(dObj == null){
			SelectQueryImpl sql1 = new SelectQueryImpl(Table.getTable("CustomFilter_Details"));//No I18N
			Join join = new Join("CustomFilter_Details" , "CustomFilter_SQL" , new String[]{"FILTERID"},new String[]{"FILTERID"},1 );//No I18N
			sql1.addJoin(join);
				
			sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","FILTERID"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","FILTER_NAME"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","IS_PUBLIC"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","OWNERID"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_SQL","FILTERID"));//No I18N
			sql1.addSelectColumn(Column.getColumn("CustomFilter_SQL","QUERYID"));//No I18N

			SortColumn sc = new SortColumn(Column.getColumn("CustomFilter_Details","FILTER_NAME"),true);	
			sql1.addSortColumn(sc);
		
			Criteria c1 = new Criteria(Column.getColumn("CustomFilter_Details","MODULE_ID"),new Long(1),0);//No I18N
			sql1.setCriteria(c1);
			dObj = (DataObject)DataAccessUtil.getInstance().get(sql1);
			ArrayList tableNames = new ArrayList();
			tableNames.add("CustomFilter_Details");//No I18N
			tableNames.add("CustomFilter_SQL");//No I18N
			SDCacheUtil.addToCache("CUSTOM_FILTERS_DO", dObj, tableNames);//No I18N
		}
		// An empty result yields an empty list rather than null.
		if(!dObj.isEmpty())
		{
			if( includePublic)
			{ 
				Criteria cri1 = new Criteria(Column.getColumn("CustomFilter_Details","IS_PUBLIC"),Boolean.TRUE,0);//No I18N
				Iterator it = (Iterator)dObj.getRows("CustomFilter_Details",cri1);
				while(it.hasNext())
				{
					Row r = (Row)it.next();
					Long id = (Long)r.get("FILTERID");
					// Filters with no FILTERID, or with no matching CustomFilter_SQL row, are
					// skipped rather than listed without a query.
					if(id != null)
					{
						Row queryRow = dObj.getRow("CustomFilter_SQL", (Criteria)new Criteria(Column.getColumn("CustomFilter_SQL","FILTERID"),id,0));
						if(queryRow != null)
						{
							Long filterID = (Long)queryRow.get("FILTERID");
							String str = (String)r.get("FILTER_NAME");
							// The view id is the filter id with "_MyView" appended, e.g. 42
							// becomes "42_MyView". The fourth element stays empty because no i18n
							// label exists for custom filters.
							returnValue.add(new String[]{str,filterID+"_MyView","public"/*No I18N*/,""});	
						}
					}	
				}//End of while
			}//end of if includePublic
			// Private filters are listed only when OWNERID equals the current user, so one user's
			// private filters never reach another user.
			Criteria cri11 = new Criteria(Column.getColumn("CustomFilter_Details","IS_PUBLIC"),Boolean.FALSE,0);//No I18N
			Criteria cri12 = new Criteria(Column.getColumn("CustomFilter_Details","OWNERID"),HdServiceDeskUtil.getInstance().getUserId(),0);//No I18N
			cri11 = cri11.and(cri12);
			Iterator it2 = (Iterator)dObj.getRows("CustomFilter_Details",cri11);
			while(it2.hasNext())
			{
				Row r = (Row)it2.next();
				Long id = (Long)r.get("FILTERID");
				if(id != null)
				{
					Row queryRow = dObj.getRow("CustomFilter_SQL", (Criteria)new Criteria(Column.getColumn("CustomFilter_SQL","FILTERID"),id,0));
					if(queryRow != null)
					{
						Long filterID = (Long)queryRow.get("FILTERID");
						String str = (String)r.get("FILTER_NAME");
						returnValue.add(new String[]{str,filterID+"_MyView","private"/*No I18N*/,""});	
					}
				}	
			}//End of while for private filters
		}
		return returnValue;
	}// End of getCustomFilters
	
	/**
	 * canUserViewRequest - Checks the user's roles and site mapping to determine if a user can view
	 * a particular request
	 * @param userId
	 * @param requestId
	 * @return - true if the user is allowed to view the particular request
	 * @throws Exception
	 */
	public boolean canUserViewRequest(Long userId, Long requestId) throws Exception {
		// Requesters are decided entirely by the requester permission check on the request. The
		// role checks below apply only to non-requesters.
		if (UserAdminUtil.getInstance().isRequester(userId)) {
			return WorkOrderUtil.getInstance().checkRequesterAccessPermission(requestId);
		}
		else {
			// SDAdmin is checked first, so an admin is allowed even without the ViewRequests role.
			if (HdServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin", userId)) {
				return true;
			}
			if (!HdServiceDeskUtil.getInstance().isUserContainsRole("ViewRequests")) {
				return false;
			}
			// viewAll stays true only if the user holds none of the four scoped roles. Holding
			// even one, such as ViewQueueReq alone, sends the request through the site-mapping
			// query below.
			boolean viewAll = true;
			String[] viewScope = new String[]{"ViewScopedReq", "ViewQueueReq", "ViewAssociatedAccountData", "ViewAssociatedSiteData"};
			for (int i = 0; i < viewScope.length; i++) {
				viewAll = viewAll & !HdServiceDeskUtil.getInstance().isUserContainsRole(viewScope[i], userId);
			}
			if (viewAll) {
				return true;
			} else {
				// Every scoped role leads to the same test: the request is visible only when its
				// SITEID has a UserSiteMapping row for this userId. No matching row gives an empty
				// DataObject and false.
				SelectQuery query = new SelectQueryImpl(Table.getTable("WorkOrder"));
				query.addJoin(new Join("WorkOrder", "UserSiteMapping", new String[]{"SITEID"}, new String[]{"SITEID"}, 2));
				Criteria criteria = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), requestId, 0);
				criteria = criteria.and(new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, 0));
				query.setCriteria(criteria);
				query.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
				query.addSelectColumn(Column.getColumn("WorkOrder", "SITEID"));
				query.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
				DataObject dataObject = DataAccessUtil.getInstance().get(query);
				if (dataObject.isEmpty()) {
					// return false if non-viewall has no access to site
					return false;
				} else {
					// return true if non-viewall has access to site
					return true;
				}
			}
		}
	}
	
	/**
	 * isValidRequestId - Checks if a request ID exists in the db
	 * @param requestId
	 * @return - boolean
	 * @throws Exception
	 */
	public boolean isValidRequestId(Long requestId) throws Exception {
		// A null result means no WorkOrder row has this id.
		Object accessId = DBUtilities.getInstance().getResultObject("WorkOrder", 
				new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), 
						requestId, 0), "WORKORDERID");
		if (accessId == null) {
			// Non existent request
			return false;
		}
		else {
			return true;
		}
	}

	/****************************************************************************
	 * Method Names getRequestHistory
	 * Methods Arguments Long WorkOrderID
	 * Method Details      : getRequestHistory will return the  DataObject containing the 
	 * complete History of the specified WorkOrderId 
	 *****************************************************************************/
	public DataObject getRequestHistory(Long workOrderId)throws Exception
	{
		// Diff rows and the operation owner's first name are fetched in the same query. Rows are
		// sorted by OPERATIONTIME ascending, oldest first.
		SelectQuery select=new SelectQueryImpl(Table.getTable("WorkOrderHistory"));
		select.addJoin(new Join("WorkOrderHistory", "WorkOrderHistoryDiff", new String[]{"HISTORYID"}, 
				new String[]{"HISTORYID"}, 1));
		select.addJoin(new Join("WorkOrderHistory", "AaaUser", new String[]{"OPERATIONOWNERID" }, 
				new String[]{ "USER_ID"}, 1));
		Criteria cri = new Criteria(Column.getColumn("WorkOrderHistory", "WORKORDERID"), workOrderId, 0);
		select.setCriteria(cri);
		select.addSelectColumn(Column.getColumn("WorkOrderHistory", "*"));
		select.addSelectColumn(Column.getColumn("WorkOrderHistoryDiff", "*"));
		select.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		select.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		select.addSortColumn(new SortColumn(Column.getColumn("WorkOrderHistory", "OPERATIONTIME"), true));
		DataObject myDO=DataAccessUtil.getInstance().get(select);
		return myDO;
	}
	
	/**
	 * getHistoryDisplayValue - Returns the display value for a particular operation
	 * for History and PDF
	 * @param operation - String internal name
	 * @param locale - Locale (for resolving i18n)
	 * @return - String i18n
	 * @throws Exception
	 */
	public static String getHistoryDisplayValue(String operation, Locale locale) throws Exception {
		// The properties file is read only on the first call. Later calls reuse the same
		// Properties.
		if (operationKeys == null) {
			// Load properties file
			operationKeys = loadProperties("HistoryOperKeys.properties");
		}
		// Get i18n key and return resource string
		String i18nKey = operationKeys.getProperty(operation);
		if (i18nKey != null) {
			return ResourcesUtil.getInstance().getResourceBundle(locale).getString(i18nKey);
		}
		// Operations with no configured key are returned unchanged instead of failing.
		return operation;
	}
	
	/**
	 * getHistoryDiffColumnValue - Returns a String[] array with the operation type and value of
	 * a particular column in an audit event
	 * @param refColumn - String (alias for necessary column)
	 * @param id - String (no type needed - just the ID)
	 * @param locale - Locale (to resolve i18n)
	 * @return - String[]
	 * @throws Exception
	 */
	public String[] getHistoryDiffColumnValue(String refColumn, String id, Locale locale) throws Exception {
		// Element [0] is the value type ("Text", "Date" or "Time") and element [1] is the display
		// value.
		String[] returnValue = new String[2];
		// Defaulting to Text
		returnValue[0] = "Text";
		// Tracking values may hold nulls as Strings
		if (id == null || "null".equals(id)) {
			returnValue[1] =  ResourcesUtil.getInstance().getResourceBundle(locale).getString("sdp.admin.requesterDef.none");//No I18N
			return returnValue;
		}
		else {
			// OWNERID and SITEID are resolved to names directly. id must parse as a Long here, or
			// new Long throws NumberFormatException.
			if ("OWNERID".equals(refColumn)) {
				returnValue[1] = ServiceDeskUtil.getInstance().getUserName(new Long(id));
				return returnValue;
			}
			else if ("SITEID".equals(refColumn)) { //No I18N
				returnValue[1] = ServiceDeskUtil.getInstance().getSiteName(new Long(id));
				return returnValue;
			}
			else {
				// Dynamically resolving necessary references
				String[] columnData = new String[2];
				// Populate HashMap if not already done
				if (historyDiffCols == null) {
					loadHistoryDiffCols();
				}
				// Other columns go through HistoryDiffCols.properties. The key is refColumn, and
				// the mapped Column gives the table alias and the display column to fetch.
				Column column = historyDiffCols.get(refColumn);
				boolean isDateColumn = false;
				boolean isTimeColumn = false;
				// Any column whose name starts with UDF_DATE is treated as a date, in addition to
				// the fixed list.
				if (Arrays.asList(historyDiffDateCols).contains(refColumn) || refColumn.startsWith("UDF_DATE")) { //No I18N
					columnData[0] = "Date"; //No I18N
				}
				else if (Arrays.asList(historyDiffTimeCols).contains(refColumn)) {
					columnData[0] = "Time"; //No I18N
				} else{
					columnData[0] = "Text"; //No I18N
				}
				if (column != null) {
					// Reads the display column from the row whose refColumn equals id. A missing
					// row yields "" instead of null.
					columnData[1] = (String)DBUtilities.getInstance().getResultObject(column.getTableAlias(), 
							new Criteria(Column.getColumn(column.getTableAlias(), refColumn), 
									id, 0), column.getColumnName());
					if (columnData[1] == null) {
						columnData[1] = "";
					}
				}
				else {
					// Columns without a configured reference fall back to the raw id
					if (id == null || id.equals("null")) {
						columnData[1] = "";
					}
					else {
						columnData[1] = id;
					}
				}
				return columnData;
			}
		}
	}
	
	/**
	 * resolveIfUDFColumn - resolves the alias for a UDF column
	 * @param columnName - String (alias if UDF column, column name otherwise)
	 * @return - String (column name)
	 * @throws Exception
	 */
	public String resolveIfUDFColumn(String columnName) throws Exception {
		// Only UDF_ names are mapped, through ColumnAliases rows for WorkOrder_Fields. When no
		// alias row exists, the result is null.
		if (columnName.startsWith("UDF_")) {
			Criteria criteria = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "WorkOrder_Fields", 0);
			criteria = criteria.and(new Criteria(Column.getColumn("ColumnAliases","COLUMNNAME"), columnName, 0));
			return (String) DBUtilities.getInstance().getResultObject("ColumnAliases", criteria, "ALIASNAME");
		}
		else {
			return columnName;
		}
	}
	
	
	private static void loadHistoryDiffCols() {
		Properties historyDiffProps = loadProperties("HistoryDiffCols.properties");
		Iterator historyDiffIter = historyDiffProps.entrySet().iterator();
		historyDiffCols = new HashMap<String, Column>();
		String[] colValue = null;
		while(historyDiffIter.hasNext()) {
			Map.Entry entry = (Map.Entry) historyDiffIter.next();
			// Each value must be "TABLE,COLUMN". A value without a comma throws
			// ArrayIndexOutOfBoundsException on colValue[1].
			colValue = ((String)entry.getValue()).split(",");
			Column column = Column.getColumn(colValue[0], colValue[1]);
			historyDiffCols.put((String)entry.getKey(), column);
		}
	}
	
	private static Properties loadProperties(String fileName) {
		Properties props = null;
		try {
			// The path is <server.home>/conf/api/<fileName>. If server.home is unset, the
			// StringBuffer constructor throws NullPointerException, which the IOException catch
			// does not handle.
			StringBuffer filePath = new StringBuffer(System.getProperty("server.home"));//No I18N
			filePath.append(File.separator).append("conf");//No I18N
			filePath.append(File.separator).append("api");//No I18N
			filePath.append(File.separator).append(fileName);//No I18N
			props = new Properties();
			props.load(new FileInputStream(filePath.toString()));
			return props;
		}
		catch (IOException io) {
			logger.log(Level.SEVERE, "Could not load operation i18key properties: " + io);
			return null;
		}
	}
	
	/**
	 * Returns null when no note has this id.
	 */
	public Long getNoteDate (Long noteId) throws Exception {
		return (Long) DBUtilities.getInstance().getResultObject("Notes", 
				new Criteria(Column.getColumn("Notes", "NOTESID"), noteId, 0),
				"NOTESDATE");
	}
	
	/**
	 * Worklogs are stored in ChargesTable, and their date is CREATEDTIME. Returns null when no row
	 * matches.
	 */
	public Long getWorklogDate (Long worklogId) throws Exception {
		return (Long) DBUtilities.getInstance().getResultObject("ChargesTable", 
				new Criteria(Column.getColumn("ChargesTable", "CHARGEID"), worklogId, 0),
				"CREATEDTIME");
	}
}
