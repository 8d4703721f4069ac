// Stand-in for the maker's framework host (no registry serves it): ConfPopulator, which fills the
// database with a module's shipped configuration: here the plain SQL files (*.sql, in name order)
// of the module's conf folder, run over JDBC with the settings of
// <server.home>/conf/database_params.conf (the data layer's database). The shipped files create
// what is missing and add what is not there yet, so they can run at every start.
package com.adventnet.mfw;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConfPopulator {

	private static final Logger LOGGER = Logger.getLogger(ConfPopulator.class.getName());

	public static void populate(String confPath, String moduleName) throws Exception {
		File[] files = new File(confPath).listFiles((d, n) -> n.endsWith(".sql"));
		if (files == null) {
			LOGGER.log(Level.INFO, "No configuration for module {0} in {1}", new Object[] { moduleName, confPath });
			return;
		}
		Arrays.sort(files);
		try (Connection c = connection()) {
			for (File f : files) {
				LOGGER.log(Level.INFO, "Module {0}: running {1}", new Object[] { moduleName, f.getName() });
				for (String sql : statements(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))) {
					try (Statement st = c.createStatement()) {
						st.execute(sql);
					} catch (SQLException e) {
						throw new SQLException(f.getName() + ": " + e.getMessage() + "\n" + sql, e);
					}
				}
			}
		}
	}

	/** A JDBC connection to the database named in server.home/conf/database_params.conf. */
	static Connection connection() throws IOException, SQLException, ClassNotFoundException {
		Properties p = new Properties();
		File f = new File(new File(System.getProperty("server.home", "."), "conf"), "database_params.conf");
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		if (p.getProperty("drivername") != null) {
			Class.forName(p.getProperty("drivername").trim());
		}
		return DriverManager.getConnection(p.getProperty("url").trim(), p.getProperty("username", "").trim(),
				com.zoho.framework.utils.crypto.CryptoUtil.decrypt(p.getProperty("password", "").trim()));
	}

	/** The statements of an SQL file: split at semicolons ending a line; "--" lines are comments. */
	static List<String> statements(String text) {
		List<String> list = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (String line : text.split("\r?\n")) {
			String t = line.trim();
			if (t.isEmpty() || t.startsWith("--")) {
				continue;
			}
			sb.append(line).append('\n');
			if (t.endsWith(";")) {
				String sql = sb.toString().trim();
				list.add(sql.substring(0, sql.length() - 1));
				sb.setLength(0);
			}
		}
		if (sb.toString().trim().length() > 0) {
			list.add(sb.toString().trim());
		}
		return list;
	}
}
