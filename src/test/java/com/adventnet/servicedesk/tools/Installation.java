package com.adventnet.servicedesk.tools;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.mfw.ConfPopulator;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

/**
 * An installation folder of its own for the database tools that need the server stopped: the
 * settings of conf/ and server/default/conf/, a free web port, and a database of its own (the test
 * database's name + "_" + suffix) with the schema and seed data the start makes. close() drops the
 * database.
 */
public final class Installation implements AutoCloseable {

	public final Path home;
	private final Properties db = new Properties();
	private final String name;

	public Installation(String suffix) throws Exception {
		try (FileInputStream in = new FileInputStream("conf/database_params.conf")) {
			db.load(in);
		}
		name = db.getProperty("url").substring(db.getProperty("url").lastIndexOf('/') + 1) + "_" + suffix;
		home = Files.createTempDirectory(suffix);
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
			st.execute("DROP DATABASE IF EXISTS " + name);
			st.execute("CREATE DATABASE " + name);
		}
		copy(new File("conf"), home.resolve("conf").toFile());
		copy(new File("server/default/conf"), home.resolve("server/default/conf").toFile());
		Files.write(home.resolve("conf/database_params.conf"), new String(Files.readAllBytes(new File("conf/database_params.conf").toPath()), StandardCharsets.UTF_8)
				.replaceAll("url=.*", "url=" + url()).getBytes(StandardCharsets.UTF_8));
		try (ServerSocket free = new ServerSocket(0)) {
			Files.write(home.resolve("conf/TrayIconInfo.xml"), ("<TrayIconInfo><SDP-PROPERTIES WebPort=\"" + free.getLocalPort() + "\" RequestScheme=\"http\"/></TrayIconInfo>").getBytes(StandardCharsets.UTF_8));
		}
		ToolRun schema = run(null, Installation.class.getName(), home.resolve("conf/sql").toString());
		if (schema.exitCode != 0) {
			throw new IllegalStateException(schema.output);
		}
	}

	private String url() {
		return db.getProperty("url").substring(0, db.getProperty("url").lastIndexOf('/') + 1) + name;
	}

	/** A tool's main class run in the installation folder, server.home naming it. */
	public ToolRun run(String input, String... args) throws Exception {
		String[] all = new String[args.length + 1];
		all[0] = "-Dserver.home=" + home;
		System.arraycopy(args, 0, all, 1, args.length);
		return ToolRun.run(home.toFile(), input, all);
	}

	public Connection connection() throws Exception {
		return DriverManager.getConnection(url(), db.getProperty("username"), db.getProperty("password"));
	}

	@Override
	public void close() throws Exception {
		try (Connection c = RelationalAPI.getInstance().getConnection(); Statement st = c.createStatement()) {
			st.execute("DROP DATABASE IF EXISTS " + name);
		}
	}

	/** Makes the schema and seed data of the installation's database, as the start does (args: its conf/sql). */
	public static void main(String[] args) throws Exception {
		ConfPopulator.populate(args[0], "ServiceDesk");
	}

	private static void copy(File from, File to) throws Exception {
		to.mkdirs();
		for (File f : from.listFiles()) {
			if (f.isDirectory()) {
				copy(f, new File(to, f.getName()));
			} else {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath());
			}
		}
	}
}
