// Stand-in for JBoss JCA's ExceptionSorter (the jar is not served): the hook a connection pool asks
// whether an SQLException means the connection must be thrown away.
package org.jboss.resource.adapter.jdbc;

import java.sql.SQLException;

public interface ExceptionSorter {

	boolean isExceptionFatal(SQLException e);
}
