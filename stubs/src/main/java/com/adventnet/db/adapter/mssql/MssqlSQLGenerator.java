// Stand-in for the maker's data framework (no registry serves it): the SQL Server SQL generator; this data layer speaks PostgreSQL only, so it is the PostgreSQL one.
package com.adventnet.db.adapter.mssql;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;

public class MssqlSQLGenerator extends PostgresSQLGenerator {
}
