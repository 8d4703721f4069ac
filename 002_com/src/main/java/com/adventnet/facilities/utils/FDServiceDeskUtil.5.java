package com.adventnet.facilities.utils;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.start.TrayIconInfoParser;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.scheduler.Scheduler;
import com.adventnet.workengine.service.WorkEngineService;
import com.adventnet.workengine.workflow.ejb.WorkEngineConstants;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.servlet.http.HttpServletRequest;

public class FDServiceDeskUtil{
	private DBUtilities dbUtils = null;
	private static Logger logger    = Logger.getLogger(FDServiceDeskUtil.class.getName());
	private static String productName = null;
	/**
	 * Shared by scheduleTask and getScheduler. Changing it moves both the scheduled tasks and the
	 * scheduler lookup to another module.
	 */
	public static String ownerModuleName = "Helpdesk";
	
	
	/**
	 * Checks the roles in a fixed order, and the first match wins: technician (any status), then
	 * active craftperson, then active requester. Returns null when the user id is 0, when nothing
	 * matches, or when a lookup throws, since the exception is only logged.
	 */
	public String getUserType ()throws Exception{
		String userType=null;
		try{
			long userId=getUserId();
                     logger.log(Level.FINE," in getUserType() userId::::::::{0}",userId);
			if(userId!=0){
				Row row =new Row("HelpDeskCrew");
				row.set("TECHNICIANID",new Long(userId));
				Criteria crit = new Criteria(new Column("HelpDeskCrew","TECHNICIANID"),new Long(userId),0);
				DataObject dobj=dbUtils.getRowsPP("HelpDeskCrew",crit);
				userType=null;
				if(dobj!=null && dobj.containsTable("HelpDeskCrew")){
					userType="Technician";	
				}
				else{
					row =new Row("CraftPersonDefinition");
					row.set("USERID",new Long(userId));
					crit = new Criteria(new Column("CraftPersonDefinition","USERID"),new Long(userId),0);
					Criteria c=new Criteria(new Column("CraftPersonDefinition","STATUS"),"ACTIVE",0);
					crit=crit.and(c);
					dobj=dbUtils.getRowsPP("CraftPersonDefinition",crit);
					if(dobj!=null && dobj.containsTable("CraftPersonDefinition"))
						userType="Craftperson";
					if(userType==null){
						row = new Row("SDUser");
				        row.set("USERID",new Long(userId));
				        crit= new Criteria(new Column("SDUser","USERID"),new Long(userId),0);
				        c= new Criteria(new Column("SDUser","STATUS"),"ACTIVE",0);
						crit=crit.and(c);
				        dobj=dbUtils.getRowsPP("SDUser",crit);
						if(dobj!=null && dobj.containsTable("SDUser"))
						   	userType="Requester";
					}
				}		
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE,"Exception occured while getting userType e |{0}",e);
		}
		logger.log(Level.FINE,"userType in FDServiceDeskUtil::::::::{0}",userType);
		return userType;
	}
	

	/**
	 * Hashtable rejects null, so a null key or value in any row throws NullPointerException. When
	 * two rows share a key, the later row wins.
	 */
	public Hashtable getAsHashtable(DataObject dObject, String iterateTableName, String keyColumn, String valueColumn) throws Exception{
		Hashtable users=new Hashtable();
		Iterator it=dObject.getRows(iterateTableName);
		while(it.hasNext()){
			Row row=(Row)it.next();
			if(row!=null){
				users.put((Long)row.get(keyColumn),(String)row.get(valueColumn));
			}
		}
		return users;
	}
	
