// Stand-in for the maker's reporting-service integration framework (no registry serves it; the remote reporting service is not reached from this build): a failure of the
// integration by its code; its text is the resource text of the key getErrorMessage gives.
package com.calvodex.zrmeinteg.common;

public class IntegrationException extends Exception {

	private final int errorCode;

	public IntegrationException(int errorCode) {
		super("Reporting-service integration error " + errorCode);
		this.errorCode = errorCode;
	}

	/** The resource key of the failure's text (sdp.admin.zreports.error.CODE). */
	public String getErrorMessage() {
		return "sdp.admin.zreports.error." + errorCode;
	}
}
