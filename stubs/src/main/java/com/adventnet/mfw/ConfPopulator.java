// Stand-in for the maker's framework host (no registry serves it): ConfPopulator, which fills the
// database with a module's shipped configuration: here the plain SQL files (*.sql, in name order)
// of the module's conf folder, run over JDBC with the settings of
// <server.home>/conf/database_params.conf (the data layer's database). The shipped files create
// what is missing and add what is not there yet, so they can run at every start. The tables they
// create are recorded, in that order, in the data layer's meta tables (TableDetails, ColumnDetails).
package com.adventnet.mfw;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfPopulator {

	private static final Logger LOGGER = Logger.getLogger(ConfPopulator.class.getName());
	private static final Pattern CREATE_TABLE = Pattern.compile("^CREATE\\s+TABLE\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?\"?(\\w+)\"?", Pattern.CASE_INSENSITIVE);

	private static boolean containsIgnoreCase(List<String> names, String name) {
		for (String n : names) {
			if (n.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	public static void populate(String confPath, String moduleName) throws Exception {
		File[] files = new File(confPath).listFiles((d, n) -> n.endsWith(".sql"));
		if (files == null) {
			LOGGER.log(Level.INFO, "No configuration for module {0} in {1}", new Object[] { moduleName, confPath });
			return;
		}
		Arrays.sort(files);
		List<String> tables = new ArrayList<String>();
		try (Connection connection = connection()) {
			for (File f : files) {
				LOGGER.log(Level.INFO, "Module {0}: running {1}", new Object[] { moduleName, f.getName() });
				for (String sql : statements(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))) {
					try (Statement st = connection.createStatement()) {
						st.execute(sql);
					} catch (SQLException e) {
						throw new SQLException(f.getName() + ": " + e.getMessage() + "\n" + sql, e);
					}
					Matcher matcher = CREATE_TABLE.matcher(sql);
					if (matcher.find() && !containsIgnoreCase(tables, matcher.group(1))) {
						tables.add(matcher.group(1));
					}
				}
			}
			// the tables created, in the order created, into the data layer's meta tables
			MetaDataUtil.registerTables(connection, tables, true);
			advanceSequences(connection);
		}
	}

	/**
	 * Moves each key sequence past the highest key its column holds, so that the data layer's next
	 * generated key is free after rows were written with their keys (a restore, seed rows).
	 */
	static void advanceSequences(Connection connection) throws SQLException {
		List<String[]> serials = new ArrayList<String[]>();
		try (Statement st = connection.createStatement();
				ResultSet rs = st.executeQuery("SELECT c.relname, a.attname, pg_get_serial_sequence(quote_ident(c.relname), a.attname) FROM pg_class c"
						+ " JOIN pg_attribute a ON a.attrelid = c.oid WHERE c.relkind = 'r' AND c.relnamespace = current_schema()::regnamespace"
						+ " AND a.attnum > 0 AND NOT a.attisdropped AND pg_get_serial_sequence(quote_ident(c.relname), a.attname) IS NOT NULL")) {
			while (rs.next()) {
				serials.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
			}
		}
		for (String[] serial : serials) {
			try (PreparedStatement ps = connection.prepareStatement("SELECT setval(?, m) FROM (SELECT MAX(\"" + serial[1] + "\") AS m FROM \"" + serial[0]
					+ "\") x WHERE m > (SELECT COALESCE(last_value, 0) FROM pg_sequences WHERE schemaname || '.' || sequencename = ? OR sequencename = ?)")) {
				ps.setString(1, serial[2]);
				ps.setString(2, serial[2]);
				ps.setString(3, serial[2]);
				ps.executeQuery().close();
			}
		}
	}

	/** A JDBC connection to the database named in server.home/conf/database_params.conf. */
	static Connection connection() throws IOException, SQLException, ClassNotFoundException {
		Properties settings = new Properties();
		File file = new File(new File(System.getProperty("server.home", "."), "conf"), "database_params.conf");
		try (InputStream in = new FileInputStream(file)) {
			settings.load(in);
		}
		if (settings.getProperty("drivername") != null) {
			Class.forName(settings.getProperty("drivername").trim());
		}
		return DriverManager.getConnection(settings.getProperty("url").trim(), settings.getProperty("username", "").trim(),
				com.zoho.framework.utils.crypto.CryptoUtil.decrypt(settings.getProperty("password", "").trim()));
	}

	/** The statements of an SQL file: split at semicolons ending a line; "--" lines are comments. */
	static List<String> statements(String text) {
		List<String> list = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		for (String line : text.split("\r?\n")) {
			String trimmed = line.trim();
			if (trimmed.isEmpty() || trimmed.startsWith("--")) {
				continue;
			}
			sb.append(line).append('\n');
			if (trimmed.endsWith(";")) {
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
