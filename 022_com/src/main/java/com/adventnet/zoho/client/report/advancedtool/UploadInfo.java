/*
 * Mutable per-query progress record holding counters of records written, records uploaded and
 * warnings. It also holds write and upload status codes, both starting at 0, which StatusThread
 * shows as "Not Started".
 */
package com.adventnet.zoho.client.report.advancedtool;

public class UploadInfo {
	private int queryId;
	long recordsWritten = 0;
	long recordsUploaded = 0;
	long warningCount = 0;
	
	private int writeStatus = 0;
	private int uploadStatus = 0;
	
	public int getQueryId() {
		return queryId;
	}
	
	public void setQueryId(int queryId) {
		this.queryId = queryId;
	}
	public int getWriteStatus() {
		return writeStatus;
	}
	public void setWriteStatus(int writeStatus) {
		this.writeStatus = writeStatus;
	}
	public int getUploadStatus() {
		return uploadStatus;
	}
	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
	
	

}
