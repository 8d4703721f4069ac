// Stand-in for the maker's data framework (no registry serves it): writes the DataObject read from a configuration data file (a populator class named for a file
// may write it its own way; this one adds the rows).
package com.adventnet.persistence.xml;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

public class ConfigurationPopulator {
	public void populate(DataObject dataObject) throws Exception {
		DataAccess.add(dataObject);
	}
}
