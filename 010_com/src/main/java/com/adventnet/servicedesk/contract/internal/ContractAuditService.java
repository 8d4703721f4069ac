/*
 * Runs the server's ordered startup and shutdown work as a Service. start() throws
 * IllegalStateException, which stops the server, when the old and new build numbers match or a
 * restore is incomplete. Otherwise it repairs GlobalConfig flags and login modules, recomputes
 * software compliance, loads agent and remote-server settings into static fields, starts helper
 * threads and registers many task-engine schedules. Most steps catch their own exceptions so the
 * later ones still run. Most schedules go through scheduleTask, which skips any template that
 * checkTaskExists already finds. Per-portal work loads a helpdesk into MDHThreadLocal and removes
 * it afterwards, and stop() flushes cached data and stops helper services.
 */
package com.adventnet.servicedesk.contract.internal;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.service.Service;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.asset.discovery.DiscoverDetails;
import com.adventnet.servicedesk.asset.util.AgentUtil;
import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.WebRemoteUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.server.utils.SDClientUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.action.BackupScheduleAction;
import com.adventnet.servicedesk.setup.util.CalendarScheduler;
import com.adventnet.servicedesk.software.servlet.SWCompliance;
import com.adventnet.servicedesk.software.util.ComplianceCalculationUtil;
import com.adventnet.servicedesk.task.LicenseExpire;
import com.adventnet.servicedesk.tools.ConnectionUtil;
import com.adventnet.servicedesk.tools.FOSUtils;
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
import com.calvodex.framework.sqlbuilder.AQBManager;
import com.calvodex.framework.sqlbuilder.ColumnDetails;
import com.calvodex.framework.sqlbuilder.TableDetails;
import com.calvodex.jobscheduler.JobScheduler;
import com.calvodex.jobscheduler.JobSchedulerUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.servicedesk.asset.util.AgentSettingsUtil;
import com.calvodex.servicedesk.authentication.saml.util.SDPSamlUtil;
import com.calvodex.servicedesk.event.util.EventNotificationUtil;
import com.calvodex.servicedesk.perf.task.CheckDBConnection;
import com.calvodex.servicedesk.usermerge.UserMergeUtil;
import com.calvodex.servicedesk.utils.BrowserCountUtil;
import com.calvodex.servicedesk.utils.CacheStatistics;
import com.calvodex.servicedesk.utils.RebrandInterface;
import com.calvodex.servicedesk.utils.StoreActionsUtil;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import com.zoho.framework.utils.crypto.CryptoUtil;
import com.zoho.framework.utils.crypto.EnDecryptAES256Impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.mutable.MutableBoolean;

/**
 * Startup hooks for the Service lifecycle. create() removes old_server_config.properties, start()
 * does all startup work on the calling thread, and stop() pushes in-memory data to the database.
 * Several static fields here are read elsewhere, so the order in which start() sets them matters.
 */
public class ContractAuditService implements ContractAuditServiceMBean, Service
{

	private Logger logger =  Logger.getLogger(ContractAuditService.class.getName());
    
	/**
	 * Set to true near the end of start(), after the schedules and the JobScheduler thread are
	 * launched but before the timezone, event notification, user merge and later steps. Code
	 * reading it may see true while those later steps are still running. Nothing in this class
	 * sets it back to false, including stop().
	 */
	public static boolean iS_SERVICE_STARTED  = false;
	 /**
	  * Created by reflection in start() only on non-asset builds. It is assigned once in the DBID
	  * block and again before addDefaultAITraining, so it holds the later instance. It stays null
	  * on asset builds or when both reflective loads fail.
	  */
	 public static AeSdpBridgeInterface sdpBridge = null;
	 /**
	  * Assigned only in the DBID branch of start(). The error path of that same block reads it to
	  * build the failure mail text, inside its own try.
	  */
	 private static ZRMEFrameWorkHandler zrHandler  = null;
 	
