package com.adventnet.updatemgr.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adventnet.cis.service.CISException;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.persistence.UpdateManagerUtil;
import com.adventnet.persistence.XmlUpdator;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Needs PostgreSQL: a data file of the installation applied by the update manager's CIS updater
 * (CISXML2DOUpdater, named by its migration configuration): each row it adds of a
 * table of configuration records gets a configuration record of its own, owned by the module its CI
 * type is driven to (CITypeConstraint) at the
 * tier (LOCAL) or by the module for every tier (GLOBAL), driven to the module; a CI type with a
 * segmentation type is refused and its rows are not added.
 */
public class CISXML2DOUpdaterTest {

	private final String ciType = "CIS" + System.nanoTime();
	private final Path dir = Paths.get("target", "cis-" + ciType);

	@Before
	public void tableOfConfigurationRecords() throws Exception {
		BehindLicence.server();
		sql("CREATE TABLE " + ciType + " (NAME VARCHAR(100) PRIMARY KEY, CRID BIGINT REFERENCES ConfigurationRecord (CRID))",
				"INSERT INTO ConfigurationMetaData (CITYPE, TABLENAME) VALUES ('" + ciType + "', '" + ciType + "')",
				"INSERT INTO CITypeConstraint (MODULENAME, CITYPE, SCOPE) VALUES ('" + ciType + "mod', '" + ciType + "', 'LOCAL')",
				// the installation's record of the data file (a module's conf-files.xml names it)
				"INSERT INTO ConfFile (URL) VALUES ('" + dir + "/data.xml')");
		write(dir.resolve("backup/" + dir + "/data.xml"), "");
		// the data layer reads the database's tables again at most once a second
		Thread.sleep(1100);
	}

	@After
	public void dropIt() throws Exception {
		sql("DROP TABLE " + ciType, "DELETE FROM ConfigurationRecord WHERE CRTYPE = '" + ciType + "'", "DELETE FROM ConfigurationMetaData WHERE CITYPE = '" + ciType + "'",
				"DELETE FROM ConfFile WHERE URL LIKE '%" + ciType + "/data.xml'");
		UpdateManagerUtil.isConfigurationsLoaded = false;
	}

	@Test
	public void eachRowAddedGetsARecordOfTheModuleAtTheTier() throws Exception {
		assertTrue(apply("<" + ciType + " NAME=\"printers\"/><" + ciType + " NAME=\"scanners\"/>"));

		assertEquals("[printers LOCAL " + ciType + "mod " + ciType + "mod, scanners LOCAL " + ciType + "mod " + ciType + "mod]",
				rows("SELECT r.NAME, c.SCOPE, o.OWNERMODULENAME, d.DRIVENMODULENAME FROM " + ciType + " r JOIN ConfigurationRecord c ON c.CRID = r.CRID"
						+ " JOIN ModuleInstanceOwnedCR o ON o.CRID = r.CRID JOIN DrivenMICR d ON d.CRID = r.CRID ORDER BY r.NAME").toString());
	}

	@Test
	public void aGlobalTypeIsOwnedByTheModuleAndASegmentedTypeIsRefused() throws Exception {
		sql("UPDATE CITypeConstraint SET SCOPE = 'GLOBAL' WHERE CITYPE = '" + ciType + "'");
		assertTrue(apply("<" + ciType + " NAME=\"printers\"/>"));
		assertEquals("[printers GLOBAL " + ciType + "mod " + ciType + "mod]", rows("SELECT r.NAME, c.SCOPE, o.OWNERMODULENAME, d.DRIVENMODULENAME FROM " + ciType
				+ " r JOIN ConfigurationRecord c ON c.CRID = r.CRID JOIN ModuleOwnedCR o ON o.CRID = r.CRID JOIN DrivenMICR d ON d.CRID = r.CRID").toString());

		sql("UPDATE ConfigurationMetaData SET SEGMENTATIONTYPE = 'TIER' WHERE CITYPE = '" + ciType + "'");
		write(dir.resolve("backup/" + dir + "/data.xml"), "<" + ciType + " NAME=\"printers\"/>");
		try {
			apply("<" + ciType + " NAME=\"printers\"/><" + ciType + " NAME=\"plotters\"/>");
			fail();
		} catch (CISException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Segmentation type is not supported"));
		}
		assertEquals("[printers]", rows("SELECT NAME FROM " + ciType).toString());
	}

	private boolean apply(String rows) throws Exception {
		write(dir.resolve("data.xml"), rows);
		// the configurations load once a run (the tests share one): this one is added to them
		UpdateManagerUtil.isConfigurationsLoaded = false;
		UpdateManagerUtil.loadMigrationMappings(new ByteArrayInputStream(("<migration-config><configuration name=\"cis\" type=\"do-xml\""
				+ " class=\"com.adventnet.updatemgr.conf.CISXML2DOUpdater\"><file name=\"" + dir + "/data.xml\" action=\"1\" preference=\"1\"/>"
				+ "</configuration></migration-config>").getBytes(StandardCharsets.UTF_8)));
		XmlUpdator updator = (XmlUpdator) UpdateManagerUtil.getUpdator("cis");
		return updator.updateChanges(dir + "/data.xml", dir + "/backup", UpdateManagerUtil.getDOXMLChangeListener("cis"));
	}

	private static List<String> rows(String query) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? " " : "").append(rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	private static void sql(String... statements) throws Exception {
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
			for (String s : statements) {
				st.executeUpdate(s);
			}
		}
	}

	private static void write(Path file, String rows) throws Exception {
		Files.createDirectories(file.getParent());
		Files.write(file, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<data>" + rows + "</data>").getBytes(StandardCharsets.UTF_8));
	}
}
