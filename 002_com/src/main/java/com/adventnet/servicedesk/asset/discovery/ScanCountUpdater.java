package com.adventnet.servicedesk.asset.discovery;

/**
 * This interface receives the scan count information while workstations are scanned.
 */
public interface ScanCountUpdater {

    public void upDateRequestCount(String nodeName);
    /**
     * Unlike the success callback, a failure also carries a key and a message with the node name.
     */
    public void upDateFailedRequestCount(String nodeName, String key, String message);
    public void upDateSuccessRequestCount(String nodeName);
    public void upDateTotalCount(int total);
    public void actionCompleted(boolean success);
	public void alreadyScanned(String nodeName);

}
