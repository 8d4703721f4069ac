package com.adventnet.servicedesk.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.util.CacheUtil;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForm;

public class ServiceDeskUtil
{
    public PersistenceRemote persistenceRemote = null; 

    private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
    private static String licenseType = "Professional";
    
    /**
     * Builds an OR of the RecentItems module names this session may see, one block per permission.
     * Blocks only append, so their order does not change the result. A non-technician with none of
     * the permissions gets null criteria, which leaves only the user and department filters.
     */
    public DataObject getAllDeptRecentItems(Long userID,HttpServletRequest request) throws Exception
    {
    	logger.log(Level.FINE," Inside getAllDeptRecentItems .... ");
        HttpSession session=request.getSession();
        String utype=(String)session.getAttribute("userType");
        Criteria criteria = null;
        Column col=Column.getColumn("RecentItems","MODULENAME");

        // A missing userType attribute counts as not a technician.
        if(utype != null && utype.equals("Technician")){
            Criteria critTask=new Criteria(col,"Tasks",2);
            Criteria critEvent =new Criteria(col,"Events",2);
            Criteria c = critTask.or(critEvent);
           if(criteria != null){
                criteria = criteria.or(c);
            } 
            else{
                 criteria = c;
            } 
           
        }   
        if(SDAuthorizationUtil.getInstance().isUserPermitted(request,"ViewRequests"))
        {
             Criteria c = new Criteria(col,"Request",2);
            
            if(criteria != null)
            {
                criteria = criteria.or(c);
            }   
            else
            {
                 criteria = c;
            } 
         }
        if(SDAuthorizationUtil.getInstance().isUserPermitted(request,"ViewAccounts"))
        {
             // Account, Contact and SubAccount all hang on the single ViewAccounts permission.
             Criteria scp1 = new Criteria(col,"Account",2);    
             Criteria scp2 = new Criteria(col,"Contact",2);
           	 Criteria scp3 = new Criteria(col,"SubAccount",2);
             Criteria scp4 = scp1.or(scp2);
             Criteria c = scp3.or(scp4);
             if(criteria != null)
             {
                 criteria = criteria.or(c);
             }   
             else
             {
                  criteria = c;
             } 
         }
        if(SDAuthorizationUtil.getInstance().isUserPermitted(request,"ViewSolutions"))
        {
             Criteria c = new Criteria(col,"Solution",2);
            if(criteria != null)
            {
                criteria = criteria.or(c);
            }   
            else
            {
                 criteria = c;
            }
         } 
         if(SDAuthorizationUtil.getInstance().isUserPermitted(request,"ViewServiceContract"))
         {
              Criteria c = new Criteria(col,"ServiceContract",2);
             if(criteria != null)
             {
                 criteria = criteria.or(c);
             }   
             else
             {
                  criteria = c;
             }
          } 
        return getAllDeptRecentItems2Call(userID,request,criteria);
    }

    /**
     * Resolves the department from the request, then delegates.
     */
    public DataObject getAllDeptRecentItems2Call(Long userID, HttpServletRequest request, Criteria criteria)  throws Exception
    {
            Long deptID = getDepartmentID(request);
            return getAllDeptRecentItems2Call(userID,deptID,criteria);
    }
    /**
     * Returns at most the rows allowed by Range(1,10), sorted on DATE with ascending set to false.
     * The module group is nested inside the user criteria and then the department criteria, so its
     * ORs never widen past them. For user 5, department 2 and modules Request and Solution, the
     * result is department 2 AND (user 5 AND (Request OR Solution)). A null criteria leaves only
     * the user and department filters.
     */
    public DataObject getAllDeptRecentItems2Call(Long userID, Long departmentID, Criteria criteria)  throws Exception
    {
    	logger.log(Level.FINE," Inside getAllDeptRecentItems2Call .... ");
        DataObject riDO = null;
        SelectQuery sq = new SelectQueryImpl(new Table("RecentItems"));
        sq.addSelectColumn(Column.getColumn("RecentItems", "*"));
        Criteria user_crit = new Criteria(Column.getColumn("RecentItems","USERID"), userID, 0);
        Criteria deptCrit = new Criteria(Column.getColumn("RecentItems", "DEPARTMENTID"), departmentID, 0);
        if(criteria!=null)
        {
            criteria = user_crit.and(criteria);
        }
        else
        {
            criteria=user_crit;
        }
        criteria=deptCrit.and(criteria);
        sq.setCriteria(criteria);
        sq.addSortColumn(new SortColumn(Column.getColumn("RecentItems", "DATE"), false));
        sq.setRange(new Range(1,10));
        // persistenceRemote starts as null and must be set by the caller before this method or
        // getADImportedDomains runs.
        riDO = persistenceRemote.get(sq);
        logger.log(Level.FINE," riDO "+riDO);
        return riDO;
    }

