package com.adventnet.servicedesk.utils;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.util.RecentItems;
import com.adventnet.tools.prevalent.Wield;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.LRUMap;

public class ServiceDeskUtil
{
	private static ServiceDeskUtil serviceDeskUtil = null;
	public DBUtilities dbUtils = null;
	public PersistenceRemote persistenceRemote = null;
	private FileGenerator fileGen = new FileGenerator();
	private static Logger logger = Logger.getLogger(ServiceDeskUtil.class.getName());
	public static Properties licenseProperties = null;
	public static String ownerModuleName = "Helpdesk";
	private static String licenseType = "Professional";
	private static String productName = null;
	public static boolean isPropModified = false;
	private static String userPrefNullValue = "NULL_VALUE";
	public static final int ERROR = 1;
	public static final int INFO = 2;
	public static final int WARNING = 3;
	public static final int ADD = 1;
	public static final int UPDATE = 2;
	public static final int DELETE = 3;
	public static final int UNKNOWNACTION = 4;
	private ResourcesUtil rUtil = null;
	private ResourceBundle rBundle = null;
	private StringUtil strUtil = new StringUtil();
	private static Map<String, RecentItems> userRecentItems = new ConcurrentHashMap<>();
	private static LRUMap woToDeptIdsLRU = new LRUMap(10000);
	public static final String RECENTITEMS_TITLE = "RECENTITEMS_TITLE";
	public static final String RECENTITEMS_MODULE = "RECENTITEMS_MODULE";
	public static final String RECENTITEMS_URL = "RECENTITEMS_URL";
	public static final String RECENTITEMS_DETAILID = "RECENTITEMS_DETAILID";
	public static final String RECENTITEMS_DEPARTMENTID = "RECENTITEMS_DEPARTMENTID";
	public static final String RECENTITEMS_DATE = "RECENTITEMS_DATE";
	public static final String REQUEST_MODULE = "Requests";
	public static final String SOLUTION_MODULE = "Solutions";
	public static final String CONTRACT_MODULE = "Contracts";
	public static final String REPORT_MODULE = "Reports";
	public static final String SURVEY_MODULE = "Survey";
	public static final String WEBPORTAL_MODULE = "SelfServicePortal";
	public static final String PRODUCT_MODULE = "Product";
	public static final String ACTIVEDIR_MODULE = "ActiveDirectory";
	public static final String SCHEDULECSV_MODULE = "ScheduleCSV";
	public static final String DEPARTMENT_MODULE = "Department";
	public static final String DASHBOARD_MODULE = "Dashboard";
	public static final String API_MODULE = "API";
	public static final String SALESFORCE_MODULE = "Salesforce";
	public static final String ZOHOCRM_MODULE = "ZohoCRM";
	public static final String ZOHOREPORTS_MODULE = "ZohoReports";

	public ServiceDeskUtil() throws Exception
	{
		dbUtils = DBUtilities.getInstance();
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		initLicenseProps();
	}

	public void initLicenseProps() throws Exception
	{
		Wield wield = ResourcesUtil.getInstance().getWield();
		System.setProperty("IsWeb", "true");
		wield.validateInvoke(wield.getProductName(), System.getProperty("jboss.home.dir"), false, "lib", true);
		licenseType = wield.getLicenseTypeString();
		licenseProperties = wield.getModuleProperties("SupportCenter");
		logger.log(Level.FINE, "licenseProperties :: {0}", licenseProperties);
		productName = wield.getProductName();
	}

	public static ServiceDeskUtil getInstance() throws Exception
	{
		if(serviceDeskUtil == null)
		{
			serviceDeskUtil = new ServiceDeskUtil();
		}
		return serviceDeskUtil;
	}

	public Long getDepartmentID(HttpServletRequest request) throws Exception
	{
		HttpSession session   = request.getSession();
		Long departmentID = (Long)session.getAttribute("departmentIDSCP");
		if(request.getParameter("buID")!=null)
		{
			String deptID=request.getParameter("buID");
			departmentID=new Long(deptID);		
		}
		if(departmentID==null)
		{
			Long loggedInuserID = getLoggedInUserID(request);
			Criteria userdept = new Criteria(Column.getColumn("User_Department", "USERID"), loggedInuserID, 0);
			departmentID = (Long) DBUtilities.getInstance().getResultObject("User_Department", userdept, "DEPARTMENTID");
		}
		return departmentID;
	}

	public String getSCPDepartmentName(HttpServletRequest request) throws Exception
	{
		HttpSession session   = request.getSession();
		String departmentName = (String)session.getAttribute("departmentNameSCP");
		if(departmentName == null)
		{
			Long loggedInuserID = getLoggedInUserID(request);
			Criteria userdept = new Criteria(Column.getColumn("User_Department", "USERID"), loggedInuserID, 0);
			Long departmentID = (Long) DBUtilities.getInstance().getResultObject("User_Department", userdept, "DEPARTMENTID");
			departmentName = getDepartmentName(departmentID);
		}
		return departmentName;
	}
	
