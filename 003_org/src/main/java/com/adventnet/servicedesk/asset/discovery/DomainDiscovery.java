/*
 * Runs one background inventory scan that turns a set of domains, an OU selection inside one
 * domain, or a plain list of host names into one ScanDevice workflow per host on the "Asset" work
 * engine. run() picks the branch from scanType. The domain and OU branches read the domain's name,
 * login, password and controller from its stored domain data, fetch host names, mark the domain
 * IN_PROGRESS, hand the hosts to discoverWorkstations, then mark it DISCOVERED. Before each host
 * is queued, DiscoveryStatusMonitor is asked whether to go on, and ScanCountUpdater receives
 * total, request and excluded counts. After any branch, run waits for sibling scan threads, clears
 * the running-scan record and triggers the compliance schedule.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.task.DiscoverNodeListener;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is used to discover the workstations of the given domains, OUs or groups. It passes on whether the domain uses agent scan and checks the progress using DiscoveryStatusMonitor.
 *
 */
public class DomainDiscovery extends Thread {
	
	private Logger logger = Logger.getLogger(DomainDiscovery.class.getName());
	
	/**
	 * What the entries mean depends on scanType: domain IDs as decimal strings for "domain", OU
	 * selections for "ou", and host names for any other value.
	 */
	private String[] scanObjectsList;
	/**
	 * Receives every count update and is also handed to each DiscoverNodeListener, so workflow
	 * results report to the same counter.
	 */
	private ScanCountUpdater scu = null;
	/**
	 * Compared case-insensitively in run; a null value throws inside the try, which is caught, and
	 * the finally block still runs.
	 */
	private String scanType;
	/**
	 * Read only by the OU branch; the domain branch takes its IDs from scanObjectsList.
	 */
	private String domainID;
	/**
	 * Must contain at least one underscore: run splits it on "_", so "A_B_C" gives the prefix "A"
	 * and the trigger key "A_B". It is also copied into every workflow message as AUDIT_TOKEN.
	 */
	private String auditToken;
	/**
	 * Optional; it is added to a workflow message only when it is non-null.
	 */
	private String site;
	
	public DomainDiscovery(String[] scanObjects, ScanCountUpdater scu, String scanTypeArg,String domainIDArg,String auditTokenArg, String site) {
		this.scanObjectsList = scanObjects;
		this.scu = scu;
		this.scanType=scanTypeArg;
		this.domainID=domainIDArg;
		this.auditToken=auditTokenArg;
		this.site=site;
	}

