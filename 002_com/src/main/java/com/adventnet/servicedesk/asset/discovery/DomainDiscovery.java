/*
 * Discovers the workstations of a set of domains, or of chosen OUs in one domain, on its own
 * thread, and hands each workstation name to the "Asset" work engine as a "NodeDiscovery"
 * workflow. run picks handleDomainDiscovery or handleOUDiscovery by scan type. Each handler reads
 * the domain's stored name, login, password and controller, fetches the workstation names and
 * marks the DomainInfo row IN_PROGRESS. It then calls discoverWorkstations and marks the row
 * DISCOVERED with a timestamp. Progress goes out through the ScanCountUpdater: at most one total
 * count per domain, 0 on a failed or empty fetch, then one request count per workstation
 * dispatched. Failures are gathered as rows in one error DataObject and added to the database in a
 * single call at the end.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.OUHandler;
import com.adventnet.servicedesk.asset.task.DiscoverNodeListener;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.workengine.WorkEngine;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.ObjectStore;
import com.adventnet.workengine.message.WorkFlowMessage;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * This is thread class to discover all the workstations in a domain.
 */
public class DomainDiscovery extends Thread {
  /**
   * <code>Logger</code> to log the messages.
   */
  private Logger logger = Logger.getLogger(DomainDiscovery.class.getName());

  /**
   * Array of selected domains/OUs.
   */
  private String[] scanObjectsList;

  /**
   * <code>ScanCountUpdater</code> for updating the scan counts.
   */
  private ScanCountUpdater scu = null;

  /**
   * Unique Id of the discovered data.
   */
  private String auditToken;

  /**
   * Discovery scan type : domain / OU
   */
  private String scanType;

  /**
   * Domain Id
   */
  private String domainID;

  /**
   * Constructor that accepts array of domain Ids or OUs to be discovered,
   * <code>ScanCountUpdater</code> and audit token for the current discovery
   * request.
   *
   * @param scanObjects
   * @param scu
   * @param scanTypeArg
   * @param domainIDArg
   * @param auditTokenArg
   */
  public DomainDiscovery(String[] scanObjects, ScanCountUpdater scu, String scanTypeArg, String domainIDArg,
      String auditTokenArg) {
    // The array and updater are kept as given; this thread and its caller share the same updater
    // object.
    this.scanObjectsList = scanObjects;
    this.scu = scu;
    this.scanType = scanTypeArg;
    this.domainID = domainIDArg;
    this.auditToken = auditTokenArg;
  }

  /**
   * Executes the thread
   */
  @Override
  public void run() {
    // An exception that escapes either handler ends the thread here after its stack trace is
    // printed.
    try {
      // The scan type is compared ignoring case, so "Domain" and "OU" also match; any other value
      // makes the thread do nothing.
      if (scanType.equalsIgnoreCase("domain")) {
        handleDomainDiscovery(scanObjectsList);
      }
      else if (scanType.equalsIgnoreCase("ou")) {
        handleOUDiscovery(domainID, scanObjectsList);
      }
    } catch (Exception e) {
      //If problem happens the stack trace is printed so it could be traced.
      e.printStackTrace();
    }
  }

  /**
   * Method to handle domain discovery.
   *
   * @param domains - Domain Ids.
   * @throws Exception - Generic exception.
   */
  private void handleDomainDiscovery(String[] domains) throws Exception {
    // One error DataObject collects rows for every domain in this run and is stored only after the
    // loop.
    DataObject errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    logger.log(Level.INFO, "Discovery started.");
    // A null or empty list reports no total count at all, so only the start and completion
    // messages are logged.
    if (domains != null && domains.length > 0) {
      for (int i = 0; i < domains.length; i++) {
        String domainIdStr = domains[i];
        // A non-numeric id throws NumberFormatException here, which ends the whole run through the
        // catch in run and skips the remaining domains.
        Long domainId = new Long(domainIdStr);
        DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainId);

        // A domain with no stored details is recorded and skipped without reporting any count for
        // it.
        if (dObject.isEmpty()) {
          String em = "Domain details does not exist for domain id : " + domainId + "Hence cannot proceed with discovery for the domain.";
          logger.log(Level.SEVERE, em);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory",
                  "The domain details could have been deleted from the system."));
          continue;
        }
        // This row is reused below to carry the discovery status back to the database.
        Row row = dObject.getFirstRow("DomainInfo");
        String domainName = (String) row.get("DOMAINNAME");
        String domainController = null;
        String domainLoginName = null;
        String password = null;

