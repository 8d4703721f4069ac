package com.adventnet.servicedesk.software.repository;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

/**
 * Reads and writes of the software inventory: software types, categories and the installations
 * (SoftwareInfo) of a software on a workstation.
 */
public class SoftwareRepository
{
	/** True when the workstation already has an installation of the software (e.g. a suite found by the suite scan rule). */
	public boolean isSuiteAlreadyDiscovered(Long softwareId, Long workstationId) throws Exception
	{
		Criteria criteria = new Criteria(Column.getColumn("SoftwareInfo", "SOFTWAREID"), softwareId, QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("SoftwareInfo", "WORKSTATIONID"), workstationId, QueryConstants.EQUAL));
		return DataAccess.get("SoftwareInfo", criteria).containsTable("SoftwareInfo");
	}

	/** Id of the software type of this name ("Managed", "Prohibited" …), or null. */
	public Long getSoftwareTypeId(String softwareType) throws Exception
	{
		DataObject dObject = DataAccess.get("SoftwareType", new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), softwareType, QueryConstants.EQUAL, false));
		if (!dObject.containsTable("SoftwareType")) {
			return null;
		}
		return (Long) dObject.getFirstValue("SoftwareType", "SOFTWARETYPEID");
	}

	/** Moves the given software to a software category. */
	public void updateSoftwareCategory(Long[] softwareIds, Long softwareCategoryId) throws Exception
	{
		if (softwareIds == null || softwareIds.length == 0) {
			return;
		}
		UpdateQuery update = new UpdateQueryImpl("SoftwareList");
		update.setUpdateColumn("SOFTWARECATEGORYID", softwareCategoryId);
		update.setCriteria(new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), softwareIds, QueryConstants.IN));
		DataAccess.update(update);
	}
}
