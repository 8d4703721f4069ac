/*
 * Checks that one call to pushCacheStatisticsDataToDB adds exactly one stored statistics row on a
 * running server, counted before and after with the same query.
 */
package com.calvodex.servicedesk.utils;

import static com.calvodex.servicedesk.utils.RowsUtil.row;
import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.utils.BehindLicence;

import org.junit.Test;

/** The data cache's statistics that the server's stop stores (ContractAuditService.stop). */
public class CacheStatisticsTest {

	@Test
	public void theStatisticsAreStored() throws Exception {
		BehindLicence.server();
		// Only rows that have a summary and a positive push time are counted, so only a fully
		// written row raises the total.
		String count = "SELECT COUNT(*) AS N FROM CacheStatistics WHERE SUMMARY IS NOT NULL AND PUSHEDTIME > 0";
		long before = ((Number) row(count).get("N")).longValue();
		CacheStatistics.getInstance().pushCacheStatisticsDataToDB();
		assertEquals(before + 1, ((Number) row(count).get("N")).longValue());
	}
}
