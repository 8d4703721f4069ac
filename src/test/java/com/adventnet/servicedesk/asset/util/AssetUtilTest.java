/*
 * Builds a workstation by hand, with one row each in SystemInfo, PortInfo, UsbInfo and
 * MemoryModuleInfo. It then checks that AssetUtil.getWorkstationInfo returns a DataObject carrying
 * the row of each hardware table for that id. No cleanup runs; unique resource names keep runs
 * apart.
 */
package com.adventnet.servicedesk.asset.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * Needs PostgreSQL: a workstation's hardware as its details and rescans read it
 * (AssetUtil.getWorkstationInfo) holds its ports, USB devices and memory modules.
 */
public class AssetUtilTest {

	@Test
	public void aWorkstationsHardwareIsReadWhole() throws Exception {
		BehindLicence.server();
		// The resource is inserted first so its RESOURCEID can serve as the WORKSTATIONID of every
		// child row.
		Object ws = value("INSERT INTO Resources (RESOURCENAME) VALUES (?) RETURNING RESOURCEID", "junit-hw-" + System.nanoTime());
		value("INSERT INTO SystemInfo (WORKSTATIONID, WORKSTATIONNAME) VALUES (?, 'hw') RETURNING WORKSTATIONID", ws);
		// RETURNING is there only because the helper runs each statement with executeQuery. The
		// keys it returns are not kept.
		value("INSERT INTO PortInfo (WORKSTATIONID, PORTNAME) VALUES (?, 'COM1') RETURNING PORTINFOID", ws);
		value("INSERT INTO UsbInfo (WORKSTATIONID, USBNAME) VALUES (?, 'Hub') RETURNING USBINFOID", ws);
		value("INSERT INTO MemoryModuleInfo (WORKSTATIONID, NAME) VALUES (?, 'DIMM0') RETURNING MEMORYMODULEINFOID", ws);

		// Cast to Long because the method takes one. Any other key type would fail here with
		// ClassCastException.
		DataObject hw = AssetUtil.getInstance().getWorkstationInfo((Long) ws);
		assertEquals("COM1", hw.getFirstValue("PortInfo", "PORTNAME"));
		assertEquals("Hub", hw.getFirstValue("UsbInfo", "USBNAME"));
		assertEquals("DIMM0", hw.getFirstValue("MemoryModuleInfo", "NAME"));
	}

	/**
	 * Binds values in order and returns the first column of the first row, or null when the
	 * statement gives no rows.
	 */
	private static Object value(String sql, Object... values) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
