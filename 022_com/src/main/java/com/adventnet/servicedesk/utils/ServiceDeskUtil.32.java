package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ejb.PersistenceRemote;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.LRUMap;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceDeskUtil {
	public PersistenceRemote persistenceRemote = null;
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
	/**
	 * Static, so it is shared by every instance. It holds at most 10000 work orders before the
	 * least recently used entry is dropped.
	 */
	private static LRUMap woToDeptIdsLRU=new LRUMap(10000);//map with woid and departmentID as key value

	public SelectQueryImpl createCriteriaSelectQuery() throws Exception{
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder"));

		String baseTableColumns1[] = {"REQUESTERID"};
		String referencedTableColumns1[] = {"USERID"};  
		Join j1_1 = new Join("WorkOrder","SDUser",baseTableColumns1,referencedTableColumns1,Join.LEFT_JOIN);  
		sqi.addJoin(j1_1);

		String baseTableColumns1_p[] = {"WORKORDERID"};
		String referencedTableColumns1_p[] = {"WORKORDERID"};  
		Join j1_p = new Join("WorkOrder","WorkOrder_Product",baseTableColumns1_p,referencedTableColumns1_p,Join.LEFT_JOIN);  
		sqi.addJoin(j1_p);  

		String baseTableColumns2_p[] = {"WORKORDERID"};
		String referencedTableColumns2_p[] = {"WORKORDERID"};  
		Join j2_p = new Join("WorkOrder","WorkOrderToDescription",baseTableColumns2_p,referencedTableColumns2_p,Join.LEFT_JOIN);  
		sqi.addJoin(j2_p);  
		
		String baseTableColumns2[] = {"USERID"};
		String referencedTableColumns2[] = {"REQUESTER_ID"};  
		Join j2_2 = new Join("SDUser","Customer_Requester",baseTableColumns2,referencedTableColumns2,Join.LEFT_JOIN);  
		sqi.addJoin(j2_2);  

		String baseTableColumns2a[] = {"USERID"};
		String referencedTableColumns2a[] = {"USERID"};  
		Join j2a_2a = new Join("SDUser","DepartmentUser",baseTableColumns2a,referencedTableColumns2a,Join.LEFT_JOIN);  
		sqi.addJoin(j2a_2a);  

		String baseTableColumns2b[] = {"DEPARTMENTUSERID"};
		String referencedTableColumns2b[] = {"DEPARTMENTUSERID"};  
		Join j2b_2b = new Join("DepartmentUser","Requester_Fields",baseTableColumns2b,referencedTableColumns2b,Join.LEFT_JOIN);  
		sqi.addJoin(j2b_2b);  

		String referencedTableColumns2c[] = {"USERID"};  
		// This reuses baseTableColumns2 ({"USERID"}) as the SDUser join column.
		Join j2c_c2 = new Join("SDUser","GlobalContact_Fields",baseTableColumns2,referencedTableColumns2c,Join.LEFT_JOIN);  
		sqi.addJoin(j2c_c2);

		String baseTableColumns3[] = {"CUSTOMER_ID"};
		String referencedTableColumns3[] = {"CUSTOMER_ID"};  
		Join j3_3=new Join("Customer_Requester","Customer",baseTableColumns3,referencedTableColumns3,Join.INNER_JOIN);
		sqi.addJoin(j3_3);
		String baseTableColumns4[] = {"CUSTOMER_ID"};
		String referencedTableColumns4[] = {"ORG_ID"};
		Join j4_4=new Join("Customer","AaaOrganization",baseTableColumns4,referencedTableColumns4,Join.INNER_JOIN);
		sqi.addJoin(j4_4);
		String baseTableColumns5[] = {"ORG_ID"};
		String referencedTableColumns5[] = {"POSTALADDR_ID"};
		Join j5_5=new Join("AaaOrganization","AaaPostalAddress",baseTableColumns5,referencedTableColumns5,Join.INNER_JOIN);
		sqi.addJoin(j5_5);

		String baseTableColumns6[] = {"TIMEZONE_ID"};
		String referencedTableColumns6[] = {"TIMEZONE_ID"};
		Join j6_6=new Join("Customer","TimeZone_Definition",baseTableColumns6,referencedTableColumns6,Join.INNER_JOIN);
		sqi.addJoin(j6_6);
		//For Department Account
		String baseTableColumns7[] = {"ORG_ID"};
		String referencedTableColumns7[] = {"ACCOUNTID"};
		Join j7_7=new Join("AaaOrganization","Department_Account",baseTableColumns7,referencedTableColumns7,Join.INNER_JOIN);
		sqi.addJoin(j7_7);
		//For Customer Fields
		String baseTableColumns8[] = {"DEPARTMENT_ACCOUNTID"};
		String referencedTableColumns8[] = {"DEPARTMENT_ACCOUNTID"};
		Join j8_8=new Join("Department_Account", "Customer_Fields", baseTableColumns8, referencedTableColumns8, Join.INNER_JOIN);
		sqi.addJoin(j8_8);
		//For global account fields
		String referencedTableColumns9[] = {"ACCOUNTID"};
		// This reuses baseTableColumns7 ({"ORG_ID"}) as the AaaOrganization join column.
		Join j9_9=new Join("AaaOrganization", "GlobalAccount_Fields", baseTableColumns7, referencedTableColumns9, Join.INNER_JOIN);
		sqi.addJoin(j9_9);

		String join3Col1[] = {"WORKORDERID"}; 
		String join3Col2[] = {"WORKORDERID"}; 
		Join join3 = new Join("WorkOrder", "WorkOrderStates", join3Col1, join3Col2, Join.INNER_JOIN); 
		sqi.addJoin(join3); 

		String join9Col1[] = {"WORKORDERID"}; 
		String join9Col2[] = {"WORKORDERID"}; 
		Join join9 = new Join("WorkOrder", "WorkOrder_Queue", join9Col1, join9Col2, Join.INNER_JOIN); 
		sqi.addJoin(join9); 

		String join7Col1[] = {"WORKORDERID"}; 
		String join7Col2[] = {"WORKORDERID"}; 
		Join join7 = new Join("WorkOrder", "WorkOrder_Fields", join7Col1, join7Col2, Join.LEFT_JOIN); 
		sqi.addJoin(join7); 


		String join1Col1[] = {"WORKORDERID"}; 
		String join1Col2[] = {"WORKORDERID"}; 
		Join join1 = new Join("WorkOrder", "WorkOrder_Recipients", join1Col1, join1Col2, Join.LEFT_JOIN); 
		sqi.addJoin(join1); 

		String join4Col1[] = {"USERID"}; 
		String join4Col2[] = {"USER_ID"}; 
		Join join4 = new Join("SDUser", "AaaUser", join4Col1, join4Col2, Join.INNER_JOIN);      
		sqi.addJoin(join4); 

		String join5Col1[] = {"USER_ID"}; 
		String join5Col2[] = {"USER_ID"}; 
		Join join5 = new Join("AaaUser", "AaaUserContactInfo", join5Col1, join5Col2, Join.LEFT_JOIN);      
		sqi.addJoin(join5); 

		String join6Col1[] = {"CONTACTINFO_ID"}; 
		String join6Col2[] = {"CONTACTINFO_ID"}; 
		Join join6 = new Join("AaaUserContactInfo", "AaaContactInfo", join6Col1, join6Col2, Join.INNER_JOIN);      
		sqi.addJoin(join6); 


		// Only these tables are selected. The other joined tables are there so rule criteria can
		// refer to their columns.
		sqi.addSelectColumn(Column.getColumn("WorkOrder","*"));
		sqi.addSelectColumn(Column.getColumn("WorkOrderStates","*"));
		sqi.addSelectColumn(Column.getColumn("WorkOrder_Queue","*"));
		sqi.addSelectColumn(Column.getColumn("WorkOrder_Recipients","*"));
		sqi.addSelectColumn(Column.getColumn("SDUser","*"));
		sqi.addSelectColumn(Column.getColumn("AaaUser","*"));
		sqi.addSelectColumn(Column.getColumn("AaaUserContactInfo","*"));
		sqi.addSelectColumn(Column.getColumn("AaaContactInfo","*"));
		return sqi;
	}
    
	public SelectQueryImpl getRuleSelectQuery(JSONArray critArray)throws Exception{
		Criteria queryCriteria=null;
		for (int i = 0; i < critArray.length(); i++) {
			JSONObject json = (JSONObject)critArray.get(i);
			String comp = "and";
			boolean isAnd = true;
			// The "comp" of the previous entry decides how this entry is combined: entry i is
			// OR-ed only when entry i-1 says exactly "or". Entry 0 is always AND-ed, and the last
			// entry's comp is never read. An empty array leaves queryCriteria null.
			if(i-1 != -1){
				JSONObject preVjson = (JSONObject)critArray.get(i-1);
				if(preVjson.has("comp")){
					comp=this.checkJSONStr(preVjson.getString("comp"));
				}
				if(!(comp==null || "".equals(comp))&& "or".equals(comp)) {
					isAnd = false;
				}
			}
			queryCriteria=getRuleCriteria(json,queryCriteria,isAnd);
		}
		// The joins are built after the criteria, which may refer to any table joined in
		// createCriteriaSelectQuery.
		SelectQueryImpl	sqi = createCriteriaSelectQuery();
		sqi.setCriteria(queryCriteria);
		return sqi;
	}

	//Survey Select Query creation
	public SelectQueryImpl createSurveySelectQuery(Long departmentID){
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyConfigValue"));
		String col1[] = {"CONFIGID"};
		String col2[] = {"CONFIGID"};  
		// A left join keeps config values that have no stored select query.
		Join j1 = new Join("SurveyConfigValue","Survey_SelectQuery",col1,col2,Join.LEFT_JOIN);  
		sqi.addJoin(j1);  
		sqi.addSelectColumn(Column.getColumn("SurveyConfigValue","*"));
		sqi.addSelectColumn(Column.getColumn("Survey_SelectQuery","*"));
		sqi.setCriteria(new Criteria(Column.getColumn("SurveyConfigValue", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL));
		return sqi;
	}
	
	public Long[] getLongArrayFromDO(DataObject dataObject,String tableName,String Column)throws Exception{
		Long[] resultArray=null;
		boolean isFirst=true;
		if(!dataObject.isEmpty()&&dataObject.containsTable(tableName)){
			int count=dataObject.size(tableName);
			resultArray= new Long[count];
			int idx=0;
			Iterator itr=dataObject.get(tableName, Column); 
			// Duplicates are skipped, but the array is sized to the full row count, so their slots
			// stay null at the end. For example, values 5, 7, 5 give [5, 7, null]. Returns null
			// when the DataObject is empty or lacks the table.
			while(itr.hasNext()){
				String m =itr.next().toString();
				if(isFirst){
					resultArray[idx++] = Long.parseLong(m);
					isFirst=false;
				}
				else if(!Arrays.asList(resultArray).contains(Long.parseLong(m))){
					resultArray[idx++] = Long.parseLong(m);	
				}
			}
		}
		return resultArray;
	}

	public Long[] getLongAccSubAccountArray(Long accID)throws Exception{
		Criteria subAccCrit = new Criteria(Column.getColumn("SubAccount", "PARENTACCOUNTID"),accID,QueryConstants.EQUAL);
		DataObject subAccDO=ResourcesUtil.getInstance().getPersistenceRemote().get("SubAccount",subAccCrit);
		Long subAccConArray[] = null;
		if(subAccDO!=null && subAccDO.containsTable("SubAccount")){
			Long subAccIDArray[] =getLongArrayFromDO(subAccDO,"SubAccount","SUBACCOUNTID");
			Criteria subAccReqCrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"),subAccIDArray,QueryConstants.IN);
			DataObject subAccReqDO=ResourcesUtil.getInstance().getPersistenceRemote().get("Customer_Requester",subAccReqCrit); 
		    if(subAccReqDO!=null && subAccReqDO.containsTable("Customer_Requester")){
		    	subAccConArray = getLongArrayFromDO(subAccReqDO,"Customer_Requester","REQUESTER_ID");
		    }
		}

		Criteria custCrit = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"),accID,QueryConstants.EQUAL);
		DataObject custDO=ResourcesUtil.getInstance().getPersistenceRemote().get("Customer_Requester",custCrit); 
		Long accConIDArray[] = null;
		if(custDO!=null && custDO.containsTable("Customer_Requester")){
			accConIDArray = getLongArrayFromDO(custDO,"Customer_Requester","REQUESTER_ID");
		}

		Long[] commonConIDArray = null;
		if(subAccConArray!=null && accConIDArray!=null){
			// Sub-account contacts come first, then the account's own contacts. Ids present in
			// both lists are not merged. Returns null when neither lookup finds rows.
			commonConIDArray = new Long[subAccConArray.length+accConIDArray.length];
			System.arraycopy(subAccConArray, 0, commonConIDArray, 0, subAccConArray.length);
			System.arraycopy(accConIDArray, 0, commonConIDArray, subAccConArray.length, accConIDArray.length);
		}
		else if(accConIDArray!=null && subAccConArray==null){
			commonConIDArray = new Long[accConIDArray.length];
			System.arraycopy(accConIDArray, 0, commonConIDArray, 0, accConIDArray.length);
		}
		else if(subAccConArray!=null && accConIDArray==null){
			commonConIDArray = new Long[subAccConArray.length];
			System.arraycopy(subAccConArray, 0, commonConIDArray, 0, subAccConArray.length);
		}
		return commonConIDArray;

	}
	
	public DataObject getAllDeptRequestRecentItems(Long userID, LinkedHashMap showDepartments) throws Exception{
		DataObject riDO = null;
		SelectQuery sq = new SelectQueryImpl(new Table("RecentItems"));
		sq.addSelectColumn(Column.getColumn("RecentItems", "*"));
		Vector depVector=new Vector();
		Set set = showDepartments.keySet();
		Iterator itr = set.iterator();
		while(itr.hasNext()){
			// Keys of showDepartments must be Long, or this cast fails.
			Long deptID=(Long)itr.next();
			depVector.add(deptID);
		}
		Criteria user_crit = new Criteria(Column.getColumn("RecentItems","USERID"), userID, QueryConstants.EQUAL);
		Criteria module_crit = new Criteria(Column.getColumn("RecentItems","MODULENAME"), "Request", QueryConstants.LIKE);
		Criteria deptCrit = new Criteria(Column.getColumn("RecentItems","DEPARTMENTID"), depVector.toArray(),QueryConstants.IN);
		sq.setCriteria(user_crit.and(module_crit).and(deptCrit));
		// Newest first, so the range keeps the most recent request items.
		sq.addSortColumn(new SortColumn(Column.getColumn("RecentItems", "DATE"), false));
		sq.setRange(new Range(1, 10));
		// Uses the instance field persistenceRemote, which must be set before this call. It starts
		// as null.
		riDO = persistenceRemote.get(sq);
		logger.log(Level.FINE," riDO "+ riDO);
		return riDO;
	}
	
	public Long getWOIDFromHttpRequest(HttpServletRequest request) throws Exception {
		Long woID=null;
		// Parameter names are tried in this order, and the first one present wins. A non-numeric
		// value throws NumberFormatException. Returns null if none is present.
		if(request.getParameter("woID") != null){
			woID = new Long(request.getParameter("woID"));
		}
		else if(request.getParameter("woId") != null){
			woID = new Long(request.getParameter("woId"));
		}
		else if(request.getParameter("WoID") != null){
			woID = new Long(request.getParameter("WoID"));
		}
		else if(request.getParameter("workOrderID") != null){
			woID = new Long(request.getParameter("workOrderID"));
		}
		return woID;
	}

	public Long getWODepartmentId(Long woID, HttpServletRequest request) throws Exception {
		Long departmentID=null;
		if(woID != null){
			departmentID=getDepartmentForWO(woID);
		}
		// Falls back to the department from the request or session when there is no work order id
		// or it has no department.
		if(departmentID==null){
			departmentID=getInstance().getDepartmentID(request);
		}
		return departmentID;
	}

	public boolean requestDepartmentSession(HttpServletRequest request, Long departmentID) throws Exception {
		Long presentDeptID=getDepartmentID(request);
		Long user_id = (Long) request.getSession().getAttribute("userID");
		boolean returnVal=true;
		// When the requested department is already current, this returns true without checking
		// anything. presentDeptID must not be null here.
		if(!presentDeptID.equals(departmentID)){
			Hashtable userDepartments = getInstance().getActiveDepartmentFromUserID(user_id);
			// The session department and roles are switched only for a department that is active
			// for this user. Otherwise a "not found" message matching the current tab is added,
			// and false is returned.
			if(userDepartments!=null && userDepartments.containsKey(departmentID)){
				getInstance().setSelectedDepartmentInSession(request, departmentID.toString());
				getInstance().setRolesInSession(request);
			}else{
				String msg="";
				String tabName=(String)request.getAttribute("tabName");
				if(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.requests").equals(tabName)){
					msg=ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.recordNotFound");
				}else if(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.contracts").equals(tabName)){
					msg=MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.module.norecordfound"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.roles.addrole.contract"));
				}else if(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.solutions").equals(tabName)){
					msg=MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.module.norecordfound"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.addnew.newsolution"));
				}else if(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.contacts").equals(tabName)){
					msg=MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.module.norecordfound"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.requester"));
				}else if(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.accounts").equals(tabName)){
					msg=MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.module.norecordfound"), ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.common.account"));
				}else{
				msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.norecord.found");
				}
				addInfoMessage(request, msg);
				returnVal= false;
			}
		}
		return returnVal;
	}

	public Long getDepartmentForWO(Long woID) throws Exception {
	    	// Null lookups are not cached, so a work order with no department hits the database on
	    	// every call. A cached department stays in use until removeWOIDFromCache is called for
	    	// that id.
	    	if(!woToDeptIdsLRU.containsKey(woID)||woToDeptIdsLRU.get(woID)==null) {
			Long departmentID = (Long) DBUtilities.getInstance()
					.getResultObject("WorkOrder", new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL),"DEPARTMENTID");
			if(departmentID!=null){
				woToDeptIdsLRU.put(woID, departmentID);
			}
		}
		return (Long)woToDeptIdsLRU.get(woID);
	}

     public LRUMap getWODeptLRU() throws Exception{
    	 // This returns the live cache, so changes made by callers affect later getDepartmentForWO
    	 // results.
    	 return woToDeptIdsLRU;
     }	
    
     public void removeWOIDFromCache(Long woID) throws Exception{
    	if(woToDeptIdsLRU.containsKey(woID)){
    	 woToDeptIdsLRU.remove(woID);
    	}
     }

     public Vector getDeptsForRole(Long userID,String role,Vector departmentIDs)throws Exception{
    	 Vector vec=new Vector();
    	 for(int i=0;i<departmentIDs.size();i++) {
    		 Long deptID=(Long)departmentIDs.get(i);
    		 Vector userRoleVec = this.getUserRolesAndSubRoles(userID, deptID);
    		 // Departments are kept in the order of departmentIDs, and only when the user's roles
    		 // or sub-roles include the given role.
    		 if(userRoleVec.contains(role)) {
    			 vec.add(deptID);
    		 }
    	 }
    	 return vec;
     }

     public Vector setSelectedDeptsInSession(HttpServletRequest request,String depIDs) throws Exception {
 		HttpSession session=request.getSession();
 		Vector depVector = (Vector) session.getAttribute("SelectedDeptVector");
 		try {
 			// A new vector is built when ids are passed or nothing is stored yet. Otherwise the
 			// stored vector is returned unchanged.
 			if(depIDs!=null || depVector==null){
 				depVector=new Vector();
 				if(depIDs!=null){
 					Long user_id = (Long) session.getAttribute("userID");
 					Hashtable userDepartments = getInstance().getActiveDepartmentFromUserID(user_id);
 					String[] strArray = depIDs.split(",");
 					for(int i=0;i<strArray.length;i++){
 						// Ids outside the user's active departments are dropped silently. A
 						// non-numeric id throws here. The catch below then logs it and returns the
 						// partly filled vector without storing it in the session.
 						Long deptID = new Long(strArray[i]);
 						if(userDepartments!=null && userDepartments.containsKey(deptID)){
 							depVector.add(deptID);
 						}
 					}
 				}
 				else{		
 					Hashtable allBURoles=getALLBURolesFromSession(request);
 					Set set = allBURoles.entrySet();
 					Iterator it=set.iterator();
 					while(it.hasNext()){
 						Map.Entry entry= (Map.Entry)it.next();
 						Long deptID=(Long)entry.getKey();
 						Vector userRoleVec = (Vector)entry.getValue();
 						// By default, only departments where the user can view requests are
 						// selected, excluding guest and sales-rep roles.
 						if(userRoleVec.contains("ViewRequests")) {
 							if(!(userRoleVec.contains("SDGuest")||userRoleVec.contains("SCPSalesRep"))) {
 								depVector.add(deptID);
 							}
 						}
 					}
 				}
 				session.setAttribute("SelectedDeptVector",depVector);
 			}
 		} catch (Exception e) {
 		logger.log(Level.INFO,"Error: "+e.getMessage());
 		}
 		return depVector;
 	}	
     
      public boolean isRolePresentForWoId(HttpServletRequest request,Long woId, String role,String ...varArg) throws Exception {
    	  // With no request, the role check passes.
    	  if(request==null) {
    		  return true;
    	  }
  		 Hashtable allBURoles=this.getALLBURolesFromSession(request);
		 Long departmentId = getInstance().getDepartmentForWO(woId);
		 // With "forRecentItems", woId is used as the department id itself. The work order lookup
		 // above still runs first.
		 if(varArg.length>0&&"forRecentItems".equals(varArg[0])) {
			 departmentId=woId;
		 }
		 Vector UserRoleVec=new Vector();
		 if(departmentId!=null) {
			UserRoleVec = (Vector) allBURoles.get(departmentId);
		 }
        // Roles missing from the session map are fetched and cached via setUserRoleVecInSession.
        // That method keeps only non-empty results, so an empty result is fetched again on every
        // call.
        if(UserRoleVec==null) {
	    	 Long userID = (Long)request.getSession().getAttribute("userID");
	    	 UserRoleVec = getInstance().getUserRolesAndSubRoles(userID, departmentId);
        	 this.setUserRoleVecInSession(request, allBURoles, departmentId, UserRoleVec);
         }
         return UserRoleVec.contains(role);
     }
     
     public void setUserRoleVecInSession(HttpServletRequest request, Hashtable allBURoles, Long deptId, Vector userRoleVec) throws Exception{
    	 // Existing department entries are never overwritten. Empty role vectors are not stored.
    	 if(allBURoles!=null && !allBURoles.containsKey(deptId)){
    		 if(!userRoleVec.isEmpty()){
            	 allBURoles.put(deptId, userRoleVec);
            	 request.getSession().setAttribute("ALLBUROLES", allBURoles);
    		 }
    	 }
		
	}

}
