/*
 * Calls CMDBUtil in-process rather than over HTTP: server.home and the configuration from conf/sql
 * are set up before the singleton is taken. Type hierarchy queries are checked first, then a
 * Windows Workstation CI goes through add, type change and an IP address history entry. Cleanup
 * sits in finally, so the CI and its history rows go even when an assertion fails.
 */
package com.adventnet.servicedesk.cmdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.form.AddCIForm;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

/** Needs PostgreSQL: CMDB types and a CI added, changed (with history) and deleted. */
public class CMDBUtilTest {

	@Test
	public void aCIIsAddedWithItsTypeChangedAndDeleted() throws Exception {
		System.setProperty("server.home", new File(".").getAbsolutePath());
		com.adventnet.mfw.ConfPopulator.populate("conf/sql", "ServiceDesk");
		CMDBUtil cmdb = CMDBUtil.getInstance();
		Long windows = cmdb.getCITypeId(cmdb.getEditedCIType("Windows Workstation"));
		Long workstation = cmdb.getInternalCITypeId("Workstation");
		// Workstation must be among the type's ancestors, while Asset is its top-most one.
		assertTrue(cmdb.getParentCITypeIds(windows, null).contains(workstation));
		assertEquals(cmdb.getInternalCITypeId("Asset"), cmdb.getTopMostParentCITypeID(windows));
		assertTrue(cmdb.isAsset(windows));
		assertTrue(cmdb.isChildOfPeople(cmdb.getInternalCITypeId("Technician")));
		assertFalse(cmdb.isChildOfPeople(windows));

		String name = "junit-ws-" + System.nanoTime();
		AddCIForm form = new AddCIForm();
		form.setCiName(name);
		form.setCiTypeId(windows.toString());
		// Extra CI values go in a raw map, keyed here as CI_CI_DESCRIPTION.
		HashMap data = new HashMap();
		data.put("CI_CI_DESCRIPTION", "desk 12");
		form.setAllCIDataHash(data);
		DataObject added = cmdb.handleAddCI(form, null, false);
		// handleAddCI fills the form's ciId, so it can only be read after the call.
		Long ciId = Long.valueOf(form.getCiId());
		try {
			assertNotNull(added.getFirstRow("CI_Asset"));
			assertEquals(name, cmdb.getCINameToDisplay(ciId));
			assertEquals(windows, cmdb.getCITypeId(ciId));
			assertEquals("Windows Workstation", cmdb.getCITypeName(name));

			Long server = cmdb.getInternalCITypeId("Linux Server");
			cmdb.handleCITypeChange(ciId, server, null);
			assertEquals(server, cmdb.getCITypeId(ciId));
			assertTrue(cmdb.isServerForCIType(cmdb.getCITypeId(ciId)));

			ArrayList values = new ArrayList();
			values.add("10.0.0.2");
			values.add("10.0.0.1");
			DataObject details = cmdb.handleAddDeleteCIhistory(null, null, ciId, "IPADDRESS", 2, null, values, null);
			assertEquals("10.0.0.1", details.getFirstValue("CIHistoryDetails", "PREV_VALUE"));
		} finally {
			cmdb.deleteCI(ciId);
			// History rows are removed by plain SQL after deleteCI.
			execute("DELETE FROM CIHistory WHERE CIID = ?", ciId);
		}
		// Once deleted, the display-name lookup gives null.
		assertNull(cmdb.getCINameToDisplay(ciId));
	}

	/**
	 * Binds the id as a long to the statement's only parameter; the pooled connection and
	 * statement are closed by try-with-resources.
	 */
	private static void execute(String sql, Long id) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setLong(1, id);
			ps.executeUpdate();
		}
	}
}
