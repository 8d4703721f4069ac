/*
 * Builds a site, building, floor and room through the administrator's definition forms, then
 * checks the space list for the building's occupancy link. Each parent's id is read back from the
 * database by its name before its child is posted. RUN keeps those names apart from earlier runs',
 * and nothing is deleted afterwards.
 */
package com.adventnet.facilities.common.listview;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/** The facilities' list views (FDDefaultTransformer) on the running server behind the licence check (needs PostgreSQL). */
public class FDDefaultTransformerTest {

	/**
	 * The millisecond remainder in base 36, at most four characters: 1295 gives "zz".
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	/**
	 * Reads the key column of the first row whose name column equals name. If names repeat, the
	 * row chosen is whichever comes first.
	 */
	private static Object id(String table, String key, String nameColumn, String name) throws Exception {
		return DataAccess.get(table, new Criteria(Column.getColumn(table, nameColumn), name, QueryConstants.EQUAL)).getFirstValue(table, key);
	}

	/** A building with a room, none of its seats taken: its bar in the space list carries the computed colour class. */
	@Test
	public void aBuildingsOccupancyBarCarriesItsColour() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Dale" + RUN + "&city=Leeds");
		Object site = id("SDOrganization", "ORG_ID", "NAME", "Dale" + RUN);
		BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Barn" + RUN + "&siteID=" + site + "&level1ID=1&leaseStatus=1&beforeDays=0&forward=edit");
		Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Barn" + RUN);
		BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=Deck" + RUN + "&buildingID=" + building + "&level2ID=1&leaseStatus=1&beforeDays=0");
		Object floor = id("FloorDefinition", "FLOORID", "FLOORNAME", "Deck" + RUN);
		// The room is posted with an area of 20 and no one is seated, so the building's seats are
		// all free.
		BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=D01" + RUN + "&floorID=" + floor + "&level3ID=1&roomArea=20&leaseStatus=1&beforeDays=0");

		String buildings = BehindLicence.get(admin, "/SpaceList.cc?_PL=1000").body();
		// The link must carry the class "progress green", and its query ends in "&amp;", the HTML
		// escape of a trailing '&'.
		assertTrue(buildings, buildings.contains("<a class='progress green' href='TotalRooms.cc?BUILDINGID=" + building + "&amp;'>"));
	}
}
