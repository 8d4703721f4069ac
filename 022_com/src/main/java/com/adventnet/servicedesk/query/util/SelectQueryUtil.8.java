package com.adventnet.servicedesk.query.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.servicedesk.common.DateTime;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Assembles SelectQuery and Criteria objects for solutions, time sheets, products, leave types and
 * department-scoped request views.
 */
public class SelectQueryUtil
{
	private static Logger logger = Logger.getLogger(SelectQueryUtil.class.getName());

	/**
	 * Gets the Criteria based on the search string.
	 * @param searchStr user input.
	 * @return criteria for Searching Solutions Title,Description and Keyword 
	 * @throws Exception
	 */
	public Criteria getSolutionSearchCriteria(String searchStr) throws Exception
	{
		// These criteria name the tables solution, sol_info, sol_keywords, Updater and Creator, so
		// the query they are set on must expose those names.
		Criteria theCrit = null;
		String cName = searchStr;
		int blankSpace = searchStr.indexOf(" ");
		Vector cNamevtr = new Vector();
		cNamevtr.addElement(cName);
		// The vector holds the whole phrase first, then each space-separated word. For example,
		// "disk full error" gives "disk full error", "disk", "full", "error". A leading space
		// makes indexOf return 0, so the loop is skipped and only the whole string is searched.
		while(blankSpace > 0)
		{
			int cNamelen = cName.length();
			cNamevtr.addElement(cName.substring(0,blankSpace));
			cName = cName.substring(blankSpace,cNamelen);
			cName = cName.trim();
			blankSpace = cName.indexOf(" ");					
			if(blankSpace == -1)
			{
				cNamevtr.addElement(cName);
			}			
		}
		System.out.println("cNamevtr in getSolutionSearchCriteria is "+cNamevtr);
		for(int i=0;i<cNamevtr.size();i++)
		{
			String cNamestr = (String)cNamevtr.get(i); 
			// A trailing space leaves an empty last word. Empty entries are skipped here, so an
			// empty input returns null.
			if(cNamestr.length() > 0)
			{										
				// Wrapping the word in asterisks lets it match anywhere inside the text columns.
				String check1 = "*"+cNamestr+"*";
				// Search for the Solutions in the Solutions Table Columns...			
				Criteria c0 = null, c1 = null, c2 = null, c3 = null, c4 = null;
				// Only a word that parses as a Long adds exact-match tests on ids, status, hit
				// count and times. Otherwise c0 to c4 stay null and are left out below.
				try
				{
					Long Id = new Long(cNamestr);
					c0 = new Criteria(Column.getColumn("solution","SOLUTIONID"),Id,QueryConstants.EQUAL);
					c1 = new Criteria(Column.getColumn("solution","STATUSID"),Id,QueryConstants.EQUAL);
					c2 = new Criteria(Column.getColumn("sol_info","NOOFHITS"),Id,QueryConstants.EQUAL);
					c3 = new Criteria(Column.getColumn("sol_info","CREATEDTIME"),Id,QueryConstants.EQUAL);
					c4 = new Criteria(Column.getColumn("sol_info","LASTUPDATEDTIME"),Id,QueryConstants.EQUAL);
				}
				catch(Exception nume)
				{
					logger.log(Level.INFO,"Search is not numeric. {0}", searchStr);		
				}
				Criteria c5 = new Criteria(Column.getColumn("solution","TITLE"),check1,QueryConstants.LIKE,false);
				Criteria c6 = new Criteria(Column.getColumn("solution","Description"),check1,QueryConstants.LIKE,false);
				Criteria c7 = new Criteria(Column.getColumn("sol_keywords","KEYWORD"),check1,QueryConstants.LIKE,false);
				Criteria c8 = new Criteria(Column.getColumn("Updater","FIRST_NAME"),check1,QueryConstants.LIKE,false);
				Criteria c9 = new Criteria(Column.getColumn("Creator","FIRST_NAME"),check1,QueryConstants.LIKE,false);
				// All words and all columns are ORed together, so a row matching any single word
				// in any column qualifies.
				if(theCrit != null)
				{
					theCrit = theCrit.or(c5);
				}
				else
				{
					theCrit = c5;
				}
				theCrit = theCrit.or(c6);
				theCrit = theCrit.or(c7);
				theCrit = theCrit.or(c8);
				theCrit = theCrit.or(c9);

				if(c0 != null)
				{
						 theCrit = theCrit.or(c0);
				}
				if(c1 != null)
				{
						 theCrit = theCrit.or(c1);
				}
				if(c2 != null)
				{
						 theCrit = theCrit.or(c2);
				}
				if(c3 != null)
				{
						 theCrit = theCrit.or(c3);
				}
				if(c4 != null)
				{
						 theCrit = theCrit.or(c4);
				}
			}//check length
		}// for loop
		return theCrit;
	}

