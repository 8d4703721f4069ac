package com.adventnet.servicedesk.software.core;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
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
		update.setCriteria(new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), softwareIds, QueryConstants.IN));
		DataAccess.update(update);
	}

	/** The manufacturer of the given software when they all have the same one; null otherwise. */
	public static Long isSameManufacturer(String[] softwareIds) throws Exception
	{
		Long[] ids = new Long[softwareIds.length];
		for (int i = 0; i < softwareIds.length; i++) {
			ids[i] = Long.valueOf(softwareIds[i].trim());
		}
		Long manufacturerId = null;
		java.util.Iterator it = DataAccess.get("SoftwareList", new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), ids, QueryConstants.IN)).getRows("SoftwareList");
		while (it.hasNext()) {
			Object mfg = ((com.adventnet.persistence.Row) it.next()).get("SWMANUFACTURERID");
			if (mfg == null || (manufacturerId != null && !manufacturerId.equals(mfg))) {
				return null;
			}
			manufacturerId = (Long) mfg;
		}
		return manufacturerId;
	}
}