  @Override
  public void start()
    {
        logger.log(Level.INFO, "Inside ContractAuditService start()");
        // Runs before anything else, so a failed previous upgrade stops the server before any
        // other startup step touches the database. When the build numbers match it throws
        // IllegalStateException out of start().
        checkGlobalConfigOldAndNewBuildNumber();
        try{
            // Loaded before any per-helpdesk work below. A failure is only logged, and startup
            // continues with whatever state MDHSettings already holds.
            MDHSettings.getInstance().loadReferredMDHTables();
        }
        catch (Exception ex){
            logger.log(Level.SEVERE, "Exception while loading referred MDH tables", ex);
        }
        logger.log(Level.INFO,"Checking for restore status using restorestatus.txt file");        
        // When SCHEDULE_COMPLIANCE_CALCULATION is false and assetscanrunning.lck exists in the JVM
        // working directory, one RESCHEDULE_COMPLIANCE_CALCULATION=true row is inserted under
        // SOFTWARE. The inner lookup stops a second row from being added on later starts. If
        // SCHEDULE_COMPLIANCE_CALCULATION has no row, nothing happens. A null PARAMVALUE throws on
        // toString and lands in the catch.
        try{
            Criteria criteria = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SCHEDULE_COMPLIANCE_CALCULATION",0);
            DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig",criteria);
            if(dObj.containsTable("GlobalConfig")){
                boolean isScheduleEnabled = Boolean.parseBoolean(dObj.getRow("GlobalConfig").get("PARAMVALUE").toString());
                if(!isScheduleEnabled && new File("assetscanrunning.lck").exists()){
                    criteria = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"RESCHEDULE_COMPLIANCE_CALCULATION",0);
                    dObj = DataAccessUtil.getInstance().get("GlobalConfig",criteria);
                    if(!dObj.containsTable("GlobalConfig")){
                        DataObject dObject = DataAccessUtil.getInstance().constructDataObject();
                        Row requestObj = new Row("GlobalConfig");
                        requestObj.set("CATEGORY","SOFTWARE");
                        requestObj.set("PARAMETER","RESCHEDULE_COMPLIANCE_CALCULATION");
                        requestObj.set("PARAMVALUE","true");
                        requestObj.set("DESCRIPTION","To enable or disable the software compliance schedule.");
                        dObject.addRow(requestObj);
                        ResourcesUtil.getInstance().add(dObject);
                    }
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
            logger.log(Level.INFO,"Error while adding software compliance related entries in GlobalConfig table.");
        }
    	try{
    		 // The maximum attachment size is taken from the AttachmentSize/FileAttachment
    		 // GlobalConfig value only when the security check passes. A missing or non-numeric
    		 // value makes Long.parseLong throw, which is printed and leaves the size unchanged.
    		 if(ServiceDeskUtil.getInstance().isZohoSecurityEnabled())
    		 {
		    	ServiceDeskUtil.getInstance().setMaximumAttachmentSize(Long.parseLong(GlobalConfigUtil.getInstance().getGlobalConfigValue("AttachmentSize", "FileAttachment")));
    		 }
    	}
    	catch(Exception ea){
    		ea.printStackTrace();
    	}

        // Runs on every start. The method swallows its own exceptions, so a failed login-module
        // repair cannot stop startup.
        updateAuthenticationModuleDetails();
        
        try{
            // Rebuilds the performance monitoring schedule on each start. Any failure is printed
            // and startup continues.
            startPerformanceMonitoringTask();
        }catch(Exception e){
            e.printStackTrace();
        }
        
        logger.log(Level.INFO,"Intializing user prefernce for displaying https mode alert message on header");
        try
        {
            // For each IT portal, showHttpsModeMsg=true is set for every IT desk admin. This
            // happens only while the Assets module is enabled, the request scheme is not https,
            // the setup is migrated, and the USER_PREFERNCE_INITIALIZED flag under
            // HTTPSHEADERMESSAGE is still false. A null portal map skips the whole block.
            Map helpdesks=MDHSettings.getInstance().getITPortals();
            if (helpdesks!=null){
                Iterator it=helpdesks.keySet().iterator();
                while(it.hasNext()){
                    // Loads the portal into the thread-local context so that the module, migration
                    // and GlobalConfig checks below answer for this portal. It is removed at the
                    // end of each iteration before the next portal loads.
                    MDHThreadLocal.loadHelpdeskDetails((Long)it.next());
            
                    String scheme;
                    SDClientUtil sdUtil = new SDClientUtil();
                    scheme =SDClientUtil.getRequestScheme();
                    boolean isAssetModuleEnabled=ServiceDeskUtil.getInstance().isModuleEnabled("Assets");
                    boolean isMigrated=ServiceDeskUtil.getInstance().isMigratedSetup();
                    if(isAssetModuleEnabled && !"https".equalsIgnoreCase(scheme) && isMigrated){
                        // Both PARAMETER and CATEGORY must match. If no such row exists, no admin
                        // preference is set and no row is created.
                        Criteria criteria = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"USER_PREFERNCE_INITIALIZED",0);
                        criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"HTTPSHEADERMESSAGE",0));
                        DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig",criteria);
                        if(dObj.containsTable("GlobalConfig"))
                        {
                            Row gbRow = dObj.getRow("GlobalConfig");
                            boolean isUserPrefernceIntialized = Boolean.parseBoolean(gbRow.get("PARAMVALUE").toString());
                            logger.log(Level.INFO,"isUserPrefernceIntialized:"+isUserPrefernceIntialized);
                            if(!isUserPrefernceIntialized){
                                //Need to set the preference for already existing accounts
                                ArrayList adminList = ServiceDeskUtil.getInstance().getSDAdminListForITDesk();
                                Iterator itr = adminList.iterator();
                                while (itr.hasNext()) 
                                {
                                    
                                    Long accountId=((Long)itr.next()).longValue();
                                    logger.log(Level.INFO,"Account ID:"+accountId);
                                    ServiceDeskUtil.getInstance().setUserPreference(accountId.longValue(),"showHttpsModeMsg",new String("true"));
                                }
                            }
                            // Mark the preference as initialized
                            gbRow.set("PARAMVALUE","true");
                            // The flag row is written back as true whether or not it already was,
                            // so the admin loop above runs at most once per portal.
                            dObj.updateRow(gbRow);
                            ResourcesUtil.getInstance().update(dObj);
                            
                        }
                    }
                    MDHThreadLocal.remove();
                    
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        try{
            // Every software ID present in CompliancePendingList at startup is handed back to the
            // compliance calculator's modified list. Each one is stamped with a DiscoverDetails
            // built from the current time. An empty table does nothing.
            SelectQuery query = new SelectQueryImpl(Table.getTable("CompliancePendingList"));
            query.addSelectColumn(Column.getColumn("CompliancePendingList","SOFTWAREID"));
            DataObject dObject = DataAccessUtil.getInstance().get(query);
            if(dObject.containsTable("CompliancePendingList")){
                Row row = null;
                Iterator it =dObject.getRows("CompliancePendingList");
                while(it.hasNext()){
                    row = (Row)it.next();
                    ComplianceCalculationUtil.getInstance().addSoftwareToModifiedList((Long)row.get("SOFTWAREID"), new DiscoverDetails(System.currentTimeMillis()), false);
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        
        try{
            //Enabling the software compliance for the software which is associated with the current addedd suite component.
           	
            Criteria criteria = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"UPDATE_COMPLIANCE_FOR_SUITE*",2);
            DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig",criteria);
            logger.log(Level.INFO,"Compliance re-calculation is enabled for suite component software related entries in GlobalConfig table. : {0}",dObject);
            
            // Suite details are read only when at least one matching flag row exists. Both
            // SUITESOFTWAREID and SOFTWAREID of each SuiteSoftwares row are collected, and the
            // contains checks keep the list free of duplicates. For example, rows (10,20) and
            // (10,30) give [10, 20, 30].
            if(dObject.containsTable("GlobalConfig")){
            	DataObject suiteDetails = CommonAssetUtil.getInstance().getSuiteDetails();
            	    
                 if(suiteDetails.containsTable("SuiteSoftwares")){
                	 List<Long> softwareIds = new ArrayList<Long>();
                	 Long softwareId =  null;
                	 Row rowObj = null;
                	 
                	 for(Iterator it=suiteDetails.getRows("SuiteSoftwares") ; it.hasNext() ;){
                		 rowObj = (Row)it.next();
                		 softwareId = (Long)rowObj.get("SUITESOFTWAREID");
                		 
                		 if(!softwareIds.contains(softwareId)){
                			 softwareIds.add(softwareId);
                		 }
                		 
                		 softwareId = (Long)rowObj.get("SOFTWAREID");

                		 if(!softwareIds.contains(softwareId)){
                			 softwareIds.add(softwareId);
                		 }
                	 }
                	 
                	 // An empty list skips the calculation but still reaches the delete below.
                	 if(softwareIds.size() > 0 ){
                		 Long[] allSoftwareIds = new Long[softwareIds.size()];
                		 int index = 0;
                		 for(Long tmpSoftwareId : softwareIds){
                			 allSoftwareIds[index++] = tmpSoftwareId;
                		 }
                		 
                		 logger.log(Level.INFO,"Going to calculate the compliance for the suite component software ids : " + allSoftwareIds);
                		 
                		 new SWCompliance().calculateCompliance(allSoftwareIds);
                	 }
                 }
                 // The flag rows matched by the same criteria are removed after the calculation,
                 // even when no suite rows existed, so this work runs once per set of flags. If
                 // calculateCompliance throws, the delete is skipped and the flags remain for the
                 // next start.
                 DataAccessUtil.getInstance().delete(criteria);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            logger.log(Level.INFO,"Error while updating software compliance software suite component.");
        }
        
        Connection conn = null;
    	Statement stmt = null;
    	ResultSet rs = null;
    	// The UPDATE_COMPLIANCE_CALCULATION row is only read, never removed, so this recalculation
    	// runs on every start while the row exists. One connection and one statement serve all
    	// portals, and the finally block closes them.
    	try{
    	    Criteria criteria = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"UPDATE_COMPLIANCE_CALCULATION",0);
    		DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig",criteria);
    		if(dObject.containsTable("GlobalConfig")){
    			conn = RelationalAPI.getInstance().getConnection();
    			stmt = conn.createStatement();
    			Map helpdesks=MDHSettings.getInstance().getITPortals();
    		    if (helpdesks!=null){
    			   Iterator it=helpdesks.keySet().iterator();
    			   while(it.hasNext()){
    				   MDHThreadLocal.loadHelpdeskDetails((Long)it.next());
					   // Selects software whose count of non-suite installations, on resources
					   // outside states 4 and 5 or with no resource, differs from the largest
					   // INSTALLED value recorded in SWComplianceDetails. Only those IDs are
					   // recalculated.
					   String groupIds = "select slist.SOFTWAREID from SoftwareList slist LEFT JOIN SoftwareInfo ON slist.SOFTWAREID = "
					   		+ "SoftwareInfo.SOFTWAREID LEFT JOIN SystemInfo ON SoftwareInfo.WORKSTATIONID = SystemInfo.WORKSTATIONID LEFT JOIN Resources ON "
					   		+ "SystemInfo.WORKSTATIONID = Resources.RESOURCEID LEFT JOIN SWComplianceDetails on slist.SOFTWAREID =SWComplianceDetails.SOFTWAREID "
					   		+ "where (Resources.RESOURCESTATEID NOT IN (4,5) OR Resources.RESOURCESTATEID IS NULL) AND (SoftwareInfo.ISSUITEINSTALLATION = '0' OR "
					   		+ "SoftwareInfo.ISSUITEINSTALLATION IS NULL) GROUP BY slist.SOFTWAREID HAVING COUNT(SoftwareInfo.SOFTWAREINFOID) != "
					   		+ "max(SWComplianceDetails.INSTALLED)";
					   // The raw SQL passes through updateHelpdeskCriteriaForReport while the
					   // portal from the loop is loaded in MDHThreadLocal, so the load must come
					   // first. By JDBC rules, running a new query on the shared statement closes
					   // the previous portal's ResultSet.
					   rs = stmt.executeQuery(MDHSettings.getInstance().updateHelpdeskCriteriaForReport(groupIds));
					   List<Long> softwareIds = new ArrayList<Long>();
					   while(rs.next()){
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
    	catch(Exception e){
    		logger.log(Level.INFO,"Error while updating compliance for the software.");
    		e.printStackTrace();
    	}
    	finally{
    		// Resources close in reverse order of opening. The thread-local is cleared again here
    		// because an exception inside the loop skips the remove at the end of each iteration.
    		DBUtilities.closeQuietly(rs);
    		DBUtilities.closeQuietly(stmt);
    		DBUtilities.closeQuietly(conn);
    		MDHThreadLocal.remove();
    	}
    	
    	 
		// An incomplete restore ends startup here. A failure message matching the build type is
		// written, invokeShutDown is called, and IllegalStateException leaves start(), so no later
		// schedule or thread is set up. The earlier compliance and preference steps have already
		// run by this point.
		if(!ResourcesUtil.isRestoreComplete()){
        	logger.log(Level.INFO,"Shutting down");
        	logger.log(Level.SEVERE, "Error: Restore Incomplete");
        	logger.log(Level.SEVERE, "S H U T D O W N CALLED:Recent Restoration failed and hence stopping Server");            	
        	try{
            	if(ServiceDeskUtil.getInstance().isAssetBuild()){
            		ServiceDeskUtil.getInstance().populateStartupFailure("SERVER SHUTDOWN - Recent Restoration failed and hence stopping AssetExplorer");
            	}
            	else{
            		ServiceDeskUtil.getInstance().populateStartupFailure("SERVER SHUTDOWN - Recent Restoration failed and hence stopping ServiceDesk");
            	}
            }
            catch(Exception e){
                e.printStackTrace();
                logger.log(Level.INFO,"Error while writing startupfailure file");
            }
        	LicenseExpire.getInstance().invokeShutDown();
            throw new IllegalStateException();
        }

		
		// code to populate error codes
		try {
			String errorCodeFileLoc = SDDataManager.getInstance().getRootDir() +"conf"+File.separator+ "Asset" + File.separator + "error-codes.xml";
            if(ServiceDeskUtil.getInstance().isAssetBuild()){
                errorCodeFileLoc = SDDataManager.getInstance().getRootDir() +"conf"+File.separator+ "Asset" + File.separator + "error-codes.xml";
            }
			// getRootDir() is concatenated directly with "conf", so the root directory string must
			// already end with a separator. A load failure is logged and startup continues.
			PersistenceInitializer.loadErrorCodes(errorCodeFileLoc);
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Level.INFO,"Exception while adding error code");
		}
		
		try {
			Criteria c = new Criteria(Column.getColumn("RdsMethods","NAME"), "Web Remote", 0);
			// The Boolean is unboxed, so a null ISENABLED throws here and skips the whole block.
			// In that case neither the enabled nor the disabled system log entry is written.
			boolean isWebRemoteEnabled = (Boolean)DBUtilities.getInstance().getResultObject("RdsMethods", c, "ISENABLED");
			
			// "Web remote is disabled" is logged whenever ISENABLED is false, whether or not
			// portals are present.
			Map helpdesks=MDHSettings.getInstance().getAllHelpdeskNames();
		    if (helpdesks!=null){
			   Iterator it=helpdesks.keySet().iterator();
			   // Start web remote only for the first IT helpdesk found
			   while(it.hasNext()){
				   MDHThreadLocal.loadHelpdeskDetails((Long)it.next());
				   if(MDHSettings.getInstance().isITHelpdesk()){
					   // The web remote configuration is loaded for the first IT helpdesk even
					   // when web remote is disabled. The break then ends the scan, so later IT
					   // helpdesks are not visited.
					   WebRemoteUtil.getInstance().loadWebRemoteConf();
					   if(isWebRemoteEnabled)
					   {
						   logger.log(Level.INFO,"Web remote is enabled");
						   ServiceDeskUtil.getInstance().populateSystemLog("Admin", "WebRemote", "Web remote is enabled", "Web remote is enabled", 2, 2);
						   WebRemoteUtil.getInstance().startWebRemote();
					   }
					   break;
				   }
			   }
			   
			   // Cleared here for the normal path and again in the finally block for the exception
			   // path.
			   MDHThreadLocal.remove();
		    }
			if(!isWebRemoteEnabled)
			{
				ServiceDeskUtil.getInstance().populateSystemLog("Admin", "WebRemote", "Web remote is disabled", "Web remote is disabled", 2, 2);
    		   logger.log(Level.INFO,"Web remote is disabled");
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.log(Level.INFO,"Exception while start remote spark service");
		}
		finally{
			MDHThreadLocal.remove();
		}
		
		logger.log(Level.INFO,"default ssl context going to create using TLSv1.2");
		
		// Sleeps ten seconds, then replaces the JVM-wide default SSLContext with a TLSv1.2
		// context. The null arguments to init select the default key managers, trust managers and
		// random source. An interruption of the sleep is swallowed and the context is still set.
		try {
			try {
				Thread.sleep(10000L);
			} catch (Exception e) {}
  			logger.log(Level.INFO,"ssl context created using TLSv1.2");
            SSLContext ctx = SSLContext.getInstance("TLSv1.2");
            ctx.init(null, null, null);
            // After this call, every later use of SSLContext.getDefault() in the JVM gets this
            // TLSv1.2 context.
            SSLContext.setDefault(ctx);
           		}
           		catch(Exception e)
           		{
           			logger.log(Level.INFO,"Exception while creating sslcontext using TLSv1.2");
           			e.printStackTrace();
           		}
        try
        {
        	scheduleRememberMeLoginExpireTask();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to schedule task RememberMeLoginExpire");
        }
        try
        {
            scheduleAntisamyNotificationTask();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to schedule task AntisamyNotification");
        }
	try
        {
	     scheduleRequestResolutionMigrationTask();
	}
	catch(Exception e)
	{
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to schedule task RequestResolution");
	}

       try
       {
            try{

		// Loads the default helpdesk for this block. The outer finally removes it, whichever path
		// is taken.
		MDHThreadLocal.loadHelpdeskDetails(MDHSettings.getInstance().getDefaultHelpdeskId());

		// Only non-asset builds with a DBID configuration entry create the handler and the bridge.
		// The bridge class is loaded by name, so a load failure leaves sdpBridge null, and the
		// custom-field update below is then skipped.
		if(!ServiceDeskUtil.getInstance().isAssetBuild() && ConfigurationInterface.getConfigDetails("DBID") != null )
		{
	            try
	            {
	            	zrHandler = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL();
	         sdpBridge =  (AeSdpBridgeInterface)Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
		
		   } catch (Exception e) {
		        logger.log(Level.INFO, "Exception in creating SDPBridge interface", e);
	             }

    	            // The third argument makes "true" the default when the row is absent.
    	            // Boolean.valueOf gives true only for a case-insensitive "true".
    	            boolean isMigrationCompleted =  Boolean.valueOf(GlobalConfigUtil.getInstance()
    			      .getGlobalConfigValue("IS_MIGRATION_COMPLETED", "XSS_MIGRATION","true"));
                                                                                   
		if(isMigrationCompleted && sdpBridge != null)
		{
			sdpBridge.updatingSRCustomFields();
		}


		}

		
	     } catch (Exception ex) {
		    ex.printStackTrace();
	 	    logger.log(Level.INFO,"Exception while adding error code");
		    // Any failure in the block above sends one notification mail to the configured
		    // EmailID. The same resource-bundle text is passed for both message arguments. A
		    // failure while mailing is caught separately, so the outer catch does not see it.
		    try{
			  String errorMessage = zrHandler.getResourceBuldleString("sdp.admin.zreports.ignored.srlist.errorhandle.sendmail");
			  String emailID = ConfigurationInterface.getConfigDetails("EmailID");
			  ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().sendMailNotification(emailID,errorMessage,errorMessage); 
		        }
		       catch ( Exception e2 )
		       {
			    e2.printStackTrace();
			    logger.log(Level.INFO,"Exception in sending mail to configured zoho reports users that handling population in zrmemodules.xml");
		       }

	     }		    
         }catch(Exception e){
           logger.log(Level.SEVERE,"Exception while trying to start WorkEngine-Reports", e);
           try {
               // Failures that escape the inner catch, such as loading the default helpdesk, are
               // written to the error log as well as the server log.
               ServiceDeskUtil.getInstance().populateErrorLog("Unable to initiate schedule reports", e.getMessage(), "");
           } catch (Exception nestedException) {
                logger.log(Level.SEVERE,"Exception while trying to populateErrorLog", nestedException);
           }
         }
         finally
         {
        	 MDHThreadLocal.remove();
         }

		try
		{
			// scheduleContractNotificationTask turns any exception into a ServiceDeskException
			// with code 18005, so this catch covers all scheduling failures. The message is
			// recorded in the error log under Contract.
			scheduleContractNotificationTask();
		}
		catch(ServiceDeskException sde)
		{
			logger.log(Level.SEVERE, "Exception while trying to schedule task ContractNotificationTask ");
			try {
			ServiceDeskUtil.getInstance().populateErrorLog("Contract", sde.getMessage(), "");
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
			}
		}

        //copy custom.html (or default.html) to Login.html

        try{
            // Login.html in custom/login is overwritten on every start, from custom.html when
            // present and otherwise from default.html. If the chosen source is missing, copyFile
            // throws and the failure is only logged.
            String rootPath = SDDataManager.getInstance().getRootDir() + "custom"
                    + File.separator + "login" + File.separator;
            
            String fileName;
            if(new File(rootPath+"custom.html").exists()){
                fileName = "custom.html";
            }else{
                fileName = "default.html";
            }
            FileUtils.copyFile(new File(rootPath+fileName), new File(rootPath+"Login.html"));
        }
        catch(Exception e){
            e.printStackTrace();
            logger.log(Level.INFO,"Exception while copying default.html to Login.html",e);
        }

		try {
			logger.log(Level.INFO, "************************************");
			logger.log(Level.INFO, "**** Properties File Copy Start ****");
			logger.log(Level.INFO, "************************************");
			I18NUtil.getInstance().copyKeysToBaseFile();
			logger.log(Level.INFO, "************************************");
			logger.log(Level.INFO, "***** Properties File Copy End *****");
			logger.log(Level.INFO, "************************************");
		} catch (Exception ex) {
			logger.log(Level.SEVERE,
					"Exception while copying customer files to base");
		}
		
		
		try {
			// Each of the following helpers registers one task-engine schedule through
			// scheduleTask or its own checkTaskExists guard. Calling them on every start therefore
			// adds nothing when the template already has a Task_Input row. Each step's failure is
			// logged without a stack trace.
			schedulePurchaseNotificationTask();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while checking for PO expiry");
		}
		
		try {
			scheduleAssetCostUpdateTask();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while updating the cost ");
		}
		
		try {
			scheduleLicenseExpiryNotificationTask();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while checking for software license expiry");
		}
		
		try {
			scannedXMLDataTask();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while checking for scanned xml schedule");
		}
		
		try {
			processRemoteDataTask();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while scheduling task which processes the remote data in central server");
		}
		
		try {
			setCSVUserImportSchedule();
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while trying to CSV User Import Schedule.");	    
		}

                try {
			// Sets a default backup password only when none is recorded. Exceptions are printed,
			// and startup goes on to register the backup task.
			populateDefaultPasswordForScheduledBackup();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to populate default password for scheduled backup.");	    
                        e.printStackTrace();
		}
		
		try {
			backupSchedule();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while checking for backup scheduling");
		}
		
		// On non-asset builds a new bridge instance is created by reflection, replacing any
		// earlier one, and addDefaultAITraining runs. Failures, including a class that cannot be
		// loaded, are logged and startup continues.
		try {
            logger.log(Level.INFO, "ZIA starts");
            if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                sdpBridge = (AeSdpBridgeInterface) Class.forName(
                      "com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();

                sdpBridge.addDefaultAITraining();
            }
            logger.log(Level.INFO, "ZIA ends");
        } catch (Exception e) {
			logger.log(Level.INFO, "Exception while ZIA training.");
            e.printStackTrace();
		}
		
		try {
			// Under the FOS service, the replication task is scheduled and then resumed with the
			// arguments 2 and "Minutes". Otherwise the same template is suspended, so the
			// suspension is applied again on each non-FOS start.
			if(FOSUtils.getInstance().isStartedViaFOSService()){
				fosSchedule();
				AdminUtil.getInstance().resumeTask("FosReplicationTemplate", new Long(2),"Minutes");
			}
			else{
				AdminUtil.getInstance().suspendTask("FosReplicationTemplate");
			}
		} catch (Exception e) {
            e.printStackTrace();
			logger.log(Level.INFO, "Exception while fos replication scheduling");
		}

		try {
			webRemoteCleanUpSchedule();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while checking for web remote clean up scheduling");
		}
		
		try {
			softwareComplianceSchedule();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while checking for software compliance scheduling");
		}
		
		
        try {
            scheduleRecentItems();
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while checking for flush recentitems scheduling");
        } 
        
        try {
            scheduleCacheStatisticsTask();
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while checking for flush cache statistics scheduling");
        } 
        try {
            logger.log(Level.INFO, "processLuceneIndexerTask is calling");
            processLuceneIndexerTask();
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while scheduling lucene indexer."+e);
        } 
        
        try {
            logger.log(Level.INFO, "MonitorReplSchedule is being calling");
            processMonitorReplFilesTask();
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception while scheduling MonitorReplSchedule"+e);
        } 
        
        try {
			scheduleSCCMCleanUpTask();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while scheduling SCCM clean up schedule",e);
		}
		try {
			scheduleQueryMonitoringTask();
		} catch (Exception e) {
			logger.log(Level.INFO, "Exception while scheduling Query Monitoring schedule",e);
			e.printStackTrace();
		}
		
		try
		{
			// For every helpdesk, asset expiry and warranty expiry notifications are sent at once.
			// Each is in its own try, so one failure does not skip the other, and the helpdesk is
			// cleared in finally before the next loads. A null map throws at the loop, which also
			// skips the lease schedule and writes the error log under Asset.
			Map helpdeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
			for(Object keyObj : helpdeskDetails.keySet())
			{
				try{
					MDHThreadLocal.loadHelpdeskDetails((Long)keyObj);
					try {
						logger.log(Level.INFO, "Executing Asset Expiry Notification in thread : {0}",Thread.currentThread().getName());
						AssetNotificationUtil.getInstance().checkAndSendNotification("Notify_Asset_Expiry",false);
					} catch (Exception e) {
						logger.log(Level.SEVERE, " Exception while trying to send notification for asset expiry of the assets." + e.getMessage());
					}

					try {
						logger.log(Level.INFO, "Executing Asset Warranty Expiry Notification in thread : {0}",Thread.currentThread().getName());
						AssetNotificationUtil.getInstance().checkAndSendNotification("Notify_Asset_Warranty_Expiry",false);
					} catch (Exception e) {					
						logger.log(Level.SEVERE, " Exception while trying to send notification for warranty expiry of the assets." + e.getMessage());
					}
				} catch (Exception sde) {
					logger.log(Level.SEVERE, sde.getMessage());
				} finally {
					MDHThreadLocal.remove();
				}

			}
			// The lease expiry task is scheduled only after all helpdesks have been processed. The
			// helper catches its own errors.
			scheduleAssetLeaseExpiryNotificationTask();
		} catch (Exception sde) {
			logger.log(Level.SEVERE,
					"Exception while trying to schedule task -- Asset Lease Expiry Notification ");
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("Asset",
						sde.getMessage(), "");
			} catch (Exception e) {
				logger.log(Level.SEVERE,
						"Exception while trying to populateErrorLog");
			}
		}
		// On non-production setups, stop the Zoho reports schedule and mail fetching.

		try {
			// isProductionSetup counts a missing BUILDTYPE row as production. ZR uploads and mail
			// fetching are therefore suspended only on non-asset builds where that row exists with
			// a value other than exactly "true".
			if (!isProductionSetup() && !(ServiceDeskUtil.getInstance().isAssetBuild()))
			{
				disableZRUploadSchedule();
				stopMailFetchingSchedlue();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					"Exception while trying to stop Zoho reports schedule (or) stop mail fetching schedule (or) removing outgoing mail server details");
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("Asset",
						e.getMessage(), "");
			} catch (Exception e1) {
				logger.log(Level.SEVERE,
						"Exception while trying to populateErrorLog" + e1.getMessage());
			}
		}
               
        try {  
            ServiceDeskUtil s = ServiceDeskUtil.getInstance();  
            // Domain listing, server scan and the script and status threads start only for non-MSP
            // licenses. listDomain and scanServer decide from GlobalConfig whether their thread is
            // needed. SetupScriptFile and SetDomainScanStatus start on every such start.
            if(!ServiceDeskUtil.isMSPLicense()){
                if (listDomain()){
                    new InitDomains().start();
                }          
                if (scanServer()){
                    new ScanServer().start();
                }
                new SetupScriptFile().start();
                new SetDomainScanStatus().start();                                       
            } 
        }
        catch (Exception e) {    
            logger.log(Level.SEVERE, "Exception thrown ..",e);
        }
       
        try {
             // Started for every license type, after the MSP-only threads above.
             new CleanActiveDirectory().start();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception when starting CleanActiveDirectory ..",e);
            e.printStackTrace();
        }
		
		//schedule clean software details.
		try {
			cleanSoftwareCIsSchedule();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Clean software CI schedule failed", e);
		}

        // load remote server and agent settings from GlobalConfig
        DataObject dataobject = null;
        try {                    
            Criteria criteria = null;            
            Row globalConfigRow = null;                               
            dataobject = DataAccessUtil.getInstance().get("GlobalConfig",criteria);                               
            if(dataobject.containsTable("GlobalConfig")){
                // Each setting is looked up in memory from the snapshot by CATEGORY. A missing row
                // leaves the static in AgentUtil or CommonAssetUtil unchanged. The comparisons
                // with "true" are case-sensitive, and a null PARAMVALUE throws, which skips every
                // setting after it.
                criteria = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"IsRemoteServer",0); 
                globalConfigRow = dataobject.getRow("GlobalConfig",criteria);
                if(globalConfigRow != null){
                    String isRemote = (String)globalConfigRow.get("PARAMVALUE");
                    if(isRemote.equals("true")){
                        AssetUtil.isRemote = true;
                        CommonAssetUtil.getInstance().setRemoteServer(true);
                    }
                    else{
                        CommonAssetUtil.getInstance().setRemoteServer(false);
                        AssetUtil.isRemote = false;
                    }
                }

                criteria = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"AGENTLESSMODE",0, false);
                globalConfigRow = dataobject.getRow("GlobalConfig",criteria);
                String tmpStr = null;
                if(globalConfigRow != null){
                    tmpStr = (String)globalConfigRow.get("PARAMVALUE");
                    if(tmpStr.equals("true")){
                        AgentUtil.isAgentLessMode = true;
                    }
                    else{
                        AgentUtil.isAgentLessMode = false;
                    }
                }

                // A non-numeric AGENTPORT is logged and tcpPort keeps its previous value. The
                // catch is local, so the settings after it are still read.
                criteria = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"AGENTPORT",0, false);
                globalConfigRow = dataobject.getRow("GlobalConfig",criteria);
                if(globalConfigRow != null){
                    tmpStr = (String)globalConfigRow.get("PARAMVALUE");
                    try{
                        AgentUtil.tcpPort = Integer.parseInt(tmpStr);
                    }
                    catch(NumberFormatException nfe){
                        logger.log(Level.SEVERE, "NumberFormatException occured while setting agent portNo - "+tmpStr);
                        nfe.printStackTrace();
                    }
                }

                // Unlike the settings above, a missing Disable_DeltaScan row forces
                // isDeltaDisabled to false rather than leaving it as it was.
                criteria = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"Disable_DeltaScan",0, false);
                globalConfigRow = dataobject.getRow("GlobalConfig",criteria);
                if(globalConfigRow != null){
                    tmpStr = (String)globalConfigRow.get("PARAMVALUE");
                    if(tmpStr.equals("true")){
                        AgentUtil.isDeltaDisabled = true;
                    }
                    else{
                        AgentUtil.isDeltaDisabled = false;
                    }
                }
                else{
                    AgentUtil.isDeltaDisabled = false;
                }
                
                criteria = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"RemoteControl",0, false);
                criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"Prompt Timeout",0, false));
                // The row must match both CATEGORY RemoteControl and PARAMETER "Prompt Timeout".
                // The value is stored as the raw string, and only when it is not null.
                globalConfigRow = dataobject.getRow("GlobalConfig",criteria);
                if(globalConfigRow != null){
                    tmpStr = (String)globalConfigRow.get("PARAMVALUE");
                    if(tmpStr != null){
                        AgentUtil.rds_prompt_timeout = tmpStr;
                    }
                }
            }
            
        }
        catch (Exception e) {
        	e.printStackTrace();
            logger.log(Level.SEVERE, "Exception thrown ..",e);
        }
        
