// Stand-in for the maker's data framework (no registry serves it): the MySQL SQL generator; this data layer speaks PostgreSQL only, so it is the PostgreSQL one.
package com.adventnet.db.adapter.mysql;

import com.adventnet.db.adapter.postgres.PostgresSQLGenerator;

public class MysqlSQLGenerator extends PostgresSQLGenerator {
}
