/*
 * Discovers one workstation for the asset inventory, then adds it as a new asset or updates the
 * record it matches. The task's ObjectStore is both input and output: executeTask reads a
 * discovery mode and its parameters from it, and writes the outcome back as SUCCESS, ERRORMESSAGE
 * and ERRORSTRING entries. Credentials come from the message, or from the stored record when the
 * node is already known. The result, a DataObject, goes through a failure path or an add-or-update
 * path, and error rows collected along the way are saved in one write at the end. discover reuses
 * executeTask for an XML document by building a fresh object store and then reading the outcome
 * back from it.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.DiscoveryStatusMonitor;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.MobileDiscoveryUtil;
import com.adventnet.servicedesk.asset.util.XMLUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.task.Task;
import com.adventnet.workengine.task.internal.TaskContext;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

public class DiscoverNode implements Task {

    private Logger logger = Logger.getLogger(DiscoverNode.class.getName());
    /**
     * Static, so every instance in this JVM shares it as a monitor; it serializes the
     * already-discovered check and the add that follows it, so two concurrent tasks cannot both
     * treat the same name as new inside that block.
     */
    private static Integer syncInt = new Integer(0);

    /**
     * Returns nothing; callers learn the result only from the object store. SUCCESS is true after
     * a fully successful add or after any update, and false when saving fails. ERRORMESSAGE and
     * ERRORSTRING are set on each failure path, and the outer catch writes them for any exception
     * not handled further in.
     */
    public void executeTask(TaskContext context) {
    	
    	 // Declared outside the outer try so the final catch can still write error entries into
    	 // the store.
    	 ObjectStore os = null;
    	 
    	 try{
        logger.log(Level.INFO , "Discover node task called." );
        String  workstation     = null;
        String domainName        = null;
        String  loginName        = null;
        String  password         = null;
        String domainIdStr      = null;
        // Both flags default to false for modes that set neither, and they are unboxed only when
        // passed to the credential scan.
        Boolean isTelnet          = new Boolean(false);
        Boolean scanSWForLinux    = new Boolean(false);
        String networkIdStr     = null;
        String auditToken       = null;
        // Collects error rows for the whole run; it is persisted in one add near the end, and only
        // when it holds at least one row.
        DataObject errorLog = null;
        Document xmlDocument = null;
        
        boolean isDefaultScan = true;// Scanning for inventory using credentials or using XML data
        
        // Read only as the status monitor's key, so it matters only for the modes that skip
        // SCAN_TYPE.
        String entityKey = null;
        DataObject ws = null;
        os              = context.getObjectStore();
        
        
        // Skip when the network entity has already been discovered
        String nwEntityDiscovered = (String)os.getObject("NwEntityDiscovered");
        boolean isIPDiscovery  = false;
        // Returning here writes nothing into the store, so the caller sees neither SUCCESS nor an
        // error entry.
        if(nwEntityDiscovered != null)
        {
        	return; 
        }
        
        
        // Exceptions from mode selection through discovery are caught below and become error rows;
        // the add-or-update phase after them still runs with whatever ws holds.
        try{
        errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        
        // Modes are tested in a fixed order: DOMAINDISCOVERY, then IPDISCOVERY, then the three
        // SCAN_TYPE values. If none matches, every parameter stays null and the monitor is asked
        // with a null key.
        if( os.getObject("DOMAINDISCOVERY") != null){
            workstation     = (String)os.getObject("WORKSTATIONNAME");
            domainName      = (String)os.getObject("DOMAINNAME");
            loginName        = (String)os.getObject("LOGINNAME");
            password         = (String)os.getObject("PASSWORD");
            domainIdStr     = (String)os.getObject("DOMAINID");
            auditToken      = (String)os.getObject("AUDIT_TOKEN");
            // For example, DOMAINID "7" gives the key "DOMAIN_7".
            entityKey       = "DOMAIN_" + domainIdStr;
            
            logger.log(Level.INFO, "Discovery called for workstation {0}, domain {1}", 
                new Object[] {workstation , domainName});
            
        }
        else if( os.getObject("IPDISCOVERY") != null){
            isIPDiscovery = true;
            workstation     = (String)os.getObject("WORKSTATIONNAME");
            loginName        = (String)os.getObject("LOGINNAME");
            password         = (String)os.getObject("PASSWORD");
            networkIdStr    = (String)os.getObject("NETWORKID");
            auditToken      = (String)os.getObject("AUDIT_TOKEN");
            isTelnet          = (Boolean)os.getObject("ISTELNET");
            scanSWForLinux  = (Boolean)os.getObject("SCANSWFORLINUX");
            entityKey   = "NETWORK_" + networkIdStr;
            // The network scan's message carries only the network: its login and settings are the network's.
            if (loginName == null && networkIdStr != null) {
                // The stored password is decoded with Encoder.convertFromBase, and a missing one
                // stays null. Each flag becomes true only when the stored value is Boolean.TRUE,
                // so a null counts as false.
                DataObject network = AssetUtil.getInstance().getNetworkInfo(new Long(networkIdStr));
                loginName = (String) network.getFirstValue("NetworkLoginInfo", "NETWORKLOGINNAME");
                String encoded = (String) network.getFirstValue("PasswordInfo", "DOMAINPASSWORD");
                password = encoded == null ? null : Encoder.convertFromBase(encoded);
                isTelnet = Boolean.TRUE.equals(network.getFirstValue("DiscoveryConfiguration", "ISTELNET"));
                scanSWForLinux = Boolean.TRUE.equals(network.getFirstValue("DiscoveryConfiguration", "SCANSWFORLINUX"));
            }
        }
        else if( os.getObject("SCAN_TYPE") != null && os.getObject("SCAN_TYPE").equals("TRIGGER_SCAN")){
            workstation     = (String)os.getObject("WORKSTATIONNAME");
            domainName      = (String)os.getObject("DOMAINNAME");
            loginName        = (String)os.getObject("LOGINNAME");
            password         = (String)os.getObject("PASSWORD");
            //Discovery monitoring object
          entityKey = "DOMAIN_" + domainIdStr;

            logger.log(Level.INFO, "#### Triggered Discovery called for workstation {0}, domain {1}", 
                new Object[] {workstation , domainName});
            
        }
        else if( os.getObject("SCAN_TYPE") != null && os.getObject("SCAN_TYPE").equals("Automatic Scan")){
            // The agent's notice of a change (AgentTaskDetails): the workstation is scanned again
            // with its stored credentials.
            workstation     = (String)os.getObject("WORKSTATIONNAME");
            // No login, password or domain is taken from the message. They are filled in only by
            // the stored-record lookup below, and the flags stay false unless local credentials
            // set them.
            entityKey = "AUTOMATIC_SCAN";
        }
        else if( os.getObject("SCAN_TYPE") != null && os.getObject("SCAN_TYPE").equals("XML_DATA"))
        {
        	isDefaultScan = false;// By default its scanning for inventory using credentials
        	workstation = "@@@@@ No MC Name @@@@"; // As we don't have MC name in XML we are assigning some default text for that
        	xmlDocument = (Document)os.getObject("XML_DOC");
        	entityKey = "DOMAIN_XML";
        }
        
        
        boolean proceedDiscovery = true;
        // Only domain and IP discoveries, which carry no SCAN_TYPE, ask the status monitor. It is
        // keyed by "DOMAIN_<id>" or "NETWORK_<id>". Triggered, automatic and XML scans always proceed.
        if( os.getObject("SCAN_TYPE") == null ){
            DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
            proceedDiscovery = discoveryMonitorObject.proceedDiscovery(entityKey);
            System.out.println("##### proceedDiscovery ===> "  + proceedDiscovery);
        }

        // When the monitor refuses, ws stays null, so the add-or-update phase is skipped and only
        // the termination entries are written.
        if( proceedDiscovery  ){
        
        
        // Only credential scans of a node that is already known reach this block. Its stored
        // credentials replace the message's, tried in order: local workstation credentials, then
        // the domain's, then the network's.
        if(isDefaultScan && AssetUtil.getInstance().isNodeAlreadyDiscovered(workstation))
        {
            Long wsId = AssetUtil.getInstance().getWorkstationId(workstation);
            if(wsId==null)
            {
                // This is a fallback lookup that treats the name as an IP address. With LIKE, any
                // % or _ in the name act as wildcards.
                wsId = (Long)DBUtilities.getInstance().getResultObject("NetworkInfo",new Criteria(new Column("NetworkInfo","IPADDRESS"),workstation,QueryConstants.LIKE),"WORKSTATIONID");
            }
            if(wsId!=null)
            {
                DataObject localCredentials = AssetUtil.getInstance().getLocalCredentials(wsId);
                Long domainId = (Long)DBUtilities.getInstance().getResultObject("SystemInfoDomain",new Criteria(new Column("SystemInfoDomain","WORKSTATIONID"),wsId,QueryConstants.EQUAL),"DOMAINID");
                Long networkId = (Long)DBUtilities.getInstance().getResultObject("SystemInfoNetwork",new Criteria(new Column("SystemInfoNetwork","WORKSTATIONID"),wsId,QueryConstants.EQUAL),"NETWORKID");
                if(!localCredentials.isEmpty())
                {
                    // The domain argument becomes the workstation's own name; for example,
                    // workstation "pc12" is scanned with domain "pc12".
                    domainName=workstation+"";
                    Row loginRow = localCredentials.getFirstRow("WorkstationLoginInfo");
                    loginName = (String)loginRow.get("WORKSTATIONLOGINNAME");
                    // Without a PasswordInfo row, the password from the message is kept.
                    if(localCredentials.containsTable("PasswordInfo"))
                    {
                        Row passRow = localCredentials.getFirstRow("PasswordInfo");
                        password = Encoder.convertFromBase((String)passRow.get("DOMAINPASSWORD"));
                    }
                    // This branch is the only one that replaces the telnet and Linux flags; the
                    // domain and network branches leave them as they were.
                    isTelnet = (Boolean)loginRow.get("ISTELNET");
                    scanSWForLinux  = (Boolean)loginRow.get("SCANSWFORLINUX");
                    logger.log(Level.FINE, "Scanning with Local Credentials >>> {0}, {1}", 
                        new Object[] {domainName , loginName });
                }
                else if(domainId!=null)
                {
                    logger.log(Level.FINE, "Going to fetch domain details.");
                    DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainId);
                    if(!dObject.isEmpty())
                    {
                        Row row = dObject.getFirstRow("DomainInfo");
                        domainName = (String)row.get("DOMAINNAME");
                        if(dObject.containsTable("DomainLoginInfo"))
                        {
                            Row loginRow = dObject.getFirstRow("DomainLoginInfo");
                            loginName = (String)loginRow.get("DOMAINLOGINNAME");
                        }
                        if(dObject.containsTable("PasswordInfo"))
                        {
                            Row passRow = dObject.getFirstRow("PasswordInfo");
                            password = Encoder.convertFromBase((String)passRow.get("DOMAINPASSWORD"));
                        }
                        logger.log(Level.FINE, "Domain details fetched as {0}, {1}", 
                            new Object[] {domainName , loginName });
                    }
                }
                else if(networkId!=null)
                {
                    // The network branch replaces only the login and the password, and each only
                    // when its table is present.
                    domainName=workstation+"";
                    DataObject networkLoginInfo = AssetUtil.getInstance().getNetworkInfo(networkId);
                    if(networkLoginInfo.containsTable("NetworkLoginInfo"))
                    {
                        loginName = (String) networkLoginInfo.getFirstRow("NetworkLoginInfo").get("NETWORKLOGINNAME");
                    }
                    if(networkLoginInfo.containsTable("PasswordInfo"))
                    {
                        password = Encoder.convertFromBase((String) networkLoginInfo.getFirstRow("PasswordInfo").get("DOMAINPASSWORD"));
                    }
                }
            }
        }
        
        // XML scans pass the document, and all other scans pass the resolved name and credentials.
        if(isDefaultScan)
        {
        	 ws = AssetUtil.getInstance().discoverNode( workstation, domainName, loginName, password, isTelnet.booleanValue(),scanSWForLinux.booleanValue());	 
        }
        else
        {
        	ws = AssetUtil.getInstance().discoverNode(xmlDocument);	
        }

        
        
        // The scan result must carry a SystemInfo row. From here on, the name it reports replaces
        // the requested one (an IP address or the XML placeholder) in the checks and messages that
        // follow.
        Row systemInfoRow = ws.getFirstRow("SystemInfo");
        workstation = (String) systemInfoRow.get("WORKSTATIONNAME");
        
        // Only domain discovery sets domainIdStr and only IP discovery sets networkIdStr, so at
        // most one link row is added. It travels inside ws into the add or update below.
        if(domainIdStr != null){
            logger.log(Level.INFO , "Setting Ws to Domain: {0}" , domainIdStr );
            Row drow = new Row("SystemInfoDomain");
            drow.set("WORKSTATIONID",systemInfoRow.get("WORKSTATIONID"));
            drow.set("DOMAINID",new Long(domainIdStr));
            ws.addRow(drow);
        }
        else if(networkIdStr != null){
            logger.log(Level.INFO , "Setting Ws to Network: {0}" , networkIdStr );
            Row drow = new Row("SystemInfoNetwork");
            drow.set("WORKSTATIONID",systemInfoRow.get("WORKSTATIONID"));
            drow.set("NETWORKID",new Long(networkIdStr));
            ws.addRow(drow);
        }
        else{
            logger.log(Level.INFO , "No Domain /Network for WS >>>>>>>>>>  {0}" , ws);
        }

       
        logger.log(Level.INFO , "Workstation details : {0}" , ws );
        }
        else{
            // Refusal writes error entries to the store but adds no row to the error log.
            String errMsg = "Discovery operation terminated.";
            os.addObject("ERRORMESSAGE",errMsg);
            os.addObject("ERRORSTRING","ER_DISCOVERY_FAILURE");
        }
        }
        catch(ServiceDeskException ae){
            // e.g. no response for ping
        	logger.log(Level.INFO, "DEBUG : Setting Failure in Object Store {0}", os);

            // The exception's numeric code is mapped to an error row holding ERRORSTRING and
            // ERRORMESSAGE. A null row means the code has no mapping and falls to the generic
            // branch.
            Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow( new Integer( ae.getErrorCode() ) );
            logger.log(Level.SEVERE, "Error row : {0}" , errorRow );

            if( errorRow != null ){
            String errorStr = (String)errorRow.get("ERRORSTRING");
                
                // A node that does not answer ping, or an XML data scan (which has no name yet),
                // is only logged and reported; no asset is created for it.
                if(errorStr.equals("ER_NO_RESPONSE_FOR_PING") || !isDefaultScan){
                    // For example, domain "CORP", workstation "pc12" and message "M" give
                    // "//CORP/pc12 : M"; without a domain the text is "/pc12 : M".
                    String comments = null;
                    if(domainName != null){
                        comments = "//" + domainName + "/" + workstation + " : " + errorRow.get("ERRORMESSAGE");
                    }
                    else{
                        comments = "/" + workstation + " : " + errorRow.get("ERRORMESSAGE");
                    }
                    logger.log(Level.SEVERE, "{0}" , comments );
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow( comments , "Inventory" , "-" ) );
                                        
                    os.addObject("ERRORMESSAGE",( String )errorRow.get("ERRORMESSAGE"));
                    os.addObject("ERRORSTRING",errorStr);
                }
                else{
                try{
                    // For any other scan error, an IP address is turned into a host name where one
                    // resolves, so the placeholder asset is named after the host. A lookup failure
                    // keeps the name that was given.
                    InetAddress ipAddress = InetAddress.getByName(workstation);
                    String wsName = ipAddress.getCanonicalHostName();
                    if(wsName!=null)
                    {
                        workstation = wsName;
                    }
                }
                catch(Exception inetExc)
                {
                    logger.log(Level.SEVERE, "Inet Exception for host - {0}", workstation );
                    inetExc.printStackTrace();
                }
                    // Builds a minimal record for the node that could not be scanned: a SystemInfo
                    // row keyed by the new asset's RESOURCEID, the resource row, its state history
                    // row, and a SystemUserInfo row carrying the error.
                    ws = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                    Row resourceRow = AssetUtil.getInstance().addAssetForWorkstation( null , null , workstation , null );
                    Row tempRow = new Row("SystemInfo");
                    tempRow.set("WORKSTATIONID" , resourceRow.get("RESOURCEID") );
                    tempRow.set("WORKSTATIONNAME" , workstation );
                    
                    String comments = null;
                    if(domainName != null){
                        comments = "//" + domainName + "/" + workstation + " : " + errorRow.get("ERRORMESSAGE");
                    }
                    else{
                        comments = "/" + workstation + " : " + errorRow.get("ERRORMESSAGE");
                    }

                    Row row = new Row("SystemUserInfo");
                    row.set("WORKSTATIONID", tempRow.get("WORKSTATIONID") );
                    // Only the plain error message goes here, while the comments variable carries
                    // the "//domain/name" prefix.
                    row.set("COMMENTS" , errorRow.get("ERRORMESSAGE") );

                    ws.addRow(tempRow);
                    ws.addRow(resourceRow);
                    ws.addRow(AssetUtil.getInstance().getAssetStateHistoryRow( resourceRow ));
                    ws.addRow(row);

            if(domainIdStr != null){
                logger.log(Level.INFO , "Setting Ws to Domain: {0}" , domainIdStr );
                Row drow = new Row("SystemInfoDomain");
                drow.set("WORKSTATIONID",tempRow.get("WORKSTATIONID"));
                drow.set("DOMAINID",new Long(domainIdStr));
                ws.addRow(drow);
            }
            else if(networkIdStr != null){
                logger.log(Level.INFO , "Setting Ws to Network: {0}" , networkIdStr );
                Row drow = new Row("SystemInfoNetwork");
                drow.set("WORKSTATIONID",tempRow.get("WORKSTATIONID"));
                drow.set("NETWORKID",new Long(networkIdStr));
                ws.addRow(drow);
            }
            else{
                logger.log(Level.INFO , "No Domain /Network for WS >>>>>>>>>>  {0}" , ws);
            }

                    errorLog.addRow(AssetUtil.getInstance().getErrorRow( comments , "Inventory" , "-" ) );
                    logger.log(Level.SEVERE, comments );
                    
                    try
                    {
                        
                        // The error entries are written before the add, so they stand even if
                        // addWorkstation throws.
                        os.addObject("ERRORMESSAGE",errorRow.get("ERRORMESSAGE"));
                        os.addObject("ERRORSTRING",errorStr);
                        // ERRORCODE must be present in the row, because it is unboxed on the next
                        // lines.
                        Integer errorCode = (Integer)errorRow.get("ERRORCODE");
                        System.out.println("####### Error Code ==> " + errorCode.intValue());
                        System.out.println("####### Error Row ==> " + errorRow);

                        // The failure record is saved and audited as FAILED only for a name not
                        // yet known; an existing record is left as it was.
                        if(! AssetUtil.getInstance().isNodeAlreadyDiscovered(workstation))
                        {
                        ws = AssetUtil.getInstance().addWorkstation(ws);
                        addAudit((Long)ws.getFirstRow("SystemInfo").get("WORKSTATIONID"),"FAILED",comments,auditToken,errorCode.intValue());
                    }
                    }
                    catch (ServiceDeskException sde)
                    {
                        logger.log(Level.SEVERE , "Exception while adding workstation - "+workstation+" : {0}",sde);
                        Row errorRow1 = ServiceDeskUtil.getInstance().getAdventNetErrorRow( new Integer( sde.getErrorCode() ) );
                        logger.log(Level.SEVERE, "Error row : {0}" , errorRow1 );

                        String errMessage = "";
                        if( errorRow1 != null ){
                            errMessage = (String)errorRow1.get("ERRORMESSAGE");
                        }
                        else{
                            errMessage = "Exception while adding workstations.";
                        }
                        if(domainName != null){
                            errMessage = "//" + domainName + "/" + workstation + " : " + errMessage;
                        }
                        else{
                            errMessage = "/" + workstation + " : " + errMessage;
                        }
                        logger.log(Level.SEVERE, "{0}" , errMessage );

                        errorLog.addRow(AssetUtil.getInstance().getErrorRow( errMessage , "Inventory" , "-" ) );
                    }
                    // Clearing ws makes the add-or-update phase below skip this record, since it
                    // has already been handled here.
                    ws =null;//reset the workstation object
                }
            }
            else{
                // When the code has no mapped error row, a generic message and
                // ER_DISCOVERY_FAILURE are reported.
                String comments = "Problem while discovering the workstation.";
                os.addObject("ERRORMESSAGE",comments);
                os.addObject("ERRORSTRING","ER_DISCOVERY_FAILURE");
                if(domainName != null){
                    comments = "//" + domainName + "/" + workstation + " : " + comments;
                }
                else{
                    comments = "/" + workstation + " : " + comments;
                }
                logger.log(Level.SEVERE, comments );
                errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments , "Inventory" , "-" ) );
            }
            
        }
        catch(Exception e){
            
            
            // Any other exception lands here. If it is thrown after discovery returned, ws is
            // still set, so the scanned record still goes on to be added or updated.
            logger.log(Level.INFO, "DEBUG : Setting Failure in Object Store {0}", os);
            
            String comments = "Problem while discovering the workstation.";
            os.addObject("ERRORMESSAGE",comments);
            os.addObject("ERRORSTRING","ER_DISCOVERY_FAILURE");

            if(domainName != null){
                comments = "//" + domainName + "/" + workstation + " : " + comments;
            }
            else{
                comments = "/" + workstation + " : " + comments;
            }
            logger.log(Level.SEVERE, comments , e );
            errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments , "Inventory" , "-" ) );
        }
        
            // This is the add-or-update phase, reached only with a non-empty scan result.
            if( ws != null  &&  !ws.isEmpty() ){
                try{
                Row systemRow = ws.getFirstRow("SystemInfo");
                workstation = (String)systemRow.get("WORKSTATIONNAME");
                
                String serviceTag = (String) systemRow.get("SERVICETAG");
                String wsWithSameTag = null;
                // A tag that is blank or "-" is ignored, so it never matches another machine.
                if(serviceTag != null && !serviceTag.trim().equals("") && !serviceTag.trim().equals("-") ){
                	//Getting the workstation of managed machines with same service tag
                	wsWithSameTag = AssetUtil.getInstance().getWorkStationWithServiceTag(serviceTag);
                }
                
                synchronized(syncInt){
                // The record is added as new only when its name is unknown and no managed
                // workstation has the same service tag. Otherwise the matching workstation is
                // updated, found by name first and then by tag.
                if(! AssetUtil.getInstance().isNodeAlreadyDiscovered(workstation) && wsWithSameTag == null )
                {
                
                String auditMessage="Workstation scanned successfully and added as an asset";
                String auditStatus="SUCCESS";
                int errCode = 0;

                boolean isScanCompleteSuccess = false; 
                // A record without SystemUserInfo counts as a full success and gets an empty row
                // added. A record that has one carries the scan's error string in COMMENTS, and is
                // saved but audited as FAILED.
                if(!ws.containsTable("SystemUserInfo"))
                {
                   Row userInfoRow = new Row("SystemUserInfo");
                   userInfoRow.set("WORKSTATIONID",ws.getFirstRow("SystemInfo").get("WORKSTATIONID"));
                   ws.addRow(userInfoRow);
                   isScanCompleteSuccess = true;
                }
                else
                {
                    Row userInfoRow = ws.getRow("SystemUserInfo");
                    String errString = (String) userInfoRow.get("COMMENTS");
                    if(errString !=null)
                    {
                        // The error string is mapped to a code and then to a row, and that row's
                        // message becomes the audit message. The row is assumed to exist for any
                        // code this returns.
                        errCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode(errString);
                        Row errRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new java.lang.Integer(errCode));
                        auditMessage = (String)errRow.get("ERRORMESSAGE");
                        os.addObject("ERRORSTRING",errString);
                    }
                    else
                    {
                        logger.log(Level.INFO,"Error String is NULL - {0}",workstation);
			auditMessage = "Exception occured while auditing the workstation";
                    }
                    os.addObject("ERRORMESSAGE",auditMessage);
                    auditStatus="FAILED";
                    // For example, with no domain, workstation "pc12" and message "M", this gives
                    // "/pc12 : M".
                    String errMsg = (domainName != null ? "//" + domainName : "") + "/" + workstation + " : " + auditMessage;
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow( errMsg , "Inventory" , "-" ) );
                }
                // The saved DataObject comes back from this call, and its WORKSTATIONID is the one
                // audited.
                ws = AssetUtil.getInstance().addWorkstation(ws);
                logger.log(Level.INFO,"DEBUG : Workstation Added - " + workstation );
                // A partial scan is saved but leaves SUCCESS unset, so discover returns null for
                // it.
                if(isScanCompleteSuccess)
                {
                    System.out.println("Setting.... Success - true");
                    os.addObject("SUCCESS",new Boolean(true));
                }
                // An audit failure is logged and recorded in the error log, but it does not undo
                // the add.
                try {
                    addAudit((Long)ws.getFirstRow("SystemInfo").get("WORKSTATIONID"),auditStatus,auditMessage,auditToken,errCode);
                }
                catch(Exception audite){
                    String em = "Exception while adding audit for the workstation : " + workstation;
                    logger.log(Level.SEVERE, em , audite );
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow( em , "Inventory" , "-" ) );
                }

                Row systemInfoRow = ws.getFirstRow("SystemInfo");
                Long wsId = (Long)systemInfoRow.get("WORKSTATIONID");
                String model = (String)systemInfoRow.get("MODEL");
                String wsName = (String)systemInfoRow.get("WORKSTATIONNAME");

                logger.log(Level.INFO,"Going to add asset for the workstation.");
                } 
                else // UDPDATE THE WORKSTATION
                {
                    {
                    // The update path sets SUCCESS to true even when no id is found and nothing is
                    // updated.
                    logger.log(Level.INFO,"Going to update workstation : {0}",workstation );
                    Long wsId = AssetUtil.getInstance().getWorkstationId(workstation);
                    
                    if(wsId == null)
                    	wsId = AssetUtil.getInstance().getWorkstationId(wsWithSameTag);
                    
                    
                    if(wsId!=null)
                    {
                        
                        DataObject currentDo = AssetUtil.getInstance().getWorkstationInfo(wsId);
                        AssetUtil.getInstance().updateWorkstation(currentDo,ws,auditToken);
                        os.addObject("SUCCESS",new Boolean(true));
                    }
                    else
                    {
                        os.addObject("SUCCESS",new Boolean(true));
                    }
                    }
                }
                }//end of synchronized block
                }

                catch( ServiceDeskException ae ) {
                        System.out.println("Setting.... Success - false");		       
                        // A save that fails marks the run unsuccessful. The error entries come
                        // from the mapped row, or from a generic message when the code has none.
                        os.addObject("SUCCESS",new Boolean(false));


                    logger.log(Level.SEVERE, "Exception while adding workstation [Scan Success] : {0}" , ae );
                    Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow( new Integer( ae.getErrorCode() ) );
                    logger.log(Level.SEVERE, "Error row [Scan Success] : {0}" , errorRow );

                    String errMessage = "";
                    String errString = "";
                    if( errorRow != null ){
                        errMessage = (String)errorRow.get("ERRORMESSAGE");
                        errString = (String)errorRow.get("ERRORSTRING");
                    }
                    else{
                        errMessage = "Exception while adding workstations.";
                        errString = "ER_DISCOVERY_FAILURE";
                    }
                    os.addObject("ERRORMESSAGE",errMessage);
                    os.addObject("ERRORSTRING",errString);

                    if(domainName != null){
                            errMessage = "//" + domainName + "/" + workstation + " : " + errMessage;
                    }
                    else{
                        errMessage = "/" + workstation + " : " + errMessage;
                    }
                    logger.log(Level.SEVERE,"@@ Error String - {0}",errString);
                    logger.log(Level.SEVERE,"@@ Error Message - {0}",errMessage);
                    errorLog.addRow(AssetUtil.getInstance().getErrorRow( errMessage , "Inventory" , "-" ) );
                }
                
            }// ws!=null

        // Error rows from every path above are persisted together in this single add.
        if(!errorLog.isEmpty()){
                ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
            }
    	 } // Main  try
         catch(Exception e){
         // This catches whatever the inner handlers let through, including exceptions thrown
         // inside them and a failure to persist the error log.
         logger.log(Level.SEVERE , "Exception while discovering workstation. {0}" , e );
         os.addObject("ERRORMESSAGE","General failure while scanning node.");
         os.addObject("ERRORSTRING","ER_DISCOVERY_FAILURE");
         }
    }// executeTask

    public void stopTask() {
    }

    /**
     * An agent's scan handed on by the scan data servlet: its document (user object XML_DOC) scanned
     * as this task's XML data scan, a mobile device's (ISMOBILEDEVICE) recorded as that device. The
     * workstation's id; null when the scan added or updated none.
     */
    public Long discover(com.adventnet.taskengine.TaskContext context) throws Exception {
        // The user object must be a HashMap that holds XML_DOC; ISMOBILEDEVICE, SCAN_TYPE and
        // WORKSTATIONNAME are optional and read only for branching or logging.
        HashMap input = (HashMap) context.getUserObject();
        Document xmlDocument = (Document) input.get("XML_DOC");
        // Mobile devices are recorded by MobileDiscoveryUtil, and this path always returns null.
        if (input.get("ISMOBILEDEVICE") != null) {
            MobileDiscoveryUtil.getInstance().discoverNode(xmlDocument);
            return null;
        }
        // A fresh store marked XML_DATA makes executeTask take the XML branch and skip the status
        // monitor; the task runs on the calling thread.
        ObjectStore os = new ObjectStore();
        os.addObject("SCAN_TYPE", "XML_DATA");
        os.addObject("XML_DOC", xmlDocument);
        executeTask(new TaskContext(os));
        logger.log(Level.INFO, "{0} scan of {1}: {2}", new Object[] { input.get("SCAN_TYPE"), input.get("WORKSTATIONNAME"), os.getObject("ERRORMESSAGE") });
        // The id is looked up by the name inside the document, and only when SUCCESS is true.
        // Failures, partial scans and refusals all return null.
        return Boolean.TRUE.equals(os.getObject("SUCCESS")) ? AssetUtil.getInstance().getWorkstationId(XMLUtil.getInstance().getWorkstationName(xmlDocument)) : null;
    }

    /**
     * Any exception from the audit is logged and then dropped, so a failed audit never interrupts
     * executeTask.
     */
    private void addAudit(Long wsId,String status,String comments,String auditToken,int errorCode){
        try{           
            AssetUtil.getInstance().addAudit( wsId ,  status ,  comments , auditToken , errorCode );
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Exception while adding audit for the workstation. {0}" , e );
        }
    }

}
