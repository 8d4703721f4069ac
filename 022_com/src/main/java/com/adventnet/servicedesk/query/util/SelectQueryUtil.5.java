package com.adventnet.servicedesk.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

// Query helpers: among others, builds the select query that counts work-order requests, and returns
// the report SQL text for each report type, with or without a department filter.
public class SelectQueryUtil {

	
	/**
	 * Builds a count of parent work orders over WorkOrder joined through WorkOrderStates,
	 * CategoryDefinition, AaaUser, AaaLogin and StatusDefinition. The single select column is
	 * COUNT(WORKORDERID), and no grouping is added here, so the query yields one total.
	 */
	private SelectQuery getRequestCountSelectQuery() throws Exception
	  {
	    
	    Table tb = new Table("WorkOrder");
	    SelectQueryImpl woSqImpl = new SelectQueryImpl(tb);
	    
	    //Join: WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID
	    String[] baseTableColumns1 = {"WORKORDERID"};
	    String[] referencedTableColumns1 = {"WORKORDERID"};
	    // Each join's base table is either WorkOrder or a table joined just before it.
	    // WorkOrderStates comes before CategoryDefinition and StatusDefinition, and AaaUser comes
	    // before AaaLogin. Keep that order when adding joins.
	    Join join_wo1_wos1 = new Join("WorkOrder", "WorkOrderStates", baseTableColumns1, referencedTableColumns1, 2);
	    woSqImpl.addJoin(join_wo1_wos1);
	    
	    //Join: WorkOrderStates.CATEGORYID = CategoryDefinition.CATEGORYID
	    String[] baseTableColumns2 = {"CATEGORYID"};
	    String[] referencedTableColumns2 = {"CATEGORYID"};
	    Join join_wos2_cat2 = new Join("WorkOrderStates", "CategoryDefinition", baseTableColumns2, referencedTableColumns2, 1);
	    woSqImpl.addJoin(join_wos2_cat2);
	    
	    //Join: WorkOrder.REQUESTERID = AaaUser.USER_ID
	    String[] baseTableColumns3 = {"REQUESTERID"};
	    String[] referencedTableColumns3 = {"USER_ID"};
	    Join join_wo3_aaauser3 = new Join("WorkOrder", "AaaUser", baseTableColumns3, referencedTableColumns3, 1);
	    woSqImpl.addJoin(join_wo3_aaauser3);
	    
	    //Join: AaaUser.USER_ID = AaaLogin.USER_ID
	    String[] base4 = {"USER_ID"};
	    String[] derived4 = {"USER_ID"};
	    Join join_user_login4 = new Join("AaaUser", "AaaLogin", base4, derived4, 2);
	    woSqImpl.addJoin(join_user_login4);
	    
	    //Join: WorkOrderStates.STATUSID = StatusDefinition.STATUSID
	    String[] baseTableColumns5 = {"STATUSID"};
	    String[] referencedTableColumns5 = {"STATUSID"};
	    Join join_wos5_cat5 = new Join("WorkOrderStates", "StatusDefinition", baseTableColumns5, referencedTableColumns5, 1);
	    woSqImpl.addJoin(join_wos5_cat5);
	    
	    //Criteria: WorkOrder.ISPARENT = true
	    Criteria crit = new Criteria(Column.getColumn("WorkOrder", "ISPARENT"), Boolean.TRUE, 0);
	    woSqImpl.setCriteria(crit);
	    
	    //Request Count Column
	    Column cc1 = Column.getColumn("WorkOrder", "WORKORDERID");
	    // count() is reassigned to cc1, so the select uses the aggregated column rather than the
	    // plain id.
	    cc1 = cc1.count();
	    // The count is aliased back to WORKORDERID, so callers read the total under that column
	    // name.
	    cc1.setColumnName("WORKORDERID");
	    woSqImpl.addSelectColumn(cc1);
	    
	    return woSqImpl;
	  }

	
	
