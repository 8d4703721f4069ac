// Stand-in for the maker's flexible list-view library (no registry serves it): reads the list
// views defined in the FlexiViews table.
package com.calvodex.flexilistview.util;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

public class FlexiListUtil {

	private static final FlexiListUtil INSTANCE = new FlexiListUtil();

	public static FlexiListUtil getInstance() {
		return INSTANCE;
	}

	public DataObject getAllFlexiViews() throws DataAccessException {
		return DataAccess.get("FlexiViews", (Criteria) null);
	}
}
