package com.adventnet.servicedesk.software.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.software.util.CalculateCompliance;

/**
 * Recalculates licence compliance for some software (after a scan changed their installations):
 * their allocations, the suite scan rule, the overall figures and, when sites exist, the figures
 * per site, as CalculateCompliance computes them.
 */
public class SWCompliance
{
	public void calculateCompliance(Long[] softwareIds) throws Exception
	{
		if (softwareIds == null || softwareIds.length == 0) {
			return;
		}
		CalculateCompliance compliance = new CalculateCompliance();
		compliance.updateAllocatedDetails(softwareIds);
		compliance.applySuiteScanRule(softwareIds);
		compliance.updateOverallSoftwareCompliance(softwareIds);
		DataObject sites = DataAccess.get("SiteDefinition", new Criteria(Column.getColumn("SiteDefinition", "ISDELETED"), Boolean.TRUE, QueryConstants.NOT_EQUAL));
		int siteCount = sites.containsTable("SiteDefinition") ? sites.size("SiteDefinition") : 0;
		if (siteCount > 0) {
			compliance.updateSoftwareComplianceForSite(softwareIds, Integer.valueOf(siteCount));
		}
	}
}
