package com.adventnet.facilities.building.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.util.NameValuePair;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Buildings, floors and rooms as the administrator adds and edits them behind the licence check
 * (region, site, building, floor, room), and the list views that show them.
 */
public class SpaceDefTest {

	private static HttpClient admin;
	private static final String RUN = Long.toString(System.currentTimeMillis() % 1000000, 36);

	@BeforeClass
	public static void start() throws Exception {
		BehindLicence.server();
		admin = BehindLicence.administrator();
	}

	private static Object id(String table, String key, String nameColumn, String name) throws Exception {
		DataObject d = DataAccess.get(table, new Criteria(Column.getColumn(table, nameColumn), name, QueryConstants.EQUAL));
		return d.getFirstValue(table, key);
	}

	@Test
	public void buildingsFloorsAndRoomsAreAddedEditedAndListed() throws Exception {
		BehindLicence.post(admin, "/RegionDef.do", "addRegion=Add&region=North" + RUN + "&desc=North");
		Object region = id("RegionDefinition", "REGIONID", "REGIONNAME", "North" + RUN);
		String site = BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Campus" + RUN + "&regionID=" + region + "&city=Chennai").body();
		assertTrue(site.contains("The site has been added."));
		// its Save's check tells what is missing (customAlert, of the script the page includes) and keeps the form
		assertTrue(site.contains("src=\"/scripts/IncludeSDPScripts.js?") && site.contains("customAlert(document.getElementById(\"siteMsg\").value"));
		assertTrue(BehindLicence.get(admin, "/scripts/IncludeSDPScripts.js").body().contains("function customAlert(message, field) {"));
		Object siteId = id("SDOrganization", "ORG_ID", "NAME", "Campus" + RUN);

		String lease = "&level1ID=1&leaseStatus=1&beforeDays=0&forward=edit";
		String added = BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=TowerA" + RUN + "&siteID=" + siteId + "&buildingArea=5000" + lease).body();
		assertTrue(added.contains("The building has been added."));
		BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=TowerB" + RUN + "&siteID=" + siteId + lease);
		Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "TowerA" + RUN);
		BehindLicence.post(admin, "/BuildingDef.do", "updateBuilding=Save&buildingID=" + building + "&buildingName=TowerA" + RUN
				+ "&siteID=" + siteId + "&buildingArea=5200&description=Main" + lease);
		assertEquals(5200L, ((Number) DataAccess.get("BuildingDefinition", new Criteria(Column.getColumn("BuildingDefinition", "BUILDINGID"), building, QueryConstants.EQUAL))
				.getFirstValue("BuildingDefinition", "BUILDINGAREA")).longValue());

		String floors = BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=Ground" + RUN + "&buildingID=" + building + "&level2ID=1&floorArea=1000&leaseStatus=1&beforeDays=0").body();
		BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=First" + RUN + "&buildingID=" + building + "&level2ID=1&leaseStatus=1&beforeDays=0");
		assertTrue(floors.contains("Ground" + RUN));
		Object floor = id("FloorDefinition", "FLOORID", "FLOORNAME", "Ground" + RUN);
		String rooms = BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=G01" + RUN + "&floorID=" + floor + "&level3ID=1&roomArea=40&leaseStatus=1&beforeDays=0").body();
		BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=G02" + RUN + "&floorID=" + floor + "&level3ID=1&roomArea=30&leaseStatus=1&beforeDays=0");
		assertTrue(rooms.contains("G01" + RUN));
		Object room = id("RoomDefinition", "ROOMID", "ROOMNAME", "G01" + RUN);
		BehindLicence.post(admin, "/RoomDef.do", "updateAsset=Save&roomId=" + room + "&floorID=" + floor + "&roomName=G01A" + RUN
				+ "&level3ID=1&roomArea=42&description=Corner&leaseStatus=1&beforeDays=0&forward=edit");

