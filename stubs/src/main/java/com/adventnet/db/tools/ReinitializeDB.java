// Stand-in for the maker's data framework (no registry serves it): empties the database: drops every table of the schema (the start then creates them anew from the
// shipped DDL).
package com.adventnet.db.tools;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;
import com.adventnet.db.api.ConnectionPool;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.sql.Connection;
import java.sql.Statement;

public final class ReinitializeDB {
	private ReinitializeDB() {
	}

	public static void main(String[] args) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); Statement s = c.createStatement()) {
			for (String t : MetaDataUtil.getAllTableNames()) {
				s.execute("DROP TABLE IF EXISTS " + PostgresSQLGenerator.quote(t) + " CASCADE");
			}
		}
		MetaDataUtil.removeDataDictionaryConfiguration(null);
		System.out.println("Database reinitialized");
	}
}
