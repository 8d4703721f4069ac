/*
 * Implements the framework handler's hooks for the host application by delegating to platform
 * singletons: admin, data access, resources, service desk utilities, data manager and database
 * utilities. Most methods forward their arguments unchanged and return the result. Several methods
 * do work of their own: mail notification, proxy details, the ignored table list, the module name
 * mapping, and two lookups that join Schedule to Task_Input by schedule name. The class holds no
 * fields, so every call reads state from the platform at that moment.
 */
package com.calvodex.zrmeinteg.framework;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Scheduler;
import com.calvodex.servicedesk.setup.form.ProxySettingsForm;
import com.calvodex.servicedesk.setup.util.ProxySettingsUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.transaction.TransactionManager;

public class ZRSDPFrameWorkImpl extends ZRMEFrameWorkHandler
{

	/**
	 * Forwards all four arguments unchanged to AdminUtil; this class does no validation or parsing
	 * of start_time or execution_frequency.
	 */
	@Override
	public void resumeTask(String taskTemplateName, String start_time,
			Long noofdays, String execution_frequency) throws Exception {
		AdminUtil.getInstance().resumeTask(taskTemplateName, start_time, noofdays, execution_frequency);
		
	}
	
	@Override
	public boolean  isScheduleEnabled(String templateName) throws Exception {
		return AdminUtil.getInstance().isScheduleEnabled(templateName);    
	
	}

	@Override
	public void suspendTask(String taskTemplateName) throws Exception {
		AdminUtil.getInstance().suspendTask(taskTemplateName);		
	}

	@Override
	public DataObject getDataObject(SelectQuery sql) throws Exception {
		return DataAccessUtil.getInstance().get(sql);
	}
	
	@Override
	public void deleteData(Criteria cri) throws Exception {
		ResourcesUtil.getInstance().delete(cri);
		
	}
	
	@Override
	public String getUserTimeZone(Long userID) throws Exception {
		return ResourcesUtil.getInstance().getUserTimeZone(userID);
    }
	
	@Override
	public Scheduler getWorkEngine(String moduleName) throws Exception {
		return ResourcesUtil.getInstance().getTaskEngine(moduleName);
	}
	
	@Override
	public void populateAuditLog(String module, String message, String cause,int type, int action) throws Exception
	{
		 // The platform log call takes an extra second argument, which is always passed as an
		 // empty string; the remaining arguments keep their order.
		 ServiceDeskUtil.getInstance().populateSystemLog(module, "", message, cause, type, action);
	}
	
	@Override
	public Long getUserId() throws Exception
	{
		return ServiceDeskUtil.getInstance().getUserId();
	}
	
	@Override
	public String sendMailNotification(String toAddress, String title, String description) throws Exception
	{
		// When outgoing mail is not configured, the method sends nothing, skips the bridge notice
		// and returns null, so callers must accept null.
		if(ServiceDeskUtil.getInstance().isOutgoingMailConfigured())
		{
			if(!ServiceDeskUtil.getInstance().isAssetBuild()){
				// The bridge class is loaded by name at run time. If it cannot be loaded or built,
				// the exception is thrown here, before the mail below is sent.
				AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		    	sdpBridge.notifySystemError(title, description);	
			}
			// The result is whatever the notification factory returns; this method does not
			// inspect it.
			return NotificationFactory.getInstance().sendMailNotification(toAddress, title, description);
		}
		
		return null;
	}

	@Override
	public Logger getZRLogger() throws Exception
	{
		// Logger.getLogger returns the same named logger on every call, so handlers or levels set
		// on it persist across calls.
		return Logger.getLogger(ZRSDPFrameWorkImpl.class.getName());
	}
	
	@Override
	public String getEmailIDforUserID(String userID)throws Exception
	{
		// The id is parsed with Long.parseLong, so a null or non-numeric string throws
		// NumberFormatException before any lookup.
		return ServiceDeskUtil.getInstance().getUserEMailID(Long.valueOf(Long.parseLong(userID)));
	}
	
	@Override
	public String getRootDir() throws Exception
	{
		return SDDataManager.getInstance().getRootDir();
	}
	
	@Override
	public String getBuildNo() throws Exception
	{
		return SDDataManager.getInstance().getBuildNumber();
	}