	/**
	 * Any exception from a branch is printed, and the finally block always performs the shared
	 * cleanup for this audit token.
	 */
	public void run() {
		try {
			if(scanType.equalsIgnoreCase("domain")){
				handleDomainDiscovery(this.scanObjectsList);
			}else if(scanType.equalsIgnoreCase("ou")) {
				handleOUDiscovery(this.domainID,this.scanObjectsList);
			}else {
				handleGroupDiscovery(this.scanObjectsList);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}finally {
			try {
				int retryCount =0;
				// With an audit token of "X_Y_Z", scanTriggerBy is "X_Y"; the running-scan record
				// and the compliance schedule are both keyed by it.
				String scanTriggerBy =auditToken.split("_")[0] + "_" + auditToken.split("_")[1];
				// Polls every 3 seconds while other child threads with the same prefix are
				// running. After 200 polls (about 10 minutes) it stops waiting and cleans up
				// anyway.
				while(CommonAssetUtil.getInstance().isOtherChildThreadRunning(auditToken.split("_")[0])) {
					Thread.sleep(3000);
					logger.log(Level.INFO,"In " + auditToken.split("_")[0] + " scan is waiting for other child threads to complete");
					if(++retryCount == 200) {
						break;
					}
				}
				logger.log(Level.INFO,"In " + auditToken.split("_")[0] + " scan thread is completed");
				// A failure here or in the split above is only logged, so the compliance schedule
				// is then not triggered for this scan.
				CommonAssetUtil.getInstance().removeRunningScanDetail(scanTriggerBy);//No I18N
				CommonAssetUtil.getInstance().executeComplianceSchedule(scanTriggerBy);//No I18N
			}catch(Exception e) {
				logger.log(Level.SEVERE,"Exception during removeScanDetail in autoComplete Domain Scan :"+e);//No I18N
			}
		}
	}

	/**
	 * Each entry is parsed as a Long; a non-numeric ID throws out of the loop and the method, so
	 * later domains and the error-log write are skipped and run prints the exception.
	 */
	private void handleDomainDiscovery(String[] domains) throws Exception {
		// One error-log data object collects rows for all domains in this call and is stored once
		// at the end.
		DataObject errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		logger.log(Level.INFO, "Discovery started.");
		if (domains != null && domains.length > 0) {
			for(int i=0; i<domains.length; i++) {
				String domainIdStr = domains[i];
				Long domainId = new Long(domainIdStr);
				DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainId);
				// An empty result means no stored record for this ID; an error row is added and
				// the loop moves on to the next ID.
				if (dObject.isEmpty()) {
					String em = "Domain details does not exist for domain id : "+ domainId +"Hence cannot proceed with discovery for the domain.";
					logger.log(Level.SEVERE,em);
					errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "The domain details could have been deleted from the system."));
				} else {
					Row row = dObject.getFirstRow("DomainInfo");
					String domainName = (String) row.get("DOMAINNAME");
					String domainController = null;
					String domainLoginName = null;
					String password = null;
					// Passed unchanged to every workflow message for this domain as ISAGENTSCAN.
					Boolean isAgentScan = (Boolean) row.get("WINDOWSAGENTSCAN");
					// The login, password and controller tables are optional; when one is absent
					// its value stays null and is passed on as null.
					if(dObject.containsTable("DomainLoginInfo")) {
						Row loginRow  = dObject.getFirstRow("DomainLoginInfo");
						domainLoginName =(String) loginRow.get("DOMAINLOGINNAME");
					}
					if(dObject.containsTable("PasswordInfo")) {
						Row passRow  = dObject.getFirstRow("PasswordInfo");
						// The stored password is decoded with Encoder.convertFromBase before it is
						// used to fetch hosts or placed in workflow messages.
						password = Encoder.convertFromBase((String) passRow.get("DOMAINPASSWORD"));
					}
					if(dObject.containsTable("SDActiveDirectoryInfo")) {
						Row loginRow  = dObject.getFirstRow("SDActiveDirectoryInfo");
						domainController =(String) loginRow.get("SERVER_NAME");
					}
					logger.log(Level.INFO, "Going to start discovery for the domain : {0}",domainName);
					logger.log(Level.INFO, "Going to fetch workstations in the domain : {0}",domainName);
					String[] workstations = null;
					try {
						System.out.println("Going to discover Domain GetDomainComputers");
						workstations = WorkStationDiscoverUtil.getInstance().getComputersInDomain(domainName, domainController, domainLoginName, password);
						logger.log(Level.INFO,"Workstations in the domain : {0} are fetched.", domainName);
						logger.log(Level.INFO,"No. of Workstations in the domain : {0}", workstations.length);
					} catch(Exception domainE) {
						String em = domainName + " : Problem while fetching workstations in the domain.  " ;
						logger.log(Level.SEVERE,em,domainE);
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
						// On a fetch failure the total for this domain is reported as 0 and the
						// domain's status row is left unchanged.
						this.scu.upDateTotalCount(0);
						continue;
					}
					// With no hosts found, the domain is still marked DISCOVERED with the current
					// time, and 0 is reported as its total.
					if (workstations == null || workstations.length == 0) {
						String em = domainName + " : No workstations available in the domain." ;
						logger.log(Level.SEVERE,em);
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "Workstations might not been configured in the domain."));
						try {
							row.set("DISCOVERYSTATUS", "DISCOVERED");
							row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
							dObject.updateRow(row);
							// The object returned by update replaces dObject, so later reads use
							// the persisted copy.
							dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
						} catch(Exception updateE) {
							String em1 = "Problem while setting discovery status in the domain : "+ domainName +" to DISCOVERED" ;
							logger.log(Level.SEVERE,em1,updateE);
							errorLog.addRow(AssetUtil.getInstance().getErrorRow(em1, "Inventory", "-"));
						}
						this.scu.upDateTotalCount(0);
						continue;
					}

