/*
 * Runs server startup and shutdown work as a Service: start performs a long, fixed sequence of
 * one-time data migrations, GlobalConfig checks, background threads and task-engine schedule
 * registrations, and stop flushes cached data and shuts helper services down. Most steps sit in
 * their own try block, so a failure is logged and the next step still runs. Several checks end
 * start by throwing IllegalStateException or RuntimeException instead: a repeated build number,
 * missing ESM folders, an incomplete restore, a FOS licence or attachment-path problem, and the DB
 * statistics and disk-space schedules. Per-helpdesk work loads a helpdesk into MDHThreadLocal and
 * removes it afterwards. Most schedule helpers go through scheduleTask, which consults
 * checkTaskExists so a task is added only once across restarts, and several one-shot jobs record
 * or delete a GlobalConfig marker row so later starts skip them.
 */
package com.adventnet.servicedesk.contract.internal;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.mfw.service.Service;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.asset.discovery.DiscoverDetails;
import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.WebRemoteUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.server.utils.SDInstallUtil;
import com.adventnet.servicedesk.setup.action.BackupScheduleAction;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.software.servlet.SWCompliance;
import com.adventnet.servicedesk.software.util.ComplianceCalculationUtil;
import com.adventnet.servicedesk.task.LicenseExpire;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.servicedesk.tools.SDBackUp;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.util.TimeZoneUtil;
import com.adventnet.servicedesk.utils.AEApprovalReminderUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.StabilityGlobalConfigUtil;
import com.adventnet.taskengine.Scheduler;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.jobscheduler.JobScheduler;
import com.calvodex.jobscheduler.JobSchedulerUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.workflow.config.WorkFlowConfig;
import com.calvodex.servicedesk.asset.util.AgentSettingsUtil;
import com.calvodex.servicedesk.asset.util.DCBundlingUtil;
import com.calvodex.servicedesk.authentication.saml.util.SDPSamlUtil;
import com.calvodex.servicedesk.event.util.EventNotificationUtil;
import com.calvodex.servicedesk.i18n.I18NResource;
import com.calvodex.servicedesk.perf.PerformanceUtil;
import com.calvodex.servicedesk.perf.task.CheckDBConnection;
import com.calvodex.servicedesk.security.SecurityUtil;
import com.calvodex.servicedesk.setup.util.SnmpConfigurationUtil;
import com.calvodex.servicedesk.tools.BackUp;
import com.calvodex.servicedesk.usermerge.UserMergeUtil;
import com.calvodex.servicedesk.utils.BrowserCountUtil;
import com.calvodex.servicedesk.utils.CacheStatistics;
import com.calvodex.servicedesk.utils.RebrandInterface;
import com.calvodex.servicedesk.utils.StoreActionsUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import com.zoho.servicedesk.util.SDPHAUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lifecycle entry points are create, start, stop and the two destroy methods; only start carries
 * substantial logic. Its public static fields let other code see whether startup reached its late
 * stage and reach the bridge object built during start.
 */
public class ContractAuditService implements ContractAuditServiceMBean, Service
{
	/**
	 * Per-instance logger; every step of start and stop reports through it, and most caught
	 * exceptions are only logged here or printed.
	 */
	private Logger logger = Logger.getLogger(ContractAuditService.class.getName());
	/**
	 * Set to true near the end of start, after the job scheduler thread is launched; the steps
	 * after that line still run, so true means most but not all of start has completed. Nothing in
	 * stop sets it back to false.
	 */
	public static boolean iS_SERVICE_STARTED = false;
    /**
     * Created reflectively during start, once for each qualifying helpdesk in the report block and
     * again for AI training on non-asset builds; it stays null if creation failed or never ran.
     */
    public static AeSdpBridgeInterface sdpBridge=null;
     /**
      * Obtained in the same block as sdpBridge; the failure-mail path in that block reads it, so
      * if the failure happened before it was assigned, the mail attempt throws and is caught by
      * its own handler.
      */
     private static ZRMEFrameWorkHandler zrHandler=null;


	/**
	 * Read once when the class loads and lower-cased, so later comparisons need no case folding.
	 */
	private static String os_name = System.getProperty("os.name").toLowerCase();

