package com.adventnet.servicedesk.software.core;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;

/**
 * Changes to software records: classifying software (Managed, Prohibited, Freeware …).
 */
public class SoftwareFactory
{
	/** Sets the software type of the given software. */
	public void updateSoftwareType(Long softwareTypeId, Long[] softwareIds) throws Exception
	{
		if (softwareIds == null || softwareIds.length == 0) {
			return;
		}
		UpdateQuery update = new UpdateQueryImpl("SoftwareList");
		update.setUpdateColumn("SOFTWARETYPEID", softwareTypeId);
		update.setCriteria(new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), softwareIds, 8));
		DataAccess.update(update);
	}
}
