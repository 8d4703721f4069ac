package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

/**
 * <p>
 * This is Discovery scanner class.
 */
public class DomainScanner {

  /**
   * Total number of discovery requests sent.
   */
  private int requestCount = 0;

  /**
   * Total number of workstations discovered successfully.
   */
  private int successRequestCount = 0;

  /**
   * Total number of workstations which could not be discovered.
   */
  private int failedRequestCount = 0;

  /**
   * Total number of workstations to be scanned from the selected domains/OU's/network.
   */
  private int count = 0;

  /**
   * Total number of workstations already found scanned.
   */
  private int alreadyScanned = 0;

  /**
   * Boolean indicating whether the discovery is completed or not.
   */
  private boolean isCompleted = false;

  /**
   * Boolean indicating whether the scan count is being written into the session or not.
   */
  private boolean flushing = false;

  /**
   * <code>HttpSession</code>.
   */
  private HttpSession session = null;

  /**
   * Type of discovery : domain / ou / network.
   */
  private String scanType = "";

  /**
   * String[] containing domain names / OUs / networks.
   */
  private String[] scanObjects;

  /**
   * Unique Id of each domain going to be discovered.
   */
  private String domainIDStr;

  /**
   * Key.
   */
  private String key = "";

  /**
   * Scan percentage.
   */
  private int percent = 0;

  /**
   * Set once the total workstation count for the scan has been received.
   */
  private volatile boolean responseReceived = false;

  /**
   * Package-private; while true, updateCount drops every update.
   */
  boolean isLicenceMaxedOut = false;
  /**
   * <code>Logger</code> to log the messages.
   */
  private static Logger logger = Logger.getLogger(DomainScanner.class.getName());

