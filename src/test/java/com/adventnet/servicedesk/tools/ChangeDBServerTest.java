package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zoho.framework.utils.crypto.CryptoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * The database setup wizard (ChangeDBServer --console) run as its command runs it, on a copy of the
 * installation's settings, pointing them at this machine's PostgreSQL.
 */
public class ChangeDBServerTest {

	@Test
	public void theWizardPointsTheSettingsAtThisMachinesPostgreSQL() throws Exception {
		File home = Files.createTempDirectory("changedb").toFile();
		String serverHome = System.getProperty("server.home");
		try {
			FileUtils.copyDirectory(new File("conf"), new File(home, "conf"));
			FileUtils.copyDirectory(new File("zreports"), new File(home, "zreports"));
			// the tools' data source, left at another database
			File dataSource = new File(home, "server/default/deploy/postgres-ds.xml");
			FileUtils.copyFile(new File("server/default/deploy/postgres-ds.xml"), dataSource);
			FileUtils.writeStringToFile(dataSource, FileUtils.readFileToString(dataSource, "UTF-8").replaceAll("5432/[^<]*<", "5432/olddb<"), "UTF-8");
			Properties db = properties(new File("conf/database_params.conf"));
			String database = db.getProperty("url").replaceAll(".*/", "");
			String user = db.getProperty("username");

			// a wrong password: the server is reported not available
			ToolRun run = ToolRun.run(home, "1\nlocalhost\n5432\n" + user + "\nwrong-" + user + "\n" + database + "\n", "-Dserver.home=" + home,
					ChangeDBServer.class.getName(), "--console");
			assertTrue(run.output, run.output.contains("DB Server status : [ Not Available ]"));

			run = ToolRun.run(home, "1\nlocalhost\n5432\n" + user + "\n" + db.getProperty("password") + "\n" + database + "\n", "-Dserver.home=" + home,
					ChangeDBServer.class.getName(), "--console");
			assertTrue(run.output, run.output.contains("DB Server status : [ Available ]") && run.output.contains("configuration added successfully"));
			Properties written = properties(new File(home, "conf/database_params.conf"));
			assertEquals("jdbc:postgresql://localhost:5432/" + database, written.getProperty("url"));
			// the password is kept encrypted, as the server's data layer and the tools read it
			assertTrue(written.getProperty("password").startsWith("ENC:"));
			System.setProperty("server.home", home.getPath());
			assertEquals(db.getProperty("password"), CryptoUtil.decrypt(written.getProperty("password")));
			// the tools' data source (SDBackUp, ConfUtils) follows it
			assertTrue(FileUtils.readFileToString(dataSource, "UTF-8").contains(">jdbc:postgresql://localhost:5432/" + database + "<"));
			// the report upload tool's connection follows the installation's database
			assertEquals(database, properties(new File(home, "zreports/uploadtool/conf/database_connection_params.conf")).getProperty("DBNAME"));
		} finally {
			if (serverHome == null) {
				System.clearProperty("server.home");
			} else {
				System.setProperty("server.home", serverHome);
			}
			FileUtils.deleteDirectory(home);
		}
	}

	private static Properties properties(File file) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}
}