        // Login name, password and controller stay null when their tables are absent, and are
        // passed on as null.
        if (dObject.containsTable("DomainLoginInfo")) {
          Row loginRow = dObject.getFirstRow("DomainLoginInfo");
          domainLoginName = (String) loginRow.get("DOMAINLOGINNAME");
        }
        if (dObject.containsTable("PasswordInfo")) {
          Row passRow = dObject.getFirstRow("PasswordInfo");
          // The stored password passes through Encoder.convertFromBase before it is used for the
          // fetch and put into each workflow message.
          password = Encoder.convertFromBase((String) passRow.get("DOMAINPASSWORD"));
        }
        if (dObject.containsTable("SDActiveDirectoryInfo")) {
          Row loginRow = dObject.getFirstRow("SDActiveDirectoryInfo");
          domainController = (String) loginRow.get("SERVER_NAME");
        }
        logger.log(Level.INFO, "Going to start discovery for the domain : {0}", domainName);

        logger.log(Level.INFO, "Going to fetch workstations in the domain : {0}", domainName);
        String[] workstations = null;
        try {
          System.out.println("Going to discover Domain GetDomainComputers");
          // A failed fetch is recorded and reports a total of 0, then the domain is skipped with
          // its status left unchanged.
          workstations = WorkStationDiscoverUtil.getInstance().getComputersInDomain(domainName, domainController, domainLoginName, password);
          logger.log(Level.INFO, "Workstations in the domain : {0} are fetched.", domainName);
          logger.log(Level.INFO, "No. of Workstations in the domain : {0}", workstations.length);
        }
        catch (Exception domainE) {
          String em = domainName + " : Problem while fetching workstations in the domain.  ";
          logger.log(Level.SEVERE, em, domainE);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
          // Reporting 0 lets a caller that waits for a total count stop waiting even though
          // nothing will be dispatched for this domain.
          scu.upDateTotalCount(0);
          continue;
        }

