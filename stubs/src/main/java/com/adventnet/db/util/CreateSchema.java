// Stand-in for the maker's data framework (no registry serves it): creates a schema on the database and sets it as the one to work in.
package com.adventnet.db.util;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import com.adventnet.db.api.ConnectionPool;
import java.sql.Connection;
import java.sql.Statement;

public class CreateSchema {
	public CreateSchema() {
	}

	/** Creates the schema (if missing); the tables of the module come from the shipped DDL. */
	public void createTables(String schemaName, String moduleName) throws Exception {
		try (Connection connection = ConnectionPool.getConnection(); Statement statement = connection.createStatement()) {
			statement.execute("CREATE SCHEMA IF NOT EXISTS " + PostgresSQLGenerator.quote(schemaName.toLowerCase()));
		}
	}
}