    /**
     * Reads the DEPARTMENTID of the logged-in user from User_Department.
     */
    public Long getPresentDepartmentID() throws Exception
    {
    	Credential cred = AuthenticationUtil.getUserCredential();

    	long userID = cred.getUserId();	
    	Criteria crit = new Criteria(Column.getColumn("User_Department","USERID"),Long.valueOf(userID),0);
    	Long departmentID = (Long)DBUtilities.getInstance().getResultObject("User_Department",crit,"DEPARTMENTID");
    	
    	return departmentID;
    }
  
    public boolean isRestrictedAccess() throws Exception{ 
    	return isRestrictedAccess("Assets");
    }
    
    /**
     * The meaning inverts by module. For Assets, restricted means the user holds "Restrict site
     * access". For any other module, it means the user lacks "DepartmentAdmin". A null module
     * throws NullPointerException.
     */
    public boolean isRestrictedAccess(String module) throws Exception{
      if(module.equals("Assets")){
    	  return getInstance().isUserContainsRole("Restrict site access");    	  
      } else
    	  return !getInstance().isUserContainsRole("DepartmentAdmin");
    }
    
    public boolean isUserContainsRole(String role) throws Exception
    {
    	Credential cred = getLoggedInUserCredentials();
    	boolean isUserContainsRole = cred.containsRole(role);
    	return isUserContainsRole;
    }
   
    /**
     * Standard excludes every listed module, Professional excludes only API, and any other license
     * type enables everything. List names compare case-insensitively. A null license type is
     * written back as Professional into the static field shared by all instances.
     */
    public boolean isModuleEnabled(String module)
    {
    	String[] standardExcluded={"SelfServicePortal","Contracts","Product","ActiveDirectory","ScheduleCSV","Survey","Department","Dashboard","API","Salesforce","ZohoCRM","ZohoReports"};
    	String[] professionalExcluded = {"API"};
    	
    	int len1 = standardExcluded.length;
    	boolean moduleEnabled = true;
    	licenseType = licenseType != null ? licenseType : "Professional";
    	if("Standard".equalsIgnoreCase(licenseType))
    	{
    		for(int i=0; i<len1; i++)
            {
    			String str = (String)standardExcluded[i];
                if(str.equalsIgnoreCase(module))
                {
                    moduleEnabled = false;
                    break;
                }
    		}
    	}
        else if ("Professional".equalsIgnoreCase(licenseType))
        {
            int len2 = professionalExcluded.length;
            for(int i=0; i<len2; i++)
            {
                String str = (String)professionalExcluded[i];
                if(str.equalsIgnoreCase(module))
                {
                    moduleEnabled = false;
                    break;
                }
            }        
        }
        else
    	{
    		moduleEnabled = true;
    	}
    	try{
    	// API is decided by the add-on check for Standard and Professional, overriding the list.
    	// This test is case-sensitive, so other casings keep the list result, which is disabled.
    	if("API".equals(module)){
    		if(("Standard".equalsIgnoreCase(licenseType)) || ("Professional".equalsIgnoreCase(licenseType))){
    			 moduleEnabled = isAPIAddOnEnabled();
    		}
    	}
    	} catch (Exception e) {
    		logger.log(Level.INFO, "Exception Occured in while checking the API ::: "+e);
    	}
    	return moduleEnabled;
    }
    
    
    /**
     * Needs both the Department module licensed and BusinessUnit/AdminTab stored as exactly
     * "true". Null or any other text counts as off.
     */
    public boolean isBusinessUnitEnabled() throws Exception
    {
        boolean isBusinessUnitEnabled = false;
        boolean isdepartmentEnabled = isModuleEnabled("Department");
        if (isdepartmentEnabled)
        {
            String adminTab = getGlobalConfigValue("BusinessUnit","AdminTab");
            if("true".equals(adminTab))
            {
                isBusinessUnitEnabled = true;
            }
        }
        return isBusinessUnitEnabled;
    }
    
