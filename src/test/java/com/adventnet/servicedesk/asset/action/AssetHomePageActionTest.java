package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL. Behind the licence check, as the administrator: the Assets tab
 * (InventoryHome.do) shows the asset summary, the charts of the four slots and the module's screens;
 * once a workstation exists, the charts of workstations by operating system and of IT assets by state have their bars;
 * once managed software is under licensed, the chart of software by vendor has its vendor's bar.
 */
public class AssetHomePageActionTest {

	@Test
	public void theAssetsTabShowsTheSummaryChartsAndTheModuleScreens() throws Exception {
		HttpResponse<String> home = BehindLicence.get(BehindLicence.administrator(), "/InventoryHome.do");
		assertEquals(home.body(), 200, home.statusCode());
		String page = home.body();
		assertTrue(page, page.contains("<table id=\"assetSummary\">") && page.contains("Number of resources"));
		assertTrue(page, page.matches("(?s).*<img src=\"images/secondDisplay_1_\\d+\\.jpg\" usemap=\"#secondDisplayChart\".*"));
		for (String screen : new String[] { "AssetDef.do", "AddWorkstation.do", "ImportAsset.do", "ManageGroups.do", "NodeDiscovery.do",
				"Network.do", "cmdb/AddCI.jsp", "SoftwareListView.do", "AddSWLicense.do", "ProductTypeDef.do", "ProductDef.do",
				"VendorDef.do", "PurchaseOrder.do?module=newPO", "ContractDef.do" }) {
			assertTrue(screen, page.contains("<a href=\"" + screen + "\">"));
		}
	}