	public void setDepartmentFeatureDetails(String status,HttpServletRequest request) throws Exception
	{
               if("false".equals(status))
			{
			   Criteria defaultdept=null;
			   Long sysUserID = getSystemUser();
			   Long defaultDepartmentID = this.getDefaultDepartmentID();
			   // every department other than the default one
			   Criteria deptCrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"),defaultDepartmentID, 1);
			   DataObject deptDO= ResourcesUtil.getInstance().getPersistenceRemote().get("Department",deptCrit);
	   		   deptDO.set("Department","ISDELETED",new Boolean(true));
			   deptDO.set("Department","ARCHIVEDDATE",new Long (System.currentTimeMillis()));
			   deptDO.set("Department","ARCHIVEDBY",sysUserID);
			   ResourcesUtil.getInstance().getPersistenceRemote().update(deptDO);

			   Iterator deptIt = deptDO.getRows("Department");
			   int i = 0;
			   Long[] deptIDs = new Long[deptDO.size("Department")];
			   while(deptIt.hasNext())
			   {
				   Row deptRow = (Row) deptIt.next();
				   deptIDs[i] = (Long) deptRow.get("DEPARTMENTID");
				   i++;
			   }
			   this.deletePortalDepartmentsAssocIDs(deptIDs);

				Long loggedInuserID = getLoggedInUserID(request);
				Criteria userdeptcrit = new Criteria(Column.getColumn("User_Department", "USERID"), loggedInuserID, 0);
				DBUtilities.getInstance().updateColumnStatus("User_Department","DEPARTMENTID",defaultDepartmentID,userdeptcrit);
				String defaultDepartmentName = getDepartmentName(defaultDepartmentID);
				HttpSession session   = request.getSession();
				session.setAttribute("departmentIDSCP",defaultDepartmentID);
				session.setAttribute("departmentNameSCP",defaultDepartmentName);
			}
			Row r1 = new Row("GlobalConfig");
			r1.set("CATEGORY", "BusinessUnit");
			r1.set("PARAMETER", "AdminTab");
			DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);