	public boolean getShowLoginInfo()throws Exception{
		java.util.List tableNames = new ArrayList();
		tableNames.add("GlobalConfig");
		// Cached results are registered against the GlobalConfig table name.
		Boolean result = (Boolean) CacheManager.getCacheRepository().getFromCache("SHOW_LOGIN_INFO", tableNames, true);
		logger.log(Level.FINE,"Show login info from cache {0}",new Object[]{result});   
		if(result == null){
     		Row r1 = new Row("GlobalConfig");
     		r1.set("CATEGORY", "LoginInfo");
          	r1.set("PARAMETER", "Show_LoginInfo_In_LoginScreen");
          	DataObject nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);  
		logger.log(Level.FINE,"DO for show Login Info in Login Screen : {0}",nameDO);
          	if(!nameDO.isEmpty())
          	{
          		// Boolean.valueOf gives true only for "true", ignoring case. Any other text,
          		// including null, gives false.
          		Boolean showLoginInfoInDB = Boolean.valueOf((String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE"));
          		if(showLoginInfoInDB != null) { result = showLoginInfoInDB; }
          		else { result = false; }                            
             }
          	CacheManager.getCacheRepository().addToCache("SHOW_LOGIN_INFO", result, tableNames);
		}
	 	logger.log(Level.FINE,"Result for  : {0}",result);
		return result;
	}
 
	public boolean getAssetNotification(String assetNotificationName) throws Exception
	{
		boolean result= false;
		String table = "AssetNotification";
		SelectQuery sq= new SelectQueryImpl(new Table(table));
		sq.addSelectColumn(new Column(table,"*"));
		Criteria ct1 = new Criteria(new Column("AssetNotification","ASSETNOTIFICATIONNAME"),assetNotificationName, 0);
		sq.setCriteria(ct1);	
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// Returns false when no notification with this name exists.
		if(!dObject.isEmpty()){
		logger.log(Level.FINE,"DO for Asset Notification : {0}",dObject);
		Row row = dObject.getFirstRow(table);	
		Boolean resultData = (Boolean) row.get("ISENABLED");
		result = resultData.booleanValue();
		}
		
		return result;
	}
	public Vector getAssetNotifyUsers(String assetNotificationName) throws Exception
	{
		Vector result=null;
		String table = "AssetNotification";
		SelectQuery sq = new SelectQueryImpl(new Table(table));
		sq.addSelectColumn(new Column(table,"*"));
		Criteria ct1 = new Criteria(new Column("AssetNotification","ASSETNOTIFICATIONNAME"),assetNotificationName,0);
		sq.setCriteria(ct1);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		// Returns null when the notification is missing or has no ESCALATETOID.
		if(!dObject.isEmpty()){
		logger.log(Level.FINE,"DO in Asset Notification : {0}",dObject);
		Row row = dObject.getFirstRow(table);
		Long escalateToID = (Long)row.get("ESCALATETOID");
			if( escalateToID != null) {
				result = FDServiceDeskUtil.getInstance().getNotifyUsers(escalateToID);
				logger.log(Level.FINE,"@@@@ Result  "+ assetNotificationName +" ==> "+result);
			}
			else {
			logger.log(Level.FINE,"@@@@ DO is NULL - "+ assetNotificationName);
			}
		}
		return result;
	}

	public boolean isMSPBuild(){
		// Only the exact, case-sensitive value "true" counts.
		String sysValue = System.getProperty("MSP");
		if(sysValue!=null && sysValue.equals("true")) {
			return true;
		}
		return false;
	}

	public boolean isITILEnabled(){
		return isModuleEnabled("Problems");
	}

	public boolean isAssetBuild(){
		// productName is static; while it is null this always returns false.
		if(productName != null && productName.equals("AdventNet CalvoDex AssetExplorer")){
			return true;
		}
		return false;
	}
	

	/**
	 * Falls back to "http" only when reading the tray icon file throws. If the file is read but
	 * has no RequestScheme entry, the result is null. The path is relative to the working
	 * directory.
	 */
	public String getScheme(){
		String requestScheme = "http";
		try {
			String trayIconFilePath = ".."+File.separator+"server"+File.separator+"default"+File.separator+"conf"+File.separator+"TrayIconInfo.xml";
			TrayIconInfoParser trayIconInfoParser = new TrayIconInfoParser(trayIconFilePath);
			Properties sysProp =  trayIconInfoParser.getSystemInfo();
			if( sysProp != null) {
				requestScheme =  (String)sysProp.get("RequestScheme");
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return requestScheme;
	}

//To display tasks in SSP
	public String showTask() throws Exception{
		java.util.List tableNames = new ArrayList();	
		tableNames.add("GlobalConfig");
		String showTask = (String) CacheManager.getCacheRepository().getFromCache("SHOW_TASK_IN_SSP", tableNames, true);
		if(showTask == null)
		{
			Row r1 = new Row("GlobalConfig");
			r1.set("CATEGORY", "RequesterFeatures");    
			r1.set("PARAMETER", "RequesterTask");
			DataObject nameDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", r1);  
			logger.log(Level.FINE,"nameDO for Task details: {0}",nameDO);
			if(!nameDO.isEmpty())
			{
				String showTaskValue =(String)nameDO.getFirstValue("GlobalConfig", "PARAMVALUE");
				if(showTaskValue!= null){
					showTask = showTaskValue;
				}
				else{
					// A missing row or value is cached as "false", so the cache never holds null
					// for this key.
					showTask="false";
				}
			}
			else{			
				showTask="false";
			}
			logger.log(Level.FINE,"To add Show tasks in SSP in cache {0}",new Object[]{showTask});   
			CacheManager.getCacheRepository().addToCache("SHOW_TASK_IN_SSP",showTask, tableNames); 
		}
		return showTask;
}

//Reading system language from db
public String getSystemLanguage() throws Exception{
	java.util.List tableNames = new ArrayList();	
	tableNames.add("GlobalConfig");
	// Cached under SYSTEM_LANGUAGE against the GlobalConfig table name.
	String language = (String)CacheManager.getCacheRepository().getFromCache("SYSTEM_LANGUAGE", tableNames, true);
	if(language == null){
		Criteria crit =  new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"System",0);
		Criteria crit1 = crit.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"LANGUAGE",0));
		DataObject serverDO = DataAccessUtil.getInstance().get("GlobalConfig",crit1);
		if(!serverDO.isEmpty()){
		language = (String)serverDO.getFirstValue("GlobalConfig","PARAMVALUE");
		}
		if(language == null){
			// "UNDEFINED" is cached in place of a missing language so later calls skip the
			// database. It is turned back into null below, so callers only ever see a real value
			// or null.
			language = "UNDEFINED";//No I18N 
		}
		logger.log(Level.FINE,"Going to add System Language from DB in cache {0}",new Object[]{language});   
		CacheManager.getCacheRepository().addToCache("SYSTEM_LANGUAGE",language, tableNames); 
	}
	if("UNDEFINED".equalsIgnoreCase(language)){//No I18N 
		language = null;
	}
	return language;
}


	
	public boolean isHtmlEnabledForNotification() throws Exception 
	{
		java.util.List tableNames = new ArrayList();
		tableNames.add("GlobalConfig");
		Boolean htmlEnabled = (Boolean) CacheManager.getCacheRepository().getFromCache("SEND_HTML_MAIL", tableNames, true);
		logger.log(Level.INFO,"HTML Mail send option is enabled from cache {0}",new Object[]{htmlEnabled});
		if(htmlEnabled == null)
		{
			Criteria c = new Criteria(new Column("GlobalConfig","CATEGORY"),"MailSendOption",0);
			Criteria c1 = new Criteria(new Column("GlobalConfig","PARAMETER"),"SendType",0);
			c = c.and(c1);
			logger.log(Level.INFO,":::::::::::c :  {0}",c);
			DataObject sendOptionDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", c);
			logger.log(Level.INFO,":::::::::::sendOptionDO {0}",sendOptionDO);
			// Any value other than exactly "HTML", including a missing row, means plain mail. The
			// result is cached.
			String sendOption = (String)sendOptionDO.getFirstValue("GlobalConfig",4);
			if("HTML".equals(sendOption)) // NO I18N
			{
				htmlEnabled = true;
			}
			else
			{
				htmlEnabled = false;
			}
			CacheManager.getCacheRepository().addToCache("SEND_HTML_MAIL", htmlEnabled, tableNames);
		}
		return htmlEnabled;
	 }
	 
