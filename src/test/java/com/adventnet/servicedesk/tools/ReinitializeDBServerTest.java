/*
 * Copies database_params.conf into a temporary installation with currentSchema aimed at a fresh
 * schema, writes a minimal PostgreSQL datasource configuration, and puts one file each in index
 * and archive. It then makes two tables and a view in the schema, runs the tool from bin in its
 * own JVM, and checks that no table is left and both folders are empty. The schema is dropped with
 * CASCADE in finally.
 */
package com.adventnet.servicedesk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Needs PostgreSQL. The tool drops every table of the database it is pointed at, so the
 * test points it at a schema of its own (currentSchema in the copied database_params.conf).
 */
public class ReinitializeDBServerTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void dropsTheTablesAndEmptiesTheIndexAndArchiveFolders() throws Exception {
		Properties db = new Properties();
		try (InputStream in = new FileInputStream("conf/database_params.conf")) {
			db.load(in);
		}
		// nanoTime makes the schema name differ from one run to the next.
		String schema = "reinit_" + System.nanoTime();
		File home = dir.getRoot();
		File conf = new File(home, "conf");
		conf.mkdirs();
		String url = db.getProperty("url").trim();
		db.setProperty("url", url + (url.contains("?") ? "&" : "?") + "currentSchema=" + schema);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(conf, "database_params.conf"))) {
			db.store(out, null);
		}
		File dsConf = new File(home, "server/default/conf");
		dsConf.mkdirs();
		Files.writeString(new File(dsConf, "datasource-configuration.xml").toPath(), "<datasource-configuration>"
				+ "<adapter name=\"postgres\" classname=\"com.adventnet.db.adapter.postgres.PostgresDBAdapter\"><properties>"
				+ "<property><name>sqlgenerator</name><value>com.adventnet.db.adapter.postgres.PostgresSQLGenerator</value></property>"
				+ "</properties></adapter></datasource-configuration>");
		File bin = new File(home, "bin");
		new File(home, "index/request").mkdirs();
		Files.writeString(new File(home, "index/request/segments_1").toPath(), "x");
		new File(home, "archive").mkdirs();
		Files.writeString(new File(home, "archive/old.zip").toPath(), "x");
		bin.mkdirs();

		// This connection uses the URL without currentSchema, which is why every name below is
		// qualified with the schema.
		try (Connection c = DriverManager.getConnection(url, db.getProperty("username").trim(), db.getProperty("password").trim());
				Statement s = c.createStatement()) {
			s.execute("CREATE SCHEMA " + schema);
			try {
				s.execute("CREATE TABLE " + schema + ".WorkOrder (WORKORDERID BIGINT PRIMARY KEY)");
				// The foreign key means PostgreSQL refuses to drop WorkOrder on its own without
				// CASCADE while WorkOrderStates still refers to it.
				s.execute("CREATE TABLE " + schema + ".WorkOrderStates (WORKORDERID BIGINT REFERENCES " + schema + ".WorkOrder)");
				// a view on a table (the schema has some): it goes with its table
				s.execute("CREATE VIEW " + schema + ".OpenWorkOrder AS SELECT WORKORDERID FROM " + schema + ".WorkOrder");

				// The tool runs with bin as its working directory and server.home naming the
				// temporary root.
				ToolRun run = ToolRun.run(bin, null, "-Dserver.home=" + home, ReinitializeDBServer.class.getName());

				assertEquals(run.output, 0, run.exitCode);
				assertTrue(run.output, run.output.contains("Database reinitialized"));
				// information_schema.tables lists views too, so a count of 0 means the view is
				// gone as well.
				try (ResultSet rs = s.executeQuery("SELECT count(*) FROM information_schema.tables WHERE table_schema = '" + schema + "'")) {
					rs.next();
					assertEquals(0, rs.getInt(1));
				}
				assertEquals(0, new File(home, "index").list().length);
				assertEquals(0, new File(home, "archive").list().length);
			} finally {
				// CASCADE drops whatever the tool left in the schema.
				s.execute("DROP SCHEMA " + schema + " CASCADE");
			}
		}
	}
}
