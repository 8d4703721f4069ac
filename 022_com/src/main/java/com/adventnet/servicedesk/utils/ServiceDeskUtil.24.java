package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads and writes GlobalConfig settings, IndexDetails entries, accounts and UDF rows through the
 * persistence layer.
 */
public class ServiceDeskUtil {
	
	
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
	
	/**
	 * Sets ACTION to "Add" on the matching non-deleted IndexDetails row, if any.
	 *
	 * @param moduleName moduleName
	 * @param tableName tableName
	 * @param primaryId primaryId
	 * @param action action
	 * @param departmentID departmentID
	 * @throws Exception exception
	 */
      public void updateIndexDetails(String moduleName, String tableName, Long primaryId, String action, Long departmentID) throws Exception
      { 
        Criteria updateCrit1 = new Criteria(Column.getColumn("IndexDetails", "MODULENAME"), moduleName, 0);
        Criteria updateCrit2 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
        Criteria updateCrit3 = new Criteria(Column.getColumn("IndexDetails", "ACTION"), action, 0);
        Criteria updateCrit4 = new Criteria(Column.getColumn("IndexDetails", "DEPARTMENTID"), departmentID, 0);	
        Criteria updateCrit5 = new Criteria(Column.getColumn("IndexDetails", "TABLENAME"), tableName, 0);
        Criteria updateCrit6 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
        Criteria crit = updateCrit1.and(updateCrit2).and(updateCrit3).and(updateCrit4).and(updateCrit5).and(updateCrit6);
        DataObject dobj = DataAccessUtil.getInstance().get("IndexDetails",crit);
        	  if(dobj != null && !dobj.isEmpty())
        	  {
                    	// Only the first matching row is updated, even if several match.
                    	Row r1 = dobj.getRow("IndexDetails");
                    	// The action argument only selects the row; the stored ACTION always
                    	// becomes "Add".
                    	r1.set("ACTION", "Add");
                    	dobj.updateRow(r1);
	                DataAccessUtil.getInstance().update(dobj);
        	  }
        }
      
      /**
    * check whether the table has already entry in indexdetails table with same set
    *
    */
       public boolean checkIndexDetailsEntry(String tableName, String moduleName, String action, Long primaryId, Long departmentID) throws Exception {
		   // Same six-column match as updateIndexDetails; true when any non-deleted row matches.
		   boolean success = false;
		   Criteria crit1 = new Criteria(Column.getColumn("IndexDetails", "MODULENAME"), moduleName, 0);
		   Criteria crit2 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
		   Criteria crit3 = new Criteria(Column.getColumn("IndexDetails", "ACTION"), action, 0);
		   Criteria crit4 = new Criteria(Column.getColumn("IndexDetails", "DEPARTMENTID"), departmentID, 0);
		   Criteria crit5 = new Criteria(Column.getColumn("IndexDetails", "TABLENAME"), tableName, 0);
		   Criteria crit6 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
		   Criteria crit = crit1.and(crit2).and(crit3).and(crit4).and(crit5).and(crit6);
		   DataObject dobj = DataAccessUtil.getInstance().get("IndexDetails", crit);
		   if (dobj != null && !dobj.isEmpty()) {
			   success = true;
		   }
		   return success;
	   }