	/**
	 * Returns report SQL grouped by the table named in type. Matching is exact and case-sensitive.
	 * A null or unknown type, including QueueDefinition, returns an empty string.
	 */
	public String getSQLStringForReportType(String type)
	  {
	    
		// Stays empty when no branch matches.
		String query="";
	    
		if("AaaUser".equals(type))
	    {
	    	// COUNT skips NULL, so each CASE ... ELSE NULL counts only rows meeting its condition.
	    	// The WHERE test on WorkOrder_Threaded drops rows that the LEFT JOIN left without a
	    	// match, since NULL comparisons fail. It also keeps only rows whose THD_WOID equals
	    	// their own WORKORDERID. "order by 2" sorts on the second select column, OpenReq, so
	    	// inserting a column before it changes the sort.
	    	query="Select AaaUser.FIRST_NAME , count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.OWNERID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN AaaUser on WorkOrderStates.OWNERID = AaaUser.USER_ID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    	        +" group by AaaUser.FIRST_NAME,WorkOrderStates.OWNERID"
	    	        +" order by 2 DESC";
	    }
	    else if("CategoryDefinition".equals(type))
	    {
	    	// Grouping is by both name and id, so two categories sharing a name stay as separate
	    	// rows. The id also has to be grouped because it is selected.
	    	query="Select CategoryDefinition.CATEGORYNAME , count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.CATEGORYID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN CategoryDefinition on WorkOrderStates.CATEGORYID = CategoryDefinition.CATEGORYID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by CategoryDefinition.CATEGORYNAME,WorkOrderStates.CATEGORYID"
	    			+" order by 2 DESC";
	    }
	    else if("LevelDefinition".equals(type))
	    {
	    	query="Select LevelDefinition.LEVELNAME , count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+"WorkOrderStates.LEVELID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN LevelDefinition on WorkOrderStates.LEVELID = LevelDefinition.LEVELID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by LevelDefinition.LEVELNAME,WorkOrderStates.LEVELID"
	    			+" order by 2 DESC";
	    }
	    else if("PriorityDefinition".equals(type))
	    {
	    	query="Select PriorityDefinition.PRIORITYNAME , count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.PRIORITYID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN PriorityDefinition on WorkOrderStates.PRIORITYID = PriorityDefinition.PRIORITYID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by PriorityDefinition.PRIORITYNAME,WorkOrderStates.PRIORITYID"
	    			+" order by 2 DESC";
	    }
	    else if("ModeDefinition".equals(type))
	    {
	    	// MODEID comes from WorkOrder, not WorkOrderStates, so WorkOrder is joined before
	    	// ModeDefinition.
	    	query="select ModeDefinition.MODENAME, count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrder.MODEID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder on WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN ModeDefinition on ModeDefinition.MODEID = WorkOrder.MODEID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by ModeDefinition.MODENAME,WorkOrder.MODEID"
	    			+" order by 2 DESC";
	    }
	    else if("AaaOrganization".equals(type))
	    {
	    	// Grouping is by Customer_Requester.CUSTOMER_ID, not ORG_ID, so the organisation id is
	    	// selected through max() to keep it valid under the grouping. Because the join matches
	    	// CUSTOMER_ID to ORG_ID, max() returns that group's org id, or NULL when no
	    	// organisation matched.
	    	query="select AaaOrganization.NAME, count(CASE when WorkOrderStates.STATUSID=1 THEN 1 ELSE NULL END) 'OpenReq',"
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as OnHold,"
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = 1 AND StatusDefinition.ISPENDING = 1 THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" max(AaaOrganization.ORG_ID) from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder on WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID"
	    			+" LEFT JOIN WorkOrder_Threaded ON WorkOrderStates.WORKORDERID = WorkOrder_Threaded.WORKORDERID"
	    			+" LEFT JOIN ModeDefinition on ModeDefinition.MODEID = WorkOrder.MODEID"
	    			+" LEFT JOIN Customer_Requester on WorkOrder.REQUESTERID = Customer_Requester.REQUESTER_ID LEFT JOIN AaaOrganization on Customer_Requester.CUSTOMER_ID = AaaOrganization.ORG_ID where WorkOrder_Threaded.THD_WOID = WorkOrder_Threaded.WORKORDERID"
	    			+" and WorkOrderStates.STATUSID != 3"
	    			+" group by AaaOrganization.NAME,Customer_Requester.CUSTOMER_ID"
	    			+" order by 2 DESC";
	    }
		
		return query;
		
		
	  }

	
	
