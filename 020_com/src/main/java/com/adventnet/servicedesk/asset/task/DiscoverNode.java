/*
 * Runs one device discovery as a task-engine task, taking its inputs from a HashMap user object
 * carried by the TaskContext. discover sets helpdesk, user and credential context on the current
 * thread, picks a scan mode from keys in that map, then either hands a mobile XML document off or,
 * when DiscoveryStatusMonitor allows it, calls NodeDiscovery.scanDevice. For network and list view
 * scans an SDPJobManager job is opened before scanning and closed with a status afterwards.
 * Results go back through the same map as SUCCESS or SCANSTATUS, and the thread name and helpdesk
 * id are put back in finally.
 */
package com.adventnet.servicedesk.asset.task;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.discovery.DiscoveryObject;
import com.adventnet.servicedesk.asset.discovery.DiscoveryStatusMonitor;
import com.adventnet.servicedesk.asset.discovery.NodeDiscovery;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DiscoveryUtil;
import com.adventnet.servicedesk.asset.util.MobileDiscoveryUtil;
import com.adventnet.servicedesk.asset.util.XMLUtil;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.asset.util.SDPJobManager;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

/**
 * Holds no per-run state apart from the shared logger; everything for one run travels in the map
 * on the TaskContext.
 */
public class DiscoverNode implements Task {

	private static Logger logger = Logger.getLogger(DiscoverNode.class.getName());

	/**
	 * Does nothing, so a scan already running keeps going.
	 */
	public void stopTask() {}

	/**
	 * The device id returned by discover is dropped here.
	 */
	public void executeTask(TaskContext context) {
		discover(context);
	}

