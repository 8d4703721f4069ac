// Stand-in for the maker's data framework (no registry serves it): loads data dictionaries (the tables are read from the database catalog; see MetaDataUtil).
package com.adventnet.db.persistence.metadata;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.net.URL;

public final class MetaDataAccess {
	private MetaDataAccess() {
	}

	public static void loadDataDictionary(URL url, boolean createTables) throws MetaDataException {
		MetaDataUtil.loadDataDictionary(url, createTables);
	}
}
