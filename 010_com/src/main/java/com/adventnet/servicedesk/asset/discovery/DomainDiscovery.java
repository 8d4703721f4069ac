/*
 * Runs one inventory scan on its own thread. run picks the domain, OU or group path from scanType;
 * each path turns its input into workstation names and hands every eligible name to the task
 * engine as a ScanDevice task, while the ScanCountUpdater receives totals and per-workstation
 * counts. The domain and OU paths load the stored domain details and credentials, mark the domain
 * IN_PROGRESS, call discoverWorkstations, then mark it DISCOVERED; the group path schedules the
 * given names directly. Each path collects its problems in one error DataObject and stores it, if
 * non-empty, in a single add at the end. After any path, run waits for other child threads of the
 * same scan and then removes the running scan record.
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
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.taskengine.Scheduler;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Carries out a domain, OU or group scan: schedules a scan task for every workstation found,
 * honouring the discovery stop flag, and cleans up the running scan details when done.
 */
public class DomainDiscovery extends Thread
{
    private Logger logger = Logger.getLogger(DomainDiscovery.class.getName());
    /**
     * Holds domain IDs for a domain scan, the selected OUs for an OU scan, or workstation names
     * for a group scan; run passes it to the matching handler.
     */
    private String scanObjectsList[] = null;
    /**
     * Receives the total, per-request, excluded and error counts for this scan; it also backs the
     * DiscoverNodeListener shared by the scheduled tasks.
     */
    private ScanCountUpdater scu = null;
    /**
     * Compared case-insensitively with domain and ou; any other value runs a group scan.
     */
    private String scanType = null;
    /**
     * Used only by the OU path, which always scans a single domain.
     */
    private String domainID = null;
    /**
     * Passed to every ScanDevice task, and split on underscores in run to find this scan's running
     * record.
     */
    private String auditToken = null;
    /**
     * Optional; added to the task parameters only when non-null.
     */
    private String site = null;
    /**
     * Only stores the arguments; no scanning happens until the thread is started.
     */
    public DomainDiscovery(String[] scanObjects,ScanCountUpdater scu, String scanTypeArg, String domainIDArg, String auditTokenArg, String site) {
        this.scanObjectsList = scanObjects;
        this.scu = scu;
        this.scanType = scanTypeArg;
        this.domainID = domainIDArg;
        this.auditToken =  auditTokenArg;
        this.site = site;
    }

