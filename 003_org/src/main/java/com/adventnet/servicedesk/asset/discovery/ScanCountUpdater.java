/*
 * Callback contract for discovery progress, covering the total count and the requested,
 * successful, failed, excluded and already-scanned hosts, as well as errors, completion and
 * termination.
 */
package com.adventnet.servicedesk.asset.discovery;

public interface ScanCountUpdater {
	   void upDateRequestCount(String ip);
	   void upDateFailedRequestCount(String computerName,String ip,String errorMsg);
	   void upDateSuccessRequestCount(String ip);
	   void upDateExcludedRequestCount(String ip);
	   void upDateTotalCount(int total);
	   void actionCompleted(boolean success);
	   void alreadyScanned(String ip);
	   void updateErrors(String error);
	   void updateScanTermination();
}
