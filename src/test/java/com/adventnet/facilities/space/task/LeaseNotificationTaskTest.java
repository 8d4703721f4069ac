/*
 * Adds two leases straight to the database, one ended a day ago and one ending in thirty days. It
 * then runs LeaseNotificationTask once and checks the status name each lease has. The schema is
 * populated once for the class, and both leases are deleted by id even when an assertion fails.
 */
package com.adventnet.facilities.space.task;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The scheduled space-lease task: a lease whose end date has passed is marked "Expired", a lease
 * still running keeps its status (SpaceLeaseDefinition/SpaceLeaseDetails rows in PostgreSQL).
 */
public class LeaseNotificationTaskTest {

	@BeforeClass
	public static void schema() throws Exception {
		// server.home is set to the working directory before the schema is populated from conf/sql
		// under it.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		ConfPopulator.populate("conf/sql", "ServiceDesk");
	}

	/**
	 * Both rows go into one DataObject. The details row takes LEASEID from the definition row
	 * before the add, so the two stay linked. STATUSID 1 is the status the running lease is later
	 * expected to keep as "Active". The start date is 365 days of 86400000 ms before the end date.
	 * Returns the LEASEID the add produced.
	 */
	private static Long addLease(String name, long endDate) throws Exception {
		DataObject dobj = DataAccess.constructDataObject();
		Row def = new Row("SpaceLeaseDefinition");
		def.set("LEASENAME", name);
		dobj.addRow(def);
		Row details = new Row("SpaceLeaseDetails");
		details.set("LEASEID", def.get("LEASEID"));
		details.set("START_DATE", Long.valueOf(endDate - 86400000L * 365));
		details.set("END_DATE", Long.valueOf(endDate));
		details.set("STATUSID", Long.valueOf(1L));
		details.set("ISESCALATED", Boolean.FALSE);
		dobj.addRow(details);
		dobj = DataAccess.add(dobj);
		return (Long) dobj.getFirstValue("SpaceLeaseDefinition", "LEASEID");
	}

	/**
	 * Uses two lookups: the lease's STATUSID from SpaceLeaseDetails, then that id's STATUSNAME in
	 * SpaceLeaseStatus.
	 */
	private static Object statusName(Long leaseId) throws Exception {
		Long statusId = (Long) DataAccess.get("SpaceLeaseDetails",
				new Criteria(Column.getColumn("SpaceLeaseDetails", "LEASEID"), leaseId, QueryConstants.EQUAL))
				.getFirstValue("SpaceLeaseDetails", "STATUSID");
		return DataAccess.get("SpaceLeaseStatus",
				new Criteria(Column.getColumn("SpaceLeaseStatus", "STATUSID"), statusId, QueryConstants.EQUAL))
				.getFirstValue("SpaceLeaseStatus", "STATUSNAME");
	}

	@Test
	public void endedLeaseIsMarkedExpired() throws Exception {
		// The nanoTime suffix keeps these lease names apart from other runs' leases.
		String name = "LeaseNotificationTaskTest " + System.nanoTime();
		long now = System.currentTimeMillis();
		Long ended = addLease(name + " ended", now - 86400000L);
		Long running = addLease(name + " running", now + 86400000L * 30);
		try {
			// The task runs once, with null as its argument, before either status is read.
			new LeaseNotificationTask().executeTask(null);
			assertEquals("Expired", statusName(ended));
			assertEquals("Active", statusName(running));
		} finally {
			for (Long id : new Long[] { ended, running }) {
				DataAccess.delete(new Criteria(Column.getColumn("SpaceLeaseDefinition", "LEASEID"), id, QueryConstants.EQUAL));
			}
		}
	}
}