	@Test
	public void theWorkstationsByOperatingSystemChartHasItsBars() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-ws-os-" + Long.toString(System.nanoTime() % 1000000, 36);
		Object ws = null;
		try {
			AssetDefActionTest.devices(1000000);
			BehindLicence.post(http, "/AddWorkstation.do", "addButton=Save&wsName=" + name
					+ "&isStateChange=false&resourceState=2&assignedType=Assign&user=1&department=0&asset=0&vendor=0&domain=0");
			ws = AssetDefActionTest.value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
			AssetDefActionTest.value("INSERT INTO OsInfo (WORKSTATIONID, OSNAME) SELECT RESOURCEID, 'Linux-' || RESOURCENAME FROM Resources WHERE RESOURCEID = ? RETURNING WORKSTATIONID", ws);
			String page = BehindLicence.get(http, "/InventoryHome.do").body();
			// each bar links to its workstations (the count was read as an Integer where the database gives a Long: a placeholder chart)
			assertTrue(page, page.matches("(?s).*<area [^>]*href=\"/(WSDrillDownListView\\.do\\?columnNames=OS&|WorkstationListViewForGraph\\.do\\?criteria=OSNotKnown).*"));
			// its bar lists its workstations (software was listed)
			String list = BehindLicence.get(http, "/WSDrillDownListView.do?columnNames=OS&columnValues=Linux-" + name).body();
			assertTrue(list, list.contains("<a href=\"ViewWSDetails.do?wsId=" + ws + "\">" + name + "</a>") && !list.contains("SWWorkstationListView.do"));
			// another chart chosen for the fourth slot reads its counts alike: IT assets by state
			BehindLicence.get(http, "/InventoryHome.do?requiredGraph=ITAssetsByState&layoutPosition=fourth");
			page = BehindLicence.get(http, "/InventoryHome.do").body();
			assertTrue(page, page.contains("href=\"/AssetDrillDownListView.do?columnNames=AssetState&"));
			// a bar lists the assets of its type in its state (AssetDrillDownListView.do answered 404)
			list = BehindLicence.get(http, "/AssetDrillDownListView.do?columnNames=AssetState&columnValues=In%20Use&Type=Workstation&_PL=1000").body();
			assertTrue(list, list.contains("<a href=\"ViewWSDetails.do?wsId=" + ws + "\">" + name + "</a>") && !list.contains("<td>\nIn Store\n</td>"));
		} finally {
			BehindLicence.get(http, "/InventoryHome.do?requiredGraph=SWVendorNC&layoutPosition=fourth");
			BehindLicence.noLicence();
			BehindLicence.post(http, "/WSListView.do", "delete=Delete&selectedList=" + AssetDefActionTest.value("SELECT CIID FROM Resources WHERE RESOURCEID = ?", ws));
		}
	}

	/** A workstation of a site's department: the charts by site have that site's bar (the site's id was read as its name: a placeholder chart). */
	@Test
	public void theChartsBySiteHaveTheSitesBar() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-ws-site-" + Long.toString(System.nanoTime() % 1000000, 36);
		Object ws = null;
		try {
			AssetDefActionTest.devices(1000000);
			BehindLicence.post(http, "/AddWorkstation.do", "addButton=Save&wsName=" + name
					+ "&isStateChange=false&resourceState=2&assignedType=Assign&user=1&department=0&asset=0&vendor=0&domain=0");
			ws = AssetDefActionTest.value("SELECT RESOURCEID FROM Resources WHERE RESOURCENAME = ?", name);
			BehindLicence.post(http, "/AssignToDepartment.do", "assignToDepartment=Assign&departmentType=NewDepartment&newDepartmentName=" + name + "&resourceIds=" + ws);
			// the site: an organization, as the charts name a site
			Object site = AssetDefActionTest.value("INSERT INTO AaaOrganization (NAME, CREATEDTIME) VALUES (?, 0) RETURNING ORG_ID", name);
			AssetDefActionTest.value("INSERT INTO SDOrganization (ORG_ID, NAME) SELECT ORG_ID, NAME FROM AaaOrganization WHERE ORG_ID = ? RETURNING ORG_ID", site);
			AssetDefActionTest.value("INSERT INTO SiteDefinition (SITEID) VALUES (?) RETURNING SITEID", site);
			AssetDefActionTest.value("UPDATE DepartmentDefinition SET SITEID = (SELECT ORG_ID FROM AaaOrganization WHERE NAME = DEPTNAME) WHERE DEPTNAME = ? RETURNING DEPTID", name);
			for (String[] chart : new String[][] { { "WSBySite", "/WSDrillDownListView.do?columnNames=Site&columnValues=" + name + "\"" },
					{ "ITAssetsBySite", "/WSDrillDownListView.do?columnNames=Site&columnValues=" + name + "\"" },
					{ "ResourcesBySite", "/AssetDrillDownListView.do?columnNames=Site&columnValues=" + name + "&Type=" } }) {
				BehindLicence.get(http, "/InventoryHome.do?requiredGraph=" + chart[0] + "&layoutPosition=fourth");
				String page = BehindLicence.get(http, "/InventoryHome.do").body();
				assertTrue(chart[0] + ": " + page, page.contains("href=\"" + chart[1]));
			}
		} finally {
			BehindLicence.get(http, "/InventoryHome.do?requiredGraph=SWVendorNC&layoutPosition=fourth");
			BehindLicence.noLicence();
			if (ws != null) {
				BehindLicence.post(http, "/WSListView.do", "delete=Delete&selectedList=" + AssetDefActionTest.value("SELECT CIID FROM Resources WHERE RESOURCEID = ?", ws));
			}
			AssetDefActionTest.value("DELETE FROM DepartmentDefinition WHERE DEPTNAME = ? RETURNING 1", name);
			AssetDefActionTest.value("DELETE FROM SDOrganization WHERE NAME = ? RETURNING 1", name);
			AssetDefActionTest.value("DELETE FROM AaaOrganization WHERE NAME = ? RETURNING 1", name);
		}
	}

	/** The bars of the contracts' and the purchase orders' charts open the contracts or orders they count. */
	@Test
	public void theContractAndPurchaseOrderBarsOpenTheirLists() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String page = BehindLicence.get(http, "/InventoryHome.do").body();
		for (String status : new String[] { "Recent_Expired_Contract", "Contract_Expiring_In_7days", "Contract_Expiring_In_30days" }) {
			assertTrue(page, page.contains("href=\"/ContractView.do?status=" + status + "\""));
		}
		// the contracts expiring in seven days: the one that ends in three, not the one that ends in 2099 (all open ones were listed)
		String name = "junit-expiring-" + System.nanoTime();
		BehindLicence.post(http, "/VendorDef.do", "addButton=Save&contactPerson=Ann&organizationName=" + name + "-vendor");
		String contract = "&comments=c&supportDetails=s&totalPrice=100&beforeDays=7&selected=&selectedAsset=&fromDate=2025-01-01&vendorID="
				+ AssetDefActionTest.value("SELECT ORG_ID FROM AaaOrganization WHERE NAME = ?", name + "-vendor");
		BehindLicence.post(http, "/ContractDef.do", "addContract=Save&contractName=" + name + "-soon&toDate=" + java.time.LocalDate.now().plusDays(3) + contract);
		BehindLicence.post(http, "/ContractDef.do", "addContract=Save&contractName=" + name + "-late&toDate=2099-12-31" + contract);
		page = BehindLicence.get(BehindLicence.administrator(), "/ContractView.do?status=Contract_Expiring_In_7days&_PL=1000").body();
		assertTrue(page, page.contains(">" + name + "-soon</a>") && !page.contains(name + "-late"));
		try {
			BehindLicence.get(http, "/InventoryHome.do?requiredGraph=POSummary&layoutPosition=fourth");
			page = BehindLicence.get(http, "/InventoryHome.do").body();
			for (String status : new String[] { "OverduePOs", "PODueFor7days", "PODueFor30days" }) {
				assertTrue(page, page.contains("href=\"/PurchaseOrderList.do?status=" + status + "\""));
			}
		} finally {
			BehindLicence.get(http, "/InventoryHome.do?requiredGraph=SWVendorNC&layoutPosition=fourth");
		}
	}

	/** Managed software under licensed, of a vendor (as a scan names it) and of none (added by hand): the vendor's bar. */
	@Test
	public void theSoftwareByVendorChartHasItsBars() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-sw-vendor-" + System.nanoTime();
		Object category = AssetDefActionTest.value("INSERT INTO SoftwareCategory (SOFTWARECATEGORY) VALUES (?) RETURNING SOFTWARECATEGORYID", name);
		for (String software : new String[] { name + "-a", name + "-b" }) {
			BehindLicence.post(http, "/SoftwareAdd.do", "swAdd=Save&version=1&desc=d&type=2&softwareName=" + software + "&category=" + category);
		}
		Object vendor = AssetDefActionTest.value("UPDATE SoftwareList SET FILEVENDOR = 'V' || SOFTWAREID WHERE SOFTWARENAME = ? RETURNING FILEVENDOR", name + "-a");
		BehindLicence.get(http, "/InventoryHome.do?requiredGraph=SWVendorNC&layoutPosition=fourth");
		String page = BehindLicence.get(http, "/InventoryHome.do").body();
		assertTrue(page, page.contains("%23%24%23" + vendor + "%23%24%23Managed\""));
	}
}
