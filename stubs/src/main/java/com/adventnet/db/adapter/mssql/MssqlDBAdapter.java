// Stand-in for the maker's data framework (no registry serves it): the SQL Server adapter; this data layer works on PostgreSQL only, so there is nothing to prepare.
package com.adventnet.db.adapter.mssql;

import com.adventnet.db.adapter.Jdbc20DBAdapter;
import java.sql.Connection;

public class MssqlDBAdapter extends Jdbc20DBAdapter {
	public void prepareDatabase(Connection connection) {
	}
}