    /**
     * Dispatches on scanType. The finally block runs whether or not a handler throws, so the
     * running scan record is released either way; exceptions from the handlers are only printed.
     */
    public void run()
    {
        try {
        // A null scanType throws here; the exception is printed and the finally block still runs.
        if(scanType.equalsIgnoreCase("domain")){
            handleDomainDiscovery(scanObjectsList);
        }
        else if(scanType.equalsIgnoreCase("ou")){
            handleOUDiscovery(domainID, scanObjectsList);
        }
        else {
        	// Covers every scanType other than domain and ou.
        	handleGroupDiscovery(scanObjectsList);
        }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally{
        	try{
	        	int i=0;
	        	// Builds the key from the first two underscore parts, so a token a_b_c gives a_b.
	        	// A token without an underscore makes this split throw; the catch below logs it
	        	// and the record is not removed.
	        	String scanTriggerBy = auditToken.split("_")[0]+"_"+auditToken.split("_")[1];
	        	// Polls every 3 seconds while other child threads under the prefix (a for a_b_c)
	        	// are running, and gives up after 200 polls, about 600 seconds, so a thread that
	        	// never ends cannot hold the record forever.
	        	while(CommonAssetUtil.getInstance().isOtherChildThreadRunning(auditToken.split("_")[0])){
	        		Thread.sleep(3000);
	        		logger.log(Level.INFO,"In "+auditToken.split("_")[0]+" scan is waiting for other child threads to complete");
	        		i++;
	        		if(i==200){break;}
	        	}
		   		logger.log(Level.INFO,"In "+auditToken.split("_")[0]+" scan thread is completed");
		   		// Reached whether the other threads finished or the 200-poll limit was hit.
		   		CommonAssetUtil.getInstance().removeRunningScanDetail(scanTriggerBy);
        	}
	   		catch (Exception ex) {
	   			logger.log(Level.SEVERE,"Exception during removeScanDetail in autoComplete Domain Scan :"+ex);
	   		}
        }
    }

    /**
     * Scans each domain ID in turn. A problem with one domain is logged into errorLog and the loop
     * moves to the next, so one bad domain does not stop the rest.
     */
    private void handleDomainDiscovery(String domains[]) throws Exception
    {
        // Collects error rows from this method and from discoverWorkstations; nothing is stored
        // until the end.
        DataObject errorLog = ResourcesUtil.getInstance().constructDataObject();
        logger.log(Level.INFO,"Discovery started.");
        if (domains != null && domains.length > 0) {
            for (int i = 0; i < domains.length; i++) {
                String domainIdStr = domains[i];
                DataObject dObject = null;
                Row row = null;
                String domainName = null;
                String domainController = null;
                String domainLoginName = null;
                String password = null;
                // A non-numeric ID throws NumberFormatException, which is not caught here: it
                // leaves the method, the collected rows are not stored, and run prints it.
                Long domainId = new Long(domainIdStr);
                dObject = AssetUtil.getInstance().getDomainInfo(domainId);
                // An empty result means no stored domain row; the domain is reported and skipped
                // without touching the counts.
                if (dObject.isEmpty()) {
                    String em = "Domain details does not exist for domain id : " + domainId + "Hence cannot proceed with discovery for the domain.";
                    logger.log(Level.SEVERE,em);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","The domain details could have been deleted from the system."));
                }
                else {
                    // Status edits below are made on this clone and written back through
                    // ResourcesUtil.update.
                    dObject = (DataObject)dObject.clone();
                    row = dObject.getFirstRow("DomainInfo");
                    domainName = (String)row.get("DOMAINNAME");
                    // Passed through unchanged to each scheduled task as ISAGENTSCAN.
                    Boolean isAgentScan = (Boolean)row.get("WINDOWSAGENTSCAN");
                    // Login name, password and domain controller stay null when their table is
                    // absent, and are handed on as null to the workstation lookup.
                    if (dObject.containsTable("DomainLoginInfo")) {
                        Row loginRow = dObject.getFirstRow("DomainLoginInfo");
                        domainLoginName = (String)loginRow.get("DOMAINLOGINNAME");
                    }
                    if (dObject.containsTable("PasswordInfo")) {
                        Row passRow = dObject.getFirstRow("PasswordInfo");
                        password = (String)passRow.get("DOMAINPASSWORD");
                    }
                    if (dObject.containsTable("SDActiveDirectoryInfo")) {
                        Row loginRow = dObject.getFirstRow("SDActiveDirectoryInfo");
                        domainController = (String)loginRow.get("SERVER_NAME");
                    }
                    logger.log(Level.INFO,"Going to start discovery for the domain : {0}",domainName);
                    String[] workstations = null;
                    logger.log(Level.INFO,"Going to fetch workstations in the domain : {0}",domainName);
                    try {
                        System.out.println("Going to discover Domain GetDomainComputers");
                        // Lists the computers of the domain using the controller and credentials
                        // read above.
                        workstations = WorkStationDiscoverUtil.getInstance().getComputersInDomain(domainName,domainController,domainLoginName,password);
                        logger.log(Level.INFO,"Workstations in the domain : {0} are fetched.",domainName);
                        // A null result would throw here; that exception is caught below like any
                        // lookup failure.
                        logger.log(Level.INFO,"No. of Workstations in the domain : {0}",Integer.valueOf(workstations.length));
                    }
                    catch (Exception domainE) {
                        String em = domainName + " : Problem while fetching workstations in the domain.  ";
                        logger.log(Level.SEVERE,em,domainE);
                        errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                        // Reports a total of zero for this domain and skips it without changing
                        // its discovery status, unlike the empty-list branch below.
                        scu.upDateTotalCount(0);
                        continue;
                    }
                    // Only a non-empty list marks the domain IN_PROGRESS and schedules tasks.
                    if(workstations != null && workstations.length != 0) {
                        try {
                            row.set("DISCOVERYSTATUS","IN_PROGRESS");
                            dObject.updateRow(row);
                            // Keeps the object returned by update, so the DISCOVERED step below
                            // works on the stored version.
                            dObject = ResourcesUtil.getInstance().update(dObject);
                        }
                        catch (Exception updateE) {
                            String em = "Problem while setting discovery status in the domain : "+ domainName+ " to IN_PROGRESS";
                            logger.log(Level.SEVERE,em,updateE);
                            errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                        }
                        try {
                            // A failure while scheduling is logged, and the domain is still marked
                            // DISCOVERED below.
                            discoverWorkstations(workstations,domainIdStr,domainName,domainLoginName,password,isAgentScan,errorLog);
                        }
                        catch (Exception e) {
                            String em = "Problem while discovering workstations in the Domain -"+domainName;
                            logger.log(Level.SEVERE,em,e);
                            errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                        }
                        try {
                            // The row is fetched again because dObject may have been replaced by
                            // the update above.
                            row = dObject.getFirstRow("DomainInfo");
                            row.set("DISCOVERYSTATUS","DISCOVERED");
                            // LASTDISCOVEREDTIME is the moment discoverWorkstations returned.
                            row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
                            dObject.updateRow(row);
                            ResourcesUtil.getInstance().update(dObject);
                        }
                        catch (Exception updateE) {
                            String em = "Problem while setting discovery status in the domain : "+ domainName+ " to DISCOVERED";
                            logger.log(Level.SEVERE,em,updateE);
                            errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                        }
                    }
                    else {
                        // An empty list still ends as DISCOVERED, with an error row saying no
                        // workstations were found.
                        String em = domainName+" : No workstations available in the domain.";
                        logger.log(Level.SEVERE,em);
                        errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","Workstations might not been configured in the domain."));
                        try {
                            row.set("DISCOVERYSTATUS","DISCOVERED");
                            row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
                            dObject.updateRow(row);
                            dObject = ResourcesUtil.getInstance().update(dObject);
                        }
                        catch (Exception updateE) {
                            String em1 = "Problem while setting discovery status in the domain : "+ domainName+ " to DISCOVERED";
                            logger.log(Level.SEVERE,em1,updateE);
                            errorLog.addRow(AssetUtil.getInstance().getErrorRow(em1,"Inventory","-"));
                        }
                        // Tells the updater this domain adds nothing to the total.
                        scu.upDateTotalCount(0);
                    }
                }
            }
        }
        // Stored in one add call; a failure here is only logged, so the rows are lost but the
        // method still completes.
        if(!errorLog.isEmpty()) {
            try {
                ResourcesUtil.getInstance().add(errorLog);
            }
            catch (Exception e) {
                String em = "Exception while adding error log messages into database : "+errorLog;
                logger.log(Level.SEVERE,em,e);
            }
        }
        logger.log(Level.INFO,"Discovery completed.");
    }

    /**
     * Schedules one ScanDevice task per eligible workstation for a domain or OU scan and records
     * exclusions; it adds rows to the caller's errorLog but leaves storing it to the caller.
     */
    private void discoverWorkstations(String[] workstations,String domainIdStr,String domainName,String domainLoginName,String password, Boolean isAgentScan,DataObject errorLog) throws Exception
    {
        Long scanStartTime = new Long(System.currentTimeMillis());
        DataObject dObject = null;
        DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
        // A key such as DOMAIN_5 ties the stop check in the loop to this domain.
        String entityKey = "DOMAIN_"+domainIdStr;
        discoveryMonitorObject.startDiscovery(entityKey.trim());
        // The full list length is reported up front, including workstations that will be excluded,
        // disabled or left out by a stop.
        scu.upDateTotalCount(workstations.length);
        // One listener built on scu is shared by every task this call schedules.
        DiscoverNodeListener list = new DiscoverNodeListener(scu);
        String deviceList=null;
        String scanDisabledList=null;
        for (int j = 0; j < workstations.length; j++) {
            // Checked before each workstation, so a stop leaves the remaining names unscheduled;
            // tasks already handed over are not withdrawn here.
            if (!discoveryMonitorObject.proceedDiscovery(entityKey)) {
                logger.log(Level.INFO,"Domain discovery stopped for the Domain : {0}",domainName);
                break;
            }
            String workstation = workstations[j];
            dObject = null;
            // Every visited workstation is counted as a request, whether it is then excluded,
            // disabled or scheduled.
            scu.upDateRequestCount(workstation);
            // The exclusion check comes first, so a name that is both excluded and scan-disabled
            // is reported only as excluded.
            Boolean isExcludeFromScan = DiscoveryUtil.getInstance().isExcludeFromScan(workstation);
            if(isExcludeFromScan){
                scu.upDateExcludedRequestCount(workstation,false);
                // Names are joined into one message, e.g. pc1 then pc2 gives "Device excluded
                // during Domain scan: pc1,pc2", so errorLog gets one row however many names are
                // excluded.
                if(deviceList == null)
                	deviceList = "Device excluded during Domain scan: "+workstation;
                else
                	deviceList = deviceList +","+workstation;                	
            }
            else{
	            Boolean isScanDisabled = DiscoveryUtil.getInstance().isScanDisabled(workstation);
	            if(isScanDisabled){
	            	// true marks a scan-disabled workstation, false an excluded one.
	            	scu.upDateExcludedRequestCount(workstation,true);
	            	if(scanDisabledList == null)
	                	scanDisabledList = "Device excluded during Domain scan as workstation is in a resource state for which scan is disabled. "+workstation;
	                else
	                	scanDisabledList = scanDisabledList +","+workstation;
	            }
	            else{
	                try {
	                    logger.log(Level.INFO,"Going to assign task for discovering the node : {0} in the domain {1}",new Object[] {workstation,domainName} );
	                    // Task parameters for the domain path: unlike the group path, it sends
	                    // DOMAINDISCOVERY, the domain name and ID, the login credentials and the
	                    // agent flag.
	                    HashMap os = new HashMap();
	                    os.put("DOMAINDISCOVERY","true");
	                    os.put("WORKSTATIONNAME",workstation);
	                    os.put("DOMAINNAME",domainName);
	                    os.put("LOGINNAME",domainLoginName);
	                    os.put("PASSWORD",password);
	                    os.put("DOMAINID",domainIdStr);
	                    os.put("ISAGENTSCAN", isAgentScan);
	                    os.put("AUDIT_TOKEN", auditToken);
	                    os.put("LISTENER",list);
	                    if(site!=null){
	                    	os.put("SITE", site);
	                    }
	                    ResourcesUtil rUtil = ResourcesUtil.getInstance();
	                    Scheduler sc = rUtil.getTaskEngine();
	                    // Runs the task class registered for ScanDevice through the task engine,
	                    // with the same arguments 10, null, null and -1 as the group path.
	                    sc.executeAsynchronously(rUtil.getTaskClassName("ScanDevice"),10,null,null,-1,os,"Asset");
	                }
	                catch (Exception e) {
	                    // A failure for one workstation adds an error row and the loop continues
	                    // with the next.
	                    String em = "//" + domainName + "/" + workstation + " : Issue while fetching details for the workstation.";
	                    logger.log(Level.SEVERE,em,e);
	                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
	                }
	            }
            }
        }
        // The joined lists are added once the loop ends, including when it ended early on a stop.
        if(deviceList!=null){
        	errorLog.addRow(AssetUtil.getInstance().getErrorRow(deviceList,"Inventory","-"));
        }
        if(scanDisabledList!=null){
        	errorLog.addRow(AssetUtil.getInstance().getErrorRow(scanDisabledList,"Inventory","-"));
        }
        logger.log(Level.INFO,"Discovery completed for the domain : {0}",domainName);
    }
    /**
     * Scans the computers in the selected OUs of one domain. It follows the domain path but looks
     * up computers through OUHandler and, when the lookup fails, falls through to the empty-list
     * handling instead of skipping the domain.
     */
    protected void handleOUDiscovery(String domainIdStr,String selectedOUs[]) throws Exception
    {
        DataObject errorLog = ResourcesUtil.getInstance().constructDataObject();
        logger.log(Level.INFO,"OU Discovery started.");
        // Only domainIdStr is tested for null; an empty OU list skips everything, and only the
        // completion message is logged.
        if (domainIdStr != null && selectedOUs.length > 0) {
                DataObject dObject = null;
                Row row = null;
                String domainName = null;
                String domainController = null;
                String domainLoginName = null;
                String password = null;
                Long domainId = new Long(domainIdStr);
                dObject = AssetUtil.getInstance().getDomainInfo(domainId);
                if (dObject.isEmpty()) {
                    String em = "Domain details does not exist for domain id : " + domainId + "Hence cannot proceed with discovery for the domain.";
                    logger.log(Level.SEVERE,em);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","The domain details could have been deleted from the system."));
                } else {
                // Same credential reading as the domain path; missing tables leave the values
                // null.
                dObject = (DataObject)dObject.clone();
                row = dObject.getFirstRow("DomainInfo");
                domainName = (String)row.get("DOMAINNAME");
                Boolean isAgentScan = (Boolean)row.get("WINDOWSAGENTSCAN");
                if (dObject.containsTable("DomainLoginInfo")) {
                    Row loginRow = dObject.getFirstRow("DomainLoginInfo");
                    domainLoginName = (String)loginRow.get("DOMAINLOGINNAME");
                }
                if (dObject.containsTable("PasswordInfo")) {
                    Row passRow = dObject.getFirstRow("PasswordInfo");
                    password = (String)passRow.get("DOMAINPASSWORD");
                }
                if (dObject.containsTable("SDActiveDirectoryInfo")) {
                    Row loginRow = dObject.getFirstRow("SDActiveDirectoryInfo");
                    domainController = (String)loginRow.get("SERVER_NAME");
                }
                logger.log(Level.INFO,"Going to start discovery for the domain : {0}",domainName);
                String[] workstations = null;
                logger.log(Level.INFO,"Going to fetch workstations in the domain : {0}",domainName);
                try {
                	OUHandler ouHandler = new OUHandler();
                	// Fetches only the computers inside selectedOUs, using the controller, domain
                	// name and credentials read above.
                	workstations = ouHandler.getADComputers(domainController,domainName,domainLoginName,password,selectedOUs);
                    logger.log(Level.INFO,"Workstations in the OU for Domain : {0} are fetched.",domainName);
                    logger.log(Level.INFO,"No. of Workstations in the OU : {0}",Integer.valueOf(workstations.length));
                }
                catch (Exception domainE) {
                    String em = domainName + " : Problem while fetching workstations in the domain.  ";
                    logger.log(Level.SEVERE,em,domainE);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                    // Records FETCHOUS_AGAIN on the updater; workstations stays null, so the
                    // domain is then marked DISCOVERED with a zero total.
                    scu.updateErrors("FETCHOUS_AGAIN");
                }
               
                // Both a failed lookup and an empty result land here, add an error row and mark
                // the domain DISCOVERED.
                if (workstations == null || workstations.length == 0) {
                    String em = domainName+" : No workstations available in the domain.";
                    logger.log(Level.SEVERE,em);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","Workstations might not been configured in the domain."));
                    try {
                        row.set("DISCOVERYSTATUS","DISCOVERED");
                        row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
                        dObject.updateRow(row);
                        dObject = ResourcesUtil.getInstance().update(dObject);
                    }
                    catch (Exception updateE) {
                        String em1 = "Problem while setting discovery status in the domain : "+ domainName+ " to DISCOVERED";
                        logger.log(Level.SEVERE,em1,updateE);
                        errorLog.addRow(AssetUtil.getInstance().getErrorRow(em1,"Inventory","-"));
                    }
                }
                // The same test chooses between a zero total and the full IN_PROGRESS, schedule,
                // DISCOVERED sequence.
                if (workstations == null || workstations.length == 0)
                	scu.upDateTotalCount(0);
                else {
                try {
                    row.set("DISCOVERYSTATUS","IN_PROGRESS");
                    dObject.updateRow(row);
                    // Keeping the returned object is why the row is re-read before the DISCOVERED
                    // update.
                    dObject = ResourcesUtil.getInstance().update(dObject);
                }
                catch (Exception updateE) {
                    String em = "Problem while setting discovery status in the domain : "+ domainName+ " to IN_PROGRESS";
                    logger.log(Level.SEVERE,em,updateE);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                }
                
                try {
                    // Uses the same DOMAIN_ key as a domain scan, so a stop for this domain also
                    // stops an OU scan of it.
                    discoverWorkstations(workstations,domainIdStr,domainName,domainLoginName,password,isAgentScan,errorLog);
                }
                catch (Exception e) {
                    String em = "Problem while discovering workstations in the Domain -"+domainName;
                    logger.log(Level.SEVERE,em,e);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                }
                
                try {
                    row = dObject.getFirstRow("DomainInfo");
                    row.set("DISCOVERYSTATUS","DISCOVERED");
                    row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
                    dObject.updateRow(row);
                    ResourcesUtil.getInstance().update(dObject);
                }
                catch (Exception updateE) {
                    String em = "Problem while setting discovery status in the domain : "+ domainName+ " to DISCOVERED";
                    logger.log(Level.SEVERE,em,updateE);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
                }
                }
                }
            
        }
        // Stored once after all steps; a failed add is only logged.
        if(!errorLog.isEmpty()) {
            try {
                ResourcesUtil.getInstance().add(errorLog);
            }
            catch (Exception e) {
                String em = "Exception while adding error log messages into database : "+errorLog;
                logger.log(Level.SEVERE,em,e);
            }
        }
        logger.log(Level.INFO,"Discovery completed.");
    }

    /**
     * Scans workstation names given directly, with no domain lookup and no status written to any
     * domain row. It shares the stop check, counting and exclusion rules of discoverWorkstations
     * and stores its own errorLog at the end.
     */
    private void handleGroupDiscovery(String scanObjectsList[]) throws Exception
    {
        DataObject errorLog = ResourcesUtil.getInstance().constructDataObject();
        DataObject dObject = null;
        Long scanStartTime = new Long(System.currentTimeMillis());
        DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
        // A fixed key, so every group scan checks the same stop flag.
        String entityKey = "GROUP_SCAN";
        discoveryMonitorObject.startDiscovery(entityKey.trim());
        // The list is filtered before the total is reported, so the total matches the names the
        // loop visits.
        scanObjectsList = AssetUtil.getInstance().filterExpiredDisposedResources(scanObjectsList);
        scu.upDateTotalCount(scanObjectsList.length);
        DiscoverNodeListener list = new DiscoverNodeListener(scu);
        String deviceList = null;
        String scanDisabledList=null;
        for (int j = 0; j < scanObjectsList.length; j++) {
            if (!discoveryMonitorObject.proceedDiscovery(entityKey)) {
                logger.log(Level.INFO,"discovery stopped for GROUP SCAN ...");
                break;
            }
            String workstation = scanObjectsList[j];
            dObject = null;
            scu.upDateRequestCount(workstation);
            Boolean isExcludeFromScan = DiscoveryUtil.getInstance().isExcludeFromScan(workstation);
            // Excluded names are logged one by one as well as joined into a single error row.
            if(isExcludeFromScan){
            	logger.log(Level.INFO,"Group discovery excluded host: {0}",workstation);
            	 scu.upDateExcludedRequestCount(workstation,false);
                if(deviceList == null)
                	deviceList = "Device Excluded during Group scan: "+workstation;
                else
                	deviceList=deviceList+","+workstation;                	
            }
            else{
	            Boolean isScanDisabled = DiscoveryUtil.getInstance().isScanDisabled(workstation);        
	            if(isScanDisabled){
	            	logger.log(Level.INFO,"Group discovery scan disabled host: {0}",workstation);
	            	scu.upDateExcludedRequestCount(workstation,true);
	            	if(scanDisabledList == null)
	                	scanDisabledList = "Device excluded during Domain scan as workstation is in a resource state for which scan is disabled. "+workstation;
	                else
	                	scanDisabledList = scanDisabledList +","+workstation;
	            }
	            else{
	                try {
	                    HashMap os = new HashMap();
	                    // Only the name, token, listener and optional site are sent; this path
	                    // passes no credentials to the task.
	                    os.put("GROUPDISCOVERY","true");
	                    os.put("WORKSTATIONNAME",workstation);
	                    os.put("AUDIT_TOKEN", auditToken);
	                    os.put("LISTENER",list);
	                    if(site!=null){
	                    	os.put("SITE", site);
	                    }
	                    ResourcesUtil rUtil = ResourcesUtil.getInstance();
	                    Scheduler sc = rUtil.getTaskEngine();
	                    sc.executeAsynchronously(rUtil.getTaskClassName("ScanDevice"),10,null,null,-1,os,"Asset");
	                }
	                catch (Exception e) {
	                    // A scheduling failure for one name adds a row and the loop goes on with
	                    // the next.
	                    String em = " Issue while fetching details for the workstation :" + workstation;
	                    logger.log(Level.SEVERE,em,e);
	                    errorLog.addRow(AssetUtil.getInstance().getErrorRow(em,"Inventory","-"));
	                }
	            }
            }
        }
        // Added after the loop, so a stopped scan still reports the names excluded before the
        // stop.
        if(deviceList!=null){
        	errorLog.addRow(AssetUtil.getInstance().getErrorRow(deviceList,"Inventory","-"));
        }
        if(scanDisabledList!=null){
        	errorLog.addRow(AssetUtil.getInstance().getErrorRow(scanDisabledList,"Inventory","-"));
        }
        if(!errorLog.isEmpty()){
        	try{
        		ResourcesUtil.getInstance().add(errorLog);
        	}
        	catch(Exception e){
        		String em = "Exception while adding error log messages into database : "+errorLog;
        		logger.log(Level.SEVERE,em,e);
        	}
        }
        logger.log(Level.INFO,"Discovery completed.");
    }
}
