/*
 * Runs one asset discovery scan and reports its progress into the HTTP session as a growing string
 * of script calls, stored under "WS_SCAN_PROGRESS_" plus the scan key. startScan starts either a
 * network or a domain discovery thread and hands it a RequestsSentUpdater. The thread reports each
 * object through those callbacks, which skip repeated names, bump counters and call updateCount;
 * updateCount then appends snippets through updateScanStatus. startScan blocks until the thread
 * reports a total, ends, or is stopped. It then waits until the counted outcomes reach the total
 * and no append is running, and only then appends the completion call and sends notifications.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.servicedesk.asset.util.AssetNotificationUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

public class DomainScanner {

	private int requestCount = 0;
	private int successRequestCount = 0;
	private int failedRequestCount = 0;
	private int excludedRequestCount = 0;
	/**
	 * Total number of objects, set by upDateTotalCount; updateCount uses it as the divisor for
	 * percent.
	 */
	private int count = 0;
	private int alreadyScanned = 0;
	private boolean isCompleted = false;
	/**
	 * True while updateCount is appending snippets; startScan waits for it to go false before
	 * writing its final call.
	 */
	private boolean flushing = false;

	private HttpSession session = null;
	private String scanType = "";
	private String[] scanObjects;
	/**
	 * Names already counted, so a second report for the same object adds nothing.
	 */
	HashSet<String> scannedObjects = new HashSet<String>();

	private String domainIDStr;

	private String key = "";
	private String site = null;
	// progress bar
	private int percent = 0;

	/**
	 * Volatile because the discovery thread sets it through upDateTotalCount while startScan polls
	 * it.
	 */
	private volatile boolean responseReceived = false;
	/**
	 * While true, updateCount appends nothing.
	 */
	boolean isLicenceMaxedOut = false;

	private static Logger logger = Logger.getLogger(DomainScanner.class.getName());

	public DomainScanner(String[] scanObjects, String scanType, String domainID, String site, String key) {
		try {
			this.scanType = scanType;
			this.scanObjects = scanObjects;
			this.domainIDStr = domainID;
			this.site = site;
			this.key = key;
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public void startScan(HttpSession session) {
		try {
			AssetNotificationUtil anuObj = AssetNotificationUtil.getInstance();
			this.session = session;
			// Clears progress left by an earlier scan with the same key, so this scan's script
			// starts empty.
			this.session.removeAttribute("WS_SCAN_PROGRESS_" + key);
			logger.log(Level.INFO, "SCANNER::Start scan called with scantype::: {0}", scanType);

			Long curTime = new Long(System.currentTimeMillis());
			String timeStamp = (curTime).toString();

			String auditToken = "";
			logger.log(Level.FINE, "KEY is : " + key);
			CommonAssetUtil.getInstance().addRunningScanDetail(key, new Date().toLocaleString());

			Thread discoveryThread;
			if (scanType.equalsIgnoreCase("network")) {
				// The token is the key plus the current millisecond count, for example
				// "abc_123456"; the same token is used for the notifications below and then
				// removed.
				auditToken = key + "_" + timeStamp;
				NetworkDiscoveryThread ndh = new NetworkDiscoveryThread(scanObjects, new RequestsSentUpdater(), auditToken, site);
				ndh.start();
				discoveryThread = ndh;
			} else {
				auditToken = key + "_" + timeStamp;
				DomainDiscovery dd = new DomainDiscovery(scanObjects, new RequestsSentUpdater(), scanType, domainIDStr, auditToken, site);
				dd.start();
				discoveryThread = dd;
			}
			// First phase polls every 3 s and ends once a total has arrived, the thread has died,
			// or the monitor reports the scan as stopped.
			while (!responseReceived && discoveryThread.isAlive() && DiscoveryStatusMonitor.getInstance().proceedDiscovery(key)) {
				Thread.sleep(3000);
			}

			// wait until every object is accounted for or the discovery is stopped
			DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
			boolean wait = true;
			while (wait) {
				Thread.sleep(1000);
				// Keeps waiting while the outcomes differ from the total: count 10 with 6
				// successes, 3 failures and 1 exclusion sums to 10 and ends the wait. If no total
				// ever arrived, count and all counters are 0, so the wait ends at once.
				boolean countWait = count != successRequestCount + failedRequestCount + alreadyScanned + excludedRequestCount;
				boolean proceedWait = discoveryMonitorObject.proceedDiscovery(key);
				wait = countWait && proceedWait;
			}
			// Lets an in-progress updateCount finish, so taskDone is appended after the last
			// counter snippet.
			while (flushing) {
				Thread.sleep(2000);
			}
			String pwOutput = "";
			// taskDone is appended only when the scan was not stopped; otherwise an empty string
			// is appended.
			boolean isStopped = !discoveryMonitorObject.proceedDiscovery(key);
			if (!isStopped) {
				logger.log(Level.INFO, "Sending TASK DONE command");
				pwOutput = " taskDone(); ";
			}
			updateScanStatus(pwOutput);

			// Each notification is sent only when its setting is on, and all of them use this
			// scan's audit token.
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
			logger.log(Level.FINE, "DomainScanner Terminated");
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * The counter code selects which snippet to append. Code 2, sent by upDateRequestCount,
	 * matches no case, so it only toggles flushing.
	 */
	private void updateCount(int counter, String wsName, String errStr, String errMsg) {
		// Escaped because the name is placed inside a quoted literal in the script.
		wsName = DBUtilities.getEscapedString(wsName);
		if (!isLicenceMaxedOut) {
			flushing = true;
			switch (counter) {
			case 1:
				updateScanStatus(" updateCount(1," + count + ",'dummy','dummy','dummy'); ");
				break;
			case 3:
				int total = successRequestCount + failedRequestCount + excludedRequestCount;
				// Integer percent of handled objects: 7 handled out of 20 gives 700 / 20 = 35.
				percent = (total * 100) / count;
				StringBuffer st = new StringBuffer(" updateCount(3," + successRequestCount + ",'" + wsName + "','dummy','dummy');");
				st.append(" updateCount(2," + total + ",'" + "dummy" + "','dummy','dummy'); ");
				updateScanStatus(st.toString());
				break;
			
			case 4:
				total =  successRequestCount + failedRequestCount + excludedRequestCount;
				percent = (total * 100) / count;
				// A missing message or code gets a default, and the code is trimmed before it is
				// embedded.
				errMsg = (errMsg==null) ? "Unknown Failure":DBUtilities.getEscapedString(errMsg);
				errStr = (errStr==null) ? "ER_DISCOVERY_FAILURE":errStr.trim();
				st = new StringBuffer(" updateCount(4," + failedRequestCount + ",'" + wsName +"','"+errMsg+"' , '"+errStr+"'); ");
				st.append(" updateCount(2," + total + ",'" + "dummy" + "','dummy','dummy'); ");
				updateScanStatus(st.toString());
				break;
			
			// Licence failure: same failure snippet as case 4 with licence defaults, plus a
			// licenceMaxedOut() call.
			case 5:
				logger.log(Level.INFO, "Lincense maxed out...");
				total = successRequestCount + failedRequestCount + excludedRequestCount;
				percent = (total * 100) / count;
				errMsg = (errMsg==null) ? "Licence maxed out.":errMsg;
				errStr = (errStr==null) ? "ER_LICENSE_WSCOUNT_VIOLATION":errStr.trim();
				st = new StringBuffer(" updateCount(4," + failedRequestCount + ",'" + wsName +"','"+errMsg+"' , '"+errStr+"'); ");
				st.append(" updateCount(2," + total + ",'" + "dummy" + "','dummy','dummy'); ");
				st.append(" licenceMaxedOut(); ");
				updateScanStatus(st.toString());
				break;
				
			// Reached only from updateErrors when the error is FETCHOUS_AGAIN; the error text is
			// passed in the third argument.
			case 6:
				logger.log(Level.INFO, "Exception occured , Fetch OUs again...");
				updateScanStatus("updateCount(6, 0 ,'dummy','" + errStr + "','" + "dummy" + "');");
				break;
			case 7:
				updateScanStatus("updateCount(7, 0 ,'','');");
				break;
			case 8:
				total = successRequestCount + failedRequestCount + excludedRequestCount;
				percent = (total * 100) / count;
				st = new StringBuffer(" updateCount(8," + excludedRequestCount + ",'" + wsName + "','dummy','dummy');");
				st.append(" updateCount(2," + total + ",'" + "dummy" + "','dummy','dummy'); ");
				updateScanStatus(st.toString());
			}
			flushing = false;
		}
	}

	private RequestsSentUpdater rsu = null;

	/**
	 * Callbacks that the discovery thread invokes; each one mutates the enclosing scanner's
	 * counters and appends progress.
	 */
	class RequestsSentUpdater implements ScanCountUpdater {

		public RequestsSentUpdater() {

		}

		public void upDateRequestCount(String wsName) {
			requestCount = requestCount + 1;
			updateCount(2, wsName, "", "");
		}

		public void upDateFailedRequestCount(String wsName, String errStr, String errMsg) {
			// Only the first outcome reported for a name counts; any later success, failure or
			// exclusion for that name is ignored.
			if (scannedObjects == null || (scannedObjects != null && !scannedObjects.contains(wsName))) {
				scannedObjects.add(wsName);
				failedRequestCount = failedRequestCount + 1;
				// The licence-violation code routes to case 5; every other failure goes to case 4.
				if(errStr!=null && errStr.equals("ER_LICENSE_WSCOUNT_VIOLATION")){
					logger.log(Level.INFO, "License maxed out !!!!!");
					updateCount(5, wsName, errStr, errMsg);
				}else{
					updateCount(4, wsName, errStr, errMsg);
				}
			}
		}

		public void upDateSuccessRequestCount(String wsName) {
			if (scannedObjects == null || (scannedObjects != null && !scannedObjects.contains(wsName))) {
				scannedObjects.add(wsName);
				successRequestCount = successRequestCount + 1;
				updateCount(3, wsName, "", "");
			}
		}
		
		public void upDateExcludedRequestCount(String wsName) {
			if (scannedObjects == null || (scannedObjects != null && !scannedObjects.contains(wsName))) {
				scannedObjects.add(wsName);
				excludedRequestCount = excludedRequestCount + 1;
				logger.log(Level.INFO, "Requestsend updater ecludeRequestCount: {0}", excludedRequestCount);
				updateCount(8, wsName, "", "");
			}
		}

		public void upDateTotalCount(int requests) {
			logger.log(Level.FINE, "Response received with value : " + requests);
			responseReceived = true;
			// Setting responseReceived before count lets startScan leave its first loop and move
			// to the count-matching wait.
			count = requests;
			updateCount(1, "", "", "");
		}

		public void actionCompleted(boolean completed) {
		}

		/**
		 * Counts the object as a success directly, without checking or adding to scannedObjects.
		 */
		public void alreadyScanned(String wsName) {
			successRequestCount = successRequestCount + 1;
			updateCount(3, wsName, "", "");
		}

		public void updateErrors(String errStr) {
			if (errStr != null && errStr.equals("FETCHOUS_AGAIN")) {
				updateCount(6, "", errStr, "");
			}
		}
		
		public void updateScanTermination() {
			updateCount(7, "", "", "");
		}
	}

	/**
	 * Returns the current progress string, or an empty buffer when none is stored yet.
	 */
	private StringBuffer getOperations() {
		String str = "";
		str = (String) session.getAttribute("WS_SCAN_PROGRESS_" + key);
		if (str != null && !str.equals("")) {
			return new StringBuffer(str);
		}
		return new StringBuffer();
	}

	private void setOperations(StringBuffer sb) {
		session.setAttribute("WS_SCAN_PROGRESS_" + key, sb.toString());
	}

	/**
	 * Synchronized so the read-append-write on the session attribute from the discovery thread and
	 * from startScan cannot lose snippets.
	 */
	public synchronized void updateScanStatus(String str) {
		logger.log(Level.INFO, "SCRIPT CODE >> " + str);
		StringBuffer sb = getOperations();
		sb.append(str);
		setOperations(sb);
	}

}
