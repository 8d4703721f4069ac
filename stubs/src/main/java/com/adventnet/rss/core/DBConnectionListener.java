// Stand-in for the maker's RSS library (no registry serves it): gives the poller a database connection.
package com.adventnet.rss.core;

import java.sql.Connection;
import java.sql.SQLException;

public interface DBConnectionListener {

	public Connection getConnection() throws SQLException;
}
