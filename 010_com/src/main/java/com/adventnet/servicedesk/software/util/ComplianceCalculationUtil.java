package com.adventnet.servicedesk.software.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.discovery.DiscoverDetails;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State of software compliance calculation: whether it runs after every scan (automatic) or on a
 * schedule (GlobalConfig SOFTWARE / SCHEDULE_COMPLIANCE_CALCULATION), whether the scheduled run is
 * going on, and the software changed by scans since the last calculation (kept in memory and, for
 * the schedule, in CompliancePendingList).
 */
public class ComplianceCalculationUtil
{
	private static ComplianceCalculationUtil instance = null;

	/** Changed software and when the latest change was found. */
	private final Map<Long, DiscoverDetails> modifiedSoftware = new LinkedHashMap<Long, DiscoverDetails>();

	public static synchronized ComplianceCalculationUtil getInstance()
	{
		if (instance == null) {
			instance = new ComplianceCalculationUtil();
		}
		return instance;
	}

	private String getSoftwareSetting(String parameter) throws Exception
	{
		Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"), "SOFTWARE", QueryConstants.EQUAL);
		criteria = criteria.and(new Criteria(Column.getColumn("GlobalConfig", "PARAMETER"), parameter, QueryConstants.EQUAL));
		DataObject dObject = DataAccess.get("GlobalConfig", criteria);
		return dObject.containsTable("GlobalConfig") ? (String) dObject.getFirstValue("GlobalConfig", "PARAMVALUE") : null;
	}

	/** True when compliance is calculated after each scan, i.e. not only on the schedule. */
	public boolean getComplianceCalculationStatus() throws Exception
	{
		return !"true".equalsIgnoreCase(getSoftwareSetting("SCHEDULE_COMPLIANCE_CALCULATION"));
	}

	/** True while the scheduled calculation runs (GlobalConfig SOFTWARE / COMPLIANCE_CALCULATION_RUNNING); scans wait for it. */
	public boolean isScheduleComplianceRunning() throws Exception
	{
		return "true".equalsIgnoreCase(getSoftwareSetting("COMPLIANCE_CALCULATION_RUNNING"));
	}

	/**
	 * Notes a software whose installations changed. With persist, it is also written to
	 * CompliancePendingList so the scheduled calculation picks it up after a restart.
	 */
	public synchronized void addSoftwareToModifiedList(Long softwareId, DiscoverDetails details, boolean persist) throws Exception
	{
		if (softwareId == null) {
			return;
		}
		DiscoverDetails known = modifiedSoftware.get(softwareId);
		if (known == null || known.getDiscoveredTime() < details.getDiscoveredTime()) {
			modifiedSoftware.put(softwareId, details);
		}
		if (persist) {
			Criteria criteria = new Criteria(Column.getColumn("CompliancePendingList", "SOFTWAREID"), softwareId, QueryConstants.EQUAL);
			if (!DataAccess.get("CompliancePendingList", criteria).containsTable("CompliancePendingList")) {
				DataObject dObject = DataAccess.constructDataObject();
				Row row = new Row("CompliancePendingList");
				row.set("SOFTWAREID", softwareId);
				dObject.addRow(row);
				DataAccess.add(dObject);
			}
		}
	}
}
