// Stand-in for the report service's upload tool library (no registry serves it): the hint the tool
// gives for a failed run, by where it failed (reading the settings, the database connection, the
// upload), and the files to send with a support request.
package com.adventnet.zoho.client.report.tool;

import java.util.ArrayList;
import java.util.List;

public class SuggestError {

	public static boolean errOnParseXML = false;
	public static boolean errOnDBCon = false;
	public static boolean errOnUpload = false;
	public static String mode = "CONSOLE";
	public static String supportMailId = null;

	private static final List<String> files = new ArrayList<String>();
	private static String dbType = null;
	private static String host = null;
	private static String port = null;

	/** What the run uses: its database and the settings files to send on failure. */
	public static void initVar(String dbTypeArg, String hostArg, String portArg, String... settingsFiles) {
		dbType = dbTypeArg;
		host = hostArg;
		port = portArg;
		files.clear();
		for (String f : settingsFiles) {
			if (f != null) {
				files.add(f);
			}
		}
	}

	/** The hint for an error, by where the run failed. */
	public static String suggestException(Throwable t) {
		if (errOnParseXML) {
			return "Check the query settings file: it is not well-formed XML.";
		}
		if (errOnDBCon) {
			return "Check that the " + dbType + " database server " + host + ":" + port + " runs and takes the user name and password of the connection settings.";
		}
		if (errOnUpload) {
			return "Check the report server's address, the sign-in and the network connection to the report server.";
		}
		return "Check the settings of the tool.";
	}

	/** The files to attach to a support request. */
	public static String filesToSend() {
		return "Send these files " + (supportMailId == null ? "to support" : "to " + supportMailId) + ": " + files;
	}

	public static void logSug(String suggestion, CSVUploader.ErrorLog el) {
		el.logError("Troubleshooting Tips :: " + suggestion);
	}

	/** As below, the run having failed where exceptionType says: 1 the database, 2 the upload, 3 the query settings (else elsewhere). */
	public static void printAndLogSug(Throwable t, Rebrand rebrand, CSVUploader.ErrorLog el, int exceptionType) {
		errOnDBCon |= exceptionType == 1;
		errOnUpload |= exceptionType == 2;
		errOnParseXML |= exceptionType == 3;
		printAndLogSug(t, rebrand, el);
	}

	public static void printAndLogSug(Throwable t, Rebrand rebrand, CSVUploader.ErrorLog el) {
		String suggestion = rebrand.replaceWithProdName(suggestException(t));
		System.out.println("Troubleshooting Tips :: " + suggestion);
		logSug(suggestion, el);
	}
}
