/*
 * Drives the facilities pickers over HTTP as an administrator, with the facilities licence
 * applied. It first builds a region, a site, a building, a floor and a room through their add
 * forms. Each step reads the new row's id back from the database by its unique name and posts it
 * to the next form. It then searches for the room and saves it as the pick, picks the
 * administrator as a requester and as an invitee, and opens the asset picker. An asset is saved
 * only when one exists. The licence is removed in the finally block.
 */
package com.adventnet.facilities.space.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.util.Properties;

import org.junit.Test;

/**
 * The pickers of the facilities edition behind the licence check, as their pages post: a room
 * found by its name and chosen (FDSearchSpace.do), a user found by name and chosen as a request's
 * requester (FDSearchUser.do) and as a booking's invitee (FDInviteesDef.do), an asset chosen
 * (FDSearchResource.do).
 */
public class FDSearchSpaceActionTest {

	/**
	 * The last six digits of the clock in base 36, at most four characters (999999 gives lflr,
	 * 1000 gives rs). Every name carries it, so the equality lookups find this run's rows rather
	 * than earlier runs'.
	 */
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@Test
	public void roomsUsersAndAssetsArePicked() throws Exception {
		BehindLicence.server();
		HttpClient admin = BehindLicence.administrator();
		// The finally block calls noLicence, so a failed assertion doesn't leave the licence on
		// for later tests.
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/RegionDef.do", "addRegion=Add&region=Pick" + RUN + "&desc=Pick");
			// getFirstValue takes the first matching row, which is the one just added because the
			// name carries RUN.
			Object region = DataAccess.get("RegionDefinition", new Criteria(Column.getColumn("RegionDefinition", "REGIONNAME"), "Pick" + RUN, QueryConstants.EQUAL)).getFirstValue("RegionDefinition", "REGIONID");
			BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Lot" + RUN + "&regionID=" + region + "&city=Erode");
			Object site = DataAccess.get("SDOrganization", new Criteria(Column.getColumn("SDOrganization", "NAME"), "Lot" + RUN, QueryConstants.EQUAL)).getFirstValue("SDOrganization", "ORG_ID");
			BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Shed" + RUN + "&siteID=" + site + "&level1ID=1&leaseStatus=1&beforeDays=0&forward=edit");
			Object building = DataAccess.get("BuildingDefinition", new Criteria(Column.getColumn("BuildingDefinition", "BUILDINGNAME"), "Shed" + RUN, QueryConstants.EQUAL)).getFirstValue("BuildingDefinition", "BUILDINGID");
			BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=Loft" + RUN + "&buildingID=" + building + "&level2ID=1&leaseStatus=1&beforeDays=0");
			Object floor = DataAccess.get("FloorDefinition", new Criteria(Column.getColumn("FloorDefinition", "FLOORNAME"), "Loft" + RUN, QueryConstants.EQUAL)).getFirstValue("FloorDefinition", "FLOORID");
			BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=Nook" + RUN + "&floorID=" + floor + "&level3ID=1&leaseStatus=1&beforeDays=0");
			Object room = DataAccess.get("RoomDefinition", new Criteria(Column.getColumn("RoomDefinition", "ROOMNAME"), "Nook" + RUN, QueryConstants.EQUAL)).getFirstValue("RoomDefinition", "ROOMID");

			String rooms = BehindLicence.get(admin, "/FDSearchSpace.do?searchString=Nook" + RUN).body();
			// The search page must offer the room as a spaceId input labelled with its name, and
			// must mention its floor.
			assertTrue(rooms, rooms.contains("name=\"spaceId\" value=\"" + room + "\"/> Nook" + RUN) && rooms.contains("Loft" + RUN));
			String room1 = BehindLicence.post(admin, "/FDSearchSpace.do", "itemsCount=1&spaceId=" + room + "&save=Save").body();
			// After saving, the room is listed as chosen and no spaceId input remains, so the page
			// has left search mode.
			assertTrue(room1.contains("<li>Nook" + RUN + "</li>") && !room1.contains("name=\"spaceId\""));

			String users = BehindLicence.get(admin, "/FDSearchUser.do?forwardedFrom=administrator&fromModule=request").body();
			assertTrue(users, users.contains("name=\"userList\" value=\"1\"/> administrator"));
			String requester = BehindLicence.post(admin, "/FDSearchUser.do", "fromModule=request&userList=1").body();
			assertTrue(requester, requester.contains("<td>administrator</td>") && requester.contains("name=\"userSelected\" value=\"1\""));
			// The same userList value goes to the invitees form with fromModule=booking, and the
			// saved list must name the administrator.
			String invitees = BehindLicence.post(admin, "/FDInviteesDef.do", "fromModule=booking&userList=1&addSelectedInvitees=Save").body();
			assertTrue(invitees, invitees.contains("<li>administrator</li>"));

			String assets = BehindLicence.get(admin, "/FDSearchResource.do").body();
			// Checks only that the asset picker renders without a servlet error page, because the
			// database may hold no assets.
			assertFalse(assets.contains("HTTP Status"));
			Object asset = DataAccess.get("Resources", (Criteria) null).getFirstValue("Resources", "RESOURCEID");
			// With no Resources row, the choose-and-save step is skipped rather than failed.
			if (asset != null) {
				Object name = DataAccess.get("Resources", new Criteria(Column.getColumn("Resources", "RESOURCEID"), asset, QueryConstants.EQUAL)).getFirstValue("Resources", "RESOURCENAME");
				String chosen = BehindLicence.post(admin, "/FDSearchResource.do", "itemsCount=1&resourceId=" + asset + "&save=Save").body();
				assertTrue(chosen, chosen.contains("<li>" + name + "</li>"));
			}
		} finally {
			BehindLicence.noLicence();
		}
	}
}