	@Override
	public ArrayList getIgnoreTableList()throws Exception
	{
		// A new list is built on each call, so a caller can modify its copy without affecting
		// later calls; it holds nine table names.
		ArrayList inValidTables=new ArrayList();
		inValidTables.add("Task_Input");
		inValidTables.add("PendingIndexRecords");
		inValidTables.add("PendingUploadRecords");
		inValidTables.add("ACTableColumns");
            	inValidTables.add("DynamicTables");
             	inValidTables.add("ServiceMetaTable");
	     	inValidTables.add("ITService");
	     	inValidTables.add("BaseElement");
	     	inValidTables.add("ErrorLog");
	     	
		return inValidTables;
	}

	@Override
	public void populateModuleAdditionalFields(String moduleName) throws Exception 
	{
		if(!ServiceDeskUtil.getInstance().isAssetBuild()){
			// Uses the same reflective bridge as sendMailNotification, and is likewise skipped in
			// asset builds.
			AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
			sdpBridge.populateModuleAdditionalFields(moduleName);
		}
		
	}

	@Override
	public String getResourceBuldleString(String key) throws Exception 
	{
		// Uses the default locale bundle, while getUSResourceBuldleString always uses the US
		// bundle whatever the locale.
		return SDResourceBundle.getDefaultLocaleResourceBundle().getString(key);
	}
	
	@Override
	public String getResourceBuldleString(String key,Object[] param) throws Exception 
	{
		return SDResourceBundle.getDefaultLocaleResourceBundle().getString(key, param);
	}
	
	@Override
	public String getUSResourceBuldleString(String key) throws Exception 
	{
		return SDResourceBundle.getDefaultUSLocaleResourceBundle().getString(key);
	}

	@Override
	public HashMap getProxyDetails() throws Exception {
		 // The keys here are HOST, PORT, USERNAME and PASSWORD. They differ from the
		 // PROXY-prefixed constants in ZRMEHandlerConstant, so readers of this map must use these
		 // exact strings.
		 HashMap proxyDetails = new HashMap();
		 ProxySettingsForm form = ProxySettingsUtil.getInstance().getProxyDetails();
		 if(!form.isEmpty()) {
			 proxyDetails.put("HOST", form.getProxyHost());
			 proxyDetails.put("PORT", form.getProxyPort());
			 proxyDetails.put("USERNAME", form.getProxyUserName());
			 // The stored password is the output of Encoder.convertToNewBase, not the value read
			 // from the form.
			 proxyDetails.put("PASSWORD", Encoder.convertToNewBase(form.getProxyPassword()));
			 return proxyDetails;
		 }
		// Returns null rather than an empty map when no proxy is configured.
		return null;
	}

	@Override
	public HashMap getUserIDforEmailIDList(Set userList) throws Exception 
	{
		return ServiceDeskUtil.getInstance().getUserIDforEmailIDList(userList);
	}

	@Override
	public String getUserPersonalizedTimeFormat(long accountID) throws Exception
	{
		return ServiceDeskUtil.getTimeFormatForUser(accountID);
	}
	
	@Override
	public String getActiveDatabase() throws Exception {
		return SDDataManager.getActiveDBName();
	}
	
	@Override
	public String getRequestSDBundle(HttpServletRequest req,String key)throws Exception {
		// Builds a new request-scoped bundle on each call, so the text follows the locale of that
		// request.
		return new SDResourceBundle(req).getString(key);
	}
	