	/**
	 * Department-scoped variant. Unlike the method above, it filters on WorkOrder.ISPARENT and
	 * pending statuses instead of WorkOrder_Threaded, and it accepts QueueDefinition. Result
	 * shapes differ by type, see the branches below.
	 */
	public String getSQLStringForReportType(String type,Long departmentID){
		String query="";
		if("AaaUser".equals(type))
	    {
	    	// AaaUser, QueueDefinition and AaaOrganization return six columns: name, OpenReq,
	    	// PendingReq, OnHold, OVERDUE, id. The other types return five, with no PendingReq, so
	    	// callers reading by position must know the type. departmentID is written into the
	    	// text through string concatenation, so a null departmentID becomes the literal
	    	// 'null'. Both WorkOrder and StatusDefinition are filtered on it, so only statuses
	    	// defined for that department are counted. The WHERE tests on WorkOrder drop rows with
	    	// no matching WorkOrder despite the LEFT JOIN. With ISPENDING != '0' in the WHERE,
	    	// PendingReq counts every remaining row whose ISPENDING is '1'.
	    	query="Select AaaUser.FIRST_NAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END)\"OpenReq\",count(CASE when StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) \"PendingReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.OWNERID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN AaaUser on WorkOrderStates.OWNERID = AaaUser.USER_ID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by AaaUser.FIRST_NAME,WorkOrderStates.OWNERID"
	    			+" order by 2 DESC";
	    }
		else if("QueueDefinition".equals(type))
	    {
	    	// The queue comes from WorkOrder_Queue, and both its id and the queue name are
	    	// grouped. Work orders with no queue row fall into one group with NULL name and id.
	    	query="Select QueueDefinition.QUEUENAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END)\"OpenReq\",count(CASE when StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) \"PendingReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrder_Queue.QUEUEID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN WorkOrder_Queue on WorkOrderStates.WORKORDERID = WorkOrder_Queue.WORKORDERID LEFT JOIN QueueDefinition on WorkOrder_Queue.QUEUEID = QueueDefinition.QUEUEID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by QueueDefinition.QUEUENAME,WorkOrder_Queue.QUEUEID"
	    			+" order by 2 DESC";
	    }
	    else if("CategoryDefinition".equals(type))
	    {
	    	// Five-column shape with no PendingReq. OpenReq is still column 2, so "order by 2"
	    	// keeps sorting on it.
	    	query="Select CategoryDefinition.CATEGORYNAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.CATEGORYID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN CategoryDefinition on WorkOrderStates.CATEGORYID = CategoryDefinition.CATEGORYID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by CategoryDefinition.CATEGORYNAME,WorkOrderStates.CATEGORYID"
	    			+" order by 2 DESC";
	    }
	    else if("LevelDefinition".equals(type))
	    {
	    	query="Select LevelDefinition.LEVELNAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+"WorkOrderStates.LEVELID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN LevelDefinition on WorkOrderStates.LEVELID = LevelDefinition.LEVELID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by LevelDefinition.LEVELNAME,WorkOrderStates.LEVELID"
	    			+" order by 2 DESC";
	    }
	    else if("PriorityDefinition".equals(type))
	    {
	    	query="Select PriorityDefinition.PRIORITYNAME , count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrderStates.PRIORITYID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID "
	    			+" LEFT JOIN PriorityDefinition on WorkOrderStates.PRIORITYID = PriorityDefinition.PRIORITYID"
	    			+" LEFT JOIN WorkOrder ON WorkOrderStates.WORKORDERID = WorkOrder.WORKORDERID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by PriorityDefinition.PRIORITYNAME,WorkOrderStates.PRIORITYID"
	    			+" order by 2 DESC";
	    }
	    else if("ModeDefinition".equals(type))
	    {
	    	// As in the other mode query, MODEID is read from WorkOrder, so WorkOrder is joined
	    	// before ModeDefinition.
	    	query="select ModeDefinition.MODENAME, count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" WorkOrder.MODEID from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder on WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID "
	    			+" LEFT JOIN ModeDefinition on ModeDefinition.MODEID = WorkOrder.MODEID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by ModeDefinition.MODENAME,WorkOrder.MODEID"
	    			+" order by 2 DESC";
	    }
	    else if("AaaOrganization".equals(type))
	    {
	    	// The organisation here comes through WorkOrder_Account rather than
	    	// Customer_Requester. Grouping is by ACCOUNTID, which the join matches to ORG_ID, so
	    	// max(ORG_ID) returns that id per group.
	    	query="select AaaOrganization.NAME, count(CASE when StatusDefinition.INTERNALNAME='Open' THEN 1 ELSE NULL END) \"OpenReq\",count(CASE when StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) \"PendingReq\","
	    			+" count(CASE when StatusDefinition.INTERNALNAME='Onhold' THEN 1 ELSE NULL END) as \"OnHold\","
	    			+" count(CASE when WorkOrderStates.ISOVERDUE = '1' AND StatusDefinition.ISPENDING = '1' THEN 1 ELSE NULL END) as OVERDUE,"
	    			+" max(AaaOrganization.ORG_ID) from WorkOrderStates INNER JOIN StatusDefinition on WorkOrderStates.STATUSID = StatusDefinition.STATUSID"
	    			+" LEFT JOIN WorkOrder on WorkOrder.WORKORDERID = WorkOrderStates.WORKORDERID "
	    			+" LEFT JOIN WorkOrder_Account on WorkOrder.WORKORDERID = WorkOrder_Account.WORKORDERID LEFT JOIN AaaOrganization on WorkOrder_Account.ACCOUNTID = AaaOrganization.ORG_ID where WorkOrder.ISPARENT='1'"
	    			+" and StatusDefinition.ISPENDING != '0' and WorkOrder.DEPARTMENTID = '"+departmentID+"'"
	    			+" and StatusDefinition.DEPARTMENTID = '"+departmentID+"'"
	    			+" group by AaaOrganization.NAME,WorkOrder_Account.ACCOUNTID"
	    			+" order by 2 DESC";
	    }
		// Empty string when type matches none of the branches, including null.
		return query;
		
	}
	
	
}