        // With no workstations the domain is still marked DISCOVERED with the current time, and a
        // total of 0 is reported.
        if (workstations == null || workstations.length == 0) {
          String em = domainName + " : No workstations available in the domain.";
          logger.log(Level.SEVERE, em);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "Workstations might not been configured in the domain."));
          try {
            row.set("DISCOVERYSTATUS", "DISCOVERED");
            row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
            dObject.updateRow(row);
            // update returns the stored object, so later updates in this iteration work on that
            // copy.
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
          }
          catch (Exception updateE) {
            String em1 = "Problem while setting discovery status in the domain : " + domainName + " to DISCOVERED";
            logger.log(Level.SEVERE, em1, updateE);
            errorLog.addRow(AssetUtil.getInstance().getErrorRow(em1, "Inventory", "-"));
          }
          scu.upDateTotalCount(0);
          continue;
        }
        try{
        // A failure to set IN_PROGRESS is only recorded; dispatching still goes ahead.
        row.set("DISCOVERYSTATUS", "IN_PROGRESS");
        dObject.updateRow(row);
        dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
        }
        catch (Exception updateE) {
          String em = "Problem while setting discovery status in the domain : " + domainName + " to IN_PROGRESS";
          logger.log(Level.SEVERE, em, updateE);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
        }
        try {
          // A failure inside the dispatch loop is recorded, and the domain is still marked
          // DISCOVERED below.
          discoverWorkstations(workstations, domainIdStr, domainName, domainLoginName, password, errorLog);
        }
        catch (Exception e) {
          String em = "Problem while discovering workstations in the Domain -" + domainName;
          logger.log(Level.SEVERE, em, e);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
        }
        try {
          // The row is read again because dObject may have been replaced by the result of the
          // IN_PROGRESS update.
          row = dObject.getFirstRow("DomainInfo");
          row.set("DISCOVERYSTATUS", "DISCOVERED");
          row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
          dObject.updateRow(row);
          ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
        }
        catch (Exception updateE) {
          String em = "Problem while setting discovery status in the domain : " + domainName + " to DISCOVERED";
          logger.log(Level.SEVERE, em, updateE);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
        }
      }

    }
    // The error log is written only when some row was added; a failed write is only logged, so
    // those messages are lost.
    if (!errorLog.isEmpty()) {
      try {
        ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
      } catch (Exception e) {
        String em = "Exception while adding error log messages into database : " + errorLog;
        logger.log(Level.SEVERE, em, e);
      }
    }
    logger.log(Level.INFO, "Discovery completed.");
  }

  /**
   * Starts monitoring under the key "DOMAIN_" plus the id, reports the total, then builds and runs
   * one workflow per workstation. For example, 3 names give a total of 3 followed by up to 3
   * request counts, fewer if the discovery is stopped partway.
   */
  private void discoverWorkstations(String[] workstations, String domainIdStr, String domainName, String domainLoginName, String password, DataObject errorLog) throws Exception {
    Long lastUpdated = new Long(System.currentTimeMillis());
    DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
    // DomainScanner builds its stop and wait key in this same "DOMAIN_" form.
    String entityKey = "DOMAIN_" + domainIdStr;
    discoveryMonitorObject.startDiscovery(entityKey.trim());
    // The total is reported before any request count so progress can be measured against it.
    scu.upDateTotalCount(workstations.length);
    // One listener, built on the same updater, is shared by every workflow started for this
    // domain.
    WorkFlowResultListener wfl = new DiscoverNodeListener(scu);
    for (int j = 0; j < workstations.length; j++) {
      // The stop check runs before each workstation; after a stop the rest are left undispatched,
      // and the method still returns normally, so the caller marks the domain DISCOVERED.
      if (!discoveryMonitorObject.proceedDiscovery(entityKey)) {
        logger.log(Level.INFO, "Domain discovery stopped for the Domain : {0}", domainName);
        break;
      }
      String workstation = workstations[j];
      DataObject ws = null;
      // The request count rises before dispatch, so a workstation whose dispatch fails is still
      // counted as requested.
      scu.upDateRequestCount(workstation);
      try {
        logger.log(Level.INFO, "Going to assign task for discovering the node : {0} in the domain {1}", new Object[] {
            workstation, domainName});
        WorkFlowMessage wfm = new WorkFlowMessage();
        ObjectStore os = wfm.getObjectStore();
        // A new message may have no object store, so one is created and attached before values are
        // added.
        if (os == null) {
          os = new ObjectStore();
          wfm.setObjectStore(os);
        }
        // Every workstation's message carries the same login, password, domain id and audit token
        // of this run.
        os.addObject("DOMAINDISCOVERY", "true");
        os.addObject("WORKSTATIONNAME", workstation);
        os.addObject("DOMAINNAME", domainName);
        os.addObject("LOGINNAME", domainLoginName);
        os.addObject("PASSWORD", password);
        os.addObject("DOMAINID", domainIdStr);
        os.addObject("AUDIT_TOKEN", this.auditToken);
        WorkEngine we = ResourcesUtil.getInstance().getWorkEngine("Asset");
        // The message is initialised for the "NodeDiscovery" workflow before it is executed with
        // the shared listener.
        we.initWorkFlowMessage("NodeDiscovery", wfm);
        we.executeWorkFlow(wfm, wfl);
      } catch (Exception e) {
        String em = "//" + domainName + "/" + workstation + " : Issue while fetching details for the workstation.";
        logger.log(Level.SEVERE, em, e);
        errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
      }
    }

    logger.log(Level.INFO, "Discovery completed for the domain : {0}", domainName);
  }

  /**
   * Method to handle OU discovery
   *
   * @param domainIdStr - Domain id
   * @param selectedOUs - Selected OU's
   * @throws Exception - Generic Exception
   */
  private void handleOUDiscovery(String domainIdStr, String[] selectedOUs) throws Exception {
    // Same steps as the domain path for a single domain, with the workstation list limited to the
    // selected OUs.
    DataObject errorLog = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    logger.log(Level.INFO, "OU Discovery started.");
    // Runs only when a domain id is given and at least one OU is selected; otherwise only the
    // start and completion messages are logged.
    if (domainIdStr != null && selectedOUs.length > 0) {
      Long domainId = new Long(domainIdStr);
      DataObject dObject = AssetUtil.getInstance().getDomainInfo(domainId);
      // A missing domain is recorded and no total count is reported.
      if (dObject.isEmpty()) {
        String em = "Domain details does not exist for domain id : " + domainId + "Hence cannot proceed with discovery for the domain.";
        logger.log(Level.SEVERE, em);
        errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory",
                "The domain details could have been deleted from the system."));
      } else {
        Row row = dObject.getFirstRow("DomainInfo");
        String domainName = (String) row.get("DOMAINNAME");
        String domainController = null;
        String domainLoginName = null;
        String password = null;

        if (dObject.containsTable("DomainLoginInfo")) {
          Row loginRow = dObject.getFirstRow("DomainLoginInfo");
          domainLoginName = (String) loginRow.get("DOMAINLOGINNAME");
        }
        // As in the domain path, the stored password passes through Encoder.convertFromBase before
        // use.
        if (dObject.containsTable("PasswordInfo")) {
          Row passRow = dObject.getFirstRow("PasswordInfo");
          password = Encoder.convertFromBase((String) passRow.get("DOMAINPASSWORD"));
        }
        if (dObject.containsTable("SDActiveDirectoryInfo")) {
          Row loginRow = dObject.getFirstRow("SDActiveDirectoryInfo");
          domainController = (String) loginRow.get("SERVER_NAME");
        }
        logger.log(Level.INFO, "Going to start discovery for the domain : {0}", domainName);


        logger.log(Level.INFO, "Going to fetch workstations in the domain : {0}",
                domainName);
        String[] workstations = null;
        try {
          OUHandler ouHandler = new OUHandler();
          // The controller comes first here, unlike in the domain fetch, and the selected OUs
          // narrow the search.
          workstations = ouHandler.getADComputers(
                domainController, domainName, domainLoginName, password, selectedOUs);
          logger.log(Level.INFO, "Workstations in the OU for Domain : {0} are fetched.",
                  domainName);
          logger.log(Level.INFO, "No. of Workstations in the OU : {0}",
                  workstations.length);
        }
        catch (Exception domainE) {
          String em = domainName + " : Problem while fetching workstations in the domain.  ";
          logger.log(Level.SEVERE, em, domainE);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
          // There is no skip here: with workstations still null, control falls into the
          // empty-result branch below, which marks the domain DISCOVERED.
          scu.upDateTotalCount(0);
        }

        // A null result (fetch failed) or an empty one both end up marking the domain DISCOVERED
        // without dispatching anything.
        if (workstations == null || workstations.length == 0) {
          String em =domainName + " : No workstations available in the domain.";
          logger.log(Level.SEVERE, em);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "Workstations might not been configured in the domain."));
          try {
            row.set("DISCOVERYSTATUS", "DISCOVERED");
            row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
            dObject.updateRow(row);
            dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
          }
          catch (Exception updateE) {
            String em1 = "Problem while setting discovery status in the domain : " + domainName + " to DISCOVERED";
            logger.log(Level.SEVERE, em1, updateE);
            errorLog.addRow(AssetUtil.getInstance().getErrorRow(em1, "Inventory", "-"));
          }
          // The guard stops a total of 0 from being reported a second time when the fetch already
          // threw and reported it.
          if (workstations != null) {
            scu.upDateTotalCount(0);
          }
        } else {
        try{
        // A failure to set IN_PROGRESS is only recorded and dispatching proceeds.
        row.set("DISCOVERYSTATUS", "IN_PROGRESS");
        dObject.updateRow(row);
        dObject = ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
        }
        catch (Exception updateE) {
          String em = "Problem while setting discovery status in the domain : " + domainName + " to IN_PROGRESS";
          logger.log(Level.SEVERE, em, updateE);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
        }
        try {
          discoverWorkstations(workstations, domainIdStr, domainName, domainLoginName, password, errorLog);
        }
        catch (Exception e) {
          String em = "Problem while discovering workstations in the Domain -" + domainName;
          logger.log(Level.SEVERE, em, e);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
        }
        try {
          // The row is re-read since the IN_PROGRESS update may have replaced dObject.
          row = dObject.getFirstRow("DomainInfo");
          row.set("DISCOVERYSTATUS", "DISCOVERED");
          row.set("LASTDISCOVEREDTIME", new Long(System.currentTimeMillis()));
          dObject.updateRow(row);
          ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
        }
        catch (Exception updateE) {
          String em = "Problem while setting discovery status in the domain : " + domainName + " to DISCOVERED";
          logger.log(Level.SEVERE, em, updateE);
          errorLog.addRow(AssetUtil.getInstance().getErrorRow(em, "Inventory", "-"));
        }
        }
      }
    }
    // As in the domain path, error rows are stored in one call and a failure to store them is only
    // logged.
    if (!errorLog.isEmpty()) {
      try {
        ResourcesUtil.getInstance().getPersistenceRemote().add(errorLog);
      } catch (Exception e) {
        String em = "Exception while adding error log messages into database : " + errorLog;  
        logger.log(Level.SEVERE, em, e);
      }
    }
    logger.log(Level.INFO, "Discovery completed.");
  }
}
