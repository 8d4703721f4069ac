package com.adventnet.servicedesk.utils;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.client.components.table.web.TableViewModel;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.view.UserPersonalizationAPI;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.j2ee.deployment.system.ResourceCheck;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ErrorCodes;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.UDFForm;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FileGenerator;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.notification.util.NotificationStringParser;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.util.RecentItems;
import com.adventnet.start.TrayIconInfoParser;
import com.adventnet.tools.prevalent.Vendee;
import com.adventnet.tools.prevalent.Wield;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;
import com.adventnet.workengine.workflow.ejb.WorkEngineConstants;
import com.me.tools.zcutil.METrack;
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.transaction.SystemException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.commons.collections.LRUMap;
import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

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

	public DataObject getColumnAliasDO(final Long departmentID) throws Exception {
		DataObject columnAliasDO = null;
		if (departmentID != null) {
			// Cache entries are kept per department, e.g. department 5 gives the key "BU_5".
			final String dynaKey = "BU_" + departmentID.toString();
			columnAliasDO = (DataObject)CacheUtil.getFromCache("COLUMNALIASES", dynaKey);
			if (columnAliasDO == null) {
				final SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("ColumnAliases"));
				sql.addSelectColumn(Column.getColumn("ColumnAliases", "*"));
				sql.setCriteria(new Criteria(Column.getColumn("ColumnAliases", "DEPARTMENTID"), (Object)departmentID, 0));
				columnAliasDO = DataAccessUtil.getInstance().get(sql);
				final List tableNames = new ArrayList(1);
				tableNames.add("ColumnAliases");
				// The list names the tables the cached object was read from. It is registered
				// together with the entry.
				CacheUtil.addToCache("COLUMNALIASES", dynaKey, (Object)columnAliasDO, (List)tableNames);
			}
		}
		else {
			// A null departmentID skips both cache and database, and callers receive null.
			logger.log(Level.INFO, "The departmentID is null, Hence returning DataObject as null for COLUMNALIASES ");
		}
		return columnAliasDO;
	}

	public DataObject getSLAEscalationDO(final Long departmentID) throws Exception {
		DataObject slaDO = null;
		if (departmentID != null) {
			final String dynaKey = "BU_" + departmentID.toString();
			slaDO = (DataObject)CacheUtil.getFromCache("SLAESCALATION", dynaKey);
			if (slaDO == null) {
				final SelectQueryImpl sqi = new SelectQueryImpl(new Table("SLADefinition"));
				final String[] joinCol11 = {"SLAID"};
				final String[] joinCol12 = {"SLAID"};
				final Join join1 = new Join("SLADefinition", "SLAEscalation", joinCol11, joinCol12, 2);
				sqi.addJoin(join1);
				sqi.addSelectColumn(new Column("SLADefinition", "SLAID"));
				sqi.addSelectColumn(new Column("SLADefinition", "OVERRIDEOH"));
				sqi.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
				sqi.setCriteria(new Criteria(Column.getColumn("SLADefinition", "DEPARTMENTID"), (Object)departmentID, 0));
				// Escalation rows are sorted by LEVEL in ascending order, so lower levels come
				// first.
				sqi.addSortColumn(new SortColumn(Column.getColumn("SLAEscalation", "LEVEL"), true));
				slaDO = DataAccessUtil.getInstance().get(sqi);
				final List tableNames = new ArrayList(2);
				tableNames.add("SLADefinition");
				tableNames.add("SLAEscalation");
				CacheUtil.addToCache("SLAESCALATION", dynaKey, (Object)slaDO, (List)tableNames);
			}
		}
		else {
			logger.log(Level.INFO, "The departmentID is null, Hence returning DataObject as null for SLAESCALATION ");
		}
		return slaDO;
	}

	public DataObject getUdfPickListDO(final Long departmentID, final String tableName) throws Exception {
		DataObject udfPickListDO = null;
		if (departmentID != null) {
			// The key also carries the table name, e.g. department 5 and table T give "BU_5_T".
			// Each table's pick lists are cached separately.
			final String dynaKey = "BU_" + departmentID.toString() + "_" + tableName;
			udfPickListDO = (DataObject)CacheUtil.getFromCache("UDF_PICKLISTVALUES", dynaKey);
			if (udfPickListDO == null) {
				final Criteria crit1 = new Criteria(Column.getColumn("UDF_PickListValues", "TABLENAME"), (Object)tableName, 0);
				final Criteria crit2 = new Criteria(Column.getColumn("UDF_PickListValues", "DEPARTMENTID"), (Object)departmentID, 0);
				udfPickListDO = DataAccessUtil.getInstance().get("UDF_PickListValues", crit1.and(crit2));
				final List tableNames = new ArrayList(1);
				tableNames.add("UDF_PickListValues");
				synchronized (udfPickListDO) {
					CacheUtil.addToCache("UDF_PICKLISTVALUES", dynaKey, (Object)udfPickListDO, (List)tableNames);
				}
			}
		}
		else {
			logger.log(Level.INFO, "The departmentID is null, Hence returning DataObject as null for UDF_PICKLISTVALUES ");
		}
		return udfPickListDO;
	}

	/**
	 * Global entries use a single cache key and read the whole table, since no criteria is given.
	 */
	public DataObject getIncomingMailServerDetails() throws Exception {
        DataObject mailDO = (DataObject)CacheUtil.getFromCache("INCOMING_MAIL_SERVER");
        if (mailDO == null) {
            mailDO = DataAccessUtil.getInstance().get("IncomingMailServer", (Criteria)null);
            final List tableNames = new ArrayList();
            tableNames.add("IncomingMailServer");
            CacheUtil.addToCache("INCOMING_MAIL_SERVER", (Object)mailDO, (List)tableNames);
        }
        return mailDO;
    }

	
	public DataObject getMailPortDetails() throws Exception {
        DataObject portDO = (DataObject)CacheUtil.getFromCache("MAIL_PORT_DETAILS");
        if (portDO == null) {
            portDO = DataAccessUtil.getInstance().get("MailPortDetails", (Criteria)null);
            final List tableNames = new ArrayList();
            tableNames.add("MailPortDetails");
            CacheUtil.addToCache("MAIL_PORT_DETAILS", (Object)portDO, (List)tableNames);
        }
        return portDO;
    }

	
	public DataObject getOutGoingMailServerCache() throws Exception {
		DataObject mailDO = (DataObject)CacheUtil.getFromCache("OUTGOING_MAIL_SERVER");
		if (mailDO == null) {
			mailDO = DataAccessUtil.getInstance().get("OutgoingMailServer", (Criteria)null);
			final List tableNames = new ArrayList();
			tableNames.add("OutgoingMailServer");
			CacheUtil.addToCache("OUTGOING_MAIL_SERVER", (Object)mailDO, (List)tableNames);
		}
		return mailDO;
	}

	
	public DataObject getOutGoingMailAliasesCache() throws Exception {
		DataObject aliasDO = (DataObject)CacheUtil.getFromCache("OUTGOING_MAIL_ALIASES");
		if (aliasDO == null) {
			aliasDO = DataAccessUtil.getInstance().get("OutgoingMailAliases", (Criteria)null);
			final List tableNames = new ArrayList(1);
			tableNames.add("OutgoingMailAliases");
			CacheUtil.addToCache("OUTGOING_MAIL_ALIASES", (Object)aliasDO, (List)tableNames);
		}
		return aliasDO;
	}

	
	public String getGlobalConfigValue(final String category, final String parameter) throws Exception {
		final DataObject dobj = this.getGlobalConfigCache();
		final Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), (Object)category, 0);
		final Criteria c2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), (Object)parameter, 0);
		Criteria crit = c1.and(c2);
		// With no parameter, only the category is matched, so any GlobalConfig row of that
		// category can supply PARAMVALUE.
		if (parameter == null) {
			crit = c1;
		}
		final String value = (String)dobj.getValue("GlobalConfig", "PARAMVALUE", crit);
		return value;
	}

	
	public Object getDefaultConfigValue(final Long departmentID, final String columnName) throws Exception {
		final DataObject dobj = this.getDefaultConfigCache();
		final Criteria depCrit = new Criteria(Column.getColumn("DefaultConfigValue", "DEPARTMENTID"), (Object)departmentID,
        		   0);
		Object value = null ;
		// An empty cache, or one lacking DefaultConfigValue, yields null rather than an error from
		// getValue.
		if(!dobj.isEmpty() && dobj.containsTable("DefaultConfigValue")){
			value=dobj.getValue("DefaultConfigValue", columnName, depCrit);
		}
		return value;
	}

	
	/**
	 * Returns "OK" or "This User has no Business unit". It may switch the user to another active
	 * department as a side effect.
	 */
	public String checkDepartmentRoles(final Long userID,final Long depId,final HttpServletRequest request) throws Exception{
		String value = "This User has no Business unit";
		
		if(depId != null){
			final DataObject allDeparmentDO = this.getDepartmentsCache();
			boolean deleted;
			final Criteria departIDCrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), (Object)depId,
					0);
			// depId must be among the cached Department rows. A null ISDELETED cannot be unboxed
			// into the boolean.
			deleted = (Boolean)allDeparmentDO.getValue("Department", "ISDELETED", departIDCrit);
			if(!deleted){
				Long userIDchk = null;
				final Criteria roleCrit=new Criteria(Column.getColumn("AaaRole", "NAME"), (Object)"SDGuest",0);
				final Long roleID = (Long)DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "ROLE_ID");
				final SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
				final String[] joinCol1={"DEPARTMENTUSERID"};
				final String[] joinCol2={"DEPARTMENTUSERID"};
				final Join j = new Join("DepartmentUser","User_DepartmentRoles",joinCol1,joinCol2,1);
				sq.addJoin(j);
				final String[] joinCol11={"DEPARTMENTID"};
				final String[] joinCol21={"DEPARTMENTID"};
				final Join j1 = new Join("DepartmentUser","Department",joinCol11,joinCol21,1);
				sq.addJoin(j1);
				
				final Criteria deptusercrit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), (Object)userID,
						0);
				final Criteria deptusercrit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), (Object)depId,
						0);
				final Criteria deptusercrit3 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), (Object)"SupportRep",
						0);
				final Criteria deptusercrit4 = new Criteria(Column.getColumn("User_DepartmentRoles", "ROLEID"), (Object)roleID,
						0);
				
				final Criteria deptusercrit5 = deptusercrit1.and(deptusercrit2);
				final Criteria deptusercrit6 = deptusercrit5.and(deptusercrit3);
				final Criteria deptusercrit = deptusercrit6.and(deptusercrit4);
				
				final Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), (Object)userID,
						0);
				final Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), (Object)depId,
						0);
				final Criteria crit3 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), (Object)"Contact",
						0);
				final Criteria crit4 = new Criteria(Column.getColumn("Department", "ISPORTALENABLED"), (Object)false,
						0);
				final Criteria crit5 = crit1.and(crit2);
				final Criteria crit6 = crit5.and(crit3);
				final Criteria crit7= crit6.and(crit4);
				// Matches the user in this department either as a support rep holding the SDGuest
				// role, or as a contact in a department whose ISPORTALENABLED is false. Any match
				// sends the user on to another department.
				final Criteria crit = deptusercrit.or(crit7);
				sq.setCriteria(crit);
				sq.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTUSERID"));
				sq.addSelectColumn(Column.getColumn("DepartmentUser", "USERID"));
				sq.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTID"));
				sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
				sq.addSelectColumn(Column.getColumn("DepartmentUser", "USERTYPE"));
				sq.addSelectColumn(Column.getColumn("User_DepartmentRoles", "USER_DEPARTMENTROLESID"));
				sq.addSelectColumn(Column.getColumn("User_DepartmentRoles", "DEPARTMENTUSERID"));
				sq.addSelectColumn(Column.getColumn("User_DepartmentRoles", "ROLEID"));		
				
				final DataObject userIDDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				Iterator it=userIDDO.getRows("DepartmentUser");
				// Only whether some row came back matters. The loop keeps the last
				// DEPARTMENTUSERID, and which one it keeps has no effect.
				while(it.hasNext()){
					Row row= (Row)it.next();
					userIDchk = (Long) row.get("DEPARTMENTUSERID");
				}
				// No match means the user may stay in depId, so "OK" is returned and the session
				// is left as it is.
				if(userIDchk == null){
					value = "OK";
				}
				else{
					value = getDepartmentRoles(userID,request);
				}
			}
			else{
				// A deleted department, or no department at all, always falls back to the user's
				// active departments.
				value = getDepartmentRoles(userID,request);
			}
		}
		else{
			value = getDepartmentRoles(userID,request);
		}
		
		
		return value;
	}

 
 /**
  * Picks one active department for the user and records it in User_Department and in the session.
  */
 private String getDepartmentRoles(Long userID,HttpServletRequest request) throws Exception{
	 String  value = "This User has no Business unit";
	 Long departmentID=null;
	 String departmentname=null;
	 Hashtable hash = getActiveDepartmentFromUserID(userID);
	 // With no active department the method returns "This User has no Business unit". It then
	 // writes nothing to User_Department or the session.
	 if(hash!=null && hash.size()>0){
		 Enumeration e=hash.keys();
		 // Hashtable key order is unspecified, so which active department is picked is arbitrary
		 // when the user has several.
		 if(e.hasMoreElements()){
			 departmentID=(Long)e.nextElement();
			 departmentname = hash.get(departmentID).toString();
		 }
		 logger.log(Level.INFO,"The departmentID is "+departmentID);
		 logger.log(Level.INFO,"The Department Name is "+departmentname);
		 //code to update User_Department Table
		 
		 final Criteria cri_userID = new Criteria(Column.getColumn("User_Department", "USERID"), (Object)userID,0);
		 // Keeps one User_Department row per user: it inserts one the first time and afterwards
		 // only moves DEPARTMENTID.
		 final Long userIDchk =(Long) DBUtilities.getInstance().getResultObject("User_Department", cri_userID, "USERID");
		 if(userIDchk == null){
			 DataObject addDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			 Row add_userid = new Row("User_Department");
			 add_userid.set("USERID", userID);
			 add_userid.set("DEPARTMENTID", departmentID);
			 addDeptDO.addRow(add_userid);
			 ResourcesUtil.getInstance().getPersistenceRemote().add(addDeptDO);
		 }
		 else{
			 DataObject updateDeptDO =  ResourcesUtil.getInstance().getPersistenceRemote().get("User_Department", cri_userID);
			 updateDeptDO.set("User_Department", "DEPARTMENTID", departmentID);
			 ResourcesUtil.getInstance().getPersistenceRemote().update(updateDeptDO);
		 }
		 // The chosen department goes into the session before setRolesInSession runs, and "OK" is
		 // returned only after both.
		 final HttpSession session = request.getSession();
		 session.setAttribute("departmentIDSCP", departmentID);
		 session.setAttribute("departmentNameSCP", departmentname);
		 setRolesInSession(request);
		 value = "OK";
	 }
	 
	 return value;
 }

 
 public void setSCPConfigDeptInSession(HttpServletRequest request) throws Exception{
	 Long departmentID = getSCPConfigDeptID();
	 final HttpSession session = request.getSession();
	 session.setAttribute("SCPConfigDeptID", departmentID);
 }

 
 public Long getSCPConfigDeptID(HttpServletRequest request) throws Exception{
	 Long departmentID = null;
	 final HttpSession session = request.getSession();
	 // The session value wins. The database fallback is not stored back, so it runs again on every
	 // call until setSCPConfigDeptInSession is used.
	 departmentID = (Long) session.getAttribute("SCPConfigDeptID");
	 if(departmentID == null){
		 departmentID = getSCPConfigDeptID();
	 }
	 return departmentID;
 }

 
 public Long getSCPConfigDeptID() throws Exception{
	 final DataObject allDeparmentDO = this.getDepartmentsCache();
	 // The config department is found by its fixed name. If no department has that name, null is
	 // returned.
	 final Criteria deptcrit = new Criteria(Column.getColumn("Department", "DEPARTMENTNAME"),(Object)"SCPConfigDept" , 0);
	 Long departmentID = (Long)allDeparmentDO.getValue("Department", "DEPARTMENTID", deptcrit);
	 return departmentID;
 }

 
 public Vector  getUserRolesAndSubRoles(Long userID, Long departmentID) throws Exception{
		
		// A single department is wrapped in a one-element array so both overloads share one query
		// path.
		return getUserRolesAndSubRoles(userID,new Long[]{departmentID}); 
	}

	
	public Vector  getUserRolesAndSubRoles(Long userID, Long deptids[]) throws Exception{
		
		final Hashtable userRoles = getAssociatedRolesForUser(userID,deptids); 
		final Vector rolevector= new Vector();
		final SelectQueryImpl sq= new SelectQueryImpl(new Table("AaaImpliedRole"));
        final String[] baseTableColumns1={"IMPLIEDROLE_ID"};
        final String[] referencedTableColumns1={"ROLE_ID"};
        final Join join1=new Join("AaaImpliedRole","AaaRole",baseTableColumns1,referencedTableColumns1,1);
        sq.addJoin(join1);
        sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
        sq.addSelectColumn(Column.getColumn("AaaRole", "NAME"));
        if(userRoles!=null && userRoles.size()>0){
        	final Enumeration e= userRoles.keys();
		       while(e.hasMoreElements()){
		    	    final Long roleId= (Long) e.nextElement();
		    	    final String roleName=userRoles.get(roleId).toString();
		    	    // Each directly assigned role name is added, followed by the names of the
		    	    // roles it implies. The Vector does not remove duplicates, so a role implied
		    	    // twice appears twice.
		    	    rolevector.addElement(roleName);
		    	    final Criteria crit = new Criteria(Column.getColumn("AaaImpliedRole", "ROLE_ID"),(Object)roleId,0);
		    	    // The one query object is reused, and its criteria is replaced on each pass.
		    	    // This gives one database call per assigned role.
		    	    sq.setCriteria(crit);
		    	    final DataObject userRole=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		    	    Iterator it=userRole.getRows("AaaRole");
		    	    while(it.hasNext()){
		    	    	final Row row= (Row)it.next();
		    	    	rolevector.addElement(row.get("NAME"));
		    	    }
		       }
		} 
        // GlobalAdmin is appended whatever roles the departments gave. If the user has no
        // department roles, it may be the only entry.
        final Boolean isGlobalAdmin = getInstance().chechForGlobalAdmin(userID);
        if(isGlobalAdmin)
        {
        	rolevector.addElement("GlobalAdmin");
        }
        
        return rolevector;
        
	}

	
	public Hashtable getAssociatedRolesForUser(Long userID,Long departmentID) throws Exception{
		return getAssociatedRolesForUser(userID,new Long[]{departmentID});
	}

	
	/**
	 * Returns ROLE_ID to NAME for the roles the user holds in any of the given departments.
	 */
	public Hashtable getAssociatedRolesForUser(Long userID,Long departmentIDs[]) throws Exception{
		final Hashtable roles=new Hashtable();
		final SelectQueryImpl sq= new SelectQueryImpl(new Table("AaaRole"));
        final Join join = new Join("AaaRole", "User_DepartmentRoles", new String[] {"ROLE_ID"}, new String[] {"ROLEID"}, 1);
        sq.addJoin(join);
        final Join join2 = new Join("User_DepartmentRoles", "DepartmentUser", new String[] {"DEPARTMENTUSERID"}, new String[] {"DEPARTMENTUSERID"}, 1);
        sq.addJoin(join2);
        
		final String[] baseTableColumns1={"ROLE_ID"};
        final String[] referencedTableColumns1={"ROLE_ID"};
        // This join exists only so the null test on AaaRoleToCategory.ROLE_ID below can filter
        // roles.
        final Join join1=new Join("AaaRole","AaaRoleToCategory",baseTableColumns1,referencedTableColumns1,1);
        sq.addJoin(join1);
		
		final Criteria crit=new Criteria(Column.getColumn("DepartmentUser", "USERID"),(Object)userID,0);
		final Criteria crit1=new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"),(Object)departmentIDs,8);
		Criteria crit2 = crit.and(crit1);
		final Long serviceID = getInstance().getAaaServiceID();
		// Restricts to roles of the service returned by getAaaServiceID, so roles of other
		// services are not counted.
		final Criteria serviceIDCrit = new Criteria(Column.getColumn("AaaRole", "SERVICE_ID"),(Object)serviceID,0);
		crit2=crit2.and(serviceIDCrit);
		// only roles that have no AaaRoleToCategory mapping
		final Criteria criteria = new Criteria(Column.getColumn("AaaRoleToCategory", "ROLE_ID"), null, 0);
		crit2 = crit2.and(criteria);
		
		sq.setCriteria(crit2);
		sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));
        sq.addSelectColumn(Column.getColumn("AaaRole", "NAME"));
        final DataObject userRoles=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINEST,"SelectQuery return object is {0}",userRoles);
        final Iterator it=userRoles.getRows("AaaRole");
        while(it.hasNext()){
        	final Row row= (Row)it.next();
        	// Keyed by ROLE_ID, so a role the user holds in several of the given departments
        	// appears once.
        	roles.put(row.get("ROLE_ID"),row.get("NAME"));
        }
		return roles;
	}

	
	public Hashtable getAssociatedDepartmentForUser(final Long userID) throws Exception{
		final Hashtable userDeptHash = new Hashtable();
		final SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));
		final Join join = new Join("DepartmentUser", "Department", new String[] {"DEPARTMENTID"}, new String[] {"DEPARTMENTID"}, 1);
	    sq.addJoin(join);
		final Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), (Object)userID,0);
		final Criteria crit2 = new Criteria(Column.getColumn("Department", "ISDELETED"), (Object)false,0);
		final Criteria crit=crit1.and(crit2);
		sq.setCriteria(crit);
	    sq.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTUSERID"));
	    sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
	    sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));
	    final DataObject userDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	    final Iterator it = userDeptDO.getRows("Department");
	    while(it.hasNext()){
	    	final Row row = (Row) it.next();
	    	// Keyed by DEPARTMENTID, with deleted departments excluded by the ISDELETED criteria.
	    	// An empty table means the user has no live department.
	    	userDeptHash.put(row.get("DEPARTMENTID"), row.get("DEPARTMENTNAME"));
	    }
		return userDeptHash;
	}

	
	public Hashtable getAssociatedDepartmentForAccount(final Long accID) throws Exception{
		final Hashtable userDeptHash = new Hashtable();
		final SelectQueryImpl sq = new SelectQueryImpl(new Table("Department_Account"));
		final Join join = new Join("Department_Account", "Department", new String[] {"DEPARTMENTID"}, new String[] {"DEPARTMENTID"}, 1);
	    sq.addJoin(join);
		final Criteria crit1 = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), (Object)accID,0);
		final Criteria crit2 = new Criteria(Column.getColumn("Department", "ISDELETED"), (Object)false,0);
		final Criteria crit=crit1.and(crit2);
		sq.setCriteria(crit);
	    sq.addSelectColumn(Column.getColumn("Department_Account", "DEPARTMENT_ACCOUNTID"));
	    sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
	    sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));
	    final DataObject userDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	    final Iterator it = userDeptDO.getRows("Department");
	    while(it.hasNext()){
	    	final Row row = (Row) it.next();
	    	// The same shape as for users, but the departments are linked through
	    	// Department_Account for the given account.
	    	userDeptHash.put(row.get("DEPARTMENTID"), row.get("DEPARTMENTNAME"));
	    }
		return userDeptHash;
	}

    /**
     * Maps ROLE_ID to role NAME across every department the user belongs to. A role held in
     * several departments appears once. An unknown user gives an empty table.
     */
    public Hashtable getAssociatedAllRolesForUser(Long userID) throws Exception {
        Hashtable roles = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaRole"));                               //No I18N
        Join join = new Join("AaaRole","User_DepartmentRoles",new String[]{"ROLE_ID"},new String[]{"ROLEID"},1);          //No I18N
        sq.addJoin(join);
        Join join2 = new Join("User_DepartmentRoles","DepartmentUser",new String[]{"DEPARTMENTUSERID"},new String[]{"DEPARTMENTUSERID"},1);          //No I18N
        sq.addJoin(join2);
        Criteria crit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), userID, 0);          //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTUSERID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","USER_DEPARTMENTROLESID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","DEPARTMENTUSERID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("AaaRole", "ROLE_ID"));                               //No I18N
        sq.addSelectColumn(Column.getColumn("AaaRole", "NAME"));                                  //No I18N
        DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = userRoles.getRows("AaaRole");            //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            // Hashtable rejects nulls, so a role row with a null NAME makes put throw
            // NullPointerException.
            roles.put(row.get("ROLE_ID"),row.get("NAME"));        //No I18N
        }
        return roles;
    }

    
    /**
     * Maps each department ID the user belongs to onto one role ID. Departments that have no
     * matching User_DepartmentRoles row are left out of the result.
     */
    public HashMap getAssociatedAllRolesForAllBU(Long userID) throws Exception {
        HashMap roles = new HashMap();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("DepartmentUser"));                    //No I18N
        Join join =  new Join("DepartmentUser","User_DepartmentRoles",new String[]{"DEPARTMENTUSERID"},new String[]{"DEPARTMENTUSERID"},1);         //No I18N
        sq.addJoin(join);
        Join join2 = new Join("User_DepartmentRoles","AaaRole",new String[]{"ROLEID"},new String[]{"ROLE_ID"},1);           //No I18N
        sq.addJoin(join2);
        Criteria crit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), userID, 0);      //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTUSERID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","USER_DEPARTMENTROLESID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","DEPARTMENTUSERID"));          //No I18N
        sq.addSelectColumn(Column.getColumn("User_DepartmentRoles","ROLEID"));          //No I18N
        DataObject userRoles = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = userRoles.getRows("DepartmentUser");            //No I18N
        while(it.hasNext()){
            Row deptUserRow = (Row)it.next();
            Long deptID = (Long)deptUserRow.get("DEPARTMENTID");            //No I18N
            Long deptUserID = (Long)deptUserRow.get("DEPARTMENTUSERID");            //No I18N
            Criteria user_deptroleCrit = new Criteria(Column.getColumn("User_DepartmentRoles", "DEPARTMENTUSERID"), deptUserID, 0);      //No I18N
            // getRow yields a single row, so at most one role is kept per department. If the same
            // department appears on two DepartmentUser rows, the later row overwrites the earlier
            // one.
            Row user_deptroleRow = userRoles.getRow("User_DepartmentRoles", user_deptroleCrit);        //No I18N
            if(user_deptroleRow != null){
                Long roleID = (Long)user_deptroleRow.get("ROLEID");        //No I18N
                roles.put(deptID,roleID);
            }
        }
        return roles;
    }

    
    /**
     * Every failure is caught. It is logged and passed to populateErrorLog, and a failure inside
     * populateErrorLog is only logged, so nothing reaches the caller despite the throws clause.
     */
    public void setIsFirstLoginFalse() throws Exception{
        try {    
            DBUtilities.getInstance().updateColumnStatus("DefaultConfigValue","ISFIRSTLOGIN",new Boolean(false),null);    //No I18N
        }    
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to update ISFIRSTLOGIN as false."+e);    //No I18N
            try {            
                getInstance().populateErrorLog("Helpdesk",e.getMessage(),"");    //No I18N
            }
            catch(Exception se){
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog, for Exception thrown while trying to update ISFIRSTLOGIN as false."+se);    //No I18N
            }
        }
    }

    /**
     * Builds the session attributes for the logged-in user: ALLBUROLES, departmentRoleName,
     * userType and USER_NAME. The roles map is keyed by department ID, and each value is the
     * Vector from getUserRolesAndSubRoles.
     */
    public void setRolesInSession(HttpServletRequest request) throws Exception{
        HttpSession session = request.getSession();
        Long userID = getLoggedInUserID(request);
        Hashtable allBURoles = new Hashtable();
        // A roles map already in the session is reused as is. It is rebuilt only when it is
        // missing or empty, so role changes made after it was first cached are not picked up here.
        allBURoles = getALLBURolesFromSession(request);
        if(allBURoles == null || ((allBURoles != null) && allBURoles.isEmpty())){
            allBURoles = new Hashtable();
            Hashtable associatedDepsForUser = getAssociatedDepartmentForUser(userID);
            for(Enumeration e = associatedDepsForUser.keys(); e.hasMoreElements();){
                Long depID = (Long)e.nextElement();
                Vector role_Vector = getUserRolesAndSubRoles(userID,depID);
                allBURoles.put(depID, role_Vector);
            }
        }   
        // The map is stored before the current-department check, so the session already holds this
        // map when setUserRoleVecInSession receives it.
        session.setAttribute("ALLBUROLES",allBURoles); 
        Long departmentID = getDepartmentID(request);
        // Hashtable.containsKey throws NullPointerException on a null key, so a null department ID
        // fails here.
        if((allBURoles != null) && !(allBURoles.containsKey(departmentID))){
            Vector buUserRoleVector = getUserRolesAndSubRoles(userID,departmentID);  
            setUserRoleVecInSession(request,allBURoles,departmentID,buUserRoleVector);
            // The map is read back from the session so that the following steps use whatever
            // setUserRoleVecInSession stored.
            allBURoles = getALLBURolesFromSession(request);
        }
        logger.log(Level.INFO, "Setting All BU Roles roles in Session::::::::::"+allBURoles);
        if((allBURoles != null) && allBURoles.containsKey(departmentID)){
            // A Hashtable cannot hold null values, so roleVector is non-null once containsKey has
            // succeeded.
            Vector roleVector = (Vector)allBURoles.get(departmentID);
            logger.log(Level.INFO, "Setting UserRole Vectory as  departmentRoleName::::::::::"+roleVector);        
            String[] userRolesArray = new String[roleVector.size()];
            // Every element must be a String, or toArray throws ArrayStoreException.
            roleVector.toArray(userRolesArray); // fill the array
            // Arrays.asList returns a fixed-size view of the array, so callers cannot add roles to
            // this attribute.
            session.setAttribute("departmentRoleName",Arrays.asList(userRolesArray));
        }

        Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), userID, 0); //No I18N
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0); //No I18N
        Criteria crit = crit1.and(crit2);
        String userType = (String)DBUtilities.getInstance().getResultObject("DepartmentUser", crit, "USERTYPE");    //No I18N
        // Any USERTYPE other than "SupportRep" becomes Requester. This includes null when no
        // DepartmentUser row matches the user and department.
        if ("SupportRep".equals(userType)) {    //No I18N
            session.setAttribute("userType","Technician");    //No I18N
        } else {
            session.setAttribute("userType","Requester");    //No I18N
        }                
        String userName = getUserName(userID);
        session.setAttribute("USER_NAME",userName);
    }

    /**
     * Adds one HoursOfOperation row (09:00 to 18:00) and seven DaysOfOperation rows for the
     * department. All eight rows go in a single add call.
     */
    public void setOperationalHours(Long departmentID) throws Exception {
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // Insert Default values for Hours of Operation
        Row hours_row = new Row("HoursOfOperation");
        hours_row.set("STARTTIME","09:00:00");    //No I18N
        hours_row.set("ENDTIME","18:00:00");    //No I18N
        hours_row.set("DEPARTMENTID", departmentID);      
        dobj1.addRow(hours_row);
        // Insert Default Values for Days of Week
        String[] weekday = {"FRIDAY","MONDAY","SATURDAY","SUNDAY","THURSDAY","TUESDAY","WEDNESDAY"};    //No I18N
        Boolean[] isWorking = {true, true, false, false, true, true, true};
        String[] startTime = {"09:00:00", "09:00:00", "00:00:00",  "00:00:00","09:00:00", "09:00:00", "09:00:00"};    //No I18N
        String[] endTime = {"18:00:00", "18:00:00", "10:00:00",  "10:00:00", "18:00:00", "18:00:00","18:00:00"};    //No I18N
        for(int i = 0; i < 7; i++){
            Row days_row = new Row("DaysOfOperation");
            days_row.set("WEEKDAY",weekday[i]);    //No I18N
            days_row.set("ISWORKING",isWorking[i]);
            days_row.set("DEPARTMENTID",departmentID);
            days_row.set("STARTTIME",startTime[i]);     //No I18N
            days_row.set("ENDTIME",endTime[i]);     //No I18N
            dobj1.addRow(days_row);
        }       
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    }

  

    /**
     * Adds one SurveyConfigValue row for the department with the survey disabled and mode
     * EVERYREQ. FREQUENCY is stored as the string "0".
     */
    public void setSurveySettings(Long departmentID) throws Exception {
        logger.log(Level.INFO, " Entering setSurveySettings");    //No I18N
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row s_row = new Row("SurveyConfigValue");    //No I18N
            s_row.set("ISSURVEYENABLED",false);    //No I18N
            s_row.set("SURVEYMODE","EVERYREQ");    //No I18N
            s_row.set("FREQUENCY","0");    //No I18N
            s_row.set("MESSAGE","Please help us to improve our service by participating in this brief survey.");    //No I18N
            s_row.set("SENDER","SupportCenter Plus Survey");    //No I18N
            s_row.set("SUCCESSMESSAGE","Your feedback has been sent and comments will be considered.");    //No I18N
            s_row.set("FAILUREMESSAGE","Your survey information for this request has already been received for consideration.");    //No I18N
            s_row.set("THANKYOUMESSAGE","Thank you for taking part in this survey.");    //No I18N
            // The text is stored with its line breaks entity-escaped, and the $ContactName and
            // $SurveyLink tokens are kept literally.
            s_row.set("DESCRIPTION","Dear $ContactName,&lt;br&gt;Please help us improve our service by completing this short survey.  Your feedbacks and comments will help us to improve our service.  We appreciate your time here. &lt;br&gt;$SurveyLink &lt;br&gt;Thanks and regards,&lt;br&gt;Support.");    //No I18N
            s_row.set("DEPARTMENTID", departmentID);
            dobj1.addRow(s_row);
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        logger.log(Level.INFO, " Exiting setSurveySettings");    //No I18N
    }

    
 
    /**
     * Adds the three default statuses in one add call. INTERNALNAME is set to the same value as
     * STATUSNAME.
     */
    public void setDefaultStatus(Long departmentID) throws Exception {
        String[] statusName = {"Open","Onhold","Closed"};    //No I18N
        String[] statusDescription = {"Request Pending","Request Onhold","Request Completed"};    //No I18N
        // These are parallel to statusName. Open and Onhold are pending, Closed is not, and only
        // Onhold stops the clock.
        Boolean[] isPending = {true, true, false};            
        Boolean[] stopClock = {false, true, false};    
        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();            
        for(int i=0; i<3; i++){            
            Row r_status = new Row("StatusDefinition");    //No I18N
            r_status.set("STATUSNAME",statusName[i]);    //No I18N
            r_status.set("INTERNALNAME",statusName[i]);    //No I18N
            r_status.set("STATUSDESCRIPTION",statusDescription[i]);    //No I18N
            r_status.set("ISPENDING",isPending[i]);    //No I18N
            r_status.set("STATUSSTOPCLOCK",stopClock[i]);    //No I18N
            r_status.set("DEPARTMENTID", departmentID);    //No I18N
            dobj1.addRow(r_status);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
        }

    


        /**
         * Returns three parallel Vectors in the order IDs, names, descriptions. One index refers
         * to the same category in all three. Deleted categories are excluded, and no match gives
         * three empty Vectors.
         */
        public Vector getCategoryVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vec = new Vector();
        Vector catIdVect = new Vector();
        Vector catNameVect = new Vector();
        Vector catDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("CategoryDefinition","DEPARTMENTID"),scpConfigDeptID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("CategoryDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("CategoryDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYNAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYDESCRIPTION"));    //No I18N
        DataObject catDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = catDO.getRows("CategoryDefinition");                    //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            catIdVect.addElement(row.get("CATEGORYID"));    //No I18N
            catNameVect.addElement(row.get("CATEGORYNAME"));                  //No I18N
            catDescVect.addElement(row.get("CATEGORYDESCRIPTION"));           //No I18N
        }
        vec.addElement(catIdVect);
        vec.addElement(catNameVect);
        vec.addElement(catDescVect);
        return vec;
    }

    
    /**
     * Returns three parallel Vectors for the non-deleted subcategories of one category, in the
     * order IDs, names, descriptions.
     */
    public Vector getSubCategoryVectorForDept(Integer catID) throws Exception {
        Vector vecSubCat = new Vector();
        Vector subCatIdVect = new Vector();
        Vector subCatNameVect = new Vector();
        Vector subCatDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("SubCategoryDefinition","CATEGORYID"),catID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("SubCategoryDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("SubCategoryDefinition"));                        //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","NAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","DESCRIPTION"));    //No I18N
        DataObject catDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = catDO.getRows("SubCategoryDefinition");            //No I18N
        while(it.hasNext()){
            Row row = (Row) it.next();
            subCatIdVect.addElement(row.get("SUBCATEGORYID"));         //No I18N
            subCatNameVect.addElement(row.get("NAME"));    //No I18N
            subCatDescVect.addElement(row.get("DESCRIPTION"));    //No I18N
        }
        vecSubCat.addElement(subCatIdVect);
        vecSubCat.addElement(subCatNameVect);
        vecSubCat.addElement(subCatDescVect);
        return vecSubCat;
    }

    /**
     * Returns only two parallel Vectors, names then descriptions. Item IDs are not part of the
     * result, so callers cannot tell items apart by ID.
     */
    public Vector getItemForDept(Integer subCatID) throws Exception{
        Vector vecItem = new Vector();
        Vector itemNameVect = new Vector();
        Vector itemDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("ItemDefinition","SUBCATEGORYID"),subCatID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("ItemDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ItemDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("ItemDefinition","ITEMID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("ItemDefinition","NAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("ItemDefinition","DESCRIPTION"));    //No I18N
        DataObject catDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = catDO.getRows("ItemDefinition");            //No I18N
        while(it.hasNext()){
            Row row = (Row) it.next();
            itemNameVect.addElement(row.get("NAME"));    //No I18N
            itemDescVect.addElement(row.get("DESCRIPTION"));        //No I18N
        }
        vecItem.addElement(itemNameVect);
        vecItem.addElement(itemDescVect);
        return vecItem;
    }

    /**
     * Returns five parallel Vectors in the order names, internal names, pending flags, stop-clock
     * flags, descriptions. Status IDs are not included. Callers index by position, so this order
     * must not change.
     */
    public Vector getStatusVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecStatus = new Vector();
        Vector statusNameVect = new Vector();
        Vector internalNameVect = new Vector();
        Vector statusPendingVect = new Vector();
        Vector statusStopClockVect = new Vector();
        Vector statusDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("StatusDefinition","DEPARTMENTID"),scpConfigDeptID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("StatusDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("StatusDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSNAME"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","INTERNALNAME"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","ISPENDING"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"));    //No I18N
        sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSDESCRIPTION"));    //No I18N
        DataObject statusDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = statusDO.getRows("StatusDefinition");                    //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            statusNameVect.addElement(row.get("STATUSNAME"));            //No I18N
            internalNameVect.addElement(row.get("INTERNALNAME"));            //No I18N            
            statusPendingVect.addElement(row.get("ISPENDING"));                            //No I18N
            statusStopClockVect.addElement(row.get("STATUSSTOPCLOCK"));    //No I18N            
            statusDescVect.addElement(row.get("STATUSDESCRIPTION"));        //No I18N
        }
        vecStatus.addElement(statusNameVect);
        vecStatus.addElement(internalNameVect);
        vecStatus.addElement(statusPendingVect);        
        vecStatus.addElement(statusStopClockVect);                        
        vecStatus.addElement(statusDescVect);
        return vecStatus;
    }

    /**
     * Returns two parallel Vectors, level names then descriptions, for the non-deleted levels of
     * the department. Level IDs are not included.
     */
    public Vector getLevelVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecLevel = new Vector();
        Vector levelNameVect = new Vector();
        Vector levelDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("LevelDefinition","DEPARTMENTID"),scpConfigDeptID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("LevelDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("LevelDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELNAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELDESCRIPTION"));    //No I18N
        DataObject levelDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = levelDO.getRows("LevelDefinition");            //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            levelNameVect.addElement(row.get("LEVELNAME"));            //No I18N
            levelDescVect.addElement(row.get("LEVELDESCRIPTION"));    //No I18N
        }
        vecLevel.addElement(levelNameVect);
        vecLevel.addElement(levelDescVect);
        return vecLevel;
    }

    /**
     * Returns two parallel Vectors, mode names then descriptions, for the non-deleted modes of the
     * department. Mode IDs are not included.
     */
    public Vector getModeVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecMode = new Vector();
        Vector modeNameVect = new Vector();
        Vector modeDescVect = new Vector();
        Criteria crit =   new Criteria(Column.getColumn("ModeDefinition","DEPARTMENTID"),scpConfigDeptID,0);       //No I18N
        Criteria crit1 =   new Criteria(Column.getColumn("ModeDefinition","ISDELETED"),false,0);       //No I18N
        crit=crit.and(crit1);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ModeDefinition"));                           //No I18N
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("ModeDefinition","MODEID"));    //No I18N
        sq.addSelectColumn(Column.getColumn("ModeDefinition","MODENAME"));        //No I18N
        sq.addSelectColumn(Column.getColumn("ModeDefinition","MODEDESCRIPTION"));    //No I18N
        DataObject modeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = modeDO.getRows("ModeDefinition");            //No I18N
        while(it.hasNext()){
            Row row = (Row)it.next();
            modeNameVect.addElement(row.get("MODENAME"));            //No I18N
            modeDescVect.addElement(row.get("MODEDESCRIPTION"));    //No I18N
        }
        vecMode.addElement(modeNameVect);
        vecMode.addElement(modeDescVect);
        return vecMode;
    }

	/**
	 * Returns three parallel lists (names, descriptions, colours) in that order; index i in each
	 * refers to the same priority row. setCopyConfigPriority reads them by position, so the outer
	 * order must not change.
	 */
	public Vector getPriorityVectorForDept(Long scpConfigDeptID) throws Exception{
		Vector vecPriority = new Vector();
		Vector priorityNameVect = new Vector();
		Vector priorityDescVect = new Vector();
		Vector priorityColorVect = new Vector();
		Criteria crit = new Criteria(Column.getColumn("PriorityDefinition","DEPARTMENTID"),scpConfigDeptID,0);
		// Rows flagged as deleted are left out, so deleted priorities are never copied to another
		// department.
		Criteria crit1 = new Criteria(Column.getColumn("PriorityDefinition","ISDELETED"),false,0);
		crit=crit.and(crit1);
		SelectQueryImpl sq = new SelectQueryImpl(new Table("PriorityDefinition"));
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYID"));
		sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYNAME"));
		sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYDESCRIPTION"));
		sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYCOLOR"));
		DataObject priorityDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		Iterator it = priorityDO.getRows("PriorityDefinition");
		while (it.hasNext()) {
			Row row = (Row)it.next();
			priorityNameVect.addElement(row.get("PRIORITYNAME"));
			priorityDescVect.addElement(row.get("PRIORITYDESCRIPTION"));
			priorityColorVect.addElement(row.get("PRIORITYCOLOR"));
		}
		// Each inner list gets exactly one entry per row, so all three always have the same size,
		// and are empty when the department has no priorities.
		vecPriority.addElement(priorityNameVect);
		vecPriority.addElement(priorityDescVect);
		vecPriority.addElement(priorityColorVect);
		return vecPriority;
	}

	/**
	 * Returns two parallel lists: rate type names at index 0 and descriptions at index 1. Unlike
	 * priorities, there is no deleted-row filter here.
	 */
	public Vector getRateTypeVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecRateType = new Vector();
        Vector rateTypeNameVect = new Vector();
        Vector rateTypeDescVect = new Vector();
        // The ID column is selected but never read, so only name and description reach the caller.
        Criteria crit = new Criteria(Column.getColumn("RateTypeDefinition","DEPARTMENTID"),scpConfigDeptID,0);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("RateTypeDefinition"));
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("RateTypeDefinition","RATETYPEID"));
        sq.addSelectColumn(Column.getColumn("RateTypeDefinition","RATETYPENAME"));
        sq.addSelectColumn(Column.getColumn("RateTypeDefinition","RATETYPEDESCRIPTION"));
        DataObject timeEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = timeEntryDO.getRows("RateTypeDefinition");
        while (it.hasNext()) {
            Row row = (Row)it.next();
            rateTypeNameVect.addElement(row.get("RATETYPENAME"));
            rateTypeDescVect.addElement(row.get("RATETYPEDESCRIPTION"));
        }
        vecRateType.addElement(rateTypeNameVect);
        vecRateType.addElement(rateTypeDescVect);
        return vecRateType;
    }

	/**
	 * Returns parallel lists of charge type names (index 0) and descriptions (index 1) from
	 * RequestChargeType.
	 */
	public Vector getTimeEntryVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecTimeEntry = new Vector();
        Vector timeEntryNameVect = new Vector();
        Vector timeEntryDescVect = new Vector();
        Criteria crit = new Criteria(Column.getColumn("RequestChargeType","DEPARTMENTID"),scpConfigDeptID,0);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("RequestChargeType"));
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("RequestChargeType","REQUESTCHARGETYPEID"));
        sq.addSelectColumn(Column.getColumn("RequestChargeType","REQUESTCHARGETYPENAME"));
        sq.addSelectColumn(Column.getColumn("RequestChargeType","DESCRIPTION"));
        DataObject timeEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = timeEntryDO.getRows("RequestChargeType");
        while (it.hasNext()) {
            Row row = (Row)it.next();
            timeEntryNameVect.addElement(row.get("REQUESTCHARGETYPENAME"));
            timeEntryDescVect.addElement(row.get("DESCRIPTION"));
        }
        vecTimeEntry.addElement(timeEntryNameVect);
        vecTimeEntry.addElement(timeEntryDescVect);
        return vecTimeEntry;
    }

	/**
	 * Returns parallel lists of ComponentType names (index 0) and descriptions (index 1) for the
	 * department.
	 */
	public Vector getProductTypeVectorForDept(Long scpConfigDeptID) throws Exception{
        Vector vecProductType = new Vector();
        Vector productTypeNameVect = new Vector();
        Vector productTypeDescVect = new Vector();
        Criteria crit = new Criteria(Column.getColumn("ComponentType","DEPARTMENTID"),scpConfigDeptID,0);
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentType"));
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPEID"));
        sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPENAME"));
        sq.addSelectColumn(Column.getColumn("ComponentType","DESCRIPTION"));
        DataObject productTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = productTypeDO.getRows("ComponentType");
        while (it.hasNext()) {
            Row row = (Row)it.next();
            productTypeNameVect.addElement(row.get("COMPONENTTYPENAME"));
            productTypeDescVect.addElement(row.get("DESCRIPTION"));
        }
        vecProductType.addElement(productTypeNameVect);
        vecProductType.addElement(productTypeDescVect);
        return vecProductType;
    }

	/**
	 * Returns parallel lists of holiday dates (index 0) and descriptions (index 1), taken from the
	 * rows getHolidayDO yields.
	 */
	public Vector getHolidayVectorForDept(Long scpConfigDeptID) throws Exception{
		Vector vecHoliday = new Vector();
		Vector holidayDateVect = new Vector();
		Vector holidayDescVect = new Vector();
		DataObject holidayDO = getHolidayDO(scpConfigDeptID);
		Iterator it = holidayDO.getRows("HolidayDefinition");
		while(it.hasNext())
		{
			Row row = (Row)it.next();
			holidayDateVect.addElement(row.get("HDDATE"));
			holidayDescVect.addElement(row.get("DESCRIPTION"));
		}
		vecHoliday.addElement(holidayDateVect);
		vecHoliday.addElement(holidayDescVect);
		return vecHoliday;

	}

	/**
	 * Returns six parallel lists in this fixed order: type, subject, content, enabled flag, module
	 * and display name. Callers index into the outer vector by position.
	 */
	public Vector getNotificationContentVectorForDept(Long scpConfigDeptID) throws Exception{
		Vector vecNotificationContent = new Vector();
		Vector notifyTypeVect = new Vector();
		Vector subjectVect = new Vector();
		Vector contentVect = new Vector();
		Vector isenabledVect = new Vector();
		Vector moduleVect = new Vector();
		Vector displayNameVect = new Vector();
		Criteria crit = new Criteria(Column.getColumn("NotificationContent", "DEPARTMENTID"), scpConfigDeptID, 0);
			SelectQueryImpl sq = new SelectQueryImpl(new Table("NotificationContent"));
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONCONTENTID"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","NOTIFICATIONTYPE"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","SUBJECT"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","CONTENT"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","ISENABLED"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","MODULE"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","DISPLAYNAME"));
			sq.addSelectColumn(Column.getColumn("NotificationContent","DEPARTMENTID"));
			DataObject  notificationContentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			Iterator it = notificationContentDO.getRows("NotificationContent");
			while (it.hasNext()) {
				Row row = (Row)it.next();
				String notifyTypeCheck = (String) row.get("NOTIFICATIONTYPE");
				// The forgotten-password and registration notifications are skipped, so they never
				// appear in the returned lists. A skipped row adds to none of the six lists, which
				// keeps them aligned.
				if(!(notifyTypeCheck.equals("ForgetPasswd_Notify") || (notifyTypeCheck.equals("Registration_E-Mail")))){
					notifyTypeVect.addElement(row.get("NOTIFICATIONTYPE"));
					subjectVect.addElement(row.get("SUBJECT"));
					contentVect.addElement(row.get("CONTENT"));
					isenabledVect.addElement(row.get("ISENABLED"));
					moduleVect.addElement(row.get("MODULE"));
					displayNameVect.addElement(row.get("DISPLAYNAME"));
				}
			}
			vecNotificationContent.addElement(notifyTypeVect);
			vecNotificationContent.addElement(subjectVect);
			vecNotificationContent.addElement(contentVect);
			vecNotificationContent.addElement(isenabledVect);
			vecNotificationContent.addElement(moduleVect);
			vecNotificationContent.addElement(displayNameVect);
			return vecNotificationContent;
		}

	    /**
	     * Returns four parallel lists in the order start time, end time, weekday, working flag.
	     * This differs from the order the columns are read in the loop, so callers must use the
	     * outer order.
	     */
	    public Vector getOperHoursVectorForDept(Long scpConfigDeptID) throws Exception{
		Vector vecOperHours = new Vector();
		Vector startTimeVect = new Vector();
		Vector endTimeVect = new Vector();
		Vector weekDayVect = new Vector();
		Vector isWorkingVect = new Vector();

		DataObject operHourDO1 = getOperationalDaysDO(scpConfigDeptID);
		Iterator it1 = operHourDO1.getRows("DaysOfOperation");
		while(it1.hasNext())
			{
			Row row1 = (Row)it1.next();
			weekDayVect.addElement(row1.get("WEEKDAY"));
			isWorkingVect.addElement(row1.get("ISWORKING"));
			startTimeVect.addElement(row1.get("STARTTIME"));
			endTimeVect.addElement(row1.get("ENDTIME"));



				}
		// Outer order is 0 = start, 1 = end, 2 = weekday, 3 = working. Reordering these adds
		// silently shifts every caller's index.
		vecOperHours.addElement(startTimeVect);
		vecOperHours.addElement(endTimeVect);
		vecOperHours.addElement(weekDayVect);
		vecOperHours.addElement(isWorkingVect);

		return vecOperHours;


	}

	/**
	 * Returns an empty table when the department has no survey configuration, so callers must
	 * handle missing keys.
	 */
	public Hashtable getSurveySettingsForDept(Long scpConfigDeptID)throws Exception
	{
		Hashtable survey=new Hashtable();
	    Criteria crit = new Criteria(Column.getColumn("SurveyConfigValue", "DEPARTMENTID"), scpConfigDeptID, 0);
		SelectQueryImpl sq = new SelectQueryImpl(new Table("SurveyConfigValue"));
		sq.addSelectColumn(Column.getColumn("SurveyConfigValue", "*"));
		sq.setCriteria(crit);
		DataObject surveyDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!surveyDO.isEmpty()) {
			// Only the first matching row is read; any further rows for the same department are
			// ignored.
			Row row = surveyDO.getFirstRow("SurveyConfigValue");
			survey.put("isEnabled", row.get("ISSURVEYENABLED"));
			survey.put("mode", row.get("SURVEYMODE"));
			survey.put("frequency", row.get("FREQUENCY"));
			survey.put("message", row.get("MESSAGE"));
			survey.put("sender", row.get("SENDER"));
			survey.put("successmsg", row.get("SUCCESSMESSAGE"));
			survey.put("failuremsg", row.get("FAILUREMESSAGE"));
			survey.put("thankumsg", row.get("THANKYOUMESSAGE"));
			survey.put("desc", row.get("DESCRIPTION"));
		}
		return survey;
	}

	/**
	 * Copies categories, their subcategories and their items from the source department into
	 * deptID. Everything goes into one DataObject and is written by a single add call at the end.
	 */
	public void setCopyConfigCategory(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigCategory");
		Vector vecCat = new Vector();
		Vector catIdVect = new Vector();
		Vector catNameVect = new Vector();
		Vector catDescVect = new Vector();
		vecCat=getCategoryVectorForDept(scpConfigDeptID);
		// Positions 0, 1 and 2 hold the parallel ID, name and description lists of the source
		// categories.
		catIdVect =(Vector)vecCat.get(0);
		catNameVect=(Vector)vecCat.get(1);
		catDescVect=(Vector)vecCat.get(2);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		for (int i=0;i<catIdVect.size();i++)
		{
			// The source category ID is kept only to look up that category's subcategories. It is
			// never written to the new row, which gets its own key.
			Integer catID=(Integer)catIdVect.get(i);
			Row r_cat = new Row("CategoryDefinition");
			r_cat.set("CATEGORYNAME", (String) catNameVect.get(i));
			r_cat.set("CATEGORYDESCRIPTION", (String) catDescVect.get(i));
			r_cat.set("DEPARTMENTID",deptID);
			dobj.addRow(r_cat);
			//putting the subcat values in vector
			Vector vecSubCat = new Vector();
			Vector subCatIdVect = new Vector();
			Vector subCatNameVect = new Vector();
			Vector subCatDescVect = new Vector();
			// Subcategories are read from the source category, then attached to the new category
			// below.
			vecSubCat=getSubCategoryVectorForDept(catID);
			subCatIdVect =(Vector)vecSubCat.get(0);
			subCatNameVect=(Vector)vecSubCat.get(1);
			subCatDescVect=(Vector)vecSubCat.get(2);
			for (int j=0;j<subCatIdVect.size();j++)
			{
				Integer subCatID=(Integer)subCatIdVect.get(j);
				Row r_subCat = new Row("SubCategoryDefinition");
				// The parent key is taken from the new, still unsaved category row rather than
				// from catID. The parent and child rows therefore have to stay in the same
				// DataObject.
				r_subCat.set("CATEGORYID",r_cat.get("CATEGORYID"));
				r_subCat.set("NAME", (String) subCatNameVect.get(j));
				r_subCat.set("DESCRIPTION", (String) subCatDescVect.get(j));
				dobj.addRow(r_subCat);
				//putting the item values in vector
				Vector vecItem = new Vector();
				Vector itemNameVect = new Vector();
				Vector itemDescVect = new Vector();
				// Items are read by the source subcategory ID and linked to the new subcategory
				// row through its SUBCATEGORYID.
				vecItem=getItemForDept(subCatID);
				itemNameVect=(Vector)vecItem.get(0);
				itemDescVect=(Vector)vecItem.get(1);
				for (int k=0;k<itemNameVect.size();k++)
				{
					Row r_item = new Row("ItemDefinition");
					r_item.set("SUBCATEGORYID",r_subCat.get("SUBCATEGORYID"));
					r_item.set("NAME", (String) itemNameVect.get(k));
					r_item.set("DESCRIPTION", (String) itemDescVect.get(k));
					dobj.addRow(r_item);
				}

			}
		}
		// If the source department has no categories, this adds an empty DataObject. Any
		// persistence failure propagates as an exception.
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigCategory");
	}

	/**
	 * Copies status definitions into deptID. Indexes 0 to 4 of the source vector must be name,
	 * internal name, pending flag, stop-clock flag and description, matching the casts below.
	 */
	public void setCopyConfigStatus(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigStatus");
		Vector vecStatus = new Vector();
		Vector statusNameVect = new Vector();
		Vector statusPendingVect=new Vector();
		Vector statusStopClockVect = new Vector();
		Vector statusDescVect = new Vector();
		Vector internalNameVect = new Vector();

		vecStatus = getStatusVectorForDept(scpConfigDeptID);
		statusNameVect = (Vector)vecStatus.get(0);
		internalNameVect = (Vector)vecStatus.get(1);
		statusPendingVect = (Vector)vecStatus.get(2);
		statusStopClockVect = (Vector)vecStatus.get(3);
		statusDescVect = (Vector)vecStatus.get(4);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					for (int i=0;i<statusNameVect.size();i++)
		{
			Row r_status = new Row("StatusDefinition");
			r_status.set("STATUSNAME", (String) statusNameVect.get(i));
			r_status.set("INTERNALNAME", (String) internalNameVect.get(i));
			// The pending and stop-clock entries must be Boolean, or these casts throw
			// ClassCastException.
			r_status.set("ISPENDING", (Boolean) statusPendingVect.get(i));
			r_status.set("STATUSSTOPCLOCK", (Boolean) statusStopClockVect.get(i));
			r_status.set("STATUSDESCRIPTION", (String) statusDescVect.get(i));
			r_status.set("DEPARTMENTID", deptID);
			dobj.addRow(r_status);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigStatus");

	}

	/**
	 * Copies levels into deptID using the source's parallel name (0) and description (1) lists.
	 * Nothing is deduplicated, so running it twice creates duplicate rows.
	 */
	public void setCopyConfigLevel(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigLevel");
		Vector vecLevel = new Vector();
		Vector levelNameVect = new Vector();
		Vector levelDescVect = new Vector();
		vecLevel = getLevelVectorForDept(scpConfigDeptID);
		levelNameVect = (Vector)vecLevel.get(0);
		levelDescVect = (Vector)vecLevel.get(1);

		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		for(int i=0;i<levelNameVect.size();i++)
		{
			Row r_level = new Row("LevelDefinition");
			r_level.set("LEVELNAME", (String) levelNameVect.get(i));
			r_level.set("LEVELDESCRIPTION", (String)levelDescVect.get(i));
			r_level.set("DEPARTMENTID", deptID);
			dobj.addRow(r_level);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigLevel");
	}

	/**
	 * Copies modes into deptID from the parallel name (0) and description (1) lists of the source
	 * department. All rows are written in one add call.
	 */
	public void setCopyConfigMode(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigMode");
		Vector vecMode = new Vector();
		Vector modeNameVect = new Vector();
		Vector modeDescVect = new Vector();
		vecMode = getModeVectorForDept(scpConfigDeptID);
		modeNameVect = (Vector)vecMode.get(0);
		modeDescVect = (Vector)vecMode.get(1);

		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		for(int i=0;i<modeNameVect.size();i++)
		{
			Row r_mode = new Row("ModeDefinition");
			r_mode.set("MODENAME", (String)modeNameVect.get(i));
			r_mode.set("MODEDESCRIPTION", (String)modeDescVect.get(i));
			r_mode.set("DEPARTMENTID", deptID);
			dobj.addRow(r_mode);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigMode");
	}

	/**
	 * Copies non-deleted priorities into deptID. Names, descriptions and colours are read from
	 * positions 0, 1 and 2 of getPriorityVectorForDept.
	 */
	public void setCopyConfigPriority(Long scpConfigDeptID ,Long deptID) throws Exception{
		logger.log(Level.INFO, " Entering setCopyConfigPriority");
		Vector vecPriority = new Vector();
		Vector priorityNameVect = new Vector();
		Vector priorityDescVect = new Vector();
		Vector priorityColorVect = new Vector();
		vecPriority = getPriorityVectorForDept(scpConfigDeptID);
		priorityNameVect=(Vector) vecPriority.get(0);
		priorityDescVect=(Vector) vecPriority.get(1);
		priorityColorVect=(Vector) vecPriority.get(2);
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		for (int i=0;i<priorityNameVect.size();i++)
		{
			Row r_priority = new Row("PriorityDefinition");
			r_priority.set("PRIORITYNAME", (String)priorityNameVect.get(i));
			r_priority.set("PRIORITYDESCRIPTION", (String)priorityDescVect.get(i));
			r_priority.set("PRIORITYCOLOR", (String)priorityColorVect.get(i));
			// The order is taken from the new row's own PRIORITYID, not from the source row, so
			// copied priorities are ordered by their new keys.
			r_priority.set("PRIORITYORDER", r_priority.get("PRIORITYID"));
			r_priority.set("DEPARTMENTID", deptID);
			dobj.addRow(r_priority);
		}

		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO, " Exiting setCopyConfigPriority");
	}

	/**
	 * Copies rate types into deptID. Source rows are read without any deleted-row filter, and no
	 * duplicate check is made against rows already in deptID.
	 */
	public void setCopyConfigRateType(Long scpConfigDeptID ,Long deptID) throws Exception{
        logger.log(Level.INFO, " Entering setCopyConfigRateType");
        Vector vecRateType = new Vector();
        Vector rateTypeNameVect = new Vector();
        Vector rateTypeDescVect = new Vector();
        vecRateType = getRateTypeVectorForDept(scpConfigDeptID);
        rateTypeNameVect=(Vector) vecRateType.get(0);
        rateTypeDescVect=(Vector) vecRateType.get(1);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        for (int i=0;i<rateTypeNameVect.size();i++)
        {
            Row r_rateType = new Row("RateTypeDefinition");
            r_rateType.set("RATETYPENAME", (String)rateTypeNameVect.get(i));
            r_rateType.set("RATETYPEDESCRIPTION", (String)rateTypeDescVect.get(i));
            r_rateType.set("DEPARTMENTID", deptID);
            dobj.addRow(r_rateType);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        logger.log(Level.INFO, " Exiting setCopyConfigRateType");
	}

    /**
     * Copies the source department's time entry types to deptID. The source lookup returns
     * parallel vectors: index 0 holds names and index 1 holds descriptions, so both must have the
     * same length.
     */
    public void setCopyConfigTimeEntryType(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigTimeEntryType");

        Vector vecTimeEntry = new Vector();
        Vector timeEntryNameVect  = new Vector();
        Vector timeEntryDescVect  = new Vector();

        vecTimeEntry = getTimeEntryVectorForDept(scpConfigDeptID);

        timeEntryNameVect = (Vector)vecTimeEntry.get(0);
        timeEntryDescVect = (Vector)vecTimeEntry.get(1);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        // Row count follows the name vector. A shorter description vector fails here with an index
        // error.
        for(int i=0; i<timeEntryNameVect.size(); i++)
        {
            Row r_timeEntry = new Row("RequestChargeType");
            r_timeEntry.set("REQUESTCHARGETYPENAME", (String) timeEntryNameVect.get(i));
            r_timeEntry.set("DESCRIPTION", (String) timeEntryDescVect.get(i));
            r_timeEntry.set("DEPARTMENTID", deptID);
            dobj.addRow(r_timeEntry);
        }
        
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigTimeEntryType");
    }

    /**
     * Copies product types using the same parallel name and description layout as the time entry
     * copy.
     */
    public void setCopyConfigProductType(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigProductType");

        Vector vecProductType = new Vector();
        Vector productTypeNameVect  = new Vector();
        Vector productTypeDescVect  = new Vector();

        vecProductType = getProductTypeVectorForDept(scpConfigDeptID);
        
        productTypeNameVect = (Vector)vecProductType.get(0);
        productTypeDescVect = (Vector)vecProductType.get(1);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        for(int i=0; i<productTypeNameVect.size(); i++)
        {
            Row r_productType = new Row("ComponentType");
            r_productType.set("COMPONENTTYPENAME", (String) productTypeNameVect.get(i));
            r_productType.set("DESCRIPTION", (String) productTypeDescVect.get(i));
            r_productType.set("DEPARTMENTID", deptID);
            dobj.addRow(r_productType);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        logger.log(Level.INFO," Exiting setCopyConfigProductType");
    }

    /**
     * Copies operational hours in two parts. HoursOfOperation rows come from the source
     * DataObject. DaysOfOperation rows come from four parallel vectors: start time, end time,
     * weekday and working flag.
     */
    public void setCopyConfigOperHours(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigOperHours");

        Vector vecOperHours = new Vector();
        Vector startTimeVect  = new Vector();
        Vector endTimeVect    = new Vector();
        Vector weekDayVect    = new Vector();
        Vector isWorkingVect  = new Vector();

        vecOperHours = getOperHoursVectorForDept(scpConfigDeptID);
        
        startTimeVect = (Vector)vecOperHours.get(0);
        endTimeVect   = (Vector)vecOperHours.get(1);
        weekDayVect   = (Vector)vecOperHours.get(2);
        isWorkingVect = (Vector)vecOperHours.get(3);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        DataObject operHourDO = getOperationalHoursDO(scpConfigDeptID);

        // Only the start and end times are carried over. Every other column of the source row is
        // left unset on the copy.
        Iterator it = operHourDO.getRows("HoursOfOperation");

        while(it.hasNext())
        {
            Row row = (Row)it.next();
            Row r_hoursOfOper = new Row("HoursOfOperation");
            r_hoursOfOper.set("STARTTIME", (String)row.get("STARTTIME"));
            r_hoursOfOper.set("ENDTIME",   (String)row.get("ENDTIME"));
            r_hoursOfOper.set("DEPARTMENTID", deptID);
            dobj.addRow(r_hoursOfOper);
        }
        // The weekday vector sets the row count. The other three vectors must be at least as long.
        for(int i=0; i<weekDayVect.size(); i++)
        {
            Row r_hoursOfOper = new Row("DaysOfOperation");
            r_hoursOfOper.set("WEEKDAY", (String) weekDayVect.get(i));
            r_hoursOfOper.set("ISWORKING", (Boolean) isWorkingVect.get(i));
            r_hoursOfOper.set("STARTTIME", (String) startTimeVect.get(i));
            r_hoursOfOper.set("ENDTIME", (String) endTimeVect.get(i));
            r_hoursOfOper.set("DEPARTMENTID", deptID);            
            dobj.addRow(r_hoursOfOper);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
        logger.log(Level.INFO," Exiting setCopyConfigOperHours");
    }

    /**
     * Copies holidays from parallel date and description vectors, both keyed by the same index.
     */
    public void setCopyConfigHoliday(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigHoliday");

        Vector vecHoliday = new Vector();
        Vector holidayDateVect  = new Vector();
        Vector holidayDescVect  = new Vector();

        vecHoliday = getHolidayVectorForDept(scpConfigDeptID);

        holidayDateVect = (Vector)vecHoliday.get(0);
        holidayDescVect = (Vector)vecHoliday.get(1);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        for(int i=0; i<holidayDateVect.size(); i++)
        {
            Row r_holiday = new Row("HolidayDefinition");
            r_holiday.set("HDDATE", (String) holidayDateVect.get(i));
            r_holiday.set("DESCRIPTION", (String) holidayDescVect.get(i));
            r_holiday.set("DEPARTMENTID", deptID);
            dobj.addRow(r_holiday);
        }

        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigHoliday");
    }

    /**
     * Returns the department's request templates joined with their customizer rows. The result is
     * cached per department, so two departments never share an entry.
     */
    public DataObject getRequestTemplateDO(Long departmentID) throws Exception
    {
        List tableNames = new ArrayList();
        tableNames.add("RequestTemplate_List");
        tableNames.add("RequestTemplate_Customizer");
        // The cache entry is registered against both table names, which ties it to the tables the
        // query reads.
        DataObject templateDO = (DataObject)CacheManager.getCacheRepository().getFromCache("REQUESTTEMPLATE_DO_DEPT_"+departmentID,tableNames,true);
        // On a cache miss the query result is cached even when it has no rows, so later calls
        // reuse that empty DataObject.
        if(templateDO == null)
        {
            Criteria crit = new Criteria(Column.getColumn("RequestTemplate_List", "DEPARTMENTID"), departmentID, 0);

            SelectQueryImpl sq = new SelectQueryImpl(new Table("RequestTemplate_List"));
            Join j1 = new Join("RequestTemplate_List", "RequestTemplate_Customizer",new String[]{"TEMPLATEID"},new String[]{"TEMPLATEID"},1);
            sq.addJoin(j1);
            sq.setCriteria(crit);
            sq.addSelectColumn(Column.getColumn("RequestTemplate_List","*"));
            sq.addSelectColumn(Column.getColumn("RequestTemplate_Customizer","*"));
            templateDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
            CacheManager.getCacheRepository().addToCache("REQUESTTEMPLATE_DO_DEPT_"+departmentID,templateDO,tableNames);
        }
        return templateDO;
    }

    /**
     * Maps a customizer field name to the index string written into all three INDEX columns. A
     * field name not listed here maps to null.
     */
    private HashMap getRTIndexMap() throws Exception
    {
        HashMap orderMap = new HashMap();

        orderMap.put("status", "RDc1r100");
        orderMap.put("category", "CDc1r100");
        orderMap.put("subCategory", "CDc2r100");
        orderMap.put("item", "CDc1r101");
        orderMap.put("product", "RDc1r102");
        orderMap.put("group", "ODc1r100");
        orderMap.put("technician", "ODc2r100");
        orderMap.put("priority", "RDc2r101");
        orderMap.put("mode", "RDc2r100");
        orderMap.put("level", "RDc1r101");
        return orderMap;
    }

    /**
     * Creates a template in deptID and copies the source department's customizer rows onto it. Any
     * exception is logged, not thrown, and null is returned.
     */
    public Long setCopryConfigDefaultReqTemplate(HashMap templateMap,Long scpConfigDeptID,Long deptID) throws Exception
    {
        Long reqTemplateID=null;
        try
        {
            logger.log(Level.INFO," Entering setCopryConfigDefaultReqTemplate");

            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            Row row1 = new Row("RequestTemplate_List");
            row1.set("TEMPLATENAME", templateMap.get("name"));
            row1.set("COMMENTS", templateMap.get("comments"));
            row1.set("CREATEDTIME", templateMap.get("time"));
            row1.set("CREATEDBY", templateMap.get("createdby"));
            row1.set("SHOWTOREQUESTER", templateMap.get("requester"));
            row1.set("SHOWTOSUPPORTREP", templateMap.get("technician"));
            row1.set("SHOWTOACCOUNTMANAGER", templateMap.get("accmanager"));
            row1.set("ISDEFAULT", templateMap.get("isdefault"));
            row1.set("DEPARTMENTID", deptID);
            dobj.addRow(row1);
            
            // Status and priority defaults must point to IDs in the target department, so they are
            // looked up in deptID instead of copied. If no "Open" status exists there,
            // openID.toString() throws when a status field is copied, and the whole copy returns
            // null.
            Long openID = getStatusID("Open",deptID);

            Criteria crit4 = new Criteria(Column.getColumn("PriorityDefinition","PRIORITYNAME"),"Normal", 0);
            Criteria crit5 = new Criteria(Column.getColumn("PriorityDefinition", "DEPARTMENTID"), deptID, 0);
            Criteria crit6 = crit4.and(crit5);

            Integer priorityID = (Integer) DBUtilities.getInstance().getResultObject("PriorityDefinition",crit6, "PRIORITYID");
            // If deptID has no "Normal" priority, the priority default falls back to "0".
            String priorVal = null;
            if(priorityID!=null){
                priorVal = priorityID.toString();
            }else{
                priorVal = "0";
            }
            
            DataObject templateDO = getRequestTemplateDO(scpConfigDeptID);
            HashMap indexMap = getRTIndexMap();
            
            // With no source customizer rows, only the template row is saved.
            if(!templateDO.isEmpty() && templateDO.containsTable("RequestTemplate_Customizer"))
            {
                Iterator it = templateDO.getRows("RequestTemplate_Customizer");

                while(it.hasNext())
                {
                    Row  row = (Row)it.next();
                    Row  row2        = new Row("RequestTemplate_Customizer");
                    // The link uses row1's TEMPLATEID, so row1 and its customizer rows must be
                    // saved together in the same add.
                    row2.set("TEMPLATEID", row1.get("TEMPLATEID"));

                    String fName = (String) row.get("FIELD_NAME");
                    row2.set("FIELD_NAME", fName);

                    row2.set("FIELDVIEW_TECH", row.get("FIELDVIEW_TECH"));
                    row2.set("FIELDVIEW_REQ",  row.get("FIELDVIEW_REQ"));
                    row2.set("FIELDVIEW_ACC",  row.get("FIELDVIEW_ACC"));

                    // indexVal is null for any field missing from the index map, and that null
                    // goes into all three INDEX columns.
                    String indexVal = (String) indexMap.get(fName);
                    
                    row2.set("MANDATORY_REQ",  row.get("MANDATORY_REQ"));
                    row2.set("MANDATORY_TECH", row.get("MANDATORY_TECH"));
                    row2.set("MANDATORY_ACC",  row.get("MANDATORY_ACC"));

                    row2.set("INDEX_TECH", indexVal);
                    row2.set("INDEX_REQ",  indexVal);
                    row2.set("INDEX_ACC",  indexVal);
                    

                    if("status".equals(fName))
                    {
                        row2.set("DEFAULT_VALUE_REQ",openID.toString());
                        row2.set("DEFAULT_VALUE_TECH",openID.toString());
                        row2.set("DEFAULT_VALUE_ACC",openID.toString());
                    }else if("priority".equals(fName))
                    {
                        row2.set("DEFAULT_VALUE_REQ",priorVal);
                        row2.set("DEFAULT_VALUE_TECH",priorVal);
                        row2.set("DEFAULT_VALUE_ACC",priorVal);
                    }else
                    {
                        row2.set("DEFAULT_VALUE_REQ", row.get("DEFAULT_VALUE_REQ"));
                        row2.set("DEFAULT_VALUE_TECH", row.get("DEFAULT_VALUE_TECH"));
                        row2.set("DEFAULT_VALUE_ACC", row.get("DEFAULT_VALUE_ACC"));
                    }
                    dobj.addRow(row2);
                }
            }

            ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
            // Read after add so the value is the one the saved template row carries.
            reqTemplateID = (Long)dobj.getFirstValue("RequestTemplate_List", "TEMPLATEID");
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,"Exception while saving Request Template values: ", e);
        }
        logger.log(Level.INFO," Exiting setCopryConfigDefaultReqTemplate");
        return reqTemplateID;
    }

    /**
     * Copies notification templates from six parallel vectors. In order they hold type, subject,
     * content, enabled flag, module and display name.
     */
    public void setCopyConfigNotificationContent(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigNotificationContent");

        Vector vecNotificationContent = new Vector();
        Vector notifyTypeVect  = new Vector();
        Vector subjectVect     = new Vector();
        Vector contentVect     = new Vector();
        Vector isenabledVect   = new Vector();
        Vector moduleVect      = new Vector();
        Vector displayNameVect = new Vector();

        vecNotificationContent = getNotificationContentVectorForDept(scpConfigDeptID);

        notifyTypeVect  = (Vector)vecNotificationContent.get(0);
        subjectVect     = (Vector)vecNotificationContent.get(1);
        contentVect     = (Vector)vecNotificationContent.get(2);
        isenabledVect   = (Vector)vecNotificationContent.get(3);
        moduleVect      = (Vector)vecNotificationContent.get(4);
        displayNameVect = (Vector)vecNotificationContent.get(5);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        for(int i=0; i<notifyTypeVect.size(); i++)
        {
            Row r_notif = new Row("NotificationContent");
            r_notif.set("NOTIFICATIONTYPE", (String) notifyTypeVect.get(i));
            r_notif.set("SUBJECT",  (String) subjectVect.get(i));
            r_notif.set("CONTENT",  (String) contentVect.get(i));
            r_notif.set("ISENABLED", (Boolean) isenabledVect.get(i));
            r_notif.set("MODULE",  (String) moduleVect.get(i));
            r_notif.set("DISPLAYNAME",  (String) displayNameVect.get(i));
            r_notif.set("DEPARTMENTID", deptID);
            dobj.addRow(r_notif);
        }

        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigNotificationContent");
    }

    /**
     * Copies the survey settings into one SurveyConfigValue row.
     */
    public void setCopyConfigSurvey(Long scpConfigDeptID,Long deptID) throws Exception
    {
        logger.log(Level.INFO," Entering setCopyConfigSurvey");

        Hashtable survey = new Hashtable();

        survey = getSurveySettingsForDept(scpConfigDeptID);

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        Row r_survey = new Row("SurveyConfigValue");

        // If the source has no survey settings, no row is built and add is still called with an
        // empty DataObject.
        if(survey != null)
        {
            r_survey.set("ISSURVEYENABLED", (Boolean) survey.get("isEnabled"));
            r_survey.set("SURVEYMODE", (String) survey.get("mode"));
            r_survey.set("FREQUENCY", (Integer) survey.get("frequency"));
            r_survey.set("MESSAGE", (String) survey.get("message"));
            r_survey.set("SENDER", (String) survey.get("sender"));
            r_survey.set("SUCCESSMESSAGE", (String) survey.get("successmsg"));
            r_survey.set("FAILUREMESSAGE", (String) survey.get("failuremsg"));
            r_survey.set("THANKYOUMESSAGE",(String) survey.get("thankumsg"));
            r_survey.set("DESCRIPTION", (String) survey.get("desc"));
            r_survey.set("DEPARTMENTID", deptID);
            dobj.addRow(r_survey);
        }

        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigSurvey");
    }

    /**
     * Inserts four fixed support plans. Only "Default Support Plan" has ISDEFAULT true, and
     * getDefaultSupportPlanID relies on that. Silver and the default plan share plan type 3.
     */
    public void setCopyConfigSupportPlan(Long scpConfigDeptID,Long deptID) throws Exception   
    {
        logger.log(Level.INFO," Entering setCopyConfigSupportPlan");

        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        Row r1 = new Row("SupportPlanDefinition");
        r1.set("SUPPORTPLANNAME", "Platinum");
        r1.set("SUPPORTPLANTYPEID", new Long("1"));
        r1.set("ISDEFAULT", false);
        r1.set("DEPARTMENTID", deptID);
        dobj.addRow(r1);
        Row r2 = new Row("SupportPlanDefinition");
        r2.set("SUPPORTPLANNAME", "Gold");
        r2.set("SUPPORTPLANTYPEID", new Long("2"));
        r2.set("ISDEFAULT", false);
        r2.set("DEPARTMENTID", deptID);
        dobj.addRow(r2);     
        Row r5 = new Row("SupportPlanDefinition");
        r5.set("SUPPORTPLANNAME", "Silver");
        r5.set("SUPPORTPLANTYPEID", new Long("3"));
        r5.set("ISDEFAULT", false);
        r5.set("DEPARTMENTID", deptID);
        dobj.addRow(r5);    
        Row r6 = new Row("SupportPlanDefinition");
        r6.set("SUPPORTPLANNAME", "Default Support Plan");
        r6.set("SUPPORTPLANTYPEID", new Long("3"));
        r6.set("ISDEFAULT", true);
        r6.set("DEPARTMENTID", deptID);
        dobj.addRow(r6);
        // The rate type is looked up in deptID, so it must already exist there. rateTypeId is null
        // if none is found.
        Criteria crit = new Criteria(Column.getColumn("RateTypeDefinition", "RATETYPENAME"),"sdp.ratetype.normalrate.name",0);
        crit = crit.and(new Criteria(Column.getColumn("RateTypeDefinition", "DEPARTMENTID"),deptID,0));
        Long rateTypeId = (Long)DBUtilities.getInstance().getResultObject("RateTypeDefinition", crit, "RATETYPEID");

        // Only Platinum and Gold get a cost row, each at 0.00. Both rows point to their plan's
        // SUPPORTPLAN_ID, so the plan rows must be saved in this same add.
        Row r3 = new Row("SupportPlan_Cost");
        r3.set("SUPPORTPLAN_ID", r1.get("SUPPORTPLAN_ID"));
        r3.set("RATETYPEID", rateTypeId);
        r3.set("RATETYPECOST", new Double("0.00"));
        dobj.addRow(r3);
        Row r4 = new Row("SupportPlan_Cost");
        r4.set("SUPPORTPLAN_ID", r2.get("SUPPORTPLAN_ID"));
        r4.set("RATETYPEID", rateTypeId);
        r4.set("RATETYPECOST", new Double("0.00"));
        dobj.addRow(r4);

        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);

        logger.log(Level.INFO," Exiting setCopyConfigSupportPlan");
    }

    /**
     * Finds the department's support plan whose ISDEFAULT is true, the "Default Support Plan"
     * created by setCopyConfigSupportPlan.
     */
    public Long getDefaultSupportPlanID(Long departmentID) throws Exception
    {
        DataObject dobj = ResourcesUtil.getInstance().getSupportPlanDefinitionDO(departmentID);
        Long supportPlanID = (Long) dobj.getValue("SupportPlanDefinition","SUPPORTPLAN_ID",
                new Criteria(Column.getColumn("SupportPlanDefinition", "ISDEFAULT"),true,0));
        return supportPlanID;
    }

    /**
     * Inserts four fixed levels. levelName and levelDescription are paired by index.
     */
    public void setDefaultLevel(Long departmentID) throws Exception
    {
        String[] levelName = {"Tier 1","Tier 2","Tier 3","Tier 4"};
        String[] levelDescription = {"Info","Tips","Trouble Shooting 1","Trouble Shooting 2"};

        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        // The bound of 4 must match the length of both arrays.
        for(int i=0; i<4; i++)
        {
            Row r_level = new Row("LevelDefinition");
            r_level.set("LEVELNAME", levelName[i]);
            r_level.set("LEVELDESCRIPTION", levelDescription[i]);
            r_level.set("DEPARTMENTID", departmentID);
            dobj1.addRow(r_level);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    }

    /**
     * Inserts three fixed request modes, with names and descriptions paired by index.
     */
    public void setDefaultMode(Long departmentID) throws Exception
    {
        String[] modeName = {"E-Mail","Web Form","Phone Call"};
        String[] modeDescription = {"Request through mail","Request through web form","Request through phone call"};

        DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        // The bound of 3 must match the length of both arrays.
        for(int i=0; i<3; i++)
        {
            Row r_mode = new Row("ModeDefinition");
            r_mode.set("MODENAME", modeName[i]);
            r_mode.set("MODEDESCRIPTION", modeDescription[i]);
            r_mode.set("DEPARTMENTID", departmentID);
            dobj1.addRow(r_mode);
        }
        ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
    }

	
	/**
	 * This function sets up the default Priority definitions for the specified departmentID
	 *@param departmentID
	 */
	public void setDefaultPriority(Long departmentID) throws Exception {
		logger.log(Level.INFO," Entering setDefaultPriority");
		
		String[] priorityName = { "Low", "Normal", "Medium", "High" };
		String[] priorityDescription = { "Affects Individual", "Degradation in service", "Affects Service", "Affects Business" };
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		for(int i=0; i<4; i++)
		{
			Row r_priority = new Row("PriorityDefinition");
			r_priority.set("PRIORITYNAME",priorityName[i]);
			r_priority.set("PRIORITYDESCRIPTION", priorityDescription[i]);
			// PRIORITYORDER copies whatever PRIORITYID the new row holds before it is saved, so
			// the order follows the ids given to the rows, not the loop index.
			r_priority.set("PRIORITYORDER", r_priority.get("PRIORITYID"));
			r_priority.set("DEPARTMENTID", departmentID);
			dobj.addRow(r_priority);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);	
		logger.log(Level.INFO," Exiting setDefaultPriority");
	}

	
	/**
	 * This function sets up the default support plans for the specified departmentID
	 *@param departmentID
	 */
	public void setDefaultSupportPlan(Long departmentID) throws Exception {
		logger.log(Level.INFO," Entering setDefaultSupportPlan");
		
		DataObject sptdDO = getSupportPlanTypeDefinition_DO();
		
		Long[] supportplantypeID = new Long[4];
		supportplantypeID[0] = (Long)sptdDO.getValue("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID", new Criteria(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"),"Hour Based", 0));
		supportplantypeID[1] = (Long)sptdDO.getValue("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID", new Criteria(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"),"Incident Based", 0));
		supportplantypeID[2] = (Long)sptdDO.getValue("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID", new Criteria(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"),"Fixed", 0));
		// The default plan shares the "Fixed" type with Silver.
		supportplantypeID[3] = supportplantypeID[2];
		
		String[] supportplanName = { "Platinum", "Gold", "Silver", "Default Support Plan" };
		// Only the last plan, "Default Support Plan", is marked as default.
		Boolean[] isDefault = { false, false, false, true };
		DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		for(int i=0; i<4; i++)
		{
			Row r_supportPlan = new Row("SupportPlanDefinition");
			r_supportPlan.set("SUPPORTPLANNAME",supportplanName[i]);
			r_supportPlan.set("SUPPORTPLANTYPEID",supportplantypeID[i]);
			r_supportPlan.set("ISDEFAULT",isDefault[i]);
			r_supportPlan.set("DEPARTMENTID", departmentID);
			dobj.addRow(r_supportPlan);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		logger.log(Level.INFO," Exiting setDefaultSupportPlan");
	}

	
	/**
     *
     * This function sets up the default time zone
     *
     */	
	public void setDefaultTimeZone() throws Exception
	{
		TimeZone defaultTime = TimeZone.getDefault();
		String defaultID = defaultTime.getID();
		Long zoneId = getTimeZoneId(defaultID);
        if (zoneId == null) {
        	SelectQueryImpl sql = new SelectQueryImpl(new Table("TimeZoneDefinition"));
            sql.addSelectColumn(Column.getColumn("TimeZoneDefinition", "*"));
            // The fallback matches GMTOFFSET against the raw offset in milliseconds, which ignores
            // daylight saving. For example, UTC+05:30 gives 19800000. The first matching zone is
            // taken. If none matches, zoneId stays null and null is written below.
            Criteria crit = new Criteria(Column.getColumn("TimeZoneDefinition", "GMTOFFSET"), defaultTime.getRawOffset(), 0);
            sql.setCriteria(crit);
            DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        	Iterator itr = dataObject.getRows("TimeZoneDefinition");
        	if(itr.hasNext())
        	{
        		Row idRow = (Row)itr.next();
        		zoneId = (Long)idRow.get("TIMEZONEID");
        	}
        }
        // This is passed no criteria, so it is not limited to any profile.
        DBUtilities.getInstance().updateColumnStatus("SDUserProfile", "TIMEZONEID", zoneId, null);
	}

	
	
	/**
	 * This function sets up the default values (Status Def, Level Def, Mode Def, Priority Def, operational hours,
	 * notification content, support plans, time zone, survey settings) for the specified department
	 *@param scpConfigdptID
	 */
	public void setDefaultValues(Long scpConfigdptID) throws Exception {
        
		DataObject allDeparmentDO = getDepartmentsCache();
		//getting the general department ID
		Criteria criter = new Criteria(Column.getColumn("Department", "DEPARTMENTNAME"), "General", 0);
		Long generalId = (Long)allDeparmentDO.getValue("Department", "DEPARTMENTID", criter);
		// Priorities are created here, before any SLA set up for this department can read them.
		setDefaultStatus(scpConfigdptID);
		setDefaultLevel(scpConfigdptID);
		setDefaultMode(scpConfigdptID);
		setDefaultPriority(scpConfigdptID);
		setOperationalHours(scpConfigdptID);
		
		// Notification content is copied from the "General" department, so that department must
		// exist in the departments cache.
		setCopyConfigNotificationContent(generalId, scpConfigdptID);
		setDefaultSupportPlan(scpConfigdptID);
		setDefaultTimeZone();
		setSurveySettings(scpConfigdptID);
		// This runs after the copy, so every notification for the new department starts disabled.
		Criteria crit = new Criteria(Column.getColumn("NotificationContent", "DEPARTMENTID"), scpConfigdptID, 0);
        DBUtilities.getInstance().updateColumnStatus("NotificationContent","ISENABLED", new Boolean(false), crit);
	}

	
	private SelectQueryImpl createSelectQuery() throws Exception {

		SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder"));
		
		// WorkOrder requestor details join
		String[] baseTableColumns1 = { "REQUESTERID"};
		String[] referencedTableColumns1 = { "USERID" };
		Join j1 = new Join("WorkOrder", "SDUser", baseTableColumns1,
				referencedTableColumns1, 1);
		sqi.addJoin(j1);
		
		// WorkOrder product details join
		String[] baseTableColumns1_p = { "WORKORDERID"};
		String[] referencedTableColumns1_p = { "WORKORDERID" };
		Join j1_p = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns1_p,
				referencedTableColumns1_p, 1);
		sqi.addJoin(j1_p);
		
		// requestor account details join
		String[] baseTableColumns2 = { "USERID" };
		String[] referencedTableColumns2 = { "REQUESTER_ID" };
		Join j2 = new Join("SDUser", "Customer_Requester", baseTableColumns2,
				referencedTableColumns2, 1);
		sqi.addJoin(j2);

		// requestor customer details join
		String[] baseTableColumns3 = { "CUSTOMER_ID" };
		String[] referencedTableColumns3 = { "CUSTOMER_ID" };
		// Each join's base table is joined earlier in the query, so the chain from WorkOrder stays
		// connected.
		Join j3 = new Join("Customer_Requester", "Customer",
				baseTableColumns3, referencedTableColumns3,
				2);
		sqi.addJoin(j3);

		// requestor organization details join
		String[] baseTableColumns4 = { "CUSTOMER_ID" };
		String[] referencedTableColumns4 = { "ORG_ID" };
		Join j4 = new Join("Customer", "AaaOrganization",
				baseTableColumns4, referencedTableColumns4,
				2);
		sqi.addJoin(j4);

		// WorkOrder Status details join
		String[] joinCol11 = { "WORKORDERID"};
		String[] joinCol12 = { "WORKORDERID"};
		// The SLA criteria filter on WorkOrderStates.PRIORITYID, so this join must stay in the
		// query.
		Join join1 = new Join("WorkOrder", "WorkOrderStates",
				joinCol11, joinCol12, 2);
		sqi.addJoin(join1);

		// SLA details join on SLAID with Workorder
		String[] joinCol21 = { "SLAID" };
		String[] joinCol22 = { "SLAID" };
		Join join2 = new Join("WorkOrder", "SLADefinition", joinCol21,
				joinCol22, 1);
		sqi.addJoin(join2);

		// SLA details join on SLAID with SLAEscalation table
		String[] joinCol31 = { "SLAID" };
		String[] joinCol32 = { "SLAID" };
		Join join3 = new Join("SLADefinition", "SLAEscalation",
				joinCol31, joinCol32, 2);
		sqi.addJoin(join3);

		// SLA details join on SLAID with SLA_SelectQuery table
		String[] joinCol41 = { "SLAID" };
		String[] joinCol42 = { "SLAID" };
		Join join4 = new Join("SLADefinition", "SLA_SelectQuery",
				joinCol41, joinCol42, 2);
		sqi.addJoin(join4);

		// SLAEscalation details join on ID with EscalateToMediator table
		String[] joinCol51 = { "ESCALATETOID" };
		String[] joinCol52 = { "ESCALATETOID" };
		Join join5 = new Join("SLAEscalation", "EscalateToMediator",
				joinCol51, joinCol52, 2);
		sqi.addJoin(join5);

		// ESCALATETOID details join on ID with EscalateToN details
		String[] joinCol61 = { "ESCALATETOID" };
		String[] joinCol62 = { "ESCALATETOID" };
		Join join6 = new Join("EscalateToMediator", "EscalateToN",
				joinCol61, joinCol62, 1);
		sqi.addJoin(join6);

		// Selected columns
		sqi.addSelectColumn(Column.getColumn("WorkOrder", "*"));
		sqi.addSelectColumn(Column.getColumn("WorkOrderStates", "*"));
		sqi.addSelectColumn(Column.getColumn("SLADefinition", "*"));
		sqi.addSelectColumn(Column.getColumn("SLAEscalation", "*"));
		sqi.addSelectColumn(Column.getColumn("SLA_SelectQuery", "*"));
		sqi.addSelectColumn(Column.getColumn("EscalateToMediator", "*"));
		sqi.addSelectColumn(Column.getColumn("EscalateToN", "*"));
		
		return sqi;
	}

	
	
	/**
	 * This api creates the default SLA's for a service desk department. 
	 * It creates SLAs with names SLA0...SLAn having different due by hours.
	 * It also creates four SLA escalations and one FR_SLA escalation for each SLA.
	 * SLAs are created for at most the first three priority levels of the department. 
	 * @param departmentID
	 * 
	 */
	public void setDefaultSLA(Long departmentID) throws Exception {
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		Integer[] dueByHours = {1,2,4};
		Integer[] order = {1,2,3};
		Long supportPlanId = getDefaultSupportPlanID(departmentID);
		
		//Fetching the priority levels of the current department
		Vector pri_vec = new Vector();
		Column col3=Column.getColumn("PriorityDefinition", "DEPARTMENTID");
		Criteria crit1= new Criteria(col3,departmentID,0);
		// PriorityDefinition rows for this department must already exist, as setDefaultPriority
		// creates them; the first rows returned get SLA0, SLA1 and SLA2.
		pri_vec = DBUtilities.getInstance().getResultVector("PriorityDefinition",crit1,"PRIORITYID");
		
		// At most three SLAs are built because dueByHours and order have three entries each; a
		// fourth index would overflow them. With fewer priorities, fewer SLAs are built, and with
		// none an empty DataObject is still added.
		int size = 3;
		int vecSize = pri_vec.size();
		if(vecSize < size){
			size = vecSize;
		}

		Column col = Column.getColumn("WorkOrderStates", "PRIORITYID");
		DataObject slaDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		
		//Creating SLAs and it's escalations
		for(int i=0; i < size ; i++){
			
			Criteria c1 = new Criteria(col, pri_vec.get(i), 0);
			SelectQueryImpl sqi1 = createSelectQuery();
			sqi1.setCriteria(c1);
			DataObject dataobject1 = persistenceRemote.constructDataObject();
			Row row1 = QueryUtil.addSelectQueryIntoDO(sqi1,dataobject1);
			// Each select query is saved here at once, outside the transaction below, so its
			// QUERYID can be read; a later failed commit does not remove it.
			persistenceRemote.add(dataobject1);
			Long queryID1 = (Long)row1.get("QUERYID");
			
			Row slaRow = new Row( "SLADefinition" );
			// Names and hours pair by index: SLA0 is due in 1 hour, SLA1 in 2 and SLA2 in 4, with
			// ORDERID 1 to 3.
			slaRow.set("SLANAME", "SLA"+i);
			slaRow.set("DUEBYHOURS", dueByHours[i]);
			slaRow.set("ORDERID", order[i]);
			slaRow.set("DEPARTMENTID", departmentID);
			slaDO.addRow(slaRow);
			
			Row supPlanRow = new Row( "SLADef_SupportPlan");
			// The child rows reuse the SLAID held by the unsaved SLA row, which links them to it
			// within the same DataObject.
			supPlanRow.set("SLAID", slaRow.get("SLAID"));
			supPlanRow.set("SUPPORTPLAN_ID", supportPlanId);
			slaDO.addRow(supPlanRow);
			
			Row slaSQRow = new Row( "SLA_SelectQuery");
			slaSQRow.set("SLAID", slaRow.get("SLAID"));
			slaSQRow.set("QUERYID", queryID1);
			slaDO.addRow(slaSQRow);
			
			// Each SLA gets four "SLA" escalations at levels 1 to 4 plus one "FR_SLA" at level 1.
			// For three SLAs that is 15 escalations, 15 mediators and 15 SLA_WOStates rows.
			for( int k = 1 ; k <= 4 ; k++) {
				Row escMediatorRow = new Row("EscalateToMediator");
				// The mediator row is added first because the escalation takes its ESCALATETOID.
				slaDO.addRow(escMediatorRow); 
				
				Row slaEscRow = new Row( "SLAEscalation" );
				slaEscRow.set("SLAID", slaRow.get("SLAID"));
				slaEscRow.set("ESCALATION_TYPE", "SLA");
				slaEscRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
				slaEscRow.set("LEVEL", new Integer(k));
				slaDO.addRow(slaEscRow);
				
				Row slaWosRow = new Row( "SLA_WOStates");
				slaWosRow.set("ESCALATIONID", slaEscRow.get("ESCALATIONID"));
				slaDO.addRow(slaWosRow);
			
			}
			// FR_SLA escalation
			Row escMediatorRow = new Row("EscalateToMediator");
			slaDO.addRow(escMediatorRow); 
			
			Row slaEscRow = new Row( "SLAEscalation" );
			slaEscRow.set("SLAID", slaRow.get("SLAID"));
			slaEscRow.set("ESCALATION_TYPE", "FR_SLA");
			slaEscRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
			slaEscRow.set("LEVEL", new Integer("1"));
			slaDO.addRow(slaEscRow);
			
			Row slaWosRow = new Row( "SLA_WOStates");
			slaWosRow.set("ESCALATIONID", slaEscRow.get("ESCALATIONID"));
			slaDO.addRow(slaWosRow);
			
		}
		// A failure is printed and rolled back but not rethrown, so the caller returns normally
		// either way.
		try {
		ResourcesUtil.getInstance().getUserTransaction().begin();
		persistenceRemote.add(slaDO);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		}catch( Exception e ) {
			e.printStackTrace();
			rollback("Exception while rolling back transaction, Default Sla.  ");
		} 
	}

	
	
	/**
	 * This function populates the default SLA's for a service desk department  
	 * 
	 * @param departmentID
	 * 
	 */
	public void populateDefaultSLA(Long departmentID) throws Exception {
		logger.log(Level.INFO," Entering populateDefaultSLA");
		
		// Every SLA definition is moved to this department before all SLA ids are read back.
		DBUtilities.getInstance().updateColumnStatus("SLADefinition", "DEPARTMENTID", departmentID, null);
		Vector slaVec = DBUtilities.getInstance().getResultVector("SLADefinition", null, "SLAID");
		Long spID = getDefaultSupportPlanID(departmentID);
		// Nothing is added when there are no SLAs or no default support plan is found.
		if(slaVec != null &&  slaVec.size() > 0 && spID != null)
		{
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			for(int i=0; i<slaVec.size(); i++)
			{
				String slaIDStr = slaVec.get(i).toString();
				Row sla_row = new Row("SLADef_SupportPlan");
				sla_row.set("SLAID", new Integer(slaIDStr));
				sla_row.set("SUPPORTPLAN_ID", spID);
				dobj.addRow(sla_row);
			}
			ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
		}
	}

    /**
     * Creates the department's own copies of the default list views, their column settings and
     * related rows, and saves them in one transaction.
     */
    public void departmentDefaultListViews(Long departmentID) throws Exception {
        // departmentID is used both as a row value and as the suffix of every copied view name.
        // The method builds all rows first and writes them at the end, so calling it twice for the
        // same department tries to insert the same view names again.
        logger.log(Level.INFO, " Entering departmentDefaultListViews");
        // dobj collects every row this method creates. It is written only once, in the try block
        // at the end.
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // viewName, viewNameDept, description, emptyTableMsg, columnalias and viewController are
        // parallel arrays of 17 entries, and position j in each describes the same view. For
        // example, position 1 is RequestsView, its copy "RequestsView_<id>", description "Requests
        // View", empty-table key "sdp.requests.listview.norequestmessage", alias "WOID" and
        // WorkOrderListViewController. Adding, removing or moving a view means editing all six
        // arrays at the same position. The loops take their bound from viewName or viewNameDept
        // and index the others with the same counter, so a shorter array throws before the
        // transaction starts.
        String[] viewName = {"RequesterReqView", "RequestsView", "TimeSheetsView", "ContractListView", "CustomerSearchView",
                    "CustomerView", "RequesterSearchView", "RequesterView", "AllUserView", "TechnicianView", "ActivityTaskView",
                    "ActivityEventView", "ProductView", "ArchiveRequestsView", "SurveyListView", "SolutionsListView", "RequesterSolutionsListView"};
        // Each department copy is named from the base name plus "_" plus departmentID, so
        // departmentID 5 gives "RequestsView_5". Every column block further down builds its own
        // name with the same concatenation ("RequesterReqView_" + departmentID and so on) instead
        // of reading this array. These literals and this array must therefore stay identical, or
        // the column rows will name a view that has no ViewConfiguration row. A null departmentID
        // concatenates as the text "null", giving names such as "RequestsView_null", and
        // DEPARTMENTID is then set to null.
        String[] viewNameDept = {"RequesterReqView_"+departmentID, "RequestsView_"+departmentID, "TimeSheetsView_"+departmentID, "ContractListView_"+departmentID, 
            "CustomerSearchView_"+departmentID, "CustomerView_"+departmentID, "RequesterSearchView_"+departmentID,
         "RequesterView_"+departmentID, "AllUserView_"+departmentID, "TechnicianView_"+departmentID, "ActivityTaskView_"+departmentID, "ActivityEventView_"+departmentID, 
            "ProductView_"+departmentID, "ArchiveRequestsView_"+departmentID, "SurveyListView_"+departmentID, "SolutionsListView_"+departmentID, "RequesterSolutionsListView_"+departmentID};

        // One title string is shared by all 17 ViewConfiguration rows, so only VIEWNAME and
        // DESCRIPTION tell the copies apart.
        String title = "CalvoDex SupportCenter Plus";
        // Descriptions repeat: "Customer list view" serves two views and "Requester list view"
        // three. VIEWNAME is the value that differs per row, not DESCRIPTION.
        String[] description = {"RequesterReq View", "Requests View", "TimeSheets View", "Contract List View", "Customer list view",
                    "Customer list view", "Requester list view", "Requester list view", "Requester list view", "Technician list view", "Task List View", "Event List View", "Product List View", "Archive Requests View", "Survey List View", "Solutions list view", "Contact Solution List View"};
        // Both arrays are sized from viewName and filled in its order, so crID[j] and
        // crIDACColumn[j] belong to viewName[j] and, through the shared position, to
        // viewNameDept[j].
        Long[] crID = new Long[viewName.length];
        Long[] crIDACColumn = new Long[viewName.length];
        for (int i = 0; i < viewName.length; i++) {
            // The department copy reuses the CRID of the base view rather than receiving a new
            // one. The base ViewConfiguration row is found by VIEWNAME matched against
            // viewName[i], and its CRID is later written onto the row for viewNameDept[i]. These
            // reads run before any row is built and outside the transaction that saves the rows.
            // The cast assumes CRID comes back as a Long.
            crID[i] = (Long) DBUtilities.getInstance().getResultObject("ViewConfiguration", new Criteria(Column.getColumn("ViewConfiguration", "VIEWNAME"), viewName[i], 0), "CRID");
            // Same rule for the base column configuration list. It is matched on NAME with the
            // base view name, and its CRID is copied onto the department's
            // ACColumnConfigurationList row in the loop further down. crIDACColumn is indexed like
            // viewName, so position i must stay aligned with viewNameDept[i].
            crIDACColumn[i] = (Long) DBUtilities.getInstance().getResultObject("ACColumnConfigurationList", new Criteria(Column.getColumn("ACColumnConfigurationList", "NAME"), viewName[i], 0), "CRID");
        }
        // One ViewConfiguration row per department view, and every copy is marked CUSTOMIZETYPE
        // "PERSONALIZE".
        for (int j = 0; j < viewNameDept.length; j++) {
            Row r_viewConfig = new Row("ViewConfiguration");
            r_viewConfig.set("VIEWNAME", viewNameDept[j]);
            r_viewConfig.set("TITLE", title);
            r_viewConfig.set("DESCRIPTION", description[j]);
            // crID[j] is whatever the lookup returned for viewName[j]; this relies on viewName and
            // viewNameDept listing the views in the same order.
            r_viewConfig.set("CRID", crID[j]);
            r_viewConfig.set("CUSTOMIZETYPE", "PERSONALIZE");
            dobj.addRow(r_viewConfig);
        }
        // Department_ViewName records, under DEPARTMENTID, which copy belongs to which base view
        // name. This loop reads viewName[j] and viewNameDept[j] together, so the two arrays must
        // stay position-matched, or a base name is paired with another view's copy.
        for (int j = 0; j < viewNameDept.length; j++) {
            Row r_dept_viewName = new Row("Department_ViewName");
            r_dept_viewName.set("DEPARTMENTID", departmentID);
            r_dept_viewName.set("VIEWNAME", viewName[j]);
            r_dept_viewName.set("VIEWNAME_DEPARTMENT", viewNameDept[j]);
            dobj.addRow(r_dept_viewName);
        }
        // One message key per view, in viewName order. Several keys serve more than one view, for
        // example the request key for RequesterReqView and RequestsView, and the solutions key for
        // both solution lists.
        String[] emptyTableMsg = {"sdp.requests.listview.norequestmessage", "sdp.requests.listview.norequestmessage", "sdp.reports.ReportWOList.nodata",
                    "sdp.requests.listview.nocontracttmessage", "sdp.admin.customer.nocustomersmessage", "sdp.admin.customer.nocustomersmessage",
                    "sdp.admin.requester.norequesterschmessage", "sdp.admin.requester.norequestermessage", "sdp.admin.requester.norequesterschmessage",
                    "sdp.admin.requester.norequestermessage", "sdp.home.reminder.noDataErr", "sdp.events.noeventavailable", "scp.product.noProductMsg", "sdp.requests.listview.archive.norequestmessage", "sdp.reports.ReportWOList.nodata",
            "sdp.solutions.home.popularsolutions.nosolutions","sdp.solutions.home.popularsolutions.nosolutions"};
        // NAME and COLUMNCONFIGLIST are both the department view's own name. The same string is
        // the NAME of the ACColumnConfigurationList row added below and the CONFIGNAME of every
        // ACColumnConfiguration row in the column blocks. Those three places, plus VIEWNAME in
        // ACTableColumns, ServiceDeskTableView and WebViewConfig, must all carry the identical
        // "<Base>_<id>" value for one view's settings to line up.
        for (int x = 0; x < viewNameDept.length; x++) {
            Row r_ACTAbleviewConfig = new Row("ACTableViewConfig");
            r_ACTAbleviewConfig.set("NAME", viewNameDept[x]);
            // Navigation, column-chooser menu and row selection are identical for all 17 views;
            // only NAME, COLUMNCONFIGLIST and EMPTY_TABLE_MESSAGE vary per view.
            r_ACTAbleviewConfig.set("NAVIGATIONCONFIG", "SDNavigation");
            r_ACTAbleviewConfig.set("COLUMNCONFIGLIST", viewNameDept[x]);
            r_ACTAbleviewConfig.set("EMPTY_TABLE_MESSAGE", emptyTableMsg[x]);
            r_ACTAbleviewConfig.set("COLUMNCHOOSERMENUITEM", "CCListInline");
            r_ACTAbleviewConfig.set("ENABLEROWSELECTION", "NONE");
            dobj.addRow(r_ACTAbleviewConfig);
        }
        // One alias per view in viewName order. "WOID" is used by RequesterReqView, RequestsView
        // and ArchiveRequestsView, "USER_ID" by the four views at positions 6 to 9, and the two
        // activity views share "ActivityId".
        String[] columnalias = {"WOID", "WOID", "TimeSheetId", "ContractId", "CUSTOMER_ID", "CUSTOMER_ID", "USER_ID",
                    "USER_ID", "USER_ID", "USER_ID", "ActivityId", "ActivityId", "ProductId","WOID", "SurveyID", "SolutionId", "SolutionId"};
        for (int x = 0; x < viewNameDept.length; x++) {
            Row r_ServiceDeskTableView = new Row("ServiceDeskTableView");
            r_ServiceDeskTableView.set("VIEWNAME", viewNameDept[x]);
            r_ServiceDeskTableView.set("COLUMNALIAS", columnalias[x]);
            dobj.addRow(r_ServiceDeskTableView);
        }

        // Controllers follow viewName order, and several views share one class. Positions 0 and 1
        // use the work-order list controller, positions 6 to 8 the requester list controller, and
        // positions 15 and 16 the solutions list controller.
        String[] viewController = {"com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController", "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderListViewController",
                    "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetListViewController", "com.adventnet.servicedesk.contract.action.ServiceContractListViewController",
                    "com.adventnet.servicedesk.setup.action.CustomerListViewController", "com.adventnet.servicedesk.setup.action.CustomerListViewController",
                    "com.adventnet.servicedesk.setup.action.RequesterListViewController", "com.adventnet.servicedesk.setup.action.RequesterListViewController",
                    "com.adventnet.servicedesk.setup.action.RequesterListViewController", "com.adventnet.servicedesk.setup.action.TechnicianListViewController",
                    "com.calvodex.supportcenter.activity.action.ActivityTaskListViewController", "com.calvodex.supportcenter.activity.action.ActivityEventListViewController"
            , "com.calvodex.supportcenter.product.action.ProductListViewController", "com.adventnet.servicedesk.helpdesk.workorder.action.SCArchiveWOContoller",
                    "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListViewController", "com.adventnet.servicedesk.kbase.action.SolutionsListViewController","com.adventnet.servicedesk.kbase.action.SolutionsListViewController"};
        // Every department view is served through the same page URL; only VIEWCONTROLLER, taken
        // from viewController[x], differs.
        for (int x = 0; x < viewNameDept.length; x++) {
            Row r_webviewconfig = new Row("WebViewConfig");
            r_webviewconfig.set("VIEWNAME", viewNameDept[x]);
            r_webviewconfig.set("URL", "/mickeyclient/SDTable.jsp");
            r_webviewconfig.set("VIEWCONTROLLER", viewController[x]);
            dobj.addRow(r_webviewconfig);
        }
        // Only these three views receive a TemplateViewParams row, each with the parameter name
        // "fromModule", so this loop adds 3 rows, not 17. The names are built again here instead
        // of being read from viewNameDept, so they must keep the same "<Base>_<id>" form.
        String[] templateviewparams = {"RequesterSearchView_"+departmentID, "RequesterView_"+departmentID, "AllUserView_"+departmentID};
        for (int x = 0; x < templateviewparams.length; x++) {
            Row r_TemplateViewParams = new Row("TemplateViewParams");
            r_TemplateViewParams.set("VIEWNAME", templateviewparams[x]);
            r_TemplateViewParams.set("PARAMNAME", "fromModule");
            dobj.addRow(r_TemplateViewParams);
        }
        // Creates the column configuration list that the ACColumnConfiguration rows below name as
        // CONFIGNAME. It carries the CRID found for the base list at the same position.
        for (int j = 0; j < viewNameDept.length; j++) {
            Row r_aCColumnConfigurationList = new Row("ACColumnConfigurationList");
            r_aCColumnConfigurationList.set("NAME", viewNameDept[j]);
            r_aCColumnConfigurationList.set("CRID", crIDACColumn[j]);
            dobj.addRow(r_aCColumnConfigurationList);
        }
        //RequesterRequestsView
        Integer[] requesterReqViewCIndex = {7, 32, 33, 6, 35, 4, 34, 9, 10, 0, 3, 8, 2, 5, 36, 37, 1
                    , 11, 38, 39, 40};
        // Each view's columns are described by parallel arrays indexed by x: the column-index
        // array just above, then alias, display name, visibility, sorting, transformer, action
        // name, search, default text, date format, width, trim-message link and header visibility.
        // All must list the columns in the same order. The loop runs to the length of the
        // column-index array and reads every other array at x, so a shorter array throws
        // ArrayIndexOutOfBoundsException before anything is saved. Array order is not column
        // order: COLUMNINDEX carries the position. "Category" at x = 0 becomes column 7, and
        // "NOTIFICATIONSTATUS" at x = 9 becomes column 0. At x = 9 the arrays together give
        // display key "sdp.requests.common.reply", the query-link transformer, action
        // "viewRepliesMI", sorting off and a hidden header.
        String[] requesterReqViewCAlias = {"Category", "CompletedTime", "Created By", "CreatedDate", "CustomerName", "DueBy",
                    "LastUpdated", "Level", "Mode", "NOTIFICATIONSTATUS", "Owner", "Priority", "Requester", "Status", "SubCategory", "SubCustomerName"
                    , "Title", "WOID", "Product", "Group", "Item"};
        String[] requesterReqDisplayName = {"sdp.admin.sla.addsla.criteria.category", "sdp.requests.viewrequest.completeddate", "sdp.requests.viewrequest.createdby",
                    "sdp.admin.auditsettings.scanmonthly.date", "sdp.admin.common.account", "sdp.requests.common.dueby", "sdp.requests.viewrequest.lastupdated",
                    "sdp.admin.leftpanel.helpdesk.level", "sdp.admin.leftpanel.helpdesk.mode", "sdp.requests.common.reply", "sdp.inventory.workstations.listview.assignTo",
                    "sdp.reportcols.mod1.priorityname", "sdp.leftpanel.quickcreate.requestername", "sdp.admin.leftpanel.helpdesk.status", "sdp.common.subcategory", "sdp.common.subaccount", "sdp.common.title",
                    "sdp.inventory.wsDetailView.ws.id", "sdp.requests.common.product", "sdp.common.queue", "sdp.common.item"};
        // Hidden columns stay in the configuration with VISIBLE false on both rows, so they can
        // still be offered later; only the stored flag differs.
        Boolean[] requesterReqVisible = {false, false, false, true, true, true, true, false, false, true, true, false, true, true, false, true, true
                    , false, true, false, false};
        Boolean[] requesterReqSortEnabled = {true, true, true, true, true, true, true, true, true, false, true, true, true, true, true, true, false
                    , true, true, true, true};
        String[] requesterReqTransformer = {"com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer"};
        // Only the reply column (x = 9) and the title column (x = 16) carry an action name. Both
        // also use the query-link transformer at the same positions.
        String[] requesterReqActionName = {null, null, null, null, null, null, null, null, null, "viewRepliesMI", null, null, null, null, null, null, "viewWOMI"
                    , null, null, null, null};
        Boolean[] requesterReqSearchEnabled = {true, false, true, false, true, false, false, true, true, false, true, true, true, true, true, true, true
                    , true, true, true, true};
        // "Unassigned" is the default for Owner (x = 10) and Group (x = 19). The null entries pass
        // null to DEFAULT_TEXT rather than a dash.
        String[] requesterReqDefaultText = {"-", "-", "-", "-", "-", "-", "-", "-", "-", null, "Unassigned", "-", null, null, "-", "-", null, null, null, "Unassigned", "-"};
        // Two date pattern shapes recur in this method: "MMM d, yyyy hh:mm a" with the year and
        // "MMM d, hh:mm a" without it. Read as java.text patterns, hh is a 12-hour hour followed
        // by an AM/PM marker. Here CompletedTime (x = 1) keeps the year, while CreatedDate, DueBy
        // and LastUpdated use the short form.
        String[] requesterReqDateFormat = {null, "MMM d, yyyy hh:mm a", null, "MMM d, hh:mm a", null, "MMM d, hh:mm a", "MMM d, hh:mm a", null, null, null, null, null, null, null, null, null, null
                    , null, null, null, null};
        // Widths are given only for CustomerName, Owner and SubCategory (150 each) and
        // SubCustomerName (350).
        Integer[] requesterWidth = {null, null, null, null, 150, null, null, null, null, null, 150, null, null, null, 150, 350, null
                    , null, null, null, null};
        // Three displayer names recur across the views: "defaultTrimmedMessageDisplayer",
        // "showMessageOnTextMouseOver" and "showTrimmedMessage". SolutionsListView adds
        // "showTitleOnTextMouseOver" for its title.
        String[] requesterReqTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
            "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showTrimmedMessage", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer"
                    , "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showTrimmedMessage", "defaultTrimmedMessageDisplayer"};
        // Only the reply column (x = 9) hides its header, while its VISIBLE flag stays true.
        Boolean[] requesterReqIsHeaderVisible = {true, true, true, true, true, true, true, true, true, false, true, true, true, true, true, true, true
                    , true, true, true, true};
        // Each column produces two rows for "RequesterReqView_<id>". One is an ACTableColumns row
        // keyed by VIEWNAME, holding the index, alias, display name, visibility and optional
        // width. The other is an ACColumnConfiguration row keyed by CONFIGNAME, repeating those
        // and adding sort, transformer, action, search, default text, date format, trim and header
        // settings. The shared fields must be given the same values on both rows. 21 columns here
        // give 42 rows.
        for (int x = 0; x < requesterReqViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequesterReqView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", requesterReqViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", requesterReqViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", requesterReqDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", requesterReqVisible[x]);
            // WIDTH is set only when an entry is given; for a null entry the WIDTH column is never
            // set on that row. longValue turns the Integer into a Long, so 150 is stored as 150L.
            if (requesterWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", requesterWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequesterReqView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", requesterReqViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", requesterReqViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", requesterReqDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", requesterReqVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", requesterReqSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", requesterReqTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", requesterReqActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", requesterReqSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", requesterReqDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", requesterReqDateFormat[x]);
            // TRIM_LENGTH is set to null explicitly in every view except SurveyListView, which is
            // the only block that takes it from an array.
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", requesterReqTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", requesterReqIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //ActivityTaskView
        Integer[] activityViewCIndex = {0, 1, 2, 3, 4, 5, 10, 11, 6, 7, 8, 9};
        // The column-index array above puts CreatedOn (x = 6) at column 10 and CreatedBy (x = 7)
        // at column 11. StartDate, DueDate, Status and Priority (x = 8 to 11) take columns 6 to 9.
        // The aliases must stay in this array order to keep those pairings.
        String[] activityViewCAlias = {"CheckBox", "EditTaskActivity", "IsRecurring", "Title", "RelatedTo", "AssigedTo"
                    , "CreatedOn", "CreatedBy", "StartDate", "DueDate", "Status", "Priority"};
        String[] activityDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.common.edit", "sdp.admin.custom.recurrence", "sdp.itil.common.title",
                    "scp.activity.associatedTo", "sdp.requests.MergeReq.assignTo", "sdp.reports.surveyDetails.createOn", "sdp.reports.customReport.createdby",
                    "sdp.contract.listView.FDate", "sdp.requests.common.duedate", "sdp.inventory.wsDetailView.hw.portStatus", "sdp.requests.common.priority"};
        Boolean[] activityVisible = {true, true, true, true, true, true, true, true, true, true, true, true};
        Boolean[] activitySortEnabled = {false, false, true, true, true, true, true, true, true, true, true, true};
        // The checkbox column uses the activity checkbox transformer. The edit column (x = 1) and
        // title column (x = 3) use the query-link transformer, matching the only two action names,
        // "editActivity" and "viewActivity". Every other column uses the list-view transformer.
        String[] activityTransformer = {"com.adventnet.servicedesk.action.SDActivityCheckBoxTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskQueryLinkTransformer",
                    "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskQueryLinkTransformer",
                    "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityTaskListViewTransformer"};

        String[] activityActionName = {null, "editActivity", null, "viewActivity", null, null, null, null, null, null, null, null};
        // Only Title, AssigedTo, CreatedBy, Status and Priority are searchable; the date columns
        // and the checkbox, edit and recurrence columns are not.
        Boolean[] activitySearchEnabled = {false, false, false, true, false, true, false, true, false, false, true, true};
        String[] activityDefaultText = {"-", null, null, "-", "-", "-", "-", "-", "-", "-", "-", "Unassigned"};
        String[] activityDateFormat = {null, null, null, null, null, null, "MMM d, hh:mm a", null, "MMM d, hh:mm a", "MMM d, hh:mm a", null, null};
        Integer[] activityWidth = {null, null, null, 350, null, null, null, null, null, null, null, null};
        String[] activityTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
            "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // The edit and recurrence columns (x = 1 and 2) hide their header text while staying
        // visible.
        Boolean[] activityIsHeaderVisible = {true, false, false, true, true, true, true, true, true, true, true, true};
        // 12 columns, 24 rows, all under "ActivityTaskView_<id>". Only the title column gets a
        // width, 350.
        for (int x = 0; x < activityViewCIndex.length; x++) {
            Row act_ACTAbleColumns = new Row("ACTableColumns");
            act_ACTAbleColumns.set("VIEWNAME", "ActivityTaskView_"+departmentID);
            act_ACTAbleColumns.set("COLUMNINDEX", activityViewCIndex[x]);
            act_ACTAbleColumns.set("COLUMNALIAS", activityViewCAlias[x]);
            act_ACTAbleColumns.set("DISPLAYNAME", activityDisplayName[x]);
            act_ACTAbleColumns.set("VISIBLE", activityVisible[x]);
            if (activityWidth[x] != null) {
                act_ACTAbleColumns.set("WIDTH", activityWidth[x].longValue());
            }
            dobj.addRow(act_ACTAbleColumns);
            Row act_ACColumnConfiguration = new Row("ACColumnConfiguration");
            act_ACColumnConfiguration.set("CONFIGNAME", "ActivityTaskView_"+departmentID);
            act_ACColumnConfiguration.set("COLUMNINDEX", activityViewCIndex[x]);
            act_ACColumnConfiguration.set("COLUMNALIAS", activityViewCAlias[x]);
            act_ACColumnConfiguration.set("DISPLAYNAME", activityDisplayName[x]);
            act_ACColumnConfiguration.set("VISIBLE", activityVisible[x]);
            act_ACColumnConfiguration.set("SORTENABLED", activitySortEnabled[x]);
            act_ACColumnConfiguration.set("TRANSFORMER", activityTransformer[x]);
            act_ACColumnConfiguration.set("ACTIONNAME", activityActionName[x]);
            act_ACColumnConfiguration.set("SEARCHENABLED", activitySearchEnabled[x]);
            act_ACColumnConfiguration.set("DEFAULT_TEXT", activityDefaultText[x]);
            act_ACColumnConfiguration.set("DATE_FORMAT", activityDateFormat[x]);
            act_ACColumnConfiguration.set("TRIM_LENGTH", null);
            act_ACColumnConfiguration.set("TRIM_MSG_LINK", activityTrimMsgLink[x]);
            act_ACColumnConfiguration.set("ISHEADERVISIBLE", activityIsHeaderVisible[x]);
            dobj.addRow(act_ACColumnConfiguration);
        }

        //ActivityEventView
        Integer[] activityEventViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Event columns keep array order, so COLUMNINDEX equals x for all ten. "FIRST_NAME" is the
        // alias shown under the created-by display key.
        String[] activityEventViewCAlias = {"CheckBox", "EditEventActivity", "IsRecurring", "Title", "RelatedTo", "CreatedOn", "FIRST_NAME", "StartDate", "EndDate", "Location"};
        String[] activityEventDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.common.edit", "sdp.admin.custom.recurrence", "sdp.itil.common.title",
                    "scp.activity.associatedTo", "sdp.reports.surveyDetails.createOn", "sdp.reports.customReport.createdby", "sdp.contract.listView.FDate",
                    "sdp.contract.listView.TDate", "sdp.inventory.detailWS.location"};
        Boolean[] activityEventVisible = {true, true, true, true, true, true, true, true, true, true};
        Boolean[] activityEventSortEnabled = {false, false, true, true, true, true, true, true, true, true};
        // Same layout as the task view: checkbox transformer at x = 0, and the query-link
        // transformer at x = 1 and 3 paired with "editEventActivity" and "viewEventActivity".
        String[] activityEventTransformer = {"com.adventnet.servicedesk.action.SDActivityCheckBoxTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventQueryLinkTransformer",
                    "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventQueryLinkTransformer",
                    "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer"
                    , "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer"
                    , "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer", "com.calvodex.supportcenter.activity.action.ActivityEventListViewTransformer"};

        String[] activityEventActionName = {null, "editEventActivity", null, "viewEventActivity", null, null, null, null, null, null};
        // Searchable columns are Title, FIRST_NAME and Location only.
        Boolean[] activityEventSearchEnabled = {false, false, false, true, false, false, true, false, false, true};
        String[] activityEventDefaultText = {"-", null, null, "-", "-", "-", "-", "-", "-", "-"};
        String[] activityEventDateFormat = {null, null, null, null, null, "MMM d, hh:mm a", null, "MMM d, hh:mm a", "MMM d, hh:mm a", null};
        Integer[] activityEventWidth = {null, null, null, 350, null, null, null, null, null, null};
        String[] activityEventTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
            "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        Boolean[] activityEventIsHeaderVisible = {true, false, false, true, true, true, true, true, true, true};
        // 10 columns, 20 rows under "ActivityEventView_<id>"; only the title gets width 350.
        for (int x = 0; x < activityEventViewCIndex.length; x++) {
            Row act_Event_ACTAbleColumns = new Row("ACTableColumns");
            act_Event_ACTAbleColumns.set("VIEWNAME", "ActivityEventView_"+departmentID);
            act_Event_ACTAbleColumns.set("COLUMNINDEX", activityEventViewCIndex[x]);
            act_Event_ACTAbleColumns.set("COLUMNALIAS", activityEventViewCAlias[x]);
            act_Event_ACTAbleColumns.set("DISPLAYNAME", activityEventDisplayName[x]);
            act_Event_ACTAbleColumns.set("VISIBLE", activityEventVisible[x]);
            if (activityEventWidth[x] != null) {
                act_Event_ACTAbleColumns.set("WIDTH", activityEventWidth[x].longValue());
            }
            dobj.addRow(act_Event_ACTAbleColumns);
            Row act_Event_ACColumnConfiguration = new Row("ACColumnConfiguration");
            act_Event_ACColumnConfiguration.set("CONFIGNAME", "ActivityEventView_"+departmentID);
            act_Event_ACColumnConfiguration.set("COLUMNINDEX", activityEventViewCIndex[x]);
            act_Event_ACColumnConfiguration.set("COLUMNALIAS", activityEventViewCAlias[x]);
            act_Event_ACColumnConfiguration.set("DISPLAYNAME", activityEventDisplayName[x]);
            act_Event_ACColumnConfiguration.set("VISIBLE", activityEventVisible[x]);
            act_Event_ACColumnConfiguration.set("SORTENABLED", activityEventSortEnabled[x]);
            act_Event_ACColumnConfiguration.set("TRANSFORMER", activityEventTransformer[x]);
            act_Event_ACColumnConfiguration.set("ACTIONNAME", activityEventActionName[x]);
            act_Event_ACColumnConfiguration.set("SEARCHENABLED", activityEventSearchEnabled[x]);
            act_Event_ACColumnConfiguration.set("DEFAULT_TEXT", activityEventDefaultText[x]);
            act_Event_ACColumnConfiguration.set("DATE_FORMAT", activityEventDateFormat[x]);
            act_Event_ACColumnConfiguration.set("TRIM_LENGTH", null);
            act_Event_ACColumnConfiguration.set("TRIM_MSG_LINK", activityEventTrimMsgLink[x]);
            act_Event_ACColumnConfiguration.set("ISHEADERVISIBLE", activityEventIsHeaderVisible[x]);
            dobj.addRow(act_Event_ACColumnConfiguration);
        }
        // ProductView
        Integer[] productViewCIndex = {0, 1, 2, 3, 4, 5, 26, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
                22, 23, 24, 25};
        // PartNo sits at x = 6 but takes column 26, after all the UDF columns. UDF_LONG1 to
        // UDF_DATE4 (x = 7 to 26) take columns 6 to 25, so each is one lower than its array
        // position.
        String[] productViewCAlias = {"CheckBox", "EditProduct", "ProductName", "ProductType", "WarrantyPeriod",
                "UnitPrice", "PartNo", "UDF_LONG1", "UDF_LONG2", "UDF_CHAR1", "UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4",
                "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_CHAR10", "UDF_CHAR11",
                "UDF_CHAR12", "UDF_LONG3", "UDF_LONG4", "UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4"};
        // The UDF columns use their alias text as the display name instead of a message key. The
        // date ones carry a space, e.g. "UDF_DATE 1".
        String[] productDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.common.edit",
                "sdp.admin.product.addproduct.name", "sdp.reportcols.mod3.producttype",
                "sdp.requests.common.warrantyperiod", "sdp.reports.custom.unitprice",
                "sdp.admin.product.addproduct.partnumber", "UDF_LONG1", "UDF_LONG2", "UDF_CHAR1", "UDF_CHAR2",
                "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_CHAR10",
                "UDF_CHAR11", "UDF_CHAR12", "UDF_LONG3", "UDF_LONG4", "UDF_DATE 1", "UDF_DATE 2", "UDF_DATE 3",
                "UDF_DATE 4"};
        Boolean[] productVisible = {true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true};
        // Only the checkbox and edit columns are unsortable; the same two are unsearchable below.
        Boolean[] productSortEnabled = {false, false, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        String[] productTransformer = {"com.adventnet.servicedesk.action.SDActivityCheckBoxTransformer",
                "com.calvodex.supportcenter.product.action.ProductQueryLinkTransformer",
                "com.calvodex.supportcenter.product.action.ProductQueryLinkTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer",
                "com.calvodex.supportcenter.product.action.ProductListViewTransformer"};
        String[] productActionName = {null, "editProduct", "viewProduct", null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
        // Every column after the checkbox and edit is searchable, including the UDF_DATE columns.
        Boolean[] productSearchEnabled = {false, false, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        String[] productDefaultText = {"-", null, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-",
                "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"};
        String[] productTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // Only the edit column (x = 1) hides its header text.
        Boolean[] productIsHeaderVisible = {true, false, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        // ProductView sets no WIDTH and no DATE_FORMAT, so those fields are never set on its rows.
        // 27 columns give 54 rows.
        for (int x = 0; x < productViewCIndex.length; x++) {
            Row pro_ACTAbleColumns = new Row("ACTableColumns");
            pro_ACTAbleColumns.set("VIEWNAME", "ProductView_"+departmentID);
            pro_ACTAbleColumns.set("COLUMNINDEX", productViewCIndex[x]);
            pro_ACTAbleColumns.set("COLUMNALIAS", productViewCAlias[x]);
            pro_ACTAbleColumns.set("DISPLAYNAME", productDisplayName[x]);
            pro_ACTAbleColumns.set("VISIBLE", productVisible[x]);
            dobj.addRow(pro_ACTAbleColumns);
            
            Row pro_ACColumnConfiguration = new Row("ACColumnConfiguration");
            pro_ACColumnConfiguration.set("CONFIGNAME", "ProductView_"+departmentID);
            pro_ACColumnConfiguration.set("COLUMNINDEX", productViewCIndex[x]);
            pro_ACColumnConfiguration.set("COLUMNALIAS", productViewCAlias[x]);
            pro_ACColumnConfiguration.set("DISPLAYNAME", productDisplayName[x]);
            pro_ACColumnConfiguration.set("VISIBLE", productVisible[x]);
            pro_ACColumnConfiguration.set("SORTENABLED", productSortEnabled[x]);
            pro_ACColumnConfiguration.set("TRANSFORMER", productTransformer[x]);
            pro_ACColumnConfiguration.set("ACTIONNAME", productActionName[x]);
            pro_ACColumnConfiguration.set("SEARCHENABLED", productSearchEnabled[x]);
            pro_ACColumnConfiguration.set("DEFAULT_TEXT", productDefaultText[x]);
            pro_ACColumnConfiguration.set("TRIM_LENGTH", null);
            pro_ACColumnConfiguration.set("TRIM_MSG_LINK", productTrimMsgLink[x]);
            pro_ACColumnConfiguration.set("ISHEADERVISIBLE", productIsHeaderVisible[x]);
            dobj.addRow(pro_ACColumnConfiguration);
        }
        //RequestsView
        Integer[] requestsViewCIndex = {0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28};
        // No column takes index 4. CheckBox to EditWorkOrder take 0 to 3, and from Attachments (x
        // = 4) on, each column's index is x + 1. So "WOID" at x = 6 is column 7 and "FrDueBY" at x
        // = 27 is column 28.
        String[] requestsViewCAlias = {"CheckBox", "NOTIFICATIONSTATUS", "SHOWNOTESTOTECH", "EditWorkOrder", "Attachments", "Links", "WOID", "Title", "Requester"
                    , "Owner", "Group", "DueBy", "Status", "CreatedDate", "CustomerName", "SubCustomerName", "Product", "Category", "SubCategory", "Item", "Priority"
                    , "Level", "Mode", "Email", "CompletedTime", "Created By", "LastUpdated", "FrDueBY"};
        // The four leading columns are 31 wide, Attachments 35 and Links 31. Title is the widest
        // at 350 and Email 200. A null entry leaves WIDTH unset.
        Integer[] requestsWidth = {31, 31, 31, 31, 35, 31, null, 350, 125, 125, 125, null, 100, null, 150, 150, null, 125, 125, 110, 110, 110, 110, 200, null, null, null, null};
        String[] requestsDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.common.reply", "sdp.requests.common.notes", "sdp.requests.common.edit", "sdp.common.attachments",
            "scp.request.linkRequests.link", "sdp.inventory.wsDetailView.ws.id", "sdp.common.title", "sdp.requests.common.reqname"
                    , "sdp.requests.viewrequest.listview.assignedto", "sdp.common.queue", "sdp.reportcols.mod1.duebytime", "sdp.itil.common.status", "sdp.requests.viewrequest.listview.date"
                    , "sdp.admin.common.account", "sdp.common.subaccount", "sdp.requests.common.product", "sdp.requests.common.category", "sdp.common.subcategory", "sdp.common.item"
                    , "sdp.reports.priority", "sdp.admin.leftpanel.helpdesk.level", "sdp.admin.leftpanel.helpdesk.mode", "sdp.common.email", "sdp.requests.viewrequest.completeddate", "sdp.requests.viewrequest.createdby", "sdp.solutions.newsolution.updatedon", "sdp.requests.listview.responsedueby"};
        // Hidden by default are CustomerName, SubCustomerName, Category, SubCategory, Item,
        // Priority, Level, Mode, CompletedTime and Created By.
        Boolean[] requestsVisible = {true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false, true, false, false, false, false
                    , false, false, true, false, false, true, true};
        Boolean[] requestsSortEnabled = {false, false, false, false, true, false, true, false, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true};
        // The two transformer names are held in locals only so the 28-entry array stays short. The
        // same class names appear written out in full in other views' arrays, so renaming a class
        // means changing both forms.
        String woTrfm = "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer";
        String qryLinkTrfm = "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer";
        // Position 0 uses the checkbox transformer. Positions 2 and 3 (notes and edit) use the
        // query-link transformer and carry "viewNotesMI" and "editWOMI". All other columns,
        // including NOTIFICATIONSTATUS, use the work-order column transformer with no action.
        String[] requestsTransformer = {"com.adventnet.servicedesk.action.SDCheckBoxTransformer", woTrfm, qryLinkTrfm,
                qryLinkTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm,
                woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm, woTrfm};
        String[] requestsActionName = {null, null, "viewNotesMI", "editWOMI", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
        // DueBy, CreatedDate, CompletedTime, LastUpdated and FrDueBY are not searchable, nor are
        // the six leading columns.
        Boolean[] requestsSearchEnabled = {false, false, false, false, false, false, true, true, true, true, true, false, true, false, true, true, true
                    , true, true, true, true, true, true, true, false, true, false, false};
        // "Unassigned" is the default for Owner (x = 9); Status (x = 12) and the leading columns
        // pass null.
        String[] requestsDefaultText = {null, null, null, null, null, null, null, null, null, "Unassigned", "-", "-",
                null, "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-", "-"};
        // DueBy, CreatedDate, LastUpdated and FrDueBY use the short pattern without the year; only
        // CompletedTime keeps it.
        String[] requestsDateFormat = {null, null, null, null, null, null, null, null, null, null, null,
                "MMM d, hh:mm a", null, "MMM d, hh:mm a", null, null, null, null, null, null, null, null, null, null,
                "MMM d, yyyy hh:mm a", null, "MMM d, hh:mm a", "MMM d, hh:mm a"};
        // trimMsg and hoverMsg are also reused by the ArchiveRequestsView arrays below, so they
        // must stay declared before that block.
        String trimMsg = "defaultTrimmedMessageDisplayer";
        String hoverMsg = "showMessageOnTextMouseOver";
        String[] requestsTrimMsgLink = {trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, "showTrimmedMessage"
                    , "showTrimmedMessage", hoverMsg, trimMsg, trimMsg, trimMsg, hoverMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg, trimMsg
                    , trimMsg, hoverMsg, trimMsg, trimMsg, trimMsg, trimMsg};
        // The six leading columns hide their header text; every column from WOID on shows it.
        Boolean[] requestsIsHeaderVisible = {false, false, false, false, false, false, true, true, true, true, true, true, true, true, true, true, true, true
                    , true, true, true, true, true, true, true, true, true, true};
        // 28 columns, 56 rows under "RequestsView_<id>".
        for (int x = 0; x < requestsViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequestsView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", requestsViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", requestsViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", requestsDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", requestsVisible[x]);
            if (requestsWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", requestsWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequestsView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", requestsViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", requestsViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", requestsDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", requestsVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", requestsSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", requestsTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", requestsActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", requestsSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", requestsDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", requestsDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", requestsTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", requestsIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        
        //ArchiveRequestsView
        Integer[] arcRequestsViewCIndex = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,38,39,40,41,42,43,44,45};
        // The first 18 aliases take columns 0 to 17 in array order. Email through ArchiveDate (x =
        // 18 to 25) jump to columns 38 to 45, so "Archived By" at x = 24 is column 44.
        String[] arcRequestsViewCAlias = {"NOTIFICATIONSTATUS","SHOWNOTESTOTECH","WOID","Title","Requester","Owner","Group",
            "DueBy","Status","CreatedDate","Category","Priority","Level","Mode","CompletedTime",
            "Created By","SubCategory","Item","Email","LastUpdated","FrDueBY","CustomerName","SubCustomerName",
            "Product","Archived By","ArchiveDate"};
        // Title is 350 wide. Email and CustomerName are 200, and Requester, Owner, Group,
        // Category, Created By, SubCategory and Archived By are 125.
        Integer[] arcRequestsWidth = {null,null,null,350,125,125,125,null,100,null,125,110,110,110,
            null,125,125,110,200,null,null,200,null,null,125,null};
        String[] arcRequestsDisplayName = {"sdp.requests.common.reply","sdp.common.notes","sdp.requests.MergeReq.id","sdp.requests.common.title","sdp.requests.common.reqname",
            "sdp.requests.viewrequest.listview.assignedto","sdp.requests.viewrequest.listview.queue","sdp.reportcols.mod1.duebytime",
            "sdp.requests.common.status","sdp.requests.viewrequest.listview.date","sdp.requests.common.category",
            "sdp.requests.common.priority","sdp.requests.common.level","sdp.requests.common.mode","sdp.requests.viewrequest.completeddate","sdp.requests.viewrequest.createdby","sdp.common.subcategory","sdp.common.item","sdp.common.email",
            "sdp.solutions.newsolution.updatedon","sdp.requests.listview.responsedueby",
                "sdp.admin.common.account","sdp.common.subaccount","sdp.requests.common.product",
                "sdp.admin.department.listView.archivedby","sdp.admin.department.listView.archivedOn"};       
        Boolean[] arcRequestsVisible = {true,true,true,true,true,true,true,true,true,true,false,false,false,false,false,false,false,false,
             true,true,true,false,false,true,true,true};
        Boolean[] arcRequestsSortEnabled = {false,false,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,
            true,true,true,true,true,true,true,true};
        // The reply, notes and title columns (x = 0, 1 and 3) use the query-link transformer and
        // are the only ones with action names. The rest use the work-order column transformer.
        String[] arcRequestsTransformer = {"com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.QueryLinkTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.WorkOrderColumnTransformer"};
        // The archive list uses its own action names ("viewArcReplies", "viewArcNotes",
        // "viewArcWO"), not the ones of RequestsView.
        String[] arcRequestsActionName = {"viewArcReplies", "viewArcNotes", null, "viewArcWO", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        // LastUpdated and FrDueBY (x = 19 and 20) are not searchable, nor are the reply and notes
        // columns.
        Boolean[] arcRequestsSearchEnabled = {false,false,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,
            true,true,false,false,true,true,true,true,true};
        // "Unassigned" is the default for Owner (x = 5). Email and Product pass null, while most
        // other columns default to "-".
        String[] arcRequestsDefaultText = {null,null,null,null,null,"Unassigned","-","-","-","-","-","-","-","-","-","-",
            "-","-",null,"-","-","-","-",null,"-","-"};
        // DueBy, CreatedDate, CompletedTime and ArchiveDate keep the year; LastUpdated and FrDueBY
        // use the short pattern.
        String[] arcRequestsDateFormat = {null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", null,
                "MMM d, yyyy hh:mm a", null, null, null, null, "MMM d, yyyy hh:mm a", null, null, null, null,
                "MMM d, hh:mm a", "MMM d, hh:mm a", null, null, null, null, "MMM d, yyyy hh:mm a"};
        // Several entries here are null, so those columns get a null TRIM_MSG_LINK. In every other
        // view except the fixed-value requester solutions list, each column names a displayer.
        String[] arcRequestsTrimMsgLink= {null,null,null,null,"showTrimmedMessage","showTrimmedMessage",hoverMsg,null,
            hoverMsg,null,hoverMsg,hoverMsg,hoverMsg,hoverMsg,null,null,hoverMsg,hoverMsg,
            hoverMsg,trimMsg,trimMsg,hoverMsg,trimMsg,trimMsg,
            null,null};
        // Only the reply and notes columns hide their header text.
        Boolean[] arcRequestsIsHeaderVisible = {false,false,true,true,true,true,true,true,
            true,true,true,true,true,true,true,true,true,true,true,true,true,
            true,true,true,true,true};
        // 26 columns, 52 rows under "ArchiveRequestsView_<id>".
        for (int x = 0; x < arcRequestsViewCIndex.length; x++) {
            Row arcr_ACTAbleColumns = new Row("ACTableColumns");
            arcr_ACTAbleColumns.set("VIEWNAME", "ArchiveRequestsView_"+departmentID);
            arcr_ACTAbleColumns.set("COLUMNINDEX", arcRequestsViewCIndex[x]);
            arcr_ACTAbleColumns.set("COLUMNALIAS", arcRequestsViewCAlias[x]);
            arcr_ACTAbleColumns.set("DISPLAYNAME", arcRequestsDisplayName[x]);
            arcr_ACTAbleColumns.set("VISIBLE", arcRequestsVisible[x]);
            if (arcRequestsWidth[x] != null) {
                arcr_ACTAbleColumns.set("WIDTH", arcRequestsWidth[x].longValue());
            }
            dobj.addRow(arcr_ACTAbleColumns);
            Row arcr_ACColumnConfiguration = new Row("ACColumnConfiguration");
            arcr_ACColumnConfiguration.set("CONFIGNAME", "ArchiveRequestsView_"+departmentID);
            arcr_ACColumnConfiguration.set("COLUMNINDEX", arcRequestsViewCIndex[x]);
            arcr_ACColumnConfiguration.set("COLUMNALIAS", arcRequestsViewCAlias[x]);
            arcr_ACColumnConfiguration.set("DISPLAYNAME", arcRequestsDisplayName[x]);
            arcr_ACColumnConfiguration.set("VISIBLE", arcRequestsVisible[x]);
            arcr_ACColumnConfiguration.set("SORTENABLED", arcRequestsSortEnabled[x]);
            arcr_ACColumnConfiguration.set("TRANSFORMER", arcRequestsTransformer[x]);
            arcr_ACColumnConfiguration.set("ACTIONNAME", arcRequestsActionName[x]);
            arcr_ACColumnConfiguration.set("SEARCHENABLED", arcRequestsSearchEnabled[x]);
            arcr_ACColumnConfiguration.set("DEFAULT_TEXT", arcRequestsDefaultText[x]);
            arcr_ACColumnConfiguration.set("DATE_FORMAT", arcRequestsDateFormat[x]);
            arcr_ACColumnConfiguration.set("TRIM_LENGTH", null);
            arcr_ACColumnConfiguration.set("TRIM_MSG_LINK", arcRequestsTrimMsgLink[x]);
            arcr_ACColumnConfiguration.set("ISHEADERVISIBLE", arcRequestsIsHeaderVisible[x]);
            dobj.addRow(arcr_ACColumnConfiguration);
        }
        //ContractListView
        Integer[] contractListViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8};
        // Contract columns keep array order, so COLUMNINDEX equals x.
        String[] contractListViewCAlias = {"CheckBox", "EditContract", "ContractName", "AccountName", "ContractNumber",
                    "Status", "RenewDate", "SupportPlanName", "SupportPlanTypeName"};
        String[] contractListViewDisplayName = {"sdp.requests.common.selectbox", "sdp.common.edit", "sdp.servicecontract.addNew.CName",
                    "sdp.contract.listview.accName", "sdp.servicecontract.addNew.CNumber", "sdp.contract.listView.status",
                    "scp.contract.renewOn", "sdp.servicecontract.listview.supportplan", "sdp.servicecontract.listview.supportplantype"};
        Boolean[] contractListViewVisible = {true, true, true, true, true, true, true, true, true};
        Boolean[] contractListViewSortEnabled = {false, false, true, true, true, true, true, true, true};
        // The edit and name columns (x = 1 and 2) use the query-link transformer, matching the
        // actions "editContract" and "viewContract". The rest use the contract column transformer.
        String[] contractListViewTransformer = {"com.adventnet.servicedesk.action.SDCheckBoxTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractQueryLinkTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractQueryLinkTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer",
                    "com.adventnet.servicedesk.contract.action.ServiceContractColumnTransformer"};

        String[] contractListViewActionName = {null, "editContract", "viewContract", null, null, null, null, null, null};
        Boolean[] contractListViewSearchEnabled = {false, false, true, true, true, true, true, true, true};
        // No contract column has a default text; every entry passes null.
        String[] contractListViewDefaultText = {null, null, null, null, null, null, null, null, null};
        // Only RenewDate carries a date pattern, the short one without the year.
        String[] contractListViewDateFormat = {null, null, null, null, null, null, "MMM d, hh:mm a", null, null};
        // AccountName is 200 wide, Status 100 and the two support plan columns 125.
        Integer[] contractListViewWidth = {null, null, null, 200, null, 100, null, 125, 125};
        String[] contractListViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
            "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver"};
        // The checkbox and edit columns hide their header text.
        Boolean[] contractListViewIsHeaderVisible = {false, false, true, true, true, true, true, true, true};
        // 9 columns, 18 rows under "ContractListView_<id>".
        for (int x = 0; x < contractListViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "ContractListView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", contractListViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", contractListViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", contractListViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", contractListViewVisible[x]);
            if (contractListViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", contractListViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "ContractListView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", contractListViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", contractListViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", contractListViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", contractListViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", contractListViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", contractListViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", contractListViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", contractListViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", contractListViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", contractListViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", contractListViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", contractListViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //CustomerSearchView
        Integer[] customerSearchViewCIndex = {0, 2, 1, 3, 4};
        // The column-index array above swaps Email and Phone: Email at x = 1 becomes column 2 and
        // Phone at x = 2 becomes column 1. This view has no checkbox or edit column. CompanyName
        // carries the query-link transformer and the action "viewSearchCustomer".
        String[] customerSearchViewCAlias = {"CompanyName", "Email", "Phone", "Sla", "Timezone"};
        String[] customerSearchViewDisplayName = {"sdp.license.company", "sdp.viewuserdetails.email", "sdp.viewuserdetails.phone",
                    "sdp.admin.sla.addsla.criteria.supportplan", "sdp.reports.custom.timezone"};
        Boolean[] customerSearchViewVisible = {true, true, true, true, true};
        Boolean[] customerSearchViewSortEnabled = {true, true, true, true, true};
        String[] customerSearchViewTransformer = {"com.adventnet.servicedesk.setup.action.CustomerQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer"};
        String[] customerSearchViewActionName = {"viewSearchCustomer", null, null, null, null};
        Boolean[] customerSearchViewSearchEnabled = {true, true, true, true, true};
        String[] customerSearchViewDefaultText = {null, "-", "-", "-", "-"};
        String[] customerSearchViewDateFormat = {null, null, null, null, null};
        String[] customerSearchViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver"};
        Boolean[] customerSearchViewIsHeaderVisible = {true, true, true, true, true};
        // No WIDTH is set in this view. 5 columns give 10 rows.
        for (int x = 0; x < customerSearchViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "CustomerSearchView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", customerSearchViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", customerSearchViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", customerSearchViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", customerSearchViewVisible[x]);
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "CustomerSearchView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", customerSearchViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", customerSearchViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", customerSearchViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", customerSearchViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", customerSearchViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", customerSearchViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", customerSearchViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", customerSearchViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", customerSearchViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", customerSearchViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", customerSearchViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", customerSearchViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }

        //CustomerView
        Integer[] customerViewCIndex = {0, 8, 2, 10, 6, 1, 4, 11, 13, 3, 34, 9, 7, 35, 5, 14, 23, 24, 25, 15, 16, 17,
                18, 19, 20, 21, 22, 30, 31, 32, 33, 26, 27, 28, 29, 12, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
                48, 49, 50, 51, 52, 53, 54, 55};
        // The aliases are listed mostly alphabetically while the column-index array above holds
        // the positions. City at x = 1 is column 8, EditCustomer at x = 5 is column 1 and Url at x
        // = 35 is column 12. The GLOBAL_UDF columns at x = 36 to 55 keep their position as their
        // index.
        String[] customerViewCAlias = {"CheckBox", "City", "CompanyName", "Country", "DoorNo", "EditCustomer", "Email",
                "Fax", "Industry", "Phone", "SalesRepName", "State", "Street", "TGname", "Timezone", "UDF_CHAR1",
                "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5",
                "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4",
                "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4", "Url", "GLOBAL_UDF_CHAR1", "GLOBAL_UDF_CHAR2",
                "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5", "GLOBAL_UDF_CHAR6", "GLOBAL_UDF_CHAR7",
                "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10", "GLOBAL_UDF_CHAR11", "GLOBAL_UDF_CHAR12",
                "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3", "GLOBAL_UDF_LONG4", "GLOBAL_UDF_DATE1",
                "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        // Only Email (x = 6) gets a width, 200.
        Integer[] customerViewWidth = {null, null, null, null, null, null, 200, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null};
        // Global and per-view UDF columns share the same display text, e.g. both UDF_CHAR1 and
        // GLOBAL_UDF_CHAR1 show "UDF CHAR 1"; only the alias tells them apart.
        String[] customerViewDisplayName = {"sdp.customer.common.selectbox", "sdp.accounts.viewaccount.city",
                "sdp.accounts.viewaccount.accname", "sdp.accounts.viewaccount.country",
                "sdp.accounts.viewaccount.doorno", "sdp.common.edit", "sdp.accounts.viewaccount.email",
                "sdp.accounts.viewaccount.fax", "sdp.accounts.viewaccount.industry", "sdp.accounts.viewaccount.phone",
                "sdp.accounts.viewaccount.accountmanager", "sdp.accounts.viewaccount.state",
                "sdp.accounts.viewaccount.street", "sdp.accounts.viewaccount.topicstemplate",
                "sdp.accounts.viewaccount.timezone", "UDF CHAR 1", "UDF CHAR 10", "UDF CHAR 11", "UDF CHAR 12",
                "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8",
                "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4", "UDF LONG 1", "UDF LONG 2",
                "UDF LONG 3", "UDF LONG 4", "sdp.accounts.viewaccount.website", "UDF CHAR 1", "UDF CHAR 2",
                "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9",
                "UDF CHAR 10", "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4",
                "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        // Visible by default are CheckBox, CompanyName, EditCustomer, Email, Phone, SalesRepName
        // and Timezone; the other 49 columns are stored hidden.
        Boolean[] customerViewVisible = {true, false, true, false, false, true, true, false, false, true, true, false,
                false, false, true, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false};
        Boolean[] customerViewSortEnabled = {false, true, true, true, true, false, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true};
        String[] customerViewTransformer = {"com.adventnet.servicedesk.setup.action.CustomerCheckBoxTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer",
                "com.adventnet.servicedesk.setup.action.CustomerColumnTransformer"};
        // CompanyName carries "viewCustomer" and EditCustomer "editCustomer". Both use the
        // customer query-link transformer, and every other column has no action.
        String[] customerViewActionName = {null, null, "viewCustomer", null, null, "editCustomer", null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null};
        // The eight date columns, UDF_DATE1 to 4 (x = 27 to 30) and GLOBAL_UDF_DATE1 to 4 (x = 52
        // to 55), are not searchable. The same positions are the only ones with a date pattern
        // below.
        Boolean[] customerViewSearchEnabled = {false, true, true, true, true, false, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false,
                false, false, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, false, false, false, false};
        // The UDF columns default to null rather than "-". The fixed contact fields and Url use
        // "-".
        String[] customerViewDefaultText = {null, "-", null, "-", "-", null, "-", "-", "-", "-", "-", "-", "-", "-",
                "-", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, "-", null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null};
        String[] customerViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] customerViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // Only the checkbox and edit columns hide their header text.
        Boolean[] customerViewIsHeaderVisible = {false, true, true, true, true, false, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true};
        // 56 columns, 112 rows under "CustomerView_<id>".
        for (int x = 0; x < customerViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "CustomerView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", customerViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", customerViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", customerViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", customerViewVisible[x]);
            if (customerViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", customerViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "CustomerView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", customerViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", customerViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", customerViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", customerViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", customerViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", customerViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", customerViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", customerViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", customerViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", customerViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", customerViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", customerViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //RequesterSearchView
        Integer[] requesterSearchViewCIndex = {4, 2, 0, 1, 27, 3, 28, 7, 16, 17, 18, 8, 9, 10, 11, 12, 13, 14, 15, 23,
                24, 25, 26, 19, 20, 21, 22, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
                48};
        // This view has no checkbox or edit column. FullName at x = 2 is column 0 and carries
        // "viewSearchUser" with the query-link transformer. Mobile (x = 4) is column 27 and
        // TwitterId (x = 6) column 28.
        String[] requesterSearchViewCAlias = {"CustomerName", "Email", "FullName", "LoginName", "Mobile", "Phone",
                "TwitterId", "UDF_CHAR1", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2", "UDF_CHAR3",
                "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1", "UDF_DATE2",
                "UDF_DATE3", "UDF_DATE4", "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4", "GLOBAL_UDF_CHAR1",
                "GLOBAL_UDF_CHAR2", "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5", "GLOBAL_UDF_CHAR6",
                "GLOBAL_UDF_CHAR7", "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10", "GLOBAL_UDF_CHAR11",
                "GLOBAL_UDF_CHAR12", "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3", "GLOBAL_UDF_LONG4",
                "GLOBAL_UDF_DATE1", "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        String[] requesterSearchViewDisplayName = {"sdp.requests.common.account", "sdp.common.email",
                "sdp.requests.newrequest.name", "sdp.changepassword.loginname", "sdp.admin.requesterDef.mobile",
                "sdp.admin.requesterDef.phone", "sdp.admin.requesterDef.twitter.scrnName", "UDF CHAR 1", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6",
                "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4",
                "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF CHAR 1", "UDF CHAR 2", "UDF CHAR 3",
                "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF DATE 1",
                "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        // Visible by default are CustomerName, Email, FullName, LoginName, Phone and TwitterId;
        // Mobile and all UDF columns are stored hidden.
        Boolean[] requesterSearchViewVisible = {true, true, true, true, false, true, true, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false};
        Boolean[] requesterSearchViewSortEnabled = {true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true};
        String[] requesterSearchViewTransformer = {"com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer"};
        String[] requesterSearchViewActionName = {null, null, "viewSearchUser", null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null};
        // The date columns UDF_DATE1 to 4 (x = 19 to 22) and GLOBAL_UDF_DATE1 to 4 (x = 43 to 46)
        // are not searchable, and they are the only ones with a date pattern.
        Boolean[] requesterSearchViewSearchEnabled = {true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, false, false, false, false, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false,
                false, false, false};
        // Only the seven fixed columns have a default; FullName and every UDF column pass null.
        String[] requesterSearchViewDefaultText = {"-", "-", null, "-", "-", "-", "-", null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        String[] requesterSearchViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] requesterSearchViewTrimMsgLink = {"showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showTrimmedMessage", "showTrimmedMessage", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        Boolean[] requesterSearchViewIsHeaderVisible = {true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true};
        // No WIDTH is set in this view. 47 columns give 94 rows under "RequesterSearchView_<id>".
        for (int x = 0; x < requesterSearchViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequesterSearchView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", requesterSearchViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", requesterSearchViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", requesterSearchViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", requesterSearchViewVisible[x]);
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequesterSearchView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", requesterSearchViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", requesterSearchViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", requesterSearchViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", requesterSearchViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", requesterSearchViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", requesterSearchViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", requesterSearchViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", requesterSearchViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", requesterSearchViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", requesterSearchViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", requesterSearchViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", requesterSearchViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //RequesterView
        Integer[] requesterViewCIndex = {0, 6, 1, 4, 2, 3, 27, 5, 28, 7, 16, 17, 18, 8, 9, 10, 11, 12, 13, 14, 15, 23,
                24, 25, 26, 19, 20, 21, 22, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47,
                48};
        // CheckBox is column 0, EditContact (x = 2) column 1 and FullName (x = 4) column 2.
        // EditContact carries "viewUser" and FullName "viewContact", both with the query-link
        // transformer.
        String[] requesterViewCAlias = {"CheckBox", "CustomerName", "EditContact", "Email", "FullName", "LoginName",
                "Mobile", "Phone", "TwitterId", "UDF_CHAR1", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2",
                "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1",
                "UDF_DATE2", "UDF_DATE3", "UDF_DATE4", "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4",
                "GLOBAL_UDF_CHAR1", "GLOBAL_UDF_CHAR2", "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5",
                "GLOBAL_UDF_CHAR6", "GLOBAL_UDF_CHAR7", "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10",
                "GLOBAL_UDF_CHAR11", "GLOBAL_UDF_CHAR12", "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3",
                "GLOBAL_UDF_LONG4", "GLOBAL_UDF_DATE1", "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        // CustomerName is 150 wide, Email 200, and LoginName and TwitterId 125.
        Integer[] requesterViewWidth = {null, 150, null, 200, null, 125, null, null, 125, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        String[] requesterViewDisplayName = {"sdp.requests.common.selectbox",
                "sdp.common.contacts.accountandsubaccount", "sdp.requests.common.edit", "sdp.common.email",
                "sdp.requests.newrequest.name", "sdp.changepassword.loginname", "sdp.admin.requesterDef.mobile",
                "sdp.admin.requesterDef.phone", "sdp.admin.requesterDef.twitter.scrnName", "UDF CHAR 1", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6",
                "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4",
                "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF CHAR 1", "UDF CHAR 2", "UDF CHAR 3",
                "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF DATE 1",
                "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        // The nine fixed columns are visible by default; all 40 UDF columns are stored hidden.
        Boolean[] requesterViewVisible = {true, true, true, true, true, true, true, true, true, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false};
        Boolean[] requesterViewSortEnabled = {false, true, false, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true};
        String[] requesterViewTransformer = {"com.adventnet.servicedesk.setup.action.RequesterCheckBoxTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer"};
        String[] requesterViewActionName = {null, null, "viewUser", null, "viewContact", null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null};
        // The checkbox and edit columns and the eight date columns (x = 21 to 24 and 45 to 48) are
        // not searchable.
        Boolean[] requesterViewSearchEnabled = {false, true, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, false, false, false, false, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, false, false, false, false};
        String[] requesterViewDefaultText = {null, "-", null, "-", null, "-", "-", "-", "-", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null};
        String[] requesterViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] requesterViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "showTrimmedMessage", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // The checkbox and edit columns hide their header text.
        Boolean[] requesterViewIsHeaderVisible = {false, true, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true};
        // 49 columns, 98 rows under "RequesterView_<id>".
        for (int x = 0; x < requesterViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequesterView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", requesterViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", requesterViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", requesterViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", requesterViewVisible[x]);
            if (requesterViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", requesterViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequesterView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", requesterViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", requesterViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", requesterViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", requesterViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", requesterViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", requesterViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", requesterViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", requesterViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", requesterViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", requesterViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", requesterViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", requesterViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        
        //AllUserView
        Integer[] allUserViewCIndex = {5, 1, 4, 2, 7, 3, 28, 6, 0, 29, 8, 17, 18, 19, 9, 10, 11, 12, 13, 14, 15, 16, 24,
                25, 26, 27, 20, 21, 22, 23, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48,
                49};
        // "Radio" at x = 8 is column 0, Edit (x = 1) column 1 and FullName (x = 3) column 2. Radio
        // and Edit both carry "viewSearchUser" and FullName carries "setUser", all three with the
        // query-link transformer. This view is also one of the three that get a "fromModule"
        // TemplateViewParams row.
        String[] allUserViewCAlias = {"CustomerName", "Edit", "Email", "FullName", "JobTitle", "LoginName", "Mobile",
                "Phone", "Radio", "TwitterId", "UDF_CHAR1", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2",
                "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1",
                "UDF_DATE2", "UDF_DATE3", "UDF_DATE4", "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4",
                "GLOBAL_UDF_CHAR1", "GLOBAL_UDF_CHAR2", "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5",
                "GLOBAL_UDF_CHAR6", "GLOBAL_UDF_CHAR7", "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10",
                "GLOBAL_UDF_CHAR11", "GLOBAL_UDF_CHAR12", "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3",
                "GLOBAL_UDF_LONG4", "GLOBAL_UDF_DATE1", "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        String[] allUserViewDisplayName = {"sdp.admin.common.account", "sdp.common.edit",
                "sdp.admin.requesterDef.email", "sdp.admin.requesterDef.name", "sdp.admin.requesterDef.jobDetail",
                "sdp.admin.requesterDef.loginName", "sdp.viewuserdetails.mobile", "sdp.admin.requesterDef.phone",
                "sdp.admin.requesterDef.view", "sdp.admin.requesterDef.twitter.scrnName", "UDF CHAR 1", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6",
                "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4",
                "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF CHAR 1", "UDF CHAR 2", "UDF CHAR 3",
                "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF DATE 1",
                "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        // The ten fixed columns are visible by default; all 40 UDF columns are stored hidden.
        Boolean[] allUserViewVisible = {true, true, true, true, true, true, true, true, true, true, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false};
        Boolean[] allUserViewSortEnabled = {true, false, true, true, true, true, true, true, false, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true};
        String[] allUserViewTransformer = {"com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer",
                "com.adventnet.servicedesk.setup.action.RequesterColumnTransformer"};
        String[] allUserViewActionName = {null, "viewSearchUser", null, "setUser", null, null, null, null,
                "viewSearchUser", null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null};
        // The Edit and Radio columns and the eight date columns (x = 22 to 25 and 46 to 49) are
        // not searchable.
        Boolean[] allUserViewSearchEnabled = {true, false, true, true, true, true, true, true, false, true, true, true,
                true, true, true, true, true, true, true, true, true, true, false, false, false, false, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, false, false, false, false};
        String[] allUserViewDefaultText = {"-", null, "-", null, "-", "-", "-", "-", null, "-", null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null};
        String[] allUserViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] allUserViewTrimMsgLink = {"showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver",
                "showTrimmedMessage", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer"};
        // Only the Edit and Radio columns hide their header text.
        Boolean[] allUserViewIsHeaderVisible = {true, false, true, true, true, true, true, true, false, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true};
        // No WIDTH is set in this view. 50 columns give 100 rows under "AllUserView_<id>".
        for (int x = 0; x < allUserViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "AllUserView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", allUserViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", allUserViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", allUserViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", allUserViewVisible[x]);
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "AllUserView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", allUserViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", allUserViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", allUserViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", allUserViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", allUserViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", allUserViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", allUserViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", allUserViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", allUserViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", allUserViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", allUserViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", allUserViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //TechnicianView
        Integer[] technicianViewCIndex = {0, 1, 2, 5, 28, 3, 4, 7, 8, 17, 18, 19, 9, 10, 11, 12, 13, 14, 15, 16, 24, 25,
                26, 27, 20, 21, 22, 23, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48};
        // CheckBox, DeleteTech and EditTech take columns 0 to 2. Extension at x = 4 is column 28,
        // FullName (x = 5) column 3 and Email (x = 3) column 5.
        String[] technicianViewCAlias = {"CheckBox", "DeleteTech", "EditTech", "Email", "Extension", "FullName",
                "LoginName", "Phone", "UDF_CHAR1", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2", "UDF_CHAR3",
                "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1", "UDF_DATE2",
                "UDF_DATE3", "UDF_DATE4", "UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4", "GLOBAL_UDF_CHAR1",
                "GLOBAL_UDF_CHAR2", "GLOBAL_UDF_CHAR3", "GLOBAL_UDF_CHAR4", "GLOBAL_UDF_CHAR5", "GLOBAL_UDF_CHAR6",
                "GLOBAL_UDF_CHAR7", "GLOBAL_UDF_CHAR8", "GLOBAL_UDF_CHAR9", "GLOBAL_UDF_CHAR10", "GLOBAL_UDF_CHAR11",
                "GLOBAL_UDF_CHAR12", "GLOBAL_UDF_LONG1", "GLOBAL_UDF_LONG2", "GLOBAL_UDF_LONG3", "GLOBAL_UDF_LONG4",
                "GLOBAL_UDF_DATE1", "GLOBAL_UDF_DATE2", "GLOBAL_UDF_DATE3", "GLOBAL_UDF_DATE4"};
        String[] technicianViewDisplayName = {"sdp.requests.common.selectbox", "sdp.common.delete",
                "sdp.requests.common.edit", "sdp.admin.requesterDef.email", "sdp.admin.requesterDef.extension",
                "sdp.admin.requesterDef.name", "sdp.admin.requesterDef.loginName", "sdp.admin.requesterDef.phone",
                "UDF CHAR 1", "UDF CHAR 10", "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4",
                "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2",
                "UDF DATE 3", "UDF DATE 4", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4", "UDF CHAR 1",
                "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6", "UDF CHAR 7", "UDF CHAR 8",
                "UDF CHAR 9", "UDF CHAR 10", "UDF CHAR 11", "UDF CHAR 12", "UDF LONG 1", "UDF LONG 2", "UDF LONG 3",
                "UDF LONG 4", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4"};
        Boolean[] technicianViewVisible = {true, true, true, true, true, true, true, true, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false};
        Boolean[] technicianViewSortEnabled = {false, false, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true};
        // The checkbox column uses the technician checkbox transformer. DeleteTech, EditTech and
        // FullName use the technician query-link transformer, and the rest the technician column
        // transformer.
        String[] technicianViewTransformer = {"com.adventnet.servicedesk.action.TechnicianCheckBoxTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianQueryLinkTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer",
                "com.adventnet.servicedesk.setup.action.TechnicianColumnTransformer"};
        // Both EditTech and FullName carry "editTech", so either column opens the same action;
        // DeleteTech carries "deleteTech".
        String[] technicianViewActionName = {null, "deleteTech", "editTech", null, null, "editTech", null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null};
        // The three leading columns and the eight date columns (x = 20 to 23 and 44 to 47) are not
        // searchable.
        Boolean[] technicianViewSearchEnabled = {false, false, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, false, false, false, false, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                false, false, false, false};
        String[] technicianViewDefaultText = {null, null, null, "-", "-", null, "-", "-", null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        String[] technicianViewDateFormat = {null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a"};
        String[] technicianViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "showTrimmedMessage", "showTrimmedMessage", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer"};
        // The checkbox, delete and edit columns hide their header text.
        Boolean[] technicianViewIsHeaderVisible = {false, false, false, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true};
        // No WIDTH is set in this view. 48 columns give 96 rows under "TechnicianView_<id>".
        for (int x = 0; x < technicianViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "TechnicianView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", technicianViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", technicianViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", technicianViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", technicianViewVisible[x]);
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "TechnicianView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", technicianViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", technicianViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", technicianViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", technicianViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", technicianViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", technicianViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", technicianViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", technicianViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", technicianViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", technicianViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", technicianViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", technicianViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        //TimeSheetView
        Integer[] timeSheetsViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21,
                22, 23, 24, 25, 26, 27, 28, 29, 30};
        // Time sheet columns keep array order, so COLUMNINDEX equals x for all 31.
        String[] timeSheetsViewCAlias = {"CheckBox", "ExecutedDate", "Summary", "Status", "SupportRep", "AccountName",
                "TimeSpent", "Amount", "TimeEntryType", "RateType", "ContractName", "UDF_CHAR1", "UDF_CHAR10",
                "UDF_CHAR11", "UDF_CHAR12", "UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5", "UDF_CHAR6",
                "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9", "UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4", "UDF_LONG1",
                "UDF_LONG2", "UDF_LONG3", "UDF_LONG4"};
        String[] timeSheetsDisplayName = {"sdp.requests.common.selectbox", "sdp.requests.requestcost.executedtime",
                "sdp.requests.viewrequest.summary", "sdp.itil.common.status", "sdp.admin.reqTemplate.supportrep",
                "sdp.requests.newrequest.customername", "sdp.requests.requestcost.costdetails",
                "sdp.reportcols.mod2.amount", "sdp.admin.leftpanel.general.reqChargeType",
                "sdp.admin.supportplan.selectratetype", "sdp.admin.roles.addrole.contract", "UDF CHAR 1", "UDF CHAR 10",
                "UDF CHAR 11", "UDF CHAR 12", "UDF CHAR 2", "UDF CHAR 3", "UDF CHAR 4", "UDF CHAR 5", "UDF CHAR 6",
                "UDF CHAR 7", "UDF CHAR 8", "UDF CHAR 9", "UDF DATE 1", "UDF DATE 2", "UDF DATE 3", "UDF DATE 4",
                "UDF LONG 1", "UDF LONG 2", "UDF LONG 3", "UDF LONG 4"};
        // Visible by default are CheckBox, ExecutedDate, Summary, Status, SupportRep, TimeSpent
        // and Amount.
        Boolean[] timeSheetsVisible = {true, true, true, true, true, false, true, true, false, false, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false, false, false};
        Boolean[] timeSheetsSortEnabled = {false, true, false, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true};
        // The checkbox column uses the time sheet checkbox transformer and every other column the
        // time sheet column transformer.
        String[] timeSheetsTransformer = {"com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetCheckBoxTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetColumnTransformer"};
        // No time sheet column carries an action name.
        String[] timeSheetsActionName = {null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null};
        // The checkbox, ExecutedDate and Summary columns and UDF_DATE1 to 4 (x = 23 to 26) are not
        // searchable.
        Boolean[] timeSheetsSearchEnabled = {false, false, false, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, false, false, false, false, true,
                true, true, true};
        String[] timeSheetsDefaultText = {null, null, null, "-", "-", "-", "-", "-", "-", "-", "-", null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
        // ExecutedDate and the four UDF_DATE columns keep the year in their pattern.
        String[] timeSheetsDateFormat = {null, "MMM d, yyyy hh:mm a", null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, "MMM d, yyyy hh:mm a",
                "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null, null, null};
        String[] timeSheetsTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showMessageOnTextMouseOver", "showTrimmedMessage", "showTrimmedMessage",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "showTrimmedMessage", "showTrimmedMessage", "showTrimmedMessage", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",
                "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer",
                "defaultTrimmedMessageDisplayer"};
        Boolean[] timeSheetsIsHeaderVisible = {true, true, true, true, true, true, true, true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true,
                true, true};
        
        // No WIDTH is set in this view. 31 columns give 62 rows under "TimeSheetsView_<id>".
        for (int x = 0; x < timeSheetsViewCIndex.length; x++) {
           Row r_ACTAbleColumns = new Row("ACTableColumns");
           r_ACTAbleColumns.set("VIEWNAME", "TimeSheetsView_"+departmentID);
           r_ACTAbleColumns.set("COLUMNINDEX", timeSheetsViewCIndex[x]);
           r_ACTAbleColumns.set("COLUMNALIAS", timeSheetsViewCAlias[x]);
           r_ACTAbleColumns.set("DISPLAYNAME", timeSheetsDisplayName[x]);
           r_ACTAbleColumns.set("VISIBLE", timeSheetsVisible[x]);
           dobj.addRow(r_ACTAbleColumns);
           Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
           r_ACColumnConfiguration.set("CONFIGNAME", "TimeSheetsView_"+departmentID);
           r_ACColumnConfiguration.set("COLUMNINDEX", timeSheetsViewCIndex[x]);
           r_ACColumnConfiguration.set("COLUMNALIAS", timeSheetsViewCAlias[x]);
           r_ACColumnConfiguration.set("DISPLAYNAME", timeSheetsDisplayName[x]);
           r_ACColumnConfiguration.set("VISIBLE", timeSheetsVisible[x]);
           r_ACColumnConfiguration.set("SORTENABLED", timeSheetsSortEnabled[x]);
           r_ACColumnConfiguration.set("TRANSFORMER", timeSheetsTransformer[x]);
           r_ACColumnConfiguration.set("ACTIONNAME", timeSheetsActionName[x]);
           r_ACColumnConfiguration.set("SEARCHENABLED", timeSheetsSearchEnabled[x]);
           r_ACColumnConfiguration.set("DEFAULT_TEXT", timeSheetsDefaultText[x]);
           r_ACColumnConfiguration.set("DATE_FORMAT", timeSheetsDateFormat[x]);
           r_ACColumnConfiguration.set("TRIM_LENGTH", null);
           r_ACColumnConfiguration.set("TRIM_MSG_LINK", timeSheetsTrimMsgLink[x]);
           r_ACColumnConfiguration.set("ISHEADERVISIBLE", timeSheetsIsHeaderVisible[x]);
           dobj.addRow(r_ACColumnConfiguration);
        }

        //SurveyListView
        logger.log(Level.INFO," populating SurveyListView ");
        // Survey columns keep array order, so COLUMNINDEX equals x for all eleven.
        Integer[] surveyListViewCIndex = {0, 1, 2, 3, 4,5, 6, 7, 8, 9, 10};
        String[] surveyListViewCAlias = {"CheckBox", "RequestSubject", "SenttoContact", "SentOn", "AnsweredOn", "SupportRep", 
            "Group", "Rating", "RequestCreatedOn", "RequestClosedOn", "UserComments"};
        // RequestSubject and UserComments are 250 wide; SenttoContact, SupportRep and Group are
        // 125.
        Integer[] surveyWidth = {null, 250, 125, null, null, 125, 125, null, null, null, 250};
        String[] surveyListViewDisplayName = {"sdp.requests.common.selectbox", "sdp.common.subject", "scp.survey.listview.senttoContact",
                                        "sdp.approve.approval.senton", "scp.survey.listview.answeredon", "sdp.admin.reqTemplate.supportrep", 
                                            "sdp.common.queue", "sdp.reportcols.mod7.surveyrating", "sdp.reportcols.mod7.surveyreqcreatedtime", "scp.survey.listview.requestclosedon",
                                                "scp.survey.listview.usercomments"};
        // Group, Rating, RequestCreatedOn, RequestClosedOn and UserComments are stored hidden.
        Boolean[] surveyListViewVisible = {true, true, true, true, true, true, false, false, false, false, false};
        Boolean[] surveyListViewSortEnabled = {false, false, true, true, true,true, true, true, true, true, false};
        // The checkbox column uses the time sheet checkbox transformer, the same class as in
        // TimeSheetsView. The other columns use the survey list column transformer.
        String[] surveyListViewTransformer = {"com.adventnet.servicedesk.helpdesk.workorder.action.TimeSheetCheckBoxTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer",
                "com.adventnet.servicedesk.helpdesk.workorder.action.SurveyListColumnTransformer"};
        // No survey column carries an action name.
        String[] surveyListViewActionName = {null, null, null, null, null, null, null, null, null, null, null};
        Boolean[] surveyListViewSearchEnabled = {false, true, true, false, true,true, true, true, false, false, true};
        // The quoted entries "null" at x = 3, 4, 8, 9 and 10 are four-character strings, not Java
        // null. Only x = 0 to 2 pass a real null to DEFAULT_TEXT. The two spellings store
        // different values.
        String[] surveyListViewDefaultText = {null, null, null, "null", "null", "-", "-", "-", "null", "null", "null"};
        // SentOn, AnsweredOn, RequestCreatedOn and RequestClosedOn keep the year in their pattern.
        String[] surveyListViewDateFormat = {null, null, null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null, null,
                null, "MMM d, yyyy hh:mm a", "MMM d, yyyy hh:mm a", null};
        // SurveyListView is the only view with a trim length. 22 applies to SentOn (x = 3), Group
        // (x = 6), Rating (x = 7), RequestCreatedOn (x = 8) and RequestClosedOn (x = 9); the other
        // columns pass null.
        Integer[] surveyListViewTrimLength = {null, null, null, 22, null, null, 22, 22, 22, 22, null};
        String[] surveyListViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", 
            "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver", "showMessageOnTextMouseOver",  "showMessageOnTextMouseOver", "showMessageOnTextMouseOver"};
        Boolean[] surveyListViewIsHeaderVisible = {true, true, true, true,true, true, true, true, true, true, true};
        // 11 columns, 22 rows under "SurveyListView_<id>".
        for (int x = 0; x < surveyListViewCIndex.length; x++) {
             Row sur_ACTAbleColumns = new Row("ACTableColumns");
             sur_ACTAbleColumns.set("VIEWNAME", "SurveyListView_"+departmentID);
             sur_ACTAbleColumns.set("COLUMNINDEX", surveyListViewCIndex[x]);
             sur_ACTAbleColumns.set("COLUMNALIAS", surveyListViewCAlias[x]);
             sur_ACTAbleColumns.set("DISPLAYNAME", surveyListViewDisplayName[x]);
             sur_ACTAbleColumns.set("VISIBLE", surveyListViewVisible[x]);
            if (surveyWidth[x] != null) {
               sur_ACTAbleColumns.set("WIDTH",surveyWidth[x].longValue());
            }
             dobj.addRow(sur_ACTAbleColumns);
             Row sur_ACColumnConfiguration = new Row("ACColumnConfiguration");
             sur_ACColumnConfiguration.set("CONFIGNAME", "SurveyListView_"+departmentID);
             sur_ACColumnConfiguration.set("COLUMNINDEX", surveyListViewCIndex[x]);
             sur_ACColumnConfiguration.set("COLUMNALIAS", surveyListViewCAlias[x]);
             sur_ACColumnConfiguration.set("DISPLAYNAME", surveyListViewDisplayName[x]);
             sur_ACColumnConfiguration.set("VISIBLE", surveyListViewVisible[x]);
             sur_ACColumnConfiguration.set("SORTENABLED", surveyListViewSortEnabled[x]);
             sur_ACColumnConfiguration.set("TRANSFORMER", surveyListViewTransformer[x]);
             sur_ACColumnConfiguration.set("ACTIONNAME", surveyListViewActionName[x]);
             sur_ACColumnConfiguration.set("SEARCHENABLED", surveyListViewSearchEnabled[x]);
             sur_ACColumnConfiguration.set("DEFAULT_TEXT", surveyListViewDefaultText[x]);
             sur_ACColumnConfiguration.set("DATE_FORMAT", surveyListViewDateFormat[x]);
             // Unlike every other column block, TRIM_LENGTH here comes from
             // surveyListViewTrimLength[x], so that array must also have an entry for every
             // column.
             sur_ACColumnConfiguration.set("TRIM_LENGTH", surveyListViewTrimLength[x]);
             sur_ACColumnConfiguration.set("TRIM_MSG_LINK", surveyListViewTrimMsgLink[x]);
             sur_ACColumnConfiguration.set("ISHEADERVISIBLE", surveyListViewIsHeaderVisible[x]);
             dobj.addRow(sur_ACColumnConfiguration);
         }
        
        // Solution columns keep array order, so COLUMNINDEX equals x for all fourteen.
        Integer[] solutionListViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
        String[] solutionListViewCAlias = {"CheckBox", "EditSolution", "ApprovedStatus", "Attachments", "Title",
            "TopicName", "No_Of_Hits", "No_Of_Ratings", "No_Of_Comments", "CreatedTime", "LastUpdatedTime",
            "CreatedBy","LastUpdatedBy","ExpireDate"};
        String[] solutionListViewDisplayName = {"sdp.requests.common.selectbox", "sdp.common.edit", "sdp.approve.apprstatus", "sdp.requests.filedownload.header",
            "scp.solutions.title", "sdp.solutions.newsolution.topic", "sdp.common.views", "sdp.reportcols.mod7.surveyrating", 
            "sdp.solution.comments", "sdp.solutions.newsolution.createdon", "sdp.solutions.newsolution.updatedon", 
            "sdp.solutions.newsolution.createdby", "sdp.solutions.newsolution.updatedby", "scp.solutions.expiredate"};
        // CreatedBy, LastUpdatedBy and ExpireDate are stored hidden.
        Boolean[] solutionListViewVisible = {true, true, true, true, true, true, true, true, true, true, true, false, false, false};
        // The checkbox, edit, approval, attachment, title and rating columns are not sortable.
        Boolean[] solutionListViewSortEnabled = {false, false, false, false, false, true, true, false, true, true, true,true, true, true};
        String[] solutionListViewTransformer = {"com.adventnet.servicedesk.action.SDCheckBoxTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer",
                "com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer"};
        
        String[] solutionListViewActionName = {null, null, null, null, null,null, null, null, null, null, null,null,null, null, null};
        Boolean[] solutionListViewSearchEnabled = {false, false, false, false, true, true, true, false, true, false, false, true, true, false};
        String[] solutionListViewDefaultText = {null, null, null, null, null, null, null, null, null, null, null, null, null, null};
        String[] solutionListViewDateFormat = {null, null, null, null, null, null, null, null, null, "MMM d, hh:mm a", "MMM d, hh:mm a",null,null, "MMM d, hh:mm a"};
        Integer[] solutionListViewWidth = {null, null, null, null, 350, null, null, null, null, null, null, null, null,
                null};
        // Only the title (x = 4) uses "showTitleOnTextMouseOver"; every other solution column uses
        // the default displayer.
        String[] solutiontViewTrimMsgLink = {"defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", 
            "showTitleOnTextMouseOver", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer", 
            "defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer","defaultTrimmedMessageDisplayer", "defaultTrimmedMessageDisplayer","defaultTrimmedMessageDisplayer" };
        // The four leading columns hide their header text.
        Boolean[] solutionListViewIsHeaderVisible = {false, false, false, false, true, true, true, true, true, true,
                true, true, true, true};
        // The loop bound is the column-index array, so 14 columns give 28 rows under
        // "SolutionsListView_<id>". Title is the only column with a width, 350.
        for (int x = 0; x < solutionListViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "SolutionsListView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", solutionListViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", solutionListViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", solutionListViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", solutionListViewVisible[x]);
            if (solutionListViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", solutionListViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "SolutionsListView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", solutionListViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", solutionListViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", solutionListViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", solutionListViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", solutionListViewSortEnabled[x]);
            r_ACColumnConfiguration.set("TRANSFORMER", solutionListViewTransformer[x]);
            r_ACColumnConfiguration.set("ACTIONNAME", solutionListViewActionName[x]);
            r_ACColumnConfiguration.set("SEARCHENABLED", solutionListViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", solutionListViewDefaultText[x]);
            r_ACColumnConfiguration.set("DATE_FORMAT", solutionListViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", solutiontViewTrimMsgLink[x]);
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", solutionListViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        
        // The requester solution list has no checkbox or edit column. Attachments is column 0 and
        // hides its header, and columns keep array order.
        Integer[] reqsolutionListViewCIndex = {0, 1, 2, 3, 4, 5, 6, 7, 8};
        String[] reqsolutionListViewCAlias = {"Attachments", "Title", "TopicName", "No_Of_Hits", "No_Of_Ratings", "CreatedTime", 
            "LastUpdatedTime","CreatedBy","LastUpdatedBy"};
        String[] reqsolutionListViewDisplayName = {"sdp.requests.filedownload.header", "scp.solutions.title", "sdp.solutions.newsolution.topic", "sdp.common.views",
            "sdp.reportcols.mod7.surveyrating","sdp.solutions.newsolution.createdon", "sdp.solutions.newsolution.updatedon", 
            "sdp.solutions.newsolution.createdby", "sdp.solutions.newsolution.updatedby"};
        // LastUpdatedTime and LastUpdatedBy are stored hidden.
        Boolean[] reqsolutionListViewVisible = {true, true, true, true, true, true, false, true, false};
        Boolean[] reqsolutionListViewSortEnabled = {false, false, true, true, false, true, true, true, true};
        Boolean[] reqsolutionListViewSearchEnabled = {false, true, true, true, false, false, false, true, true};
        // CreatedTime and LastUpdatedTime use the short pattern without the year.
        String[] reqsolutionListViewDateFormat = {null, null, null, null, null, "MMM d, hh:mm a", "MMM d, hh:mm a",null,null};
        Integer[] reqsolutionListViewWidth = {null, 350, null, null, null, null, null,null,null};
        Boolean[] reqsolutionListViewIsHeaderVisible = {false, true, true, true, true, true, true, true, true};
        // 9 columns, 18 rows under "RequesterSolutionsListView_<id>". Only Title gets a width,
        // 350.
        for (int x = 0; x < reqsolutionListViewCIndex.length; x++) {
            Row r_ACTAbleColumns = new Row("ACTableColumns");
            r_ACTAbleColumns.set("VIEWNAME", "RequesterSolutionsListView_"+departmentID);
            r_ACTAbleColumns.set("COLUMNINDEX", reqsolutionListViewCIndex[x]);
            r_ACTAbleColumns.set("COLUMNALIAS", reqsolutionListViewCAlias[x]);
            r_ACTAbleColumns.set("DISPLAYNAME", reqsolutionListViewDisplayName[x]);
            r_ACTAbleColumns.set("VISIBLE", reqsolutionListViewVisible[x]);
            if (reqsolutionListViewWidth[x] != null) {
                r_ACTAbleColumns.set("WIDTH", reqsolutionListViewWidth[x].longValue());
            }
            dobj.addRow(r_ACTAbleColumns);
            Row r_ACColumnConfiguration = new Row("ACColumnConfiguration");
            r_ACColumnConfiguration.set("CONFIGNAME", "RequesterSolutionsListView_"+departmentID);
            r_ACColumnConfiguration.set("COLUMNINDEX", reqsolutionListViewCIndex[x]);
            r_ACColumnConfiguration.set("COLUMNALIAS", reqsolutionListViewCAlias[x]);
            r_ACColumnConfiguration.set("DISPLAYNAME", reqsolutionListViewDisplayName[x]);
            r_ACColumnConfiguration.set("VISIBLE", reqsolutionListViewVisible[x]);
            r_ACColumnConfiguration.set("SORTENABLED", reqsolutionListViewSortEnabled[x]);
            // In RequesterSolutionsListView the transformer, action name, default text, trim
            // length and trim-message link are fixed for every column. Adding a column here needs
            // entries only in the seven arrays above, and every column gets
            // SolutionsColumnTransformer and "defaultTrimmedMessageDisplayer".
            r_ACColumnConfiguration.set("TRANSFORMER","com.adventnet.servicedesk.kbase.action.SolutionsColumnTransformer" );
            r_ACColumnConfiguration.set("ACTIONNAME", null);
            r_ACColumnConfiguration.set("SEARCHENABLED", reqsolutionListViewSearchEnabled[x]);
            r_ACColumnConfiguration.set("DEFAULT_TEXT", null);
            r_ACColumnConfiguration.set("DATE_FORMAT", reqsolutionListViewDateFormat[x]);
            r_ACColumnConfiguration.set("TRIM_LENGTH", null);
            r_ACColumnConfiguration.set("TRIM_MSG_LINK", "defaultTrimmedMessageDisplayer");
            r_ACColumnConfiguration.set("ISHEADERVISIBLE", reqsolutionListViewIsHeaderVisible[x]);
            dobj.addRow(r_ACColumnConfiguration);
        }
        
        
        // Every row above exists only inside dobj until this block, so this is the single place
        // where the department's views reach the database. With the current arrays that is 1011
        // rows written together: 105 view-level rows (17 each for ViewConfiguration,
        // Department_ViewName, ACTableViewConfig, ServiceDeskTableView, WebViewConfig and
        // ACColumnConfigurationList, plus 3 TemplateViewParams) and 906 column rows (453 columns
        // times two). An exception thrown while building rows, such as an array index past the end
        // of a shorter parallel array, leaves the method before begin(). It reaches the caller
        // with nothing written.
        try {
            // begin comes before add so that the add and the commit fall inside the same
            // transaction. The transaction and the persistence handle both come from
            // ResourcesUtil.getInstance(), the same source that built dobj.
            ResourcesUtil.getInstance().getUserTransaction().begin();
            // A single add call carries every row of every view, so the department gets either all
            // 17 views with their columns or none of them from this call.
            ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
            ResourcesUtil.getInstance().getUserTransaction().commit();
        } catch (Exception e) {
            e.printStackTrace();
            // The string is only a label naming this operation; it does not change which
            // transaction is affected.
            rollback("Exception while rolling back transaction, Department Default List Views.  ");
        }
        // Reached after a commit and also after a caught failure, so this log line alone does not
        // mean the views were saved.
        logger.log(Level.INFO, " Exiting departmentDefaultListViews");
    }

    public void assignGlobalAdmin(Long departmentID) throws Exception {
        logger.log(Level.INFO, " Entering assignGlobalAdmin");
        Vector supportrepIDs = new Vector();
        supportrepIDs = getGlobalAdminCache();
        // Every global admin gets the DepartmentAdmin role in the new department.
        Criteria roleCrit1 = new Criteria(Column.getColumn("AaaRole", "NAME"), "DepartmentAdmin", 0);
        Long deptAdminroleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", roleCrit1, "ROLE_ID");
        if (supportrepIDs.size() > 0) {
            DataObject userDeptRole = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            for (int i = 0; i < supportrepIDs.size(); i++) {
                Long supportrepID = (Long) supportrepIDs.get(i);
                logger.log(Level.INFO, "supportrepID" + supportrepID);
                Row r_user_dept = new Row("DepartmentUser");
                r_user_dept.set("DEPARTMENTID", departmentID);
                r_user_dept.set("USERTYPE", "SupportRep");
                r_user_dept.set("USERID", supportrepID);
                userDeptRole.addRow(r_user_dept);
                Row user_deptroles = new Row("User_DepartmentRoles");
                // The role row copies DEPARTMENTUSERID from the DepartmentUser row after that row
                // is placed in the data object, linking each admin's role to its own
                // department-user row.
                user_deptroles.set("DEPARTMENTUSERID", r_user_dept.get("DEPARTMENTUSERID"));
                user_deptroles.set("ROLEID", deptAdminroleID);
                userDeptRole.addRow(user_deptroles);
            }
            // All department-user and role rows for every cached global admin go in one add call.
            // An empty cache writes nothing.
            ResourcesUtil.getInstance().getPersistenceRemote().add(userDeptRole);
        }
        logger.log(Level.INFO, " Exiting assignGlobalAdmin");
    }

    public void deleteDefaultRole(String deptID) throws Exception {
        // Every default role and its role category are named by a fixed prefix plus the department
        // ID, for example "ViewRequests_" with department 5 gives "ViewRequests_5".
        String[] roleCategoryName = {"CommonRole_" + deptID, "CreateAccounts_" + deptID, "CreateReports_" + deptID, "CreateRequests_" + deptID, "CreateServiceContract_" + deptID, "CreateSolutions_" + deptID, "DeleteAccounts_" + deptID, "DeleteReports_" + deptID, "DeleteRequests_" + deptID, "DeleteServiceContract_" + deptID, "DeleteSolutions_" + deptID, "DeleteWorkOrder_Product_" + deptID, "ModifyAccounts_" + deptID, "ModifyReports_" + deptID, "ModifyRequests_" + deptID, "ModifyServiceContract_" + deptID, "ModifySolutions_" + deptID, "ModifyWorkOrder_Product_" + deptID, "ReadWorkOrder_Product_" + deptID, "ReportsRole_" + deptID, "ViewAccounts_" + deptID, "ViewQueueReq_" + deptID, "ViewReports_" + deptID, "ViewRequests_" + deptID, "ViewScopedReq_" + deptID, "ViewServiceContract_" + deptID, "ViewSolutions_" + deptID, "ViewUnscopedReq_" + deptID, "WriteWorkOrder_Product_" + deptID};
        Criteria roleCrit = null;
        Criteria roleCategoryCrit = null;
        // The bound 28 is the last index of the 29 names above, so adding or removing a name means
        // changing this bound too. Each name is removed from both AaaRole and AaaRoleCategory, the
        // role first and then its category.
        for (int i = 0; i <= 28; i++) {
            roleCrit = new Criteria(Column.getColumn("AaaRole", "NAME"), roleCategoryName[i], 0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(roleCrit);
            roleCategoryCrit = new Criteria(Column.getColumn("AaaRoleCategory", "NAME"), roleCategoryName[i], 0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(roleCategoryCrit);
        }
    }

    public Long getLoggedInUserID(HttpServletRequest request) {
        // getSession() creates a session when none exists, so a new session returns null here
        // rather than failing.
        HttpSession session = request.getSession();
        Long userID = (Long) session.getAttribute("userID");
        return userID;
    }

    public String getLoggedInUserName(HttpServletRequest request) throws Exception {
        Long userID = getLoggedInUserID(request);
        String userName = getUserName(userID);
        return userName;
    }

    public Long getUserID(String firstName) throws Exception {
        Long userID = null;
        Criteria c11 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria c12 = new Criteria(Column.getColumn("SDUser", "STATUS"), "UNAPPROVE", 0);
        Criteria c1 = c11.or(c12);
        // A null or empty name returns null without querying. Only users whose status is ACTIVE or
        // UNAPPROVE are matched.
        if (firstName != null && !firstName.equals("")) {
            Criteria criteria = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), firstName, 0, false);
            c1 = c1.and(criteria);
            userID = (Long) dbUtils.getResultObject("AaaUser", c1, "USER_ID");
        }
        return userID;
    }

    public SelectQuery getContactSelectQuery() throws Exception {
        Table tb = new Table("AaaUser");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        // Results are capped at rows 1 to 200, and callers replace the criteria on the returned
        // query with their own.
        com.adventnet.ds.query.Range range = new Range(1, 200);
        sqImpl.setRange(range);
        String[] baseColumns1 = {"USER_ID"};
        String[] referencedColumns1 = {"USERID"};
        Join join1 = new Join("AaaUser", "SDUser", baseColumns1, referencedColumns1, 2);
        sqImpl.addJoin(join1);
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        return sqImpl;
    }

    public Long getContactIDFromEmail(String email) throws Exception {
        Long userID = null;
        Table tb = new Table("AaaUserContactInfo");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        com.adventnet.ds.query.Range range = new Range(1, 200);
        sqImpl.setRange(range);
        String[] baseColumns1 = {"USER_ID"};
        String[] referencedColumns1 = {"USERID"};
        Join join1 = new Join("AaaUserContactInfo", "SDUser", baseColumns1, referencedColumns1, 1);
        sqImpl.addJoin(join1);
        String[] baseColumns2 = {"CONTACTINFO_ID"};
        String[] referencedColumns2 = {"CONTACTINFO_ID"};
        Join join2 = new Join("AaaUserContactInfo", "AaaContactInfo", baseColumns2, referencedColumns2, 1);
        sqImpl.addJoin(join2);
        sqImpl.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
        sqImpl.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sqImpl.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        Criteria crit1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SDUser", "STATUS"), "UNAPPROVE", 0);
        Criteria crit3 = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), email, 0);
        Criteria crit4 = new Criteria(Column.getColumn("SDUser", "SECONDEMAILID"), email, 0);
        Criteria crit5 = crit1.or(crit2);
        Criteria crit6 = crit3.or(crit4);
        // The match is (ACTIVE or UNAPPROVE) and (primary or secondary address equals email). The
        // first USER_ID found is returned, or null when nothing matches.
        Criteria criteria = crit5.and(crit6);
        sqImpl.setCriteria(criteria);
        DataObject userIDDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (userIDDO.containsTable("AaaUserContactInfo")) {
            userID = (Long) userIDDO.getFirstValue("AaaUserContactInfo", "USER_ID");
        }
        return userID;
    }

    public DataObject checkUserEmail(String primaryEmail, String secondaryEmail) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Criteria crit = null;
        Join j = new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, 2);
        sq.addJoin(j);
        Join j2 = new Join("AaaUser", "AaaUserContactInfo", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
        sq.addJoin(j2);
        Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, 2);
        sq.addJoin(j3);
        // Each given address is matched against both the primary EMAILID and SDUser.SECONDEMAILID,
        // so a user is found whichever column holds it.
        if (primaryEmail != null && !primaryEmail.equals("")) {
            crit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), primaryEmail, 0, false);
            crit = crit.or(new Criteria(Column.getColumn("SDUser", "SECONDEMAILID"), primaryEmail, 0, false));
        }
        if (secondaryEmail != null && !secondaryEmail.equals("")) {
            if (crit == null) {
                crit = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), secondaryEmail, 0, false);
            } else {
                crit = crit.or(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), secondaryEmail, 0, false));
            }
            crit = crit.or(new Criteria(Column.getColumn("SDUser", "SECONDEMAILID"), secondaryEmail, 0, false));
        }
        Vector globalAdmin = getGlobalAdminCache();
        Long[] globalAdminids = new Long[globalAdmin.size()];
        globalAdmin.toArray(globalAdminids);
        // At least one non-empty address must be given, because crit is built only from the
        // addresses and this line appends the global-admin filter to it. Operator 9 compares
        // SDUser.USERID with the cached global admin IDs.
        crit = crit.and(new Criteria(Column.getColumn("SDUser", "USERID"), globalAdminids, 9));
        sq.setCriteria(crit);
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
        sq.addSelectColumn(Column.getColumn("SDUser", "STATUS"));
        sq.addSelectColumn(Column.getColumn("SDUser", "SECONDEMAILID"));
        DataObject dobject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        return dobject;
    }

    public Long getContactID(String firstName) throws Exception {
        Long userID = null;
        SelectQuery sqImpl = getContactSelectQuery();
        Criteria crit1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SDUser", "STATUS"), "UNAPPROVE", 0);
        // Unlike getUserID, this match has no case flag and is not skipped for an empty name.
        Criteria crit3 = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), firstName, 0);
        Criteria crit4 = crit1.or(crit2);
        Criteria criteria = crit4.and(crit3);
        sqImpl.setCriteria(criteria);
        DataObject userIDDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (userIDDO.containsTable("AaaUser")) {
            userID = (Long) userIDDO.getFirstValue("AaaUser", "USER_ID");
        }
        return userID;
    }

    public String getContactName(Long userID) throws Exception {
        String userName = null;
        SelectQuery sqImpl = getContactSelectQuery();
        Criteria criteria = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, 0);
        sqImpl.setCriteria(criteria);
        DataObject contactNameDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if (contactNameDO.containsTable("AaaUser")) {
            userName = (String) contactNameDO.getFirstValue("AaaUser", "FIRST_NAME");
        }
        return userName;
    }

    public String getUserEMailID(Long userID) throws Exception {
        String eMailID = null;
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        // The user is loaded through the SDUser personality, and its contact row is then fetched
        // by CONTACTINFO_ID. Null is returned when there is no contact info.
        DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
        if (userDO.containsTable("AaaUserContactInfo")) {
            Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
            if (contID != null) {
                Row contRow = new Row("AaaContactInfo");
                contRow.set("CONTACTINFO_ID", contID);
                DataObject contactDO = persistenceRemote.get("AaaContactInfo", contRow);
                logger.log(Level.FINE, "The contact DO is " + contactDO);
                Row row = contactDO.getRow("AaaContactInfo");
                eMailID = (String) row.get("EMAILID");
            }
        }
        logger.log(Level.FINE, " eMailID " + eMailID);
        return eMailID;
    }

    public String getUserContactNumber(Long userID) throws Exception {
        String contactNumber = "";
        String phone = null;
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
        if (userDO.containsTable("AaaUserContactInfo")) {
            Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
            if (contID != null) {
                Row contRow = new Row("AaaContactInfo");
                contRow.set("CONTACTINFO_ID", contID);
                DataObject contactDO = persistenceRemote.get("AaaContactInfo", contRow);
                logger.log(Level.FINE, "The contact DO is " + contactDO);
                Row row = contactDO.getRow("AaaContactInfo");
                phone = (String) row.get("LANDLINE");
            }
        }
        // A missing or empty landline gives "" rather than null, so callers can concatenate the
        // result directly.
        if ((phone != null) && (!phone.equals(""))) {
            contactNumber = phone;
        }
        return contactNumber;
    }

    public String getUserMobileNo(Long userID) throws Exception {
        String contactNumber = "";
        String mobilePhone = null;
        Row userRow = new Row("AaaUser");
        userRow.set("USER_ID", userID);
        DataObject userDO = persistenceRemote.getForPersonality("SDUser", userRow);
        if (userDO.containsTable("AaaUserContactInfo")) {
            Long contID = (Long) userDO.getFirstValue("AaaUserContactInfo", "CONTACTINFO_ID");
            if (contID != null) {
                Row contRow = new Row("AaaContactInfo");
                contRow.set("CONTACTINFO_ID", contID);
                DataObject contactDO = persistenceRemote.get("AaaContactInfo", contRow);
                logger.log(Level.FINE, "The contact DO is " + contactDO);
                Row row = contactDO.getRow("AaaContactInfo");
                mobilePhone = (String) row.get("MOBILE");
            }
        }
        // A missing or empty mobile number gives "", the same as getUserContactNumber.
        if ((mobilePhone != null) && (!mobilePhone.equals(""))) {
            contactNumber = mobilePhone;
        }
        return contactNumber;
    }

    public String getUserScreenName(Long userID) throws Exception {
        String screenName = null;
        Criteria criteria = new Criteria(Column.getColumn("TwitterUser", "USERID"), userID, 0);
        screenName = (String) DBUtilities.getInstance().getResultObject("TwitterUser", criteria, "SCREENNAME");
        return screenName;
    }

    public String getFollowersList(Long woID, String notifyType, Long loggedInUserID) throws Exception {
        return getFollowersList(woID, notifyType, loggedInUserID, null, "WorkOrder_CCList");
    }

    public String getFollowersList(Long woID, String notifyType, Long loggedInUserID, HttpServletRequest request, String table) throws Exception {
        String ccList = "";
        Criteria woCC_Crit = null;
        // notifyType is compared by reference, not with equals(), so only the same string
        // constants passed by callers select these branches. The "checkCreated" branch reads the
        // session, so it needs the five-argument form with a real request; the three-argument
        // overload passes null.
        if (notifyType == "checkCreated") {
            HttpSession session = request.getSession();
            String userType = (String) session.getAttribute("userType");
            if (!"Technician".equals(userType)) {
                Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
                Criteria woCCListCrit = new Criteria(Column.getColumn(table, "WORKORDERID"), woID, 0);
                DataObject woCCObj = ResourcesUtil.getInstance().getPersistenceRemote().get(table, woCCListCrit);
                Iterator it = woCCObj.getRows(table);
                while (it.hasNext()) {
                    Row woCCListRow1 = (Row) it.next();
                    Long crtedID = (Long) woCCListRow1.get("CREATEDBYID");
                    // For each CC row, the creator's user type in this department decides
                    // inclusion. When several creators are not SupportRep, the last one seen sets
                    // the criteria. When all are SupportRep, the criteria stay null and an empty
                    // string is returned.
                    Criteria getContactCCs1 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0);
                    Criteria getContactCCs2 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), crtedID, 0);
                    Criteria getContactCCs = getContactCCs1.and(getContactCCs2);
                    String uType = (String) DBUtilities.getInstance().getResultObject("DepartmentUser", getContactCCs, "USERTYPE");
                    if (!"SupportRep".equals(uType)) {
                        Criteria woCC_Crit1 = new Criteria(Column.getColumn(table, "CREATEDBYID"), crtedID, 0);
                        Criteria woCC_Crit2 = new Criteria(Column.getColumn(table, "WORKORDERID"), woID, 0);
                        woCC_Crit = woCC_Crit1.and(woCC_Crit2);
                    }
                }
            } else {
                woCC_Crit = new Criteria(Column.getColumn(table, "WORKORDERID"), woID, 0);
            }
        } else if (notifyType == "CCContactReply") {
            // A threaded reply is mapped to its parent WORKORDERID, and the CC list is read for
            // that parent.
            Criteria woThread_Crit = new Criteria(Column.getColumn("WorkOrder_Threaded", "THD_WOID"), woID, 0);
            Long thWoId = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Threaded", woThread_Crit, "WORKORDERID");
            woCC_Crit = new Criteria(Column.getColumn(table, "WORKORDERID"), thWoId, 0);
        } else {
            woCC_Crit = new Criteria(Column.getColumn(table, "WORKORDERID"), woID, 0);
        }
        if (woCC_Crit != null) {
            DataObject followersOBJ = getWOIDFollowersDataObject(woCC_Crit, table);
            JSONArray followersArray = new JSONArray();
            followersOBJ.size(table);
            Iterator it = followersOBJ.getRows(table);
            boolean isFirst = true;
            while (it.hasNext()) {
                Row woCCListRow = (Row) it.next();
                String email = (String) woCCListRow.get("CC_EMAIL");
                Long wocc_id = (Long) woCCListRow.get("WOCC_ID");
                JSONObject followerObj = new JSONObject();
                Long followerId = (Long) woCCListRow.get("FOLLOWER_ID");
                if(followerId !=null){
                    Row userRow = followersOBJ.getRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), followerId, 0));
                    if(userRow!=null){
                        email = (String) userRow.get("FIRST_NAME");
                    }
                    Row  aaauserContactInfoRow = followersOBJ.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), followerId, 0));                    
                    if(aaauserContactInfoRow!= null){
                        Long  contact_InfoId =(Long) aaauserContactInfoRow.get("CONTACTINFO_ID");
                        Row userEmailRow = followersOBJ.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contact_InfoId, 0));
                        if(userEmailRow!=null){
                            String userMail = (String) userEmailRow.get("EMAILID");
                            if(userMail!=null) {
                                email = email + " ( "+userMail+ " )" ;
                            }
                        }
                    }
                    followerObj.put("id", followerId.toString());                    
                    followerObj.put("text",email);
                    followerObj.put("wocc_id",wocc_id.toString());
                    followersArray.put(followerObj);  
                } else if( email!= null) {
                    followerObj.put("id", email);                    
                    followerObj.put("text",email);
                    followerObj.put("wocc_id",wocc_id.toString());
                    followersArray.put(followerObj);  
                }
                // ccList joins the same text shown to the UI with commas and no spaces, so user
                // followers appear as name plus address, not as a bare address.
                if (!isFirst) {
                    ccList += ",";
                }
                ccList += email;
                isFirst = false;
            }
            // The JSON array is only published when a request is given; the three-argument
            // overload only gets the comma-separated string.
            if(request !=null){
                request.setAttribute("FOLLOWERS_LIST_ARRAY", followersArray);        
            }
        }
        return ccList;
    }

    public String getUserJobTtitle(Long userID) throws Exception {
        String jobTitle = "";
        String jobDec = null;
        Row contRow = new Row("SDUser");
        contRow.set("USERID", userID);
        DataObject contactDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SDUser", contRow);
        logger.log(Level.FINEST, "The contact DO is {0}", contactDO);
        Row row = contactDO.getFirstRow("SDUser");
        jobTitle = (String) row.get("JOBTITLE");
        // Unlike the phone getters, an empty or missing job title gives null rather than "".
        if ((jobTitle != null) && (!jobTitle.equals(""))) {
            jobDec = jobTitle;
        }
        return jobDec;
    }

   
 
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

    
    public String getDeptName(Long deptID)throws Exception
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

    
    public Long getUserDeptID(Long userID)throws Exception{
        Long deptID = null;
        deptID = (Long)dbUtils.getResultObject("UserDepartment",new Criteria( Column.getColumn("UserDepartment","USERID"),userID,0),"DEPTID");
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

			
			/**
			 * Gets the organization Details from the invoked organization details.
			 * @param orgID, the organization ID.
			 * @return hash, an hashtable containg all info's regarding the organization that is requested.
			 * @throws Exception
			 */
			public Hashtable getOrganizationDetails(Long orgID) throws Exception {
				// Hashtable rejects null values, which is why each optional column is checked
				// before it is put.
				Hashtable hash = new Hashtable();
				Row aaaOrgRow = new Row("AaaOrganization");
				aaaOrgRow.set("ORG_ID", orgID);
				DataObject orgDO =  persistenceRemote.getForPersonality("OrganizationInfo", aaaOrgRow);
				if(orgDO.containsTable("AaaOrganization")) {
					Row row = orgDO.getRow("AaaOrganization");
					hash.put("ORG_ID",(Long)row.get("ORG_ID"));
					hash.put("NAME",(String)row.get("NAME"));
				}
				if(orgDO.containsTable("AaaOrgContactUser")) {
					// Only the first linked contact user is read, and likewise only the first
					// postal address and contact info below.
					Long temp = (Long)orgDO.getFirstValue("AaaOrgContactUser", "USER_ID");
					Row row = dbUtils.getTheFirstRow("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), temp, 0));
					if((String)row.get("FIRST_NAME")!=null){
						hash.put("CONTACT_PERSON",(String)row.get("FIRST_NAME"));
					}
				}
				if(orgDO.containsTable("AaaOrgPostalAddr")) {
					Long temp = (Long)orgDO.getFirstValue("AaaOrgPostalAddr", "POSTALADDR_ID");
					Row row = dbUtils.getTheFirstRow("AaaPostalAddress", new Criteria(Column.getColumn("AaaPostalAddress", "POSTALADDR_ID"), temp, 0));
					hash.put("POSTALADDR_ID",(Long)row.get("POSTALADDR_ID"));
					if((String)row.get("DOOR_NO")!=null){
						hash.put("DOOR_NO",(String)row.get("DOOR_NO"));
					}
					if((String)row.get("STREET")!=null){
						hash.put("STREET",(String)row.get("STREET"));
					}
					if((String)row.get("LANDMARK")!=null){
						hash.put("LANDMARK",(String)row.get("LANDMARK"));
					}
					if((String)row.get("CITY")!=null){
						hash.put("CITY",(String)row.get("CITY"));
					}
					if((String)row.get("POSTALCODE")!=null){
						hash.put("POSTALCODE",(String)row.get("POSTALCODE"));
					}
					if((String)row.get("STATE")!=null){
						hash.put("STATE",(String)row.get("STATE"));
					}
					if((String)row.get("COUNTRY")!=null){
						hash.put("COUNTRY",(String)row.get("COUNTRY"));
					}
				}
				if(orgDO.containsTable("AaaOrgContactInfo")) {
					Long temp = (Long)orgDO.getFirstValue("AaaOrgContactInfo", "CONTACTINFO_ID");
					Row row = dbUtils.getTheFirstRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), temp, 0));
					hash.put("CONTACTINFO_ID",(Long)row.get("CONTACTINFO_ID"));
					if((String)row.get("EMAILID")!=null){
						hash.put("EMAILID",(String)row.get("EMAILID"));
					}
					if((String)row.get("LANDLINE")!=null){
						hash.put("LANDLINE",(String)row.get("LANDLINE"));
					}
					if((String)row.get("MOBILE")!=null){
						hash.put("MOBILE",(String)row.get("MOBILE"));
					}
					if((String)row.get("FAX")!=null){
						hash.put("FAX",(String)row.get("FAX"));
					}
					if((String)row.get("WEB_URL")!=null){
						hash.put("WEB_URL",(String)row.get("WEB_URL"));
					}
				}
				logger.log(Level.FINE," OrganizationDetails "+hash);
				return hash;
			}

			
			/**
			 * Gets the organization Address from the invoked organization details.
			 * @param orgID, the organization ID.
			 * @param sep, the separator placed between the address parts.
			 * @return address, a <code>String</code>, an organization address that is requested.
			 * @throws Exception
			 */

			public String getOrgAddress(Long orgID,String sep) throws Exception {
				Hashtable hash = getOrganizationDetails(orgID);
				String address = null;
				// Parts are joined only where present, so the separator never leads or doubles.
				// For example, with only STREET "Main" and CITY "Town" and sep ", " the result is
				// "Main, Town". LANDMARK is never included. If no part is present the result is
				// null rather than an empty string.
				if(hash.size() > 0) {
					if(hash.get("DOOR_NO") != null){
						address = (String)hash.get("DOOR_NO");
					}
					if( hash.get("STREET") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("STREET");
					}
					if(hash.get("CITY") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("CITY");
					}
					if( hash.get("POSTALCODE") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("POSTALCODE");
					}
					if( hash.get("STATE") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("STATE");
					}
					if( hash.get("COUNTRY") != null ){
						address = (address != null ? address+sep : "")+(String)hash.get("COUNTRY");
					}
				}
				return address;
			}

			
			/**
			 * Retrieves all workstations
			 * @return a Hashtable of all the workstations, keyed by workstation ID
			 * @throws Exception
			 */
			public Hashtable getAllWorkstation() throws Exception
			{
				Hashtable allWorkstation = new Hashtable();
				// A fresh Hashtable is created and then replaced, so the result is whatever
				// dbUtils returns.
				allWorkstation = dbUtils.getKeyValueListAsHashtable("SystemInfo",null,"WORKSTATIONID","WORKSTATIONNAME");
				return allWorkstation;
			}

			
			/**
			 * Retrieves all workstations associated with the given user
			 * @return a Hashtable of the workstations, keyed by workstation ID
			 * @throws Exception
			 */
			public Hashtable getAllWorkstation(Long userID) throws Exception
			{
				Hashtable allWorkstation = new Hashtable();
				// Selects the workstations whose owner record links to a requester with this user
				// as ASSOCIATEDOWNERID. The result is keyed by WORKSTATIONID, so each workstation
				// appears once.
				Criteria criteria = new Criteria(Column.getColumn("SystemInfoRequester", "ASSOCIATEDOWNERID"), userID, 0);
				SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SystemInfo"));
				Join j1=new Join("SystemInfo","SystemInfoOwner",new String[] {"WORKSTATIONID"}, new String[] {"WORKSTATIONID"},1);
				sqImpl.addJoin(j1);
				Join j2=new Join("SystemInfoOwner","SystemInfoRequester",new String[] {"WORKSTATIONOWNERID" }, new String[] {"WORKSTATIONOWNERID" },1);
				sqImpl.addJoin(j2);
				sqImpl.setCriteria(criteria);
				sqImpl.addSelectColumn(Column.getColumn(null, "*"));
			 	DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
			 	logger.log(Level.FINE," wsDO {0}",wsDO);
			 	// Only SystemInfo rows are read; the joined tables serve only to filter.
			 	Iterator it = wsDO.getRows("SystemInfo");
			 	while(it.hasNext())
			 	{
			 		Row row = (Row)it.next();
			 		if(row!=null) {
			 			allWorkstation.put(row.get("WORKSTATIONID"),row.get("WORKSTATIONNAME"));
			 		}
			 	}
				return allWorkstation;
			}

			
			public static void getAsArrayList(Map hash, HttpServletRequest request,String arrayName)
			{
				// The list is sorted by display value, as built by getAsArrayList(Hashtable).
				ArrayList arrayList = getAsArrayList(hash);
				logger.log(Level.FINE," arrayList "+arrayList);
				request.setAttribute(arrayName, arrayList);
			}

			
			public static void getAsArrayList(Vector hash, HttpServletRequest request,String arrayName)
			{
				logger.log(Level.FINE," hash "+hash);
				Enumeration enum1 = hash.elements();
				ArrayList arrayList = new ArrayList();
				while(enum1.hasMoreElements()) {
					// Each element must be a String and serves as both the name and the id.
					String temp = (String)enum1.nextElement();
					CommonListForm f = new CommonListForm();
					f.setName(temp);
					f.setId(temp);
					arrayList.add(f);
				}
				logger.log(Level.FINE," arrayList "+arrayList);
				request.setAttribute(arrayName, arrayList);
			}

			
			public static void getAsArrayList(Hashtable hash, HttpSession session,String arrayName)
			{
				ArrayList arrayList = getAsArrayList(hash);
				logger.log(Level.FINE," arrayList "+arrayList);
				session.setAttribute(arrayName, arrayList);
			}

			
			public static ArrayList getAsArrayList(Map hash)
			{
				Iterator enum1 = hash.keySet().iterator();
				// Sorted by display value; maps value -> key
				TreeMap tm = new TreeMap(new AlphabeticSortImpl());
				while(enum1.hasNext()) {
					Object temp = enum1.next();
					String str = (String)hash.get(temp);
					// Two keys with the same display value collapse into one entry, and the key
					// enumerated last wins. Hashtable enumeration order is unspecified, so which
					// id survives is not fixed. Every value must be a String, or the cast throws
					// ClassCastException.
					tm.put(str,temp.toString());
				}
				Set set = tm.keySet();
				Collection col = tm.values();
				ArrayList arrayList = new ArrayList();
				// The key set and the values of a TreeMap iterate in the same sorted order, so it
				// and it2 stay paired. Each display name is matched with the key it was stored
				// under.
				Iterator it = set.iterator();
				Iterator it2 = col.iterator();
				while(it.hasNext()) {
					Object temp = it.next();
					String str = (String)it2.next();
					CommonListForm f = new CommonListForm();
					f.setName(temp.toString());
					f.setId(str);
					arrayList.add(f);
				}
				return arrayList;
			}

			
			public static void getAsArrayListTM(TreeMap hash, HttpServletRequest request,String arrayName)
			{
				logger.log(Level.FINE," hash "+hash);
				Set set = hash.keySet();
				Collection col = hash.values();
				ArrayList arrayList = new ArrayList();
				Iterator it = set.iterator();
				Iterator it2 = col.iterator();
				// This is the reverse of getAsArrayList(Hashtable): the map key becomes the id and
				// the value becomes the name. Values must be Strings. The list keeps the TreeMap's
				// own ordering.
				while(it.hasNext()) {
					Object temp = it.next();
					String str = (String)it2.next();
					CommonListForm f = new CommonListForm();
					f.setName(str);
					f.setId(temp.toString());
					arrayList.add(f);
				}
				logger.log(Level.FINE," arrayList "+arrayList);
				request.setAttribute(arrayName, arrayList);
			}

			
			/**
			 * Copies the attachment files of the old work order to the directory of the new work order.
			 * @param vec, a Vector containg the fileNames.
			 * @param time, a long time, its month and year select the attachment directory.
			 * @param module, module of attachment like ticket,workorder or task.
			 * @param newWOID, new workorder ID.
			 * @param oldWOID, old workorder ID.
			 * @exception Exception.
			 */
			public void copyAttachments(Vector vec, long time, String module, Long newWOID, Long oldWOID) throws Exception
			{
				Date dt = new Date(time);
   				// Locale.US keeps the month abbreviation independent of the server's default
   				// locale. For example, a time in March gives a directory such as "Mar" followed by
   				// the four-digit year. The old and new work orders share this one month directory,
   				// so the source and target differ only in the work order ID.
   				SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy",Locale.US);
				String date = sd.format(dt);
				// This relative path is resolved against the process working directory. With an
				// empty Vector the loop never runs, so not even the target directory is created.
				String appHome = ".."+File.separator+"fileAttachments" +File.separator+module+File.separator+date+File.separator+newWOID.toString();
 				for(int i=0;i<vec.size();i++)
				{
					String fileName = (String)vec.get(i);
    				String currentDir = ".."+File.separator+"fileAttachments"+File.separator+module+File.separator+date+File.separator+oldWOID.toString()+File.separator+fileName;
					File f1 = new File(appHome);
					// mkdirs returns false when the directory already exists, so calling it on
					// every pass does no harm.
					f1.mkdirs();
    				new File(appHome + File.separator + fileName);
					fileGen.copyFile(currentDir,appHome + File.separator + fileName);
					logger.log(Level.FINE," Attachment files copied ");
				}
			}

  
			
			/**
			 * Populating notify workorder table sent notification details,for the corresponding sent notifications.
			 * @param vec, a Vector containg the notification IDs.
			 * @param woID, work order ID.
			 * @param notifyType, specified type of notification event.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
			public void populateNotifyWOForVector(Vector vec, Long woID, boolean isEscalated) throws ServiceDeskException {
				populateNotifyWOForVector(vec, woID, null, isEscalated);
			}

			public void populateNotifyWOForVector(Vector vec, Long woID, String notifyType, boolean isEscalated) throws ServiceDeskException {
				// Elements must be Longs. The loop stops at the first failure, and notifications
				// already recorded stay recorded.
				for(int i=0;i<vec.size();i++) {
					Long notificationID = (Long)vec.get(i);
					populateNotifyWO(notificationID,woID,notifyType,isEscalated);
				}  
			}

  

			/**
			 * Populating notify workorder table sent notification details,for the correponding sent notification.
			 * @param notificationID, unique ID.
			 * @param woID,work order ID.
			 * @param notifyType, specified type of notification event.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
			public void populateNotifyWO(Long notificationID, Long woID, String notifyType, boolean isEscalated) throws ServiceDeskException {
				logger.log(Level.FINE," populateNotifyWO notificationID "+notificationID);
				// The Notify_WorkOrder row is added before the work order state is read or
				// updated.
				try {
					DataObject nwDO = persistenceRemote.constructDataObject();
					Row nwRow = new Row("Notify_WorkOrder");
					nwRow.set("NOTIFICATIONID",notificationID);
					nwRow.set("WORKORDERID",woID);
					nwDO.addRow(nwRow);
					logger.log(Level.FINE," nwDO "+nwDO);
					persistenceRemote.add(nwDO);
					DataObject woDO = persistenceRemote.constructDataObject();
					logger.log(Level.FINE," woID "+woID);
					woDO = dbUtils.getRows("WorkOrderStates",new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, 0));
					if(woDO != null){
						// Only the first WorkOrderStates row for this work order is updated.
						Row woRow = (Row)woDO.getRow("WorkOrderStates");
						Criteria notifyCrit = new Criteria(Column.getColumn("Notification", "NOTIFICATIONID"), notificationID, 0);
						Long senderId = (Long)DBUtilities.getInstance().getResultObject("Notification", notifyCrit, "SENDERID");
						String notificationType = (String)DBUtilities.getInstance().getResultObject("Notification", notifyCrit, "NOTIFICATIONTYPE");
						Long uID = ServiceDeskUtil.getInstance().getSystemUser();
						boolean isSystem =false;
						// Precedence is system sender first, then forwarded notification types,
						// then a REQREPLY notifyType. Only the REQREPLY branch clears
						// UNREPLIEDCOUNT. If none matches, the row is written back unchanged. A
						// null SENDERID throws here and surfaces as error 18017.
						if(senderId.equals(uID)) {
							woRow.set("NOTIFICATIONSTATUS", "SYS_REPLY");
							isSystem = true;
						} else if( "REQFORWARD".equals(notificationType) || "NOTIFYFORWARD".equals(notificationType) ) {
							woRow.set("NOTIFICATIONSTATUS", "TECH_FORWARD");
						} else if(notifyType !=null && notifyType.equals("REQREPLY")) {
							if(!isSystem) {
							woRow.set("NOTIFICATIONSTATUS", "TECH_REPLY");
							}
							woRow.set("UNREPLIEDCOUNT", null);
						}
						woDO.updateRow(woRow);
						persistenceRemote.update(woDO);
					}
					// The queue's ISESCALATED flag is set only for this notifyType and is always
					// set to true. The isEscalated parameter plays no part in it.
					if(notifyType !=null && notifyType.equals("UnpickedQueueReqTechNotify_E-Mail")) {
						DataObject wqDO = dbUtils.getRows("WorkOrder_Queue",new Criteria(Column.getColumn("WorkOrder_Queue", "WORKORDERID"), woID, 0));
						logger.log(Level.FINE,"Going to mark ISESCALATED for woID {0}",wqDO);
						if(wqDO != null){
							Row wqRow = (Row)wqDO.getRow("WorkOrder_Queue");
							wqRow.set("ISESCALATED", new Boolean(true));
							wqDO.updateRow(wqRow);
						}
						persistenceRemote.update(wqDO);
					}
				} catch(Exception e) {
					// Every failure in this method, including lookups and updates after the
					// insert, is reported with error code 18017.
					ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_WorkOrder, for the sent notification.",e);
					sde.setErrorCode(18017);
					throw sde;
				}	
			}

  
			
			/**
			 * Populating notify maintenance contract table sent notification details,for the corresponding sent notifications.
			 * @param vec, a Vector containg the notification IDs.
			 * @param cID, contract ID.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifyMCForVector(Vector vec, Long cID, boolean isEscalated) throws ServiceDeskException {
  				// Elements must be Longs. The loop stops at the first failure, and earlier rows
  				// are kept.
  				for(int i=0;i<vec.size();i++) {
  					Long notificationID = (Long)vec.get(i);
  					populateNotifyMC(notificationID,cID,isEscalated);
  				}  
			}

			
			/**
			 * Populating notify maintenance contract table sent notification details,for the correponding sent notification.
			 * @param notificationID, unique ID.
			 * @param contractID, contract ID.
			 * @param isEscalated, <code>boolean</code>,refers the escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifyMC(Long notificationID, Long contractID, boolean isEscalated) throws ServiceDeskException {
  				try {
  					DataObject nwDO = persistenceRemote.constructDataObject();
  					Row nwRow = new Row("Notify_Contract");
  					nwRow.set("NOTIFICATIONID",notificationID);
  					nwRow.set("CONTRACTID",contractID);
  					nwDO.addRow(nwRow);
  					persistenceRemote.add(nwDO);
  					DataObject mcDO = persistenceRemote.constructDataObject();
  					logger.log(Level.FINE," contractID "+contractID);
  					mcDO = dbUtils.getRows("MaintenanceContract",new Criteria(Column.getColumn("MaintenanceContract", "CONTRACTID"), contractID, 0));
  					if(mcDO != null) {
  						Row mcRow = (Row)mcDO.getRow("MaintenanceContract");
  						// The contract's flag is overwritten with isEscalated on every call, so a
  						// false value clears an earlier escalation.
  						mcRow.set("ISESCALATED", isEscalated);
  						mcDO.updateRow(mcRow);
  						persistenceRemote.update(mcDO);
  					}
  				}catch(Exception e) {
  					ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_Contract, for the sent notification.",e);
  					// This code, 18018, is also used by populateNotifySC.
  					sde.setErrorCode(18018);
  					throw sde;
				}	
			}

  

  			/**
			 * Populating notify service contract table sent notification details,for the corresponding sent notifications.
			 * @param vec, a Vector containg the notification IDs.
			 * @param cID, contract ID.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifySCForVector(Vector vec, Long cID, boolean isEscalated) throws ServiceDeskException {
  				// Elements must be Longs. The loop stops at the first failure, and earlier rows
  				// are kept.
  				for(int i=0;i<vec.size();i++) {
  					Long notificationID = (Long)vec.get(i);
  					populateNotifySC(notificationID,cID, isEscalated);
  				}  
			}

			
  			/**
			 * Populating notify service contract table sent notification details,for the correponding sent notification.
			 * @param notificationID, unique ID.
			 * @param contractID, contract ID.
			 * @param isEscalated, <code>boolean</code>,refers the escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifySC(Long notificationID, Long contractID, boolean isEscalated) throws ServiceDeskException {
  				try {
  					DataObject nwDO = persistenceRemote.constructDataObject();
  					Row nwRow = new Row("Notify_ServiceCTR");
  					nwRow.set("NOTIFICATIONID",notificationID);
  					nwRow.set("CONTRACTINFOID",contractID);
  					nwDO.addRow(nwRow);
  					persistenceRemote.add(nwDO);
  					DataObject scDO = persistenceRemote.constructDataObject();
  					logger.log(Level.FINE," contractID "+contractID);
  					scDO = dbUtils.getRows("ServiceCTRInfo",new Criteria(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"), contractID, 0));
  					if( scDO != null ) {
  						Row scRow = (Row)scDO.getRow("ServiceCTRInfo");
  						// The contract's flag is overwritten with isEscalated on every call, so a
  						// false value clears an earlier escalation.
  						scRow.set("ISESCALATED", isEscalated);
  						scDO.updateRow(scRow);
  						persistenceRemote.update(scDO);
  					}
				}catch(Exception e) {
  					ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_ServiceCTR, for the sent notification.",e);
  					// This code, 18018, is also used by populateNotifyMC.
  					sde.setErrorCode(18018);
  					throw sde;
				}	
			}

  			/**
			 * Populating notify purchase order table sent notification details,for the corresponding sent notifications.
			 * @param vec, a Vector containg the notification IDs.
			 * @param poID,purchase order ID.
			 * @param isEscalated, <code>boolean</code>,refers thr escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifyPOForVector(Vector vec, Long poID, boolean isEscalated) throws ServiceDeskException {
  				// Elements must be Longs. The loop stops at the first failure, and earlier rows
  				// are kept.
  				for(int i=0;i<vec.size();i++) {
  					Long notificationID = (Long)vec.get(i);
  					populateNotifyPO(notificationID,poID,isEscalated);
  				}  
			}

			
  			/**
			 * Populating notify purchase order table sent notification details,for the correponding sent notification.
			 * @param notificationID, unique ID.
			 * @param poID, purchase order ID.
			 * @param isEscalated, <code>boolean</code>, refers the escalated level.
			 * @exception ServiceDeskException.
			 */
  			public void populateNotifyPO(Long notificationID, Long poID, boolean isEscalated) throws ServiceDeskException {
  				// Only the Notify_PO link row is written, and isEscalated is not stored anywhere.
  				try {
  					DataObject nwDO = persistenceRemote.constructDataObject();
  					Row nwRow = new Row("Notify_PO");
  					nwRow.set("NOTIFICATIONID",notificationID);
  					nwRow.set("PURCHASEORDERID",poID);
  					nwDO.addRow(nwRow);
  					persistenceRemote.add(nwDO);
  				}catch(Exception e) {
  					ServiceDeskException sde = new ServiceDeskException("Problem occured while trying to populate table Notify_PO, for the sent notification.",e);
  					sde.setErrorCode(18019);
  					throw sde;
				}	
			}

    public Vector getUDFWithValues(String tableName, String woID, Long departmentID) throws Exception {
        Vector v = getUserDefinedFields(tableName, departmentID);
        // With no alias rows the vector is empty and is returned unchanged.
        if(v != null && v.size() > 1) {
            String columnName = "";
            String deptColumnName = null;
            List columns = new ArrayList();
            // Each UDF table is keyed by the id column of the record it extends. A table not
            // listed here leaves the column name empty.
            if("WorkOrder_Fields".equals(tableName)) {
                columnName = "WORKORDERID";
            }else if("SWorkOrder_Fields".equals(tableName)) {
                columnName = "WORKORDERID";
            }else if("Asset_Fields".equals(tableName)) {
                columnName = "ASSETID";
            }else if("Requester_Fields".equals(tableName)) {
                columnName = "DEPARTMENTUSERID";
            }else if("Technician_Fields".equals(tableName)) {
                columnName = "DEPARTMENTUSERID";
            }else if("Workstation_Fields".equals(tableName)) {
                columnName = "WORKSTATIONID";
            }else if("PurchaseOrder_Fields".equals(tableName)) {
                columnName = "PURCHASEORDERID";
            }else if("Contract_Fields".equals(tableName)) {
                columnName = "CONTRACTID";
            }else if("Solution_Fields".equals(tableName)) {
                columnName = "SOLUTIONID";
            }else if(tableName.equals("Customer_Fields")) {
                columnName = "DEPARTMENT_ACCOUNTID";
            }else if(tableName.equals("Sales_Fields")) {
                columnName = "SALESID";
            }else if(tableName.equals("Product_Fields")) {
                columnName = "PRODUCTID";
            }else if(tableName.equals("TimeEntry_Fields")) {
                columnName = "TIMEENTRYID";
            }else if(tableName.equals("GlobalAccount_Fields")) {
                columnName = "ACCOUNTID";
            }else if(tableName.equals("GlobalSupportRep_Fields")) {
                columnName = "USERID";
            }else if(tableName.equals("GlobalContact_Fields")) {
                columnName = "USERID";
            }
            // A null or non-numeric woID throws NumberFormatException here.
            long woId = Long.parseLong(woID);
            Long woIdValue = new Long(woId);
            Column criteriaColumn = Column.getColumn(tableName, columnName);
            Criteria criteria = new Criteria(criteriaColumn, woIdValue, 0);
            SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(Column.getColumn(tableName, "*"));
            sq.setCriteria(criteria);
            DataObject ufdDO = persistenceRemote.get(sq);
            Map map = new HashMap();
            int length = 0;
            if(ufdDO.containsTable(tableName)) {
                Iterator it = ufdDO.getRows(tableName);
                while(it.hasNext()) {
                    Row row = (Row) it.next();
                    columns = row.getColumns();
                    length = columns.size();
                    for(int j = 0; j < length; j++) {
                        String colName = (String) columns.get(j);
                        if(colName.startsWith("UDF_CHAR")) {
                            map.put(colName, row.get(colName));
                        }
                        // A null number is left out of the map instead of being stored as text.
                        if(colName.startsWith("UDF_LONG") && row.get(colName) != null) {
                            map.put(colName, row.get(colName).toString());
                        }
                        if(colName.startsWith("UDF_DATE")) {
                            Long temp = (Long) row.get(colName);
                            String tempDate = "";
                            if(temp != null && !temp.equals("") && !temp.equals("null")) {
                                // A stored date becomes text in the pattern "dd MMM yyyy,
                                // HH:mm:ss", and a null date becomes an empty string.
                                tempDate = getTimeAsString(getUserId(), Long.valueOf(temp.longValue()), "dd MMM yyyy, HH:mm:ss", "");
                            }
                            map.put(colName, tempDate);
                        }
                    }
                }
            }
            // index 3 holds the column names, index 6 the default values
            Vector columnNames = (Vector) v.get(3);
            Vector defaultValues = (Vector) v.get(6);
            // This loop uses the column list and length of the last row read. With no matching
            // row, length stays 0 and the default values are left untouched.
            for(int j = 0; j < length; j++) {
                String colName = (String) columns.get(j);
                int index = columnNames.indexOf(colName);
                if(index != -1) {
                    // Removing and inserting at the same index replaces the default in place, so
                    // slot 6 stays parallel to the column names in slot 3. This edits the vector
                    // that getUserDefinedFields built. A column with no map entry, such as a null
                    // UDF_LONG, gets null.
                    defaultValues.removeElementAt(index);
                    defaultValues.insertElementAt(map.get(colName), index);
                }
            }
            return v;
        }
        return v;
    }

    public Vector getUserDefinedFields(String tableName,Long departmentID) throws Exception {
        Long scpDeptID = getSCPConfigDeptID();
        logger.log(Level.FINE," Inside getUserDefinedFields ");
            Vector vec = new Vector();
            Vector columnVec = new Vector();
            Vector descVec = new Vector();
            Vector aliasNamevec = new Vector();
            Vector labelVec = new Vector();
            Vector udfPropVec = new Vector();
            Vector fieldTypeVec = new Vector();
            Vector defaultValueVec = new Vector();
            Vector tabColName = new Vector();
            Map colNameVsPickListValues = new HashMap();
            Criteria c = null;
            Criteria c1 = null;
            // SelfLogin and the JobSheet views span several UDF tables. c selects the department
            // rows, and c1 selects the global rows read later.
            if(tableName.equals("SelfLogin")){
                Criteria c8 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Customer_Fields",0);
                Criteria c9 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Requester_Fields",0);
                Criteria c10 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "GlobalContact_Fields",0);
                Criteria c11 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "GlobalAccount_Fields",0);
                c = c8.or(c9);
                c1 = c10.or(c11);
            }else if(tableName.equals("JobSheetAccountFields")){
                c = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Customer_Fields",0);
                c1 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "GlobalAccount_Fields",0);
            }else if(tableName.equals("JobSheetContactFields")){
                c = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Requester_Fields",0);
                c1 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "GlobalContact_Fields",0);
            }else if(tableName.equals("JobSheetProductFields")){
                c = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), "Product_Fields",0);

            }else {
                c = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"), tableName,0);
            }
            DataObject ufdDO = getColumnAliasDO(departmentID);
        if(ufdDO != null && ufdDO.containsTable("ColumnAliases")) {

            Iterator it = ufdDO.getRows("ColumnAliases",c);
            while(it.hasNext()) {

                Row row = (Row) it.next();
                labelVec.add((String) row.get("ADMINLABEL"));
                aliasNamevec.add((String) row.get("ALIASNAME"));
                descVec.add((String) row.get("COLUMNDESC"));
                columnVec.add((String) row.get("COLUMNNAME"));
                fieldTypeVec.add((String) row.get("FIELD_TYPE"));
                defaultValueVec.add((String) row.get("DEFAULT_VALUE"));
                // The key takes the form TABLENAME_Table#COLUMNNAME, for example
                // "Requester_Fields_Table#UDF_CHAR1".
                tabColName.add((String) row.get("TABLENAME")+"_Table#"+(String) row.get("COLUMNNAME"));
            }
            // The result is filled only when the department has at least one alias row. Its layout
            // is: 0 admin labels, 1 alias names, 2 descriptions, 3 column names, 4 UDF properties,
            // 5 field types, 6 default values, 7 a map from column name to pick list values, 8
            // table#column keys. Slots 0 to 3, 5, 6 and 8 are parallel by row.
            if(aliasNamevec.size() > 0 )
            {
            vec.add(labelVec);
            vec.add(aliasNamevec);
            vec.add(descVec);
            vec.add(columnVec);
            if(tableName.equals("GlobalAccount_Fields") || tableName.equals("GlobalSupportRep_Fields") || tableName.equals("GlobalContact_Fields")){
                udfPropVec =  getGlobalUDFProp(columnVec);
            }else{
                udfPropVec = getUDFProp(columnVec);
            }
            vec.add(udfPropVec);
            vec.add(fieldTypeVec);
            vec.add(defaultValueVec);
            if(fieldTypeVec != null && fieldTypeVec.contains("Pick List")){
            	Vector pickListData = null;
                DataObject pickListDO = getUdfPickListDO(departmentID,tableName);
                
                if(pickListDO != null && pickListDO.containsTable("UDF_PickListValues")){
                pickListData = DBUtilities.getInstance().createRowHash(pickListDO, "UDF_PickListValues");
                }
                
                if(pickListData != null){
                    int size = pickListData.size();
                    for(int i=0; i<size; i++){
                        Hashtable ht = (Hashtable)pickListData.elementAt(i);
                        String columnName = (String)ht.get("COLUMNNAME");
                        String value = (String)ht.get("VALUE");
                        Vector pickListValues = (Vector) colNameVsPickListValues.get(columnName);
                        // Each column's list starts with a "-" entry ahead of its stored values,
                        // so a pick list of two values holds three entries.
                        if(pickListValues == null){
                        	pickListValues = new Vector();
                        	pickListValues.add("-");
                        	colNameVsPickListValues.put(columnName, pickListValues);
                        }
                        pickListValues.add(value);
                    }
                }
                
            }
            vec.add(colNameVsPickListValues);
            vec.add(tabColName);
            }
        }
        
        DataObject globalDO = null;
        globalDO = getColumnAliasDO(scpDeptID);
        
        // Global aliases from the SCP config department are merged only when c1 was set, which
        // happens for SelfLogin and the JobSheet account and contact views. The size snapshots
        // tell two cases apart. A vector that already had department rows is the same object that
        // vec holds, so the appends below extend it in place. A vector that was empty at the
        // snapshot is added to vec here.
        if(c1 != null && globalDO.containsTable("ColumnAliases")) {
        	Vector newColumnvector = new Vector();
        	int labelVecSize = labelVec.size();
        	int aliasNamevecSize = aliasNamevec.size();           
        	int descVecSize = descVec.size();
        	int columnVecSize = columnVec.size();
        	int fieldTypeVecSize = fieldTypeVec.size();
        	int defaultValueVecSize = defaultValueVec.size();
        	int tabColNameSize = tabColName.size();
        	int colNameVsPickListValuesSize = colNameVsPickListValues.size();
        	int udfPropVecSize = udfPropVec.size();
        	
            Iterator it1 = globalDO.getRows("ColumnAliases",c1);
            while(it1.hasNext()) {
                Row row = (Row) it1.next();
                labelVec.add((String) row.get("ADMINLABEL"));
                aliasNamevec.add((String) row.get("ALIASNAME"));
                descVec.add((String) row.get("COLUMNDESC"));
                columnVec.add((String) row.get("COLUMNNAME"));
                newColumnvector.add((String) row.get("COLUMNNAME"));
                fieldTypeVec.add((String) row.get("FIELD_TYPE"));
                defaultValueVec.add((String) row.get("DEFAULT_VALUE"));
                tabColName.add((String) row.get("TABLENAME")+"_Table#"+(String) row.get("COLUMNNAME"));
            }
            if(labelVecSize == 0){  	
            vec.add(labelVec);
            }
            if(aliasNamevecSize == 0 ){
            vec.add(aliasNamevec);
            }           
            if(descVecSize == 0 ){
            vec.add(descVec);
            }
            if(columnVecSize ==0 ){
            vec.add(columnVec);
            }
            
            if(tableName.equals("GlobalAccount_Fields") || tableName.equals("GlobalSupportRep_Fields") || tableName.equals("GlobalContact_Fields")){
                Vector newudfPropVec = getGlobalUDFProp(newColumnvector);
                udfPropVec = getGlobalUDFProp(newColumnvector);
            	Iterator itr = newudfPropVec.iterator();
            	while(itr.hasNext()){
            		udfPropVec.add(itr.next());
            	}
            }else{
                Vector newudfPropVec = getUDFProp(newColumnvector);
                Iterator itr = newudfPropVec.iterator();
                while(itr.hasNext()){
                	udfPropVec.add(itr.next());
                }
            }
            if(fieldTypeVecSize == 0){
            vec.add(fieldTypeVec);
            }
            if(udfPropVecSize == 0 ){
            vec.add(udfPropVec);
            }
            if(defaultValueVecSize == 0 ){
            vec.add(defaultValueVec);
            }
            // Global pick list values are appended to the same per-column lists, so a column name
            // found in both departments keeps a single leading "-".
            if(fieldTypeVec != null && fieldTypeVec.contains("Pick List")){
            	Vector pickListData = null;
                DataObject pickListDO = getUdfPickListDO(scpDeptID,tableName);
                
                if(pickListDO != null && pickListDO.containsTable("UDF_PickListValues")){
                pickListData = DBUtilities.getInstance().createRowHash(pickListDO, "UDF_PickListValues");
                }
                
                if(pickListData != null){
                    int size = pickListData.size();
                    for(int i=0; i<size; i++){
                        Hashtable ht = (Hashtable)pickListData.elementAt(i);
                        String columnName = (String)ht.get("COLUMNNAME");
                        String value = (String)ht.get("VALUE");
                        Vector pickListValues = (Vector) colNameVsPickListValues.get(columnName);
                        if(pickListValues == null){
                        	pickListValues = new Vector();
                        	pickListValues.add("-");
                        	colNameVsPickListValues.put(columnName, pickListValues);
                        }
                        pickListValues.add(value);
                    }
                }
                
            }
            if(colNameVsPickListValuesSize == 0){
            vec.add(colNameVsPickListValues);
            }
            if(tabColNameSize == 0){
            vec.add(tabColName);
            }
        }
        
        logger.log(Level.FINE," Vector getUserDefinedFields "+vec);
        return vec;
    }

    public HashMap getUDFValuesFromForm(HashMap udfMap,UDFForm form, boolean isGlobalUDF)
    {
        // This fills udfMap in place and returns the same map. A field whose getter is missing or
        // returns null is stored as null.
        HashMap map = getUdfNametoFormNameMap(isGlobalUDF);
        Set keySet = map.keySet();
        Iterator it = keySet.iterator();
        while(it.hasNext()){
                String field = (String)it.next();
                String formName = (String)map.get(field);
                String value = null;
                value = getUserFieldValue(formName, form);
                udfMap.put(field,value);
        }
        return udfMap;
    }

    public String getUserFieldValue(String fieldName, UDFForm form)
    {
        Object obj = null;
        try{
            // The getter name is built from the form field name, so "udfChar1" becomes
            // "getUdfChar1". An empty name fails in substring and, like any lookup or invoke
            // failure, is logged and gives null.
            String firstChar = fieldName.substring(0,1);
            fieldName = fieldName.substring(1);
            fieldName = "get"+firstChar.toUpperCase()+fieldName;
            Class c = form.getClass();
            Class[] param = null;
            Method method = c.getMethod(fieldName, param);
            Object[] temp = null;
            obj = method.invoke(form,temp);
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while fetching value for the field : "+fieldName,e);
        }
        if (obj != null) {
            return obj.toString();
        }
        return null;
    }

    public void setUserFieldValue(String fieldName,String value,UDFForm form)
    {
        Object obj = null;
        try{
            // The form needs a public setter that takes one String, so "udfChar1" maps to
            // setUdfChar1(String). Any failure is logged and not rethrown.
            String firstChar = fieldName.substring(0,1);
            fieldName = fieldName.substring(1);
            fieldName = "set"+firstChar.toUpperCase()+fieldName;
            Class c = form.getClass();
            Class[] param = {String.class};
            Method method = c.getMethod(fieldName, param);
            Object[] temp = {value};
            obj = method.invoke(form,temp);
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception while fetching value for the field : "+fieldName,e);
            e.printStackTrace();
        }
    }

    public Vector getUserDefinedFields4BR(String tableName,Long departmentID) throws Exception {

        Vector udfVec = getUserDefinedFields(tableName,departmentID);
        Vector udfVecNew = new Vector();
        // This relies on the slot layout built by getUserDefinedFields. An empty result yields an
        // empty vector.
        if(udfVec.size()>0){
            Vector labelVec = (Vector) udfVec.get(0);
            Vector aliasNamevec = (Vector) udfVec.get(1);
            Vector descVec = (Vector) udfVec.get(2);
            Vector columnVec = (Vector) udfVec.get(3);
            Vector udfPropVec = (Vector) udfVec.get(4);
            Vector fieldTypeVec = (Vector) udfVec.get(5);
            Vector defaultValueVec = (Vector) udfVec.get(6);
            Map    colNameVsPickListValues = (Map) udfVec.get(7);
            logger.log(Level.FINE," labelVec " + labelVec.size());
            Vector selValueVec = new Vector();

            for(int i = 0 ; i < columnVec.size() ; i++){
                String columnName = (String) columnVec.get(i);
                logger.log(Level.FINE," columnName " + columnName);
                if(columnName.equals("UDF_CHAR1"))
                    selValueVec.add("16");
                   else if(columnName.equals("UDF_CHAR2"))
                    selValueVec.add("17");
                   else if(columnName.equals("UDF_CHAR3"))
                    selValueVec.add("18");
                   else if(columnName.equals("UDF_CHAR4"))
                    selValueVec.add("19");
                   else if(columnName.equals("UDF_CHAR5"))
                    selValueVec.add("20");
                   else if(columnName.equals("UDF_CHAR6"))
                    selValueVec.add("21");
                   else if(columnName.equals("UDF_CHAR7"))
                    selValueVec.add("22");
                   else if(columnName.equals("UDF_CHAR8"))
                    selValueVec.add("23");
                   else if(columnName.equals("UDF_CHAR9"))
                    selValueVec.add("24");
                   else if(columnName.equals("UDF_CHAR10"))
                    selValueVec.add("25");
                   else if(columnName.equals("UDF_CHAR11"))
                    selValueVec.add("26");
                   else if(columnName.equals("UDF_CHAR12"))
                    selValueVec.add("27");
                   else if(columnName.equals("UDF_LONG1"))
                    selValueVec.add("28");
                   else if(columnName.equals("UDF_LONG2"))
                    selValueVec.add("29");
                   else if(columnName.equals("UDF_LONG3"))
                    selValueVec.add("30");
                   else if(columnName.equals("UDF_LONG4"))
                    selValueVec.add("31");
                   else if(columnName.indexOf("UDF_DATE") >= 0){
                       // A date column is dropped from all seven parallel vectors at once so that
                       // they stay aligned by index. i is stepped back because the next column has
                       // shifted into slot i. No code goes into selValueVec for it, which keeps
                       // selValueVec aligned with columnVec. These removals change the vectors
                       // that getUserDefinedFields returned.
                       labelVec.remove(i);
                       aliasNamevec.remove(i);
                       descVec.remove(i);
                       columnVec.remove(i);
                       udfPropVec.remove(i);
                       fieldTypeVec.remove(i);
                       defaultValueVec.remove(i);
                       i--;
                   }
                   else
                    selValueVec.add(columnName);
            }
            logger.log(Level.FINE," labelVec " + labelVec.size());
            udfVecNew.add(labelVec);
            udfVecNew.add(aliasNamevec);
            udfVecNew.add(descVec);
            udfVecNew.add(columnVec);
            udfVecNew.add(udfPropVec);
            udfVecNew.add(fieldTypeVec);
            udfVecNew.add(defaultValueVec);
            udfVecNew.add(colNameVsPickListValues);
            // Slots 0 to 7 keep the getUserDefinedFields layout, and slot 8 holds selValueVec
            // instead of the table#column list. Column names with no fixed code pass through as
            // their own name.
            udfVecNew.add(selValueVec);
            logger.log(Level.FINE," udfVec " + udfVec);
            logger.log(Level.FINE," udfVecNew " + udfVecNew);
        }

        return udfVecNew;
    }

        /**
         * Reads the field data for tableName and departmentID and builds a nine-entry result. The
         * result holds the same first eight entries, minus any DATE columns, with a list of
         * selection values in slot 8. An empty lookup gives an empty Vector, never null.
         */
        public Vector getUserDefinedFieldsforAccounts(String tableName, Long departmentID) throws Exception{

            // Slots 0 to 6 and 8 are cast to Vector and slot 7 to Map. A non-empty result with
            // fewer than nine entries, or other types in those slots, throws here.
            Vector udfVec = getUserDefinedFields(tableName, departmentID);
            Vector udfVecNew = new Vector();
            // When nothing comes back, this block is skipped and the caller gets an empty Vector
            // rather than a nine-slot one.
            if (udfVec.size() > 0){
                Vector labelVec = (Vector) udfVec.get(0);
                Vector aliasNamevec = (Vector)udfVec.get(1);
                Vector descVec = (Vector)udfVec.get(2);
                Vector columnVec = (Vector)udfVec.get(3);
                Vector udfPropVec = (Vector)udfVec.get(4);
                Vector fieldTypeVec = (Vector)udfVec.get(5);
                Vector defaultValueVec = (Vector)udfVec.get(6);
                // Slot 7 is never inspected. It is passed through as-is and ends up in slot 7 of
                // the result.
                Map colNameVsPickListValues = (Map) udfVec.get(7);
                // This list of table-qualified column names drives the loop. Slots 0 to 6 must be
                // parallel to it, with the same length and order, because rows are removed by the
                // same index.
                Vector accountFieldsVector = (Vector) udfVec.get(8);
                logger.log(Level.FINE, " labelVec "+ labelVec.size());
                Vector selValueVec = new Vector();
                // The bound is re-read on each pass because the DATE branches shrink this vector
                // while iterating.
                for (int i=0; i<accountFieldsVector.size(); i++){
                    String columnName = (String) accountFieldsVector.get(i);
                    logger.log(Level.FINE, " columnName "+ columnName);
                    // Each matched CHAR or LONG column appends one fixed string to selValueVec.
                    // The strings run consecutively from "41" (Customer CHAR1) to "72"
                    // (GlobalAccount LONG4). A null name throws here. A name matching none of
                    // these branches stays in every list but adds nothing to selValueVec, so the
                    // two line up by position only when every kept column matches.
                    if (columnName.equals("Customer_Fields_Table#UDF_CHAR1")){
                        selValueVec.add("41");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR2")){
                        selValueVec.add("42");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR3")){
                        selValueVec.add("43");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR4")){
                        selValueVec.add("44");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR5")){
                        selValueVec.add("45");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR6")){
                        selValueVec.add("46");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR7")){
                        selValueVec.add("47");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR8")){
                        selValueVec.add("48");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR9")){
                        selValueVec.add("49");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR10")){
                        selValueVec.add("50");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR11")){
                        selValueVec.add("51");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_CHAR12")){
                        selValueVec.add("52");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_LONG1")){
                        selValueVec.add("53");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_LONG2")){
                        selValueVec.add("54");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_LONG3")){
                        selValueVec.add("55");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_LONG4")){
                        selValueVec.add("56");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR1")){
                        selValueVec.add("57");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR2")){
                        selValueVec.add("58");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR3")){
                        selValueVec.add("59");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR4")){
                        selValueVec.add("60");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR5")){
                        selValueVec.add("61");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR6")){
                        selValueVec.add("62");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR7")){
                        selValueVec.add("63");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR8")){
                        selValueVec.add("64");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR9")){
                        selValueVec.add("65");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR10")){
                        selValueVec.add("66");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR11")){
                        selValueVec.add("67");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_CHAR12")){
                        selValueVec.add("68");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_LONG1")){
                        selValueVec.add("69");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_LONG2")){
                        selValueVec.add("70");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_LONG3")){
                        selValueVec.add("71");
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_LONG4")){
                        selValueVec.add("72");
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_DATE1")){
                        // DATE columns are dropped from all eight parallel lists at the same
                        // index, so the rows stay aligned. They get no selection value.
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        // These vectors are the very objects held in udfVec, so the removals also
                        // show up there.
                        accountFieldsVector.remove(i);
                        // Stepping back one makes the loop's i++ land on the same index again.
                        // That index now holds the element that slid down. Without it, the column
                        // right after a DATE column would be skipped. Example: with [CHAR1, DATE1,
                        // LONG1], removing at 1 gives [CHAR1, LONG1], and i returns to 1 to read
                        // LONG1.
                        i=i-1;
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_DATE2")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_DATE3")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("Customer_Fields_Table#UDF_DATE4")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_DATE1")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_DATE2")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_DATE3")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalAccount_Fields_Table#UDF_DATE4")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        accountFieldsVector.remove(i);
                        i=i-1;
                    }
                }    
                logger.log(Level.FINE, " labelVec "+ labelVec.size());
                // The output keeps the input layout for slots 0 to 7. Slot 8 carries selValueVec
                // in place of the column-name list.
                udfVecNew.add(labelVec);
                udfVecNew.add(aliasNamevec);
                udfVecNew.add(descVec);
                udfVecNew.add(columnVec);
                udfVecNew.add(udfPropVec);
                udfVecNew.add(fieldTypeVec);
                udfVecNew.add(defaultValueVec);
                udfVecNew.add(colNameVsPickListValues);
                udfVecNew.add(selValueVec);
                // This prints the trimmed lists, because udfVec shares the vectors changed above.
                logger.log(Level.FINE, " udfVec "+ udfVec);
                logger.log(Level.FINE, " udfVecNew "+ udfVecNew);
            }
            
            return udfVecNew;
         }

        /**
         * The contact counterpart of the accounts method. It uses the same slot layout, the same
         * DATE removal and the same empty-input result. Only the table prefixes and the value
         * range differ.
         */
        public Vector getUserDefinedFieldsforContacts(String tableName, Long departmentID) throws Exception{

            // The same slot types and minimum of nine entries are required as in the accounts
            // method.
            Vector udfVec = getUserDefinedFields(tableName, departmentID);
            Vector udfVecNew = new Vector();
            if (udfVec.size() > 0){
                Vector labelVec = (Vector) udfVec.get(0);
                Vector aliasNamevec = (Vector)udfVec.get(1);
                Vector descVec = (Vector)udfVec.get(2);
                Vector columnVec = (Vector)udfVec.get(3);
                Vector udfPropVec = (Vector)udfVec.get(4);
                Vector fieldTypeVec = (Vector)udfVec.get(5);
                Vector defaultValueVec = (Vector)udfVec.get(6);
                Map colNameVsPickListValues = (Map) udfVec.get(7);
                // Slots 0 to 6 must be parallel to this list, because rows are removed at the
                // index taken from it.
                Vector contactFieldsVector = (Vector) udfVec.get(8);
                logger.log(Level.FINE, " labelVec "+ labelVec.size());
                Vector selValueVec = new Vector();
                // The bound is re-read on every pass because DATE branches remove entries during
                // the loop.
                for (int i=0; i<contactFieldsVector.size(); i++){
                    String columnName = (String) contactFieldsVector.get(i);
                    logger.log(Level.FINE, " columnName "+ columnName);
                    // Matched CHAR and LONG columns append consecutive strings from "73"
                    // (Requester CHAR1) to "104" (GlobalContact LONG4). A name matching no branch
                    // adds no value but stays in the field lists.
                    if (columnName.equals("Requester_Fields_Table#UDF_CHAR1")){
                        selValueVec.add("73");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR2")){
                        selValueVec.add("74");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR3")){
                        selValueVec.add("75");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR4")){
                        selValueVec.add("76");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR5")){
                        selValueVec.add("77");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR6")){
                        selValueVec.add("78");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR7")){
                        selValueVec.add("79");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR8")){
                        selValueVec.add("80");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR9")){
                        selValueVec.add("81");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR10")){
                        selValueVec.add("82");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR11")){
                        selValueVec.add("83");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_CHAR12")){
                        selValueVec.add("84");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_LONG1")){
                        selValueVec.add("85");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_LONG2")){
                        selValueVec.add("86");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_LONG3")){
                        selValueVec.add("87");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_LONG4")){
                        selValueVec.add("88");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR1")){
                        selValueVec.add("89");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR2")){
                        selValueVec.add("90");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR3")){
                        selValueVec.add("91");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR4")){
                        selValueVec.add("92");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR5")){
                        selValueVec.add("93");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR6")){
                        selValueVec.add("94");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR7")){
                        selValueVec.add("95");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR8")){
                        selValueVec.add("96");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR9")){
                        selValueVec.add("97");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR10")){
                        selValueVec.add("98");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR11")){
                        selValueVec.add("99");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_CHAR12")){
                        selValueVec.add("100");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_LONG1")){
                        selValueVec.add("101");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_LONG2")){
                        selValueVec.add("102");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_LONG3")){
                        selValueVec.add("103");
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_LONG4")){
                        selValueVec.add("104");
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_DATE1")){
                        // A DATE column is removed from all eight lists together so the remaining
                        // rows stay index-aligned.
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        // The decrement offsets the loop's increment so the element that shifted
                        // into slot i is examined next.
                        i=i-1;
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_DATE2")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_DATE3")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("Requester_Fields_Table#UDF_DATE4")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_DATE1")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_DATE2")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_DATE3")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                    else if (columnName.equals("GlobalContact_Fields_Table#UDF_DATE4")){
                        labelVec.remove(i);
                        aliasNamevec.remove(i);
                        descVec.remove(i);
                        columnVec.remove(i);
                        udfPropVec.remove(i);
                        fieldTypeVec.remove(i);
                        defaultValueVec.remove(i);
                        contactFieldsVector.remove(i);
                        i=i-1;
                    }
                }        
                logger.log(Level.FINE, " labelVec "+ labelVec.size());
                // Slots 0 to 7 keep their input order. Slot 8 is replaced by the selection values
                // built above.
                udfVecNew.add(labelVec);
                udfVecNew.add(aliasNamevec);
                udfVecNew.add(descVec);
                udfVecNew.add(columnVec);
                udfVecNew.add(udfPropVec);
                udfVecNew.add(fieldTypeVec);
                udfVecNew.add(defaultValueVec);
                udfVecNew.add(colNameVsPickListValues);
                udfVecNew.add(selValueVec);
                logger.log(Level.FINE, " udfVec "+ udfVec);
                logger.log(Level.FINE, " udfVecNew "+ udfVecNew);
            }
            return udfVecNew;
        }

	/**
	 * Builds a new map on each call, keyed by bare column names without a table prefix. The
	 * numbering follows this fixed order, not the column suffix. LONG1 and LONG2 map to 1 and 2,
	 * CHAR1 to CHAR6 to 3 to 8, DATE1 and DATE2 to 9 and 10, LONG3 and LONG4 to 11 and 12, CHAR7
	 * to CHAR12 to 13 to 18, and DATE3 and DATE4 to 19 and 20. Example: UDF_CHAR1 maps to
	 * "udfName3", or to "globalUdfName3" when isGlobalField is true.
	 */
	public HashMap getUdfNametoFormNameMap(boolean isGlobalField){
		HashMap map = new HashMap();
		String udfName =  isGlobalField? "globalUdfName":"udfName";
		map.put ("UDF_LONG1",udfName+"1");
		map.put ("UDF_LONG2",udfName+"2");
		map.put ("UDF_CHAR1",udfName+"3");
		map.put ("UDF_CHAR2",udfName+"4");
		map.put ("UDF_CHAR3",udfName+"5");
		map.put ("UDF_CHAR4",udfName+"6");
		map.put ("UDF_CHAR5",udfName+"7");
		map.put ("UDF_CHAR6",udfName+"8");
		map.put ("UDF_DATE1",udfName+"9");
		map.put ("UDF_DATE2",udfName+"10");
		map.put ("UDF_LONG3",udfName+"11");
		map.put ("UDF_LONG4",udfName+"12");
		map.put ("UDF_CHAR7",udfName+"13");
		map.put ("UDF_CHAR8",udfName+"14");
		map.put ("UDF_CHAR9",udfName+"15");
		map.put ("UDF_CHAR10",udfName+"16");
		map.put ("UDF_CHAR11",udfName+"17");
		map.put ("UDF_CHAR12",udfName+"18");
		map.put ("UDF_DATE3",udfName+"19");
		map.put ("UDF_DATE4",udfName+"20");
		return map;
	}

	/**
	 * Returns one entry per input column, in the same order. Mapped names become "udfName" plus a
	 * number, and unmapped names are copied through unchanged.
	 */
	public Vector getUDFProp(Vector columnVec){
		Vector vec = new Vector();
		HashMap map =  getUdfNametoFormNameMap(false);
		for( int i=0;i<columnVec.size();i++){
		String columnName = (String)columnVec.get(i);
		// HashMap accepts a null key, so a null element yields a null lookup and is added as null.
		if(map.get(columnName)!=null){
			vec.add((String)map.get(columnName));
			}else{
			vec.add(columnName);
			}
		}
		logger.log(Level.FINE, " getUDFProp "+ vec);
		return vec;
	}

	/**
	 * Like getUDFProp, but with the "globalUdfName" prefix. Output length and order match
	 * columnVec.
	 */
	public Vector getGlobalUDFProp(Vector columnVec){
		Vector vec = new Vector();
		HashMap map =  getUdfNametoFormNameMap(true);
		for( int i=0;i<columnVec.size();i++){
		String columnName = (String)columnVec.get(i);
		if(map.get(columnName)!=null){
			vec.add((String)map.get(columnName));
			}else{
			vec.add(columnName);
			}
		}
		logger.log(Level.FINE, " getGlobalUDFProp "+ vec);
		return vec;
	}

	/**
	 * Returns null without touching the form when cName is not one of the twenty bare UDF column
	 * names.
	 */
	public String getUDFPropVal(String cName, UDFForm f){
	String value = null;
	HashMap map =  getUdfNametoFormNameMap(false);
	String fieldName = (String)map.get(cName);
	if(fieldName!=null){
		value = getUserFieldValue(fieldName, f);
		}
	return value;
	}

	/**
	 * Returns null for unmapped names. Otherwise the value is read through the "globalUdfName"
	 * property.
	 */
	public String getGlobalUDFPropVal(String cName, UDFForm f){
	String value = null;
	HashMap map =  getUdfNametoFormNameMap(true);
	String fieldName = (String)map.get(cName);
	if(fieldName!=null){
		value = getUserFieldValue(fieldName, f);
		}
	return value;
	}

	/**
	 * A name outside the mapping is ignored, and the form is left unchanged.
	 */
	public void setUDFPropVal(String cName, String value, UDFForm f){
	HashMap map =  getUdfNametoFormNameMap(false);
	String fieldName = (String)map.get(cName);
	if(fieldName!=null){
		setUserFieldValue(fieldName, value, f);
		}
	}

	/**
	 * The same rule applies for the global property names. Unmapped cName values are skipped.
	 */
	public void setGlobalUDFPropVal(String cName, String value, UDFForm f){
	HashMap map =  getUdfNametoFormNameMap(true);
	String fieldName = (String)map.get(cName);
	if(fieldName!=null){
		setUserFieldValue(fieldName, value, f);
		}
	}

	/**
	 * Forwards every argument unchanged to the overload and fixes its extra trailing flag to
	 * false.
	 */
	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert)throws Exception{
	return insertUDFProps(form, parDO, parID, udfVector, tableName, insert, false);
	}

	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert, boolean bulkEdit) throws Exception {
		UDFForm f = (UDFForm) form;
		HashMap udfMap = new HashMap();
		// These three tables keep UDF values in the form's own map. All others are read field by
		// field, with the global flag choosing the global property accessors.
		if (tableName.equals("WorkOrder_Fields") || tableName.equals("SWorkOrder_Fields") || tableName.equals("Solution_Fields")) {
			udfMap = (HashMap) f.getUdfMap();
			logger.log(Level.INFO,"udfMap {0}",udfMap);
		} else {
			boolean isGlobalUDF = false;
			if (tableName.equals("GlobalAccount_Fields") || tableName.equals("gacc_fields") || tableName.equals("GlobalSupportRep_Fields") || tableName.equals("GlobalContact_Fields")) {
				isGlobalUDF = true;
			}
			getUDFValuesFromForm(udfMap, f, isGlobalUDF);
		}
		return insertUDFFields(parDO, tableName, parID, udfVector, udfMap, insert, bulkEdit);
	}

	/**
	 * Map-based entry point for callers without a form. Bulk edit is always off here.
	 */
	public DataObject insertUDFProps(DataObject parDO, HashMap udfMap, Object parID, Vector udfVector, String tableName, boolean insert) throws Exception {
		return insertUDFFields(parDO, tableName, parID, udfVector, udfMap, insert, false);
	}

	public TreeMap getUDFColumValues(String tableName, Vector udfVector, Long id) throws Exception {
		return getUDFColumValues(tableName, udfVector, id, null);
	}

	public TreeMap getUDFColumValues(String tableName, Vector udfVector, Long id, DataObject dataObject) throws Exception {
		String columnName = null;
		// Only the listed tables have a key column. Any other name leaves columnName null, and the
		// criteria below is then built on a null column.
		if (tableName.equals("WorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("SWorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("Workstation_Fields")) {
			columnName = "WORKSTATIONID";
		} else if (tableName.equals("Asset_Fields")) {
			columnName = "ASSETID";
		} else if (tableName.equals("PurchaseOrder_Fields")) {
			columnName = "PURCHASEORDERID";
		} else if (tableName.equals("Contract_Fields")) {
			columnName = "CONTRACTID";
		} else if (tableName.equals("Requester_Fields")) {
			columnName = "DEPARTMENTUSERID";
		} else if (tableName.equals("Technician_Fields")) {
			columnName = "DEPARTMENTUSERID";
		} else if (tableName.equals("Solution_Fields")) {
			columnName = "SOLUTIONID";
		} else if (tableName.equals("Customer_Fields")) {
			columnName = "DEPARTMENT_ACCOUNTID";
		} else if (tableName.equals("Sales_Fields")) {
			columnName = "SALESID";
		} else if (tableName.equals("Product_Fields")) {
			columnName = "PRODUCTID";
		} else if (tableName.equals("TimeEntry_Fields")) {
			columnName = "TIMEENTRYID";
		} else if (tableName.equals("GlobalAccount_Fields")) {
			columnName = "ACCOUNTID";
		} else if (tableName.equals("GlobalSupportRep_Fields")) {
			columnName = "USERID";
		} else if (tableName.equals("GlobalContact_Fields")) {
			columnName = "USERID";
		}
		Vector valueVec = new Vector();
		// udfVector is read by position: index 0 holds field types, 1 holds aliases and 3 holds
		// column names, all parallel by field. Index 2 is not read here.
		Vector typeVec = (Vector) udfVector.get(0);
		Vector aliasVec = (Vector) udfVector.get(1);
		Vector columnVec = (Vector) udfVector.get(3);
		DataObject udfDO = null;
		// A caller that already holds the row can pass it to skip the fetch. It must contain
		// tableName or the map comes back empty.
		if (dataObject != null) {
			udfDO = dataObject;
		} else {
			udfDO = persistenceRemote.get(tableName, new Criteria(Column.getColumn(tableName, columnName), id, 0));
		}
		if (udfDO.containsTable(tableName)) {
			Row row = udfDO.getRow(tableName);
			for (int i = 0; i < columnVec.size(); i++) {
				valueVec.add(row.get((String) columnVec.get(i)));
			}
		}
		logger.log(Level.FINE," getUDFColumValues " + valueVec);
		// Keys are aliases ordered by CompareImpl, so two fields with the same alias keep only the
		// later value.
		TreeMap udfTreeMap = new TreeMap( new CompareImpl());
		// When no UDF row exists for the id, valueVec stays empty and an empty map is returned
		// rather than one full of dashes.
		if (valueVec.size() > 0) {
			for (int i = 1; i <= (columnVec.size()); i++) {
				String type = (String) typeVec.get(i - 1);
				String value = null;
				// The type is matched by substring in the order Text, Numeric, Time, so the first
				// match decides. A type that matches none leaves value null, which becomes the
				// dash below.
				if (type.indexOf("Text") != -1) {
					String temp = (String) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null"))
						value = temp;
					logger.log(Level.FINE," value " + value);
				} else if (type.indexOf("Numeric") != -1) {
					Long temp = (Long) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null"))
						value = temp.toString();
					logger.log(Level.FINE," value " + value);
				} else if (type.indexOf("Time") != -1) {
					Long temp = (Long) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					// 0 and -1 mean "no date set"
					if (temp != null && !temp.equals("") && !temp.equals("null") && (temp.longValue() != 0L) && temp.longValue() != -1L) {
						Long date = (Long) temp;
						value = date.longValue() + "";
						value = getTimeAsString(getUserId(), new Long(date.longValue()), "-");
					}
					logger.log(Level.INFO," value " + value);
				}
				// Every configured column gets an entry, with "-" standing in for a missing or
				// empty value, so callers can show the map as it is.
				if (value == null) {
					value = "-";
				}
				logger.log(Level.FINE," value " + value);
				udfTreeMap.put((String) aliasVec.get(i - 1), value);
			}
		}
		logger.log(Level.FINE," UDF TreeMap ------> " + udfTreeMap);
		return udfTreeMap;
	}

	public void setUDFColumValues(String tableName, Vector udfVector, Long id, UDFForm f) throws Exception {
		logger.log(Level.INFO,"UDF Vector values .... : {0}",udfVector);
		HashMap udfMap = setUDFColumValuesInMap(tableName, udfVector, id);
		// Mirrors the split in insertUDFProps: map-based forms get the whole map, and other forms
		// get one property per column name.
		if (tableName.equals("WorkOrder_Fields") || tableName.equals("SWorkOrder_Fields") || tableName.equals("Solution_Fields")) {
			f.setUdfMap(udfMap);
		} else {
			boolean isGlobalUDF = false;
			if (tableName.equals("GlobalAccount_Fields") || tableName.equals("GlobalSupportRep_Fields") || tableName.equals("GlobalContact_Fields")) {
				isGlobalUDF = true;
			}
			logger.log(Level.INFO,"udfMap.... : {0}",udfMap);
			Set keySet = udfMap.keySet();
			for (Iterator it = keySet.iterator(); it.hasNext();) {
				String cName = (String) it.next();
				String value = (String) udfMap.get(cName);
				if (isGlobalUDF)
					setGlobalUDFPropVal(cName, value, f);
				else
					setUDFPropVal(cName, value, f);
			}
		}
	}

	public HashMap setUDFColumValuesInMap(String tableName, Vector udfVector, Long id) throws Exception {
		logger.log(Level.FINE,"UDF Vector values .... : {0}", udfVector);
		HashMap valueMap = new HashMap();
		String columnName = null;
		String deptColumnName = null;
		if (tableName.equals("WorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("SWorkOrder_Fields")) {
			columnName = "WORKORDERID";
		} else if (tableName.equals("Workstation_Fields")) {
			columnName = "WORKSTATIONID";
		} else if (tableName.equals("Asset_Fields")) {
			columnName = "ASSETID";
		} else if (tableName.equals("PurchaseOrder_Fields")) {
			columnName = "PURCHASEORDERID";
		} else if (tableName.equals("Contract_Fields")) {
			columnName = "CONTRACTID";
		} else if (tableName.equals("Requester_Fields")) {
			columnName = "DEPARTMENTUSERID";
		} else if (tableName.equals("Technician_Fields")) {
			columnName = "DEPARTMENTUSERID";
		} else if (tableName.equals("Solution_Fields")) {
			columnName = "SOLUTIONID";
		} else if (tableName.equals("Customer_Fields")) {
			columnName = "DEPARTMENT_ACCOUNTID";
		} else if (tableName.equals("Sales_Fields")) {
			columnName = "SALESID";
		} else if (tableName.equals("Product_Fields")) {
			columnName = "PRODUCTID";
		} else if (tableName.equals("TimeEntry_Fields")) {
			columnName = "TIMEENTRYID";
		} else if (tableName.equals("GlobalAccount_Fields")) {
			columnName = "ACCOUNTID";
		} else if (tableName.equals("GlobalSupportRep_Fields")) {
			columnName = "USERID";
		} else if (tableName.equals("GlobalContact_Fields")) {
			columnName = "USERID";
		}
		Vector valueVec = new Vector();
		Vector typeVec = (Vector) udfVector.get(0);
		Vector aliasVec = (Vector) udfVector.get(1);
		Vector columnVec = (Vector) udfVector.get(3);
		Criteria crit = new Criteria(Column.getColumn(tableName, columnName), id, 0);
		logger.log(Level.INFO,"tableName {0}",tableName);
		logger.log(Level.INFO,"columnName {0}",columnName);
		logger.log(Level.INFO,"deptColumnName {0}",deptColumnName);
		logger.log(Level.INFO,"Criteria {0}",crit);
		DataObject udfDO = persistenceRemote.get(tableName, crit);
		if (udfDO.containsTable(tableName)) {
			Row row = udfDO.getRow(tableName);
			for (int i = 0; i < columnVec.size(); i++) {
				valueVec.add(row.get((String) columnVec.get(i)));
			}
			// Unlike getUDFColumValues, this map is keyed by column name and keeps null for empty
			// values. Time values are formatted without the 0 and -1 check, using the full
			// date-and-time pattern.
			for (int i = 1; i <= valueVec.size(); i++) {
				String type = (String) typeVec.get(i - 1);
				String value = null;
				if (type.indexOf("Text") != -1) {
					String temp = (String) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null"))
						value = temp;
					logger.log(Level.FINE," value " + value);
				} else if (type.indexOf("Numeric") != -1) {
					Long temp = (Long) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null"))
						value = temp.toString();
					logger.log(Level.FINE," value " + value);
				} else if (type.indexOf("Time") != -1) {
					Long temp = (Long) valueVec.get(i - 1);
					logger.log(Level.FINE," temp " + temp);
					if (temp != null && !temp.equals("") && !temp.equals("null")) {
						value = getTimeAsString(getUserId(), new Long(temp.longValue()), "dd MMM yyyy, HH:mm:ss", "");
					}
					logger.log(Level.FINE," value " + value);
				}
				String cName = (String) columnVec.get(i - 1);
				valueMap.put(cName, value);
			}
		}
		logger.log(Level.INFO," setUDFColumValues " + valueVec);
		return valueMap;
	}

	public String getAdventNetErrorMsg(int errorCode) throws Exception {
		// The int is boxed to Integer for the map lookup. An unknown code makes aec null, and the
		// next line then throws.
		ErrorCodes.AdventNetErrorCode aec = (ErrorCodes.AdventNetErrorCode) ErrorCodes.getErrorCodeMap("AdventNetErrorCode").get(errorCode);
		return aec.getErrorMessage();
	}

	public String getAdventNetErrorMsg(String errStr) throws Exception {
		ErrorCodes.AdventNetErrorCode aec = ErrorCodes.getAdventNetErrorCode(errStr);
		return aec.getErrorMessage();
	}

	public int getAdventNetErrorCode(String errStr) throws Exception{
		ErrorCodes.AdventNetErrorCode aec = ErrorCodes.getAdventNetErrorCode(errStr);
		return aec.getErrorCode();
	}

	public String getAdventNetErrorString(Integer errorId) throws Exception {
		ErrorCodes.AdventNetErrorCode aec = (ErrorCodes.AdventNetErrorCode) ErrorCodes.getErrorCodeMap("AdventNetErrorCode").get(errorId);
		return aec.getErrorString();
	}

	public Row getAdventNetErrorRow(Integer errorId) throws Exception {
		String tableName = "AdventNetErrorCode";
		Criteria c = new Criteria(Column.getColumn(tableName, "ERRORCODE"), errorId, 0);
		DataObject dObject = (DataObject) persistenceRemote.get(tableName, c);
		Row row = null;
		// Returns null when no error row has this code.
		if (!dObject.isEmpty()) {
			row = dObject.getRow(tableName);
		}
		return row;
	}

	public Long getAaaServiceID() throws Exception {
		DataObject do_service = getAaaServiceCache();
		// The service is found by its fixed NAME in the cached AaaService data, not by a database
		// query.
		Long serviceID = (Long) do_service.getValue("AaaService", "SERVICE_ID", new Criteria(Column.getColumn("AaaService", "NAME"), "AdventNetSupportCenter", 0));
		return serviceID;
	}

	public Long getAvailableOrganization() throws Exception {
		logger.entering("ServiceDeskUtil","getAvailableOrganization");
		SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
		Join j = new Join("AaaOrganization" , "VendorDefinition",new String[] {"ORG_ID"}, new String[] {"VENDORID"} , 1);
		// Only organizations whose joined VendorDefinition VENDORID is null qualify. The first one
		// returned is used.
		Criteria crit = new Criteria(Column.getColumn("VendorDefinition","VENDORID"),null,0);
		sq.addJoin(j);
		sq.setCriteria(crit);
		sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
		DataObject orgDO = persistenceRemote.get(sq);
		logger.log(Level.FINE,"organization details obtained is {0} :",orgDO);
		Long orgID = (Long)orgDO.getFirstValue("AaaOrganization","ORG_ID");
		logger.exiting("ServiceDeskUtil","getAvailableOrganization",orgID);
		return orgID;
	}

	public DataObject getOrganizationDO() throws Exception {

		// The no-argument form resolves the organization through getAvailableOrganizationForSCP,
		// not getAvailableOrganization.
		Long orgID = getAvailableOrganizationForSCP();
		return getOrganizationDO(orgID);
	}

	public DataObject getOrganizationDO(Long orgID) throws Exception {
		logger.entering("ServiceDeskUtil","getOrganizationDO");
		Criteria criteria = new Criteria(Column.getColumn("AaaOrganization","ORG_ID")  , orgID , 0);
		SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
		Join j1 = new Join("AaaOrganization","AaaOrgContactInfo",new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
		sq.addJoin(j1);
		Join j2 = new Join("AaaOrgContactInfo","AaaContactInfo",new String[]{"CONTACTINFO_ID"},new String[]{"CONTACTINFO_ID"},1);
		sq.addJoin(j2);
		Join j3 = new Join("AaaOrganization","AaaOrgPostalAddr",new String[]{"ORG_ID"},new String[]{"ORG_ID"},1);
		sq.addJoin(j3);
		Join j4 = new Join("AaaOrgPostalAddr","AaaPostalAddress",new String[]{"POSTALADDR_ID"},new String[]{"POSTALADDR_ID"},1);
		sq.addJoin(j4);

		sq.setCriteria(criteria);
		sq.addSelectColumn(Column.getColumn("AaaOrganization", "*"));
		sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo","*"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo","*"));
		sq.addSelectColumn(Column.getColumn("AaaOrgPostalAddr","*"));
		sq.addSelectColumn(Column.getColumn("AaaPostalAddress","*"));
		// This query goes through ResourcesUtil's persistence handle, so it works even when the
		// persistenceRemote field is unset.
		DataObject orgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		logger.log(Level.FINE,"organization details obtained is {0} :",orgDO);
		return orgDO;
	}

	public String getDefaultCurrency() throws Exception {
		String defaultValue = (String) getDefaultConfigValue(getDefaultDepartmentID(), "CURRENCY");
		logger.log(Level.FINE," getDefaultCurrency " + defaultValue);
		return defaultValue;
	}

	public Long getStatusID(String str , Long departmentID) throws Exception{
		Long id = null;
		DataObject statDO = getStatusDefinitionDO();

		logger.log(Level.FINE,"checking for status "+str );
		Criteria crit = new Criteria(Column.getColumn("StatusDefinition" , "INTERNALNAME"),str, 0);
		Criteria crit1 = new Criteria(Column.getColumn("StatusDefinition" , "DEPARTMENTID"),departmentID , 0);
		crit = crit.and(crit1);
		// A status is matched on both internal name and department, so the same internal name can
		// map to different IDs per department.
		id = (Long)statDO.getValue("StatusDefinition","STATUSID",crit);
		return id;
	}

	/**
	 * The id of a request status, looked up by its internal name ("Open", "Onhold", "Resolved",
	 * "Closed") or else by its display name; null when no status has that name.
	 */
	public Long getStatusID(String statusName) throws Exception{
		DataObject statDO = getStatusDefinitionDO();
		Object id = statDO.getValue("StatusDefinition", "STATUSID", new Criteria(Column.getColumn("StatusDefinition", "INTERNALNAME"), statusName, 0));
		if (id == null) {
			id = statDO.getValue("StatusDefinition", "STATUSID", new Criteria(Column.getColumn("StatusDefinition", "STATUSNAME"), statusName, 0));
		}
		return id == null ? null : Long.valueOf(((Number) id).longValue());
	}

	public static Long getStatusID(Long requestID) throws Exception{
		// This reads the request's current state straight from WorkOrderStates, not from the
		// status cache.
		return (Long)DBUtilities.getInstance().getResultObject("WorkOrderStates",new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), new Long(requestID.longValue()), 0), "STATUSID" );		
	}

	public DataObject getStatusDefinitionDO() throws Exception{
		// The cached copy is rebuilt when it is missing or empty. It is registered under the
		// StatusDefinition table name, and it holds only the columns selected below.
		DataObject statusDO = (DataObject) CacheUtil.getFromCache("STATUS_DO");
		if (statusDO == null || statusDO.isEmpty()) {
			SelectQueryImpl sql = new SelectQueryImpl(new Table("StatusDefinition"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","STATUSNAME"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","STATUSID"));	
			sql.addSelectColumn(Column.getColumn("StatusDefinition","ISPENDING"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","DEPARTMENTID"));	
			sql.addSelectColumn(Column.getColumn("StatusDefinition","INTERNALNAME"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","ISDELETED"));
			sql.addSelectColumn(Column.getColumn("StatusDefinition","STATUSSTOPCLOCK"));
			statusDO = DataAccessUtil.getInstance().get(sql);
			List tableNames = new ArrayList();
			tableNames.add("StatusDefinition");
    	    CacheUtil.addToCache("STATUS_DO", statusDO, tableNames);
		}
		return statusDO;
	}

	public boolean isStatusType(Long statusID,String type) throws Exception{
		boolean isStatus = false;
		DataObject statusDO = getStatusDefinitionDO();
		Row row = statusDO.getRow("StatusDefinition",new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), statusID, 0));
		Boolean isPending = (Boolean)row.get("ISPENDING");
		Boolean statusStopClock = (Boolean)row.get("STATUSSTOPCLOCK");
		// Each type name maps to one pairing of the two flags: open is pending without stop clock,
		// onhold is pending with stop clock, resolved is not pending with stop clock, and closed
		// is neither. Any other type returns false. Both flags are unboxed here, so a status ID
		// missing from the cache or a null flag throws.
		if("open".equals(type) && isPending && !statusStopClock){
			isStatus = true;
		}
		else if("onhold".equals(type) && isPending && statusStopClock){
			isStatus = true;
		}
		else if("resolved".equals(type) && !isPending && statusStopClock){
			isStatus = true;	
		}
		else if("closed".equals(type) && !isPending && !statusStopClock){
			isStatus = true;	
		}
		return isStatus;
	}

	public Boolean getStatusStopClock(Long id) throws Exception {
		Boolean stc = null;
		DataObject statDO = getStatusDefinitionDO();
		// Returns null rather than throwing when the cached definitions are empty or lack the
		// table. It also returns null when no row has this ID.
		if (statDO != null && !statDO.isEmpty() && statDO.containsTable("StatusDefinition")) {
			stc = (Boolean) statDO.getValue("StatusDefinition", "STATUSSTOPCLOCK", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), id, 0));
		}
		logger.log(Level.FINE," StatusStopClock " + stc);
		return stc;
	}

	public Boolean getIsPending(Long id) throws Exception {
		Boolean ip = null;
		DataObject statDO = getStatusDefinitionDO();
		List tableNames = new ArrayList();
		tableNames.add("StatusDefinition");
		if (!statDO.isEmpty() && statDO.containsTable("StatusDefinition")) {
			ip = (Boolean) statDO.getValue("StatusDefinition", "ISPENDING", new Criteria(Column.getColumn("StatusDefinition", "STATUSID"), id, 0));
		}
		logger.log(Level.FINE," IsPending " + ip);
		return ip;
	}

	/**
	 * Records a viewed item in the user's stored recent items (RecentItems), or refreshes its date
	 * when it is there already: the form used where no request is at hand (no role check).
	 */
	public void updateRecentItemsList(Object id, String module, Long userID) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("RecentItems", "USERID"), userID, 0)
				.and(new Criteria(Column.getColumn("RecentItems", "MODULENAME"), module, 0))
				.and(new Criteria(Column.getColumn("RecentItems", "DETAILID"), id, 0));
		DataObject riDO = DataAccess.get("RecentItems", crit);
		if (riDO.containsTable("RecentItems")) {
			DBUtilities.getInstance().updateColumnStatus("RecentItems", "DATE", Long.valueOf(System.currentTimeMillis()), crit);
			return;
		}
		Row riRow = new Row("RecentItems");
		riRow.set("USERID", userID);
		riRow.set("MODULENAME", module);
		riRow.set("DETAILID", id);
		riRow.set("DISPLAYSTR", module + " " + id);
		riRow.set("DATE", Long.valueOf(System.currentTimeMillis()));
		riDO.addRow(riRow);
		DataAccess.add(riDO);
	}

	public void updateRecentItemsList(Object id, String module, HttpServletRequest request, Long depID) throws Exception {
		// Delegates with null as the final argument.
		updateRecentItemsList(id,module,request,depID,null);
	}

	
	/**
	 * Records a viewed item for the logged-in user. Nothing is recorded for an unknown module or
	 * when the user lacks the module's view role. Tasks and Events need no role. id must be a
	 * Long, and Account, SubAccount and Contact also need a non-null depID for their URL.
	 */
	public void updateRecentItemsList(Object id,String module,HttpServletRequest request,Long depID,DataObject personalityDO) throws Exception
	{
		String tableName = null;
		String colName = null;
		String itemColName=null;
		Long itemID = null;
		String urlStr = null;
		String disStr = null;
		boolean isModuleViewable = false;
		if( module.equals("Request")  && ((isRolePresentInAllBURoles(request, depID,"ViewRequests"))))
		{
			
			isModuleViewable = true;
			urlStr = "WorkOrder.do?woMode=viewWO&woID=" + ((Long)id).toString();
			// Reuses the work order title already loaded by the caller to save a second lookup.
			if(personalityDO!=null && personalityDO.containsTable("WorkOrder")){
				disStr =(String) personalityDO.getFirstValue("WorkOrder","TITLE");
			}
			else{
				disStr = (String)dbUtils.getResultObject("WorkOrder",new Criteria(Column.getColumn("WorkOrder","WORKORDERID"),(Long)id,0),"TITLE");
			}

                        logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "RequestRI";
			colName = "WORKORDERID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Account") && ((isRolePresentInAllBURoles(request, depID,"ViewAccounts"))))
		{
			isModuleViewable = true;
			urlStr = "CustomerDef.do?mode=view&id=" + ((Long)id).toString() + "&deptID=" +depID.toString();
			disStr = (String)dbUtils.getResultObject("AaaOrganization",new Criteria(Column.getColumn("AaaOrganization","ORG_ID"),(Long)id,0),"NAME");
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "AccountRI";
			colName = "ACCOUNTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("SubAccount") && ((isRolePresentInAllBURoles(request, depID,"ViewAccounts"))))
		{
			isModuleViewable = true;
			urlStr = "CustomerDef.do?mode=viewsubacc&id=" + ((Long)id).toString() + "&deptID=" +depID.toString();
			disStr = (String)dbUtils.getResultObject("AaaOrganization",new Criteria(Column.getColumn("AaaOrganization","ORG_ID"),(Long)id,0),"NAME");
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "AccountRI";
			colName = "ACCOUNTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Contact")  && ((isRolePresentInAllBURoles(request, depID,"ViewAccounts"))))
		{
			isModuleViewable = true;
			urlStr = "RequesterDef.do?mode=view&id=" + ((Long)id).toString() + "&deptID=" +depID.toString();
			disStr = (String)dbUtils.getResultObject("AaaUser",new Criteria(Column.getColumn("AaaUser","USER_ID"),(Long)id,0),"FIRST_NAME");
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "ContactRI";
			colName = "CONTACTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("ServiceContract")  && ((isRolePresentInAllBURoles(request, depID,"ViewServiceContract"))))
		{
			isModuleViewable = true;
			logger.log(Level.INFO," Contract INSIIII"+ module);
			urlStr = "ServiceContractDef.do?mode=view&contractID=" + ((Long)id).toString();
			disStr = (String)dbUtils.getResultObject("ServiceCTR",new Criteria(Column.getColumn("ServiceCTR","CONTRACTID"),(Long)id,0),"CONTRACTNAME");
			logger.log(Level.INFO," disStr " + disStr );
			logger.log(Level.INFO," urlStr "+ urlStr);
			tableName = "ServiceCTRRI";
			colName = "CONTRACTID";
			itemColName = "ITEMID";
		}
		else if( module.equals("Solution") && ((isRolePresentInAllBURoles(request, depID,"ViewSolutions"))))
		{
			isModuleViewable = true;
			urlStr = "AddSolution.do?mode=viewSol&solID=" + ((Long)id).toString();
			disStr = (String)dbUtils.getResultObject("Solution",new Criteria(Column.getColumn("Solution","SOLUTIONID"),(Long)id,0),"TITLE");
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "SolutionRI";
			colName = "SOLUTIONID";
			itemColName = "ITEMID";
		}
		
		else if( module.equals("Tasks"))
		{
			isModuleViewable = true;
			disStr = (String)dbUtils.getResultObject("ActivityDefinition",new Criteria(Column.getColumn("ActivityDefinition","ACTIVITYID"),(Long)id,0),"TITLE");
			urlStr = "Activity.do?action=viewTask&activityId="+ ((Long)id).toString();
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "ActivityRI";
			colName = "ACTIVITYID";
			itemColName = "ITEMID";
		}
		
		else if( module.equals("Events"))
		{
			isModuleViewable = true;
			disStr = (String)dbUtils.getResultObject("ActivityDefinition",new Criteria(Column.getColumn("ActivityDefinition","ACTIVITYID"),(Long)id,0),"TITLE");
			urlStr = "Activity.do?action=viewEvent&activityId="+ ((Long)id).toString();
			logger.log(Level.FINE," disStr " + disStr );
			logger.log(Level.FINE," urlStr "+ urlStr);
			tableName = "ActivityRI";
			colName = "ACTIVITYID";
			itemColName = "ITEMID";
		}
		
		if( isModuleViewable)
		{

			// Each branch above sets all of the table, column, URL and title values that this call
			// needs.
			updateRecentItems2Call(id,module,request,tableName,colName,itemColName,urlStr,disStr,depID);

		}

		


	}

	
	/**
	 * Non-technicians keep recent items in the database. Technicians keep them in the in-memory
	 * cache, whose rows carry a flag for the owning session.
	 */
	public void updateRecentItems2Call(Object id,String module,HttpServletRequest request,String tableName,String colName,String itemColName,String urlStr,String disStr,Long departID ) throws Exception
	{
		Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		/**
		* Function to work Recent Items2Call for Technician Login
		*/
		HttpSession session = request.getSession();
		String userType = (String)session.getAttribute("userType");


		if(!"Technician".equalsIgnoreCase(userType))
		{
			// Finds whether this user already has a row linked to this item, so revisiting only
			// refreshes its date instead of adding a duplicate.
			SelectQuery sq = new SelectQueryImpl(Table.getTable("RecentItems"));
			String[] joinCol1 = {"ITEMID"};
			String[] joinCol2 = {itemColName};
			Join j = new Join("RecentItems",tableName,joinCol1,joinCol2,2);
			sq.addJoin(j);
			sq.addSelectColumn(Column.getColumn("RecentItems","*"));
			sq.addSelectColumn(Column.getColumn(tableName,"*"));
			Criteria c1 = new Criteria(Column.getColumn(tableName,colName),id,0);				
			Criteria criteria = new Criteria(Column.getColumn("RecentItems", "USERID"), userID, 0);
			criteria = criteria.and(c1);	
			sq.setCriteria(criteria);
			DataObject delDO = DataAccess.get(sq);
			logger.log(Level.FINE," delDO " + delDO);
			Criteria crit = null;
			boolean isInsert = true;
			if(delDO != null && delDO.containsTable("RecentItems"))
			{
				Iterator iter = delDO.getRows("RecentItems");
				while(iter.hasNext())
				{
					Row r = (Row) iter.next();
					// ORs together every matching ITEMID so that one update refreshes all of them.
					Criteria c = new Criteria(Column.getColumn("RecentItems","ITEMID"),r.get("ITEMID"),0);
					if(crit == null)
					{
						crit = c;
					}
					else
					{
						crit = crit.or(c);
					}
				}
				DBUtilities.getInstance().updateColumnStatus("RecentItems","DATE",new Long(System.currentTimeMillis()),crit);
				isInsert = false;
			}
			if(isInsert)
			{
				DataObject riDO = persistenceRemote.constructDataObject();
				Row riRow = new Row("RecentItems");
				riRow.set("URL",urlStr);
				riRow.set("DISPLAYSTR",disStr);
				riRow.set("USERID",userID);
				riRow.set("DATE", new Long(System.currentTimeMillis()));
				riRow.set("MODULENAME",module);
				riRow.set("DEPARTMENTID",departID);
				//store id for the technician login
				riRow.set("DETAILID",id);
				logger.log(Level.FINE," riRow " + riRow);
				riDO.addRow(riRow);
				// A Report entry has no link table row, only the RecentItems row.
				if(! module.equals("Report")){ //Condition to omit report module
				Row risRow = new Row(tableName);
				// Links the detail table to the RecentItems row through the ITEMID held on riRow,
				// so riRow must be built first.
				risRow.set(itemColName,riRow.get("ITEMID"));
				risRow.set(colName,id);
				logger.log(Level.FINE," risRow " + risRow);
				riDO.addRow(risRow);
				}
				logger.log(Level.FINE, " RecentItems DO -----> " + riDO);
				persistenceRemote.add(riDO);
			}		
		}
		else
		{
			// The keys match those built in getRecentItemsFromDB, so cached and loaded entries
			// look the same to readers.
			HashMap<String, String> riDataMap =  new HashMap<String, String>();
                        riDataMap.put("RECENTITEMS_MODULE",module);
                        riDataMap.put("RECENTITEMS_URL",urlStr);
                        riDataMap.put("RECENTITEMS_TITLE", disStr);
                        riDataMap.put("RECENTITEMS_DEPARTMENTID", departID.toString());
                        riDataMap.put("RECENTITEMS_DETAILID", id.toString());
                        riDataMap.put("RECENTITEMS_DATE", Long.toString(System.currentTimeMillis()));
                        String user_ID= userID.toString();
			if(userRecentItems.containsKey(user_ID))
			{
				RecentItems ri = userRecentItems.get(user_ID);
				logger.log(Level.INFO,"ri.isLocked::::::::"+ ri.isLocked());
				// While the cache entry is locked the visit is dropped, not queued.
				if(!ri.isLocked())
				{
					// The key is module plus id, so revisiting an item replaces its entry and
					// updates its date.
					ri.getRIMap().put(module+"_"+id, riDataMap);
					//Mark the recent items as dirty
					ri.setMapasDirty(true);
					ri.resetSkippedSchedules();
				}		
			}
			else
			{
				//Load the stored recent items from DB first
				getRecentItemsFromDB(userID,null,null,departID,request);
				RecentItems ri=userRecentItems.get(user_ID);
				if(ri == null)
				{
					// The configured count is the capacity given to the new cache entry.
					int count = getRecentItemsCount("RECENT_ITEMS","COUNT");
                                        ri=new RecentItems(count);
				}
				//Mark the recent items as dirty
				ri.setMapasDirty(true);
				ri.getRIMap().put(module+"_"+id, riDataMap);
				userRecentItems.put(user_ID, ri);
			}
		}
	}

	/**
 	 * Gets RecentItems details from DB for the specified user and store it to Map,	
 	 * @param userID
 	 * @param criteria
 	 * @param riVector
	 * @param departmentID 
 	 * @throws Exception
 	*/

	private void getRecentItemsFromDB(Long userID,Criteria criteria,Vector riVector,Long departmentID,HttpServletRequest request) throws Exception
	{
		DataObject riDO = null;
		/**
                * Function to work Recent Items2Call for Technician Login
                */
                HttpSession session = request.getSession();
                String userType = (String)session.getAttribute("userType");

		SelectQuery sq = new SelectQueryImpl(Table.getTable("RecentItems"));
		sq.addSelectColumn(Column.getColumn("RecentItems","*"));
		Criteria user_crit = new Criteria(Column.getColumn("RecentItems", "USERID"), userID, 0);	
		//Technician login is not filtered by department
                 if(!"Technician".equalsIgnoreCase(userType))
		{
			user_crit=user_crit.and(new Criteria(Column.getColumn("RecentItems", "DEPARTMENTID"), departmentID, 0));
		}
		if(criteria != null)
		{
			criteria = user_crit.and(criteria);
		}
		else
		{
			criteria = user_crit;
		}
		sq.setCriteria(criteria);
		// Rows are read in ascending ITEMID order, and the range keeps at most the configured
		// count of them, for example rows 1 to 10 when the count is 10.
		sq.addSortColumn(new SortColumn(Column.getColumn("RecentItems", "ITEMID"),true)); 
		int count = getRecentItemsCount("RECENT_ITEMS","COUNT");
		sq.setRange(new Range(1,count));
		riDO = DataAccessUtil.getInstance().get(sq);
		logger.log(Level.FINE," riDO " + riDO);
		if( riDO != null && ( ! riDO.isEmpty() ) )
		{
			RecentItems ri=null;
			if("Technician".equalsIgnoreCase(userType))
			{
				 ri=new RecentItems(count);
			}
		
			Iterator itRecI = riDO.getRows("RecentItems");
			while( itRecI.hasNext() )
			{	
				Row rowRecI = (Row)itRecI.next();
				String itemUrl = (String)rowRecI.get("URL");
				String itemStrh = (String)rowRecI.get("DISPLAYSTR");
				// The title is trimmed twice: first to 500 characters after stripping HTML, then
				// to the 22-character display form kept in the map.
				String itemStr= StringUtil.getInstance().getUnHTMLTrimmedString(itemStrh,500);	
				String itemDisStr= StringUtil.getInstance().getUnHTMLTrimmedString(itemStr,22);	
				String module = (String)rowRecI.get("MODULENAME");
                        	Long detailID = (Long)rowRecI.get("DETAILID");
				Long deptID = (Long)rowRecI.get("DEPARTMENTID");
                        	Long riTime = (Long)rowRecI.get("DATE");
				HashMap<String, String> riDataMap =  new HashMap<String, String>(5);
				riDataMap.put("RECENTITEMS_MODULE",module);
                        	riDataMap.put("RECENTITEMS_URL",itemUrl);
                        	riDataMap.put("RECENTITEMS_TITLE", itemDisStr);
                        	riDataMap.put("RECENTITEMS_DEPARTMENTID", String.valueOf(deptID));
                        	riDataMap.put("RECENTITEMS_DETAILID", String.valueOf(detailID));
                        	riDataMap.put("RECENTITEMS_DATE", riTime.toString());
				logger.log(Level.FINE,"Inside getRecentItemsFromDB and itemUrl is " + itemUrl);
				if( riVector!=null)
				{
					riVector.add(0, riDataMap);
				}
				if("Technician".equalsIgnoreCase(userType))
                		{
					// Same module_id key as updateRecentItems2Call, so later visits overwrite
					// these loaded entries.
					ri.getRIMap().put(module+"_"+detailID, riDataMap);
				}
			}
			if("Technician".equalsIgnoreCase(userType))
                        {
				logger.log(Level.FINE,"Inside getRecentItemsFromDB and  riVector is " + riVector);
                        	String user_ID= userID.toString();
                        	// Only reached when at least one row was read. With no stored rows the
                        	// cache is left untouched.
                        	userRecentItems.put(user_ID, ri);
			}
		}
		
        }

	

	/**
	 * Builds an OR of module names for each view permission the user holds. Technicians also
	 * always see Tasks and Events.
	 */
	public Vector getAllDeptRecentItemsFromClass(Long userID,HttpServletRequest request) throws Exception
	{
		logger.log(Level.FINE," Inside getAllDeptRecentItems .... ");
		
		Criteria criteria = null;

		/*
		 * User permissions are checked explicitly
		 */
		HttpSession session = request.getSession();
		String utype =(String)session.getAttribute("userType");
		Column col = Column.getColumn("RecentItems", "MODULENAME");
		
		// criteria is always null here. The null checks keep each block independent, so any block
		// can be moved or removed.
		if((utype != null) && (utype.equals("Technician")))
		{
			Criteria critTask = new Criteria(col, "Tasks", 2);
			Criteria critEvent = new Criteria(col, "Events", 2);
			Criteria c = critTask.or(critEvent);
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewRequests")) //No I18N 
		{
			Criteria c = new Criteria(col, "Request", 2); //No I18N 
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewAccounts")) //No I18N 
		{
			Criteria scp1 = new Criteria(col, "Account", 2); //No I18N 
			Criteria scp2 = new Criteria(col, "Contact", 2); //No I18N 
			Criteria scp3 = new Criteria(col, "SubAccount", 2); //No I18N 
			Criteria scp4= scp1.or(scp2);
			Criteria c = scp3.or(scp4);
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewSolutions")) //No I18N 
		{
			Criteria c =new Criteria(col, "Solution", 2); //No I18N 
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
		if(SDAuthorizationUtil.getInstance().isUserPermitted(request, "ViewServiceContract")) //No I18N 
		{
			Criteria c = new Criteria(col, "ServiceContract", 2);  //No I18N 
			if(criteria != null){
				criteria = criteria.or(c);
			}
			else{
				criteria = c;
			}
		}
	
		return getAllDeptRecentItems2CallFromClass(userID,request,criteria);
	}

	/**
	 * Technicians with a cache entry are served from memory, and criteria is not applied in that
	 * case. Everyone else is read from the database with the given criteria.
	 */
	public Vector getAllDeptRecentItems2CallFromClass(Long userID,HttpServletRequest request,Criteria criteria) throws Exception
	{
		logger.log(Level.INFO," Inside getAllRecentItems2Call .... ");
	
                Long depatementID = getDepartmentID(request);
		String user_ID= userID.toString();
                int count = getRecentItemsCount("RECENT_ITEMS","COUNT");
                Vector riVector = new Vector(count); 
		/**                                                                       
                * Function to work Recent Items2Call for Technician Login
                */
                HttpSession session = request.getSession();
                String userType = (String)session.getAttribute("userType");

		// The userType comparison ignores case, so "Technician" stored in the session matches.
		if(("technician").equalsIgnoreCase(userType) && userRecentItems.containsKey(user_ID))
		{
			RecentItems ri=userRecentItems.get(user_ID);
			if(ri != null){
			Map map=ri.getRIMap();
			Iterator itr=map.entrySet().iterator();
			while(itr.hasNext())
			{
				Map.Entry pairs = (Map.Entry) itr.next();
				// Inserting at index 0 reverses the map's iteration order.
				riVector.add(0, pairs.getValue());
			}
			}
			
		}
		else
		{
			//Privilege based access is enabled for recent items
			getRecentItemsFromDB(userID,criteria,riVector,depatementID,request);
            	}
		return riVector;
	}

// complete data for user recent items as map
 
       /**
        * Runs in three passes over the shared map: drop users marked for removal, delete the
        * stored rows of every changed user in one transaction, then re-insert each changed user's
        * current items. The insert pass relies on the delete having cleared that user's old rows
        * first.
        */
       public void pushRecentItemsToDB() throws Exception
	{
		logger.log(Level.INFO,"Entering pushRecentItemsToDB");
		Vector vector = null;
		Iterator itr = userRecentItems.entrySet().iterator(); 
		HashMap<String, String> riDataMap = null;
		// The map is a ConcurrentHashMap, so removing entries while iterating it does not throw
		// ConcurrentModificationException.
		while(itr.hasNext())   //drop the entries of users that are marked for removal
		{
			Map.Entry pairs = (Map.Entry)itr.next();
			String userID = (String) pairs.getKey();
			RecentItems ri = (RecentItems)pairs.getValue();
			logger.log(Level.INFO,"isMarkedForRemoval::::" +ri.isMarkedForRemoval());
			if(ri.isMarkedForRemoval())
			{
				logger.log(Level.INFO,"Inside pushRecentItemsToDB and isMarkedForRemoval is true");
				userRecentItems.remove(userID);
			}
		}
		
		ArrayList<Long> userList = new ArrayList<Long>();
		itr = userRecentItems.entrySet().iterator(); 
		while(itr.hasNext())   //collect the users whose recent items have changed, their stored rows are deleted
		{
			Map.Entry pairs = (Map.Entry)itr.next();
			String userID = (String) pairs.getKey();
			RecentItems ri = (RecentItems)pairs.getValue();
			logger.log(Level.INFO,"isDirtyMap::::" +ri.isDirtyMap());
			// Unchanged users keep their stored rows. Only their skipped-schedule count is raised.
			if(!ri.isDirtyMap()) {
				ri.incrementSkippedSchedules();
				continue;
			}
			// Map keys must be decimal user IDs, because they are parsed as Long here and again in
			// the insert pass.
			userList.add(new Long(userID));
		
		}
		logger.log(Level.INFO,"userList::::" +userList);
		if(userList.size()>0) {
			try {
				Criteria deleteCriteria = new Criteria(Column.getColumn("RecentItems", "USERID"), userList.toArray(),8);
				ResourcesUtil.getInstance().getUserTransaction().begin();
				DataAccessUtil.getInstance().delete(deleteCriteria);
				ResourcesUtil.getInstance().getUserTransaction().commit();	
			}
			catch(Exception ex) {
				ex.printStackTrace();
				ResourcesUtil.getInstance().getUserTransaction().rollback();
			}
		}
		itr = userRecentItems.entrySet().iterator(); 
		while(itr.hasNext())   //insert the current recent items of every changed user
		{
			Map.Entry pairs = (Map.Entry)itr.next();
			String user_ID = (String) pairs.getKey();
			Long userID = new Long(user_ID);
			RecentItems ri = (RecentItems)pairs.getValue();
			logger.log(Level.INFO,"Inside pushRecentItemsToDB and ri.isDirtyMap is {0}",ri.isDirtyMap());
			int vectorSize = 0;
			vector = new Vector();
			Map map = ri.getRIMap();
			
			if(!ri.isDirtyMap())
				continue;
			// While the lock is set, deleteFromRecentItems leaves this map untouched, so the copy
			// below sees a stable set of entries. The dirty flag is cleared only after the copy.
			ri.setLock(true);
			Iterator iterator = map.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry userRIPairs = (Map.Entry)iterator.next();
				vector.add(userRIPairs.getValue());
				
			}
			ri.setLock(false);
			ri.setMapasDirty(false);
			String tableName = null;
			String colName = null;
			String itemColName = null;
			
			logger.log(Level.INFO,"in pushRecentItemsToDB and vector is " + vector);
			vectorSize = vector.size();
			if(vectorSize > 0) {
				for(int i=0; i < vectorSize; i++){
				DataObject riDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				riDataMap = (HashMap)vector.get(i); 
				logger.log(Level.INFO,"riDataMap is " + riDataMap);
				String itemUrl = riDataMap.get((String)"RECENTITEMS_URL");
				String itemDisplayStr = riDataMap.get((String)"RECENTITEMS_TITLE"); 
				String module = riDataMap.get((String)"RECENTITEMS_MODULE");
				String departmentID = riDataMap.get((String)"RECENTITEMS_DEPARTMENTID");
				String detailID = riDataMap.get((String)"RECENTITEMS_DETAILID");
				String riTime = riDataMap.get((String)"RECENTITEMS_DATE");
				Row riRow = new Row("RecentItems");
				riRow.set("URL" , itemUrl);
				riRow.set("DISPLAYSTR" , itemDisplayStr);
				riRow.set("USERID" , userID);
				// A missing or non-numeric date, department or detail ID throws
				// NumberFormatException here. That is outside the try, so it ends the whole push.
				riRow.set("DATE", new Long(riTime));
				riRow.set("MODULENAME", module);
				riRow.set("DEPARTMENTID", new Long(departmentID));
				riRow.set("DETAILID", new Long(detailID));
				riDO.addRow(riRow);
				// Each item is written in its own transaction. A failing row is rolled back and
				// logged, and the remaining rows are still attempted.
				try {
					ResourcesUtil.getInstance().getUserTransaction().begin();
					ResourcesUtil.getInstance().getPersistenceRemote().add(riDO);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					
				}
				catch(Exception ex) {
					logger.log(Level.INFO,"Exception occured while pushing recentitems data to database " +ex);
					ex.printStackTrace();
					ResourcesUtil.getInstance().getUserTransaction().rollback();
				}
			}
				
			}
		}
		logger.log(Level.INFO,"Exiting pushRecentItemsToDB");
	}

      
	
	public void deleteFromRecentItems(String module, Object id, Long userID)
	{
		logger.log(Level.INFO,"Inside From deleteFromRecentItems");
			if(userID != null){
			String user_ID = userID.toString();
			logger.log(Level.INFO,"user_ID::::" +user_ID);
			if(userRecentItems.containsKey(user_ID))
			{
				RecentItems ri = (RecentItems)userRecentItems.get(user_ID);
				logger.log(Level.INFO,"ri::::" +ri);
				logger.log(Level.INFO,"ri.getRIMap()::::" +ri.getRIMap());
				if(!ri.isLocked())
				{
					// Entries are keyed as module + "_" + id, e.g. module "WorkOrder" with id 15
					// gives "WorkOrder_15". A removal requested while a push holds the lock is
					// silently skipped. A null userID or an unknown user does nothing.
					if(ri.getRIMap().containsKey(module +"_"+ id)){
						ri.getRIMap().remove(module +"_"+ id);
					}
				}
			}
		}
		
	}

    public Long addNewUser(String fullName, Long departmentID) throws Exception
	{
		return addNewUser( fullName, departmentID, null );
	}

	public Long addNewUser(String fullName, Long departmentID, String email) throws Exception
	{
		// All rows go into one DataObject so they are written by a single add call. The related
		// rows take USER_ID and CONTACTINFO_ID from the rows built before them.
		DataObject addUserDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row r_aaUser = new Row("AaaUser");
		r_aaUser.set("FIRST_NAME", fullName);
		r_aaUser.set("CREATEDTIME",new Long(System.currentTimeMillis()));
		addUserDO.addRow(r_aaUser);

		Row r_user_status = new Row("AaaUserStatus");
		r_user_status.set("USER_ID", r_aaUser.get("USER_ID"));
		r_user_status.set("UPDATEDTIME",new Long(System.currentTimeMillis()));
		addUserDO.addRow(r_user_status);

		Row r_sdUser = new Row("SDUser");
		r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
		r_sdUser.set("STATUS", "ACTIVE");
		addUserDO.addRow(r_sdUser);

				Row r_contact = new Row("AaaContactInfo");
				// With no email, the contact row is added without EMAILID. A given email is stored
				// lower-cased.
				if( email != null ) {
						r_contact.set("EMAILID", email.toLowerCase());
					}
				addUserDO.addRow(r_contact);

				Row r_twt = new Row("TwitterUser");
				r_twt.set("USERID", r_aaUser.get("USER_ID"));
				addUserDO.addRow(r_twt);

				Row r_user_contact = new Row("AaaUserContactInfo");
				r_user_contact.set("USER_ID",r_aaUser.get("USER_ID"));
				r_user_contact.set("CONTACTINFO_ID",r_contact.get("CONTACTINFO_ID"));
				addUserDO.addRow(r_user_contact);

				Row r_user_dep = new Row ("DepartmentUser");
				r_user_dep.set("USERID",r_aaUser.get("USER_ID"));
				r_user_dep.set("USERTYPE","Contact");
				r_user_dep.set("DEPARTMENTID",(Long) departmentID);
				addUserDO.addRow(r_user_dep);

			ResourcesUtil.getInstance().getPersistenceRemote().add(addUserDO);
            // The index entry is made only after the add succeeds. If the add throws, no entry is
            // made.
            enterIndexDetails("Requester","Contact","Add", (Long) r_aaUser.get("USER_ID"), departmentID);

            return (Long) r_aaUser.get("USER_ID");
	}

	public static void addSuccessMessage(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.setAttribute("operation_success", message);
	}

	public static void addSuccessMessageToSession(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.getSession().setAttribute("operation_success", message);
	}

	public static void addFailureMessage(HttpServletRequest request, String message, boolean showErrorCode)
	{
		if(showErrorCode)
		{
			// The current time in milliseconds serves as the error code. It is also written to the
			// SEVERE log, so the shown code can be matched to the log entry.
			long errCode =System.currentTimeMillis();

			try
			{
				message = message + "<br><br> "+MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.error"), new Long(errCode));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		// The code is appended before the failure prefix is added, giving "<failure>
		// <message><br><br> <error>". If a bundle lookup fails, the message is kept without that
		// part.
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.setAttribute("operation_failed", message);
		logger.log(Level.SEVERE,message);
	}

	public static void addFailureMessageToSession(HttpServletRequest request, String message, boolean showErrorCode)
	{
		if(showErrorCode)
		{
			long errCode =System.currentTimeMillis();

			try
			{
				message = message + "<br><br> "+MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.error"), new Long(errCode));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.getSession().setAttribute("operation_failed", message);
		logger.log(Level.SEVERE,message);
	}

	public static void addInfoMessage(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.setAttribute("operation_info", message);
	}

	public static void addInfoMessageToSession(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.getSession().setAttribute("operation_info", message);
	}

	public static void addWarningMessage(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.warning")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.setAttribute("operation_warning", message);
	}

	public static void addWarningMessageToSession(HttpServletRequest request, String message)
	{
		try
		{
			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.warning")+" "+message;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		request.getSession().setAttribute("operation_warning", message);
	}

	/**
	 * Returns null when the lookup fails; the failure is only logged.
	 */
	/** A new ErrorLog row (not stored) of an error now: message, module and probable cause. */
	public Row getErrorRow(String message, String module, String probableCause) throws Exception
	{
		Row elRow = new Row("ErrorLog");
		elRow.set("OCCURREDTIME", new Long(System.currentTimeMillis()));
		elRow.set("MESSAGE", message);
		elRow.set("ERRORMODULE", module);
		elRow.set("PROBABLECAUSE", probableCause);
		elRow.set("TYPE", "Error");
		return elRow;
	}

	public Row getErrorRow(int errorCode)
	{

		Row errorRow = null;
		try
		{
			logger.log(Level.SEVERE, "Error code : {0}", errorCode+"");
			errorRow = getInstance().getAdventNetErrorRow(new Integer(errorCode));
			logger.log(Level.SEVERE, "Error row : {0}", errorRow);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while getting error row details.", e);
		}

		return errorRow;
	}

	public void handleException(int errorCode, HttpServletRequest request, Hashtable ht)
	{
		try
		{
				boolean matched = false;
				if (!ht.isEmpty())
				{
					// An error code with no entry leaves aec null. The resulting exception is
					// caught below and reported as the generic message.
					ErrorCodes.AdventNetErrorCode aec = (ErrorCodes.AdventNetErrorCode) ErrorCodes.getErrorCodeMap("AdventNetErrorCode").get(errorCode);

					String errorStr = aec.getErrorString();

					if(errorStr != null)
					{
						// A message mapped to the error string is shown without an error code.
						// Otherwise "Default_Message" is used with the error code appended. An
						// empty table shows nothing.
						if (ht.get(errorStr) != null)
						{
							matched = true;
							addFailureMessage(request, (String)ht.get(errorStr), false);
							logger.log(Level.SEVERE, (String)ht.get(errorStr)+" : "+aec.getErrorMessage());
						}
					}

					if(!matched)
					{
						String message = (String)ht.get("Default_Message");

						if(message != null)
						{
							message = message+" : "+aec.getErrorMessage();
							addFailureMessage(request, message, true);
						}
					}
				}
		}
		catch(Exception e)
		{
			String message = "Exception while processing the request.";
			logger.log(Level.SEVERE,message);
			addFailureMessage(request, message, true);
		}
	}

    /**
     * A new list is built on every call, so callers may change it.
     */
    public static ArrayList getArrayListForView()
	{
		ArrayList ar=new ArrayList();
		ar.add("25");
		ar.add("50");
		ar.add("100");
		ar.add("200");
		return ar;
	}

    public static void rollback(String message)
	{
		try
		{
			// Status 0 is the JTA active status. Only an active transaction is rolled back; any
			// other state is just logged.
			if(0 == ResourcesUtil.getInstance().getUserTransaction().getStatus())
			{
				ResourcesUtil.getInstance().getUserTransaction().rollback();
			}
			else
			{
				logger.log(Level.INFO , "Rollback: No active transaction found");
			}
		}
		catch(SystemException se)
		{
			logger.log(Level.SEVERE , "SystemException while rolling back transaction.", se);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE , message ,e );
		}
	}

	public static String getMandatoryUser()
	{
		return "System";
	}

	/**
	 * A new Vector is built on every call, so callers may change it.
	 */
	public static Vector getMandatoryRoles()
	{
		Vector mandatoryPermissions = new Vector();
        mandatoryPermissions.add("SDAdmin");
		mandatoryPermissions.add("SDGuest");
        mandatoryPermissions.add("SCPSalesRep");
        mandatoryPermissions.add("DepartmentAdmin");

        return mandatoryPermissions;
	}

	/**
	 * Keeps at most two digits after the first '.', with no rounding, e.g. "3.14159" gives "3.14"
	 * while "3.14" and "3.1" stay as they are. A null str throws.
	 */
	public static String truncate(String str,int decimal)
	{
		int index = str.indexOf(".");
		if(index != -1 && index + 3 < str.length() )
		{
			str = str.substring(0,index+3);
			return str;
		}
		else
		{
			return str;
		}
	}

        
	
	public Properties getLicenseProperties(){
		return licenseProperties;
	}

	
	public boolean isOutgoingMailConfigured() throws Exception{
		DataObject outgoingMailDO = getOutGoingMailServerCache();
		if(outgoingMailDO.isEmpty()) return false;
		return true;
	}

	
	public boolean isDepartmentReplyAddrConfigured(Long departmentID) throws Exception{
		Criteria crit = new Criteria(Column.getColumn("Department_ReplyAddress", "DEPARTMENTID"),departmentID,0);
		DataObject departmentReplyAddrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Department_ReplyAddress", crit);
		if(departmentReplyAddrDO.isEmpty()) return false;
		return true;
    }

	
	public boolean isDepartmentReplyAddrConfigured(HttpServletRequest request) throws Exception{
		Long departmentID =getDepartmentID(request);
		return isDepartmentReplyAddrConfigured(departmentID);
	}

	
	public boolean isGroupReplyAddrConfigured(HttpServletRequest request) throws Exception{
		getDepartmentID(request);
		// The request must carry a numeric "id" parameter, or NumberFormatException is thrown. A
		// work order with no queue counts as not configured.
		Long woID = new Long(request.getParameter("id"));
		Criteria wo_QUE_Crit = new Criteria(Column.getColumn("WorkOrder_Queue","WORKORDERID" ),woID,0);
		Long queID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Queue",wo_QUE_Crit,"QUEUEID");
		if(queID != null){
			Criteria grpReplyCrit = new Criteria(Column.getColumn("Group_ReplyAddress", "QUEUEID"),queID,0);//NO I18N
			DataObject grpReplyAddrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Group_ReplyAddress", grpReplyCrit);
			if(grpReplyAddrDO.isEmpty()){
				return false;
			}
			return true;
		}
		return false;
	}

	
	public static String getDouble2DecStr(Double doub)
	{
		doub = getDouble2Dec(doub);
		String str = doub.toString();
		int index = str.indexOf(".");
		// Pads one decimal to two, e.g. 3.1 gives "3.10". Double.toString can give exponent forms
		// such as "1.0E7", which match neither branch and are returned as is. "NaN" and "Infinity"
		// have no '.' and get ".00" appended.
		if(index > 0 && index == str.length()-2)
		{
			str = str + "0";
		}
		else if(index < 0)
		{
			str = str + ".00";
		}

		return str;

	}

	/**
	 * Rounds half up to two decimals, e.g. 3.14159 becomes 314.159, then 314, then 3.14.
	 * Math.round clamps values beyond the long range. A null argument throws.
	 */
	public static Double getDouble2Dec(Double doub)
	{
		double d = doub.doubleValue();
		d = d * 100;
		d = Math.round(d);
		d = d/100;
		return new Double(d);
	}

	
	/**
	 * Expects Long keys and String values; other types throw ClassCastException. The order follows
	 * the Hashtable's enumeration order.
	 */
	public static Vector getValuesVector(Hashtable hash)
	{
		Vector vec = new Vector();
		Enumeration keys = hash.keys();

		for(int i=0 ; i<hash.size(); i++)
		{
			Long toID = (Long)keys.nextElement();
			vec.add((String)hash.get(toID));

		}
		return vec;

	}

	
		/**
		 * Returns USER_ID values as strings, one per user linked to the given escalation ID. It
		 * uses the instance field persistenceRemote rather than ResourcesUtil.
		 */
		public Vector getNotifyUsers(Long escalateToID) throws Exception
	{
		Vector hash = new Vector();
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));
		Criteria criteria = new Criteria(Column.getColumn("EscalateToN","ESCALATETOID"),escalateToID, 0);		

		String[] joinCol1 = {"USER_ID"};
		String[] joinCol2 = {"USERID"};
		Join join=new Join("AaaUser","EscalateToN",joinCol1,joinCol2,2);
		sqi.addJoin(join);
		sqi.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sqi.addSelectColumn(Column.getColumn("AaaUser", "USER_ID")); 
		sqi.setCriteria(criteria);		
		DataObject escalateToNDO = persistenceRemote.get(sqi); 
		Iterator it = escalateToNDO.getRows("AaaUser");		
		while(it.hasNext())
		{						
			Row row = (Row)it.next();
			hash.add(((Long)row.get("USER_ID")).toString());								
		}
		logger.log(Level.FINE, " hash "+hash);
		return hash;
		
	}

	

    /**
     * A non-blank configured value wins. Otherwise the result is host:port without a scheme, e.g.
     * "sdhost:8080".
     */
    public String getSDWebUrl() throws Exception {

        String gConfWebUrl = getGlobalConfigValue("SDDnsName", "WEB_URL");
        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}",host);
        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);
        String webUrl = ""+host+":"+port;

        if(gConfWebUrl == null){ return webUrl; }

        String dnsName =  gConfWebUrl;

        if( (dnsName==null) || "".equals(dnsName.trim()) ){ return webUrl; }

        return dnsName;
    }

    
    public String getSDWebUrl1(HttpServletRequest request) throws Exception {


        String gConfWebUrl1 = getGlobalConfigValue("SDDnsName1", "WEB_URL1");
        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}",host);
        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);
        String webUrl = ""+host+":"+port;
        String scheme = request.getScheme();
        String webUrl1 = ""+scheme+":"+"//"+webUrl;


        if( gConfWebUrl1 == null ){ return webUrl1; }

        String dnsName1 =   gConfWebUrl1;

        if( "".equals(dnsName1.trim()) ){ return webUrl1; }

        return dnsName1;
    }

    
	
	public String getSDWebUrl2(HttpServletRequest request ) throws Exception {

        String gConfWebUrl2 = getGlobalConfigValue("SDDnsName2", "WEB_URL2");
        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}",host);
        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);
        String webUrl = ""+host+":"+port;

        String scheme = request.getScheme();
        String webUrl2 = ""+scheme+":"+"//"+webUrl+"/portal";


        if( gConfWebUrl2 == null ){ return webUrl2; }

        String dnsName2= gConfWebUrl2;

        if( "".equals(dnsName2.trim()) ){ return webUrl2; }

        return dnsName2;
    }

    public String getExternalLink1(HttpServletRequest request) throws
            Exception {

        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}", host);

        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);

        String webUrl = "" + host + ":" + port;

        String scheme = request.getScheme();
        String webUrl1 = new StringBuilder().append("").append(scheme).append(":").append("//").append(webUrl).toString();

        String defaultLink1 = webUrl1;
        try {
            String link1 = getGlobalConfigValue("SDDnsName1", "WEB_URL1");
            if (link1 != null) {
                defaultLink1 = link1;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching max file attachment size.  Hence returning default value.", e);
        }
        return defaultLink1;
    }

    public String getExternalLink2(HttpServletRequest request) throws
            Exception {
        String host = InetAddress.getLocalHost().getHostName();
        logger.log(Level.FINE, "host : {0}", host);

        String port = ResourceCheck.WEB_SERVER_PORT;
        logger.log(Level.FINE, "port : {0}", port);

        String webUrl = "" + host + ":" + port;

        String scheme = request.getScheme();
        String webUrl2 = new StringBuilder().append("").append(scheme).append(":").append("//").append(webUrl).append("/portal").toString();

        String defaultLink2 = webUrl2;
        try {
            String link2 = getGlobalConfigValue("SDDnsName2", "WEB_URL2");
            if (link2 != null) {
                defaultLink2 = link2;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching max file attachment size.  Hence returning default value.", e);
        }
        return defaultLink2;
    }

    public boolean showFreeAnswers() throws Exception {
        boolean showFreeAnswers = true;
        String otherSolutions = getGlobalConfigValue("Other_Solutions", "FREEANSWERS_LINK");

        if (otherSolutions != null) {
            // Boolean.valueOf is true only for "true" in any case, so any other stored value hides
            // free answers; a missing setting shows them.
            showFreeAnswers = Boolean.valueOf(otherSolutions);
        }

        return showFreeAnswers;
    }

    public String showLogo(String category, String para) throws Exception {
        String show = "Default";
        String value = getGlobalConfigValue(category, para);
        if (value != null) {
            show = value;
        }

        return show;
    }

    public void getAsArrayList(int count, HttpServletRequest request, String arrayName) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < count; i++) {
            String str = new Integer(i).toString();
            CommonListForm f = new CommonListForm();
            f.setName(str);
            f.setId(str);
            arrayList.add(f);
        }

        logger.log(Level.FINE, " arrayList " + arrayList);

        // With count 0 or less the attribute is not set, so any earlier value under arrayName
        // stays. For count 3 the list holds entries named and identified "0", "1" and "2".
        if (arrayList.size() > 0) {
            request.setAttribute(arrayName, arrayList);
        }
    }

    public void getUserCredentials(HttpServletRequest request) throws Exception {

        // Session attributes are set only when a credential exists; otherwise the session is left
        // as it is. persistenceRemote must be assigned before this call.
        Credential cred = AuthenticationUtil.getUserCredential();

        if (cred != null) {
            String loginName = cred.getLoginName();

            long userID = cred.getUserId();

            String userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID));

            long acctID = cred.getAccountId();

            Row row = new Row("AaaUser");
            row.set("USER_ID", new Long(userID));

            DataObject userdetails = persistenceRemote.getForPersonality("SDUser", row);

            HttpSession session = request.getSession();

            String[] roles = cred.getRoles();

            session.setAttribute("userName", userName);
            session.setAttribute("loginName", loginName);
            session.setAttribute("roleName", Arrays.asList(roles));
            session.setAttribute("userID", new Long(userID));
            session.setAttribute("accountID", new Long(acctID));

            // Users whose SDUser data contains a HelpDeskCrew table are technicians; everyone else
            // is a requester.
            if (userdetails.containsTable("HelpDeskCrew")) {
                session.setAttribute("userType", "Technician");
            } else {
                session.setAttribute("userType", "Requester");
            }
        }
    }

    public Long getAccountId() throws Exception {
        Credential cred = getLoggedInUserCredentials();
        // 0 when there is no credential or it is empty.
        long acctID = 0;
        if (cred != null && !cred.isEmpty()) {
            acctID = cred.getAccountId();
        }
        return new Long(acctID);
    }

    public Credential getLoggedInUserCredentials() throws Exception {
        Credential cred = AuthenticationUtil.getUserCredential();
        return cred;
    }

    public Hashtable getAsHashtable(DataObject dObject, String iterateTableName, String keyColumn, String valueColumn) throws Exception {
        Hashtable users = new Hashtable();
        Iterator it = dObject.getRows(iterateTableName);
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if (row != null) {
                // Hashtable rejects null keys and values, so a row with a null in either column
                // throws. A repeated key keeps the last value. keyColumn must hold Long values and
                // valueColumn String values.
                users.put((Long) row.get(keyColumn), (String) row.get(valueColumn));
            }
        }
        return users;
    }

    public boolean getShowLoginInfo() throws Exception {
        boolean showLoginInfoInDB = false;

        String result = getGlobalConfigValue("LoginInfo", "Show_LoginInfo_In_LoginScreen");
        if (result != null) {
            // A missing setting means false; only "true" in any case enables it.
            showLoginInfoInDB = Boolean.valueOf(result);
        }
        return showLoginInfoInDB;
    }

    public String showTask() throws Exception {
        // The raw stored string is returned; "false" when unset.
        String showTask = "false";

        String requesterTask = getGlobalConfigValue("RequesterFeatures", "RequesterTask");
        if (requesterTask != null) {
            showTask = requesterTask;
        }

        return showTask;
    }

    public String getSystemLanguage() throws Exception {
        String language = "UNDEFINED";
        String sysLanguage = getGlobalConfigValue("System", "LANGUAGE");

        if (sysLanguage != null) {
            language = sysLanguage;
        }

        // An UNDEFINED value in any letter case is reported as null, the same as a missing
        // setting.
        if ("UNDEFINED".equalsIgnoreCase(language)) {
            language = null;
        }

        return language;
    }

    public boolean isHtmlEnabledForNotification() throws Exception {
        boolean htmlEnabled = false;
        String mailSendOpt = getGlobalConfigValue("MailSendOption", "SendType");
        // Exact, case-sensitive match; a missing or lower-case value means plain text.
        if ("HTML".equals(mailSendOpt)) {
            htmlEnabled = true;
        }
        return htmlEnabled;
    }

    public void setMailSendOptionForNotification(String type) throws Exception {
        String errMsg = "Error while updating System Notifications text format";
        String cause = "Not Defined";
        String textFormat = "<b>Plain Text Formatting</b>";
        // Any type other than "HTML" is logged as plain text but is still stored verbatim.
        if ("HTML".equals(type)) {
            textFormat = "<b>Rich Text Formatting</b>";
        }
        // typeInfo is 1 when the update fails and 2 when it succeeds. The system log entry is
        // written either way, with the exception text as cause on failure.
        int typeInfo = 1;
        try {
            Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "MailSendOption", 0);
            Criteria crit2 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SendType", 0);
            dbUtils.updateColumnStatus("GlobalConfig", "PARAMVALUE", type, crit1.and(crit2));
            errMsg = "System Notifications text format is changed to " + textFormat;
            typeInfo = 2;
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while updating mail sending type option");
            cause = e.toString();
        }
        populateSystemLog("Admin", "System Notification Settings", errMsg, cause, typeInfo, 2);
    }

    public void updateCreatedTime() throws Exception {
        logger.log(Level.INFO, "Entering updateCreatedTime");
        Criteria crit = new Criteria(Column.getColumn("Department", "DEPARTMENTNAME"), "General", 0);
        DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("Department", crit);
        // Only the first row named General is stamped with the system user and the current time.
        if (!dobj.isEmpty() && dobj.containsTable("Department")) {
            logger.log(Level.INFO, "Inside If Loop");
            Long sysUserID = getSystemUser();
            Row dept = dobj.getRow("Department");
            dept.set("CREATEDBY", sysUserID);
            dept.set("CREATEDDATE", new Long(System.currentTimeMillis()));
            dobj.updateRow(dept);
            ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
        }
        // The portal layout with PORTALID 1 is stamped unconditionally, with its own read of the
        // current time.
        Criteria portCrit = new Criteria(Column.getColumn("PortalLayout", "PORTALID"), new Long(1), 0);
        DBUtilities.getInstance().updateColumnStatus("PortalLayout", "CREATEDDATE", new Long(System.currentTimeMillis()), portCrit);
        logger.log(Level.INFO, "Exiting updateCreatedTime");
    }

    /**
     * Converts HTML to plain text; content must not be null.
     */
    public String getHTMLStrippedValue(String content) {

        // Line-break and paragraph tags become newlines before the catch-all tag removal below,
        // which would otherwise drop them with no trace. Only the all-lower and all-upper
        // spellings are matched; a mixed-case <Br> is just deleted later.
        content = content.replaceAll("<br>", "\n");
        content = content.replaceAll("<BR>", "\n");

        content = content.replaceAll("<br />", "\n");
        content = content.replaceAll("<BR />", "\n");

        // Comments and the head section are removed with their contents, not just their tags.
        // Since . does not match a line break, only those on a single line go here; others lose
        // just their tags below.
        content = content.replaceAll("<!--.*?-->", "");
        content = content.replaceAll("<head>.*?</head>", "");

        content = content.replaceAll("<p>", "\n");
        content = content.replaceAll("<P>", "\n");
        content = content.replaceAll("</p>", "\n");
        content = content.replaceAll("</P>", "\n");

        content = content.replaceAll("</h[1-6]>", "\n");
        content = content.replaceAll("</tr>", "\n");
        content = content.replaceAll("</td>", " ");
        content = content.replaceAll("</th>", " ");
        content = content.replaceAll("</li>", "\n");

        // Catch-all: everything from a < to the nearest > is removed, so this must come after the
        // specific tag rules above.
        content = content.replaceAll("<.*?>", "");             //To remove HTML TAGS

        content = content.replaceAll("&nbsp;", " ");

        // Leading whitespace is dropped and any trailing run is collapsed to one newline. For
        // example "<p>Hi&nbsp;there</p>" becomes "Hi there\n".
        content = content.replaceFirst("^\\s+", "");
        content = content.replaceFirst("\\s+$", "\n");

        // Entities are decoded only after tag removal, so an encoded &lt;b&gt; survives as the
        // literal text "<b>" instead of being stripped as a tag.
        content = content.replaceAll("&lt;", "<");
        content = content.replaceAll("&gt;", ">");

        return content;

    }

    public String getReqSearchOption() throws Exception {
        // No default: the value is returned as looked up.
        return getGlobalConfigValue("RequesterFeatures", "RequesterSearch");
    }

    public String getReqDetailOption() throws Exception {
        return getGlobalConfigValue("RequesterFeatures", "RequesterDetail");
    }

    public String getMaxWidgetsOption() throws Exception {
        // The stored value is returned unvalidated; "6" when unset.
        String widgets = "6";
        String maxWidgets = getGlobalConfigValue("Dashboard", "MaxWidgets");
        if (maxWidgets != null) {
            widgets = maxWidgets;
        }
        return widgets;
    }

    public void setMailFetchedTime() {
        try {
            logger.log(Level.FINE, "Going to update mail fetched time.");
            // Updates the existing row if present, otherwise inserts one. The time is stored as a
            // string of epoch milliseconds. Failures are logged and not rethrown.
            Criteria c = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 2);
            Criteria c1 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "LAST_FETCHED_TIME", 2);
            c = c.and(c1);

            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("SCPGlobalConfig", c);

            if (dObj.containsTable("SCPGlobalConfig")) {
                Row row = dObj.getRow("SCPGlobalConfig");
                row.set("PARAMVALUE", System.currentTimeMillis() + "");
                dObj.updateRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);

            } else {
                Row row = new Row("SCPGlobalConfig");
                row.set("CATEGORY", "MailFetching");
                row.set("PARAMETER", "LAST_FETCHED_TIME");
                row.set("PARAMVALUE", System.currentTimeMillis() + "");
                dObj.addRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
            }
            logger.log(Level.FINE, "Mail fetched time updated.");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while setting mail fetched time", e);
        }
    }

    public void setMailCount(int totalmsgcount) {
        try {
            logger.log(Level.FINE, "Going to update mail count.");
            // Same update-or-insert as setMailFetchedTime, storing the count as a decimal string.
            Criteria c = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 2);
            Criteria c1 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "MAIL_COUNT", 2);
            c = c.and(c1);

            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("SCPGlobalConfig", c);

            if (dObj.containsTable("SCPGlobalConfig")) {
                Row row = dObj.getRow("SCPGlobalConfig");
                row.set("PARAMVALUE", totalmsgcount + "");
                dObj.updateRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);

            } else {
                Row row = new Row("SCPGlobalConfig");
                row.set("CATEGORY", "MailFetching");
                row.set("PARAMETER", "MAIL_COUNT");
                row.set("PARAMVALUE", totalmsgcount + "");
                dObj.addRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
            }
            logger.log(Level.FINE, "Mail count updated.");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while setting mail count", e);
        }
    }

    public void setLastMailNotifTime() {
        try {
            logger.log(Level.FINE, "Going to update mail fetched time.");
            // Same update-or-insert, keyed on LAST_NOTIFICATION_TIME, storing epoch milliseconds
            // as text.
            Criteria c = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
            Criteria c1 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "LAST_NOTIFICATION_TIME", 0);
            c = c.and(c1);

            DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("SCPGlobalConfig", c);

            if (dObj.containsTable("SCPGlobalConfig")) {
                Row row = dObj.getRow("SCPGlobalConfig");
                row.set("PARAMVALUE", System.currentTimeMillis() + "");
                dObj.updateRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().update(dObj);

            } else {
                Row row = new Row("SCPGlobalConfig");
                row.set("CATEGORY", "MailFetching");
                row.set("PARAMETER", "LAST_NOTIFICATION_TIME");
                row.set("PARAMVALUE", System.currentTimeMillis() + "");
                dObj.addRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
            }
            logger.log(Level.FINE, "Mail fetched time updated.");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while setting mail fetched time", e);
        }
    }

    public Date getLastMailFetchedTime() {
        Date mailFetchedTime = null;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 2);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "LAST_FETCHED_TIME", 2);
        crit1 = crit1.and(crit2);
        try {
            // PARAMVALUE holds epoch milliseconds as text; a non-numeric value is caught and the
            // method returns null.
            String temp = (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
            if (temp != null) {
                mailFetchedTime = new Date(new Long(temp).longValue());
            }
        } catch (Exception eetn) {
            System.out.println("Error when getting last mail fetched time...");
            eetn.printStackTrace();
        }
        return mailFetchedTime;
    }

    public String getLastMailCount() {
        String mailcount=null;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "MAIL_COUNT", 0);
        crit1 = crit1.and(crit2);
        try {
            mailcount =  (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
        } catch (Exception eetn) {
            System.out.println("Error when getting last mail count...");
            eetn.printStackTrace();
        }
        return mailcount;
    }

    public Long getLastMialNotifTime() {
        Long notifTime = null;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "LAST_NOTIFICATION_TIME", 0);
        crit1 = crit1.and(crit2);
        try {
            // A missing or non-numeric value leaves the result null.
            String temp = (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
            if (temp != null) {
                notifTime = new Long(temp);
            }
        } catch (Exception eetn) {
            System.out.println("Error when getting last mail notification time...");
            eetn.printStackTrace();
        }
        return notifTime;
    }

    public int getMailCountForNotification() {
        String mailcount=null;
        // The default of 50 is kept when the setting is missing, empty or not an integer.
        int count = 50;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "MAIL_COUNT_NOTIFICATION", 0);
        crit1 = crit1.and(crit2);
        try {
            mailcount =  (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
            if(mailcount != null && !"".equals(mailcount) ){
             count = Integer.parseInt(mailcount);
            }
        } catch (Exception eetn) {
            System.out.println("Error when getting mail count...");
            eetn.printStackTrace();
        }
        return count;
    }

    public Integer getMailCountForMailFetching() {
        String mailcount=null;
        Criteria crit1 = new Criteria(Column.getColumn("SCPGlobalConfig", "CATEGORY"), "MailFetching", 0);
        Criteria crit2 = new Criteria(Column.getColumn("SCPGlobalConfig", "PARAMETER"), "ProcessMails", 0);
        crit1 = crit1.and(crit2);
        // The default of 25 is kept when the setting is missing, empty or not an integer.
        Integer processMailCount = 25;
        try {
            mailcount =  (String) DBUtilities.getInstance().getResultObject("SCPGlobalConfig", crit1, "PARAMVALUE");
            if(mailcount != null && !"".equals(mailcount) ){
             processMailCount = Integer.parseInt(mailcount);
            }
        } catch (Exception eetn) {
            eetn.printStackTrace();
        }
        return processMailCount;
    }

    public String getFileAttachmentSize() {
        // Size in megabytes as text; "10" when unset or when the lookup fails.
        String maxMbSize = "10";

        try {
            String attachmentSize = getGlobalConfigValue("FileAttachment", "AttachmentSize");
            if (attachmentSize != null) {
                maxMbSize = attachmentSize;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching max file attachment size.  Hence returning default value.", e);
        }
        return maxMbSize;
    }

  public String getProductDisplayMode(){
      // "ALL" when unset or when the lookup fails.
      String prDisplyMod="ALL";
        try {
            String proDispForReq = getGlobalConfigValue("ProductList_Display", "For_Request");
            if (proDispForReq != null) {
            	prDisplyMod = proDispForReq;
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while fetching product display details.  Hence returning default value.", e);
        }
      return prDisplyMod;
  }

  
    public boolean checkNotificationFilter(DataObject woDO) {
        return checkHelpdeskFilter(woDO, "NotifyFilter");
    }

    public boolean checkMailFilter(DataObject woDO) {
        return checkHelpdeskFilter(woDO, "MailFilter");
    }

    /**
     * Returns false only when the configured filter query's criteria match the work order. With no
     * filter configured, or on any exception inside the try, it returns true. The clone is taken
     * outside the try, so a failure there reaches the caller.
     */
    private boolean checkHelpdeskFilter(DataObject woDO, String filterName) {
        boolean check = true;
        // The requester's contact row is added to dup_woDO rather than woDO, so the filter rule
        // can test contact columns.
        DataObject dup_woDO = (DataObject) woDO.clone();
        try {
                Row woRow = woDO.getRow("WorkOrder");
                Long requesterID = (Long) woRow.get("REQUESTERID");
                if (requesterID != null) {
                    DataObject userDO = getRequesterContactDO(requesterID);
                    if (userDO.containsTable("AaaContactInfo")) {
                        Row row = userDO.getFirstRow("AaaContactInfo");
                        dup_woDO.addRow(row);
                    }
                }

                logger.log(Level.FINE, "  dup_woDO {0}", dup_woDO);

                String queryID = getGlobalConfigValue("Helpdesk_Filter", filterName);
                if (queryID != null) {
                    // queryID must parse as a Long; otherwise the outer catch leaves the result
                    // true.
                    SelectQuery sq = QueryUtil.getSelectQuery(new Long(queryID));
                    Criteria queryCriteria = sq.getCriteria();
                    logger.log(Level.INFO, " queryID " + queryID);
                    try {
                        if (matchesRule(dup_woDO, queryCriteria)) {
                            check = false;
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, " Exception while trying to get the match rule, against the give workorder. ");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.SEVERE, " Exception while trying checkNotificationFilter ");
            }
        return check;
    }

    /**
     * Evaluates a criteria tree against the rows already held in the DataObject rather than
     * against the database. A leaf matches when the DataObject has a row under the leaf column's
     * table alias that satisfies it; any operator other than " AND " is treated as OR.
     */
    public boolean matchesRule(DataObject dataObject, Criteria criteria) throws Exception {
        Criteria lc = criteria.getLeftCriteria();
        Criteria rc = criteria.getRightCriteria();
        if (lc == null && rc == null) {
            String columnName = criteria.getColumn().getColumnName();
            // A leaf on TO_CC_BCC always counts as a match, but only at the top level, because the
            // recursion below goes through the static matches, which has no such shortcut.
            if (columnName.equals("TO_CC_BCC")) {
                return true;
            }
            String tableName = criteria.getColumn().getTableAlias();
            logger.log(Level.FINE, "  tableName {0}", tableName);
            logger.log(Level.FINE, "  columnName {0}", columnName);
            logger.log(Level.FINE, "  dataObject {0}", dataObject);
            logger.log(Level.FINE, "  criteria {0}", criteria);
            logger.log(Level.FINE, "  getRow {0}", dataObject.getRow(tableName, criteria));
            return dataObject.getRow(tableName, criteria) != null;
        } else {
            String oper = criteria.getOperator();
            if (oper.equals(" AND ")) {
                String worLC = getLRCritValue(dataObject, lc);
                String worRC = getLRCritValue(dataObject, rc);
                Criteria lcCrit = new Criteria(worLC);
                Criteria rcCrit = new Criteria(worRC);
                // When both sides are WorkOrder_Recipients leaves, the whole AND criteria is
                // tested against a single recipient row, so both conditions must hold on the same
                // row rather than on any two rows.
                if (worLC != null && worRC != null) {
                    lcCrit.and(rcCrit);
                    return (dataObject.getRow("WorkOrder_Recipients", criteria) != null);
                } else if ("EMAILIDCHECK".equals(worLC)) {
                    return (dataObject.getRow("WorkOrder_Recipients", lcCrit) != null);
                }
                return matches(dataObject, lc) && matches(dataObject, rc);
            } else {
                return matches(dataObject, lc) || matches(dataObject, rc);
            }
        }
    }

    /**
     * Same evaluation as matchesRule, but without the TO_CC_BCC shortcut or the logging. Changes
     * to the AND handling need to be made in both methods to keep them agreeing.
     */
    public static boolean matches(DataObject dataObject, Criteria criteria) throws Exception {
        Criteria lc = criteria.getLeftCriteria();
        Criteria rc = criteria.getRightCriteria();
        if (lc == null && rc == null) {
            String tableName = criteria.getColumn().getTableAlias();
            return dataObject.getRow(tableName, criteria) != null;
        } else {
            String oper = criteria.getOperator();
            if (oper.equals(" AND ")) {
                String worLC = getLRCritValue(dataObject, lc);
                String worRC = getLRCritValue(dataObject, rc);
                Criteria lcCrit = new Criteria(worLC);
                Criteria rcCrit = new Criteria(worRC);
                if (worLC != null && worRC != null) {
                    lcCrit.and(rcCrit);
                    return (dataObject.getRow("WorkOrder_Recipients", criteria) != null);
                } else if ("EMAILIDCHECK".equals(worLC)) {
                    return (dataObject.getRow("WorkOrder_Recipients", lcCrit) != null);
                }
                return matches(dataObject, lc) && matches(dataObject, rc);
            } else {
                return matches(dataObject, lc) || matches(dataObject, rc);
            }
        }
    }

    /**
     * Returns the leaf's criteria text for a WorkOrder_Recipients leaf, the marker "EMAILIDCHECK"
     * for a compound node whose left child is on WorkOrder_Recipients, and null otherwise. For a
     * compound node, only the left child's column is read and the right child is never inspected.
     */
    public static String getLRCritValue(DataObject dataObject, Criteria criteria) throws Exception {
        Criteria lc = criteria.getLeftCriteria();
        Criteria rc = criteria.getRightCriteria();
        String tableName;
        if (lc == null && rc == null) {
            tableName = criteria.getColumn().getTableAlias();
            if (tableName.equals("WorkOrder_Recipients")) {
                return criteria.toString();
            } else {
                return null;
            }
        } else {
            tableName = lc.getColumn().getTableAlias();
            if (tableName.equals("WorkOrder_Recipients")) {
                return "EMAILIDCHECK";
            } else {
                return null;
            }
        }
    }

    private DataObject getRequesterContactDO(Long requesterID) throws Exception {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaUser"));

        String[] joinCol11 = {"USER_ID"};
        String[] joinCol12 = {"USER_ID"};
        // Chains AaaUser to AaaUserContactInfo on USER_ID and then to AaaContactInfo on
        // CONTACTINFO_ID, so one fetch returns the user together with the contact rows.
        Join join1 = new Join("AaaUser", "AaaUserContactInfo", joinCol11, joinCol12, 1);
        sqi.addJoin(join1);

        String[] joinCol21 = {"CONTACTINFO_ID"};
        String[] joinCol22 = {"CONTACTINFO_ID"};
        Join join2 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol21, joinCol22, 1);
        sqi.addJoin(join2);
        sqi.setCriteria(new Criteria(Column.getColumn("AaaUser", "USER_ID"), requesterID, 0));
        sqi.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaUser","*"));
        sqi.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaUserContactInfo","*"));
        sqi.addSelectColumn(com.adventnet.ds.query.Column.getColumn("AaaContactInfo","*"));

        DataObject userDO = persistenceRemote.get(sqi);
        logger.log(Level.FINE, "  userDO {0}", userDO);
        return userDO;
    }

    
    public Long getSystemUser() throws Exception {
        Long userID = (Long) dbUtils.getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), "System", 2), "USER_ID");
        return userID;
    }

    public boolean isITILEnabled() {
        return false;
    }

    public static String getApprStatusName(Long statusId, String defaultValue) throws Exception {
        List tableNames = new ArrayList();
        tableNames.add("ApprovalStatusDefinition");
        // The map is cached under a key tied to the ApprovalStatusDefinition table list and is
        // only rebuilt from the table when the cache returns null.
        HashMap statusMap = (HashMap) CacheManager.getCacheRepository().getFromCache("APPR_STATUS_NAMES_ALL", tableNames, true);

        if (statusMap == null) {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ApprovalStatusDefinition"));
            sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSNAME"));
            sql.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSID"));
            DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            java.util.Iterator iter = dataObject.getRows("ApprovalStatusDefinition");
            statusMap = new HashMap();

            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                statusMap.put(row.get("STATUSID"), row.get("STATUSNAME"));
            }

            CacheManager.getCacheRepository().addToCache("APPR_STATUS_NAMES_ALL", statusMap, tableNames);
        }

        // containsKey uses equals, so statusId must be the same boxed type the cached row values
        // hold. An Integer 3 does not match a Long 3, and the default is returned instead.
        if (statusMap.containsKey(statusId)) {
            return (String) statusMap.get(statusId);
        }

        return defaultValue;
    }

    public Long getUserSite(Long reqID) throws Exception {
        Criteria c = new Criteria(Column.getColumn("SITE_REQUESTER", "REQUESTER_ID"), reqID, 0);
        Long siteID = (Long) dbUtils.getResultObject("SITE_REQUESTER", c, "SITEID");
        return siteID;
    }

    public String getUserSiteName(Long siteID) throws Exception {
        Criteria c = new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), siteID, 0);
        String site = (String) dbUtils.getResultObject("AaaOrganization", c, "NAME");
        return site;
    }

    public Long getTechSite(Long techID) throws Exception {
        Criteria c = new Criteria(Column.getColumn("SITE_TECHNICIAN", "TECHNICIAN_ID"), techID, 0);
        Long siteID = (Long) dbUtils.getResultObject("SITE_TECHNICIAN", c, "SITEID");
        return siteID;
    }

    public boolean checkTechnicianSite(Long techID, Long siteID) throws Exception {
        Long locSiteID = getTechSite(techID);
        // Returns false when either site is unknown. The comparison uses longValue because
        // comparing two Long objects with == tests identity, not value.
        if (siteID != null && locSiteID != null) {
            if (siteID.longValue() == locSiteID.longValue()) {
                return true;
            }
        }
        return false;
    }

    
    public Object getLoginNameFor(String userID) {
        Object lname = null;
        try {
            // A null or non-numeric userID throws NumberFormatException here; it is logged and the
            // method returns null.
            lname = DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), new Long(userID), 0), "NAME");
        } catch (Exception gln) {
            logger.log(Level.SEVERE, "excepting getting login name", gln);
        }
        return lname;
    }

    public String getLoginNameFor(Long userID) {
        return userID == null ? null : (String) getLoginNameFor(userID.toString());
    }

    public String getRequestTitleDelimiter() {
        String delimiter = "##";
        try {
            Criteria c = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "EmailParsing", 2, false);
            Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "Title_Delimiter", 2, false);
            c = c.and(c1);
            DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
            // The "##" default survives only when no row exists or the lookup fails. A row whose
            // PARAMVALUE is null makes the method return null.
            if (!dobj.isEmpty()) {
                delimiter = (String) dobj.getFirstValue("GlobalConfig", "PARAMVALUE");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while getting request title delimiter.  Hence returning default value of ##", e);
        }
        return delimiter;
    }

    public Integer getDomainIDForUser(String userID) throws Exception {
        Integer domainID = null;
        domainID = (Integer) DBUtilities.getInstance().getResultObject("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), userID, 0), "DOMAIN_ID");
        return domainID;
    }

    public TreeMap getAsTreeMap(DataObject dObject, String iterateTableName, String keyColumn, String valueColumn) throws Exception {

        // Rows from QueueDefinition get String keys with a "_QUEUE" suffix, so key 5 becomes
        // "5_QUEUE". All other tables must hold a Long key and a String value, or the casts throw
        // ClassCastException. Null rows are skipped.
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        Iterator it = dObject.getRows(iterateTableName);

        while (it.hasNext()) {
            Row row = (Row) it.next();

            if (row != null) {
                if(iterateTableName.equalsIgnoreCase("QueueDefinition"))
                {
                    tm.put((row.get(keyColumn) + "_QUEUE"), ((String) row.get(valueColumn)));
                }
                else
                {
                    tm.put((Long) row.get(keyColumn), ((String) row.get(valueColumn)));
                }
            }
        }
        return tm;
    }

    public String getScheme() {
        String requestScheme = "http";
        try {
            // The path is relative, so it resolves against the process working directory. Any
            // failure keeps "http", but a file without RequestScheme yields null.
            String trayIconFilePath = ".." + File.separator + "server" + File.separator + "default"
                    + File.separator + "conf" + File.separator + "TrayIconInfo.xml";
            TrayIconInfoParser trayIconInfoParser = new TrayIconInfoParser(trayIconFilePath);
            Properties sysProp = trayIconInfoParser.getSystemInfo();
            if (sysProp != null) {
                requestScheme = (String) sysProp.get("RequestScheme");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestScheme;
    }

    
    public static DataObject scheduleTask(String scheduleName, String templateName) throws Exception {
        logger.log(Level.INFO, "Going to schedule task");

        DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row taskInputRow = new Row("Task_Input");
        spTaskInput.addRow(taskInputRow);
        SegmentationParameters segParams = new SegmentationParameters();
        
        segParams.setOwnerModuleName(ownerModuleName);

        logger.log(Level.INFO, "Going to schedule task : ");
        // The scheduler's returned DataObject replaces the input one that held the empty
        // Task_Input row, and that returned object is what callers receive.
        spTaskInput = getScheduler().scheduleWorkFlow(scheduleName, templateName, null, spTaskInput, 2, 500, segParams);

        return spTaskInput;
    }

    
    /**
     * Performs a fresh JNDI lookup on every call and always asks the "Helpdesk" work engine.
     */
    public static Scheduler getScheduler() throws Exception {
        InitialContext ic = new InitialContext();
        WorkEngineService weSC = (WorkEngineService) ic.lookup("WorkEngineService");
        WorkEngine we = weSC.getWorkEngine("Helpdesk");
        Scheduler scheduler = we.getScheduler(1);
        return scheduler;
    }

    
    
    public String showDefaultDepartment() throws Exception {
        // Returns "0" when there is no default department ID.
        String defaultDepartment = "0";
        Long defaultDeptID = getDefaultDepartmentID();
        if (defaultDeptID != null) {
            defaultDepartment = defaultDeptID.toString();
        }
        logger.log(Level.INFO, "defaultDepartment is......... : {0}", defaultDepartment);
        return defaultDepartment;
    }

    
    public String getCostView() throws Exception {
        // Returns "false" unless a RequesterCostDetails value is configured, and otherwise returns
        // that value unchanged.
        String showCost = "false";
        String reqCostDetails = getGlobalConfigValue("RequesterFeatures", "RequesterCostDetails");
        if (reqCostDetails != null) {
            showCost = reqCostDetails;
        }
        return showCost;
    }

    public boolean getPresenceState(Long uID) throws Exception
    {
        Criteria  userCrit   = new Criteria(Column.getColumn("Presence", "USER_ID"),uID, 0);
        Boolean result   = (Boolean) DBUtilities.getInstance().getResultObject("Presence", userCrit, "STATUS");
        logger.log(Level.INFO,"Result for Presense State  : {0}",result);
        // Requires a Presence row with a non-null STATUS for the user; otherwise unboxing throws
        // NullPointerException.
        return result.booleanValue();
    }

    
    public java.util.Vector getSenderDetails(Long qId)throws Exception
    {
        Column cl1 = Column.getColumn("Queue_ReplyAddress","QUEUEID");
        Criteria crt1 = null;
        // Returns null both for a null id and when no reply address rows exist, so callers never
        // receive an empty Vector.
        if (qId == null) {
			return null;
		}
        crt1 = new Criteria(cl1, qId, 0);
        Vector vt1 = DBUtilities.getInstance().getResultAsVectorOfHashtable("Queue_ReplyAddress", crt1);
        if ((vt1 != null) && !vt1.isEmpty()) {
            return vt1;
        }
        return null;
    }

    
    public java.util.Vector getDeptSenderDetails(Long deptID)throws Exception
    {
        Column cl1 = Column.getColumn("Department_ReplyAddress","DEPARTMENTID");
        Criteria crt1 = null;
        if (deptID == null) {
			return null;
		}
        crt1 = new Criteria(cl1, deptID, 0);
        Vector vt1 = DBUtilities.getInstance().getResultAsVectorOfHashtable("Department_ReplyAddress", crt1);
        logger.log(Level.INFO,"DepatmentReplyAddr Vector  :: {0}",vt1);
        if ((vt1 != null) && !vt1.isEmpty()) {
            return vt1;
        }
        return null;
    }

    
    public boolean isProductBased() throws Exception {
        boolean isProductBased = false;
        String paramValue = getGlobalConfigValue("Outgoing_ReplyAddress", "PRODUCT_BASED");
        // Any value other than exactly "false" enables this, including "False" or an empty string.
        if (paramValue != null && !paramValue.equals("false")) {
            isProductBased = true;
        }
        return isProductBased;
    }

    
    
    public String licenseExpiryDate() throws Exception {
        Date expiryDate = Vendee.getInstance().getEvaluationExpiryDate();
        long expiryDateLong = expiryDate.getTime();
        String formatedDate = DateTime.longdateToString(expiryDateLong, "EEE, dd MMM yyyy");
        return formatedDate;
    }

    
    public String isSupportCenterAPIEnabled() throws Exception {
        // This has three outcomes: "true" gives Available, a missing or empty value gives
        // AvailableTill, and any other value gives NotAvailable.
        String isSupportCenterAPIEnabled = "NotAvailable";
        Properties lincenseProp = ServiceDeskUtil.getInstance().getLicenseProperties();
        String scpAPI = (String) lincenseProp.get("SupportCenterAPI");
        if (scpAPI != null && !scpAPI.equals("")) {
            if (scpAPI.equals("true")) {
                isSupportCenterAPIEnabled = "Available";
            } else if (scpAPI.equals("false")) {
                isSupportCenterAPIEnabled = "NotAvailable";
            }
        } else {
            isSupportCenterAPIEnabled = "AvailableTill";
        }
        return isSupportCenterAPIEnabled;
    }

    
    public boolean isTelephonyEnabled() throws Exception {
        boolean isTelephonyEnabled = false;
        Properties lincenseProp = ServiceDeskUtil.getInstance().getLicenseProperties();
        String noOfCTIUsers = (String) lincenseProp.get("NoOfCTIUsers");
        // Enabled for any non-empty count other than the exact string "0", so "00" still counts as
        // enabled.
        if (noOfCTIUsers != null && !noOfCTIUsers.equals("")) {
            if (noOfCTIUsers.equals("0")) {
                isTelephonyEnabled = false;
            } else {
                isTelephonyEnabled = true;
            }
        } else {
            isTelephonyEnabled = false;
        }
        return isTelephonyEnabled;
    }

    
    public boolean isZohoMeeting() throws Exception
    {
        // A missing config value counts as enabled; only the exact string "false" disables it.
        boolean isZohoMeeting = true;
        String isZohomeetingEnabled = getGlobalConfigValue("ZohoMeeting","Enabled");
        if("false".equals(isZohomeetingEnabled)){
            isZohoMeeting=false;
        }
        return isZohoMeeting;
    }

    
    public boolean isAPIAddOnEnabled() throws Exception {
        boolean isAPIAddOn = false;
        Properties lincenseProp = ServiceDeskUtil.getInstance().getLicenseProperties();
        String apiAddOn = (String) lincenseProp.get("API");
        // Only the exact string "true" enables the add-on.
        if (apiAddOn != null && !apiAddOn.equals("")) {
            if (apiAddOn.equals("true")) {
                isAPIAddOn = true;
            } else if (apiAddOn.equals("false")) {
                isAPIAddOn = false;
            }
        } else {
            isAPIAddOn = false;
        }
        return isAPIAddOn;
    }

    
     public String getTicketCreateDetails() throws Exception {
        // Falls back to RestrictUserAddition when no UnknownRequester value is configured.
        String mailProcess = "RestrictUserAddition";
        String unknownReq = getGlobalConfigValue("MailTicketCreation","UnknownRequester");
        if(unknownReq!=null){
           mailProcess=unknownReq;
        }
        return mailProcess;
    }

     
     public String getOutLookDetails() throws Exception {
         return getGlobalConfigValue("OutLookConfiguration","AutoLogin");
     }

     
     public String getConvFeatureDetails() throws Exception {
         return getGlobalConfigValue("NewFeatureConfiguration","ConversationFeature");
     }

     
     public String getReqSettingDetails() throws Exception {
         return getGlobalConfigValue("AddNewRequestSettings","ContactSearch");
     }

     
     public String getSolTabViewForConatct() throws Exception {
     String value  = "true";
        Criteria crit1 = new Criteria(Column.getColumn("AaaRole","NAME"),"SDGuest",0);
        Long sdGuestRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit1, "ROLE_ID");
        Criteria crit2 = new Criteria(Column.getColumn("AaaRole","NAME"),"ViewSolutions",0);
        Long viewSolRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit2, "ROLE_ID");
        Criteria crit3 = new Criteria(Column.getColumn("AaaImpliedRole","ROLE_ID"),sdGuestRoleID,0);
        Vector imp_role = DBUtilities.getInstance().getResultVector("AaaImpliedRole",crit3,"IMPLIEDROLE_ID");
        // The initial "true" is always overwritten here. The result is "true" only when the
        // ViewSolutions role is among the roles implied by SDGuest.
        if(imp_role.contains(viewSolRoleID))
            value = "true";
        else
            value = "false";
        return value;
    }

    
    public String getRepTabViewForConatct() throws Exception {
     String value  = "true";
        Criteria crit1 = new Criteria(Column.getColumn("AaaRole","NAME"),"SDGuest",0);
        Long sdGuestRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit1, "ROLE_ID");
        Criteria crit2 = new Criteria(Column.getColumn("AaaRole","NAME"),"ViewReports",0);
        Long viewRepRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit2, "ROLE_ID");
        Criteria crit3 = new Criteria(Column.getColumn("AaaImpliedRole","ROLE_ID"),sdGuestRoleID,0);
        Vector imp_role = DBUtilities.getInstance().getResultVector("AaaImpliedRole",crit3,"IMPLIEDROLE_ID");
        // The result is "true" only when the ViewReports role is among the roles implied by
        // SDGuest.
        if(imp_role.contains(viewRepRoleID))
            value = "true";
        else
            value = "false";
        return value;
    }

 
    
    public void saveContactRoles(String showSolutions, String showReports) throws Exception {
        try {
            Criteria crit1 = new Criteria(Column.getColumn("AaaRole", "NAME"), "SDGuest", 0);
            Long sdGuestRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit1, "ROLE_ID");

            Criteria crit2 = new Criteria(Column.getColumn("AaaRole", "NAME"), "ViewReports", 0);
            Long viewRepRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit2, "ROLE_ID");
            
            Criteria crit3 = new Criteria(Column.getColumn("AaaRole", "NAME"), "ViewSolutions", 0);
            Long viewSolRoleID = (Long) DBUtilities.getInstance().getResultObject("AaaRole", crit3, "ROLE_ID");
            
            Row r1 = new Row("AaaImpliedRole");
            r1.set("ROLE_ID", sdGuestRoleID);
            r1.set("IMPLIEDROLE_ID", viewSolRoleID);
            DataObject serverDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaImpliedRole", r1);

            if (showSolutions != null && showSolutions.equals("EnableShowSolutions")) {
                if (serverDO1.isEmpty()) {
                    Row nameRow = new Row("AaaImpliedRole");
                    nameRow.set("ROLE_ID", sdGuestRoleID);
                    nameRow.set("IMPLIEDROLE_ID", viewSolRoleID);
                    serverDO1.addRow(nameRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO1);
                }
            } else if (!serverDO1.isEmpty()) {
                serverDO1.deleteRow(r1);
                ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO1);
            }

            Row r2 = new Row("AaaImpliedRole");
            r2.set("ROLE_ID", sdGuestRoleID);
            r2.set("IMPLIEDROLE_ID", viewRepRoleID);
            DataObject serverDO2 = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaImpliedRole", r2);

            if (showReports != null && showReports.equals("EnableShowReports")) {
                if (serverDO2.isEmpty()) {
                    Row nameRow = new Row("AaaImpliedRole");
                    nameRow.set("ROLE_ID", sdGuestRoleID);
                    nameRow.set("IMPLIEDROLE_ID", viewRepRoleID);
                    serverDO2.addRow(nameRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO2);
                }
            } else if (!serverDO2.isEmpty()) {
                serverDO2.deleteRow(r2);
                ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO2);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while saving the settings of contact roles ", e);
        }
    }

    public String getForumDetails() throws Exception{
        return getGlobalConfigValue("ForumConfiguration","Email");
    }

    public String getOutgoingFileAttachmentSize() {
        String maxMbSize = "10";
        try {
            String outGoingAttSize= getGlobalConfigValue("FileAttachment","OutgoingAttachmentSize");
            if(outGoingAttSize != null) {
                maxMbSize = outGoingAttSize;
            }
        } catch (Exception e) {
        	logger.log(Level.SEVERE, "Exception while fetching max file attachment size.  Hence returning default value.", e);
        }
        
        return maxMbSize;
    }

   /*
    * This method returns the details for SolutionView for SCP
    */

    public String getSolutionViewDetails(String parameter)throws Exception
    {
        String solution = "alltopics";
        String userWithoutAc=getGlobalConfigValue("SolutionsView",parameter);
        if(userWithoutAc != null) {
            solution = userWithoutAc;
        }
        return solution;
    }

    
    public String getSolutionViewForNLUser(HttpServletRequest request) throws Exception {
    		Long portalID = getPortalID(request);
    		return getSolutionViewForNLUser(portalID);
    }

   	/*Returns Solution view details (which is set for Limited user) based on the PortalID */
	public String getSolutionViewForNLUser(Long portalID) throws Exception {
		String solution = "notopics";
    		Criteria criteria = new Criteria(Column.getColumn("PortalProperties", "PANELNAME"), "CustomerPortal", 0);
    		criteria = criteria.and(new Criteria(Column.getColumn("PortalProperties", "PROPERTYNAME"), "SolutionsView", 0));
    		criteria = criteria.and(new Criteria(Column.getColumn("PortalProperties", "PORTALID"),portalID, 0));
    		DataObject solDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalProperties",criteria);
    		if (!solDO.isEmpty()) {
    			solution = (String) solDO.getFirstValue("PortalProperties", "VALUE");
    		}
		return solution;

	}

    public Vector getUDFWithProduct(String tableName, String woID, Long departmentID) throws Exception {
        Vector v=getUserDefinedFields(tableName, departmentID);
        if (v!=null && v.size() >0){
            String columnName = "";
            String[] columns = null;
            columns = new String[12];
            columns[0] = "UDF_CHAR1";
            columns[1] = "UDF_CHAR2";
            columns[2] = "UDF_CHAR3";
            columns[3] = "UDF_CHAR4";
            columns[4] = "UDF_CHAR5";
            columns[5] = "UDF_CHAR6";
            columns[6] = "UDF_CHAR7";
            columns[7] = "UDF_CHAR8";
            columns[8] = "UDF_CHAR9";
            columns[9] = "UDF_CHAR10";
            columns[10] = "UDF_CHAR11";
            columns[11] = "UDF_CHAR12";
            if ("Product_Fields".equals(tableName)){
                columnName = "PRODUCTID";            
            }
            SelectQueryImpl sq= new SelectQueryImpl(new Table(tableName));
            sq.addSelectColumn(Column.getColumn(tableName,"*"));
            Column criteriaColumn = Column.getColumn(tableName, columnName);
            Integer i = new Integer(woID);
            Criteria criteria = new Criteria(criteriaColumn, i, 0);
            sq.setCriteria(criteria );
            DataObject ufdDO = persistenceRemote.get(sq);
            String colName = "";
            Map map = new HashMap();
            int length = columns.length;
            if (ufdDO.containsTable(tableName))
            {
                Iterator it=ufdDO.getRows(tableName);
                while(it.hasNext())
                {
                    Row row=(Row)it.next();
                    for(int j=0; j<length; j++)//column
                    {
                        colName = columns[j];
                        map.put(colName,row.get(colName));
                    }
                }
            }
            Vector columnNames = (Vector)v.get(3);
            Vector defaultValues = (Vector)v.get(6);
            for(int j=0; j<length; j++)//column
            {
                colName = columns[j];
                int index = columnNames.indexOf(colName);
                if( index != -1){
                    defaultValues.removeElementAt(index);
                    defaultValues.insertElementAt(map.get(colName),index);
                }
            }
            return v;
        }
        return v;
    }

    public void setUDFColumProduct(String tableName, Vector udfVector, Integer id, UDFForm f) throws Exception
    {
        logger.log(Level.FINE,"UDF Vector values .... : {0}", udfVector);
        String columnName                   = null;
        if(tableName.equals("Product_Fields")){
            columnName                      =   "PRODUCTID";
        } 
        Vector valueVec                     = new Vector();
        Vector typeVec                      = (Vector)udfVector.get(0);
        Vector aliasVec                     = (Vector)udfVector.get(1);
        Vector columnVec                    = (Vector)udfVector.get(3);
        
        DataObject udfDO = persistenceRemote.get(tableName, new Criteria(Column.getColumn(tableName, columnName), id, 0));
        if(udfDO.containsTable(tableName))
        {
            Row row                         = (Row)udfDO.getRow(tableName);
            for(int i =0; i<columnVec.size(); i++) 
            {
                valueVec.add(row.get((String)columnVec.get(i)));
            }
            
            Map mapUDFValues    		            = new TreeMap(new CompareImpl());
            for(int i = 1; i <=valueVec.size() ; i++)
            {
                String value                        = null;
                String type                         = (String)typeVec.get(i-1);
                if(type.indexOf("Text")!=-1)
                {
                    String temp                     = (String)valueVec.get(i-1);
                    logger.log(Level.FINE," temp "+temp);
                    if(temp != null && !temp.equals("") && !temp.equals("null"))
                    {
                        value                       = temp;
                    }
                    logger.log(Level.FINE," value "+value);
                }
                else if(type.indexOf("Numeric")!=-1)
                {
                    Long temp                       = (Long)valueVec.get(i-1);
                    logger.log(Level.FINE," temp "+temp);
                    if(temp != null && !temp.equals("") && !temp.equals("null"))
                    {
                        value                       = temp.toString();
                    }
                    logger.log(Level.FINE," value "+value);
                }
                else if(type.indexOf("Time")!=-1)
                {
                    Long temp                       = (Long)valueVec.get(i-1);
                    logger.log(Level.FINE," temp "+temp);
                    if(temp != null && !temp.equals("") && !temp.equals("null"))
                    {
                        value                       = getTimeAsString(getUserId(),(Long)temp,"dd MMM yyyy, HH:mm:ss","-");
                    }
                    logger.log(Level.FINE," value "+value);
                }
                String cName                        = (String)columnVec.get(i-1);
                setUserFieldValue(cName, value, f);
            }
        }
        logger.log(Level.FINE," setUDFColumProduct "+valueVec);
        }

    
    
    
    public Long getAvailableOrganizationForSCP() throws Exception{
    	logger.entering("ServiceDeskUtil", "getAvailableOrganizationForSCP");
    	SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
    	Join j = new Join("AaaOrganization","Customer",new String[]{"ORG_ID"},new String[]{"CUSTOMER_ID"},1);
    	Criteria crit = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), null,0);
    	sq.addJoin(j);
    	sq.setCriteria(crit);
    	sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
    	DataObject orgDO = persistenceRemote.get(sq);
    	Long orgID = (Long)orgDO.getFirstValue("AaaOrganization","ORG_ID");
    	logger.exiting("ServiceDeskUtil", "getAvailableOrganizationForSCP", orgID);
    	
    	return orgID;
    }

    
    
    public static DataObject enableTaskInputForSchedule (String scheduleName, String templateName) throws Exception {
        DataObject obj = null;
        logger.log(Level.INFO,"enable::The schedule name is {0}", scheduleName);
        String table0 = "Schedule";
        String table1 = "Task_Input";
        SelectQuery sq = new SelectQueryImpl (new Table(table0));
        sq.addSelectColumn(Column.getColumn(table0, "*"));
        sq.addSelectColumn(Column.getColumn(table1, "*"));
        Criteria c = new Criteria(Column.getColumn(table0, "SCHEDULE_NAME"), scheduleName, 0);
        sq.setCriteria(c);
        String[] base = { "SCHEDULE_ID" };
        Join j0 = new Join(table0, table1, base, base, 2);
        sq.addJoin(j0);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if (!dObject.isEmpty()) {
            Row row = dObject.getFirstRow(table1);
            if(row != null) {
                Integer opStatus = (Integer) row.get("OPERATIONAL_STATUS");
                Integer enabled = new Integer(WorkEngineConstants.ENABLE);
                if (!opStatus.equals(enabled)) {
                    Long instanceId = (Long) row.get("INSTANCE_ID");
                    getScheduler().setTaskInputOperationalStatus(instanceId, WorkEngineConstants.DISABLE);
                    getScheduler().setTaskInputOperationalStatus(instanceId, WorkEngineConstants.ENABLE);
                }
            }
        } else {
            obj = scheduleTask(scheduleName, templateName);
        }
        return obj;
    }

    public HashMap getOperData(Long departmentID) throws Exception{
        HashMap hMap=new HashMap();
        
        DataObject hrsDO=getOperationalHoursDO(departmentID);
        DataObject doDO=getOperationalDaysDO(departmentID);
        boolean is24Hrs=false;
        if(hrsDO!=null && doDO!=null){
            Long diff =0L;
            String[] operStartTime;
            String[] operEndTime;
            String endTimeMins="00";    String endTimeHrs="00";
            String startTimeMins="00";  String startTimeHrs="00";
            TimeZone timeZone=getInstance().getTimeZone(departmentID);
            Row r= hrsDO.getFirstRow("HoursOfOperation");
            String commonStarTime=(String)r.get("STARTTIME"); 
            String commonEndTime=(String)r.get("ENDTIME");
            
            if((commonStarTime!=null && commonEndTime!=null) && ("00:00:00".equals(commonStarTime) && "23:59:59".equals(commonEndTime)))
                is24Hrs=true;

             hMap.put("is24Hrs",is24Hrs);
             hMap.put("TimeZone",timeZone);
             
              if(commonStarTime!=null){
                   operStartTime= commonStarTime.split(":");
                   startTimeHrs = operStartTime[0];
                   startTimeMins = operStartTime[1];
              }
              
                 if(commonEndTime!=null){
                    operEndTime= commonEndTime.split(":");
                    endTimeHrs = operEndTime[0];
                    endTimeMins = operEndTime[1];
                }
                
              if(is24Hrs)
                    diff =  86400000L;
              else{
                    diff = (Long.parseLong(endTimeHrs)-  Long.parseLong(startTimeHrs))*60*60;
                    diff += (Long.parseLong(endTimeMins)-  Long.parseLong(startTimeMins))*60;
                    diff = diff*1000L;
              }
             hMap.put("CommonOpearationTime",diff);
             hMap.put("commonStarTime",commonStarTime);
             hMap.put("commonEndTime",commonEndTime);
            
              String weekDay,startTime,endTime;
              Iterator daysIter= doDO.getRows("DaysOfOperation");
                while(daysIter.hasNext()){
                    endTimeMins="00";    endTimeHrs="00";
                    startTimeMins="00";  startTimeHrs="00";
                     Row daysRow=(Row) daysIter.next();
                     weekDay=(String)daysRow.get("WEEKDAY");
                     int dayOfWeekInt1=1; 
                     diff =0L;
                    // day numbers follow java.util.Calendar (SUNDAY = 1 ... SATURDAY = 7)
                    if("SUNDAY".equals(weekDay)) dayOfWeekInt1=1;
                    if("MONDAY".equals(weekDay)) dayOfWeekInt1=2;
                    if("TUESDAY".equals(weekDay)) dayOfWeekInt1=3;
                    if("WEDNESDAY".equals(weekDay)) dayOfWeekInt1=4;
                    if("THURSDAY".equals(weekDay)) dayOfWeekInt1=5;
                    if("FRIDAY".equals(weekDay)) dayOfWeekInt1=6;
                    if("SATURDAY".equals(weekDay)) dayOfWeekInt1=7;
                    
                     startTime=(String)daysRow.get("STARTTIME");
                     endTime=(String)daysRow.get("ENDTIME");
                     
                     if(startTime!=null){
                          operStartTime= startTime.split(":");
                          startTimeHrs = operStartTime[0];
                          startTimeMins = operStartTime[1];
                     }
                     if(endTime!=null){
                           operEndTime= endTime.split(":");
                           endTimeHrs = operEndTime[0];
                           endTimeMins = operEndTime[1];
                       }
                    if(startTime!=null && endTime!=null && endTime.equals("23:59:59") && startTime.equals("00:00:00"))
                        diff =  86400000L;
                    else{
                         diff = (Long.parseLong(endTimeHrs)-  Long.parseLong(startTimeHrs))*60*60;
                         diff += (Long.parseLong(endTimeMins)-  Long.parseLong(startTimeMins))*60;
                         diff = diff*1000L;
                    }

                    hMap.put((String)daysRow.get("WEEKDAY"),(Boolean)daysRow.get("ISWORKING"));
                    hMap.put("startTime_"+dayOfWeekInt1,startTime);
                    hMap.put("endTime_"+dayOfWeekInt1,endTime);
                    hMap.put("opearationtime_"+dayOfWeekInt1,diff);
                
                }
        }
        
        return hMap;
    }

  
   public TimeZone getTimeZone(Long departmentID) throws Exception{
       LRUMap depTimeZoneValues= (LRUMap) CacheUtil.getFromCache("DEPT_TIMEZONE_LRU");
       List tableNames = new ArrayList(2);
       tableNames.add("Department");
       tableNames.add("TimeZoneDefinition");
       if(depTimeZoneValues == null){
           depTimeZoneValues = new LRUMap(500);
       }
       if(!depTimeZoneValues.containsKey(departmentID)) {
    		   SelectQuery sq = new SelectQueryImpl(new Table("Department"));
    		   sq.addSelectColumn(Column.getColumn("Department", "*"));
    		   sq.addSelectColumn(Column.getColumn("TimeZoneDefinition", "*"));
    		   String[] column1 = { "TIMEZONEID"};
    		   String[] column2 = {"TIMEZONEID"};   
    		   Join join = new Join("Department", "TimeZoneDefinition", column1, column2,1);        
    		   sq.addJoin(join); 
    		   DataObject daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    		   Row tempRow;
    		   Iterator iter1 = daob.getRows("Department");
    		   while (iter1.hasNext()) {
    			   tempRow = (Row) iter1.next();
    			   Long deptID = (Long)tempRow.get("DEPARTMENTID");
                                                 if(tempRow.get("TIMEZONEID") != null){
                    tempRow = daob.getRow( "TimeZoneDefinition", new Criteria(Column.getColumn("TimeZoneDefinition", "TIMEZONEID"), tempRow.get("TIMEZONEID"), 0));
                    depTimeZoneValues.put(deptID, TimeZone.getTimeZone(tempRow.get("TIMEZONECODE").toString()));
                                                 }
                                                 else{
                                                  logger.log(Level.INFO,"DataObject is empty for DEPT_TIMEZONE_LRU  : ");
                    depTimeZoneValues.put(deptID,(TimeZone)null);
                    }
    		   }
	       CacheUtil.addToCache("DEPT_TIMEZONE_LRU", depTimeZoneValues, (List)tableNames);
       }
       if (departmentID != null && depTimeZoneValues != null && depTimeZoneValues.get(departmentID)!= null) {
           return (TimeZone) depTimeZoneValues.get(departmentID);
       }else {
           return (TimeZone)null;
       }
   }

   
   public void changeBusinessUnit(Long userID, Long departmentID) throws Exception{
      Criteria ownercrit = new Criteria(Column.getColumn("User_Department", "USERID"), userID, 0);
      DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("User_Department", ownercrit);
      if(!dobj.isEmpty() && dobj.containsTable("User_Department")){
      Row userdept = new Row("User_Department");
       userdept.set("USERID", userID);
       userdept.set("DEPARTMENTID", departmentID);
       dobj.updateRow(userdept);
       ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);
      }else{
        Row userdept = new Row("User_Department");
       userdept.set("USERID", userID);
       userdept.set("DEPARTMENTID", departmentID);
       dobj.addRow(userdept);
       ResourcesUtil.getInstance().getPersistenceRemote().add(dobj);
      }
       
   }

   
   public void setSelectedDepartmentInSession(HttpServletRequest request, String deptIDstr) throws Exception{
     HttpSession session= request.getSession();
     Long loggedInuserID = this.getLoggedInUserID(request);
     Long deptID = new Long(deptIDstr);
     this.changeBusinessUnit(loggedInuserID,deptID);
     
     
     String userdeptname = this.getDepartmentName(deptID);
             
             logger.log(Level.INFO, "Department Name for setting in session: {0}",userdeptname);
             
             session.setAttribute("departmentIDSCP", deptID);
             session.setAttribute("departmentNameSCP",userdeptname);
        
   }

    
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

	
	/**
	 * Loads one solution with the joins and columns of the default "listview" mode. Any failure is
	 * logged at INFO and null is returned, so callers must handle a null result.
	 */
	public DataObject getSolutionDataObject(Long id) throws Exception{
		SelectQuery sq = getSolutionsSelectQuery();
		sq.setCriteria(new Criteria(Column.getColumn("solution", "SOLUTIONID"), id, QueryConstants.EQUAL));
		DataObject dobj = null;
		try{
			dobj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		}catch(Exception e){
			logger.log(Level.INFO,"Exception occuered"+e);
		}
		return dobj;
	}

	
	public SelectQuery getSolutionsSelectQuery() throws Exception{
		return getSolutionsSelectQuery("listview");
	}

	
	/**
	 * Only the first argument is read, and only its text before the first comma is used as the
	 * mode. For example, "edit,123" gives mode "edit". With no argument the mode is null and the
	 * query takes the full non-"linkSol" shape without the escalation joins.
	 */
	public SelectQuery getSolutionsSelectQuery(String... varArg) throws Exception{
		String mode = null;
		if(varArg.length>0){
			String[] args = varArg[0].split(",");
			mode = args[0];
		}
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Solution","solution"));
		
		// The inner join drops any solution that has no SolutionInfo row. All other joins are left
		// joins, so missing related rows leave nulls.
		Join join = new Join("Solution","SolutionInfo", new String[]{"SOLUTIONID"},new String[]{"SOLUTIONID"}, "solution","sol_info", Join.INNER_JOIN);
		sqImpl.addJoin(join);
		
		Join join1 = new Join("Solution","KB_Topics", new String[]{"TOPICID"},new String[]{"TOPICID"}, "solution","kb_topics", Join.LEFT_JOIN);
		sqImpl.addJoin(join1);

		Join join2 = new Join("SolutionInfo","SolutionCreationInfo", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, "sol_info","sol_crinfo", Join.LEFT_JOIN);
		sqImpl.addJoin(join2);
		
		// "linkSol" skips the updater, keywords, status and expiry joins. The select columns below
		// skip the same aliases, so the two checks must stay in step.
		if(!"linkSol".equals(mode)){
			Join join3 = new Join("SolutionInfo","SolutionUpdationInfo", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, "sol_info","sol_upinfo", Join.LEFT_JOIN);
			sqImpl.addJoin(join3);
			
			// AaaUser is joined up to three times, as Updater, Creator and notifyUsers. Columns
			// must name the alias, not the table, to pick the right user.
			Join join4 = new Join("SolutionUpdationInfo","AaaUser", new String[]{"LASTUPDATEDBY"}, new String[]{"USER_ID"}, "sol_upinfo","Updater", Join.LEFT_JOIN);
			sqImpl.addJoin(join4);
		}
		
		Join join5 = new Join("SolutionCreationInfo","AaaUser", new String[]{"CREATEDBY"}, new String[]{"USER_ID"}, "sol_crinfo","Creator", Join.LEFT_JOIN);
		sqImpl.addJoin(join5);
		
		if(!"linkSol".equals(mode)){
			Join join6 = new Join("Solution","Solution_Keywords", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, "solution","sol_keywords", Join.LEFT_JOIN);
			sqImpl.addJoin(join6);
			
			Join join7 = new Join("Solution","Sol_StatusDefinition", new String[]{"STATUSID"}, new String[]{"STATUSID"}, "solution","sol_status", Join.LEFT_JOIN);
			sqImpl.addJoin(join7);
			
			Join join8 = new Join("Solution","SolExpireInfo", new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"}, "solution","sol_expire", Join.LEFT_JOIN);
			sqImpl.addJoin(join8);
		}
		
		// These joins go through the "sol_expire" alias. That alias is only added when the mode is
		// not "linkSol", which is always true for "edit" and "view".
		if("edit".equals(mode) || "view".equals(mode)){
			Join join9 = new Join("SolExpireInfo","EscalateToN", new String[]{"ESCALATETOID"}, new String[]{"ESCALATETOID"}, "sol_expire","EscalateToN", Join.LEFT_JOIN);
			sqImpl.addJoin(join9);
			
			Join join10 = new Join("EscalateToN","AaaUser", new String[]{"USERID"}, new String[]{"USER_ID"}, "EscalateToN","notifyUsers", Join.LEFT_JOIN);
			sqImpl.addJoin(join10);
		}
		
		Join join11 = new Join("Solution","Solution_Fields",  new String[]{"SOLUTIONID"}, new String[]{"SOLUTIONID"},"solution", "Solution_Fields",Join.LEFT_JOIN);
		sqImpl.addJoin(join11);
		
		//Solution Table Details
		
		sqImpl.addSelectColumn(Column.getColumn("solution", "SOLUTIONID","SolutionId"));
		sqImpl.addSelectColumn(Column.getColumn("solution", "TITLE","Title"));
		sqImpl.addSelectColumn(Column.getColumn("solution", "TOPICID"));
		sqImpl.addSelectColumn(Column.getColumn("solution", "STATUSID"));
		if(!"linkSol".equals(mode)){
			sqImpl.addSelectColumn(Column.getColumn("solution", "DESCRIPTION","Description"));
			sqImpl.addSelectColumn(Column.getColumn("solution", "SOLUTIONTYPE"));
			sqImpl.addSelectColumn(Column.getColumn("solution", "ATTACHMENTS","Attachments"));
			sqImpl.addSelectColumn(Column.getColumn("solution", "ISEXPIRED"));
		}
		
		//KBTopic Details
		sqImpl.addSelectColumn(Column.getColumn("kb_topics", "TOPICID"));
		sqImpl.addSelectColumn(Column.getColumn("kb_topics", "TOPICNAME","TopicName"));
		sqImpl.addSelectColumn(Column.getColumn("kb_topics", "DEPARTMENTID"));
		
		//SolutionInfo Table Details
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "SOLUTIONID"));
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "NOOFHITS","No_Of_Hits"));
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "CREATEDTIME","CreatedTime"));
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "LASTUPDATEDTIME","LastUpdatedTime"));
		sqImpl.addSelectColumn(Column.getColumn("sol_info", "ISPUBLIC","Is_Public"));
		if(!"linkSol".equals(mode)){
			sqImpl.addSelectColumn(Column.getColumn("sol_info", "NOOFLIKES","Likes"));
			sqImpl.addSelectColumn(Column.getColumn("sol_info", "NOOFDISLIKES","DisLikes"));
			sqImpl.addSelectColumn(Column.getColumn("sol_info", "NOOFCOMMENTS","No_Of_Comments"));
			sqImpl.addSelectColumn(Column.getColumn("sol_info", "RELATEDSOLUTIONID","RelatedSolID"));
		}

		//SolutionCreationInfo Table Details
		sqImpl.addSelectColumn(Column.getColumn("sol_crinfo", "SOLUTIONID"));
		sqImpl.addSelectColumn(Column.getColumn("sol_crinfo", "CREATEDBY"));
		sqImpl.addSelectColumn(Column.getColumn("Creator", "FIRST_NAME","CreatedBy"));
		sqImpl.addSelectColumn(Column.getColumn("Creator", "USER_ID"));

		if(!"linkSol".equals(mode)){
			//Updater Userdetails
			sqImpl.addSelectColumn(Column.getColumn("Updater", "USER_ID"));

			//SolutionUpdationInfo Table Details
			sqImpl.addSelectColumn(Column.getColumn("sol_upinfo", "SOLUTIONID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_upinfo", "LASTUPDATEDBY"));
			sqImpl.addSelectColumn(Column.getColumn("Updater", "FIRST_NAME","LastUpdatedBy"));

			//Solution Keywords Table Details
			sqImpl.addSelectColumn(Column.getColumn("sol_keywords", "KEYWORDID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_keywords", "SOLUTIONID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_keywords", "KEYWORD","Keywords"));

			//Solution StatusDefinition Table Details
			sqImpl.addSelectColumn(Column.getColumn("sol_status", "STATUSID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_status", "STATUSNAME","ApprovedStatus"));

			//Solution ExpireInfo Table Details
			sqImpl.addSelectColumn(Column.getColumn("sol_expire", "SOLUTIONID"));
			sqImpl.addSelectColumn(Column.getColumn("sol_expire", "EXPIREDATE","ExpireDate"));
		}
		if("edit".equals(mode) || "view".equals(mode)){
			sqImpl.addSelectColumn(Column.getColumn("sol_expire", "NOTIFYBEFORE"));
			sqImpl.addSelectColumn(Column.getColumn("EscalateToN", "ESCALATETOID"));
			sqImpl.addSelectColumn(Column.getColumn("notifyUsers", "USER_ID"));
			sqImpl.addSelectColumn(Column.getColumn("notifyUsers", "FIRST_NAME"));
		}
		
		//Solution Fields Table Details
		sqImpl.addSelectColumn(Column.getColumn("Solution_Fields", "*"));
		
		return sqImpl;
	}

	/**
	 * Users come back as a Properties table. If key is "Email", it maps each non-empty email to
	 * {first name, user id as text}. Otherwise it maps each user id to {first name, email}, and
	 * the email may be null.
	 */
	public Hashtable getTechsWithRole(String role, String key) throws Exception 
	{
		 Hashtable allTechsWithRole =  null;
		 Hashtable allTechsWithRole1 =  null;
		 allTechsWithRole = new Properties();
		 allTechsWithRole1 = new Properties();
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		// The inner join limits results to HelpDeskCrew members. The role is matched on AaaRole
		// reached through AaaImpliedRole, not on the directly authorized role.
		Join j1 = new Join("AaaUser","HelpDeskCrew",new String[] {"USER_ID"}, new String[] {"TECHNICIANID"},Join.INNER_JOIN);
		sq.addJoin(j1);
		Join j2 = new Join("AaaUser","AaaLogin",new String[] {"USER_ID"}, new String[] {"USER_ID"},Join.LEFT_JOIN);
		sq.addJoin(j2);
		Join j3 = new Join("AaaLogin","AaaAccount",new String[] {"LOGIN_ID"}, new String[] {"LOGIN_ID"},Join.LEFT_JOIN);
		sq.addJoin(j3);
		Join j4 = new Join("AaaAccount","AaaAuthorizedRole",new String[] {"ACCOUNT_ID"}, new String[] {"ACCOUNT_ID"},Join.LEFT_JOIN);
		sq.addJoin(j4);
		Join j5 = new Join("AaaAuthorizedRole","AaaImpliedRole",new String[] {"ROLE_ID"}, new String[] {"ROLE_ID"},Join.LEFT_JOIN);
		sq.addJoin(j5);
		Join j6 = new Join("AaaImpliedRole","AaaRole",new String[] {"IMPLIEDROLE_ID"}, new String[] {"ROLE_ID"},Join.LEFT_JOIN);
		sq.addJoin(j6);
		
		//AaaUser joins
		Join j7 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"}, new String[] {"USER_ID"},Join.LEFT_JOIN);
		sq.addJoin(j7);
	
		//AaaContactInfo join
		Join j8 = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"},Join.LEFT_JOIN);
		sq.addJoin(j8);
		
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		
		sq.addSortColumn( new SortColumn( Column.getColumn("AaaUser", "FIRST_NAME"),true));
	
	    sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
	    sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
	    
	    sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
	    sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
	

		sq.setCriteria(new Criteria(Column.getColumn("AaaRole", "NAME"),role ,QueryConstants.EQUAL));
		
		// This uses the persistenceRemote field, which starts as null and must be set before these
		// query methods are called.
		DataObject dob = persistenceRemote.get(sq);
		
		Iterator it1 = dob.get("AaaUser", "USER_ID");
		
		while(it1.hasNext())
		{
			Long userId = (Long)it1.next();
			
			Criteria cri1 = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL);
			String userName  = (String)dob.getValue("AaaUser","FIRST_NAME",cri1);
			
			 Criteria cri2 = new Criteria(Column.getColumn("AaaUserContactInfo","USER_ID"), userId, QueryConstants.EQUAL);
			 // Each lookup takes a single value from the rows matching the criteria, so a user
			 // with several contact records yields only one email.
			 Long contId = (Long)dob.getValue("AaaUserContactInfo","CONTACTINFO_ID", cri2);
			 
			 Criteria cri3 = new Criteria(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"), contId, QueryConstants.EQUAL);
			 String email = (String)dob.getValue("AaaContactInfo","EMAILID", cri3);
				 				 
			 allTechsWithRole.put(userId, new String [] {userName,email});
			 // Null or empty emails are left out of the email-keyed table. If two users share an
			 // email, the later one overwrites the earlier.
			 if(email!= null && !email.equals("")  ){
			 allTechsWithRole1.put(email,  new String [] {userName,userId.toString()} );
			 }
		}
		
		logger.log(Level.FINE," allTechnician " +allTechsWithRole);
		
		if("Email".equals(key)){
		return allTechsWithRole1;
		}
		return allTechsWithRole;
	}

	
	/**
	 * Returns {user id as text, first name} for the HelpDeskCrew member with this exact email.
	 * Returns null when email is null or nothing matches.
	 */
	public String[] getUserDetails(String email) throws Exception 
	{
		String[] user = null;
		if (email!=null){
			SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
			Join j1 = new Join("AaaUser","HelpDeskCrew",new String[] {"USER_ID"}, new String[] {"TECHNICIANID"},Join.INNER_JOIN);
			sq.addJoin(j1);
			//AaaUser join and select
			Join j7 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"}, new String[] {"USER_ID"},Join.LEFT_JOIN);
			sq.addJoin(j7);

			//AaaContactInfo join and select
			Join j8 = new Join("AaaUserContactInfo","AaaContactInfo",new String[] {"CONTACTINFO_ID"}, new String[] {"CONTACTINFO_ID"},Join.LEFT_JOIN);
			sq.addJoin(j8);

			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

			sq.addSortColumn( new SortColumn( Column.getColumn("AaaUser", "FIRST_NAME"),true));

			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));

			sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));

			sq.setCriteria(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"),email ,QueryConstants.EQUAL));
			DataObject dob = persistenceRemote.get(sq);
			if(!dob.isEmpty()){
			// If several users match, only the first AaaUser row of the result is used.
			Row user_row  = dob.getFirstRow("AaaUser");
			Long userID = (Long)user_row.get("USER_ID");
			String name = (String)user_row.get("FIRST_NAME");
			String[] user1 = {userID.toString(),name};
			return user1;
			}
		}
		return user;
	}

	/**
	 * Collects the emails of users with SDUser STATUS "ACTIVE" who are "SupportRep" in the given
	 * department. The conditions on left-joined tables mean users without those rows never match.
	 */
	public Vector getAllTechsEmailIds(Long departmentID) throws Exception
	{
		Vector allTechsEmail = new Vector();
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
		
		Join j1 = new Join("AaaUser","SDUser", new String [] {"USER_ID"},  new String [] {"USERID"}, Join.LEFT_JOIN);
		sq.addJoin(j1);
		
		Join j3 = new Join("AaaUser","AaaUserContactInfo",new String[] {"USER_ID"}, new String[] {"USER_ID"},Join.LEFT_JOIN);
		sq.addJoin(j3);
		
		Join j2 = new Join("AaaUserContactInfo","AaaContactInfo", new String [] {"CONTACTINFO_ID"},  new String [] {"CONTACTINFO_ID"}, Join.LEFT_JOIN);
		sq.addJoin(j2);
		
		Join j4 = new Join("SDUser","DepartmentUser", new String [] {"USERID"},  new String [] {"USERID"}, Join.LEFT_JOIN);
		sq.addJoin(j4);
		
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		Criteria c1 = new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"),null ,QueryConstants.NOT_EQUAL);
		c1 = c1.and(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE" , QueryConstants.EQUAL , false));
		Criteria dep = new Criteria(Column.getColumn("DepartmentUser","USERTYPE"), "SupportRep" , QueryConstants.EQUAL , false);
		dep = dep.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"), departmentID , QueryConstants.EQUAL));
		Criteria c2 = c1.and(dep);
		sq.setCriteria(c2);
		DataObject dob = persistenceRemote.get(sq);
		Iterator it1 = dob.get("AaaContactInfo", "EMAILID");
		while(it1.hasNext())
		{
			String email = (String)it1.next();
			allTechsEmail.add(email);
		}

		return allTechsEmail;
	}

	/**
	 * True only when the DepartmentUser row for this user and department has USERTYPE
	 * "SupportRep". If there is no such row, the result is false.
	 */
	public Boolean  checkForTechnician(Long userID, Long departmentID) throws Exception
	{
		Boolean isTech = false;
		Criteria depCrit1 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
		depCrit1 = depCrit1 .and(new Criteria(Column.getColumn("DepartmentUser", "USERID"), userID, QueryConstants.EQUAL));
		String userType = (String)DBUtilities.getInstance().getResultObject("DepartmentUser", depCrit1, "USERTYPE");
		if(userType != null && "SupportRep".equals(userType))
		{
			isTech = true;		 
		}
		return isTech;
	}

	public Boolean chechForGlobalAdmin(HttpServletRequest req) throws Exception
	{
		Boolean isGlobalAdmin =false;
		Long userID = getLoggedInUserID(req);
		isGlobalAdmin = chechForGlobalAdmin(userID);
		return isGlobalAdmin;
	}

	public Boolean chechForGlobalAdmin(Long userID) throws Exception
	{
		Boolean isGlobalAdmin =false;
		Vector globalAdminVec=getGlobalAdminCache();
		// Vector.contains uses equals, so userID must be a Long to match the stored SUPPORTREPID
		// values.
		if(globalAdminVec.contains(userID))
			isGlobalAdmin=true;
		return isGlobalAdmin;
	}

	public Vector getGlobalAdminCache() throws Exception
	{
		Vector globalAdminVec = (Vector)CacheUtil.getFromCache("GLOBALADMIN");
		// An empty cached vector counts as a miss, so when there are no global admins the table is
		// queried on every call.
		if(globalAdminVec == null || globalAdminVec.isEmpty())
		{
			Criteria crit = null;
			globalAdminVec = DBUtilities.getInstance().getResultVector("GlobalAdmin", null, "SUPPORTREPID");
			List tableLst = new ArrayList(1);
			tableLst.add("GlobalAdmin");
			// The entry is registered with the GlobalAdmin table name, and a fresh result is
			// stored back under the same key.
			CacheUtil.addToCache("GLOBALADMIN", globalAdminVec, tableLst);
		}
		return globalAdminVec;
	}

	/**
	 * Returns null instead of throwing when no credential is available, which is treated as a
	 * non-login view.
	 */
	public Long getUserId() throws Exception
	{
		try
		{
			Credential cred = AuthenticationUtil.getUserCredential();
			long userId = cred.getUserId();
			Long userID = new Long(userId);
			return userID;
		}
		catch(Exception ce)
		{
			logger.log(Level.SEVERE,"Exception while getting user credentials in getUserId. Assuming Non-Login view. ");
			return null;
		}
	}

	
  /**
   * Adds entries to viewList and returns the same map. Keys have the form "<queryId>_MyView" and
   * values are filter names.
   */
  public TreeMap getFiltersAsTree(Integer mid, HttpServletRequest request,TreeMap viewList) throws Exception
	{
		Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
		DataObject dObj = getCustomFilterDO(departmentID);
		// The owner comes from the session attribute "userID". If it is absent, no filter matches
		// on ownership.
		Criteria ownerCrit = new Criteria(Column.getColumn("CustomFilter_Details", "OWNERID") , (Long)request.getSession().getAttribute("userID"), QueryConstants.EQUAL );
		Criteria trueCrit = new Criteria(Column.getColumn("CustomFilter_Details", "IS_PUBLIC"), Boolean.TRUE, QueryConstants.EQUAL);
		Criteria falseCrit = new Criteria(Column.getColumn("CustomFilter_Details", "IS_PUBLIC"), Boolean.FALSE, QueryConstants.EQUAL);
		Criteria moduleCrit = new Criteria(Column.getColumn("CustomFilter_Details", "MODULE_ID"), mid, QueryConstants.EQUAL);
		// Visible filters are those owned by the current user or marked public, limited to module
		// mid.
		trueCrit = ownerCrit.or(trueCrit);
		Criteria crit = trueCrit.and(moduleCrit);
		if(dObj != null && !dObj.isEmpty()){
		
		
		Iterator it = dObj.getRows("CustomFilter_Details",crit);
		while(it.hasNext()){
			Row r = (Row)it.next();
			Long id = (Long)r.get("FILTERID");
			// A filter is listed only when it has a CustomFilter_SQL row, because the map key is
			// built from that row's QUERYID.
			if(id!=null){
				Row queryRow = dObj.getRow("CustomFilter_SQL", new Criteria(Column.getColumn("CustomFilter_SQL", "FILTERID"), id, QueryConstants.EQUAL));
				if(queryRow != null){
				Long queryID = (Long)queryRow.get("QUERYID");
				String str = (String)r.get("FILTER_NAME");
				viewList.put(queryID+"_MyView", str);
				}
			}
		}
		// Private filters owned by the current user. When at least one exists, the
		// "GROUPOPT_MYVIEWS" header entry is added once, before the first one.
		Criteria crit1 = falseCrit.and(ownerCrit).and(moduleCrit);
		Iterator it1 = dObj.getRows("CustomFilter_Details", crit1);
		boolean isFirst = true;
		while(it1.hasNext()){
			if(isFirst)
			viewList.put("GROUPOPT_MYVIEWS", "My Views");
			Row r = (Row)it1.next();
			Long id = (Long)r.get("FILTERID");
			if(id !=null){
				Row queryRow = dObj.getRow("CustomFilter_SQL", new Criteria(Column.getColumn("CustomFilter_SQL", "FILTERID"), id, QueryConstants.EQUAL));
				if(queryRow != null){
				Long queryID = (Long)queryRow.get("QUERYID");
				String str = (String)r.get("FILTER_NAME");
				viewList.put(queryID+"_MyView", str);
				}
			}
			isFirst = false;
		}
		}

     return viewList;
	 }

	 /**
	  * to get AccountID and corresponding Account Name
	  * for the given report
	  */
	 public Hashtable getAccountsForReport(Long reportID, Long departmentID)
	 throws Exception 
	 {
	 	Hashtable hash = new Hashtable();
	 	Criteria crit = new Criteria(Column.getColumn( "Account_Report", "REPORTID" ), new Long( reportID.longValue() ), 0 );
	 	DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	 	dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().get( "Account_Report", crit );
	 	if ( ! dobj1.isEmpty() ) 
	 	{
	 		Iterator it = dobj1.getRows( "Account_Report" );
	 		while ( it.hasNext() )
	 		{
	 			Row r = (Row) it.next();
	 			Long dep_accID = (Long) r.get("DEPARTMENT_ACCOUNTID");
	 			Criteria crit1 = new Criteria(Column.getColumn( "Department_Account", "DEPARTMENT_ACCOUNTID" ), new Long( dep_accID.longValue() ), 0 );
	 			Long accID = ( Long ) DBUtilities.getInstance().getResultObject("Department_Account",crit1,"ACCOUNTID");
	 			Criteria crit2 = new Criteria(Column.getColumn( "AaaOrganization", "ORG_ID" ), new Long( accID.longValue() ), 0 );
	 			String name = ( String ) DBUtilities.getInstance().getResultObject("AaaOrganization",crit2,"NAME");
	 			hash.put(accID,name);
	 		}
	 	}
	 	return hash;
	 }

	 /**
	  * Get user id of logged in person.
	  * 
	  * @return Long user Id
	  * @exception Exception
	  *                the caller class needs to handle this
	  */
	 public static Long getLoggedInUserId() throws Exception {
	 	try {
	 		Credential cred = AuthenticationUtil.getUserCredential();
	 		long userId = cred.getUserId();
	 		Long userID = new Long(userId);
	 		return userID;
	 	} catch (Exception ce) {
	 		logger
	 		.log(Level.SEVERE,
	 		"Exception while getting user credentials in getUserId. Assuming Non-Login view. ");
	 	}
	 	return null;
	 }

	 
	/**
	 * Returns the configured date or time format, or the default one. 
	 * 
	 * @return
	 * @throws Exception
	 */
	 public static String getDefaultTimeAndDateFormat(String type)
	 throws Exception {
	 	String format = "EEE, d MMM yyyy";// default date format
		if ("TIME_FORMAT".equals(type)) {
			format = "MMM d, yyyy hh:mm a";// default time format
		}
		String val = ServiceDeskUtil.getInstance().getGlobalConfigValue(
				"DateAndTimeFormat", type);
		if (val != null)
			format = val;
		return format;
	}

	/**
	 * convert date format in string to long
	 * 
	 * @param value-
	 *            date string
	 * @param format-
	 *            format of the date
	 * @return long date in long format
	 * @throws Exception
	 */
	public static long dateInLong(String value, String format) throws Exception {
		long dateInLong = 0;
		if (value != null && !"".equals(value.trim())) {
			String timeZoneCode = ServiceDeskUtil.getUserTimeZone(ServiceDeskUtil
					.getLoggedInUserId());
			TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
			dateInLong = DateTime.dateInLong(value, format, stm);
		}
		return dateInLong;
	}

	 public static String getTimeAsString(Long time,String timeFormat,String timeZoneCode,String defaultValue) throws
	 Exception {
	 	if(time != null && time > 0) {
	 		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	 		GregorianCalendar gC = new GregorianCalendar(stm);
	 		gC.setTime(new java.util.Date(time.longValue()));
	 		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(timeFormat,java.util.Locale.US);
	 		format.setTimeZone(stm);
	 		return format.format(gC.getTime());
	 	}
	 	return defaultValue;
	 }

	 
	 /**
	  * get time as a formatted string.
	  * @param accountId- User ID
	  * @param time - the time in long the date to be converted
	  * @param timeFormat- format to display the date as
	  * @return String converted date format 
	  * @throws Exception
	  */
	 public static String getTimeAsString(Long accountId,Long time,String timeFormat,String defaultValue) throws
	 Exception {
	 	if(time != null && time > 0) {
	 		String timeZoneCode = ServiceDeskUtil.getUserTimeZone(accountId);
	 		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	 		GregorianCalendar gC = new GregorianCalendar(stm);
	 		gC.setTime(new java.util.Date(time.longValue()));
	 		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(timeFormat,java.util.Locale.US);
	 		format.setTimeZone(stm);
	 		return format.format(gC.getTime());
	 	}
	 	return defaultValue;
	 }

	 
	 /**
	  * get time as a string in the user's time format
	  * @param accountId- User ID
	  * @param time - the time in long format
	  * @return String formatted time, or the default value
	  * @throws Exception
	  */public static String getTimeAsString(Long accountId,Long time,String defaultValue) throws Exception {
	 	if(time != null && time > 0)
	 	{
	 		String timeZoneCode = ServiceDeskUtil.getUserTimeZone(accountId);
	 		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	 		GregorianCalendar gC = new GregorianCalendar(stm);
	 		gC.setTime(new java.util.Date(time.longValue()));
	 		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(getTimeFormatForUser(accountId),java.util.Locale.US);
	 		format.setTimeZone(stm);
	 		return format.format(gC.getTime());
	 	}
	 	return defaultValue;
	 }

	 
	 /**
	  * get date as a string in the user's date format
	  * @param accountId- User ID
	  * @param time - the time in long format
	  * @return String formatted date, or the default value
	  * @throws Exception
	  */
	 public static String getDateAsString(Long accountId,Long time,String defaultValue) throws Exception {
	 	if(time != null && time != 0)
	 	{
	 		String timeZoneCode = ServiceDeskUtil.getUserTimeZone(accountId);
	 		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	 		GregorianCalendar gC = new GregorianCalendar(stm);
	 		gC.setTime(new java.util.Date(time.longValue()));
	 		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(getDateFormatForUser(accountId),java.util.Locale.US);
	 		format.setTimeZone(stm);
	 		return format.format(gC.getTime());
	 	}
	 	return defaultValue;
	 }

	 /**
	  * The date in the date format and time zone of the logged in user, or defaultValue when
	  * there is no time.
	  */
	 public static String getDateAsString(Long time,String defaultValue) throws Exception {
	 	return getDateAsString(getInstance().getUserId(), time, defaultValue);
	 }

   /**
    * Returns the dateformat for the user
    * @param accountId
    * @return Date format of the user
    * @throws Exception
    */
	 public static String getDateFormatForUser(Long accountId) throws Exception {
	 	return ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(accountId, "DateFormat");
	 }

   
   /**
    * Returns the time format for the user
    * @param accountId
    * @return String time format of the user
    * @throws Exception
    */
   public static String getTimeFormatForUser(Long accountId) throws Exception {
   	return ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(accountId, "TimeFormat");
   }

   
   /**
    * Returns the time zone of the user
    * @param userID
    * @return String time zone
    * @throws Exception
    */
   public static String getUserTimeZone(Long userID) throws Exception 
   { 
   	return ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");
   }

   
	/**
	 * Associate Help Desk Guest Role to the department user
	 * 
	 * @param deptUserID
	 * @return
	 * @throws Exception
	 */
	public DataObject associateGuestRoles(Object deptUserID) 
	throws Exception 
	{
		Criteria roleCrit = new Criteria(Column.getColumn("AaaRole", "NAME"),
				"SDGuest", 0);
		Long roleID = (Long) DBUtilities.getInstance().getResultObject(
				"AaaRole", roleCrit, "ROLE_ID");
		DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Row dep_role = new Row("User_DepartmentRoles");
		dep_role.set("DEPARTMENTUSERID", deptUserID);
		dep_role.set("ROLEID", roleID);
		depDO.addRow(dep_role);
		return depDO;
	}

	/**
	 * Associate the account manager role to the department user
	 * 
	 * @param deptUserID
	 * @return
	 * @throws Exception
	 */
	public DataObject associateAccountManagerRoles(Object deptUserID) 
	throws Exception 
	{
		Criteria roleCrit = new Criteria(Column.getColumn("AaaRole", "NAME"),
				"SCPSalesRep", 0);
		Long roleID = (Long) DBUtilities.getInstance().getResultObject(
				"AaaRole", roleCrit, "ROLE_ID");
		DataObject depDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Row dep_role = new Row("User_DepartmentRoles");
		dep_role.set("DEPARTMENTUSERID", deptUserID);
		dep_role.set("ROLEID", roleID);
		depDO.addRow(dep_role);
		return depDO;
	}

	public Long getTimeZoneId(String code) throws Exception {
		Long timeZoneId = null;
		SelectQueryImpl sql = new SelectQueryImpl(new Table(
				"TimeZoneDefinition"));
		sql.addSelectColumn(Column.getColumn("TimeZoneDefinition", "*"));//No I18N
		Criteria crit = new Criteria(Column.getColumn(
				"TimeZoneDefinition", "TIMEZONECODE"), code,
				0);
		sql.setCriteria(crit);
		DataObject dataObject = ResourcesUtil.getInstance()
				.getPersistenceRemote().get(sql);
		Iterator itr = dataObject.getRows("TimeZoneDefinition");
		if (itr.hasNext()) {
			Row idRow = (Row) itr.next();
			timeZoneId = (Long) idRow.get("TIMEZONEID");//No I18N
		}
		return timeZoneId;
	}

	public String getMailSettings(String category, String parameter)
			throws Exception {
		return getGlobalConfigValue(category, parameter);
	}

	/**
	 * isCaptcha
	 * 
	 * @return true/false
	 * @throws Exception
	 * 
	 */
	public boolean isCaptcha() throws Exception {
		boolean isCaptcha = true;
		String captcha = getGlobalConfigValue("CustomerPortal", "Captcha");//No I18N
		logger.log(Level.FINE, "User Registration Forms Captcha:" + captcha);//No I18N
		if ("false".equals(captcha))//no i18n
		{
			isCaptcha = false;
		}
		return isCaptcha;
	}

	
	   
   /**
    * Getting the vector of user ids having the given e-mail id as primary or second e-mail id.
    * @param emailID
    * @return
    * @throws Exception
    */
 	public Vector getAllUserForEmailId(String emailID) throws Exception 
 	{
	 Long userid=null;	
	 Vector userIDVec=new Vector();	
	 SelectQueryImpl sqq1 = new SelectQueryImpl(new Table("AaaContactInfo"));	
	 Range r1 = new Range(1,0);
	 sqq1.setRange(r1);
	
	 String[] r11={"CONTACTINFO_ID"};
	 String[] b11={"CONTACTINFO_ID"};
	 Join j11= new Join("AaaContactInfo","AaaUserContactInfo", r11, b11, 2);
	 sqq1.addJoin(j11);
	
	 sqq1.addSelectColumn(Column.getColumn("AaaContactInfo","CONTACTINFO_ID"));
	 sqq1.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
	 sqq1.addSelectColumn(Column.getColumn("AaaUserContactInfo","CONTACTINFO_ID"));
	
	 Column cl1 = Column.getColumn("AaaContactInfo", "EMAILID");
	 // case-insensitive match
	 Criteria ct1 = new Criteria(cl1, emailID, 0, false);
	
	 sqq1.setCriteria(ct1);
	
	 DataObject contactDo = ResourcesUtil.getInstance()
	 .getPersistenceRemote().get(sqq1);
	
	 Iterator itr = contactDo.getRows("AaaUserContactInfo");//No I18N
	 while (itr.hasNext())
	 {
	 Row idRow = (Row) itr.next();
	 userid=(Long) idRow.get("USER_ID");	
	 userIDVec.addElement(userid);
	 logger.log(Level.INFO,"userid:"+userid);	
	 }
	
	 Column cl2 = Column.getColumn("SDUser", "SECONDEMAILID");
	 Criteria ct2 = new Criteria(cl2, emailID, 0, false);
	
	 Vector vec =DBUtilities.getInstance().getResultVector("SDUser",ct2,"USERID");
	 Long user=null; 
	 if(vec != null && vec.size()>0) {
	 for (int i=0; i<vec.size();i++) 
	 {
	 user = (Long)vec.get(i);    
	 logger.log(Level.INFO,"user:"+user); 	
	 if ( userIDVec == null || (userIDVec != null && ! userIDVec.contains(user) ))
	 {
	 userIDVec.addElement(user);	
	 logger.log(Level.INFO,"user:"+user);     	
	 }
	 }
	 }	
	
	 return userIDVec;	
	
 	}

 	
	public String getAllInfoForUser(Vector userIDVec,String emailID) throws Exception {
		
		String value="<span><strong>Duplicated Contacts</strong> (From the list, do set one as a primary Contact)</span><table cellpadding='5' cellspacing='0' border='0' width='100%' class='blueBorder marginTopTen'><tr class='tableHeader'><td class='grayfont normalbold' width='15%'>Contact ID</td><td class='grayfont normalbold' width='20%'>Contact Name</td><td class='grayfont normalbold' width='20%'>Email ID</td><td class='grayfont normalbold' width='30%'>Business Units</td><td class='grayfont normalbold' width='15%'>&nbsp;</td></tr>"; 
		Long userID = null;	
		String emailstr = encodeHtml("\""+encodeJsString(emailID)+"\"");
		String emailText = encodeHtml(emailID);
		for ( int i=0; i < userIDVec.size(); i++ ) 
		{
			userID = ( Long ) userIDVec.get(i);
			String name = getContactName(userID );
			String departmentNames =  "" ;
			SelectQueryImpl sql = new SelectQueryImpl(new Table("DepartmentUser"));
			Range range = new Range(1,0);
			sql.setRange(range);
			Join j1 = new Join("DepartmentUser", "Department",
					new String[] { "DEPARTMENTID" },
					new String[] { "DEPARTMENTID" }, 1);
			sql.addJoin(j1);
			sql.addSelectColumn(Column.getColumn("DepartmentUser",
					"DEPARTMENTUSERID"));
			sql.addSelectColumn(Column.getColumn("DepartmentUser", "USERID"));
			sql.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTID"));
			sql.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
			sql.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));
			sql.setCriteria(new Criteria(Column.getColumn("DepartmentUser",
					"USERID"), userID, 0));
			DataObject dObject = ResourcesUtil.getInstance()
					.getPersistenceRemote().get(sql);
			if (dObject.containsTable("Department")) {
				Iterator it = dObject.getRows("Department");
				while (it.hasNext()) {
					Row userRow = (Row) it.next();
					if (!"".equals(departmentNames))
						departmentNames = departmentNames + ","
								+ ((String) userRow.get("DEPARTMENTNAME"));
					else
						departmentNames = departmentNames
								+ ((String) userRow.get("DEPARTMENTNAME"));
				}
			}
			logger.log(Level.INFO,"name:"+name);
			String nameText = encodeHtml(name);
			String departmentText = encodeHtml(departmentNames);
			if ( i%2 ==0 ){
				value+="<tr class='rowEven'><td class='paddingTen'  >"+userID+"</td><td> "+nameText+ "</td><td>"+ emailText +"</td><td>"+departmentText+"</td><td><a href='javascript:void(0);' class='linkborder' onClick='javascript:setAsPrimaryContact("+userID+","+emailstr+");'>Set a Primary</a></td>";
			}
			else {
				value+="<tr class='rowOdd'><td class='paddingTen'  >"+userID+"</td><td> "+nameText+ "</td><td>"+ emailText +"</td><td>"+departmentText+"</td><td><a href='javascript:void(0);' class='linkborder' onClick='javascript:setAsPrimaryContact("+userID+","+emailstr+");'>Set a Primary</a></td>";
			}
			
			
		}
		return value;
	}

	private static String encodeHtml(String text) {
		String s = String.valueOf(text);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String encodeJsString(String text) {
		String s = String.valueOf(text);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	public boolean isSolutionsPresent() throws Exception
	{
		int count= 0;
		boolean isSolutions = false;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Solution"));//NO I18N

		sqImpl.addSelectColumn(Column.getColumn("Solution", "SOLUTIONID"));

		Criteria crit1 = null;
		sqImpl.setCriteria(crit1);

		DataObject dObj = ResourcesUtil.getInstance()
			.getPersistenceRemote().get(sqImpl);
		if (!dObj.isEmpty())
		{
			count = dObj.size("Solution");
			
			if(count > 0)
			{
				isSolutions = true;
			}
		}
		return isSolutions;
		
	}

	
	public boolean isSolSuggestion(String parameter) 
	throws Exception {
		boolean isSolSuggestion = false;
		String paramValue = getGlobalConfigValue("SuggestSolutions",parameter);	
		if(paramValue != null && "EnableSolutionSuggest".equals(paramValue))
		{
			isSolSuggestion = true;
		}
		return isSolSuggestion;
	}

	public String getSolutionSuggest(String parameter) 
	throws Exception {
		return getGlobalConfigValue("SuggestSolutions",parameter);
	}

	public String getSuggestedSolutions(HttpServletRequest request,Long departmentID)throws Exception
	{
		String searchResult = null;
		CVTableModelImpl model = (CVTableModelImpl) request.getAttribute("listSolution");//No I18N
		if (model != null) {
			int[] rowArr = new int[model.getRowCount()];

			for (int i = 0; i < rowArr.length; i++) {
				rowArr[i] = i;
			}

			DataObject solDO = model.getDataObjectForRow(rowArr);
				
			Iterator it = solDO.getRows("solution");
			Long solId = null;
			int j = 0;
			// at most five suggestions are listed
			while (it.hasNext()) {
				Row row = (Row) it.next();
				if (j < 5) 
				{
					if(row != null)
					{
					solId = (Long) row.get("SOLUTIONID");//NO I18N
					String title = (String) row.get("TITLE");//NO I18N
					String description = (String) row.get("DESCRIPTION");//NO I18N
					description = getText(description);
					String finaltitle = title + " ( " + description + " ) ";
					finaltitle = StringUtil.getInstance().getUnHTMLTrimmedString(finaltitle, 59);

					if (searchResult != null) {
						searchResult = searchResult
								+ "<li><a href=\"javascript:NewWindow('/sd/Request.sd?mode=viewSolution&solID="
								+ solId + "&departmentID=" + departmentID
								+ "','ViewSolution','750','600','yes','center')\">" + finaltitle
								+ "</a></li>";

					} else {
						searchResult = "<li><a href=\"javascript:NewWindow('/sd/Request.sd?mode=viewSolution&solID="
								+ solId + "&departmentID="+ departmentID +"','ViewSolution','750','600','yes','center')\">" + finaltitle
								+ "</a></li>";
					}
					}
				} else
					break;

				j++;
			}
			if (searchResult == null) {
				searchResult = "false";
				return searchResult;

			}
			searchResult = "<ul class=\"suggestionul\" >" + searchResult
					+ "</ul>";
			return searchResult;

		}
		searchResult = "false";
		return searchResult;

	}

	/**
	 * Strips HTML markup from the given content and decodes basic entities
	 * 
	 * @param content
	 *            HTML content
	 * @return String plain text
	 */
	public String getText(String content) throws Exception {
		if (content != null) {
			content = content.replaceAll("\\s+", " ");
			content = content.replaceAll("<!--.*?-->", "");
			content = content.replaceAll("<head>.*?<?head>", "");
			content = content.replaceAll(
					"<br>|<br/>|<br />|<BR>|<BR/>|<BR />", "\n");
			content = content.replaceAll("<.*?>", "");
			content = content.replaceAll("^\\s+", "");
			content = content.replaceAll("\\s+$", "\n");
			content = content.replaceAll("&nbsp;", " ");
			content = content.replaceAll("&lt;", "<");
			content = content.replaceAll("&gt;", ">");
			content = content.replaceAll("&amp;", "&");
		}
		return content;
	}

	public String getSuggestedSolutions(ArrayList solIDs,HttpServletRequest request)throws Exception
	{

	
		String searchResult = null;
		for (int i = 0; i < solIDs.size() && i < 5; i++) 
		{
			Long solId = new Long(solIDs.get(i).toString());
			SelectQueryImpl sq = new SelectQueryImpl(new Table("Solution"));
				
			String[] r11={"TOPICID"};
			String[] b11={"TOPICID"};
			Join j11= new Join("Solution","KB_Topics", r11, b11, 2);
			sq.addJoin(j11);
	
			Criteria solCrit = new Criteria(Column.getColumn( "Solution", "SOLUTIONID" ),solId,0);
			sq.setCriteria(solCrit);
			sq.addSelectColumn(Column.getColumn( "Solution", "*" ));
			sq.addSelectColumn(Column.getColumn( "KB_Topics", "*" ));
	
			DataObject solDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
				
			if((solDO.containsTable("Solution"))&& (solDO.containsTable("KB_Topics")))
			{
				String title =(String) solDO.getFirstValue("Solution", "TITLE");
				String description=(String) solDO.getFirstValue("Solution","DESCRIPTION");
				description = getText(description);
				String finaltitle=title + " ( "+ description +" ) "; 
				finaltitle = StringUtil.getInstance().getUnHTMLTrimmedString(finaltitle, 59);
				Long departmentID = (Long)solDO.getFirstValue("KB_Topics", "DEPARTMENTID");
				if(searchResult!= null)
				{
					searchResult = searchResult+"<li><a href=\"javascript:NewWindow('/sd/Request.sd?mode=viewSolution&solID="+solId+"&departmentID="+departmentID+"','ViewSolution','750','600','yes','center')\">"+finaltitle+"</a></li>";
		
				}
				else{
					searchResult = "<li><a href=\"javascript:NewWindow('/sd/Request.sd?mode=viewSolution&solID="+solId+"&departmentID="+departmentID+"','ViewSolution','750','600','yes','center')\">"+finaltitle+"</a></li>";
	
				}
			}		
		}
		if(searchResult == null ){
			searchResult = "false";
		}
		else{
			searchResult ="<ul class=\"suggestionul\" >"+searchResult+"</ul>";
		}
		return searchResult;
	}

	/*
			 * update the notification status
			 * @param notifyType
			 * @param status
			 * @param departmentID
			 * @throws Exception
	*/
	public void updateNotificationStatus(String notifyType, boolean status, Long departmentID) throws Exception
	{
		if(departmentID != null)
		{
			Criteria cr = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notifyType, 0);
			cr = cr.and(new Criteria(Column.getColumn("NotificationContent", "DEPARTMENTID"), departmentID, 0));
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("NotificationContent", cr);
			if(dobj.containsTable("NotificationContent"))
			{
				Row notRow = dobj.getFirstRow("NotificationContent");
				notRow.set("ISENABLED", status);
				dobj.updateRow(notRow);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dobj);					
			}			
			else 
			{
				logger.log(Level.SEVERE,"no such notification ["+notifyType+"] found or DataObject is empty");				
			}
		}
		else
		{
			logger.log(Level.SEVERE,"Department was not set for the user hence the notification details are not saved");
		}
	}

    /**
     * This is used to set the solution grid view in the  Table - Globalconfig
     * @param parameter
     * @param value
     * @throws Exception
     */

    public void setSolutionDetails(String parameter, String value) throws Exception {
        Row r1 = new Row("GlobalConfig");
        r1.set("CATEGORY", "SolutionsView");
        r1.set("PARAMETER", parameter);
        DataObject serverDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);
        logger.log(Level.FINE, "serverDO  of Auto ticket creation details : {0}", serverDO);

        // A null value writes nothing, so an existing setting cannot be cleared through this
        // method.
        if (value != null) {
            // Upsert keyed on CATEGORY "SolutionsView" plus parameter. A new row is added when
            // none exists; otherwise PARAMVALUE is overwritten.
            if (serverDO.isEmpty()) {
                Row nameRow = new Row("GlobalConfig");
                nameRow.set("CATEGORY", "SolutionsView");
                nameRow.set("PARAMETER", parameter);
                nameRow.set("PARAMVALUE", value);
                serverDO.addRow(nameRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(serverDO);
            } else {
                serverDO.set("GlobalConfig", "PARAMVALUE", value);
                ResourcesUtil.getInstance().getPersistenceRemote().update(serverDO);
            }
        }
    }

    /**
     * Same as getTemplates(null), that is, without the portal department condition.
     */
    public LinkedHashMap getTemplates() throws Exception {
        return getTemplates(null);
    }

    public LinkedHashMap getTemplates(Long portalID) throws Exception {
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("TopicGroupDefinition"));
        Criteria criteria = null;
        sqImpl.setCriteria(criteria);
        // Preparing the OrderBy Criteria
        SortColumn sortCol = new SortColumn(Column.getColumn("TopicGroupDefinition", "TOPICGROUPNAME"), true);
        sqImpl.addSortColumn(sortCol);
        sqImpl.addSelectColumn(Column.getColumn("TopicGroupDefinition", "TOPICGROUPID"));
        sqImpl.addSelectColumn(Column.getColumn("TopicGroupDefinition", "TOPICGROUPNAME"));
        Long scpConfigDeptID = getSCPConfigDeptID();

        Criteria crit = new Criteria(Column.getColumn("TopicGroupDefinition", "DEPARTMENTID"), scpConfigDeptID, 1);
        // The portal's department ids are looked up only when a portal is given.
        if(portalID != null) {
            Long[] depts = getDepartmentIDsForPortal(portalID);
            crit.and(new Criteria(Column.getColumn("TopicGroupDefinition", "DEPARTMENTID"), depts, 8));
        }
        sqImpl.setCriteria(crit);
        LinkedHashMap hash = new LinkedHashMap();
        DataObject topicgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator it = topicgDO.getRows("TopicGroupDefinition");
        while (it.hasNext()) {
            Row row = (Row) it.next();
            // Null rows are skipped. A repeated TOPICGROUPID keeps its first position but takes
            // the last name.
            if (row != null) {
                hash.put(row.get("TOPICGROUPID"), row.get("TOPICGROUPNAME"));
            }
        }
        return hash;
    }

    /**
     * Map values must have the types cast below, or a ClassCastException is thrown. The
     * name-change flags fire only on the exact String "true".
     */
    public void luceneIndex(HashMap luceneIndexHash) throws Exception {
        String module = (String) luceneIndexHash.get("module");
        String operation = (String) luceneIndexHash.get("operation");
        Long id = (Long) luceneIndexHash.get("id");
        Long departmentID = (Long) luceneIndexHash.get("departmentID");
        String accountNameModified = (String) luceneIndexHash.get("accountNameModified");
        String contactNameModified = (String) luceneIndexHash.get("contactNameModified");
        String tableName = (String) luceneIndexHash.get("tableName");
        // Missing or empty table names default only for Account (Customer) and Contact
        // (Requester). Other modules keep the value given.
        if(tableName == null || tableName.equals("")){
            if("Account".equals(module)){
                tableName = "Customer";
            }else if("Contact".equals(module)){
                tableName ="Requester";
            }
        }

        // The item's own entry is written first. The cascades below go to the queue, not to
        // IndexDetails.
        enterIndexDetails(tableName, module, operation, id, departmentID);

        if("true".equals(accountNameModified)){
            accountNameModifiedIndex(id, departmentID);
        }

        if("true".equals(contactNameModified)){
            contactNameModifiedIndex(id);
        }

    }

    /* This method will trigger the enterIndexDetailsQueue() for
     * 1. All contacts associated with the modified customer
     * 2. All tickets associated with contacts of the modified customer
     * 3. All contracts associated with the modified customer
     */
    public void accountNameModifiedIndex(Long id,Long departmentID)
    throws Exception{
        // Each contact of the account is queued with the caller's departmentID. Its work orders
        // and the account's contracts use their own row's DEPARTMENTID.
        Criteria userCri = new Criteria(Column.getColumn("Customer_Requester", "CUSTOMER_ID"), id, 0);
        DataObject custReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Customer_Requester", userCri);
        if(custReqDO != null && !custReqDO.isEmpty()){
            Iterator custIT = custReqDO.getRows("Customer_Requester");
            while(custIT.hasNext()){
                Row r1 = (Row) custIT.next();
                Long custReqID = (Long) r1.get("REQUESTER_ID");
                // Queue entries dedupe on module, table and id. A contact shared by many cascades
                // is therefore queued only once while a live entry exists.
                enterIndexDetailsQueue("Active","Requester","Contact","Update",custReqID,departmentID);

                Criteria critWO = new Criteria(Column.getColumn("WorkOrder","REQUESTERID"), custReqID, 0);
                DataObject woReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", critWO);
                if(woReqDO != null && !woReqDO.isEmpty()){
                    Iterator woIT = woReqDO.getRows("WorkOrder");
                    while(woIT.hasNext()){
                        Row row = (Row) woIT.next();
                        Long woID = (Long) row.get("WORKORDERID");
                        Long deptID = (Long) row.get("DEPARTMENTID");
                        enterIndexDetailsQueue("Active","WorkOrder","Request","Update",woID,deptID);
                    }
                }
            }
        }

        Criteria contractCri = new Criteria(Column.getColumn("ServiceCTR","CUSTOMER_ID"), id, 0);
        DataObject accContrDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ServiceCTR", contractCri);
        if(accContrDO != null && !accContrDO.isEmpty()){
            Iterator contractIT = accContrDO.getRows("ServiceCTR");
            while(contractIT.hasNext()){
                Row contractRow = (Row) contractIT.next();
                Long contractID = (Long) contractRow.get("CONTRACTID");
                Long deptID = (Long) contractRow.get("DEPARTMENTID");
                enterIndexDetailsQueue("Active","ServiceContract","Contract","Update",contractID,deptID);
            }
        }
    }

    /**
     * Sends the password reset mail to the user of the given login
     *
     * @param loginID Login Id of the user
     * @param loginName Login name of the user
     * @param newPwd New password of the user
     * @param departmentID Department Id
     * @return boolean Flag to indicate the mail has been sent or not
     * @throws java.lang.Exception
     */
    public boolean sendPasswdResetMail(Long loginID, String loginName, String newPwd, Long departmentID) throws Exception {
        // The login is resolved to its AaaUser id, which drives both the mail address and the name
        // lookup.
        Long userID = (Long) DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "LOGIN_ID"), loginID, 0), "USER_ID");
        logger.log(Level.INFO, "userID of the person to whom the pwd reset notification is going to be sent to is {0}", userID);
        String toAddress = getInstance().getUserEMailID(userID);
        logger.log(Level.INFO, "emailID of the person to whom the pwd reset notification is going to be sent to is {0}", toAddress);
        String email = getInstance().getUserEMailID(userID);

        Criteria c = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userID, 0);
        // Only FIRST_NAME is used as the full name.
        String fullName = (String) DBUtilities.getInstance().getResultObject("AaaUser", c, "FIRST_NAME");
        // These keys are read by mailRequesterOnLoginInfo. Its boolean result is returned
        // unchanged as the sent flag.
        HashMap ht = new HashMap();
        ht.put("userID", userID);
        ht.put("email", email);
        ht.put("userName", loginName);
        ht.put("userPwd", newPwd);
        ht.put("fullName",fullName);
        ht.put("departmentID",departmentID);        
        return NotificationStringParser.getInstance().mailRequesterOnLoginInfo(ht);
    }

    /* This method will trigger the enterIndexDetailsQueue() for
     * 1. All tickets associated with the modified contact
     */
    public void contactNameModifiedIndex(Long id)
    throws Exception{
        // Each ticket is queued with the department stored on its own WorkOrder row.
        Criteria critWO = new Criteria(Column.getColumn("WorkOrder","REQUESTERID"), id, 0);
        DataObject woReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", critWO);
        if(woReqDO != null && !woReqDO.isEmpty()){
            Iterator woIT = woReqDO.getRows("WorkOrder");
            while(woIT.hasNext()){
                Row row = (Row) woIT.next();
                Long woID = (Long) row.get("WORKORDERID");
                Long departmentID = (Long) row.get("DEPARTMENTID");
                getInstance().enterIndexDetailsQueue("Active","WorkOrder","Request","Update",woID,departmentID);
            }
        }
    }

    /**
     * Records one pending index change in IndexDetails, keyed by module, table and primary id.
     * Only "Add", "Update" and "Delete" are handled; any other action writes nothing. Failures are
     * logged at INFO and not rethrown, so callers carry on even though the method declares
     * Exception.
     */
    public void enterIndexDetails(String tableName, String moduleName, String action, Long primaryId, Long departmentID) throws Exception {
        try {
            Criteria crit1 = new Criteria(Column.getColumn("IndexDetails", "MODULENAME"), moduleName, 0);
            Criteria crit2 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
            Criteria crit3 = new Criteria(Column.getColumn("IndexDetails", "TABLENAME"), tableName, 0);
            Criteria crit4 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
            Criteria crit = crit1.and(crit2).and(crit3).and(crit4);
            DataObject indexDo = DataAccessUtil.getInstance().get("IndexDetails", crit);
            // Taken from the first live (ISDELETED false) row for this module, table and id. It
            // stays null when no live row exists, and only the Delete branch reads it.
            String prevAction = null;
            if (!indexDo.isEmpty()) {
                prevAction = (String) indexDo.getFirstRow("IndexDetails").get("ACTION");
            }
            // An Update is recorded only when no live row exists. An earlier Add or Update for the
            // same item already makes the indexer revisit it, so a second row would be redundant.
            if ("Update".equals(action) && indexDo.isEmpty()) {
                if ("Request".equals(moduleName) || "Solution".equals(moduleName) || "Product".equals(moduleName) || "Contract".equals(moduleName) || "Support".equals(moduleName)) {
                    indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                } else if ("Contact".equals(moduleName)) {
                    Criteria conCrit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), primaryId, 0);
                    Criteria conCrit2 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), "Contact", 0);
                    conCrit1 = conCrit1.and(conCrit2);
                    DataObject checkContactDO = DataAccessUtil.getInstance().get("DepartmentUser", conCrit1);
                    Iterator it1 = checkContactDO.getRows("DepartmentUser");
                    while (it1.hasNext()) {
                        Row r1 = (Row) it1.next();
                        Long deptID = (Long) r1.get("DEPARTMENTID");
                        indexDetailsEntry(tableName, moduleName, action, primaryId, deptID);
                    }
                } else if ("Account".equals(moduleName)) {
                    Criteria accCrit = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), primaryId, 0);
                    DataObject checkAccountDO = DataAccessUtil.getInstance().get("Department_Account", accCrit);
                    Iterator it2 = checkAccountDO.getRows("Department_Account");
                    while (it2.hasNext()) {
                        Row r2 = (Row) it2.next();
                        Long deptID = (Long) r2.get("DEPARTMENTID");
                        indexDetailsEntry(tableName, moduleName, action, primaryId, deptID);
                    }
                }
            } else if ("Add".equals(action)) {
                if ("Request".equals(moduleName) || "Solution".equals(moduleName) || "Product".equals(moduleName) || "Contract".equals(moduleName) || "Support".equals(moduleName)) {
                    indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                } else if ("Contact".equals(moduleName)) {
                    // The Add row is skipped when checkIndexDetailsEntry returns true, so a
                    // repeated Add does not stack rows.
                    if (!checkIndexDetailsEntry(tableName, moduleName, action, primaryId, departmentID)) {
                        indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                    }
                    Criteria conCrit1 = new Criteria(Column.getColumn("DepartmentUser", "USERID"), primaryId, 0);
                    Criteria conCrit2 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), "Contact", 0);
                    Criteria conCrit3 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 1);
                    conCrit1 = conCrit1.and(conCrit2).and(conCrit3);
                    DataObject checkContactDO = DataAccessUtil.getInstance().get("DepartmentUser", conCrit1);
                    if (checkContactDO != null && !checkContactDO.isEmpty()) {
                        Iterator it1 = checkContactDO.getRows("DepartmentUser");
                        while (it1.hasNext()) {
                            Row r1 = (Row) it1.next();
                            Long deptID = (Long) r1.get("DEPARTMENTID");
                            // This check matches only primary id and department, not module or
                            // table. Any live row for the id in that department blocks the extra
                            // Update.
                            Criteria cri1 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
                            Criteria cri2 = new Criteria(Column.getColumn("IndexDetails", "DEPARTMENTID"), deptID, 0);
                            Criteria cri3 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
                            Criteria cri = cri1.and(cri2).and(cri3);
                            DataObject upIndexDo = DataAccessUtil.getInstance().get("IndexDetails", cri);
                            if (upIndexDo.isEmpty()) {
                                indexDetailsEntry(tableName, moduleName, "Update", primaryId, deptID);
                            }
                        }
                    }
                } else if ("Account".equals(moduleName)) {
                    if (!checkIndexDetailsEntry(tableName, moduleName, action, primaryId, departmentID)) {
                        indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                    }
                    Criteria accCrit1 = new Criteria(Column.getColumn("Department_Account", "ACCOUNTID"), primaryId, 0);
                    Criteria accCrit2 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmentID, 1);
                    accCrit1 = accCrit1.and(accCrit2);
                    DataObject checkAccountDO = DataAccessUtil.getInstance().get("Department_Account", accCrit1);
                    if (checkAccountDO != null && !checkAccountDO.isEmpty()) {
                        Iterator it1 = checkAccountDO.getRows("Department_Account");
                        while (it1.hasNext()) {
                            Row r1 = (Row) it1.next();
                            Long deptID = (Long) r1.get("DEPARTMENTID");
                            Criteria cri1 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
                            Criteria cri2 = new Criteria(Column.getColumn("IndexDetails", "DEPARTMENTID"), deptID, 0);
                            Criteria cri3 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
                            Criteria cri = cri1.and(cri2).and(cri3);
                            DataObject upIndexDo = DataAccessUtil.getInstance().get("IndexDetails", cri);
                            if (upIndexDo.isEmpty()) {
                                indexDetailsEntry(tableName, moduleName, "Update", primaryId, deptID);
                            }
                        }
                    }
                }
            } else if ("Delete".equals(action)) {
                // An Add that was never indexed and is now deleted cancels out. The Add row is
                // flagged and no Delete row is written.
                if ("Add".equals(prevAction) && prevAction != null) {
                    deleteIndexDetails(moduleName, tableName, primaryId, "Add", departmentID);
                } else if ("Update".equals(prevAction) && prevAction != null) {
                    deleteIndexDetails(moduleName, tableName, primaryId, "Update", departmentID);
                    indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                } else {
                    indexDetailsEntry(tableName, moduleName, action, primaryId, departmentID);
                }
            }
        } catch (Exception e) {
            logger.log(Level.INFO, " Exception while trying to enter the details in IndexDetails. ", e);
        }
    }

    /**
     * Queues a change in IndexDetailsQueue unless a live row already exists for the same module,
     * table and id. Action, type and department are not compared, so the first queued row wins.
     * For example, a queued "Update" for WorkOrder 42 suppresses a later "Delete" for it. Errors
     * are logged and swallowed.
     */
    public void enterIndexDetailsQueue(String type, String tableName, String moduleName, String action, Long primaryId, Long departmentID) throws Exception {
        try {
            Criteria crit1 = new Criteria(Column.getColumn("IndexDetailsQueue", "MODULENAME"), moduleName, 0);
            Criteria crit2 = new Criteria(Column.getColumn("IndexDetailsQueue", "PRIMARYID"), primaryId, 0);
            Criteria crit3 = new Criteria(Column.getColumn("IndexDetailsQueue", "TABLENAME"), tableName, 0);
            Criteria crit4 = new Criteria(Column.getColumn("IndexDetailsQueue", "ISDELETED"), false, 0);
            Criteria crit = crit1.and(crit2).and(crit3).and(crit4);
            DataObject indexQueueDO = DataAccessUtil.getInstance().get("IndexDetailsQueue", crit);
            if (indexQueueDO.isEmpty()) {
                DataObject dobj = DataAccess.constructDataObject();
                Row row = new Row("IndexDetailsQueue");
                row.set("TYPE", type);
                row.set("MODULENAME", moduleName);
                row.set("ACTION", action);
                row.set("TABLENAME", tableName);
                row.set("PRIMARYID", primaryId);
                row.set("DEPARTMENTID", departmentID);
                dobj.addRow(row);
                DataAccess.add(dobj);
            }
        } catch (Exception e) {
            logger.log(Level.INFO, " Exception while trying to enter the details in IndexDetailsQueue. ", e);
        }
    }

    /**
     * Inserts without any duplicate check. Callers decide whether a row is needed.
     */
    public void indexDetailsEntry(String tableName, String moduleName, String action, Long primaryId, Long departmentID) throws Exception {
        DataObject dobj = DataAccess.constructDataObject();
        Row row = new Row("IndexDetails");
        row.set("MODULENAME", moduleName);
        row.set("ACTION", action);
        row.set("TABLENAME", tableName);
        row.set("PRIMARYID", primaryId);
        row.set("DEPARTMENTID", departmentID);
        dobj.addRow(row);
        DataAccess.add(dobj);
    }

    /**
     * Soft delete: the row is kept and ISDELETED is set to true. Only the row returned by getRow
     * is flagged, even if several rows match.
     */
    public void deleteIndexDetails(String moduleName, String tableName, Long primaryId, String action, Long departmentID) throws Exception {
        Criteria delCrit1 = new Criteria(Column.getColumn("IndexDetails", "MODULENAME"), moduleName, 0);
        Criteria delCrit2 = new Criteria(Column.getColumn("IndexDetails", "PRIMARYID"), primaryId, 0);
        Criteria delCrit3 = new Criteria(Column.getColumn("IndexDetails", "ACTION"), action, 0);
        Criteria delCrit4 = new Criteria(Column.getColumn("IndexDetails", "DEPARTMENTID"), departmentID, 0);
        Criteria delCrit5 = new Criteria(Column.getColumn("IndexDetails", "TABLENAME"), tableName, 0);
        Criteria delCrit6 = new Criteria(Column.getColumn("IndexDetails", "ISDELETED"), false, 0);
        Criteria delcrit = delCrit1.and(delCrit2).and(delCrit3).and(delCrit4).and(delCrit5).and(delCrit6);
        DataObject dobj = DataAccessUtil.getInstance().get("IndexDetails", delcrit);
        if (dobj != null && !dobj.isEmpty()) {
            Row r1 = dobj.getRow("IndexDetails");
            r1.set("ISDELETED", true);
            dobj.updateRow(r1);
            DataAccessUtil.getInstance().update(dobj);
        }
    }

    /**
     * Soft delete on the queue table, with the same rule: only the row returned by getRow is
     * flagged.
     */
    public void deleteIndexDetailsQueue(String moduleName, String tableName, Long primaryId, String action, Long departmentID) throws Exception {
        Criteria delCrit1 = new Criteria(Column.getColumn("IndexDetailsQueue", "MODULENAME"), moduleName, 0);
        Criteria delCrit2 = new Criteria(Column.getColumn("IndexDetailsQueue", "PRIMARYID"), primaryId, 0);
        Criteria delCrit3 = new Criteria(Column.getColumn("IndexDetailsQueue", "ACTION"), action, 0);
        Criteria delCrit4 = new Criteria(Column.getColumn("IndexDetailsQueue", "DEPARTMENTID"), departmentID, 0);
        Criteria delCrit5 = new Criteria(Column.getColumn("IndexDetailsQueue", "TABLENAME"), tableName, 0);
        Criteria delCrit6 = new Criteria(Column.getColumn("IndexDetailsQueue", "ISDELETED"), false, 0);
        Criteria delcrit = delCrit1.and(delCrit2).and(delCrit3).and(delCrit4).and(delCrit5).and(delCrit6);
        DataObject dobj = DataAccessUtil.getInstance().get("IndexDetailsQueue", delcrit);
        if (dobj != null && !dobj.isEmpty()) {
            Row r1 = dobj.getRow("IndexDetailsQueue");
            r1.set("ISDELETED", true);
            dobj.updateRow(r1);
            DataAccessUtil.getInstance().update(dobj);
        }
    }

	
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

  /**
   * Brings the WorkOrder_Account link for a work order in line with the requester's current
   * account and subaccount. Returns "same", "added", "updated", "updatedsubaccountid" or
   * "deleted". Both ID strings must parse as decimal longs, or new Long throws
   * NumberFormatException.
   */
  public String updateaccountdetails(String chWorkOrderID, String chrequesterID, Long departmentID) throws Exception {
    String wovalue = "false";
    logger.log(Level.INFO,
          "Inside updateaccountdetails Checking if any Account is assosiated to this workorder and updating WorkOrder_Account");
    Criteria acccrit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), new Long(chrequesterID),
          0);
    Long accID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", acccrit, "CUSTOMER_ID");
    Long subaccID = null;
    if (accID != null) {
      // The requester's customer may itself be a subaccount. A SubAccount row with that ID marks
      // it as one: the ID becomes subaccID and its parent replaces accID, so the link always
      // stores the top-level account.
      Criteria suba1 = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), accID, 0);
      subaccID = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba1, "SUBACCOUNTID");
      if (subaccID != null) {
        accID = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba1, "PARENTACCOUNTID");
      }
    }
    Criteria wocustcrit1 = new Criteria(Column.getColumn("WorkOrder_Account", "WORKORDERID"), new Long(chWorkOrderID),
          0);
    Long woCustomerID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", wocustcrit1, "ACCOUNTID");
    Long woSubCustomerID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", wocustcrit1,
          "SUBACCOUNTID");
    // The existing link is compared with the derived pair. A matching pair changes nothing, a
    // differing subaccount updates only SUBACCOUNTID, a differing account rewrites both columns,
    // and an account that disappears deletes the link.
    if (woCustomerID != null) {
      if (accID != null) {
        if (woCustomerID.equals(accID)) {
          if (subaccID != null && woSubCustomerID != null) {
            if (woSubCustomerID.equals(subaccID)) {
              wovalue = "same";
            }
            else {
              DataObject editWodataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Account",
                    wocustcrit1);
              editWodataObj.set("WorkOrder_Account", "SUBACCOUNTID", subaccID);
              ResourcesUtil.getInstance().getPersistenceRemote().update(editWodataObj);
              wovalue = "updatedsubaccountid";
            }
          }
          else {
            // This branch is reached only when at least one subaccount ID is null, so the two
            // tests below cover every case left.
            if (subaccID == null && woSubCustomerID == null) {
              wovalue = "same";
            }
            else if (subaccID == null || woSubCustomerID == null) {
              DataObject editWodataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Account",
                    wocustcrit1);
              editWodataObj.set("WorkOrder_Account", "SUBACCOUNTID", subaccID);
              ResourcesUtil.getInstance().getPersistenceRemote().update(editWodataObj);
              wovalue = "updatedsubaccountid";
            }
          }
        }
        else {
          DataObject editWodataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Account",
                wocustcrit1);
          editWodataObj.set("WorkOrder_Account", "ACCOUNTID", accID);
          editWodataObj.set("WorkOrder_Account", "SUBACCOUNTID", subaccID);
          ResourcesUtil.getInstance().getPersistenceRemote().update(editWodataObj);
          wovalue = "updated";
        }
      }
      else {
        // The requester no longer belongs to any account, so the work order's link is removed.
        ResourcesUtil.getInstance().getPersistenceRemote().delete(wocustcrit1);
        wovalue = "deleted";
      }
    }
    else if (accID != null) {
      DataObject addwodataObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
      Row accrow = new Row("WorkOrder_Account");
      accrow.set("WORKORDERID", new Long(chWorkOrderID));
      accrow.set("ACCOUNTID", accID);
      accrow.set("SUBACCOUNTID", subaccID);
      addwodataObj.addRow(accrow);
      ResourcesUtil.getInstance().getPersistenceRemote().add(addwodataObj);
      wovalue = "added";
    }
    else {
      wovalue = "same";
    }
    // Only account-level changes trigger reindexing. "updatedsubaccountid" and "same" skip it.
    if ("added".equals(wovalue) || "updated".equals(wovalue) || "deleted".equals(wovalue)) {
      getInstance().enterIndexDetails("WorkOrder", "Request", "Update", new Long(chWorkOrderID), departmentID);
    }
    return wovalue;
  }

  /**
   * Same as the three-argument form, with the department taken from the request.
   */
  public Long checkRequestPresent(Long custID, HttpServletRequest request) throws Exception {
    return checkRequestPresent(custID, null, request);
  }

  /**
   * Returns the ID of a work order in the department linked to custID, or null if there is none. A
   * null departmentID is resolved from the request first.
   */
  public Long checkRequestPresent(Long custID, Long departmentID, HttpServletRequest request) throws Exception {
    if (departmentID == null) {
      departmentID = getInstance().getDepartmentID(request);
    }
    SelectQuery sq1 = new SelectQueryImpl(new Table("WorkOrder"));
    sq1.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
    sq1.addSelectColumn(Column.getColumn("WorkOrder_Account", "WORKORDERID"));
    String[] baseTableColumns1 = { "WORKORDERID" };
    String[] referencedTableColumns1 = { "WORKORDERID" };
    Join join1 = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns1, referencedTableColumns1,
          1);
    sq1.addJoin(join1);
    Criteria crit1 = new Criteria(Column.getColumn("WorkOrder", "DEPARTMENTID"), departmentID, 0);
    Criteria crit2 = new Criteria(Column.getColumn("WorkOrder_Account", "ACCOUNTID"), custID, 0);
    // The same ID is matched against both the account and the subaccount column, so a subaccount
    // ID also finds its work orders.
    Criteria crit3 = new Criteria(Column.getColumn("WorkOrder_Account", "SUBACCOUNTID"), custID, 0);
    Criteria crit4 = crit2.or(crit3);
    Criteria crit5 = crit4.and(crit1);
    sq1.setCriteria(crit5);
    Long woID = null;
    DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq1);
    // An empty result has no WorkOrder table, so null is returned. Without a sort column, any
    // matching work order may be the one returned.
    if (woDO.containsTable("WorkOrder")) {
      woID = (Long) woDO.getFirstValue("WorkOrder", "WORKORDERID");
    }
    return woID;

  }

  /**
   * True only when a Customer row with this ID exists and its ISDELETED is false. An unknown ID
   * gives false.
   */
  public boolean checkAccountActive(Long accountID) throws Exception {
    boolean accActive = false;
    Criteria crit1 = new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), accountID, 0);
    Criteria crit2 = new Criteria(Column.getColumn("Customer", "ISDELETED"), Boolean.valueOf(false),
          0);
    Criteria crit3 = crit1.and(crit2);
    Long accIDCheck = (Long) DBUtilities.getInstance().getResultObject("Customer", crit3, "CUSTOMER_ID");
    if (accIDCheck != null) {
      accActive = true;
    }

    return accActive;
  }

  /**
   * Returns the contact's account under "accountID" and, if that account is a subaccount, the
   * contact's own account under "subAccountID" with its parent under "accountID". A contact with
   * no account gives an empty map.
   */
  public HashMap getAccNSubAccForContact(Long contactID) throws Exception {
    Criteria accCrit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), contactID,
          0);
    Long accID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", accCrit, "CUSTOMER_ID");
    Long subAccID = null;
    if (accID != null) {
      Criteria suba = new Criteria(Column.getColumn("SubAccount", "SUBACCOUNTID"), accID, 0);
      Long issubacc = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba, "PARENTACCOUNTID");
      if (issubacc != null) {
        subAccID = accID;
        accID = issubacc;
      }
    }
    HashMap accHash = new HashMap();
    if (accID != null) {
      accHash.put("accountID", accID);
    }
    if (subAccID != null) {
      accHash.put("subAccountID", subAccID);
    }
    return accHash;
  }

  /**
   * Returns the user's saved view order for one department and module, sorted by LEVEL. Results
   * are cached under a key such as "CUSTOMFILTER_ORDER_DO_DEPTID_3USERID_5MODULEID_1" for
   * department 3, user 5 and module 1. A null part appears in the key as "null".
   */
  public DataObject getCustomFilterDoForUser(Long userId, Long moduleID, Long departmentID) throws Exception {
    List tableNames = new ArrayList();
    tableNames.add("CustomFilter_Order");
    DataObject dObj = (DataObject) CacheManager.getCacheRepository().getFromCache(
          "CUSTOMFILTER_ORDER_DO_DEPTID_" + departmentID + "USERID_" + userId + "MODULEID_" + moduleID, tableNames,
          true);
    if (dObj == null) {
      SelectQueryImpl sql1 = new SelectQueryImpl(new Table("CustomFilter_Order"));
      sql1.addSelectColumn(Column.getColumn("CustomFilter_Order", "*"));
      SortColumn sc = new SortColumn(Column.getColumn("CustomFilter_Order", "LEVEL"), true);
      sql1.addSortColumn(sc);

      Criteria c1 = new Criteria(Column.getColumn("CustomFilter_Order", "DEPARTMENTID"), departmentID,
            0);
      Criteria c2 = new Criteria(Column.getColumn("CustomFilter_Order", "USERID"), userId, 0);
      Criteria c3 = new Criteria(Column.getColumn("CustomFilter_Order", "MODULE_ID"), moduleID, 0);
      Criteria crit = c1.and(c2).and(c3);
      sql1.setCriteria(crit);
      dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql1);
      // Empty results are not cached, so users with no saved order query the database on every
      // call.
      if (!dObj.isEmpty()) {
        CacheManager.getCacheRepository().addToCache(
              "CUSTOMFILTER_ORDER_DO_DEPTID_" + departmentID + "USERID_" + userId + "MODULEID_" + moduleID, dObj,
              tableNames);
      }
    }
    return dObj;
  }

  /**
   * Builds a map from view name to display label for the logged-in user. Key order follows
   * CompareImpl, not the LEVEL order of the rows.
   */
  public TreeMap getReOrderedViewsAsTree(HttpServletRequest request, Long moduleID, Long departmentID) throws Exception {

    SDResourceBundle bnd = new SDResourceBundle(request);
    TreeMap viewList = new TreeMap(new CompareImpl());
    Long userId = getInstance().getLoggedInUserID(request);
    DataObject dObj = getCustomFilterDoForUser(userId, moduleID, departmentID);
    if (!dObj.isEmpty()) {
      for (Iterator it = dObj.getRows("CustomFilter_Order"); it.hasNext();) {
        Row r = (Row) it.next();
        String viewName = (String) r.get("VIEWNAME");
        // Rows with a blank view name get the empty-list label.
        String displayName = bnd.getString("sdp.requests.ListView.emptyList");
        if (viewName != null && !"".equals(viewName.trim())) {
          displayName = getCustomDisplayNameForViewName(request, viewName, departmentID);
        }
        // All blank names share the key "GROUPOPT", so a later blank row replaces an earlier one.
        if (viewName == null || "".equals(viewName.trim())) {
          viewName = "GROUPOPT";
        }
        viewList.put(viewName, displayName);
      }
    }
    return viewList;
  }

  /**
   * Maps a built-in view name to its localized label, or a custom view name to its saved filter
   * name. Returns null for a name that matches nothing. viewName must not be null, because the
   * final test calls indexOf on it.
   */
  public String getCustomDisplayNameForViewName(HttpServletRequest request, String viewName, Long departmentID)
        throws Exception {
    String displayName = null;
    SDResourceBundle bnd = new SDResourceBundle(request);
    if ("MyOpen_Or_Unassigned".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myopenorunassigned");
    }
    else if ("Unassigned_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.unassignedrequests");
    }
    else if ("Open_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myopenrequests");
    }
    else if ("Onhold_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myrequestsonhold");
    }
    else if ("Overdue_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myoverduerequests");
    }
    else if ("All_Pending_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allmypendingrequests");
    }
    else if ("Due_Today_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myrequestsduetoday");
    }
    else if ("Resolved_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myresolvedrequests");
    }
    else if ("All_Completed_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allmycompletedrequests");
    }
    else if ("Open_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.openrequests");
    }
    else if ("Onhold_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.requestsonhold");
    }
    else if ("Overdue_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.overduerequests");
    }
    else if ("Overdue_System_Today".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.requestsduetoday");
    }
    else if ("All_Pending".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allpendingrequests");
    }
    else if ("Resolved_System".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.resolvedrequests");
    }
    else if ("All_Completed".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allcompletedrequests");
    }
    else if ("All_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allrequests");
    }
    else if ("Archived_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.archive.arcRequests");
    }
    else if ("Trashed_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.trashedrequests");
    }
    else if ("Unavailable_SR_Requests".equals(viewName)) {
      displayName = bnd.getString("scp.scheduler.request.left.view");
    }
    else if ("All_Accounts".equals(viewName)) {
      displayName = bnd.getString("sdp.accounts.customview.allaccounts");
    }
    else if ("Recent_Accounts".equals(viewName)) {
      displayName = bnd.getString("sdp.accounts.customview.recentaccounts");
    }
    else if ("Accounts_Contract".equals(viewName)) {
      displayName = bnd.getString("sdp.accounts.customview.accountswithcontract");
    }
    else if ("Accounts_Subaccount".equals(viewName)) {
      displayName = bnd.getString("sdp.accounts.customview.accountswithsubacc");
    }
    else if ("Active_Accounts".equals(viewName)) {
      displayName = bnd.getString("scp.accounts.customView.activeAccount");
    }
    else if ("Inactive_Accounts".equals(viewName)) {
      displayName = bnd.getString("scp.accounts.customView.inactiveAccount");
    }
    else if ("All_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.allcontacts");
    }
    else if ("Recent_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.customview.recentcontacts");
    }
    else if ("Contacts_Without_Account".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.customview.contactswithoutacc");
    }
    else if ("Primary_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.customview.primarycontacts");
    }
    else if ("UnApproved_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.defaultview.unapproved");
    }
    else if ("UnRegistered_Contacts".equals(viewName)) {
      displayName = bnd.getString("sdp.contacts.customview.unregistered");
    }
    else if ("RecentSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.recentsolutions");
    }
    else if ("AllSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.allsolutions");
    }
    else if ("AllApprovedSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.approvedsolutions");
    }
    else if ("Approval_PendingSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.approvalpendingsolutions");
    }
    else if ("AllUnApprovedSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.unapprovedsolutions");
    }
    else if ("RejectedSolutions".equals(viewName)) {
      displayName = bnd.getString("sdp.solution.listview.rejectedsolutions");
    }
    else if ("ExpiredSolutions".equals(viewName)) {
      displayName = bnd.getString("scp.solutions.expiredsolutions");
    }
    else if ("Solutions_Expiring_In_7days".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel3");
    }
    else if ("Open_Contract".equals(viewName)) {
      displayName = bnd.getString("sdp.Servicecontract.conViewAct.active.all");
    }
    else if ("All_Expired_Contract".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel1");
    }
    else if ("This_Week_Contracts".equals(viewName)) {
      displayName = bnd.getString("sdp.contracts.customview.thisweekcontract");
    }
    else if ("This_Month_Contracts".equals(viewName)) {
      displayName = bnd.getString("sdp.contracts.customview.thismonthcontract");
    }
    else if ("This_Quarter_Contracts".equals(viewName)) {
      displayName = bnd.getString("sdp.contracts.customview.thisquartercontract");
    }
    else if ("Recent_Expired_Contract".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel2");
    }
    else if ("Contract_Expiring_In_7days".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel3");
    }
    else if ("Contract_Expiring_In_30days".equals(viewName)) {
      displayName = bnd.getString("sdp.contract.conViewAct.sel4");
    }
    else if ("Contract_Expiring_In_90days".equals(viewName)) {
      displayName = bnd.getString("sdp.contracts.customview.thisquarterexpiredcontract");
    }
    else if ("AllBU_Open_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myopenrequests");
    }
    else if ("AllBU_Unassigned".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.unassignedrequests");
    }
    else if ("AllBU_Onhold_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myrequestsonhold");
    }
    else if ("AllBU_Overdue_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myoverduerequests");
    }
    else if ("AllBU_Pending_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allmypendingrequests");
    }
    else if ("AllBU_Due_Today_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myrequestsduetoday");
    }
    else if ("AllBU_Resolved_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.myresolvedrequests");
    }
    else if ("AllBU_Completed_User".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allmycompletedrequests");
    }
    else if ("AllBU_Open_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.openrequests");
    }
    else if ("AllBU_Onhold_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.requestsonhold");
    }
    else if ("AllBU_Overdue_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.overduerequests");
    }
    else if ("AllBU_Due_Today_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.requestsduetoday");
    }
    else if ("AllBU_Pending_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allpendingrequests");
    }
    else if ("AllBU_Resolved_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.resolvedrequests");
    }
    else if ("AllBU_Completed_Requests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allcompletedrequests");
    }
    else if ("AllBU_AllRequests".equals(viewName)) {
      displayName = bnd.getString("sdp.requests.viewrequest.allrequests");
    }
    else if ("AllBU_Unavailable_SR_Requests".equals(viewName)) {
      displayName = bnd.getString("scp.scheduler.request.left.view");
    }
    else if (viewName.indexOf("MyView") > 0) {
      int lastIndex = viewName.lastIndexOf("MyView"), ind = 0;
      // The department is resolved before the prefix test. An "AllBU_" view then clears it, so
      // filters are looked up without a department.
      if (departmentID == null) {
        departmentID = getDepartmentID(request);
      }
      // views spanning all business units carry an "AllBU_" prefix and no department
      if ((viewName.indexOf("AllBU_")) != -1) {
        departmentID = null;
        ind = 6;
      }
      // One character before "MyView" is dropped as the separator. "AllBU_1234_MyView": ind 6,
      // lastIndex 11, queryId "1234". "1234_MyView": ind 0, lastIndex 5, queryId "1234".
      String queryId = viewName.substring(ind, lastIndex - 1);
      DataObject dObj = getCustomFilterDO(departmentID);
      // The filter name is found by joining CustomFilter_Details to CustomFilter_SQL on FILTERID
      // and matching QUERYID. If no row matches, the label stays null and the miss is logged.
      if (dObj != null && !dObj.isEmpty() && dObj.containsTable("CustomFilter_Details")) {
        Row r = dObj.getRow(
              "CustomFilter_Details",
              new Criteria(Column.getColumn("CustomFilter_SQL", "QUERYID"), queryId, 0),
              new Join(new Table("CustomFilter_Details"), new Table("CustomFilter_SQL"),
                    new String[] {
                      "FILTERID"
              }, new String[] {
                "FILTERID"
              }, 1));
        if (r != null) {
          displayName = (String) r.get("FILTER_NAME");
        }
        else {
          logger.log(Level.INFO, "Display name not found for the viewName :: " + viewName);
        }
      }
    }
    return displayName;
  }

	

	/**
	 * This method is used for getting the Portal Details(Departments ,Products, Product busetting,
	 * configured sections and its infos, header link, content link, sidebar link, section properties)
	 */
	public void getPortalDetails(HttpServletRequest request, Long portalID)throws Exception
	{
		// Any exception in the department and product part is logged and swallowed. The method
		// then goes on to the section, property and link queries, leaving departmentDO and
		// ActiveProductTM unset.
		try
		{
			// The parameter itself is replaced, so every query after the try block also uses the
			// default portal ID when none was passed in.
			if (portalID == null)
			{
				portalID = getDefaultPortalID();
			}
			Long[] departmentIDs = getDepartmentIDsForPortal(portalID);

			logger.log(Level.INFO, "Entering to get Product List for Webportal");

			Criteria ProDeptCrit = null;
			Criteria ProDeptCrit1 = new Criteria(Column.getColumn("Department", "ISDELETED"), Boolean.valueOf(false), 0);
			Criteria ProDeptCrit2 = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), departmentIDs, 8);
			ProDeptCrit = ProDeptCrit1.and(ProDeptCrit2);
			SelectQuery sqImpl = AdminSelectQueryUtil.getInstance().getSCPDepartmentQuery(ProDeptCrit, "DepartmentList");

			DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

			Hashtable<String, String> prodNameIDMap = new Hashtable();
			if ((deptDO != null) && (!deptDO.isEmpty()))
			{
				request.setAttribute("departmentDO", deptDO);
				
				Row deptRow = null;
				Long deptID = null;
				String prodID = null;
				String prodName = null;
				Iterator deptIt = deptDO.getRows("Department");

				int size = deptDO.size("Department");
				
				TreeMap tm1 = null;
				TreeMap tm2;
				String prodType;
				// Maps each product type to a name-to-ID map, merged across all departments of the
				// portal. It is only published when at least one department row was found.
				TreeMap tMap = new TreeMap();
				while (deptIt.hasNext())
				{
					// Reset on every row so that a null row never reuses the previous department's
					// ID.
					deptID = null;
					deptRow = (Row)deptIt.next();
					if (deptRow != null)
					{
						deptID=(Long)deptRow.get("DEPARTMENTID");
					}
					tm1 = DBUtilities.getInstance().getProductList(deptID);	
				
					Iterator it;
					Map.Entry entry;
					Set set = tm1.entrySet();
					for (it = set.iterator(); it.hasNext(); )
					{
						entry = (Map.Entry)it.next();
						prodType = (String)entry.getKey();
						TreeMap prodListMap = (TreeMap)entry.getValue();
						TreeMap allValMap = new TreeMap();
						Iterator it1;
						Map.Entry entry1;
						Iterator it2;
						Map.Entry entry2;
						// a trailing space keeps products of the same name from overwriting each other
						if (tMap.containsKey(prodType))
						{
							// The products already collected for this type are copied first. They
							// keep their names, and a product with the same name from the current
							// department is the one that gets the trailing space. For example,
							// "Printer" from two departments ends up as "Printer" and "Printer ".
							tm2 = (TreeMap)tMap.get(prodType);
							Set set1 = tm2.entrySet();
							for (it1 = set1.iterator(); it1.hasNext(); )
							{
								entry1 = (Map.Entry)it1.next();
								prodName = (String)entry1.getKey();
								prodID = (String)entry1.getValue();
								if (allValMap.containsKey(prodName))
								{
									prodName = prodName + " ";
								}
								allValMap.put(prodName, prodID);
							}
							Set set2 = prodListMap.entrySet();
							for (it2 = set2.iterator(); it2.hasNext(); )
							{
								entry2 = (Map.Entry)it2.next();
								prodName = (String)entry2.getKey();
								prodID = (String)entry2.getValue();
								if (allValMap.containsKey(prodName))
								{
									prodName = prodName + " ";
								}
								allValMap.put(prodName, prodID);
							}
						tMap.remove(prodType);
						}
						else
						{
							Set set1 = prodListMap.entrySet();
							for (it1 = set1.iterator(); it1.hasNext(); )
							{
								entry1 = (Map.Entry)it1.next();
								prodName = (String)entry1.getKey();
								prodID = (String)entry1.getValue();
								if (allValMap.containsKey(prodName))
								{
									prodName = prodName + " ";
								}
								allValMap.put(prodName, prodID);
							}
						}
						// This replaces the earlier map for the type with the merged one, so the
						// order in which departments are visited decides which duplicate gets the
						// suffix.
						tMap.put(prodType, allValMap);
					}
				}
				request.setAttribute("ActiveProductTM", tMap);
			}
		}
		catch (Exception e)
		{
			logger.log(Level.INFO, "Exception while trying toget details of Business unit settings for CustomerPortal: ", e);
		}
		// Only sections marked present for this portal are read. Each known section name turns on
		// one flag in the preview table, and unknown names are ignored.
		Criteria presence = new Criteria(Column.getColumn("PortalSectionConfiguration", "PRESENCE"), Boolean.valueOf(true), 0);
		Criteria portIDCrit = new Criteria(Column.getColumn("PortalSectionConfiguration", "PORTALID"), portalID, 0);
		presence = presence.and(portIDCrit);
		DataObject presenceDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalSectionConfiguration", presence);

		// The CONTENTTYPE column of the portal layout is stored under the "portalName" key.
		String portalName = (String)DBUtilities.getInstance().getResultObject("PortalLayout", new Criteria(Column.getColumn("PortalLayout", "PORTALID"), portalID, 0), "CONTENTTYPE");
		Iterator pr = presenceDO.getRows("PortalSectionConfiguration");
		Row status;
		String secName;
		Hashtable<String, String> newht = new Hashtable();
		// Hashtable rejects null values with a NullPointerException, which is why every put into
		// newht is guarded by a null check.
		if(portalName != null){
			newht.put("portalName", portalName);
		}
		while (pr.hasNext())
		{
			status = (Row)pr.next();
			secName = (String)status.get("SECTIONNAME");
			if ((secName != null) && (secName.equals("Portal") )) {
				newht.put("showName", "showName");
			}
			if ((secName != null) && (secName.equals("Logo"))) {
				newht.put("showLogo", "showLogo");
			}
			if ((secName != null) && (secName.equals("HeaderLinks"))) {
				newht.put("showHeaderLinks", "showHeaderLinks");
			}
			if ((secName != null) && (secName.equals("ContentLinks"))) {
				newht.put("showContentLinks", "showContentLinks");
			}
			if ((secName != null) && (secName.equals("Popular"))) {
				newht.put("showPopSol", "showPopSol");
			}
			if ((secName != null) && (secName.equals("Announcement"))) {
				newht.put("showAnnouncementSol", "showAnnouncementSol");
			}
			if ((secName != null) && (secName.equals("Recent"))) {
				newht.put("showRecSol", "showRecSol");
			}
			if ((secName != null) && (secName.equals("Login"))) {
				newht.put("showLogin", "showLogin");
			}
			if ((secName != null) && (secName.equals("SearchSolutions"))) {
				newht.put("showSearch", "showSearch");
			}
			if ((secName != null) && (secName.equals("SidebarSections"))) {
				newht.put("showSidebarBox", "showSidebarBox");
			}
			if ((secName != null) && (secName.equals("register"))) {
				newht.put("register", "register");
			}
			if ((secName != null) && (secName.equals("Footer"))) {
				newht.put("footer", "footer");
			}
		}
		Criteria proCri = new Criteria(Column.getColumn("PortalProperties", "PORTALID"), portalID, 0);
		DataObject propertiesDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalProperties", proCri);

		String property1 = null;
		String property2 = null;
		String property3 = null;
		String property4 = null;
		String property5 = null;
		String property6 = null;
		String property7 = null;
		String property8 = null;
		String property9 = null;
		String property10 = null;
		String property11 = null;
		String property12 = null;
		String property13 = null;
		String property14 = null;
		String property15 = null;
		String property16 = null;
		String approval = null;
		String headBgColor = null;
		String headLinkColor = null;
		String contentBgColor = null;
		String contentColor = null;
		String sidebarBgColor = null;
		String sidebarBorColor = null;
		String sidebarColor = null;
		String norTabColor = null;
		String norTabTxtColor = null;
		String selTabColor = null;
		String selTabTxtColor = null;
		String footerBg = null;
		String contBgColor = null;
		String productBusetting = null;
		String nlsol = null;
		Iterator itc = propertiesDO.getRows("PortalProperties");
		// Each row is matched on its panel and property name pair. If several rows share a pair,
		// the last one read wins. A row that matches no pair is ignored.
		while (itc.hasNext())
		{
			Row rc = (Row)itc.next();
			String panName = (String)rc.get("PANELNAME");
			String proName = (String)rc.get("PROPERTYNAME");
			if ((proName.equals("Position")) && (panName.equals("PortalLogo"))) {
				property1 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("PortalName"))) {
				property2 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("PortalName"))) {
				property3 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Position")) && (panName.equals("PortalName"))) {
				property4 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("HeaderLinks"))) {
				property5 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("HeaderLinks"))) {
				property6 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("ContentLinks"))) {
				property7 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("ContentLinks"))) {
				property8 = (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("SubHeader"))) {
				property9 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("SubHeader"))) {
				property10 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("Description"))) {
				property11 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("Description"))) {
				property12 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Position")) && (panName.equals("SidebarPosition"))) {
				property13 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Border")) && (panName.equals("SectionBox"))) {
				property14 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Font")) && (panName.equals("SectionBox"))) {
				property15 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("Size")) && (panName.equals("SectionBox"))) {
				property16 =  (String)rc.get("VALUE");
			}
			if ((proName.equals("BgColor")) && (panName.equals("HeaderColor"))) {
				headBgColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("Color")) && (panName.equals("HeaderLinks"))) {
				headLinkColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("BgColor")) && (panName.equals("SubHeader"))) {
				contentBgColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("Color")) && (panName.equals("SubHeader"))) {
				contentColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("BgColor")) && (panName.equals("SectionBox"))) {
				sidebarBgColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("BorderColor")) && (panName.equals("SectionBox"))) {
				sidebarBorColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("Color")) && (panName.equals("SectionBox"))) {
				sidebarColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("Approval")) && (panName.equals("SectionBox"))) {
				approval = (String)rc.get("VALUE");
			}
			if ((proName.equals("NormalTabBg")) && (panName.equals("Tabs"))) {
				norTabColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("NomalTabText")) && (panName.equals("Tabs"))) {
				norTabTxtColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("SelectedTabBg")) && (panName.equals("Tabs"))) {
				selTabColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("SelectedTabText")) && (panName.equals("Tabs"))) {
				selTabTxtColor = (String)rc.get("VALUE");
			}
			if ((proName.equals("FooterBg")) && (panName.equals("Footer"))) {
				footerBg = (String)rc.get("VALUE");
			}
			if ((proName.equals("BgColor")) && (panName.equals("ContentBG"))) {
				contBgColor = (String)rc.get("VALUE");
			}
			// This value goes straight onto the request as productBusetting instead of into the
			// preview table.
			if((proName.equals("NonLoggedinUser")) && (panName.equals("CustomerPortal"))){
				productBusetting = (String)rc.get("VALUE");	
			}
		}
		if(productBusetting != null){
			request.setAttribute("productBusetting", productBusetting);
		}
		// Only properties that were actually stored are put into the table. A missing key means no
		// value was configured for this portal.
		if(property1 != null){
			newht.put("property1", property1);
		}
		if(property2 != null){
			newht.put("property2", property2);
		}
		if(property3 != null){
			newht.put("property3", property3);
		}
		if(property4 != null){
			newht.put("property4", property4);
		}
		if(property5 != null){
			newht.put("property5", property5);
		}
		if(property6 != null){
			newht.put("property6", property6);
		}
		if(property7 != null){
			newht.put("property7", property7);
		}
		if(property8 != null){
			newht.put("property8", property8);
		}
		if(property9 != null){
			newht.put("property9", property9);
		}
		if(property10 != null){
			newht.put("property10", property10);
		}
		if(property11 != null){
			newht.put("property11", property11);
		}
		if(property12 != null){
			newht.put("property12", property12);
		}
		if(property13 != null){
			newht.put("property13", property13);
		}
		if(property14 != null){
			newht.put("property14", property14);
		}
		if(property15 != null){
			newht.put("property15", property15);
		}
		if(property16 != null){
			newht.put("property16", property16);
		}
		if(headBgColor != null){
			newht.put("headBgColor", headBgColor);
		}
		if(headLinkColor != null){
			newht.put("headLinkColor", headLinkColor);
		}
		if(contentBgColor != null){
			newht.put("contentBgColor", contentBgColor);
		}
		if(contentColor != null){
			newht.put("contentColor", contentColor);
		}
		if(sidebarBgColor != null){
			newht.put("sidebarBgColor", sidebarBgColor);
		}
		if(sidebarBorColor != null){
			newht.put("sidebarBorColor", sidebarBorColor);
		}
		if(sidebarColor != null){
			newht.put("sidebarColor", sidebarColor);
		}
		if(approval != null){
			newht.put("approval", approval);
		}
		
		if(norTabColor != null){
			newht.put("norTabColor", norTabColor);
		}
		if(norTabTxtColor != null){
			newht.put("norTabTxtColor", norTabTxtColor);
		}
		if(selTabColor != null){
			newht.put("selTabColor", selTabColor);
		}
		if(selTabTxtColor != null){
			newht.put("selTabTxtColor", selTabTxtColor);
		}
		if(footerBg != null){
			newht.put("footerBg", footerBg);
		}
		if(contBgColor != null){
			newht.put("contBgColor", contBgColor);
		}
		// newht is created above and never reassigned, so preview always receives the table, which
		// is empty when no section or property matched.
		if(newht != null){
			request.setAttribute("preview", newht);
		}
		else{
			request.setAttribute("preview", "NoData");
		}
		String headLinkName = null;
		String headLinkUrl = null;
		String announcTitle = null;
		Long announcementId = null;
		String contentLinkName = null;
		String contentLinkIcon = null;
		String contentLinkDesc = null;
		String contentLinkUrl = null;
		String sidebarLinkName = null;
		String sidebarLinkDesc = null;
		// Finds the ID of this portal's HeaderLinks section, then loads only the links in it that
		// are marked present.
		Criteria headCrit = new Criteria(Column.getColumn("PortalSectionConfiguration", "SECTIONNAME"), "HeaderLinks", 0);
		headCrit = portIDCrit.and(headCrit);
		Long secID = (Long)DBUtilities.getInstance().getResultObject("PortalSectionConfiguration", headCrit, "SECTIONID");
		Criteria headCri = new Criteria(Column.getColumn("PortalLinkConfiguration", "SECTIONID"), secID, 0);
		// This criterion is reused for the content links below.
		Criteria presenceCrit = new Criteria(Column.getColumn("PortalLinkConfiguration", "PRESENCE"), Boolean.valueOf(true), 0);
		headCri = headCri.and(presenceCrit);
		DataObject headLinkDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalLinkConfiguration", headCri);
		if (!headLinkDO.isEmpty())
		{
			Iterator it1 = headLinkDO.getRows("PortalLinkConfiguration");
			int i = 0;
			Row r;
			int x = headLinkDO.size("PortalLinkConfiguration");
			// The names and URLs form parallel lists, so index i in one belongs to index i in the
			// other. Because i always equals the current size, add(i, ...) appends. The attributes
			// are left unset when the section has no present links.
			ArrayList headLinkNames = new ArrayList(x);
			ArrayList headLinkUrls = new ArrayList(x);

			while (it1.hasNext())
			{
				r = (Row)it1.next();
				headLinkName = (String)r.get("LINKNAME");
				headLinkUrl = (String)r.get("URL");
				headLinkNames.add(i, headLinkName);
				headLinkUrls.add(i, headLinkUrl);
				i++;
			}
			request.setAttribute("headLinkNames", headLinkNames);
			request.setAttribute("headLinkUrls", headLinkUrls);
		}
		Criteria contCrit = new Criteria(Column.getColumn("PortalSectionConfiguration", "SECTIONNAME"), "ContentLinks", 0);
		contCrit = portIDCrit.and(contCrit);
		Long sID = (Long)DBUtilities.getInstance().getResultObject("PortalSectionConfiguration", contCrit, "SECTIONID");
		Criteria contentCri = new Criteria(Column.getColumn("PortalLinkConfiguration", "SECTIONID"), sID, 0);
		contentCri = contentCri.and(presenceCrit);
		DataObject contentLinkDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalLinkConfiguration", contentCri);
		if (!contentLinkDO.isEmpty())
		{
			Iterator it2 = contentLinkDO.getRows("PortalLinkConfiguration");
			int j = 0;
			Row r;
			int y = contentLinkDO.size("PortalLinkConfiguration");
			// These four lists are parallel in the same way, one entry per link row, in the order
			// the rows come back.
			ArrayList contentLinkNames = new ArrayList(y);
			ArrayList contentLinkIcons = new ArrayList(y);
			ArrayList contentLinkDescription = new ArrayList(y);
			ArrayList contentLinkUrls = new ArrayList(y);

			while (it2.hasNext())
			{
				r = (Row)it2.next();
				contentLinkName = (String)r.get("LINKNAME");
				contentLinkIcon = (String)r.get("ICON");
				contentLinkDesc = (String)r.get("DESCRIPTION");
				contentLinkUrl = (String)r.get("URL");
				contentLinkNames.add(j, contentLinkName);
				contentLinkIcons.add(j, contentLinkIcon);
				contentLinkDescription.add(j, contentLinkDesc);
				contentLinkUrls.add(j, contentLinkUrl);
				j++;
			}
			request.setAttribute("contentLinkNames", contentLinkNames);
			request.setAttribute("contentLinkIcons", contentLinkIcons);
			request.setAttribute("contentLinkDescription", contentLinkDescription);
			request.setAttribute("contentLinkUrls", contentLinkUrls);
		}
		DataObject sidebarDO = getPortalDataObject(portIDCrit, "SidebarSections");
		// The result can hold section rows without any subsection rows, so the PortalSubSection
		// table is checked before rows are read from it.
		if ((sidebarDO != null) && (!sidebarDO.isEmpty()) && 
				(sidebarDO.containsTable("PortalSubSection") == true))
		{
			Iterator it3 = sidebarDO.getRows("PortalSubSection");
			int k = 0;
			Row r;
			int z = sidebarDO.size("PortalSubSection");
			ArrayList sidebarLinkNames = new ArrayList(z);
			ArrayList sidebarLinkDescription = new ArrayList(z);
			while (it3.hasNext())
			{
				r = (Row)it3.next();
				sidebarLinkName = (String)r.get("TITLE");
				sidebarLinkDesc = (String)r.get("DESCRIPTION");
				sidebarLinkNames.add(k, sidebarLinkName);
				sidebarLinkDescription.add(k, sidebarLinkDesc);
				k++;
			}
			request.setAttribute("sidebarLinkNames", sidebarLinkNames);
			request.setAttribute("sidebarLinkDescription", sidebarLinkDescription);
		}
		DataObject footerDO = getPortalDataObject(portIDCrit, "Footer");
		if ((footerDO != null) && (!footerDO.isEmpty()) && 
				(footerDO.containsTable("PortalSubSection") == true))
		{
			// Only the first present subsection of the Footer section is used, and only its
			// DESCRIPTION.
			Row r = footerDO.getFirstRow("PortalSubSection");
			String footerContent = (String)r.get("DESCRIPTION");
			request.setAttribute("footerContent", footerContent);
		}
	}

	/**
	 * Returns the IDs of the departments linked to the portal, in row order. When there are none,
	 * it returns an empty array and never null. A row with no DEPARTMENTID leaves a null entry in
	 * the array.
	 */
	public Long[] getDepartmentIDsForPortal(Long portalID)throws Exception{
		Criteria portalCrit = new Criteria(Column.getColumn("PortalDepartments", "PORTALID"), portalID, 0);
		DataObject portalDO = ResourcesUtil.getInstance().getPersistenceRemote().get("PortalDepartments", portalCrit);
		Long[] departmentIDs;
		if ((portalDO != null) && (!portalDO.isEmpty())){
			Iterator portalIT = portalDO.getRows("PortalDepartments");
			int i = 0;
			departmentIDs = new Long[portalDO.size("PortalDepartments")];
			while (portalIT.hasNext())
			{
				Row r = (Row)portalIT.next();
				Long deptID = (Long)r.get("DEPARTMENTID");
				departmentIDs[i] = deptID;
				i++;
			}
		}
		else
		{
			departmentIDs = new Long[0];
		}
		return departmentIDs;
	}

	/**
	 * Loads the section with the given name for the portal matched by portIDCrit, together with
	 * its subsections, keeping only subsections marked present. portIDCrit is expected to test
	 * PortalSectionConfiguration.PORTALID, and linkNames is a section name such as
	 * "SidebarSections" or "Footer".
	 */
	public DataObject getPortalDataObject(Criteria portIDCrit, String linkNames)throws Exception{
		SelectQueryImpl sidebarSql = new SelectQueryImpl(Table.getTable("PortalSectionConfiguration"));
		sidebarSql.addSelectColumn(Column.getColumn("PortalSubSection", "*"));
		sidebarSql.addSelectColumn(Column.getColumn("PortalSectionConfiguration", "*"));
		Join j1 = new Join("PortalSectionConfiguration", "PortalSubSection", new String[] { "SECTIONID" }, new String[] { "SECTIONID" }, 1);
		sidebarSql.addJoin(j1);
		Criteria sidebarCri = new Criteria(Column.getColumn("PortalSectionConfiguration", "SECTIONNAME"), linkNames, 0);
		Criteria presenceCrit = new Criteria(Column.getColumn("PortalSubSection", "PRESENCE"), Boolean.valueOf(true), 0);
		// The portal, section name and presence tests all have to hold, so a section whose
		// subsections are all absent yields no subsection rows.
		sidebarCri = portIDCrit.and(sidebarCri).and(presenceCrit);
		sidebarSql.setCriteria(sidebarCri);
		DataObject sidebarDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sidebarSql);
		return sidebarDO;
	}

	/**
	 * Below method returns the configured portal id
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	public Long getPortalID(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		Long portalID = (Long) session.getAttribute("webPortalID");
		// The first call in a session looks up the default portal and stores it, so later calls
		// read it from the session.
		if (portalID == null) {
			portalID = (Long) DBUtilities.getInstance().getResultObject("PortalLayout", new Criteria(Column.getColumn("PortalLayout", "ISDEFAULT"), true, 0), "PORTALID");

			String portID = portalID.toString();
			setPortalIdInSession(portID, request);

		}
		return portalID;
	}

	/**
	 * Sets the portal id in session
	 */
	public void setPortalIdInSession(String portID, HttpServletRequest request) throws Exception {
		// Null or empty input leaves the session untouched. Otherwise the value is stored as a
		// Long, which getPortalID's cast depends on, and a non-numeric string throws
		// NumberFormatException.
		if (portID != null && !"".equals(portID)) {
			HttpSession session = request.getSession();
			session.setAttribute("webPortalID", new Long(portID));
		}
	}

	/**
	 * Below method returns the server url
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getServerUrl() throws Exception {
		String webUrl = getScheme() + "://" + getSDWebUrl();
		return webUrl;
	}

	/**
	 * Returns the department name by the department id 
	 * */
	public String getDepartmentName(Long departmentID) throws Exception{
		// The name is read from the cached departments object instead of a new query.
		DataObject allDeparmentDO = getDepartmentsCache();
		Criteria deptNameCrit = new Criteria(Column.getColumn("Department", "DEPARTMENTID"), departmentID, 0);
		String deptName = (String) allDeparmentDO.getValue("Department", "DEPARTMENTNAME", deptNameCrit);
		return deptName;
	}

	
	/**
	 * Returns the default portal id
	 * 
	 * @return Long
	 * @throws Exception
	 */
	public Long getDefaultPortalID() throws Exception {
		Criteria portCrit = new Criteria(Column.getColumn("PortalLayout", "ISDEFAULT"), true, 0);
		return (Long) DBUtilities.getInstance().getResultObject("PortalLayout", portCrit, "PORTALID");
	}

	/**
	 * Deletes associated department records from PortalDepartments table by
	 * department ids
	 * 
	 * @param deptIDs
	 * @throws Exception
	 */
	public void deletePortalDepartmentsAssocIDs(Long[] deptIDs) throws Exception {
		// One delete removes the PortalDepartments rows for all of the given department ids.
		Criteria portCrit = new Criteria(Column.getColumn("PortalDepartments", "DEPARTMENTID"), deptIDs, 8);
		DataAccessUtil.getInstance().delete(portCrit);
	}

	public void compDefEntryInIndexDetails() throws Exception {
		Criteria crit = null;
		// A null criteria loads every ComponentDefinition row, so each component gets an index
		// entry.
		DataObject compDO = DataAccess.get("ComponentDefinition", crit);
		if (compDO.containsTable("ComponentDefinition")) {
			Iterator it = compDO.getRows("ComponentDefinition");
			while (it.hasNext()) {
				Row comp_Def_Row = (Row) it.next();
				Integer compId = (Integer) comp_Def_Row.get("COMPONENTID");
				Long deptId = (Long) comp_Def_Row.get("DEPARTMENTID");
				// COMPONENTID is read as an Integer and widened to the Long the index entry
				// expects.
				enterIndexDetails("ComponentDefinition", "Product", "Add", new Long(compId.intValue()), deptId);
			}
		}
	}

	public LinkedHashMap getUserDefinedTabOrder(Long userId, HttpServletRequest request) throws Exception {
		LinkedHashMap linkHashMap = new LinkedHashMap();
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		// Home is put first so it leads the map's insertion order, but it is dropped again when
		// the user has no enabled tabs.
		linkHashMap.put(bnd.getString("sdp.header.home"), "HomePage.do");

		// A select query is used so that the tabs come back sorted by TABORDERID.
		List tableNames = new ArrayList();
		tableNames.add("UserTabOrder");
		tableNames.add("TabDefinition");
		// Cached per user, tied to the two tables read by the query. On a miss the query result is
		// cached even when it is empty.
		DataObject tabOrderDO = (DataObject) CacheManager.getCacheRepository().getFromCache("USERTABORDER_DO_USERID_" + userId, tableNames, true);
		if (tabOrderDO == null) {
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("UserTabOrder"));
			Criteria crit = new Criteria(Column.getColumn("UserTabOrder", "USERID"), userId, 0);
			Criteria enableCrit = new Criteria(Column.getColumn("UserTabOrder", "ISENABLED"), true, 0);
			crit = crit.and(enableCrit);

			String[] joinCol1 = { "TABID" };
			String[] joinCol2 = { "TABID" };
			Join join1 = new Join("UserTabOrder", "TabDefinition", joinCol1, joinCol2, 1);
			sqi.addJoin(join1);

			sqi.setCriteria(crit);
			sqi.addSelectColumn(Column.getColumn("UserTabOrder", "TABORDERID"));
			sqi.addSelectColumn(Column.getColumn("UserTabOrder", "TABID"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABID"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABNAME"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABURL"));
			SortColumn sc = new SortColumn(Column.getColumn("UserTabOrder", "TABORDERID"), true);
			sqi.addSortColumn(sc);
			tabOrderDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			CacheManager.getCacheRepository().addToCache("USERTABORDER_DO_USERID_" + userId, tabOrderDO, tableNames);
		}
		if (tabOrderDO.containsTable("TabDefinition")) {
			Iterator it = tabOrderDO.getRows("TabDefinition");
			while (it.hasNext()) {
				Row tabDefRow = (Row) it.next();
				String tabName = (String) tabDefRow.get("TABNAME");
				String tabUrl = (String) tabDefRow.get("TABURL");
				// TABNAME holds a resource key. A key missing from the bundle makes getString
				// throw MissingResourceException.
				tabName = bnd.getString(tabName);
				if ("Products".equals(tabName) && isModuleEnabled("Product"))
					linkHashMap.put(tabName, tabUrl);
				else if ("Dashboards".equals(tabName) && isModuleEnabled("Dashboard"))
					linkHashMap.put(tabName, tabUrl);
				else
					linkHashMap.put(tabName, tabUrl);
			}
		} else {
			// With no enabled tab rows even Home is removed, and the request attribute lets the
			// page show that every tab is disabled.
			linkHashMap.clear();
			request.setAttribute("TabUpdate", "AllTabsDisable");
		}
		return linkHashMap;
	}

	public LinkedHashMap getDisableTabs(Long userId, HttpServletRequest request) throws Exception {

		LinkedHashMap linkHashMap = new LinkedHashMap();
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		List tableNames = new ArrayList();
		tableNames.add("UserTabOrder");
		tableNames.add("TabDefinition");
		// Uses its own cache key so the disabled set is cached separately from the enabled set of
		// the same user.
		DataObject tabOrderDO = (DataObject) CacheManager.getCacheRepository().getFromCache("USERTABORDER_DIS_DO_USERID_" + userId, tableNames, true);
		if (tabOrderDO == null) {
			SelectQueryImpl sqi = new SelectQueryImpl(new Table("UserTabOrder"));
			Criteria crit = new Criteria(Column.getColumn("UserTabOrder", "USERID"), userId, 0);
			Criteria enableCrit = new Criteria(Column.getColumn("UserTabOrder", "ISENABLED"), false, 0);
			crit = crit.and(enableCrit);

			String[] joinCol1 = { "TABID" };
			String[] joinCol2 = { "TABID" };
			Join join1 = new Join("UserTabOrder", "TabDefinition", joinCol1, joinCol2, 1);
			sqi.addJoin(join1);
			sqi.setCriteria(crit);
			sqi.addSelectColumn(Column.getColumn("UserTabOrder", "TABORDERID"));
			sqi.addSelectColumn(Column.getColumn("UserTabOrder", "TABID"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABID"));
			sqi.addSelectColumn(Column.getColumn("TabDefinition", "TABNAME"));
			tabOrderDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
			CacheManager.getCacheRepository().addToCache("USERTABORDER_DIS_DO_USERID_" + userId, tabOrderDO, tableNames);
		}
		if (tabOrderDO.containsTable("TabDefinition")) {
			Iterator it = tabOrderDO.getRows("TabDefinition");
			while (it.hasNext()) {
				Row tabDefRow = (Row) it.next();
				String tabName = (String) tabDefRow.get("TABNAME");
				tabName = bnd.getString(tabName);
				linkHashMap.put(tabName, tabName);
			}
		}
		return linkHashMap;

	}

	/**
	 * Removes both the enabled and the disabled tab rows of the user.
	 */
	public void deleteExistingTabPreference(Long userId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("UserTabOrder", "USERID"), userId, 0);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);

	}

	public LinkedHashMap getBUSpecificTabs(HttpServletRequest request, Long userId) throws Exception {

		// The result keeps the user's tab order but keeps only names that are also keys of the map
		// returned by showTabsForUser.
		LinkedHashMap hashMap = getUserDefinedTabOrder(userId, request);

		LinkedHashMap finalMap = new LinkedHashMap();

		Set setLHM = hashMap.entrySet();

		// the treemap which contains the enabled tabs for this user.
		Iterator itLHM = setLHM.iterator();
		while (itLHM.hasNext()) {
			Map.Entry entry = (Map.Entry) itLHM.next();
			String tabName = (String) entry.getKey();
			String tabUrl = (String) entry.getValue();

			TreeMap treeMap = SDAuthorizationUtil.getInstance().showTabsForUser(request);

			Set setTM = treeMap.entrySet();
			Iterator itMap = setTM.iterator();
			while (itMap.hasNext()) {
				Map.Entry entryTM = (Map.Entry) itMap.next();
				String enableTab = (String) entryTM.getKey();

				if (enableTab.equals(tabName)) {
					finalMap.put(tabName, tabUrl);

				}

			}

		}
		return finalMap;
	}

	public LinkedHashMap getUnionOfTabs(HttpServletRequest request, Long userId) throws Exception {
		Hashtable roleList = getAssociatedAllRolesForUser(userId);
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		LinkedHashMap LHM = new LinkedHashMap();

		// A single DepartmentAdmin role among the user's roles replaces the per-role union with
		// the fixed full tab list below.
		if (!roleList.containsValue("DepartmentAdmin")) {
			Enumeration e = roleList.keys();
			while (e.hasMoreElements()) {
				Long role_Id = (Long) e.nextElement();
				String roleName = (String) roleList.get(role_Id);
				DataObject userRoles = getspecifiedRole(role_Id);
				if (userRoles.containsTable("AaaRoleCategory")) {
					Iterator it = userRoles.getRows("AaaRoleCategory");
					while (it.hasNext()) {
						boolean tabsOnly = false;
						Row roleRow = (Row) it.next();
						String tabName = (String) roleRow.get("NAME");
						
						if (tabName.indexOf("ViewRequests") >= 0) {
							tabName = bnd.getString("sdp.header.requests");
							tabsOnly = true;
						} else if (tabName.indexOf("ViewSolutions") >= 0) {
							tabName = bnd.getString("sdp.header.solutions");
							tabsOnly = true;
						} else if (tabName.indexOf("ViewServiceContract") >= 0) {
							tabName = bnd.getString("sdp.header.contracts");
							tabsOnly = true;
						}
						 // Two tabs come from one category: the first pass puts accounts, then
						 // switches the name so the second pass puts contacts. The continue skips
						 // the tabsOnly step below.
						 if (tabName.indexOf("ViewAccounts")>=0) {
							 tabName = bnd.getString("sdp.header.accounts");
							 for(int i=0;i<2;i++){
								 LHM.put(tabName, tabName);
								 tabName = bnd.getString("sdp.header.contacts");
							 }
							 tabsOnly = true;
							 continue;
						 }
						 if (tabName.indexOf("ViewReports")>=0) {
							 tabName = bnd.getString("sdp.header.reports");
							 // Pass 0 always puts reports and switches the name to dashboards.
							 // Pass 1 puts dashboards only when that module is enabled.
							 for(int i=0;i<2;i++){
								 // the reports tab is always added, the dashboards tab only when that module is enabled
								 if(i == 0 || isModuleEnabled("Dashboard")){
									 LHM.put(tabName, tabName);
									 tabName = bnd.getString("sdp.header.dashboards");
								 }
							 }
							 tabsOnly = true;
							 continue;
						 }
						// Only categories matched above become tabs; any other category name
						// leaves tabsOnly false and adds nothing.
						if (tabsOnly) {
							if ("Products".equals(tabName) && isModuleEnabled("Product"))
								LHM.put(tabName, tabName);
							else
								LHM.put(tabName, tabName);
						}

					}
					// Added once for every role that has categories. Repeated puts of an existing
					// key keep its first position in the map.
					LHM.put(bnd.getString("scp.activity.task.header"), bnd.getString("scp.activity.task.header"));
					
				}
			}	
		} else {
			LHM.put(bnd.getString("sdp.header.requests"), bnd.getString("sdp.header.requests"));
			LHM.put(bnd.getString("sdp.header.solutions"), bnd.getString("sdp.header.solutions"));
			LHM.put(bnd.getString("sdp.header.contracts"), bnd.getString("sdp.header.contracts"));
			LHM.put(bnd.getString("sdp.header.accounts"), bnd.getString("sdp.header.accounts"));
			LHM.put(bnd.getString("sdp.header.contacts"), bnd.getString("sdp.header.contacts"));
			LHM.put(bnd.getString("sdp.header.admin"),bnd.getString("sdp.header.admin"));
			LHM.put(bnd.getString("sdp.header.reports"),bnd.getString("sdp.header.reports"));
			if(isModuleEnabled("Dashboard")){
				LHM.put(bnd.getString("sdp.header.dashboards"),bnd.getString("sdp.header.dashboards"));
			}
			LHM.put(bnd.getString("scp.activity.task.header"), bnd.getString("scp.activity.task.header"));
			if(isModuleEnabled("Product")){
				LHM.put(bnd.getString("sdp.header.products"), bnd.getString("sdp.header.products"));
			}
			LHM.put(bnd.getString("scp.header.timesheets"), bnd.getString("scp.header.timesheets"));
		}
		return LHM;
	}

	public DataObject getspecifiedRole(Long roleId) throws Exception {
		Criteria crit = new Criteria(Column.getColumn("AaaImpliedRole", "ROLE_ID"), roleId, 0);
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("AaaImpliedRole"));
		String[] col1 = { "IMPLIEDROLE_ID" };
		String[] col2 = { "ROLE_ID" };
		// Walks role, then its implied roles, then their categories; the criteria filter on the
		// starting role only.
		Join join1 = new Join("AaaImpliedRole", "AaaRoleToCategory", col1, col2, 2);
		sqi.addJoin(join1);
		String[] col3 = { "CATEGORY_ID" };
		String[] col4 = { "CATEGORY_ID" };
		Join join2 = new Join("AaaRoleToCategory", "AaaRoleCategory", col3, col4, 2);
		sqi.addJoin(join2);

		sqi.addSelectColumn(Column.getColumn("AaaImpliedRole", "ROLE_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaImpliedRole", "IMPLIEDROLE_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaRoleToCategory", "CATEGORY_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaRoleToCategory", "ROLE_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaRoleCategory", "CATEGORY_ID"));
		sqi.addSelectColumn(Column.getColumn("AaaRoleCategory", "NAME"));
		sqi.setCriteria(crit);
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
	}

	public LinkedHashMap getTabId(HttpServletRequest request) throws Exception {
		Criteria crit = null;
		ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
		DataObject tabIdDO = DataAccess.get("TabDefinition", crit);
		LinkedHashMap lhMap = new LinkedHashMap();

		if (tabIdDO.containsTable("TabDefinition")) {
			Iterator it = tabIdDO.getRows("TabDefinition");
			while (it.hasNext()) {
				Row tabDefRow = (Row) it.next();
				String tabName = (String) tabDefRow.get("TABNAME");
				tabName = bnd.getString(tabName);
				// When two tabs translate to the same name, the later TABID replaces the earlier
				// one but the key keeps its first position.
				lhMap.put(tabName, tabDefRow.get("TABID"));
			}
		}
		return lhMap;
	}

	public int getTrimLengthForScreenWidth(TransformerContext context, int scrnWidth) throws Exception {
		int origScrnWidth = scrnWidth;
		int max = 50;
		int minSize = 30;
		TableViewModel viewModel = (TableViewModel) context.getViewContext().getViewModel();
		int totalCols = viewModel.getViewColumns().length;
		if (totalCols > 0) {
			String leftNav = getUserPreference(getAccountId().longValue(), "LEFT_NAV");
			// A missing or blank preference is treated as an open nav.
			if (leftNav == null || "".equals(leftNav.trim())) {
				leftNav = "Open";
			}
			double divisior = 2;
			// The 1350 threshold is always tested against the original width, not the reduced one.
			if (origScrnWidth > 1350) {
				divisior = 1.5;
			}
			if ("Close".equals(leftNav)) {
				// A closed left nav frees 18% of the width, computed in int arithmetic: 1280 * 18
				// / 100 = 230, leaving 1050. The narrower divisors then give each column more
				// characters.
				scrnWidth = scrnWidth - (origScrnWidth * 18 / 100);
				divisior = 1.4;
				if (origScrnWidth > 1350) {
					divisior = 1.2;
				}
			}
			// Floating-point division because the divisor is a double; intValue then truncates.
			// Example: width 1280, 8 columns, nav open gives 1280 / (8 * 2) = 80; nav closed gives
			// 1050 / (8 * 1.4) = 93.75, so 93.
			double maxVal = scrnWidth / (totalCols * divisior);
			max = new Double(maxVal).intValue();
		}
		// The result never goes below 30. With no view columns it stays at 50.
		if (max < minSize) {
			max = minSize;
		}
		return max;
	}

	
	/**
	   * Puts the technicians of the given department, except the logged-in user, into the request
	   * as "technicianArrayList".
	   * @param departmentID
	   * @param request
	   * @throws Exception
	   */
	public void setTechniciansInTheList(Long departmentID,HttpServletRequest request) throws Exception{
		Hashtable technician = getAllTechnician(departmentID);
		Long loggedInUserID = getLoggedInUserID(request);
		// The logged-in user is removed so the list holds only the other technicians of the
		// department.
		if(technician  !=  null && technician.size() >0 && loggedInUserID !=null){
			if(technician.containsKey(loggedInUserID)){
				technician.remove(loggedInUserID);
			}
		}
		getAsArrayList(technician, request,"technicianArrayList");
	}

	/**
	 * This method gets the job sheet description for the given department id
	 * @param departmentID
	 * @param request
	   * @throws Exception
	   * @return String
	 */
	public String getJobSheetDescription(Long departmentID,HttpServletRequest request,String jobSheetId) throws Exception  {
		Row r;
		String description="";
		// Every failure is only printed, so callers get an empty string instead of an exception.
		try{
			Criteria cr = new Criteria(Column.getColumn("JobSheet","DEPARTMENTID"),departmentID, 0);
			cr = cr.and(new Criteria(Column.getColumn("JobSheet","ISENABLED"),Boolean.TRUE, 0));
			// With an id, that enabled sheet is fetched; without one, the department's enabled
			// default sheet is used.
			if(jobSheetId !=null){
				// A non-numeric id throws NumberFormatException, which the catch below turns into
				// an empty description.
				cr = cr.and(new Criteria(Column.getColumn("JobSheet","JOBSHEETID"),new Long(jobSheetId), 0));
			}
			else{
				cr = cr.and(new Criteria(Column.getColumn("JobSheet","ISDEFAULT"),Boolean.TRUE, 0));
			}
			DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("JobSheet", cr);
			// When no matching sheet row is found, the text falls back to the HTML file under the
			// web root.
			if(dobj!=null && dobj.containsTable("JobSheet")){
				r = dobj.getRow("JobSheet");
				description = (String)r.get("JOBSHEETDESCRIPTION");        
			}
			else {
				description = getDefaultDescription(request);
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			return description;

			}

	/**
	 * This method returns the default description of the Job Sheet
	 * @param request
	   * @throws Exception
	   * @return String
	 */
	public String getDefaultDescription(HttpServletRequest request) throws Exception {
		String path = request.getRealPath("/");
		String filePath = path + File.separator + "html" + File.separator + "JobSheetDescription.html";
		// The buffer is sized from the file length. A missing file gives length 0, and opening it
		// then throws FileNotFoundException.
		byte[] buffer = new byte[(int) new File(filePath).length()];
		BufferedInputStream f = null;
		try {
			f = new BufferedInputStream(new FileInputStream(filePath));
			f.read(buffer);
		} finally {
			if (f != null) {
				try {
					f.close();
				} catch (IOException ignored) {
				}
			}
		}
		// The bytes are decoded with the platform default charset.
		return new String(buffer);
	}

	public String getFormattedTimeValue(Long userId, Long time) throws Exception {
        String finalStr = "-";
        String am_pm = null;

        // A null, zero or negative time returns "-" without any lookup.
        if(time != null && time > 0) {
            getInstance();
            
            String timeZoneCode = getUserTimeZone(userId);
            TimeZone stm = TimeZone.getTimeZone(timeZoneCode);

            // Hour, minute and AM/PM are taken in the user's own time zone, not the server's.
            Calendar calendar = new GregorianCalendar(stm);
            calendar.setTimeInMillis(time);

            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            int year = calendar.get(Calendar.YEAR);
            int month1 = calendar.get(Calendar.MONTH) + 1;
            int day1 = calendar.get(Calendar.DATE);

            // Minutes are padded to two digits and hours are not. For example, 9 hours and 5
            // minutes gives "9:05 AM".
            String minutes = Integer.toString(minute);
            String hours = Integer.toString(hour);
            if(minute < 10) {
            	minutes = "0"+minute;
            }

            if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                am_pm = "AM";
            } else {
                am_pm = "PM";
            }

            Hashtable today = DateTime.determine_From_To_Times("today");
            long todayfromdate = (Long)today.get("date1");
            long todaytodate = (Long)today.get("date2");

            Hashtable yesterday = DateTime.determine_From_To_Times("yesterday");
            long yesterdayfromdate = (Long)yesterday.get("date1");
            long yesterdaytodate = (Long)yesterday.get("date2");

            Hashtable tomorrow = DateTime.determine_From_To_Times("tomorrow");
            long tomorrowfromdate = (Long)tomorrow.get("date1");
            long tomorrowtodate = (Long)tomorrow.get("date2");

            // The day windows are half-open, [date1, date2). Today is tested first, then
            // yesterday, then tomorrow. Times outside all three windows are formatted as a full
            // date by getTimeAsString.
            if(time >= todayfromdate  && time < todaytodate) {
                finalStr = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userId)).getString("scp.common.today")+", "+hours+":"+minutes+" "+am_pm;
            } else if(time >= yesterdayfromdate && time < yesterdaytodate) {
                finalStr = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userId)).getString("scp.common.yesterday")+", "+hours+":"+minutes+" "+am_pm;
            } else if(time >= tomorrowfromdate && time < tomorrowtodate) {
                finalStr = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userId)).getString("scp.common.tomorrow")+", "+hours+":"+minutes+" "+am_pm;
            } else {
                getInstance();
                finalStr = getTimeAsString( userId, time, "-");
            }
        } 
        return finalStr;
    }

    public DataObject getUserLoginStatus(String loginName, String... varArg) throws Exception {
        DataObject dObj = null;
        // An empty login name returns an empty DataObject without querying. A null name takes the
        // query branch.
        if("".equals(loginName)) {
            dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        } else {
            SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaLogin"));
            sq.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
            sq.addSelectColumn(Column.getColumn("AaaLogin", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaLogin", "NAME"));

            sq.addSelectColumn(Column.getColumn("AaaUserStatus", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUserStatus", "STATUS"));

            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

            String[] joinCol1 = {"USER_ID"};
            String[] joinCol2 = {"USER_ID"};

            Join join1 = new Join("AaaLogin", "AaaUser",
                    joinCol1, joinCol2, 1);
            sq.addJoin(join1);

            Join join2 = new Join("AaaUser", "AaaUserStatus",
                    joinCol1, joinCol2, 1);
            sq.addJoin(join2);

            // The login name is matched against AaaLogin.NAME. Each login row is joined through
            // AaaUser to its AaaUserStatus row.
            Criteria loginCrit = new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, 2, false);
            sq.setCriteria(loginCrit);

            dObj = DataAccessUtil.getInstance().get(sq);
        }
        
        logger.log(Level.FINE, "user login status data object {0}  ", dObj);
        return dObj;
    }

    public String getMatchingContact(String searchText, HttpServletRequest request, String from) throws Exception {
        Criteria crit = null;
        return getMatchingContact(searchText, request, from, crit);
    }

    public String getMatchingContact(String searchText, HttpServletRequest request, String from, Criteria contCrit) throws Exception {
        return getMatchingContact(searchText, request, from, contCrit, null);
    }

    public String getMatchingContact(String searchText, HttpServletRequest request, String from, Criteria contCrit, String customerName) throws Exception {
        String userDetails = null;
        Long departmentID = getInstance().getDepartmentID(request);
        Criteria c1 = new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", 0);
        String select = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.accountsview.contacts.select");
        // An empty search text, or the localized "select" placeholder, is not used as a name
        // filter. All active contacts of the department are then listed.
        if (searchText != null && !searchText.equals("") && !searchText.equals(select)) {
            // The text is trimmed and "*" is appended before comparison. For example, " Ann "
            // becomes "Ann*".
            searchText = searchText.trim() + "*";
            Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), searchText, 2, false);
            c1 = c1.and(c);
        }
        String[] joinCol1 = {"USER_ID"};
        String[] joinCol2 = {"USERID"};
        SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));
        Join join1 = new Join("AaaUser", "SDUser", joinCol1, joinCol2, 2);
        sq.addJoin(join1);
        String[] joinCol21 = {"USER_ID"};
        String[] joinCol22 = {"USER_ID"};
        Join j2 = new Join("AaaUser", "AaaUserContactInfo", joinCol21, joinCol22, 1 );
        sq.addJoin(j2);
        String[] joinCol31 = {"CONTACTINFO_ID"};
        String[] joinCol32 = {"CONTACTINFO_ID"};
        Join j3 = new Join("AaaUserContactInfo", "AaaContactInfo", joinCol31, joinCol32, 1 );
        sq.addJoin(j3);

        String[] joinCol7 = {"USERID"};
        String[] joinCol8 = {"USERID"};
        Join join4 = new Join("SDUser", "DepartmentUser", joinCol7, joinCol8, 1);
        sq.addJoin(join4);

        Join joinSCP1 = new Join("SDUser", "Customer_Requester", new String[]{"USERID"}, new String[]{"REQUESTER_ID"}, 1);
        sq.addJoin(joinSCP1);

        Join joinSCP2 = new Join("Customer_Requester", "AaaOrganization", new String[]{"CUSTOMER_ID"}, new String[]{"ORG_ID"}, 1);
        sq.addJoin(joinSCP2);

        String[] joinCol9 = {"ORG_ID"};
        String[] joinCol10 = {"CUSTOMER_ID"};
        Join join8 = new Join("AaaOrganization", "Customer", joinCol9, joinCol10, 1);
        sq.addJoin(join8);

        // Only users linked to the caller's department as USERTYPE "Contact" are listed. This is
        // in addition to the ACTIVE status filter.
        Criteria crit1 = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), departmentID, 0);
        Criteria crit2 = new Criteria(Column.getColumn("DepartmentUser", "USERTYPE"), "Contact", 0);
        Criteria crit4 = crit1.and(crit2);
        c1 = c1.and(crit4);
        if (customerName != null && !customerName.equals("")) {
            Criteria accCrit = new Criteria(Column.getColumn("AaaOrganization", "NAME"), customerName, 0);
            Long accID  = (Long)DBUtilities.getInstance().getResultObject("AaaOrganization", accCrit, "ORG_ID");
            Long[] commonConIDArray = getLongAccSubAccountArray(accID);
            Criteria accNameCrit = null;
            // With no contact ids for the account, the filter becomes USER_ID = -1. This yields no
            // rows rather than dropping the account restriction.
            if(commonConIDArray != null && commonConIDArray.length > 0){
                accNameCrit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), commonConIDArray, 8);
            }
            else{
                accNameCrit = new Criteria(Column.getColumn("AaaUser", "USER_ID"), Integer.valueOf(-1), 0);
            }
            c1 = c1.and(accNameCrit);
        }
        if (contCrit != null) {
            c1 = c1.and(contCrit);
        }
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));
        sq.addSelectColumn(Column.getColumn("Customer_Requester", "REQUESTER_ID"));
        sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUSTOMER_ID"));
        sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
        sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
        sq.addSelectColumn(Column.getColumn("Customer", "CUSTOMER_ID"));
        sq.addSelectColumn(Column.getColumn("Customer", "ISDELETED"));
        sq.setCriteria(c1);
        sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
        // Up to 12 rows are fetched, but the loop stops after 10 listed entries. The spare rows
        // let a few skipped contacts of deleted customers be replaced.
        Range range = new Range(1,12);
        sq.setRange(range);

        DataObject reqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator it = reqDO.getRows("AaaUser");

        int count = 1;
        while (it.hasNext()) {
            Row row = (Row) it.next();
            if(row == null){
                continue;
            }

            String usrName = (String) row.get("FIRST_NAME");
            Long usrID = (Long) row.get("USER_ID");
            String mail = "";
            String acc = "";
            boolean isdeleted = false;
            Row r1 = reqDO.getRow("AaaUserContactInfo", new Criteria(Column.getColumn("AaaUserContactInfo", "USER_ID"), usrID, 0));
            if (r1 != null && r1.get("CONTACTINFO_ID") != null) {
                Row r2 = reqDO.getRow("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), (Long)r1.get("CONTACTINFO_ID"), 0));
                if (r2 != null) {
                    mail = (String) r2.get("EMAILID");
                }
            }
            
            Row scpr1 = reqDO.getRow("Customer_Requester", new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), usrID, 0));
            if (scpr1 != null && scpr1.get("CUSTOMER_ID") != null) {
                Row scpr2 = reqDO.getRow("AaaOrganization", new Criteria(Column.getColumn("AaaOrganization", "ORG_ID"), (Long)scpr1.get("CUSTOMER_ID"), 0));
                if (scpr2 != null) {
                    acc = (String) scpr2.get("NAME");
                }

                Row scpr3 = reqDO.getRow("Customer", new Criteria(Column.getColumn("Customer", "CUSTOMER_ID"), (Long)scpr1.get("CUSTOMER_ID"), 0));
                if (scpr3 != null) {
                    isdeleted = (Boolean)scpr3.get("ISDELETED");
                }
            }

            if(mail == null){
                mail = "";
            }
            if(acc == null){
                acc = "";
            }

            if(isdeleted){
                continue;
            }

            // Each value goes into a JavaScript string inside a single-quoted HTML onclick
            // attribute. It is JS-escaped first, then HTML-escaped, because the browser decodes
            // entities in the attribute before running the script. Reversing the order would let a
            // decoded quote end the JS string.
            String nameText = escapeHtml(usrName);
            String nameArg = escapeHtml(escapeJsString(usrName));
            String mailText = escapeHtml(mail);
            String mailArg = escapeHtml(escapeJsString(mail));
            String accText = escapeHtml(acc);
            String accArg = escapeHtml(escapeJsString(acc));

            // The first listed row opens the <ul> and later rows append <li> items. An unknown or
            // null "from" adds nothing, which can leave userDetails null.
            if(userDetails != null) {
                if(from != null && !from.equals("") && from.equals("NewRequest")) {
                    userDetails += "<li class=\"cursourPointer\" onclick='javascript:setWorkOrderReqID(\""+nameArg+"\",\""+usrID+"\");' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("BRContacts")) {
                    userDetails += "<li class=\"cursourPointer\" onclick='javascript:$B_rule.addContact(this,\""+nameArg+"\",\""+usrID+"\")' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("Request")) {
                    userDetails += "<li onclick='javascript:setQuickReqID(\""+nameArg+"\",\""+usrID+"\")' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("Account")) {
                    userDetails += "<li onclick='javascript:setDropDown(\""+nameArg+"\",\""+usrID+"\")'>"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("ViewRequest")) {
                    userDetails += "<li onclick='javascript:setViewReqID(\""+nameArg+"\",\""+usrID+"\")'>"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("MobileRequest")) {
                    String email = mailText;
                    // The empty check uses the raw mail, not the escaped one. An empty email line
                    // is filled with &nbsp; so the mobile row keeps its height.
                    if("".equals(mail)){
                        email = "&nbsp;";
                    }
                    userDetails += "<li class=\"ui-btn-up-c\" onclick='javascript:setReqID(\""+nameArg+"\",\""+usrID+"\",\""+mailArg+"\",\""+accArg+"\",event)'><div class=\"pad5\"><span class=\"clr ml5\">"+nameText+"</span><span class=\"fsize12 ml5 greytxt whitespnor clr\">"+email+"</span><span class=\"fsize12 ml5 whitespnor clr\">"+accText+"</span></div></li>";
                }
            }else {
                if(from != null && !from.equals("") && from.equals("NewRequest")) {
                    userDetails = "<ul><li class=\"cursourPointer\" onclick='javascript:setWorkOrderReqID(\""+nameArg+"\",\""+usrID+"\");' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("BRContacts")) {
                    userDetails = "<ul><li class=\"cursourPointer\" onclick='javascript:$B_rule.addContact(this,\""+nameArg+"\",\""+usrID+"\")' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("Request")) {
                    userDetails = "<ul><li onclick='javascript:setQuickReqID(\""+nameArg+"\",\""+usrID+"\")' >"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("Account")) {
                    userDetails = "<ul><li onclick='javascript:setDropDown(\""+nameArg+"\",\""+usrID+"\")'>"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("ViewRequest")) {
                    userDetails = "<ul><li onclick='javascript:setViewReqID(\""+nameArg+"\",\""+usrID+"\")'>"+nameText+"<span class=\"informal\">"+mailText+"</span><span class=\"informal\">"+accText+"</span>"+"</li>";
                } else if(from != null && !from.equals("") && from.equals("MobileRequest")) {
                    String email = mailText;
                    if("".equals(mail)){
                        email = "&nbsp;";
                    }
                    userDetails = "<ul class=\"aclist\"><li class=\"ui-btn-up-c\" onclick='javascript:setReqID(\""+nameArg+"\",\""+usrID+"\",\""+mailArg+"\",\""+accArg+"\",event)'><div class=\"pad5\"><span class=\"clr ml5\">"+nameText+"</span><span class=\"fsize12 ml5 greytxt whitespnor clr\">"+email+"</span><span class=\"fsize12 ml5 whitespnor clr\">"+accText+"</span></div></li>";
                }
            }
            // Reached only for rows that are neither null nor skipped as deleted. It still counts
            // a row whose "from" value matches no branch, even though no markup was added for it.
            count = count + 1;
            if(count > 10){
                break;
            }
        }
        // With no listed rows, a single empty item is returned instead of null, so callers always
        // receive a closed <ul>.
        if (userDetails != null) {
            userDetails += "</ul>";
        }else{
            userDetails = "<ul><li></li></ul>";
        }
        return userDetails;
    }

    public String getFromParam(String param, String value){
        String retValue  = null;
        try{
            if(param != null){
                String[] params = param.split("&");
                if(params != null){
                    for(int i = 0; i< params.length; i++){
                        // The match is on the prefix of the whole "name=value" pair. value "id"
                        // also matches "idx=3", and when several pairs match, the last one wins.
                        if(params[i].startsWith(value)){
                            // Only the text between the first and second "=" is decoded. "a=b=c"
                            // yields "b", and a pair with no "=" is ignored.
                            String[] split = params[i].split("=");
                            if(split.length >= 2){
                                retValue = URLDecoder.decode(split[1], "UTF-8");
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to parse parameter values");
        }
        return retValue;
    }

    /**
     * The "local cache" is the HTTP session. getSession() creates a session when none exists, so
     * values are kept per user and removed when the session ends.
     */
    public void setToLocalCache(String key, Object value, HttpServletRequest request) throws Exception{
        HttpSession ssn = request.getSession();
        ssn.setAttribute(key, value);
    }

    public void clearFromLocalCache(String key, HttpServletRequest request) throws Exception{
        HttpSession ssn = request.getSession();
        ssn.removeAttribute(key);
    }

    /**
     * Returns null for a key that was never set or has been cleared.
     */
    public Object getFromLocalCache(String key, HttpServletRequest request){
        HttpSession ssn = request.getSession();
        Object value = ssn.getAttribute(key);
        return value;
    }

    public String getUserStatus(Long userID) throws Exception{

        // The lookup is by primary key USERID and the STATUS of the single SDUser row is returned.
        Row contRow=new Row("SDUser");
        contRow.set("USERID",userID);
        DataObject contactDO =  ResourcesUtil.getInstance().getPersistenceRemote().get("SDUser",contRow);
        logger.log(Level.FINEST,"The contact DO is {0}",contactDO);
        Row row = contactDO.getRow("SDUser");
        String status = (String) row.get("STATUS");
        return status;
    }

    /**
     * Publishes the map as a list of CommonListForm under arrayName on the request. Each key
     * becomes the id (through toString) and each value becomes the name.
     */
    public static void getAsArrayListFromHashMap(HashMap hMap,HttpServletRequest request,String arrayName){
            Set set = hMap.keySet();
            Collection col = hMap.values();
            ArrayList arrayList = new ArrayList();
            Iterator it = set.iterator();
            // The key and value iterators of one HashMap walk the same table in the same order, so
            // the n-th key pairs with the n-th value. This holds only while the map is not changed
            // during the walk.
            Iterator it2 = col.iterator();
            while(it.hasNext()) {
                Object temp = it.next();
                // Every map value must be a String, or the cast throws ClassCastException.
                String value = (String)it2.next();
                CommonListForm f = new CommonListForm();
                f.setName(value);
                f.setId(temp.toString());
                arrayList.add(f);
            }
            request.setAttribute(arrayName,arrayList);
    }

    /**
     * Null becomes an empty string. The five characters that can end a text node or a quoted
     * attribute are replaced with entities.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Null becomes an empty string. The result is meant to sit between double or single quotes in
     * a JS string literal.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case '&': sb.append("\\u0026"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

	public String getMatchingAllSubCust(Long accID, Long departmentID, HttpServletRequest request, String mode) throws Exception
	{
		Table tb = new Table("SubAccount");
		String custDetails = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		String[] baseTableColumns1 = {"SUBACCOUNTID"};
		String[] referencedTableColumns1 = {"ORG_ID"};
		String[] referencedTableColumns2 = {"ACCOUNTID"};
		String[] referencedTableColumns3 = {"CUSTOMER_ID"};
		Join join1 = new Join("SubAccount", "AaaOrganization", baseTableColumns1, referencedTableColumns1, 1);
		sqImpl.addJoin(join1);
		Join join2 = new Join("AaaOrganization", "Department_Account", referencedTableColumns1, referencedTableColumns2, 1);
		sqImpl.addJoin(join2);
		Join join3 = new Join("SubAccount", "Customer", baseTableColumns1, referencedTableColumns3, 1);
		sqImpl.addJoin(join3);
		Column col1 = Column.getColumn("AaaOrganization", "ORG_ID");
		Column col2 = Column.getColumn("AaaOrganization", "NAME");
		sqImpl.addSelectColumn(col1);
		sqImpl.addSelectColumn(col2);
		Criteria crit1 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), departmentID, 0);
		Criteria crit2 = new Criteria(Column.getColumn("SubAccount", "PARENTACCOUNTID"), accID, 0);
		Criteria crit3 = new Criteria(Column.getColumn("Customer", "ISDELETED"), Boolean.valueOf(false), 0);
		Criteria crit4 = crit1.and(crit2).and(crit3);
		sqImpl.setCriteria(crit4);
		sqImpl.addSortColumn(new SortColumn(Column.getColumn("AaaOrganization", "NAME"), true));
		DataObject custDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		Iterator it = custDO.getRows("AaaOrganization");
		int count = 1;
		String moreavailable = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.accounts.dropdown.moreavailable");
		// The "more available" item passes this single space to setDropDownSubCust in place of a
		// sub-account name.
		String nullstr = " ";
		while(it.hasNext())
		{
			// The mode check sits inside the loop, so "subAccsPresent" is returned only when at
			// least one row exists. With no rows, this mode falls through and gets the empty-list
			// markup like any other caller.
			if(mode != null && mode.equals("checkSubAccForAccount"))
			{
				custDetails = "subAccsPresent";
				return custDetails;
			}
			Row row = (Row)it.next();
			if(row == null)
			{
				continue;
			}
			String subAccName = (String)row.get("NAME");
			// The ampersand must be escaped first; otherwise the entities produced by the later
			// replacements would be escaped a second time. The apostrophe is escaped because the
			// name is placed inside single-quoted onclick and href attributes.
			subAccName = subAccName.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
			subAccName = subAccName.replaceAll("'", "&#39;");
			if(custDetails != null)
			{
				custDetails = custDetails + "<li><a href='javascript:void(0);' onclick='setDropDownSubCust(\"" + subAccName + "\")'>" + subAccName + "</a></li>";
			}
			else
			{
				custDetails = "<ul><li><a href='javascript:void(0);' onclick='setDropDownSubCust(\"" + subAccName + "\")'>" + subAccName + "</a></li>";
			}
			// After the nth name is appended, count equals n+1. So at most 1000 names are listed,
			// and the "more available" item is added once the 1000th name is in.
			if(++count > 1000)
			{
				custDetails = custDetails + "<li><a href='javascript:void(0);' style='background-color:#ECF3F8; text-align:right;' onclick='setDropDownSubCust(\"" + nullstr + "\")'>" + moreavailable + "</a></li>";
				break;
			}
		}
		if(custDetails != null)
		{
			custDetails = custDetails + "</ul>";
		}
		else
		{
			// No matching sub-accounts yields a list with one empty item, never null.
			custDetails = "<ul><li></li></ul>";
		}
		return custDetails;
	}

	public String getUserPreference(HttpServletRequest request, String prefName) throws Exception
	{
		// The session must hold an accountID. Unboxing a missing attribute throws
		// NullPointerException.
		Long accountID = (Long)request.getSession().getAttribute("accountID");
		return getUserPreference(accountID.longValue(), prefName);
	}

	public String getUserPreference(long accountId, String preferenceName)
	{
		String pref = null;
		try
		{
			// The cache holds every preference of an account in one Hashtable. A miss loads them
			// all from the database at once, not just the one asked for.
			Hashtable userPrefHash = (Hashtable)CacheUtil.getFromLRUCache("ACUSERPREF_LRU", accountId, null, false);
			if(userPrefHash == null)
			{
				userPrefHash = getUserPreferenceValues(accountId);
				CacheUtil.addToLRUCache("ACUSERPREF_LRU", accountId, userPrefHash, null);
			}
			Object prefObj = userPrefHash.get(preferenceName);
			if(prefObj != null)
			{
				pref = prefObj.toString();
				// A stored null is read back as null here. A preference whose real value is the
				// string "NULL_VALUE" is read back as null too.
				if(userPrefNullValue.equals(pref))
				{
					pref = null;
				}
			}
		}
		catch (Exception e) {
          // Any failure is logged and the caller gets null, the same result as an unset
          // preference.
          logger.log(Level.SEVERE,"Exception when getting user preference from LRU cache - preference name " + preferenceName, e);
		}
		return pref;
	}

	public void setUserPreference(HttpServletRequest request, String prefName, Object value) throws Exception
	{
		Long accountID = (Long)request.getSession().getAttribute("accountID");
		setUserPreference(accountID.longValue(), prefName, value);
	}

	public void setUserPreference(long accountId, String preferenceName, Object value) throws Exception
	{
		// Null cannot go into the Hashtable, so the marker is stored both in the database and in
		// the cache. getUserPreferenceValues maps a null database value to the same marker, so the
		// two stay consistent.
		if(value == null)
		{
			value = userPrefNullValue;
		}
		logger.log(Level.INFO,"PREFFF VALUE " + preferenceName + " - " + value + " - " + value.getClass().getName());
		// The value is persisted before the cache is touched. If persistence throws, the cached
		// preferences stay as they were.
		UserPersonalizationAPI.setUserPreference(preferenceName, accountId, value.toString());
		Hashtable userPrefHash = (Hashtable)CacheUtil.getFromLRUCache("ACUSERPREF_LRU", accountId, null, false);
		if(userPrefHash == null)
		{
			// This reload already sees the value just persisted. The put below then re-applies it
			// as the original object rather than its string form. getUserPreference calls
			// toString, so either form reads the same.
			userPrefHash = getUserPreferenceValues(accountId);
		}
		userPrefHash.put(preferenceName, value);
		CacheUtil.addToLRUCache("ACUSERPREF_LRU", accountId, userPrefHash, null);
	}

	/**
	 * Returns an empty Hashtable when the account has no rows, never null. An account without
	 * preferences is still cached.
	 */
	private Hashtable getUserPreferenceValues(long accountId) throws Exception
	{
		Hashtable prefHash = new Hashtable();
		Criteria cri = new Criteria(Column.getColumn("ACUserPreference", "ACCOUNT_ID"), Long.valueOf(accountId), 0);
		DataObject prefDO = DataAccessUtil.getInstance().get("ACUserPreference", cri);
		if(prefDO.containsTable("ACUserPreference"))
		{
			Iterator itr = prefDO.getRows("ACUserPreference");
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				Object valueObj = row.get("VALUE");
				if(valueObj == null)
				{
					valueObj = userPrefNullValue;
				}
				prefHash.put(row.get("PREFNAME"), valueObj);
			}
		}
		logger.log(Level.INFO,"Getting acuserpreference from DB for account " + accountId);
		return prefHash;
	}

	/**
	 * A key is left out of the map when its GlobalConfig value is null, so callers must check for
	 * absence, not null.
	 */
	public HashMap getEmailCommandDetails() throws Exception
	{
		HashMap hash = new HashMap();
		String delimitter = null;
		String isEmailCommandEnable = null;
		String emailCommandSubject = null;
		delimitter = getGlobalConfigValue("EmailCommand", "DELIMITTER");
		isEmailCommandEnable = getGlobalConfigValue("EmailCommand", "ISEMAILCOMMANDENABLE");
		emailCommandSubject = getGlobalConfigValue("EmailCommand", "SUBJECT");
		if(delimitter != null)
		{
			hash.put("DELIMITTER", delimitter);
		}
		if(isEmailCommandEnable != null)
		{
			hash.put("ISEMAILCOMMANDENABLE", isEmailCommandEnable);
		}
		if(emailCommandSubject != null)
		{
			hash.put("SUBJECT", emailCommandSubject);
		}
		return hash;
	}

	/**
	 * Returns null when proxy.properties is absent. If loading fails, the Properties created
	 * before the failure is returned instead of throwing. Callers pass the result straight to
	 * METrack either way.
	 */
	private Properties getProxyData() throws Exception
	{
		String homeDir = SDDataManager.getInstance().getRootDir() + File.separator;
		String confDir = homeDir + File.separator + "server" + File.separator + "default" + File.separator + "conf";
		Properties proxyProp = null;
		FileInputStream fis = null;
		try
		{
			String proxyFileString = "proxy.properties";
			File proxyFile = new File(confDir, proxyFileString);
			if(proxyFile.exists())
			{
				fis = new FileInputStream(proxyFile);
				proxyProp = new Properties();
				proxyProp.load(fis);
				if(fis != null)
				{
					fis.close();
				}
			}
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while loading proxy properties", e);
          return proxyProp;
		}
		finally
		{
			if(fis != null)
			{
				fis.close();
			}
		}
		return proxyProp;
	}

	public void startMETracker()
	{
		try
		{
			String	homeDir			= SDDataManager.getInstance().getRootDir() +java.io.File.separator ;
			logger.log(Level.INFO,"homeDir::::::"+homeDir);
			String confDir = homeDir + java.io.File.separator + "server" + java.io.File.separator + "default" + java.io.File.separator + "conf" ;
			logger.log(Level.INFO,"  confDir::::::"+confDir);

			Properties proxyProp	= getProxyData();
			boolean trackerEnabled	= isMETrackerEnabled();
			logger.log(Level.INFO,"Going to start ME Tracker");
			logger.log(Level.FINE,"Proxy properties : {0}", proxyProp);

			String		framework	= "mickey";
			String 		formConfigXml	= null;
			String 		licenseDir	= null;
			boolean 	loadQuery	= true;

			// The tracker object is built even when tracking is off. Only the enabled branch runs
			// it on its own thread.
			METrack me = new METrack(confDir, homeDir , framework , formConfigXml , licenseDir , loadQuery,proxyProp);
			if(trackerEnabled){
				Thread metrack = new Thread(me);
				metrack.start();
				// The enable call comes after the thread has started. When tracking is off,
				// disable is called instead, so METrack is told the state on every start-up.
				enableMETracker();
				logger.log(Level.INFO,"ME Tracker started");
			}
			else
			{
				disableMETracker();
			}
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while starting ME tracker.", e);
		}

	}

	public void stopMETracker()
	{
		try
		{
			Properties proxyProp	= getProxyData();
			METrack.shutdown(proxyProp);
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while stopping ME tracker.", e);
		}
	}

	public void disableMETracker()
	{
		try
		{
			logger.log(Level.INFO,"Going to disable ME Tracker.");
			Properties proxyProp	= getProxyData();
			METrack.disable(proxyProp);
			logger.log(Level.INFO,"ME Tracker disabled.");
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while disabling ME Tracker", e);
		}
	}

	public void enableMETracker()
	{
		try
		{
			logger.log(Level.INFO,"Going to enable ME Tracker.");
			Properties proxyProp	= getProxyData();
			METrack.enable(proxyProp);
			logger.log(Level.INFO,"ME Tracker enabled.");
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception while enabling ME Tracker", e);
		}
	}

	/**
	 * Only a GlobalConfig METRACKER/ENABLED value equal to "true", ignoring case, enables
	 * tracking. A missing row, any other value or a lookup error gives false.
	 */
	public boolean isMETrackerEnabled()
	{
		boolean enabled = false;
		try
		{
			DataObject dobj = getGlobalConfigCache();
			Criteria crit1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "METRACKER", 2,false);
    		Criteria crit2 = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "ENABLED", 2,false);
    		crit1 = crit1.and(crit2);
    		Row row = dobj.getRow("GlobalConfig", crit1);
    		if(row!=null)
    		{
    			String str = (String)row.get("PARAMVALUE");
    			if("true".equalsIgnoreCase(str))
    				enabled = true;
    		}
		}
		catch (Exception e) {
          logger.log(Level.SEVERE,"Exception when getting METracker enabled / disabled.", e);
		}
        logger.log(Level.INFO,"ME Tracker enabled : "+ enabled);
		return enabled;
	}

    public String checkJSONStr(String str)throws Exception{
        str = str.replaceAll("@@hash@@", "#");
        str = str.replaceAll("@@nbsp@@", "&nbsp;");
        str = str.replaceAll("@@ampersand@@", "&");
        str = str.replaceAll("@@percentage@@", "%");
        str = str.replaceAll("@@question@@", "?");
        str = str.replaceAll("@@rightarrow@@", ">");
        str = str.replaceAll("@@leftarrow@@", "<");
        return str;
    }

    public DataObject getBusinessRuleDO(Long ruleID) throws Exception{
    	LRUMap brDOValues = (LRUMap) CacheUtil.getFromCache("BUSINESS_RULES_LRU");
    	List tableNames = new ArrayList(6);
		tableNames.add("RuleDefinition");
        tableNames.add("Rule_SelectQuery");
        tableNames.add("Rule_WO");
        tableNames.add("Rule_WOFields");
        tableNames.add("Rule_WOStates");
        tableNames.add("Rule_Notifications");
    	String dynamicKey ="RULEID_"+ruleID;
    	if(brDOValues == null)
    	{
    		// A new map holds at most 50 entries. It becomes the shared cache only once the first
    		// result is stored below.
    		brDOValues = new LRUMap(50);
    	}
    	// The value for a key may be null when the rule was not found. containsKey still reports
    	// true, so a missing rule is cached and not queried again until eviction.
    	if(!brDOValues.containsKey(dynamicKey))
    	{
    		SelectQueryImpl sq = createRuleSelectQuery();
    		// With a null ruleID no criteria is set, so the query fetches every rule and caches it
    		// under "RULEID_null".
    		if(ruleID!=null) {
	            Criteria rule_crit = new Criteria(Column.getColumn("RuleDefinition", "RULEID"), ruleID, 0);
	            sq.setCriteria(rule_crit);
    		}
            DataObject ruleDO = DataAccess.get(sq);
            if(!ruleDO.containsTable("RuleDefinition")){
                ruleDO = null;
            	logger.log(Level.INFO, "DataObject is empty for RULEDEFINITION for ruleID : "+ ruleID);
            }
    		// Only the put and the cache store are serialized. Two threads missing the same key
    		// can both run the query, and the later result replaces the earlier one.
    		synchronized(brDOValues){
                brDOValues.put(dynamicKey, ruleDO);
                CacheUtil.addToCache("BUSINESS_RULES_LRU", brDOValues, tableNames);
            }
        }
        DataObject finalDO = (DataObject)brDOValues.get(dynamicKey);
        return finalDO;
    }

    public DataObject getCustomFilterDO(Long departmentID) throws Exception{
        DataObject finalDO = null;
        LRUMap customFilterDO_LRU=(LRUMap)CacheUtil.getFromCache("CUSTOMFILTER_DO_LRU");
        List tableNames = new ArrayList(2);
        tableNames.add("CustomFilter_Details");
        tableNames.add("CustomFilter_SQL");
        String dynamicKey ="DEPTID_"+departmentID;
        if(customFilterDO_LRU == null) {
            customFilterDO_LRU = new LRUMap(50);
        }
        // Same pattern as getBusinessRuleDO: a department with no filters is cached as null under
        // "DEPTID_" plus its ID.
        if(!customFilterDO_LRU.containsKey(dynamicKey)) {
            SelectQueryImpl sql1 = new SelectQueryImpl(new Table("CustomFilter_Details"));
            sql1.addJoin(new Join(new Table("CustomFilter_Details"),new Table("CustomFilter_SQL"),new String[]{"FILTERID"},new String[]{"FILTERID"},2));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","FILTERID"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","FILTER_NAME"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","IS_PUBLIC"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details","OWNERID"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_Details", "MODULE_ID"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_SQL","FILTERID"));
            sql1.addSelectColumn(Column.getColumn("CustomFilter_SQL","QUERYID"));
            SortColumn sc = new SortColumn(Column.getColumn("CustomFilter_Details","FILTER_NAME"),true);
            sql1.addSortColumn(sc);
            Criteria dep_crit = new Criteria(Column.getColumn("CustomFilter_Details","DEPARTMENTID"),departmentID,0);
            sql1.setCriteria(dep_crit);
            DataObject dObj = DataAccessUtil.getInstance().get(sql1);
            if(!dObj.containsTable("CustomFilter_Details")){
                dObj = null;
            	logger.log(Level.INFO, "DataObject is empty for CUSTOMFILTER_DO_LRU for departmentID : "+ departmentID);
            }
            synchronized(customFilterDO_LRU){
                customFilterDO_LRU.put(dynamicKey, dObj);
                CacheUtil.addToCache("CUSTOMFILTER_DO_LRU",customFilterDO_LRU,tableNames);
            }
        }
        finalDO = (DataObject)customFilterDO_LRU.get(dynamicKey);
        return finalDO;
    }

    private SelectQueryImpl createRuleSelectQuery() {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("RuleDefinition"));
        String joinCol11[]={"RULEID"};
        String joinCol12[]={"RULEID"};
        Join join1 = new Join("RuleDefinition","Rule_WOStates",joinCol11,joinCol12,2);
        sqi.addJoin(join1);
        String joinCol22[]={"RULEID"};
        Join join2 = new Join("RuleDefinition","Rule_WOFields",joinCol11,joinCol22,2);
        sqi.addJoin(join2);
        String joinCol32[]={"RULEID"};
        Join join3 = new Join("RuleDefinition","Rule_SelectQuery",joinCol11,joinCol32,2);
        sqi.addJoin(join3);
        String joinCol42[]={"RULEID"};
        Join join4 = new Join("RuleDefinition","Rule_WO",joinCol11,joinCol42,1);
        sqi.addJoin(join4);
        String joinCol52[]={"RULEID"};
        Join join5 = new Join("RuleDefinition","Rule_Notifications",joinCol11,joinCol52,1);
        sqi.addJoin(join5);
        sqi.addSelectColumn( Column.getColumn("RuleDefinition", "*") );
        sqi.addSelectColumn( Column.getColumn("Rule_SelectQuery", "*") );
        sqi.addSelectColumn( Column.getColumn("Rule_WO", "*") );
        sqi.addSelectColumn( Column.getColumn("Rule_WOFields", "*") );
        sqi.addSelectColumn( Column.getColumn("Rule_WOStates", "*") );
        sqi.addSelectColumn(Column.getColumn("Rule_Notifications", "*") );
        return sqi;
    }

    /**
     * Overwrites IndexDetails.txt with fixed content that sets both flags to FALSE and leaves the
     * three start/end values empty. The path is resolved from user.dir.
     */
    public void updateDocIndexDetails() throws Exception{
    	try
    	{
	    	String fileName = System.getProperty("user.dir") + File.separator + ".."+File.separator;
			fileName =  fileName 
										+ "applications"+File.separator
										+ "extracted"+File.separator
										+ "AdventNetSupportCenter.eear"+File.separator
										+ "AdventNetServiceDeskWC.ear"+File.separator
										+ "AdventNetServiceDesk.war"+File.separator
										+ "conf-files"+File.separator
										+"IndexDetails.txt";

	    	File file = new File(fileName);

			if (!file.exists())
			{
				file.createNewFile();
			}	    		
			String content = 	"ISLUCENETHREADSTARTS=FALSE"
								+"\n"
								+"LUCENETHREADSTARTSON="
								+"\n"
								+"ISLUCENEBATCHFILESTARTS=FALSE"
								+"\n"
								+"LUCENEUISTARTSON="
								+"\n"
								+"LUCENEUIENDSON=";


			FileWriter fw = new FileWriter(file.getAbsoluteFile());
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(content);
			bw.close();
    	}catch(Exception e){
    		logger.log(Level.INFO,"Error: "+e.getMessage());
    	}
    }

    
    
    /**
     * Only the "details" entry of the "items" parameter is read, and only the first element of its
     * array. getJSONArray still runs for every key, so any other key whose value is not an array
     * throws.
     */
    public HashMap<String, HashMap<String, String>> getJsonMap(HttpServletRequest request) throws Exception {
        HashMap<String, HashMap<String, String>> jsonMap = new HashMap<String, HashMap<String,String>>();
        String jsonString=request.getParameter("items");
        JSONObject jsonObject=new JSONObject(jsonString);
        Iterator<?> itr=jsonObject.keys();
        HashMap<String, String> detailsMap = new HashMap<String, String>();
		while(itr.hasNext()) {
			String catId=(String) itr.next();
			JSONArray catArr=jsonObject.getJSONArray(catId);
			if("details".equals(catId)) {
				JSONObject json=(JSONObject)catArr.get(0);
				Iterator<String> it=json.keys();
				while(it.hasNext()) {
					String key=it.next().toString();
					String value=json.getString(key);
					detailsMap.put(key, value);
				}
			}	
		}
		// The result always contains "DetailsMap", which is empty when "details" is missing.
		jsonMap.put("DetailsMap", detailsMap);
        return jsonMap;
    }

    /**
     * Maps a criterion's column to a criterion code string; returns null for any column not
     * listed. Non-UDF columns match by name alone, whatever table alias they carry.
     */
    public String getSelectValue(Criteria crit) throws Exception
    {
        String name = crit.getColumn().getColumnName();
        // The alias is only consulted for UDF_ columns, so those criteria need a non-null table
        // alias.
        String TableName = crit.getColumn().getTableAlias();
        String returnVal = null;
        if(name.equals("EMAILID"))
        {
            returnVal = "1";
        }
        else  if(name.equals("RECIPIENT_EMAIL"))
        {
            returnVal = "2";
        }
        else if(name.equals("TITLE"))
        {
            returnVal = "4";
        }
        else if(name.equals("FULLDESCRIPTION") || name.equals("DESCRIPTION"))
        {
            returnVal = "5";
        }
        else if(name.equals("REQUESTERID"))
        {
            returnVal = "6";
        }
        else if(name.equals("CATEGORYID"))
        {
            returnVal = "10";
        }
        else if(name.equals("SUBCATEGORYID"))
        {
            returnVal = "33";
        }
        else if(name.equals("ITEMID"))
        {
            returnVal = "34";
        }
        else if(name.equals("PRIORITYID"))
        {
            returnVal = "9";
        }
        else  if(name.equals("OWNERID"))
        {
            // OWNERID and TECHNICIANID share code 15, so the code alone cannot tell them apart
            // when read back.
            returnVal = "15";
        }
        else if(name.equals("LEVELID"))
        {
            returnVal = "11";
        }
        else if(name.equals("MODEID"))
        {
            returnVal = "12";
        }
        else if(name.equals("STATUSID"))
        {
            returnVal =  "13";
        }
        else if(name.equals("QUEUEID"))
        {
            returnVal = "14";
        }
        else if(name.equals("TECHNICIANID")) {
            returnVal = "15";
        } else if(name.equals("COMPONENTID")) {
            returnVal = "35";
        }
        else if(name.equals("CUSTOMER_ID"))
        {
            returnVal = "36";
        }
        else if(name.equals("PRODUCT_ID"))
        {
            returnVal = "37";
        }
        else if(name.equals("TIMEZONE_ID"))
        {
            returnVal = "38";
        }
        else if(name.equals("INDUSTRY_ID"))
        {
            returnVal = "39";
        }
        else if(name.equals("COUNTRY"))
        {
            returnVal = "40";
        }
        else if(name.equals("UDF_CHAR1") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "16";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "17";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "18";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "19";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "20";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "21";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "22";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "23";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "24";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "25";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "26";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "27";
        } else if(name.equals("UDF_LONG1") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "28";
        } else if(name.equals("UDF_LONG2") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "29";
        } else if(name.equals("UDF_LONG3") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "30";
        } else if(name.equals("UDF_LONG4") && TableName.equals("WorkOrder_Fields")) {
            returnVal = "31";
        } else if((name.indexOf("UDF_LONG") >= 0 || name.indexOf("UDF_CHAR") >= 0) && TableName.equals("WorkOrder_Fields")) {
            // any other request UDF column is passed through by its column name
            returnVal = name;
        } else if(name.equals("UDF_CHAR1") && TableName.equals("Customer_Fields")) {
            returnVal = "41";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("Customer_Fields")) {
            returnVal = "42";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("Customer_Fields")) {
            returnVal = "43";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("Customer_Fields")) {
            returnVal = "44";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("Customer_Fields")) {
            returnVal = "45";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("Customer_Fields")) {
            returnVal = "46";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("Customer_Fields")) {
            returnVal = "47";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("Customer_Fields")) {
            returnVal = "48";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("Customer_Fields")) {
            returnVal = "49";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("Customer_Fields")) {
            returnVal = "50";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("Customer_Fields")) {
            returnVal = "51";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("Customer_Fields")) {
            returnVal = "52";
        } else if(name.equals("UDF_LONG1") && TableName.equals("Customer_Fields")) {
            returnVal = "53";
        } else if(name.equals("UDF_LONG2") && TableName.equals("Customer_Fields")) {
            returnVal = "54";
        } else if(name.equals("UDF_LONG3") && TableName.equals("Customer_Fields")) {
            returnVal = "55";
        } else if(name.equals("UDF_LONG4") && TableName.equals("Customer_Fields")) {
            returnVal = "56";
        } else if(name.equals("UDF_CHAR1") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "57";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "58";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "59";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "60";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "61";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "62";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "63";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "64";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "65";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "66";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "67";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "68";
        } else if(name.equals("UDF_LONG1") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "69";
        } else if(name.equals("UDF_LONG2") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "70";
        } else if(name.equals("UDF_LONG3") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "71";
        } else if(name.equals("UDF_LONG4") && TableName.equals("GlobalAccount_Fields")) {
            returnVal = "72";
        } else if(name.equals("UDF_CHAR1") && TableName.equals("Requester_Fields")) {
            returnVal = "73";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("Requester_Fields")) {
            returnVal = "74";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("Requester_Fields")) {
            returnVal = "75";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("Requester_Fields")) {
            returnVal = "76";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("Requester_Fields")) {
            returnVal = "77";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("Requester_Fields")) {
            returnVal = "78";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("Requester_Fields")) {
            returnVal = "79";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("Requester_Fields")) {
            returnVal = "80";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("Requester_Fields")) {
            returnVal = "81";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("Requester_Fields")) {
            returnVal = "82";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("Requester_Fields")) {
            returnVal = "83";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("Requester_Fields")) {
            returnVal = "84";
        } else if(name.equals("UDF_LONG1") && TableName.equals("Requester_Fields")) {
            returnVal = "85";
        } else if(name.equals("UDF_LONG2") && TableName.equals("Requester_Fields")) {
            returnVal = "86";
        } else if(name.equals("UDF_LONG3") && TableName.equals("Requester_Fields")) {
            returnVal = "87";
        } else if(name.equals("UDF_LONG4") && TableName.equals("Requester_Fields")) {
            returnVal = "88";
        } else if(name.equals("UDF_CHAR1") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "89";
        } else if(name.equals("UDF_CHAR2") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "90";
        } else if(name.equals("UDF_CHAR3") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "91";
        } else if(name.equals("UDF_CHAR4") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "92";
        } else if(name.equals("UDF_CHAR5") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "93";
        } else if(name.equals("UDF_CHAR6") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "94";
        } else if(name.equals("UDF_CHAR7") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "95";
        } else if(name.equals("UDF_CHAR8") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "96";
        } else if(name.equals("UDF_CHAR9") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "97";
        } else if(name.equals("UDF_CHAR10") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "98";
        } else if(name.equals("UDF_CHAR11") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "99";
        } else if(name.equals("UDF_CHAR12") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "100";
        } else if(name.equals("UDF_LONG1") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "101";
        } else if(name.equals("UDF_LONG2") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "102";
        } else if(name.equals("UDF_LONG3") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "103";
        } else if(name.equals("UDF_LONG4") && TableName.equals("GlobalContact_Fields")) {
            returnVal = "104";
        }
        // Null when nothing matched, which later yields a null display text.
        return returnVal;
    }

    /**
     * Turns a criterion code and comma-separated ids into display names joined by "##SCP##";
     * returns null when nothing is looked up.
     */
    public String getCriteriaDisplayValues(String selcrit,String values)throws Exception{
        Vector valueVec = new Vector();
        // A null or empty code, or null values, skips the lookup and gives a null result.
        if((selcrit != null && !"".equals(selcrit)) && values != null){
            Vector vec=strUtil.makeVector(values,",");
            int criteria=-1;
            try{
                // A non-numeric code stays -1, matches no case and so gives a null result.
                criteria=Integer.parseInt(selcrit);
            }
            catch(Exception e){
                logger.log(Level.SEVERE,"criteria is not a int value");
            }
            switch (criteria)
            {
                // Codes 1 to 5 hold free text rather than ids, so no name lookup is done and the
                // result is null.
                case 1: break;
                case 2:break;
                case 3: break;
                case 4: break;
                case 5: break;
                case 6:{
                    valueVec =DBUtilities.getInstance().getResultVector("AaaUser",null,"USER_ID","FIRST_NAME", vec);
                    break;
                }
                case 8: {
                    valueVec = DBUtilities.getInstance().getResultVector("SystemInfo", null, "WORKSTATIONID", "WORKSTATIONNAME", vec);
                    break;
                }
                case 9:{
                    valueVec =DBUtilities.getInstance().getResultVector("PriorityDefinition", null, "PRIORITYID", "PRIORITYNAME", vec);
                    break;
                }
                case 10:{
                    valueVec =DBUtilities.getInstance().getResultVector("CategoryDefinition", null, "CATEGORYID", "CATEGORYNAME", vec);
                    break;
                }
                case 13:{
                    valueVec =DBUtilities.getInstance().getResultVector("StatusDefinition", null, "STATUSID", "STATUSNAME", vec);
                    break;
                }
                case 34: {
                    valueVec =DBUtilities.getInstance().getResultVector("ItemDefinition", null, "ITEMID", "NAME", vec);
                    break;
                }
                // Same user table as code 6, since code 15 covers both owner and technician.
                case 15:{
                    valueVec =DBUtilities.getInstance().getResultVector("AaaUser",null,"USER_ID","FIRST_NAME", vec);
                    break;
                }
                case 11:{
                    valueVec =DBUtilities.getInstance().getResultVector("LevelDefinition", null, "LEVELID", "LEVELNAME", vec);
                    break;
                }
                case 12:{
                    valueVec =DBUtilities.getInstance().getResultVector("ModeDefinition", null, "MODEID", "MODENAME", vec);
                    break;
                }
                case 14:{
                    valueVec =DBUtilities.getInstance().getResultVector("QueueDefinition", null, "QUEUEID", "QUEUENAME", vec);
                    break;
                }
                case 33:{
                    valueVec =DBUtilities.getInstance().getResultVector("SubCategoryDefinition", null, "SUBCATEGORYID", "NAME", vec);
                    break;
                }
                case 35:{
                    valueVec =DBUtilities.getInstance().getResultVector("ComponentDefinition", null, "COMPONENTID", "COMPONENTNAME", vec);
                    break;
                }
                case 36:{
                    valueVec =DBUtilities.getInstance().getResultVector("AaaOrganization", null, "ORG_ID", "NAME", vec);
                    break;
                }
                case 37:{
                    valueVec =DBUtilities.getInstance().getResultVector("ComponentDefinition", null, "COMPONENTID", "COMPONENTNAME", vec);
                    break;
                }
                case 38:{
                    valueVec =DBUtilities.getInstance().getResultVector("TimeZone_Definition", null, "TIMEZONE_ID", "TIMEZONE_NAME", vec);
                    break;
                }
                case 39:{
                    valueVec =DBUtilities.getInstance().getResultVector("Industry_Definition", null, "INDUSTRY_ID", "INDUSTRY_NAME", vec);
                    break;
                }
            }
        }
        logger.log(Level.FINE, " valueVec {0}", valueVec);
        String nameStr = null;
        int siz = valueVec.size();
        // Example: names "High" and "Low" become "High##SCP##Low"; a single name is returned as
        // is.
        if(siz > 0) {
            for(int i=0;i<siz;i++) {
                if(nameStr == null) {
                    nameStr = (String)valueVec.get(i);
                } else {
                    nameStr = nameStr+"##SCP##"+(String)valueVec.get(i);
                }
            }
        }
        return nameStr;
    }

    
    /**
     * Builds the JSON sent for one criterion: "comp" as given, "selcrit" the criterion code,
     * "selcon" the condition code, "values" the plain value(s) and "critTxt" the text to show.
     */
    public JSONObject getCriteriaJsonObject(Criteria crit, String comp,HttpServletRequest request) throws Exception {
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("comp", comp);
        String condVal = null;
        String finalVal = null;
        int compVal = crit.getComparator();
        Object obj = crit.getValue();
        String selcrit = getInstance().getSelectValue(crit);
        jsonObj.put("selcrit", selcrit);
        // Single string values arrive with '*' wildcards that are turned into a condition code and
        // stripped from the value.
        if(obj != null && obj instanceof java.lang.String) {
            String value = (String)crit.getValue();
            int firstPerInd = value.indexOf("*");
            int lastPerInd = value.lastIndexOf("*");
            int valLength = value.length();
            // Example for comparator 2: "abc*" gives "abc" with condition 5, "*abc" gives "abc"
            // with 6, and "*abc*" gives "abc" with 1.
            if(compVal == 2) {
                // Only one '*', and it is the last character.
                if(firstPerInd == valLength-1 && firstPerInd == lastPerInd) {
                    finalVal = value.substring(0, firstPerInd);
                    condVal = "5";
                } else if(firstPerInd == 0 && firstPerInd == lastPerInd) {
                    finalVal = value.substring(1, valLength);
                    condVal = "6";
                } else {
                    // Takes the text between the first and last '*'; any '*' in between stays in
                    // the value.
                    finalVal = value.substring(firstPerInd+1,lastPerInd);
                    condVal = "1";
                }
            } else if(compVal == 3) {
                // Comparator 3 uses the same wildcard rules, but the both-ends case maps to
                // condition 2 instead of 1.
                if(firstPerInd == valLength-1 && firstPerInd == lastPerInd) {
                    finalVal = value.substring(0, firstPerInd);
                    condVal = "5";
                } else if(firstPerInd == 0 && firstPerInd == lastPerInd) {
                    finalVal = value.substring(1, valLength);
                    condVal = "6";
                } else {
                    finalVal = value.substring(firstPerInd+1,lastPerInd);
                    condVal = "2";
                }
            } else if(compVal == 0) {
                // For comparators 0 and 1 the string is not copied into finalVal, so "values"
                // stays null and so does critTxt.
                condVal = "3";
            } else if(compVal == 1) {
                condVal = "4";
            }
        } else if(obj != null && obj.getClass().isArray()) {
            // the values are read back from the quoted list inside the criteria's text form
            String vals = crit.toString();
            // Starts the search at index 1 so an opening parenthesis at the very start of the text
            // is skipped. Example: "(WorkOrder.STATUSID IN ('1','2'))" gives "'1','2'" and then
            // "1,2". A value that itself holds a comma or ')' would not survive this parsing.
            int startInd = vals.indexOf("(",1);
            int endInd = vals.indexOf(")");
            vals = vals.substring(startInd+1,endInd);
            String values[] = vals.split(",");
            for(int i=0;i<values.length;i++) {
                String preVal = values[i];
                // Keeps what lies after the first quote and drops the last character, the closing
                // quote: " '2'" becomes "2".
                preVal = preVal.substring(preVal.indexOf("'")+1,preVal.length()-1);
                if(finalVal == null) {
                    finalVal = preVal;
                } else {
                    finalVal = finalVal+","+preVal;
                }
            }
            // List comparators 8 and 9 reuse conditions 3 and 4, the same codes as single-value
            // comparators 0 and 1.
            if(compVal == 8) {
                condVal = "3";
            } else if(compVal == 9) {
                condVal = "4";
            }
        } else if(obj == null) {
            crit.toString();
            // A marker for a null value. It is checked below so the localized not-assigned text is
            // shown instead of a name lookup.
            finalVal = "notAssignedVAL";
            if(compVal == 0) {
                condVal = "3";
            } else if(compVal == 1) {
                condVal = "4";
            }    
        }
        jsonObj.put("selcon", condVal);
        jsonObj.put("values", finalVal);
        String critTxt = null;
        // Any criterion whose value equals this marker text is also shown as not assigned.
        if("notAssignedVAL".equals(finalVal)) {
            critTxt = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned");
        } else {
            critTxt = getCriteriaDisplayValues(selcrit,finalVal);
        }
        jsonObj.put("critTxt",critTxt);
        return jsonObj;
    }

	
	/**
	 * Adds to cr one condition read from jsn. selcrit picks the column, either as a numeric code
	 * or as a WorkOrder_Fields UDF name. selcon picks the comparison, and values is a
	 * comma-separated list. The new term is joined with and when isAnd is true, otherwise with or,
	 * and becomes the whole result when cr is null.
	 */
	public Criteria getRuleCriteria(JSONObject jsn,Criteria cr,boolean isAnd)throws Exception{
		String selcrit=null;
		String selcon=null;
		String values=null;
		if(jsn.has("selcrit")){
			selcrit=checkJSONStr(jsn.getString("selcrit"));
		}
		if(jsn.has("selcon")){
			selcon=checkJSONStr(jsn.getString("selcon"));
		}
		
		if(jsn.has("values")){
			values=checkJSONStr(jsn.getString("values"));
		}
		
		Vector chkbxvector = new Vector();
		int prop = -1;
		Criteria nwCrit = null;
		Column column = null;
		
		// Values may arrive as the literal text "null". That, or an empty string, skips all work
		// and returns cr as passed in, possibly null.
		if(values!=null && !values.equals("") && !"null".equals(values)){
			try{
				// A column name such as "UDF_CHAR3" fails to parse and leaves prop at -1, which
				// sends it to the named-column branch. The SEVERE entry is therefore logged for
				// every such rule, not only for malformed input.
				prop = new Integer(selcrit).intValue();
			}catch(Exception e){
				logger.log(Level.SEVERE,"selcrit is not a int value");
			}
			chkbxvector = strUtil.makeVector(values,",");
			// A numeric selcrit needs at least one entry from makeVector, while a named column
			// (prop -1) goes on regardless. Zero and negative codes other than -1 add nothing.
			if((prop > 0 && chkbxvector.size() > 0) || prop == -1){
				String type = "long";
				// Codes without a case here, such as 3, 7, 8 or 32, leave column null, so cr comes
				// back unchanged.
				switch(prop){
					case -1:{
						// Only names containing UDF_CHAR or UDF_LONG are accepted, and they are
						// always looked up in WorkOrder_Fields. Any other non-numeric selcrit
						// leaves column null.
						if(selcrit.indexOf("UDF_CHAR")>=0){
							column = Column.getColumn("WorkOrder_Fields",selcrit);
							type = "str";
						}else if(selcrit.indexOf("UDF_LONG")>=0){
							column = Column.getColumn("WorkOrder_Fields",selcrit);
							type = "long";
						}
						break;
					}
					case 1:{
						column = Column.getColumn("AaaContactInfo","EMAILID");
						type = "str";
						break;
					}
					case 2:{
						column = Column.getColumn("WorkOrder_Recipients","RECIPIENT_EMAIL");
						type = "str";
						break;
					}
					case 4:{
						column = Column.getColumn("WorkOrder","TITLE");
						type = "str";
						break;
					}
					case 5:{
						column = Column.getColumn("WorkOrderToDescription","FULLDESCRIPTION");
						type = "str";
						break;
					}
					case 6:{
						column = Column.getColumn("WorkOrder","REQUESTERID");
						type = "long";
						break;
					}
					case 9:{
						column = Column.getColumn("WorkOrderStates","PRIORITYID");
						type = "int";
						break;
					}
					case 10:{
						column = Column.getColumn("WorkOrderStates","CATEGORYID");
						type = "int";
						break;
					}
					case 11:{
						column = Column.getColumn("WorkOrderStates","LEVELID");
						type = "int";
						break;
					}
					case 12:{
						column = Column.getColumn("WorkOrder","MODEID");
						type = "int";
						break;
					}
					case 13:{
						column = Column.getColumn("WorkOrderStates","STATUSID");
						type = "int";
						break;
					}
					case 14:{
						column = Column.getColumn("WorkOrder_Queue","QUEUEID");
						type = "long";
						break;
					}
					case 15:{
						column = Column.getColumn("WorkOrderStates","OWNERID");
						type = "long";
						break;
					}
					case 16:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 17:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 18:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 19:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 20:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 21:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 22:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 23:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 24:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 25:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 26:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 27:{
						column = Column.getColumn("WorkOrder_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 28:{
						column = Column.getColumn("WorkOrder_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 29:{
						column = Column.getColumn("WorkOrder_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 30:{
						column = Column.getColumn("WorkOrder_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 31:{
						column = Column.getColumn("WorkOrder_Fields","UDF_LONG4");
						type = "long";
						break;
					}
					case 33:{
						column = Column.getColumn("WorkOrderStates","SUBCATEGORYID");
						type = "int";
						break;
					}
					case 34:{
						column = Column.getColumn("WorkOrderStates","ITEMID");
						type = "int";
						break;
					}
					case 35:{// Component
						column = column = Column.getColumn("ComponentDefinition","COMPONENTID");
						type = "long";
						break;
					}
					case 36:{// Customer name
						column = Column.getColumn("Customer","CUSTOMER_ID");
						type = "long";
						break;
					}
					case 37:{// Product name
						column = Column.getColumn("WorkOrder_Product","PRODUCT_ID");
						type = "long";
						break;
					}
					case 38:{// Customer Timezone
						column = Column.getColumn("Customer","TIMEZONE_ID");
						type = "long";
						break;
					}
					case 39:{// Customer Industry type
						column = Column.getColumn("Customer","INDUSTRY_ID");
						type = "long";
						break;
					}
					case 40:{// Customer Location
						column = Column.getColumn("AaaPostalAddress","COUNTRY");
						type = "str";
						break;
					}
					case 41:{ // Customer / UDF_CHAR1
						column = Column.getColumn("Customer_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 42:{ // Customer / UDF_CHAR2
						column = Column.getColumn("Customer_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 43:{ // Customer / UDF_CHAR3
						column = Column.getColumn("Customer_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 44:{ // Customer / UDF_CHAR4
						column = Column.getColumn("Customer_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 45:{ // Customer / UDF_CHAR5
						column = Column.getColumn("Customer_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 46:{ // Customer / UDF_CHAR6
						column = Column.getColumn("Customer_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 47:{ // Customer / UDF_CHAR7
						column = Column.getColumn("Customer_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 48:{ // Customer / UDF_CHAR8
						column = Column.getColumn("Customer_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 49:{ // Customer / UDF_CHAR9
						column = Column.getColumn("Customer_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 50:{ // Customer / UDF_CHAR10
						column = Column.getColumn("Customer_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 51:{ // Customer / UDF_CHAR11
						column = Column.getColumn("Customer_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 52:{ // Customer / UDF_CHAR12
						column = Column.getColumn("Customer_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 53:{ // Customer / UDF_LONG1
						column = Column.getColumn("Customer_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 54:{ // Customer / UDF_LONG2
						column = Column.getColumn("Customer_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 55:{ // Customer / UDF_LONG3
						column = Column.getColumn("Customer_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 56:{ // Customer / UDF_LONG4
						column = Column.getColumn("Customer_Fields","UDF_LONG4");
						type = "long";
						break;
					}
					case 57:{ // GlobalAccount / UDF_CHAR1
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 58:{ // GlobalAccount / UDF_CHAR2
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 59:{ // GlobalAccount / UDF_CHAR3
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 60:{ // GlobalAccount / UDF_CHAR4
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 61:{ // GlobalAccount / UDF_CHAR5
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 62:{ // GlobalAccount / UDF_CHAR6
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 63:{ // GlobalAccount / UDF_CHAR7
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 64:{ // GlobalAccount / UDF_CHAR8
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 65:{ // GlobalAccount / UDF_CHAR9
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 66:{ // GlobalAccount / UDF_CHAR10
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 67:{ // GlobalAccount / UDF_CHAR11
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 68:{ // GlobalAccount / UDF_CHAR12
						column = Column.getColumn("GlobalAccount_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 69:{ // GlobalAccount / UDF_LONG1
						column = Column.getColumn("GlobalAccount_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 70:{ // GlobalAccount / UDF_LONG2
						column = Column.getColumn("GlobalAccount_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 71:{ // GlobalAccount / UDF_LONG3
						column = Column.getColumn("GlobalAccount_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 72:{ // GlobalAccount / UDF_LONG4
						column = Column.getColumn("GlobalAccount_Fields","UDF_LONG4");
						type = "long";
						break;
					}
					case 73:{ // Requester / UDF_CHAR1
						column = Column.getColumn("Requester_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 74:{ // Requester / UDF_CHAR2
						column = Column.getColumn("Requester_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 75:{ // Requester / UDF_CHAR3
						column = Column.getColumn("Requester_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 76:{ // Requester / UDF_CHAR4
						column = Column.getColumn("Requester_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 77:{ // Requester / UDF_CHAR5
						column = Column.getColumn("Requester_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 78:{ // Requester / UDF_CHAR6
						column = Column.getColumn("Requester_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 79:{ // Requester / UDF_CHAR7
						column = Column.getColumn("Requester_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 80:{ // Requester / UDF_CHAR8
						column = Column.getColumn("Requester_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 81:{ // Requester / UDF_CHAR9
						column = Column.getColumn("Requester_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 82:{ // Requester / UDF_CHAR10
						column = Column.getColumn("Requester_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 83:{ // Requester / UDF_CHAR11
						column = Column.getColumn("Requester_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 84:{ // Requester / UDF_CHAR12
						column = Column.getColumn("Requester_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 85:{ // Requester / UDF_LONG1
						column = Column.getColumn("Requester_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 86:{ // Requester / UDF_LONG2
						column = Column.getColumn("Requester_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 87:{ // Requester / UDF_LONG3
						column = Column.getColumn("Requester_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 88:{ // Requester / UDF_LONG4
						column = Column.getColumn("Requester_Fields","UDF_LONG4");
						type = "long";
						break;
					}
					case 89:{ // GlobalContact / UDF_CHAR1
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR1");
						type = "str";
						break;
					}
					case 90:{ // GlobalContact / UDF_CHAR2
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR2");
						type = "str";
						break;
					}
					case 91:{ // GlobalContact / UDF_CHAR3
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR3");
						type = "str";
						break;
					}
					case 92:{ // GlobalContact / UDF_CHAR4
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR4");
						type = "str";
						break;
					}
					case 93:{ // GlobalContact / UDF_CHAR5
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR5");
						type = "str";
						break;
					}
					case 94:{ // GlobalContact / UDF_CHAR6
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR6");
						type = "str";
						break;
					}
					case 95:{ // GlobalContact / UDF_CHAR7
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR7");
						type = "str";
						break;
					}
					case 96:{ // GlobalContact / UDF_CHAR8
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR8");
						type = "str";
						break;
					}
					case 97:{ // GlobalContact / UDF_CHAR9
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR9");
						type = "str";
						break;
					}
					case 98:{ // GlobalContact / UDF_CHAR10
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR10");
						type = "str";
						break;
					}
					case 99:{ // GlobalContact / UDF_CHAR11
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR11");
						type = "str";
						break;
					}
					case 100:{ // GlobalContact / UDF_CHAR12
						column = Column.getColumn("GlobalContact_Fields","UDF_CHAR12");
						type = "str";
						break;
					}
					case 101:{ // GlobalContact / UDF_LONG1
						column = Column.getColumn("GlobalContact_Fields","UDF_LONG1");
						type = "long";
						break;
					}
					case 102:{ // GlobalContact / UDF_LONG2
						column = Column.getColumn("GlobalContact_Fields","UDF_LONG2");
						type = "long";
						break;
					}
					case 103:{ // GlobalContact / UDF_LONG3
						column = Column.getColumn("GlobalContact_Fields","UDF_LONG3");
						type = "long";
						break;
					}
					case 104:{ // GlobalContact / UDF_LONG4
						column = Column.getColumn("GlobalContact_Fields","UDF_LONG4");
						type = "long";
						break;
					}
				}
				
				if(column!=null){
					// The values are split again here. chkbxvector only serves the size check
					// above.
					String[] arrayVals = values.split(",");
					Criteria locCrit=null;
					if(type.equals("long") || type.equals("int")){
						// "notAssignedVAL" asks for rows where the column is null. It is taken out
						// of the list and turned into a separate null comparison, so the IN list
						// holds only real ids.
						boolean isNullVal = strUtil.hasString(arrayVals,"notAssignedVAL");
						if(isNullVal){
							arrayVals = strUtil.removeStrFromArray(arrayVals,"notAssignedVAL");
						}
						// For numeric columns, conditions 1, 5 and 6 all become a plain IN match,
						// and only 2 and 4 negate. Any other selcon, including null, adds nothing
						// for this column.
						if(selcon!=null && (selcon.equals("1") || selcon.equals("3") || selcon.equals("5") || selcon.equals("6"))){
							// If the sentinel was the only value, no IN term is added and only the
							// null check applies, joined with the caller's isAnd.
							if(arrayVals.length>0){
								// 8: IN
								Criteria inCrit = new Criteria(column,arrayVals,8);
								if(cr!=null){
									if(isAnd){
										cr = cr.and(inCrit);
									}else{
										cr = cr.or(inCrit);
									}
								}else{
									cr = inCrit;
								}
							}
							if(isNullVal){
								// 0: EQUAL with a null value
								locCrit = new Criteria(column,null,0);
								if(arrayVals.length>0){
									// When the sentinel came with other values, the flag is
									// cleared so the null check below is joined with or onto the
									// criteria built so far, which already include the IN term.
									// Example: values "3,notAssignedVAL" with selcon "1" and cr
									// set gives (cr and column IN [3]) or column = null.
									isAnd=false;
								}
							}
						}else if(selcon!=null && (selcon.equals("2") || selcon.equals("4"))){
							if(arrayVals.length>0){
								// 9: NOT IN
								Criteria inCrit = new Criteria(column,arrayVals,9);
								if(cr!=null){
									if(isAnd){
										cr = cr.and(inCrit);
									}else{
										cr = cr.or(inCrit);
									}
								}else{
									cr = inCrit;
								}
							}
							if(isNullVal){
								// 1: NOT EQUAL with a null value
								locCrit = new Criteria(column,null,1);
								if(arrayVals.length>0){
									// As in the IN branch, the null-inequality check is joined
									// with or onto criteria that already include the NOT IN term.
									isAnd=false;
								}
							}
						}
					}else if(type.equals("str")){
						// String columns get the whole comma-joined values, and the sentinel has
						// no special meaning here.
						locCrit = getNewCriteria(column,values,selcon);
					}
					if(locCrit!=null){
						if(nwCrit==null){
							nwCrit = locCrit;
						}else{
							if (selcon != null && (selcon.equals("2") || selcon.equals("4"))){
								nwCrit = nwCrit.and(locCrit);
							}else{
								nwCrit = nwCrit.or(locCrit);
							}
						}
					}
				}
			}
			// nwCrit holds the null check or the string criterion. It joins cr using isAnd, which
			// may have been cleared above.
			if(nwCrit!=null){
				if(cr!=null){
					if(isAnd){
						cr = cr.and(nwCrit);
					}else{
						cr = cr.or(nwCrit);
					}
				}else{
					cr = nwCrit;
				}
			}
		}
		return cr;
	}

	
	
	
	/**
	 * Builds a criterion for a string column from the raw comma-joined val and the condition code.
	 */
	private Criteria getNewCriteria(Column column , String val,String  cond){
		String[] arrayVals=null;
		// A null val leaves arrayVals null; only conds 3 and 4 read it.
		if(val!=null){
			arrayVals = val.split(",");
		}
		// Comparators: 2 LIKE, 3 NOT LIKE, 8 IN, 9 NOT IN
		if(cond != null && !cond.equals("")){
			if(cond.equals("1")){
				// Pattern conditions wrap the whole value, commas included: "abc,def" with cond 1
				// gives "*abc,def*", not two patterns.
				return new Criteria(column,"*"+val+"*",2,false);
			}else if(cond.equals("2")){
				return new Criteria(column,"*"+val+"*",3,false);
			}else if(cond.equals("3")){
				// IN and NOT IN split on commas, so "a,b" gives [a, b].
				return new Criteria(column,arrayVals,8);
			}else if(cond.equals("4")){
				return new Criteria(column,arrayVals,9);
			}else if(cond.equals("5")){
				// With "net", cond 5 gives the pattern "net*" and cond 6 gives "*net".
				return new Criteria(column,val+"*",2,false);
			}else if(cond.equals("6")){
				return new Criteria(column,"*"+val,2,false);
			}
		}
		return null;
	}

//map with woid and departmentID as key value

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

		
	public Vector getUserRoleVectorFromSession(HttpServletRequest request,  Long deptId, Long user_id) throws Exception
	{
		Hashtable allBURoles = getALLBURolesFromSession(request);	
		Vector userRoleVec = new Vector();
		// A missing or empty ALLBUROLES table is rebuilt as a whole. After that, only the
		// requested department is filled in.
		if(allBURoles==null || allBURoles!=null && allBURoles.isEmpty()){
			setRolesInSession(request);
			allBURoles = getALLBURolesFromSession(request);
		}
		if(allBURoles!=null){
			// Hashtable rejects null keys, so a null deptId throws here.
			userRoleVec =  (Vector) allBURoles.get(deptId);
			if(userRoleVec == null){
				// A department not yet cached is computed once and stored back in the session map.
				userRoleVec = getUserRolesAndSubRoles(user_id, deptId);
				setUserRoleVecInSession(request, allBURoles, deptId, userRoleVec);
			}
	}
		return userRoleVec;
	}

	public Hashtable getALLBURolesFromSession(HttpServletRequest request) throws Exception 
	{
		Hashtable allBURoles = (Hashtable)request.getSession().getAttribute("ALLBUROLES");
        return allBURoles;
	}

	public boolean isRolePresentInAllBURoles(HttpServletRequest request,
			Long departmentID, String role) throws Exception {
		
		return isRolePresentForWoId(request, departmentID, role, "forRecentItems");
		
	}

	
	
	public DataObject getSupportPlanTypeDefinition_DO() throws Exception {
		
		DataObject gDO = (DataObject) CacheUtil.getFromCache("SUPPORTPLANTYPEDEFINITION_DO");  
		// An empty cached DataObject counts as a miss, so an empty table is queried again on every
		// call.
		if(gDO == null || gDO.isEmpty()){
		
			// No criteria means every row is read, deleted ones included. ISDELETED is selected so
			// callers can filter.
			Criteria crit  = null;
			SelectQuery sq = new SelectQueryImpl(new Table("SupportPlanTypeDefinition"));
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID"));
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME"));
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "ISDELETED"));
			
			gDO = DataAccessUtil.getInstance().get(sq);
			List tableLst = new ArrayList(1);
			tableLst.add("SupportPlanTypeDefinition");
			CacheUtil.addToCache("SUPPORTPLANTYPEDEFINITION_DO", gDO, tableLst);
			
		}
		
		return gDO; 
	}

	
	
	/**
	 * Logs an error message in the ErrorLog table.
	 * @param module - module name
	 * @param message - final customised message with details, for logging
	 * @param cause - probable cause of the error
	 */
	public void populateErrorLog(String module,String message,String cause)
	{
		this.populateSystemLog(module, "", message, cause, 1, 4);
	}

	/**
	 * This method is used, to log system messages like Errors, Warnings and Info. 
	 * @param module - module name
	 * @param submodule - submodule
	 * @param message - final customised message with details, for logging.
	 * @param cause - probable cause of the error, if any
	 * @param type - type of info - 1 error, 2 info, 3 warning
	 * @param action - 1 add, 2 update, 3 delete, 4 other
	 */
	public void populateSystemLog(String module,String submodule,String message,String cause, int type, int action)
	{
		DataObject errDO=null;
		String logtype = "";
		String actiontolog="";
		// Any type outside 1 to 3 leaves TYPE as an empty string. Any action outside 1 to 4 does
		// the same for ACTION.
		switch(type){
		case 1:
			logtype = "Error";
			break;
		case 2:
			logtype = "Info";
			break;
		case 3:
			logtype = "Warning";
			break;
		}
		switch(action){
		case 1:
			actiontolog = "Add";
			break;
		case 2:
			actiontolog = "Update";
			break;
		case 3:
			actiontolog = "Delete";
			break;
		case 4:
			actiontolog = "Update";
			break;
		}
		try
		{
			// Rows without a logged-in user are owned by user 1.
			Long userId = getUserId();
			if( userId == null )
			{
				userId = 1L;
			}

			errDO=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

			// Message is capped at 5000 characters and cause at 3500 before the row is built.
			if(message != null && message.length()>5000){
				message = message.substring(0,5000);
			}
			if(cause != null && cause.length()>3500){
				cause = cause.substring(0,3500);
			}
			
			Row elRow=new Row("ErrorLog");
			elRow.set("OCCURREDTIME", new Long(System.currentTimeMillis()));
			elRow.set("MESSAGE", message);
			elRow.set("ERRORMODULE", module);
			elRow.set("PROBABLECAUSE",cause);
			elRow.set("OWNERID",userId);
			elRow.set("TYPE", logtype);
			elRow.set("SUBERRORMODULE", submodule);
			elRow.set("ACTION", actiontolog);
			errDO.addRow(elRow);
			ResourcesUtil.getInstance().getPersistenceRemote().add(errDO);
		}catch(DataAccessException dae)
		{
			logger.log(Level.SEVERE, "DataAccessException while trying to log "+logtype+" message in table ErrorLog. Details of error log : "+errDO);
			dae.printStackTrace();
		}catch(RemoteException re)
		{
			logger.log(Level.SEVERE, "RemoteException while using PersistenceRemote, to log "+logtype+" message in the table, ErrorLog. Details of error log : "+errDO);
			re.printStackTrace();
		}catch(Exception dae)
		{
			logger.log(Level.SEVERE, "Exception while trying to log "+logtype+" message in table ErrorLog. Details of error log : "+errDO);
			dae.printStackTrace();
		}
	}

	
	
	public HashMap getContactDetails(Long reqID,Long departmentID) throws Exception
	{
		HashMap woContDetails = new HashMap();
		Row editUserRow=new Row("AaaUser");
		editUserRow.set("USER_ID",reqID);
		DataObject dataObject=ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser",editUserRow);
		String contact=null;
		String mobileNo=null;
		String jobTitle=null;
		String contactStatus=null;
		String screenName=null;
		String reqName=null;
		String eMailID = null;
		if(!dataObject.isEmpty()&&dataObject.containsTable("AaaUser")){
			reqName=(String)dataObject.getFirstValue("AaaUser","FIRST_NAME");
		}
		if(!dataObject.isEmpty()&&dataObject.containsTable("SDUser")){
			jobTitle=(String)dataObject.getFirstValue("SDUser","JOBTITLE");
			contactStatus = (String) dataObject.getFirstValue("SDUser","STATUS");
		}
		if(!dataObject.isEmpty()&&dataObject.containsTable("AaaContactInfo")){
			contact=(String)dataObject.getFirstValue("AaaContactInfo","LANDLINE");
			mobileNo = (String)dataObject.getFirstValue("AaaContactInfo","MOBILE");
			eMailID = (String) dataObject.getFirstValue("AaaContactInfo", "EMAILID");
		}
		if(!dataObject.isEmpty()&&dataObject.containsTable("TwitterUser")){
			screenName=(String)dataObject.getFirstValue("TwitterUser","SCREENNAME");
		}
		// All seven keys are always present. A value stays null when its table is absent from the
		// requester's data.
		woContDetails.put("REQUESTERNAME", reqName);
		woContDetails.put("JOBTITLE",jobTitle);
		woContDetails.put("CONTACTSTATUS",contactStatus);
		woContDetails.put("CONTACTNUMBER",contact);
		woContDetails.put("MOBILENO",mobileNo);
		woContDetails.put("SCREENNAME", screenName);
		woContDetails.put("EMAILID", eMailID);
		ArrayList udfFields = new ArrayList();
		Criteria depCrit= new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"),departmentID,0);
		Row depUserRow=dataObject.getRow("DepartmentUser",depCrit);
		// With no DepartmentUser row for this department, the UDF list is returned empty.
		if(depUserRow !=null){
			Long depUserID =(Long)depUserRow.get("DEPARTMENTUSERID");
			DataObject obj	= this.getColumnAliasDO(departmentID);
			Criteria depUserCrit= new Criteria(Column.getColumn("Requester_Fields", "DEPARTMENTUSERID"),depUserID,0);
			Row udfRow=dataObject.getRow("Requester_Fields",depUserCrit);
			Iterator iter=obj.getRows("ColumnAliases",new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"),"Requester_Fields",0));
			while(iter.hasNext()){
				Row current= (Row) iter.next();
				// Each entry holds alias, value, column name and field type, in that order. Pick
				// List fields carry a fifth element with their options.
				ArrayList dets = new ArrayList();
				String columnName = (String) current.get("COLUMNNAME");
				String type = (String) current.get("FIELD_TYPE");
				String val=null;	
				
				if(udfRow!=null && udfRow.get(columnName) != null){
					val = udfRow.get(columnName).toString();
				}
				// Unset fields get a single space instead of null.
				if(val==null)
				{
					val = " ";
				}
				dets.add(current.get("ALIASNAME"));
				dets.add(val);
				dets.add(columnName);
				dets.add(type);
				if(type.equals("Pick List")){
					Criteria crit= new Criteria(Column.getColumn("UDF_PickListValues", "COLUMNNAME"),columnName,0);
					DataObject pickListDO	=this.getUdfPickListDO(departmentID, "Requester_Fields");
					Iterator vals=pickListDO.getRows("UDF_PickListValues",crit);
					ArrayList list = new ArrayList();
					while(vals.hasNext()){
						Row vl = (Row)vals.next();
						CommonListForm listForm = new CommonListForm();
						// The pick-list value is used as both the display name and the id.
						listForm.setName((String) vl.get("VALUE"));
						listForm.setId((String) vl.get("VALUE"));
						list.add(listForm);
					}
					dets.add(list);
				}
				udfFields.add(dets);
			}
		}
		woContDetails.put("REQUDFARRAYLIST",udfFields);
		return woContDetails;
	}

	/**
	 * Column names come back in the order the ColumnAliases rows are held.
	 */
	public ArrayList getUDFTableColNames(String tableName,Long departmentID) throws Exception
	{
		ArrayList colNamesList = new ArrayList();
		
		DataObject columnAliasDO =  getColumnAliasDO(departmentID);
		
		Criteria crit = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), tableName, 0);

		Iterator it = columnAliasDO.getRows("ColumnAliases",crit);
		while(it.hasNext())
		{
			Row row = (Row) it.next();
			String colName = (String) row.get("COLUMNNAME");
			colNamesList.add(colName);
		}
		
		return colNamesList;
	}

	
	public boolean isPortalAddNewRequestEnabled() throws Exception{
		Criteria portalCrit = new Criteria(Column.getColumn("PortalLinkConfiguration", "URL"),"/sd/Request.sd?mode=AddNew", 2);
		Boolean isPortalEnabled = (Boolean)DBUtilities.getInstance().getResultObject("PortalLinkConfiguration",portalCrit,"PRESENCE");
		return isPortalEnabled;
	}

	/**
	 * Builds the log message from the given details, unless a final message
	 * is given, and populates the system log.
	 * 
	 * @param map
	 */
	public void createMsgNPopulateErrorLog(HashMap<String, Object> map) {
		String id = (String)map.get("id");
		String name = (String)map.get("name");
		String module = (String)map.get("module");
		String subModule = (String)map.get("subModule");
		String cause = (String)map.get("probCause");
		// operation and typeOfInfo are unboxed straight from the map, so a missing key throws
		// NullPointerException before anything is logged.
		int operation = (Integer)map.get("operation");
		int type = (Integer)map.get("typeOfInfo");
		String buOrGlobal = (String)map.get("global");
		// A non-empty scope gets a trailing space so it reads as a prefix. Null or empty drops it
		// entirely.
		if(buOrGlobal!=null && !"".equals(buOrGlobal)){
			buOrGlobal = buOrGlobal+" ";
		}else{
			buOrGlobal = "";
		}
		String msg = (String)map.get("finalMsg");

		// A caller-supplied finalMsg is logged unchanged. Otherwise the text is built, e.g. type
		// 1, operation 1, global "Global", subModule "Category", name "Printer" gives "Error while
		// adding Global Category: <b>Printer".
		if(msg==null){
			if(type == 1){
				String subMsg = "";
				if(operation == 1){
					subMsg = "adding "+buOrGlobal+subModule;
				}else if(operation == 2){
					subMsg = "updating "+buOrGlobal+subModule;
				}else if(operation == 3){
					subMsg = "deleting "+buOrGlobal+subModule;
				}else if(operation == 4){
					// No space is added after otherAction, so the caller's text has to end with
					// one to stay apart from the sub-module.
					String operationDetails = (String)map.get("otherAction");
					subMsg = operationDetails+buOrGlobal+subModule;
				}

				if(name != null && !"".equals(name)){
					subMsg +=": <b>"+name;
				}
				msg = "Error while "+subMsg;

			}else if(type == 3) {
				String subMsg = "";
				if(operation == 1){
					subMsg = "adding "+buOrGlobal+subModule;
				}else if(operation == 2){
					subMsg = "updating "+buOrGlobal+subModule;
				}else if(operation == 3){
					subMsg = "deleting "+buOrGlobal+subModule;
				}else if(operation == 4){
					String operationDetails = (String)map.get("otherAction");
					subMsg = operationDetails+buOrGlobal+subModule;
				}

				if(name != null && !"".equals(name)){
					subMsg +=": <b>"+name;
				}
				msg = "Warning while "+subMsg;

			}
			else{
				// Types other than 1 and 3 produce the plain form, e.g. "Global Category :
				// <b>Printer</b> added".
				if(operation == 1){
					msg = buOrGlobal+subModule+" : <b>"+name+"</b> added";
				}else if(operation == 2){
					msg = buOrGlobal+subModule+" : <b>"+name+"</b> updated";
				}else if(operation == 3){
					msg = buOrGlobal+subModule+" : <b>"+name+"</b> deleted";
				}else if(operation == 4){
					String operationDetails = (String)map.get("otherAction");
					msg = buOrGlobal+subModule+" : <b>"+name+"</b> "+operationDetails;
				}
			}
		}

		populateSystemLog(module,subModule,msg,cause,type,operation);
	}

	
	/**
	 * A null count is taken as zero, so the result is 1. A count of 4 gives 5.
	 */
	public Long getUnRepliedCountForWorkOrder(Long unRepliedCount) throws Exception {
		if(unRepliedCount != null){
			int countVal = unRepliedCount.intValue();
			countVal++;
			unRepliedCount = new Long(countVal);
		}else{
			unRepliedCount = new Long(1);
		}
		return unRepliedCount;
	}

	
	public String getPortalImageLink(Long portalID) throws Exception
	{
		String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo", "HeadLogo");
		String returnPath ="src='../images/scp-header-logo.png'";
		String logoName = null;
		// The folder is resolved relative to the working directory's parent, as
		// custom/portal/<portalID>.
		String dirPath = System.getProperty("user.dir") + File.separator + ".." + File.separator + "custom" + File.separator + "portal"+ File.separator
				+ portalID.toString();
		File folder = new File(dirPath);
		// Only plain files count, and the last one listed wins. listFiles has no fixed order, so
		// the folder should hold a single logo file.
		if(folder.listFiles() !=null){
		File[] listOfFiles = folder.listFiles();
		for (int i = 0; i < listOfFiles.length; i++) 
	      {
	        if (listOfFiles[i].isFile()) 
	        {
	        	logoName = listOfFiles[i].getName();
	          }
	      }
		}
		// Order of precedence: the per-portal file, then the user-defined head logo, then the
		// default header image.
		if(logoName != null)
		{
			returnPath = "src='/custom/portal/"+portalID.toString()+"/"+logoName+"'";
		}
		else if(logo!=null && logo.equals("UserDefined"))
		{
			returnPath = "src='/custom/customimages/Custom_HeadLogo.gif' width='190' height='30' ";	
		}
		return returnPath;
	}

	
	/**
	 * Maps role id to role name. The result is empty when the query returns no AaaRole rows.
	 */
	public Hashtable getBUNGlobalRoles(Long deptId) throws Exception
	{
	    Hashtable roles = new Hashtable();
	    SelectQuery sqImpl=AdminSelectQueryUtil.getInstance().getRoleSelectQuery(deptId);
	    DataObject dObject =ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	    
	    if (dObject.containsTable("AaaRole")) {
            Iterator it = dObject.getRows("AaaRole");
            while (it.hasNext())
            {
            	Row roleRow = (Row) it.next();
            	Long role_id = (Long)roleRow.get("ROLE_ID");
            	String role_Name = (String) roleRow.get("NAME"); 
            	roles.put(role_id,role_Name);
        	
            }
	    }
	    
		return roles;
	}

	
	public SelectQueryImpl getMenuActionsSelectQuery(String from) throws Exception
	{
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("Menu_Actions"));

		// template and role joins are added only for the list view
		if("ListView".equals(from)){
			String[] joinCol21 = {"MENU_ID"};
			String[] joinCol22 = {"MENU_ID"};
			Join join2 = new Join("Menu_Actions","Menu_To_Templates",joinCol21,joinCol22,1);
			sq.addJoin(join2);
			
			
			String[] joinCol31 = {"MENU_ID"};
			String[] joinCol32 = {"MENU_ID"};
			Join join3 = new Join("Menu_Actions","Menu_To_Roles",joinCol31,joinCol32,1);
			sq.addJoin(join3);
			
			sq.addSelectColumn(Column.getColumn("Menu_To_Templates","*"));
			sq.addSelectColumn(Column.getColumn("Menu_To_Roles","*"));
		}
		
		// Executor and external-action joins are added for every caller, not just the list view.
		String[] joinCol41 = {"MENU_ID"};
		// The executor table names its key MENUID, not MENU_ID.
		String[] joinCol42 = {"MENUID"};
		Join join4 = new Join("Menu_Actions","Menu_Executor",joinCol41,joinCol42,1);
		sq.addJoin(join4);

		String[] joinCol51 = {"EXECUTORID"};
		String[] joinCol52 = {"ACTION_EXECUTORID"};
		Join join5 = new Join("Menu_Executor","External_Action",joinCol51,joinCol52,1);
		sq.addJoin(join5);
		
		sq.addSelectColumn(Column.getColumn("Menu_Actions","*"));
		sq.addSelectColumn(Column.getColumn("Menu_Executor","*"));
		sq.addSelectColumn(Column.getColumn("External_Action","*"));
		
		return sq;
		
	}

	
	public int getDaysForTrashedRequest() throws Exception {
		// The default is one day when no TRASHREQUEST value is configured. A non-numeric value
		// throws NumberFormatException.
		int days = 1;
		String value = getGlobalConfigValue("TRASHREQUEST", "NOOFDAYS");
		if(value!=null){
			days = Integer.parseInt(value);
		}
		return days;
	}

	
	public DataObject getFormCustomizerDO(Long departmentID) throws Exception {
		
		// The cache key is per department, e.g. department 7 uses "BU_7".
		String dynaKey = "BU_"+departmentID.toString();
		DataObject form_custDO = (DataObject) CacheUtil.getFromCache("FORM_CUSTOMIZER",dynaKey);
		if(form_custDO == null){
			SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("Form_Customizer"));
			sql.addSelectColumn(Column.getColumn("Form_Customizer", "*"));
			sql.setCriteria(new Criteria(Column.getColumn("Form_Customizer", "DEPARTMENTID"), departmentID, 0));
			form_custDO = DataAccessUtil.getInstance().get(sql);
			// Only a null result skips caching. An empty DataObject is cached like any other.
			if(form_custDO!=null){
				List tableNames = new ArrayList(1);
				tableNames.add("Form_Customizer");
				CacheUtil.addToCache("FORM_CUSTOMIZER", dynaKey, form_custDO, tableNames);
			}
		}
		logger.log(Level.FINE, "form customizer data for department :  "+departmentID +" : "+form_custDO);
		return form_custDO;
	}

	
	/**
	 * Only writes to the log and returns nothing. Other cache_type values do nothing.
	 */
	public void getAllCacheValues(HttpServletRequest request) throws Exception
	{
		String cacheType = request.getParameter("cache_type");
		if("WO_DEPARTMENTS".equals(cacheType) || "all".equals(cacheType))
		{
			LRUMap wo_DepartmentsLRU = getWODeptLRU();
			if(wo_DepartmentsLRU!=null)
			{
				logger.log(Level.INFO, " wo_DepartmentsLRU keys:::::::: "+wo_DepartmentsLRU.keySet());
			}
			logger.log(Level.INFO, "WORKORDER  TO DEPARTMENT Cache:::::::: "+ wo_DepartmentsLRU);
		}
	}

	
	public String fetchCacheInfo(HttpServletRequest request) throws Exception
	{
	    String result = "";
	    try{
		getInstance().getLoggedInUserID(request);
		// Only users holding SDAdmin see cache contents. Any failure while checking returns a
		// message instead of throwing.
		if(!SDAuthorizationUtil.getInstance().isUserPermitted(request, "SDAdmin")){
		    result = "Sorry! Restricted access area! Only Admin users are allowed.";
		    return result;
		}
	    }catch(Exception ex){
		ex.printStackTrace();
		result = "Error when trying to check user permission. Unable to fetch results.";
		return result;
	    }
	    String cacheName = request.getParameter("GETCACHE");
	    // A missing, empty or literal "null" parameter shows the summary of all caches.
	    if(cacheName==null||"".equals(cacheName)||"null".equalsIgnoreCase(cacheName)){
		cacheName = "ALL";
	    }
	    try{
		if("ALL".equalsIgnoreCase(cacheName)){
		    result = CacheManager.getCacheRepository().getCacheSummary(false,true);
		}else{
		    // Cache names are matched case-sensitively.
		    Object obj = CacheManager.getCacheRepository().getFromCache(cacheName);
		    if(obj!=null){
			result = obj.toString();
		    }else{
			result = "No creamy doughnut for you! Either the cache is not used yet or the cache name is incorrect. Remember, Cache names are case sensitive!";
		    }
		}
	    }catch(Exception e){
		e.printStackTrace();
		result = "Landed in a 'catch' situation - "+e.getMessage();
	    }
	    // A null from the cache summary is turned into a readable message.
	    if(result==null)
		result = "You just skipped a Null Pointer! Are you sure you gave the correct cache name?";
	    return result;
	}

	
	public String getCustomViewName(String viewName,Long departmentID) throws Exception{
		String view=null;
		DataObject dObj =  getInstance().getCustomFilterDO(departmentID);
		if(dObj!=null && !dObj.isEmpty() && dObj.containsTable("CustomFilter_SQL"))
		{
			Row r = dObj.getRow("CustomFilter_SQL", new Criteria(Column.getColumn("CustomFilter_Details", "FILTER_NAME"), viewName, 0,false),
							   new Join(new Table("CustomFilter_SQL"), new Table("CustomFilter_Details"), new String[] { "FILTERID" }, new String[] { "FILTERID" }, 1));
		// The view name is "<QUERYID>_MyView", e.g. query 42 gives "42_MyView". It stays null when
		// no filter matches.
		if(r!=null){
		Long queryID = (Long)r.get("QUERYID");
		view = queryID+"_MyView";
		}
		}
		return view;
		
	}

	
	/**
	 * Maps charge type id to its name. The result is empty when the department has no charge
	 * types.
	 */
	public Hashtable getTimeEntryTypes(Long departmentID) throws Exception
	{
		DataObject dObj =  ResourcesUtil.getInstance().getTimeEntryTypeDO(departmentID);
		Hashtable pts = new Hashtable();
		if(dObj!=null && !dObj.isEmpty() && dObj.containsTable("RequestChargeType"))
		{
			Iterator it = dObj.getRows("RequestChargeType");
			while(it.hasNext()){
				Row row = (Row)it.next();
				pts.put(row.get("REQUESTCHARGETYPEID"), row.get("REQUESTCHARGETYPENAME"));
			}
		}
		return pts;
	}

	
	
	
    public DataObject getIndustryDO() throws Exception{
    	DataObject industryDO = (DataObject) CacheUtil.getFromCache("INDUSTRY_DO");
    	// An empty cached object is treated like a miss, so the table is queried again. The cache
    	// entry is tied to Industry_Definition through the table-name list.
    	if(industryDO==null || industryDO.isEmpty()){
    		SelectQueryImpl sql = new SelectQueryImpl( new Table("Industry_Definition"));
    		sql.addSelectColumn( Column.getColumn("Industry_Definition","INDUSTRY_NAME"));
    		sql.addSelectColumn ( Column.getColumn("Industry_Definition","INDUSTRY_ID"));
    		industryDO = DataAccessUtil.getInstance().get(sql);
    		List tableNames = new ArrayList(1);
    		tableNames.add("Industry_Definition");
    		CacheUtil.addToCache("INDUSTRY_DO", industryDO, tableNames);
    	}
    	return industryDO;
    }

    
    public Hashtable industryDefinition() throws Exception{
    	DataObject dataObject = getIndustryDO();        
		// Hashtable rejects null keys and values, so a row with a null id or name makes this
		// throw.
		Hashtable hash=new Hashtable();
		Iterator iter =dataObject.getRows("Industry_Definition");
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			hash.put(row.get("INDUSTRY_ID"),row.get("INDUSTRY_NAME"));
		}
		return hash;
    }

    
    public String getUserSearchModules(Long userId) {
    	String modules = null;
    	try{
    		DataObject do_module = ResourcesUtil.getInstance().getUserSearchModulesDO(userId);
    		if(do_module != null){
    			Iterator iter = do_module.getRows("SearchModules");
    			while(iter.hasNext()){
    				Row row = (Row)iter.next();
    				String moduleStr = (String) row.get("MODULENAME");
    				// Joins module names with commas, for example "A" and "B" become "A,B".
    				// Returns null when the user has no modules or the lookup fails.
    				if(modules == null || "".equals(modules)) {
    					modules = moduleStr;
    				} else {
    					modules += "," + moduleStr;
    				}
    			}
    		}
    		
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return modules;
    }

    
    public Iterator getAdditionalMailProperties(String protocol) throws Exception {
    	String tableName = "MailProperties";
    	ArrayList tableNames = new ArrayList();
    	tableNames.add(tableName);
    	String cacheName = "MAILPROPERTIES_TABLE";
    	// Only a non-empty result is cached, so an empty table is queried again on every call.
    	DataObject dObj = (DataObject) CacheUtil.getFromCache(cacheName,tableNames,true);
    	logger.log(Level.FINE, "Protocol passed : {0}, MailProperties object in cache : {1}", new Object[]{protocol, dObj});
    	if(dObj == null){
    		dObj = DataAccessUtil.getInstance().get(tableName,(Criteria) null);
    		if(!dObj.isEmpty()){
    			CacheUtil.addToCache(cacheName,dObj, tableNames);
    		}
    	}
    	logger.log(Level.FINE, "MailProperties object in cache or table : {0}", dObj);
    	Iterator toReturn = null;
    	// Returns null when there are no MailProperties rows. Otherwise only rows matching the
    	// protocol with ENABLED true are returned.
    	if(dObj != null && !dObj.isEmpty()){
    		Criteria c1 = new Criteria(new Column(tableName, "PROTOCOL"), protocol, 2, false);
    		Criteria c2 = new Criteria(new Column(tableName, "ENABLED"), Boolean.valueOf(true), 0);
    		c1 = c1.and(c2);
    		logger.log(Level.FINE, "Criteria to be checked : {0}", c1);
    		toReturn = dObj.getRows(tableName, c1);
    	}
    	return toReturn;
    }

    
    
    public DataObject getTopicsTemplateDO() throws Exception{
		DataObject topicgDO = (DataObject) CacheUtil.getFromCache("TOPICS_TEMPLATE_DO");
		// An empty cached object is reloaded. Rows are fetched sorted by TOPICGROUPNAME in
		// ascending order.
		if(topicgDO==null || topicgDO.isEmpty()){
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("TopicGroupDefinition"));
    	SortColumn sortCol = new SortColumn(new Column("TopicGroupDefinition", "TOPICGROUPNAME"), true);
    	sqImpl.addSortColumn(sortCol);
		sqImpl.addSelectColumn(new Column("TopicGroupDefinition", "TOPICGROUPID"));
		sqImpl.addSelectColumn(new Column("TopicGroupDefinition", "TOPICGROUPNAME"));
		sqImpl.addSelectColumn(new Column("TopicGroupDefinition", "DEPARTMENTID"));
		topicgDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		List tableNames = new ArrayList(1);
		tableNames.add("TopicGroupDefinition");
		CacheUtil.addToCache("TOPICS_TEMPLATE_DO", topicgDO, tableNames);
		}
		return topicgDO;
	}

	
	
	public LinkedHashMap topicGroupDefinition(Long departmentID)throws Exception{
		DataObject dataObject = getTopicsTemplateDO();
		Criteria criteria = new Criteria(new Column("TopicGroupDefinition", "DEPARTMENTID"), departmentID, 0);        
		// LinkedHashMap keeps the order in which the cached rows are returned for this department.
		LinkedHashMap hash=new LinkedHashMap();
		Iterator iter =dataObject.getRows("TopicGroupDefinition", criteria);
		while(iter.hasNext())
		{
			Row row = (Row)iter.next();
			hash.put(row.get("TOPICGROUPID"),row.get("TOPICGROUPNAME"));
			
		}
		return hash;
	}

    
         public JSONObject getUDFVaulesInJson(Row cfRow, JSONObject json, String tableName, Long userID, Long departmentID ,String key) throws Exception{
       Vector udfVector =ServiceDeskUtil.getInstance().getUserDefinedFields(tableName,departmentID);
	 if(udfVector!=null && udfVector.size()>0){
	 	  // Entries 1, 3 and 5 of the vector must be parallel lists of alias, column name and
	 	  // type. The column list sets how many fields are written.
	 	  Vector aliasVec=(Vector)udfVector.get(1);
	 	  Vector columnVec=(Vector)udfVector.get(3);
	 	  Vector typeVec=(Vector)udfVector.get(5);
          for(int k=0;k<columnVec.size();k++){
	 	    String udfName= (String)columnVec.get(k);
	 	     String type=(String)typeVec.get(k);
	 	    String aliasName=(String)aliasVec.get(k);
	 	    Object columnValue=null;
	 	     if(cfRow!=null){
	 	    	   columnValue=cfRow.get(udfName);
	 	      }
                    String udfValue = "";
                    // Any type whose name contains "Time" must hold a Long, which is formatted for
                    // the user. Other types use toString. A null row or null value gives "".
                    if(type.indexOf("Time") != -1 && columnValue != null) {
			 udfValue = getTimeAsString(userID, (Long)columnValue, null);
		     }else{
                          udfValue = columnValue!=null?columnValue.toString():"";
		     }
			 // When key is "aliasName", fields are keyed by alias, otherwise by column name.
			 // Entries are added to the object passed in, and that same object is returned.
			 json.put(("aliasName".equals(key)?aliasName:udfName),udfValue);
		    }
		 return json;
	 }
	 return json;
    }

    
    public JSONObject getSCPObject(HttpServletRequest request) throws Exception {
        HttpSession session = request.getSession();
        String sdUserType = (String) session.getAttribute("userType");
        Long user_ID = getLoggedInUserID(request);
        String userName = (String) session.getAttribute("USER_NAME");
        // The session name is used when present. Otherwise it is looked up by user id.
        if(userName == null){
        	userName = getUserName(user_ID);
        }
        Long preDeptID=getDepartmentID(request);
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("DEPARTMENTID",preDeptID);
        jsonObj.put("DEPARTMENTNAME",getDepartmentName(preDeptID));
        jsonObj.put("LOGGEDIN_USERID",user_ID );
        jsonObj.put("USERNAME",userName);
        jsonObj.put("USERTYPE",sdUserType);
        if("Technician".equals(sdUserType)) {

            Row sduser_row = ResourcesUtil.getInstance().getSDUserProfileRow(user_ID);
            // Technicians without a profile row keep shortcuts enabled.
            Boolean keyboardshortcuts =true;
            if(sduser_row!=null){
                 keyboardshortcuts =(Boolean)sduser_row.get("KEYBOARD_SHORCUTS_ENABLED");
            }
             jsonObj.put("KEYBOARD_SHORTCUTS", keyboardshortcuts);
        }
        if("Requester".equals(sdUserType)) {
            Hashtable ht = getCustomerNameForRequester(user_ID);
            String accountName = "";
            if(ht != null){                
                // getCustomerNameForRequester returns an empty table rather than null. A requester
                // with no customer gets a null accountName here, and JSONObject.put with a null
                // value leaves ACCOUNTNAME out.
                accountName = (String) ht.get("CustomerName");
            }
            jsonObj.put("ACCOUNTNAME",accountName);    
        }

    	List roleName = (List) request.getSession().getAttribute("departmentRoleName");
    	jsonObj.put("ROLES",roleName);
    	jsonObj.put("ZEDITOR",getZEditorParameters());
    	return jsonObj;
    }

    public Map getZEditorParameters() throws Exception{
    	DataObject globalConfig = getGlobalConfigCache();
		Iterator it = globalConfig.getRows("GlobalConfig",new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"ZEditor",0));
		Map editorParameters = new HashMap();
		while (it.hasNext()) {
			Row row = (Row)it.next();
			// If a PARAMETER repeats, the later row's value replaces the earlier one.
			editorParameters.put((String)row.get("PARAMETER"),(String)row.get("PARAMVALUE"));
		}
		return editorParameters;
    }

    public Hashtable getCustomerNameForRequester(Long userID) throws Exception {
        String custName = "";
        // Always returns a table, which stays empty when the requester has no Customer_Requester
        // row.
        Hashtable custDetails = new Hashtable();
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("Customer_Requester"));
        String joinCol11[] = {"CUSTOMER_ID"};
        String joinCol12[] = {"ORG_ID"};
        Join join1 = new Join("Customer_Requester", "AaaOrganization", joinCol11, joinCol12, 1);
        sqi.addJoin(join1);
        sqi.addSelectColumn(new Column("Customer_Requester","*"));
        sqi.addSelectColumn(Column.getColumn("AaaOrganization","*"));
        sqi.setCriteria(new Criteria(Column.getColumn("Customer_Requester","REQUESTER_ID"),userID,0));
        DataObject custDO = DataAccessUtil.getInstance().get(sqi);
        if(custDO != null && custDO.containsTable("Customer_Requester")){
            Long custID = (Long) (custDO.getFirstValue("Customer_Requester", "CUSTOMER_ID"));             
            custDetails.put("CustomerID", custID);
            custName = (String) (custDO.getFirstValue("AaaOrganization", "NAME"));
            custDetails.put("CustomerName", custName);
        }
        return custDetails;
    }

    public String getLicenseType() throws Exception{
    	Wield w =Wield.getInstance();
		String userType=w.getUserType();
		String licenseType="";
		// "F" and "R" both map to Registered. Any other user type gives an empty string.
		if("T".equals(userType)){
			licenseType="Evaluation";
		}
		else if("F".equals(userType)){
			licenseType="Registered";
		}
		else if("R".equals(userType)){
			licenseType="Registered";
		}
		return licenseType;
    }

    public String getReportAnIssueToAddress() throws Exception{
    	String toAddress ="";
    	String licenseType=getLicenseType();
    	toAddress=getGlobalConfigValue("ReportAnIssueToAddress",licenseType);
    	return toAddress;
    }

    
   public void saveDIDtoDB() throws Exception{
    	 String did=getGlobalConfigValue("SUPPORTCENTER", "DID_NUMBER");
    	 // The DID is read from file and stored only when no value exists yet, so an existing
    	 // value is never overwritten.
    	 if(did==null){
    		 did=SDDataManager.getInstance().getDIDFormfile();
    		 logger.log(Level.INFO,"DID from file "+did);
    		 ResourcesUtil.getInstance().setGlobalConfigDetails("SUPPORTCENTER", "DID_NUMBER", did);
    	 }
    }

   public String getDidNumber(){
    	String did=null;
    	try{
    	did=getGlobalConfigValue("SUPPORTCENTER", "DID_NUMBER");
    	}
    	catch(Exception e){
    		logger.log(Level.SEVERE,"Exception while getting DID number : {0}",e);
    	}
    	// Never returns null. A lookup failure is logged and treated as absent.
    	did=did!=null?did:"";
    	return did;
    }

	
	public DataObject getExcludeDOCache() throws Exception{
		DataObject excludeDO = (DataObject) CacheUtil.getFromCache("EXCLUDE_NOTIFICATION");
		// Unlike the other caches here, an empty result is cached and reused. Only a missing entry
		// triggers a reload.
		if(excludeDO==null){
			excludeDO = DataAccessUtil.getInstance().get("Exclude_EmailID",(Criteria) null);
				List tableNames = new ArrayList(1);
				tableNames.add("Exclude_EmailID");
				CacheUtil.addToCache("EXCLUDE_NOTIFICATION", excludeDO, tableNames);
		}
		return excludeDO;
	}

	public void deleteRuleDetailsForRemovedFieldFromAllTemplates (String module,ArrayList fieldIds) {
        Criteria findTemplateRulesCrit = new Criteria(Column.getColumn("RULEDATA_ALIAS", "MODULE"),module,0);
        
        try {
            deleteRuleDetailsForRemovedFieldsForRule(findTemplateRulesCrit, fieldIds);
        } catch(Exception e){
            e.printStackTrace();
        }
        
    }

    public void deleteRuleDetailsForRemovedFieldsForRule (Criteria findTemplateRulesCrit, ArrayList fieldIds) {
        logger.log(Level.INFO,"Inside delete rule details for removed fields");
        // An empty list returns at once, before any query runs.
        if(fieldIds.size() == 0) return;
        try {
            ArrayList criteriaRowIds = new ArrayList();
            ArrayList actionFieldRowIds = new ArrayList();
            ArrayList actionRowIds = new ArrayList();
            ArrayList ruleRowIds = new ArrayList();
            
            Criteria fieldFormCrit = new Criteria(Column.getColumn("RuleFormField", "FIELDNAME") ,fieldIds.toArray(),8);
            Vector fieldIdVec = DBUtilities.getInstance().getResultVector("RuleFormField", fieldFormCrit, "FIELDID");
            
            
            // These are null when no RuleFormField row matches the given names. In that case
            // nothing is read or deleted.
            Criteria ruleFieldCrit = getFieldsCriteria(fieldIdVec,"RULEDATA_ALIAS");
            Criteria actionFieldCrit = getFieldsCriteria(fieldIdVec,"RULEACTIONFIELDSMAP_ALIAS");
            Criteria criteriaFieldCrit = getFieldsCriteria(fieldIdVec,"RULECRITERIAMAP_ALIAS");
            
            
            if(ruleFieldCrit != null){
            	SelectQueryImpl sql = getRulesSelectQuery();
				sql.setCriteria(findTemplateRulesCrit);
				
                
                 
                DataObject templateRulesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
               
                Iterator criteriaFieldRows =  templateRulesDO.getRows("RULECRITERIAMAP_ALIAS",criteriaFieldCrit);
                while(criteriaFieldRows.hasNext()) {
                    Row criteriaRow = (Row)criteriaFieldRows.next();
                    criteriaRowIds.add(criteriaRow.get("RULECRITERIAID"));
                    
                }
                Iterator actionFieldRows =  templateRulesDO.getRows("RULEACTIONFIELDSMAP_ALIAS",actionFieldCrit);
                while(actionFieldRows.hasNext()) {
                    Row actionFieldRow = (Row)actionFieldRows.next();
                    actionFieldRowIds.add(actionFieldRow.get("RULEACTIONFIELDSMAPID"));
                }
                Iterator ruleFieldRows =  templateRulesDO.getRows("RULEDATA_ALIAS",ruleFieldCrit);
                while(ruleFieldRows.hasNext()) {
                    Row ruleRow = (Row)ruleFieldRows.next();
                    ruleRowIds.add(ruleRow.get("RULEID"));
                }
                Iterator onChangeEventTypeRows =  templateRulesDO.getRows("RULEDATA_ALIAS",ruleFieldCrit);
                while(onChangeEventTypeRows.hasNext()) {
                    Row ruleRow = (Row)onChangeEventTypeRows.next();
                    String ruleName = (String)ruleRow.get("RULENAME");
                    String module = (String)ruleRow.get("MODULE");
                    Long templateId = (Long)ruleRow.get("TEMPLATEID");
                }
                templateRulesDO.deleteRows("RULECRITERIAMAP_ALIAS",criteriaFieldCrit);
                templateRulesDO.deleteRows("RULEACTIONFIELDSMAP_ALIAS",actionFieldCrit);
                templateRulesDO.deleteRows("RULEDATA_ALIAS",ruleFieldCrit);
                // The map rows for the removed fields are deleted from the fetched DataObject
                // above, so this loop sees each remaining rule as it will look without those
                // fields. Only the ids collected here reach the database.
                Iterator templateRules = templateRulesDO.getRows("RULEDATA_ALIAS");
                while(templateRules.hasNext()) {
                    Row templateRuleRow = (Row)templateRules.next();
                    Long ruleId = (Long)templateRuleRow.get("RULEID");
                    String module = (String)templateRuleRow.get("MODULE");
                    Long templateId = (Long)templateRuleRow.get("TEMPLATEID");
                    String ruleName = (String)templateRuleRow.get("RULENAME");
                    boolean noActions = false;
                    boolean noCriterias = false;
                    Criteria findRuleCriterias = new Criteria(Column.getColumn("RULECRITERIAMAP_ALIAS", "RULEID"),ruleId,0);
                    
                    Iterator ruleCriterias = templateRulesDO.getRows("RULECRITERIAMAP_ALIAS",findRuleCriterias);
                    if(!ruleCriterias.hasNext()) {
                        noCriterias = true;
                    }
                    Criteria findRuleActionsCrit = new Criteria(Column.getColumn("RULEACTIONSMAP_ALIAS", "RULEID"),ruleId,0);
                    Iterator ruleActions = templateRulesDO.getRows("RULEACTIONSMAP_ALIAS",findRuleActionsCrit);
                    int totalActionCnt = 0;
                    int removedActionCnt = 0;
                    while(ruleActions.hasNext()) {
                        Row ruleAction = (Row)ruleActions.next();
                        Long ruleTypeId = (Long)ruleAction.get("RULEACTIONTYPEID");
                        Long ruleActionId = (Long)ruleAction.get("RULEACTIONID");
                        totalActionCnt++;
                        // actions of type 7 are never counted as removed
                        if(ruleTypeId.equals(new Long(7))) continue;
                        Criteria findActionFieldsCrit = new Criteria(Column.getColumn("RULEACTIONFIELDSMAP_ALIAS", "RULEACTIONID"),ruleActionId,0);
                        Iterator actionFields = templateRulesDO.getRows("RULEACTIONFIELDSMAP_ALIAS",findActionFieldsCrit);
                        
                        if(!actionFields.hasNext()) {
                            removedActionCnt++;
                            actionRowIds.add(ruleActionId);
                        }
                        
                    }
                    // A rule with no actions at all also counts as having no actions, since both
                    // counts are 0. Any type-7 action keeps the counts unequal, so that rule is
                    // always kept.
                    if(totalActionCnt==removedActionCnt) {
                        noActions = true;
                    }
                    // A rule is dropped only when it has lost every criterion and every counted
                    // action. Rules matched directly by a removed field were already added and
                    // removed from the DataObject, so no id is added twice.
                    if(noActions && noCriterias) {
                        ruleRowIds.add(ruleId);
                        
                    }
                }
                // The criteria, action-field and action map rows are deleted before the RuleData
                // rows they belong to.
                deleteRowsFromTableWithRowIds("RuleCriteriaMap","RULECRITERIAID",criteriaRowIds);
                deleteRowsFromTableWithRowIds("RuleActionFieldsMap","RULEACTIONFIELDSMAPID",actionFieldRowIds);
                deleteRowsFromTableWithRowIds("RuleActionsMap","RULEACTIONID",actionRowIds);
                deleteRowsFromTableWithRowIds("RuleData","RULEID",ruleRowIds);
               
                
            }
            
            
            
        } catch(Exception e) {
            e.printStackTrace();
            logger.log(Level.INFO,"Exception in removing field from rules which are deleted from template");
            
        }
    }

    /**
     * Builds one FIELDID condition per id, joined with OR. For example, ids 5 and 9 give two
     * conditions on FIELDID combined by OR. An empty vector returns null, and callers treat that
     * as "nothing to match".
     */
    public Criteria getFieldsCriteria(Vector fieldIds, String tableName) {
        Criteria resultFieldCriteria = null;
        try {
            for(int i=0;i<fieldIds.size();i++) {
                Long fieldId = (Long)fieldIds.get(i);
                if(resultFieldCriteria == null) {
                    resultFieldCriteria = new Criteria(Column.getColumn(tableName, "FIELDID"),fieldId,0);
                } else {
                    resultFieldCriteria = resultFieldCriteria.or(new Criteria(Column.getColumn(tableName, "FIELDID"),fieldId,0));
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return resultFieldCriteria;
    }

	public SelectQueryImpl getRulesSelectQuery() {
		// RuleFormField is joined three times under separate aliases: for the rule's field, the
		// action fields and the criteria fields. The aliases keep those rows apart.
		SelectQueryImpl sqi = new SelectQueryImpl(new Table("RuleData","RULEDATA_ALIAS"));
		try {
			String[] joinCol11 = { "FIELDID" };
			String[] joinCol12 = { "FIELDID" };
			Join join1 = new Join("RuleData","RuleFormField",joinCol11,joinCol12,"RULEDATA_ALIAS","RULEFORMFIELD_ALIAS",1);
			sqi.addJoin(join1);
	
			String[] joinCol21 = { "RULETYPEID" };
			String[] joinCol22 = { "RULETYPEID" };
			Join join2 = new Join("RuleData","RuleEventTypes",joinCol21,joinCol22,"RULEDATA_ALIAS","RULEEVENTTYPES_ALIAS",1);
			sqi.addJoin(join2);

			String[] joinCol31 = { "RULEID" };
			String[] joinCol32 = { "RULEID" };
			Join join3 = new Join("RuleData","RuleActionsMap",joinCol31,joinCol32,"RULEDATA_ALIAS","RULEACTIONSMAP_ALIAS",1);
			sqi.addJoin(join3);
			
			String[] joinCol33 = { "RULEACTIONID" };
			String[] joinCol34 = { "RULEACTIONID" };
			Join join31 = new Join("RuleActionsMap","RuleActionFieldsMap",joinCol33,joinCol34,"RULEACTIONSMAP_ALIAS","RULEACTIONFIELDSMAP_ALIAS",1);
			sqi.addJoin(join31);

			String[] joinCol35 = { "FIELDID" };
			String[] joinCol36 = { "FIELDID" };
			Join join32 = new Join("RuleActionFieldsMap","RuleFormField",joinCol35,joinCol36,"RULEACTIONFIELDSMAP_ALIAS","RULEFORMFIELD_ACTION_ALIAS",1);
			sqi.addJoin(join32);

			String[] joinCol41 = { "RULEID" };
			String[] joinCol42 = { "RULEID" };
			Join join4 = new Join("RuleData","RuleCriteriaMap",joinCol41,joinCol42,"RULEDATA_ALIAS","RULECRITERIAMAP_ALIAS",1);
			sqi.addJoin(join4);
			
			String[] joinCol43 = { "RULECRITERIAID" };
			String[] joinCol44 = { "RULECRITERIAID" };
			Join join41 = new Join("RuleCriteriaMap","RuleCriteriaFieldValues",joinCol43,joinCol44,"RULECRITERIAMAP_ALIAS","RULECRITERIAFIELDVALUES_ALIAS",1);
			sqi.addJoin(join41);
			
			String[] joinCol45 = { "FIELDID" };
			String[] joinCol46 = { "FIELDID" };
			Join join42 = new Join("RuleCriteriaMap","RuleFormField",joinCol45,joinCol46,"RULECRITERIAMAP_ALIAS","RULEFORMFIELD_CRITERIA_ALIAS",1);
			sqi.addJoin(join42);
	
			String[] joinCol51 = { "RULEACTIONTYPEID" };
			String[] joinCol52 = { "RULEACTIONTYPEID" };
			Join join5 = new Join("RuleActionsMap", "RuleActionTypes",joinCol51, joinCol52, "RULEACTIONSMAP_ALIAS", "RULEACTIONTYPE_ALIAS",1);
			sqi.addJoin(join5);
			// Sorting by rule name first, then criteria, action, action field name and criteria
			// value, keeps each rule's rows together in a fixed order.
			Column ruleId = Column.getColumn("RULEDATA_ALIAS", "RULENAME");
			SortColumn sc = new SortColumn(ruleId, true);
			sqi.addSortColumn(sc);
			
			Column criteriaColumnId = Column.getColumn("RULECRITERIAMAP_ALIAS", "RULECRITERIAID");
			sc = new SortColumn(criteriaColumnId, true);
			sqi.addSortColumn(sc);
			
			Column actionColumnId = Column.getColumn("RULEACTIONSMAP_ALIAS", "RULEACTIONID");
			sc = new SortColumn(actionColumnId, true);
			sqi.addSortColumn(sc);
			
			Column actionFieldColumnId = Column.getColumn("RULEFORMFIELD_ACTION_ALIAS", "FIELDNAME");
			sc = new SortColumn(actionFieldColumnId, true);
			sqi.addSortColumn(sc);
			
			Column criteriaFieldValueColumnId = Column.getColumn("RULECRITERIAFIELDVALUES_ALIAS", "RULECRITERIAFIELDVALUESID");
			sc = new SortColumn(criteriaFieldValueColumnId, true);
			sqi.addSortColumn(sc);
			
			sqi.addSelectColumn(Column.getColumn("RULEDATA_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEFORMFIELD_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEEVENTTYPES_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEACTIONSMAP_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEACTIONTYPE_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEACTIONFIELDSMAP_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEFORMFIELD_ACTION_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULECRITERIAMAP_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULECRITERIAFIELDVALUES_ALIAS", "*"));
			sqi.addSelectColumn(Column.getColumn("RULEFORMFIELD_CRITERIA_ALIAS", "*"));
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception in getting select query for rules");
			e.printStackTrace();
		}
		return sqi;
	}

	
	public void deleteRowsFromTableWithRowIds(String tableName,
			String primaryKeyName, ArrayList primaryKeysList) throws Exception{
		
		// An empty list skips the delete entirely, and a null list throws NullPointerException.
		if(!primaryKeysList.isEmpty()){
		final Criteria removedRows = new Criteria(Column.getColumn(tableName, primaryKeyName), primaryKeysList.toArray(), QueryConstants.IN);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(removedRows);
		}
	}

	
	/*
	 * Returns the number of recent items configured for the given category,
	 * 10 when nothing is configured, at most 25.
	 */
	public int getRecentItemsCount(String category , String parameter)  throws Exception{
	
		int total = 10; 
		
		String value = getGlobalConfigValue(category, parameter);
		 
		if(value != null){
			// Only the upper bound is clamped. A configured 0 or negative value is returned as is,
			// and non-numeric text throws NumberFormatException.
			total = Integer.parseInt(value); 
			if(total > 25){
				total = 25;
			}
		}
		return total;
	}

	
	 private DataObject getWOIDFollowersDataObject(Criteria followers_Crit,String table) throws Exception{
		 
		 // The given table must have a FOLLOWER_ID column. The caller supplies the criteria that
		 // limit the rows.
		 SelectQueryImpl sql = new SelectQueryImpl(new Table(table));
		 
		 Join userJoin = new Join(table, "AaaUser",new String[] { "FOLLOWER_ID" }, new String[] { "USER_ID" }, 1);
		 sql.addJoin(userJoin);
		 
		 Join join = new Join("AaaUser", "SDUser", new String[] { "USER_ID" }, new String[] { "USERID" }, 1);
		 sql.addJoin(join);
		 
		 join = new Join("AaaUser", "AaaUserContactInfo", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
		 sql.addJoin(join);
		 
		 join = new Join("AaaUserContactInfo", "AaaContactInfo", new String[] { "CONTACTINFO_ID" }, new String[] { "CONTACTINFO_ID" }, 1);
		 sql.addJoin(join);
		 
		 sql.addSelectColumn(Column.getColumn(table,"*"));
		 sql.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		 sql.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		 sql.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
		 sql.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
		 sql.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
		 
		 sql.setCriteria(followers_Crit);
		 DataObject followersOBJ = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		 
		 return followersOBJ;
	     
	 }

	 public String getWOIDFollowersMailIds(Long woID)  throws Exception{
		 String listStr = "";
		 Criteria followers_Crit = new Criteria(Column.getColumn("WorkOrder_CCList", "WORKORDERID"), woID, QueryConstants.EQUAL );
		 DataObject followersOBJ = this.getWOIDFollowersDataObject(followers_Crit, "WorkOrder_CCList");
		 
		 Iterator it = followersOBJ.getRows("WorkOrder_CCList");
		 while( it.hasNext() ){
			Row woCCListRow = (Row)it.next();         
		 	String email = (String) woCCListRow.get("CC_EMAIL");
		 	Long followerId = (Long) woCCListRow.get("FOLLOWER_ID");
		 	
		 	// For a follower who is a user, the contact info email replaces CC_EMAIL when both
		 	// rows are found; otherwise CC_EMAIL stays.
		 	if(followerId != null) {
		 		// a follower who is a user gets the email id from the user's contact info
		 		Row aaauserContactInfoRow = followersOBJ.getRow("AaaUserContactInfo", new Criteria( Column.getColumn("AaaUserContactInfo", "USER_ID"), followerId, QueryConstants.EQUAL));
		 		if(aaauserContactInfoRow != null){
				 	Long contact_InfoId = (Long)aaauserContactInfoRow.get("CONTACTINFO_ID");
				 	Row userEmailRow = followersOBJ.getRow("AaaContactInfo", new Criteria( Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contact_InfoId, QueryConstants.EQUAL));
				 	if(userEmailRow != null){
				 		email = (String) userEmailRow.get("EMAILID");
				 	}		 			
		 		}
		 	}
		 	 
		 	// Null or empty addresses are skipped, so the list never holds empty entries.
		 	if(email==null || "".equals(email)){		 		
		 		continue;
		 	}
		 	
		 	// The result is comma separated with no trailing comma, for example "a@x,b@y", in row
		 	// order. It is "" when no follower has an address.
		 	if("".equals(listStr))
		 		listStr = email;
		 	else
		 		listStr += "," + email;
		 	
		 }
		 return listStr;
	 }

	 
	 public boolean isZReportsEnabled(){
		 boolean isZReportsEnabled = true;
		 // The initial true is always replaced by the module check.
		 isZReportsEnabled = this.isModuleEnabled("ZohoReports");		
		 
		 logger.log(Level.INFO, "isZReportsEnabled " + isZReportsEnabled);
		 return isZReportsEnabled;
	}

	 
	public void addCustomSchedule(String items) throws Exception {
		logger.log(Level.INFO, "Printing String items"+ items);
		Boolean isScpDefault = false;
		JSONObject jsonObject = new JSONObject(items);
		logger.log(Level.INFO, "Printing jsonobject" + jsonObject);
		JSONArray catArr = jsonObject.getJSONArray("details");
		logger.log(Level.INFO, "Printing catArr" + catArr);
		// Only the first entry of "details" is used. Each key read with get must exist, or a
		// JSONException ends the call before anything is scheduled.
		JSONObject schuduleObj = (JSONObject) catArr.get(0);
		logger.log(Level.INFO, "Printing schuduleObj" + schuduleObj);
		String scheduleName = (String) schuduleObj.get("SCHEDULE_NAME");
		String unitOfTime = (String) schuduleObj.get("UNIT_OF_TIME");
		String timePeriod = (String) schuduleObj.get("TIME_PERIOD");
		String executorClass = (String) schuduleObj.get("EXECUTOR_CLASS");
		String executionType = (String) schuduleObj.get("EXECUTION_TYPE");
		if(schuduleObj.has("ISSCPDEFAULT"))
			isScpDefault = schuduleObj.getBoolean("ISSCPDEFAULT");
		String scheduleStatus = (String) schuduleObj.get("SCHEDULE_STATUS");
		String scheduleDate = (String) schuduleObj.get("SCHEDULE_DATE");
		String hours = (String) schuduleObj.get("HOURS");
		String minutes = (String) schuduleObj.get("MINUTES");
		
		// Only "days" is converted, to hours; for example TIME_PERIOD "2" becomes "48". Any other
		// unit passes TIME_PERIOD through unchanged.
		if("days".equals(unitOfTime)){
			Long noOfHours=24L*(new Long(timePeriod));
			timePeriod= noOfHours.toString();
		}
		
		Hashtable hash = new Hashtable();
		hash.put("schedule_name", scheduleName);
		hash.put("schedule_interval", new Long(timePeriod));
		GregorianCalendar cal = new GregorianCalendar(Locale.US);
		
		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		 // The start time is SCHEDULE_DATE (yyyy-MM-dd) at HOURS:MINUTES with seconds zeroed; for
		 // example HOURS "9" and MINUTES "30" give 09:30:00 on that day.
		 cal.setTime(format.parse(scheduleDate));
		 cal.set(Calendar.HOUR_OF_DAY,Integer.parseInt(hours));
		 cal.set(Calendar.MINUTE,Integer.parseInt(minutes));
		 cal.set(Calendar.SECOND, 0);
		 
		 hash.put("START_DATE", new Timestamp(cal.getTime().getTime()));
		 // Only the presence of "zreports" matters, not its value.
		 if(schuduleObj.has("zreports"))
		 {
			hash.put("zreports", "enableMinutes");
		 }
		// The schedule is created first because the Custom_Schedule row needs its SCHEDULE_ID.
		Long scheduleId = HandleCustomScheduling(hash);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row customSRow = new Row("Custom_Schedule");
		// ISSCPDEFAULT is written only when the input carries it.
		if(schuduleObj.has("ISSCPDEFAULT"))
			customSRow.set("ISSCPDEFAULT", isScpDefault);
		customSRow.set("SCHEDULE_ID", scheduleId);
		customSRow.set("EXECUTORCLASS", executorClass);
		customSRow.set("EXECUTION_TYPE", executionType);
		dObject.addRow(customSRow);
		ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);

		// Disabling runs after the rows are stored, so a disabled schedule still gets its
		// Custom_Schedule row.
		if("Disable".equals(scheduleStatus)){
			CalendarScheduler.disableTaskInputForSchedule(scheduleName);
		}

	 }

	
	 public Long HandleCustomScheduling(java.util.Hashtable hash) throws Exception{
			// This writes template_Name into the caller's table.
			hash.put("template_Name", "InvocationTemplate");
			Long scheduleId = CalendarScheduler.handleScheduling(hash);
			return scheduleId;
		}

	 
	 public void deleteCustomSchedule(Long scheduleID) throws Exception{
		Criteria criteria = new Criteria(Column.getColumn("Schedule", "SCHEDULE_ID"), scheduleID, QueryConstants.EQUAL);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
	}

	 public String getActiveDBServer()throws Exception{
		String separator = File.separator;
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities are turned off before the builder is created.
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// external entities and DTDs resolve to an empty local file
		docBuilder.setEntityResolver( new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId){
				try{
					new File("localhost.dtd").createNewFile();
					return new InputSource(new FileInputStream("localhost.dtd"));
					}
					catch(Exception e){
						e.printStackTrace();
						return null;
					}
				}
		});
		// The file is found relative to the working directory:
		// <user.dir>/../server/default/conf/datasource-configuration.xml.
		String dsfile = System.getProperty("user.dir")+separator+".."+separator+"server"+separator;

		dsfile+="default"+separator+"conf"+separator+"datasource-configuration.xml";
		Document doc = docBuilder.parse(dsfile);
		// The name of the first adapter element is returned, and a file without one throws
		// NullPointerException.
		NodeList adapter  = doc.getElementsByTagName("adapter");
		Element element = (Element)(adapter.item(0));
		return (element.getAttribute("name"));
	}

	 
	public void saveDraft(java.util.Hashtable draftProps)throws Exception{
		
		
		// Every key read here must be present, or toString throws NullPointerException before
		// anything is saved.
		String userIDStr = draftProps.get("userID").toString();
		String woIDStr = draftProps.get("woID").toString();
		String toaddr = draftProps.get("toaddr").toString();
		String ccaddr = draftProps.get("ccaddr").toString();
		String bccaddr = draftProps.get("bccaddr").toString();
		String subject = draftProps.get("subject").toString();
		String descr = draftProps.get("descr").toString();
		String fileAttachments = draftProps.get("fileAttachments").toString();
		String attachSize = draftProps.get("attachSize").toString();
		String[] attachFiles = (draftProps.get("attachFiles") == "" ? null : (String[])draftProps.get("attachFiles"));

		// userID and woID must hold numeric text, or a NumberFormatException is thrown here.
		Long userID = new Long(userIDStr);
		Long woID = new Long(woIDStr);
		
		
		Criteria c1 = new Criteria(Column.getColumn("Drafts_Notification", "WORKORDERID"), woID, QueryConstants.EQUAL);
		Criteria c2 = new Criteria(Column.getColumn("Drafts_Notification", "USERID"), userID, QueryConstants.EQUAL);
		Criteria c3= c1.and(c2);
		
		// The lookup by work order and user decides the path: a found DRAFTID updates that draft,
		// and null creates a new one. So a user keeps at most one draft per work order through
		// this method.
		Long draftID =  (Long)DBUtilities.getInstance().getResultObject("Drafts_Notification", c3 , "DRAFTID");		
		Long lastupdated =new Long( java.lang.System.currentTimeMillis());
		if(draftID != null){
			// Errors while updating are printed and not passed to the caller.
			try{
				Criteria c = new Criteria( Column.getColumn("Drafts","DRAFTID"), draftID, QueryConstants.EQUAL);
				DataObject draftEdit = ResourcesUtil.getInstance().getPersistenceRemote().get("Drafts",c);
				if(draftEdit.containsTable("Drafts")){
					Row draftEditRow = draftEdit.getRow("Drafts");
					draftEditRow.set("TOADDRESS", toaddr);
					draftEditRow.set("CC", ccaddr);
					draftEditRow.set("BCC", bccaddr);
					draftEditRow.set("SUBJECT", subject);
					draftEditRow.set("DESCRIPTION", descr);
					draftEditRow.set("LASTUPDATEDTIME", lastupdated);
					draftEdit.updateRow(draftEditRow);
					ResourcesUtil.getInstance().getPersistenceRemote().update(draftEdit);
				}
				// The draft's old attachment rows are deleted before the passed files are added
				// again, so a save replaces the attachment set rather than adding to it.
				Criteria crit = new Criteria(Column.getColumn("Drafts_Attachments", "DRAFTID"), draftID, QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
				AttachmentUtil.getInstance().addAttachments(fileAttachments, attachSize, "Draft", userID, new Long(draftID.longValue()), lastupdated.longValue(), attachFiles);
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}
		else {
			try {
			    DataObject draftNew = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row draftRow = new Row("Drafts");
				draftRow.set("TOADDRESS", toaddr);
				draftRow.set("CC", ccaddr);
				draftRow.set("BCC", bccaddr);
				draftRow.set("SUBJECT", subject);
				draftRow.set("DESCRIPTION", descr);
				draftRow.set("LASTUPDATEDTIME", lastupdated);
				draftNew.addRow(draftRow);
				
				Row draftNotiRow = new Row("Drafts_Notification");
				// The notification row takes DRAFTID from the draft row before either is stored,
				// and both rows go in one add, so they carry the same value.
				draftNotiRow.set("DRAFTID", draftRow.get("DRAFTID"));
				draftNotiRow.set("WORKORDERID", woID);
				draftNotiRow.set("USERID", userID);
				draftNew.addRow(draftNotiRow);
				
				ResourcesUtil.getInstance().getPersistenceRemote().add(draftNew);
				
				// DRAFTID is read from the draft row again after the add, and that value is what
				// the attachments are tied to.
				Long draftId = (Long) draftRow.get("DRAFTID");
				AttachmentUtil.getInstance().addAttachments(fileAttachments, attachSize, "Draft", userID, draftId, lastupdated.longValue(), attachFiles);
			}catch(Exception exp) {				 
				exp.printStackTrace();				
			} 
			
			
		}

	}

	
	 public DataObject getLevelDO(Long levelId, Long deptId, String mode) throws Exception{
		List tableNames = new ArrayList(1);
		tableNames.add("LevelDefinition");
		// The cache is keyed by department. A missing or empty cached object is fetched again and
		// stored.
		DataObject levelDO = (DataObject) CacheUtil.getFromCache("LEVEL_DO", deptId);
		if(levelDO == null || levelDO.isEmpty()){
			Criteria crit = new Criteria(new Column("LevelDefinition", "DEPARTMENTID"), deptId, QueryConstants.EQUAL);
			SelectQuery sq = new SelectQueryImpl(new Table("LevelDefinition"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition", "*"));
			sq.setCriteria(crit);
			levelDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
			CacheUtil.addToCache("LEVEL_DO", deptId, levelDO, tableNames);
		}
		// In API mode with a level id, only that level's part of the department object is
		// returned; otherwise it is the whole department object.
		if(levelId != null && "API".equals(mode)){
			Criteria crit = new Criteria(new Column("LevelDefinition", "LEVELID"), levelId, QueryConstants.EQUAL);
			Row levelRow = levelDO.getRow("LevelDefinition", crit);
			return levelDO.getDataObject(tableNames, levelRow); 
		}
		return levelDO;
	 }

	// ---- Members the callers in all parts use; product flags, users, sites and settings ----

	public static boolean isIT360 = false;
	public static boolean isAdministratorAccountPasswordChanged = false;
	public static boolean isGuestAccountPasswordChanged = false;
	public static Long adminUserId = null;
	public static Long guestUserId = null;
	public static boolean IS_PRODUCT_ROLES_ENABLED = false;
	public static boolean IS_PRODUCT_ADDITIONALFIELDS_ENABLED = false;
	public static boolean IS_PRODUCT_ATTACHMENTS_ENABLED = false;
	public static boolean IS_DYNAMIC_PRODUCTTYPE_ADDITION_ENABLED = false;
	public static boolean SHARE_REQUEST_TO_REQUESTER = false;
	public static boolean IS_SCRIBBLEPAD_ENABLED = false;
	public static final String RELEASE_MODULE = "Releases";
	private static final String ASSET_PRODUCT = "AdventNet CalvoDex AssetExplorer";

	/** The authorization of the running product: AssetExplorer's or the help desk's. */
	public static SDAuthorizationUtil getSDAuthorizationUtil()
	{
		try
		{
			if(ASSET_PRODUCT.equals(productName))
			{
				return (SDAuthorizationUtil) Class.forName("com.adventnet.servicedesk.utils.AssetSDAuthorizationUtil").getMethod("getInstance").invoke(null);
			}
			return HdSDAuthorizationUtil.getInstance();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to get the authorization util", e);
			return null;
		}
	}

	public static boolean isMSPLicense()
	{
		return productName != null && productName.indexOf("MSP") >= 0;
	}

	public static boolean isSCPLicense()
	{
		return productName != null && productName.indexOf("SupportCenter") >= 0;
	}

	public static boolean isSCPGlobalTechCountLicense()
	{
		return isSCPLicense() && licenseProperties != null && "true".equalsIgnoreCase(licenseProperties.getProperty("GlobalTechCount"));
	}

	public static boolean isIT360()
	{
		return isIT360;
	}

	public boolean IsSasBuild()
	{
		return "true".equalsIgnoreCase(System.getProperty("sas.build"));
	}

	public boolean isAssetBuild()
	{
		return ASSET_PRODUCT.equals(productName);
	}

	public boolean isServiceDeskBuild()
	{
		return !isAssetBuild() && !isMSPLicense() && !isSCPLicense();
	}

	public boolean isMSPBuild()
	{
		return isMSPLicense();
	}

	public boolean isMSPOrSCP()
	{
		return isMSPLicense() || isSCPLicense();
	}

	public String getServiceName()
	{
		return "AdventNetServiceDesk";
	}

	/** Value of a GlobalConfig parameter, or null. */
	public Object getGlobalConfigParamValue(String category, String parameter) throws Exception
	{
		return getGlobalConfigValue(category, parameter);
	}

	/** TRUE when the GlobalConfig parameter holds "true" (any case). */
	public Boolean getGlobalConfigParamValueAsBooleanLiteral(String category, String parameter) throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue(category, parameter));
	}

	/** Sets a GlobalConfig parameter, adding its row when there is none. */
	public static void addOrUpdateGlobalConfig(String category, String parameter, String value) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), category, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), parameter, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get("GlobalConfig", crit);
		if(dobj.containsTable("GlobalConfig"))
		{
			dobj.set("GlobalConfig", "PARAMVALUE", value);
			DataAccess.update(dobj);
		}
		else
		{
			Row row = new Row("GlobalConfig");
			row.set("CATEGORY", category);
			row.set("PARAMETER", parameter);
			row.set("PARAMVALUE", value);
			dobj.addRow(row);
			DataAccess.add(dobj);
		}
	}

	public boolean isDCSettingsEnabled() throws Exception
	{
		String mode = getGlobalConfigValue("DESKTOPCENTRAL", "DC_PLUGIN_MODE");
		return mode != null && !"false".equalsIgnoreCase(mode) && !"disabled".equalsIgnoreCase(mode);
	}

	public Boolean isOnholdScheduleMandatory() throws Exception
	{
		return getGlobalConfigParamValueAsBooleanLiteral("OnHold", "ScheduleMandatory");
	}

	public boolean isLocalAuthenticationEnabled()
	{
		try
		{
			String value = getGlobalConfigValue("User_Login", "Enable_LocalAuthentication_Login");
			return value == null || Boolean.valueOf(value);
		}
		catch(Exception e)
		{
			return true;
		}
	}

	public boolean isDynamicUserLoginEnabled() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("User_Login", "Dynamic_User_Login"));
	}

	public boolean isEmailIDBasedUserImportEnabled() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("User_Login", "EmailID_Based_User_Import"));
	}

	public boolean isCTIEnabled() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("CTI", "IS_ENABLED"));
	}

	public boolean isPurchaseRequestEnabled() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("Purchase", "PURCHASE_REQUEST_ENABLED"));
	}

	public boolean isPOModuleEnabled()
	{
		return isModuleEnabled("Purchase");
	}

	public boolean isJumptoSettingsEnabled() throws Exception
	{
		String value = getGlobalConfigValue("UI", "JUMPTO_SETTINGS");
		return value == null || Boolean.valueOf(value);
	}

	public boolean isZohoSecurityEnabled() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("Security", "ZOHO_SECURITY"));
	}

	public boolean isZohoAssistEnabled() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("ZohoAssist", "IS_ENABLED"));
	}

	public boolean isUseSDPRemoteControl() throws Exception
	{
		String value = getGlobalConfigValue("RemoteControl", "USE_SDP_REMOTE_CONTROL");
		return value == null || Boolean.valueOf(value);
	}

	public boolean isRandomPasswordEnabled() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("ActiveDirectory", "RANDOM_PASSWORD"));
	}

	public boolean isMigratedSetup() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("Migration", "IS_MIGRATED"));
	}

	public boolean isPre9Setup() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("Migration", "PRE9_SETUP"));
	}

	public boolean showSiteListing() throws Exception
	{
		return isSiteEnabled();
	}

	public boolean showProjAssociationtoRequester() throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("Project", "SHOW_TO_REQUESTER"));
	}

	public String getReqReOpenOption() throws Exception
	{
		String value = getGlobalConfigValue("Request", "REQUESTER_REOPEN_OPTION");
		return value == null ? "false" : value;
	}

	public boolean getAssetNotification(String parameter) throws Exception
	{
		return Boolean.valueOf(getGlobalConfigValue("Asset_Notification", parameter));
	}

	/** The users to notify for an asset notification; the ids are kept comma separated in GlobalConfig. */
	public Vector getAssetNotifyUsers(String parameter) throws Exception
	{
		Vector users = new Vector();
		String value = getGlobalConfigValue("Asset_Notification_Users", parameter);
		if(value != null)
		{
			for(String id : value.split(","))
			{
				if(id.trim().length() > 0)
				{
					users.add(Long.valueOf(id.trim()));
				}
			}
		}
		return users;
	}

	/** A property of the UI configuration (conf/UIConfiguration.properties under the server home), with the product's defaults. */
	public String getUIConfigurationPropertyValue(String key)
	{
		Properties props = new Properties();
		props.setProperty("product.name", "ServiceDesk Plus");
		props.setProperty("product.id", "SDP");
		props.setProperty("show.header", "true");
		props.setProperty("show.support.tab", "true");
		props.setProperty("show.support.tab.to", "all");
		props.setProperty("show.change.pwd", "true");
		File file = new File(getServerHomeDir(), "conf" + File.separator + "UIConfiguration.properties");
		if(file.isFile())
		{
			try(FileInputStream in = new FileInputStream(file))
			{
				props.load(in);
			}
			catch(IOException e)
			{
				logger.log(Level.WARNING, "Unable to read " + file, e);
			}
		}
		return props.getProperty(key);
	}

	/** The folder the server runs from (server.home, else the current folder). */
	public String getServerHomeDir()
	{
		String home = System.getProperty("server.home");
		if(home == null)
		{
			home = System.getProperty("server.dir", new File(".").getAbsolutePath());
		}
		return home;
	}

	/** The folder attachments are kept in. */
	public String getAttachmentPath()
	{
		return getServerHomeDir() + File.separator + "fileAttachments";
	}

	public String getPortalBasedPath()
	{
		return "";
	}

	public String getEncryptedText(String text)
	{
		return text == null ? null : com.zoho.framework.utils.crypto.CryptoUtil.encrypt(text);
	}

	public String getDecryptedText(String text)
	{
		return text == null ? null : com.zoho.framework.utils.crypto.CryptoUtil.decrypt(text);
	}

	public String getWeekStartDay() throws Exception
	{
		String day = getGlobalConfigValue("Calendar", "WEEK_START_DAY");
		return day == null ? "Sunday" : day;
	}

	public String getNumberInDecimalFormat(double number)
	{
		return new java.text.DecimalFormat("#,##0.00").format(number);
	}

	public static String getDefaultTimeFormat() throws Exception
	{
		String format = getInstance().getGlobalConfigValue("TIME_FORMAT", null);
		return format == null ? "MMM d, yyyy hh:mm a" : format;
	}

	public static String getDefaultDateFormat() throws Exception
	{
		String format = getInstance().getGlobalConfigValue("DATE_FORMAT", null);
		return format == null ? "MMM d, yyyy" : format;
	}

	/** A product's util class named by key (e.g. "APPROVALUTIL"), made through its getInstance. */
	public static Object getUtilClassInstance(String key, Object defaultInstance)
	{
		String className = null;
		try
		{
			className = getInstance().getGlobalConfigValue("UTIL_CLASSES", key);
		}
		catch(Exception e)
		{
			logger.log(Level.FINE, "No util class configured for " + key, e);
		}
		if(className == null)
		{
			return defaultInstance;
		}
		try
		{
			return Class.forName(className).getMethod("getInstance").invoke(null);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Unable to create " + className, e);
			return defaultInstance;
		}
	}

	// ---- the logged-in user ----

	public String getLoginName() throws Exception
	{
		Credential cred = AuthenticationUtil.getUserCredential();
		return cred == null ? null : cred.getLoginName();
	}

	public Long getLoginId() throws Exception
	{
		Long userId = getUserId();
		return userId == null ? null : (Long) DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL), "LOGIN_ID");
	}

	public Long fetchLoggedInUserID(HttpServletRequest request)
	{
		Long userId = getLoggedInUserID(request);
		if(userId == null)
		{
			Credential cred = AuthenticationUtil.getUserCredential();
			userId = cred == null ? null : cred.getUserId();
		}
		return userId;
	}

	/** "Technician" for a user of HelpDeskCrew, "Requester" for any other user, null without a user. */
	public String getUserType() throws Exception
	{
		Long userId = getUserId();
		return userId == null ? null : getUserType(userId);
	}

	public String getUserType(Long userId) throws Exception
	{
		if(userId == null)
		{
			return null;
		}
		return isTechnicianCheck(userId) ? "Technician" : "Requester";
	}

	public String getMSPUserType(Long userId) throws Exception
	{
		return getUserType(userId);
	}

	public boolean isTechnician() throws Exception
	{
		return "Technician".equals(getUserType());
	}

	public boolean isLoggedInUserRequester() throws Exception
	{
		return "Requester".equals(getUserType());
	}

	/** Whether the user is a technician (has a HelpDeskCrew row). */
	public boolean isTechnicianCheck(Long userId) throws Exception
	{
		if(userId == null)
		{
			return false;
		}
		DataObject techDO = (DataObject) CacheUtil.getFromCache(CacheUtil.HELPDESKCREW);
		if(techDO == null)
		{
			techDO = DataAccess.get("HelpDeskCrew", (Criteria) null);
			List tables = new ArrayList(1);
			tables.add("HelpDeskCrew");
			CacheUtil.addToCache(CacheUtil.HELPDESKCREW, techDO, tables);
		}
		return techDO.getRow("HelpDeskCrew", new Criteria(Column.getColumn("HelpDeskCrew", "TECHNICIANID"), userId, QueryConstants.EQUAL)) != null;
	}

	public Long getUserIdFromLoginName(String loginName) throws Exception
	{
		return (Long) DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "NAME"), loginName, QueryConstants.EQUAL, false), "USER_ID");
	}

	public Long getUserIdForName(String name) throws Exception
	{
		return (Long) DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), name, QueryConstants.EQUAL, false), "USER_ID");
	}

	/** The user whose e-mail address (AaaContactInfo) is the given one, or null. */
	public Long getUserIdForMail(String emailId) throws Exception
	{
		if(emailId == null)
		{
			return null;
		}
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUserContactInfo"));
		sq.addJoin(new Join("AaaUserContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "*"));
		sq.addSelectColumn(Column.getColumn("AaaContactInfo", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), emailId.trim(), QueryConstants.EQUAL, false));
		DataObject dobj = DataAccess.get(sq);
		if(!dobj.containsTable("AaaUserContactInfo"))
		{
			return null;
		}
		return (Long) dobj.getFirstValue("AaaUserContactInfo", "USER_ID");
	}

	public String getDomainNameForUserId(Long userId) throws Exception
	{
		return (String) DBUtilities.getInstance().getResultObject("AaaLogin", new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL), "DOMAINNAME");
	}

	public Long getUserIdFromAPIContext() throws Exception
	{
		return getUserId();
	}

	public boolean isTechnicianInAPIContext() throws Exception
	{
		return isTechnician();
	}

	public boolean isSystemUserInAPI() throws Exception
	{
		Long userId = getUserId();
		return userId != null && userId.equals(getSystemUserId());
	}

	private Long getSystemUserId() throws Exception
	{
		return (Long) DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), "System", QueryConstants.EQUAL), "USER_ID");
	}

	/** The user's row set (AaaUser, SDUser) kept in an LRU cache. */
	public DataObject getUserFromLRUCache(Long userId) throws Exception
	{
		List tables = new ArrayList(2);
		tables.add("AaaUser");
		tables.add("SDUser");
		DataObject userDO = (DataObject) CacheUtil.getFromLRUCache("AAAUSER_LRU", userId, tables, false);
		if(userDO == null)
		{
			SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
			sq.addJoin(new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.LEFT_JOIN));
			sq.addSelectColumn(Column.getColumn("AaaUser", "*"));
			sq.addSelectColumn(Column.getColumn("SDUser", "*"));
			sq.setCriteria(new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId, QueryConstants.EQUAL));
			userDO = DataAccess.get(sq);
			CacheUtil.addToLRUCache("AAAUSER_LRU", userId, userDO, tables);
		}
		return userDO;
	}

	public DataObject getUserFromLRUCache(long userId) throws Exception
	{
		return getUserFromLRUCache(Long.valueOf(userId));
	}

	/** Names of the roles of the logged-in user. */
	public List getRole() throws Exception
	{
		List roles = new ArrayList();
		Credential cred = AuthenticationUtil.getUserCredential();
		if(cred != null && cred.getRoles() != null)
		{
			roles.addAll(Arrays.asList(cred.getRoles()));
		}
		return roles;
	}

	/** The logged-in user as the pages read it: id, type, login name, account and text direction. */
	public JSONObject getSDPObject(HttpServletRequest request) throws Exception
	{
		JSONObject obj = new JSONObject();
		Credential cred = AuthenticationUtil.getUserCredential();
		Long userId = request != null ? fetchLoggedInUserID(request) : (cred == null ? null : cred.getUserId());
		obj.put("LOGGEDIN_USERID", userId == null ? -1L : userId.longValue());
		String userType = request != null ? (String) request.getSession().getAttribute("userType") : null;
		if(userType == null)
		{
			userType = getUserType(userId);
		}
		obj.put("USERTYPE", userType == null ? "" : userType);
		obj.put("LOGINNAME", cred == null || cred.getLoginName() == null ? "" : cred.getLoginName());
		obj.put("ACCOUNT_ID", cred == null || cred.getAccountId() == null ? -1L : cred.getAccountId().longValue());
		obj.put("DIRECTION", I18NUtil.getInstance().isRTLEnabled() ? "rtl" : "ltr");
		return obj;
	}

	public JSONObject getSDPObject() throws Exception
	{
		return getSDPObject(null);
	}

	/** The product as the pages read it. */
	public JSONObject getSDPDetails(HttpServletRequest request) throws Exception
	{
		JSONObject obj = new JSONObject();
		obj.put("IS_MSP", isMSPLicense());
		obj.put("IS_SCP", isSCPLicense());
		obj.put("IS_ASSET_BUILD", isAssetBuild());
		obj.put("IS_SITE_ENABLED", isSiteEnabled());
		obj.put("LICENSE_TYPE", licenseType == null ? "" : licenseType);
		return obj;
	}

	public JSONObject getSCPUserObject(HttpServletRequest request) throws Exception
	{
		return getSDPObject(request);
	}

	public JSONObject getSCPAppObject(HttpServletRequest request) throws Exception
	{
		return getSDPDetails(request);
	}

	public SDResourceBundle getResourceBundleObject(HttpServletRequest request) throws Exception
	{
		return new SDResourceBundle(request);
	}

	public String getI18nMessageUserLocale(String key) throws Exception
	{
		return new SDResourceBundle(getUserId()).getString(key);
	}

	// ---- sites ----

	private DataObject getAllSiteDO(boolean withDeleted) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		if(!withDeleted)
		{
			sq.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.FALSE, QueryConstants.EQUAL).or(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), null, QueryConstants.EQUAL)));
		}
		sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
		return DataAccess.get(sq);
	}

	/** All sites (SiteDefinition with its SDOrganization), cached. */
	public DataObject getAllSiteDoFromCache() throws Exception
	{
		List tables = new ArrayList(2);
		tables.add("SiteDefinition");
		tables.add("SDOrganization");
		DataObject siteDO = (DataObject) CacheUtil.getFromCache(CacheUtil.ALLSITE, tables, false);
		if(siteDO == null)
		{
			siteDO = getAllSiteDO(true);
			CacheUtil.addToCache(CacheUtil.ALLSITE, siteDO, tables);
		}
		return siteDO;
	}

	private static Map siteMap(DataObject siteDO, boolean activeOnly) throws Exception
	{
		Map sites = new LinkedHashMap();
		if(siteDO != null && siteDO.containsTable("SDOrganization"))
		{
			for(Iterator it = siteDO.getRows("SDOrganization"); it.hasNext();)
			{
				Row org = (Row) it.next();
				if(activeOnly)
				{
					Row site = siteDO.getRow("SiteDefinition", new Criteria(Column.getColumn("SiteDefinition", "SITEID"), org.get("ORG_ID"), QueryConstants.EQUAL));
					if(site != null && Boolean.TRUE.equals(site.get("ISDELETED")))
					{
						continue;
					}
				}
				sites.put(org.get("ORG_ID"), org.get("NAME"));
			}
		}
		return sites;
	}

	/** Site id to name, sorted by name, of the sites not deleted. */
	public Map getAllSite() throws Exception
	{
		return getAllSite(false);
	}

	/** Site id to name, sorted by name; with withDeleted the deleted sites too. */
	public Map getAllSite(boolean withDeleted) throws Exception
	{
		return siteMap(getAllSiteDoFromCache(), !withDeleted);
	}

	public Map getAllActiveSites() throws Exception
	{
		return getAllSite(false);
	}

	/** Sites whose name contains the text, at most count of them. */
	public Map getAllMatchingSites(boolean activeOnly, int count, String text) throws Exception
	{
		Map matching = new LinkedHashMap();
		Map sites = getAllSite(!activeOnly);
		for(Iterator it = sites.entrySet().iterator(); it.hasNext() && (count <= 0 || matching.size() < count);)
		{
			Map.Entry e = (Map.Entry) it.next();
			if(text == null || String.valueOf(e.getValue()).toLowerCase().contains(text.toLowerCase()))
			{
				matching.put(e.getKey(), e.getValue());
			}
		}
		return matching;
	}

	public boolean isSiteEnabled() throws Exception
	{
		return getAllSite().size() > 0;
	}

	public String getSiteName(Long siteId) throws Exception
	{
		if(siteId == null)
		{
			return null;
		}
		return (String) getAllSite(true).get(siteId);
	}

	public String getSiteName(long siteId) throws Exception
	{
		return getSiteName(Long.valueOf(siteId));
	}

	public Long getSiteId(String siteName) throws Exception
	{
		Map sites = getAllSite(true);
		for(Iterator it = sites.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			if(e.getValue() != null && e.getValue().toString().equalsIgnoreCase(siteName))
			{
				return (Long) e.getKey();
			}
		}
		return null;
	}

	/** The default site (SiteDefinition.ISDEFAULT), or null. */
	public Long getDefaultSiteId() throws Exception
	{
		DataObject siteDO = getAllSiteDoFromCache();
		if(!siteDO.containsTable("SiteDefinition"))
		{
			return null;
		}
		Row row = siteDO.getRow("SiteDefinition", new Criteria(Column.getColumn("SiteDefinition", "ISDEFAULT"), Boolean.TRUE, QueryConstants.EQUAL));
		return row == null ? null : (Long) row.get("SITEID");
	}

	/** The site row set (SiteDefinition and SDOrganization) of one site. */
	public DataObject getSiteDetails(Long siteId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("SiteDefinition", "SITEID"), siteId, QueryConstants.EQUAL));
		return DataAccess.get(sq);
	}

	/** Users who see the data of every site: SDAdmins and users without a site restriction role. */
	public boolean isRestrictedAccess(String module, Long userId) throws Exception
	{
		if(userId == null)
		{
			return true;
		}
		Long current = getUserId();
		if(userId.equals(current))
		{
			if(isUserContainsRole("SDAdmin"))
			{
				return false;
			}
			return isUserContainsRole("ViewAssociatedSiteData") || isUserContainsRole("Restrict site access");
		}
		return getSDAllAccessTechnicians(null).get(userId) == null && isTechnicianCheck(userId);
	}

	/** The sites a user may see: every site, or the user's UserSiteMapping sites when the user is restricted. */
	public Vector getSites(Long userId) throws Exception
	{
		return getSites(userId, "Assets");
	}

	public Vector getSites(Long userId, String module) throws Exception
	{
		if(userId == null || userId.longValue() <= 0)
		{
			userId = getUserId();
		}
		Vector sites = new Vector();
		if(!isRestrictedAccess(module, userId))
		{
			sites.addAll(getAllSite().keySet());
		}
		else
		{
			sites.addAll(getUserSiteMappingCache(userId));
		}
		return sites;
	}

	/** The sites of the user's UserSiteMapping rows. */
	public Vector getUserSiteMappingCache(Long userId) throws Exception
	{
		List tables = new ArrayList(1);
		tables.add("UserSiteMapping");
		Vector sites = (Vector) CacheUtil.getFromLRUCache("USERSITEMAPPING_LRU", userId, tables, true);
		if(sites == null)
		{
			sites = new Vector();
			DataObject dobj = DataAccess.get("UserSiteMapping", new Criteria(Column.getColumn("UserSiteMapping", "USERID"), userId, QueryConstants.EQUAL));
			if(dobj.containsTable("UserSiteMapping"))
			{
				for(Iterator it = dobj.getRows("UserSiteMapping"); it.hasNext();)
				{
					Object siteId = ((Row) it.next()).get("SITEID");
					if(siteId != null)
					{
						sites.add(siteId);
					}
				}
			}
			CacheUtil.addToLRUCache("USERSITEMAPPING_LRU", userId, sites, tables);
		}
		return new Vector(sites);
	}

	public Vector getAssociatedSites(Long userId) throws Exception
	{
		return getUserSiteMappingCache(userId);
	}

	/** Site id to name of the sites a user may see. */
	public Map getUserSites(Long userId) throws Exception
	{
		return getUserSites(userId, "Assets");
	}

	public Map getUserSites(Long userId, String module) throws Exception
	{
		Map all = getAllSite();
		Map sites = new LinkedHashMap();
		Vector ids = getSites(userId, module);
		for(Iterator it = all.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			if(ids.contains(e.getKey()))
			{
				sites.put(e.getKey(), e.getValue());
			}
		}
		return sites;
	}

	public Map getTechnicianSites(Long techId) throws Exception
	{
		return getUserSites(techId, "SDP_REQUEST");
	}

	public boolean isUserPermittedForSite(String siteId, String userId) throws Exception
	{
		if(siteId == null || userId == null)
		{
			return false;
		}
		return getSites(Long.valueOf(userId), "SDP_REQUEST").contains(Long.valueOf(siteId));
	}

	public boolean isUserCanAccessSite(Long siteId) throws Exception
	{
		return siteId != null && getSites(getUserId(), "SDP_REQUEST").contains(siteId);
	}

	public boolean doesUserHaveSiteRestriction() throws Exception
	{
		return isRestrictedAccess("SDP_REQUEST", getUserId());
	}

	/** Criteria on the site column of a table alias to the sites the user may see; null when there are none. */
	public Criteria getSiteCriteria(Long userId, String tableAlias, String siteColumnName, String module) throws Exception
	{
		Vector sites = getSites(userId, module);
		if(sites.isEmpty())
		{
			return null;
		}
		return new Criteria(Column.getColumn(tableAlias, siteColumnName), sites.toArray(), QueryConstants.IN);
	}

	/** The site of the department the requester belongs to; -1 when the requester has none. */
	public Long getRequesterSite(Long userId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("DepartmentDefinition"));
		sq.addJoin(new Join("DepartmentDefinition", "SDUser", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("SDUser", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("SDUser", "USERID"), userId, QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get(sq);
		Long siteId = dobj.containsTable("DepartmentDefinition") ? (Long) dobj.getFirstValue("DepartmentDefinition", "SITEID") : null;
		return siteId == null ? Long.valueOf(-1L) : siteId;
	}

	public Long getRequesterSite(long userId) throws Exception
	{
		return getRequesterSite(Long.valueOf(userId));
	}

	public String getRequesterSiteName(long userId) throws Exception
	{
		return getSiteName(getRequesterSite(userId));
	}

	/** The site whose settings a site uses for a setting (SiteConfigSettings "refer"); null when it refers to the default settings. */
	public Long getReferedSiteID(Long siteId, int configId) throws Exception
	{
		Criteria crit = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), Integer.valueOf(configId), QueryConstants.EQUAL).and(new Criteria(Column.getColumn("SiteConfigSettings", "SITEID"), siteId, QueryConstants.EQUAL)).and(new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), "refer", QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get("SiteConfigSettings", crit);
		return dobj.containsTable("SiteConfigSettings") ? null : siteId;
	}

	/** Sites that refer to the default settings for a setting: site id to name. */
	public Map getPureReferedSites(Integer configId) throws Exception
	{
		Map sites = new LinkedHashMap();
		Criteria crit = new Criteria(Column.getColumn("SiteConfigSettings", "CONFIGID"), configId, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("SiteConfigSettings", "SETTINGDETAIL"), "refer", QueryConstants.EQUAL));
		DataObject dobj = DataAccess.get("SiteConfigSettings", crit);
		if(dobj.containsTable("SiteConfigSettings"))
		{
			for(Iterator it = dobj.getRows("SiteConfigSettings"); it.hasNext();)
			{
				Long siteId = (Long) ((Row) it.next()).get("SITEID");
				sites.put(siteId, getSiteName(siteId));
			}
		}
		return sites;
	}

	/** Adds the site columns' tables (ResourceLocation) to a query on a resource table. */
	public void addSiteTables(SelectQuery query, String idColumn, String tableName) throws Exception
	{
		query.addJoin(new Join(tableName, "ResourceLocation", new String[]{idColumn}, new String[]{"RESOURCEID"}, Join.LEFT_JOIN));
	}

	/** Limits a query with ResourceLocation to the sites the user may see. */
	public void addSiteCriteria(SelectQuery query, String tableAlias, Long userId) throws Exception
	{
		Criteria siteCrit = getSiteCriteria(userId, tableAlias == null ? "ResourceLocation" : tableAlias, "SITEID", "Assets");
		if(siteCrit == null)
		{
			return;
		}
		Criteria crit = query.getCriteria();
		query.setCriteria(crit == null ? siteCrit : crit.and(siteCrit));
	}

	/** Limits a query with ResourceLocation to one site. */
	public void addSiteCriteria(SelectQuery query, Long siteId) throws Exception
	{
		Criteria siteCrit = new Criteria(Column.getColumn("ResourceLocation", "SITEID"), siteId, QueryConstants.EQUAL);
		Criteria crit = query.getCriteria();
		query.setCriteria(crit == null ? siteCrit : crit.and(siteCrit));
	}

	/** Criteria on a table alias's SITEID to the sites the user may see among assets; null when there are none. */
	public Criteria getSiteRestrictionCriteria(Long userId, String tableAlias) throws Exception
	{
		return getSiteCriteria(userId, tableAlias, "SITEID", "Assets");
	}

	/** The additional fields of an asset form, written as insertUDFProps writes those of any form. */
	public DataObject insertAssetUDFProps(ActionForm form, DataObject parDO, Object parID, Vector udfVector, String tableName, boolean insert) throws Exception
	{
		return insertUDFProps(form, parDO, parID, udfVector, tableName, insert);
	}

	public Column addMaxAggregateFunction(Column column)
	{
		return column.maximum();
	}

	// ---- technicians, groups and departments ----

	/** Technician id to name of every technician who may see all sites. */
	public Map getSDAllAccessTechnicians(DataObject unused) throws Exception
	{
		Map techs = new TreeMap();
		Map all = getAllTechniciansAsMap();
		for(Iterator it = all.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			Long techId = (Long) e.getKey();
			if(!isUserContainsRole(new String[]{"ViewAssociatedSiteData", "Restrict site access"}, techId))
			{
				techs.put(techId, e.getValue());
			}
		}
		return techs;
	}

	/** Whether the user with this id holds the role of this name. */
	public boolean isUserContainsRole(String role, Long userId) throws Exception
	{
		return isUserContainsRole(new String[]{role}, userId);
	}

	private boolean isUserContainsRole(String[] roles, Long userId) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaLogin"));
		sq.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaAuthorizedRole", "AaaRole", new String[]{"ROLE_ID"}, new String[]{"ROLE_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaRole", "*"));
		sq.addSelectColumn(Column.getColumn("AaaLogin", "LOGIN_ID"));
		sq.setCriteria(new Criteria(Column.getColumn("AaaLogin", "USER_ID"), userId, QueryConstants.EQUAL).and(new Criteria(Column.getColumn("AaaRole", "NAME"), roles, QueryConstants.IN)));
		return DataAccess.get(sq).containsTable("AaaRole");
	}

	/** Technician id to name of every technician. */
	private Map getAllTechniciansAsMap() throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "HelpDeskCrew", new String[]{"USER_ID"}, new String[]{"TECHNICIANID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		DataObject dobj = DataAccess.get(sq);
		Map techs = new LinkedHashMap();
		if(dobj.containsTable("AaaUser"))
		{
			for(Iterator it = dobj.getRows("AaaUser"); it.hasNext();)
			{
				Row row = (Row) it.next();
				techs.put(row.get("USER_ID"), row.get("FIRST_NAME"));
			}
		}
		return techs;
	}

	/** Technician id to name of the technicians of a site (UserSiteMapping); all technicians for a null site. */
	public Map getTechniciansForSite(Long siteId) throws Exception
	{
		if(siteId == null)
		{
			return getAllTechniciansAsMap();
		}
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "HelpDeskCrew", new String[]{"USER_ID"}, new String[]{"TECHNICIANID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaUser", "UserSiteMapping", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("UserSiteMapping", "*"));
		sq.addSelectColumn(Column.getColumn("HelpDeskCrew", "*"));
		sq.setCriteria(new Criteria(Column.getColumn("UserSiteMapping", "SITEID"), siteId, QueryConstants.EQUAL));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		DataObject dobj = DataAccess.get(sq);
		Map techs = new LinkedHashMap();
		if(dobj.containsTable("AaaUser"))
		{
			for(Iterator it = dobj.getRows("AaaUser"); it.hasNext();)
			{
				Row row = (Row) it.next();
				techs.put(row.get("USER_ID"), row.get("FIRST_NAME"));
			}
		}
		return techs;
	}

	/** Technicians of any of the sites, sorted by name; with addGlobalTechs also those who see all sites. */
	public Map getTechniciansForSites(Collection siteIds, boolean addGlobalTechs) throws Exception
	{
		Map techs = new HashMap();
		for(Iterator it = siteIds.iterator(); it.hasNext();)
		{
			techs.putAll(getTechniciansForSite((Long) it.next()));
		}
		if(addGlobalTechs)
		{
			techs.putAll(getSDAllAccessTechnicians(null));
		}
		return getSortedMap(techs);
	}

	/** Technician id to name of the technicians of a site, sorted by name; with allAccess also those who see all sites. */
	public Map getSiteTechnicianAsTree(Long siteId, boolean allAccess) throws Exception
	{
		Map techs = new HashMap(getTechniciansForSite(siteId));
		if(siteId != null && allAccess)
		{
			techs.putAll(getSDAllAccessTechnicians(null));
		}
		return getSortedMap(techs);
	}

	/** Technician id to name of the technicians named in a comma separated id list. */
	public Hashtable getTechnicians(String techIds) throws Exception
	{
		Hashtable techs = new Hashtable();
		if(techIds == null || techIds.trim().length() == 0)
		{
			return techs;
		}
		List ids = new ArrayList();
		for(String id : techIds.split(","))
		{
			if(id.trim().length() > 0)
			{
				ids.add(Long.valueOf(id.trim()));
			}
		}
		DataObject dobj = DataAccess.get("AaaUser", new Criteria(Column.getColumn("AaaUser", "USER_ID"), ids.toArray(), QueryConstants.IN));
		if(dobj.containsTable("AaaUser"))
		{
			for(Iterator it = dobj.getRows("AaaUser"); it.hasNext();)
			{
				Row row = (Row) it.next();
				if(row.get("FIRST_NAME") != null)
				{
					techs.put(row.get("USER_ID"), row.get("FIRST_NAME"));
				}
			}
		}
		return techs;
	}

	/** Ids of the support groups (Queue_Technician) the technician is in. */
	public ArrayList getGroupsForTechnician(Long techId) throws Exception
	{
		ArrayList groups = new ArrayList();
		DataObject dobj = DataAccess.get("Queue_Technician", new Criteria(Column.getColumn("Queue_Technician", "TECHNICIANID"), techId, QueryConstants.EQUAL));
		if(dobj.containsTable("Queue_Technician"))
		{
			for(Iterator it = dobj.getRows("Queue_Technician"); it.hasNext();)
			{
				groups.add(((Row) it.next()).get("QUEUEID"));
			}
		}
		return groups;
	}

	/** All support groups (QueueDefinition), cached. */
	public DataObject getAllQueuesDOFromCache() throws Exception
	{
		List tables = new ArrayList(1);
		tables.add("QueueDefinition");
		DataObject dobj = (DataObject) CacheUtil.getFromCache(CacheUtil.QUEUEDEF_DO, tables, false);
		if(dobj == null)
		{
			dobj = DataAccess.get("QueueDefinition", (Criteria) null);
			CacheUtil.addToCache(CacheUtil.QUEUEDEF_DO, dobj, tables);
		}
		return dobj;
	}

	/** All group to technician rows (Queue_Technician). */
	public DataObject getQueueTechnicianCache() throws Exception
	{
		return DataAccess.get("Queue_Technician", (Criteria) null);
	}

	/** All departments (DepartmentDefinition). */
	public DataObject getDepartmentDO() throws Exception
	{
		return DataAccess.get("DepartmentDefinition", (Criteria) null);
	}

	/** Department id to name of a site's departments; of every department for a null site. */
	public Hashtable getDepartmentsForSLA(Long siteId) throws Exception
	{
		Criteria crit = siteId == null ? null : new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteId, QueryConstants.EQUAL);
		DataObject dobj = DataAccess.get("DepartmentDefinition", crit);
		Hashtable depts = new Hashtable();
		if(dobj.containsTable("DepartmentDefinition"))
		{
			for(Iterator it = dobj.getRows("DepartmentDefinition"); it.hasNext();)
			{
				Row row = (Row) it.next();
				if(!Boolean.TRUE.equals(row.get("ISDELETED")) && row.get("DEPTNAME") != null)
				{
					depts.put(row.get("DEPTID"), row.get("DEPTNAME"));
				}
			}
		}
		return depts;
	}

	/** Department id to "site - department" of the departments matching the criteria. */
	public HashMap getDeptSiteList(Criteria crit) throws Exception
	{
		DataObject dobj = DataAccess.get("DepartmentDefinition", crit);
		HashMap depts = new HashMap();
		if(dobj.containsTable("DepartmentDefinition"))
		{
			for(Iterator it = dobj.getRows("DepartmentDefinition"); it.hasNext();)
			{
				Row row = (Row) it.next();
				String siteName = getSiteName((Long) row.get("SITEID"));
				depts.put(row.get("DEPTID"), siteName == null ? row.get("DEPTNAME") : siteName + " - " + row.get("DEPTNAME"));
			}
		}
		return depts;
	}

	/** Requester id to name of the requesters of departments of the sites (a site -1 or none: all requesters). */
	public Hashtable getRequestersForSites(Object[] siteIds) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("SDUser", "DepartmentDefinition", new String[]{"DEPTID"}, new String[]{"DEPTID"}, Join.LEFT_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("SDUser", "*"));
		sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
		boolean all = siteIds == null || siteIds.length == 0 || Arrays.asList(siteIds).contains(Long.valueOf(-1L));
		if(!all)
		{
			sq.setCriteria(new Criteria(Column.getColumn("DepartmentDefinition", "SITEID"), siteIds, QueryConstants.IN));
		}
		DataObject dobj = DataAccess.get(sq);
		Hashtable users = new Hashtable();
		if(dobj.containsTable("AaaUser"))
		{
			for(Iterator it = dobj.getRows("AaaUser"); it.hasNext();)
			{
				Row row = (Row) it.next();
				if(row.get("FIRST_NAME") != null)
				{
					users.put(row.get("USER_ID"), row.get("FIRST_NAME"));
				}
			}
		}
		return users;
	}

	// ---- maps ----

	/** The map's entries sorted by the text of their values (null values last). */
	public LinkedHashMap getSortedMap(Map map)
	{
		return sortByValue(map);
	}

	private static LinkedHashMap sortByValue(Map map)
	{
		List entries = new ArrayList(map.entrySet());
		Collections.sort(entries, new java.util.Comparator()
		{
			public int compare(Object a, Object b)
			{
				Object va = ((Map.Entry) a).getValue();
				Object vb = ((Map.Entry) b).getValue();
				if(va == null || vb == null)
				{
					return va == null ? (vb == null ? 0 : 1) : -1;
				}
				return va.toString().compareToIgnoreCase(vb.toString());
			}
		});
		LinkedHashMap sorted = new LinkedHashMap();
		for(Iterator it = entries.iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			sorted.put(e.getKey(), e.getValue());
		}
		return sorted;
	}

	public LinkedHashMap getSortedMap(HashMap map)
	{
		return getSortedMap((Map) map);
	}

	public LinkedHashMap getSortedHash(Map map)
	{
		return getSortedMap(map);
	}

	public LinkedHashMap getSortedHash(HashMap map)
	{
		return getSortedMap((Map) map);
	}

	/** Value to key. */
	public Map reverseMap(Map map)
	{
		Map reversed = new LinkedHashMap();
		for(Iterator it = map.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			reversed.put(e.getValue(), e.getKey());
		}
		return reversed;
	}

	public ArrayList getMapKeysAsList(Map map)
	{
		return new ArrayList(map.keySet());
	}

	/** The map as a sorted list of CommonListForm (id, name), the default key's entry first when the map has it. */
	public static ArrayList getAsArrayListWithDefault(Map map, Long defaultKey) throws Exception
	{
		Map copy = new HashMap(map);
		ArrayList list = new ArrayList(copy.size());
		if(defaultKey != null && copy.get(defaultKey) != null)
		{
			CommonListForm form = new CommonListForm();
			form.setId(defaultKey.toString());
			form.setName(copy.remove(defaultKey).toString());
			list.add(form);
		}
		LinkedHashMap sorted = sortByValue(copy);
		for(Iterator it = sorted.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			CommonListForm form = new CommonListForm();
			form.setId(String.valueOf(e.getKey()));
			form.setName(String.valueOf(e.getValue()));
			list.add(form);
		}
		return list;
	}

	public static ArrayList getAsArrayListWithDefault(Map map, long defaultKey) throws Exception
	{
		return getAsArrayListWithDefault(map, Long.valueOf(defaultKey));
	}

	public static ArrayList getAsArrayListWithDefault(Map map, HttpServletRequest request, String arrayName, Long defaultKey) throws Exception
	{
		ArrayList list = getAsArrayListWithDefault(map, defaultKey);
		if(arrayName != null && request != null)
		{
			request.setAttribute(arrayName, list);
		}
		return list;
	}

	public static ArrayList getAsArrayListWithDefault(Map map, HttpServletRequest request, String arrayName, long defaultKey) throws Exception
	{
		return getAsArrayListWithDefault(map, request, arrayName, Long.valueOf(defaultKey));
	}

	// ---- the help desk's forms of the department-scoped members (the help desk has no departments) ----

	public Vector getUserDefinedFields(String tableName) throws Exception
	{
		return getUserDefinedFields(tableName, null);
	}

	public Vector getUserDefinedFields4BR(String tableName) throws Exception
	{
		return getUserDefinedFields4BR(tableName, null);
	}

	public Vector getUDFWithValues(String tableName, String id) throws Exception
	{
		return getUDFWithValues(tableName, id, null);
	}

	/** The logged-in user's name. */
	public String getUserName() throws Exception
	{
		Long userId = getUserId();
		return userId == null ? null : getUserName(userId);
	}

	/** Active user id to name (AaaUser with an ACTIVE SDUser). */
	public Hashtable getAllUser() throws Exception
	{
		return getAllUser(false);
	}

	/** User id to name; with isAll also users who are not active. */
	public Hashtable getAllUser(boolean isAll) throws Exception
	{
		SelectQuery sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "SDUser", new String[]{"USER_ID"}, new String[]{"USERID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSelectColumn(Column.getColumn("SDUser", "*"));
		if(!isAll)
		{
			sq.setCriteria(new Criteria(Column.getColumn("SDUser", "STATUS"), "ACTIVE", QueryConstants.EQUAL));
		}
		DataObject dobj = DataAccess.get(sq);
		Hashtable users = new Hashtable();
		if(dobj.containsTable("AaaUser"))
		{
			for(Iterator it = dobj.getRows("AaaUser"); it.hasNext();)
			{
				Row row = (Row) it.next();
				if(row.get("FIRST_NAME") != null)
				{
					users.put(row.get("USER_ID"), row.get("FIRST_NAME"));
				}
			}
		}
		return users;
	}

	/** Technician id to name of every technician, ordered by name. */
	public TreeMap getAllTechnicianAsTree(Long userId) throws Exception
	{
		TreeMap techs = new TreeMap(new CompareImpl());
		techs.putAll(getTechniciansForSite(null));
		return techs;
	}

	/** The sites of a user with their settings, for a setting: SiteDefinition rows of the user's sites. */
	public DataObject getSitesForUser(Long userId, int configId) throws Exception
	{
		return getSitesForUser(userId, configId, false);
	}

	public DataObject getSitesForUser(Long userId, int configId, boolean activeOnly) throws Exception
	{
		Vector sites = getSites(userId, "Admin");
		if(sites.isEmpty())
		{
			return DataAccess.constructDataObject();
		}
		Criteria crit = new Criteria(Column.getColumn("SiteDefinition", "SITEID"), sites.toArray(), QueryConstants.IN);
		if(activeOnly)
		{
			crit = crit.and(new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
		}
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"}, new String[]{"ORG_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		sq.setCriteria(crit);
		return DataAccess.get(sq);
	}

	/** The settings a site administrator may change: the CONFIGIDs of SiteAdminPermissions. */
	public HashSet getSiteAdminPermittedSettings() throws Exception
	{
		HashSet configs = new HashSet();
		DataObject dobj = DataAccess.get("SiteAdminPermissions", (Criteria) null);
		if(dobj.containsTable("SiteAdminPermissions"))
		{
			for(Iterator it = dobj.getRows("SiteAdminPermissions"); it.hasNext();)
			{
				Object id = ((Row) it.next()).get("CONFIGID");
				if(id != null)
				{
					configs.add(Integer.valueOf(((Number) id).intValue()));
				}
			}
		}
		return configs;
	}

	/** Region id to name (RegionDefinition). */
	public Hashtable getOrgRegion() throws Exception
	{
		Hashtable regions = new Hashtable();
		DataObject dobj = DataAccess.get("RegionDefinition", (Criteria) null);
		if(dobj.containsTable("RegionDefinition"))
		{
			for(Iterator it = dobj.getRows("RegionDefinition"); it.hasNext();)
			{
				Row row = (Row) it.next();
				if(row.get("REGIONNAME") != null)
				{
					regions.put(row.get("REGIONID"), row.get("REGIONNAME"));
				}
			}
		}
		return regions;
	}

	/** The id of the SDChangeManager role. */
	public Long getSDCMRoleID() throws Exception
	{
		return (Long) DBUtilities.getInstance().getResultObject("AaaRole", new Criteria(Column.getColumn("AaaRole", "NAME"), "SDChangeManager", QueryConstants.EQUAL), "ROLE_ID");
	}

	/** The e-mail signature of a user (SDUser.SIGNATURE), or "". */
	public static String getUserSignature(String userId) throws Exception
	{
		Object signature = DBUtilities.getInstance().getResultObject("SDUser", new Criteria(Column.getColumn("SDUser", "USERID"), Long.valueOf(userId), QueryConstants.EQUAL), "SIGNATURE");
		return signature == null ? "" : signature.toString();
	}

	/** The port of the web server (server.port, 8080 by default). */
	public Integer getPort()
	{
		return Integer.valueOf(System.getProperty("server.port", "8080"));
	}

	/** Adds the product's id parameter (did) to a URL when the installation has one. */
	public static String appendDidVal(String url)
	{
		String did = System.getProperty("product.did");
		if(did == null || url == null)
		{
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "did=" + did;
	}

	/** Records why the start failed (ErrorLog, module "Startup"). */
	public void populateStartupFailure(String message)
	{
		populateErrorLog("Startup", message, "");
	}

	/** The user's preferred tab (ACUserPreference "USER_TAB_MAP"), or null. */
	public String getUserTabMapValue() throws Exception
	{
		return getGlobalConfigValue("USER_TAB_MAP", String.valueOf(getUserId()));
	}

	/**
	 * The login names of the technicians that cannot be deleted.
	 */
	public static Vector getMandatoryTechnicians()
	{
		Vector mandatoryUsers = new Vector();
		mandatoryUsers.add("admin");
		return mandatoryUsers;
	}

	/**
	 * The ColumnAliases rows (user defined fields) of one table, or of every table when
	 * udfTableName is null; cached until ColumnAliases changes.
	 */
	public DataObject getUDFDO(String udfTableName) throws Exception
	{
		List tableNames = new ArrayList(1);
		tableNames.add("ColumnAliases");
		String dynaKey = (udfTableName == null) ? "ALL" : udfTableName;
		DataObject udfDO = (DataObject) CacheUtil.getFromCache(CacheUtil.UDF, dynaKey, tableNames, true);
		if(udfDO == null)
		{
			SelectQuery sql = new SelectQueryImpl(Table.getTable("ColumnAliases"));
			sql.addSelectColumn(Column.getColumn("ColumnAliases", "*"));
			if(udfTableName != null)
			{
				sql.setCriteria(new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), udfTableName, QueryConstants.EQUAL));
			}
			udfDO = ResourcesUtil.getInstance().get(sql);
			CacheUtil.addToCache(CacheUtil.UDF, dynaKey, udfDO, tableNames);
		}
		return udfDO;
	}

	/**
	 * The logo of the login pages: the uploaded one when the admin set a user defined login logo.
	 */
	public String getLoginLogoUrl(HttpServletRequest request) throws Exception
	{
		if("UserDefined".equals(showLogo("SetLoglogo", "LogLogo")))
		{
			return "/custom/customimages/Custom_LoginLogo.gif";
		}
		return "/images/spacer.gif";
	}

	/**
	 * A query result as JSON: {"columns": [names], "rows": [[values of a row], ...]}; SQL nulls
	 * become JSON nulls.
	 */
	public static JSONObject serializeDataSetAsJSON(DataSet ds) throws SQLException
	{
		JSONArray columns = new JSONArray();
		int count = ds.getColumnCount();
		for(int i = 1; i <= count; i++)
		{
			columns.put(ds.getColumnName(i));
		}
		JSONArray rows = new JSONArray();
		while(ds.next())
		{
			JSONArray row = new JSONArray();
			for(int i = 1; i <= count; i++)
			{
				Object value = ds.getValue(i);
				row.put(value == null ? JSONObject.NULL : value);
			}
			rows.put(row);
		}
		JSONObject json = new JSONObject();
		json.put("columns", columns);
		json.put("rows", rows);
		return json;
	}

	/**
	 * Writes the JSON as one INFO entry of the given log.
	 */
	public static void logSerializedJSON(JSONObject json, Logger log)
	{
		log.log(Level.INFO, json.toString());
	}

	/**
	 * The users holding a role (through their login accounts), by name. The help desk has no
	 * accounts of customers, so mspAccountId does not narrow the list here.
	 */
	public SelectQueryImpl getUsersforRoleQuery(Long roleid, Long mspAccountId) throws Exception
	{
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("AaaUser"));
		sq.addJoin(new Join("AaaUser", "AaaLogin", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaLogin", "AaaAccount", new String[]{"LOGIN_ID"}, new String[]{"LOGIN_ID"}, Join.INNER_JOIN));
		sq.addJoin(new Join("AaaAccount", "AaaAuthorizedRole", new String[]{"ACCOUNT_ID"}, new String[]{"ACCOUNT_ID"}, Join.INNER_JOIN));
		sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
		sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
		sq.addSortColumn(new SortColumn(Column.getColumn("AaaUser", "FIRST_NAME"), true));
		sq.setCriteria(new Criteria(Column.getColumn("AaaAuthorizedRole", "ROLE_ID"), roleid, QueryConstants.EQUAL));
		return sq;
	}

	/**
	 * The base URL (scheme://host:port) of the IT360 console the help desk's pages link to (change
	 * password, log out). No IT360 console runs beside this help desk, so it is this server's own
	 * base URL, as the request reached it.
	 */
	public String getIT360HomeUrl(HttpServletRequest request)
	{
		return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
	}
}
