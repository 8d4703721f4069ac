/*
 * Work-order helpers for a mobile client, built on the persistence query API. Each method builds
 * its own select query over the work-order, status, user and charge tables and runs it. List
 * methods return a paged table model, windowed by a start index and either a fixed five rows or a
 * caller-given count. Lookups read a data object into a map, flag or string, and
 * setResolutionDetails adds its results to a request attribute. deleteRequest is the one method
 * that removes data, and the methods share no state beyond the single instance and the logger.
 */
package com.adventnet.facilities.mobileclient.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.mobileclient.utils.MCUtil;
import com.adventnet.facilities.query.util.HdSelectQueryUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class WorkOrderMCUtil{
	
	/**
	 * Holds the one instance handed out by getInstance; the object keeps no per-call state, so
	 * every caller can share it.
	 */
	private static WorkOrderMCUtil woUtil = null;
	private static Logger logger = Logger.getLogger(WorkOrderMCUtil.class.getName());
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static WorkOrderMCUtil getInstance() throws Exception{
		if(woUtil == null){
			woUtil = new WorkOrderMCUtil();
		}
		return woUtil;
	}
	
	
	/**
	 * This method will return the cvmodel of requests for the given user
	 * @param startIndex 
	 * @param filterType
	 * @param searchStr
	 * @param viewName
	 * @param userType
	 * @return CVTableModel
	 * @throws Exception
	 */
	public CVTableModel getMCReqListViewDO(int startIndex,String filterType,String searchStr,String viewName,String userType) throws Exception{
		// Turns the mobile filter names AllRequests, MyPending and AllPending into the query keys
		// for the user's role. Any other name, or any role other than Technician or Craftperson,
		// leaves filterType unchanged. For these two roles filterType must not be null, because
		// equals is called on it.
		if(userType!=null && "Technician".equals(userType)){
			if(filterType.equals("AllRequests")){
				filterType = "All_Requests";
			}else if(filterType.equals("MyPending")){
				filterType = "All_Pending_User";
			}else if(filterType.equals("AllPending")){
				filterType = "All_Pending";
			}
		}else if(userType!=null && "Craftperson".equals(userType)){
			if(filterType.equals("AllRequests")){
				filterType = "All_Requests_CraftPerson";
			}else if(filterType.equals("MyPending")){
				filterType = "My_Pending_CraftPerson";
			}else if(filterType.equals("AllPending")){
				filterType = "All_Pending_CraftPerson";
			}
		}
		System.out.println("filterType after if check ::: "+filterType);
		Long userID = HdServiceDeskUtil.getInstance().getUserId();
		System.out.println(" user ID ::: "+userID);
		HashMap hash = new HashMap();
		
		SelectQuery sq = null;
		// A non-null viewName takes precedence, and filterType is then not used to build the
		// query.
		if(viewName!=null){
			System.out.println("viewName after if check ::: "+viewName);
	    	// The empty map is only passed to the query builder and is not read again here.
	    	sq = FDWorkOrderUtil.getInstance().getSelectQuery(viewName,userID,hash);
		}else{
			sq = FDWorkOrderUtil.getInstance().getSelectQuery(filterType,userID,hash);
		}
	    	Criteria cri = sq.getCriteria();
	    	// A search string narrows the list to matching work-order ids, so it only has effect
	    	// when it parses as a number.
	    	if(searchStr != null && !"".equals(searchStr)){	  
	    		try{
	    			Long longSearchStr = Long.parseLong(searchStr);
		    		if(cri!= null){	    		
		    			cri = cri.and(new Criteria(new Column("wo","WORKORDERID"), longSearchStr, QueryConstants.LIKE));
		    		}else{
		    			cri=new Criteria(new Column("wo","WORKORDERID"), longSearchStr, QueryConstants.LIKE);
		    		}
		    		sq.setCriteria(cri);
	    		}catch(Exception ex){
	    			System.out.println("Search criteria should be a number.....");
	    			ex.printStackTrace();
	    		}
			}
	    	// Each call returns at most five rows starting at startIndex, so a client pages by
	    	// passing 0, 5, 10 and so on.
	    	Range r = new Range(startIndex, 5);
	    	sq.setRange(r);
			
			CVTableModelImpl cvt = (CVTableModelImpl) HdSelectQueryUtil.getInstance().getTableModel(sq);
		
		return cvt;
	}
	
	/**
	 * This method is used to get the details about the request and also to construct the text view for RequestsListItem
	 * @param woID, isDescTrimmed
	 * @return HashMap
	 * @throws Exception
	 */
	public HashMap getTrimmedWODetails(String woID, boolean isDescTrimmed) throws Exception{
		System.out.println("isDescTrimmed ::::: "+isDescTrimmed);
		// The base query joins WorkOrderStates with an inner join, so a work order with no states
		// row comes back empty. Status, owner, requester and priority use left joins, so a missing
		// row there only leaves its map key unset.
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder"));
		String[] joinCol21 = {"WORKORDERID"};
		String[] joinCol22 = {"WORKORDERID"};
		Join join2 = new Join("WorkOrder","WorkOrderStates",joinCol21,joinCol22,Join.INNER_JOIN); 
		sqi.addJoin(join2);          
		String[] joinCol11 = {"STATUSID"};
		String[] joinCol12 = {"STATUSID"};
		Join join1 = new Join("WorkOrderStates","StatusDefinition",joinCol11,joinCol12,Join.LEFT_JOIN); 
		sqi.addJoin(join1);
		String[] joinCol31 = {"OWNERID"};
		String[] joinCol32 = {"USER_ID"};
		// AaaUser is joined twice. This unaliased join resolves the owner from WorkOrderStates,
		// while the next join uses the alias Requester for the requester of the work order.
		Join join3 = new Join("WorkOrderStates","AaaUser",joinCol31, joinCol32, Join.LEFT_JOIN);
		sqi.addJoin(join3);
		String[] joinCol41 = {"REQUESTERID"};
		String[] joinCol42 = {"USER_ID"};
		Join join4 = new Join("WorkOrder", "AaaUser", joinCol41, joinCol42, "WorkOrder", "Requester", Join.LEFT_JOIN);
		sqi.addJoin(join4);
		String[] joinCol51 = {"PRIORITYID"};
		String[] joinCol52 = {"PRIORITYID"};
		Join join5 = new Join("WorkOrderStates","PriorityDefinition",joinCol51,joinCol52,Join.LEFT_JOIN);
		sqi.addJoin(join5);
		
		// Only when the caller wants the full text is the description table joined and selected.
		// Its presence in the result later replaces the short description.
		if(!isDescTrimmed){
			System.out.println("inside if isDescTrimmed check...");
			String[] joinCol61 = {"WORKORDERID"};
			String[] joinCol62 = {"WORKORDERID"};
			Join join6 = new Join("WorkOrder","WorkOrderToDescription",joinCol61,joinCol62,Join.LEFT_JOIN); 
			sqi.addJoin(join6);
			sqi.addSelectColumn(new Column("WorkOrderToDescription","WORKORDERID","WOTODESCID"));
			sqi.addSelectColumn(new Column("WorkOrderToDescription","FULLDESCRIPTION","DESCRIPTION"));	
		}
		sqi.addSelectColumn(new Column("WorkOrder","WORKORDERID","WOID"));
		sqi.addSelectColumn(new Column("WorkOrder","TITLE","TITLE"));
		sqi.addSelectColumn(new Column("WorkOrder","DESCRIPTION","DESC"));
		sqi.addSelectColumn(new Column("WorkOrder","DUEBYTIME","DUEBYTIME"));
		sqi.addSelectColumn(new Column("WorkOrderStates","WORKORDERID","WORKORDERID"));
		sqi.addSelectColumn(new Column("WorkOrderStates","ISOVERDUE","ISOVERDUE"));
		sqi.addSelectColumn(new Column("AaaUser","USER_ID","OWNERID"));
		sqi.addSelectColumn(new Column("Requester","USER_ID","USERID"));	
		sqi.addSelectColumn(new Column("Requester","FIRST_NAME","USERNAME"));
		sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME","FIRSTNAME"));
		sqi.addSelectColumn(new Column("StatusDefinition","STATUSID","STATUSID"));
		sqi.addSelectColumn(new Column("StatusDefinition","STATUSNAME","STATUSNAME"));
		sqi.addSelectColumn(new Column("PriorityDefinition","PRIORITYID","PRIORITYID"));
		sqi.addSelectColumn(new Column("PriorityDefinition","PRIORITYCOLOR","PRIORITYCOLOR"));
		Criteria cri = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,QueryConstants.EQUAL);
		sqi.setCriteria(cri);

		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		System.out.println("dobj ::::: "+dobj);
		HashMap map = new HashMap();
		// HIDEDESCMORE starts false and becomes true when there is nothing more to show: either
		// the short description is at most 240 characters, or the full description was loaded.
		map.put("HIDEDESCMORE", false);
		if(!dobj.isEmpty()){
			if(dobj.containsTable("WorkOrder")){
				Row woRow = dobj.getRow("WorkOrder");
				// A null description becomes an empty string, so its length is 0 and HIDEDESCMORE
				// becomes true. A 300-character description with isDescTrimmed true leaves it
				// false.
				String desc =  woRow.get("DESCRIPTION") != null ? woRow.get("DESCRIPTION").toString() : "";
				int descLength = desc.length();
				if (descLength <= 240){
					map.put("HIDEDESCMORE", true);
				}
				map.put("WOID", woRow.get("WORKORDERID"));
				map.put("TITLE", woRow.get("TITLE"));
				map.put("DESC", desc);
				// The due-by time is cast to Long and formatted by MCUtil for the mobile display.
				map.put("DUEBYTIME",MCUtil.getInstance().getTimeStrForMC((Long)woRow.get("DUEBYTIME")));
			}
			if(dobj.containsTable("WorkOrderStates")){
				map.put("ISOVERDUE", dobj.getFirstValue("WorkOrderStates", "ISOVERDUE"));
			}
			if(dobj.containsTable("StatusDefinition")){
				map.put("STATUS", dobj.getFirstValue("StatusDefinition", "STATUSNAME"));
			}
			if(dobj.containsTable("PriorityDefinition")){
				map.put("PRIORITY", dobj.getFirstValue("PriorityDefinition", "PRIORITYCOLOR")); 
			}
			// The unaliased AaaUser table holds the owner, so OWNER is the owner's first name.
			// USER below comes from the Requester alias.
			if(dobj.containsTable("AaaUser")){
				map.put("OWNER", dobj.getFirstValue("AaaUser", "FIRST_NAME")); 
			}
			if(dobj.containsTable("Requester")){
				map.put("USER", dobj.getFirstValue("Requester", "FIRST_NAME")); 
			}
			// This overwrites DESC from the WorkOrder row with the full description and forces
			// HIDEDESCMORE to true, whatever the earlier length check set.
			if(dobj.containsTable("WorkOrderToDescription")){
				map.put("DESC", dobj.getFirstValue("WorkOrderToDescription", "FULLDESCRIPTION")); 
				map.put("HIDEDESCMORE", true);
			}

		}
		return map;	
	}

	/**
	 * This method is used to get the details about the request overdue status.
	 * @param woID
	 * @return boolean
	 * @throws Exception
	 */
	public boolean getOverDueStatus(String woID) throws Exception{
		// Reads the overdue flag of one work order from its states row.
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrderStates"));
		
		sqi.addSelectColumn(new Column("WorkOrderStates","WORKORDERID"));	
		sqi.addSelectColumn(new Column("WorkOrderStates","ISOVERDUE"));	
		Criteria cri = new Criteria(new Column("WorkOrderStates","WORKORDERID"),woID,QueryConstants.EQUAL);
		sqi.setCriteria(cri);

		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		// The value is cast to Boolean and unboxed to the primitive return type, so the ISOVERDUE
		// column must hold a Boolean.
		return (Boolean)dobj.getFirstValue("WorkOrderStates", "ISOVERDUE");
	}
	/**
	 * This method is used to get the details about the request status.
	 * @param woID
	 * @return String statusId
	 * @throws Exception
	 */
	public String getWorkOrderStatus(String woID) throws Exception{
		// Stays null when no states row matches woID. Otherwise it holds the status id converted
		// to a String.
		String statusId = null;
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrderStates"));
		
		sqi.addSelectColumn(new Column("WorkOrderStates","WORKORDERID"));	
		sqi.addSelectColumn(new Column("WorkOrderStates","STATUSID"));	
		Criteria cri = new Criteria(new Column("WorkOrderStates","WORKORDERID"),woID,QueryConstants.EQUAL);
		sqi.setCriteria(cri);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		if(dobj.containsTable("WorkOrderStates")) {
		   statusId = dobj.getFirstValue("WorkOrderStates", "STATUSID").toString();
		}
		return statusId;
	}
	/**
	 * This method will return the cv model of active craftpersons in database
	 * @param name 
	 * @return CVTableModel
	 * @throws Exception
	 */
	public CVTableModel getCraftpersonModel(int startIndex,String name) throws Exception{	
		// Lists craftperson users, at most five per call from startIndex, optionally matched by
		// first name.
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
		String[] joinCol1 = {"USER_ID"};
		String[] joinCol2 = {"USERID"};
		// The join is a left join, but the STATUS = ACTIVE condition below drops users with no
		// CraftPersonDefinition row. Their STATUS is null after the join, so only active
		// craftpersons remain.
		Join join3 = new Join("AaaUser","CraftPersonDefinition",joinCol1,joinCol2,Join.LEFT_JOIN); 
		sqi.addJoin(join3);
		sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sqi.addSelectColumn(new Column("AaaUser","USER_ID"));
		sqi.addSelectColumn(new Column("CraftPersonDefinition","USERID"));
		sqi.addSelectColumn(new Column("CraftPersonDefinition","STATUS"));

		Criteria cri=null;
		if(name!=null){
			// Wraps the name in asterisks, so "ann" matches any first name containing "ann".
			cri = new Criteria(new Column("AaaUser","FIRST_NAME"),"*"+name+"*",QueryConstants.LIKE);
			// The criteria set here is replaced at the later setCriteria call by the combined name
			// and status criteria.
			sqi.setCriteria(cri);
		}
		// The ACTIVE status condition is always applied. It is ANDed onto the name filter when one
		// exists and used alone otherwise.
		if(cri!=null){
			cri=cri.and(new Criteria(new Column("CraftPersonDefinition","STATUS"),"ACTIVE",QueryConstants.EQUAL));
		}else{
			cri = new Criteria(new Column("CraftPersonDefinition","STATUS"),"ACTIVE",QueryConstants.EQUAL);
		}
		sqi.setCriteria(cri);
		Range r = new Range(startIndex, 5);
		sqi.setRange(r);
		CVTableModel craftpersonmodel = HdSelectQueryUtil.getInstance().getTableModel(sqi);
		System.out.println("cfmodel ::::: "+craftpersonmodel);
		return craftpersonmodel;
	}
	
	/**
	 * This method will return the cv model of active users in database
	 * @param name 
	 * @return CVTableModel
	 * @throws Exception
	 */
	public CVTableModel getUserTableModel(int startIndex,String name) throws Exception{	
		// Lists users with their login, email, department and SDUser status. Every join is a left
		// join, so missing login, contact or department rows leave those columns empty instead of
		// removing the user.
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
		String[] joinCol21 = {"USER_ID"};
		String[] joinCol22 = {"USER_ID"};
		Join join2 = new Join("AaaUser","AaaLogin",joinCol21,joinCol22,Join.LEFT_JOIN); 
		sqi.addJoin(join2);          
		String[] joinCol11 = {"USER_ID"};
		String[] joinCol12 = {"USER_ID"};
		Join join1 = new Join("AaaUser","AaaUserContactInfo",joinCol11,joinCol12,Join.LEFT_JOIN); 
		sqi.addJoin(join1);
		String[] joinCol31 = {"CONTACTINFO_ID"};
		String[] joinCol32 = {"CONTACTINFO_ID"};
		Join join3 = new Join("AaaUserContactInfo","AaaContactInfo",joinCol31,joinCol32,Join.LEFT_JOIN); 
		sqi.addJoin(join3);
		String[] joinCol41 = {"USER_ID"};
		String[] joinCol42 = {"USERID"};	
		Join join4 = new Join("AaaUser","UserDepartment",joinCol41,joinCol42,Join.LEFT_JOIN);
		sqi.addJoin(join4);
		String[] joinCol51 = {"DEPTID"};
		String[] joinCol52 = {"DEPTID"};
		Join join5 = new Join("UserDepartment","DepartmentDefinition",joinCol51,joinCol52,Join.LEFT_JOIN); 
		sqi.addJoin(join5);

		String[] joinCol61 = {"USER_ID"};
		String[] joinCol62 = {"USERID"};	
		Join join6 = new Join("AaaUser","SDUser",joinCol61,joinCol62,Join.LEFT_JOIN);
		sqi.addJoin(join6);
		sqi.addSelectColumn(new Column("AaaUser","USER_ID"));
		sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sqi.addSelectColumn(new Column("AaaLogin","LOGIN_ID"));
		sqi.addSelectColumn(new Column("AaaLogin","NAME"));
		sqi.addSelectColumn(new Column("AaaContactInfo","CONTACTINFO_ID"));
		sqi.addSelectColumn(new Column("AaaContactInfo","EMAILID"));               
		sqi.addSelectColumn(new Column("UserDepartment","USERID"));
		sqi.addSelectColumn(new Column("UserDepartment","DEPTID"));
		sqi.addSelectColumn(new Column("DepartmentDefinition","DEPTID"));
		sqi.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME"));
		sqi.addSelectColumn(new Column("SDUser","USERID"));
		sqi.addSelectColumn(new Column("SDUser","STATUS"));

		Criteria cri=null;
		// Uses the same substring match on first name as the craftperson list, and the criteria
		// set here is again replaced once the status condition is combined.
		if(name!=null){
			cri = new Criteria(new Column("AaaUser","FIRST_NAME"),"*"+name+"*",QueryConstants.LIKE);
			sqi.setCriteria(cri);
		}
		HdServiceDeskUtil.getInstance().getUserId();
		// Only users whose SDUser STATUS is ACTIVE are returned, so users with no SDUser row also
		// drop out.
		if(cri!=null){
			cri=cri.and(new Criteria(new Column("SDUser","STATUS"),"ACTIVE",QueryConstants.EQUAL));
		}else{
			cri = new Criteria(new Column("SDUser","STATUS"),"ACTIVE",QueryConstants.EQUAL);
		}
		sqi.setCriteria(cri);
		// Pages in fixed steps of five rows from startIndex.
		Range r = new Range(startIndex, 5);
		sqi.setRange(r);
		CVTableModel model = HdSelectQueryUtil.getInstance().getTableModel(sqi);
		System.out.println("model ::::: "+model);
		return model;	
	}
	
	/**
	 * This method will return the craft cost person cv model
	 * @return CVTableModel
	 * @throws Exception
	 */
    public CVTableModel getMCCraftRequestCostCVModel(String woID,int startIndex, int count) throws Exception {
    CVTableModel model =null;
    try {
      logger.log(Level.INFO, "CREATING TABLE INSTANCE : {0}", woID);
      // Lists the craftperson charges of one work order, a page of count rows starting at
      // startIndex.
      Table tbl=new Table("RequestCraftPersonCharges");
      SelectQueryImpl sqi=new SelectQueryImpl(tbl);
      Column col=new Column("RequestCraftPersonCharges", "REQUESTCPCHARGEID");
      // Sorting on the charge id keeps the row order fixed between calls, so successive startIndex
      // windows neither overlap nor skip rows.
      SortColumn sc=new SortColumn(col, true);
      sqi.addSortColumn(sc);
      Range range=new Range(startIndex, count);
      sqi.setRange(range);
      sqi.addSelectColumn(new Column("RequestCraftPersonCharges","WORKORDERID","Woid"));
      sqi.addSelectColumn(new Column("RequestCraftPersonCharges","REQUESTCPCHARGEID","Rcid"));
      sqi.addSelectColumn(new Column("AaaUser","USER_ID","CraftPersonID"));
      sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME","CraftPersonName"));
      sqi.addSelectColumn(new Column("RequestCraftPersonCharges","DESCRIPTION","Desc"));
      sqi.addSelectColumn(new Column("RequestCraftPersonCharges","MM2COMPLETEREQUEST","HHMM"));
      sqi.addSelectColumn(new Column("RequestCraftPersonCharges","AMOUNT","AMT"));
      sqi.addSelectColumn(new Column("RequestCraftPersonCharges","OWNERID","RequesterID"));
      sqi.addSelectColumn(new Column("RequestCraftPersonCharges","DATETIME","DateTime"));
      
      /**
       * join on craftperson ids table
       */
      String[] baseTblCol2={"REQUESTCPCHARGEID"};
      String[] refTblCol2={"REQUESTCPCHARGEID"};
      // Craftpersons are linked to a charge through RCCraftPersonIDs. A charge with two
      // craftpersons therefore yields two rows, and one with none yields a row with empty
      // craftperson columns.
      Join join2=new Join("RequestCraftPersonCharges","RCCraftPersonIDs",baseTblCol2,refTblCol2,Join.LEFT_JOIN);
      sqi.addJoin(join2);
      
      /**
       * join on user table
       */
      String[] baseTblCol1={"CRAFTPERSONID"};
      String[] refTblCol1={"USER_ID"};
      Join join1=new Join("RCCraftPersonIDs","AaaUser",baseTblCol1,refTblCol1,Join.LEFT_JOIN);
      sqi.addJoin(join1);
      
      col=new Column("RequestCraftPersonCharges","WORKORDERID");
      Criteria criteria=new Criteria(col, woID, QueryConstants.EQUAL);
      sqi.setCriteria(criteria);
      
  	  model = HdSelectQueryUtil.getInstance().getTableModel(sqi);
    }
    catch (Exception e) {
          // Prints the trace and rethrows, so callers still see the failure.
          e.printStackTrace();
          throw e;
      }  	  
  	  return model;
    }
	

    /**
     * This method will delete the request
     * @param woID
     * @return boolean
     * @throws Exception
     */
	public boolean deleteRequest(Long woID) throws Exception{
		try {
			
			// Wraps the single id in an array because the delete logger takes a list of ids.
			Long[] woIDList = {woID}; 
			// The delete is logged before the attachments or the work order are removed.
			FDWorkOrderUtil.getInstance().logDelete(woIDList, HdServiceDeskUtil.getInstance().getLoginName()); //logging the delete operation
			Criteria criteria = new Criteria(new Column("WorkOrder", "WORKORDERID"),woID, 
							QueryConstants.EQUAL);
			// Attachments are removed before the work-order rows. If the row delete then fails,
			// the attachments are already gone while the method returns false.
			FDWorkOrderUtil.getInstance().deleteWOAttachments(woID); //Deleting all the attachments
			ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
		  	return true;
		  } catch (Exception e) {
			  System.out.println("Exception occured while deleting request ::: "+woID);
		    e.printStackTrace();
		    // Any exception from logging or deleting is reported as false instead of being
		    // rethrown.
		    return false;
		  }
	}
	

	/**
	 * API to get all technicians, optionally filtered by name
	 * @param siteID
	 * @return cvmodel
	 * @throws Exception
	 */
	public CVTableModel getAllTechnicianModel(Long siteID,int startIndex, int count,String name) throws Exception{
		// Returns technicians, a page of count rows from startIndex, ordered by first name.
		List tableNames = new ArrayList();
		tableNames.add("SDUser");
		tableNames.add("AaaUser");
		tableNames.add("HelpDeskCrew");
		String[] joinCol1 = {"USER_ID"};
		String[] joinCol2 = {"TECHNICIANID"};
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		// The inner join with HelpDeskCrew limits the result to users listed there as technicians.
		sq.addJoin(new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,Join.INNER_JOIN));
		sq.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(new Column("AaaUser", "USER_ID"));
		sq.addSortColumn(new SortColumn(new Column("AaaUser", "FIRST_NAME"),true));
		if(name!=null){
			// Matches any first name containing name, with an extra false flag on the criteria
			// that the other name searches here do not pass.
			sq.setCriteria(new Criteria(new Column("AaaUser","FIRST_NAME"),"*"+name+"*",QueryConstants.LIKE,false));
		}
		Range r = new Range(startIndex, count);
		sq.setRange(r);
		return HdSelectQueryUtil.getInstance().getTableModel(sq);
	}
	
	/**
	 * Adds the work order's status name and the resolver's display name to the resolutionProps
	 * attribute of the request, then stores the table back.
	 */
	public void setResolutionDetails(Long woID,HttpServletRequest request) throws Exception{
		
		Hashtable resolutionHash = (Hashtable) request.getAttribute("resolutionProps");

		// When the attribute is absent or empty, a new table starts with an empty RESOLUTION, so
		// later readers always find that key.
		if(resolutionHash==null || resolutionHash.isEmpty()){
			resolutionHash=new Hashtable();
			resolutionHash.put("RESOLUTION", "");
		}
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrderStates"));
		String[] joinCol11 = {"STATUSID"};
		String[] joinCol12 = {"STATUSID"};
		// The inner join means STATUSNAME is only set when the work order has a states row with a
		// matching status definition.
		Join join1 = new Join("WorkOrderStates","StatusDefinition",joinCol11,joinCol12,Join.INNER_JOIN); 
		sqi.addJoin(join1);
		sqi.addSelectColumn(new Column("WorkOrderStates","WORKORDERID"));
		sqi.addSelectColumn(new Column("StatusDefinition","STATUSID"));
		sqi.addSelectColumn(new Column("StatusDefinition","STATUSNAME"));
		Criteria cri = new Criteria(new Column("WorkOrderStates","WORKORDERID"),woID,QueryConstants.EQUAL);
		sqi.setCriteria(cri);

		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		System.out.println("dobj ==>>> "+dobj);
		if(dobj.containsTable("StatusDefinition")){
			resolutionHash.put("STATUSNAME", dobj.getFirstValue("StatusDefinition", "STATUSNAME"));
		}
		
		sqi = new SelectQueryImpl(new Table("AaaUser"));
		sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sqi.addSelectColumn(new Column("AaaUser","USER_ID"));
		// The resolver is looked up by the id stored under RESOLVER in the same table.
		cri = new Criteria(new Column("AaaUser","USER_ID"),resolutionHash.get("RESOLVER"),QueryConstants.EQUAL);
		sqi.setCriteria(cri);

		dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
		System.out.println("dobj ==>>> "+dobj);
		if(dobj.containsTable("AaaUser")){
			resolutionHash.put("RESOLVERNAME", dobj.getFirstValue("AaaUser", "FIRST_NAME"));
		}else{
			// An unmatched resolver gets an empty name, so RESOLVERNAME is always present after
			// this method.
			resolutionHash.put("RESOLVERNAME", "");
		}
		// Stores the table back, which also puts it on the request when it was created here.
		request.setAttribute("resolutionProps",resolutionHash);
	}
	
	public CVTableModel getMCRequestCostCVModel(String woID,int startIndex, int count) throws Exception {
    CVTableModel model =null;
    try {
      logger.log(Level.INFO, "CREATING TABLE INSTANCE : {0}", woID);
      // Same paging, sorting and error handling as the craftperson charge list, but for technician
      // charges and with the executed time added.
      Table tbl=new Table("RequestCharges");
      SelectQueryImpl sqi=new SelectQueryImpl(tbl);
      Column col=new Column("RequestCharges", "REQUESTCHARGEID");
      SortColumn sc=new SortColumn(col, true);
      sqi.addSortColumn(sc);
      Range range=new Range(startIndex, count);
      sqi.setRange(range);
      sqi.addSelectColumn(new Column("RequestCharges","WORKORDERID","Woid"));
      sqi.addSelectColumn(new Column("RequestCharges","REQUESTCHARGEID","Rcid"));
      sqi.addSelectColumn(new Column("AaaUser","USER_ID","TechnicianID"));
      sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME","TechnicianName"));
      sqi.addSelectColumn(new Column("RequestCharges","DESCRIPTION","Desc"));
      sqi.addSelectColumn(new Column("RequestCharges","EXECUTEDTIME","ExecutedTime"));
      sqi.addSelectColumn(new Column("RequestCharges","MM2COMPLETEREQUEST","HHMM"));
      sqi.addSelectColumn(new Column("RequestCharges","AMOUNT","AMT"));
      sqi.addSelectColumn(new Column("RequestCharges","OWNERID","RequesterID"));
      sqi.addSelectColumn(new Column("RequestCharges","DATETIME","DateTime"));
      
      /**
       * join on technician table
       */
      String[] baseTblCol2={"REQUESTCHARGEID"};
      String[] refTblCol2={"REQUESTCHARGEID"};
      // Technicians reach a charge through RCTechnicianIDs, so a charge with several technicians
      // appears once per technician.
      Join join2=new Join("RequestCharges","RCTechnicianIDs",baseTblCol2,refTblCol2,Join.LEFT_JOIN);
      sqi.addJoin(join2);
      
      /**
       * join on user table
       */
      String[] baseTblCol1={"TECHNICIANID"};
      String[] refTblCol1={"USER_ID"};
      Join join1=new Join("RCTechnicianIDs","AaaUser",baseTblCol1,refTblCol1,Join.LEFT_JOIN);
      sqi.addJoin(join1);
      
      col=new Column("RequestCharges","WORKORDERID");
      Criteria criteria=new Criteria(col, woID, QueryConstants.EQUAL);
      sqi.setCriteria(criteria);
      
  	  model = HdSelectQueryUtil.getInstance().getTableModel(sqi);
    }
    catch (Exception e) {
          e.printStackTrace();
          throw e;
      }  	  
  	  return model;
    }
	
	/**
	 * This method will check if the request resolution was added for the specific request
	 * @param woID
	 * @return true/false
	 * @throws Exception
	 */
	public boolean containsResolution(String woID) throws Exception{
		boolean resolution = false;
		Criteria criteria = new Criteria(new Column("RequestResolution","REQUESTID"),woID,
				QueryConstants.EQUAL);
		// Any RequestResolution row whose REQUESTID equals woID is enough for the result to be
		// true.
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("RequestResolution",criteria);
		if(!dobj.isEmpty()){
			resolution=true;
		}
		return resolution;
	}
}
