/*
 * Runs the integration's config singleton end to end against the database. A company file ending
 * in .txt gets null, while a .qbw path gets a generated password. The password's hash is stored
 * and a connector XML file is written holding the user name and an https AppURL. The enabled
 * status and the time zone id are saved and read back. The finally block removes the file, its two
 * parent directories if empty, and the integration's TPIntegConfig rows.
 */
package com.calvodex.mspdesk.integ.qb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.Test;

/** Needs PostgreSQL: the QuickBooks Web Connector file is made and its user can sign in. */
public class QBConfigUtilTest {

	@Test
	public void theWebConnectorFileIsMadeForACompanyFile() throws Exception {
		// Points server.home at the working directory and loads the ServiceDesk configuration from
		// conf/sql before the singleton is first fetched.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		QBConfigUtil config = QBConfigUtil.getInstance();
		File qwc = new File(config.getQBWCPath());
		try {
			assertNull(config.generateQBWCFile("C:\\Books\\company.txt", "http"));
			String password = config.generateQBWCFile("C:\\Books\\company.qbw", "https");
			assertNotNull(password);
			assertTrue(config.isQBWCGenerated());
			assertEquals("C:\\Books\\company.qbw", config.getCompanyFilePath());
			// The stored hash matches the returned password only: adding one character gives a
			// different hash.
			assertEquals(config.getHashString(password), config.getPasswordHash());
			assertFalse(config.getHashString(password + "x").equals(config.getPasswordHash()));
			String xml = new String(Files.readAllBytes(qwc.toPath()), StandardCharsets.UTF_8);
			assertTrue(xml.contains("<UserName>" + config.getQBWCUserName() + "</UserName>"));
			assertTrue(xml.contains("<AppURL>https://"));

			config.setQBWCStatus(true);
			config.saveQBTimeZoneId(42L);
			assertTrue(config.getQBWCStatus());
			assertEquals(42L, config.getQBTimeZoneId());
		} finally {
			// File.delete removes a directory only when it is empty, so the two parent deletes
			// succeed only if nothing else is left there, and their failures are ignored.
			qwc.delete();
			qwc.getParentFile().delete();
			qwc.getParentFile().getParentFile().delete();
			// Deletes every config row of the integration, so the generated flag, status and time
			// zone saved here do not carry into the next run.
			try (Connection c = ConnectionPool.getConnection();
					PreparedStatement ps = c.prepareStatement("DELETE FROM TPIntegConfig WHERE INTEGSWID = (SELECT INTEGSWID FROM ThirdpartyIntegration WHERE SOFTWARENAME = 'QuickBooks')")) {
				ps.executeUpdate();
			}
		}
	}
}
