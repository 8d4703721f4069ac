/*
 * Adds two room types through FacilitiesSelectQueryUtil.addRoomTypeDO and DataAccess.add, then
 * reads back the rows that were written. The class setup points server.home at the working
 * directory, populates the configuration and runs the licence helpers, so the helper and test
 * depend on it running first. The helper fills a form and returns the generated room type id. The
 * test checks the first type's resource rows, the second type's name and the second type's room
 * standard link.
 */
package com.adventnet.facilities.query.util;

import static org.junit.Assert.assertEquals;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.building.form.RoomTypeDefForm;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.io.File;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Room types as RoomTypeDefAction adds them (FacilitiesSelectQueryUtil.addRoomTypeDO): two types,
 * each with its resources and their counts paired by position (PostgreSQL).
 */
public class RoomTypeDefTest {

	@BeforeClass
	public static void schema() throws Exception {
		// server.home is set before the configuration is populated from conf/sql and before the
		// licence helpers run; keep this order.
		System.setProperty("server.home", new File(".").getAbsolutePath());
		ConfPopulator.populate("conf/sql", "ServiceDesk");
		BehindLicence.serviceDeskUtil();
		BehindLicence.facilitiesDeskUtil();
	}

	/**
	 * All fields except the name, resources and counts are fixed. Resources and counts are
	 * comma-separated lists paired by position, so "Projector,Chair" with "1,12" means one
	 * projector and twelve chairs.
	 */
	private static Long addRoomType(String name, String resources, String counts) throws Exception {
		RoomTypeDefForm f = new RoomTypeDefForm();
		f.setRoomType(name);
		f.setDescription("meeting room");
		f.setRoomArea("40");
		f.setEmpCount("8");
		f.setRoomStandard("1");
		f.setResource(resources);
		f.setResourceCount(counts);
		DataObject rtDO = FacilitiesSelectQueryUtil.getInstance().addRoomTypeDO(DataAccess.constructDataObject(), f);
		// The id is read from the object that add returns, not from the one that was built.
		rtDO = DataAccess.add(rtDO);
		return (Long) rtDO.getFirstValue("RoomType", "ROOMTYPEID");
	}

	@Test
	public void twoRoomTypesWithTheirResources() throws Exception {
		// The nanoTime suffix keeps names distinct between runs against the same database.
		String name = "RoomTypeDefTest " + System.nanoTime();
		Long conference = addRoomType(name + " conference", "Projector,Chair", "1,12");
		Long cabin = addRoomType(name + " cabin", "Desk", "2");
		DataObject resources = DataAccess.get("RoomTypeVsResources",
				new Criteria(Column.getColumn("RoomTypeVsResources", "ROOMID"), conference, QueryConstants.EQUAL));
		StringBuilder found = new StringBuilder();
		// Pairs are appended in the order the rows come back, so the expected string relies on
		// insertion order.
		for (Iterator it = resources.getRows("RoomTypeVsResources"); it.hasNext();) {
			com.adventnet.persistence.Row row = (com.adventnet.persistence.Row) it.next();
			found.append(row.get("RESOURCENAME")).append('=').append(row.get("COUNT")).append(' ');
		}
		// Each pair appends its own trailing space, so the last one ends the string too.
		assertEquals("Projector=1 Chair=12 ", found.toString());
		assertEquals(name + " cabin", DataAccess.get("RoomType", new Criteria(Column.getColumn("RoomType", "ROOMTYPEID"), cabin, QueryConstants.EQUAL))
				.getFirstValue("RoomType", "ROOMTYPENAME"));
		// The form's room standard "1" is expected back as Long 1, keyed by the type's id.
		assertEquals(Long.valueOf(1), DataAccess.get("RoomTypeVsRoomStandard",
				new Criteria(Column.getColumn("RoomTypeVsRoomStandard", "TYPEID"), cabin, QueryConstants.EQUAL)).getFirstValue("RoomTypeVsRoomStandard", "STANDARDID"));
	}
}