					try {
						// IN_PROGRESS is written before any workflow is queued; if the write
						// fails, the error is recorded and discovery still goes ahead.
						row.set("DISCOVERYSTATUS", "IN_PROGRESS");
						dObject.updateRow(row);
						dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
					} catch(Exception updateE) {
						String em = "Problem while setting discovery status in the domain : "+ domainName +" to IN_PROGRESS" ;
						logger.log(Level.SEVERE,em,updateE);
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
					}
					try {
						// A failure while queuing hosts is recorded, and the domain is still
						// marked DISCOVERED below.
						discoverWorkstations(workstations, domainIdStr, domainName, domainLoginName, password, isAgentScan,errorLog);
					} catch (Exception e) {
						String em = "Problem while discovering workstations in the Domain -" + domainName;
						logger.log(Level.SEVERE,em,e);
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
					}
					try {
						// The row is read again from dObject, which holds the result of the
						// IN_PROGRESS update when that update succeeded.
						row = dObject.getFirstRow("DomainInfo");
						row.set("DISCOVERYSTATUS", "DISCOVERED");
						row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
						dObject.updateRow(row);
						ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
					} catch(Exception updateE) {
						String em = "Problem while setting discovery status in the domain : "+ domainName +" to DISCOVERED" ;
						logger.log(Level.SEVERE,em,updateE);
						errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
					}
				}
			}
		}
		// The collected rows are written in a single add only when at least one was recorded; a
		// failed write is logged and not rethrown.
		if (!errorLog.isEmpty()) {
			try {
				ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
			} catch(Exception e) {
				String em = "Exception while adding error log messages into database : " + errorLog;
				logger.log(Level.SEVERE,em,e);
			}
		}
		logger.log(Level.INFO, "Discovery completed.");
	}

	/**
	 * Queues one ScanDevice workflow per host in order. It stops early when the monitor says
	 * discovery should not go on, and it appends its problems to the caller's errorLog, which the
	 * caller stores.
	 */
	private void discoverWorkstations(String[] workstations, String domainIdStr, String domainName, String domainLoginName, String password, Boolean isAgentScan, DataObject errorLog)throws Exception {
		Long beginDiscovery = new Long(System.currentTimeMillis());
		DiscoveryStatusMonitor discoveryMonitorObject =DiscoveryStatusMonitor.getInstance();
		// For domain ID "12" the key is "DOMAIN_12"; the same key goes to startDiscovery and to
		// each proceedDiscovery check.
		String entityKey = "DOMAIN_" + domainIdStr;
		discoveryMonitorObject.startDiscovery(entityKey.trim());
		// The total is the full list length, including hosts that are later excluded; exclusions
		// are reported separately.
		this.scu.upDateTotalCount(workstations.length);
		// A single listener is shared by all workflows started in this call.
		WorkFlowResultListener wfl = new DiscoverNodeListener(scu);
		String deviceList=null;
		for(int j=0; j<workstations.length; j++)	{
			// Checked before each host; once it returns false, no further hosts are queued and the
			// loop ends.
			if(!discoveryMonitorObject.proceedDiscovery(entityKey)) {
				logger.log(Level.INFO, "Domain discovery stopped for the Domain : {0}",domainName);
				break;
			}
			String workstation = workstations[j];
			DataObject ws = null;
			// Every host visited counts as a request, whether it is then excluded or queued.
			this.scu.upDateRequestCount(workstation);
			Boolean isExcludeFromScan = DiscoveryUtil.getInstance().isExcludeFromScan(workstation);
			if(isExcludeFromScan)
			{
				this.scu.upDateExcludedRequestCount(workstation);
				// Builds one message for all exclusions: if hosts "a" and "b" are excluded, the
				// row reads "Device excluded during Domain scan: a,b".
				if(deviceList == null) {
					deviceList = "Device excluded during Domain scan: "+ workstation;
				}
				else {
					deviceList += ","+ workstation;
				}
			}
			else
			{
				try {
					logger.log(Level.INFO, "Going to assign task for discovering the node : {0} in the domain {1}", new Object[] {workstation,domainName});
					WorkFlowMessage wfm = new WorkFlowMessage();
					ObjectStore os = wfm.getObjectStore();
					// A new message may come without an object store, so one is created and
					// attached before values are added.
					if(os==null) {
						os = new ObjectStore();
						wfm.setObjectStore(os);
					}
					// DOMAINDISCOVERY marks the message as coming from a domain scan; the other
					// entries carry this host's name, domain, credentials, agent flag and audit
					// token.
					os.addObject("DOMAINDISCOVERY", "true");
					os.addObject("WORKSTATIONNAME", workstation);
					os.addObject("DOMAINNAME", domainName);
					os.addObject("LOGINNAME", domainLoginName);
					os.addObject("PASSWORD", password);
					os.addObject("DOMAINID", domainIdStr);
					os.addObject("ISAGENTSCAN", isAgentScan);
					os.addObject("AUDIT_TOKEN", auditToken);
					if(site!=null) {
						os.addObject("SITE", site);
					}
					WorkEngine we = ResourcesUtil.getInstance().getWorkEngine("Asset");
					we.initWorkFlowMessage("ScanDevice", wfm);
					// Results are delivered to the shared listener wfl, which updates the same
					// ScanCountUpdater.
					we.executeWorkFlowWithUserTransaction(wfm, wfl, new Integer(600));
				} catch(Exception e) {
					// A failure for one host is logged and recorded, and the loop goes on to the
					// next host.
					String em = "//" +domainName +"/"+workstation + " : Issue while fetching details for the workstation.";
					logger.log(Level.SEVERE,em,e);
					errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
				}
			}
		}
		if(deviceList != null)
		{
			errorLog.addRow(AssetUtil.getInstance().getErrorRow(deviceList, "Inventory", "-"));
			// When anything was excluded, the list is added to errorLog, which the caller stores.
		}
		logger.log(Level.INFO, "Discovery completed for the domain : {0}", domainName);
	}

	/**
	 * Scans only the selected OUs of one domain and reuses the domain's stored credentials and
	 * controller, its status columns, and the discoverWorkstations path with the same "DOMAIN_"
	 * monitor key.
	 */
	private void handleOUDiscovery(String domainIdStr, String[] selectedOUs) throws Exception{
		DataObject errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		logger.log(Level.INFO, "OU Discovery started.");
		// Both a domain ID and at least one selected OU are required; otherwise only the empty
		// error log is checked and the method returns.
		if (domainIdStr != null && selectedOUs.length > 0) {
			Long domainId = new Long(domainIdStr);
			DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainId);
			if (dObject.isEmpty()) {
				String em = "Domain details does not exist for domain id : "+ domainId +"Hence cannot proceed with discovery for the domain.";
				logger.log(Level.SEVERE,em);
				errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "The domain details could have been deleted from the system."));
			} else {
			Row row = dObject.getFirstRow("DomainInfo");
			String domainName = (String) row.get("DOMAINNAME");
			String domainController = null;
			String domainLoginName = null;
			String password = null;
			Boolean isAgentScan = (Boolean) row.get("WINDOWSAGENTSCAN");
			if(dObject.containsTable("DomainLoginInfo")) {
				Row loginRow  = dObject.getFirstRow("DomainLoginInfo");
				domainLoginName =(String) loginRow.get("DOMAINLOGINNAME");
			}
			if(dObject.containsTable("PasswordInfo")) {
				Row passRow  = dObject.getFirstRow("PasswordInfo");
				password = Encoder.convertFromBase((String) passRow.get("DOMAINPASSWORD"));
			}
			if(dObject.containsTable("SDActiveDirectoryInfo")) {
				Row loginRow  = dObject.getFirstRow("SDActiveDirectoryInfo");
				domainController =(String) loginRow.get("SERVER_NAME");
			}
			logger.log(Level.INFO, "Going to start discovery for the domain : {0}",domainName);
			logger.log(Level.INFO, "Going to fetch workstations in the domain : {0}",domainName);
			String[] workstations = null;
			try {
				OUHandler ouHandler =new OUHandler();
				// Host names come from the selected OUs through OUHandler rather than from the
				// whole domain.
				workstations = ouHandler.getADComputers(domainController, domainName, domainLoginName, password, selectedOUs);
				logger.log(Level.INFO,"Workstations in the OU for Domain : {0} are fetched.", domainName);
				logger.log(Level.INFO,"No. of Workstations in the OU : {0}", workstations.length);
			} catch(Exception domainE) {
				String em = domainName + " : Problem while fetching workstations in the domain.  " ;
				logger.log(Level.SEVERE,em,domainE);
				errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
				// Unlike the domain branch, a fetch failure does not skip ahead: it reports
				// "FETCHOUS_AGAIN" to the counter, and since workstations stays null the domain is
				// then marked DISCOVERED with a total of 0.
				this.scu.updateErrors("FETCHOUS_AGAIN");	//No I18N			
			}
			if (workstations == null || workstations.length == 0) {
				String em = domainName + " : No workstations available in the domain." ;
				logger.log(Level.SEVERE,em);
				errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "Workstations might not been configured in the domain."));
				try {
					row.set("DISCOVERYSTATUS", "DISCOVERED");
					row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
					dObject.updateRow(row);
					dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
				} catch(Exception updateE) {
					String em1 = "Problem while setting discovery status in the domain : "+ domainName +" to DISCOVERED" ;
					logger.log(Level.SEVERE,em1,updateE);
					errorLog.addRow(AssetUtil.getInstance().getErrorRow(em1, "Inventory", "-"));
				}
			}
			// With no hosts, the total is reported as 0. Otherwise the domain branch's order is
			// followed: IN_PROGRESS, queue the hosts, then DISCOVERED with a timestamp.
			if(workstations == null || workstations.length ==0) {
				this.scu.upDateTotalCount(0);
			} else {
			try {
				row.set("DISCOVERYSTATUS", "IN_PROGRESS");
				dObject.updateRow(row);
				dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
			} catch(Exception updateE) {
				String em = "Problem while setting discovery status in the domain : "+ domainName +" to IN_PROGRESS" ;
				logger.log(Level.SEVERE,em,updateE);
				errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
			}
			try {
				discoverWorkstations(workstations, domainIdStr, domainName, domainLoginName, password, isAgentScan,errorLog);
			} catch (Exception e) {
				String em = "Problem while discovering workstations in the Domain -" + domainName;
				logger.log(Level.SEVERE,em,e);
				errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
			}
			try {
				row = dObject.getFirstRow("DomainInfo");
				row.set("DISCOVERYSTATUS", "DISCOVERED");
				row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
				dObject.updateRow(row);
				ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
			} catch(Exception updateE) {
				String em = "Problem while setting discovery status in the domain : "+ domainName +" to DISCOVERED" ;
				logger.log(Level.SEVERE,em,updateE);
				errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
			}
			}
			}
		}
		if (!errorLog.isEmpty()) {
			try {
				ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
			} catch(Exception e) {
				String em = "Exception while adding error log messages into database : " + errorLog;
				logger.log(Level.SEVERE,em,e);
			}
		}
		logger.log(Level.INFO, "Discovery completed.");
	}

	/**
	 * Scans host names given directly, without any domain lookup or credentials. It uses the same
	 * stop check, counting and exclusion handling as discoverWorkstations.
	 */
	private void handleGroupDiscovery(String[] workstations) throws Exception {
		DataObject errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Long beginDiscovery = new Long(System.currentTimeMillis());
		DiscoveryStatusMonitor discoveryMonitorObject =DiscoveryStatusMonitor.getInstance();
		// A fixed key, so every group scan starts and checks the same monitor entry.
		String entityKey = "GROUP_SCAN";
		discoveryMonitorObject.startDiscovery(entityKey.trim());
		// Filtering happens before counting, so the total reflects only the hosts that remain
		// after filterExpiredDisposedResources.
		workstations = AssetUtil.getInstance().filterExpiredDisposedResources(workstations);
		this.scu.upDateTotalCount(workstations.length);
		WorkFlowResultListener wfl = new DiscoverNodeListener(scu);
		String deviceList=null;
		for(int j=0; j<workstations.length; j++)	{
			if(!discoveryMonitorObject.proceedDiscovery(entityKey)) {
				logger.log(Level.INFO, "discovery stopped for GROUP SCAN ...");
				break;
			}
			String workstation = workstations[j];
			DataObject ws = null;
			this.scu.upDateRequestCount(workstation);
			Boolean isExcludeFromScan = DiscoveryUtil.getInstance().isExcludeFromScan(workstation);
			if(isExcludeFromScan)
			{
				logger.log(Level.INFO,"Group discovery excluded host: {0}",workstation);
				this.scu.upDateExcludedRequestCount(workstation);
				if(deviceList == null) {
					deviceList = "Device Excluded during Group scan: "+ workstation;
				}
				else {
					deviceList += ","+ workstation;
				}
			}
			else
			{
				try {
					logger.log(Level.INFO, "Going to assign task for discovering the node : {0} ", workstation);
					WorkFlowMessage wfm = new WorkFlowMessage();
					ObjectStore os = wfm.getObjectStore();
					if(os==null) {
						os = new ObjectStore();
						wfm.setObjectStore(os);
					}
					// Only the group flag, host name, audit token and optional site are sent; no
					// domain or credential entries are added.
					os.addObject("GROUPDISCOVERY", "true");
					os.addObject("WORKSTATIONNAME", workstation);
					os.addObject("AUDIT_TOKEN", auditToken);
					if(site!=null) {
						os.addObject("SITE", site);
					}
					WorkEngine we = ResourcesUtil.getInstance().getWorkEngine("Asset");
					we.initWorkFlowMessage("ScanDevice", wfm);
					we.executeWorkFlowWithUserTransaction(wfm, wfl, new Integer(600));
				} catch(Exception e) {
					String em = " Issue while fetching details for the workstation :"+workstation;
					logger.log(Level.SEVERE,em,e);
					errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
				}
			}
		}
		// All hosts excluded in this group scan are stored as a single comma-joined error row.
		if(deviceList != null)
		{
			errorLog.addRow(AssetUtil.getInstance().getErrorRow(deviceList, "Inventory", "-"));
		}
		// The error log is written in one add only if it holds rows; a failed write is logged and
		// not rethrown.
		if (!errorLog.isEmpty()) {
			try {
				ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
			} catch(Exception e) {
				String em = "Exception while adding error log messages into database : " + errorLog;
				logger.log(Level.SEVERE,em,e);
			}
		}
		logger.log(Level.INFO, "Discovery completed.");
	}
}
