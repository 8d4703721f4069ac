// Stand-in for the report service's upload tool library (CSVUploader of the service's Java client; no
// registry serves it). The service is remote and not reachable from here: a sign-in is refused and
// every upload fails with a ServerException; the tool's error log (ErrorLog) and status messages
// (StatusHandler) work as the callers use them.
package com.adventnet.zoho.client.report.tool;

import com.adventnet.zoho.client.report.ImportResult;
import com.adventnet.zoho.client.report.ServerException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CSVUploader {

	public static final Logger LOGGER = Logger.getLogger(CSVUploader.class.getName());

	/** Where the tools' progress messages go. */
	public static StatusHandler statsHandler = new StatusHandler() {
		public void handleStatus(String message) {
			LOGGER.log(Level.INFO, message);
		}
	};

	/** The product name of the tool's messages, set by the tool that starts an upload. */
	public static Rebrand rebrand = new Rebrand(new Properties());

	/** How the tool signs in: 0 token on the command line, 1 token in a file, 2 the API's sign-in. */
	public static int authOption = 0;

	private static StandAloneClient connection = null;

	/** Receives the progress messages of an upload. */
	public interface StatusHandler {
		void handleStatus(String message);
	}

	/** The tool's error log: the file of ERROR_LOG_FILE (system property), else the logger. */
	public static class ErrorLog {

		/** The advanced upload tool logs its errors here too: the tool's logger. */
		public static final Logger LOGGER = CSVUploader.LOGGER;

		public static final Level FINEST = Level.FINEST;
		public static final Level INFO = Level.INFO;
		public static final Level SEVERE = Level.SEVERE;

		private boolean headerWritten = false;

		public synchronized void logError(String message) {
			String file = System.getProperty("ERROR_LOG_FILE");
			if (file == null) {
				LOGGER.log(Level.SEVERE, message);
				return;
			}
			try (Writer out = new FileWriter(new File(file), true)) {
				out.write(message);
				out.write(System.lineSeparator());
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, message);
			}
		}

		/** At the end of a run: where its errors were written, when there were any. */
		public synchronized void checkAndLogInfo() {
			if (headerWritten) {
				System.out.println("Errors occurred: see " + System.getProperty("ERROR_LOG_FILE", "the log"));
			}
		}

		/** Writes the header once, before the first error of a run. */
		public synchronized void checkAndLogInfo(String header) {
			if (!headerWritten) {
				headerWritten = true;
				logError(header);
			}
		}
	}

	/** A client of the service for one account (the tool's settings: REPORT_SERVER_URL, AUTHTOKEN). */
	public static class StandAloneClient {

		private final Properties params;
		private String authToken;

		/** Set by the advanced upload tool (AdvancedUploader) for its client. */
		public boolean isAdvancedTool = false;

		public StandAloneClient(Properties params) {
			this.params = params == null ? new Properties() : params;
			this.authToken = this.params.getProperty("AUTHTOKEN");
		}

		public String getAuthToken() {
			return authToken;
		}

		/** Signs in: refused, no service is reachable. */
		public void create(String emailId, String password, String scope) throws ServerException {
			throw unreachable();
		}

		public void delete() {
			authToken = null;
		}

		/** The address of a database of the service. */
		public String getURI(String ownerEmailId, String dbName) {
			String server = params.getProperty("REPORT_SERVER_URL", "");
			return server + "/api/" + ownerEmailId + "/" + dbName;
		}

		/** The address of a table of the service. */
		public String getURI(String ownerEmailId, String dbName, String tableName) {
			return getURI(ownerEmailId, dbName) + "/" + tableName;
		}

		/**
		 * The tables of the database related to each of the given ones (by lookup columns): the
		 * stand-in holds no tables, so it knows no relations (an empty answer); the upload that
		 * follows is refused.
		 */
		public Map<String, Set<String>> getRelatedTablesList(String dbURI, String[] tableNames, Map config) throws ServerException {
			return new HashMap<String, Set<String>>();
		}

		public ImportResult importData(String tableURI, String importType, File file, Map config, boolean headerPresent) throws ServerException {
			throw unreachable();
		}

		public ImportResult importDataInBatches(String tableURI, String importType, File file, Map config, int linesToSend) throws ServerException {
			throw unreachable();
		}

		private ServerException unreachable() {
			return new ServerException(7005, "The report server " + params.getProperty("REPORT_SERVER_URL", "") + " is not reachable");
		}
	}

	/** The client the next upload uses. */
	public static void setConnectionConfig(StandAloneClient client) {
		connection = client;
	}

	/** Uploads the file of the parameters (FILEPATH) into the table they name: fails, nothing is reachable. */
	public static ImportResult upload(Properties params, String mode) throws ServerException, Exception {
		StandAloneClient client = new StandAloneClient(params);
		setConnectionConfig(client);
		statsHandler.handleStatus("Uploading " + params.getProperty("FILEPATH") + " ...");
		return client.importData(client.getURI(params.getProperty("EMAIL_ADDRESS"), params.getProperty("DATABASENAME"), params.getProperty("TABLENAME")),
				params.getProperty("IMPORT_TYPE"), new File(String.valueOf(params.getProperty("FILEPATH"))), params, true);
	}

	public static String getStackTrace(Throwable t) {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
