// Stand-in for the maker's custom view framework (no registry serves it): CVUtil, reads a custom
// view's configuration (CustomViewConfiguration: CVNAME, QUERYID) by name.
package com.adventnet.customview;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

public class CVUtil
{
	public static DataObject getDOForCVName(String cvName) throws Exception
	{
		return DataAccess.get("CustomViewConfiguration", new Criteria(Column.getColumn("CustomViewConfiguration", "CVNAME"), cvName, QueryConstants.EQUAL));
	}
}