	@Override
	public String getRequestSDBundle(HttpServletRequest req,String key,Object[] param)throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(req);
		return bnd.getString(key,param);
	}
	
	@Override
	public String getMETrackerID() throws Exception {
		return ServiceDeskUtil.getInstance().getMETrackerID();
	}
	
	@Override
	public boolean reloadCredentials(HttpServletRequest request) throws Exception {
		return ServiceDeskUtil.getInstance().reloadCredentials(request);
	}

	@Override
	public Connection getDBConnection() throws Exception {
		// Each connection obtained here should be handed back through closeDBConnection, which
		// returns it through the same utility.
		return DBUtilities.getInstance().getConnection();
	}

	@Override
	public void closeDBConnection(Connection conn) throws Exception {
		DBUtilities.getInstance().closeConnection(conn);
	}

	@Override
	public String getSelectQuery(SelectQuery query) throws Exception {
		return RelationalAPI.getInstance().getSelectSQL(query);
	}


	@Override
	public DataObject constructDataObject() throws Exception {
		return DataAccessUtil.getInstance().constructDataObject();
	}

	@Override
	public void addDataObject(DataObject obj)  throws Exception {
		ResourcesUtil.getInstance().add(obj);
	}

	@Override
	public void updateDataObject(DataObject obj)   throws Exception {
		ResourcesUtil.getInstance().update(obj);
	}

	@Override
	public String getNextScheduleTime(String scheduleTime) throws Exception {
		// Despite its name, scheduleTime is matched against SCHEDULE_NAME. The query inner-joins
		// Schedule to Task_Input on SCHEDULE_ID, so a schedule with no task input row gives an
		// empty result.
		SelectQuery sqlImpl = new SelectQueryImpl(new Table("Schedule"));
		sqlImpl.addSelectColumn(Column.getColumn("Task_Input", "*"));
		sqlImpl.addSelectColumn(Column.getColumn("Schedule", "*"));
		sqlImpl.addJoin(new Join("Schedule", "Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN));
		sqlImpl.setCriteria(new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), scheduleTime, QueryConstants.EQUAL));
		
		// Calls DataAccessUtil directly; getLastExecutionTimeOfTask reaches the same call through
		// getDataObject.
		DataObject taskDO = DataAccessUtil.getInstance().get(sqlImpl);
		if(!taskDO.isEmpty()) {
			Row taskRow = taskDO.getRow("Task_Input");
			Date fetchedDate = (Date)taskRow.get("SCHEDULE_TIME");
			
			// The calendar round trip keeps the same instant, so the millis equal
			// fetchedDate.getTime(). The text is then formatted in the calling user's own time
			// format, so two users can get different strings for the same schedule.
			GregorianCalendar cal=new GregorianCalendar(Locale.US);
			cal.setTime(fetchedDate);
			return DateTime.longdateToString(new Long(cal.getTimeInMillis()), getUserPersonalizedTimeFormat(getUserId()));
		}
		// Returns null when no schedule matches, while getLastExecutionTimeOfTask returns 0 in the
		// same case.
		return null;
	} 

	@Override
	public Long getLastExecutionTimeOfTask(String scheduleName) throws Exception {
		SelectQuery sqlImpl = new SelectQueryImpl(new Table("Schedule"));
		sqlImpl.addSelectColumn(Column.getColumn("Task_Input", "*"));
		sqlImpl.addSelectColumn(Column.getColumn("Schedule", "*"));
		sqlImpl.addJoin(new Join("Schedule", "Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN));
		sqlImpl.setCriteria(new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), scheduleName, QueryConstants.EQUAL));
		
		DataObject taskDO = getDataObject(sqlImpl);
		if(!taskDO.isEmpty()) {
			Row taskRow = taskDO.getRow("Task_Input");
			// If EXECUTION_START_TIME is null, cal.setTime throws NullPointerException.
			Date fetchedDate = (Date)taskRow.get("EXECUTION_START_TIME");
			
			GregorianCalendar cal = new GregorianCalendar(Locale.US);
			cal.setTime(fetchedDate);
			return new Long(cal.getTimeInMillis());
		}
		// 0 stands for "no such schedule", so callers cannot tell it apart from a stored start
		// time of 0 millis.
		return 0L;
	}

	@Override
	public TransactionManager getDBUserTransaction() throws Exception {
		return ResourcesUtil.getInstance().getUserTransaction();
	}
	
	@Override
	public Boolean isModuleEnabled(String moduleName) throws Exception {
		// Names are matched ignoring case and mapped to platform module keys: for example
		// "request" checks "Requests" and "change" checks "ChangeModule".
		if("Change".equalsIgnoreCase(moduleName)) {
			return ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule");
		} else if("Request".equalsIgnoreCase(moduleName)) {
			return ServiceDeskUtil.getInstance().isModuleEnabled("Requests");
		} else if("Assets".equalsIgnoreCase(moduleName)) {
			return ServiceDeskUtil.getInstance().isModuleEnabled("Assets");
		}
		
		// Any other name, including null (equalsIgnoreCase returns false for null), is reported as
		// enabled.
		return Boolean.TRUE;
	}
	
	
	
}
