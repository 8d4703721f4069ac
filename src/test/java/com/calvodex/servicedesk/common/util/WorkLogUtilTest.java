/*
 * Drives WorkLogUtil through a work log's whole life against a live database. addWorkLog takes
 * page values wrapped in an SDRequestWrapper and hands the new CHARGEID back as the wrapper's
 * "chargeid" attribute. The stored ChargesTable row is checked through the query of
 * getWorkLogListSQL. updateWorkLog and deleteWorkLog then get a wrapper holding only the id and a
 * description. chargeId also tells the finally block whether a row may still need deleting.
 */
package com.calvodex.servicedesk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** Needs PostgreSQL: a request's work log is added from the page's values, listed, edited and deleted. */
public class WorkLogUtilTest {

	@Test
	public void aWorkLogOfARequestIsAddedListedEditedAndDeleted() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// A fixed 900000000 offset plus nanoTime's low digits gives a request id that no real
		// request is likely to use, so the list holds only this run's log.
		Long requestId = Long.valueOf(900000000L + (System.nanoTime() % 100000000L));
		WorkLogUtil util = WorkLogUtil.getInstance();
		Long chargeId = null;
		try {
			Map params = new HashMap();
			params.put("associatedEntity", "request");
			params.put("associatedEntityID", requestId.toString());
			params.put("description", "Replaced the fan");
			params.put("ts_starttime", "1700000000000");
			// End minus start is 7,200,000 ms (two hours), the TIMESPENT expected below.
			params.put("ts_endtime", "1700007200000");
			params.put("other_charge", "15.5");
			SDRequestWrapper add = new SDRequestWrapper(params);
			util.addWorkLog(add);
			chargeId = (Long) add.getAttribute("chargeid");
			assertNotNull(chargeId);

			DataObject list = DataAccess.get(util.getWorkLogListSQL("request", requestId, false));
			Row charge = list.getFirstRow("ChargesTable");
			assertEquals(chargeId, charge.get("CHARGEID"));
			assertEquals(Long.valueOf(7200000L), charge.get("TIMESPENT"));
			assertEquals(15.5, ((Number) charge.get("TOTAL_CHARGE")).doubleValue(), 0.001);
			assertEquals("Replaced the fan", charge.get("DESCRIPTION"));

			Map edit = new HashMap();
			edit.put("chargeid", chargeId.toString());
			edit.put("description", "Replaced the fan and the filter");
			// The edit carries no times, so the TIMESPENT check afterwards shows that fields the
			// edit leaves out keep their stored values.
			util.updateWorkLog(new SDRequestWrapper(edit));
			assertEquals("Replaced the fan and the filter", util.getWorkLogDO(chargeId).getFirstValue("ChargesTable", "DESCRIPTION"));
			assertEquals(Long.valueOf(7200000L), util.getWorkLogDO(chargeId).getFirstValue("ChargesTable", "TIMESPENT"));

			util.deleteWorkLog(new SDRequestWrapper(edit));
			assertTrue(DataAccess.get(util.getWorkLogListSQL("request", requestId, false)).isEmpty());
			// Cleared once the delete has been checked, so the finally block deletes by id only
			// when an earlier step failed.
			chargeId = null;
		} finally {
			if (chargeId != null) {
				try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement("DELETE FROM ChargesTable WHERE CHARGEID = ?")) {
					ps.setLong(1, chargeId.longValue());
					ps.executeUpdate();
				}
			}
		}
	}
}