	 public void setMailSendOptionForNotification(String type) throws Exception
	 {
		Row globalConfigRow = new Row("GlobalConfig");
		globalConfigRow.set("CATEGORY","MailSendOption");
		globalConfigRow.set("PARAMETER","SendType");
		DataObject sendOptionDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", globalConfigRow);
		Row gcRow = sendOptionDO.getRow("GlobalConfig");
		gcRow.set("PARAMVALUE",type);
		sendOptionDO.updateRow(gcRow);
		ResourcesUtil.getInstance().getPersistenceRemote().update(sendOptionDO);
		// The setting is written before the templates are converted. If the conversion throws, the
		// new send type stays stored while the templates keep their old format.
		updateNotificationTemplatesForType(type);
	 }
	  /**
	   * Rewrites every NotificationContent row for the given send type. A type other than "PLAIN"
	   * or "HTML" leaves the content unchanged.
	   */
	  private void updateNotificationTemplatesForType(String type) throws Exception
	  {
		SelectQueryImpl sql = new SelectQueryImpl(new Table("NotificationContent"));
        sql.addSelectColumn(new Column("NotificationContent","*"));
        DataObject notificationContentDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        Iterator notifyRows = notificationContentDO.getRows("NotificationContent");
        while(notifyRows.hasNext())
		{
			Row currentRow = (Row) notifyRows.next();
			String notifyType = (String)currentRow.get(2);
			String content = (String)currentRow.get(4);
			// Templates whose type contains "SMS" keep their content as is. Every row is still
			// passed to updateRow, and the whole set is written back in one update.
			if(notifyType.indexOf("SMS")<0)
			{
				if("PLAIN".equals(type)) // No I18N
				{
					// Line breaks become newlines before the tag pattern below removes every
					// remaining tag. Entities are decoded last so the decoded < and > are not
					// stripped as tags. For example, "x<br>&lt;y&gt;" becomes "x\n<y>".
					content = content.replaceAll("<br>","\n");
					content = content.replaceAll("<br />","\n");
					content = content.replaceAll("</?\\w+((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/?>","");
					content = content.replaceAll("&lt;","<");
					content = content.replaceAll("&gt;",">");
				}
				else if("HTML".equals(type)) // No I18N
				{
					// Escape angle brackets before turning newlines into <br>; in the other order
					// the inserted <br> tags would be escaped too. For example, "a<b\nc" becomes
					// "a&lt;b<br>c".
					content = content.replaceAll("<","&lt;");
					content = content.replaceAll(">","&gt;");
					content = content.replaceAll("\n","<br>");
				}
				currentRow.set("CONTENT",content);
			}
			notificationContentDO.updateRow(currentRow);
		}
		ResourcesUtil.getInstance().getPersistenceRemote().update(notificationContentDO);
	 }
		