    public boolean isBusinessUnitAdvertiseEnabled() throws Exception
    {
        boolean isBusinessUnitAdvertiseEnabled = false;

        // Only the exact string "true" enables this; null counts as off.
        String advertise = getGlobalConfigValue("BusinessUnit", "Advertise");
        if ("true".equals(advertise))
        {
            isBusinessUnitAdvertiseEnabled = true;
        }
        return isBusinessUnitAdvertiseEnabled;
    }
    
   
    public String getProductName() throws Exception
    {
    	return "AdventNet CalvoDex SupportCenter Plus";
    }
    /**
     * Under Standard, this turns off surveys, disables three schedules and moves ServiceContract
     * STATUSID to the Expired status id. The telephony and ZohoCRM steps run for every license
     * type.
     */
    public void applyLicenseChanges() throws Exception
    {
    	if("Standard".equalsIgnoreCase(licenseType))
    	{
    		DBUtilities.getInstance().updateColumnStatus("SurveyConfigValue","ISSURVEYENABLED",new Boolean(false),null);
            disableSchedules("CsvSchedule");
            disableSchedules("ADSynchronizationSchedule");
            disableSchedules("ServiceContractNotificationSchedule");
            Criteria crit = new Criteria(Column.getColumn("ServiceContractStatus","STATUSNAME"),"Expired",0);
            Long statusID = (Long)DBUtilities.getInstance().getResultObject("ServiceContractStatus",crit,"STATUSID");
            DBUtilities.getInstance().updateColumnStatus("ServiceContract","STATUSID",statusID,null);
    	}
       
        boolean isTelephonyEnabled = isTelephonyEnabled();
        if(!isTelephonyEnabled)
        {
            DBUtilities.getInstance().updateColumnStatus("HelpDeskCrew", "ENABLETELEPHONY", new Boolean(false),null);   
        }
        boolean isZohoCrmEnabled = isModuleEnabled("ZohoCRM");
        if(!isZohoCrmEnabled)
        {
            disableSchedules("ZohoCrmSyncSchedule");
        }
        // The cache is cleared last, after all writes, so later reads do not return cached
        // pre-change data.
        CacheManager.getCacheRepository().clearCachedData();
    }

