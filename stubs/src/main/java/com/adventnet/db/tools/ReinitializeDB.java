// Stand-in for the maker's data framework (no registry serves it): empties the database: drops every table of the schema, and so the views on them (the start then creates them anew from the
// shipped DDL).
package com.adventnet.db.tools;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public final class ReinitializeDB {
	private ReinitializeDB() {
	}

	public static void main(String[] args) throws Exception {
		try (Connection connection = ConnectionPool.getConnection(); Statement statement = connection.createStatement()) {
			// the tables (the views on them go with them)
			List<String> tables = new ArrayList<String>();
			try (ResultSet rs = connection.getMetaData().getTables(null, connection.getSchema(), "%", new String[] {"TABLE", "PARTITIONED TABLE"})) {
				while (rs.next()) {
					tables.add(rs.getString("TABLE_NAME"));
				}
			}
			for (String t : tables) {
				statement.execute("DROP TABLE IF EXISTS " + PostgresSQLGenerator.quote(t) + " CASCADE");
			}
		}
		MetaDataUtil.removeDataDictionaryConfiguration(null);
		System.out.println("Database reinitialized");
	}
}
