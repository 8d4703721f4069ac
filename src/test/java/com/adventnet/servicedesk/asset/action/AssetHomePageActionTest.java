package com.adventnet.servicedesk.asset.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpResponse;

import org.junit.Test;

/**
 * Needs PostgreSQL (.ci/run). Behind the licence check, as the administrator: the Assets tab
 * (InventoryHome.do) shows the asset summary, the charts of the four slots and the module's screens.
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
}