    /**
     * Matches schedules by name using comparator 2 and sets OPERATIONAL_STATUS to 4 on the first
     * joined Task_Input row only; any further matches are left as they are. With no match, nothing
     * is written.
     */
    public void disableSchedules(String sheduleName)throws Exception
    {   
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("Task_Input"));
            sqi.addSelectColumn(Column.getColumn("Task_Input","*"));
            String[] base = {"SCHEDULE_ID"};
            Join j0 = new Join("Task_Input", "Schedule", base , base , 2);
            sqi.addJoin(j0);
            Criteria c = new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), sheduleName, 2);
            sqi.setCriteria(c);
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);

            if (dObject.containsTable("Task_Input"))
            {
                Iterator it = dObject.getRows("Task_Input");
                if(it.hasNext()) 
                {
                    Row userRow = (Row) it.next();
                    userRow.set("OPERATIONAL_STATUS",new Integer(4));
                    dObject.updateRow(userRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
                }
            }

    }

    /**
     * Copies user-defined field values from the form onto the extension row, which carries the
     * parent key column. On update, the existing row is used; if the parent has none, a new row is
     * built and the method switches to insert. Every getter from UDF_CHAR1..12, UDF_LONG1..4 and
     * UDF_DATE1..4 must exist on the located class. A null getter result leaves that column
     * untouched.
     */
    public DataObject updateUDFInformation(ActionForm form, DataObject parentTabledObj ,
        Object addFieldColumnValue, String addFieldTableName, boolean insert) throws Exception
    {
        UDFForm f = (UDFForm) form;
        String addFieldColumnName = getUDFColumnName(addFieldTableName);
        
        Row row = null;
         

        if (insert)
        {
            row = new Row(addFieldTableName);
            row.set(addFieldColumnName, addFieldColumnValue);
        }
        else
        {
            if (parentTabledObj.containsTable(addFieldTableName))
            {
                row = parentTabledObj.getRow(addFieldTableName);
            }
            else
            {
                row = new Row(addFieldTableName);
                row.set(addFieldColumnName, addFieldColumnValue);
                insert = true;
            }
        }

        Class[] param_types = null;
        Object[] param_values = null;
        Method m = null;
        String value = null;
        String udf_char = "UDF_CHAR";
        String udf_date = "UDF_DATE";
        String udf_long = "UDF_LONG";
        Class c  = null;
        String formName = "UDFForm";
        // Find the UDFForm class in the form's hierarchy, whose getters are read by reflection
        if(f.getClass().getName().indexOf(formName)>=0)
        {
            c = f.getClass(); 
        }
        else if(f.getClass().getSuperclass().getName().indexOf(formName)>=0)
        {
            c = f.getClass().getSuperclass();      
        }
        else if(f.getClass().getSuperclass().getSuperclass().getName().indexOf(formName)>=0)
        {
            c = f.getClass().getSuperclass().getSuperclass();            
        }

        // The search covers three levels only. If none of those class names contains UDFForm, c
        // stays null and the first getDeclaredMethod call throws NullPointerException.
        // getDeclaredMethod sees only methods declared on c itself, which is why the exact class
        // is located first.
        for (int i = 1; i <= 12; i++)
        {
            m = c.getDeclaredMethod("get"+udf_char+i, param_types);
            value = (String) m.invoke(f, param_values);
            if (value != null)
            {
                row.set(udf_char+i, value);
            }
        }  
        for (int i = 1; i <= 4; i++)
        {
            m = c.getDeclaredMethod("get"+udf_long+i, param_types);
            value = (String) m.invoke(f, param_values);
            if (value != null)
            {
                // A blank long clears the column on update but is skipped on insert. Non-numeric
                // text throws NumberFormatException.
                if (value.trim().equals(""))
                {
                    if (!insert)
                    {
                        row.set(udf_long+i, null);
                    }
                }
                else
                {
                    row.set(udf_long+i, new Long(value));
                }                              
            }
        }
        for (int i = 1; i <= 4; i++)
        {        
            m = c.getDeclaredMethod("get" + udf_date + i, param_types);
            value = (String) m.invoke(f, param_values);
            // Blank dates are ignored in both modes, so a stored date cannot be cleared here. Text
            // must match the pattern "dd MMM yyyy, HH:mm:ss".
            if (value != null && !value.trim().equals(""))
            {
                row.set(udf_date+i, new Long(DateTime.dateInLong(value,"dd MMM yyyy, HH:mm:ss"))); 
            }
        }
        if (insert)
        {
            parentTabledObj.addRow(row);
        }
        else
        {
            parentTabledObj.updateRow(row);
        }

        return parentTabledObj;
    }
    /**
     * Maps a UDF table to its key column. Contract and ServiceContract share CONTRACTID, and
     * Requester and Technician share DEPARTMENTUSERID. Unlisted tables give null, and a null name
     * throws NullPointerException.
     */
    public String getUDFColumnName(String tableName)
    {
        String columnName = null;
        if (tableName.equals("Workstation_Fields"))
        {
            columnName = "WORKSTATIONID";
        }
        else if (tableName.equals("PurchaseOrder_Fields"))
        {
            columnName = "PURCHASEORDERID";
        }
        else if (tableName.equals("Contract_Fields"))
        {
            columnName = "CONTRACTID";
        }
        else if (tableName.equals("ServiceContract_Fields"))
        {
            columnName = "CONTRACTID";
        }
        else if (tableName.equals("Requester_Fields"))
        {
            columnName = "DEPARTMENTUSERID";
        }
        else if (tableName.equals("Technician_Fields"))
        {
            columnName = "DEPARTMENTUSERID";
        }       
        return columnName;
    }
        /**
         * Maps domain name to AD server name, one entry per DomainInfo row. Domains sharing a name
         * overwrite each other, the last one kept. Each domain contributes the server of the
         * single SDActiveDirectoryInfo row getRow returns.
         */
        public Hashtable getADImportedDomains() throws Exception
        {
                Hashtable hash = new Hashtable();
                String[] joinCol1 = new String[]{"DOMAIN_ID"};
                String[] joinCol2 = new String[]{"DOMAINID"};
                SelectQueryImpl AD_sql = new SelectQueryImpl(new Table("SDActiveDirectoryInfo"));
                Join j = new Join("SDActiveDirectoryInfo","DomainInfo", joinCol1, joinCol2, 1);
                AD_sql. addJoin(j);
                AD_sql.addSelectColumn(Column.getColumn("SDActiveDirectoryInfo","SERVER_NAME"));
                AD_sql.addSelectColumn(Column.getColumn("SDActiveDirectoryInfo","AD_ID"));
                AD_sql.addSelectColumn(Column.getColumn("SDActiveDirectoryInfo","DOMAIN_ID"));
                AD_sql.addSelectColumn(Column.getColumn("DomainInfo","DOMAINID"));
                AD_sql.addSelectColumn(Column.getColumn("DomainInfo","DOMAINNAME"));
                DataObject AD_Do = persistenceRemote.get(AD_sql);
                if(!AD_Do.isEmpty())
                {
                        Iterator iter = AD_Do.getRows("DomainInfo");
                        Row row;
                        Object DomainId;
                        String ServerName;
                        String DomainName;
                        Criteria criteria1;
                        Criteria criteria2;
                        AD_Do.getRows("SDActiveDirectoryInfo");
                        while(iter.hasNext())
                        {
                            row = (Row) iter.next();
                            DomainId = row.get("DOMAINID");
                            criteria1 = new Criteria(Column.getColumn("DomainInfo","DOMAINID"),DomainId,0);
                            DomainName = (String)AD_Do.getRow("DomainInfo",criteria1).get("DOMAINNAME");               
                            criteria2 = new Criteria(Column.getColumn("SDActiveDirectoryInfo","DOMAIN_ID"),DomainId,0);
                            ServerName =(String)AD_Do.getRow("SDActiveDirectoryInfo",criteria2).get("SERVER_NAME");
                            hash.put(DomainName,ServerName);                
                        }
                }
                return hash;
        }   
       /**
        * A missing SSO STATUS setting reads as "false"; otherwise the stored string is returned
        * unchanged.
        */
       public String getSSOStatus() throws Exception
    {
            String ssoStr = getGlobalConfigValue("SSO","STATUS");
            if(ssoStr != null){
                return ssoStr;
            }
            return "false";	
    }
    /**
     * A missing setting defaults to "true".
     */
    public String showsolSelfApprove() throws Exception
    {
            String solutionSelfApprove = getGlobalConfigValue("SolutionsSettings", "SolutionSelfApprove");
            String solSelfApprove="true";
            if(solutionSelfApprove!=null)
            {
                solSelfApprove=solutionSelfApprove;
            }
            return solSelfApprove;
    }
     /**
      * Returns values from the first row of comments sorted on UPDATEDTIME with ascending set to
      * false, in this order: first name, time, comments. When the join yields no AaaUser table,
      * the name is left out and the time moves to index 0. For no comments at all, the list is
      * empty.
      */
     public ArrayList getLatestSolutionComment(Long solutionId) throws Exception
         {
             ArrayList commentshistory = new ArrayList();
             SelectQueryImpl sqImpl1 = new SelectQueryImpl(new Table("Sol_CommentHistory"));
             Join join2 = new Join("Sol_CommentHistory","AaaUser",new String[]{"UPDATEDBY"},new String[]{"USER_ID"},"Sol_CommentHistory","AaaUser", 1);
             sqImpl1.addJoin(join2);
             sqImpl1.addSelectColumn(Column.getColumn("Sol_CommentHistory","*"));
             sqImpl1.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
             sqImpl1.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME", "Comments_By"));
             sqImpl1.addSortColumn(new SortColumn(Column.getColumn("Sol_CommentHistory", "UPDATEDTIME"), false));
             sqImpl1.setCriteria(new Criteria(Column.getColumn("Sol_CommentHistory","SOLUTIONID"),solutionId,0));
             DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl1);
             String userName1 = null;
             if(dobj1.containsTable("AaaUser")){
                     Criteria cri = new Criteria(Column.getColumn("AaaUser","USER_ID"),dobj1.getFirstValue("Sol_CommentHistory","UPDATEDBY"),0);            
                     userName1 = (String)dobj1.getValue("AaaUser","FIRST_NAME",cri);
                     commentshistory.add(userName1);
             }
             if(dobj1.containsTable("Sol_CommentHistory")){
                     commentshistory.add(dobj1.getFirstValue("Sol_CommentHistory","UPDATEDTIME")); 
                     commentshistory.add(dobj1.getFirstValue("Sol_CommentHistory","COMMENTS"));
             }
             return commentshistory;
         }
    
      
         /**
          * Adds a history row, then sets the solution to the same status in a separate call. If
          * that second update fails, the history row remains. A null status falls back to the
          * UnApproved id, which is null if no such status is defined. Returns the status id that
          * was applied.
          */
         public Long updateSolutionComments(Long solutionId,Long userId,Long statusId,String comments,String operation) throws Exception
         {
                 if(statusId==null){
                         statusId = getSolutionStatusId("UnApproved");
                 }
                 DataObject dob1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                 Row row = new Row("Sol_CommentHistory");
                 row.set("SOLUTIONID", solutionId);
                 row.set("UPDATEDBY", userId);
                 row.set("STATUSID", statusId);
                 row.set("COMMENTS", comments);
                 row.set("UPDATEDTIME",System.currentTimeMillis());
                 row.set("OPERATION",operation);
                 dob1.addRow(row);                 
                 ResourcesUtil.getInstance().getPersistenceRemote().add(dob1);
                 updateSolutionStatus(solutionId,statusId);
                 return statusId;
         }
         /**
          * Rewrites only STATUSID of the one Solution row with this id.
          */
         public void updateSolutionStatus(Long solutionId,Long statusId) throws Exception{
           Criteria cri =new Criteria(Column.getColumn("Solution","SOLUTIONID"),solutionId,0);
           SelectQueryImpl sqImpl2 = new SelectQueryImpl(new Table("Solution"));
     	   sqImpl2.addSelectColumn(Column.getColumn("Solution","SOLUTIONID"));
     	   sqImpl2.addSelectColumn(Column.getColumn("Solution","STATUSID"));
     	   sqImpl2.setCriteria(cri);
     	   DataObject dob1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl2);
     	   Row row = dob1.getRow("Solution",cri);
     	   row.set("STATUSID", statusId);
     	   dob1.updateRow(row);
     	   ResourcesUtil.getInstance().getPersistenceRemote().update(dob1);
         }
         /**
          * Stamps LASTUPDATEDTIME with the current epoch milliseconds.
          */
         public void updateSolutionUpdatedTime(Long solutionId) throws Exception
         {
             Criteria cri = new Criteria(Column.getColumn("SolutionInfo","SOLUTIONID"),solutionId,0);
             SelectQueryImpl sqImpl2 = new SelectQueryImpl(new Table("SolutionInfo"));
         sqImpl2.addSelectColumn(Column.getColumn("SolutionInfo","SOLUTIONID"));
         sqImpl2.addSelectColumn(Column.getColumn("SolutionInfo","LASTUPDATEDTIME"));
         sqImpl2.setCriteria(cri);
         DataObject dob1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl2);
         Row row = dob1.getRow("SolutionInfo",cri);
         row.set("LASTUPDATEDTIME", System.currentTimeMillis());
         dob1.updateRow(row);
         ResourcesUtil.getInstance().getPersistenceRemote().update(dob1);
         }

        /**
         * Status definitions are loaded as a whole table on first use and kept in the cache.
         * Returns null when no status has the given name.
         */
        public Long getSolutionStatusId(String status) throws Exception 
        {
                DataObject solutionDO = (DataObject) CacheUtil.getFromCache("Sol_StatusDefinition");
                if(solutionDO == null){
                        
                        solutionDO = DataAccessUtil.getInstance().get("Sol_StatusDefinition",(Criteria)null);
                    // The table list names the table this cached entry depends on.
                    List tableLst = new ArrayList(1);
                    tableLst.add("Sol_StatusDefinition");
                    CacheUtil.addToCache("Sol_StatusDefinition", solutionDO, tableLst);
                }
            Criteria crit = new Criteria(Column.getColumn("Sol_StatusDefinition","STATUSNAME"), status, 0, false);
                        Row row = solutionDO.getRow("Sol_StatusDefinition", crit);
                        Long approveStatus = null;
                        if (row != null) {
                            approveStatus = (Long) row.get("STATUSID");
                        }
                        return approveStatus;
        }
}