	/**
	 * Returns the device id only for XML-based scans; every other path returns null, including
	 * mobile, already-discovered, stopped and failed runs.
	 */
	public Long discover(TaskContext context) {
		Long wsId = null;
		HashMap os = null;
		// Saved so finally can remove the suffixes appended to the thread name below.
		String threadName = Thread.currentThread().getName();
		// Captured before a default may replace it, so finally restores the caller's value even
		// when it was null.
		Long currHelpdeskId = MDHThreadLocal.getHelpdesk();
		SDPJobManager jobManager = new SDPJobManager();
		Long sdpJobId = null;
		Long userId;

		try {
			logger.log(Level.INFO, "Discover node task called.");
			if (currHelpdeskId == null) {
				MDHThreadLocal.setHelpdeskId(MDHSettings.getInstance().getDefaultHelpdeskId());
			}

			String workstation = null;
			String site = null;
			String domainName = null;
			String domainIdStr = null;
			String networkIdStr = null;
			String auditToken = null;
			DataObject errorLog = null;
			Document xmlDocument = null;
			boolean isDefaultScan = true;
			String entityKey = null;
			String scanType = null;
			Boolean isAgentScan = null;
			boolean monitorScan = true;
			DiscoveryObject disObj = null;
			Long dcJobID = null;
			Long dcResourceId = null;
			// The same map also receives the outcome; a user object that is not a HashMap fails
			// the cast and lands in the outer catch.
			os = (HashMap) context.getUserObject();
			String nwEntityDiscovered = (String) os.get("NwEntityDiscovered");
			userId = (Long) os.get("userID");
			logger.log(Level.INFO, "userID :: "+userId);
			if(userId != null)
			{
				MDHThreadLocal.setUserId(userId);
			}
			Credential cred = (Credential) os.get("cred");
			if (cred != null) {
				AuthUtil.setUserCredential(cred);
			}

			// The early return still passes through finally, so the thread context is restored.
			if (nwEntityDiscovered != null) {
				return null;
			}

			try {
				// Collects error rows from either inner catch; they are stored once, at the end,
				// and only if any were added.
				errorLog = ResourcesUtil.getInstance().constructDataObject();
				scanType = (String) os.get("SCAN_TYPE");
				// The first matching key wins, so a map with both ISMOBILEDEVICE and IPDISCOVERY
				// is handled as mobile. When no branch matches, the defaults stay: default scan,
				// monitored, with a null entity key.
				if (os.get("ISMOBILEDEVICE") != null) {
					xmlDocument = (Document) os.get("XML_DOC");
					MobileDiscoveryUtil.getInstance().discoverNode(xmlDocument);
					return null;
				} else if (os.get("IPDISCOVERY") != null) {
					// The name is checked first so the suffix is not appended twice.
					if (threadName.indexOf("NETWORK") < 0) {
						Thread.currentThread().setName(threadName + ":NETWORK");
					}
					workstation = (String) os.get("WORKSTATIONNAME");
					networkIdStr = (String) os.get("NETWORKID");
					isAgentScan = (Boolean) os.get("ISAGENTSCAN");
					auditToken = (String) os.get("AUDIT_TOKEN");
					// For example NETWORKID "7" gives the monitor key "NETWORK_7".
					entityKey = "NETWORK_" + networkIdStr;
					scanType = "Network scan";
				} else if (os.get("GROUPDISCOVERY") != null) {
					if (threadName.indexOf("LISTVIEW") < 0) {
						Thread.currentThread().setName(threadName + ":GROUP");
					}
					workstation = (String) os.get("WORKSTATIONNAME");
					auditToken = (String) os.get("AUDIT_TOKEN");
					entityKey = "GROUP_SCAN";
					scanType = "List view scan";
				} else if (scanType != null && scanType.equals("TRIGGER_SCAN")) {
					workstation = (String) os.get("WORKSTATIONNAME");
					entityKey = "DOMAIN_" + domainIdStr;
					// With monitoring off, the DiscoveryStatusMonitor check is skipped and
					// discovery always proceeds.
					monitorScan = false;
					logger.log(Level.FINE, "#### Triggered Discovery called for workstation {0}", new Object[]{workstation});
				} else if ((scanType != null) && (scanType.equals("Standalone audit") || scanType.equals("Script scan") || scanType.equals("Scan at boot") || (os.get("IS_NON_SDP_SCAN") != null))) {
					if (threadName.indexOf("XML") < 0) {
						Thread.currentThread().setName(threadName + ":XML");
					}
					// Routes the scan to the XML-based scanDevice overload further down.
					isDefaultScan = false;
					workstation = (String) os.get("WORKSTATIONNAME");
					xmlDocument = (Document) os.get("XML_DOC");
					entityKey = "DOMAIN_XML";
					monitorScan = false;
					// The audit token is read only for non-SDP scans that carry one; the agent
					// flag only for non-SDP "DC Agent" scans without a token.
					if ((os.get("IS_NON_SDP_SCAN") != null) && (os.get("AUDIT_TOKEN") != null)) {
						auditToken = os.get("AUDIT_TOKEN").toString();
					} else if ((os.get("IS_NON_SDP_SCAN") != null) && scanType.equals("DC Agent")) {
						isAgentScan = (Boolean) os.get("ISAGENTSCAN");
					}
				}
				site = (String) os.get("SITE");
				// Under an MSP license a missing site is read from the XML document instead.
				if (ServiceDeskUtil.getInstance().isMSPLicense() && xmlDocument != null && site == null) {
					site = MSPFactory.getMSPDeskUtil().getSiteFromXML(xmlDocument);
				}
				logger.log(Level.INFO, "Executing DiscoverNode in thread : {0}", Thread.currentThread().getName());
				boolean proceedDiscovery = true;
				if (monitorScan) {
					DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
					proceedDiscovery = discoveryMonitorObject.proceedDiscovery(entityKey);
					System.out.println("##### proceedDiscovery ===> " + proceedDiscovery);
				}
				Long domainId = null;
				if (domainIdStr != null) {
					domainId = Long.parseLong(domainIdStr);
				}
				Long networkId = null;
				// "-1" means no network: NETWORKID "-1" gives null and "12" gives 12. A
				// non-numeric value throws NumberFormatException, caught by the generic catch
				// below.
				if ((networkIdStr != null) && !"-1".equals(networkIdStr)) {
					networkId = Long.parseLong(networkIdStr);
				}
				Long siteId = null;
				if ((site != null) && !"-1".equals(site)) {
					siteId = Long.parseLong(site);
				}
				if (proceedDiscovery) {
					disObj = new DiscoveryObject(workstation);
					// Only network and list view scans open a job; other modes leave sdpJobId
					// null, and that null is what later completeJob calls receive.
					if (scanType != null) {
						if (scanType.equals("Network scan") || scanType.equals("List view scan")) {
							Long devId = disObj.getDeviceId();
							sdpJobId = jobManager.startJob(devId, workstation, DiscoveryUtil.getInstance().getAuditTokenId(auditToken), null);
						}
					}

					if (isDefaultScan) {
						if (isAgentScan != null) {
							disObj.setIsScanUsingAgentInNetworkScan(isAgentScan);
						}
						// The two calls differ only in the sixth argument, false for list view
						// scans and true for all others.
						if (scanType.equals("List view scan")) {
							NodeDiscovery.getInstance().scanDevice(disObj, null, domainId, networkId, siteId, false, false, auditToken, scanType);
							jobManager.completeJob(sdpJobId, null, "SUCCESS", null, null, disObj.getAuditId());
						}else{
							NodeDiscovery.getInstance().scanDevice(disObj, null, domainId, networkId, siteId, true, false, auditToken, scanType);
							jobManager.completeJob(sdpJobId, null, "SUCCESS", null, null, disObj.getAuditId());
						}

					} else {
						// Read before scanning so the exception handlers can pass these ids to
						// completeJob if the scan fails.
						dcResourceId = XMLUtil.getInstance().getOtherAppMachineId(xmlDocument);
						dcJobID = XMLUtil.getInstance().getDCJobId(xmlDocument);
						NodeDiscovery.getInstance().scanDevice(disObj, xmlDocument, siteId, auditToken, scanType);
						wsId = disObj.getDeviceId();
						logger.log(Level.INFO, "wsId :: " + wsId);
					}
					os.put("SUCCESS", Boolean.TRUE);
				} else {
					// Tells the caller the monitor refused this entity key and nothing was
					// scanned.
					os.put("SCANSTATUS", "STOP");
				}
			} catch (ServiceDeskException ae) {
				ae.printStackTrace();
				logger.log(Level.INFO, "workstation ID in exception " + disObj.getDeviceId() );
				logger.log(Level.FINE, "DEBUG : Setting Failure in Object Store {0}", os);

				// Two error strings get their own job status; any other found string closes the
				// job as FAILED, and when no string is found completeJob is not called.
				String errorStr = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
				logger.log(Level.SEVERE, "Error String : {0}", errorStr);
				String errorString = ServiceDeskUtil.getInstance().getAdventNetErrorString(new Integer(ae.getErrorCode()));
				// For workstation "pc1" this gives "/pc1 : " followed by the message for the error
				// string.
				String comments = "/" + workstation + " : " + ServiceDeskUtil.getInstance().getAdventNetErrorMsg(errorStr);
				if("ER_WS_EXCLUDED".equals(errorString))
				{
					jobManager.completeJob(sdpJobId, dcJobID, "SCAN_EXCLUDED", disObj.getDeviceId(), null, null, dcResourceId);
				}
				else if("ER_STATE_SCAN_DISABLED".equals(errorString))
				{
					jobManager.completeJob(sdpJobId, dcJobID, "SCAN_DISABLED", disObj.getDeviceId(), null, null, dcResourceId);
				}
				else if (errorStr != null) {
					jobManager.completeJob(sdpJobId, dcJobID, "FAILED", disObj.getDeviceId(), null, disObj.getAuditId(), dcResourceId);
				}

				logger.log(Level.SEVERE, "{0}", comments);
				errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments, "Inventory", "-"));
			} catch (Exception e) {
				e.printStackTrace();
				// The null checks cover failures raised before the DiscoveryObject was created.
				jobManager.completeJob(sdpJobId, dcJobID, "FAILED", disObj != null ? disObj.getDeviceId() : null, null, disObj != null ? disObj.getAuditId() : null, dcResourceId);
				String comments = "/" + workstation + " : Problem while discovering the workstation.";
				logger.log(Level.SEVERE, comments, e);
				errorLog.addRow(AssetUtil.getInstance().getErrorRow(comments, "Inventory", "-"));
			}
			if (!errorLog.isEmpty()) {
				ResourcesUtil.getInstance().add(errorLog);
			}
		} catch (Exception outerE) {
			outerE.printStackTrace();
			logger.log(Level.SEVERE, "Exception while discovering workstation. {0}", outerE);
			try {
				jobManager.completeJob(sdpJobId, null, "FAILED", null, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Runs on every exit, including the early returns above.
			Thread.currentThread().setName(threadName);
			MDHThreadLocal.setHelpdeskId(currHelpdeskId);
		}
		logger.log(Level.INFO, "Discover Node task completed");
		return wsId;
	}
}
