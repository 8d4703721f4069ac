package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.zoho.client.report.ReportClient;
import com.adventnet.zoho.client.report.tool.ZohoReportUploadDataFromDB;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import com.zoho.framework.utils.crypto.CryptoUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * The support center's upload of the help desk's data to the reporting service: the report upload
 * tool (ZohoReportUploadDataFromDB on its settings under zreports/uploadtool) started on the changed
 * records (PendingUploadRecords) up to a time, its status file read back by ZRDataUploadLogReader on
 * its schedule, the state of the upload in the service settings "zrsyncinfo" (ServicesUtil), and the
 * account's plan and shared users asked of the reporting service ("zrstatistics", "zrsharedusers").
 */
public class ZRDataUploadUtil {

	private static final Logger LOGGER = Logger.getLogger(ZRDataUploadUtil.class.getName());
	/** The schedules by the names the upload's callers give them, and the templates they run (those the start suspends). */
	private static final Map<String, String> TEMPLATES = new HashMap<String, String>();
	static {
		TEMPLATES.put("ZReportsScheduleSync", "ZRScheduleDataUploaderTemplate");
		TEMPLATES.put("ZRDataUploadLogReader", "ZRDataUploadLogReaderTemplate");
		TEMPLATES.put("ZReportsCleanUp", "ZRCleanUpScheduleTemplate");
	}
	private static ZRDataUploadUtil util = null;

	/** Whether the tool was started once more after a network failure of this upload. */
	private Boolean reAttemptStatus = Boolean.FALSE;

	public static synchronized ZRDataUploadUtil getInstance() {
		if (util == null) {
			util = new ZRDataUploadUtil();
		}
		return util;
	}

	/** The changed records the running upload takes: "ClearListTime", the time of the last of them (0 before any). */
	public HashMap getClearList() throws Exception {
		String time = ServicesUtil.getInstance().getServiceConfigDetails("zrsyncinfo").get("clearListTime");
		HashMap clearList = new HashMap();
		clearList.put("ClearListTime", time == null ? Long.valueOf(0) : Long.valueOf(time));
		return clearList;
	}

	/** Removes the changed records a finished upload took (those up to its ClearListTime). */
	public void clearProcessedRecords(HashMap clearList) throws Exception {
		DataAccess.delete(new Criteria(Column.getColumn("PendingUploadRecords", "OPERATIONTIME"), clearList.get("ClearListTime"), QueryConstants.LESS_EQUAL));
	}

	/**
	 * Starts the report upload tool on the records up to the clear list's time and switches on the
	 * reader of its status file, which gives it uploadStatusReaderMinutes to answer.
	 */
	public void invokeDataUploadTool(HashMap clearList) throws Exception {
		setSyncInfo("clearListTime", String.valueOf(clearList.get("ClearListTime")));
		setSyncInfo("logCheckerCount", "0");
		setSyncInfo("zrToolStatus", "Running");
		String home = SDDataManager.getInstance().getRootDir() + File.separator + "zreports" + File.separator + "uploadtool";
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		new ProcessBuilder(java, "-DTOOLHOME=" + home, "-DTEMP_DIR=" + home + File.separator + "temp", "-DCONN_PARAMS_FILE=conf/database_connection_params.conf",
				"-DIMPORT_OPTIONS_FILE=conf/database_sql_queries.xml", "-DCONFFILE=conf/common_params.conf", "-cp", System.getProperty("java.class.path"),
				ZohoReportUploadDataFromDB.class.getName()).directory(new File(home)).redirectErrorStream(true)
				.redirectOutput(new File(home, "upload.out")).start();
		configureSchedule(true, "ZRDataUploadLogReader", null);
	}

	/** "Regular" for the scheduled uploads of what changed; anything else is the first upload of all the data. */
	public String getUploadType() throws Exception {
		return ServicesUtil.getInstance().getServiceConfigDetails("zrsyncinfo").get("uploadType");
	}

	public Boolean getReAttemptStatus() {
		return reAttemptStatus;
	}

	public void setReAttemptStatus(Boolean reAttemptStatus) {
		this.reAttemptStatus = reAttemptStatus;
	}

