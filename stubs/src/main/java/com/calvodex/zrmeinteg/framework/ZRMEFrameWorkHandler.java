// Stand-in for the maker's Zoho Reports integration framework (no registry serves it; the remote reporting service is not reached from this build): what the product provides to the
// integration. The product's implementation (ZRSDPFrameWorkImpl) is loaded by name, once.
package com.calvodex.zrmeinteg.framework;

public abstract class ZRMEFrameWorkHandler {

	private static final String IMPL = "com.calvodex.zrmeinteg.framework.ZRSDPFrameWorkImpl";
	private static ZRMEFrameWorkHandler instance;

	public static synchronized ZRMEFrameWorkHandler getZRMEFrameWorkIMPL() throws Exception {
		if (instance == null) {
			instance = (ZRMEFrameWorkHandler) Class.forName(IMPL).getDeclaredConstructor().newInstance();
		}
		return instance;
	}

	public abstract String getResourceBuldleString(String key) throws Exception;

	public abstract String getEmailIDforUserID(String userID) throws Exception;

	public abstract String sendMailNotification(String toAddress, String title, String description) throws Exception;

	/** Sends the mail; the flag marks an error notice (the text already says so). */
	public String sendMailNotification(String toAddress, String title, String description, boolean isError) throws Exception {
		return sendMailNotification(toAddress, title, description);
	}
}
