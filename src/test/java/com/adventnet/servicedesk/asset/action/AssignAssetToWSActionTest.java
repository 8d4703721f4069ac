/*
 * Walks a software licence through the running server: a licence is added as assets, given to a
 * workstation twice, shown on the owner form and then taken back. Each step is checked straight in
 * the database through value, which reads the first column of the first row or null.
 */
package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator: licences of a software added as assets by the earlier screens (AssetDetails, a view
 * of Resources), one given to a workstation (AssetOwner and AssetWorkstation: ResourceOwner and
 * ResourceAssociation), given again, shown on the form, and taken back.
 */
public class AssignAssetToWSActionTest {

	@Test
	public void softwareLicencesAddedAndGivenToAWorkstation() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-swasset-" + System.nanoTime();
		Object software = value("INSERT INTO SoftwareList (SOFTWARENAME) VALUES (?) RETURNING SOFTWAREID", name);
		Object ws = value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", name + "-ws");
		value("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, 'ws') RETURNING WORKSTATIONID", ws);

		BehindLicence.post(http, "/AddSoftwareLicense.do", "save=Save&productType=7&licenseCount=2&swId=" + software + "&swName=" + name);
		// With licenseCount=2 each licence becomes a Resources row named name-<its own
		// RESOURCEID>; the concatenation matches only such names, so the workstation's name-ws
		// never counts.
		assertEquals(2L, value("SELECT COUNT(*) FROM Resources WHERE RESOURCENAME = ? || '-' || RESOURCEID", name));
		Object licence = value("SELECT MIN(RESOURCEID) FROM Resources WHERE RESOURCENAME LIKE ? || '-%'", name);

		// Assigning a second time must still leave one ResourceOwner row and the same association,
		// not a duplicate.
		for (int i = 0; i < 2; i++) {
			BehindLicence.post(http, "/AssignOwnerToAsset.do", "setOwner=Assign&swId=" + software + "&assetId=" + licence + "&owner=" + ws);
			assertEquals(1L, value("SELECT COUNT(*) FROM ResourceOwner WHERE RESOURCEID = ?", licence));
			assertEquals(ws, value("SELECT ASSTTORESOURCEID FROM ResourceAssociation WHERE RESOURCEID = ?", licence));
		}
		String form = BehindLicence.get(http, "/AssignOwnerToAsset.do?assetId=" + licence).body();
		assertTrue(form, form.contains("<option value=\"" + ws + "\" selected=\"selected\">"));

		// Removing with owner=0 must clear both the association and the owner row.
		BehindLicence.post(http, "/AssignOwnerToAsset.do", "disassociateOwner=Remove&owner=0&swId=" + software + "&assetId=" + licence);
		assertEquals(0L, value("SELECT COUNT(*) FROM ResourceAssociation WHERE RESOURCEID = ?", licence));
		assertEquals(0L, value("SELECT COUNT(*) FROM ResourceOwner WHERE RESOURCEID = ?", licence));
	}

	private static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				// PostgreSQL returns COUNT(*) as bigint, so getObject gives a Long, which is why
				// the counts are compared with 2L, 1L and 0L.
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
