package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil {

    /**
     * Used by rediscoverWorkstations and cleanupAuditRecords, so it must be set before they run.
     * The other methods get their own from ResourcesUtil.
     */
    private PersistenceRemote persistenceRemote = null;

    private static Logger logger;

    //
    // rediscover all workstations.
    //
    public void rediscoverWorkstations() throws Exception {

        //
        // get all the domains which are associated with some workstations.  We allow
        // rediscovery only of workstation. Need to loop through all the domains and
        // get all the workstations and re-discover all the workstations
        //
        logger.log(Level.INFO, "Rediscovery of workstations called.");

        String[] domains = null;

        try {

            domains = WorkStationDiscoverUtil.getInstance().getDomains();

        } catch(Exception e) {

            logger.log(Level.SEVERE, "Exception while fetching domains.", e);
            // Without the domain list nothing can be rediscovered, so one error row is written and
            // the run ends.
            addErrorLog(getErrorRow("Exception while fetching domains for rediscovery.", "Inventory", "-"));

            return ;
        }

        // Messages from the whole run are collected here and written once at the end. Some paths
        // below write their row at once through addErrorLog instead.
        DataObject errorLog = persistenceRemote.constructDataObject();

        if(domains != null && domains.length != 0) {

            for (int i = 0; i < domains.length; i++) {

                String domainName = domains[i];
                DataObject dObject = getDomainInfo(domainName);
                // An unknown domain gets a DomainInfo row holding only its name. Its workstations
                // are not scanned until login details are given.
                if (dObject.isEmpty()) {
                    Row row = new Row("DomainInfo");
                    row.set("DOMAINNAME", domainName);

                    dObject = persistenceRemote.constructDataObject();
                    dObject.addRow(row);
                    persistenceRemote.add(dObject);

                    String msg = "New domain : " + domainName + " discovered.  Please provide login name and password for discovering the domain."; 
                    logger.log(Level.INFO, msg);
                    errorLog.addRow(getErrorRow(msg, "Inventory", "-"));

                } else {

                    String domainController = null;
                    String domainLoginName = null;
                    String password = null;
                    // Stays null when the domain has no DomainInfo row, and is passed on as null
                    // to the workstation lookup and the domain rows.
                    Long domainId = null;

                    if(dObject.containsTable("DomainInfo")) {
                        domainId = (Long) dObject.getFirstRow("DomainInfo").get("DOMAINID");

                        String discoveryStatus = (String) dObject.getFirstRow("DomainInfo").get("DISCOVERYSTATUS");
                        // A null status is treated like UNDISCOVERED, and the domain is skipped.
                        if(discoveryStatus == null || discoveryStatus.equalsIgnoreCase("UNDISCOVERED")) {

                            String message = "Domain : " + domainName + " is yet be discovered.  Hence not discovering the domain during rediscovery.";
                            logger.log(Level.SEVERE, message);
                            addErrorLog(getErrorRow(message, "Inventory", "-"));

                            continue;
                        }
                    }

                    if (dObject.containsTable("SDActiveDirectoryInfo")) {
                        Row row = dObject.getFirstRow("SDActiveDirectoryInfo");
                        domainController = (String) row.get("SERVER_NAME");
                    }

                    // The password is looked up only when login info exists, so without
                    // DomainLoginInfo both login name and password stay null.
                    if (dObject.containsTable("DomainLoginInfo")) {
                        Row row = dObject.getFirstRow("DomainLoginInfo");
                        domainLoginName = (String) row.get("DOMAINLOGINNAME");

                        if(dObject.containsTable("PasswordInfo")) {
                            row = dObject.getFirstRow("PasswordInfo");
                            password = Encoder.convertFromBase((String) row.get("DOMAINPASSWORD"));
                        }
                    }

                    String[] wss = null;

                    logger.log(Level.FINE, "Going to get workstations in the domain : {0}", domainName);

                    try {

                        OUHandler ouHandlerObj = new OUHandler();
                        wss = ouHandlerObj.getComputersForRediscovery(domainId);

                    } catch (Exception domainE) {

                        // A failure listing one domain's workstations is recorded, and the run
                        // moves on to the next domain.
                        String em = domainName + " : Problem while fetching workstations in the domain.  ";
                        logger.log(Level.SEVERE, em, domainE);

                        errorLog.addRow(getErrorRow(em, "Inventory", "-"));

                        // continue with other domains
                        continue;
                    }

                    if (wss != null && wss.length != 0) {

                        for (int j = 0; j < wss.length; j++) {

                            String workstation = wss[j];
                            DataObject ws = null;

                            try {

                                logger.log(Level.FINE, "Going to fetch workstation detail for the workstation : {0} in the domain {1}", new Object[]{workstation, domainName});

                                //
                                // Check whether workstation is already discovered.  If so, the discovery phase is skipped.
                                //
                                boolean isNodeAlreadyDiscovered = getInstance().isNodeAlreadyDiscovered(workstation);

                                if (isNodeAlreadyDiscovered) {

                                    logger.log(Level.FINE, "Workstation : {0} is already discovered.  Hence not going to discover again.", workstation);
                                    continue;

                                } else {

                                    ws = discoverNode(workstation, domainName, domainLoginName, password, false, false);

                                    // Without a SystemInfo table the duplicate checks are skipped,
                                    // and whatever discovery returned is added as it is.
                                    if (ws.containsTable("SystemInfo")) {

                                        Row systemInfoRow = ws.getFirstRow("SystemInfo");
                                        String newWorkstationName = (String) systemInfoRow.get("WORKSTATIONNAME");

                                        //
                                        // Before adding into the database, check if the same machine is discovered with another name.
                                        //
                                        isNodeAlreadyDiscovered = getInstance().isNodeAlreadyDiscovered(newWorkstationName);

                                        Long wsIdIfAlreadyScanned = null;

                                        String wsName = (String) systemInfoRow.get("WORKSTATIONNAME");
                                        String serTag = (String) systemInfoRow.get("SERVICETAG");

                                        // A blank or "-" service tag counts as no tag, so such
                                        // machines are never matched to each other through it.
                                        if (serTag != null && !"".equals(serTag.trim()) && !"-".equals(serTag.trim())) {

                                            wsIdIfAlreadyScanned = getInstance().getWorkstationIdForServiceTag(serTag);

                                        } 

                                        if (wsIdIfAlreadyScanned == null && wsName != null && !"".equals(wsName.trim()) && !"-".equals(wsName.trim())) {

                                            wsIdIfAlreadyScanned = getInstance().getWorkstationId(wsName);
                                        }

                                        if (wsIdIfAlreadyScanned != null) {

                                            isNodeAlreadyDiscovered = true;
                                        }

                                        if (isNodeAlreadyDiscovered) {

                                            logger.log(Level.FINE, "Workstation : {0} is already discovered.  Hence not going to discover again.", workstation);

                                        } else {

                                            // Only machines not seen before get their
                                            // SystemInfoDomain and SystemUserInfo rows, linking
                                            // them to this domain's id.
                                            Row domainRow = new Row("SystemInfoDomain");
                                            domainRow.set("WORKSTATIONID", systemInfoRow.get("WORKSTATIONID"));
                                            domainRow.set("DOMAINID", domainId);

                                            ws.addRow(domainRow);

                                            Row userInfoRow = new Row("SystemUserInfo");
                                            userInfoRow.set("WORKSTATIONID", systemInfoRow.get("WORKSTATIONID"));

                                            ws.addRow(userInfoRow);
                                        }

                                    }
                                }

                            } catch (ServiceDeskException ae) {

                                Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
                                if (errorRow != null) {

                                    String errorStr = (String) errorRow.get("ERRORSTRING");
                                    Integer errorCode = new Integer(ae.getErrorCode());

                                    // An unreachable server still gets an asset: a placeholder
                                    // SystemInfo row carrying only the listed name, a user-info
                                    // row holding the error message, and a FAILED audit with the
                                    // original error code.
                                    if(errorStr.equals("ER_SERVER_NOT_AVAILABLE")) {

                                        ws = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                                        Row resourceRow = addAssetForWorkstation(null, null, workstation, null);

                                        Row tempRow = new Row("SystemInfo");
                                        tempRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
                                        tempRow.set("WORKSTATIONNAME", workstation);

                                        // Example: domain SALES and workstation WS12 give
                                        // "//SALES/WS12 : " followed by the error message.
                                        String comments = "//" + domainName + "/" + workstation + " : " + errorRow.get("ERRORMESSAGE");

                                        Row row = new Row("SystemUserInfo");
                                        row.set("WORKSTATIONID", tempRow.get("WORKSTATIONID"));
                                        row.set("COMMENTS", errorRow.get("ERRORMESSAGE"));

                                        ws.addRow(resourceRow);
                                        ws.addRow(getAssetStateHistoryRow(resourceRow));
                                        ws.addRow(tempRow);
                                        ws.addRow(row);

                                        // The audit below reads WORKSTATIONID from the object
                                        // returned by add, not from the rows built above.
                                        ws = ResourcesUtil.getInstance().getPersistenceRemote().add(ws);

                                        errorLog.addRow(getErrorRow(comments, "Inventory", "-"));

                                        logger.log(Level.SEVERE, comments);

                                        try {

                                            addAudit((Long) ((Long) ws.getFirstRow("SystemInfo").get("WORKSTATIONID")), "FAILED", comments, errorCode.intValue());

                                        } catch (Exception errore) {

                                            logger.log(Level.SEVERE, "Exception while adding audit for the workstation : {0}", workstation);

                                            errorLog.addRow(getErrorRow("Exception while adding audit for the workstation : " + workstation, "Inventory", "-"));
                                        }

                                        // to next workstation
                                        continue;
                                    }

                                    // These failures are only recorded in the batched error log;
                                    // no asset and no audit is written for the machine.
                                    if (errorStr.equals("ER_DISCOVERY_FAILURE") ||
                                            errorStr.equals("ER_JNI_FAILURE") ||
                                            errorStr.equals("ER_OUT_OF_MEMORY") ||
                                            errorStr.equals("ER_NULL_MACHINE") ||
                                            errorStr.equals("ER_WBEM_ACCESS_DENIED") ||
                                            errorStr.equals("ER_COM_ACCESSDENIED")
                                       ) {

                                        String comments = "//" + domainName + "/" + workstation + " : " + errorRow.get("ERRORMESSAGE");

                                        logger.log(Level.SEVERE, "{0}", comments);
                                        errorLog.addRow(getErrorRow(comments, "Inventory", "-"));
                                        continue;
                                    }
                                    
                                    // No ping reply gets its own probable cause in the error log.
                                    if (errorStr.equals("ER_NO_RESPONSE_FOR_PING")) {

                                        String comments = "//" + domainName + "/" + workstation + " : Workstation is not reachable.";

                                        errorLog.addRow(getErrorRow(comments, "Inventory", "Probably the workstation could be switched off or moved out.  Check if the workstation is in the domain and is up and running."));
                                        continue;
                                    }

                                    // Any other known error is only logged to the server log, with
                                    // no error-log row.
                                    logger.log(Level.SEVERE, "Issue while discovering workstation details.", ae);

                                    continue;
                                }
                                // An error code with no matching error row is dropped without any
                                // log.
                                continue;
                            } catch (DataAccessException dae) {

                                logger.log(Level.SEVERE, "Exception on re-discovering workstation.", dae);

                                Row tempRow = ServiceDeskUtil.getInstance().getErrorRow(dae.getErrorCode());
                                String message = "Exception while re-discovering workstation :";

                                if (tempRow != null) {
                                    message = message + (String) tempRow.get("ERRORMESSAGE");
                                }

                                addErrorLog(getErrorRow(message, "Inventory", "-"));
                                continue;
                            } catch(Exception e) {

                                String em = "//" + domainName + "/" + workstation + " : Issue while fetching details for the workstation.";

                                logger.log(Level.SEVERE, em, e);
                                errorLog.addRow(getErrorRow(em, "Inventory", "-"));
                                continue;
                            }

                            // Every catch branch above ends in continue, so ws here is always what
                            // discoverNode returned; a machine found under another name or service
                            // tag still reaches this add, only without the new domain and user
                            // rows.
                            if (!ws.isEmpty()) {

                                try {

                                    logger.log(Level.FINE, "Going to add workstation details : {0}", ws);
                                    addWorkstationInTransaction(ws);                                
                                    
                                } catch (ServiceDeskException ae) {

                                    // When the error code is known, the message becomes its error
                                    // string, and the workstation name is dropped from it.
                                    Row errorRow = ServiceDeskUtil.getInstance().getAdventNetErrorRow(new Integer(ae.getErrorCode()));
                                    String em = workstation + " : Application exception while adding workstation.";

                                    if(errorRow != null) {
                                        em = (String) errorRow.get("ERRORSTRING");
                                    }

                                    errorLog.addRow(getErrorRow(em, "Inventory", "-"));
                                    continue;

                                } catch (Exception e) {

                                    String em = workstation + " : Issue while adding workstation.";

                                    logger.log(Level.SEVERE, em, e);

                                    errorLog.addRow(getErrorRow(em, "Inventory", "-"));
                                    continue;
                                }

                                try {

                                    // The audit is written only after the add succeeds. A failed
                                    // audit is logged but does not undo the add.
                                    addAudit((Long) ((Long) ws.getFirstRow("SystemInfo").get("WORKSTATIONID")), "SUCCESS", "Workstation scanned successfully and added as an asset.", 0);

                                } catch (Exception audite) {

                                    String em = "Exception while adding audit for the workstation : " + workstation;

                                    logger.log(Level.SEVERE, em, audite);

                                    errorLog.addRow(getErrorRow(em, "Inventory", "-"));
                                }

                                Row systemInfoRow = ws.getFirstRow("SystemInfo");

                                Long wsId = (Long) systemInfoRow.get("WORKSTATIONID");
                                String model = (String) systemInfoRow.get("MODEL");
                                String wsName = (String) systemInfoRow.get("WORKSTATIONNAME");
                                String manf = (String) systemInfoRow.get("MANUFACTURER");

                                logger.log(Level.INFO, "Going to add asset for the workstation : {0}", wsId);

                            }

                        }

                    } else {

                        // A domain with no workstations is reported in the batch rather than
                        // treated as an error.
                        String msg = "No workstation listed in the domain : " + domainName;

                        logger.log(Level.INFO, msg);

                        errorLog.addRow(getErrorRow(msg, "Inventory", "-"));
                    }
                }

            }

            // Written only after all domains are done. An empty batch is not stored.
            addErrorLog(errorLog);

        } else {

            logger.log(Level.INFO, "No domains available for rediscovery.");
        }
    }

    //
    // Clean up audit records whose duration is more than the duration given under the 'AuditConfiguration' table.
    //
    public void cleanupAuditRecords() throws Exception {

        try {

            //
            // Get clean up interval
            //
            Criteria c = null;
            // Only the first AuditConfiguration row is used below.
            DataObject dObject = persistenceRemote.get("AuditConfiguration", c);

            // Without configuration nothing is deleted. The message goes straight to the error
            // log, and the method returns without an exception.
            if(dObject.isEmpty()) {

                String msg = "Audit clean up interval data is not available.  Hence cannot clean audit records.";

                logger.log(Level.SEVERE, msg);

                dObject = persistenceRemote.constructDataObject();
                Row row = getErrorRow(msg, "Inventory", "-");

                dObject.addRow(row);

                addErrorLog(dObject);

                return ;
            }

            Row row = dObject.getFirstRow("AuditConfiguration");
            Long cleanupInterval = (Long)row.get("CLEANUPINTERVAL");

            //
            // convert the clean up interval into milliseconds
            //
            long cleanUp = convertDaysIntoMillis(cleanupInterval.longValue());

            //
            // subtract the clean up interval.
            //
            cleanUp = System.currentTimeMillis() - cleanUp;

            // From here cleanupInterval holds the cutoff timestamp in milliseconds, not a number
            // of days.
            cleanupInterval = new Long(cleanUp);

            c = new Criteria(new Column("AuditHistory", "AUDITTIME"), cleanupInterval, 7);

            logger.log(Level.FINE, "Going to clean up audit records with the criteria : {0}", c);

            persistenceRemote.delete(c);

            logger.log(Level.FINE, "Audit records cleaned up.");

        } catch (Exception e) {

            DataObject dObject = persistenceRemote.constructDataObject();
            String msg  = "Problem while deleting audit records.";

            logger.log(Level.SEVERE, msg, e);

            Row row = getErrorRow(msg, "Inventory", "-");
            dObject.addRow(row);

            addErrorLog(dObject);

            // The error is logged and stored first, then rethrown so the caller still sees the
            // failure.
            throw e;
        }
    }

    public static long convertDaysIntoMillis(long days) {

        // Computed in long because days is long. One day is 86,400,000 ms, 30 days 2,592,000,000
        // ms; the result overflows only past about 106,751,991,167 days.
        return (days * 24 * 60 * 60 * 1000);
    }

    /**
     * A null row is ignored. Failures are logged and never thrown, so reporting an error cannot
     * break the caller.
     */
    public void addErrorLog(Row row) {

        if (row != null) {

            try {

                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                dObject.addRow(row);

                addErrorLog(dObject);

            } catch (Exception e) {

                logger.log(Level.SEVERE, "Exception while adding error log.", e);
            }
        }
    }

    /**
     * An empty batch is not stored. On failure the batch contents go into the server log instead.
     */
    public void addErrorLog(DataObject errorLog) {

        if (!errorLog.isEmpty()) {

            try {

                ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);

            } catch (Exception e) {

                String em = "Exception while adding error log messages into database : " + errorLog;

                logger.log(Level.SEVERE, em, e);
            }
        }

    }

    /**
     * The time is set when the row is built, so batched rows keep the time of the event rather
     * than the time they are written.
     */
    public Row getErrorRow(String message, String module, String probableCause) throws Exception {

        Row errorRow = new Row("ErrorLog");
        errorRow.set("OCCURREDTIME", new Long(System.currentTimeMillis()));
        errorRow.set("MESSAGE", message);
        errorRow.set("ERRORMODULE", module);
        errorRow.set("PROBABLECAUSE", probableCause);

        return errorRow;
    }

    private void addLastAuditInfo(Long wsId, Long lastAuditId, String auditStatus) throws Exception {

        // With no workstation or audit id there is nothing to key the row on, so LastAuditInfo is
        // left untouched.
        if(wsId == null || lastAuditId == null) {

            //
            // just return. Dont want to do anything with the 'LastAuditInfo' table.
            //
            return ;
        }

        Criteria c = new Criteria(new Column("LastAuditInfo", "WORKSTATIONID"), wsId, 0);

        boolean addLastAuditInfo = false;

        DataObject lastAuditDO = ResourcesUtil.getInstance().getPersistenceRemote().get("LastAuditInfo", c);

        Row lastAuditRow = null;

        // One LastAuditInfo row per workstation: created on the first audit, updated after that.
        if (lastAuditDO.isEmpty()) {

            addLastAuditInfo = true;

            lastAuditDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            lastAuditRow = new Row("LastAuditInfo");

        } else {

            lastAuditRow = lastAuditDO.getRow("LastAuditInfo");
        }

        lastAuditRow.set("WORKSTATIONID", wsId);
        lastAuditRow.set("LAST_AUDITID", lastAuditId);

        // LAST_AUDITID always moves to the newest audit; LAST_SUCCESS_AUDITID moves only on
        // "SUCCESS" (after trim), so it keeps pointing at the last good scan.
        if (auditStatus != null && "SUCCESS".equals(auditStatus.trim())) {

            lastAuditRow.set("LAST_SUCCESS_AUDITID", lastAuditId);

        } else {

            //
            // the previous successful audit id is left as it is.
            //
            System.out.println("########################### Setting null");
        }

        if (addLastAuditInfo) {

            lastAuditDO.addRow(lastAuditRow);
            lastAuditDO = ResourcesUtil.getInstance().getPersistenceRemote().add(lastAuditDO);

        } else {

            lastAuditDO.updateRow(lastAuditRow);
            lastAuditDO = ResourcesUtil.getInstance().getPersistenceRemote().update(lastAuditDO);
        }

    }

    /**
     * Stores an AuditHistory row, plus an AuditFailureInfo row when status is exactly "FAILED",
     * then updates LastAuditInfo. Returns the object as built here.
     */
    public DataObject addAudit(Long wsId, String status, String comments, int errorCode) throws Exception {

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        Row row = new Row("AuditHistory");
        row.set("WORKSTATIONID", wsId);
        row.set("AUDITTIME", new Long(System.currentTimeMillis()));
        row.set("AUDITSTATUS", status);
        row.set("COMMENTS", comments);

        dObject.addRow(row);

        //
        // Add audit error code
        //
        if ("FAILED".equals(status)) {

            Row failureRow = new Row("AuditFailureInfo");
            failureRow.set("AUDITID", row.get("AUDITID"));

            // A zero code means the caller had none; the ER_DISCOVERY_FAILURE code is stored
            // instead, so every failure row has a code.
            if (errorCode == 0) {

                errorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE");
            }

            failureRow.set("ERRORCODE", new Integer(errorCode));

            dObject.addRow(failureRow);
        }
        
        logger.log(Level.INFO, "Adding Audit History : {0}", dObject);
        
        DataObject addedObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        // The audit id is read from the stored object, and that id is what LastAuditInfo records.
        Row addedRow = addedObject.getRow("AuditHistory");
        Long auditId = (Long)addedRow.get("AUDITID");
        
        addLastAuditInfo(wsId, auditId, status);

        return dObject;
    }

    //
    // adds the audit and, unless it failed, registers its audit id against the audit token
    //
    public DataObject addAudit(Long wsId, String status, String comments, String auditToken, int errorCode) throws Exception {

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

        Row row = new Row("AuditHistory");
        row.set("WORKSTATIONID", wsId);
        row.set("AUDITTIME", new Long(System.currentTimeMillis()));
        row.set("AUDITSTATUS", status);
        row.set("COMMENTS", comments);

        dObject.addRow(row);

        //
        // Add audit error code
        //
        if ("FAILED".equals(status)) {

            Row failureRow = new Row("AuditFailureInfo");
            failureRow.set("AUDITID", row.get("AUDITID"));

            if (errorCode == 0) {

                errorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_DISCOVERY_FAILURE");
            }

            failureRow.set("ERRORCODE", new Integer(errorCode));

            dObject.addRow(failureRow);
        }
        
        logger.log(Level.INFO, "Adding Audit History : {0}", dObject);
        DataObject addedObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        Row addedRow = addedObject.getRow("AuditHistory");
        
        Long auditId = (Long)addedRow.get("AUDITID");
        addLastAuditInfo(wsId, auditId, status);

        // register the audit id against the audit token
        if (!"FAILED".equals(status.trim()) && auditToken != null && !"".equals(auditToken.trim())) {

            AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
            anuObj.addAuditIdToList(auditToken, auditId);
        }


        return dObject;
    }

    /**
     * Joins WorkstationLoginInfo to PasswordInfo on PASSWORDID for one workstation. The password
     * is returned as stored, without conversion.
     */
    public DataObject getLocalCredentials(Long wsId) throws Exception {

        String tableName1 = "WorkstationLoginInfo";
        String tableName2 = "PasswordInfo";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));

        sq.addSelectColumn(new Column(tableName1, "*"));
        sq.addSelectColumn(new Column(tableName2, "PASSWORDID"));
        sq.addSelectColumn(new Column(tableName2, "DOMAINPASSWORD"));

        String[] baseColumns = {"PASSWORDID"};

        Join j = new Join(tableName1, tableName2, baseColumns, baseColumns, 1);

        sq.addJoin(j);

        Criteria c = new Criteria(new Column("WorkstationLoginInfo", "WORKSTATIONID"), wsId, 0);

        sq.setCriteria(c);

        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }
}