	public String getHTMLStrippedValue(String content) 
	{
		// Block-ending tags are turned into newlines or spaces before the catch-all <.*?> removes
		// every other tag. Comments and head sections go first so their inner text does not
		// survive. These patterns are not DOTALL, so a comment or head is only removed when it
		// sits on one line.
		content = content.replaceAll("<br>","\n");
		content = content.replaceAll("<br />","\n");
		content = content.replaceAll("<!--.*?-->","");
		content = content.replaceAll("<head>.*?</head>","");
		content = content.replaceAll("<p>","\n");
		content = content.replaceAll("</p>","\n");
		content = content.replaceAll("</h[1-6]>","\n");
		content = content.replaceAll("</tr>","\n");
		content = content.replaceAll("</td>"," ");
		content = content.replaceAll("</th>"," ");
		content = content.replaceAll("</li>","\n");
		content = content.replaceAll("<.*?>","");
		content = content.replaceAll("&nbsp;"," ");						
		// Leading whitespace is dropped and trailing whitespace collapses to one newline. For
		// example, "<p>a&lt;b</p>" ends as "a<b\n". A null content throws NullPointerException.
		content = content.replaceFirst("^\\s+","");						
		content = content.replaceFirst("\\s+$","\n");												
		content = content.replaceAll("&lt;","<");						
		content = content.replaceAll("&gt;",">");
		return content;
	}
 	public Hashtable getAllWorkstation() throws Exception{
		Hashtable allWorkstation = new Hashtable();
		allWorkstation = dbUtils.getKeyValueListAsHashtable("SystemInfo",null,"WORKSTATIONID","WORKSTATIONNAME");		
		return allWorkstation;
	}
	
