package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

/**
 * The software types (SoftwareType: Managed, Prohibited ...) and software categories
 * (SoftwareCategory) an administrator keeps: the row of one, read for its edit form.
 */
public class SoftwareInfoUtil {

	/** The SoftwareType row of the id; empty for an unknown or missing id. */
	public DataObject getSwTypeDetails(String softwareTypeId) throws Exception {
		return DataAccess.get("SoftwareType", new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPEID"), toId(softwareTypeId), QueryConstants.EQUAL));
	}

	/** The SoftwareCategory row of the id; empty for an unknown or missing id. */
	public DataObject getSWCategoryDetails(String softwareCategoryId) throws Exception {
		return DataAccess.get("SoftwareCategory", new Criteria(Column.getColumn("SoftwareCategory", "SOFTWARECATEGORYID"), toId(softwareCategoryId), QueryConstants.EQUAL));
	}

	private static Long toId(String id) {
		try {
			return Long.valueOf(id.trim());
		} catch (RuntimeException e) {
			return Long.valueOf(-1L);
		}
	}
}
