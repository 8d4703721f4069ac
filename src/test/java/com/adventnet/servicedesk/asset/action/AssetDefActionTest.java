package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.db.api.ConnectionPool;
import com.adventnet.servicedesk.utils.BehindLicence;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.apache.jsp.jsp.HomePageHeaderTest;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator, from the asset screens: an asset of a new product added on its form, listed (also on the Assets tab's list), viewed, edited,
 * assigned to a new department and then to a user, and deleted from its page; a workstation added
 * (with the licence's number of devices given), viewed, edited, found by the header's search and deleted, once without its name;
 * and no workstation added past the licence's number of devices.
 */
public class AssetDefActionTest {

	private static final String RUN = Long.toString(System.nanoTime() % 1000000, 36);

	@Test
	public void assetAddedViewedEditedAssignedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-asset-" + RUN;
		HttpResponse<String> r = BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=2");
		assertTrue(r.body(), r.body().contains("<status>200</status>"));
		String type = r.body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + name + "-product&componentType=" + type);
		Object product = value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name + "-product");

		String form = BehindLicence.get(http, "/AssetDef.do").body();
		assertTrue(form, form.contains("<option value=\"" + product + "\">" + name + "-product</option>"));
		BehindLicence.post(http, "/AssetDef.do", "addAsset=Save&isStateChange=false&resourceState=1&assignedType=Associate&user=0&department=0"
				+ "&asset=0&vendorID=0&assetName=" + name + "&assetTag=T1&componentID=" + product);
		Object asset = value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
		String list = BehindLicence.get(http, "/AssetListView.do?forwardedFrom=" + name).body();
		assertTrue(list, list.contains("<a href=\"ViewWSDetails.do?wsId=" + asset + "\">" + name + "</a>") && !list.contains("operation_failed"));
		// and on the assets' list that the Assets tab links, in a session of its own (no list kept from this one)
		HttpClient other = BehindLicence.administrator();
		String link = BehindLicence.get(other, "/InventoryHome.do").body().replaceAll("(?s).*<a href=\"(AssetListView\\.do[^\"]*)\">.*", "$1");
		list = BehindLicence.get(other, "/" + link).body();
		assertTrue(list, list.contains("<a href=\"ViewWSDetails.do?wsId=" + asset + "\">" + name + "</a>"));
		String view = BehindLicence.get(http, "/ViewWSDetails.do?wsId=" + asset).body();
		assertTrue(view, view.contains("<h1>" + name + "</h1>") && view.contains("<td>T1</td>") && view.contains("<td>In Store</td>"));

		form = BehindLicence.get(http, "/AssetDef.do?assetID=" + asset).body();
		assertTrue(form, form.contains("name=\"assetTag\" value=\"T1\"") && form.contains("<input type=\"hidden\" name=\"assetID\" value=\"" + asset + "\"/>"));
		r = BehindLicence.post(http, "/AssetDef.do", "updateAsset=Save&isStateChange=false&resourceState=1&assignedType=Associate&user=0"
				+ "&department=0&asset=0&vendorID=0&assetID=" + asset + "&assetName=" + name + "&assetTag=T2&assetPrice=12.5&componentID=" + product);
		assertTrue(r.body(), r.body().contains("<td>T2</td>") && r.body().contains("The asset has been saved."));

		form = BehindLicence.get(http, "/AssignToDepartment.do?assignToDept=true&resourceIds=" + asset).body();
		assertTrue(form, form.contains("<input type=\"hidden\" name=\"resourceIds\" value=\"" + asset + "\">"));
		r = BehindLicence.post(http, "/AssignToDepartment.do", "assignToDepartment=Assign&departmentType=NewDepartment&newDepartmentName=" + name
				+ "-dept&resourceIds=" + asset);
		assertTrue(r.body(), r.body().contains("Resources assigned to department successfully."));
		Object dept = value("SELECT DEPTID FROM DepartmentDefinition WHERE DEPTNAME = ?", name + "-dept");
		assertEquals(dept, value("SELECT DEPTID FROM ResourceOwner WHERE RESOURCEID = ?", asset));

		// the assign form of the asset, then the assignment posted from it
		r = BehindLicence.get(http, "/AssignOwnerToWS.do?workstationId=" + asset);
		assertEquals(r.body(), 200, r.statusCode());
		// its state's list is a select2 box (Select2 3.5, shipped at /components/select2/)
		assertTrue(r.body(), r.body().contains("jQuery('#resourceState').select2();"));
		// its scripts name the form document.AssignOwnerToWS and show its parts (Show, Hide, showCommentBox of IncludeSDPScripts.js)
		assertTrue(r.body(), r.body().contains("<form name=\"AssignOwnerToWS\" method=\"post\" action=\"/AssignOwnerToWS.do\"") && r.body().contains("document.AssignOwnerToWS.resourceState.value"));
		assertTrue(BehindLicence.get(http, "/scripts/IncludeSDPScripts.js").body().contains("function showCommentBox(rowId, cellId) {"));
		assertTrue(BehindLicence.get(http, "/components/select2/select2.js").body().contains("formatNoMatches: function () { return \"No matches found\"; },"));
		r = BehindLicence.post(http, "/AssignOwnerToWS.do", "setOwner=Assign&assignedType=Assign&resourceState=2&user=1&department=0&workstationId=" + asset);
		assertEquals(200, r.statusCode());
		assertEquals(1L, value("SELECT USERID FROM ResourceOwner WHERE RESOURCEID = ?", asset));
		assertTrue(BehindLicence.get(http, "/ViewWSDetails.do?wsId=" + asset).body().contains("<td>administrator</td>"));

		view = BehindLicence.get(http, "/ViewWSDetails.do?wsId=" + asset).body();
		assertTrue(view, view.contains("<form action=\"AssetList.do\" method=\"post\"><input type=\"hidden\" name=\"checkbox\" value=\"" + asset + "\"/>"));
		BehindLicence.post(http, "/AssetList.do", "delete=Delete&checkbox=" + asset);
		assertEquals(null, value("SELECT RESOURCEID FROM Resources WHERE RESOURCEID = ?", asset));
	}

	@Test
	public void workstationAddedWithinTheLicencesDevicesViewedEditedAndDeleted() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-ws-" + RUN;
		// the devices the licence counts (AssetUtil.getWorkstationCount): IT assets neither expired nor disposed
		long count = (Long) value("SELECT COUNT(*) FROM Resources r JOIN ComponentDefinition d ON d.COMPONENTID = r.COMPONENTID"
				+ " JOIN ComponentType t ON t.COMPONENTTYPEID = d.COMPONENTTYPEID JOIN ResourceType y ON y.RESOURCETYPEID = t.RESOURCETYPEID"
				+ " JOIN ResourceCategory c ON c.RESOURCECATEGORYID = t.RESOURCECATEGORYID JOIN ResourceState s ON s.RESOURCESTATEID = r.RESOURCESTATEID"
				+ " WHERE c.CATEGORY = ? AND y.TYPE = 'Asset' AND s.DISPLAYSTATE NOT IN ('Expired', 'Disposed')", "IT");
		devices(count + 1);
		try {
			String form = BehindLicence.get(http, "/AddWorkstation.do").body();
			assertTrue(form, form.contains("name=\"wsName\"") && form.contains("name=\"addButton\""));
			String fields = "isStateChange=false&resourceState=2&assignedType=Assign&user=1&department=0&asset=0&vendor=0&domain=0";
			String page = BehindLicence.post(http, "/AddWorkstation.do", "addButton=Save&wsName=&" + fields).body();
			assertTrue(page, page.contains("The workstation could not be written to the database."));

			HttpResponse<String> r = BehindLicence.post(http, "/AddWorkstation.do", "addButton=Save&wsName=" + name + "&wsManufacturer=Acme&ipAddress=10.9.8.7&" + fields);
			assertTrue(r.body(), r.body().contains("<h1>" + name + "</h1>") && r.body().contains("<td>10.9.8.7</td>"));
			// with its state and the user it is assigned to
			assertTrue(r.body(), r.body().contains("<td>In Use</td>") && r.body().contains("<td>administrator</td>"));
			Object ws = value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);

			form = BehindLicence.get(http, "/AddWorkstation.do?wsId=" + ws).body();
			assertTrue(form, form.contains("name=\"wsManufacturer\" value=\"Acme\"") && form.contains("name=\"saveButton\""));
			// its name, which the edit saves as posted, cannot be left empty
			assertTrue(form, form.contains("<input type=\"text\" name=\"wsName\" value=\"" + name + "\" required=\"required\"/>"));
			r = BehindLicence.post(http, "/AddWorkstation.do?wsId=" + ws, "saveButton=Save&workstationId=" + ws + "&wsName=" + name
					+ "&wsManufacturer=Acme2&ipAddress=10.9.8.6&" + fields);
			assertTrue(r.body(), r.body().contains("<td>Acme2</td>") && r.body().contains("<td>10.9.8.6</td>"));
			// renamed, its CI too (the CMDB's lists), then named back
			BehindLicence.post(http, "/AddWorkstation.do?wsId=" + ws, "saveButton=Save&workstationId=" + ws + "&wsName=" + name + "-2&" + fields);
			assertEquals(name + "-2", value("SELECT c.CINAME FROM CI c JOIN Resources r ON r.CIID = c.CIID WHERE r.RESOURCEID = ?", ws));
			BehindLicence.post(http, "/AddWorkstation.do?wsId=" + ws, "saveButton=Save&workstationId=" + ws + "&wsName=" + name + "&wsManufacturer=Acme2&ipAddress=10.9.8.6&" + fields);
			assertEquals(false, value("SELECT ISSERVER FROM SystemInfo WHERE WORKSTATIONID = ?", ws));
			// the workstations' list, with a domain known
			value("INSERT INTO DomainInfo (DOMAINNAME) VALUES (?) RETURNING DOMAINID", name);
			page = BehindLicence.get(http, "/WorkstationListView.do").body();
			assertTrue(page, page.contains("<a href=\"ViewWSDetails.do?wsId=") && !page.contains("operation_failed"));
			// found by the header's search among the workstations
			r = BehindLicence.post(http, "/SearchN.do", "searchText=" + name + "&selectName=Workstations&submitbutton=GO");
			assertTrue(r.body(), r.statusCode() == 200 && r.body().contains("ViewWSDetails.do?wsId=" + ws + "\""));

			// the licence's devices are all taken
			assertTrue(BehindLicence.get(http, "/AddWorkstation.do").body().contains("id=\"license_failed\""));

			Object ci = value("SELECT CIID FROM Resources WHERE RESOURCEID = ?", ws);
			assertTrue(BehindLicence.get(http, "/ViewWSDetails.do?wsId=" + ws).body().contains("name=\"selectedList\" value=\"" + ci + "\""));
			BehindLicence.post(http, "/WSListView.do", "delete=Delete&selectedList=" + ci);
			assertEquals(null, value("SELECT RESOURCEID FROM Resources WHERE RESOURCEID = ?", ws));
		} finally {
			BehindLicence.noLicence();
			value("DELETE FROM DomainInfo WHERE DOMAINNAME = ? RETURNING DOMAINID", name);
		}
	}

	/** An IT asset (a CI of the CMDB) renamed: its CI bears the new name; a component may be associated with it. */
	@Test
	public void anITAssetRenamedRenamesItsCIAndAComponentMayBeAssociatedWithIt() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-it-asset-" + RUN;
		String type = BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=1").body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + name + "-product&componentType=" + type);
		Object product = value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name + "-product");
		devices(1000000);
		try {
			String fields = "isStateChange=false&resourceState=1&assignedType=Associate&user=0&department=0&asset=0&vendorID=0&componentID=" + product;
			BehindLicence.post(http, "/AssetDef.do", "addAsset=Save&assetName=" + name + "&" + fields);
			Object asset = value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
			BehindLicence.post(http, "/AssetDef.do", "updateAsset=Save&assetID=" + asset + "&assetName=" + name + "-2&" + fields);
			assertEquals(name + "-2", value("SELECT c.CINAME FROM CI c JOIN Resources r ON r.CIID = c.CIID WHERE r.RESOURCEID = ?", asset));

			// a component's assign form offers the assets it can be associated with, this one among them
			String component = BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "-part&resourceType=2&category=1").body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
			BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + name + "-part&componentType=" + component);
			Object part = value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name + "-part");
			BehindLicence.post(http, "/AssetDef.do", "addAsset=Save&assetName=" + name + "-part&" + fields.replace("componentID=" + product, "componentID=" + part));
			String form = BehindLicence.get(http, "/AssignOwnerToWS.do?workstationId=" + value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name + "-part")).body();
			assertTrue(form, form.contains("<option value=\"" + asset + "\">" + name + "-2</option>"));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/**
	 * In a browser: Assign an owner's boxes list their choices from the database (the select2 lists' servlet); the user and
	 * department chosen in them are the asset's owner once saved.
	 */
	@Test
	public void theAssignFormsBoxesListTheOwnersChosenAndSavedInABrowser() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-owner-" + RUN;
		Object asset = asset(http, name);
		BehindLicence.post(http, "/AssignToDepartment.do", "assignToDepartment=Assign&departmentType=NewDepartment&newDepartmentName=" + name + "-dept&resourceIds=" + asset);
		Object dept = value("SELECT DEPTID FROM DepartmentDefinition WHERE DEPTNAME = ?", name + "-dept");
		try (WebClient browser = HomePageHeaderTest.browser()) {
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage page = browser.getPage(BehindLicence.server() + "/AssignOwnerToWS.do?workstationId=" + asset);
			for (String[] box : new String[][] { { "user", "administrator" }, { "department", name + "-dept" } }) {
				String choices = choices(browser, page, box[0]);
				// after the default choice, its text (scripts/i18n/base_prop.js)
				assertTrue(choices, choices.contains(box[1]) && choices.startsWith("Choose a"));
				page.executeJavaScript("jQuery('.select2-drop-active .select2-result-label:contains(\"" + box[1] + "\")').trigger('mouseup')");
			}
			page.getElementByName("setOwner").click();
		}
		assertEquals(1L, value("SELECT USERID FROM ResourceOwner WHERE RESOURCEID = ?", asset));
		assertEquals(dept, value("SELECT DEPTID FROM ResourceOwner WHERE RESOURCEID = ?", asset));
	}

	/** In a browser, in the MSP edition: Assign an owner's site box lists the sites of the accounts (MSPSelect2Servlet), each with its account. */
	@Test
	public void theAssignFormsSiteBoxListsTheAccountsSitesInTheMSPEdition() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-msp-owner-" + RUN;
		Object asset = asset(http, name);
		BehindLicence.licence(BehindLicence.MSP, "Professional", new Properties());
		try (WebClient browser = HomePageHeaderTest.browser()) {
			BehindLicence.post(http, "/AccountDef.do", "fromAccTab=true&addButton=Save&accountName=" + name + "&supportMailAddress=" + name + "%40example.test");
			BehindLicence.get(http, "/MSPSiteDef.do?fromAccTab=true&persistentAccountId=" + value("SELECT ORG_ID FROM AccountDefinition WHERE ORG_NAME = ?", name));
			BehindLicence.post(http, "/MSPSiteDef.do", "fromAccTab=true&mode=add&addButton=Save&siteName=" + name + "-site&roleDetails="
					+ java.net.URLEncoder.encode("{\"orgroles\":[{\"config_details\":0,\"config_type\":\"Site\",\"role_details\":[]}]}", "UTF-8"));
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			String choices = choices(browser, browser.getPage(BehindLicence.server() + "/AssignOwnerToWS.do?workstationId=" + asset), "usersites");
			assertTrue(choices, choices.contains(name + "-site, " + name));
		} finally {
			BehindLicence.noLicence();
		}
	}

	/** In a browser: the asset form saved without its product says to choose one and adds nothing (the asset was added of no product, its list answered 500). */
	@Test
	public void anAssetWithoutProductIsNotAdded() throws Exception {
		String name = "junit-noproduct-" + RUN;
		try (WebClient browser = HomePageHeaderTest.browser()) {
			java.util.List<String> alerts = new java.util.ArrayList<>();
			browser.setAlertHandler((page, message) -> alerts.add(message));
			HomePageHeaderTest.home(browser, "administrator", "administrator");
			HtmlPage form = browser.getPage(BehindLicence.server() + "/AssetDef.do");
			form.getFormByName("AssetDefForm").getInputByName("assetName").type(name);
			form.getFormByName("AssetDefForm").getInputByName("addAsset").click();
			assertEquals(java.util.List.of("Choose a product."), alerts);
		}
		assertEquals(null, value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name));
	}

	/** An asset's acquisition date, saved on its edit form and then emptied there, is cleared. */
	@Test
	public void anAcquisitionDateEmptiedOnTheEditFormIsCleared() throws Exception {
		HttpClient http = BehindLicence.administrator();
		Object asset = asset(http, "junit-acquired-" + RUN);
		String fields = "updateAsset=Save&isStateChange=false&resourceState=1&assignedType=Associate&user=0&department=0&asset=0&vendorID=0&assetID=" + asset
				+ "&assetName=junit-acquired-" + RUN + "&componentID=" + value("SELECT COMPONENTID FROM Resources WHERE RESOURCEID = ?", asset);
		BehindLicence.post(http, "/AssetDef.do", fields + "&acqDate=2020-01-31");
		assertTrue(value("SELECT ACQUISITIONDATE FROM Resources WHERE RESOURCEID = ?", asset) != null);
		BehindLicence.post(http, "/AssetDef.do", fields + "&acqDate=");
		assertEquals(null, value("SELECT ACQUISITIONDATE FROM Resources WHERE RESOURCEID = ?", asset));
	}

	/** An asset of a new product. */
	private static Object asset(HttpClient http, String name) throws Exception {
		String type = BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=2").body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + name + "-product&componentType=" + type);
		BehindLicence.post(http, "/AssetDef.do", "addAsset=Save&isStateChange=false&resourceState=1&assignedType=Associate&user=0&department=0&asset=0&vendorID=0&assetName="
				+ name + "&componentID=" + value("SELECT COMPONENTID FROM ComponentDefinition WHERE COMPONENTNAME = ?", name + "-product"));
		return value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
	}

	/** The choices Assign an owner's box lists once opened (the state In Use, whose owner is asked). */
	private static String choices(WebClient browser, HtmlPage page, String box) {
		page.executeJavaScript("jQuery('#resourceState').val('2').trigger('change'); jQuery('#" + box + "').select2('open')");
		browser.waitForBackgroundJavaScript(5000);
		return page.executeJavaScript("jQuery('.select2-drop-active .select2-result-label').text()").getJavaScriptResult().toString();
	}

	/** The help desk's licence with its number of devices, as the licence would give it. */
	static void devices(long count) throws Exception {
		Properties details = new Properties();
		details.setProperty("NoOfDevices", String.valueOf(count));
		BehindLicence.licence(ResourcesUtil.getInstance().getWield().getProductName(), "Professional", details);
	}

	static Object value(String sql, Object value) throws Exception {
		try (Connection c = ConnectionPool.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setObject(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}
}