	// start - utility, session-message and authorization methods 


       public static void addSuccessMessageToSession(HttpServletRequest request, String message) {
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.getSession().setAttribute("operation_success", message);
    }

    public static void addFailureMessageToSession(HttpServletRequest request, String message, boolean showErrorCode) {
        // The error code is the current time in milliseconds. The same text goes to the session
        // and the log, so a code the user reports can be found in the log.
        if (showErrorCode) {
            long errCode = System.currentTimeMillis();
            try {
                message = message + "<br><br> " + MessageFormat.format(ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.error"), new Long(errCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If the resource bundle lookup fails, the message is stored without its prefix.
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.getSession().setAttribute("operation_failed", message);
        logger.log(Level.SEVERE,message);
    }


    public static void addInfoMessageToSession(HttpServletRequest request, String message) {
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.getSession().setAttribute("operation_info", message);
    }


    public static void addWarningMessageToSession(HttpServletRequest request, String message) {
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.warning") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.getSession().setAttribute("operation_warning", message);
    }

      public static SDAuthorizationUtil getSDAuthorizationUtil() {
        SDAuthorizationUtil sdAuthUtil = null;
        try {
            // Returns null for an unknown product name or when instantiation fails. A null
            // productName also ends here, because the NullPointerException is caught and logged.
            if (productName.equals("AdventNet CalvoDex ServiceDesk Plus")) {//No I18N
                sdAuthUtil = (SDAuthorizationUtil) Class.forName("com.adventnet.servicedesk.utils.HdSDAuthorizationUtil").newInstance();//No I18N
            } else if (productName.equals("AdventNet CalvoDex AssetExplorer")) {//No I18N
                sdAuthUtil = (SDAuthorizationUtil) Class.forName("com.adventnet.servicedesk.utils.AssetSDAuthorizationUtil").newInstance();//No I18N
            } else if (productName.equals("AdventNet CalvoDex FacilitiesDesk")) {//No I18N
                sdAuthUtil = (SDAuthorizationUtil) Class.forName("com.adventnet.facilities.utils.FdSDAuthorizationUtil").newInstance();//No I18N
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception while trying to create new instance of SDAuthorizationUtil : " + e);
        }
        return sdAuthUtil;
    }
    
	/**
	 * The result can be up to three characters longer than length. For example, trimTo("abcdef",
	 * 3) gives "abc...". A null string gives "".
	 */
	public static String trimTo(String str, int length) {
		if (str == null) {
			return "";
		}
		if (str.length() > length) {
			return str.substring(0, length) + "...";
		}
		return str;
	}

	public Hashtable getTechnicians(String techIDs) throws Exception 
	{			
		// The comma-separated ids are OR-ed into one criteria. Users are keyed by USER_ID, so each
		// technician appears once.
		Vector techIDVec = StringUtil.getInstance().makeVector(techIDs,",");
		Criteria criteria = null;
		for(int i=0;i<techIDVec.size();i++) {
			if(i==0) {
				criteria =new Criteria(new Column("HelpDeskCrew","TECHNICIANID"),techIDVec.get(i),0);
			}
			else {
				criteria =criteria.or(new Criteria(new Column("HelpDeskCrew","TECHNICIANID"),techIDVec.get(i),0));
			}
		}
		String[] joinCol1 = {"USER_ID"};
		String[] joinCol2 = {"TECHNICIANID"};
		SelectQuery sq = new SelectQueryImpl(new Table("AaaUser"));	
		Join j= new Join("AaaUser","HelpDeskCrew",joinCol1,joinCol2,2);			
		sq.addJoin(j);		
		sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		sq.addSelectColumn(new Column("AaaUser","USER_ID"));		
		sq.setCriteria(criteria);		
		DataObject doWO = null;
		Hashtable qtechList = new Hashtable();
		doWO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);	
		if(doWO != null)		
		{			
			Iterator it = doWO.getRows("AaaUser");						
		   	while(it.hasNext()) 
			{			
		   		Row row=(Row)it.next();
			 	qtechList.put((Long)row.get("USER_ID"),(String)row.get("FIRST_NAME"));				
		 	}		
		}		
		return qtechList;		
	}
	
	public static DataObject enableTaskInputForSchedule(String scheduleName,String templateName) throws Exception {	
		DataObject obj = null;
		logger.log(Level.FINE,"enable::The schedule name is {0}",scheduleName);
		String table0 = "Schedule";
		String table1 = "Task_Input";
		SelectQuery sq = new SelectQueryImpl(new Table(table0));
		sq.addSelectColumn(new Column(table0,"*"));		
		sq.addSelectColumn(new Column(table1,"*"));
		Criteria  c = new Criteria(new Column(table0,"SCHEDULE_NAME"),scheduleName,0);
		sq.setCriteria(c);
		String[] base = {"SCHEDULE_ID"};
		Join j0=new Join(table0,table1,base,base,2);
		sq.addJoin(j0);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!dObject.isEmpty()){		
			Row row = dObject.getFirstRow(table1);
			if(row!=null){
				Long opStatus = (Long)row.get("OPERATIONAL_STATUS");
				Long enabled =  new Long(WorkEngineConstants.ENABLE);
				// An existing task input that is not enabled is set to DISABLE and then to ENABLE.
				// When the schedule already exists this method returns null. A DataObject is
				// returned only when a new schedule is created here.
				if(!opStatus.equals(enabled)){
					Long instanceId = (Long)row.get("INSTANCE_ID");
					FDServiceDeskUtil.getScheduler().setTaskInputOperationalStatus(instanceId, WorkEngineConstants.DISABLE);
					FDServiceDeskUtil.getScheduler().setTaskInputOperationalStatus(instanceId, WorkEngineConstants.ENABLE);
				}
			}	
		}
		else {
			// No row for this schedule name, so a new workflow schedule is created from the
			// template.
			obj=FDServiceDeskUtil.scheduleTask(scheduleName,templateName);
		}
	return obj;
	}
	
	public static DataObject scheduleTask(String scheduleName,String templateName) throws Exception 
    {
		logger.log(Level.FINE,"Going to schedule task");
		// The scheduler is given a single empty Task_Input row.
		DataObject spTaskInput = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row taskInputRow = new Row("Task_Input");
		spTaskInput.addRow(taskInputRow);

		logger.log(Level.FINE,"Task Input added : {0} ",spTaskInput);
        SegmentationParameters segParams = new SegmentationParameters();
        // This module name must match the one getScheduler passes to getWorkEngine.
        segParams.setOwnerModuleName(ownerModuleName);
		logger.log(Level.FINE,"Going to schedule task : ");
        spTaskInput = FDServiceDeskUtil.getScheduler().scheduleWorkFlow(scheduleName,templateName,null,spTaskInput, 2, 500, segParams);
		logger.log(Level.FINE,"Task added : {0}",spTaskInput);
        return spTaskInput;
    }	

	public static Scheduler getScheduler() throws Exception 
    {
		// A new JNDI context and lookup are made on every call. Nothing is cached.
		InitialContext ic = new InitialContext();
        WorkEngineService weSC = (WorkEngineService)ic.lookup("WorkEngineService");
        WorkEngine we = weSC.getWorkEngine(FDServiceDeskUtil.ownerModuleName);
		logger.log(Level.FINE,"Workengine looked up :{0}", we);
        Scheduler scheduler = we.getScheduler(1);
        return scheduler;
	}
}
