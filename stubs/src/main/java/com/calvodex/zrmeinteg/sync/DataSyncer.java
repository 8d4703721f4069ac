// Stand-in for the maker's reporting-service integration framework (no registry serves it; the remote reporting service is not reached from this build): the uploads of the desk's
// data to the reporting service, their state kept by SyncOperations: the regular upload sends the records DataRecorder kept.
// The reporting service is not reached from this build: its client stand-in answers ServerException.
package com.calvodex.zrmeinteg.sync;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.calvodex.framework.sqlbuilder.AQBManager;
import com.calvodex.zrmeinteg.common.ReportClientWrapper;
import com.calvodex.zrmeinteg.common.ZRMEHandlerConstant;
import com.calvodex.zrmeinteg.config.ConfigurationInterface;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;
import com.calvodex.zrmeinteg.modeler.DataModeler;
import com.calvodex.zrmeinteg.modeler.TableModeler;
import com.calvodex.zrmeinteg.recorder.DataRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class DataSyncer {

	private static final DataSyncer INSTANCE = new DataSyncer();
	/** The changed records an upload takes at a time. */
	private static final int BATCH = 5000;

	private String uploadType;

	public static DataSyncer getInstance() {
		return INSTANCE;
	}

	/** "Running" while an upload runs, "Failed" after one was stopped by an error. */
	public String getUploadStatus() {
		return SyncOperations.getInstance().getUploadStatus();
	}

	/** "Regular" for the scheduled uploads of what changed; null before any upload. */
	public String getUploadType() {
		return uploadType;
	}

	/**
	 * Uploads the changed data: for each enabled module, the records DataRecorder kept
	 * (PendingUploadRecords, a batch at a time) are read by the module's regular sync query and
	 * imported into its table (UPDATEADD, matched on the module's key); the records taken are then
	 * removed; then the changed values of the configuration tables are set. The report service's
	 * answer (here ServerException: it is not reached) stops the upload with the records kept.
	 */
	public void startUploadData(HashMap userObject) throws Exception {
		uploadType = ZRMEHandlerConstant.REGULAR_UPLOAD;
		ZRMEFrameWorkHandler handler = ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL();
		for (Object o : DataModeler.getIntegModules().entrySet()) {
			Map.Entry module = (Map.Entry) o;
			String moduleName = (String) module.getKey();
			Long moduleId = (Long) module.getValue();
			if (!DataModeler.isModuleEnabled(moduleName) || AQBManager.getInstance().getModuleDetails(moduleName) == null) {
				continue;
			}
			while (true) {
				HashMap records = DataRecorder.getInstance().getAddedAndModifiedRecords(moduleId, BATCH);
				Vector keys = (Vector) records.get(ZRMEHandlerConstant.VALUES);
				if (keys.isEmpty()) {
					break;
				}
				File csv = writeCSV(handler, TableModeler.getInstance().getRegularSyncQuery(moduleName, keys));
				try {
					HashMap config = new HashMap();
					config.put("ZOHO_MATCHING_COLUMNS", AQBManager.getInstance().getModuleDetails(moduleName).tableDetails
							.get(AQBManager.getInstance().getModuleDetails(moduleName).baseTable).otherDetails.get("pkColumn"));
					ReportClientWrapper.getInstance().getReportClient().importData(getTableURI(moduleName), ZRMEHandlerConstant.UPDATEADD, csv, config, true);
				} finally {
					csv.delete();
				}
				Criteria taken = new Criteria(Column.getColumn("PendingUploadRecords", "MODULEID"), moduleId, QueryConstants.EQUAL)
						.and(new Criteria(Column.getColumn("PendingUploadRecords", "OPERATIONID"), ZRMEHandlerConstant.OPERATION_DELETE, QueryConstants.NOT_EQUAL))
						.and(new Criteria(Column.getColumn("PendingUploadRecords", "OPERATIONTIME"), records.get(ZRMEHandlerConstant.CLEARLISTTIME), QueryConstants.LESS_EQUAL));
				handler.deleteData(taken);
			}
		}
		DataRecorder.getInstance().updateModifiedConfigRecords();
	}

	/** The rows of the query in a CSV file, the first line the columns' names. */
	private static File writeCSV(ZRMEFrameWorkHandler handler, String sql) throws Exception {
		File csv = File.createTempFile("zrsync", ".csv");
		Connection connection = handler.getDBConnection();
		try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql); Writer writer = new OutputStreamWriter(new FileOutputStream(csv), StandardCharsets.UTF_8)) {
			int columnCount = rs.getMetaData().getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				writer.write((i > 1 ? "," : "") + quote(rs.getMetaData().getColumnLabel(i)));
			}
			writer.write("\n");
			while (rs.next()) {
				for (int i = 1; i <= columnCount; i++) {
					writer.write((i > 1 ? "," : "") + quote(rs.getString(i)));
				}
				writer.write("\n");
			}
		} finally {
			handler.closeDBConnection(connection);
		}
		return csv;
	}

	private static String quote(String value) {
		return value == null ? "" : "\"" + value.replace("\"", "\"\"") + "\"";
	}

	/** The address of the module's table in the integration's reporting database. */
	public static String getTableURI(String moduleName) {
		return ReportClientWrapper.getInstance().getReportClient().getURI(ConfigurationInterface.getConfigDetails(ZRMEHandlerConstant.EMAILID),
				ConfigurationInterface.getInstance().getZRDatabaseName(), moduleName);
	}

	/** Sets the columns (name to value) of the rows the criteria matches in the table of that address. */
	public static void updateData(String tableURI, HashMap columnValues, String criteria, HashMap config) throws Exception {
		ReportClientWrapper.getInstance().getReportClient().updateData(tableURI, columnValues, criteria, config);
	}

	/** Stops the uploads after an error (the message for the administrator, the error for the log). */
	public void stopUploadActivities(boolean isInitialUpload, String message, String errorMessage) {
		SyncOperations.getInstance().stopUploadActivities(Boolean.valueOf(isInitialUpload), message, errorMessage);
	}
}
