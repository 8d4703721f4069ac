package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Department, user, technician and time-zone lookups. Some methods query through the
 * persistenceRemote field and others through ResourcesUtil's persistence handle.
 */
public class ServiceDeskUtil
{
    /**
     * Starts as null and has to be assigned before calling getUserNames, getDeptName,
     * getAllTimeZones, getUserName, getAllTechnician or getTechnicianToNotify.
     */
    public PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());   
 
    /**
     * Returns active SDUser accounts keyed by user ID, with the first name as the value.
     */
    public Hashtable getUserNames(String str) throws Exception
    {
        Hashtable allUserName = new Hashtable();
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL);
        // A non-empty filter is wrapped in "*" for a LIKE match anywhere in the first name. A null
        // or empty filter returns all active users.
        if(str!=null && !str.equals(""))
        {	str = "*"+str+"*";
			Criteria criteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), str, QueryConstants.LIKE);
			c1 = c1.and(criteria);
        }
        	String[] joinCol1 ={"USER_ID"};
			String[] joinCol2 ={"USERID"};
			SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
			Join j = new Join("AaaUser","SDUser",joinCol1,joinCol2,Join.INNER_JOIN);
			sq.addJoin(j);
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.setCriteria(c1);
			sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
            DataObject woDO = null;
            woDO = persistenceRemote.get(sq);
            allUserName = getAsHashtable(woDO,"AaaUser","USER_ID","FIRST_NAME");
        return allUserName;
    }
    
    public String getDeptName(Integer deptID)throws Exception
    {
        String deptName = null;
        Column coln = Column.getColumn("DepartmentDefinition", "DEPTID");
        // Returns null when the persistence call yields no DataObject.
        DataObject woDO = persistenceRemote.get("DepartmentDefinition", new Criteria(coln, deptID, QueryConstants.EQUAL));
        if(woDO != null)
        {
            Row row = woDO.getRow("DepartmentDefinition");
            deptName = (String) row.get("DEPTNAME");
         }
        return deptName;
    }
    
    /**
     * Reads from the department cache, so nothing is queried here. A null cache yields an empty
     * table.
     */
    public Hashtable getAllActiveDepartments() throws Exception
    {
    	Hashtable departments = new Hashtable();
		DataObject allDeparmentDO = getDepartmentsCache();
		Criteria crit = new Criteria(Column.getColumn("Department", "ISDELETED"), false, QueryConstants.EQUAL);

		if(allDeparmentDO!= null)
		{
			Iterator it = allDeparmentDO.getRows("Department",crit);
			while (it.hasNext())
			{
				Row row = (Row)it.next();
				// Hashtable rejects null keys and values, so a row with a null ID or name throws
				// NullPointerException here.
				departments.put((Long)row.get("DEPARTMENTID"), (String)row.get("DEPARTMENTNAME"));
			}
		}
		logger.log(Level.INFO," departments "+departments);
		return departments;
    }
    
    /**
     * Same as getAllActiveDepartments, but the LinkedHashMap keeps the order in which the cached
     * rows are iterated.
     */
    public LinkedHashMap getAllActiveDepartmentsWithOrder() throws Exception
    {
    	LinkedHashMap departments = new LinkedHashMap();
		DataObject allDeparmentDO = getDepartmentsCache();
		Criteria crit = new Criteria(Column.getColumn("Department", "ISDELETED"), false, QueryConstants.EQUAL);

		if(allDeparmentDO!= null)
		{
			Iterator it = allDeparmentDO.getRows("Department",crit);
			while (it.hasNext())
			{
				Row row = (Row)it.next();
				departments.put((Long)row.get("DEPARTMENTID"), (String)row.get("DEPARTMENTNAME"));
			}
		}
		logger.log(Level.INFO," departments "+departments);
		return departments;
    }
    
    /**
     * Returns the IDs of departments in which the logged-in user holds the DepartmentAdmin role.
     */
    public Vector getAllDepartmentForUser(HttpServletRequest request) throws Exception
    {    	    	
    	Long loggedInuserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
    	Criteria roleCrit2 =  new Criteria(Column.getColumn("AaaRole","NAME"), "DepartmentAdmin"  ,  QueryConstants.EQUAL);
		Long  deptAdminroleID=(Long)DBUtilities.getInstance().getResultObject("AaaRole", roleCrit2, "ROLE_ID");   	    	
		Vector vect = new Vector();

		SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
        String[] baseTableColumns1={"DEPARTMENTUSERID"};
        String[] referencedTableColumns1={"DEPARTMENTUSERID"};
        Join join1 = new Join("DepartmentUser", "User_DepartmentRoles", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
        sq.addJoin(join1);
            
        // The ROLEID condition is on the left-joined table, so department memberships without a
        // DepartmentAdmin role row are filtered out. The vector ends up holding only departments
        // the user administers.
        Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser","USERID"), loggedInuserID, QueryConstants.EQUAL);
        Criteria crit2 = new Criteria(Column.getColumn("User_DepartmentRoles","ROLEID"), deptAdminroleID, QueryConstants.EQUAL);
        Criteria crit = crit1.and(crit2);       
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTUSERID"));            
        sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTID"));
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","USER_DEPARTMENTROLESID")); 
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","ROLEID"));        
        DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
       	Iterator it = userRoles.getRows("DepartmentUser");
		while (it.hasNext())
	   	{
	   		Row row = (Row)it.next();	   				   					   		  
	   		vect.addElement(row.get("DEPARTMENTID"));
						
	   	}

    	return vect;
    }
    
    public LinkedHashMap getActiveDepartmentForAdminUser(HttpServletRequest request) throws Exception
    {
    	LinkedHashMap departments = new LinkedHashMap();
    	Boolean isGlobalAdmin = SDAuthorizationUtil.getInstance().isUserPermitted(request, "GlobalAdmin"); 
        Criteria ownercrit = new Criteria(Column.getColumn("Department", "ISDELETED"), Boolean.FALSE, 0);                   		
                		 
    	// A GlobalAdmin sees every non-deleted department. Any other user is limited to the
    	// departments returned by getAllDepartmentForUser.
    	if(!isGlobalAdmin)
    	{
			Vector vect = getInstance().getAllDepartmentForUser(request); 
			Long[] deptids = new Long[vect.size()];
			vect.toArray(deptids);
			Criteria crit1 = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), deptids, QueryConstants.IN);   			
			ownercrit = ownercrit.and(crit1);	
	    }
    		SelectQuery sqImpl = AdminSelectQueryUtil.getInstance().getSCPDepartmentQuery(ownercrit,"DepartmentList");
    		DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    		Iterator it = deptDO.getRows("Department");
    		while (it.hasNext())
   			{
   				Row row = (Row)it.next();
   				departments.put((Long)row.get("DEPARTMENTID"), (String)row.get("DEPARTMENTNAME"));
   			}
    	    	    	    	    	
    	return departments;
    }
    
    /**
     * Only departments where the logged-in user is a SupportRep are returned, in department-name
     * order.
     */
    public LinkedHashMap getSrepActiveDepartmentForUser(HttpServletRequest request) throws Exception
    {
    	Long loggedInuserID = getInstance().getLoggedInUserID(request);
	   	LinkedHashMap departments = getSrepActiveDepartmentFromUserID1(loggedInuserID);
	   	
	   	return departments;
    }
    
    public LinkedHashMap getSrepActiveDepartmentFromUserID1(Long userId) throws Exception
    {
    	LinkedHashMap departments = new LinkedHashMap();
	   	
    	DataObject userRoles = getActiveDepartmentFromUserDO(userId);
    			
		Iterator it = userRoles.getRows("Department");
		Criteria userCrit = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"),"SupportRep",QueryConstants.EQUAL);
		
   		// Each department is kept only if the same fetched DataObject holds a DepartmentUser row
   		// for it with USERTYPE SupportRep. The lookup reads the already loaded rows and runs no
   		// extra query.
   		while (it.hasNext())
   		{
   			Row row = (Row)it.next();
			Long deptID = (Long)row.get("DEPARTMENTID");
			Criteria depCrit = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"),deptID, QueryConstants.EQUAL);
			depCrit = userCrit.and(depCrit);
			Row r = userRoles.getRow("DepartmentUser", depCrit);
		
			if(r != null ){	
				departments.put((Long)row.get("DEPARTMENTID"), (String)row.get("DEPARTMENTNAME"));
			}
		}
    	
    	return departments;
    }
    
    public LinkedHashMap getActiveDepartmentForUser(HttpServletRequest request) throws Exception
    {
    	Long loggedInuserID = getInstance().getLoggedInUserID(request);
	   	LinkedHashMap departments = getActiveDepartmentFromUserID1(loggedInuserID);
	   	String utype = (String) request.getSession().getAttribute("userType");
	   	Long portalID = getPortalID(request);
	   	// Only a session userType of "Requester" with a resolved portal narrows the list to that
	   	// portal's departments. Everyone else gets all their active departments.
	   	if(utype!=null && utype.equals("Requester") && portalID!=null)
   		{
	   		Long[] depts = getDepartmentIDsForPortal(portalID);
			LinkedHashMap departs = new LinkedHashMap();
			
			for(int i=0;i<depts.length;i++)
			{
				String departmentName = getDepartmentName(depts[i]);
				// Portal departments are matched to the user's departments by name through
				// containsValue, not by ID. The result follows the order of the portal's
				// department array.
				if(departments.containsValue(departmentName)){
					departs.put(depts[i],departmentName);
				}
			}
			return departs;
			
    	}
	    	return departments;
    }
    
    /**
     * Keeps the name order of getActiveDepartmentFromUserDO. The Hashtable variant below does not.
     */
    public LinkedHashMap getActiveDepartmentFromUserID1(Long userId) throws Exception
    {
    	LinkedHashMap departments = new LinkedHashMap();   
    	
    	DataObject userRoles = getActiveDepartmentFromUserDO(userId);
	   				
		Iterator it = userRoles.getRows("Department");
		while (it.hasNext())
		{
			Row row = (Row)it.next();
			departments.put((Long)row.get("DEPARTMENTID"), (String)row.get("DEPARTMENTNAME"));
		}
    	return departments;
    }
    
    public Hashtable getActiveDepartmentFromUserID(Long userId) throws Exception
    {
    	Hashtable departments = new Hashtable();   
    	
    	DataObject userRoles = getActiveDepartmentFromUserDO(userId);
	   				
		Iterator it = userRoles.getRows("Department");
		while (it.hasNext())
		{
			Row row = (Row)it.next();
			departments.put((Long)row.get("DEPARTMENTID"), (String)row.get("DEPARTMENTNAME"));
		}
    	return departments;
    }
    
    /**
     * Builds the department membership query for one user, sorted by department name. The returned
     * DataObject carries DepartmentUser, User_DepartmentRoles and Department rows, and the callers
     * read the Department rows from it.
     */
    public DataObject getActiveDepartmentFromUserDO(Long userId) throws Exception
    {
        Long roleID = getSDGuestRoleID();
    	LinkedHashMap departments = new LinkedHashMap();
    	SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
            String[] baseTableColumns1={"DEPARTMENTUSERID"};
            String[] referencedTableColumns1={"DEPARTMENTUSERID"};
            Join join1 = new Join("DepartmentUser", "User_DepartmentRoles", baseTableColumns1, referencedTableColumns1, Join.LEFT_JOIN);
            sq.addJoin(join1);
            
            String[] joinCol1 ={"DEPARTMENTID"};
    	   	String[] joinCol2 ={"DEPARTMENTID"};
    	   	Join j = new Join("DepartmentUser","Department",joinCol1,joinCol2,Join.LEFT_JOIN);
    	   	sq.addJoin(j); 
            
        // Deleted departments are excluded for every user type.
        Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser","USERID"), userId, QueryConstants.EQUAL);
        Criteria crit2 = new Criteria(Column.getColumn("Department","ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL);
        Criteria crit3 = crit1.and(crit2);
        
        // Contacts only count in portal-enabled departments
        Criteria crit4 = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"), "Contact", QueryConstants.EQUAL); 
        Criteria crit5 = new Criteria(Column.getColumn("Department","ISPORTALENABLED"), Boolean.TRUE, QueryConstants.EQUAL);
        Criteria crit6 = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"), "Contact", QueryConstants.NOT_EQUAL);

        Criteria crit7 = crit4.and(crit5);
        Criteria crit8 = crit7.or(crit6); 
        Criteria crit = crit3.and(crit8);
        
        // Support reps holding only the guest role are left out
        Criteria deptusercrit1 = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"), "SupportRep", QueryConstants.EQUAL);
        Criteria deptusercrit2 = new Criteria(Column.getColumn("User_DepartmentRoles","ROLEID"), roleID , QueryConstants.NOT_EQUAL);
        Criteria deptusercrit3 = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"), "SupportRep", QueryConstants.NOT_EQUAL);
        
        Criteria deptusercrit4 =deptusercrit1.and(deptusercrit2);
        Criteria deptusercrit5 = deptusercrit3.or(deptusercrit4);
        Criteria deptusercrit = crit.and(deptusercrit5);

        sq.setCriteria(deptusercrit);
            sq.addSelectColumn(Column.getColumn("DepartmentUser","*"));            
            sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","USER_DEPARTMENTROLESID"));            
            sq.addSelectColumn(Column.getColumn("Department","DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("Department","DEPARTMENTNAME"));  
    	    sq.addSelectColumn(Column.getColumn("Department", "ISDELETED"));
    		sq.addSortColumn(new SortColumn(Column.getColumn("Department", "DEPARTMENTNAME"), true));	    	   	
           	DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
           
           	return userRoles;
    }
    
    /**
     * On a cache miss the SDGuest role ID is looked up by role name and stored under
     * SDGUESTROLEID, registered against the AaaRole table.
     */
    public Long getSDGuestRoleID() throws Exception
    {
    	Long roleID = (Long)CacheUtil.getFromCache("SDGUESTROLEID");
        if(roleID==null)
        {
            roleID = (Long)DBUtilities.getInstance().getResultObject("AaaRole", new Criteria(Column.getColumn("AaaRole","NAME"), "SDGuest"  ,  QueryConstants.EQUAL), "ROLE_ID");
            List tableLst = new ArrayList(1);
            tableLst.add("AaaRole");
            CacheUtil.addToCache("SDGUESTROLEID",roleID, tableLst);
        }
        return roleID;
    }
    
    /**
     * Returns time-zone ID mapped to a label of the form "(GMT+h:mm) Name(CODE)".
     */
    public Hashtable getAllTimeZones() throws Exception
    {
        Hashtable allTimeZones = new Hashtable();
        SelectQuery sq = new SelectQueryImpl(new Table("TimeZoneDefinition"));
		sq.addSelectColumn(Column.getColumn("TimeZoneDefinition", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("TimeZoneDefinition", "GMTOFFSET"), false));
       	DataObject timeZonesDO = persistenceRemote.get(sq);

        Iterator timeZonesIte = timeZonesDO.getRows("TimeZoneDefinition");
	while(timeZonesIte.hasNext()){
        	Row timeZoneRow = (Row)timeZonesIte.next();
        	Long timeZoneID = (Long) timeZoneRow.getOriginalValue("TIMEZONEID");
                String timeZoneCode = (String) timeZoneRow.get("TIMEZONECODE");
                // Rows with a null or empty TIMEZONECODE are left out of the result entirely.
                if(timeZoneCode!=null && !timeZoneCode.equals("")){
                    int gmtOffset = ((Long) timeZoneRow.getOriginalValue("GMTOFFSET")).intValue();
                    String displayName = (String) timeZoneRow.getOriginalValue("DISPLAYNAME");
                    // GMTOFFSET is in milliseconds. 19800000 gives 19800000/3600000 = 5 hours and
                    // a remainder of 1800000, which is 30 minutes, so the label is "(GMT+5:30)". A
                    // zero minute part is written as "00".
                    int offsetHours = gmtOffset/(60*60*1000);
                    int offsetMins = (gmtOffset%(60*60*1000))/(60*1000);
                    String offsetMinsStr = "";
                    if(offsetMins==0){
                        offsetMinsStr = "00";
                    }
                    else{
                        offsetMinsStr = offsetMins+"";
                    }

                    String gmtOffsetStr = "GMT";
                    // A zero hour part prints as a plain "(GMT)". Negative hours already carry
                    // their minus sign, so no "+" is added.
                    if(offsetHours>0){
                        gmtOffsetStr = "("+gmtOffsetStr+"+"+offsetHours+":"+offsetMinsStr+")";
                    }
                    else if(offsetHours==0){
                    	gmtOffsetStr = "("+gmtOffsetStr+")";
                    }
                    else{
                    	gmtOffsetStr = "("+gmtOffsetStr+offsetHours+":"+offsetMinsStr+")";
                    }
                    // A trailing "*" on the display name is moved after the zone code, so "Name *"
                    // becomes "Name(CODE)*". Names without it just get "(CODE)" appended.
                    if(displayName.endsWith("*")){
                        int strLen = displayName.length();
                        String removedString = displayName.substring(0,strLen-1);
                        displayName = removedString;
                        displayName = displayName.trim() +"("+ timeZoneCode.trim()+")*";
                    }
                    else{
                    displayName = displayName + "("+ timeZoneCode.trim()+")";
                    }
                    
                    
                    allTimeZones.put(timeZoneID, gmtOffsetStr+" "+displayName);
                }
	}
        logger.log(Level.INFO," allTimeZones "+allTimeZones.size());
        return allTimeZones;
    }
    
    public String getUserName(Long userID) throws Exception
    {
        String userName = null;
        Column coln = Column.getColumn("AaaUser", "USER_ID");
        DataObject woDO = persistenceRemote.get("AaaUser", new Criteria(coln, userID, QueryConstants.EQUAL));
        // Returns null when no AaaUser row matches the ID.
        if((!woDO.isEmpty()) && woDO.containsTable("AaaUser"))
        {
            Row row = woDO.getRow("AaaUser");
            userName = (String) row.get("FIRST_NAME");
         }
        return userName;
    }
    
    /**
     * Technicians are users joined to HelpDeskCrew. The list is always rebuilt from the database
     * and then stored in the cache under SDP_Technician_List, registered against SDUser and
     * AaaUser.
     */
    public Hashtable getAllTechnician() throws Exception
    {
        List tableNames = new ArrayList();
        tableNames.add("SDUser");
        tableNames.add("AaaUser");
        Hashtable allTechnician = null;
        if(allTechnician==null)
        {
            // Properties is a Hashtable, so the same rule applies: a null first name throws on
            // put.
            allTechnician = new Properties();
        	String[] joinCol1 ={"USER_ID"};
            String[] joinCol2 ={"TECHNICIANID"};
            SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
			Join j = new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,Join.INNER_JOIN);
			sq.addJoin(j);
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
            DataObject doWO = null;
            doWO = persistenceRemote.get(sq);
  
            if(doWO != null)
            {
                Iterator it = doWO.getRows("AaaUser");
                while (it.hasNext())
                {
                    Row row = (Row)it.next();
                    allTechnician.put((Long)row.get("USER_ID"), (String)row.get("FIRST_NAME"));
                }
            }
            logger.log(Level.FINE," allTechnician "+allTechnician);
            CacheManager.getCacheRepository().addToCache("SDP_Technician_List", allTechnician, tableNames);
        }
        return allTechnician;
    }
    
    /**
     * Restricted to technicians who are SupportRep members of the given department. Both
     * conditions sit on the left-joined DepartmentUser table, so users without a membership row
     * drop out.
     */
    public Hashtable getAllTechnician(Long departmentID) throws Exception
    {
        Hashtable allTechnician = null;
               
            allTechnician = new Properties();
            
            String[] joinCol1 ={"USER_ID"};
            String[] joinCol2 ={"TECHNICIANID"};
            SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
			Join j = new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,Join.INNER_JOIN);
			sq.addJoin(j);
            
            String[] joinCol3 ={"USER_ID"};
            String[] joinCol4 ={"USERID"};
            Join j1 = new Join("AaaUser","DepartmentUser",joinCol3,joinCol4,Join.LEFT_JOIN);
            sq.addJoin(j1);
            
            Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID, QueryConstants.EQUAL);
            Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"),"SupportRep", QueryConstants.EQUAL);
            Criteria crit3 = crit1.and(crit2);
            sq.setCriteria(crit3);
            
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
            DataObject doWO = null;
            doWO = persistenceRemote.get(sq);
  
            if(doWO != null)
            {
                Iterator it = doWO.getRows("AaaUser");
                while (it.hasNext())
                {
                    Row row = (Row)it.next();
                    allTechnician.put((Long)row.get("USER_ID"), (String)row.get("FIRST_NAME"));
                }
            }
            logger.log(Level.FINE," allTechnician "+allTechnician);
        return allTechnician;
    }
    
    /**
     * The TreeMap orders entries by user ID, so the FIRST_NAME sort of the query does not carry
     * over into the map.
     */
    public TreeMap getTechnicianToNotify(Long departmentID) throws Exception
    {
        TreeMap allTechnician = new TreeMap();
                       
            String[] joinCol1 ={"USER_ID"};
            String[] joinCol2 ={"TECHNICIANID"};
            SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
            Join j = new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,Join.INNER_JOIN);
            sq.addJoin(j);
            
            String[] joinCol3 ={"TECHNICIANID"};
            String[] joinCol4 ={"USERID"};
            // Joined on HelpDeskCrew rather than AaaUser, so only crew members with a SupportRep
            // membership in the department are selected.
            Join j1 = new Join("HelpDeskCrew","DepartmentUser",joinCol3,joinCol4,Join.INNER_JOIN);
            sq.addJoin(j1);
            
            Criteria crit_depID = new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID, QueryConstants.EQUAL);
            Criteria crit_usertype = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"),"SupportRep", QueryConstants.EQUAL);
            
            Criteria crit = crit_depID.and(crit_usertype);
            sq.setCriteria(crit);
            
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
            DataObject doWO = null;
            doWO = persistenceRemote.get(sq);
  
            if(doWO != null)
            {
                Iterator it = doWO.getRows("AaaUser");
                while (it.hasNext())
                {
                    Row row = (Row)it.next();
                    allTechnician.put((Long)row.get("USER_ID"), (String)row.get("FIRST_NAME"));
                }
            }
            logger.log(Level.FINE," allTechnician "+allTechnician);
        return allTechnician;
    }
    

}