        try{
        	// For SERVERNAME and for the SERVERIP and SERVERPORT rows under AGENT, a null value or
        	// "-" after trimming is replaced by the local host name, the host address or the
        	// application port, each written with an UpdateQuery. If getLocalHost throws, the
        	// fields after that point are not filled.
        	if(dataobject!=null && !dataobject.isEmpty())
        	{
        		String serverName = (String)dataobject.getValue("GlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"SERVERNAME",0, false));
        		if(serverName==null || "-".equals(serverName.trim())){
        			UpdateQuery uquery = new UpdateQueryImpl("GlobalConfig");
        			uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"SERVERNAME",0, false));
        			serverName = InetAddress.getLocalHost().getHostName();
        			uquery.setUpdateColumn("PARAMVALUE", serverName);
        			ResourcesUtil.getInstance().update(uquery);
        		}
        		String serverIP = (String)dataobject.getValue("GlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"AGENT",0, false).and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SERVERIP",0, false)));
        		if(serverIP==null || "-".equals(serverIP.trim())){
        			UpdateQuery uquery = new UpdateQueryImpl("GlobalConfig");
        			uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"AGENT",0, false).and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SERVERIP",0, false)));
        			serverIP = InetAddress.getLocalHost().getHostAddress();
        			uquery.setUpdateColumn("PARAMVALUE", serverIP);
        			ResourcesUtil.getInstance().update(uquery);
        		}
        		String serverPort = (String)dataobject.getValue("GlobalConfig", "PARAMVALUE", new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"AGENT",0, false).and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SERVERPORT",0, false)));
        		if(serverPort==null || "-".equals(serverPort.trim())){
        			UpdateQuery uquery = new UpdateQueryImpl("GlobalConfig");
        			uquery.setCriteria(new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"AGENT",0, false).and(new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"SERVERPORT",0, false)));
        			serverPort = ServiceDeskUtil.getInstance().getPort().toString();
        			uquery.setUpdateColumn("PARAMVALUE", serverPort);
        			ResourcesUtil.getInstance().update(uquery);
        		}
        	}
        }
        catch(Exception ex)
        {
        	logger.log(Level.SEVERE, "Error while populating server details");
        	ex.printStackTrace();
        }
        
        try {
			AgentUtil agentUtil = AgentUtil.getInstance();
			// Launched after the agent settings above are loaded into AgentUtil's static fields.
			agentUtil.startAgentUpdateThread();
		} catch (Exception e) {
			logger.log(Level.INFO,"Excpetion in launching thread for MSI update", e);
		}
        
        try {  
        	new ShowAgentUpgradeMsg().start();
        }
        catch (Exception e) {    
            logger.log(Level.SEVERE, "Exception when starting ShowAgentUpgradeMsg.",e);
            e.printStackTrace();
        }
        
        try{
            File delFile= new File(SDDataManager.getInstance().getRootDir()+"lib"+File.separator+"j2ssh-core.jar");
            // File.delete returns false without throwing when the jar is absent, so this runs
            // harmlessly on every start after the first deletion.
            delFile.delete();
        }
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception  while deleting j2ssh-core.jar");
            e.printStackTrace();
        }
        
        resumeStoppedSchedules();
        
        try {
            StoreActionsUtil.getInstance().startService();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception when invoking StoreActionsUtil.startService()", e);
        }
        
        try
        {
            logger.log(Level.INFO, "Inside add task for Storing actions performed section. ");
            // The three-argument scheduleTask uses rescheduleMode 2 and timeout 0. A
            // ServiceDeskException is written to the error log under Asset.
            scheduleTask("StoreActionsTemplate","StoreActionsPerformedSchedule","CommonActivities");
        }
        catch(ServiceDeskException sde)
        {
            logger.log(Level.SEVERE, "Exception while trying to schedule task ActionsPerformed Schedule ");
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Asset", sde.getMessage(), "");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
            }
        }
        
        try
        {
            logger.log(Level.INFO, "Inside add task for storing browser login count section. ");
            scheduleTask("StoreBrowserLoginTemplate","StoreBrowserLoginSchedule","CommonActivities");
        }
        catch(ServiceDeskException sde)
        {
        	String errMsg = "Exception while trying to schedule task Browser login count Schedule ";
            logger.log(Level.SEVERE, errMsg, sde);
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Asset", errMsg+" : "+ sde.getMessage(), "");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
            }
        }

        try
        {
            if(!ServiceDeskUtil.getInstance().isAssetBuild()){
                scheduleMIDMigrationTask();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.log(Level.INFO, "Exception while trying to schedule task for NotificationMessageIDMigration");
        }
        
        try {
            logger.log(Level.INFO, "Initiating task for PII Handler schedule.");
            // Registered with rescheduleMode 1 and timeout -1 on the Asset pool. Any exception,
            // not only ServiceDeskException, is caught.
            scheduleTask("PIIHandlerTemplate", "PIIHandlerSchedule", 1, -1, "Asset");
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while trying to initiate task for PII Handler : {0}", e.getMessage());
            e.printStackTrace();
        }
        
        
        // Resets the PurchaseRequest sequence for every helpdesk, then the Loan sequence. When the
        // map is null, only the default helpdesk is reset. resetRequestIdCounter catches its own
        // exceptions, so one portal's failure does not stop the others.
        Map helpdesks = MDHSettings.getInstance().getHelpdeskDetails();
        
        if (helpdesks != null) {
            Iterator it = helpdesks.keySet().iterator();
            while (it.hasNext()) {
                resetRequestIdCounter("PurchaseRequest", "REQUESTID", "PurchaseRequest.REQUESTID", (Long) it.next());
            }
        } else {
            resetRequestIdCounter("PurchaseRequest", "REQUESTID", "PurchaseRequest.REQUESTID", MDHSettings.getInstance().getDefaultHelpdeskId());
        }
        
        if (helpdesks != null) {
            Iterator it = helpdesks.keySet().iterator();
            while (it.hasNext()) {
                resetRequestIdCounter("Loan", "LOANID", "Loan.LOANID", (Long) it.next());
            }
        } else {
            resetRequestIdCounter("Loan", "LOANID", "Loan.LOANID", MDHSettings.getInstance().getDefaultHelpdeskId());
        }


	    try{
		    if(!ServiceDeskUtil.getInstance().isAssetBuild()){
			    String approvalReminder = GlobalConfigUtil.getInstance().getGlobalConfigValue("ISENABLED", "APPROVAL_REMINDER");
			    // The approval reminder is scheduled daily only on non-asset builds, when
			    // APPROVAL_REMINDER/ISENABLED is exactly "true" and no ApprovalReminderTemplate
			    // task exists. ScheduleTime is in minutes and defaults to 600, which gives 600/60
			    // = 10 and 600%60 = 0, that is 10:00. A value of 855 gives 14 and 15.
			    if(approvalReminder != null && "true".equals(approvalReminder) && !checkTaskExists("ApprovalReminderTemplate")){
				    String ApprovalScheduleTimeInMins =  GlobalConfigUtil.getInstance().getGlobalConfigValue("ScheduleTime", "APPROVAL_REMINDER");
			            if(ApprovalScheduleTimeInMins == null){
					ApprovalScheduleTimeInMins = "600";
				    }
				    Integer remindTimeInMins = Integer.valueOf(ApprovalScheduleTimeInMins);
				    AEApprovalReminderUtil.getInstance().scheduleDaily("ApprovalReminderSchedule", remindTimeInMins/60, remindTimeInMins%60);
			    }
		    }
	    }catch(Exception ex){
		    logger.log(Level.SEVERE, "Exception while scheduling approval reminder", ex);
	    }
		
        try {
            if(!ServiceDeskUtil.isIT360) {
    		    ServiceDeskUtil.getInstance().startMETracker();
    		}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while starting ME tracker", e);
		}

		handleRebrandSettings();
		
		try {
			// JobScheduler runs on its own new thread, so start() does not wait for it.
			if (JobSchedulerUtil.isJobSchedulerEnabledToStart()) {
				logger.log(Level.INFO, "About to start JobScheduler.");
				Thread jobSchedulerStartThread = new Thread(new JobScheduler());
				jobSchedulerStartThread.start();
			} else {
				logger.log(Level.WARNING, "JobScheduler not started as its not enabled to start.");
			}
		} catch ( Exception e ) {
			logger.log(Level.SEVERE, "Exception while starting JobScheduler", e);
			e.printStackTrace();
		}

        logger.log(Level.INFO, "iS_SERVICE_STARTED is calling");
        iS_SERVICE_STARTED  = true;
        try
        {
        	// When the stored server timezone differs from the JVM default, the new ID is stored,
        	// a system log entry records the change, and viewable timezones are updated on service
        	// desk builds. A null stored value skips all of this, so nothing is ever stored in
        	// that case.
        	String serverTimezone = TimeZoneUtil.getInstance().retrieveTimeZone();
        	if(serverTimezone != null)
        	{
        		String currentServerTimezone = TimeZone.getDefault().getID();
        		if (!currentServerTimezone.equals(serverTimezone))
        		{
        			GlobalConfigUtil.getInstance().addOrUpdateGlobalConfig("Server_Timezone", "Server_Properties", currentServerTimezone);
        			ServiceDeskUtil.getInstance().populateSystemLog("Admin", "General", "Server timezone changed from : "+serverTimezone+ " to : " + currentServerTimezone , "Change of server timezone.", 2, 1);
        			if(ServiceDeskUtil.getInstance().isServiceDeskBuild()){
        				EventNotificationUtil.getInstance().updateViewableTimezone();
        			}
        		}
        	}
        }
        catch(Exception e)
        {
        	logger.log(Level.SEVERE,"Exception in setting/updating server timezone from/into GLOBALCONFIG or invoking updateViewableTimezone method "
        			+ "of EventNotificationUtil: {0}", e.getMessage());
        }
        
        try{
        	if(ServiceDeskUtil.getInstance().isServiceDeskBuild()){
        		String isFirsLoginFromGC = GlobalConfigUtil.getInstance().getGlobalConfigValue("ISFIRSTLOGIN", "Server_StartUp");
        		Boolean isTesting=EventNotificationUtil.getInstance().fetchIsTesting();
        		Boolean isBaseTablePopulated=EventNotificationUtil.getInstance().isBaseTablePopulated();
        		Boolean isPersonalizedTablePopulated=EventNotificationUtil.getInstance().isPersonalizedTablePopulated(null);
        		// Event scheduling runs when testing is on, when the base table is empty, or when
        		// the personalized table is empty and ISFIRSTLOGIN is not "true". The three
        		// Booleans are unboxed, so a null from any of them throws and is logged.
        		if(isTesting || !(isBaseTablePopulated) || (!(isPersonalizedTablePopulated) && !("true".equals(isFirsLoginFromGC)))){
        			EventNotificationUtil.getInstance().eventSchedule();
        		}
        	}
        }
        catch(Exception e){
           logger.log(Level.SEVERE,"Exception in invoking the testing/default pull mechanism of Event Notification feature on product startup: {0}", e.getMessage());
        }

		try{
			AgentSettingsUtil.getInstance().loadDefaultAgentParameters();
		}
		catch (Exception e){
			logger.log(Level.SEVERE, "Failed to populate default agent settings!!!", e);
		}

		try{
			userMergeSchedule();
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while trying to  addschedule User Merge Task : {0}", e.getMessage());
		}
		// A background thread moves the old directory layout into mLiteMigration when
		// server.home/server/default is a directory. Any exception before that check, such as a
		// failing BuildNumber lookup, ends the thread without logging.
		new Thread(new Runnable(){

			@Override
			public void run() {
				try{
					Criteria c1 = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "BuildNumber", 2);
					c1=c1.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "NEW_BUILD_NO", 0));
					DataObject dObj = DataAccessUtil.getInstance().get("GlobalConfig",c1);
					Row r=dObj.getFirstRow("GlobalConfig");
			        String buildNumber=(String)r.get("PARAMVALUE");
			        File file = new File(System.getProperty("server.home")+File.separator+"server"+ File.separator+ "default");
			        if(file.isDirectory() && file.exists()) {
			        	moveOldFiles();
			        }
				}catch(Exception e){
					
				}
				
			}}
		).start();
		try {
			// Entity data for the API is initialised from the configuration directory. The two
			// system properties after it name the API and transaction classes and are set even if
			// initialisation failed.
			Entity.initialize(SDDataManager.getInstance().getConfDir(), false);
		} catch (Exception e) {
			logger.severe("Error while initializing Entity data for API");
			e.printStackTrace();
		}
		System.setProperty("v3api.interface.impl", "com.calvodex.servicedesk.v3api.impl.ApiImpl");
		System.setProperty("v3api.txn.interface.impl", "com.calvodex.servicedesk.v3api.impl.TxnImpl");

		try
		{
			// Sends loan expiry notifications for every helpdesk. Each is in its own try, with the
			// thread-local cleared in finally, so the outer catch sees only failures in reading
			// the helpdesk map.
			Map helpdeskDetails = MDHSettings.getInstance().getHelpdeskDetails();
			for(Object keyObj : helpdeskDetails.keySet())
			{
				try{
					MDHThreadLocal.loadHelpdeskDetails((Long)keyObj);

					logger.log(Level.INFO, "Executing Asset Loan Expiry Notification in thread : {0}",Thread.currentThread().getName());
					AssetNotificationUtil.getInstance().checkAndSendLoanExpiryNotification();
				} catch (Exception sde) {
					logger.log(Level.SEVERE, " Exception while trying to send notification for loan expiry of the assets." + sde.getMessage());
				} finally {
					MDHThreadLocal.remove();
				}
			}
		} catch (Exception sde) {
			logger.log(Level.SEVERE,
					"Exception while trying to schedule task -- Asset Lease Expiry Notification ");
			try {
				ServiceDeskUtil.getInstance().populateErrorLog("Asset",
						sde.getMessage(), "");
			} catch (Exception e) {
				logger.log(Level.SEVERE,
						"Exception while trying to populateErrorLog");
			}
		}
		try
		{
			// isGlobalConfigForGroupCrit writes its marker row before the rewrite runs. If
			// clearIpAddressCriteriaInDynamicGroup throws, the marker row is removed so the
			// rewrite is tried again on the next start.
			if(isGlobalConfigForGroupCrit()) {
				logger.log(Level.INFO, "Going to perform clearIpAddressCriteriaInDynamicGroup");
				try {
					clearIpAddressCriteriaInDynamicGroup();
				} catch (Exception ex) {
					DataAccessUtil.getInstance().delete(new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PPM_DYNAMIC_GROUP_QUERY", 0, false));
					throw ex;
				}
			} else {
				logger.log(Level.INFO, "clearIpAddressCriteriaInDynamicGroup already done");
			}
		}
		catch (Exception e){
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception occurred in clearIpAddressCriteriaInDynamicGroup");
		}
		try
		{
			// The connection-check thread is considered only when the active database server is
			// mssql, compared case-insensitively.
			if("mssql".equalsIgnoreCase(ConnectionUtil.getActiveDBServer())) {
				startDBConnectionCheckIfEnabled();
			}
		}
		catch(Exception e)
		{
		   logger.log(Level.INFO,"Cannot start checkDBConnection Thread");
		   e.printStackTrace();
		}
                
        try
        {
            // Statistics are scheduled unless the stability value for the lower-cased active
            // database is "off" in any case. A null value is not "off", so scheduling is
            // attempted. Unlike the other steps, any failure is rethrown as RuntimeException and
            // ends start() before the SAML, backup approver, user deletion and attachment cleanup
            // steps.
            String isEnabled = StabilityGlobalConfigUtil.getInstance().getStabilityConfigValue(ConnectionUtil.getActiveDBServer().toLowerCase(), "UpdateDBStatistics");
            if(!"off".equalsIgnoreCase(isEnabled))
            {
                initializeUpdateDBStatisticsSchedule();
            }
            else
            {
                AdminUtil.getInstance().suspendTask("UpdateDBStatisticsTemplate");
            }
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
		
	try
	{
		logger.log(Level.INFO, "######### Going to construct SP details");
		SDPSamlUtil.getInstance().constructSPDetails();
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
        
    	try
    	{
            logger.log(Level.INFO,"starting BackupApprover Schedule");
            // Both exception types are caught. Only the ServiceDeskException message is written to
            // the error log, under Helpdesk.
            scheduleTask("BackupApproverTemplate","BackupApproverSchedule","ServiceDeskCommon");
    	}
    	catch(ServiceDeskException sde)
    	{
            logger.log(Level.SEVERE, "Exception while trying to BackupApproverSchedule task ");
            try {
                ServiceDeskUtil.getInstance().populateErrorLog("Helpdesk", sde.getMessage(), "");
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while trying to populateErrorLog");
            }
        }
    	catch(Exception e)
    	{
            logger.log(Level.SEVERE, "Unknown Exception while trying to BackupApproverSchedule task ");
        }

        try{
            if (ServiceDeskUtil.getInstance().isServiceDeskBuild()) {
                scheduleUserDeletionTask();
            }
        }catch(Exception e){
            logger.log(Level.INFO, "Exception occurred while calling the scheduleuser deletion task : "+e.getMessage());
            e.printStackTrace();
        }    

        try
        {
            logger.log(Level.INFO,"starting AttachmentCleanupSchedule");
            // Registered with rescheduleMode 2 and timeout -1 on the CommonActivities pool.
            // Failures are printed and start() returns normally.
            scheduleTask("AttachmentCleanupTemplate","AttachmentCleanupSchedule",2,-1,"CommonActivities");
        }
        catch(Exception e)
        {
            logger.log(Level.INFO, "Exception while scheduling AttachmentCleanupSchedule.");
            e.printStackTrace();
        }
         
    }    

    /**
     * Called from start() only on service desk builds. It uses rescheduleMode 2 and timeout -1 on
     * the ServiceDeskCommon pool, and a failure reaches the caller as ServiceDeskException.
     */
    private void scheduleUserDeletionTask() throws Exception
    {
        scheduleTask("UserDeletionTemplate", "UserDeletionSchedule",2,-1,"ServiceDeskCommon");
    }

    /**
     * Looks for old_server_config.properties in the JVM working directory (user.dir). It returns
     * true whenever the file existed, even if File.delete itself returned false. Any exception is
     * logged and gives false.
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
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception thrown while deleting old_server_config.properties file ..", e);
        }
        return isDeleted;
    }

    /**
     * Matches on CATEGORY only, so any row in PPM_DYNAMIC_GROUP_QUERY, whatever its PARAMETER,
     * counts as done and gives false. Only the call that inserts the ALREADY_DONE marker returns
     * true.
     */
    private boolean isGlobalConfigForGroupCrit() throws Exception
    {
    	Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "PPM_DYNAMIC_GROUP_QUERY", 0, false);
    	DataObject dataobject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
    	if(dataobject.isEmpty()) {
    		Row row = new Row("GlobalConfig");
    		row.set("CATEGORY", "PPM_DYNAMIC_GROUP_QUERY");
    		row.set("PARAMETER", "ALREADY_DONE");
    		row.set("PARAMVALUE", "true");
    		dataobject.addRow(row);
    		DataAccessUtil.getInstance().update(dataobject);
    		logger.log(Level.INFO, "isGlobalConfigForGroupCrit row added in global config");
    		return true;
		} else {
    		return false;
		}
	}

	/**
	 * Recursively rebuilds a criteria tree so that each IPADDRESS leaf becomes a comparator-2
	 * pattern wrapped in '*', and sets isModified. One leading '*' is stripped, or failing that
	 * one trailing '*': "*10.0", "10.0*" and "10.0" all become "*10.0*". An empty value makes
	 * charAt throw. Other leaves are returned as they are.
	 */
	private Criteria setDynamicGroupCriteria(Criteria criteria, MutableBoolean isModified)
	{
		Criteria leftCriteria = criteria.getLeftCriteria();
		Criteria rightCriteria = criteria.getRightCriteria();

		if(leftCriteria==null && rightCriteria==null) {
			if("IPADDRESS".equals(criteria.getColumn().getColumnName())) {
				String value = (String)criteria.getValue();
				if(value.charAt(0)=='*') {
					value = value.substring(1);
				} else if(value.charAt(value.length()-1)=='*'){
					value = value.substring(0, value.length()-1);
				}
				criteria = new Criteria(criteria.getColumn(), "*"+value+"*", 2);
				isModified.setTrue();
			}
			return criteria;
		}

		if(leftCriteria!=null) {
			leftCriteria = setDynamicGroupCriteria(leftCriteria, isModified);
		}

		if(rightCriteria!=null) {
			rightCriteria = setDynamicGroupCriteria(rightCriteria, isModified);
		}

		// The operator strings include surrounding spaces and are compared case-insensitively. For
		// any other operator, the original node is returned without its rewritten children.
		if(" AND ".equalsIgnoreCase(criteria.getOperator())) {
			criteria = leftCriteria.and(rightCriteria);
		} else if(" OR ".equalsIgnoreCase(criteria.getOperator())) {
			criteria = leftCriteria.or(rightCriteria);
		}

		return criteria;
	}

	/**
	 * Rewrites the stored select query of every DynamicGroup row through setDynamicGroupCriteria.
	 * For each changed query, the rewritten query is added to the same DataObject and the row's
	 * QUERYID is pointed at the new query row.
	 */
	public void clearIpAddressCriteriaInDynamicGroup() throws Exception
	{
		DataObject dataObject = DataAccessUtil.getInstance().get("DynamicGroup", (Criteria) null);
		Iterator itr = dataObject.getRows("DynamicGroup");
		while(itr.hasNext()) {
			Row row = (Row) itr.next();
			Long queryId = (Long) row.get("QUERYID");

			SelectQuery selectQuery = QueryUtil.getSelectQuery(queryId);
			logger.log(Level.INFO, "Criteria for queryId {0} is {1}", new Object[]{queryId, selectQuery.getCriteria()});

			MutableBoolean isModified = new MutableBoolean(Boolean.FALSE);
			Criteria criteria = setDynamicGroupCriteria(selectQuery.getCriteria(), isModified);

			if(isModified.booleanValue()) {
				logger.log(Level.INFO, "Criteria for queryId {0} after criteria set is {1}", new Object[]{queryId, criteria});
				selectQuery.setCriteria(criteria);
				Row queryRow = QueryUtil.addSelectQueryIntoDO(selectQuery, dataObject);
				logger.log(Level.INFO, "selectQuery is {0}", selectQuery );
				row.set("QUERYID", queryRow.get("QUERYID"));
				dataObject.updateRow(row);
			}
		}
		// All changes are saved by this single update, so nothing in dataObject is written when an
		// exception occurs earlier in the loop.
		DataAccessUtil.getInstance().update(dataObject);
	}

	 /**
	  * Rebuilds the udf_fields columns of the purchaseRequest module in the query builder from the
	  * ColumnAliases rows for PurchaseRequest_Fields. Every existing column is first removed,
	  * iterating over a copy of the column map. Then one ColumnDetails per alias row is added,
	  * named by COLUMNNAME, aliased by its lower-case form, displayed as ALIASNAME, and typed date
	  * when ADMINLABEL contains "Date".
	  */
	 private void addEntriesForPurchaseRequestFields() throws Exception {
		 SelectQuery sq = new SelectQueryImpl(Table.getTable("ColumnAliases"));
		 	sq.addSelectColumn(Column.getColumn("ColumnAliases", "*"));
		 	Criteria cri = new Criteria(Column.getColumn("ColumnAliases", "TABLENAME"), "PurchaseRequest_Fields", 0);
		 	sq.setCriteria(cri);
		 	DataObject dObj = DataAccessUtil.getInstance().get(sq);
		 	Row row = null;
		 if (dObj != null) {
		   String tableName = (String) dObj.getFirstRow("ColumnAliases").get("TABLENAME");
		   if ("PurchaseRequest_Fields".equals(tableName)) {
		    String moduleName = "purchaseRequest";
		    List addedColumns = new ArrayList();
		    TableDetails tableObj = (TableDetails) AQBManager.getInstance().getModuleDetails(moduleName).tableDetails.get("udf_fields");
		    if (tableObj.columns != null) {
		    	ColumnDetails columnObj = null;
		    LinkedHashMap new_hash_map = new LinkedHashMap();
		    new_hash_map.putAll(tableObj.columns);
		    Iterator itr = new_hash_map.keySet().iterator();
		    while (itr.hasNext()) {
		    AQBManager.getInstance().removeColumn(moduleName, "udf_fields", (String) itr.next());
		    }
		    }
		    Iterator it = dObj.getRows("ColumnAliases");
		    while (it.hasNext()) {
		    	row = (Row) it.next();
		    	ColumnDetails colObj = new ColumnDetails();
		    	colObj.name = (String) row.get("COLUMNNAME");
		    	colObj.alias = colObj.name.toLowerCase();
		    	colObj.displayname = (String) row.get("ALIASNAME");
		    	colObj.inputField = colObj.alias;
		    	 if(row.get("ADMINLABEL").toString().indexOf("Date") >= 0){
		   			colObj.type = "date";
		    	 }
		    	addedColumns.add(colObj);
		    }
		    // addNewColumn is called only when at least one alias row was read, so with no rows
		    // the module is left with no udf_fields columns.
		    if (addedColumns.size() > 0) {
		    AQBManager.getInstance().addNewColumn(moduleName, "udf_fields", addedColumns);
		    }
		   }
		  }
	    }

	private void webRemoteCleanUpSchedule() {
		try {
			// 5 * 60 * 60 = 18000 seconds (five hours) is passed as the transaction timeout, with
			// rescheduleMode 1 on the AssetNotification pool. Any failure is logged and not
			// rethrown.
			scheduleTask("WebRemoteCleanUpTemplate", "WebRemoteCleanUp", 1, 5 * 60 * 60,"AssetNotification");
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while trying to schedule webRemoteCleanUpSchedule!!!");
		}
	}
	
	private void stopMailFetchingSchedlue() throws Exception {
		// ISRUNNING is reset before the two fetch templates are suspended.
		changeIsRunningStatus();
		AdminUtil.getInstance().suspendTask("MailFetchingTemplate");
		AdminUtil.getInstance().suspendTask("MailFetchCheckerTemplate");
	}

	// isRunning may still be true in the incoming mail server tables from before the last shutdown, so reset it.
	private void changeIsRunningStatus() throws Exception {
		logger.log(Level.INFO, "Going to set isRunning column as false in incomingmailservers");
		// Neither update sets a criteria, so each targets every row of IncomingMailServer and
		// IncomingEWSServer. ResourcesUtil failures propagate to start(), which logs them.
		UpdateQuery updateQuery = new UpdateQueryImpl("IncomingMailServer");
		updateQuery.setUpdateColumn("ISRUNNING", false);
		ResourcesUtil.getInstance().update(updateQuery);
		updateQuery = new UpdateQueryImpl("IncomingEWSServer");
		updateQuery.setUpdateColumn("ISRUNNING", false);
		ResourcesUtil.getInstance().update(updateQuery);
	}

	private void disableZRUploadSchedule() throws Exception {
		//Need to stop zoho reports schedule
		AdminUtil.getInstance().suspendTask("ZRScheduleDataUploaderTemplate");
		AdminUtil.getInstance().suspendTask("ZRDataUploadLogReaderTemplate");
		AdminUtil.getInstance().suspendTask("ZRCleanUpScheduleTemplate");
	}

	/**
	 * Returns false only when a BUILDTYPE row exists whose PARAMVALUE is not exactly "true",
	 * compared case-sensitively. A missing row counts as production, and a null PARAMVALUE throws.
	 */
	private boolean isProductionSetup() throws Exception {
		Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "BUILDTYPE", 0, false);
		DataObject dataobject = DataAccessUtil.getInstance().get("GlobalConfig", criteria);
		Row globalConfigRow = dataobject.getRow("GlobalConfig", criteria);
		String tmpStr = null;
		if(globalConfigRow != null){
			tmpStr = (String)globalConfigRow.get("PARAMVALUE");
			if(tmpStr.equals("true")){
				return true;
			}
			else{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Creates the class named by the "name" entry of the REBRANDCLASS properties through its
	 * no-argument constructor and calls startUp(). handleRebrandShutDown creates a separate
	 * instance, so no instance state is shared between startup and shutdown. All errors are
	 * logged.
	 */
	public void handleRebrandSettings()
	{
		try
		{
			Hashtable ht = SDDataManager.getInstance().getRebrandProperties("REBRANDCLASS");	
			if(ht != null)
			{
				String className  = (String)ht.get("name");
				logger.log(Level.INFO, "Rebrand class name : {0}", className);
				logger.log(Level.INFO, "Going to create rebrand class");
				RebrandInterface ri = (RebrandInterface)Class.forName(className).newInstance();
				logger.log(Level.INFO, "Going to invoke start up of rebrand class");
				ri.startUp();
			}
			else
			{
				logger.log(Level.INFO, "Rebrand class not configured");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception when invoking rebrand settings.", e);
		}
		
	}
	
	/**
	 * Copies rebranded keys using lib/resources and custom/rebrand under the root directory as the
	 * two locations. Exceptions go to the caller.
	 */
	public void copyRebrandedKeysToPropertyFiles() throws Exception
	{
		logger.log(Level.INFO, "Going to check populating rebranded files.");
		String sep = File.separator;
		String base_path = SDDataManager.getInstance().getRootDir() + sep;
		String local_prop_base = SDDataManager.getInstance().getRootDir() + "lib"+File.separator+"resources" + sep;
		String cust_prop_base = base_path+ sep+"custom"+sep+"rebrand" + sep;
		
		I18NUtil.getInstance().copyKeysToBaseFile( local_prop_base, cust_prop_base, false);
		logger.log(Level.INFO, "Populating rebranded files completed.");
		
	}

	public void resumeStoppedSchedules()
	{
	}

  @Override
  public void stop() {
        logger.log(Level.INFO, "Inside stopService");
        
        try {
           ServiceDeskUtil.getInstance().pushRecentItemsToDB();
        } catch (Exception e) {
            logger.log(Level.INFO, "Exception occured while pushing recentitems data to database");
            e.printStackTrace();
        }
        
        try {
            CacheStatistics.getInstance().pushCacheStatisticsDataToDB();
        } catch (Exception e) {
             logger.log(Level.INFO, "Exception occured while pushing cache statistics data to database");
             e.printStackTrace();
        }
        
        try {
            StoreActionsUtil.getInstance().stopService();
	    } catch (Exception e) {
	        logger.log(Level.SEVERE, "Exception when invoking StoreActionsUtil.stopService()", e);
        }
	    
	    try {
            BrowserCountUtil.getInstance().stopService();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception when invoking BrowserCountUtil.stopService()", e);
        }
	    
	    try {
            ServiceDeskUtil.getInstance().stopMETracker();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while stopping ME tracker.", e);
        }

		handleRebrandShutDown();
    }
 /**
  * Acts only when the SCHEDULE_BACKUP_PASSWORD reference id is null or blank. It stores the
  * default backup password and then notifies the BACKUPSCHEDULE NOTIFYTO addresses. A system log
  * entry is written only when that notification reports success.
  */
 private void populateDefaultPasswordForScheduledBackup() throws Exception{
     logger.log(Level.INFO, "Inside populateDefaultPasswordForScheduledBackup");
     String backupPasswordReferenceId = GlobalConfigUtil.getInstance().getGlobalConfigValue("-", "SCHEDULE_BACKUP_PASSWORD");
        if (backupPasswordReferenceId == null || "".equals(backupPasswordReferenceId.trim())) {
            logger.log(Level.INFO, "Going to set default password");
            BackupScheduleAction bsa = new BackupScheduleAction();
            SDBackUp sdb = new SDBackUp();
            // Add default backup password
            bsa.addScheduledBackupPassword(sdb.getDefaultBackupPassword());

            StringBuilder passwordUpdateMessage = new StringBuilder("The default backup password has been configured in the application by System.");
            String passwordMailTo = GlobalConfigUtil.getInstance().getGlobalConfigValue("NOTIFYTO", "BACKUPSCHEDULE");
            if (bsa.sendNotificationForBackupPasswordUpdate(false, passwordMailTo, sdb.getDefaultBackupPassword(), true)) {
                passwordUpdateMessage.append("\nNotification for password update sent to the configured email addresses.");
                // populatesystemlog
                ServiceDeskUtil.getInstance().populateSystemLog("Admin", "Backup Scheduling", passwordUpdateMessage.toString(), "", 2, 2);
            }

	}
    }

	/**
	 * Counterpart of handleRebrandSettings, called last in stop(). Errors, including a class that
	 * cannot be loaded, are logged and not rethrown.
	 */
	public void handleRebrandShutDown()
	{
		try
		{
			Hashtable ht = SDDataManager.getInstance().getRebrandProperties("REBRANDCLASS");	
			if(ht != null)
			{
				String className  = (String)ht.get("name");
				logger.log(Level.INFO, "Rebrand class name : {0}", className);
				logger.log(Level.INFO, "Going to create rebrand class");
				RebrandInterface ri = (RebrandInterface)Class.forName(className).newInstance();
				logger.log(Level.INFO, "Going to invoke shut down of rebrand class");
				ri.shutDown();
			}
			else
			{
				logger.log(Level.INFO, "Rebrand class not configured");
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception when invoking rebrand settings.", e);
		}
		
	}
    @Override
    public void create(DataObject serviceDO) {
        logger.log(Level.INFO,"Inside createService");
        boolean doneDeleting = deleteFile();
        logger.log(Level.INFO,"Deleted old_server_config.properties from Creating ContractAudit :::: {0}" , doneDeleting);
    }

    @Override
    public void destory() {
        logger.log(Level.INFO, "Inside destoryService");
    }

    /**
     * Overload that fixes rescheduleMode at 2 and the transaction timeout at 0.
     */
    private DataObject scheduleTask(String templateName, String scheduleName,String threadPool) throws ServiceDeskException
    {
        return scheduleTask(templateName,scheduleName,2,0,threadPool);
    }

 /**
  * Adds a task for templateName under scheduleName with one empty Task_Input row, unless
  * checkTaskExists already finds one. A null pool name becomes "default". Returns the Task_Input
  * DataObject when a task was added and null when one existed. Any exception, including one from
  * the existence check, is logged and rethrown as ServiceDeskException code 18005.
  */
 private DataObject scheduleTask(String templateName, String scheduleName,int rescheduleMode ,int transactionTimeoutInSeconds ,String threadPoolName) throws ServiceDeskException
    {
	try
	{
		boolean taskExists = checkTaskExists(templateName);
		DataObject spTaskInput = null;
		if(!taskExists)
		{
                        logger.log(Level.INFO,"Going to schedule template : {0} with schedule name : {1}",new Object[]{templateName,scheduleName});
			spTaskInput = ResourcesUtil.getInstance().constructDataObject();
			Row taskInputRow = new Row("Task_Input");
			spTaskInput.addRow(taskInputRow);
			logger.log(Level.FINE, "Task Input added : " + spTaskInput);
			Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
                        if(threadPoolName == null){
                            threadPoolName="default";
                        }
                        // updatePeriodicSchedule runs for the schedule name before the task is
                        // added. The 500 passed next is fixed for every caller of this method.
                        ServiceDeskUtil.getInstance().updatePeriodicSchedule(scheduleName);
                        scheduler.scheduleTask(scheduleName, templateName, spTaskInput,rescheduleMode,500,transactionTimeoutInSeconds,threadPoolName);
			logger.log(Level.INFO, "Going to invoke schedule task : ");
			logger.log(Level.FINE, "Task added : " + spTaskInput);
		}
		else
		{
			logger.log(Level.INFO, "Task - {0} already exists, hence not going to add again.", templateName);
		}
		
		return spTaskInput;
	}
	catch(Exception dae)
	{
            logger.log(Level.SEVERE,  "Exception while trying to schedule "+scheduleName, dae);
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule " + scheduleName + ". " + templateName + " will not happen in the system.", dae);
            sde.setErrorCode(18005);
            throw sde;
	}
}
    
    /**
     * Moves the sequence's CURRENTBATCHEND to the largest ID already in tableName for this portal.
     * Portal 1 uses the SeqGenState row for seqName, and other portals use the SDSeqGenState row
     * for seqName and HELPDESKID. For example, a maximum REQUESTID of 57 for portal 1 sets
     * CURRENTBATCHEND to 57.
     */
    private void resetRequestIdCounter(String tableName, String columnName, String seqName, Long portalId){
        try {
            logger.log(Level.INFO,"Going to reset the PurchaseRequestId counter in SeqGenState table.");
            SelectQuery sq = new SelectQueryImpl(Table.getTable(tableName));
            Column col = Column.getColumn(tableName, columnName);
            Column maxCol = col.maximum();
            sq.addSelectColumn(maxCol);
            sq.setCriteria(new Criteria(Column.getColumn(tableName, "HELPDESKID"), portalId, 0));
            CVTableModel reqModel = AssetSelectQueryUtil.getInstance().getModuleTableModel(sq);
            logger.log(Level.FINE,"Max id in table model : {0}" ,reqModel);
            Object obj = reqModel.getValueAt(0,0);
            logger.log(Level.INFO,"Max id in PurchaseRequest : {0}" ,obj);
            // Nothing is written when the portal has no rows (null maximum), when the maximum is
            // 0, or when the sequence row is missing. Every exception is logged here and not
            // rethrown.
            if(obj == null )
            {
                return;
            }
            Long prId = (Long) obj;
            if (prId == 0) return;
            if(portalId == 1){
                // Portal 1: update the sequence value (e.g. PurchaseRequest.REQUESTID) in SeqGenState table
                sq = new SelectQueryImpl(Table.getTable("SeqGenState"));
                Criteria c = new Criteria(Column.getColumn("SeqGenState", "SEQNAME"),seqName, 2);
                sq.setCriteria(c);
                col = Column.getColumn("SeqGenState", "*");
                sq.addSelectColumn(col);
                DataObject dObj = DataAccessUtil.getInstance().get(sq);
                if (dObj.containsTable("SeqGenState")) {
                    Row row=dObj.getRow("SeqGenState");
                    row.set("CURRENTBATCHEND", obj);
                    dObj.updateRow(row);
                    dObj =DataAccessUtil.getInstance().update(dObj);
                }
            }else{
                // Other portals: update the sequence value (e.g. Loan.LOANID) in SDSeqGenState table
                sq = new SelectQueryImpl(Table.getTable("SDSeqGenState"));
                Criteria c = new Criteria(Column.getColumn("SDSeqGenState", "SEQNAME"),seqName, 2);
                c = c.and(Column.getColumn("SDSeqGenState", "HELPDESKID"), portalId, 0);
                sq.setCriteria(c);
                col = Column.getColumn("SDSeqGenState", "*");
                sq.addSelectColumn(col);
                DataObject dObj = DataAccessUtil.getInstance().get(sq);
                if (dObj.containsTable("SDSeqGenState")) {
                    Row row=dObj.getRow("SDSeqGenState");
                    row.set("CURRENTBATCHEND", obj);
                    dObj.updateRow(row);
                    dObj =DataAccessUtil.getInstance().update(dObj);
                }
            }
        } catch (Exception ee) {
            logger.log(Level.SEVERE, "Exception while fetching and setting max id for the PurchaseRequest.",ee);
        }
    }
        
	/**
	 * scheduleTask already throws ServiceDeskException code 18005. This method wraps it again with
	 * the same code, so the caller gets the contract message with the first exception as cause.
	 */
	private void scheduleContractNotificationTask() throws ServiceDeskException
	{
		try
		{
			scheduleTask("ContractNotificationTemplate","ContractNotificationSchedule","AssetNotification");
		}
		catch(Exception dae)
		{
			logger.log(Level.SEVERE, "Exception while trying to schedule task ContractNotificationTask ");
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task ContractNotificationTask. ContractNotification will not happen in the system.", dae);
			sde.setErrorCode(18005);
			throw sde;
		}
	}
    /**
     * A template counts as scheduled only when a TaskEngine_Task row with that TASK_NAME joins to
     * a Task_Input row whose TASK_ID is not null. A task row without input returns false, so
     * scheduleTask would add the task again.
     */
    public boolean checkTaskExists(String templateName) throws Exception {

		boolean exists = false;
		SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("TaskEngine_Task"));
		sq.addSelectColumn(Column.getColumn("TaskEngine_Task", "*"));
		sq.addSelectColumn(Column.getColumn("Task_Input", "*"));
		Criteria c = new Criteria(Column.getColumn("TaskEngine_Task", "TASK_NAME"), templateName, 0);
		sq.setCriteria(c);
		String[] column1 = { "TASK_ID" };
		String[] column2 = { "TASK_ID" };
		Join j1 = new Join("TaskEngine_Task", "Task_Input", column1, column2, 2);
		sq.addJoin(j1);
		DataObject doObject = DataAccessUtil.getInstance().get(sq);
		// check whether a task input exists for the task.
		if(!doObject.isEmpty()) {
			Long wfID = (Long) doObject.getFirstValue("Task_Input", "TASK_ID");
			if (wfID != null) {
				exists = true;
				logger.log(Level.INFO, "----->>>>> Task for {0} exists already ", new Object[]{templateName});
			}
		}
		return exists;
	}
    
    private void scannedXMLDataTask() {
		try {
			// Registered with rescheduleMode 2 and timeout -1 on the Asset pool. Failures are
			// printed and swallowed.
			scheduleTask("ScannedXMLDataTemplate", "ScannedXMLDataSchedule", 2, -1, "Asset");
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while trying to schedule task Scanned XML Data");
		}
	}
	
	private void scheduleSCCMCleanUpTask() throws ServiceDeskException {
		// 10*60*60 = 36000 seconds is passed as the transaction timeout. A failure reaches start()
		// as ServiceDeskException and is logged there.
		scheduleTask("SCCMCleanUpTask", "SCCMCleanUpSchedule", 2, 10*60*60,"AssetNotification");
    }
    
    private void processRemoteDataTask() {
		try {
			// 60*60 = 3600 seconds is passed as the transaction timeout on the Asset pool, and
			// failures are swallowed here.
			scheduleTask("RemoteDataProcessorTemplate", "RemoteDataProcessorSchedule", 2, 60*60, "Asset");
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while trying to schedule remote data processor task");
		}
	}
    
	 /**
	  * Schedules directly rather than through scheduleTask, with rescheduleMode 1 and timeout -1
	  * and without updatePeriodicSchedule. Failures are logged and written to the error log under
	  * Users but never rethrown.
	  */
	 private void setCSVUserImportSchedule() throws ServiceDeskException {
			try {
				
				boolean taskExists = checkTaskExists("ScheduledCSVUserImportTemplate");
				if(!taskExists)
				{
				logger.log(Level.INFO, "----->>>>> Going to schedule CSV User Import task");
				DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
				Row taskInputRow = new Row("Task_Input");
				spTaskInput.addRow(taskInputRow);
				logger.log(Level.INFO, "----->>>>> Task Input added : " + spTaskInput);

				Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
				scheduler.scheduleTask("CSVUserImportSchedule", "ScheduledCSVUserImportTemplate",spTaskInput,1, 500, -1, "CommonActivities");
				logger.log(Level.INFO, "----->>>>> Task added : " + spTaskInput);
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.log(Level.SEVERE, "Exception while trying to schedule csv User Import task!!!");
		        try
		        {
		    		ServiceDeskUtil.getInstance().populateErrorLog("Users", e.getMessage(), "");
		        }
		        catch(Exception ex)
		        {
		        	logger.log(Level.SEVERE, "Exception while trying to populateErrorLog for schedule csv User Import task failure.");
		        }
			}
		}
    /**
     * When no compliance task exists, the first run is set 30 minutes ahead with seconds and
     * milliseconds zeroed, so 14:07:45.300 becomes 14:37:00.000. That time goes into the Periodic
     * START_DATE of the ComplianceCalculation schedule and into SCHEDULE_TIME of Task_Input. The
     * 18000-second timeout is five hours.
     */
    private void softwareComplianceSchedule(){
        try{
            boolean taskExists = checkTaskExists("ComplianceCalculationTemplate");
			if(!taskExists)
			{
				GregorianCalendar cal = new GregorianCalendar(Locale.US);
				cal.setTime(new Date(System.currentTimeMillis()));
				cal.add(Calendar.MINUTE, 30);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				Long scheduleId = (Long)DataAccessUtil.getInstance().get("Schedule", new Criteria(Column.getColumn("Schedule","SCHEDULE_NAME"),"ComplianceCalculation",0)).getFirstRow("Schedule").get("SCHEDULE_ID");
				DataObject dObject = DataAccessUtil.getInstance().get("Periodic",new Criteria(Column.getColumn("Periodic","SCHEDULE_ID"),scheduleId,0));
				if(dObject.containsTable("Periodic")){
					Row periodicRow = dObject.getFirstRow("Periodic");
					periodicRow.set("START_DATE",new Timestamp(cal.getTimeInMillis()));
					dObject.updateRow(periodicRow);
					dObject = ResourcesUtil.getInstance().update(dObject);
				}
				
				logger.log(Level.INFO, "----->>>>> Going to schedule");
				DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
				Row taskInputRow = new Row("Task_Input");
				taskInputRow.set("SCHEDULE_TIME",new Timestamp(cal.getTimeInMillis()));
				spTaskInput.addRow(taskInputRow);
				logger.log(Level.INFO, "----->>>>> Task Input added : " + spTaskInput);

				Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
				logger.log(Level.INFO, "----->>>>> Going to schedule task : ");
				spTaskInput = scheduler.scheduleTask("ComplianceCalculation", "ComplianceCalculationTemplate",spTaskInput,1,500,18000, "AssetNotification");
				// SCHEDULE_TIME is written again on the DataObject the scheduler returned and
				// saved with an explicit update, so the stored row carries the computed time.
				if(spTaskInput.containsTable("Task_Input")){
					Row row = spTaskInput.getFirstRow("Task_Input");
					row.set("SCHEDULE_TIME", new Timestamp(cal.getTimeInMillis()));
					spTaskInput.updateRow(row);
					ResourcesUtil.getInstance().update(spTaskInput);
				}
				logger.log(Level.INFO, "----->>>>>Task added : " + spTaskInput);
            }
        }
        catch(Exception e){
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to schedule software compliance!!!");
        }
    }
    
     /**
      * Treats equal OLD_BUILD_NO and NEW_BUILD_NO values in the BuildNumber category as a failed
      * previous upgrade. A missing row or a null old value lets startup continue, and a lookup
      * error is only logged.
      */
     private void checkGlobalConfigOldAndNewBuildNumber(){
        Boolean isBuildNumberSame=false;
    	try{
    		Criteria crit = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"BuildNumber",0);
            DataObject dob = DataAccessUtil.getInstance().get("GlobalConfig", crit);
            Row row=dob.getRow("GlobalConfig",new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"OLD_BUILD_NO",0));
            if (row != null) {
                String oldBuildNum = (String) row.get("PARAMVALUE");
                if (oldBuildNum != null) {
                    row = dob.getRow("GlobalConfig", new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), "NEW_BUILD_NO", 0));
                    if (row != null) {
                        String newBuildNum = (String) row.get("PARAMVALUE");
                        if (oldBuildNum.equals(newBuildNum)) {
                        	// The flag is set before the failure file is written, so an error
                        	// while writing it still leads to the shutdown below.
                        	isBuildNumberSame=true;
                        	logger.log(Level.INFO,"Shutting down");
                        	logger.log(Level.SEVERE, "Error: Previous Upgrade Failed");
                        	logger.log(Level.SEVERE, "S H U T D O W N CALLED: Previous Upgrade Failed and hence stopping Server");
                        	ServiceDeskUtil.getInstance().populateStartupFailure("SERVER SHUTDOWN - Previous Upgrade Failed and hence stopping the application");
                        }
                    }
                }
            }
    	}
    	catch(Exception e){
        	e.printStackTrace();
        	logger.log(Level.INFO,"Error while checking globalconfig build number");
        }
        // The shutdown and the throw sit outside the try, so the catch above cannot swallow the
        // IllegalStateException.
        if(isBuildNumberSame){
        	LicenseExpire.getInstance().invokeShutDown();
            throw new IllegalStateException();
        }
    }
     
         private void backupSchedule(){
        try{
          // Uses rescheduleMode 3 and timeout -1 on the CommonActivities pool. Failures are
          // printed and swallowed.
          scheduleTask("ScheduledBackupTemplate", "BackupSchedule",3,-1,"CommonActivities");
        }
        catch(Exception e){
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to schedule backup!!!");
            
        }        
    }
           
    private void fosSchedule(){
        try{
          // Called from start() only under the FOS service. It uses rescheduleMode 3 and 5*60*60 =
          // 18000 seconds on the CommonActivities pool.
          scheduleTask("FosReplicationTemplate","FosSchedule",3,5*60*60,"CommonActivities");
        }
        catch(Exception e){
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to schedule backup!!!");
        }        
    }
    
	private void scheduleRememberMeLoginExpireTask()
	{
		try
		{
			scheduleTask("RememberMeNotificationTemplate","RememberMeLoginExpireSchedule","CommonActivities");
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while trying to schedule task Remember Me Login Expire NotificationTask ");
		}
	}
        /**
         * Same double wrapping as scheduleContractNotificationTask. Only non-asset builds call it,
         * and start() logs the failure.
         */
        private void scheduleMIDMigrationTask() throws Exception
	{
		try
		{
			scheduleTask("MIDMigrationTemplate","MIDMigrationSchedule","ServiceDeskCommon");
		}
		catch(Exception dae)
		{
			logger.log(Level.SEVERE, "Exception while trying to schedule task MIDMigrationSchedule ");
			ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task MIDMigrationTask. MIDMigration will not happen in the system.", dae);
			sde.setErrorCode(18005);
			throw sde;
		}
	}
	
	/**
	 * When the task is not yet scheduled, the first run is set to the next midnight in the JVM
	 * default timezone: one day is added and the time is zeroed, so 15:20 becomes 00:00 of the
	 * following day. That instant is written to the Periodic START_DATE before the task is added
	 * with rescheduleMode 2 and timeout 0.
	 */
	private void scheduleAntisamyNotificationTask()
	{
		try
		{
		    boolean taskExists = checkTaskExists("AntisamyNotificationTemplate");
			if(!taskExists)
			{
		    GregorianCalendar cal = new GregorianCalendar(Locale.US);
		    cal.setTime(new Date(System.currentTimeMillis()));		
		    cal.add(Calendar.DATE, 1);
		    
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Long scheduleId = (Long)DataAccessUtil.getInstance().get("Schedule", new Criteria(Column.getColumn("Schedule","SCHEDULE_NAME"),"AntisamyNotificationSchedule",0)).getFirstRow("Schedule").get("SCHEDULE_ID");
			DataObject dObject = DataAccessUtil.getInstance().get("Periodic",new Criteria(Column.getColumn("Periodic","SCHEDULE_ID"),scheduleId,0));
			if(dObject.containsTable("Periodic")){
			    Row periodicRow = dObject.getFirstRow("Periodic");
			    periodicRow.set("START_DATE",new Timestamp(cal.getTimeInMillis()));
			    dObject.updateRow(periodicRow);
			    dObject = ResourcesUtil.getInstance().update(dObject);
			}
			
			logger.log(Level.INFO, "----->>>>> Going to schedule");
			DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
			Row taskInputRow = new Row("Task_Input");
			spTaskInput.addRow(taskInputRow);
			logger.log(Level.INFO, "----->>>>> Task Input added : " + spTaskInput);

			Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
			logger.log(Level.INFO, "----->>>>> Going to schedule task : ");
			scheduler.scheduleTask("AntisamyNotificationSchedule", "AntisamyNotificationTemplate",spTaskInput,2,500,0, "ServiceDeskCommon");
			logger.log(Level.INFO, "----->>>>> Task added : " + spTaskInput);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while trying to schedule task AntisamyNotificationSchedule");
		}
	}
    /**
     * Uses the same next-midnight computation and Periodic update as
     * scheduleAntisamyNotificationTask, for RequestResolutionMigrationSchedule. The task is added
     * with rescheduleMode 2 and timeout 0 on ServiceDeskCommon.
     */
    private void scheduleRequestResolutionMigrationTask()
	{
		try
		{
		    boolean taskExists = checkTaskExists("RequestResolutionMigrationTemplate");
			if(!taskExists)
			{
		    GregorianCalendar cal = new GregorianCalendar(Locale.US);
		    cal.setTime(new Date(System.currentTimeMillis()));		
		    cal.add(Calendar.DATE, 1);
		    
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Long scheduleId = (Long)DataAccessUtil.getInstance().get("Schedule", new Criteria(Column.getColumn("Schedule","SCHEDULE_NAME"),"RequestResolutionMigrationSchedule",0)).getFirstRow("Schedule").get("SCHEDULE_ID");
			DataObject dObject = DataAccessUtil.getInstance().get("Periodic",new Criteria(Column.getColumn("Periodic","SCHEDULE_ID"),scheduleId,0));
			if(dObject.containsTable("Periodic")){
			    Row periodicRow = dObject.getFirstRow("Periodic");
			    periodicRow.set("START_DATE",new Timestamp(cal.getTimeInMillis()));
			    dObject.updateRow(periodicRow);
			    dObject = ResourcesUtil.getInstance().update(dObject);
			}
			
			logger.log(Level.INFO, "----->>>>> Going to schedule");
			DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
			Row taskInputRow = new Row("Task_Input");
			spTaskInput.addRow(taskInputRow);
			logger.log(Level.INFO, "----->>>>> Task Input added : " + spTaskInput);

			Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
			logger.log(Level.INFO, "----->>>>> Going to schedule task : ");
			scheduler.scheduleTask("RequestResolutionMigrationSchedule", "RequestResolutionMigrationTemplate",spTaskInput,2,500,0, "ServiceDeskCommon");
			logger.log(Level.INFO, "----->>>>> Task added : " + spTaskInput);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE, "Exception while trying to schedule task RequestResolutionMigrationSchedule");
		}
	}
    private void scheduleLicenseExpiryNotificationTask(){
        try {
            // Logs the returned DataObject, which is null when the task already existed.
            DataObject spTaskInput = scheduleTask("LicenseNotificationTemplate","SoftwareLicenseNotification","AssetNotification");
            logger.log(Level.INFO, "----->>>>> Task added : " + spTaskInput);
        } catch (Exception e) {
            e.printStackTrace();
          logger.log(Level.SEVERE, "Exception while trying to schedule task Software License NotificationTask ");
        }
    }
    
    private void scheduleAssetCostUpdateTask() {
    	try
    	{
    		scheduleTask("AssetCostUpdateTemplate", "AssetCostUpdateSchedule","AssetNotification");
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		logger.log(Level.SEVERE, "Exception while trying to schedule task AssetCostUpdateTask ");
    	}
    }
    
    private void schedulePurchaseNotificationTask() {
    	try
    	{
			scheduleTask("PurchaseNotificationTemplate","PurchaseNotificationSchedule","AssetNotification");
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		logger.log(Level.SEVERE, "Exception while trying to schedule task PurchaseNotificationTask ");
    	}
    }
    
    /**
     * Returns false once DomainListAddition/DomainListAdded is "true" in any case, and start()
     * then skips InitDomains. The cached GlobalConfig is used whenever it has any rows, and the
     * database only when the cache is empty, so a non-empty cache without this row yields true.
     */
    private boolean listDomain() throws Exception{    
        logger.log(Level.INFO, "List domain invoked.");
        DataObject globalConfigDO = ServiceDeskUtil.getInstance().getGlobalConfigCache();
        Criteria c = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"DomainListAdded", 0,false);
        Criteria c1 = new Criteria(Column.getColumn("GlobalConfig","CATEGORY"),"DomainListAddition",0,false);
        if (!globalConfigDO.isEmpty()){
            if (globalConfigDO.getRow("GlobalConfig", c.and(c1))!=null){
                logger.log(Level.INFO, "Get Data from Cache ");            
                String str = (String) globalConfigDO.getRow("GlobalConfig", c.and(c1)).get("PARAMVALUE");
                if (str.equalsIgnoreCase("true")){                               
                    return false;
                }
            }
        }
        else
        {
            logger.log(Level.INFO, "Get Data from DB, as Cache is empty");  
            DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig", c.and(c1));
            if (dObject.containsTable("GlobalConfig")){
                String str = (String) dObject.getRow("GlobalConfig").get("PARAMVALUE");
                if (str.equalsIgnoreCase("true")){
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Returns false as soon as the first matched Server_Scan_Status row has any non-null
     * PARAMVALUE, whatever its content. Otherwise it returns true and start() launches ScanServer.
     */
    private boolean scanServer() throws Exception{
        logger.log(Level.INFO, "checking for Scan Server.");
        Criteria c = new Criteria(Column.getColumn("GlobalConfig","PARAMETER"),"Server_Scan_Status", 2);
        DataObject dObject = DataAccessUtil.getInstance().get("GlobalConfig", c);        
        if (dObject.containsTable("GlobalConfig")){
            String str = (String) dObject.getRow("GlobalConfig").get("PARAMVALUE");
            if (str!=null){                               
                return false;
            }
        }
        return true;
    }
    
    private void scheduleAssetLeaseExpiryNotificationTask(){
        try {
            scheduleTask("AssetLeaseExpiryNotificationTemplate","AssetLeaseExpirySchedule","AssetNotification");
        } catch (Exception e) {
            e.printStackTrace();
          logger.log(Level.SEVERE, "Exception while trying to schedule task AssetLeaseExpiryTask ");
        }
    }

 private void scheduleRecentItems() throws ServiceDeskException{
        try{
            // 30*60 = 1800 seconds is passed as the transaction timeout. Any failure is rethrown
            // as ServiceDeskException code 18005.
            scheduleTask("FlushRecentItemsTemplate","FlushRecentItemsSchedule",2,30*60,"CommonActivities");
        }
        catch(Exception dae){
            logger.log(Level.SEVERE,"Exception while trying to schedule task FlushRecentItems ");
            dae.printStackTrace();
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task ContractNotificationTask. ContractNotification will not happen in the system.", dae);
            sde.setErrorCode(18005);
            throw sde;
        }
    }
    private void scheduleCacheStatisticsTask() throws ServiceDeskException{
        try{            
            // Same settings as scheduleRecentItems, 1800 seconds on CommonActivities, for the
            // cache statistics flush.
            scheduleTask("FlushCacheStatisticsTemplate","FlushCacheStatisticsSchedule",2,30*60,"CommonActivities");
        }
        catch(Exception dae){
            logger.log(Level.SEVERE,"Exception while trying to schedule task  FlushCacheStatisticsSchedule");
            dae.printStackTrace();
            ServiceDeskException sde = new ServiceDeskException("Exception while trying to schedule task ContractNotificationTask. ContractNotification will not happen in the system.", dae);
            sde.setErrorCode(18005);
            throw sde;
        }
    }
    private void processLuceneIndexerTask() {
		try {
			// Adds the lucene indexer with rescheduleMode 2 and timeout -1, guarded by its own
			// existence check and without updatePeriodicSchedule.
			boolean taskExists = checkTaskExists("LuceneIndexerTemplate");
			if(!taskExists)
			{
				logger.log(Level.INFO, "----->>>>> Going to schedule");
				DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
				Row taskInputRow = new Row("Task_Input");
				spTaskInput.addRow(taskInputRow);
				logger.log(Level.INFO, "----->>>>> Task Input added : " + spTaskInput);
								
				Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
				logger.log(Level.INFO, "----->>>>> Going to schedule task : ");
				scheduler.scheduleTask("LuceneIndexerSchedule", "LuceneIndexerTemplate",spTaskInput,2,500,-1, "ServiceDeskCommon");
				logger.log(Level.INFO, "----->>>>> Task added : " + spTaskInput);
			}
		} 
                catch (Exception e) {
                    e.printStackTrace();
                    logger.log(Level.SEVERE, "Exception while trying to schedule lucene indexer.");
		}
	}
    
    private void scheduleQueryMonitoringTask() {
        try {
            scheduleTask("QueryMonitoringTemplate","QueryMonitoringSchedule","CommonActivities");
            logger.log(Level.INFO,"Entered QueryMonitoring Schedule");
        }catch (Exception e) {
                e.printStackTrace();
                logger.log(Level.SEVERE,"Exception while scheduling QueryMonitoring task");
                e.printStackTrace();
        }
    }

    @Override
    public void destroy() throws Exception {
    }
		
  private void processMonitorReplFilesTask() {
	try {
		// Same pattern as the FOS replication block in start(): schedule and resume with 2
		// "Minutes" under the FOS service, otherwise suspend.
		if(FOSUtils.getInstance().isStartedViaFOSService())
		{
	        logger.log(Level.INFO, "processMonitorReplFilesTask is calling!!!");	
			scheduleTask("MonitorReplFilesTemplate", "MonitorReplFilesSchedule", "ServiceDeskCommon");
			AdminUtil.getInstance().resumeTask("MonitorReplFilesTemplate",new Long(2),"Minutes");
		}
		else
		{
			logger.log(Level.INFO, "processMonitorReplFilesTask is not called as it is not started via FOS service, Task Suspended !!!");
			AdminUtil.getInstance().suspendTask("MonitorReplFilesTemplate");
		}
	} 
        catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to start MonitorReplFilesSchedule" + e);
	}
  }
	//This method has to be executed on startup of every server
	private void updateAuthenticationModuleDetails()
	{
            // Loads the PAM configuration rows of the four named modules joined to their module
            // rows and walks the modules once. If ChallengeResponseLoginModule is required and a
            // RememberMeLoginModule entry exists, RememberMe becomes required and the challenge
            // entry is deleted. If SDRelationalLoginModule or LDAPLoginModule is required, the
            // RememberMe entry is deleted. The first change saves and ends the loop.
            try
            {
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
                query.addSelectColumn(Column.getColumn(pamModuleTable,moduleId));
                query.addSelectColumn(Column.getColumn(pamModuleTable,module));
                
                query.setCriteria(new Criteria(Column.getColumn(pamModuleTable, module), new String[] {challengeModule, keepmeSignedinModule,adModule,ldapModule}, 8));

                Join pamJoin = new Join(pamConfTable, pamModuleTable, new String[]{moduleId}, new String[]{moduleId}, 1);
                query.addJoin(pamJoin);
                
                DataObject dObj = DataAccessUtil.getInstance().get(query);
                if(dObj.containsTable(pamConfTable))
                {
                    Row rowObj = null;
                    Row confRow = null;
                    
                    Long pamModuleId = null; 
                    String moduleName = null;
                    String controlFlag = null;
                    // Row order from getRows decides which rule fires, since the loop stops after
                    // the first saved change. A module row without a matching configuration row
                    // throws at confRow.get and is swallowed by the catch.
                    for(Iterator it = dObj.getRows(pamModuleTable); it.hasNext();) 
                    {
                        rowObj = (Row) it.next();
                        pamModuleId = (Long) rowObj.get(moduleId);
                        moduleName = (String) rowObj.get(module);
                        confRow = dObj.getRow(pamConfTable,new Criteria(Column.getColumn(pamConfTable, moduleId), pamModuleId, 0));
                        controlFlag = (String) confRow.get(ctrlFlag);
                        
                        if(challengeModule.equals(moduleName) && required.equals(controlFlag)) {
                            Row keepMeSignedInModuleRow = dObj.getRow(pamConfTable,new Criteria(Column.getColumn(pamModuleTable, module), keepmeSignedinModule, 0));
                            if(keepMeSignedInModuleRow != null) {
                               keepMeSignedInModuleRow.set(ctrlFlag, required); // Making RememberMeLoginModule to required
                               dObj.updateRow(keepMeSignedInModuleRow);
                               dObj.deleteRow(confRow); //deleting ChallengeResponseLoginModule
                               DataAccessUtil.getInstance().update(dObj);
                               break;
                            }
                        } 
                        else if((adModule.equals(moduleName) || ldapModule.equals(moduleName)) && required.equals(controlFlag))
                        {
                            Row keepMeSignedInModuleRow = dObj.getRow(pamConfTable,new Criteria(Column.getColumn(pamModuleTable, module), keepmeSignedinModule, 0));
                            if(keepMeSignedInModuleRow != null) {
                                dObj.deleteRow(keepMeSignedInModuleRow);
                                DataAccessUtil.getInstance().update(dObj);
                                break;
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
	}
	
	
	/**
	 * Adds a one-time schedule five minutes from now. Only
	 * the flag is read here, so the schedule is added again on every start until
	 * IsCleanSoftwareCIsDone becomes "true". Calendar.MONTH is zero-based, so January is passed as
	 * "0".
	 */
	private void cleanSoftwareCIsSchedule() {
		try {
			
			// The third argument defaults the flag to "false" when absent, so a missing row
			// schedules the cleanup.
			Boolean isCleanupDone = Boolean.valueOf(GlobalConfigUtil.getInstance().getGlobalConfigValue("IsCleanSoftwareCIsDone", "SOFTWARE", "false"));
			if(!isCleanupDone) {
				// Adding five minutes rolls every field together. At 23:58 on the last day of a
				// month the schedule lands at 00:03 on the first of the next month, with the
				// month, and if needed the year, advanced.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.MINUTE, 5);
				Integer hour = new Integer(cal.get(Calendar.HOUR_OF_DAY));
				Integer minute = new Integer(cal.get(Calendar.MINUTE));
				Properties prop = new Properties();
		        prop.put("workflowName", "CleanSoftwareCIsTemplate");
		        prop.put("scheduleType", "Once");
		        prop.put("scheduleName","cleanSoftwareCIs");
		        prop.put("timeOfDay", CalendarScheduler.getConvertedTime(hour, minute));
		        prop.put("dateOfMonth", ""+cal.get(Calendar.DATE));
		        prop.put("monthOfYear", ""+cal.get(Calendar.MONTH));
		        prop.put("yearOfDecade", ""+cal.get(Calendar.YEAR));
		        
		        CalendarScheduler scheduler = new CalendarScheduler();
		        scheduler.addSchedule(prop);
		        logger.log(Level.INFO, "cleanSoftwareCIsSchedule created.");
			}
		} catch (Exception e) {
			logger.log(Level.INFO, "Error occured while creating schedule: cleanSoftwareCIsSchedule.", e);
		}
	}
        
        /**
         * Reads conf/database_params.conf under server.home, encrypts its password property with
         * the AES-256 implementation installed into CryptoUtil, and writes all properties back
         * with a header comment. Properties.store rewrites the whole file, so the original
         * comments and key order are not kept.
         */
        private void encryptDBPassword() throws Exception
        {
                logger.log(Level.INFO,"========================================================");
                logger.log(Level.INFO," Going to encrypt the DB Password ");
                logger.log(Level.INFO,"========================================================");

                String home = System.getProperty("server.home");
                String dbParamsPath =  home + File.separator + "conf" + File.separator + "database_params.conf";
                Properties dbParamProps = new Properties();
                File dbParamFile =  new File(dbParamsPath);
                
		dbParamProps.load(new FileInputStream(dbParamFile));
             
                String password = dbParamProps.getProperty("password");
                CryptoUtil.setEnDecryptInstance(new EnDecryptAES256Impl());
                password = CryptoUtil.encrypt(password);
                dbParamProps.put("password",password);
                FileOutputStream fOut = null;
                try
                {
                    fOut = new FileOutputStream(dbParamFile);
                    dbParamProps.store(fOut, "Encrypted DB Password");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if(fOut != null)
                    {
                       fOut.close(); 
                    }
                }
                
        }
        
        /**
         * When decrypt returns its input unchanged, the password is taken as plain text and false
         * is returned. Any other result, including a null password reaching the comparison,
         * returns true. The AES-256 instance is installed into CryptoUtil before decrypting.
         */
        private boolean isDBPasswordEncrypted() throws Exception
        {
                logger.log(Level.INFO,"========================================================");
                logger.log(Level.INFO," Going to check whether the DB Password has been decrypted");
                logger.log(Level.INFO,"========================================================");
                
                String home = System.getProperty("server.home");
                String dbParamsPath =  home + File.separator + "conf" + File.separator + "database_params.conf";
                
                Properties dbParamProps = new Properties();
                File dbParamFile =  new File(dbParamsPath);
		dbParamProps.load(new FileInputStream(dbParamFile));
             
                String password = dbParamProps.getProperty("password");
                CryptoUtil.setEnDecryptInstance(new EnDecryptAES256Impl());
                String decryptedPassword = CryptoUtil.decrypt(password);
                if ( password != null && password.equals(decryptedPassword))
                {
                        return false;
                }
                else
                {
                        return true;
                }
        }
        
        /**
         * Moves applications, server/default, server/data and server/logs under server.home into
         * mLiteMigration by copying each directory there and then deleting the source. A failed
         * copy therefore leaves its source in place. applications has no existence check, so its
         * absence throws and stops the later moves. Any error is printed and the method returns.
         */
        private void moveOldFiles()
	{
		try
		{  
                    String serverHome = System.getProperty("server.home");
                    File file = new File(serverHome+ File.separator+ "mLiteMigration");
                    if(!file.exists()) {
                        file.mkdir();
                    }

                    logger.log(Level.INFO,"To move applications, server/default, server/data and server/logs to mLiteMigration directory");
                    String destDir = serverHome+ File.separator+ "mLiteMigration";
                    File dest = new File(destDir);

                    logger.log(Level.INFO,"Going to move the 'applications' directory to 'mLiteMigration' directory");
                    String srcDir = serverHome + File.separator+ "applications";
                    File src = new File(srcDir);
                    FileUtils.copyDirectoryToDirectory(src,dest);
                    FileUtils.deleteDirectory(src);

                    logger.log(Level.INFO,"Going to move the 'server/default' directory to 'mLiteMigration' directory");
                    src = new File(serverHome+ File.separator+ "server"+ File.separator+ "default");
                    if(src.exists() && src.isDirectory()) 
                    {
                        FileUtils.copyDirectoryToDirectory(src,dest);
                        FileUtils.deleteDirectory(src);
                    }

                    logger.log(Level.INFO,"Going to move the 'server/data' directory to 'mLiteMigration' directory");
                    src = new File(serverHome+ File.separator+ "server"+ File.separator+ "data");
                    if(src.exists() && src.isDirectory())
                    {
                        FileUtils.copyDirectoryToDirectory(src,dest);
                        FileUtils.deleteDirectory(src);
                    }

                    logger.log(Level.INFO,"Going to move the 'server/logs' directory to 'mLiteMigration' directory");
                    src = new File(serverHome + File.separator+ "server"+ File.separator+ "logs");
                    if(src.exists() && src.isDirectory())
                    {
                        FileUtils.copyDirectoryToDirectory(src,dest);
                        FileUtils.deleteDirectory(src);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
        }

         /**
          * Failures are logged and printed, and start() continues with the next step.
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
          * Deletes every Task_Input row whose SCHEDULE_ID is the PerformanceMonitoringSchedule's
          * id, found through a DerivedColumn subquery. It then resets the schedule's Periodic row
          * to 2 "Minutes" starting now and adds the task afresh. There is no existence check, so
          * the task is recreated with the new period on every start. Any exception reaches
          * start(), which prints it.
          */
         private void startPerformanceMonitoringTask() throws Exception {
             SelectQuery sql = new SelectQueryImpl(Table.getTable("Schedule"));
             sql.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_ID"));
             sql.setCriteria(new Criteria(Column.getColumn("Schedule",
                     "SCHEDULE_NAME"), "PerformanceMonitoringSchedule",
                     0));
             ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn(
                     "Task_Input", "SCHEDULE_ID"), new DerivedColumn(
                     "SCHEDULE_ID", sql), 8));

             SelectQuery sq = new SelectQueryImpl(Table.getTable("Schedule"));
             sq.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_ID"));
             sq.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_NAME"));
             sq.addSelectColumn(Column.getColumn("Periodic", "SCHEDULE_ID"));
             sq.addSelectColumn(Column.getColumn("Periodic", "START_DATE"));
             sq.addSelectColumn(Column.getColumn("Periodic", "TIME_PERIOD"));
             sq.addSelectColumn(Column.getColumn("Periodic", "UNIT_OF_TIME"));
             sq.addJoin(new Join("Schedule", "Periodic", new String[] { "SCHEDULE_ID" },
                     new String[] { "SCHEDULE_ID" }, 2));
             sq.setCriteria(new Criteria(Column.getColumn("Schedule",
                     "SCHEDULE_NAME"), "PerformanceMonitoringSchedule",
                     0));
             DataObject dObj = DataAccessUtil.getInstance().get(sq);
             Row periodicRow = dObj.getFirstRow("Periodic");
             periodicRow.set("TIME_PERIOD", 2);
             periodicRow.set("UNIT_OF_TIME", "Minutes");
             SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
             String startDateStr = sdf.format(new Date(System.currentTimeMillis()));
             // START_DATE is set from a "yyyy-MM-dd HH:mm:ss" string of the current time in the
             // JVM default timezone.
             periodicRow.set("START_DATE", startDateStr);
             dObj.updateRow(periodicRow);
             logger.log(Level.INFO, "Going to update time period : {0} ", periodicRow);
             ResourcesUtil.getInstance().update(dObj);
              
             logger.log(Level.INFO, "Going to add new schedule.");
             DataObject spTaskInput = ResourcesUtil.getInstance().constructDataObject();
             Row taskInputRow = new Row("Task_Input");
             spTaskInput.addRow(taskInputRow);
             logger.log(Level.INFO, "Task Input added : {0} ", spTaskInput);
 
             Scheduler scheduler = ResourcesUtil.getInstance().getTaskEngine();
             scheduler.scheduleTask("PerformanceMonitoringSchedule",
                     "PerformanceMonitoringTemplate", spTaskInput,
                     2, 500, -1,
                     "CommonActivities");
             logger.log(Level.INFO, "Task added : {0}", spTaskInput);
         }

         /**
          * Starts the DBConnectionCheck thread if it is enabled in the stability global config.
          *
          * @throws java.lang.Exception
          */
         private void startDBConnectionCheckIfEnabled() throws Exception {
             String paramValue = "false";
             paramValue = StabilityGlobalConfigUtil.getInstance().getStabilityConfigValue("ISENABLED", "DBConnectionCheck");
             // Only the exact lower-case "true" starts the thread. A null or any other value
             // leaves it off, and the log says so.
             if ("true".equals(paramValue)) {
                CheckDBConnection cdc = new CheckDBConnection();
                Thread t1 = new Thread(cdc);
                t1.start();
                logger.log(Level.SEVERE, "DBConnectioncheck Started");
             } else {
                logger.log(Level.INFO, "CheckDBConnection Disabled");
             }
         }

    /**
     * Accepts minutes 0 to 1439 (below 24*60) and days 1 to 7, case-insensitively. "Weekly:90:2"
     * gives Weekly, 90, day 2, and "Daily:600" gives day -1. "Daily:1440" or "Weekly:90" throws
     * RuntimeException with the raw value. A lone "Daily" throws ArrayIndexOutOfBoundsException,
     * and a null value throws at split.
     */
    private void initializeUpdateDBStatisticsSchedule() throws Exception {
        boolean isEntryValid = false;
        long time=-1;
        int dayOfTheWeek =-1;
        String frequency = "-1";
        String scheduleString = StabilityGlobalConfigUtil.getInstance().getStabilityConfigValue("Schedule", "UpdateDBStatistics");
        // Expected format: Daily:<minutes of day> or Weekly:<minutes of day>:<day of week>
        String scheduleArray[] = scheduleString.split(":");
        int length = scheduleArray.length;
        if(length >= 1&&length<=3)
        {
            if(scheduleArray[0].equalsIgnoreCase("Daily") || scheduleArray[0].equalsIgnoreCase("Weekly"))
            {
                frequency = scheduleArray[0];
                time = Long.parseLong(scheduleArray[1]);
                if((time >= 0)&&(time < (60*24)))
                {
                    if(frequency.equalsIgnoreCase("Weekly")&&(length==3))
                    {
                        dayOfTheWeek = Integer.parseInt(scheduleArray[2]);
                        if((dayOfTheWeek >= 1)&&(dayOfTheWeek <= 7))
                        {
                            isEntryValid = true;
                        }
                    }
                    else if(frequency.equalsIgnoreCase("Daily")&&(length==2))
                    {
                        isEntryValid = true;
                    }
                }
            }
        }
        if(isEntryValid == false)
        {
            throw new RuntimeException("Entry in stabilityglobalconfig for updatedbstatisticsschedule is invalid : "+scheduleString);
        }
        scheduleUpdateDBStatisticsTask(frequency,time,dayOfTheWeek);
    }

    /**
     * Writes frequency, time of day and day of week into the Calendar row of
     * UpdateDBStatisticsSchedule through the Schedule_Pers personality. It then sets the task
     * admin status argument to 3 and updates the schedule, so a changed stability setting applies
     * on the next start. The Calendar update is skipped when the schedule has no Calendar row.
     */
    private void scheduleUpdateDBStatisticsTask(String frequency, Long time, int dayOfTheWeek) throws Exception {
        Persistence p = (Persistence)BeanUtil.lookup("Persistence");
	DataObject scheduleDO = p.getForPersonality("Schedule_Pers",new Criteria(new Column("Schedule", "SCHEDULE_NAME"),"UpdateDBStatisticsSchedule",0));
	if(scheduleDO.containsTable("Calendar")){
            Row calendarRow = scheduleDO.getFirstRow("Calendar");
            calendarRow.set("REPEAT_FREQUENCY", frequency);
            calendarRow.set("TIME_OF_DAY", time);
            calendarRow.set("DAY_OF_WEEK", dayOfTheWeek);
            scheduleDO.updateRow(calendarRow);
            Scheduler s1 = (Scheduler)BeanUtil.lookup("Scheduler");
            s1.setScheduledTaskAdminStatus("UpdateDBStatisticsSchedule", "UpdateDBStatisticsTemplate", 3);
            s1.updateSchedule(scheduleDO);
        }
        DataObject schTaskDO = AdminUtil.getInstance().getExistingTask("UpdateDBStatisticsTemplate");
        // A task is added only when none exists for UpdateDBStatisticsTemplate, using an empty
        // Task_Input row, rescheduleMode 2, 100 and timeout -1.
        if (schTaskDO.isEmpty()) {
            Row taskInputRow = new Row("Task_Input");
            schTaskDO.addRow(taskInputRow);
            Scheduler s = (Scheduler)BeanUtil.lookup("Scheduler");
            s.scheduleTask("UpdateDBStatisticsSchedule", "UpdateDBStatisticsTemplate", schTaskDO, 2, 100, -1);
        }
			
    }


}