	public SelectQuery getTimeSheetsSelectQuery(Long[] accountIDs, String dates,String status, Long departmentID) throws Exception {
		SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("RequestCharges"));

		// The inner joins to WorkOrder and RCTechnicianIDs drop charges lacking either, and a
		// charge with several technician rows comes back once per technician. The other joins are
		// left joins, so missing account, type, rate or contract data yields null columns instead
		// of dropping the charge.
		Join join1 = new Join("RequestCharges","WorkOrder", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.INNER_JOIN);
		sqImpl.addJoin(join1);
		Join join2 = new Join("WorkOrder","WorkOrder_Account", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"},Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		Join join3 = new Join("WorkOrder_Account", "Customer", new String[]{"ACCOUNTID"}, new String[]{"CUSTOMER_ID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join3);
		Join join4 = new Join("Customer","AaaOrganization",new String[]{"CUSTOMER_ID"}, new String[]{"ORG_ID"},Join.LEFT_JOIN);
		sqImpl.addJoin(join4);
		Join join5 = new Join("RequestCharges","RCTechnicianIDs", new String[]{"REQUESTCHARGEID"}, new String[]{"REQUESTCHARGEID"},Join.INNER_JOIN);
		sqImpl.addJoin(join5);
		Join join6 = new Join("RCTechnicianIDs","SDUser", new String[]{"TECHNICIANID"}, new String[]{"USERID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join6);
		Join join7 = new Join("SDUser","AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join7);
		Join join8 = new Join("RequestCharges","TimeEntry_Fields", new String[]{"REQUESTCHARGEID"}, new String[]{"TIMEENTRYID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join8);
		Join join9 = new Join("RequestCharges","RequestChargeType", new String[]{"REQUESTCHARGETYPEID"}, new String[]{"REQUESTCHARGETYPEID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join9);
		Join join10 = new Join("RequestCharges","RateTypeDefinition", new String[]{"RATETYPEID"}, new String[]{"RATETYPEID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join10);
		Join join11 = new Join("WorkOrder","WorkOrder_ServiceCTR", new String[]{"WORKORDERID"}, new String[]{"WORKORDERID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join11);
		Join join12 = new Join("WorkOrder_ServiceCTR","ServiceCTR", new String[]{"CONTRACTID"}, new String[]{"CONTRACTID"}, Join.LEFT_JOIN);
		sqImpl.addJoin(join12);


		sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
		sqImpl.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
		// The third argument is the name the value takes in result rows. For example,
		// MM2COMPLETEREQUEST comes back as TimeSpent and CHARGETYPE as Status.
		sqImpl.addSelectColumn(Column.getColumn("AaaOrganization", "NAME", "AccountName"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "REQUESTCHARGEID", "TimeSheetId"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "DESCRIPTION", "Summary"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "HH2COMPLETEREQUEST"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "MM2COMPLETEREQUEST", "TimeSpent"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "AMOUNT", "Amount"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "EXECUTEDTIME", "ExecutedDate"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "ADDCOST"));
		sqImpl.addSelectColumn(Column.getColumn("RequestCharges", "CHARGETYPE", "Status"));
		sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME", "SupportRep"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR1", "UDF_CHAR1"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR2", "UDF_CHAR2"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR3", "UDF_CHAR3"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR4", "UDF_CHAR4"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR5", "UDF_CHAR5"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR6", "UDF_CHAR6"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR7", "UDF_CHAR7"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR8", "UDF_CHAR8"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR9", "UDF_CHAR9"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR10", "UDF_CHAR10"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR11", "UDF_CHAR11"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_CHAR12", "UDF_CHAR12"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_LONG1", "UDF_LONG1"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_LONG2", "UDF_LONG2"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_LONG3", "UDF_LONG3"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_LONG4", "UDF_LONG4"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_DATE1", "UDF_DATE1"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_DATE2", "UDF_DATE2"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_DATE3", "UDF_DATE3"));
		sqImpl.addSelectColumn(Column.getColumn("TimeEntry_Fields", "UDF_DATE4", "UDF_DATE4"));
		sqImpl.addSelectColumn(Column.getColumn("RequestChargeType", "REQUESTCHARGETYPENAME", "TimeEntryType"));
		sqImpl.addSelectColumn(Column.getColumn("RateTypeDefinition", "RATETYPENAME", "RateType"));
		sqImpl.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNAME", "ContractName"));

		// The base filter keeps the given department, parent work orders only, and charges whose
		// OWNERID is not 0.
		Criteria crit = new Criteria(Column.getColumn("WorkOrder", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		crit = crit.and(new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, QueryConstants.EQUAL));
		crit = crit.and(new Criteria(Column.getColumn("RequestCharges", "OWNERID"), new Long("0"), QueryConstants.NOT_EQUAL));
		
		Criteria critForView = null;
		// Only these three values filter on CHARGETYPE. A null or any other status leaves all
		// charge types in.
		if(("Billed").equals(status) || ("Non-Billable").equals(status) || ("Billable").equals(status)) {
			critForView = new Criteria(Column.getColumn("RequestCharges", "CHARGETYPE"), status, QueryConstants.EQUAL);
			crit = crit.and(critForView);
		}
		// With null account ids, charges are not filtered by account.
		if(accountIDs != null) {
			Criteria accCrit = new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), (Object)accountIDs, 8);
			crit = crit.and(accCrit);
		}
		// A null or blank value, or any value containing "alltime", means no date range. Otherwise
		// "start,end" in yyyy-MM-dd form is expected.
		if(dates != null && !("").equals(dates.trim()) && !(dates.indexOf("alltime") >= 0)) {
			String date[] = dates.split(",");
			String startDate = date[0];
			String endDate = date[1];
			if(startDate != null && endDate != null && !("").equals(startDate.trim()) && !("").equals(endDate.trim())) {
				// Start is pinned to midnight and end to 23:59:59, with both bounds inclusive, so
				// equal start and end dates cover that whole day.
				startDate += " "+0+":"+0+":"+"00";
				endDate += " "+23+":"+59+":"+"59";
				Long dayStart = DateTime.dateInLong(startDate, "yyyy-MM-dd HH:mm:ss");
				Long dayEnd = DateTime.dateInLong(endDate, "yyyy-MM-dd HH:mm:ss");
				Criteria startDateCrit = new Criteria(Column.getColumn("RequestCharges", "EXECUTEDTIME"), dayStart, QueryConstants.GREATER_EQUAL);
				Criteria endDateCrit = new Criteria(Column.getColumn("RequestCharges", "EXECUTEDTIME"), dayEnd, QueryConstants.LESS_EQUAL);
				crit = crit.and(startDateCrit).and(endDateCrit);
			}
				
		}

		sqImpl.setCriteria(crit);

		return sqImpl;
	}

	private Vector getAllBUStatusVector(String statusName) throws Exception
	{
		java.util.HashMap allStatusMap = getStatusByType(null);		

		Vector allBuStatusVector = new Vector();
		if(allStatusMap.containsValue(statusName))
		{
			Vector statusVec = getStatusIdVec(null);
			for(int i=0; i< statusVec.size(); i++)
			{
				String status = (String)allStatusMap.get(statusVec.get(i));
				if(status.equalsIgnoreCase(statusName))
				{
					allBuStatusVector.add(((Integer)statusVec.get(i)));
				}
			}
		}
		return allBuStatusVector;			
	}

	/**
	 * This builds joins only, with no select columns, criteria or sort. Because Customer_Product
	 * is inner-joined, only component types whose definitions link to a customer product remain.
	 * The organization join is a left join, so a product without a matching organization still
	 * appears.
	 */
	public SelectQueryImpl getBasicProductQuery() throws Exception{
		// create select query
		SelectQueryImpl sql = new SelectQueryImpl(new Table("ComponentType"));
		String[] col1 = {"COMPONENTTYPEID"};
		String[] col2 = {"COMPONENTTYPEID"};
		Join join1 = new Join("ComponentType", "ComponentDefinition", col1, col2, Join.LEFT_JOIN);
		sql.addJoin(join1);
		String[] col3 = {"COMPONENTID"};
		String[] col4 = {"PRODUCT_ID"};
		Join join2 = new Join("ComponentDefinition", "Customer_Product", col3, col4, Join.INNER_JOIN);
		sql.addJoin(join2);
		String[] col5 = {"CUSTOMER_ID"};
		String[] col6 = {"ORG_ID"};
		Join join3 = new Join("Customer_Product", "AaaOrganization", col5, col6, Join.LEFT_JOIN);
		sql.addJoin(join3);

		return sql;
	}

	
	/**
	 *Criteria for role based Default and Scoped Requests in All BU.
	 *
	 * @return Criteria for role based Default and Scoped Requests in All BU
	 */

	public Criteria getAllBuRelatedCriteria(Vector associatedDeptsVector, Hashtable allBuRoles, String from) throws Exception {
		// One clause is built per department and the clauses are ORed. An empty department vector
		// returns null. allBuRoles must hold a role Vector for every department id given.
		Criteria crit = null;

		for(int i = 0; i < associatedDeptsVector.size(); i++) {
			Long deptID = (Long) associatedDeptsVector.get(i);
			Vector deptRoles = (Vector) allBuRoles.get(deptID);
			Credential cred = AuthenticationUtil.getUserCredential();
			// ViewQueueReq is tested first, so it wins over ViewScopedReq when a department grants
			// both.
			if(deptRoles.contains("ViewQueueReq")) {
				Criteria qTechCrit = null;
				Vector v = getQueueForTech(cred.getUserId());
				qTechCrit = getQueueTechCriteria(v);
				Criteria ownerCrit = new Criteria(Column.getColumn("wos","OWNERID"), Long.valueOf(cred.getUserId()), QueryConstants.EQUAL);
				if(qTechCrit != null) {
					// ForAllBUSearch refers to the WorkOrder table by name, and any other value
					// uses the alias wo. OWNERID is always read from wos, so the query must define
					// that alias.
					if(("ForAllBUSearch").equals(from)) {
						ownerCrit = qTechCrit.or(ownerCrit).and(new Criteria(Column.getColumn("WorkOrder","DEPARTMENTID"), deptID, QueryConstants.EQUAL));
					}
					else {
						ownerCrit = qTechCrit.or(ownerCrit).and(new Criteria(Column.getColumn("wo","DEPARTMENTID"), deptID, QueryConstants.EQUAL));
					}
				}
				if(crit != null) {
					crit = crit.or(ownerCrit);
				}
				else {
					crit = ownerCrit;
				}
			}
			else if(deptRoles.contains("ViewScopedReq")) {
				// Scoped access covers requests the user owns or requested, limited to this
				// department.
				Criteria ownerCrit = new Criteria(Column.getColumn("wos","OWNERID"), Long.valueOf(cred.getUserId()), QueryConstants.EQUAL);
				if(("ForAllBUSearch").equals(from)) {
					Criteria requesterCrit = new Criteria(Column.getColumn("WorkOrder","REQUESTERID"), Long.valueOf(cred.getUserId()), QueryConstants.EQUAL);
					ownerCrit = ownerCrit.or(requesterCrit).and(new Criteria(Column.getColumn("WorkOrder","DEPARTMENTID"), deptID, QueryConstants.EQUAL));
				}
				else {
					Criteria requesterCrit = new Criteria(Column.getColumn("wo","REQUESTERID"), Long.valueOf(cred.getUserId()), QueryConstants.EQUAL);
					ownerCrit = ownerCrit.or(requesterCrit).and(new Criteria(Column.getColumn("wo","DEPARTMENTID"), deptID, QueryConstants.EQUAL));
				}
				if(crit != null) {
					crit = crit.or(ownerCrit);
				}
				else {
					crit = ownerCrit;
				}
			}
			else {
				// With neither role, every request of the department is visible.
				if(("ForAllBUSearch").equals(from)) {
					if(crit != null) {
						crit = crit.or(new Criteria(Column.getColumn("WorkOrder","DEPARTMENTID"), deptID , QueryConstants.EQUAL));
					}
					else {
						crit = new Criteria(Column.getColumn("WorkOrder","DEPARTMENTID"), deptID , QueryConstants.EQUAL);
					}
				}
				else if(crit != null) {
					crit = crit.or(new Criteria(Column.getColumn("wo","DEPARTMENTID"), deptID , QueryConstants.EQUAL));
				}
				else {
					crit = new Criteria(Column.getColumn("wo","DEPARTMENTID"), deptID , QueryConstants.EQUAL);
				}
			}
		}
		return crit;
	}

	/**
	 * No criteria are set, so leave types flagged ISDELETED are returned too, ordered by NAME,
	 * which comes back as LeaveName.
	 */
	public SelectQuery getLeaveTypeSelectQuery() throws Exception
	{
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("LeaveTypeDefinition"));
		Range range = new Range(1,0);
		sqImpl.setRange(range);
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","LEAVETYPEID"));
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","DESCRIPTION"));
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","COLORCODE", "color"));
		sqImpl.addSelectColumn(Column.getColumn("LeaveTypeDefinition","ISDELETED"));
		Column leaveNameColumn =  Column.getColumn("LeaveTypeDefinition","NAME", "LeaveName");
		sqImpl.addSelectColumn(leaveNameColumn);
		sqImpl.addSortColumn(new SortColumn(leaveNameColumn,true));
		return sqImpl;
	}

}