		String roomList = BehindLicence.get(admin, "/FloorList.cc?FLOORID=" + floor).body();
		assertTrue(roomList.contains("G01A" + RUN) && roomList.contains("G02" + RUN));
		assertTrue(roomList, roomList.contains("class='progress")); // the rooms' seats (counts PostgreSQL gives as Long)
		String floorList = BehindLicence.get(admin, "/BuildingList.cc?BUILDINGID=" + building).body();
		assertTrue(floorList.contains("Ground" + RUN) && floorList.contains("First" + RUN));
		String buildings = BehindLicence.get(admin, "/SpaceList.cc?_PL=1000").body(); // every building on one page
		assertTrue(buildings.contains("TowerA" + RUN) && buildings.contains("TowerB" + RUN));
		// each name opens its form, a conference room its booking (338-fd-space-list-links.sql)
		assertTrue(buildings.contains("/BuildingDef.do?TYPE=Edit&BUILDINGID=" + building + "&") && floorList.contains("/FloorDef.do?TYPE=Edit&FLOORID=" + floor + "&"));
		BehindLicence.post(admin, "/Level3Def.do", "resource=&resourceCount=&level2ID=1&level3=Conf" + RUN + "&roomArea=30&empCount=8&roomStandard=3&addNew=Save");
		BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=Board" + RUN + "&floorID=" + floor + "&level3ID="
				+ id("Level3Definition", "LEVEL3ID", "LEVEL3DISPLAYNAME", "Conf" + RUN) + "&roomArea=30&leaseStatus=1&beforeDays=0");
		roomList = BehindLicence.get(admin, "/FloorList.cc?FLOORID=" + floor).body();
		assertTrue(roomList.contains("/RoomDef.do?TYPE=Edit&ROOMID=" + room + "&")
				&& roomList.contains("RoomBookingView.do?ROOMID=" + id("RoomDefinition", "ROOMID", "ROOMNAME", "Board" + RUN) + "&amp;CALPROPS="));
	}

	/** A room of the one-page space creator and a room type of its pop-up, with the lists their utilities split (posted empty as the pages post them). */
	@Test
	public void theSpaceCreatorsRoomAndThePopupsRoomTypeAreAdded() throws Exception {
		DataObject space = DataAccess.constructDataObject();
		Row building = new Row("BuildingDefinition");
		building.set("BUILDINGNAME", "Creator" + RUN);
		building.set("LEVEL1ID", 1L);
		space.addRow(building);
		Row floor = new Row("FloorDefinition");
		floor.set("FLOORNAME", "Creator" + RUN);
		floor.set("BUILDINGID", building.get("BUILDINGID"));
		floor.set("LEVEL2ID", 1L);
		space.addRow(floor);
		Object floorId = DataAccess.add(space).getFirstValue("FloorDefinition", "FLOORID");
		assertTrue(BehindLicence.get(admin, "/CreateSpace.do").body().contains("<input type=\"hidden\" name=\"selected\" value=\"\"/>"));
		BehindLicence.post(admin, "/CreateSpace.do", "beforeDays=0&selected=&roomName=Made" + RUN + "&roomFID=" + floorId + "&roomType=1&addSpace=Save");
		assertEquals(floorId, id("RoomDefinition", "FLOORID", "ROOMNAME", "Made" + RUN));
		String popup = BehindLicence.get(admin, "/RoomTypeDef.do?popup=true").body();
		assertTrue(popup.contains("name=\"resource\"") && popup.contains("name=\"resourceCount\""));
		BehindLicence.post(admin, "/RoomTypeDef.do", "addNew=true&resource=&resourceCount=&roomType=Hall" + RUN + "&roomArea=50&empCount=20&roomStandard=2&addRoomType=Save");
		assertEquals("50", String.valueOf(id("RoomType", "ROOMAREA", "ROOMTYPENAME", "Hall" + RUN)));
	}

	/** The space tab of the facilities edition, its site page and the building, floor and room forms, posted as they post. */
	@Test
	public void spaceFormsOpenFromTheSpaceTab() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			assertTrue(BehindLicence.get(admin, "/servlet/AJaxServlet?action=GetHeaderDetails").body().contains("/SpaceDetailsView.do"));
			BehindLicence.post(admin, "/RegionDef.do", "addRegion=Add&region=South" + RUN + "&desc=South");
			Object region = id("RegionDefinition", "REGIONID", "REGIONNAME", "South" + RUN);
			BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Park" + RUN + "&regionID=" + region + "&city=Madurai");
			Object site = id("SDOrganization", "ORG_ID", "NAME", "Park" + RUN);
			assertTrue(BehindLicence.get(admin, "/SpaceDetailsView.do?module=SiteList").body().contains("SiteList_TABLE"));
			assertTrue(BehindLicence.get(admin, "/SiteList.cc?REGIONID=" + region).body().contains("Park" + RUN)); // the list's first page holds 25 sites
			assertTrue(BehindLicence.get(admin, "/RegionDetailsView.do?REGIONID=" + region).body().contains("Park" + RUN));

			String form = BehindLicence.get(admin, "/BuildingDef.do?SITEID=" + site).body();
			assertTrue(form.contains("<option value=\"" + site + "\" selected=\"selected\">Park" + RUN));
			BehindLicence.post(admin, "/BuildingDef.do", "addNew=&beforeDays=00&siteID=" + site + "&level1ID=1&buildingName=Annex" + RUN
					+ "&buildingArea=800&description=&leaseStatus=1&addBuilding=Save");
			assertTrue(BehindLicence.get(admin, "/SiteDetailsView.do?SITEID=" + site).body().contains("Annex" + RUN));
			Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Annex" + RUN);

			assertTrue(BehindLicence.get(admin, "/FloorDef.do?BUILDINGID=" + building).body().contains("<option value=\"" + building + "\" selected>Annex" + RUN));
			BehindLicence.post(admin, "/FloorDef.do", "floorID=&siteID=" + site + "&leaseStatus=1&beforeDays=00&buildingID=" + building
					+ "&level2ID=1&floorName=Mezzanine" + RUN + "&floorArea=200&description=&addFloor=Save");
			Object floor = id("FloorDefinition", "FLOORID", "FLOORNAME", "Mezzanine" + RUN);
			assertTrue(BehindLicence.get(admin, "/FloorDef.do?TYPE=Edit&FLOORID=" + floor).body().contains("name=\"updateFloor\""));

			assertTrue(BehindLicence.get(admin, "/RoomDef.do?FLOORID=" + floor).body().contains("<option value=\"" + floor + "\" selected=\"selected\">"));
			BehindLicence.post(admin, "/RoomDef.do", "leaseStatus=1&beforeDays=00&floorID=" + floor + "&level3ID=1&roomName=M1" + RUN + "&roomArea=12&description=&addRoom=Save");
			Object room = id("RoomDefinition", "ROOMID", "ROOMNAME", "M1" + RUN);
			assertTrue(BehindLicence.get(admin, "/RoomDef.do?TYPE=Edit&ROOMID=" + room).body().contains("value=\"M1" + RUN + "\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A floor saved with no type (the type list's empty choice) is refused on its page with why, not with a 500 (nor silently). */
	@Test
	public void aFloorWithNoTypeIsRefusedOnItsPage() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Moor" + RUN + "&city=Ooty");
			Object site = id("SDOrganization", "ORG_ID", "NAME", "Moor" + RUN);
			BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Lodge" + RUN + "&siteID=" + site + "&level1ID=1&leaseStatus=1&beforeDays=0&forward=edit");
			Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Lodge" + RUN);
			HttpResponse<String> page = BehindLicence.post(admin, "/FloorDef.do", "floorID=&siteID=" + site + "&leaseStatus=1&beforeDays=00&buildingID=" + building
					+ "&level2ID=0&floorName=Loft" + RUN + "&floorArea=&description=&addFloor=Save");
			assertEquals(page.body(), 200, page.statusCode());
			assertEquals(null, id("FloorDefinition", "FLOORID", "FLOORNAME", "Loft" + RUN));
			assertTrue(page.body(), page.body().contains("id=\"operation_failed\""));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A building of the type "-- None --" (0) is saved with no type (the database refused the type 0), opens to edit and is updated. */
	@Test
	public void aBuildingOfNoTypeIsSavedAndEdited() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Heath" + RUN + "&city=Bath");
			String form = "&siteID=" + id("SDOrganization", "ORG_ID", "NAME", "Heath" + RUN) + "&level1ID=0&buildingName=Byre" + RUN + "&description=&leaseStatus=1&beforeDays=00";
			BehindLicence.post(admin, "/BuildingDef.do", "addNew=&buildingArea=&addBuilding=Save" + form);
			Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Byre" + RUN);
			assertTrue(BehindLicence.get(admin, "/BuildingDef.do?TYPE=Edit&BUILDINGID=" + building).body().contains("<option value=\"0\" selected=\"selected\">"));
			BehindLicence.post(admin, "/BuildingDef.do", "addNew=&buildingArea=52&updateBuilding=Save&buildingID=" + building + form);
			assertEquals(52L, ((Number) id("BuildingDefinition", "BUILDINGAREA", "BUILDINGNAME", "Byre" + RUN)).longValue());
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** In a browser the floor form's own checks answer: a name the building has says so (checkName), Save with no name says it is needed and posts nothing. */
	@Test
	public void theFloorFormChecksItsNameInABrowser() throws Exception {
		BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Fen" + RUN + "&city=Ely");
		Object site = id("SDOrganization", "ORG_ID", "NAME", "Fen" + RUN);
		BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Mill" + RUN + "&siteID=" + site + "&level1ID=1&leaseStatus=1&beforeDays=0&forward=edit");
		Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Mill" + RUN);
		BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=Garret" + RUN + "&buildingID=" + building + "&level2ID=1&leaseStatus=1&beforeDays=0");
		try (WebClient browser = new WebClient()) {
			List<String> alerts = new ArrayList<String>();
			browser.setAlertHandler((page, message) -> alerts.add(message));
			browser.getOptions().setCssEnabled(false);
			browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
			browser.getOptions().setThrowExceptionOnScriptError(false);
			WebRequest login = new WebRequest(new URL(BehindLicence.server() + "/j_security_check"), HttpMethod.POST);
			login.setRequestParameters(List.of(new NameValuePair("j_username", "administrator"), new NameValuePair("j_password", "administrator")));
			browser.getPage(login);
			browser.getOptions().setThrowExceptionOnScriptError(true);
			HtmlPage page = browser.getPage(BehindLicence.server() + "/FloorDef.do?BUILDINGID=" + building);
			HtmlInput name = page.getFormByName("FloorDefForm").getInputByName("floorName");
			name.setValue("Garret" + RUN);
			name.fireEvent("change");
			browser.waitForBackgroundJavaScript(10000);
			assertEquals(List.of("A floor with this name already exists in the building."), alerts);
			name.setValue("");
			assertEquals(page, page.getFormByName("FloorDefForm").getInputByName("addFloor").click());
			assertEquals("Enter the name of the floor.", alerts.get(1));
		}
	}

	/** A technician whose role adds spaces saves a building from the header's New Building: the site's page shows it (he was answered that he may not see the sites' admin page). */
	@Test
	public void aTechnicianAddsABuildingAndSeesItOnItsSite() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDRoleDef.do", "itemID=&name=Builder" + RUN + "&description=Space&woControl=CreateRequests&spaceControl=ViewSpace&spaceControl=CreateSpace"
					+ "&showAssignedRequests=All&addButton=Save");
			BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Bob" + RUN + "&firstName=Bob" + RUN + "&userName=bob" + RUN
					+ "&userPwd=Bob1pass&assignedRoles=" + id("AaaRole", "ROLE_ID", "NAME", "Builder" + RUN));
			BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Dock" + RUN + "&city=Hull");
			Object site = id("SDOrganization", "ORG_ID", "NAME", "Dock" + RUN);
			HttpClient bob = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(bob, "bob" + RUN, "Bob1pass");
			assertTrue(BehindLicence.get(bob, "/FDHomePage.do").body().contains("<a href=\"/BuildingDef.do\">New Building</a>"));
			String page = BehindLicence.post(bob, "/BuildingDef.do", "addNew=&beforeDays=00&siteID=" + site + "&level1ID=1&buildingName=Crane" + RUN
					+ "&buildingArea=&description=&leaseStatus=1&addBuilding=Save").body();
			assertTrue(page, page.contains("The building has been added.") && page.contains("Crane" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A technician whose role adds spaces but does not edit them is refused the update of a floor type (either permission let him save it). */
	@Test
	public void aTechnicianWhoOnlyAddsSpacesMayNotUpdateAFloorType() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDRoleDef.do", "itemID=&name=Adder" + RUN + "&description=Space&woControl=CreateRequests&spaceControl=ViewSpace&spaceControl=CreateSpace"
					+ "&showAssignedRequests=All&addButton=Save");
			BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Ann" + RUN + "&firstName=Ann" + RUN + "&userName=ann" + RUN
					+ "&userPwd=Ann1pass&assignedRoles=" + id("AaaRole", "ROLE_ID", "NAME", "Adder" + RUN));
			BehindLicence.post(admin, "/Level2Def.do", "resource=&resourceCount=&level2ID=&level1ID=1&level2=Loft" + RUN
					+ "&description=&roomArea=10&empCount=2&roomStandard=1&addNew=Save");
			Object level2 = id("Level2Definition", "LEVEL2ID", "LEVEL2DISPLAYNAME", "Loft" + RUN);
			HttpClient ann = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(ann, "ann" + RUN, "Ann1pass");
			String page = BehindLicence.post(ann, "/Level2Def.do", "resource=&resourceCount=&level2ID=" + level2 + "&level1ID=1&level2=Roof" + RUN
					+ "&description=&roomArea=10&empCount=2&roomStandard=1&update=Save").body();
			assertTrue(page, page.contains("id=\"operation_failed\""));
			assertEquals(level2, id("Level2Definition", "LEVEL2ID", "LEVEL2DISPLAYNAME", "Loft" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A technician whose role adds spaces but does not edit them is refused the update of a room (either permission let him save it). */
	@Test
	public void aTechnicianWhoOnlyAddsSpacesMayNotUpdateARoom() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDRoleDef.do", "itemID=&name=Maker" + RUN + "&description=Space&woControl=CreateRequests&spaceControl=ViewSpace&spaceControl=CreateSpace"
					+ "&showAssignedRequests=All&addButton=Save");
			BehindLicence.post(admin, "/TechnicianDef.do", "addButton=Save&userID=&fullName=Cal" + RUN + "&firstName=Cal" + RUN + "&userName=cal" + RUN
					+ "&userPwd=Cal1pass&assignedRoles=" + id("AaaRole", "ROLE_ID", "NAME", "Maker" + RUN));
			BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Wharf" + RUN + "&city=Leith");
			Object site = id("SDOrganization", "ORG_ID", "NAME", "Wharf" + RUN);
			BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Store" + RUN + "&siteID=" + site + "&level1ID=1&leaseStatus=1&beforeDays=0&forward=edit");
			Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Store" + RUN);
			BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=Quay" + RUN + "&buildingID=" + building + "&level2ID=1&leaseStatus=1&beforeDays=0");
			Object floor = id("FloorDefinition", "FLOORID", "FLOORNAME", "Quay" + RUN);
			BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=Bin" + RUN + "&floorID=" + floor + "&level3ID=1&roomArea=20&leaseStatus=1&beforeDays=0");
			Object room = id("RoomDefinition", "ROOMID", "ROOMNAME", "Bin" + RUN);
			HttpClient cal = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(cal, "cal" + RUN, "Cal1pass");
			BehindLicence.post(cal, "/RoomDef.do", "updateAsset=Save&roomId=" + room + "&floorID=" + floor + "&roomName=Hold" + RUN
					+ "&level3ID=1&roomArea=20&description=&leaseStatus=1&beforeDays=0&forward=edit");
			assertEquals(room, id("RoomDefinition", "ROOMID", "ROOMNAME", "Bin" + RUN));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A site added from the space tab opens with its settings on Admin -> Sites (SiteDef.do). */
	@Test
	public void aSiteAddedFromTheSpaceTabOpensOnTheSitesPage() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Plaza" + RUN + "&city=Pune");
			Object site = id("SDOrganization", "ORG_ID", "NAME", "Plaza" + RUN);
			String page = BehindLicence.get(admin, "/SiteDef.do?mode=edit&id=" + site).body();
			assertTrue(page, page.contains("name=\"siteName\" required value=\"Plaza" + RUN + "\"") && page.contains("<select name=\"relatedSettings\">"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** A floor type added on its page is offered with the space types. */
	@Test
	public void aFloorTypeIsAddedAndListed() throws Exception {
		String added = BehindLicence.post(admin, "/Level2Def.do", "resource=&resourceCount=&level2ID=&level1ID=1&level2=Deck" + RUN
				+ "&description=&roomArea=10&empCount=2&roomStandard=1&addNew=Save").body();
		assertTrue(added.contains("The level 2 type has been added."));
		assertTrue(BehindLicence.get(admin, "/Level1Def.do").body().contains(">Deck" + RUN + "</a>"));
	}

	/** A room type with no area, which the database refuses, is refused with why, on the space types' page and in the room types' pop-up (it failed silently). */
	@Test
	public void aRoomTypeWithNoAreaIsRefusedWithWhy() throws Exception {
		String level3 = BehindLicence.post(admin, "/Level3Def.do", "resource=&resourceCount=&level2ID=1&level3=Nook" + RUN + "&roomArea=&empCount=2&roomStandard=1&addNew=Save").body();
		assertTrue(level3, level3.contains("id=\"operation_failed\""));
		assertTrue(BehindLicence.get(admin, "/RoomTypeDef.do?popup=true").body().contains("<input type=\"hidden\" name=\"popup\" value=\"true\"/>"));
		String popup = BehindLicence.post(admin, "/RoomTypeDef.do", "popup=true&addNew=true&resource=&resourceCount=&roomType=Cell" + RUN
				+ "&roomArea=&empCount=1&roomStandard=1&addRoomType=Save").body();
		assertTrue(popup, popup.contains("id=\"operation_failed\"") && popup.contains("name=\"roomType\""));
	}

	/** The left panel's locate box: an employee and a room found by the text typed (SearchLocation.do). */
	@Test
	public void theLocateBoxFindsEmployeesAndRooms() throws Exception {
		BehindLicence.post(admin, "/RegionDef.do", "addRegion=Add&region=Locate" + RUN + "&desc=Locate");
		Object region = id("RegionDefinition", "REGIONID", "REGIONNAME", "Locate" + RUN);
		BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Yard" + RUN + "&regionID=" + region + "&city=Salem");
		Object site = id("SDOrganization", "ORG_ID", "NAME", "Yard" + RUN);
		BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Depot" + RUN + "&siteID=" + site + "&level1ID=1&leaseStatus=1&beforeDays=0&forward=edit");
		Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Depot" + RUN);
		BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=Deck" + RUN + "&buildingID=" + building + "&level2ID=1&leaseStatus=1&beforeDays=0");
		Object floor = id("FloorDefinition", "FLOORID", "FLOORNAME", "Deck" + RUN);
		BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=Vault" + RUN + "&floorID=" + floor + "&level3ID=1&description=Safe&leaseStatus=1&beforeDays=0");
		BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=Hall" + RUN + "&floorID=" + floor + "&level3ID=1&leaseStatus=1&beforeDays=0");

		String rooms = BehindLicence.post(admin, "/SearchLocation.do", "selectName=Room&locate=locate&searchText=Vault" + RUN).body();
		assertTrue(rooms, rooms.contains("Vault" + RUN) && rooms.contains("Deck" + RUN));
		assertTrue(!rooms.contains("Hall" + RUN));
		String employees = BehindLicence.post(admin, "/SearchLocation.do", "selectName=Employee&locate=locate&searchText=administrator").body();
		assertTrue(employees, employees.contains("administrator") && !employees.contains("Vault" + RUN));
	}

	/** A room, a floor with its rooms, a building, a site and a region deleted from their pages, each with what is under it. */
	@Test
	public void spacesAreDeletedWithWhatIsUnderThem() throws Exception {
		BehindLicence.post(admin, "/RegionDef.do", "addRegion=Add&region=Gone" + RUN + "&desc=Gone");
		Object region = id("RegionDefinition", "REGIONID", "REGIONNAME", "Gone" + RUN);
		BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Ruin" + RUN + "&regionID=" + region + "&city=Hampi");
		Object site = id("SDOrganization", "ORG_ID", "NAME", "Ruin" + RUN);
		String lease = "&leaseStatus=1&beforeDays=0";
		BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Hut" + RUN + "&siteID=" + site + "&level1ID=1" + lease + "&forward=edit");
		BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Barn" + RUN + "&siteID=" + site + "&level1ID=1" + lease + "&forward=edit");
		Object hut = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Hut" + RUN);
		Object barn = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Barn" + RUN);
		BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=Attic" + RUN + "&buildingID=" + hut + "&level2ID=1" + lease);
		BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=Cellar" + RUN + "&buildingID=" + hut + "&level2ID=1" + lease);
		Object attic = id("FloorDefinition", "FLOORID", "FLOORNAME", "Attic" + RUN);
		Object cellar = id("FloorDefinition", "FLOORID", "FLOORNAME", "Cellar" + RUN);
		for (String room : new String[] { "Den", "Nest", "Vat" }) {
			BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=" + room + RUN + "&floorID=" + (room.equals("Vat") ? cellar : attic) + "&level3ID=1" + lease);
		}
		Object den = id("RoomDefinition", "ROOMID", "ROOMNAME", "Den" + RUN);

		assertTrue(BehindLicence.get(admin, "/RoomDef.do?TYPE=Edit&ROOMID=" + den).body().contains("name=\"delete\""));
		String rooms = BehindLicence.post(admin, "/RoomDef.do", "selectedList=" + den + "&FLOORID=" + attic + "&delete=Delete").body();
		assertTrue(rooms, rooms.contains("The rooms have been deleted."));
		assertEquals(null, id("RoomDefinition", "ROOMID", "ROOMNAME", "Den" + RUN));
		assertTrue(id("RoomDefinition", "ROOMID", "ROOMNAME", "Nest" + RUN) != null);

		assertTrue(BehindLicence.get(admin, "/FloorDef.do?TYPE=Edit&FLOORID=" + attic).body().contains("name=\"delete\""));
		assertTrue(BehindLicence.post(admin, "/FloorDef.do", "selectedList=" + attic + "&delete=Delete").body().contains("The floors have been deleted."));
		assertEquals(null, id("FloorDefinition", "FLOORID", "FLOORNAME", "Attic" + RUN));
		assertEquals(null, id("RoomDefinition", "ROOMID", "ROOMNAME", "Nest" + RUN));

		assertTrue(BehindLicence.get(admin, "/BuildingDef.do?TYPE=Edit&BUILDINGID=" + hut).body().contains("name=\"delete\""));
		assertTrue(BehindLicence.post(admin, "/BuildingDef.do", "selectedList=" + hut + "&delete=Delete").body().contains("The buildings have been deleted."));
		assertEquals(null, id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Hut" + RUN));
		assertEquals(null, id("RoomDefinition", "ROOMID", "ROOMNAME", "Vat" + RUN));

		assertTrue(BehindLicence.get(admin, "/SiteDetailsView.do?SITEID=" + site).body().contains("FDSiteDef.do?TYPE=DELETE&amp;SITEID=" + site));
		BehindLicence.get(admin, "/FDSiteDef.do?TYPE=DELETE&SITEID=" + site);
		assertEquals(null, id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Barn" + RUN));
		assertTrue(BehindLicence.get(admin, "/RegionDetailsView.do?REGIONID=" + region).body().contains("RegionDef.do?TYPE=DELETE&amp;REGIONID=" + region));
		BehindLicence.get(admin, "/RegionDef.do?TYPE=DELETE&REGIONID=" + region);
		assertEquals(null, id("RegionDefinition", "REGIONID", "REGIONNAME", "Gone" + RUN));
	}

	/** A lease with no building: its page opens and links to no building (an empty BUILDINGID failed its print and the building's edit). */
	@Test
	public void aLeaseWithNoBuildingLinksToNoBuilding() throws Exception {
		DataObject d = DataAccess.constructDataObject();
		Row lease = new Row("SpaceLeaseDefinition");
		lease.set("LEASENAME", "Plot" + RUN);
		d.addRow(lease);
		Object id = DataAccess.add(d).getFirstValue("SpaceLeaseDefinition", "LEASEID");
		HttpResponse<String> page = BehindLicence.get(admin, "/LeaseDetailsView.do?LeaseID=" + id);
		assertEquals(200, page.statusCode());
		assertTrue(page.body(), !page.body().contains("BUILDINGID=\""));
	}

	/** A building's rooms (BUILDINGID) and a floor's vacant rooms (FID) are listed (an NPE on no other filter; UserLocation not joined for FID). */
	@Test
	public void theRoomListsOfABuildingAndOfAFloorOpen() throws Exception {
		BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Quay" + RUN + "&city=Cork");
		Object site = id("SDOrganization", "ORG_ID", "NAME", "Quay" + RUN);
		BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=Shed" + RUN + "&siteID=" + site + "&level1ID=1&leaseStatus=1&beforeDays=0&forward=edit");
		Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", "Shed" + RUN);
		BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=Dock" + RUN + "&buildingID=" + building + "&level2ID=1&leaseStatus=1&beforeDays=0");
		Object floor = id("FloorDefinition", "FLOORID", "FLOORNAME", "Dock" + RUN);
		BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=Bay" + RUN + "&floorID=" + floor + "&level3ID=1&leaseStatus=1&beforeDays=0");
		String rooms = BehindLicence.get(admin, "/FloorList.cc?FID=" + floor).body();
		assertTrue(rooms, rooms.contains("Bay" + RUN));
		rooms = BehindLicence.get(admin, "/FloorList.cc?BUILDINGID=" + building).body();
		assertTrue(rooms, rooms.contains("Bay" + RUN));
	}

	/** A room with no type (as an import leaves it) opens to edit without the failure to read its additional fields. */
	@Test
	public void aRoomWithNoTypeOpensToEdit() throws Exception {
		BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=Croft" + RUN + "&city=Leek");
		DataObject space = DataAccess.constructDataObject();
		Row building = new Row("BuildingDefinition");
		building.set("BUILDINGNAME", "Kiln" + RUN);
		building.set("SITEID", id("SDOrganization", "ORG_ID", "NAME", "Croft" + RUN));
		building.set("LEVEL1ID", 1L);
		space.addRow(building);
		Row floor = new Row("FloorDefinition");
		floor.set("FLOORNAME", "Kiln" + RUN);
		floor.set("BUILDINGID", building.get("BUILDINGID"));
		floor.set("LEVEL2ID", 1L);
		space.addRow(floor);
		Row room = new Row("RoomDefinition");
		room.set("ROOMNAME", "Oven" + RUN);
		room.set("FLOORID", floor.get("FLOORID"));
		space.addRow(room);
		Object roomId = DataAccess.add(space).getFirstValue("RoomDefinition", "ROOMID");
		String page = BehindLicence.get(admin, "/RoomDef.do?TYPE=Edit&ROOMID=" + roomId).body();
		assertTrue(page, page.contains("value=\"Oven" + RUN + "\"") && !page.contains("The additional fields of rooms could not be read."));
	}

	/** A room type saved with no name says that the room type could not be added (it failed on the bulk button's null). */
	@Test
	public void aRoomTypeWithNoNameIsRefusedWithWhy() throws Exception {
		String page = BehindLicence.post(admin, "/RoomTypeDef.do", "popup=true&resource=&resourceCount=&roomType=&roomArea=10&empCount=1&roomStandard=1&addRoomType=Save").body();
		assertTrue(page, page.contains("The room type could not be added."));
	}

	/** A room of the space creator on a floor that is not there is refused with why (the messages were built, never shown). */
	@Test
	public void theSpaceCreatorsRoomOnNoFloorIsRefusedWithWhy() throws Exception {
		String page = BehindLicence.post(admin, "/CreateSpace.do", "beforeDays=0&selected=&roomName=Lost" + RUN + "&roomFID=" + Long.MAX_VALUE + "&roomType=1&addSpace=Save").body();
		assertEquals(null, id("RoomDefinition", "ROOMID", "ROOMNAME", "Lost" + RUN));
		assertTrue(page, page.contains("id=\"operation_failed\""));
	}

	/** The buildings' list searched by name with the site's search left empty (the last value, which the split dropped) opens. */
	@Test
	public void buildingsAreSearchedWithAnEmptyLastValue() throws Exception {
		HttpClient searcher = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
		BehindLicence.login(searcher, "administrator", "administrator"); // a session of its own: the search stays in the view's state
		HttpResponse<String> buildings = BehindLicence.get(searcher, "/SpaceList.cc?SEARCH_COLUMN=BUILDINGNAME,NAME&SEARCH_VALUE=Silo" + RUN + "%23%24%23");
		assertEquals(buildings.body(), 200, buildings.statusCode());
		assertTrue(buildings.body(), buildings.body().contains("id=\"SpaceList_TABLE\""));
	}

	/** A requester of a site sees only the spaces of his site that he asks for: no room of another site's building (the building was ORed with his site's buildings). */
	@Test
	public void aRequesterSeesOnlyTheSpacesOfHisSiteAskedFor() throws Exception {
		BehindLicence.licence(BehindLicence.FACILITIES, "Professional", new Properties());
		try {
			String lease = "&level1ID=1&leaseStatus=1&beforeDays=0";
			Object[] buildings = new Object[2];
			String[] names = { "Moss", "Fell" };
			for (int i = 0; i < 2; i++) {
				BehindLicence.post(admin, "/FDSiteDef.do", "addSite=Add&site=" + names[i] + RUN + "&city=Keswick");
				Object site = id("SDOrganization", "ORG_ID", "NAME", names[i] + RUN);
				BehindLicence.post(admin, "/BuildingDef.do", "addBuilding=Add&buildingName=" + names[i] + "Hall" + RUN + "&siteID=" + site + lease + "&forward=edit");
				Object building = id("BuildingDefinition", "BUILDINGID", "BUILDINGNAME", names[i] + "Hall" + RUN);
				BehindLicence.post(admin, "/FloorDef.do", "addFloor=Add&floorName=" + names[i] + "Floor" + RUN + "&buildingID=" + building + "&level2ID=1&leaseStatus=1&beforeDays=0");
				Object floor = id("FloorDefinition", "FLOORID", "FLOORNAME", names[i] + "Floor" + RUN);
				BehindLicence.post(admin, "/RoomDef.do", "addRoom=Add&roomName=" + names[i] + "Room" + RUN + "&floorID=" + floor + "&level3ID=1&leaseStatus=1&beforeDays=0");
				buildings[i] = building;
			}
			BehindLicence.post(admin, "/RequesterDef.do", "addButton=Save&fullName=Rae" + RUN + "&firstName=Rae" + RUN + "&userName=rae" + RUN + "&userPwd=Rae1pass");
			DataObject location = DataAccess.constructDataObject();
			Row row = new Row("UserLocation");
			row.set("USERID", id("AaaLogin", "USER_ID", "NAME", "rae" + RUN));
			row.set("SITEID", id("SDOrganization", "ORG_ID", "NAME", "Moss" + RUN));
			location.addRow(row);
			DataAccess.add(location);
			HttpClient rae = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).followRedirects(HttpClient.Redirect.NEVER).build();
			BehindLicence.login(rae, "rae" + RUN, "Rae1pass");
			String list = BehindLicence.get(rae, "/TotalRooms.cc?BUILDINGID=" + buildings[1]).body();
			assertTrue(list, list.contains("TotalRooms_TABLE") && list.contains("class=\"emptyRowMsg\""));
			// nor floors of his site's building of another type than the one asked for (the building was ORed with the type's)
			BehindLicence.post(admin, "/Level2Def.do", "resource=&resourceCount=&level2ID=&level1ID=1&level2=Attic" + RUN
					+ "&description=&roomArea=10&empCount=2&roomStandard=1&addNew=Save");
			list = BehindLicence.get(rae, "/BuildingList.cc?BUILDINGID=" + buildings[0] + "&LEVEL1TYPEID=" + id("Level2Definition", "LEVEL2ID", "LEVEL2DISPLAYNAME", "Attic" + RUN)).body();
			assertTrue(list, list.contains("BuildingList_TABLE") && list.contains("class=\"emptyRowMsg\""));
		} finally {
			BehindLicence.noLicence();
		}
	}
}
