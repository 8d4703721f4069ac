/*
 * Gives a new user an online status row, then checks that deleteTechAvailabilityStatus removes it
 * and reports true, and that a second call with nothing left reports false.
 */
package com.calvodex.servicedesk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Needs PostgreSQL: a technician's online status goes when his last session ends, as the session listener does. */
public class TechnicianAvailabilityUtilTest {

	@Test
	public void theLastLogoutClearsTheTechniciansStatus() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		// The new user's id is read from the RETURNING row under USER_ID.
		Long tech = RowsUtil.toLong(RowsUtil.row("INSERT INTO AaaUser (FIRST_NAME, CREATEDTIME) VALUES (?, 0) RETURNING USER_ID", "JUnitTech" + System.nanoTime()).get("USER_ID"));
		try {
			RowsUtil.update("INSERT INTO TechnicianAvailabilityStatus (TECHNICIANID, STATUS) VALUES (?, ?)", tech, TechnicianAvailabilityUtil.STATUS_ONLINE);
			TechnicianAvailabilityUtil util = TechnicianAvailabilityUtil.getInstance();
			assertTrue(util.deleteTechAvailabilityStatus(tech));
			// row gives null when the query finds nothing, which shows that the status row is
			// gone.
			assertNull(RowsUtil.row("SELECT STATUS FROM TechnicianAvailabilityStatus WHERE TECHNICIANID = ?", tech));
			assertFalse(util.deleteTechAvailabilityStatus(tech));
		} finally {
			RowsUtil.update("DELETE FROM AaaUser WHERE USER_ID = ?", tech);
		}
	}
}
