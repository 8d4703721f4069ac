package com.adventnet.zoho.client.report.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.tools.ToolRun;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The report upload tool from its command, on the desk's database (PostgreSQL): the
 * query of its import options runs and its rows are written to the CSV file; the upload is then
 * refused, as the report service is not reachable, and the tool reports the error and a hint.
 */
public class ZohoReportUploadDataFromDBTest {

	@Test
	public void queryIsExtractedAndTheUploadRefused() throws Exception {
		Properties db = new Properties();
		try (InputStream in = new FileInputStream("conf/database_params.conf")) {
			db.load(in);
		}
		File home = Files.createTempDirectory("uploadtool").toFile();
		File temp = new File(home, "temp");
		new File(home, "conf").mkdirs();
		new File(home, "lib").mkdirs();
		temp.mkdirs();
		Files.write(new File(home, "conf/database_connection_params.conf").toPath(), ("DBTYPE=postgresql\nDRIVERCLASSNAME=" + db.getProperty("drivername")
				+ "\nCONNECTIONURL=" + db.getProperty("url") + "\nUSERNAME=" + db.getProperty("username") + "\nPASSWORD=" + db.getProperty("password") + "\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(home, "conf/common_params.conf").toPath(), "USER_EMAIL_ADDRESS=admin@example.com\nPASSWORD=secret\nLINES_TO_SEND=5000\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(home, "conf/database_sql_queries.xml").toPath(), ("<Queries><Query id=\"1\" dbname=\"Service Desk\" tablename=\"Priorities\" importtype=\"TRUNCATEADD\">"
				+ "SELECT PRIORITYNAME FROM PriorityDefinition</Query></Queries>").getBytes(StandardCharsets.UTF_8));

		ToolRun run = ToolRun.run(home, null, "-DTOOLHOME=" + home, "-DTEMP_DIR=" + temp, "-DCONN_PARAMS_FILE=conf/database_connection_params.conf",
				"-DIMPORT_OPTIONS_FILE=conf/database_sql_queries.xml", "-DCONFFILE=conf/common_params.conf", ZohoReportUploadDataFromDB.class.getName());

		assertEquals(run.output, 255, run.exitCode);
		String csv = new String(Files.readAllBytes(new File(temp, "queryOutput_1.csv").toPath()), StandardCharsets.UTF_8);
		assertTrue(csv, csv.contains("High"));
		assertTrue(run.output, run.output.contains("The report server  is not reachable"));
		assertTrue(run.output, run.output.contains("Troubleshooting Tips"));
	}
}