	public void start()
	{
	    // Started before every other step, so the external cache server is up before any later
	    // code runs; stop shuts it down as its first action.
	    com.calvodex.externalcache.ExternalCacheServerStartUp.startRedisServer();
		logger.log(Level.INFO, "Inside ContractAuditService start()");

		// Throws IllegalStateException when a previous upgrade left the old and new build numbers
		// equal, so nothing after this line runs in that case.
		checkGlobalConfigOldAndNewBuildNumber();
		try {
				// A failure here is logged, and startup continues.
				MDHSettings.getInstance().loadReferredMDHTables();
		}
		catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while loading referred MDH tables", e);
		}
		// Same pattern for ESM setups: throws after writing a startup failure when any non-default
		// helpdesk lacks one of its dynamic configuration folders.
		checkESMDynamicConfigFolderExists();
		try {
			// Runs only on the first start of a fresh database: it creates an attachment
			// authentication key and links the default helpdesk's password-protected attachment
			// settings to it.
			if(PersistenceInitializer.isColdStart()) {
				DataObject dObject=ResourcesUtil.getInstance().constructDataObject();
				Row rowObj=new Row("AttachmentAuthConfig");
				// A random UUID has 32 hex digits once its four hyphens are removed; the first 20
				// of them are kept as the key.
				rowObj.set("AUTHENTICATIONKEY",UUID.randomUUID().toString().replaceAll("-","").substring(0,20));
				dObject.addRow(rowObj);
				// The ID value read from the first row is copied into the second row's
				// AUTHENTICATIONID, and both rows are persisted together by the single add call
				// below.
				Object authID=rowObj.get("ID");

				rowObj=new Row("ESMSecureAttachmentConfig");
				rowObj.set("HELPDESKID",MDHSettings.getInstance().getDefaultHelpdeskId());
				rowObj.set("ISPASSWORDPROTECTED",Boolean.TRUE);
				rowObj.set("AUTHENTICATIONID",authID);
				dObject.addRow(rowObj);
				ResourcesUtil.getInstance().add(dObject);
			}
		}
		catch(Exception e) {
			logger.log(Level.INFO,"Error while create secure attachment password for default IT HelpDesk");
			e.printStackTrace();
		}
		logger.log(Level.INFO,"Checking for restore status using restorestatus.txt file");
		try {
			     // When the compliance schedule is disabled but a scan lock file is present, a
			     // RESCHEDULE_COMPLIANCE_CALCULATION flag is added so compliance can be scheduled
			     // again later.
			     Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "SCHEDULE_COMPLIANCE_CALCULATION", 0);
				 DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
				 if(dObj.containsTable("GlobalConfig"))
				 {
					 // Parsed with Boolean.parseBoolean, so any stored value other than a
					 // case-insensitive "true" counts as disabled.
					 boolean isScheduleEnabled = Boolean.parseBoolean(dObj.getRow("GlobalConfig").get("PARAMVALUE").toString());
			  
					 // The lock file path is relative, so it is resolved against the process
					 // working directory rather than the server root.
					 if(!isScheduleEnabled && new java.io.File("assetscanrunning.lck").exists())
					 {
				  
				  
						 criteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "RESCHEDULE_COMPLIANCE_CALCULATION", 0);
						 dObj = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
					 
						 // The flag row is inserted only when no such row exists, so repeated
						 // starts with the lock file present do not add duplicates.
						 if(!dObj.containsTable("GlobalConfig"))
						 {
							 DataObject dObject = DataAccessUtil.getInstance().constructDataObject();
							 Row requestObj = new Row("GlobalConfig");
							 requestObj.set("CATEGORY", "SOFTWARE");
							 requestObj.set("PARAMETER", "RESCHEDULE_COMPLIANCE_CALCULATION");
							 requestObj.set("PARAMVALUE", "true");
							 requestObj.set("DESCRIPTION", "To enable or disable the software compliance schedule.");
							 dObject.addRow(requestObj);
							 ResourcesUtil.getInstance().add(dObject);
						 }
					}
				}	
                
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.INFO,"Error while adding software compliance related entries in GlobalConfig table.");
		}
		// Adjusts the login module control flags before any login can be served; see
		// updateAuthenticationModuleDetails for the two cases it rewrites.
		updateAuthenticationModuleDetails();
		try
		{
			DCBundlingUtil dcb=DCBundlingUtil.getInstance();
			// The DC status is refreshed when DC is deployed or the customer type is 2; a failed
			// build compatibility check marks it as an unsupported version instead of installed.
			if(dcb.isDCDeployed() || (dcb.getCustomerTypeForDC()==2)) {
	   
				if(DCCommonUtil.getInstance().checkDCBuildCompatability()) {
					dcb.setDCStatus(DCBundlingUtil.DC_STATUS_INSTALLED);
				}
				else {
					dcb.setDCStatus(DCBundlingUtil.DC_STATUS_SDP_UNSUPPORTED_VERSION);   //No I18N
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try {

			DCBundlingUtil dcb=DCBundlingUtil.getInstance();
			// "check_for_license" means the decision is still pending; it resolves to "true" for
			// licence type "R" with the Assets module enabled and to "false" otherwise. A null
			// licence type leaves the pending value in place, so the check repeats on the next
			// start.
			if(("check_for_license").equals(dcb.getDCParameter("IS_OLD_CUSTOMER"))) {

				Wield w=ResourcesUtil.getInstance().getWield();
				String licenseType=w.getUserType();
				logger.log(Level.INFO,"licenseType :: "+licenseType);

				if(licenseType!=null) {
					if(("R").equals(licenseType) && ServiceDeskUtil.getInstance().isModuleEnabled("Assets")) {
						dcb.setDCParameter("IS_OLD_CUSTOMER","true");
					}
					else
					{
						dcb.setDCParameter("IS_OLD_CUSTOMER","false");
					}
				}					
			}
		}
		catch (Exception e) {
			logger.log(Level.INFO,"Exception while updating IS_OLD_CUSTOMER : "+e.getMessage());
		}
		try {
				// Configures and schedules performance monitoring once; a missing schedule row
				// throws inside the helper and is only printed here.
				startPerformanceMonitoringTask();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		logger.log(Level.INFO,"Intializing user prefernce for displaying https mode alert message on header");
		try
		{
			// For each IT portal where Assets is enabled, the request scheme is not https and the
			// setup was migrated, every admin receives the showHttpsModeMsg preference once, after
			// which the marker row is stored as true.
			Map helpdesks=MDHSettings.getInstance().getITPortals();
			if(helpdesks != null) {
				 Iterator it=helpdesks.keySet().iterator();
				 while(it.hasNext()) {
					Long helpdeskId=(Long)it.next();
					// The helpdesk must be loaded before SDClientUtil and the module checks run,
					// because they read the current helpdesk from the thread context.
					MDHThreadLocal.loadHelpdeskDetails(helpdeskId);

					SDClientUtil sdcon=new SDClientUtil();
					String scheme=sdcon.getRequestScheme();
					boolean isAssetModuleEnabled=ServiceDeskUtil.getInstance().isModuleEnabled("Assets");
					boolean isMigrated = ServiceDeskUtil.getInstance().isMigratedSetup();
					if(isAssetModuleEnabled && !"https".equalsIgnoreCase(scheme) && isMigrated)
					{	   
							Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "USER_PREFERNCE_INITIALIZED", 0);
							criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "HTTPSHEADERMESSAGE", 0));
							DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
							if(dObj.containsTable("GlobalConfig"))
							{
								Row gbRow = dObj.getRow("GlobalConfig");
								boolean isUserPrefernceIntialized = Boolean.parseBoolean(gbRow.get("PARAMVALUE").toString());
								logger.log(Level.INFO,"isUserPrefernceIntialized:"+isUserPrefernceIntialized);
								if(isUserPrefernceIntialized == false)
								{
									ArrayList adminList = ServiceDeskUtil.getInstance().getSDAdminListForITDesk();
									for(Iterator itr = adminList.iterator(); itr.hasNext();)
									{
										Long accountId = (Long)itr.next();
										logger.log(Level.INFO,"Account ID:"+accountId);
										ServiceDeskUtil.getInstance().setUserPreference(accountId,"showHttpsModeMsg",new String("true"));
									}
									
								}
								// The marker is written as true in both cases; the admin loop
								// above only runs while the stored value is still false, so admins
								// are set up at most once.
								gbRow.set("PARAMVALUE","true");
								dObj.updateRow(gbRow);
								ResourcesUtil.getInstance().update(dObj);
							}
						}
					MDHThreadLocal.remove();
				}
			}
		}catch(Exception e){ e.printStackTrace(); }
		try
		{
			// Software left in CompliancePendingList is queued again for compliance calculation,
			// each entry stamped with the current time as its discovery time.
			SelectQuery query =  new SelectQueryImpl(Table.getTable("CompliancePendingList"));
            query.addSelectColumn(Column.getColumn("CompliancePendingList", "SOFTWAREID"));
			DataObject dObject = DataAccessUtil.getInstance().get(query);
			if(dObject.containsTable("CompliancePendingList"))
			{
				Row row = null;
				Iterator it = dObject.getRows("CompliancePendingList");
				while (it.hasNext())
				{
					row = (Row)it.next();
					ComplianceCalculationUtil.getInstance().addSoftwareToModifiedList((Long)row.get("SOFTWAREID"), new DiscoverDetails(System.currentTimeMillis()),false);
				}	
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			// Any parameter matching the UPDATE_COMPLIANCE_FOR_SUITE pattern triggers a
			// recalculation for every suite and component software id; the matching rows are
			// deleted afterwards so the request is handled once.
			Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "UPDATE_COMPLIANCE_FOR_SUITE*", 2);
			DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
			logger.log(Level.INFO,"Compliance re-calculation is enabled for suite component software related entries in GlobalConfig table. : {0}",dObject);
			if(dObject.containsTable("GlobalConfig"))
			{
				 DataObject suiteDetails = CommonAssetUtil.getInstance().getSuiteDetails();
				 if(suiteDetails.containsTable("SuiteSoftwares")){
					List<Long> softwareIds = new ArrayList();
					Long softwareId = null;
					Row rowObj = null;
					// Both the suite id and the component id of each row are collected, and the
					// contains check keeps each id once; rows (suite 7, component 3) and (suite 7,
					// component 4) yield [7, 3, 4].
					for(Iterator it = suiteDetails.getRows("SuiteSoftwares"); it.hasNext();){
						rowObj = (Row)it.next();
						softwareId = (Long)rowObj.get("SUITESOFTWAREID");
						if(!softwareIds.contains(softwareId))
							softwareIds.add(softwareId);
						softwareId = (Long)rowObj.get("SOFTWAREID");
						if(!softwareIds.contains(softwareId))
							softwareIds.add(softwareId);
					}
					if(softwareIds.size() > 0){
						Long[] allSoftwareIds = new Long[softwareIds.size()];
						int index = 0;
						for (Long tmpSoftwareId : softwareIds){
							allSoftwareIds[index++] = tmpSoftwareId;
						}
						logger.log(Level.INFO,"Going to calculate the compliance for the suite component software ids : "+allSoftwareIds);
						new SWCompliance().calculateCompliance(allSoftwareIds);
					}
				}
				// The marker rows are deleted only after the recalculation; an exception earlier
				// in the block skips this delete, leaving them for the next start.
				DataAccessUtil.getInstance().delete(criteria);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.INFO,"Error while updating software compliance software suite component.");
		}

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			// When UPDATE_COMPLIANCE_CALCULATION exists, each IT portal's software with an
			// out-of-date installed count is recalculated. This block never removes that row, so
			// the work repeats on every start while it exists.
			Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "UPDATE_COMPLIANCE_CALCULATION", 0);
			DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
			if(dObject.containsTable("GlobalConfig"))
			{				
				conn = RelationalAPI.getInstance().getConnection();
				stmt = conn.createStatement();
				

				Map helpdesks=MDHSettings.getInstance().getITPortals();
				if(helpdesks != null) {
					 Iterator it=helpdesks.keySet().iterator();
					 while(it.hasNext()) {
						Long helpdeskId=(Long)it.next();
						MDHThreadLocal.loadHelpdeskDetails(helpdeskId);
						
						// Counts installations per software, leaving out resources in states 4 and
						// 5 and suite installations, and keeps the software whose count differs
						// from the largest INSTALLED value stored in SWComplianceDetails; the
						// helpdesk filter is added for the portal currently loaded.
						rs = stmt.executeQuery(MDHSettings.getInstance().updateHelpdeskCriteriaForReport("select slist.SOFTWAREID from SoftwareList slist LEFT JOIN SoftwareInfo ON slist.SOFTWAREID = SoftwareInfo.SOFTWAREID LEFT JOIN SystemInfo ON SoftwareInfo.WORKSTATIONID = SystemInfo.WORKSTATIONID LEFT JOIN Resources ON SystemInfo.WORKSTATIONID = Resources.RESOURCEID LEFT JOIN SWComplianceDetails on slist.SOFTWAREID =SWComplianceDetails.SOFTWAREID where (Resources.RESOURCESTATEID NOT IN (4,5) OR Resources.RESOURCESTATEID IS NULL) AND (SoftwareInfo.ISSUITEINSTALLATION = '0' OR SoftwareInfo.ISSUITEINSTALLATION IS NULL) GROUP BY slist.SOFTWAREID HAVING COUNT(SoftwareInfo.SOFTWAREINFOID) != max(SWComplianceDetails.INSTALLED)"));
						List<Long> softwareIds = new ArrayList();

						while(rs.next())
						{
							softwareIds.add(rs.getLong(1));
						}
						// An empty result still calls calculateCompliance, with a zero-length
						// array.
						new SWCompliance().calculateCompliance(softwareIds.toArray(new Long[softwareIds.size()]));
						MDHThreadLocal.remove();
					 }
				}

			}
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Error while updating compliance for the software.");
			e.printStackTrace();
		}
		finally
		{
			// Closes the connection, the statement and the last result set, and clears the
			// helpdesk context even when the portal loop failed part way.
			DBUtilities.closeQuietly(rs);
			DBUtilities.closeQuietly(stmt);
			DBUtilities.closeQuietly(conn);
			MDHThreadLocal.remove();
		}

		// A restore that did not complete stops the server: the failure reason is written,
		// shutdown is invoked and start ends by throwing, so no later step runs.
		if (!com.adventnet.servicedesk.utils.ResourcesUtil.isRestoreComplete())
		{
			logger.log(Level.INFO,"Shutting down");
			logger.log(Level.SEVERE,"Error: Restore Incomplete");
			logger.log(Level.SEVERE,"S H U T D O W N CALLED:Recent Restoration failed and hence stopping Server");
			try {
				if(ServiceDeskUtil.getInstance().isAssetBuild())
				{
					ServiceDeskUtil.getInstance().populateStartupFailure("SERVER SHUTDOWN - Recent Restoration failed and hence stopping AssetExplorer");
				}
				else
				{
					ServiceDeskUtil.getInstance().populateStartupFailure("SERVER SHUTDOWN - Recent Restoration failed and hence stopping ServiceDesk");
				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
				logger.log(Level.INFO, "Error while writing startupfailure file");
			}

			LicenseExpire.getInstance().invokeShutDown();
			throw new IllegalStateException();
		}
		try
		{
			// Error codes are read from conf/Asset/error-codes.xml under the server root; a load
			// failure is only logged and start continues.
			String errorCodeFileLoc = SDDataManager.getInstance().getRootDir()+"conf"+File.separator+"Asset"+File.separator+"error-codes.xml";
			if(ServiceDeskUtil.getInstance().isAssetBuild())
				errorCodeFileLoc = SDDataManager.getInstance().getRootDir()+"conf"+File.separator+"Asset"+File.separator+"error-codes.xml";
			PersistenceInitializer.loadErrorCodes(errorCodeFileLoc);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			logger.log(Level.INFO,"Exception while adding error code");
		}
		try{
				// The Web Remote enabled flag is read once for all helpdesks; a null ISENABLED
				// value fails the unboxing to boolean and skips this whole block.
				Criteria c = new Criteria(Column.getColumn("RdsMethods", "NAME"),"Web Remote" ,0);
			    boolean isWebRemoteEnabled =(Boolean)DBUtilities.getInstance().getResultObject("RdsMethods", c, "ISENABLED");
				Map helpdesks=MDHSettings.getInstance().getAllHelpdeskNames();
				if(helpdesks != null)
				{
					Iterator it=helpdesks.keySet().iterator();
					while(it.hasNext())
					{
						// Helpdesks are visited in map order until the first IT helpdesk is found;
						// only that one loads the web remote configuration, starts it when
						// enabled, and then the loop stops.
						MDHThreadLocal.loadHelpdeskDetails((Long)it.next());
						// web remote is loaded only for the first IT helpdesk
						if(MDHSettings.getInstance().isITHelpdesk())
						{
							WebRemoteUtil.getInstance().loadWebRemoteConf();
							if(isWebRemoteEnabled)
							{
								logger.log(Level.INFO,"Web remote is enabled");
								ServiceDeskUtil.getInstance().populateSystemLog("Admin","WebRemote", "Web remote is enabled", "Web remote is enabled", 2,2);
								WebRemoteUtil.getInstance().startWebRemote();
							}
							MDHThreadLocal.remove();
							break;
						}
					}
				}
				// The disabled entry is written to the system log once, after the helpdesk loop,
				// regardless of how many helpdesks exist.
				if(!isWebRemoteEnabled)
				{
					ServiceDeskUtil.getInstance().populateSystemLog("Admin","WebRemote", "Web remote is disabled", "Web remote is disabled", 2,2);//No I18N
					logger.log(Level.INFO,"Web remote is disabled");
				}

		}
		catch(Exception ex)
		{
            ex.printStackTrace();
            logger.log(Level.INFO,"Exception while start remote spark service");
        }
        finally{
			MDHThreadLocal.remove();
		}
		logger.log(Level.INFO,"default ssl context going to create using TLSv1.2");
		try {
		    try
		    {
				// Waits ten seconds before the default SSL context is replaced; an interrupt only
				// ends the wait early and is ignored.
				Thread.sleep(10000L);
			}
			catch(Exception e){

			}
			logger.log(Level.INFO,"ssl context created using TLSv1.2");

			// Calling init with three nulls uses the JSSE default key managers, trust managers and
			// random source; setDefault then affects every later caller of SSLContext.getDefault
			// in this JVM.
			SSLContext ctx = SSLContext.getInstance("TLSv1.2");
			ctx.init(null,null,null);
			SSLContext.setDefault(ctx);
		}catch(Exception e){
			logger.log(Level.INFO,"Exception while creating sslcontext using TLSv1.2");
			e.printStackTrace();
		}
		try
		{
			// Each scheduling helper in this run catches its own failures, so the outer catch
			// blocks only see unexpected errors.
			scheduleRememberMeLoginExpireTask();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to schedule task RememberMeLoginExpire");
		}
		try
		{
			scheduleIntegrationKeyExpiredNotificationTask();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			scheduleAntisamyNotificationTask();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to schedule task AntisamyNotification");
		}
		try
		{
			scheduleRequestResolutionMigrationTask();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to schedule task RequestResolution");
		}
		try {
			try
			{
				Map helpdeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
				for (Object keyObj : helpdeskDetails.keySet())
				{
					MDHThreadLocal.loadHelpdeskDetails((Long)keyObj);
					// For non-asset builds with a DBID configured, the report handler and bridge
					// are created for each such helpdesk, and the custom-field update runs when
					// the XSS migration flag, defaulting to "true", reads true.
					if(!ServiceDeskUtil.getInstance().isAssetBuild() && ConfigurationInterface.getConfigDetails("DBID") != null)
					{
						try{
							zrHandler=ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL();
							sdpBridge=(AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
						}catch(Exception e){
							logger.log(Level.INFO, "Exception in creating SDPBridge interface", e);
						}
						boolean isMigrationCompleted = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("IS_MIGRATION_COMPLETED","XSS_MIGRATION","true"));
						if(isMigrationCompleted && sdpBridge != null)
						{
							sdpBridge.updatingSRCustomFields();
						}

					}
				}
			}
			catch (Exception ex){
				ex.printStackTrace();
				logger.log(Level.INFO,"Exception while adding error code");
				try
				{
					// On failure a notification mail goes to the configured EmailID through the
					// report handler; if zrHandler was never set, this attempt throws and is only
					// logged.
					String errorMessage = zrHandler.getResourceBuldleString("sdp.admin.zreports.ignored.srlist.errorhandle.sendmail");
					String emailID = ConfigurationInterface.getConfigDetails("EmailID");
					com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().sendMailNotification(emailID,errorMessage,errorMessage,true);
				}
				catch(Exception e2){
					e2.printStackTrace();
					logger.log(Level.INFO,"Exception in sending mail to configured zoho reports users that handling population in zrmemodules.xml");
				}
			}
		}
        catch(Exception e){
			logger.log(Level.SEVERE,"Exception while trying to start WorkEngine-Reports",e);
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("Unable to initiate schedule reports", e.getMessage(), "");
			}
			catch (Exception nestedException) {
				logger.log(Level.SEVERE,"Exception while trying to populateErrorLog", nestedException); //No I18N
			}
        }
		finally
		{
			MDHThreadLocal.remove();
		}
		try
		{
			// scheduleContractNotificationTask rethrows as ServiceDeskException, which is also
			// written to the error log under Contract.
			scheduleContractNotificationTask();
		}
		catch (ServiceDeskException sde)
		{
			logger.log(Level.SEVERE,"Exception while trying to schedule task ContractNotificationTask ");
			try
			{
				ServiceDeskUtil.getInstance().populateErrorLog("Contract", sde.getMessage(), "");
			}
			catch(Exception e)
			{
			    logger.log(Level.SEVERE,"Exception while trying to populateErrorLog");
			}
		}

		// The custom scripts and i18n JavaScript files are written before the login page copy
		// below; these two calls have no catch of their own.
		I18NUtil.getInstance().addCustomScriptsFile();
		I18NResource.PLAIN_JS.createI18NJsFiles();

		//Copy custom.html (or default.html if absent) as Login.html in custom/login
		try
		{
			String rootPath = SDDataManager.getInstance().getRootDir() + "custom" + File.separator + "login" + File.separator;
			String fileName = "";

			// A custom.html in custom/login takes priority; otherwise default.html is used, and
			// either one overwrites any existing Login.html.
			if(new File(rootPath + "custom.html").exists()) {
				fileName = "custom.html";
			}
			else {
				fileName = "default.html";
			}
			FileUtils.copyFile(new File(rootPath + fileName), new File(rootPath + "Login.html"));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.INFO,"Exception while copying default.html to Login.html",e);
		}

        try
        {
            // These schedule helpers add nothing on a restart when their task already exists,
            // because each checks for the task first.
            schedulePurchaseNotificationTask();
        }
        catch(Exception e)
        {
            logger.log(Level.INFO,"Exception while checking for PO expiry");
        }

		try
		{
			scheduleAssetCostUpdateTask();
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception while updating the cost ");
		}

        try
        {
            scheduleLicenseExpiryNotificationTask();
        }
        catch(Exception e)
        {
            logger.log(Level.INFO,"Exception while checking for software license expiry");
        }
        try
        {
            scannedXMLDataTask();
        }
        catch(Exception e)
        {
            logger.log(Level.INFO,"Exception while checking for scanned xml schedule");
        }
        //Added for processing remote data in Central Server   	
        try
        {
                processRemoteDataTask();
        }
        catch(Exception e)
        {
                logger.log(Level.INFO,"Exception while scheduling task which processes the remote data in central server");
        }
		try
		{
			// Handles its own exceptions and writes them to the error log under Users, so the
			// catch here rarely fires.
			setCSVUserImportSchedule();
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception while trying to CSV User Import Schedule.");
		}
		try
		{
			// The method acts only while no backup password reference is stored; it is called a
			// second time further down.
			populateDefaultPasswordForScheduledBackup();
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Exception while trying to populate default password for scheduled backup.");
			e.printStackTrace();
		}
		try
		{
			// A failure here is first written to the system log under TFA, then logged and
			// printed.
			populateADSSecretKey();
		}
		catch (Exception e)
		{
			try
			{
				ServiceDeskUtil.getInstance().populateSystemLog("Admin","TFA", "ADSSecretKey population Exception: "+e.getMessage(), "",2, 1); //NO I18N
			}
			catch(Exception ee)
			{
				logger.log(Level.SEVERE,"Exception while trying to populate ADSSecretKeys for TFA trust this browser option.");
				ee.printStackTrace();
			}
			logger.log(Level.SEVERE,"Exception while trying to populate ADSSecretKeys for TFA trust this browser option.");
			e.printStackTrace();
		}
		try
		{
			populateDefaultPasswordForScheduledBackup();
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Exception while trying to populate default password for scheduled backup.");
			e.printStackTrace();
		}
		try
		{
			// Registers a listener that schedules the backup task once the startup notification is
			// published, rather than scheduling it immediately.
			backupSchedule();
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception while checking for backup scheduling");
		}
		try
		{
			webRemoteCleanUpSchedule();
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception while checking for web remote clean up scheduling");
		}
		try {
			String arch = System.getProperty("os.arch");
			// Any os.arch ending in "64", such as amd64, counts as 64-bit; the cache clean-up
			// schedule is added only then, and only on a ServiceDesk build.
			String realArch = (arch != null && arch.endsWith("64")) ? "64" : "32";

			if(realArch!=null && realArch.equals("64") && ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				externalCacheCleanUpSchedule();
			}
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception while checking for Redis Cache clean up scheduling");
		}
		try
		{
			assetReplenishmentSchedule();
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception while checking for asset replenishment notification schedule");
		}
		try
		{
			softwareComplianceSchedule();
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception while checking for software compliance scheduling");
		}
                try
                {
                        scheduleRecentItems();
                }
                catch(Exception e)
                {
                        logger.log(Level.INFO,"Exception while checking for flush recentitems scheduling");
                }
                try
                {
                        scheduleCacheStatisticsTask();
                }
                catch(Exception e)
                {
                        logger.log(Level.INFO,"Exception while checking for flush cache statistics scheduling");
                }
		try
 		{
 			logger.log(Level.INFO, "processLuceneIndexerTask is calling");
 			// Schedules directly through the task engine, not through scheduleTask, so
 			// updatePeriodicSchedule is not called for it.
 			processLuceneIndexerTask();
 		}
 		catch (Exception e)
	 	{
			logger.log(Level.INFO,"Exception while scheduling lucene indexer."+e);
		}

		try
 		{
			scheduleSCCMCleanUpTask();
 		}
	 	catch (Exception e)
	 	{
			logger.log(Level.INFO,"Exception while scheduling SCCM clean up schedule",e);
		}
		
		try
 		{
			scheduleSDPJobCleanUpTask();
 		}
	 	catch (Exception e)
	 	{
			logger.log(Level.INFO,"Exception while scheduling SDP Job clean up schedule",e);
		}
		
		try
		{
			scheduleSolarwindsCleanUpTask();
 		}
	 	catch (Exception e)
	 	{
			logger.log(Level.INFO,"Exception while scheduling Solarwinds clean up schedule",e);
		}
                try
                {
                        scheduleQueryMonitoringTask();
                }
                catch (Exception e)
                {
                        logger.log(Level.INFO,"Exception while scheduling Query Monitoring schedule",e);
                        e.printStackTrace();
                }
                try
                {
                    scheduleRecreateMissingIndex();
                }
                catch (Exception e)
                {
                    logger.log(Level.INFO,"Exception while scheduling Missing Index Recreation",e);
                    e.printStackTrace();
                }

		try
 		{
 			logger.log(Level.INFO, "processSDPHASchedule is calling");
 			processSDPHASchedule();
 		}
 		catch (Exception e)
	 	{
			logger.log(Level.INFO,"Exception while scheduling FOSSDPSchedule."+e);
		}

		try
                {
			logger.log(Level.INFO, "Inside LicenseExpireService constructor ");
			// Uses the three-argument scheduleTask, which means reschedule mode 2 and a
			// transaction timeout of 0.
			scheduleTask("LicenseExpireTemplate","LicenseExpireSchedule","CommonActivities");
		}
		catch (ServiceDeskException sde)
                {
			sde.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to schedule task LicenseExpireTask ");
		}
                catch(Exception e)
                {
                        e.printStackTrace();
                        logger.log(Level.SEVERE,"Exception while trying to schedule task LicenseExpireTask");
                }

		try
		{
			// Asset expiry and warranty notifications are sent immediately for each helpdesk, each
			// in its own try so one failing does not stop the other; the lease expiry schedule is
			// added only after the loop finishes.
			Map helpdeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
			for (Object keyObj : helpdeskDetails.keySet())
			{
				try{
					MDHThreadLocal.loadHelpdeskDetails((Long)keyObj);
					try
					{
						logger.log(Level.INFO, "Executing Asset Expiry Notification in thread : {0}",Thread.currentThread().getName());
						AssetNotificationUtil.getInstance().checkAndSendNotification("Notify_Asset_Expiry",false);
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE," Exception while trying to send notification for asset expiry of the assets." + e.getMessage());
					}
					try
					{
						logger.log(Level.INFO, "Executing Asset Warranty Expiry Notification in thread : {0}",Thread.currentThread().getName());
						AssetNotificationUtil.getInstance().checkAndSendNotification("Notify_Asset_Warranty_Expiry",false);
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE," Exception while trying to send notification for warranty expiry of the assets." + e.getMessage());
					}
				}
				catch(Exception sde){
					logger.log(Level.SEVERE,sde.getMessage());
				}
				finally
				{
					MDHThreadLocal.remove();
				}
			}
			scheduleAssetLeaseExpiryNotificationTask();
		}
		catch(Exception sde){
			logger.log(Level.SEVERE,"Exception while trying to schedule task -- Asset Lease Expiry Notification "); //No I18N
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("Asset", sde.getMessage(), "");
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
			}
		}
		//Stopping of ZR Integration related schedules on non-production setups
		try {
			// On setups that are not production and not asset builds, the three report upload
			// schedules are suspended in every helpdesk.
			if(!isProductionSetup() && !ServiceDeskUtil.getInstance().isAssetBuild()){
				disableZRUploadSchedule();
			}
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to stop Zoho reports schedule (or) stop mail fetching schedule (or) removing outgoing mail server details");//No I18N
			try {
					ServiceDeskUtil.getInstance().populateErrorLog("Asset",e.getMessage(),"");
			}
			catch(Exception e1)
			{
				logger.log(Level.SEVERE,"Exception while trying to populateErrorLog"+e1.getMessage());
			}
		}

		 // initializeLDAP Domains
		 try {

				// Only for non-MSP licences: the domain initialisation thread starts while the
				// domain list is not yet recorded as added, whereas the domain scan status thread
				// always starts.
				if (!ServiceDeskUtil.getInstance().isMSPLicense()) {

				if (listDomain()) {

					new InitDomains().start();
				}



					new SetDomainScanStatus().start();
				}

		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception thrown ..", e);
		}


		try {
				// On asset builds, approval actions are stored as not requiring a login.
				if(ServiceDeskUtil.getInstance().isAssetBuild())
				{
					GlobalConfigUtil.getInstance().updateGlobalConfigValue("RequiresLogin", "ApprovalAction", "false");
				}
		}
		catch (Exception ex) {
			  logger.log(Level.SEVERE, "Exception when disabling approval login for AssetExplorer .. {0}", ex);
			  ex.printStackTrace();
		  }

		try {
			// This and the two migration schedules below are one-shot calendar schedules, created
			// only while their GlobalConfig done flag is not true.
			cleanSoftwareCIsSchedule();
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Clean software CI schedule failed", e);
		}
		//migration schedule creation
		try {
			migrateStateHistorySchedule();
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Creation of migrate state history schedule failed", e);
		}
		try {
			migrateAssetOwnerSchedule();
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Creation of migrate asset owner history schedule failed", e);
		}


		 // Loading Remote Server
		 DataObject dataobject = null;
		 try {
				 Criteria criteria = null;
				 Row globalConfigRow = null;
				 // A null criteria loads every GlobalConfig row; the same DataObject is reused
				 // below to read the server name, IP and port.
				 dataobject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
				 if (dataobject.containsTable("GlobalConfig")) {
						criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "IsRemoteServer", 0);

						// The IsRemoteServer row, when present, sets both remote flags; only the
						// exact value "true" turns them on, and any other value turns them off.
						globalConfigRow = dataobject.getRow("GlobalConfig", (Criteria) criteria);
						if (globalConfigRow != null) {
							String isRemote = (String)globalConfigRow.get("PARAMVALUE");						
							 if (isRemote.equals("true")) {
								 AssetUtil.isRemote=true;
								 CommonAssetUtil.getInstance().setRemoteServer(true);
							 }else {
								CommonAssetUtil.getInstance().setRemoteServer(false);
								AssetUtil.isRemote=false;
							 }
						}
					 
				 }
		 }catch (Exception e) {
				e.printStackTrace();
				logger.log(Level.SEVERE, "Exception thrown ..", e);
		 }
		 try {
			// Updating the Entry automatically .
			if (dataobject != null && !dataobject.isEmpty()) {
				// Server name, agent server IP and agent port are filled in when missing or "-":
				// name and IP from the local host, port from the configured server port. A
				// SERVERNAME of "-" becomes the machine's host name.
				String serverName = (String)dataobject.getValue("GlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SERVERNAME", 0,false));
				if(serverName == null || "-".equals(serverName.trim())){
					UpdateQuery uquery = new UpdateQueryImpl("GlobalConfig");
					uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"SERVERNAME", 0,false));
					serverName = InetAddress.getLocalHost().getHostName();
					uquery.setUpdateColumn("PARAMVALUE",serverName);
					ResourcesUtil.getInstance().update(uquery);
				}
				String serverIP = (String)dataobject.getValue("GlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", 0,false).and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SERVERIP", 0,false)));
				if(serverIP == null || "-".equals(serverIP.trim())){
					UpdateQuery uquery = new UpdateQueryImpl("GlobalConfig");
					uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", 0,false).and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SERVERIP", 0,false)));
					serverIP = InetAddress.getLocalHost().getHostAddress();
					uquery.setUpdateColumn("PARAMVALUE",serverIP);
					ResourcesUtil.getInstance().update(uquery);
				}

				String serverPort = (String)dataobject.getValue("GlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", 0,false).and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SERVERPORT", 0,false)));
				if(serverPort == null || "-".equals(serverPort.trim())){
					UpdateQuery uquery = new UpdateQueryImpl("GlobalConfig");
					uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "AGENT", 0,false).and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SERVERPORT", 0,false)));
					serverPort = ServiceDeskUtil.getInstance().getPort().toString();
					uquery.setUpdateColumn("PARAMVALUE",serverPort);
					ResourcesUtil.getInstance().update(uquery);
				}
			}
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while populating server details");
			e.printStackTrace();
		}


	 try {
			// Showing Agent Upgrade Screen
			new ShowAgentUpgradeMsg().start();

	 } catch (Exception the) {
			 logger.log(Level.SEVERE, "Exception when starting ShowAgentUpgradeMsg.", the);
			 the.printStackTrace();
	 }
	 //Deleting the old j2ssh-core.jar library file from lib folder
	 try
	 {
			// File.delete returns false without throwing when the jar is absent, so this does
			// nothing on installs without it.
			File delFile=new File(SDDataManager.getInstance().getRootDir()+"lib"+File.separator+"j2ssh-core.jar");
			delFile.delete();
	 }
	 catch(Exception e)
	 {
			logger.log(Level.SEVERE, "Exception  while deleting j2ssh-core.jar");
			e.printStackTrace();
	 }
	 // Its body is empty, so this call has no effect.
	 resumeStoppedSchedules();
	//Store Action performed
				try
                {
                        // The store actions service is started before its periodic schedule is
                        // registered below.
                        StoreActionsUtil.getInstance().startService();
                }
                catch(Exception e)
                {
                        logger.log(Level.SEVERE, "Exception when invoking StoreActionsUtil.startService()",e);
                }
                try
                {
					logger.log(Level.INFO, "Inside add task for Storing actions performed section. ");
 					scheduleTask("StoreActionsTemplate","StoreActionsPerformedSchedule","CommonActivities");
 				}
 				catch( ServiceDeskException sde )
				 {
					logger.log(Level.SEVERE,"Exception while trying to schedule task ActionsPerformed Schedule ");
					try
					{
				       ServiceDeskUtil.getInstance().populateErrorLog("Asset", sde.getMessage(), "");
				   }
					   catch(Exception e)
					{
					 logger.log(Level.SEVERE,"Exception while trying to populateErrorLog");
					}
				 }  //Browser Count
                 try
                 {
                                        logger.log(Level.INFO, "Inside add task for storing browser login count section. ");
                                      scheduleTask("StoreBrowserLoginTemplate","StoreBrowserLoginSchedule","CommonActivities");
                                }
                                catch( ServiceDeskException sde )
                                 {
                                        String errMsg = "Exception while trying to schedule task Browser login count Schedule ";
                                        logger.log(Level.SEVERE,errMsg,sde);
                                        try
                                        {
                                       ServiceDeskUtil.getInstance().populateErrorLog("Asset", errMsg+" : "+sde.getMessage(), "");
                                   }
                                           catch(Exception e)
                                        {
                                         logger.log(Level.SEVERE,"Exception while trying to populateErrorLog");
                                        }
                                 }
		try
		{
			if(!ServiceDeskUtil.getInstance().isAssetBuild())
			{
				scheduleMIDMigrationTask();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.log(Level.INFO,"Exception while trying to schedule task for NotificationMessageIDMigration");
		}

		try
		{
			logger.log(Level.INFO,"Initiating task for PII Handler schedule.");
			scheduleTask("PIIHandlerTemplate","PIIHandlerSchedule",1,-1,"CommonActivities");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while trying to initiate task for PII Handler : {0}", e.getMessage());
			e.printStackTrace();
		}

		// Resets the PurchaseRequest and Loan id sequences of each helpdesk to the current maximum
		// id; when the helpdesk map is null, only the default helpdesk is reset.
		Map helpdesks=MDHSettings.getInstance().getHelpdeskDetails();
		if(helpdesks != null) {
			Iterator it=helpdesks.keySet().iterator();
			while(it.hasNext()) {
				resetRequestIdCounter("PurchaseRequest","REQUESTID","PurchaseRequest.REQUESTID",(Long)it.next());
			}
		} else {
			resetRequestIdCounter("PurchaseRequest","REQUESTID","PurchaseRequest.REQUESTID",MDHSettings.getInstance().getDefaultHelpdeskId());
		}

		if(helpdesks != null) {
			Iterator it=helpdesks.keySet().iterator();
			while(it.hasNext()) {
				resetRequestIdCounter("Loan","LOANID","Loan.LOANID",(Long)it.next());
			}
		} else {
			resetRequestIdCounter("Loan","LOANID","Loan.LOANID",MDHSettings.getInstance().getDefaultHelpdeskId());
		}

        //Approval Reminder
		try
		{
			if(!ServiceDeskUtil.getInstance().isAssetBuild())
			{
				String approvalReminder = GlobalConfigUtil.getInstance().getGlobalConfigValue("ISENABLED", "APPROVAL_REMINDER");
				if(approvalReminder!=null && "true".equals(approvalReminder))
				{
					// Approval reminders get a daily schedule only when enabled and not already
					// scheduled; the stored minutes split into hour and minute, so the default 600
					// gives 10:00 and 570 gives 9:30.
					if(!checkTaskExists("ApprovalReminderTemplate"))
					{
						String ApprovalScheduleTimeInMins = GlobalConfigUtil.getInstance().getGlobalConfigValue("ScheduleTime", "APPROVAL_REMINDER");

						if(ApprovalScheduleTimeInMins == null)
						{
							ApprovalScheduleTimeInMins ="600"; // Default value is 10 hr, if this value not set in Global Config .
						}
						Integer remindTimeInMins = Integer.valueOf(ApprovalScheduleTimeInMins);

						AEApprovalReminderUtil.getInstance().scheduleDaily("ApprovalReminderSchedule",remindTimeInMins/60,remindTimeInMins%60); //For daily
					}
				}
			}
		}
		catch(Exception ex)
		{
           logger.log(Level.SEVERE,"Exception while scheduling approval reminder",ex); //No I18N
		}
		handleRebrandSettings();

		try {
            // JobScheduler runs on its own thread, so start does not wait for it.
            if (JobSchedulerUtil.isJobSchedulerEnabledToStart()) {
                logger.log(Level.INFO, "About to start JobScheduler.");
                Thread schedulerThread = new Thread(new JobScheduler());
                schedulerThread.start();
            } else {
                logger.log(Level.WARNING, "JobScheduler not started as its not enabled to start.");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while starting JobScheduler", e);
            e.printStackTrace();
        }

		logger.log(Level.INFO, "iS_SERVICE_STARTED is calling" );
		// Set after most startup work; everything below still runs after the flag becomes true.
		iS_SERVICE_STARTED = true;
		// deleting trayiconstartup.txt now that the application server has started
		String isAppServerStartedCheck = SDDataManager.getInstance().getRootDir()+"bin"+File.separator+"trayiconstartup.txt";
		try
		{
			// A missing file is only logged, at SEVERE level, and start carries on.
			if(new File(isAppServerStartedCheck).exists()){        //deleting the trayiconstartup.txt file
				if(new File(isAppServerStartedCheck).delete()){
					logger.log(Level.FINE, "trayiconstartup.txt file deleted");
				}
			}else{
				logger.log(Level.SEVERE, "trayiconstartup.txt not present.");
			}
		}
		catch(Exception e)
		{
			logger.log (Level.SEVERE, "Exception while deleting trayiconstartup.txt file");
		}

		try {
				// When the stored server timezone differs from the JVM default, the new id is
				// stored, logged and passed on to event notifications; a stored Asia/Kolkata with
				// a UTC JVM makes UTC the stored value.
				String serverTimezone=TimeZoneUtil.getInstance().retrieveTimeZone();
				if(serverTimezone!=null){
					String currentServerTimezone = java.util.TimeZone.getDefault().getID();
					if(!currentServerTimezone.equals(serverTimezone)){
						GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("Server_Timezone", "Server_Properties", currentServerTimezone);
						ServiceDeskUtil.getInstance().populateSystemLog("Admin","General", "Server timezone changed from : " + serverTimezone + " to : " + currentServerTimezone, "Change of server timezone.", 2,1);
						EventNotificationUtil.getInstance().updateViewableTimezone();
					}
				}
		}catch(Exception e){
				logger.log(Level.SEVERE, "Exception in setting/updating server timezone from/into GLOBALCONFIG or invoking updateViewableTimezone method of EventNotificationUtil: {0}", e.getMessage());
		}

		// Event Notification

		try{    
			String isFirsLoginFromGC=GlobalConfigUtil.getInstance().getGlobalConfigValue("ISFIRSTLOGIN", "Server_StartUp");
			Boolean isTesting=EventNotificationUtil.getInstance().fetchIsTesting();
			Boolean isBaseTablePopulated=EventNotificationUtil.getInstance().isBaseTablePopulated();
			Boolean isPersonalizedTablePopulated=EventNotificationUtil.getInstance().isPersonalizedTablePopulated(null);

			// Testing mode always schedules events; otherwise they are scheduled when the base
			// table is empty, or when it is filled but the personalized table is empty and
			// ISFIRSTLOGIN is not "true". With both tables filled, nothing is scheduled.
			if(isTesting)
				EventNotificationUtil.getInstance().eventSchedule();
			else{
				if(!isBaseTablePopulated ){
					EventNotificationUtil.getInstance().eventSchedule();
				}
				else{
					if(!isPersonalizedTablePopulated){
						if(!"true".equals(isFirsLoginFromGC))
							EventNotificationUtil.getInstance().eventSchedule();
					}
				}
			}
		}catch(Exception e){
				logger.log(Level.SEVERE, "Exception in invoking the testing/default pull mechanism of Event Notification feature on product startup: {0}", e.getMessage());
		}

		try{
			AgentSettingsUtil.getInstance().loadDefaultAgentParameters();
		}
		catch (Exception e){
			logger.log(Level.SEVERE, "Failed to populate default agent settings!!!", e);
		}

		try{
			userMergeSchedule(); //User merge schedule
		}catch(Exception e){
				logger.log(Level.SEVERE, "Exception while trying to  addschedule User Merge Task : {0}", e.getMessage());
		}
		try{
			logger.log(Level.SEVERE,"Trying to  add schedule for Site Ip Mapping");//no i18n
			// Same helper as above, with reschedule mode 1 here and 0 for the creator schedule
			// below, both with no transaction timeout.
			scheduleTask("SiteIpMapTemplate", "SiteIpMapSchedule", 1, -1, "CommonActivities");
		}catch(Exception e){
			logger.log(Level.SEVERE, "Exception while trying to  add schedule for Site Ip Mapping : {0}", e.getMessage());//no i18n
		}

		try {
			scheduleTask("CreatorTemplate", "CreatorSchedule", 0, -1, "CommonActivities");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to  add schedule for Site Ip Mapping : {0}", e.getMessage());//no i18n
		}

		// Background thread: when server/default exists under server.home, moveOldFiles moves the
		// old directories aside; every failure, including a missing NEW_BUILD_NO row, is
		// swallowed.
		new Thread(new Runnable() {
					public void run() {
				try {
					Criteria c1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "BuildNumber", 2);
					c1 = c1.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "NEW_BUILD_NO", 0));
					DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig", c1);

					Row r = dObj.getFirstRow("GlobalConfig");
					String buildNumber = (String)r.get("PARAMVALUE");
					String defaultDir=System.getProperty("server.home")+File.separator+"server"+File.separator+"default";

					File file = new File(defaultDir);
					if (file.isDirectory() && file.exists()){
						moveOldFiles();
					}
				} catch (Exception e) {

				}
			}
		}).start();
                // Both API implementation class names are set as system properties before
                // Entity.initialize loads the API entity data from the conf directory.
                System.setProperty("v3api.interface.impl", "com.calvodex.servicedesk.v3api.impl.ApiImpl");
                System.setProperty("v3api.txn.interface.impl", "com.calvodex.servicedesk.v3api.impl.TxnImpl");
                try {
                    	Entity.initialize(SDDataManager.getInstance().getConfDir(),false,false);
                } catch (Exception ex) {
			logger.severe("Error while initializing Entity data for API");
                	ex.printStackTrace();
		}
		logger.log(Level.INFO, "API Framework initialized");

                try
                {
                    populateCountries();
                }
                catch(Exception e)
                {
                    try {
                            // The failure message goes to the system log under Country; if that
                            // also fails, both exceptions are logged.
                            ServiceDeskUtil.getInstance().populateSystemLog("Admin","Country", "Country population Exception: "+e.getMessage(), "",1,1);
                    }
                    catch(Exception ee)
                    {
                            logger.log(Level.SEVERE,"Exception while trying to populate Country");
                            ee.printStackTrace();
                    }
                    logger.log(Level.SEVERE,"Exception while trying to populate Country");
                    e.printStackTrace();
                 }
		// Runs outside any try, so a failure here ends start.
		WorkFlowConfig.initialize(SDDataManager.getInstance().getConfDir());
		try{
			logger.log(Level.INFO,"ZIA starts");
			// Non-asset builds get a fresh bridge instance, replacing any one created earlier, for
			// the default AI training and bot loading.
			if(!ServiceDeskUtil.getInstance().isAssetBuild())
			{
				sdpBridge=(AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
				sdpBridge.addDefaultAITraining();
				sdpBridge.loadZiaBot();
			}
			logger.log(Level.INFO,"ZIA ends");
		}catch(Exception e){
			logger.log(Level.INFO,"Exception while ZIA training.");
			e.printStackTrace();
		}
		try
		{
			// Loan expiry notifications are sent immediately for each helpdesk, with the helpdesk
			// context cleared after each one.
			Map helpdeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
			for (Object keyObj : helpdeskDetails.keySet())
			{
				try{
					MDHThreadLocal.loadHelpdeskDetails((Long)keyObj);
					logger.log(Level.INFO, "Executing Asset Loan Expiry Notification in thread : {0}",Thread.currentThread().getName());
					AssetNotificationUtil.getInstance().checkAndSendLoanExpiryNotification();
				}
				catch(Exception sde){
					logger.log(Level.SEVERE," Exception while trying to send notification for loan expiry of the assets." + sde.getMessage());
				}
				finally{
					MDHThreadLocal.remove();
				}
			}
		}
		catch(Exception sde){
			logger.log(Level.SEVERE,"Exception while trying to schedule task -- Asset Lease Expiry Notification "); //No I18N
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("Asset", sde.getMessage(), "");
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
			}
		}
		try
		{
			// isGlobalConfigForGroupCrit does more than check. On the first start it inserts the
			// PPM_DYNAMIC_GROUP_QUERY marker row and returns true; on every later start it returns
			// false. The marker is written before the rewrite runs, so if
			// clearIpAddressCriteriaInDynamicGroup throws, the marker is removed and the rewrite is
			// tried again on the next start.
			if(isGlobalConfigForGroupCrit()) {

				logger.log(Level.INFO,"Going to perform clearIpAddressCriteriaInDynamicGroup");
				try {
					clearIpAddressCriteriaInDynamicGroup();
				} catch (Exception ex) {
					DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PPM_DYNAMIC_GROUP_QUERY", QueryConstants.EQUAL, false));
					throw ex;
				}
			}
			else {
				logger.log(Level.INFO,"clearIpAddressCriteriaInDynamicGroup already done");
			}
		}
		catch(Exception e){
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception occurred in clearIpAddressCriteriaInDynamicGroup");
		}
		try
		{
			// DC service initialisation; see startAndHandleDCService for the order of its steps.
			startAndHandleDCService();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Unhandled/Unforeseen error occured during the start of DC service.");
		}
		// This helper catches its own exceptions, so nothing escapes here even without a try.
		scheduleSynchDCConfigurationTask();
		try{
			// The connection-check thread is considered only on an MSSQL database, and it starts
			// only when enabled in the stability configuration.
			if("mssql".equalsIgnoreCase(ConnectionUtil.getActiveDBServer()))
				startDBConnectionCheckIfEnabled();
		}catch(Exception e){
				logger.log(Level.INFO,"Cannot start checkDBConnection Thread");
				e.printStackTrace();
		}
		try{
				// "off", in any case, suspends the statistics task; any other value builds the
				// schedule. Any exception, such as an invalid schedule entry, is rethrown and ends
				// start.
				String isEnabled = StabilityGlobalConfigUtil.getInstance().getStabilityConfigValue(ConnectionUtil.getActiveDBServer().toLowerCase(),"UpdateDBStatistics");
				if(!"off".equalsIgnoreCase(isEnabled))
					initializeUpdateDBStatisticsSchedule();
				else
				{
					AdminUtil.getInstance().suspendTask("UpdateDBStatisticsTemplate");
				}
		}catch(Exception e){
				throw new RuntimeException(e);
		}
		try
		{
			// A failure here is also rethrown as RuntimeException, ending start.
			PerformanceUtil.scheduleDiskSpaceLogFileSizeNotification();
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Cannot start Disk Space and Log file size Notification Schedule");
			throw new RuntimeException(e);
		}
		try{
			   logger.log(Level.INFO,"######### Going to construct SP details");
			   SDPSamlUtil.getInstance().constructSPDetails();
		}catch(Exception ex){
			ex.printStackTrace();
		}

		try
		{
			logger.log(Level.INFO, "starting BackupApprover Schedule");
			// Reschedule mode 2 with no transaction timeout, in the ServiceDeskCommon pool.
			scheduleTask("BackupApproverTemplate","BackupApproverSchedule",2,-1,"ServiceDeskCommon");
		}
		catch (ServiceDeskException sde )
		{
			logger.log(Level.SEVERE,"Exception while trying to BackupApproverSchedule task ");
			try
			{
				ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", sde.getMessage(), "");
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception while trying to populateErrorLog");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Unknown Exception while trying to BackupApproverSchedule task ");
		}
		try
		{
			// User deletion and user status change schedules are added only on a ServiceDesk
			// build.
			if(ServiceDeskUtil.getInstance().isServiceDeskBuild())
			{
				scheduleUserDeletionTask();
				scheduleUserStatusChangeTask();
			}
		}
		catch(Exception e){
		    	logger.log(Level.INFO,"Exception occurred while calling the scheduleuser deletion task : "+e.getMessage());
				e.printStackTrace();
		}
		try
		{
			// Removes leftover businessview_export_ directories under custom/customimages by
			// deleting their direct children and then the directory; when the folder is missing,
			// listFiles returns null and the loop throws into the catch.
			File root = new File(ServiceDeskUtil.getInstance().getServerHomeDir()+"custom"+File.separator+"customimages");
        	FilenameFilter beginswithm = new FilenameFilter(){
                    public boolean accept(File directory,String filename) {
                    return filename.startsWith("businessview_export_");
					}
					};
			File[] files = root.listFiles(beginswithm);
			for(File f : files)
			{
				if(f.exists())
				{
					for(File subFile : f.listFiles())
					{
						subFile.delete();
					}
					f.delete();
				}
			}
		}
		catch(Exception e){
		    	logger.log(Level.INFO,"Exception while deleting the unwanted business view related directory "+e.getMessage());
				e.printStackTrace();
		}
		try
		{
			logger.log(Level.INFO,"starting AttachmentCleanupSchedule");
			scheduleTask("AttachmentCleanupTemplate","AttachmentCleanupSchedule",2,-1,"CommonActivities");
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception while scheduling AttachmentCleanupSchedule.");
			e.printStackTrace();
		}
		try {
			 if(ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
				checkStandardEditionForSchedule();
			 }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try
		{
			// The SNMP OID mapping fix runs in a background thread only while its marker row is
			// absent; that thread writes the marker when it finishes.
			Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "Snmp_OidType_SNMPInvType_Mapping", 0,false);
			DataObject dataobject1 = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
			if (dataobject1.isEmpty()) {
				new Thread(new Runnable() {
					public void run() {
						addMissingSNMPInvTypeOIDMapping();
					}
				}).start();
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception while adding missing SNMP Inv TYpe - OID mapping: "+e.getMessage());
			e.printStackTrace();
		}
		try {
			createAllowedOriginsTxtFile();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try {
		// Can end start with IllegalStateException when HA mode is enabled and the FOS licence or
		// attachment path check fails.
		fosAddonCheck();
		}
		catch (Exception ex) {
		logger.log(Level.SEVERE, "Exception In FOS check process");
		ex.printStackTrace();
		}

		// Creating fixes directory
		try
		{
			// Both this directory and the one below are siblings of the user directory and are
			// created with any missing parents.
			String fixesdir = ResourcesUtil.getUserDir() + File.separator + ".." + File.separator + "fixes";
			File file = new File(fixesdir);
			if (!file.isDirectory()) {
				if (file.mkdirs())    {
					logger.log(Level.INFO, "fixes directory created successfully");
				}
				else
				{
					logger.log(Level.INFO, "Error in creating fixes directory");
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception in creating fixes directory",e);
		}

		//Creating fileAttachments directory
		try
		{
			String fileAttachmentsdir = ResourcesUtil.getUserDir() + File.separator + ".." + File.separator + "fileAttachments";
			File file = new File(fileAttachmentsdir);
			if (!file.isDirectory())    {
				if (file.mkdirs()) {
					logger.log(Level.INFO, "fileAttachments directory created successfully");
				}
				else
				{
					logger.log(Level.INFO, "Error in creating fileAttachments directory");
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception in creating fileAttachments directory",e);
		}
		try
		{
			// Last startup step; its failure is only logged.
			SDPHAUtil.getInstance().updateScheduleTimePeriod();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while updating time period for FOSSDPSchedule", e);
		}
	}

	/**
	 * Catches scheduling failures itself, so the call in start needs no try of its own.
	 */
	private void scheduleSynchDCConfigurationTask() {

			try{
				scheduleTask("SynchDCConfigurationTask","SynchDCConfigurationSchedule",2,-1,"AssetNotification");
			}
			catch(Exception e)
			{
				logger.log(Level.INFO,"Exception while scheduling SynchDCConfigurationTask");
				e.printStackTrace();
			}
	}

	/**
	 * When HAMODE is "Enabled", in any case, non-asset builds must have the Fos module and a
	 * network attachment path or the server is shut down; then the public web URL is rewritten for
	 * both build types. A failed read leaves HAMODE as "", which is logged as an error.
	 */
	private void fosAddonCheck() throws Exception {
		String isHAEnabled = "",email_address="";
		try {
			isHAEnabled = SDPHAUtil.getInstance().getHAConfigValue("HAMODE");  //enabled or disabled
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "DB Exception occured during mode check !",e);
		}
		if(("Enabled").equalsIgnoreCase(isHAEnabled))
		{
			logger.log(Level.INFO, "Inside FOS start check");
			try {
				email_address = SDPHAUtil.getInstance().getHAConfigValue("EMAIL_ID");
			}
			catch (Exception e) {

				logger.log(Level.SEVERE, "exception ", e.getMessage());
			}
			if (!ServiceDeskUtil.getInstance().isAssetBuild()) {
				if (!ServiceDeskUtil.getInstance().isModuleEnabled("Fos")) {
						logger.log(Level.SEVERE, "Error: FOS service can be started only with FOS Add-on license!!!");
						try
						{
								ServiceDeskUtil.getInstance().populateStartupFailure("SERVER SHUTDOWN - FOS service invoked without FOS Add-on license");
						}
						catch(Exception e)
						{
								e.printStackTrace();
								logger.log(Level.INFO, "Error while writing startupfailure file");
						}
						// Each comma-separated address receives its own failure mail, so two
						// addresses joined by a comma send two mails.
						if (email_address != null && !email_address.isEmpty()) {
								String[] toaddress = email_address.split(",");
								if (toaddress.length > 0) {
										for (String mailto : toaddress) {

												NotificationFactory.getInstance().sendMailNotification(mailto, "FOS License Error!!, Start server failed",
																"FOS service can be invoked only with a FOS Add-on License, Please upgrade to use this feature!");
										}
								}
								else {
										NotificationFactory.getInstance().sendMailNotification(email_address, "FOS License Error!!, Start server failed",
														"FOS service can be invoked only with a FOS Add-on License, Please upgrade to use this feature!");
								}
						}
					else
					{
						logger.log(Level.INFO, "Email address is not configured");
					}
					// Shutdown is invoked and then start is ended by the thrown exception.
					LicenseExpire.getInstance().invokeShutDown();
					throw new IllegalStateException();
			}
				else {
					if (email_address != null && !email_address.isEmpty()) {

						// An empty address string is passed when no address is configured; the
						// mail step then only logs that none is set.
						checkFileAttachmentPath(email_address);
					}
				else {
					checkFileAttachmentPath("");
					}
				}
			}
				changeURLToPublicIp();
		}
		else if (isHAEnabled != null && !isHAEnabled.isEmpty()) {
				logger.log(Level.INFO, "HA/FOS mode is disabled! Please enable FOS/HA mode");
		}
		else {
				logger.log(Level.SEVERE, "Error in retreving value from DB for ha mode check!");
		}

	}

	/**
	 * The attachment path must start with two backslashes, the form of a network share path;
	 * otherwise a failure is written, mails are sent, shutdown is invoked and the method throws.
	 * If reading the path fails, it stays "" and so fails the check.
	 */
	private void checkFileAttachmentPath(String email_address) throws Exception {
			String fileAttachmentPath = "";
			ServiceDeskUtil.getInstance().getServerHomeDir().replace("..\\","\\..");

			try {
						fileAttachmentPath = ServiceDeskUtil.getInstance().getAttachmentPath();
			}
			catch (Exception err) {
				err.printStackTrace();
			}

			if(!fileAttachmentPath.startsWith("\\\\")) {

				try
				{
					ServiceDeskUtil.getInstance().populateStartupFailure("SERVER SHUTDOWN - FOS build configured and file attachment path is not set as a network path! ");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				try{
					if (email_address != null && !email_address.isEmpty()) {

						String[] toaddress = email_address.split(",");
						if (toaddress.length > 0) {
								for (String mailto : toaddress) {

										NotificationFactory.getInstance().sendMailNotification(mailto, "FOS File Attachment Path Error, Start server failed",
														"FOS service can be invoked only with the file attachment path set as a network path.\nPlease check the path in normal mode and restart service.");
								}
						}
						else {
								NotificationFactory.getInstance().sendMailNotification(email_address, "FOS File Attachment Path Error, Start server failed",
												"FOS service can be invoked only with the file attachment path set as a network path.\nPlease check the path in normal mode and restart service.");
						}
					}
				else {
				logger.log(Level.INFO, "E-mail address not configured");
			}
				}
					catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while sending Mail:",e);
				}

				LicenseExpire.getInstance().invokeShutDown();
				throw new IllegalStateException();
			}
	}

	private void changeURLToPublicIp() throws Exception {
		String fosPropFile= ResourcesUtil.getUserDir() + File.separator + ".." + File.separator + "conf"+ File.separator +"ha.conf";
		FileInputStream file = null;
			try {
				file = new FileInputStream(fosPropFile);
				Properties prop = new Properties();
				prop.load(file);

				String publicIp = prop.getProperty("publicIP.ipaddr");
				String publicIPAlias = "";
				publicIPAlias = SDPHAUtil.getInstance().getHAConfigValue("COMMON_ALIAS_NAME");
				String serverXmlPath = SDDataManager.getInstance().getRootDir() + File.separator + "conf" + File.separator + "server.xml";
				int webPort = SDInstallUtil.getWebServerPort(serverXmlPath);
				String publicUrl = "http://" + publicIp + ":" + Integer.toString(webPort);
				if (publicIPAlias != null && !publicIPAlias.trim().equals("")) {
						 publicUrl = publicIPAlias;
				}
				Column column1 = Column.getColumn("GlobalConfig", "CATEGORY");
				Column column2 = Column.getColumn("GlobalConfig", "PARAMETER");
				Criteria crit1 = new Criteria(column1, "SDDnsName", 0);
				Criteria crit2 = new Criteria(column2, "WEB_URL", 0);
				Criteria criteria = crit1.and(crit2);
				DataObject serverDO = DataAccessUtil.getInstance().get("GlobalConfig",criteria);
				logger.log(Level.FINE, "serverDO : {0}", new Object[]{serverDO});
				// The row is inserted when absent and otherwise overwritten with the new value.
				if (serverDO.isEmpty()) {
						Row nameRow = new Row("GlobalConfig");
						nameRow.set("CATEGORY", "SDDnsName");
						nameRow.set("PARAMETER", "WEB_URL");
						nameRow.set("PARAMVALUE", publicUrl.replace("http://",""));
						serverDO.addRow(nameRow);
						ResourcesUtil.getInstance().add(serverDO);
				}
            else {
						serverDO.set("GlobalConfig", "PARAMVALUE", publicUrl.replace("http://",""));
						ResourcesUtil.getInstance().update(serverDO);
				}
			try {
							ServiceDeskUtil.getInstance().populateSystemLog("FOS","Alias URL Change", "Alias URL changed to : "+ publicUrl,"Public access url for FOS has been configured and set", 2, 4);
			}
				catch(Exception e){
							e.printStackTrace();
			}
		} catch (Exception e){
				e.printStackTrace();
		}finally {
			// Errors in this method are only printed; the properties stream is closed here whether
			// or not they occurred.
			if(file != null) {
			file.close();
		}
	}
	}

    /**
     * Fills every OIDType row whose SNMPINVENTORYTYPEID is null, then records a marker so start no
     * longer launches this on later starts.
     */
    private void addMissingSNMPInvTypeOIDMapping()
    {
        logger.log(Level.INFO, "addMissingSNMPInvTypeOIDMapping invoked");
        try
        {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("OIDType"));
            sq.addSelectColumn(com.adventnet.ds.query.Column.getColumn("OIDType", "*"));
            Criteria cr = new Criteria(com.adventnet.ds.query.Column.getColumn("OIDType", "SNMPINVENTORYTYPEID"), null,0);
            sq.setCriteria(cr);

            DataObject dObj = DataAccessUtil.getInstance().get(sq);
            if (dObj.containsTable("OIDType"))
            {
                Iterator it = dObj.getRows("OIDType");
                while (it.hasNext())
                {
                    Row oidRow = (Row) it.next();
                    Long manufacturerId = (Long) oidRow.get("VENDORID");
                    Long productTypeId = (Long) oidRow.get("COMPONENTTYPEID");
                    // The type is found by component type and vendor, and created when no matching
                    // one exists.
                    Long snmpInvTypeId = SnmpConfigurationUtil.getInstance().getSnmpInventoryTypeId(productTypeId, manufacturerId);
                    if(snmpInvTypeId == null)
                    {
                        snmpInvTypeId = SnmpConfigurationUtil.getInstance().addSnmpInvType(productTypeId, manufacturerId);
                        logger.log(Level.INFO, "SNMPINVENTORYTYPEID created for : producttypeid {0} and manufacturerId {1}", new Object[]{productTypeId, manufacturerId});
                    }
                    oidRow.set("SNMPINVENTORYTYPEID", snmpInvTypeId);
                    dObj.updateRow(oidRow);
                }
            }
           DataAccessUtil.getInstance().update(dObj);

	    // The marker is written after the OID updates; if anything throws first, the marker is
	    // missing and the next start tries again.
	    Row row = new Row("GlobalConfig");
            row.set("CATEGORY", "Snmp_OidType_SNMPInvType_Mapping");
            row.set("PARAMETER","DONE");
            row.set("PARAMVALUE", "true");
            DataObject dataobject = DataAccessUtil.getInstance().constructDataObject();
            dataobject.addRow(row);
            DataAccessUtil.getInstance().update(dataobject);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE, "Adding Missing SNMPINVENTORYTYPE mapping failed with Exception: "+e.getMessage());
            e.printStackTrace();
        }
    }

	/**
	 * Runs the standard-edition scan schedule check until disableScanScheduleForStd returns true
	 * once; a false result writes no marker, so the check repeats on later starts.
	 */
	private void checkStandardEditionForSchedule() throws Exception {

			Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),
														 "STD_SCAN_SCHEDULE_CHECK", 0, false);
			DataObject dataobject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
			if (dataobject.isEmpty()) {

			if(AssetUtil.getInstance().disableScanScheduleForStd()) {

				Row row = new Row("GlobalConfig");
				row.set("CATEGORY", "STD_SCAN_SCHEDULE_CHECK");
				row.set("PARAMETER", "DONE");
				row.set("PARAMVALUE", "true");

				dataobject.addRow(row);
				DataAccessUtil.getInstance().update(dataobject);
			}
		}
		// Runs on every call whether or not the marker existed, storing the result in a static
		// field on ServiceDeskUtil.
		try {
			ServiceDeskUtil.isBackupPwdChanged = isDefaultBackupPwdChanged();
		}catch(Exception ex){
			logger.log(Level.INFO,"Exception while checking default backup password changed.");
			ex.printStackTrace();
		}
	}

	private void scheduleUserDeletionTask() throws Exception
	{
		scheduleTask("TechnicianDeletionTemplate","TechnicianDeletionSchedule",2,-1,"ServiceDeskCommon");
	}

	/**
	 * Initialises the DC service, updates the ISS file only when DC is not deployed, logs the
	 * action and then registers the DC shutdown hook.
	 */
	private void startAndHandleDCService() throws NumberFormatException,Exception	{
		DCBundlingUtil.getInstance().initializeDCService();
		if(!DCBundlingUtil.getInstance().isDCDeployed()) {
			DCBundlingUtil.getInstance().updateISSFile();
		}
        SecurityUtil.logRemoteCommand("Scan : Start and handle DC with Add ShutdownHook","");
		DCBundlingUtil.getInstance().registerShutDown();						
	}

	private void scheduleUserStatusChangeTask() throws Exception
	{
		scheduleTask("UserStatusChangeTemplate","UserStatusChangeSchedule",2,-1,"ServiceDeskCommon");
	}

	/**
	 * Returns true when old_server_config.properties existed in user.dir; the result of the delete
	 * call itself is not checked.
	 */
	public boolean deleteFile() {

		boolean isDeleted = false;
		try {
		 String filePath = System.getProperty("user.dir") + File.separator + "old_server_config.properties";
		 File f = new File(filePath);

		 if(f.exists()) {
				f.delete();
				isDeleted = true;
		 }
		}
		catch(Exception e) {
			logger.log(Level.SEVERE, "Exception thrown while deleting old_server_config.properties file ..",e);
		}
		return(isDeleted);
	}

	 /**
	  * Only the category is matched, so any row in PPM_DYNAMIC_GROUP_QUERY counts as done,
	  * whatever its parameter or value.
	  */
	 private boolean isGlobalConfigForGroupCrit() throws Exception
	 {


			   Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),
                                                                     "PPM_DYNAMIC_GROUP_QUERY", 0, false);
				DataObject dataobject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
				if (dataobject.isEmpty()) {

                Row row = new Row("GlobalConfig");
                row.set("CATEGORY", "PPM_DYNAMIC_GROUP_QUERY");
                row.set("PARAMETER", "ALREADY_DONE");
                row.set("PARAMVALUE", "true");

                dataobject.addRow(row);
                DataAccessUtil.getInstance().update(dataobject);

               logger.log(Level.INFO,"isGlobalConfigForGroupCrit row added in global config");

                return true;
            }
			return false;
	}

		/**
		 * Walks the criteria tree recursively, rewriting IPADDRESS leaves into a contains-style
		 * pattern and rebuilding AND and OR nodes from the rewritten children; isModified is set
		 * when any leaf changes.
		 */
		private Criteria setDynamicGroupCriteria(Criteria criteria,MutableBoolean isModified) {
				Criteria leftCriteria=criteria.getLeftCriteria();
				Criteria rightCriteria=criteria.getRightCriteria();

				if((leftCriteria==null) && (rightCriteria==null)) {
						// One leading star, or otherwise one trailing star, is removed and the
						// value is wrapped in stars: "*7.1" and "7.1*" both become "*7.1*", and
						// "7.1" becomes "*7.1*". Leaves on other columns are returned unchanged.
						if("IPADDRESS".equals(criteria.getColumn().getColumnName())) {
								String value=(String)criteria.getValue();
								if(value.charAt(0)=='*') {
										value=value.substring(1);
								}
								else
								if(value.charAt(value.length()-1)=='*') {
										value=value.substring(0,value.length()-1);
								}
								criteria=new Criteria(criteria.getColumn(),"*"+value+"*",2); //No I18N
								isModified.setTrue();
						}
						return criteria;
				}
				else {
						if(leftCriteria!=null) {
								leftCriteria=setDynamicGroupCriteria(leftCriteria,isModified);
						}
						if(rightCriteria!=null) {
								rightCriteria=setDynamicGroupCriteria(rightCriteria,isModified);
						}
						// Operators are compared including their surrounding spaces; any other
						// operator returns the original node, and the rewritten children are not
						// used.
						if(" AND ".equalsIgnoreCase(criteria.getOperator())) {
								criteria=leftCriteria.and(rightCriteria);
						}
						else
						if(" OR ".equalsIgnoreCase(criteria.getOperator())) {
								criteria=leftCriteria.or(rightCriteria);
						}
				}
				return criteria;
		}

		/**
		 * Rewrites the IP address criteria of every dynamic group query and writes all changes
		 * with one update at the end; start wraps this in the PPM_DYNAMIC_GROUP_QUERY marker so it
		 * runs once.
		 */
		public void clearIpAddressCriteriaInDynamicGroup() throws Exception {

           DataObject dataObject=DataAccessUtil.getInstance().get("DynamicGroup",(Criteria)null);
           Iterator itr=dataObject.getRows("DynamicGroup");
           while(itr.hasNext()) {
               Row row=(Row)itr.next();

                Long queryId= (Long)row.get("QUERYID");
                SelectQuery selectQuery=QueryUtil.getSelectQuery(queryId);
                logger.log(Level.INFO,"Criteria for queryId {0} is {1}",new Object[]{queryId,selectQuery.getCriteria()});

               MutableBoolean isModified=new MutableBoolean(Boolean.FALSE);
                Criteria criteria = setDynamicGroupCriteria(selectQuery.getCriteria(),isModified);
                if(isModified.booleanValue()) {

                    logger.log(Level.INFO,"Criteria for queryId {0} after criteria set is {1}",new Object[]{queryId,criteria});
                    selectQuery.setCriteria(criteria);
                    // The rewritten query is added to the same DataObject as a new query, and the
                    // group row is pointed at its QUERYID, so the single update below writes both.
                    Row queryRow = QueryUtil.addSelectQueryIntoDO(selectQuery,dataObject);
                    logger.log(Level.INFO, "selectQuery is {0}", selectQuery);
                    row.set("QUERYID",queryRow.get("QUERYID"));
                    dataObject.updateRow(row);
                }

           }
           DataAccessUtil.getInstance().update(dataObject);

      }

	private void externalCacheCleanUpSchedule()
        {
                try{
                        // 60*300 is 18000 seconds, a five-hour transaction timeout, with
                        // reschedule mode 1 in the AssetNotification pool.
                        scheduleTask("ExternalCacheCleanUpTemplate","ExternalCacheCleanUpSchedule",1,60*300,"AssetNotification");
                }catch(Exception e)
                {
                        e.printStackTrace();
                        logger.log(Level.SEVERE,"Exception while trying to schedule webRemoteCleanUpSchedule!!!");
                }
        }
    private void webRemoteCleanUpSchedule()
	{
			try{
				// Same five-hour timeout and reschedule mode as the cache clean-up above.
				scheduleTask("WebRemoteCleanUpTemplate","WebRemoteCleanUp",1,60*300,"AssetNotification");
			}catch(Exception e)
			{
					e.printStackTrace();
					logger.log(Level.SEVERE,"Exception while trying to schedule webRemoteCleanUpSchedule!!!");
			}
	}
	/**
	 * Switches the thread to each helpdesk in turn to suspend the three report templates, and
	 * restores the previous helpdesk id in finally, even when a suspend fails.
	 */
	private void disableZRUploadSchedule() throws Exception
	{
		Long oldHelpdeskID = MDHThreadLocal.getHelpdesk();

		try {
			Map<Long,String> helpdeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
			for (Long helpDeskID : helpdeskDetails.keySet()) {
				MDHThreadLocal.setHelpdeskId(helpDeskID);
				AdminUtil.getInstance().suspendTask("ZRScheduleDataUploaderTemplate");
				AdminUtil.getInstance().suspendTask("ZRDataUploadLogReaderTemplate");
				AdminUtil.getInstance().suspendTask("ZRCleanUpScheduleTemplate");
			}
		}
		catch (Exception e) {

			logger.log(Level.SEVERE,"Exception while trying to disabling ZR Upload Schedule ... ",e);
			throw e;
		}
		finally
		{
			MDHThreadLocal.setHelpdeskId(oldHelpdeskID);
		}
	}

	/**
	 * Returns true when no BUILDTYPE row exists or its value is exactly "true"; any other stored
	 * value returns false.
	 */
	private boolean isProductionSetup() throws Exception
	{
		   Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),
                                                                     "BUILDTYPE", 0, false);
		   DataObject dataobject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
           Row globalConfigRow = dataobject.getRow("GlobalConfig",criteria);

		   String tmpStr =null;
           if(globalConfigRow != null)
           {
               tmpStr = (String)globalConfigRow.get("PARAMVALUE");

               if(tmpStr.equals("true"))
               {
                   return true;
               }
               return false;
           }
           return true;

	}
	
	/**
	 * Loads the configured rebrand class by name, creates an instance and runs its startUp; a
	 * missing configuration is only logged.
	 */
	public void handleRebrandSettings()
	{
		
		try
		{
			
			Hashtable ht = SDDataManager.getInstance().getRebrandProperties("REBRANDCLASS");
			if(ht != null)
			{
				String className = (String)ht.get("name"); //No I18N
				
				logger.log(Level.INFO,"Rebrand class name : {0}",className);
				logger.log(Level.INFO,"Going to create rebrand class");
				RebrandInterface ri = (RebrandInterface)Class.forName(className).newInstance();
				logger.log(Level.INFO,"Going to invoke start up of rebrand class");
				ri.startUp();
			}
			else
			{
				logger.log(Level.INFO,"Rebrand class not configured");
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception when invoking rebrand settings.",e);
		}
	}

	public void resumeStoppedSchedules()
	{
	
	}

	/**
	 * Stops the external cache server first, then flushes recent items and cache statistics to the
	 * database and stops the helper services, each in its own try so one failure does not skip the
	 * rest.
	 */
	public void stop()
	{
		logger.log(Level.INFO, "Inside stopService");
		com.calvodex.externalcache.ExternalCacheServerStartUp.stopRedisServer();
                try{
                        ServiceDeskUtil.getInstance().pushRecentItemsToDB();
                }catch(Exception e)
                {
                        logger.log(Level.INFO,"Exception occured while pushing recentitems data to database");
                        e.printStackTrace();
                }
                try
                {
                        CacheStatistics.getInstance().pushCacheStatisticsDataToDB();
                }
                catch(Exception e)
                {
                        logger.log(Level.INFO,"Exception occured while pushing cache statistics data to database");
                        e.printStackTrace();
                }
                try
                {
                        StoreActionsUtil.getInstance().stopService();
                }
                catch(Exception e)
                {
                        logger.log(Level.SEVERE, "Exception when invoking StoreActionsUtil.stopService()",e);
                }
		try
		{
    			BrowserCountUtil.getInstance().stopService();
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception when invoking BrowserCountUtil.stopService()",e);
		}
		try
		{
			ServiceDeskUtil.getInstance().stopMETracker();
		}
		catch(Exception e)
		{
		     logger.log(Level.SEVERE, "Exception while stopping ME tracker.",e);
		}
		handleRebrandShutDown();
	}

	/**
	 * Adds every ISO country through the internal API, but only when no country entity exists yet.
	 */
	private void populateCountries() throws Exception {
		logger.log(Level.INFO,"Inside populateCountries");
		JSONArray result = SDPAPIUtil.getJSONArrayForEntity("country",null,null,true,true);
		if (result.length() == 0) {
			String[] locales = Locale.getISOCountries();
			Long systemUserID = ServiceDeskUtil.getInstance().getSystemUser();
			for(String countryCode:locales) {
				Locale obj = new Locale("en", countryCode);
				// The English display name is used, so "FR" becomes "France".
				String countryDisplayName = obj.getDisplayCountry(Locale.ENGLISH);
				JSONObject country = new JSONObject();
				country.put("country_code",countryCode);
				country.put("name", countryDisplayName);
				APIRequest apiRequest = null;
				try {
					apiRequest = SDPAPIUtil.invokeAPICall("country",null, EntityOperation.ADD,country,null,null,true,systemUserID,false,null);
				} finally {
					if(apiRequest != null) {
						List <EntityMessages> responseMsgs = apiRequest.er.getMessages();
						for (EntityMessages msg: responseMsgs) {
							// Any non-success message throws and ends the loop; countries already
							// added stay in place.
							if(MessageType.SUCCESS != msg.getFinalStatus()) {
								String exception = "Exception in internalAPI call, country name: "+countryDisplayName;
								throw new Exception(exception);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the ADS_ENCRYPT_DECRYPT row by its SECRET_KEY; because a found row always carries
	 * that key name, the value write below happens when the row is missing.
	 */
	private void populateADSSecretKey() throws Exception {
		logger.log(Level.INFO,"Inside populateADSSecretKey");
		DataObject adsSecretKeyDO = DataAccessUtil.getInstance().get("ADSSecretKeys", new Criteria(Column.getColumn("ADSSecretKeys", "SECRET_KEY"), "ADS_ENCRYPT_DECRYPT", 0));
		String adsSecretKeyValue = null;
		Row adsSecretKeyRow = null;
		if(adsSecretKeyDO.containsTable("ADSSecretKeys")) {
			adsSecretKeyRow = adsSecretKeyDO.getFirstRow("ADSSecretKeys");
			adsSecretKeyValue = adsSecretKeyRow.getString("SECRET_KEY");
		}
		if(adsSecretKeyValue == null || "".equals(adsSecretKeyValue.trim())) {
			logger.log(Level.INFO,"Going to set adsSecretKeyValue");
			if(adsSecretKeyRow == null) {
				adsSecretKeyRow = new Row("ADSSecretKeys");
				adsSecretKeyRow.set("SECRET_KEY", "ADS_ENCRYPT_DECRYPT");
			}
			adsSecretKeyRow.set("SECRET_VALUE", "<ADS_SECRET_VALUE>");
			if(adsSecretKeyDO.containsTable("ADSSecretKeys")) {
				adsSecretKeyDO.updateRow(adsSecretKeyRow);
			}
			else {
				adsSecretKeyDO.addRow(adsSecretKeyRow);
			}
			DataAccessUtil.getInstance().update(adsSecretKeyDO);
		}
	}

	/**
	 * Sets the default scheduled backup password only while no password reference is stored, and
	 * notifies the NOTIFYPASSWORD recipients, or the NOTIFYTO recipients when none are set.
	 */
	private void populateDefaultPasswordForScheduledBackup() throws Exception {
		logger.log(Level.INFO,"Inside populateDefaultPasswordForScheduledBackup");
		String backupPasswordReferenceId = GlobalConfigUtil.getInstance().getGlobalConfigValue("-", "SCHEDULE_BACKUP_PASSWORD");
		if(backupPasswordReferenceId == null || "".equals(backupPasswordReferenceId.trim())) {
			logger.log(Level.INFO,"Going to set default password");
			BackupScheduleAction bsa = new BackupScheduleAction();
			SDBackUp sdb = new SDBackUp();
			bsa.addScheduledBackupPassword(sdb.getDefaultBackupPassword());
			StringBuilder passwordUpdateMessage = new StringBuilder("The default backup password has been configured in the application by System.");
			String passwordMailTo = GlobalConfigUtil.getInstance().getGlobalConfigValue("NOTIFYPASSWORD", "BACKUPSCHEDULE");
			if(passwordMailTo == null) {
				passwordMailTo = GlobalConfigUtil.getInstance().getGlobalConfigValue("NOTIFYTO", "BACKUPSCHEDULE");
			}
			if(bsa.sendNotificationForBackupPasswordUpdate(false, passwordMailTo, sdb.getDefaultBackupPassword(), true)) {
				passwordUpdateMessage.append("\nNotification for password update sent to the configured email addresses.");
				// The system log entry is written only when the notification was actually sent.
				ServiceDeskUtil.getInstance().populateSystemLog("Admin","Backup Scheduling", passwordUpdateMessage.toString(), "", 2, 2);
			}
		}
	}

	/**
	 * Creates a new rebrand instance for shutDown, separate from the one used by
	 * handleRebrandSettings, so no state from startUp carries over.
	 */
	public void handleRebrandShutDown()
	{
		try
		{

			Hashtable ht = SDDataManager.getInstance().getRebrandProperties("REBRANDCLASS");
			if(ht != null)
			{
				String className = (String)ht.get("name"); //No I18N

				logger.log(Level.INFO,"Rebrand class name : {0}",className);
				logger.log(Level.INFO,"Going to create rebrand class");
				RebrandInterface ri = (RebrandInterface)Class.forName(className).newInstance();
				logger.log(Level.INFO,"Going to invoke shut down of rebrand class");
				ri.shutDown();
			}
			else
			{
				logger.log(Level.INFO,"Rebrand class not configured");
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception when invoking rebrand settings.",e);
		}
	}

	/**
	 * Only removes the old server configuration file and logs whether it existed.
	 */
	public void create(DataObject serviceDO)
	{
		logger.log(Level.INFO, "Inside createService");
		boolean doneDeleting = deleteFile();
		logger.log(Level.INFO, "Deleted old_server_config.properties from Creating ContractAudit :::: {0}", new Object[]{doneDeleting});
	}

	/**
	 * Logs and does nothing else; the file clean-up lives in destroy below.
	 */
	public void destory(){
		logger.log(Level.INFO, "Inside destoryService"); //DO nothing
	}

	/**
	 * Shorthand with reschedule mode 2 and a transaction timeout of 0.
	 */
	private DataObject scheduleTask(String templateName, String scheduleName, String threadPool) throws ServiceDeskException
 	{
 		return scheduleTask(templateName, scheduleName, 2, 0, threadPool);
	}

	/**
	 * Adds a schedule for the template only when checkTaskExists finds no task, using an empty
	 * Task_Input row. Any failure is rethrown as ServiceDeskException with error code 18005.
	 */
	private DataObject scheduleTask(String templateName, String scheduleName,int rescheduleMode,int transactionTimeoutInSeconds,String threadPoolName) throws ServiceDeskException
 	{
 		DataObject spTaskInput = null;
 		try
 		{
 				boolean taskExists = checkTaskExists(templateName);
 				if(!taskExists)
 				{
					logger.log(Level.INFO,"Going to schedule template : {0} with schedule name : {1}",new Object[]{templateName,scheduleName});

					spTaskInput = ResourcesUtil.getInstance().constructDataObject();
					Row taskInputRow = new Row ("Task_Input");
					spTaskInput.addRow(taskInputRow);

					logger.log(Level.FINE,"Task Input added : "+spTaskInput); //No I18N

					Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
                    if(threadPoolName == null)
                        threadPoolName = "default";
                    // The periodic schedule is updated before the task is registered; a null pool
                    // name falls back to "default".
                    ServiceDeskUtil.getInstance().updatePeriodicSchedule(scheduleName);
					scheduler.scheduleTask(scheduleName, templateName, spTaskInput, rescheduleMode, 500, transactionTimeoutInSeconds, threadPoolName);
					logger.log(Level.INFO,"Going to invoke schedule task : ");

					logger.log(Level.FINE,"Task added : "+spTaskInput); //No I18N
 				}
 				else{
 					logger.log(Level.INFO,"Task - {0} already exists, hence not going to add again.",templateName);
 				}
				// Returns null when the task already existed, otherwise the Task_Input DataObject
				// passed to the scheduler.
				return spTaskInput;
 			}
 			catch(Exception dae)
 			{
 				logger.log(Level.SEVERE, "Exception while trying to schedule "+scheduleName, dae);
 				ServiceDeskException sde =null;
 				sde = new ServiceDeskException("Exception while trying to schedule "+scheduleName+". "+ templateName + " will not happen in the system.", dae);

 				sde.setErrorCode(18005);
 				throw sde;
 			}
 	}
 	
 	/**
 	 * Sets the sequence state's CURRENTBATCHEND to the largest id already used for the helpdesk; a
 	 * null or zero maximum leaves the sequence untouched.
 	 */
 	private void resetRequestIdCounter(String tableName, String columnName, String seqName, Long portalId)
 	{
 		try
 		{
 			logger.log(Level.INFO, "Going to reset the PurchaseRequestId counter in SeqGenState table.");
 			SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
 			Column col = Column.getColumn(tableName, columnName);
 			Column maxCol = col.maximum();
 			sq.addSelectColumn(maxCol);
 			sq.setCriteria(new Criteria(Column.getColumn(tableName, "HELPDESKID"),portalId,0));
 			CVTableModel reqModel = AssetSelectQueryUtil.getInstance().getCVModel(sq);
 			logger.log(Level.FINE,"Max id in table model : {0}",reqModel);
 			Object obj = reqModel.getValueAt(0, 0);
 			logger.log(Level.INFO,"Max id in PurchaseRequest : {0}", obj);
 			if(obj == null){
 				return;
 			}
 			Long prId = (Long)obj;
 			if(prId.longValue() == 0){
 				return;
 			}

			// Helpdesk id 1 uses the shared SeqGenState table, and other ids use SDSeqGenState
			// filtered by helpdesk.
			if(portalId==1){
                sq = new SelectQueryImpl(Table.getTable("SeqGenState"));     //No I18N
                Criteria c = new Criteria(Column.getColumn("SeqGenState", "SEQNAME"),seqName, 2); //No I18N
                sq.setCriteria(c);
                col = Column.getColumn("SeqGenState", "*");   //No I18N
                sq.addSelectColumn(col);
                DataObject dObj = DataAccessUtil.getInstance().get(sq);
                if(dObj.containsTable("SeqGenState")){    //No I18N
                    Row row = dObj.getRow("SeqGenState"); //No I18N
                    // A maximum LOANID of 42 sets CURRENTBATCHEND to 42.
                    row.set("CURRENTBATCHEND", obj);      //No I18N
                    dObj.updateRow(row);
                    dObj = DataAccessUtil.getInstance().update(dObj);
                }
			}else{
                sq = new SelectQueryImpl(Table.getTable("SDSeqGenState"));     //No I18N
                Criteria c = new Criteria(Column.getColumn("SDSeqGenState", "SEQNAME"),seqName, 2); //No I18N
                c = c.and(Column.getColumn("SDSeqGenState","HELPDESKID"),portalId, 0);
                sq.setCriteria(c);
                col = Column.getColumn("SDSeqGenState", "*");   //No I18N
                sq.addSelectColumn(col);
                DataObject dObj = DataAccessUtil.getInstance().get(sq);
                if(dObj.containsTable("SDSeqGenState")){    //No I18N
                    Row row = dObj.getRow("SDSeqGenState"); //No I18N
                    row.set("CURRENTBATCHEND", obj);      //No I18N
                    dObj.updateRow(row);
                    dObj = DataAccessUtil.getInstance().update(dObj);
                }
			}
 		}
 		catch(Exception ee)
 		{
 			logger.log(Level.SEVERE, "Exception while fetching and setting max id for the PurchaseRequest.", ee);
 		}
 	}

	/**
	 * Wraps the ServiceDeskException from scheduleTask in another one with the same 18005 code and
	 * a contract-specific message.
	 */
	private void scheduleContractNotificationTask() throws ServiceDeskException
 	{

 		try
 		{
			scheduleTask("ContractNotificationTemplate","ContractNotificationSchedule","AssetNotification");
 		}
 		catch(Exception dae)
 		{
 			logger.log(Level.SEVERE,"Exception while trying to schedule task ContractNotificationTask ");
 			ServiceDeskException sde =null;
			sde = new ServiceDeskException("Exception while trying to schedule task ContractNotificationTask. ContractNotification will not happen in the system.", dae);

			sde.setErrorCode(18005);
			throw sde;
 		}
 	}
 	/**
 	 * Joins TaskEngine_Task to Task_Input on TASK_ID and reports true when a Task_Input TASK_ID is
 	 * found for the template name.
 	 */
 	public boolean checkTaskExists(String templateName) throws Exception
 	{
			boolean exists = false;

 			SelectQueryImpl sq = new SelectQueryImpl( Table.getTable("TaskEngine_Task"));
			sq.addSelectColumn (Column.getColumn("TaskEngine_Task", "*")) ;
			sq.addSelectColumn (Column.getColumn("Task_Input", "*")) ;
			Criteria c = new Criteria(Column.getColumn("TaskEngine_Task", "TASK_NAME"), templateName, 0);
			sq.setCriteria(c);

			String[] column1 = { "TASK_ID"};
			String[] column2 = { "TASK_ID"};
			Join j1 = new Join( "TaskEngine_Task","Task_Input" ,column1, column2,2 );
			sq.addJoin( j1);

			DataObject doObject = DataAccessUtil.getInstance().get(sq);
			if( !doObject.isEmpty() )
			{
					Long wfID = (Long)doObject.getFirstValue("Task_Input", "TASK_ID");
					if(wfID != null)
					{
						exists = true;
						logger.log(Level.INFO,"----->>>>> Task for {0} exists already ",new Object[]{templateName});
					}
			}
			return exists;
 	}


	private void scannedXMLDataTask()
 	{
 		try
 		{
	 		// Reschedule mode 2 with no transaction timeout, in the Asset pool.
	 		scheduleTask("ScannedXMLDataTemplate","ScannedXMLDataSchedule",2,-1,"Asset");
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 			logger.log(Level.SEVERE,"Exception while trying to schedule task Scanned XML Data");
 		}
 	}

	private void scheduleSCCMCleanUpTask() throws ServiceDeskException
	{
		// 10*60*60 is 36000 seconds, a ten-hour transaction timeout.
		scheduleTask("SCCMCleanUpTask","SCCMCleanUpSchedule",2,10*60*60,"AssetNotification");
	}
	
	private void scheduleSolarwindsCleanUpTask() throws ServiceDeskException
	{
		scheduleTask("SolarwindsCleanUpTask","SolarwindsCleanUpSchedule",2,-1,"AssetNotification");
	}
	
	private void scheduleSDPJobCleanUpTask() throws ServiceDeskException
	{
		try{
			scheduleTask("SDPJobCleanUpTask","SDPJobCleanUpSchedule",2,-1,"AssetNotification");
		}catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to schedule SDPJobCleanUptask");
		}
	}

	private void processRemoteDataTask()
 	{
 		try
 		{
	 		// 60*60 gives a one-hour transaction timeout.
	 		scheduleTask("RemoteDataProcessorTemplate","RemoteDataProcessorSchedule",2,60*60,"Asset");
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 			logger.log(Level.SEVERE,"Exception while trying to schedule remote data processor task");
 		}
	}

	/**
	 * Schedules directly with reschedule mode 1, without updatePeriodicSchedule; every failure is
	 * caught and written to the error log, so the declared exception never leaves.
	 */
	private void setCSVUserImportSchedule() throws ServiceDeskException
 	{
 		try
 		{
			boolean taskExists = checkTaskExists("ScheduledCSVUserImportTemplate");
			if(!taskExists)
			{
				logger.log(Level.INFO,"----->>>>> Going to schedule CSV User Import task");
				DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
				Row taskInputRow = new Row ("Task_Input");
				spTaskInput.addRow(taskInputRow);
				logger.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);

				Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
				scheduler.scheduleTask("CSVUserImportSchedule","ScheduledCSVUserImportTemplate", spTaskInput, 1, 500, -1, "CommonActivities");
				logger.log(Level.INFO,"----->>>>> Task added : "+spTaskInput);
			}
 		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to schedule csv User Import task!!!");
			try
			{
				ServiceDeskUtil.getInstance().populateErrorLog("Users", e.getMessage(), "");
			}
			catch(Exception ex)
			{
				logger.log(Level.SEVERE,"Exception while trying to populateErrorLog for schedule csv User Import task failure.");
			}
		}
	}

	/**
	 * When missing, moves the replenishment schedule's start to 45 minutes from now, at a whole
	 * minute, and schedules the task there.
	 */
	private void assetReplenishmentSchedule(){
			try
			{
				boolean taskExists = checkTaskExists("AssetReplenishmentTemplateTask");
				if(!taskExists){

					// At 10:20:37, the start becomes 11:05:00.
					GregorianCalendar cal = new GregorianCalendar(Locale.US);
					cal.setTime(new Date(System.currentTimeMillis()));
					cal.add(GregorianCalendar.MINUTE, 45);
					cal.set(GregorianCalendar.SECOND, 00);
					cal.set(GregorianCalendar.MILLISECOND, 00);

					Long scheduleId = (Long)DataAccessUtil.getInstance().get("Schedule",
							new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "AssetReplenishmentNotificationSchedule", 0)).getFirstRow("Schedule").get("SCHEDULE_ID");

					DataObject dObject = DataAccessUtil.getInstance().get("Periodic",
							new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), scheduleId, 0));

					if(dObject.containsTable("Periodic")){
						Row periodicRow = dObject.getFirstRow("Periodic");
						periodicRow.set("START_DATE",new java.sql.Timestamp(cal.getTimeInMillis()));
						dObject.updateRow(periodicRow);
						dObject = ResourcesUtil.getInstance().update(dObject);
					}

					logger.log(Level.INFO,"----->>>>> Going to schedule asset replenishment notification");
					DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
					Row taskInputRow = new Row ("Task_Input");
					taskInputRow.set("SCHEDULE_TIME",new java.sql.Timestamp(cal.getTimeInMillis()));
					spTaskInput.addRow(taskInputRow);
					logger.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);

					Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();

					logger.log(Level.INFO,"----->>>>> Going to schedule task : ");
					// Reschedule mode 1 and a timeout of 18000 seconds; SCHEDULE_TIME is written
					// again into the returned Task_Input and persisted.
					spTaskInput = scheduler.scheduleTask("AssetReplenishmentNotificationSchedule", "AssetReplenishmentTemplateTask", spTaskInput, 1, 500, 5*60*60, "AssetNotification");

					if(spTaskInput.containsTable("Task_Input")){
						Row row = spTaskInput.getFirstRow("Task_Input");
						row.set("SCHEDULE_TIME", new java.sql.Timestamp(cal.getTimeInMillis()));
						spTaskInput.updateRow(row);
						ResourcesUtil.getInstance().update(spTaskInput);
					}
					logger.log(Level.INFO,"----->>>>>Task added : "+spTaskInput);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
                logger.log(Level.SEVERE,"Exception while scheduling asset replenishment notification");
			}
	}

	/**
	 * Same steps as the replenishment schedule, but 30 minutes ahead: 10:20:37 gives 10:50:00.
	 */
	private void softwareComplianceSchedule(){
			try
			{
				boolean taskExists = checkTaskExists("ComplianceCalculationTemplate");
				if(!taskExists){

					GregorianCalendar cal = new GregorianCalendar(Locale.US);
					cal.setTime(new Date(System.currentTimeMillis()));
					cal.add(GregorianCalendar.MINUTE, 30);
					cal.set(GregorianCalendar.SECOND, 00);
					cal.set(GregorianCalendar.MILLISECOND, 00);

					Long scheduleId = (Long)DataAccessUtil.getInstance().get("Schedule",
							new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "ComplianceCalculation", 0)).getFirstRow("Schedule").get("SCHEDULE_ID");

					DataObject dObject = DataAccessUtil.getInstance().get("Periodic",
							new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), scheduleId, 0));

					if(dObject.containsTable("Periodic"))
					{
						Row periodicRow = dObject.getFirstRow("Periodic");
						periodicRow.set("START_DATE",new java.sql.Timestamp(cal.getTimeInMillis()));
						dObject.updateRow(periodicRow);
						dObject = ResourcesUtil.getInstance().update(dObject);
					}

					logger.log(Level.INFO,"----->>>>> Going to schedule");
					DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
					Row taskInputRow = new Row ("Task_Input");
					taskInputRow.set("SCHEDULE_TIME",new java.sql.Timestamp(cal.getTimeInMillis()));
					spTaskInput.addRow(taskInputRow);
					logger.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);

					Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();

					logger.log(Level.INFO,"----->>>>> Going to schedule task : ");
					spTaskInput = scheduler.scheduleTask("ComplianceCalculation", "ComplianceCalculationTemplate", spTaskInput, 1, 500, 5*60*60, "AssetNotification");

					if(spTaskInput.containsTable("Task_Input")){
						Row row = spTaskInput.getFirstRow("Task_Input");
						row.set("SCHEDULE_TIME", new java.sql.Timestamp(cal.getTimeInMillis()));
						spTaskInput.updateRow(row);
						ResourcesUtil.getInstance().update(spTaskInput);
					}
					logger.log(Level.INFO,"----->>>>>Task added : "+spTaskInput);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				logger.log(Level.SEVERE,"Exception while trying to schedule software compliance!!!");
			}
	}

	/**
	 * A read failure is only logged and start continues; equal old and new build numbers write a
	 * startup failure, invoke shutdown and throw.
	 */
	private void checkGlobalConfigOldAndNewBuildNumber(){
		Boolean isBuildNumberSame=false;
		try{
			Criteria crit=new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"BuildNumber",0);
			DataObject dob=DataAccessUtil.getInstance().get("GlobalConfig",crit);
			Row row=dob.getRow("GlobalConfig",new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"OLD_BUILD_NO",0));
			if(row!=null){
				String oldBuildNum=(String) row.get("PARAMVALUE");
				if(oldBuildNum!=null){
					row=dob.getRow("GlobalConfig",new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"NEW_BUILD_NO",0));
					if(row!=null){
						String newBuildNum=(String) row.get("PARAMVALUE");
						if(oldBuildNum.equals(newBuildNum)){
							isBuildNumberSame=true;
							logger.log(Level.INFO,"Shutting down");
							logger.log(Level.SEVERE, "Error: Previous Upgrade Failed");
							logger.log(Level.SEVERE, "S H U T D O W N CALLED: Previous Upgrade Failed and hence stopping Server");
							ServiceDeskUtil.getInstance().populateStartupFailure("SERVER SHUTDOWN - Previous Upgrade Failed and hence stopping the application");
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			logger.log(Level.INFO,"Error while checking globalconfig build number");
		}
		if(isBuildNumberSame){
			LicenseExpire.getInstance().invokeShutDown();
			throw new IllegalStateException();
		}
	}

	/**
	 * For non-asset MDH setups, checks conf/module/dynamic_config_files/helpdeskId for each of the
	 * four modules and each non-default helpdesk. Every missing folder is logged, and shutdown
	 * follows after all are checked.
	 */
	private void checkESMDynamicConfigFolderExists(){
		boolean hasESMDynamicConfigFolder=true;
		try{
			if(!ServiceDeskUtil.getInstance().isAssetBuild() && MDHSettings.getInstance().isMDHSetup()){
				ArrayList<String> moduleNames = new ArrayList<String>(Arrays.asList("Asset","CMDB","Helpdesk","ServiceDesk_Client"));
				String confFilePath=SDDataManager.getInstance().getRootDir()+File.separator+"conf";
				Map helpdesks=MDHSettings.getInstance().getAllHelpdeskNames();
				Long helpdeskId=null;
				for(String moduleName : moduleNames){
					Iterator it=helpdesks.keySet().iterator();
					while(it.hasNext()) {
						helpdeskId=(Long)it.next();
						if(!helpdeskId.equals(MDHSettings.getInstance().getDefaultHelpdeskId())) {
							if(!new File(confFilePath+File.separator+moduleName+File.separator+"dynamic_config_files"+File.separator+helpdeskId).exists()){
								logger.log(Level.INFO, "SERVER SHUTDOWN - For ESM, Dynamic configuration folder are missing, So stopping ServiceDesk");
								ServiceDeskUtil.getInstance().populateStartupFailure("SERVER SHUTDOWN - For ESM, Dynamic configuration folder are missing, So stopping ServiceDesk");
								hasESMDynamicConfigFolder=false;
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			logger.log(Level.INFO, "Error while checking the ESM Dynamic Configuration Folder");
		}
		if(!hasESMDynamicConfigFolder){
			LicenseExpire.getInstance().invokeShutDown();
			throw new IllegalStateException();
		}
	}

	/**
	 * When no backup task exists, a listener on startupNotification adds it later rather than now.
	 */
	private void backupSchedule(){
			try
			{
				boolean taskExists = checkTaskExists("ScheduledBackupTemplate");
				if(!taskExists){
						MessageListener listener = new MessageListener()
		  						{

		    						public void onMessage(Object object)
		    						{

		      							try
		      							{
		      								// Checked again inside the listener, because the task
		      								// can be added between subscription and notification.
		      								if(!checkTaskExists("ScheduledBackupTemplate")){
		      									DataObject taskDo = ResourcesUtil.getInstance().constructDataObject();
		      									Row taskInputRow = new Row ("Task_Input");
		      									taskDo.addRow(taskInputRow);
		      									ServiceDeskUtil.getInstance().updatePeriodicSchedule("BackupSchedule");
		      									Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
		      									// Reschedule mode 3, unlike the other schedules in
		      									// this class.
		      									DataObject spTaskInput = scheduler.scheduleTask("BackupSchedule", "ScheduledBackupTemplate", taskDo, 3, 500, -1, "CommonActivities");
		      									logger.log(Level.INFO," BackUp Schedule DO : {0} :",spTaskInput);
		      								}
		      							}
				      					catch(Exception ex)
										{
											logger.log(Level.INFO,"Exception occurs while backup adding backupschedule : {0} :",ex);
										}
                  		   			}
                             	};
                        Messenger.subscribe("startupNotification", listener, true, null);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
                logger.log(Level.SEVERE,"Exception while trying to schedule backup!!!");
			}
	}

	private void scheduleRememberMeLoginExpireTask()
 	{
 		try
 		{
			// Three-argument form: reschedule mode 2 and timeout 0.
			scheduleTask("RememberMeNotificationTemplate","RememberMeLoginExpireSchedule","CommonActivities");
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 			logger.log(Level.SEVERE,"Exception while trying to schedule task Remember Me Login Expire NotificationTask ");
 		}
 	}

	private void scheduleIntegrationKeyExpiredNotificationTask()
 	{
 		try
 		{
			scheduleTask("IntegrationKeyExpiredNotificationTemplate","IntegrationKeyExpiredNotificationSchedule","CommonActivities");
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 			logger.log(Level.INFO,"Exception while trying to schedule task :: IntegrationKeyExpiredNotificationTask...");
 		}
 	}

	/**
	 * Rethrows with error code 18005 so start can log the failure.
	 */
	private void scheduleMIDMigrationTask() throws Exception
	{
		try
 		{
			scheduleTask("MIDMigrationTemplate","MIDMigrationSchedule","ServiceDeskCommon");
 		}
 		catch(Exception dae)
 		{
 			logger.log(Level.SEVERE,"Exception while trying to schedule task MIDMigrationSchedule ");
 			ServiceDeskException sde =null;
			sde = new ServiceDeskException("Exception while trying to schedule task MIDMigrationTask. MIDMigration will not happen in the system.", dae);

			sde.setErrorCode(18005);
			throw sde;
 		}
	}

	/**
	 * When missing, moves the schedule's start to the next midnight and schedules the task; at
	 * 14:10 on a given day, it starts at 00:00:00 the following day.
	 */
	private void scheduleAntisamyNotificationTask()
 	{
 		try
 		{
			boolean taskExists = checkTaskExists("AntisamyNotificationTemplate");
			if(!taskExists){

					GregorianCalendar cal = new GregorianCalendar(Locale.US);
					cal.setTime(new Date(System.currentTimeMillis()));
					cal.add(GregorianCalendar.DATE, 1);
					cal.set(GregorianCalendar.HOUR_OF_DAY, 00);
					cal.set(GregorianCalendar.MINUTE, 00);
					cal.set(GregorianCalendar.SECOND, 00);
					cal.set(GregorianCalendar.MILLISECOND, 00);

					Long scheduleId = (Long)DataAccessUtil.getInstance().get("Schedule",
							new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "AntisamyNotificationSchedule", 0)).getFirstRow("Schedule").get("SCHEDULE_ID");

					DataObject dObject = DataAccessUtil.getInstance().get("Periodic",
							new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), scheduleId, 0));

					if(dObject.containsTable("Periodic")){
						Row periodicRow = dObject.getFirstRow("Periodic");
						periodicRow.set("START_DATE",new java.sql.Timestamp(cal.getTimeInMillis()));
						dObject.updateRow(periodicRow);
						dObject = ResourcesUtil.getInstance().update(dObject);
					}

					logger.log(Level.INFO,"----->>>>> Going to schedule");
					DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
					Row taskInputRow = new Row ("Task_Input");
					spTaskInput.addRow(taskInputRow);
					logger.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);

					Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();

					logger.log(Level.INFO,"----->>>>> Going to schedule task : ");
					scheduler.scheduleTask("AntisamyNotificationSchedule", "AntisamyNotificationTemplate", spTaskInput, 2, 500, 0, "ServiceDeskCommon");

					logger.log(Level.INFO,"----->>>>> Task added : "+spTaskInput);
			}
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 			logger.log(Level.SEVERE,"Exception while trying to schedule task AntisamyNotificationSchedule");
 		}
 	}

	/**
	 * Same next-midnight start as the antisamy schedule, for the resolution migration task.
	 */
	private void scheduleRequestResolutionMigrationTask()
 	{
 		try
 		{
			boolean taskExists = checkTaskExists("RequestResolutionMigrationTemplate");
			if(!taskExists){

					GregorianCalendar cal = new GregorianCalendar(Locale.US);
					cal.setTime(new Date(System.currentTimeMillis()));
					cal.add(GregorianCalendar.DATE, 1);
					cal.set(GregorianCalendar.HOUR_OF_DAY, 00);
					cal.set(GregorianCalendar.MINUTE, 00);
					cal.set(GregorianCalendar.SECOND, 00);
					cal.set(GregorianCalendar.MILLISECOND, 00);

					Long scheduleId = (Long)DataAccessUtil.getInstance().get("Schedule",
							new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "RequestResolutionMigrationSchedule", 0)).getFirstRow("Schedule").get("SCHEDULE_ID");

					DataObject dObject = DataAccessUtil.getInstance().get("Periodic",
							new Criteria(Column.getColumn("Periodic", "SCHEDULE_ID"), scheduleId, 0));

					if(dObject.containsTable("Periodic")){
						Row periodicRow = dObject.getFirstRow("Periodic");
						periodicRow.set("START_DATE",new java.sql.Timestamp(cal.getTimeInMillis()));
						dObject.updateRow(periodicRow);
						dObject = ResourcesUtil.getInstance().update(dObject);
					}

					logger.log(Level.INFO,"----->>>>> Going to schedule");
					DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
					Row taskInputRow = new Row ("Task_Input");
					spTaskInput.addRow(taskInputRow);
					logger.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);

					Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();

					logger.log(Level.INFO,"----->>>>> Going to schedule task : ");
					scheduler.scheduleTask("RequestResolutionMigrationSchedule", "RequestResolutionMigrationTemplate", spTaskInput, 2, 500, 0, "ServiceDeskCommon");

					logger.log(Level.INFO,"----->>>>> Task added : "+spTaskInput);
			}
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 			logger.log(Level.SEVERE,"Exception while trying to schedule task RequestResolutionMigrationSchedule");
 		}
 	}
	private void scheduleLicenseExpiryNotificationTask()
 	{
 		try
 		{
 			// The logged value is null when the task already existed.
 			DataObject spTaskInput = scheduleTask("LicenseNotificationTemplate","SoftwareLicenseNotification","AssetNotification");
			logger.log(Level.INFO,"----->>>>> Task added : "+spTaskInput);
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 			logger.log(Level.SEVERE,"Exception while trying to schedule task Software License NotificationTask ");
 		}
 	}

	private void scheduleAssetCostUpdateTask()
	{
		try
		{
			scheduleTask("AssetCostUpdateTemplate","AssetCostUpdateSchedule","AssetNotification");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to schedule task AssetCostUpdateTask ");
		}
	}

	private void schedulePurchaseNotificationTask()
 	{
 		try
 		{
			scheduleTask("PurchaseNotificationTemplate","PurchaseNotificationSchedule","AssetNotification");
 		}
 		catch(Exception e)
 		{
 			e.printStackTrace();
 			logger.log(Level.SEVERE,"Exception while trying to schedule task PurchaseNotificationTask ");
 		}
 	}


	 /**
	  * Returns false only when the DomainListAdded row's value is "true", in any case. A non-empty
	  * cache without that row returns true with no database fallback.
	  */
	 private boolean listDomain() throws Exception {

			logger.log(Level.INFO, "List domain invoked.");

			DataObject globalConfigDO = (DataObject)  ServiceDeskUtil.getInstance().getGlobalConfigCache();
			Criteria c = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "DomainListAdded",0, false);
			Criteria c1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"), "DomainListAddition",0, false);

			if(!globalConfigDO.isEmpty()) {
					if((globalConfigDO.getRow("GlobalConfig",c.and(c1)) != null)) {
						logger.log(Level.INFO,"Get Data from Cache ");
						String str  = (String)globalConfigDO.getRow("GlobalConfig",c.and(c1)).get("PARAMVALUE");
						if(str.equalsIgnoreCase("true"))
							return false;
					}
			}
			else {
				logger.log(Level.INFO,"Get Data from DB, as Cache is empty");
				DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig",c.and(c1) );
				if(dObject.containsTable("GlobalConfig")) {
						String str  = (String)dObject.getRow("GlobalConfig").get("PARAMVALUE");
						if(str.equalsIgnoreCase("true"))
							return false;
				}
			}
			return true;
	}



	 /**
	  * Returns false when a Server_Scan_Status row has a non-null value, otherwise true.
	  */
	 private boolean scanServer() throws Exception {

			logger.log(Level.INFO, "checking for Scan Server.");
			Criteria c = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"), "Server_Scan_Status",2);
			DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig",c );

			if(dObject.containsTable("GlobalConfig")) {
					String str  = (String)dObject.getRow("GlobalConfig").get("PARAMVALUE");
					if(str != null)
						return false;
			}
			return true;
	}

	private void scheduleAssetLeaseExpiryNotificationTask()
	{
		try
		{
			scheduleTask("AssetLeaseExpiryNotificationTemplate","AssetLeaseExpirySchedule","AssetNotification");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to schedule task AssetLeaseExpiryTask ");
		}
	}
        /**
         * Rethrows with code 18005 and a message of its own.
         */
        private void scheduleRecentItems() throws ServiceDeskException
        {
                    try
                    {
                            scheduleTask("FlushRecentItemsTemplate","FlushRecentItemsSchedule",2,-1,"CommonActivities"); //No I18N
                    }
                    catch(Exception dae)
                    {
                            logger.log(Level.SEVERE,"Exception while trying to schedule task FlushRecentItems ");
                            dae.printStackTrace();
                            ServiceDeskException sde =null;
                            sde = new ServiceDeskException("Exception while trying to schedule task ContractNotificationTask. ContractNotification will not happen in the system.", dae);

                            sde.setErrorCode(18005);
                            throw sde;
                    }
        }

        private void scheduleCacheStatisticsTask() throws ServiceDeskException
        {
                    try
                    {
                            // A 1800-second, thirty-minute transaction timeout.
                            scheduleTask("FlushCacheStatisticsTemplate","FlushCacheStatisticsSchedule",2,1800,"CommonActivities"); //No I18N
                    }
                    catch(Exception dae)
                    {
                            logger.log(Level.SEVERE,"Exception while trying to schedule task  FlushCacheStatisticsSchedule");
                            dae.printStackTrace();
                            ServiceDeskException sde =null;
                            sde = new ServiceDeskException("Exception while trying to schedule task ContractNotificationTask. ContractNotification will not happen in the system.", dae);

                            sde.setErrorCode(18005);
                            throw sde;
                    }
        }
        /**
         * Schedules directly through the task engine when missing, without updatePeriodicSchedule.
         */
        private void processLuceneIndexerTask()
         {
                 try
                 {
                         boolean taskExists = checkTaskExists("LuceneIndexerTemplate");
                         if(!taskExists)
                         {
                                 logger.log(Level.INFO,"----->>>>> Going to schedule");
                                 DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
                                 Row taskInputRow = new Row ("Task_Input");
                                 spTaskInput.addRow(taskInputRow);
                                 logger.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);

                                 Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
                                 logger.log(Level.INFO,"----->>>>> Going to schedule task : ");
                                 scheduler.scheduleTask("LuceneIndexerSchedule","LuceneIndexerTemplate", spTaskInput, 2, 500, -1, "ServiceDeskCommon");
                                 logger.log(Level.INFO,"----->>>>> Task added : "+spTaskInput);
                         }
                 }
                 catch(Exception e)
                 {
                         e.printStackTrace();
                         logger.log(Level.SEVERE,"Exception while trying to schedule lucene indexer.");
                 }
         }

	/**
	 * Same direct scheduling as the indexer, for the FOSSDP template.
	 */
	private void processSDPHASchedule()
         {
                 try
                 {
                         boolean taskExists = checkTaskExists("FOSSDPTemplate");
                         if(!taskExists)
                         {
                                 logger.log(Level.INFO,"----->>>>> Going to schedule");
                                 DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
                                 Row taskInputRow = new Row ("Task_Input");
                                 spTaskInput.addRow(taskInputRow);
                                 logger.log(Level.INFO,"----->>>>> Task Input added : "+spTaskInput);

                                 Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
                                 logger.log(Level.INFO,"----->>>>> Going to schedule task : ");
                                 scheduler.scheduleTask("FOSSDPSchedule","FOSSDPTemplate", spTaskInput, 2, 500, -1, "ServiceDeskCommon");
                                 logger.log(Level.INFO,"----->>>>> Task added : "+spTaskInput);
                         }
                 }
                 catch(Exception e)
                 {
                         e.printStackTrace();
                         logger.log(Level.SEVERE,"Exception while trying to schedule FOSSDPSchedule.");
                 }
         }

        private void scheduleQueryMonitoringTask()
        {
                try{
                        scheduleTask("QueryMonitoringTemplate","QueryMonitoringSchedule","CommonActivities"); //No I18N
                        logger.log(Level.INFO,"Entered QueryMonitoring Schedule");
                }catch(Exception e)
                {
                        e.printStackTrace();
                        logger.log(Level.SEVERE,"Exception while scheduling QueryMonitoring task");
                        e.printStackTrace();
                }
        }

        private void scheduleRecreateMissingIndex()
        {
                try{
                        // Reschedule mode 2 with no transaction timeout.
                        scheduleTask("RecreateMissingIndexTemplate","RecreateMissingIndexSchedule",2,-1,"CommonActivities"); //No I18N
                        logger.log(Level.INFO,"Entered RecreateMissingIndex Schedule");
                }catch(Exception e)
                {
                        logger.log(Level.SEVERE,"Exception while scheduling RecreateMissingIndex task");
                        e.printStackTrace();
                }
        }
	/**
	 * Deletes trayiconstartup.txt from the bin directory, as start does once startup completes.
	 */
	public void destroy() throws Exception {
		//deleting trayiconstartup.txt file
		String isAppServerStartedCheck = SDDataManager.getInstance().getRootDir()+"bin"+File.separator+"trayiconstartup.txt";
		try
		{
			if(new File(isAppServerStartedCheck).exists()){
				if(new File(isAppServerStartedCheck).delete()){
					logger.log(Level.FINE, "trayiconstartup.txt file deleted");
				}
			}else{
				logger.log(Level.SEVERE, "trayiconstartup.txt not present.");
			}
		}
		catch(Exception e)
		{
			logger.log (Level.SEVERE, "Exception while deleting trayiconstartup.txt file");
		}
	}

	/**
	 * Reads the PAM configuration of the four named login modules and makes at most one change
	 * before returning.
	 */
	private void updateAuthenticationModuleDetails() {
		try {
			String pamModuleTable = "AaaPamModule";
			String pamConfTable = "AaaPamConf";
			String moduleId = "PAMMODULE_ID";
			String module = "NAME";
			String ctrlFlag = "CONTROL_FLAG";
			String challengeModule = "ChallengeResponseLoginModule";
			String keepmeSignedinModule = "RememberMeLoginModule";
			String adModule = "SDRelationalLoginModule";
			String ldapModule = "LDAPLoginModule";
			String required = "required";
			String requisite = "requisite";
			SelectQuery query = new SelectQueryImpl(Table.getTable(pamConfTable));
			query.addSelectColumn(Column.getColumn(pamConfTable, "*"));
			query.addSelectColumn(Column.getColumn(pamModuleTable, moduleId));
			query.addSelectColumn(Column.getColumn(pamModuleTable, module));

			query.setCriteria(new Criteria(Column.getColumn(pamModuleTable, module),new String[]{challengeModule,keepmeSignedinModule,adModule,ldapModule},8));
			Join pamJoin = new Join(pamConfTable, pamModuleTable, new String[]{moduleId},new String[]{moduleId},1);
			query.addJoin(pamJoin);

			DataObject dObj = DataAccessUtil.getInstance().get(query);
			if(dObj.containsTable(pamConfTable)){
				Row rowObj = null;
				Row confRow = null;
				Long pamModuleId = null;
				String moduleName = null;
				String controlFlag = null;
				for(Iterator it=dObj.getRows(pamModuleTable); it.hasNext();){
					rowObj = (Row)it.next();
					pamModuleId = (Long)rowObj.get(moduleId);
					moduleName = (String)rowObj.get(module);
					confRow = dObj.getRow(pamConfTable,new Criteria(Column.getColumn(pamConfTable, moduleId), pamModuleId, 0));
					controlFlag = (String)confRow.get(ctrlFlag);
					// A required challenge module makes the remember-me module required and
					// removes the challenge configuration row.
					if(challengeModule.equals(moduleName) && required.equals(controlFlag)){
						Row keepMeSignedInModuleRow = dObj.getRow(pamConfTable,new Criteria(Column.getColumn(pamModuleTable, module), keepmeSignedinModule, 0));
						if (keepMeSignedInModuleRow != null) {
							keepMeSignedInModuleRow.set(ctrlFlag, required);
							dObj.updateRow(keepMeSignedInModuleRow);
							dObj.deleteRow(confRow);
							DataAccessUtil.getInstance().update(dObj);
							return;
						}
					}
					else if((adModule.equals(moduleName) || ldapModule.equals(moduleName)) && required.equals(controlFlag)){
						Row keepMeSignedInModuleRow = dObj.getRow(pamConfTable,new Criteria(Column.getColumn(pamModuleTable, module), keepmeSignedinModule, 0));
						if (keepMeSignedInModuleRow != null) {
							dObj.deleteRow(keepMeSignedInModuleRow);
							DataAccessUtil.getInstance().update(dObj);
							return;
						}
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * When not done, creates a one-time calendar schedule five minutes ahead; cal.add rolls the
	 * date, so 23:58 on the 31st becomes 00:03 on the next day. Calendar.MONTH is zero-based, so
	 * January is stored as 0.
	 */
	private void cleanSoftwareCIsSchedule(){
		try{
			Boolean isCleanupDone = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("IsCleanSoftwareCIsDone", "SOFTWARE", "false"));

			if(!isCleanupDone){
				Calendar cal=Calendar.getInstance();
				cal.add(Calendar.MINUTE, 5);
				Integer hour = new Integer(cal.get(Calendar.HOUR_OF_DAY));
				Integer minute = new Integer(cal.get(Calendar.MINUTE));

				Properties prop=new Properties();

				prop.put("workflowName","CleanSoftwareCIsTemplate");
				prop.put("scheduleType","Once");
				prop.put("scheduleName","cleanSoftwareCIs");
				prop.put("timeOfDay",CalendarScheduler.getConvertedTime(hour,minute));
				prop.put("dateOfMonth",""+cal.get(Calendar.DAY_OF_MONTH));
				prop.put("monthOfYear",""+cal.get(Calendar.MONTH));
				prop.put("yearOfDecade",""+cal.get(Calendar.YEAR));

				CalendarScheduler scheduler=new CalendarScheduler();
				scheduler.addSchedule(prop);
				logger.log(Level.INFO, "cleanSoftwareCIsSchedule created.");
			}
		}catch(Exception e) {
			logger.log(Level.INFO, "Error occured while creating schedule: cleanSoftwareCIsSchedule.",e);
		}

	}

	/**
	 * Same one-time schedule as cleanSoftwareCIsSchedule, ten minutes ahead, until
	 * isMigrateStateHistoryData is true.
	 */
	private void migrateStateHistorySchedule(){
		try{
			Boolean isAssetCleanupDone = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("isMigrateStateHistoryData", "ASSET", "false"));

			if(!isAssetCleanupDone){
				Calendar cal=Calendar.getInstance();
				cal.add(Calendar.MINUTE, 10);
				Integer hour = new Integer(cal.get(Calendar.HOUR_OF_DAY));
				Integer minute = new Integer(cal.get(Calendar.MINUTE));

				Properties prop=new Properties();

				prop.put("workflowName","MigrateStateHistoryTemplate");
				prop.put("scheduleType","Once");
				prop.put("scheduleName","migrateStateHistorySchedule");
				prop.put("timeOfDay",CalendarScheduler.getConvertedTime(hour,minute));
				prop.put("dateOfMonth",""+cal.get(Calendar.DAY_OF_MONTH));
				prop.put("monthOfYear",""+cal.get(Calendar.MONTH));
				prop.put("yearOfDecade",""+cal.get(Calendar.YEAR));

				CalendarScheduler scheduler=new CalendarScheduler();
				scheduler.addSchedule(prop);
				logger.log(Level.INFO, "migrateStateHistorySchedule created.");
			}
		}catch(Exception e) {
			logger.log(Level.INFO, "Error occured while creating schedule: migrateStateHistorySchedule.",e);
		}
	}

	/**
	 * Ten minutes ahead, until isMigrateAssetOwnerData is true.
	 */
	private void migrateAssetOwnerSchedule(){
        try{
                Boolean isMigrated = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("isMigrateAssetOwnerData", "ASSET", "false"));

                if(!isMigrated){
                        Calendar cal=Calendar.getInstance();
                        cal.add(Calendar.MINUTE, 10);
                        Integer hour = new Integer(cal.get(Calendar.HOUR_OF_DAY));
                        Integer minute = new Integer(cal.get(Calendar.MINUTE));

                        Properties prop=new Properties();

                        prop.put("workflowName","MigrateAssetOwnerTask");
                        prop.put("scheduleType","Once");
                        prop.put("scheduleName","migrateAssetOwnerSchedule");
                        prop.put("timeOfDay",CalendarScheduler.getConvertedTime(hour,minute));
                        prop.put("dateOfMonth",""+cal.get(Calendar.DAY_OF_MONTH));
                        prop.put("monthOfYear",""+cal.get(Calendar.MONTH));
                        prop.put("yearOfDecade",""+cal.get(Calendar.YEAR));

                        CalendarScheduler scheduler=new CalendarScheduler();
                        scheduler.addSchedule(prop);
                        logger.log(Level.INFO, "migrateAssetOwnerSchedule created.");
                }
        }catch(Exception e) {
                logger.log(Level.INFO, "Error occured while creating schedule: migrateAssetOwnerSchedule.",e);
        }
    }

        /**
         * Each directory is copied into mLiteMigration before its source is deleted, so a failed
         * copy leaves the source in place.
         */
        private void moveOldFiles(){
                        try{
                                String serverHome = System.getProperty("server.home");
                                File file = new File(serverHome+File.separator+"mLiteMigration");
                                if(!file.exists()){
                                        file.mkdir();
                                }
                                logger.log(Level.INFO, "To move applications, server/default, server/data and server/logs to mLiteMigration directory");
                                String destDir = serverHome+File.separator+"mLiteMigration";
                                File dest = new File(destDir);
                                logger.log(Level.INFO,"Going to move the 'applications' directory to 'mLiteMigration' directory");
                                String srcDir = serverHome+File.separator+"applications";
                                File src = new File(srcDir);
                                FileUtils.copyDirectoryToDirectory(src, dest);
                                FileUtils.deleteDirectory(src);

                                logger.log(Level.INFO, "Going to move the 'server/default' directory to 'mLiteMigration' directory");
                                src = new File(serverHome+File.separator+"server"+File.separator+"default");
                                if(src.exists() && src.isDirectory()){
                                    FileUtils.copyDirectoryToDirectory(src,dest);
                                    FileUtils.deleteDirectory(src);
                                }
                                logger.log(Level.INFO,"Going to move the 'server/data' directory to 'mLiteMigration' directory");
                                src = new File(serverHome+File.separator+"server"+File.separator+"data");
                                if(src.exists() && src.isDirectory()){
                                    FileUtils.copyDirectoryToDirectory(src,dest);
                                    FileUtils.deleteDirectory(src);
                                }
                                logger.log(Level.INFO,"Going to move the 'server/logs' directory to 'mLiteMigration' directory");
                                src = new File(serverHome+File.separator+"server"+File.separator+"logs");
                                if(src.exists() && src.isDirectory()){
                                    FileUtils.copyDirectoryToDirectory(src,dest);
                                    FileUtils.deleteDirectory(src);
                                }
                        }catch(Exception e)
                        {
                                e.printStackTrace();
                        }
        }

		/**
		 * Failures are logged and printed without reaching start.
		 */
		private void userMergeSchedule(){
			try{
				UserMergeUtil.getInstance().enableUserMergeSchedule();
			}catch(Exception e){
				logger.log(Level.SEVERE, "Exception while trying to add schedule task for User Merge : {0}", e.getMessage());
				e.printStackTrace();
			}
		}

		    /**
		     * When missing, sets the schedule to every 2 minutes starting now, with the date
		     * stored as a "yyyy-MM-dd HH:mm:ss" string, and then schedules it.
		     */
		    private void startPerformanceMonitoringTask()throws Exception
		    {
		        boolean taskExists = checkTaskExists("PerformanceMonitoringTemplate");
		        if(!taskExists)
		        {
		            SelectQuery sq = new SelectQueryImpl(Table.getTable("Schedule"));
		            sq.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_ID"));
		            sq.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_NAME"));
		            sq.addSelectColumn(Column.getColumn("Periodic", "SCHEDULE_ID"));
		            sq.addSelectColumn(Column.getColumn("Periodic", "START_DATE"));
		            sq.addSelectColumn(Column.getColumn("Periodic", "TIME_PERIOD"));
		            sq.addSelectColumn(Column.getColumn("Periodic", "UNIT_OF_TIME"));
		            sq.addJoin(new Join("Schedule", "Periodic", new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"}, 2));
		            sq.setCriteria(new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "PerformanceMonitoringSchedule", 0));

		            DataObject dObj = DataAccessUtil.getInstance().get(sq);
		            Row periodicRow = dObj.getFirstRow("Periodic");
		            periodicRow.set("TIME_PERIOD", Integer.valueOf(2));
		            periodicRow.set("UNIT_OF_TIME", "Minutes");
		            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		            String startDateStr = sdf.format(new Date(System.currentTimeMillis()));
		            periodicRow.set("START_DATE", startDateStr);
		            dObj.updateRow(periodicRow);
		            logger.log(Level.INFO,"Going to update time period : {0} ",periodicRow);
		            ResourcesUtil.getInstance().update(dObj);

		            logger.log(Level.INFO, "Going to add new schedule.");

		            DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
		            Row taskInputRow = new Row("Task_Input");
		            spTaskInput.addRow(taskInputRow);
		            logger.log(Level.INFO, "Task Input added : {0} ", spTaskInput);
		            ResourcesUtil.getInstance().getTaskEngine().scheduleTask("PerformanceMonitoringSchedule", "PerformanceMonitoringTemplate", spTaskInput, 2, 500, -1, "CommonActivities");
		            logger.log(Level.INFO, "Task added : {0}", spTaskInput);
		        }
		    }

	 	/**
	 	 * Starts the connection-check thread only when the stability flag is exactly "true".
	 	 */
	 	private void startDBConnectionCheckIfEnabled() throws Exception
	 	{
			String paramValue = "false";
			paramValue = StabilityGlobalConfigUtil.getInstance().getStabilityConfigValue("ISENABLED", "DBConnectionCheck");
			if("true".equals(paramValue)) {
				CheckDBConnection cdc = new CheckDBConnection();
				Thread t1 = new Thread(cdc);
				t1.start();
				logger.log(Level.SEVERE,"DBConnectioncheck Started");
				}
	 		else
				logger.log(Level.INFO,"CheckDBConnection Disabled");
	 	}

		/**
		 * Accepts "Daily:time" or "Weekly:time:day", with time 0 to 1439 and day 1 to 7;
		 * "Weekly:120:3" passes. Other entries throw RuntimeException before scheduling.
		 */
		private void initializeUpdateDBStatisticsSchedule() throws Exception
		{
			boolean isEntryValid=false;
			long time=-1;
			int dayOfTheWeek=-1;
			String frequency="-1";
			String scheduleString = StabilityGlobalConfigUtil.getInstance().getStabilityConfigValue("Schedule", "UpdateDBStatistics");
			String[] scheduleArray = scheduleString.split(":");
			int length = scheduleArray.length;
			if(length >=1 && length <=3)
			{
				if(scheduleArray[0].equalsIgnoreCase("Daily") || scheduleArray[0].equalsIgnoreCase("Weekly"))
				{
					frequency = scheduleArray[0];
					time = Long.parseLong(scheduleArray[1]);
					if(time >= 0 && time <1440)
					{
						if(frequency.equalsIgnoreCase("Weekly") && length ==3) {
							dayOfTheWeek = Integer.parseInt(scheduleArray[2]);
							if(dayOfTheWeek >=1 && dayOfTheWeek <=7)
								isEntryValid=true;
						}
						else if(frequency.equalsIgnoreCase("Daily") && length ==2) {
							isEntryValid=true;
						}
					}
				}
			}
			if(!isEntryValid)
				throw new RuntimeException("Entry in stabilityglobalconfig for updatedbstatisticsschedule is invalid : "+scheduleString);

			PerformanceUtil.scheduleUpdateDBStatisticsTask(frequency,time,dayOfTheWeek);
		}

		/**
		 * Returns true only when the stored backup password is non-empty and differs from the
		 * default.
		 */
		public boolean isDefaultBackupPwdChanged() throws Exception{

			Long passwordId = Long.parseLong(GlobalConfigUtil.getInstance().getGlobalConfigValue("-","SCHEDULE_BACKUP_PASSWORD"));
			SelectQuery passwordSq = new SelectQueryImpl(Table.getTable("PasswordInfo"));
			passwordSq.addSelectColumn(Column.getColumn("PasswordInfo", "PASSWORDID"));
			passwordSq.addSelectColumn(Column.getColumn("PasswordInfo", "DOMAINPASSWORD"));

			Criteria passwordCr = new Criteria(Column.getColumn("PasswordInfo", "PASSWORDID"), passwordId, 0);
			passwordSq.setCriteria(passwordCr);
			DataObject passwordDO = DataAccessUtil.getInstance().get(passwordSq);
			String defaultBackupPassword = BackUp.getInstance().getDefaultBackupPassword();
			if (passwordDO != null)
			{
				Row curRow = passwordDO.getFirstRow("PasswordInfo");
				String backupPassword = ((String)curRow.get("DOMAINPASSWORD")).trim();
				if("".equals(backupPassword) || backupPassword == null)
					return false;
				else {
					if(defaultBackupPassword.equals(backupPassword))
							return false;
					else
						return true;
				}

			}
			return false;
		}

    /**
     * Creates an empty allowed_origins.txt under conf when the file does not exist.
     */
    private void createAllowedOriginsTxtFile(){
        try{
            File file = new File(SDDataManager.getInstance().getRootDir()+File.separator+"conf"+File.separator+"allowed_origins.txt");
            if(!file.exists()){
                file.createNewFile();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
