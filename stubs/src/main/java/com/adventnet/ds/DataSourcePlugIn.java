// Stand-in for the maker's data framework (no registry serves it): a data source of the data layer with its transaction manager.
package com.adventnet.ds;

import java.util.Properties;
import javax.sql.DataSource;
import javax.transaction.TransactionManager;

public interface DataSourcePlugIn {
	void initialize(Properties props) throws Exception;

	DataSource getDataSource() throws Exception;

	TransactionManager getTxManager() throws Exception;

	void setMaxSize(int maxSize);

	void flush();
}