			if(status != null){
				if(serverDO.isEmpty()){
					Row nameRow = new Row("GlobalConfig");
					nameRow.set("CATEGORY", "BusinessUnit");
					nameRow.set("PARAMETER", "AdminTab");
					nameRow.set("PARAMVALUE", status);
					serverDO.addRow(nameRow);
					ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
				}
				else{
					serverDO.set("GlobalConfig" ,"PARAMVALUE", status);
					ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
				}
			}
	}
	
	public void setDefaultConfigValue(Long deptID) throws Exception
	{
		logger.log(Level.INFO, " Entering setDefaultConfigValue");
		Criteria crit1=new Criteria(Column.getColumn("StatusDefinition","INTERNALNAME"),"Open",0);
		Criteria crit2=new Criteria(Column.getColumn("StatusDefinition","DEPARTMENTID"),deptID,0);
		Criteria crit3=crit1.and(crit2);
		Integer statusID=(Integer) DBUtilities.getInstance().getResultObject("StatusDefinition",crit3,"STATUSID");
		Criteria crit4=new Criteria(Column.getColumn("PriorityDefinition","PRIORITYNAME"),"Normal",0);
		Criteria crit5=new Criteria(Column.getColumn("PriorityDefinition","DEPARTMENTID"),deptID,0);
		Criteria crit6=crit4.and(crit5);
		Integer priorityID=(Integer) DBUtilities.getInstance().getResultObject("PriorityDefinition",crit6,"PRIORITYID");
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row defaultConfig= new Row("DefaultConfigValue");
		defaultConfig.set("REQSTATUS",statusID);
		defaultConfig.set("REQPRIORITY",priorityID);	
		defaultConfig.set("CURRENCY","$");	
		defaultConfig.set("ISFIRSTLOGIN",false);	
		defaultConfig.set("DEPARTMENTID",deptID);
		dobj.addRow(defaultConfig);
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setDefaultConfigValue");
	}


	public void setDefaultFieldPermissions(Long deptID) throws Exception
	{
		logger.log(Level.INFO, " Entering setDefaultFieldPermissions");
		String[] fields={"status","mode","level","priority","technician","group","product","category","subCategory","item","createddate","duedate","respondeddate","responseduebytime","completeddate","timeelapsed"};
		Boolean[] edit={false,false,false,true,false,false,true,true,true,true,false,false,false,false,false,false};
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		for(int i=0;i<fields.length;i++){
		
		Row field_row= new Row("Form_Customizer");
		field_row.set("FORM_NAME","WorkOrder");
		field_row.set("FIELD_NAME",fields[i]);
		field_row.set("MANDATORY",false);
		field_row.set("EDIT",edit[i]);
		field_row.set("VIEWABLE",true);
		field_row.set("DEPARTMENTID",deptID);
		dobj.addRow(field_row);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setDefaultFieldPermissions");
	}
	
	public void setUserDepartmentInSession(HttpServletRequest request) throws Exception{
		logger.log(Level.INFO, "Entering setUserDepartmentInSession");	
		String value=null;
		HttpSession session   = request.getSession();
		Long loggedInuserID = getLoggedInUserID(request);
		Criteria userdeptcrit = new Criteria(Column.getColumn("User_Department", "USERID"), loggedInuserID, 0);
		Long userdeptid = (Long) DBUtilities.getInstance().getResultObject("User_Department", userdeptcrit, "DEPARTMENTID");
		if(userdeptid == null){ // If user has no departmentid
			Hashtable hash = ServiceDeskUtil.getInstance().getActiveDepartmentFromUserID(loggedInuserID);
			if(null != hash && hash.size() > 0){
				Enumeration e = hash.keys();
				if(e.hasMoreElements())
				{
					userdeptid = (Long) e.nextElement();	
				}
			}
			if(userdeptid != null){
				DataObject addobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row userdept = new Row("User_Department");
				userdept.set("USERID",loggedInuserID);
				userdept.set("DEPARTMENTID",userdeptid);
				addobj.addRow(userdept);
				ResourcesUtil.getInstance().getPersistenceRemote().add(addobj);
			}
		}
		else
		{
			//check department permission for user against logged in user
			value = this.checkDepartmentRoles(loggedInuserID, userdeptid, request);
		}
		
		if(value!=null && !"OK".equals(value)){
			session.setAttribute("departmentIDSCP",new Long(0));
			session.setAttribute("departmentNameSCP","  ");
		}
		else if(userdeptid!=null){				
			String userdeptname=getDepartmentName(userdeptid);
			logger.log(Level.INFO,"Department Name for setting in session: {0}",userdeptname);
			session.setAttribute("departmentIDSCP",userdeptid);
			session.setAttribute("departmentNameSCP",userdeptname);
		}
		else{
			session.setAttribute("departmentIDSCP",new Long(0));
			session.setAttribute("departmentNameSCP","  ");
		}
		logger.log(Level.INFO, "Exiting setUserDepartmentInSession");
	}
	
	public Long getDefaultDepartmentID() throws Exception
	{
		Criteria crit = null;
		Long defaultDeptID = (Long)CacheUtil.getFromCache("DEFAULTDEPARTMENT");
		if(defaultDeptID == null){
			defaultDeptID = (Long) DBUtilities.getInstance().getResultObject("DefaultDepartment", crit, "DEPARTMENTID");
			List tableLst = new ArrayList(1);
			tableLst.add("DefaultDepartment");

			CacheUtil.addToCache("DEFAULTDEPARTMENT", defaultDeptID, tableLst);
		}
		return defaultDeptID;
	}

	public DataObject getGlobalConfigCache()throws Exception{
		Criteria crit = null;
		DataObject gDO = (DataObject)CacheUtil.getFromCache("GLOBALCONFIG");
		if(gDO == null || gDO.isEmpty()){
			gDO = DataAccessUtil.getInstance().get("GlobalConfig", crit);
			List tableLst = new ArrayList(1);
			tableLst.add("GlobalConfig");

			CacheUtil.addToCache("GLOBALCONFIG", gDO, tableLst);
		}
		return gDO;
	}


	public  DataObject getDefaultConfigCache()throws Exception
	{
		DataObject gDO = (DataObject)CacheUtil.getFromCache("DEFAULTCONFIGVALUE");
		if(gDO == null || gDO.isEmpty()){
			Criteria crit = null;
		SelectQuery sq=new SelectQueryImpl(new Table("DefaultConfigValue"));
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","CONFIGID")); 
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","REQSTATUS")); 
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","ENABLESLAESC")); 										
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","CURRENCY")); 										
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","ISFIRSTLOGIN")); 										
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","ISENABLED")); 										
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","SHOWSOLCOMMENTS")); 										
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","SHOWSOLRATING")); 										
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","SOL_COMMENTS_SORTTYPE")); 										
		sq.addSelectColumn(Column.getColumn("DefaultConfigValue","DEPARTMENTID")); 										
		gDO = DataAccessUtil.getInstance().get(sq);
			
			List tableLst = new ArrayList(1);
			tableLst.add("DefaultConfigValue");

			CacheUtil.addToCache("DEFAULTCONFIGVALUE", gDO, tableLst);
		}
		return gDO;
	}

	public  DataObject getAaaServiceCache()throws Exception
	{
		DataObject gDO = (DataObject)CacheUtil.getFromCache("AAASERVICE");
		if(gDO == null || gDO.isEmpty()){
			Criteria crit = null;
		
		gDO = DataAccessUtil.getInstance().get("AaaService", crit);
			
			List tableLst = new ArrayList(1);
			tableLst.add("AaaService");

			CacheUtil.addToCache("AAASERVICE", gDO, tableLst);
		}
		return gDO;
	}
	
	
	public  DataObject getDepartmentsCache()throws Exception
		{
			DataObject gDO = (DataObject)CacheUtil.getFromCache("DEPARTMENT");
			if(gDO == null || gDO.isEmpty()){
				Criteria crit = null;
			SelectQuery sq=new SelectQueryImpl(new Table("Department"));
			sq.setCriteria(crit);  
			sq.addSelectColumn(Column.getColumn("Department","*")); 
			sq.addSortColumn(new SortColumn(Column.getColumn("Department", "DEPARTMENTNAME"),true));			
			gDO = DataAccessUtil.getInstance().get(sq);	
				List tableLst = new ArrayList(1);
				tableLst.add("Department");

				CacheUtil.addToCache("DEPARTMENT", gDO, tableLst);
			}
			return gDO;
		}

	public DataObject getHolidayDO(Long departmentID) throws Exception{
		DataObject holidayDO = null;
		if(departmentID != null){
			String dynaKey = "BU_"+departmentID.toString();
			holidayDO = (DataObject)CacheUtil.getFromCache("HOLIDAYS_DO", dynaKey);
			if(holidayDO == null){
				SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("HolidayDefinition"));
				sql.addSelectColumn(Column.getColumn("HolidayDefinition", "*"));
				sql.setCriteria(new Criteria(Column.getColumn("HolidayDefinition", "DEPARTMENTID"), departmentID, 0));
				holidayDO = DataAccessUtil.getInstance().get(sql);
				if(holidayDO != null){
					List tableNames = new ArrayList(1);
					tableNames.add("HolidayDefinition");
					CacheUtil.addToCache("HOLIDAYS_DO", dynaKey, holidayDO, tableNames);
				}
			}
		}
		else{
			logger.log(Level.INFO,"The departmentID is null, Hence returning DataObject as null for HOLIDAYS_DO ");
		}
		return holidayDO;
	}

	public DataObject getOperationalHoursDO(Long departmentID) throws Exception{
		DataObject operDO = null;
		if(departmentID != null){
			String dynaKey = "BU_"+departmentID.toString();
			operDO = (DataObject)CacheUtil.getFromCache("OPERATIONAL_HOURS", dynaKey);
			if(operDO == null){
				SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("HoursOfOperation"));
				sql.addSelectColumn(Column.getColumn("HoursOfOperation", "*"));
				sql.setCriteria(new Criteria(Column.getColumn("HoursOfOperation", "DEPARTMENTID"), departmentID, 0));
				operDO = DataAccessUtil.getInstance().get(sql);
				if(operDO != null){
					List tableNames = new ArrayList(1);
					tableNames.add("HoursOfOperation");
					CacheUtil.addToCache("OPERATIONAL_HOURS", dynaKey, operDO, tableNames);
				}
			}
		}
		else{
			logger.log(Level.INFO,"The departmentID is null, Hence returning DataObject as null for OPERATIONAL_HOURS ");
		}
		logger.log(Level.FINE, "operational hours data for department "+departmentID+" : "+operDO);
		return operDO;
	}

	public DataObject getOperationalDaysDO(Long departmentID) throws Exception{
		DataObject operDO = null;
		if(departmentID != null){
			String dynaKey = "BU_"+departmentID.toString();
			operDO = (DataObject)CacheUtil.getFromCache("OPERATIONAL_DAYS", dynaKey);
			if(operDO == null){
				SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("DaysOfOperation"));
				sql.addSelectColumn(Column.getColumn("DaysOfOperation", "*"));
				sql.setCriteria(new Criteria(Column.getColumn("DaysOfOperation", "DEPARTMENTID"), departmentID, 0));
				operDO = DataAccessUtil.getInstance().get(sql);
				if(operDO != null){
					List tableNames = new ArrayList(1);
					tableNames.add("DaysOfOperation");
					CacheUtil.addToCache("OPERATIONAL_DAYS", dynaKey, operDO, tableNames);
				}
			}
		}
		else{
			logger.log(Level.INFO,"The departmentID is null, Hence returning DataObject as null for OPERATIONAL_DAYS ");
		}
		return operDO;
	}

}
