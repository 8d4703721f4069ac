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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * The support center's upload of the help desk's data to the reporting service: the report upload
 * tool (ZohoReportUploadDataFromDB on its settings under zreports/uploadtool) started on the changed
 * records (PendingUploadRecords) up to a time, its status file read back by ZRDataUploadLogReader on
 * its schedule, the state of the upload in the service settings "zrsyncinfo" (ServicesUtil), and the
 * account's plan and shared users asked of the reporting service ("zrstatistics", "zrsharedusers");
 * the integration's settings ("zrconfig": the account's e-mail address and auth token, encrypted,
 * its database, the first upload's start date and the schedules), as the settings' page saves them.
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
	/** The name of the desk's database on the reporting account. */
	private static final String DATABASE_NAME = "Help Desk Analytics";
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

	/**
	 * Switches the named schedule on or off; the regular upload runs every schedulePeriod hours when
	 * its scheduleType is Repeat (zrconfig), else daily, as does a schedule made new.
	 */
	public void configureSchedule(boolean enable, String scheduleName, HttpServletRequest request) throws Exception {
		if (enable) {
			HashMap<String, String> config = ServicesUtil.getInstance().getServiceConfigDetails("zrconfig");
			boolean repeat = "ZReportsScheduleSync".equals(scheduleName) && "Repeat".equalsIgnoreCase(config.get("scheduleType"));
			AdminUtil.getInstance().resumeTask(TEMPLATES.get(scheduleName), repeat ? Long.valueOf(config.get("schedulePeriod")) : null, repeat ? "Hours" : null);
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

	/** Puts the upload's state back to "nothing uploaded yet" (the settings are not saved yet). */
	public void initSyncInfo() throws Exception {
		setSyncInfo("zrToolStatus", "Not Started");
		setSyncInfo("initialSyncStatus", "False");
		setSyncInfo("clearListTime", "0");
		setSyncInfo("logCheckerCount", "0");
	}

	/** When the last upload succeeded and when the regular upload runs next ("-" for none). */
	public String[] getLastAndNextSyncTime() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, HH:mm");
		String last = ServicesUtil.getInstance().getServiceConfigDetails("zrsyncinfo").get("latestSyncTime");
		String next = "-";
		for (Iterator it = AdminUtil.getInstance().getExistingTask(TEMPLATES.get("ZReportsScheduleSync")).getRows("Task_Input"); it.hasNext();) {
			com.adventnet.persistence.Row input = (com.adventnet.persistence.Row) it.next();
			if (Integer.valueOf(3).equals(input.get("ADMIN_STATUS")) && input.get("SCHEDULE_TIME") != null) {
				next = format.format((Date) input.get("SCHEDULE_TIME"));
			}
		}
		return new String[] { last == null || last.isEmpty() ? "-" : format.format(new Date(Long.parseLong(last))), next };
	}

	/** Whether the reporting service accepts the account's auth token (it answers the account's plan). */
	public boolean isValidZohoReportsCredentials(JSONObject zreports) throws Exception {
		new ReportClient(zreports.optString("rootUserATKey", null)).getPlanInfo();
		return true;
	}

	/** Saves the integration's settings: the account, its auth token (encrypted), its database and the first upload's start date. */
	public void saveZRConfigDetails(JSONObject zreports) throws Exception {
		ServicesUtil services = ServicesUtil.getInstance();
		String id = Long.toString(services.getServiceID("zrconfig"));
		services.updateServiceConfigValue(id, "rootUserEmailID", zreports.getString("rootUserEmailID"));
		services.updateServiceConfigValue(id, "encryptedRootUserATKey", CryptoUtil.encrypt(zreports.getString("rootUserATKey")));
		services.updateServiceConfigValue(id, "databaseID", zreports.optString("databaseID", "null"));
		services.updateServiceConfigValue(id, "fromDate", String.valueOf(zreports.optLong("fromDate", System.currentTimeMillis())));
	}

	/** Removes the integration's settings, plan and shared users, stops its schedules and puts the upload's state back. */
	public void removeZRConfig() throws Exception {
		for (String service : new String[] { "zrconfig", "zrstatistics", "zrsharedusers" }) {
			DataAccess.delete(new Criteria(Column.getColumn("TPIntegConfig", "INTEGSWID"), ServicesUtil.getInstance().getServiceID(service), QueryConstants.EQUAL));
		}
		for (String schedule : TEMPLATES.keySet()) {
			toggleSchedule(false, schedule);
		}
		initSyncInfo();
	}

	/** The first upload's regular schedule: every 10 hours. */
	public void configureDefaultSyncSchedule() throws Exception {
		AdminUtil.getInstance().resumeTask(TEMPLATES.get("ZReportsScheduleSync"), Long.valueOf(10), "Hours");
	}

	/**
	 * Starts the first upload of the data changed since fromDate into the account's database, made
	 * for the desk on the reporting service (DATABASE_NAME); its id is returned.
	 */
	public String initialDataPopulation(long fromDate) throws Exception {
		ServicesUtil services = ServicesUtil.getInstance();
		String databaseId = client().createDatabase(DATABASE_NAME);
		services.updateServiceConfigValue(Long.toString(services.getServiceID("zrconfig")), "fromDate", Long.toString(fromDate));
		setSyncInfo("uploadType", "Initial");
		HashMap clearList = new HashMap();
		clearList.put("ClearListTime", Long.valueOf(System.currentTimeMillis()));
		invokeDataUploadTool(clearList);
		return databaseId;
	}

	/** Starts an upload of what changed now; true, and nothing started, while an upload runs. */
	public synchronized Boolean invokeInstantSync() throws Exception {
		if ("Running".equals(ServicesUtil.getInstance().getServiceConfigDetails("zrsyncinfo").get("zrToolStatus"))) {
			return Boolean.TRUE;
		}
		setSyncInfo("uploadType", "Regular");
		HashMap clearList = new HashMap();
		clearList.put("ClearListTime", Long.valueOf(System.currentTimeMillis()));
		invokeDataUploadTool(clearList);
		return Boolean.FALSE;
	}

	/** Gives the account's database the desk's database name, signed in by the auth token given. */
	public void updateSCPDatabaseName(String rootUserATKey) throws Exception {
		String databaseId = ServicesUtil.getInstance().getServiceConfigDetails("zrconfig").get("databaseID");
		new ReportClient(rootUserATKey).renameDatabase(databaseId, DATABASE_NAME);
	}

	/**
	 * The users the database is shared with, by whether they are users of the desk (their e-mail
	 * address) and whether they own the database: sd_Users, nonSD_Users, sd_DBOwners, nonSD_DBOwners.
	 */
	public HashMap getZRSharedUsers() throws Exception {
		HashMap shared = new HashMap();
		for (String key : new String[] { "sd_Users", "nonSD_Users", "sd_DBOwners", "nonSD_DBOwners" }) {
			shared.put(key, new ArrayList());
		}
		for (Map.Entry<String, String> user : ServicesUtil.getInstance().getServiceConfigDetails("zrsharedusers").entrySet()) {
			boolean deskUser = !DataAccess.get("AaaContactInfo", new Criteria(Column.getColumn("AaaContactInfo", "EMAILID"), user.getKey(), QueryConstants.EQUAL)).isEmpty();
			String key = (deskUser ? "sd_" : "nonSD_") + ("Owner".equalsIgnoreCase(user.getValue()) ? "DBOwners" : "Users");
			((List) shared.get(key)).add(user.getKey());
		}
		return shared;
	}

	/** What a failed settings' operation tells the reporting service's error log: the date, operation, account, error, desk build and database. */
	public HashMap getLogMapValues(String operation, String errorInfo, String emailId) throws Exception {
		ZRMEFrameWorkHandler handler = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL();
		HashMap row = new HashMap();
		row.put("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		row.put("Operation", operation);
		row.put("EmailId", emailId);
		row.put("Logs", errorInfo);
		row.put("Service", "SDP");
		row.put("Remarks", "Build No : " + handler.getBuildNo() + " , DB Type : " + handler.getActiveDatabase());
		return row;
	}

	/** Adds the row to the error log table of the account's reporting service; a failure is only logged. */
	public void logErrorInZohoReports(HashMap rowValues) {
		try {
			ReportClient client = client();
			client.addRow(client.getURI((String) rowValues.get("EmailId"), "SDP Error Logs", "ErrorTable"), rowValues);
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "The error could not be logged in the reporting service: {0}", e.getMessage());
		}
	}

	/** The reporting service's client, signed in by the account's auth token (zrconfig, stored encrypted). */
	private ReportClient client() throws Exception {
		ServicesUtil services = ServicesUtil.getInstance();
		return new ReportClient(services.getDecriptedValue(services.getServiceConfigDetails("zrconfig").get("encryptedRootUserATKey")));
	}

	private void setSyncInfo(String name, String value) throws Exception {
		ServicesUtil services = ServicesUtil.getInstance();
		services.updateServiceConfigValue(Long.toString(services.getServiceID("zrsyncinfo")), name, value);
	}
}
