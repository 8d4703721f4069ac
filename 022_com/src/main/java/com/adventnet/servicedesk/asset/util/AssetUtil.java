/*
 * Supplies the asset and workstation inventory layer through a lazily created singleton that
 * builds select queries, criteria, inserts and deletes against the persistence service, many of
 * them keyed on SystemInfo.WORKSTATIONID. The central path is scanWorkstation: it loads the stored
 * hardware record, gathers domain or network credentials, has NodeDiscovery scan the node, then
 * updateWorkstation picks the matching stored record, diffs software and hardware, rewrites
 * SoftwareInfo and records the changes through handleHistoryAudit. Background jobs such as
 * rediscovery and audit cleanup report failures as ErrorLog rows built by getErrorRow and written
 * by addErrorLog. The static logger is assigned in the constructor, so static helpers that log
 * need getInstance to have run first.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.IpUtil;
import com.adventnet.servicedesk.asset.discovery.NetworkDiscoveryThread;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.discovery.SnmpDataFetcher;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Holds no per-call state beyond the cached persistence handle and helper, so the one instance
 * from getInstance is shared by every caller; methods either use the cached persistenceRemote or
 * fetch the persistence service again from ResourcesUtil on each call.
 */
public class AssetUtil {

    /**
     * Filled lazily by getInstance and never reset, so the first successful construction is reused
     * for the life of the class.
     */
    private static AssetUtil util = null;

    /**
     * Helper for single-value and key/value lookups; set once in init.
     */
    private DBUtilities dbUtils;

    /**
     * Base table name that getHWInfo joins from; it names the same SystemInfo table used
     * elsewhere, so changing it alters only those joins.
     */
    private String baseTable = "SystemInfo";

    /**
     * Column name that handleHistoryAudit writes the workstation id into on each AuditHistory row.
     */
    private String idColumn = "WORKSTATIONID";

    /**
     * Persistence service cached at construction and used by many of the queries, inserts and
     * deletes below; other methods obtain it again from ResourcesUtil per call.
     */
    private PersistenceRemote persistenceRemote;

    /**
     * Static but assigned only in the constructor, so static helpers such as addFailureMessage,
     * rollback and handleException log through it only after getInstance has created the instance.
     */
    private static Logger logger;

    /**
     * Private so instances come only from getInstance; an exception from ResourcesUtil or
     * DBUtilities in init propagates out of getInstance and leaves util null, so the next
     * getInstance call tries again.
     */
    private AssetUtil() throws Exception {
        logger = Logger.getLogger(AssetUtil.class.getName());
        init();
    }

    private void init() throws Exception {
        persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        dbUtils = DBUtilities.getInstance();
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances; after the first success
     * it returns the same object without further work.
     */
    public static synchronized AssetUtil getInstance() throws Exception {
        if (util == null) {
            util = new AssetUtil();
        }
        return util;
    }

    /**
     * Returns a table of COMPONENTID to COMPONENTNAME built by DBUtilities from
     * ComponentDefinition with no criteria passed.
     */
    public Hashtable getAllComponent() throws Exception {
        Hashtable allComponent = new Hashtable();
        allComponent = dbUtils.getKeyValueListAsHashtable("ComponentDefinition", null,
                "COMPONENTID", "COMPONENTNAME");
        return allComponent;
    }

    /**
     * Same shape as getAllComponent but over ComponentType, keyed by COMPONENTTYPEID.
     */
    public Hashtable getAllComponentType() throws Exception
    {
        Hashtable allComponentType = new Hashtable();
        allComponentType = dbUtils.getKeyValueListAsHashtable("ComponentType", null,"COMPONENTTYPEID","COMPONENTTYPENAME");
        return allComponentType;
    }

    /**
     * Looks up COMPONENTNAME for one COMPONENTID through DBUtilities.getResultObject with
     * comparator code 0 on the id column; the cast requires the stored value to be a String.
     */
    public String getComponentName(Integer compID) throws Exception {
        String compName = null;
        Column coln = Column.getColumn("ComponentDefinition", "COMPONENTID");
        compName =(String) dbUtils.getResultObject("ComponentDefinition",
                new Criteria(coln, compID, 0), "COMPONENTNAME");
        return compName;
    }

    /**
     * Reverse of getComponentName: matches COMPONENTNAME with comparator 0 and the extra false
     * flag and returns the COMPONENTID cast to Integer.
     */
    public Integer getComponentID(String compName) throws Exception {
        Integer compID = null;
        Column coln = Column.getColumn("ComponentDefinition", "COMPONENTNAME");
        compID = (Integer)dbUtils.getResultObject("ComponentDefinition",new Criteria(coln, compName, 0, false), "COMPONENTID");
        return compID;
    }

    /**
     * WORKSTATIONID to WORKSTATIONNAME pairs from SystemInfo, with no criteria passed.
     */
    public Hashtable getAllWorkstation() throws Exception {
        Hashtable allWorkstation = new Hashtable();
        allWorkstation = dbUtils.getKeyValueListAsHashtable("SystemInfo", null, "WORKSTATIONID",
                "WORKSTATIONNAME");
        return allWorkstation;
    }

    /**
     * ASSETID to ASSETNAME pairs from AssetDetails, with no criteria passed.
     */
    public Hashtable getAllAsset() throws Exception {
        Hashtable allAssets = new Hashtable();
        allAssets = dbUtils.getKeyValueListAsHashtable("AssetDetails", null, "ASSETID",
                "ASSETNAME");
        return allAssets;
    }

    /**
     * Single-column lookup of ASSETNAME by ASSETID; the result is whatever
     * DBUtilities.getResultObject returns for that match, cast to String.
     */
    public String getAssetName(Long assetID) throws Exception {
        String name = null;
        name = (String)dbUtils.getResultObject("AssetDetails", new Criteria(
                Column.getColumn("AssetDetails", "ASSETID"), assetID, 0),
                "ASSETNAME");
        return name;
    }

    /**
     * Single-column lookup of WORKSTATIONNAME by WORKSTATIONID, built the same way as
     * getAssetName.
     */
    public String getWorkstationName(Long wsID) throws Exception {
        String name = null;
        name = (String)dbUtils.getResultObject("SystemInfo", new Criteria(
                Column.getColumn("SystemInfo", "WORKSTATIONID"), wsID, 0),
                "WORKSTATIONNAME");
        return name;
    }

    /**
     * Matches WORKSTATIONNAME with comparator code 2, unlike getWorkstationName which uses code 0
     * on the id; getWorkstationDataToUpdate uses this to find the stored record for a scanned
     * name.
     */
    public Long getWorkstationId(String wsName) throws Exception {
        return (Long)dbUtils.getResultObject("SystemInfo", new Criteria(
                Column.getColumn("SystemInfo", "WORKSTATIONNAME"), wsName, 2),
                "WORKSTATIONID");
    }

    /**
     * Reads only ORG_ID and NAME from AaaOrganization and copies them into a Hashtable; Hashtable
     * accepts no null values, so a row with a null NAME makes put throw NullPointerException.
     */
    public Hashtable getAllVendor() throws Exception {
        Hashtable hash = new Hashtable();
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
        sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
        sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
        DataObject orgDO = persistenceRemote.get(sq);
        for (Iterator it = orgDO.getRows("AaaOrganization"); it.hasNext();) {
            Row row = (Row) it.next();
            hash.put((Long) row.get("ORG_ID"), (String) row.get("NAME"));
        }
        return hash;
    }

    /**
     * Fetches assets with their owner link and the owner's workstation, requester and department
     * links; the optional criteria c narrows the result, and a null c sets no criteria on the
     * query.
     */
    public DataObject getAssets(Criteria c) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("AssetDetails"));
        sq.addSelectColumn(Column.getColumn("AssetDetails", "ASSETID"));
        sq.addSelectColumn(Column.getColumn("AssetDetails", "ASSETNAME"));
        sq.addSelectColumn(Column.getColumn("AssetOwner", "ASSETID"));
        sq.addSelectColumn(Column.getColumn("AssetOwner", "ASSETOWNERID"));
        sq.addSelectColumn(Column.getColumn("AssetWorkstation", "ASSETOWNERID"));
        sq.addSelectColumn(Column.getColumn("AssetWorkstation", "WORKSTATIONID"));
        sq.addSelectColumn(Column.getColumn("AssetRequester", "ASSETOWNERID"));
        sq.addSelectColumn(Column.getColumn("AssetRequester", "USERID"));
        sq.addSelectColumn(Column.getColumn("AssetDepartment", "ASSETOWNERID"));
        sq.addSelectColumn(Column.getColumn("AssetDepartment", "DEPTID"));
        if (c != null) {
            sq.setCriteria(c);
        }
        // Each join pairs same-named key columns; AssetOwner is the hub, so AssetWorkstation,
        // AssetRequester and AssetDepartment are all joined from AssetOwner on ASSETOWNERID rather
        // than from AssetDetails.
        String[] base = { "ASSETID" };
        String[] derived = { "ASSETID" };
        Join j1 = new Join("AssetDetails", "AssetOwner", base, derived, 1);
        sq.addJoin(j1);

        base = new String[] { "ASSETOWNERID" };
        derived = new String[] { "ASSETOWNERID" };
        Join j2 = new Join("AssetOwner", "AssetWorkstation", base, derived, 1);
        sq.addJoin(j2);

        base = new String[] { "ASSETOWNERID" };
        derived = new String[] { "ASSETOWNERID" };
        Join j3 = new Join("AssetOwner", "AssetRequester", base, derived, 1);
        sq.addJoin(j3);

        base = new String[] { "ASSETOWNERID" };
        derived = new String[] { "ASSETOWNERID" };
        Join j4 = new Join("AssetOwner", "AssetDepartment", base, derived, 1);
        sq.addJoin(j4);