	   /**
	    * This method is used add Account based on the domain name
	    *
	    * @param domainName domainName
	    * @param departmentID departmentID
	    * @return id of the new account, or null if none was added
	    * @throws Exception exception
	    */
       public Long addAccountForDomain(String domainName, Long departmentID) throws Exception {
    	   Long custID = null;
    	   String accountName = domainName;
    	   if (domainName != null) {
    	   Criteria crit = new Criteria(Column.getColumn("AaaOrganization", "NAME"), accountName, 0, false);
    	   //Check if the domain name exists in AaaOrganization
    	   Long dbAccID = (Long)DBUtilities.getInstance().getResultObject("AaaOrganization", crit, "ORG_ID");
    	   // A taken name gets "_1" appended once, so "example.com" becomes "example.com_1"; the
    	   // suffixed name is not checked again.
    	   if (dbAccID != null) {
    		   accountName = accountName + "_1";
    	   }
    	   try {  
    		   
    		   DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    		   // Adding to Organization
    		   Row r_org = new Row("AaaOrganization");
    		   r_org.set("NAME", accountName);
    		   r_org.set("CREATEDTIME", new Long(System.currentTimeMillis()));
    		   dobj1.addRow(r_org);
    		   
    		   // Adding to postaladdress
    		   Row r_address = new Row("AaaPostalAddress");
    		   // The org, address, contact, customer and link rows are tied together by the key
    		   // values held on the still-unsaved rows, so they must all be written in the single
    		   // add call below.
    		   r_address.set("POSTALADDR_ID", r_org.get("ORG_ID"));
    		   dobj1.addRow(r_address);
    		   // Adding to organization_address
    		   Row r_org_address = new Row("AaaOrgPostalAddr");
    		   r_org_address.set("ORG_ID", r_org.get("ORG_ID"));
    		   r_org_address.set("POSTALADDR_ID", r_address.get("POSTALADDR_ID"));
    		   dobj1.addRow(r_org_address);
    		   //contact info
    		   Row r_contact = new Row("AaaContactInfo");
    		   dobj1.addRow(r_contact);
    		   
    		   // Adding to organization_contact
    		   Row r_org_contact = new Row("AaaOrgContactInfo");
    		   r_org_contact.set("ORG_ID", r_org.get("ORG_ID"));
    		   r_org_contact.set("CONTACTINFO_ID", r_contact.get("CONTACTINFO_ID"));
    		   dobj1.addRow(r_org_contact);
    		   
    		   // Adding to Customer
    		   Row r_cust = new Row("Customer");
    		   // The customer row reuses the organization key, so the account id returned here
    		   // equals ORG_ID.
    		   r_cust.set("CUSTOMER_ID", r_org.get("ORG_ID"));
    		   dobj1.addRow(r_cust);
    		   
    		   // Adding to Department_Account
    		   Row r_dept_acc = new Row("Department_Account");
    		   r_dept_acc.set("DEPARTMENTID", departmentID);
    		   r_dept_acc.set("ACCOUNTID", r_cust.get("CUSTOMER_ID"));
    		   dobj1.addRow(r_dept_acc);
       	 
    		   //New Account_Domain entry
    		   Row r_domain = new Row("Account_DomainName");
    		   r_domain.set("ACCOUNTID",  r_cust.get("CUSTOMER_ID"));
    		   // The domain row keeps the domain exactly as passed in, even when the account name
    		   // got the suffix.
    		   r_domain.set("DOMAINNAME",  domainName);
    		   dobj1.addRow(r_domain);
    		   
    		   //To link Topic Group
    		   Row tg_row = new Row("Account_TopicGroup");
    		   tg_row.set("DEPARTMENT_ACCOUNTID",  r_dept_acc.get("DEPARTMENT_ACCOUNTID"));
    		   tg_row.set("TOPICGROUPID",  new Long(-1));
    		   dobj1.addRow(tg_row);
    		   
    		   ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    		   custID = (Long)r_org.get("ORG_ID");
    		   // If this call throws, the account is already added and the catch below swallows
    		   // the error, so custID is still returned.
    		   enterIndexDetails("Customer", "Account", "Add", custID, departmentID);
    	   }
    	   catch (Exception e) {
    		   logger.log(Level.SEVERE, "Exception while adding accoun uding domain name " + e);
    		   
    	   }
    	   }
    	   else {
    		   logger.log(Level.SEVERE, "domainName is null. hence not adding account");
    	   }
    	   return custID;
       }
       
       /**
        * True only when the stored value is exactly "true"; a missing or differently cased value
        * gives false.
        */
       public Boolean getAutoAccountAssign() throws Exception
       {
    	   String value = getGlobalConfigValue("NewFeatureConfiguration", "ContactAutoAssign");
    	   boolean autoAssign = false;
    	   if(value != null )
    	   {
    		   String autoAssignStr = (String)value;
    		   if("true".equals(autoAssignStr)){
    			   autoAssign = true;
    		   }
    	   }
    	   return autoAssign;
       }
       
