/*
 * Runs the advanced upload tool's main in a fresh tool home built around the desk's own PostgreSQL
 * database and checks the CSV it writes. Each test copies the url, username and password of
 * conf/database_params.conf into the tool's connection parameters. It adds common parameters and
 * one query over PriorityDefinition, then passes the file paths as system properties. The first
 * test also checks exit code 1 and the report-server error. The other two change only how the
 * connection is described, by a mixed-case DBTYPE or by a driver class and full URL, and look only
 * for the written rows.
 */
package com.adventnet.zoho.client.report.advancedtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.tools.ToolRun;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The advanced report upload tool from its command, on the desk's database (PostgreSQL):
 * the query of its settings XML runs, its writer thread writes the rows to the query's CSV file and
 * its import thread sends the file, which the report service refuses (its client is a stand-in:
 * not reachable); the tool shows the error and a hint and ends with 1.
 */
public class AdvancedUploaderTest {

	@Test
	public void queryIsWrittenAndTheUploadRefused() throws Exception {
		Properties db = new Properties();
		try (InputStream in = new FileInputStream("conf/database_params.conf")) {
			db.load(in);
		}
		URI url = URI.create(db.getProperty("url").substring("jdbc:".length()));
		// A new temporary home per run, so no files left by an earlier run are found under temp.
		File home = Files.createTempDirectory("advancedtool").toFile();
		File temp = new File(home, "temp");
		new File(home, "conf").mkdirs();
		temp.mkdirs();
		Files.write(new File(home, "conf/database_connection_params.conf").toPath(), ("DBTYPE=postgresql\nHOSTNAME=" + url.getHost() + "\nPORT=" + url.getPort()
				+ "\nDBNAME=" + url.getPath().substring(1) + "\nUSERNAME=" + db.getProperty("username") + "\nPASSWORD=" + db.getProperty("password") + "\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(home, "conf/common_params.conf").toPath(), "DBOWNER_EMAIL_ADDRESS=\nZOHO_DATE_FORMAT=dd/MM/yyyy\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(home, "conf/database_sql_queries.xml").toPath(), ("<Queries><Query dbname=\"Service Desk\" tablename=\"Priorities\" importtype=\"TRUNCATEADD\">"
				+ "SELECT PRIORITYNAME FROM PriorityDefinition</Query></Queries>").getBytes(StandardCharsets.UTF_8));

		// The three file properties are paths relative to home, the directory the tool is run in.
		ToolRun run = ToolRun.run(home, null, "-DTOOLHOME=" + home, "-DTEMP_DIR=" + temp, "-DCONN_PARAMS_FILE=conf/database_connection_params.conf",
				"-DIMPORT_OPTIONS_FILE=conf/database_sql_queries.xml", "-DCONFFILE=conf/common_params.conf", "-DTESTRUN=false", AdvancedUploader.class.getName(),
				"admin@example.com", "-A", "token");

		assertEquals(run.output, 1, run.exitCode);
		// The first query's output folder name begins with Query_1_, and exactly one such folder
		// must exist.
		File[] queryFolders = temp.listFiles((dir, name) -> name.startsWith("Query_1_"));
		assertEquals(run.output, 1, queryFolders.length);
		String csv = new String(Files.readAllBytes(new File(queryFolders[0], "file1.csv").toPath()), StandardCharsets.UTF_8);
		// The CSV must hold a priority name from the desk's data, here "High".
		assertTrue(csv, csv.contains("High"));
		assertTrue(run.output, run.output.contains("The report server  is not reachable"));
		assertTrue(run.output, run.output.contains("Troubleshooting Tips"));
	}

	@Test
	public void driverOfAMixedCaseDbTypeIsFound() throws Exception {
		Properties db = databaseParams();
		URI url = URI.create(db.getProperty("url").substring("jdbc:".length()));
		String csv = writtenCsv("DBTYPE=PostgreSQL\nHOSTNAME=" + url.getHost() + "\nPORT=" + url.getPort() + "\nDBNAME=" + url.getPath().substring(1)
				+ "\nUSERNAME=" + db.getProperty("username") + "\nPASSWORD=" + db.getProperty("password") + "\n");
		assertTrue(csv, csv.contains("High"));
	}

	@Test
	public void customDriverClassAndUrlAreUsed() throws Exception {
		Properties db = databaseParams();
		// The credentials go in the URL's query string, URL-encoded so characters such as & or =
		// in them keep the query intact.
		String url = db.getProperty("url") + "?user=" + URLEncoder.encode(db.getProperty("username"), "UTF-8") + "&password=" + URLEncoder.encode(db.getProperty("password"), "UTF-8");
		// Only the driver class and the URL are given, with no DBTYPE, host, port or credential
		// keys.
		String csv = writtenCsv("DRIVERCLASSNAME=org.postgresql.Driver\nCONNECTIONURL=" + url + "\n");
		assertTrue(csv, csv.contains("High"));
	}

	private static Properties databaseParams() throws Exception {
		Properties db = new Properties();
		try (InputStream in = new FileInputStream("conf/database_params.conf")) {
			db.load(in);
		}
		return db;
	}

	/** Runs the tool on the connection parameters given: the first CSV file it wrote, or its output when it wrote none. */
	private static String writtenCsv(String connectionParams) throws Exception {
		File home = Files.createTempDirectory("advancedtool").toFile();
		File temp = new File(home, "temp");
		new File(home, "conf").mkdirs();
		temp.mkdirs();
		Files.write(new File(home, "conf/database_connection_params.conf").toPath(), connectionParams.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(home, "conf/common_params.conf").toPath(), "DBOWNER_EMAIL_ADDRESS=\nZOHO_DATE_FORMAT=dd/MM/yyyy\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(home, "conf/database_sql_queries.xml").toPath(), ("<Queries><Query dbname=\"Service Desk\" tablename=\"Priorities\" importtype=\"TRUNCATEADD\">"
				+ "SELECT PRIORITYNAME FROM PriorityDefinition</Query></Queries>").getBytes(StandardCharsets.UTF_8));
		ToolRun run = ToolRun.run(home, null, "-DTOOLHOME=" + home, "-DTEMP_DIR=" + temp, "-DCONN_PARAMS_FILE=conf/database_connection_params.conf",
				"-DIMPORT_OPTIONS_FILE=conf/database_sql_queries.xml", "-DCONFFILE=conf/common_params.conf", "-DTESTRUN=false", AdvancedUploader.class.getName(),
				"admin@example.com", "-A", "token");
		// When the folder or its file1.csv is missing, the run's output is returned instead, so a
		// failing contains("High") check shows what the tool printed.
		File[] queryFolders = temp.listFiles((dir, name) -> name.startsWith("Query_1_"));
		File csv = queryFolders.length == 1 ? new File(queryFolders[0], "file1.csv") : null;
		return csv != null && csv.exists() ? new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8) : run.output;
	}
}
