// Stand-in for the maker's data framework (no registry serves it): the base of the database adapters (here the PostgreSQL one). A database server of its own is not
// started or stopped by the program, so a forced shut-down has nothing to do.
package com.adventnet.db.adapter;

import com.adventnet.db.adapter.postgres.PostgresDBAdapter;

public class Jdbc20DBAdapter extends PostgresDBAdapter {
	public void shutDownDBForceFully(String url, String userName, String password) {
	}
}