  /**
   * Constructs a new <code>DomainScanner</code> for given domains,OU or
   * networks. The array of domain names or OU names or network ids to be discovered, and the type of discovery is passed.
   * @param scanObjects - Domain names / OUs / Networks to be discovered.
   * @param scanType - Discovery type.
   * @param domainID - Domain id.
   */
  public DomainScanner(String[] scanObjects, String scanType, String domainID) {
    try {
      this.scanType = scanType;
      this.scanObjects = scanObjects;
      domainIDStr = domainID;
    } catch (Exception e) {
      //If problem happens it throws a runtime exception so it could be traced.
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  /**
   * Initiates scanning.
   * @param session - Http session of the given context.
   */
  public void startScan(HttpSession session) {
    // Blocks the calling thread twice: first until a total arrives, then until every workstation
    // is accounted for or the scan is stopped. Any failure, including an empty scanObjects array,
    // comes back as a RuntimeException.
    try {
      AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
      this.session = session;
      logger.log(Level.INFO, "SCANNER::Start scan called with scantype::: {0}", scanType);
      Long curTime = new Long(System.currentTimeMillis());
      String timeStamp = curTime + "";
      String auditToken = "";
      if (scanType.equalsIgnoreCase("domain")) {
        // For domain scans only the first selected domain's key is watched, e.g. "DOMAIN_12",
        // matching the key DomainDiscovery uses for that domain.
        key = "DOMAIN_" + scanObjects[0];
        // Example: key "DOMAIN_12" at time 5000 ms gives the token "DOMAIN_12_5000".
        auditToken = key + "_" + timeStamp;
        DomainDiscovery dd = new DomainDiscovery(scanObjects, new RequestsSentUpdater(), scanType, domainIDStr, auditToken);
        dd.start();
      } else if (scanType.equalsIgnoreCase("ou")) {
        key = "DOMAIN_" + domainIDStr;
        auditToken = key + "_" + timeStamp;
        DomainDiscovery dd = new DomainDiscovery(scanObjects, new RequestsSentUpdater(), scanType, domainIDStr, auditToken);
        dd.start();
      } else {
        key = "NETWORK_" + scanObjects[0];
        auditToken = key + "_" + timeStamp;
        NetworkDiscoveryThread ndh = new NetworkDiscoveryThread(scanObjects, new RequestsSentUpdater(), auditToken);
        ndh.start();
      }

      // Released by upDateTotalCount or a stop of the scan, and polled every 3 seconds. The
      // discovery threads report a total of 0 on a failed or empty fetch, which ends this loop.
      while (!responseReceived && DiscoveryStatusMonitor.getInstance().proceedDiscovery(key)) {
        Thread.sleep(3000);
      }

      boolean wait = true;
      DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
      while (wait) {
        Thread.sleep(1000);
        // alreadyScanned() adds to successRequestCount rather than the alreadyScanned field, so
        // already scanned workstations reach the sum through that count.
        boolean countWait = (count != (successRequestCount + failedRequestCount + alreadyScanned));
        // A stopped scan ends the wait even when the counts fall short.
        boolean proceedWait = discoveryMonitorObject.proceedDiscovery(key);
        wait = countWait && proceedWait;
      }

      // Waits for an updateCount that is still writing to the session.
      while (flushing) {
        Thread.sleep(2000);
      }
      String pwOutput = "";
      boolean isStopped = (!discoveryMonitorObject.proceedDiscovery(key));

      if (isStopped) {
        pwOutput = " taskStopped(); ";
      } else {
        pwOutput = " taskDone(); ";
      }
      // Each notification runs only when its setting is on. All of them use this scan's audit
      // token, which is removed only after the three checks.
      boolean isNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Prohibited_Software");
      if (isNotify) {
        anuObj.notifyProhibitedSoftware(auditToken);
      }
      isNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_SW_Under_Compliance");
      if (isNotify) {
        anuObj.notifyUnderCompliantSoftware(auditToken);
      }
      isNotify = ServiceDeskUtil.getInstance().getAssetNotification("Notify_Audit_Changes");
      if (isNotify) {
        anuObj.notifyAuditChanges(auditToken);
      }
      anuObj.removeAuditToken(auditToken);
    } catch (Exception e) {
      //If problem happens it throws a runtime exception so it could be traced.
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  /**
   * Escapes a value for use inside a single-quoted script string.
   */
  private static String escapeScript(String value) {
    // Null stays null, and string concatenation then writes the text null into the script.
    if (value == null) {
      return null;
    }
    // Backslashes are doubled first so the ones added for quotes and line breaks are not doubled
    // again. "<" becomes \x3C so a value cannot close an enclosing script element. Example:
    // O'Brien becomes O\'Brien.
    return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\x3C");
  }

  /**
   * Indicating which count are updating and it sent the count accordingly.
   * @param counter - Counter indicating which count are updating.
   * @param wsName - Workstation Name.
   * @param errStr - Error code.
   * @param errMsg - Error message.
   */
  private void updateCount(int counter, String wsName, String errStr, String errMsg) {
    // Counter codes are 1 total, 3 success, 4 failure and 5 licence failure; 2 has no case and
    // adds nothing. flushing stays true while a script is appended, so startScan waits for it.
    if (!isLicenceMaxedOut) {
      flushing = true;

      switch (counter) {
        case 1: {
          updateScanStatus(" updateCount(1," + this.count + ",'dummy','dummy','dummy'); ");
          break;
        }
        case 3: {
          int total = successRequestCount + failedRequestCount;
          percent = (total / count) * 100;
          StringBuffer st = new StringBuffer(" updateCount(3," + successRequestCount + ",'" + escapeScript(wsName) + "','dummy','dummy');");
          // Each success or failure entry is followed by updateCount(2, ...) carrying success plus
          // failed count as the processed total.
          st.append(" updateCount(2," + total + ",'" + "dummy" + "','dummy','dummy'); ");
          updateScanStatus(st.toString());
          break;
        }
        case 4: {
          int total = successRequestCount + failedRequestCount;
          percent = (total / count) * 100;
          // A missing message or code falls back to a default; a given code is trimmed.
          if (errMsg == null) {
            errMsg = "Unknown Failure";
          }
          String errString = "ER_DISCOVERY_FAILURE";
          if (errStr != null) {
            errString = errStr.trim();
          }
          StringBuffer st = new StringBuffer(" updateCount(4," + this.failedRequestCount + ",'" + escapeScript(wsName) + "','" + escapeScript(errMsg) + "' , '" + escapeScript(errString) + "'); ");
          st.append(" updateCount(2," + total + ",'" + "dummy" + "','dummy','dummy'); ");
          updateScanStatus(st.toString());
          break;
        }
        case 5: {
          int total = successRequestCount + failedRequestCount;
          percent = (total / count) * 100;
          if (errMsg == null) {
            errMsg = "Licence maxed out.";
          }
          String errString = "ER_LICENSE_WSCOUNT_VIOLATION";
          if (errStr != null) {
            errString = errStr.trim();
          }
          StringBuffer st = new StringBuffer(" updateCount(4," + this.failedRequestCount + ",'" + escapeScript(wsName) + "','" + escapeScript(errMsg) + "' , '" + escapeScript(errString) + "'); ");
          st.append(" updateCount(2," + total + ",'" + "dummy" + "','dummy','dummy'); ");
          // A licence failure is shown as an ordinary failure entry followed by licenceMaxedOut().
          st.append(" licenceMaxedOut(); ");
          updateScanStatus(st.toString());
          break;
        }
      }
      flushing = false;
    }
  }

  /**
   * This <code>RequestsSentUpdater</code> class is responsible for all
   * updations to be done for tracking the Discovery tasks.
   */
  private RequestsSentUpdater rsu = null;

  /**
   * Inner class: every instance writes into the counters and session of its enclosing scanner and
   * is called from the discovery threads.
   */
  class RequestsSentUpdater implements ScanCountUpdater {

    public RequestsSentUpdater() {
    }

    /**
     * Increments the number of requests sent and updates the scan status.
     *
     * @param wsName
     */
    @Override
    public void upDateRequestCount(String wsName) {
      requestCount++;
      updateCount(2, wsName, "", "");
    }

    /**
     * Increments the number of failed request's count and updates the scan
     * status.
     *
     * @param wsName
     * @param errStr
     * @param errMsg
     */
    @Override
    public void upDateFailedRequestCount(String wsName, String errStr, String errMsg) {
      failedRequestCount++;
      // Only this exact code takes the licence path.
      if (errStr != null && errStr.equals("ER_LICENSE_WSCOUNT_VIOLATION")) {//workstation count exceeding license starts
        logger.log(Level.INFO, "License maxed out !!!!!");
        updateCount(5, wsName, errStr, errMsg);
      } else {
        updateCount(4, wsName, errStr, errMsg);
      }
    }

    /**
     * Increments the number of successful requests count and updates the
     * scan status.
     *
     * @param wsName
     */
    @Override
    public void upDateSuccessRequestCount(String wsName) {
      successRequestCount++;
      updateCount(3, wsName, "", "");
    }

    /**
     * Counts an already scanned workstation as a successful request and
     * updates the scan status the same way.
     *
     * @param wsName
     */
    @Override
    public void alreadyScanned(String wsName) {
      successRequestCount++; //To make the percentage achieve 100.
      updateCount(3, wsName, "", ""); // Updates the count to progress bar.
    }

    /**
     * Updates the total count into the scan status.
     *
     * @param requests
     */
    @Override
    public void upDateTotalCount(int requests) {
      logger.log(Level.FINE, "Response received with value : " + requests);
      // Setting this releases the first wait loop in startScan; requests may be 0.
      responseReceived = true;
      count = requests;
      updateCount(1, "", "", "");
    }

    /**
     * Does nothing.
     *
     * @param completed
     */
    @Override
    public void actionCompleted(boolean completed) {
    }
  }

  /**
   * Gets the operations of the given session.
   */
  private StringBuffer getOperations() {
    String str = "";
    str = (String) session.getAttribute("WS_SCAN_PROGRESS");
    // A missing or empty attribute yields an empty buffer.
    if (str == null || str.equals("")) {
      return new StringBuffer();
    } else {
      return new StringBuffer(str);
    }
  }

  /**
   * Sets the progressbar inforamtion in the given session.
   */
  private void setOperations(StringBuffer sb) {
    session.setAttribute("WS_SCAN_PROGRESS", sb.toString());
  }

  /**
   * This will add the given script into the session.
   *
   * @param str Script string which should be executed in next refresh.
   */
  public synchronized void updateScanStatus(String str) {
    // Synchronized so concurrent callers cannot interleave the read, append and write of
    // WS_SCAN_PROGRESS and drop each other's scripts. The attribute only grows here.
    logger.log(Level.FINE, "SCRIPT CODE >> " + str);
    StringBuffer sb = this.getOperations();
    sb.append(str);
    setOperations(sb);
  }
}
