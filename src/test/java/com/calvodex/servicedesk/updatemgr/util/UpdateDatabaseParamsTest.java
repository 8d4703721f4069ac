/*
 * Checks that adding one connection parameter rewrites the database URL in the active settings
 * file and in each per-database copy, using the separator that each URL form needs. The test
 * builds a throwaway home with a conf folder and points user.dir at it only while the singleton is
 * fetched. It then calls initialize, setDatabaseUrlParam and writeToFile in that order and reads
 * the three files back.
 */
package com.calvodex.servicedesk.updatemgr.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class UpdateDatabaseParamsTest {

	/**
	 * Stores the given url with a fixed password in Properties format with an empty header
	 * comment, so each file holds more than the one key being changed.
	 */
	private static void write(File f, String url) throws Exception {
		Properties p = new Properties();
		p.setProperty("url", url);
		p.setProperty("password", "pw");
		try (FileOutputStream out = new FileOutputStream(f)) { p.store(out, ""); }
	}

	private static Properties read(File f) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) { p.load(in); }
		return p;
	}

	@Test
	public void addsUrlParamToActiveAndPgsqlSettingsFiles() throws Exception {
		File home = Files.createTempDirectory("udp").toFile();
		File conf = new File(home, "conf");
		conf.mkdirs();
		write(new File(conf, "database_params.conf"), "jdbc:postgresql://dbhost:5432/sd");
		write(new File(conf, "database_params.conf_pgsql"), "jdbc:postgresql://dbhost:5432/sd");
		write(new File(conf, "database_params.conf_mssql"), "jdbc:sqlserver://mshost:1433;DatabaseName=sd");
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", home.getAbsolutePath()); // conf dir is taken from user.dir when the class loads
		UpdateDatabaseParams params;
		try {
			params = UpdateDatabaseParams.getInstance();
		} finally {
			// Restoring user.dir in finally keeps later code in the same JVM from resolving paths
			// against the temp home, even when getInstance throws.
			System.setProperty("user.dir", userDir);
		}
		params.initialize();
		params.setDatabaseUrlParam("ssl", "true");
		params.writeToFile();

		// Worked example: a PostgreSQL URL with no query part gains "?ssl=true", while the SQL
		// Server URL, whose properties are joined by semicolons, gains ";ssl=true".
		assertEquals("jdbc:postgresql://dbhost:5432/sd?ssl=true", read(new File(conf, "database_params.conf")).getProperty("url"));
		assertEquals("jdbc:postgresql://dbhost:5432/sd?ssl=true", read(new File(conf, "database_params.conf_pgsql")).getProperty("url"));
		assertEquals("jdbc:sqlserver://mshost:1433;DatabaseName=sd;ssl=true", read(new File(conf, "database_params.conf_mssql")).getProperty("url"));
	}
}