        logger.log(Level.FINE, "SelectQuery for fetching Asset details : {0}",sq);
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }

    /**
     * Loads the SystemInfo row for wsId together with every column of each named table, each
     * joined to SystemInfo on WORKSTATIONID; an empty tableNames array yields a query over
     * SystemInfo alone.
     */
    public DataObject getDataForTables(Long wsId, String[] tableNames) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("SystemInfo"));
        Criteria c = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONID"), wsId,
                0);
        sq.setCriteria(c);
        sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));

        String[] baseTableColumns = { "WORKSTATIONID" };
        String[] refTableColumns = { "WORKSTATIONID" };

        // The same key arrays serve every join because each listed table is joined on its own
        // WORKSTATIONID column.
        for (int i = 0; i < tableNames.length; i++) {
            Join join = new Join("SystemInfo", tableNames[i], baseTableColumns, refTableColumns,
                    1);

            sq.addJoin(join);
            sq.addSelectColumn(Column.getColumn(tableNames[i], "*"));
        }
        DataObject systemData = persistenceRemote.get(sq);
        logger.log(Level.FINE, "DO to be returned for id : {0} : {1}", new Object[]{wsId,systemData});
        return systemData;
    }

    /**
     * Both discovery checks delegate to the NodeDiscovery singleton; nothing here caches the
     * answer.
     */
    public boolean isNodeAlreadyDiscovered(String nodeName) throws Exception {
        return NodeDiscovery.getInstance().isNodeAlreadyDiscovered(nodeName);
    }

    public boolean isNetworkAlreadyDiscovered(String networkName) throws Exception {
        return NodeDiscovery.getInstance().isNetworkAlreadyDiscovered(networkName);
    }

    /**
     * Starts a NetworkDiscoveryThread over the given networks and returns at once, so the caller
     * receives no scan result or scan exception; the thread's second constructor argument is
     * passed as null.
     */
    public void discoverNetwork(String[] networks) throws Exception {
        NetworkDiscoveryThread ndh = new NetworkDiscoveryThread(networks, null);
        ndh.start();
    }

    /**
     * Deletes the SystemInfo rows for the given ids with one delete call; a null or empty array
     * returns before any criteria is built, which keeps c from reaching delete as null.
     */
    public void deleteWorkstation(String[] ws) throws Exception{
        if(ws == null || ws.length == 0) {
            return;
        }
        Criteria c = null;
        for(int i = 0; i < ws.length; i ++) {
            // Each id is parsed with new Long, so one non-numeric entry throws
            // NumberFormatException before anything is deleted; ids are ORed, so {"4","9"} gives
            // WORKSTATIONID=4 OR WORKSTATIONID=9.
            Criteria c1 = new Criteria(Column.getColumn("SystemInfo","WORKSTATIONID"),  new Long(ws[i]), 0);
            if(c == null) {
                c = c1;
            } else {
                c = c.or(c1);
            }
        }
        persistenceRemote.delete(c);
    }

    /**
     * Walks every domain name reported by WorkStationDiscoverUtil and compares it with DomainInfo:
     * unknown names are inserted as DomainInfo rows with only DOMAINNAME set and reported together
     * in one ErrorLog write at the end, while known domains whose DISCOVERYSTATUS is null or
     * UNDISCOVERED each get their own ErrorLog row at once. A failure fetching the domain list is
     * logged and ends the run without throwing.
     */
    public void rediscoverWorkstations() throws Exception {
        logger.log(Level.INFO, "Rediscovery of workstations called.");
        String[] domains = null;
        try{
            domains = WorkStationDiscoverUtil.getInstance().getDomains();
        } catch(Exception e){
            logger.log(Level.SEVERE, "Exception while fetching domains.", e);
            addErrorLog(getErrorRow("Exception while fetching domains for rediscovery.", "Inventory", "-"));
            return;
        }
        // Collects the new-domain messages so they reach the database in a single addErrorLog call
        // after the loop; addErrorLog skips the write when no row was added.
        DataObject errorLog = persistenceRemote.constructDataObject();
        if ((domains == null) || (domains.length == 0)) {
            logger.log(Level.INFO, "No domains available for rediscovery.");
            return;
        }
        for (int i = 0; i < domains.length; i++) {
            String domainName = domains[i];
            DataObject dObject = getDomainInfo(domainName);
            // An empty result means the name is not stored yet; the row is added right away and
            // the loop moves on, so a new domain is never also checked for discovery status in the
            // same run.
            if (dObject.isEmpty()) {
                Row row = new Row("DomainInfo");
                row.set("DOMAINNAME", domainName);
                dObject = persistenceRemote.constructDataObject();
                dObject.addRow(row);
                persistenceRemote.add(dObject);
                String msg = "New domain : " + domainName + " discovered.  Please provide login name and password for discovering the domain.";
                logger.log(Level.INFO, msg);
                errorLog.addRow(getErrorRow(msg, "Inventory", "-"));
                continue;
            }
            // Guards the getRow below against a result that is not empty but holds no DomainInfo
            // row.
            if (!dObject.containsTable("DomainInfo")) {
                continue;
            }
            String discoveryStatus = (String) dObject.getRow("DomainInfo").get(
                    "DISCOVERYSTATUS");
            // A null status is treated the same as UNDISCOVERED; the comparison ignores case, so
            // "undiscovered" also matches.
            if ((discoveryStatus == null)
                    || (discoveryStatus.equalsIgnoreCase("UNDISCOVERED"))) {
                String message = "Domain : " + domainName + " is yet be discovered.  Hence not discovering the domain during rediscovery.";
                logger.log(Level.SEVERE, message);
                addErrorLog(getErrorRow(message, "Inventory", "-"));
            }
        }
        addErrorLog(errorLog);
    }

    /**
     * Deletes AuditHistory rows by comparing AUDITTIME with a cutoff of now minus CLEANUPINTERVAL
     * days taken from the AuditConfiguration row. Missing configuration is recorded as an ErrorLog
     * row and the method returns normally; any other exception is recorded the same way and then
     * rethrown to the caller.
     */
    public void cleanupAuditRecords() throws Exception {
        try{
            Criteria c = null;
            // c is null for this read of AuditConfiguration and is reused below to hold the delete
            // criteria.
            DataObject dObject = persistenceRemote.get("AuditConfiguration", c);
            if (dObject.isEmpty()) {
                String msg = "Audit clean up interval data is not available.  Hence cannot clean audit records.";
                logger.log(Level.SEVERE, msg);
                dObject = persistenceRemote.constructDataObject();
                Row row = getErrorRow(msg, "Inventory", "-");
                dObject.addRow(row);
                addErrorLog(dObject);
                return;
            }
            Row row = dObject.getRow("AuditConfiguration");
            Long cleanupInterval = (Long) row.get("CLEANUPINTERVAL");
            // Worked value: CLEANUPINTERVAL 30 gives 30 x 86,400,000 = 2,592,000,000 ms, and the
            // cutoff is the current time minus that; a null CLEANUPINTERVAL throws
            // NullPointerException here, which the catch below records and rethrows.
            long cleanUp = convertDaysIntoMillis(cleanupInterval.longValue());
            cleanUp = System.currentTimeMillis() - cleanUp;
            cleanupInterval = new Long(cleanUp);
            // The cutoff is wrapped back into a Long and compared with comparator code 7; this
            // criteria on AuditHistory alone drives the delete.
            c = new Criteria(Column.getColumn("AuditHistory", "AUDITTIME"), cleanupInterval,
                    7);
            logger.log(Level.FINE, "Going to clean up audit records with the criteria : {0}",c);
            persistenceRemote.delete(c);
            logger.log(Level.FINE, "Audit records cleaned up.");
        } catch(Exception e) {
            // The ErrorLog write goes through addErrorLog, which logs its own failures instead of
            // throwing, so the original exception e is what reaches the caller.
            DataObject dObject = persistenceRemote.constructDataObject();
            String msg = "Problem while deleting audit records.";
            logger.log(Level.SEVERE, msg, e);
            Row row = getErrorRow(msg, "Inventory", "-");
            dObject.addRow(row);
            addErrorLog(dObject);
            throw e;
        }
    }

    /**
     * Multiplies in long arithmetic: 1 day becomes 24 x 60 x 60 x 1000 = 86,400,000 ms and 7 days
     * 604,800,000 ms; a negative day count gives a negative result.
     */
    public static long convertDaysIntoMillis(long days) {
        return ((((days * 24) * 60) * 60) * 1000);
    }

    /**
     * Wraps one ErrorLog row in a new DataObject and hands it to addErrorLog(DataObject); a null
     * row is ignored and any exception is only logged, so callers in error paths never see a
     * second failure from here.
     */
    public void addErrorLog(Row row) {
        if (row == null) {
            return;
        }
        try {
            DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
                    .constructDataObject();
            dObject.addRow(row);
            addErrorLog(dObject);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while adding error log.", e);
        }
    }

    /**
     * Persists all rows of errorLog in one add; an empty object is skipped, and a failed add is
     * logged with the object's contents rather than thrown.
     */
    public void addErrorLog(DataObject errorLog) {
        if (errorLog.isEmpty()) {
            return;
        }
        try {
            ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
        } catch (Exception e) {
            String em = "Exception while adding error log messages into database : " + errorLog;
            logger.log(Level.SEVERE, em, e);
        }
    }

    /**
     * Only builds the row, stamped with the current time; nothing is stored until the row is
     * passed to addErrorLog. Every caller in this class passes module "Inventory" and probable
     * cause "-".
     */
    public Row getErrorRow(String message, String module, String probableCause) throws Exception {
        Row errorRow = new Row("ErrorLog");
        errorRow.set("OCCURREDTIME", new Long(System.currentTimeMillis()));
        errorRow.set("MESSAGE", message);
        errorRow.set("ERRORMODULE", module);
        errorRow.set("PROBABLECAUSE", probableCause);
        return errorRow;
    }

    /**
     * Inserts one AuditHistory row for wsId stamped with the current time and returns the
     * DataObject that the add call returns, not the one built here.
     */
    public DataObject addAudit(Long wsId, String status, String comments) throws Exception {
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote()
                .constructDataObject();
        Row row = new Row("AuditHistory");
        row.set("WORKSTATIONID", wsId);
        row.set("AUDITTIME", new Long(System.currentTimeMillis()));
        row.set("AUDITSTATUS", status);
        row.set("COMMENTS", comments);
        dObject.addRow(row);
        dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        return dObject;

    }

    /**
     * Refreshes one workstation from the live machine: loads the stored record, throws a
     * ServiceDeskException with code ER_NO_DATA_EXISTS when nothing is stored, gathers login name
     * and password, runs discoverNode and passes both records to updateWorkstation. The returned
     * Vector holds the software insert and delete actions, or is null when updateWorkstation finds
     * no matching stored record.
     */
    public Vector scanWorkstation(Long wsId) throws Exception {
        logger.log(Level.INFO, "Going to fetch existing data for WS Id : {0}",wsId);
        DataObject currentHWData = getWorkstationInfo(wsId);
        if (currentHWData.isEmpty()) {
            ServiceDeskException ae = new ServiceDeskException(
                    "Workstation details does not exist in the system. The workstation could be deleted");
            ae.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw ae;
        }
        Row tempRow = currentHWData.getRow("SystemInfo");
        String nodeName = (String) tempRow.get("WORKSTATIONNAME");
        logger.log(Level.FINE, "Going to fetch data from Agent for WS : {0}", tempRow);
        DataObject agentHWData = null;
        Integer domainId = null;
        // A SystemInfoDomain row ties the workstation to a domain; when present, domain
        // credentials are used and NetworkInfo is not consulted.
        if (currentHWData.containsTable("SystemInfoDomain")) {
            Row domainRow = currentHWData.getRow("SystemInfoDomain");
            domainId = (Integer) domainRow.get("DOMAINID");
        }
        String domainName = null;
        String domainLoginName = null;
        String password = null;
        // Passwords are stored encoded and are decoded with Encoder.convertFromBase before being
        // handed to discovery; login name and password stay null when their tables are absent, and
        // discovery is still attempted.
        if (domainId != null) {
            logger.log(Level.FINE, "Going to fetch domain details.");
            DataObject dObject = getDomainInfo(domainId);
            if (!dObject.isEmpty()) {
                Row row = dObject.getRow("DomainInfo");
                domainName = (String) row.get("DOMAINNAME");
                if (dObject.containsTable("DomainLoginInfo")) {
                    Row loginRow = dObject.getRow("DomainLoginInfo");
                    domainLoginName = (String) loginRow.get("DOMAINLOGINNAME");
                }
                if (dObject.containsTable("PasswordInfo")) {
                    Row passRow = dObject.getRow("PasswordInfo");
                    password = Encoder.convertFromBase((String) passRow.get("DOMAINPASSWORD"));
                }
                logger.log(Level.FINE, "Domain details fetched as {0}, {1}", new Object[]{domainName,domainLoginName});
            }
        } else if (currentHWData.containsTable("NetworkInfo")) {
            Row networkRow = currentHWData.getRow("NetworkInfo");
            String network = (String) networkRow.get("NETWORK");
            if (network != null) {
                DataObject networkLoginInfo = getNetworkInfo(network);
                if (networkLoginInfo.containsTable("NetworkLoginInfo")) {
                    domainLoginName = (String) networkLoginInfo.getRow("NetworkLoginInfo").get(
                            "NETWORKLOGINNAME");
                }
                if (networkLoginInfo.containsTable("PasswordInfo")) {
                    password = Encoder.convertFromBase((String) networkLoginInfo.getRow(
                            "PasswordInfo").get("DOMAINPASSWORD"));
                }
            }
        }
        agentHWData = discoverNode(nodeName, domainName, domainLoginName, password);
        // The stored DOMAINID is carried onto a new SystemInfoDomain row keyed by the scanned
        // WORKSTATIONID, so the scanned object that updateWorkstation diffs against the stored one
        // keeps the domain link; skipped when the scan returned an empty object.
        if ((domainId != null) && (!agentHWData.isEmpty())) {
            logger.log(Level.FINE, "Going to set domain Id : {0} for the workstation : {1}", new Object[]{domainId, nodeName});
            Row sysInfoRow = agentHWData.getRow("SystemInfo");
            Row domainRow = new Row("SystemInfoDomain");
            domainRow.set("WORKSTATIONID", sysInfoRow.get("WORKSTATIONID"));
            domainRow.set("DOMAINID", domainId);
            agentHWData.addRow(domainRow);
        }
        return updateWorkstation(currentHWData, agentHWData);
    }

    /*
     * Decides which stored workstation the scanned data belongs to. Matching service tags are
     * checked first; if the scanned service tag differs, the workstation holding that service tag
     * is used. Otherwise the workstation names are compared in the same way. Returns null when
     * no stored workstation matches.
     */
    private DataObject getWorkstationDataToUpdate(DataObject currentHWData, DataObject agentHWData) throws Exception
    {
        DataObject returnDO = null;
        boolean checkWsName = true;
        // Both objects need a SystemInfo row; if either lacks one, no comparison is made and null
        // is returned.
        boolean currentDataAvailable = !currentHWData.isEmpty() && currentHWData.containsTable("SystemInfo");
        boolean scannedDataAvailable = !agentHWData.isEmpty() && agentHWData.containsTable("SystemInfo");
        if( currentDataAvailable && scannedDataAvailable )
        {
            Row systemRow1 = currentHWData.getRow("SystemInfo");
            String wsName_1 = (String) systemRow1.get("WORKSTATIONNAME");
            if(wsName_1 != null) wsName_1 = wsName_1.trim();
            String serviceTag_1 =(String) systemRow1.get("SERVICETAG");
            if(serviceTag_1 != null) serviceTag_1 = serviceTag_1.trim();
            logger.log(Level.INFO, "wsName 1 : "+wsName_1);
            logger.log(Level.INFO, "serviceTag 1 : "+serviceTag_1);

            Row systemRow2 = agentHWData.getRow("SystemInfo");
            String wsName_2 = (String) systemRow2.get("WORKSTATIONNAME");
            if(wsName_2 != null) wsName_2 = wsName_2.trim();
            String serviceTag_2 =(String) systemRow2.get("SERVICETAG");
            if(serviceTag_2 != null) serviceTag_2 = serviceTag_2.trim();
            logger.log(Level.INFO, "wsName 1 : "+wsName_2);
            logger.log(Level.INFO, "serviceTag 2 : "+serviceTag_2);

            // A tag counts only when it is non-null, not empty after trimming and not "-"; for
            // example "  -  " trims to "-" and is ignored, so the name check runs instead.
            boolean serviceTag_1_Boolean = (serviceTag_1 != null && !"".equals(serviceTag_1) && !"-".equals(serviceTag_1));
            boolean serviceTag_2_Boolean = (serviceTag_2 != null && !"".equals(serviceTag_2) && !"-".equals(serviceTag_2));

            if( serviceTag_1_Boolean && serviceTag_2_Boolean )
            {
                if(serviceTag_1.equals(serviceTag_2))
                {
                    logger.log(Level.INFO, "serviceTag 1 = serviceTag 2");
                    returnDO = currentHWData;
                    checkWsName = false;
                }
                else
                {
                    logger.log(Level.INFO, "serviceTag 1 != serviceTag 2");
                    // With differing tags the stored record holding the scanned tag wins; if no
                    // record has that tag, wsId is null, checkWsName stays true and the names
                    // decide.
                    Long wsId = getWorkstationIdForServiceTag(serviceTag_2);
                    logger.log(Level.INFO, "new WS ID for Service Tag ==> "+wsId);
                    if(wsId != null)
                    {
                        returnDO = getWorkstationInfo(wsId);
                        checkWsName = false;
                    }
                }
            }

            // Reached when either tag is unusable or the scanned tag was not found; names follow
            // the same rules as tags, so stored "PC1" with scanned "PC2" looks up the record named
            // "PC2" and leaves null if there is none.
            if( checkWsName )
            {
                boolean wsName_1_Boolean = (wsName_1 != null && !"".equals(wsName_1) && !"-".equals(wsName_1));
                boolean wsName_2_Boolean = (wsName_2 != null && !"".equals(wsName_2) && !"-".equals(wsName_2));

                if( wsName_1_Boolean && wsName_2_Boolean )
                {
                    if(wsName_1.equals(wsName_2))
                    {
                        logger.log(Level.INFO, "wsName 1 = wsName 2");
                        returnDO = currentHWData;
                    }
                    else
                    {
                        logger.log(Level.INFO, "wsName 1 != wsName 2");
                        Long wsId = getWorkstationId(wsName_2);
                        logger.log(Level.INFO, "new WS ID For wsName ==> "+wsId);
                        if(wsId != null)
                        {
                            returnDO = getWorkstationInfo(wsId);
                        }
                    }
                }
            }
        }
        return returnDO;
    }

    // This method return workstationId for the given serviceTag, returns null if there
    // is no workstation has given serviceTag value
    public Long getWorkstationIdForServiceTag(String serviceTag) throws Exception
    {
        Long wsId = null;
        // Only the "-" test uses the trimmed value; the query matches the tag as given, with
        // comparator code 2.
        if( serviceTag != null && !"-".equals(serviceTag.trim()))
        {
            wsId = (Long)dbUtils.getResultObject("SystemInfo", new Criteria(Column.getColumn("SystemInfo", "SERVICETAG"), serviceTag, 2), "WORKSTATIONID");
        }
        return wsId;
    }

    /**
     * Writes a scan into the database: chooses the stored record, re-keys the scanned data to its
     * WORKSTATIONID, keeps the stored service tag, works out software added and removed, deletes
     * the workstation's SoftwareInfo rows, applies the hardware diff, then writes audit history.
     * The returned Vector lists insert actions (code 1) followed by delete actions (code 3).
     */
    public Vector updateWorkstation(DataObject currentHWData,
            DataObject agentHWData) throws Exception {

        // The passed currentHWData may be replaced by another stored record found by service tag
        // or name, so everything below uses that record's WORKSTATIONID; null means no match and
        // nothing is written.
        currentHWData  = getWorkstationDataToUpdate(currentHWData, agentHWData );
        if( currentHWData == null ){
            logger.log(Level.SEVERE, "Current Data is NULL in updateWorkstation()");
            return null;
        }
        Row tempRow = currentHWData.getRow("SystemInfo");
        Long wsId = (Long) tempRow.get("WORKSTATIONID");

        // Every scanned table gets the chosen WORKSTATIONID before anything else, because the
        // SoftwareInfo filter below selects scanned rows by that id.
        agentHWData = setWorkstationId(agentHWData, wsId, null);
        String serviceTag = (String) tempRow.get("SERVICETAG");
        logger.log(Level.FINE, "current ServiceTag is "+serviceTag);
        // A non-empty stored tag overwrites the scanned one, so a scan reporting a different or
        // blank tag leaves SERVICETAG unchanged; an empty or null stored tag lets the scanned
        // value through.
        if(serviceTag != null && !serviceTag.equals(""))
        {
            agentHWData.set("SystemInfo", "SERVICETAG", serviceTag);
        }
        DataObject swInfo = getSoftwareForWS(wsId);
        logger.log(Level.FINE, "Existing SW data : {0} ", swInfo);
        Row row = null;
        // Substituting the Workstation ID already got for the workstation
        Criteria tempCriteria = new Criteria(Column.getColumn("SoftwareInfo",
                "WORKSTATIONID"), wsId, 0);
        // Copies the scanned SoftwareInfo rows into their own object so getSWDiff can compare them
        // with the stored ones.
        Iterator tempIterator = agentHWData.getRows("SoftwareInfo", tempCriteria);

        DataObject scannedSwInfo = persistenceRemote.constructDataObject();

        while (tempIterator.hasNext()) {
            row = (Row) tempIterator.next();
            scannedSwInfo.addRow(row);
        }
        logger.log(Level.FINE, "Scanned SW data : {0} ", scannedSwInfo);
        Vector actionsVector = new Vector();
        // getSWDiff(a, b) returns rows of b whose SOFTWAREID is missing from a. Example: stored
        // ids {10, 11} and scanned {11, 12} give added [12] here and deleted [10] below, while 11
        // produces no action.
        Vector added = getSWDiff(swInfo, scannedSwInfo);
        int length = added.size();
        for (int i = 0; i < length; i++) {
            row = (Row) added.get(i);
            logger.log(Level.FINE, "Software newly added : {0}", row);
            ActionInfo ai = new ActionInfo(1, row);
            actionsVector.add(ai);
        }
        Vector deleted = getSWDiff(scannedSwInfo, swInfo);
        length = deleted.size();
        for (int i = 0; i < length; i++) {
            row = (Row) deleted.get(i);
            logger.log(Level.FINE, "Software deleted : {0}", row);
            ActionInfo ai = new ActionInfo(3, row);
            actionsVector.add(ai);
        }

        logger.log(Level.FINE, "Existing Object : {0}", currentHWData);
        logger.log(Level.FINE, "Scanned Object : {0}", agentHWData);

        // The hardware changes come from the library diff of stored against scanned; this object,
        // not agentHWData, is what gets updated below.
        DataObject updatedDO = currentHWData.diff(agentHWData);
        logger.log(Level.FINE, "Updated Object : {0}", updatedDO);

        length = actionsVector.size();
        for (int i = 0; i < length; i++) {
            ActionInfo ai = (ActionInfo) actionsVector.get(i);
            logger.log(Level.FINE, "Row {0}, Operation {1}", new Object[]{ai.getValue(),new Integer(ai.getOperation())});
        }

        // deleting the software information and then updating the
        // DataObject.
        logger.log(Level.FINE, "Going to delete SoftwareInfo for workstation id {0}", wsId);
        // Software is replaced wholesale: all SoftwareInfo rows for the workstation are deleted
        // before the diffed object is applied. Exceptions here reach the caller and skip the audit
        // step.
        try {
            Criteria c = new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"), wsId,
                    0);
            logger.log(Level.FINE, "Going to delete software with criteria : {0}", c);
            persistenceRemote.delete(c);
            logger.log(Level.FINE, "Going to update with updated DO : {0}", updatedDO);
            updatedDO = persistenceRemote.update(updatedDO);
        } catch (Exception ee) {
            throw ee;
        }
        // Audit failures are logged but not thrown, so a scan whose data was written still returns
        // its actions.
        try{
            handleHistoryAudit(wsId, actionsVector);
        } catch(Exception auditE){
            String message = "Exception while adding audit history for the workstation with id : "+wsId;
            logger.log(Level.SEVERE, message, auditE);
        }
        return actionsVector;
    }

    /**
     * Writes one AuditHistory row for the workstation plus child rows for the actions, all in a
     * single add. SoftwareInfo actions become SwAuditHistory rows; rows of other tables become
     * HwAuditHistory rows grouped under a new AuditGroup, recording old values of changed columns
     * for updates and every column for inserts and deletes. UnInsSoftwareInfo rows are skipped. A
     * null vector writes nothing; an empty one still writes the bare AuditHistory row.
     */
    public void handleHistoryAudit(Long wsId, Vector actionsVector) throws Exception{
        logger.log(Level.FINE, "Going to register history of the Audit.");
        if(actionsVector == null){
            return;
        }
        String historyTableName = "AuditHistory";
        DataObject auditDO = persistenceRemote.constructDataObject();
        Row historyRow = new Row(historyTableName);
        long auditTime = System.currentTimeMillis();
        historyRow.set(idColumn, wsId);
        historyRow.set("AUDITTIME", new Long(auditTime));
        auditDO.addRow(historyRow);

        // AUDITID is read from the in-memory parent row before the add and copied into each child
        // row, which is how the children refer to their parent within this one write.
        Object auditId = historyRow.get("AUDITID");
        int length = actionsVector.size();
        for(int i = 0; i < length; i++){
            ActionInfo ai = (ActionInfo)actionsVector.get(i);
            Row row = ai.getValue();
            int operation = ai.getOperation();
            String tableName = row.getTableName();
            if(tableName.equals("UnInsSoftwareInfo")){
                continue;
            }
            // From updateWorkstation only SoftwareInfo rows arrive, so this branch handles every
            // action that method passes; optional columns are copied only when non-null.
            if(tableName.equals("SoftwareInfo")){
                Row swRow = new Row("SwAuditHistory");
                swRow.set("AUDITID", auditId);
                String tempStr = null;
                Long swId = (Long)row.get("SOFTWAREID");
                if(swId != null){
                    swRow.set("SOFTWAREID", swId);
                }
                tempStr = (String)row.get("LOCATION");
                if(tempStr != null){
                    swRow.set("LOCATION", tempStr);
                }
                tempStr = (String)row.get("FILESIZE");
                if(tempStr != null){
                    swRow.set("FILESIZE", tempStr);
                }
                tempStr = (String)row.get("FILECREATEDTIME");
                if(tempStr != null){
                    swRow.set("FILECREATEDTIME", tempStr);
                }
                swRow.set("OPERATION", new Integer(operation));
                logger.log(Level.FINE, "Going to add the SW row into Audit History : {0}", swRow);
                auditDO.addRow(swRow);
            } else{
                // operation codes: 1 = insert, 2 = update, 3 = delete
                if(operation == 2){
                    // Changed column indices are treated as 1-based, hence the minus one when
                    // naming the column: index 3 names columnList.get(2). A row with no change
                    // list adds no group, and COLUMNVALUE holds the original value, not the new
                    // one.
                    List colIndices = row.getChangedColumnIndices();
                    List columnList = row.getColumns();
                    if(colIndices == null){
                        continue;
                    }
                    int length1 = colIndices.size();
                    Row groupRow = new Row("AuditGroup");
                    Object groupId = groupRow.get("AUDITGROUPID");
                    auditDO.addRow(groupRow);
                    for(int j = 0; j < length1; j++){
                        Integer integer = (Integer)colIndices.get(j);
                        Object oldValueObj = row.getOriginalValue(integer);
                        Row hwRow = new Row("HwAuditHistory");
                        hwRow.set("AUDITID", auditId);
                        hwRow.set("GROUPID", groupId);
                        hwRow.set("TABLENAME", tableName);
                        hwRow.set("COLUMNNAME", columnList.get(integer.intValue() - 1));
                        hwRow.set("COLUMNVALUE", oldValueObj);
                        hwRow.set("OPERATION", new Integer(2));
                        logger.log(Level.FINE, "Going to add the HW row into Audit History : {0}", hwRow);
                        auditDO.addRow(hwRow);
                    }
                } else if(operation == 1 || operation == 3){
                    // For inserts and deletes every column is recorded with its current value, one
                    // HwAuditHistory row per column under one AuditGroup; a 5-column row gives 1
                    // group row and 5 history rows.
                    List columnsList = row.getColumns();
                    int length1 = columnsList.size();
                    Row groupRow = new Row("AuditGroup");
                    Object groupId = groupRow.get("AUDITGROUPID");
                    auditDO.addRow(groupRow);
                    for(int j = 0; j < length1; j++){
                        String columnName = (String)columnsList.get(j);
                        Object columnValue = row.get(columnName);
                        Row hwRow = new Row("HwAuditHistory");
                        hwRow.set("AUDITID", auditId);
                        hwRow.set("GROUPID", groupId);
                        hwRow.set("TABLENAME", tableName);
                        hwRow.set("COLUMNNAME", columnName);
                        hwRow.set("COLUMNVALUE", columnValue);
                        hwRow.set("OPERATION", new Integer(operation));
                        logger.log(Level.FINE, "Going to add the HW row into Audit History : {0}", hwRow);
                        auditDO.addRow(hwRow);
                    }
                } else{
                    logger.log(Level.INFO, "Unexpected operation id is received : {0}", new Integer(operation));
                }
            }
        }
        logger.log(Level.FINE, "Going to add Audit History : {0}", auditDO);
        persistenceRemote.add(auditDO);
    }

    /**
     * Returns the SoftwareInfo rows of d2 whose SOFTWAREID matches no SoftwareInfo row in d1, in
     * d2's iteration order; duplicates within d2 are each returned. Only SOFTWAREID is compared,
     * so a row whose other columns changed is not reported.
     */
    private Vector getSWDiff(DataObject d1, DataObject d2) throws Exception {
        String swTable = "SoftwareInfo";
        Iterator iterator = d2.getRows(swTable);
        Iterator resultIterator;
        Row row;
        Criteria c1;
        boolean available;
        Long swId;
        Column column1 = Column.getColumn(swTable, "SOFTWAREID");
        Vector returnVector = new Vector();
        while (iterator.hasNext()) {
            row = (Row) iterator.next();
            swId = (Long) row.get("SOFTWAREID");
            c1 = new Criteria(column1, swId, 0);
            resultIterator = d1.getRows(swTable, c1);
            available = false;
            if (resultIterator.hasNext()) {
                available = true;
            }
            if (!available) {
                returnVector.add(row);
            }
        }
        return returnVector;
    }

    /**
     * Builds the stored hardware record for one workstation from three getHWInfo queries merged
     * into the first result, covering SystemInfo and 18 related tables; NetworkDomainInfo is
     * requested in both the first and third batches. scanWorkstation and handleCopyWorkstation
     * treat an empty result as a missing workstation.
     */
    public DataObject getWorkstationInfo(Long wsId) throws Exception {

        String[] tableArray = new String[] { "SystemInfoDomain", "OsInfo", "MemoryInfo",
                "ProcessorInfo", "KeyboardInfo", "MonitorInfo", "MouseInfo", "NetworkDomainInfo",
                "SoundCardInfo", "DriveInfo", "HardDiskInfo",
                "MultiMediaInfo" };
        DataObject dObject = getHWInfo(tableArray, wsId);

        String[] tableArray_2 = new String[] { "PhysicalDriveInfo", "PortInfo", "UsbInfo" };
        DataObject dObject_2 = getHWInfo(tableArray_2, wsId);
        dObject.merge(dObject_2);

        String[] tableArray_3 = new String[] { "NetworkInfo", "NetworkDomainInfo",
                "NetworkDnsInfo", "PrinterInfo" };
        DataObject dObject_3 = getHWInfo(tableArray_3, wsId);
        dObject.merge(dObject_3);

        return dObject;
    }

    /**
     * One query: all SystemInfo columns plus all columns of each listed table, each joined from
     * the baseTable field on WORKSTATIONID, filtered to wsId with comparator 0.
     */
    DataObject getHWInfo(String[] tableArray, Long wsId) throws Exception
    {
        String table;
        String baseTableName = "SystemInfo";
        // Constructing select query
        SelectQuery sq = new SelectQueryImpl(new Table(baseTableName));
        sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
        // constructing join
        String[] baseColumn = { "WORKSTATIONID" };
        Join j;
        // Traversing through each table for the join
        for (int i = 0; i < tableArray.length; i++) {
            table = tableArray[i];
            sq.addSelectColumn(Column.getColumn(table, "*"));
            j = new Join(baseTable, table, baseColumn, baseColumn, 1);
            sq.addJoin(j);
        }
        Criteria c = new Criteria(Column.getColumn(baseTableName, "WORKSTATIONID"), wsId,
                0);
        sq.setCriteria(c);
        DataObject resultDO = persistenceRemote.get(sq);
        return resultDO;
    }

    
    /**
     * Wrapper around NodeDiscovery.discoverNode that logs the scanned hardware and software
     * object; null credentials are passed through unchanged.
     */
    public DataObject discoverNode(String node, String domainName, String loginName, String password) throws Exception {
        
        DataObject dObject = NodeDiscovery.getInstance().discoverNode(node, domainName, loginName, password);
        logger.log(Level.FINE, "Hardware, Software data obtained from workstation : {0}", dObject);
        return dObject;
    }
    /**
     * Converts string ids with new Long, so a non-numeric id throws NumberFormatException before
     * any query; null or empty input returns null.
     */
    public DataObject updateSWList(String[] swIdArg, boolean start) throws Exception {
        if (swIdArg == null || swIdArg.length == 0) {
            return null;
        }
        Long[] swIdList = new Long[swIdArg.length];
        for (int i = 0; i < swIdArg.length; i++) {
            swIdList[i] = new Long(swIdArg[i]);
        }
        return updateSWList(swIdList, start);
    }

    /**
     * Sets CURRENTLYMETERED to the start flag on the SoftwareList rows matched by the ORed
     * SOFTWAREID criteria, with one fetch and one update, and returns the updated object; null or
     * empty input returns null.
     */
    public DataObject updateSWList(Long[] swIdArg, boolean start) throws Exception {
        if (swIdArg == null || swIdArg.length == 0) {
            return null;
        }
        Criteria c = null;
        for (int i = 0; i < swIdArg.length; i++) {
            Criteria tempC = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"),
                    swIdArg[i], 0);
            if (c == null) {
                c = tempC;
            } else {
                c = c.or(tempC);
            }
        }
        logger.log(Level.FINE, "Going to fetch data matching the criteria : {0}",c);
        DataObject dObject = persistenceRemote.get("SoftwareList", c);
        dObject.set("SoftwareList", "CURRENTLYMETERED", new Boolean(start));
        dObject = persistenceRemote.update(dObject);
        return dObject;
    }

    /**
     * Same string-to-Long conversion as updateSWList, then delegates to the Long[] overload.
     */
    public void handleSWMeter(String[] sw) throws Exception {
        if (sw == null || sw.length == 0) {
            return;
        }
        Long[] swId = new Long[sw.length];
        for (int i = 0; i < sw.length; i++) {
            swId[i] = new Long(sw[i]);
        }
        handleSWMeter(swId);
    }

    public void handleSWMeter(Long[] sw) throws Exception {

    }

    public void startSWMeter(String wsName) throws Exception {

    }

    /**
     * Collects software-metering data over SNMP for the listed workstation ids, stores each
     * workstation's SWMeterHistory rows, and adds each session's length to the running SWMETER
     * total per software and workstation. Totals live in one object loaded before the loop and
     * written with a single update at the end.
     */
    public void getSWMeter(List criteria) throws Exception {
        logger.log(Level.FINE, "Software Metering data fetching invoked.");
        Criteria c = null;
        Criteria swC = null;
        String tableName = "SystemInfo";
        String cumulativeTableName = "SWMeter";
        // Two parallel ORed criteria are built from the same ids, c for SystemInfo and swC for the
        // SWMeter totals; ids [3, 8] give WORKSTATIONID=3 OR WORKSTATIONID=8 on each table. When
        // the list is null both stay null.
        if (criteria != null) {
            int length = criteria.size();
            Column column = Column.getColumn(tableName, "WORKSTATIONID");
            Column column1 = Column.getColumn(cumulativeTableName, "WORKSTATIONID");
            for (int i = 0; i < length; i++) {
                Long wsId = (Long) criteria.get(i);
                Criteria c1 = new Criteria(column, wsId, 0);
                if (c == null) {
                    c = c1;
                } else {
                    c = c.or(c1);
                }
                Criteria swC1 = new Criteria(column1, wsId, 0);
                if (swC == null) {
                    swC = swC1;
                } else {
                    swC = swC.or(swC1);
                }
            }
        }
        DataObject dObject = persistenceRemote.get(tableName, c);
        Iterator iterator = dObject.getRows(tableName);
        SnmpDataFetcher sdf = SnmpDataFetcher.getInstance();
        // The fetcher is initialised with the agent port from NetworkDiscoveryThread before any
        // per-workstation call.
        sdf.init(NetworkDiscoveryThread.AGENTPORT);
        DataObject cumulativeDO = persistenceRemote.get(cumulativeTableName, swC);
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            String wsName = (String) row.get("WORKSTATIONNAME");
            Long wsId = (Long) row.get("WORKSTATIONID");
            logger.log(Level.FINE, "Software Metering data fetching invoked for {0}", wsName);
            DataObject tempDO = null;
            // A ServiceDeskException for one workstation skips only that workstation; other
            // exceptions propagate and abandon the run before the totals update.
            try {
                tempDO = sdf.getSWMeter(wsName);
            } catch (ServiceDeskException ae) {
                // skip this workstation and continue processing the next WS
                continue;
            }
            if (tempDO.isEmpty()) {
                continue;
            }
            String historyTableName = "SWMeterHistory";
            // Fetched history rows get the stored WORKSTATIONID before insertion, and the rows
            // returned by the add are the ones read below.
            tempDO.set(historyTableName, "WORKSTATIONID", wsId);
            tempDO = persistenceRemote.add(tempDO);
            Iterator tempIterator = tempDO.getRows(historyTableName);
            while (tempIterator.hasNext()) {
                Row tempRow = (Row) tempIterator.next();
                Long swId = (Long) tempRow.get("SOFTWAREID");
                Long startTime = (Long) tempRow.get("SWSTARTTIME");
                Long endTime = (Long) tempRow.get("SWENDTIME");
                // Session length in the units of SWSTARTTIME and SWENDTIME; a null start or end
                // throws NullPointerException.
                long time = endTime.longValue() - startTime.longValue();
                c = new Criteria(Column.getColumn(cumulativeTableName, "SOFTWAREID"), swId,
                        0);
                Criteria c1 = new Criteria(Column.getColumn(cumulativeTableName, "WORKSTATIONID"),
                        wsId, 0);
                c = c.and(c1);
                Iterator localIterator = cumulativeDO.getRows(cumulativeTableName, c);
                // An existing total grows: SWMETER 5000 plus a session from 1000 to 4000 becomes
                // 8000. The lookup searches cumulativeDO, so a second session for the same pair in
                // this run adds to the row updated or added earlier.
                if (localIterator.hasNext()) {
                    Row meterRow = (Row) localIterator.next();
                    Long cumulativeTime = (Long) meterRow.get("SWMETER");
                    long currentValue = cumulativeTime.longValue();
                    cumulativeTime = new Long(currentValue + time);
                    meterRow.set("SWMETER", cumulativeTime);
                    cumulativeDO.updateRow(meterRow);
                } else {
                    Row meterRow = new Row(cumulativeTableName);
                    meterRow.set("SOFTWAREID", swId);
                    meterRow.set("WORKSTATIONID", wsId);
                    meterRow.set("SWMETER", new Long(time));
                    cumulativeDO.addRow(meterRow);
                }
            }
        }
        logger.log(Level.FINE, "The DB is going to be updated with SW metering : {0}", cumulativeDO);
        persistenceRemote.update(cumulativeDO);
    }

    /**
     * Handles the change of software type for the given software IDs
     */
    public void handleSWTypeChange(Integer swType, Integer[] swList) throws Exception {
        logger.log(Level.FINE, "Going to change the SW type to {0}", swType);
        if (swList == null || swList.length == 0) {
            return;
        }
        Criteria c = null;
        String tableName = "SoftwareList";
        // Each id gets its own fetch and update, with c replaced rather than ORed, so a failure on
        // one id stops the loop and leaves earlier ids already changed.
        for (int i = 0; i < swList.length; i++) {
            Integer integer = (Integer) swList[i];
            Criteria c1 = new Criteria(Column.getColumn(tableName, "SOFTWAREID"), integer,
                    0);
            c = c1;
            logger.log(Level.FINE, "Criteria to be set for fetching the SoftwareList : {0}",c);
            DataObject dObject = persistenceRemote.get(tableName, c);
            dObject.set(tableName, "SOFTWARETYPEID", swType);
            logger.log(Level.FINE, "SW type updated DO : {0}", dObject);
            persistenceRemote.update(dObject);
        }
    }

    /**
     * Fetches the SystemUserInfo personality for the workstation, keyed by a SystemInfo row
     * holding only WORKSTATIONID.
     */
    public DataObject getUserInfoForWS(Long wsId) throws Exception {
        Row row = new Row("SystemInfo");
        row.set("WORKSTATIONID", wsId);
        DataObject dObject = persistenceRemote.getForPersonality("SystemUserInfo", row);
        return dObject;
    }

    /**
     * Returns only the id columns of SystemInfo and SystemInfoOwner for one workstation, enough to
     * read WORKSTATIONOWNERID without loading full records.
     */
    public DataObject getTrimmedOwnerInfoForWS(Long wsId) throws Exception {
        String tableName = "SystemInfo";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(Column.getColumn("SystemInfo", "WORKSTATIONID"));
        sq.addSelectColumn(Column.getColumn("SystemInfoOwner", "WORKSTATIONID"));
        sq.addSelectColumn(Column.getColumn("SystemInfoOwner", "WORKSTATIONOWNERID"));

        String[] baseTable1 = new String[] { "WORKSTATIONID" };
        String[] derivedTable1 = new String[] { "WORKSTATIONID" };
        Join jjj = new Join("SystemInfo", "SystemInfoOwner", baseTable1, derivedTable1,
                1);
        sq.addJoin(jjj);

        Criteria c = new Criteria(Column.getColumn(tableName, "WORKSTATIONID"), wsId,
                0);
        sq.setCriteria(c);
        DataObject dObject = persistenceRemote.get(sq);
        logger.log(Level.FINE, "User, department information for the workstation : {0}", dObject);
        return dObject;
    }

    /**
     * Loads a user's id and first name with the contact info reached through AaaUserContactInfo,
     * first on USER_ID and then on CONTACTINFO_ID, which yields EMAILID.
     */
    public DataObject getUserInfo(Long userId) throws Exception {
        String tableName = "AaaUser";

        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "USER_ID"));
        sq.addSelectColumn(Column.getColumn(tableName, "FIRST_NAME"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"));
        sq.addSelectColumn(Column.getColumn("AaaContactInfo", "EMAILID"));
        sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "CONTACTINFO_ID"));
        String[] baseTable = new String[] { "USER_ID" };
        Join j1 = new Join(tableName, "AaaUserContactInfo", baseTable, baseTable, 1);
        sq.addJoin(j1);

        baseTable = new String[] { "CONTACTINFO_ID" };
        Join j2 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTable, baseTable,
                1);
        sq.addJoin(j2);

        Criteria c = new Criteria(Column.getColumn("AaaUser", "USER_ID"), userId,
                0);
        sq.setCriteria(c);
        DataObject dObject = persistenceRemote.get(sq);
        return dObject;
    }

    /**
     * Text for the action codes used with ActionInfo in this class; any code other than 1, 2 or 3
     * gives "UnKnown Operation".
     */
    public String getOperationString(int operation) {
        String returnStr = null;
        if (operation == 1) {
            returnStr = "Insert";
        } else if (operation == 3) {
            returnStr = "Delete";
        } else if (operation == 2) {
            returnStr = "Update";
        } else {
            returnStr = "UnKnown Operation";
        }
        return returnStr;
    }

    /**
     * Prefixes the message with the localized sdp.success text and stores it in the request
     * attribute operation_success; if the bundle lookup fails, the stack trace is printed and the
     * unprefixed message is still stored.
     */
    public static void addSuccessMessage(HttpServletRequest request, String message) {
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.success") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setAttribute("operation_success", message);
    }

    /**
     * Like addSuccessMessage with sdp.failure and operation_failed, and also logs the message at
     * SEVERE through the static logger.
     */
    public static void addFailureMessage(HttpServletRequest request, String message) {
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.failure") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setAttribute("operation_failed", message);
        logger.log(Level.SEVERE, message);
    }

    /**
     * Same pattern with sdp.info, stored under operation_info.
     */
    public static void addInfoMessage(HttpServletRequest request, String message) {
        try {
            message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.info") + message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setAttribute("operation_info", message);
    }

    /**
     * Resolves a node name to a workstation id, first by WORKSTATIONNAME in SystemInfo and, when
     * that finds nothing, by NetworkInfo IPADDRESS, so an IP address string also works; returns
     * null when neither matches.
     */
    public Long getWSId(String nodeName) throws Exception {
        Long id = null;
        Criteria c = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), nodeName,
                2, false);
        DataObject dObject = persistenceRemote.get("SystemInfo", c);
        if (dObject.isEmpty()) {
            c = new Criteria(Column.getColumn("NetworkInfo", "IPADDRESS"), nodeName,
                    2);
            dObject = persistenceRemote.get("NetworkInfo", c);
            if (!dObject.isEmpty()) {
                id = (Long) dObject.getRow("NetworkInfo").get("WORKSTATIONID");
            }
        } else {
            id = (Long) dObject.getRow("SystemInfo").get("WORKSTATIONID");
        }
        return id;
    }

    /**
     * Builds the shared domain query without criteria: DomainInfo joined to SDActiveDirectoryInfo
     * on DOMAINID = DOMAIN_ID, to DomainLoginInfo on DOMAINID, and from DomainLoginInfo to
     * PasswordInfo on PASSWORDID. Callers add the filter.
     */
    public SelectQuery getDomainInfoQuery() throws Exception {
        String tableName = "DomainInfo";
        String tableName1 = "SDActiveDirectoryInfo";
        String tableName2 = "DomainLoginInfo";
        String tableName3 = "PasswordInfo";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "DOMAINID"));
        sq.addSelectColumn(Column.getColumn(tableName, "COMMENTS"));
        sq.addSelectColumn(Column.getColumn(tableName, "DOMAINNAME"));
        sq.addSelectColumn(Column.getColumn(tableName, "DISCOVERYSTATUS"));
        sq.addSelectColumn(Column.getColumn(tableName, "ISPUBLIC"));

        sq.addSelectColumn(Column.getColumn(tableName1, "AD_ID"));
        sq.addSelectColumn(Column.getColumn(tableName1, "DOMAIN_ID"));
        sq.addSelectColumn(Column.getColumn(tableName1, "SERVER_NAME"));
        sq.addSelectColumn(Column.getColumn(tableName2, "DOMAINID"));
        sq.addSelectColumn(Column.getColumn(tableName2, "DOMAINLOGINNAME"));
        sq.addSelectColumn(Column.getColumn(tableName2, "PASSWORDID"));
        sq.addSelectColumn(Column.getColumn(tableName3, "PASSWORDID"));
        sq.addSelectColumn(Column.getColumn(tableName3, "DOMAINPASSWORD"));

        String[] baseColumns = new String[] { "DOMAINID" };
        String[] referenceColumns = new String[] { "DOMAIN_ID" };
        Join j1 = new Join(tableName, tableName1, baseColumns, referenceColumns, 1);
        sq.addJoin(j1);

        Join j2 = new Join(tableName, tableName2, baseColumns, baseColumns, 1);
        sq.addJoin(j2);

        baseColumns = new String[] { "PASSWORDID" };
        Join j3 = new Join(tableName2, tableName3, baseColumns, baseColumns, 1);
        sq.addJoin(j3);
        return sq;
    }

    /**
     * A null id sets no criteria on the query, which getAllDomainInfo uses to load all domains.
     */
    public DataObject getDomainInfo(Integer id) throws Exception {
        SelectQuery sq = getDomainInfoQuery();
        if (id != null) {
            Criteria c = new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), id,
                    0);
            sq.setCriteria(c);
        }
        logger.log(Level.FINE, "SelectQuery to fetch domain details : {0}",sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Details of the domain : {0}",dObject);
        return dObject;
    }

    /**
     * Matches DOMAINNAME with comparator 2 and the false flag; a null name sets no criteria.
     * rediscoverWorkstations takes an empty result to mean the name is not stored.
     */
    public DataObject getDomainInfo(String domainName) throws Exception {
        SelectQuery sq = getDomainInfoQuery();
        if (domainName != null) {
            Criteria c = new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName,
                    2, false);
            sq.setCriteria(c);
        }
        logger.log(Level.FINE, "SelectQuery to fetch domain details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Details of the domain : {0}", dObject);
        return dObject;
    }

    /**
     * Maps each domain name to a CommonListForm whose id is the login name and whose name is the
     * decoded password, ordered by AlphabeticSortImpl; domains without a login row are still
     * listed with the form left unset.
     */
    public TreeMap getAllDomainInfo() throws Exception {
        Integer id = null;
        DataObject dObject = getDomainInfo(id);
        logger.log(Level.FINE, "Domain info : {0}", dObject);
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows("DomainInfo");
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            String domainName = (String) row.get("DOMAINNAME");
            Integer domainId = (Integer) row.get("DOMAINID");
            CommonListForm clf = new CommonListForm();
            try {
                // getRow with a row argument finds the DomainLoginInfo row tied to this DomainInfo
                // row; a DataAccessException here jumps to the outer catch and skips the password
                // as well.
                Row loginRow = dObject.getRow("DomainLoginInfo", row);
                String loginName = (String) loginRow.get("DOMAINLOGINNAME");
                clf.setId(loginName);
                Integer passwordId = (Integer) loginRow.get("PASSWORDID");
                Row passRow = new Row("PasswordInfo");
                passRow.set("PASSWORDID", passwordId);
                // If no PasswordInfo row matches, passRow keeps the probe row built above, which
                // holds only PASSWORDID, and that row's DOMAINPASSWORD is what gets decoded.
                try{
                	passRow = dObject.getRow("PasswordInfo", passRow);
                } catch(DataAccessException dae1){
                	logger.log(Level.SEVERE, "No password row present for the domain : {0}", domainName);
                }
                String password = Encoder.convertFromBase((String) passRow.get("DOMAINPASSWORD"));
                clf.setName(password);
            } catch (DataAccessException dae) {
            	logger.log(Level.SEVERE, "No login row present for the domain : {0}", domainName);
            }
            tm.put(domainName, clf);
        }
        return tm;
    }
    
    /**
     * Lists only domains with ISPUBLIC true, as names mapped to empty CommonListForm objects; no
     * login or password data is read.
     */
    public TreeMap getAllDomainForLogin() throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("DomainInfo"));
        sq.addSelectColumn(Column.getColumn("DomainInfo", "DOMAINID"));
        sq.addSelectColumn(Column.getColumn("DomainInfo", "DOMAINNAME"));
        Boolean isPublic = new Boolean(true);
        Criteria c = new Criteria(Column.getColumn("DomainInfo", "ISPUBLIC"), isPublic, 0);
        sq.setCriteria(c);
        
        logger.log(Level.FINE, "SelectQuery to fetch domain details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Details of the domain : {0}", dObject);
        TreeMap tm = new TreeMap(new AlphabeticSortImpl());
        if (dObject.isEmpty()) {
            return tm;
        }
        Iterator domains = dObject.getRows("DomainInfo");
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            String domainName = (String) row.get("DOMAINNAME");
            CommonListForm clf = new CommonListForm();
            tm.put(domainName, clf);
        }
        return tm;
    }
    
    /**
     * Returns DomainInfo rows compared with comparator code 1 against domainId.
     */
    public DataObject getOtherDomains(Integer domainId) throws Exception {
        Criteria c = new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), domainId, 1);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("DomainInfo", c);
        logger.log(Level.FINE, "Other domains : {0}", dObject);
        
        return dObject;
    }

    /**
     * Network record by NETWORKID with comparator 0, including login name and password through
     * getNetworkInfoQuery.
     */
    public DataObject getNetworkInfo(Integer id) throws Exception {
        SelectQuery sq = getNetworkInfoQuery();
        Criteria c = new Criteria(Column.getColumn("DiscoveryConfiguration", "NETWORKID"), id,
                0);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch network details : {0}",sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Details of the network : {0}", dObject);
        return dObject;
    }
    
    /**
     * Same query matched on NETWORKADDRESS with comparator 2; scanWorkstation passes the
     * workstation's NETWORK value here.
     */
    public DataObject getNetworkInfo(String netAdd) throws Exception {
        SelectQuery sq = getNetworkInfoQuery();
        Criteria c = new Criteria(Column.getColumn("DiscoveryConfiguration", "NETWORKADDRESS"), netAdd, 2);
        sq.setCriteria(c);
        logger.log(Level.FINE, "SelectQuery to fetch network details : {0}", sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Details of the network : {0}", dObject);
        return dObject;
    }

    /**
     * DiscoveryConfiguration joined to NetworkLoginInfo on NETWORKID and on to PasswordInfo on
     * PASSWORDID; no criteria is set here.
     */
    public SelectQuery getNetworkInfoQuery() throws Exception {
        String tableName = "DiscoveryConfiguration";
        String tableName1 = "NetworkLoginInfo";
        String tableName2 = "PasswordInfo";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "NETWORKID"));
        sq.addSelectColumn(Column.getColumn(tableName, "DESCRIPTION"));
        sq.addSelectColumn(Column.getColumn(tableName, "NETWORKADDRESS"));

        sq.addSelectColumn(Column.getColumn(tableName1, "NETWORKID"));
        sq.addSelectColumn(Column.getColumn(tableName1, "NETWORKLOGINNAME"));
        sq.addSelectColumn(Column.getColumn(tableName2, "PASSWORDID"));
        sq.addSelectColumn(Column.getColumn(tableName2, "DOMAINPASSWORD"));

        String[] baseColumns = new String[] { "NETWORKID" };
        String[] derivedColumns = new String[] { "NETWORKID" };
        Join j1 = new Join(tableName, tableName1, baseColumns, derivedColumns, 1);
        sq.addJoin(j1);

        baseColumns = new String[] { "PASSWORDID" };
        derivedColumns = new String[] { "PASSWORDID" };
        Join j2 = new Join(tableName1, tableName2, baseColumns, derivedColumns, 1);
        sq.addJoin(j2);
        return sq;
    }

    /**
     * Deletes the listed DomainInfo rows with one ORed criteria; null or empty input returns
     * first, so delete never receives a null criteria. Entries must be Integer or the cast throws
     * ClassCastException.
     */
    public void deleteDomains(List list) throws Exception {
        if (list == null || list.size() == 0) {
            return;
        }
        Criteria c = null;
        for (int i = 0; i < list.size(); i++) {
            Integer domainId = (Integer) list.get(i);
            Criteria c1 = new Criteria(Column.getColumn("DomainInfo", "DOMAINID"), domainId,
                    0);
            if (c == null) {
                c = c1;
            } else {
                c = c.or(c1);
            }
        }
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
    }

    /**
     * Same as deleteDomains for DiscoveryConfiguration rows keyed by NETWORKID.
     */
    public void deleteNetworks(List list) throws Exception {
        if (list == null || list.size() == 0) {
            return;
        }
        Criteria c = null;
        for (int i = 0; i < list.size(); i++) {
            Integer networkId = (Integer) list.get(i);
            Criteria c1 = new Criteria(
                    Column.getColumn("DiscoveryConfiguration", "NETWORKID"), networkId,
                    0);
            if (c == null) {
                c = c1;
            } else {
                c = c.or(c1);
            }
        }
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
    }

    /**
     * All AuditHistory columns for one workstation, sorted on AUDITID.
     */
    public DataObject getAuditHistory(Long wsId) throws Exception {
        String tableName = "AuditHistory";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "*"));
        sq.addSortColumn(new SortColumn(Column.getColumn(tableName, "AUDITID"), false));
        Criteria c = new Criteria(Column.getColumn(tableName, "WORKSTATIONID"), wsId,
                0);
        sq.setCriteria(c);
        DataObject dObject = persistenceRemote.get(sq);
        return dObject;
    }

    /**
     * Audit headers with their software child rows and software names, joining AuditHistory to
     * SwAuditHistory on AUDITID and on to SoftwareList on SOFTWAREID, sorted by AUDITID and then
     * OPERATION.
     */
    public DataObject getCompleteAuditHistory(Long wsId) throws Exception {
        String tableName = "AuditHistory";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(Column.getColumn(tableName, "*"));
        sq.addSelectColumn(Column.getColumn("SwAuditHistory", "SWAUDITID"));
        sq.addSelectColumn(Column.getColumn("SwAuditHistory", "AUDITID"));
        sq.addSelectColumn(Column.getColumn("SwAuditHistory", "OPERATION"));
        sq.addSelectColumn(Column.getColumn("SwAuditHistory", "SOFTWAREID"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
        sq.addSortColumn(new SortColumn(Column.getColumn(tableName, "AUDITID"), false));
        sq.addSortColumn(new SortColumn(Column.getColumn("SwAuditHistory", "OPERATION"), false));
        String base[] = { "AUDITID" };
        String derived[] = { "AUDITID" };
        Join j1 = new Join("AuditHistory", "SwAuditHistory", base, derived, 1);
        sq.addJoin(j1);
        base = new String[] { "SOFTWAREID" };
        derived = new String[] { "SOFTWAREID" };
        Join j2 = new Join("SwAuditHistory", "SoftwareList", base, derived, 1);
        sq.addJoin(j2);
        Criteria c = new Criteria(Column.getColumn(tableName, "WORKSTATIONID"), wsId,
                0);
        sq.setCriteria(c);
        DataObject dObject = persistenceRemote.get(sq);
        return dObject;
    }

    /**
     * Finds AssetDetails ids whose component is tied by name to the given software and whose
     * AssetOwner ASSETID is null under comparator 0.
     */
    public DataObject getAvailableSoftwareLicenses(Long swId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("AssetDetails"));
        sq.addSelectColumn(Column.getColumn("AssetDetails", "ASSETID"));
        String[] base = new String[] { "COMPONENTID" };
        String[] derived = new String[] { "COMPONENTID" };
        Join j1 = new Join("AssetDetails", "ComponentDefinition", base, derived, 1);
        sq.addJoin(j1);
        // Components and software are linked by name only, COMPONENTNAME joined to SOFTWARENAME,
        // so a name that differs on either side breaks the match.
        base = new String[] { "COMPONENTNAME" };
        derived = new String[] { "SOFTWARENAME" };
        Join j2 = new Join("ComponentDefinition", "SoftwareList", base, derived,
                2);
        sq.addJoin(j2);

        base = new String[] { "ASSETID" };
        derived = new String[] { "ASSETID" };
        Join j3 = new Join("AssetDetails", "AssetOwner", base, derived, 1);
        sq.addJoin(j3);

        Criteria c = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), swId,
                0);
        Criteria c1 = new Criteria(Column.getColumn("AssetOwner", "ASSETID"), null,
                0);
        c = c.and(c1);

        sq.setCriteria(c);
        logger.log(Level.INFO, "Query framed to fetch available sw licenses : {0}",sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.INFO, "Available sw licenses : {0}",dObject);
        return dObject;
    }

    /**
     * Summarises one software entry as string properties: name, type, version, installed count,
     * purchased count and AVAILABLE. Throws ServiceDeskException "Data unavailable" when the
     * result holds no SoftwareList row for swId.
     */
    public Properties getSoftwareCount(Long swId) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "PRODUCTVERSION"));
        sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPEID"));
        sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPE"));
        sq.addSelectColumn(Column.getColumn("SoftwareInfo", "SOFTWAREINFOID"));
        Criteria c = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), swId,
                0);
        sq.setCriteria(c);
        Join j0;
        Join j1;
        String[] base = new String[] { "SOFTWAREID" };
        j0 = new Join("SoftwareList", "SoftwareInfo", base, base, 1);
        sq.addJoin(j0);

        base = new String[] { "SOFTWARETYPEID" };
        j1 = new Join("SoftwareList", "SoftwareType", base, base, 1);
        sq.addJoin(j1);

        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Properties for the software : {0}", dObject);
        String swName = null;
        String productVersion = null;
        if(dObject.containsTable("SoftwareList")) {
            swName = (String)dObject.getRow("SoftwareList").get("SOFTWARENAME");
            productVersion = (String)dObject.getRow("SoftwareList").get("PRODUCTVERSION");
            String swType = "";
            if(dObject.containsTable("SoftwareType")) {
                swType = (String)dObject.getRow("SoftwareType").get("SOFTWARETYPE");
            }
            // Installed count is the number of SoftwareInfo rows joined to this software across
            // all workstations; 0 when that table is absent from the result.
            int installedCount = 0;
            if(dObject.containsTable("SoftwareInfo")) {
                installedCount = dObject.size("SoftwareInfo");
            }
            int purchasedCount = 0;
            // Purchased count comes from a second query, SoftwareList joined by name to
            // ComponentDefinition and on to AssetDetails on COMPONENTID; each such asset counts,
            // with no owner filter.
            sq = new SelectQueryImpl(new Table("SoftwareList"));
            sq.addSelectColumn(Column.getColumn("AssetDetails", "ASSETID"));
            sq.addSelectColumn(Column.getColumn("AssetDetails", "ASSETNAME"));
            base = new String[] { "SOFTWARENAME" };
            String[] derived = new String[] { "COMPONENTNAME" };
            j0 = new Join("SoftwareList", "ComponentDefinition", base, derived, 1);
            sq.addJoin(j0);

            base = new String[] { "COMPONENTID" };
            j1 = new Join("ComponentDefinition", "AssetDetails", base, base, 2);
            sq.addJoin(j1);

            c = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), swId,
                    0);
            sq.setCriteria(c);
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

            if (!dObject.isEmpty()) {
                purchasedCount = dObject.size("AssetDetails");
            }
            Properties prop = new Properties();
            prop.put("SWID", swId.toString());
            prop.put("SWNAME", swName);
            prop.put("SWTYPE", swType);
            prop.put("SWVERSION", productVersion);
            prop.put("INSTALLED", "" + installedCount);
            prop.put("PURCHASED", "" + purchasedCount);
            // AVAILABLE is a number only when purchases exceed installs: purchased 10 and
            // installed 7 give "3", while 5 and 5, or 4 and 6, give "-".
            if (purchasedCount > installedCount) {
                prop.put("AVAILABLE", "" + (purchasedCount - installedCount));
            } else {
                prop.put("AVAILABLE", "-");
            }
            logger.log(Level.FINE, "Properties of the software : {0}", prop);
            return prop;
        } else{
            throw new ServiceDeskException("Data unavailable");
        }
    }

    /**
     * Returns the SystemInfo rows of workstations where the software is discovered but no matching
     * asset is linked to that workstation. The first query lists discovering workstations; the
     * second lists assets of the software, matched by name, that are linked to a workstation
     * through AssetOwner and AssetWorkstation.
     */
    public DataObject getIllegalSWInstallations(Long swId) throws Exception {
        SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQueryForSW(swId);
        sq.setRange(new Range(1, 0));
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Software discovered in workstations : {0}",dObject);

        sq = new SelectQueryImpl(new Table("AssetDetails"));
        sq.addSelectColumn(Column.getColumn("AssetDetails", "ASSETID"));
        sq.addSelectColumn(Column.getColumn("AssetDetails", "ASSETNAME"));
        sq.addSelectColumn(Column.getColumn("AssetOwner", "ASSETID"));
        sq.addSelectColumn(Column.getColumn("AssetWorkstation", "ASSETOWNERID"));
        sq.addSelectColumn(Column.getColumn("AssetWorkstation", "WORKSTATIONID"));
        String[] base = new String[] { "COMPONENTID" };
        Join j0 = new Join("AssetDetails", "ComponentDefinition", base, base, 1);
        sq.addJoin(j0);
        base = new String[] { "COMPONENTNAME" };
        String[] derived = new String[] { "SOFTWARENAME" };
        Join j1 = new Join("ComponentDefinition", "SoftwareList", base, derived, 2);
        sq.addJoin(j1);
        base = new String[] { "ASSETID" };
        Join j2 = new Join("AssetDetails", "AssetOwner", base, base, 1);
        sq.addJoin(j2);

        base = new String[] { "ASSETOWNERID" };
        derived = new String[] { "ASSETOWNERID" };
        Join j3 = new Join("AssetOwner", "AssetWorkstation", base, derived, 1);
        sq.addJoin(j3);

        Criteria c = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), swId,
                0);
        Criteria c1 = new Criteria(Column.getColumn("AssetWorkstation", "WORKSTATIONID"), null,
                3);
        c = c.and(c1);

        sq.setCriteria(c);
        DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Software installed in workstations : {0}",dObject1);
        Iterator iterator = dObject.getRows("SystemInfo");
        DataObject failedDo = ResourcesUtil.getInstance().getPersistenceRemote()
                .constructDataObject();
        while (iterator.hasNext()) {
            Row row = (Row) iterator.next();
            Long wsId = (Long) row.get("WORKSTATIONID");
            Criteria cc = new Criteria(Column.getColumn("AssetWorkstation", "WORKSTATIONID"), wsId,
                    0);
            logger.log(Level.FINE, "Criteria to be applied : {0}",cc);
            Iterator tempIterator = dObject1.getRows("AssetWorkstation", cc);
            // Each match consumes one asset row by deleting it from dObject1 in memory only, since
            // nothing is written back; two discoveries on one workstation therefore need two
            // linked assets. Example: workstations A and B discovered with one asset linked to A
            // gives a result holding only B's row.
            if (tempIterator.hasNext()) {
                Row tempRow = (Row) tempIterator.next();
                dObject1.deleteRow(tempRow);
            } else {
                failedDo.addRow(row);
            }
        }
        return failedDo;
    }

    /**
     * ORed SOFTWAREID lookup on SoftwareList; an empty array leaves c null when it is passed to
     * get.
     */
    public DataObject getSWName(Long[] sw) throws Exception {
        logger.log(Level.FINE, "To get the SW names matching the SW ids");
        String tableName = "SoftwareList";
        Criteria c = null;
        for (int i = 0; i < sw.length; i++) {
            Criteria tempC = new Criteria(Column.getColumn(tableName, "SOFTWAREID"), sw[i],
                    0);
            if (c == null) {
                c = tempC;
            } else {
                c = c.or(tempC);
            }
        }
        return persistenceRemote.get(tableName, c);
    }

    /**
     * Returns the discovery query result from AssetSelectQueryUtil for the software, with no range
     * set on it, unlike getIllegalSWInstallations.
     */
    public DataObject getUsersOfSw(Long swId) throws Exception {
        SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQueryForSW(swId);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.FINE, "Software discovered in workstations : {0}",dObject);
        return dObject;
    }

    /**
     * Cuts to length characters and appends "...", so trimTo("workstation", 4) gives "work...";
     * null gives "" and a string no longer than length comes back unchanged.
     */
    public String trimTo(String str, int length) {
        if (str == null) {
            return "";
        }
        if (str.length() > length) {
            return str.substring(0, length) + "...";
        }
        return str;
    }

    /**
     * Stored SoftwareInfo rows for one workstation; updateWorkstation compares scans against this
     * and handleCopyWorkstation copies from it.
     */
    private DataObject getSoftwareForWS(Long wsId) throws Exception {
        String tableName = "SoftwareInfo";
        Criteria c = new Criteria(Column.getColumn(tableName, "WORKSTATIONID"), wsId,
                0);
        DataObject returnDO = persistenceRemote.get(tableName, c);
        return returnDO;
    }

    /**
     * Sets WORKSTATIONID on each table named in dObject except excludeTable, through dObject.set,
     * and returns the same object; a null excludeTable excludes nothing.
     */
    private DataObject setWorkstationId(DataObject dObject, Object wsId, String excludeTable) throws Exception {
        List hwTableNames = dObject.getTableNames();
        String hwTableName;
        int tableSize = hwTableNames.size();
        for (int k = 0; k < tableSize; k++) {
            hwTableName = (String) hwTableNames.get(k);

            if (!hwTableName.equals(excludeTable)) {
                dObject.set(hwTableName, "WORKSTATIONID", wsId);
            }
        }
        return dObject;
    }

    /**
     * Creates count copies of a stored workstation, each with its non-key hardware columns and
     * software rows, a name built from the sdp.inventory.workstation.copy pattern, and its own
     * transaction through addWorkstationInTransaction, which also applies the license limit. A
     * count of 0 adds nothing but still throws when the source workstation is missing.
     */
    public void handleCopyWorkstation(HttpServletRequest request, Long wsId, int count)
            throws Exception {
        ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
        DataObject dObject = getWorkstationInfo(wsId);
        logger.log(Level.FINE, "Workstation hardware details to be copied : {0}",dObject);
        if (dObject.isEmpty()) {
            ServiceDeskException se = new ServiceDeskException(
                    "Workstation details does not exist in the system. The workstation could be deleted");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw se;
        }
        // Each pass builds a fresh object from the source, so copies are independent and a failure
        // in a later copy leaves earlier ones committed.
        for (int i = 0; i < count; i++) {
            DataObject toAddDo = ResourcesUtil.getInstance().getPersistenceRemote()
                    .constructDataObject();
            List tableNames = dObject.getTableNames();
            int tableLength = tableNames.size();
            for (int j = 0; j < tableLength; j++) {
                String tableName = (String) tableNames.get(j);
                Iterator iterator = dObject.getRows(tableName);
                while (iterator.hasNext()) {
                    Row newRow = new Row(tableName);
                    Row row = (Row) iterator.next();
                    logger.log(Level.FINE, "Row details : {0}",row);
                    List columns = row.getColumns();
                    int count1 = columns.size();
                    List pkColumns = row.getPKColumns();
                    for (int k = 0; k < count1; k++) {
                        String colName = (String) columns.get(k);
                        // Primary-key columns are left out so that no copied row carries the
                        // source row's key values.
                        if (!pkColumns.contains(colName)) {
                            Object obj = row.get(colName);
                            // The original name is the {0} argument of the bundle pattern; a
                            // pattern "Copy of {0}" with "PC1" would give "Copy of PC1".
                            if (tableName.equals("SystemInfo") && colName.equals("WORKSTATIONNAME")) {
                                obj = MessageFormat.format(
                                        bundle.getString("sdp.inventory.workstation.copy"),
                                        (String) obj);
                            }
                            newRow.set(colName, obj);
                        }
                    }
                    logger.log(Level.FINE, "Copied row : {0}",newRow);
                    toAddDo.addRow(newRow);
                }
            }
            // WORKSTATIONID is read from the copied SystemInfo row and stamped onto every other
            // table, so all copied rows refer to the new SystemInfo row; SystemInfo itself is
            // excluded from that stamping.
            Row sysRow = toAddDo.getRow("SystemInfo");
            Object wsIdObj = sysRow.get("WORKSTATIONID");
            logger.log(Level.FINE, "Hardware copied dataobject : {0}",toAddDo);
            // Software comes from the stored SoftwareInfo rows of the source wsId rather than from
            // dObject, because getWorkstationInfo does not load SoftwareInfo.
            DataObject swDo = getSoftwareForWS(wsId);
            logger.log(Level.FINE, "Workstation software details to be copied : {0}",swDo);
            Iterator iterator = swDo.getRows("SoftwareInfo");
            while (iterator.hasNext()) {
                Row row = (Row) iterator.next();
                Row swRow = new Row("SoftwareInfo");
                List pkColumns = row.getPKColumns();
                List columns = row.getColumns();
                for (int m = 0; m < columns.size(); m++) {
                    String colName = (String) columns.get(m);
                    if (!pkColumns.contains(colName)) {
                        swRow.set(colName, row.get(colName));
                    }
                }
                toAddDo.addRow(swRow);
            }
            setWorkstationId(toAddDo, wsIdObj, "SystemInfo");
            logger.log(Level.FINE, "Copied workstation details : {0}",toAddDo);
            addWorkstationInTransaction(toAddDo);
        }
    }

    /**
     * Deletes the named SoftwareInfo rows of one workstation as WORKSTATIONID = wsId AND
     * (SOFTWAREINFOID = a OR SOFTWAREINFOID = b ...); the ids are SOFTWAREINFOID values, not
     * SOFTWAREID, and c1 is set only when swIdList has entries.
     */
    public void deleteSoftwareForWs(Long wsId, List swIdList) throws Exception {
        String tableName = "SoftwareInfo";

        Criteria c = new Criteria(Column.getColumn(tableName, "WORKSTATIONID"), wsId,
                0);
        Criteria c1 = null;
        for (int i = 0; i < swIdList.size(); i++) {
            Long swId = (Long) swIdList.get(i);
            if (c1 == null) {
                c1 = new Criteria(Column.getColumn(tableName, "SOFTWAREINFOID"), swId,
                        0);
            } else {
                Criteria c2 = new Criteria(Column.getColumn(tableName, "SOFTWAREINFOID"), swId,
                        0);
                c1 = c1.or(c2);
            }
        }
        c = c.and(c1);
        logger.log(Level.FINE, "Criteria to delete software : {0}", c);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
    }

    /**
     * Deletes SoftwareList entries with one delete call per id, reusing one Row whose SOFTWAREID
     * is overwritten on each pass; null or empty input does nothing.
     */
    public void deleteSoftware(ArrayList list) throws Exception {
        if (list == null || list.size() == 0) {
            return;
        }
        Row row = new Row("SoftwareList");
        for (int i = 0; i < list.size(); i++) {
            Long swId = (Long) list.get(i);
            row.set("SOFTWAREID", swId);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
        }

    }

    /**
     * Formats a byte count with binary units: above 1,073,741,824 it shows GB passed through
     * ServiceDeskUtil.truncate with 2, above 1,048,576 rounded MB, above 1024 rounded KB,
     * otherwise plain bytes. Example: 5,000,000 is about 4.77 MB and prints "5 MB", 1536 prints "2
     * KB", and exactly 1024 prints "1024 bytes"; null gives "-".
     */
    public static String convertByteIntoDisplayString(Long inBytes) {
        if (inBytes == null) {
            return "-";
        }
        long value = inBytes.longValue();
        float f = value;
        float result = 0;
        String resultStr = "";
        if (f > (1024 * 1024 * 1024)) {
            result = f / (1024 * 1024 * 1024);
            resultStr = "" + ServiceDeskUtil.truncate(result + "", 2) + " GB";
        } else if (f > (1024 * 1024)) {
            result = f / (1024 * 1024);
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " MB";
        } else if (f > 1024) {
            result = f / 1024;
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " KB";
        } else {
            resultStr = "" + value + " bytes";
        }

        return resultStr;
    }

    /**
     * Rolls back the current user transaction from ResourcesUtil; failures are logged and never
     * thrown, which lets addWorkstationInTransaction call it from its catch block.
     */
    public static void rollback() {
        try {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while rolling back transaction.", e);
        }

    }

    /**
     * Delegates to ServiceDeskUtil.handleException; if that throws, a fixed fatal message is
     * logged and added as a failure message instead.
     */
    public static void handleException(int errorCode, HttpServletRequest request, Hashtable ht) {
        try {
            ServiceDeskUtil.getInstance().handleException(errorCode, request, ht);
        } catch (Exception e) {
            String message = "Fatal Error : Atleast one of the low level module is not properly initialized.";
            logger.log(Level.SEVERE, message);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
    }

    /**
     * Kilobyte form of convertByteIntoDisplayString: above 1,048,576 KB it shows GB through
     * truncate, above 1024 rounded MB, otherwise KB. Example: 2048 gives "2 MB", 1024 gives "1024
     * KB", null gives "-".
     */
    public static String convertKilobyteIntoDisplayString(Long inKBytes) {
        if (inKBytes == null) {
            return "-";
        }
        long value = inKBytes.longValue();
        float f = value;
        float result = 0;
        String resultStr = "";
        if (f > (1024 * 1024)) {
            result = f / (1024 * 1024);
            resultStr = "" + ServiceDeskUtil.truncate(result + "", 2) + " GB";
        } else if (f > 1024) {
            result = f / 1024;
            int roundInt = Math.round(result);
            resultStr = "" + roundInt + " MB";
        } else {
            resultStr = "" + value + " KB";
        }

        return resultStr;
    }

    /**
     * Deletes AssetDetails rows with one ORed ASSETID criteria; null or empty input returns first.
     */
    public void deleteAssets(ArrayList idList) throws Exception {
        if (idList == null || idList.size() == 0) {
            return;
        }
        Criteria c = null;
        for (int i = 0; i < idList.size(); i++) {
            Long id = (Long) idList.get(i);
            Criteria c1 = new Criteria(Column.getColumn("AssetDetails", "ASSETID"), id,
                    0);
            if (c == null) {
                c = c1;
            } else {
                c = c.or(c1);
            }
        }
        persistenceRemote.delete(c);
    }

    /**
     * SOFTWARENAME and SOFTWAREID of the SoftwareList rows, with no criteria set.
     */
    public DataObject getSoftwareList() throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWARENAME"));
        sq.addSelectColumn(Column.getColumn("SoftwareList", "SOFTWAREID"));
        DataObject dObject = persistenceRemote.get(sq);
        return dObject;
    }

    /**
     * Software types, leaving out excludeType through comparator code 1 when it is non-null.
     */
    public DataObject getSoftwareTypes(Integer excludeType) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareType"));
        sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPE"));
        sq.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPEID"));
        if (excludeType != null) {
            Criteria c = new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPEID"),
                    excludeType, 1);
            sq.setCriteria(c);
        }
        DataObject dObject = persistenceRemote.get(sq);
        return dObject;
    }

    /**
     * Wraps addWorkstation in a user transaction: begin, add, commit. Any exception, including the
     * license refusal, triggers rollback and is rethrown unchanged.
     */
    public DataObject addWorkstationInTransaction(DataObject dObject) throws Exception {
        try {
            ResourcesUtil.getInstance().getUserTransaction().begin();
            dObject = addWorkstation(dObject);
            ResourcesUtil.getInstance().getUserTransaction().commit();
            return dObject;
        } catch (Exception e) {
            rollback();
            throw e;
        }
    }

    /**
     * Enforces the license device limit before adding: a NoOfDevices value of "unlimited" in any
     * case skips the check, otherwise it is parsed as a long and compared with the SystemInfo row
     * count. A limit of 50 rejects the add when 50 workstations exist and allows it at 49. Refusal
     * is a ServiceDeskException with error code 18021.
     */
    public DataObject addWorkstation(DataObject dObject) throws Exception {
         Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();

         String allowedWS = (String) licenseProps.get("NoOfDevices");
         
         // A value that is neither "unlimited" nor a number makes Long.parseLong throw
         // NumberFormatException.
         if(!allowedWS.equalsIgnoreCase("unlimited")) {
             long allowedWSCount = Long.parseLong(allowedWS);
             long wsCount = getWorkstationCount();
             if(allowedWSCount <= wsCount) {
                 ServiceDeskException sde = new ServiceDeskException("Your license type does not allow you to add or discover more than "+allowedWSCount+" Workstations.");
                 sde.setErrorCode(18021);
                 throw sde;
             }
         }
        logger.log(Level.FINE, "Going to add workstation : {0}",dObject);
        dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
        return dObject;
    }
    
    /**
     * Turns a "Table.COLUMN" field, an operator code and entered text into one criteria,
     * converting units for known columns: TOTALMEMORY "512" becomes 524288, CAPACITY or FREESPACE
     * "2" becomes 2147483648, SPEED is parsed as a Double, and any other column gets the text
     * wrapped as "*text*". Returns null when the field has no dot or the operator is "000".
     */
    public static Criteria getCriteria(String column, String operatorStr, String value) throws Exception
    {
        int indexOf = column.indexOf(".");
        Object objectValue = value;
        if( indexOf != -1 && !operatorStr.equals("000"))
        {
            //note: splitting the column string like SystemInfo.MANUFACTURER
            String tableName = column.substring(0, indexOf);
            column = column.substring(indexOf+1);
            if (column.equalsIgnoreCase("TOTALMEMORY")){// entered value is multiplied by 1024
                objectValue = new Long((new Long(value).longValue()) * 1024L);
            }else if (column.equalsIgnoreCase("CAPACITY") || column.equalsIgnoreCase("FREESPACE")) {// entered value is multiplied by 1024^3
                objectValue = new Long(new Long(value).longValue() * 1024L * 1024L * 1024L);
            }else if (column.equalsIgnoreCase("SPEED")) {
                objectValue = new Double(value);
            }else {
                objectValue = "*"+objectValue+"*";
            }
            // The operator string is parsed with Integer.parseInt and used directly as the
            // comparator code; numeric columns given non-numeric text have already thrown
            // NumberFormatException above.
            Criteria c = new Criteria(Column.getColumn(tableName, column), objectValue, Integer.parseInt(operatorStr), false);
            return c;
        }
        return null;
    }

    /**
     * ORs "*term*" matches, with comparator 2 and the false flag, over SystemInfo name,
     * manufacturer, service tag and model, OsInfo OSNAME, two ProcessorInfo columns and
     * Workstation_Fields UDF_CHAR1 to UDF_CHAR12, so the criteria refers to columns of four
     * tables.
     */
    public static Criteria getSearchCriteria(String searchStr) throws Exception{
        searchStr = "*"+searchStr+"*";
        String baseTable = "SystemInfo";
        Criteria c = new Criteria(Column.getColumn(baseTable, "WORKSTATIONNAME"), searchStr, 2, false);
        Criteria c1 = new Criteria(Column.getColumn(baseTable, "MANUFACTURER"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn(baseTable, "SERVICETAG"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn(baseTable, "MODEL"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("OsInfo", "OSNAME"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("ProcessorInfo", "CPUNAME"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("ProcessorInfo", "CPUVENDORINFO"), searchStr, 2, false);
        c = c.or(c1);
        // user defined fields of the workstation
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR1"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR2"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR3"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR4"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR5"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR6"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR7"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR8"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR9"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR10"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR11"), searchStr, 2, false);
        c = c.or(c1);
        c1 = new Criteria(Column.getColumn("Workstation_Fields", "UDF_CHAR12"), searchStr, 2, false);
        c = c.or(c1);
        return c;
    }
    
    /**
     * wsType "1" adds WORKSTATIONOWNERID null; domainType "-1" adds DOMAINID null and any other
     * value except "0" adds DOMAINID equal to that number; the parts are ANDed. With neither
     * condition applying the result is null.
     */
    public static Criteria getCriteriaForWsType(String wsType, String domainType) throws Exception {
        Criteria c = null;
        if(wsType != null && wsType.equals("1")) {
            c = new Criteria(Column.getColumn("SystemInfoOwner", "WORKSTATIONOWNERID"), null, 0);
        }
        if(domainType != null && !domainType.equals("0")) {
            if(domainType.equals("-1")) {
                Criteria c1 = new Criteria(Column.getColumn("SystemInfoDomain", "DOMAINID"), null, 0);
                if(c == null) {
                    c = c1;
                } else {
                    c = c.and(c1);
                }
            } else {
                // new Integer throws NumberFormatException for a non-numeric domainType.
                Criteria c1 = new Criteria(Column.getColumn("SystemInfoDomain", "DOMAINID"), new Integer(domainType), 0);
                if(c == null) {
                    c = c1;
                } else {
                    c = c.and(c1);
                }
            }
        }
        return c;
    }
    
    /**
     * assetType "1" tests AssetOwner ASSETID null and "3" tests ISLEASED true, while other values
     * add nothing; a non-null productType is ANDed in as COMPONENTID equal to the string as given,
     * without conversion. Null when neither applies.
     */
    public static Criteria getCriteriaForAssetType(String assetType, String productType) throws Exception {
        Criteria c = null;
        if(assetType != null){
            if(assetType.equals("1")) {
                c = new Criteria(Column.getColumn("AssetOwner", "ASSETID"), null, 0);
            } else if(assetType.equals("3")){
                c = new Criteria(Column.getColumn("AssetDetails", "ISLEASED"), Boolean.TRUE, 0);
            }
        }
        if(productType != null){
            Criteria c2 = new Criteria(Column.getColumn("AssetDetails", "COMPONENTID"), productType, 0);
            if(c == null){
                c = c2;
            } else{
                c = c.and(c2);
            }
        }
        return c;
    }
    
    /**
     * ORs "*keyword*" matches over asset name, tag, serial number, barcode, component name, user
     * first name, workstation name, department name and Asset_Fields UDF_CHAR1 to UDF_CHAR12; a
     * null argument becomes the keyword "*null*" through string concatenation.
     */
    public static Criteria getSearchCriteriaForAsset(String forwardedFrom) {
        Criteria criteria = null, c1;
        String keyword = "*" + forwardedFrom + "*";
        String tableName = "AssetDetails";
        c1 = new Criteria(Column.getColumn("AssetDetails", "ASSETNAME"), keyword, 2, false);
        criteria = c1;
        c1 = new Criteria(Column.getColumn("AssetDetails", "ASSETTAG"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn(tableName, "SERIALNO"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn(tableName, "BARCODE"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("SystemInfo", "WORKSTATIONNAME"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("DepartmentDefinition", "DEPTNAME"), keyword, 2, false);
        criteria = criteria.or(c1);
        // user defined fields of the asset
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR1"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR2"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR3"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR4"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR5"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR6"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR7"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR8"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR9"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR10"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR11"), keyword, 2, false);
        criteria = criteria.or(c1);
        c1 = new Criteria(Column.getColumn("Asset_Fields", "UDF_CHAR12"), keyword, 2, false);
        criteria = criteria.or(c1);

        return criteria;
    }

    /**
     * Counts workstations by loading all SystemInfo rows and taking their count, so the cost grows
     * with the inventory size.
     */
    private long getWorkstationCount() throws Exception{
        logger.entering("AssetUtil", "getWorkstationCount");
        Criteria wsCrit = null;
        DataObject wsCountDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo", wsCrit);
        logger.log(Level.FINE, "wsCountDO : {0}", wsCountDO);
        long wsCount = wsCountDO.size("SystemInfo");
        logger.log(Level.FINE, "No. of Workstation in DB : {0}", new Long(wsCount));
        logger.exiting("AssetUtil", "getWorkstationCount", new Long(wsCount));
        return wsCount;
    }

    /**
     * True exactly when IpUtil.getAddrArray returns an address array for the string; exceptions
     * from IpUtil propagate.
     */
    public static boolean isValidNetwork(String network) throws Exception {
        int[] net = IpUtil.getAddrArray(network);
        if (net == null) {
            return false;
        }
        return true;
    }

    /**
     * Generic single-value lookup of expectedColumn from the tableName row whose matchColumn
     * equals matchValue under comparator 0.
     */
    public Object getResultObject(String tableName, String expectedColumn, String matchColumn, Object matchValue)
            throws Exception {
        Criteria c = new Criteria(Column.getColumn(tableName, matchColumn), matchValue, 0);
        return DBUtilities.getInstance().getResultObject(tableName, c, expectedColumn);
    }

    /**
     * USER_ID values for AaaUser rows whose FIRST_NAME matches name with comparator 2 and the
     * false flag, joined to SDUser on USER_ID = USERID with join code 2.
     */
    public DataObject getRequesterId(String name) throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaUser"));
        sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));

        Criteria c = new Criteria(Column.getColumn("AaaUser", "FIRST_NAME"), name, 2, false);
        sq.setCriteria(c);
        String[] base = { "USER_ID" };
        String[] derived = { "USERID" };
        Join j1 = new Join("AaaUser", "SDUser", base, derived, 2);
        sq.addJoin(j1);

        logger.log(Level.INFO, "Query framed to fetch user id for the string : {0}",sq);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.INFO, "Data fetched for the query : {0}",dObject);
        return dObject;
    }
    /**
     * Creates an asset for a workstation when GlobalConfig ADD_ASSET_ON_DISCOVERY allows it: finds
     * or creates the ComponentDefinition named after the model, under a Desktops component type
     * created if missing, then adds AssetDetails, AssetOwner and AssetWorkstation rows linking the
     * asset to wsId in one add.
     */
    public void addAssetForWorkstation(Long wsId, String model) throws Exception{
        String assetParameter = "ADD_ASSET_ON_DISCOVERY";
        Criteria c = new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), assetParameter, 2);
        String assetParameterValue = (String)DBUtilities.getInstance().getResultObject("GlobalConfig", c, "PARAMVALUE");
        logger.log(Level.INFO, "Workstationid : {0}, model is : {1}.  Need to add asset : {2}", new Object[]{wsId, model, assetParameterValue});
        // Skips when the parameter is absent or "false" in any case, or the model is null, blank
        // or "-"; any other parameter value enables the asset.
        if(assetParameterValue == null || assetParameterValue.equalsIgnoreCase("false") || model == null || model.trim().equals("") || model.trim().equals("-")){
            return;
        }
        c = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), model, 2);
        Integer componentId = (Integer)DBUtilities.getInstance().getResultObject("ComponentDefinition", c, "COMPONENTID");
        logger.log(Level.INFO, "Component id for the model name {0} is : {1}", new Object[]{model, componentId});
        DataObject dObject = null;
        // A model with no ComponentDefinition gets one; its COMPONENTID is read back from the add
        // result, as is the type id when Desktops had to be created.
        if(componentId == null){
            String defaultType = "Desktops";
            c = new Criteria(Column.getColumn("ComponentType", "COMPONENTTYPENAME"), defaultType, 2);
            Integer componentTypeId = (Integer)DBUtilities.getInstance().getResultObject("ComponentType", c , "COMPONENTTYPEID");
            logger.log(Level.INFO, "Component type id for Desktop is : {0}", componentTypeId);
            if(componentTypeId == null){
                dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Row row = new Row("ComponentType");
                row.set("COMPONENTTYPENAME", defaultType);
                dObject.addRow(row);
                dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
                componentTypeId = (Integer)dObject.getFirstRow("ComponentType").get("COMPONENTTYPEID");
            }
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row cRow = new Row("ComponentDefinition");
            cRow.set("COMPONENTNAME", model);
            cRow.set("COMPONENTTYPEID", componentTypeId);
            dObject.addRow(cRow);
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
            componentId = (Integer)dObject.getFirstRow("ComponentDefinition").get("COMPONENTID");
        }
        DataObject tempDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row assetRow = new Row("AssetDetails");
        tempDO.addRow(assetRow);
        // Generated values are filled before the name is set because the name embeds ASSETID:
        // model "X200" with ASSETID 57 is named "X200-57".
        tempDO = DataAccess.fillGeneratedValues(tempDO);
        assetRow = tempDO.getFirstRow("AssetDetails");
        assetRow.set("ASSETNAME", model + "-" + assetRow.get("ASSETID"));
        assetRow.set("COMPONENTID", componentId);
        dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        dObject.addRow(assetRow);
        Row assetOwnerRow = new Row("AssetOwner");
        assetOwnerRow.set("ASSETID", assetRow.get("ASSETID"));
        dObject.addRow(assetOwnerRow);
        Row assetWSRow = new Row("AssetWorkstation");
        // The owner row's ASSETOWNERID is copied into AssetWorkstation before the add, so all
        // three rows go in as one linked set.
        assetWSRow.set("ASSETOWNERID", assetOwnerRow.get("ASSETOWNERID"));
        assetWSRow.set("WORKSTATIONID", wsId);
        dObject.addRow(assetWSRow);
        logger.log(Level.INFO, "Going to add asset : {0}", dObject);
        ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
    }

    /**
     * Maps the four built-in type names to their localized bundle text; any other name leaves the
     * form's name null, and a null swTypeID or swTypeName throws NullPointerException.
     */
    public CommonListForm getI18NSoftwareTypes(HttpServletRequest request, Integer swTypeID, String swTypeName) throws Exception {
        ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
        CommonListForm clf = new CommonListForm();
        String name = null;
        if(swTypeName.equals("UnIdentified")){
            name = bundle.getString("sdp.inventory.software.type.unidentified");
        } else if(swTypeName.equals("Managed")){
            name = bundle.getString("sdp.inventory.software.type.managed");
        } else if(swTypeName.equals("Excluded")){
            name = bundle.getString("sdp.inventory.software.type.excluded");
        } else if(swTypeName.equals("Prohibited")){
            name = bundle.getString("sdp.inventory.software.type.prohibited");
        }
        clf.setName(name);
        clf.setId(swTypeID.toString());
        logger.log(Level.FINE, "Software type : {0} / {1} ", new Object[]{swTypeID, swTypeName});
        return clf;
    }

    public static Criteria getCriteriaForPO(Long poId) throws Exception {
        Criteria criteria = null;
        return criteria;
    }

	/**
	 * DOMAINID for a domain name matched with comparator 0 and the false flag, fetched through
	 * DBUtilities.getResultObject.
	 */
	public Integer getDomainIdFor(String domainName) throws Exception {
    	Integer domainID = null; 
    	domainID = (Integer) DBUtilities.getInstance()
        .getResultObject("DomainInfo",
        new Criteria(Column.getColumn("DomainInfo", "DOMAINNAME"), domainName, 0, false), "DOMAINID");
    	return domainID;
	}
}
