// Stand-in for the maker's data framework (no registry serves it): the MySQL adapter; this data layer works on PostgreSQL only (see PostgresDBAdapter).
package com.adventnet.db.adapter.mysql;

import com.adventnet.db.adapter.Jdbc20DBAdapter;

public class MysqlDBAdapter extends Jdbc20DBAdapter {
}