	/**
	 * Stops the upload after an error: its state becomes Failed, the status reader is switched off,
	 * the message goes to the system log and the error to the log.
	 */
	public void stopUploadActivities(boolean isInitialUpload, String message, String errorMessage) throws Exception {
		setSyncInfo("zrToolStatus", "Failed");
		configureSchedule(false, "ZRDataUploadLogReader", null);
		LOGGER.log(Level.WARNING, "Reports upload ({0}) stopped: {1}", new Object[] { isInitialUpload ? "initial" : "regular", errorMessage });
		SDResourceBundle bnd = new SDResourceBundle(Locale.getDefault());
		ServiceDeskUtil.getInstance().populateSystemLog(bnd.getString("sdp.header.admin"), bnd.getString("scp.admin.integration.zreports.heading"), message, errorMessage, 1, 4);
	}

	/** Switches the named schedule on (made daily when it has none yet) or off. */
	public void configureSchedule(boolean enable, String scheduleName, HttpServletRequest request) throws Exception {
		if (enable) {
			AdminUtil.getInstance().resumeTask(TEMPLATES.get(scheduleName), null, null);
		} else {
			AdminUtil.getInstance().suspendTask(TEMPLATES.get(scheduleName));
		}
	}

	/** Switches the named schedule on or off when it has been set up. */
	public void toggleSchedule(boolean enable, String scheduleName) throws Exception {
		if (AdminUtil.getInstance().getExistingTask(TEMPLATES.get(scheduleName)).containsTable("Task_Input")) {
			configureSchedule(enable, scheduleName, null);
		}
	}

	/** The time zone of the upload's times: the user's, else the server's. */
	public TimeZone getZRTimeStamp() throws Exception {
		ZRMEFrameWorkHandler handler = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL();
		Long userId = handler.getUserId();
		String timeZone = userId == null ? null : handler.getUserTimeZone(userId);
		return timeZone == null || "null".equals(timeZone) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone);
	}

	/** Asks the reporting service for the account's plan and keeps its rows left and expiry in "zrstatistics". */
	public void fetchAndUpdateZRStatistics() throws Exception {
		Map plan = client().getPlanInfo();
		ServicesUtil services = ServicesUtil.getInstance();
		String id = Long.toString(services.getServiceID("zrstatistics"));
		services.updateServiceConfigValue(id, "ZRAvailableRows", String.valueOf(plan.get("AvailableRows")));
		services.updateServiceConfigValue(id, "ZRLicenseExpiryDate", String.valueOf(plan.get("ExpiryDate")));
	}

	/** Asks the reporting service whom the desk's database is shared with and keeps them in "zrsharedusers". */
	public void fetchAndUpdateZRSharedUsers() throws Exception {
		ServicesUtil services = ServicesUtil.getInstance();
		Map shared = client().getShareInfo(services.getServiceConfigDetails("zrconfig").get("databaseID"));
		String id = Long.toString(services.getServiceID("zrsharedusers"));
		for (Iterator it = shared.entrySet().iterator(); it.hasNext();) {
			Map.Entry user = (Map.Entry) it.next();
			services.updateServiceConfigValue(id, (String) user.getKey(), (String) user.getValue());
		}
	}

	/** Mails the title and description to the reporting account's address (zrconfig) when outgoing mail is set. */
	public void sendZRMailNotification(String title, String description) throws Exception {
		String to = ServicesUtil.getInstance().getServiceConfigDetails("zrconfig").get("rootUserEmailID");
		if (to != null) {
			ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().sendMailNotification(to, title, description);
		}
	}

	/** The reporting service's client, signed in by the account's auth token (zrconfig, stored encrypted). */
	private ReportClient client() throws Exception {
		String key = ServicesUtil.getInstance().getServiceConfigDetails("zrconfig").get("encryptedRootUserATKey");
		return new ReportClient(key == null ? null : CryptoUtil.decrypt(key));
	}

	private void setSyncInfo(String name, String value) throws Exception {
		ServicesUtil services = ServicesUtil.getInstance();
		services.updateServiceConfigValue(Long.toString(services.getServiceID("zrsyncinfo")), name, value);
	}
}