       /**
        * True only for an exact "true"; the default is false.
        */
       public Boolean getAutoAccountAddition() throws Exception
       {
    	   Boolean autoAddition = false;
    	   String value = getGlobalConfigValue("NewFeatureConfiguration", "AccountAutoAddition");
    	   if(value != null )
    	   {
    		   String autoAdditionStr = (String)value;
    		   if("true".equals(autoAdditionStr))
    			   autoAddition = true;
    	   } 
    	   return autoAddition;
       }
       
       
       /**
        * True only for an exact "true"; the default is false.
        */
       public  Boolean getOnHoldToOpenSetting() throws Exception
       {
    	   boolean onHoldToOpenSetting = false;
    	   String onHoldToOpenSettingVal = getGlobalConfigValue("RequestFeatures","OnHoldToOpenSetting");
    	   if(onHoldToOpenSettingVal != null)
    	   {
    		   String onHoldToOpenStr = (String)onHoldToOpenSettingVal;
    		   if("true".equals(onHoldToOpenStr))
    			   onHoldToOpenSetting = true;
    	   }
    	   return onHoldToOpenSetting;
       }
       
       
       /**
        * Defaults to "AlwaysOpen" when the setting is missing.
        */
       public String getClosedReqReOpenOption() throws Exception
       {
    	   String closedReqReOpenSetting = getGlobalConfigValue("RequestFeatures", "ClosedReqReOpenSetting");
    	   return closedReqReOpenSetting !=null ? closedReqReOpenSetting : "AlwaysOpen";
       }

       /**
        * Returned as a string; defaults to "1" when missing.
        */
       public String getReOpenAgingConf()  throws Exception
	{
		String reOpenConfiguration = getGlobalConfigValue("ReOpenConfiguration", "ReOpenDays");
		return reOpenConfiguration != null ? reOpenConfiguration : "1";
	}
	
	/**
	 * Returned as a string; defaults to "false" when missing.
	 */
	public String getCustomWidgetConf()  throws Exception
	{
    	   String contactCustomWidget = getGlobalConfigValue("ContactSettings", "CustomWidget");
    	   return contactCustomWidget !=null ? contactCustomWidget : "false";	
	}

	public Hashtable getExcludeDomainList() throws Exception
	{
		Criteria crit =null;
		Hashtable excludeDomains = DBUtilities.getInstance().getKeyValueListAsHashtable("ExcludedDomainNameList", crit, "DOMAINID", "DOMAINNAME");
		return excludeDomains; 
	}
    
