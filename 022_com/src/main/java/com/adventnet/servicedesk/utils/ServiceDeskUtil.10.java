package com.adventnet.servicedesk.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

/**
 * Builds and runs AaaUser queries that return user IDs mapped to first names, plus single-value
 * lookups of departments and organizations.
 */
public class ServiceDeskUtil{

	public DBUtilities dbUtils = null;
	/**
	 * Both fields start null and have no setter here. Callers must assign them before any method
	 * that uses them, or that method throws NullPointerException.
	 */
	public PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());

    /**
     * Only builds the query and does not run it. The department comes from the request, so the
     * result depends on the caller's session context.
     */
    public SelectQueryImpl getNotifyContactList(String cusID, HttpServletRequest request) throws Exception{

        Long departmentID = getDepartmentID(request);
        
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaUser"));
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"TECHNICIANID"};
        Join j = new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,1);
        sq.addJoin(j);
        
        String[] joinCol3 = {"USER_ID"};
        String[] joinCol4 = {"ACCMANAGERID"};
        Join j1 = new Join("AaaUser","Account_Manager",joinCol3,joinCol4,1);
        sq.addJoin(j1);
        
        String[] joinCol5 = {"USER_ID"};
        String[] joinCol6 = {"REQUESTER_ID"};
        Join j2 = new Join("AaaUser","Customer_Requester",joinCol5,joinCol6,1);
        sq.addJoin(j2);
        
        String[] joinCol7 = {"USER_ID"};
        String[] joinCol8 = {"USERID"};
        Join j3 = new Join("AaaUser","DepartmentUser",joinCol7,joinCol8,1);
        sq.addJoin(j3);
        
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME")); 
        sq.addSelectColumn(Column.getColumn("Account_Manager", "ACCMANAGERID"));
        sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
        sq.addSelectColumn(Column.getColumn("Customer_Requester", "REQUESTER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        Criteria crit1 = new Criteria(Column.getColumn("Account_Manager","ACCMANAGERID"),null,1);
        Criteria crit2 = new Criteria(Column.getColumn("HelpDeskCrew","TECHNICIANID"),null,1);
        Criteria crit3 = new Criteria(Column.getColumn("Customer_Requester","CUSTOMER_ID"),cusID,0);
        // The three alternatives are ORed first, and the department test is ANDed onto the whole
        // group. With cusID "5" and department 2, a user qualifies through any of the first three
        // tests, but only inside department 2.
        Criteria criteria = crit1.or(crit2);
        Criteria crit = criteria.or(crit3);
        crit = crit.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID,0));
        sq.setCriteria(crit);

        return sq;
    }

    public TreeMap getNotifyContactList1(String cusID)throws Exception{
        // The comparator, not the FIRST_NAME sort on the query, decides the order of the returned
        // map. Rows whose USER_IDs the comparator treats as equal collapse to one entry.
        TreeMap allNotifyList = new TreeMap(new AlphabeticSortImpl());

        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaUser"));
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"TECHNICIANID"};
        Join j = new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,1);
        sq.addJoin(j);
        String[] joinCol3 = {"USER_ID"};
        String[] joinCol4 = {"ACCMANAGERID"};
        Join j1 = new Join("AaaUser","Account_Manager",joinCol3,joinCol4,1);
        sq.addJoin(j1);
        String[] joinCol5 = {"USER_ID"};
        String[] joinCol6 = {"REQUESTER_ID"};
        Join j2 = new Join("AaaUser","Customer_Requester",joinCol5,joinCol6,1);
        sq.addJoin(j2);
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("Account_Manager", "ACCMANAGERID"));
        sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("Customer_Requester", "REQUESTER_ID"));
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        Criteria crit1 = new Criteria(Column.getColumn("Account_Manager","ACCMANAGERID"),null,1);
        Criteria crit2 = new Criteria(Column.getColumn("HelpDeskCrew","TECHNICIANID"),null,1);
        Criteria crit3 = new Criteria(Column.getColumn("Customer_Requester","CUSTOMER_ID"),cusID,0);
        Criteria criteria = crit1.or(crit2);
        Criteria crit = criteria.or(crit3);
        sq.setCriteria(crit);

        // This method reads through the ResourcesUtil instance rather than the persistenceRemote
        // field, so it works even when that field was never set.
        DataObject doWO = (DataObject)ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(doWO != null){
            Iterator it = doWO.getRows("AaaUser");            
            while(it.hasNext()){
                Row row = (Row) it.next();
                allNotifyList.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));

            }
        }
        // Logs the full ID-to-name map at INFO on every call.
        logger.log(Level.INFO, " allNotifyList :"+allNotifyList);
       return allNotifyList;
    }

    
     public Hashtable getContractNotifyList()throws Exception{
        // Properties is used only as a Hashtable here. The keys are Long, so read entries with
        // get(); getProperty returns null for any non-String value.
        Hashtable allNotifyList = new Properties();
        
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"TECHNICIANID"};
        Join j = new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,1);
        sq.addJoin(j);
        String[] joinCol3 = {"USER_ID"};
        String[] joinCol4 = {"ACCMANAGERID"};
        Join j1 = new Join("AaaUser","Account_Manager",joinCol3,joinCol4,1);
        sq.addJoin(j1);
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("Account_Manager", "ACCMANAGERID"));
        sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "TECHNICIANID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        Criteria crit1 = new Criteria(Column.getColumn("Account_Manager","ACCMANAGERID"),null,1);
        Criteria crit2 = new Criteria(Column.getColumn("HelpDeskCrew","TECHNICIANID"),null,1);
        Criteria criteria = crit1.or(crit2);
        sq.setCriteria(criteria);
        DataObject doWO = null;
        // Reads every user who has a value in Account_Manager or HelpDeskCrew. Unlike
        // getNotifyContactList1, no customer filter is applied.
        doWO =  (DataObject)persistenceRemote.get(sq);
        if(doWO != null){
            Iterator it = doWO.getRows("AaaUser");
            while(it.hasNext()){
                Row row = (Row) it.next();
                // Hashtable rejects null keys and values, so a matching user with a null
                // FIRST_NAME makes this put throw NullPointerException.
                allNotifyList.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));
            }
        }
        logger.log(Level.INFO, " allNotifyList "+allNotifyList);
       return allNotifyList;
    }

    public Hashtable getQueueTechnicians(String queueID)throws Exception{
        // The log text names getQueueTechniciansAsTree although this is the Hashtable variant.
        logger.log(Level.FINE, "---->>>>> in getQueueTechniciansAsTree");
        Hashtable queueTechnician = new Properties();
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"TECHNICIANID"};
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser","Queue_Technician",joinCol1,joinCol2,2);
        sq.addJoin(j);
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        Criteria cr = new Criteria(Column.getColumn("Queue_Technician", "QUEUEID"), queueID, 0);
        sq.setCriteria(cr);
        // The SQL text is built only for the FINE log. The query actually run is sq, and this
        // string is built even when FINE logging is off.
        String sqlstr = RelationalAPI.getInstance().getSelectSQL((Query)sq);
        logger.log(Level.FINE, "---->>>>> SQL is {0}", sqlstr);
        DataObject doWO = persistenceRemote.get(sq);
        if(doWO != null){
            Iterator it = doWO.getRows("AaaUser");
            while(it.hasNext()){
                Row row = (Row) it.next();
                logger.log(Level.FINE, "---->>>>> queueTechnician : {0}", (String)row.get("FIRST_NAME"));
                queueTechnician.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));
            }
        }
        // The concatenation calls toString on the whole map even when FINE is disabled, unlike the
        // {0} form used above.
        logger.log(Level.FINE, " queueTechnician "+queueTechnician);
        return queueTechnician;
    }

    /**
     * userID is accepted but not used. Technicians are selected by queue alone.
     */
    public TreeMap getQueueTechniciansAsTree(String queueID,Long userID)throws Exception{
        logger.log(Level.FINE, "---->>>>> in getQueueTechniciansAsTree");
        TreeMap queueTechnician = new TreeMap(new CompareImpl());
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"TECHNICIANID"};
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser","Queue_Technician",joinCol1,joinCol2,2);
        sq.addJoin(j);
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        Criteria cr = new Criteria(Column.getColumn("Queue_Technician", "QUEUEID"), queueID, 0);
        sq.setCriteria(cr);
        String sqlstr = RelationalAPI.getInstance().getSelectSQL((Query)sq);
        logger.log(Level.FINE, "---->>>>> SQL is {0}", sqlstr);        
        DataObject doWO = persistenceRemote.get(sq);
        // The containsTable check keeps getRows from being asked for a table that an empty result
        // does not carry. Unlike getQueueTechnicians, there is no null check on doWO before
        // isEmpty().
        if(!doWO.isEmpty() && doWO.containsTable("AaaUser")){
            Iterator it = doWO.getRows("AaaUser");
            while(it.hasNext()){
                Row row = (Row) it.next();
                logger.log(Level.FINE, "---->>>>> queueTechnician : {0}", (String)row.get("FIRST_NAME"));
                queueTechnician.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));
            }
        }
        logger.log(Level.FINE, " queueTechnician "+queueTechnician);
        return queueTechnician;
    }

    public TreeMap getAllTechnicianAsTree(Long userID,Long departmentID)throws Exception{
        TreeMap allTechnician = new TreeMap(new CompareImpl());
        
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"TECHNICIANID"};
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,2);
        sq.addJoin(j);
        
        String[] joinCol3 = {"TECHNICIANID"};
        String[] joinCol4 = {"USERID"};
        // This join starts from HelpDeskCrew.TECHNICIANID, not from AaaUser, so department
        // membership is matched on the crew member's ID.
        Join j1 = new Join("HelpDeskCrew","DepartmentUser",joinCol3,joinCol4,2);
        sq.addJoin(j1);
        
        // Only crew members of the given department whose USERTYPE is exactly "SupportRep" are
        // returned.
        Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID,0);
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"),"SupportRep",0);
        Criteria crit3 = crit1.and(crit2);
        sq.setCriteria(crit3);
        
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        DataObject doWO = persistenceRemote.get(sq);
        if(!doWO.isEmpty() && doWO.containsTable("AaaUser")){
            Iterator it = doWO.getRows("AaaUser");
            while(it.hasNext()){
                Row row = (Row) it.next();
                allTechnician.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));
            }
        }
        logger.log(Level.FINE, " allTechnician "+allTechnician);
        return allTechnician;
    }

    public SelectQuery getUserSelectQuery(Long departmentID,String userType)throws Exception{
        
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"USERID"};
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join j = new Join("AaaUser","SDUser",joinCol1,joinCol2,2);
        sq.addJoin(j);
        
        String[] baseTableColumns8 = {"USERID"};
        String[] referencedTableColumns8 = {"USERID"};
        Join join8 = new Join("SDUser", "DepartmentUser", baseTableColumns8, referencedTableColumns8, 1);
        sq.addJoin(join8);
        
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        
        // All three tests must hold: STATUS "ACTIVE", the given department and the given user
        // type.
        Criteria crit1 = new Criteria(Column.getColumn("SDUser","STATUS"),"ACTIVE",0);
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID,0);
        Criteria crit3 = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"),userType,0);    
        Criteria crit4 = crit1.and(crit2);
        Criteria criteria = crit4.and(crit3);
        sq.setCriteria(criteria);
        
        // Sorting by FIRST_NAME has no effect once getAllUser copies the rows into a Hashtable,
        // which keeps no order.
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        return sq;
    }
        
     public DataObject getAllActiveUser(Long departmentID,String userType)throws Exception{
        SelectQuery sq =  getUserSelectQuery(departmentID,userType);
        DataObject doWO =  (DataObject)persistenceRemote.get(sq);
       return doWO;
    }

    public Hashtable getAllUser(Long departmentID,String userType)throws Exception{
        Hashtable allUser = new Properties();
        DataObject doWO = getAllActiveUser(departmentID,userType);
        if(doWO != null){
            Iterator it = doWO.getRows("AaaUser");
            while(it.hasNext()){
                Row row = (Row) it.next();
                allUser.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));
            }
        }
        return allUser;
    }
    
    public Integer getUserDeptID(Long userID)throws Exception{
        Integer deptID = null;
        deptID = (Integer)dbUtils.getResultObject("UserDepartment",new Criteria( Column.getColumn("UserDepartment","USERID"),userID,0),"DEPTID");
        logger.log(Level.FINE, " deptID "+deptID);
        return deptID;
    }
             
    /**
     * Returns "" when the user has no department, while getDepartmentName returns null for a null
     * ID. Callers must handle both forms.
     */
    public String getUserDeptName(Long userID)throws Exception{
        Integer deptID = null;
        String deptName = "";
        deptID = ((Integer)dbUtils.getResultObject("UserDepartment",new Criteria( Column.getColumn("UserDepartment","USERID"),userID,0),"DEPTID"));
        // The second lookup runs only when a department ID was found.
        if(deptID != null){
            deptName = (String)dbUtils.getResultObject("DepartmentDefinition",new Criteria( Column.getColumn("DepartmentDefinition","DEPTID"),deptID,0),"DEPTNAME");
        }
        logger.log(Level.FINE, " deptID "+deptID);
        return deptName;
    }    
    
    public Long getUserOrgID(Long reqID)throws Exception{
        Long orgID = null;
        orgID = ((Long)dbUtils.getResultObject("AaaOrgUser",new Criteria( Column.getColumn("AaaOrgUser","USER_ID"),reqID,0),"ORG_ID"));
        logger.log(Level.FINE, " orgID "+orgID);
        return orgID;
    }

    
    public Hashtable getOrgDepartments()throws Exception{
        Hashtable allDepartments = new Hashtable();
        allDepartments = dbUtils.getKeyValueListAsHashtable("DepartmentDefinition",null,"DEPTID","DEPTNAME");
        return allDepartments;
    }

    public Hashtable getOrgLocation()throws Exception{
        Hashtable allLocation = new Hashtable();
        allLocation = dbUtils.getKeyValueListAsHashtable("LocationDefinition",null,"LOCATIONID","LOCATIONNAME");
        logger.log(Level.FINE, " allLocation "+allLocation);
        return allLocation;
    }
    
    public String getDepartmentName(Integer deptID)throws Exception{
        String deptName = null;
        if(deptID != null){
            deptName = (String)dbUtils.getResultObject("DepartmentDefinition",new Criteria( Column.getColumn("DepartmentDefinition","DEPTID"),deptID,0),"DEPTNAME");
        }
        return deptName;
    }

    public String getOrganizationName(Long orgID)throws Exception{
        String orgName = null;
        Column coln = Column.getColumn("AaaOrganization","ORG_ID");
        DataObject orgDO = persistenceRemote.get("AaaOrganization",new Criteria(coln,orgID,0));
        // getRow takes the first AaaOrganization row, so if names or IDs repeat, only one is used.
        if(orgDO != null){
            Row row = orgDO.getRow("AaaOrganization");
            orgName = (String)row.get("NAME");
        }
        return orgName;
    }
    
    public Long getOrganizationID(String orgName)throws Exception{
        Long orgID = null;
        Column coln = Column.getColumn("AaaOrganization","NAME");
        orgID = ((Long)dbUtils.getResultObject("AaaOrganization",new Criteria(coln,orgName,0,false),"ORG_ID"));
        return orgID;
    }

    
    /**
     * The value returned is ORG_ID. The joins equate ORG_ID with Department_Account.ACCOUNTID and
     * then with Customer.CUSTOMER_ID, so for a match the account ID and the organization ID are
     * the same number.
     */
    public Long getAccountID(String orgName,Long departmentID)throws Exception{
        Long orgID = null;
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
        Join j = new Join("AaaOrganization","Department_Account",new String[] {"ORG_ID"},new String[] {"ACCOUNTID"},1);
        Join j1 = new Join("Department_Account","Customer",new String[] {"ACCOUNTID"},new String[] {"CUSTOMER_ID"},1);
        sq.addJoin(j);
        sq.addJoin(j1);
        
        Criteria crit = new Criteria( Column.getColumn("AaaOrganization","NAME"),orgName,0,false);
        crit = crit.and(new Criteria(Column.getColumn("Department_Account","DEPARTMENTID"),departmentID,0));
        crit = crit.and(new Criteria(Column.getColumn("Customer","ISDELETED"),Boolean.FALSE,0));
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("AaaOrganization","ORG_ID"));
        DataObject orgDO = persistenceRemote.get(sq);
        // When no row matches, the result may lack the AaaOrganization table, and null is
        // returned.
        if(orgDO.containsTable("AaaOrganization")){
            orgID = (Long) orgDO.getFirstValue("AaaOrganization","ORG_ID");
        }
        return orgID;
    }


   
}
