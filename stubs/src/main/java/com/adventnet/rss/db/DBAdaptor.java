// Stand-in for the maker's RSS library (no registry serves it): holds the database connection the feed tables are read through.
package com.adventnet.rss.db;

import java.sql.Connection;

public class DBAdaptor {

	private final Connection connection;

	public DBAdaptor(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}
}