    public Hashtable getUserInfoForLogin(String login) throws Exception
    {
        String userName = "";
        String email = "";
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl  = new SelectQueryImpl(tb);
        String r11[] = {"USER_ID"};
        String b11[] = {"USER_ID"};
        Join j11 = new Join("AaaUser","AaaUserContactInfo",r11, b11, 2);
        String r12[] = {"CONTACTINFO_ID"};
        String b12[] = {"CONTACTINFO_ID"};
        Join j12 = new Join("AaaUserContactInfo","AaaContactInfo",r12, b12, 2);
        String r13[] = {"USER_ID"};
        String b13[] = {"USER_ID"};
        Join j13 = new Join("AaaUser","AaaLogin",r13, b13, 2);
        Criteria crit = new Criteria(Column.getColumn("AaaLogin","NAME"),login,0);
        sqImpl.addJoin(j11);
        sqImpl.addJoin(j12);
        sqImpl.addJoin(j13);
        sqImpl.setCriteria(crit);
        sqImpl.addSelectColumn(Column.getColumn("AaaUser","*"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo","*"));
        // If several rows match, getFirstValue below reads only the first one.
        DataObject userDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        
        if(userDO.containsTable("AaaUser"))
        {
            userName = (String)userDO.getFirstValue("AaaUser","FIRST_NAME");
            userName = userName != null ? userName : "";
        }
        if(userDO.containsTable("AaaContactInfo"))
        {
            email = (String)userDO.getFirstValue("AaaContactInfo","EMAILID");
            email = email != null ? email : "";
        }
        // Hashtable rejects null values, which is why both fields default to "" above; both keys
        // are always present.
        Hashtable hash = new Hashtable();
        hash.put("USERNAME",userName);
        hash.put("EMAILID",email);
        return hash;
    }
    
    /**
     * Same as getGlobalUDFFieldsInHashMap except for the false flag passed to
     * getUDFValuesFromForm.
     */
    public HashMap getUDFFieldsInHashMap(UDFForm form) throws Exception
    {
        HashMap udfFields = new HashMap();
        getUDFValuesFromForm(udfFields, form, false);
        return udfFields;
    }
    public HashMap getGlobalUDFFieldsInHashMap(UDFForm form) throws Exception
    {
        HashMap globalUDFFields = new HashMap();
        getUDFValuesFromForm(globalUDFFields, form, true);
        return globalUDFFields;
    }
    
    /**
     * Calls the full version with bulkEdit off.
     */
    public DataObject insertUDFFields(DataObject dobj, String tableName,  Object parentID,  Vector udfVector, HashMap udfFields,  boolean insert) throws Exception
    { DataObject dobjreturn=insertUDFFields(dobj,tableName,parentID,udfVector,udfFields,insert, false); 
    return dobjreturn;}
    
    /**
     * Insert UDF fields to respective tabel.
     * With bulkEdit set, blank, "-" and "-1" values are skipped,
     * as used when editing multiple requests with UDF fields.
     */
    public DataObject insertUDFFields(DataObject dobj, String tableName,  Object parentID,  Vector udfVector, HashMap udfFields,  boolean insert,boolean bulkEdit) throws Exception
    {
        try
        {
            Row row = null;
            // udfVector is read by position: index 0 holds data types, 3 column names and 5 field
            // types, and the three must line up entry for entry.
            Vector typeVec  = (Vector)udfVector.get(0);
            Vector columnVec = (Vector)udfVector.get(3);
            Vector fieldTypeVec = (Vector)udfVector.get(5);
            String columnName = null;
            // Any table name not listed below leaves columnName null.
            if(tableName.equals("WorkOrder_Fields"))
            {
                columnName = "WORKORDERID";
            }
            else if(tableName.equals("SWorkOrder_Fields"))
            {
                columnName = "WORKORDERID";
            }
            else if(tableName.equals("Requester_Fields"))
            {
                columnName = "DEPARTMENTUSERID";
            }
            
            else if(tableName.equals("Technician_Fields"))
            {
                columnName = "DEPARTMENTUSERID";
            }
            else if(tableName.equals("Solution_Fields"))
            {
                columnName = "SOLUTIONID";
            }
            else if(tableName.equals("Customer_Fields") || tableName.equals("cust_fields"))
            {
                columnName = "DEPARTMENT_ACCOUNTID";
            }
            else if(tableName.equals("Product_Fields"))
            {
                columnName = "PRODUCTID";
            }
            else if(tableName.equals("Sales_Fields"))
            {
                columnName = "SALESID";
            }
            else if(tableName.equals("TimeEntry_Fields"))
            {
                columnName = "TIMEENTRYID";
            }
            else if(tableName.equals("GlobalAccount_Fields") || tableName.equals("gacc_fields"))
            {
                columnName = "ACCOUNTID";
            }
            else if(tableName.equals("GlobalSupportRep_Fields"))
            {
                columnName = "USERID";
            }
             else if(tableName.equals("GlobalContact_Fields"))
            {
                columnName = "USERID";
            }
            logger.log(Level.INFO, "tableName {0}", tableName    );
            logger.log(Level.INFO, "columnName {0}", columnName  );
            logger.log(Level.INFO, "insert {0}", insert  );
            if(insert)
            {
                row = new Row(tableName);
                row.set(columnName,parentID);
            }
            else
            {
                if(dobj.containsTable(tableName))
                {
                    Criteria crit=null;
                    if(parentID!=null)
                    {
                        crit=new Criteria(Column.getColumn(tableName,columnName),parentID,0);
                    }
                    logger.log(Level.INFO, "Criteria {0}", crit    );
                    row = dobj.getRow(tableName,crit);
                    if(row == null)
                    {
                        // New rows are built on the full table names, so the short aliases are
                        // rewritten before the row is created.
                        if(tableName.equals("cust_fields"))
                        {
                            tableName = "Customer_Fields";
                            columnName = "DEPARTMENT_ACCOUNTID";
                        }
                        else if(tableName.equals("gacc_fields"))
                        {
                            tableName = "GlobalAccount_Fields";
                            columnName = "ACCOUNTID";
                        }
                        row = new Row(tableName);
                        row.set(columnName,parentID);
                        // No existing row was found, so insert is switched on and the row is added
                        // rather than updated at the end.
                        insert = true;
                    }
                }
                else
                {
                    if(tableName.equals("cust_fields"))
                    {
                        tableName = "Customer_Fields";
                        columnName = "DEPARTMENT_ACCOUNTID";
                    }
                    else if(tableName.equals("gacc_fields"))
                    {
                        tableName = "GlobalAccount_Fields";
                        columnName = "ACCOUNTID";
                    }
                    row = new Row(tableName);
                    row.set(columnName,parentID);
                    insert = true;
                }
            }
            String value = null;
            String cName = null;
            String type  = null;
            String field = null;
            Object obj = null;
            // The counter runs from 1, so every access uses i - 1; typeVec and fieldTypeVec must
            // be at least as long as columnVec.
            for(int i = 1; i <= columnVec.size(); i++)
            {
                value = null;
                obj = null;
                cName = (String)columnVec.get(i - 1);
                value = (String)udfFields.get(cName);
                // Columns missing from udfFields are not touched, so an update keeps their stored
                // values.
                if(value != null)
                {
                    
                    type  = (String)typeVec.get(i - 1);
                    field = (String)fieldTypeVec.get(i - 1);
                    // In bulk edit, a blank, "-" or "-1" value (after trimming) leaves the column
                    // as it is instead of clearing it.
                    if(bulkEdit&&("".equals(value.trim())||"-".equals(value.trim())||"-1".equals(value.trim())))
                    {}
                    else
                    {
                    // Types are matched by substring and tested in this order, so a type naming
                    // both Text and Time is stored as text.
                    if(type.indexOf("Text") != -1)
                    {
                        obj = (String)value;
                        // A pick list value of "0" is stored as null.
                        if(field.indexOf("Pick List") != -1 && "0".equals(value))
                            obj = null;
                        logger.log(Level.FINE, " Text " + value  );
                    }
                    else if(type.indexOf("Numeric") != -1)
                    {
                        // An empty or non-numeric value leaves obj null, so the column is cleared.
                        try
                        {
                            if(!value.equals(""))
                            obj = new Long(value);
                            else
                            obj = null;
                        }
                        catch(Exception e)
                        {
                            logger.log(Level.FINE, "NumberFormatException for " + obj    );
                        }
                        logger.log(Level.FINE, " Numeric " + value  );
                    }
                    else if(type.indexOf("Time") != -1)
                    {
                        // An empty time value leaves obj null and clears the column.
                        if(!value.equals(""))
                        {
                            try
                            {
                                obj = new Long(ServiceDeskUtil.dateInLong(value, "dd MMM yyyy, HH:mm:ss"));
                            }
                            catch(Exception e)
                            {
                                // If the second format also fails, the exception reaches the outer
                                // catch and the row is never added or updated.
                                obj = new Long(ServiceDeskUtil.dateInLong(value, "MMM dd yyyy, HH:mm a"));
                            }
                        }
                    }
                    // This also runs with a null obj, so a type matching none of the three checks
                    // clears the column.
                    row.set(cName,obj);
                }}
            }
            if(insert)
            {
                dobj.addRow(row);
            }
            else
            dobj.updateRow(row);
        }
        catch(Exception ex)
        {
            // Errors are logged, not thrown, and the caller gets dobj back without the row.
            logger.log(Level.INFO,  "Excption in insering/updateing UDF row "+ex  );
            ex.printStackTrace();
        }
        logger.log(Level.FINE,  " dobj " + dobj  );
        return dobj;
    }
    
        
	public Long getServerStartTime() throws Exception {
		Long serverStart = null;
		try {
			// A missing value makes the Long constructor throw NumberFormatException, which is
			// logged and rethrown.
			serverStart = new Long(getGlobalConfigValue("Server_Startup","Last_Start_Time"));
			return serverStart;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while fetching Server_Startup / Last_Start_Time entry..", e);
			throw e;
		}
    }


    public void setServerStartTime(Long startTime) throws Exception {
	String category = "Server_Startup"; 
	String parameter = "Last_Start_Time";
        
        // Update the existing GlobalConfig row, or add one if it is missing
        if(startTime != null) {
            Criteria dynaC = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), category, 2, false);
            Criteria dynaC1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), parameter, 2, false);
            dynaC = dynaC.and(dynaC1);
            DataObject serverDO=DataAccess.get("GlobalConfig",dynaC);
            // If more than one row matches, only the first one is updated.
            Row r = serverDO.getRow("GlobalConfig",dynaC);
            if(r!=null){
                // Stored as the decimal millisecond string that getServerStartTime parses back.
                r.set("PARAMVALUE", startTime.toString());
                serverDO.updateRow(r);                
                ResourcesUtil.getInstance().getPersistenceRemote().update( serverDO);
            }
            else{
                DataObject globalConfigDO = DataAccessUtil.getInstance().constructDataObject();
                Row nameRow = new Row("GlobalConfig");
                nameRow.set("CATEGORY", category);
                nameRow.set("PARAMETER", parameter);
                nameRow.set("PARAMVALUE", startTime.toString());
                globalConfigDO.addRow(nameRow);                
                ResourcesUtil.getInstance().getPersistenceRemote().add(globalConfigDO);
            }
            logger.log(Level.FINE,"DataObject of server start time details : {0}", serverDO);
        }
    }
    
	/**
	 * Defaults to 30 when the value is missing or not a number.
	 */
	public Long getContractExpiryNotifDays() throws Exception 
	{
		Long days = 30L;
		String daysStr = getGlobalConfigValue("CONTRACT", "EXPIRENOTIFDAYS");
		if(daysStr != null)
		{
			try
			{
				days = new Long(daysStr);
			}
			catch(Exception e)
			{
				days = 30L;
			}
		}
		return days;
	}
	
	 /**
	  * Missing means enabled; a present value is parsed without regard to case, so anything but
	  * "true" disables it.
	  */
	 public boolean isContractMsgsEnabled() throws Exception
	{
	    boolean enabled = true;
	    String paramValue = getGlobalConfigValue("CONTRACT", "CONTRACTMESSAGE");
	    if( paramValue != null)
	    {
	    	try
	    	{
	    		enabled = Boolean.parseBoolean(paramValue);
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	   }
	   return enabled;
	}
        
        public boolean isLatestBuild()
        {
            boolean isLatest = false;
            // The stored build number is compared with this value as an exact string.
            String bNumInXML = SDDataManager.getInstance().getBuildNumber();
            try
            {
                String buildNum = getGlobalConfigValue("BuildNumber", "NEW_BUILD_NO");
                if(buildNum != null)
                {
                    isLatest = bNumInXML.equals(buildNum);
                    logger.log(Level.INFO, "Build Number in GlobalConfig is "+ buildNum + ". Build Number in BuildInfo.xml is"+bNumInXML);
                }
                else
                {
                    logger.log(Level.FINE, "Build Number not available in GlobalConfig. Hence populating... ");
                    DataObject globalDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row buildRow = new Row("GlobalConfig");
                    buildRow.set("CATEGORY","BuildNumber");
                    buildRow.set("PARAMETER","NEW_BUILD_NO");
                    buildRow.set("PARAMVALUE",bNumInXML);
                    globalDO.addRow(buildRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().add(globalDO);
                    isLatest = true;
                }
            }
            catch(Exception e)
            {
                // Any failure, including a null build number from SDDataManager, makes the result
                // false.
                e.printStackTrace();
            }
            return isLatest;
        }

        public String getDefaultUserDefinedDate(Long createdDate)
        {
        	// A null createdDate throws here, before the try block.
        	long ldate = createdDate.longValue();
    		String dateFormat = null;
    			
    				try
    				{
    					SimpleDateFormat formatter;
    					String fmt = getDefaultTimeAndDateFormat("DATE_FORMAT");
    					// Locale.US keeps month and day names in English whatever the server
    					// locale.
    					formatter = new SimpleDateFormat(fmt, Locale.US);
    								
    					Date theCreatedDate = new Date(ldate);

    					dateFormat=formatter.format(theCreatedDate);
    					
    				}
    				catch (Exception e)
    				{ e.printStackTrace();}
    				// Null when formatting failed.
    				return dateFormat;	
    				
        	}
        
	}
