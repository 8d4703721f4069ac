// Stand-in for the maker's reporting-service integration framework (no registry serves it; the remote reporting service is not reached from this build): what the product provides to the
// integration. The product's implementation (ZRSDPFrameWorkImpl) is loaded by name, once.
package com.calvodex.zrmeinteg.framework;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import java.sql.Connection;
import com.adventnet.taskengine.Scheduler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.transaction.TransactionManager;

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

	public abstract String getResourceBuldleString(String key, Object[] params) throws Exception;

	/** The text of the key in the US English bundle (for mails to the maker's support). */
	public abstract String getUSResourceBuldleString(String key) throws Exception;

	public abstract Logger getZRLogger() throws Exception;

	/** The folder the integration keeps its files under. */
	public abstract String getRootDir() throws Exception;

	public abstract String getBuildNo() throws Exception;

	public abstract String getActiveDatabase() throws Exception;

	public abstract Long getUserId() throws Exception;

	public abstract String getUserTimeZone(Long userID) throws Exception;

	public abstract void populateAuditLog(String module, String message, String cause, int type, int action) throws Exception;

	/** Tables the upload leaves out. */
	public abstract ArrayList getIgnoreTableList() throws Exception;

	public abstract void populateModuleAdditionalFields(String moduleName) throws Exception;

	public abstract Boolean isModuleEnabled(String moduleName) throws Exception;

	public abstract DataObject getDataObject(SelectQuery query) throws Exception;

	public abstract DataObject constructDataObject() throws Exception;

	public abstract void addDataObject(DataObject dataObject) throws Exception;

	public abstract void deleteData(Criteria criteria) throws Exception;

	/** The SQL text of the query, in this database's dialect. */
	public abstract String getSelectQuery(SelectQuery query) throws Exception;

	public abstract Connection getDBConnection() throws Exception;

	public abstract void closeDBConnection(Connection connection) throws Exception;

	public abstract void updateDataObject(DataObject dataObject) throws Exception;

	public abstract TransactionManager getDBUserTransaction() throws Exception;

	/** The scheduler of the product for the module. */
	public abstract Scheduler getWorkEngine(String moduleName) throws Exception;

	public abstract void resumeTask(String taskTemplateName, String startTime, Long noOfDays, String executionFrequency) throws Exception;

	public abstract void suspendTask(String taskTemplateName) throws Exception;

	public abstract boolean isScheduleEnabled(String templateName) throws Exception;

	public abstract String getNextScheduleTime(String scheduleName) throws Exception;

	public abstract Long getLastExecutionTimeOfTask(String scheduleName) throws Exception;

	/** HOST, PORT, USERNAME, PASSWORD of the proxy; null when none is set. */
	public abstract HashMap getProxyDetails() throws Exception;

	public abstract HashMap getUserIDforEmailIDList(Set emailIDs) throws Exception;

	public abstract String getUserPersonalizedTimeFormat(long accountID) throws Exception;

	public abstract String getRequestSDBundle(HttpServletRequest request, String key) throws Exception;

	public abstract String getRequestSDBundle(HttpServletRequest request, String key, Object[] params) throws Exception;

	public abstract String getMETrackerID() throws Exception;

	public abstract boolean reloadCredentials(HttpServletRequest request) throws Exception;
}
