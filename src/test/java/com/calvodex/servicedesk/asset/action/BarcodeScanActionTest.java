package com.calvodex.servicedesk.asset.action;

import static org.junit.Assert.assertTrue;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.servicedesk.utils.BehindLicence;

import java.net.http.HttpClient;

import org.junit.Test;

/**
 * Needs PostgreSQL. Through the running server behind the licence check, as the
 * administrator: an asset added on its form with a barcode is found by scanning that barcode
 * (in other case) on the barcode scan's page, linked to its page; an unknown barcode finds none.
 */
public class BarcodeScanActionTest {

	@Test
	public void aScannedBarcodeFindsItsAsset() throws Exception {
		HttpClient http = BehindLicence.administrator();
		String name = "junit-barcode-" + Long.toString(System.nanoTime() % 1000000, 36);
		String type = BehindLicence.post(http, "/ProductTypeDef.do?mode=add", "name=" + name + "-type&resourceType=1&category=2").body().replaceAll("(?s).*<id>(\\d+)</id>.*", "$1");
		BehindLicence.post(http, "/ProductDef.do", "addButton=Save&name=" + name + "-product&componentType=" + type);
		Object product = DataAccess.get("ComponentDefinition", new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTNAME"), name + "-product", QueryConstants.EQUAL)).getFirstValue("ComponentDefinition", "COMPONENTID");
		BehindLicence.post(http, "/AssetDef.do", "addAsset=Save&isStateChange=false&resourceState=1&assignedType=Associate&user=0&department=0"
				+ "&asset=0&vendorID=0&assetName=" + name + "&assetBarCode=BC-" + name + "&componentID=" + product);
		Criteria asset = new Criteria(Column.getColumn("Resources", "RESOURCENAME"), name, QueryConstants.EQUAL);
		Object id = DataAccess.get("Resources", asset).getFirstValue("Resources", "RESOURCEID");
		try {
			String page = BehindLicence.get(http, "/BarcodeScanAction.do?method=showHome&barcode=bc-" + name).body();
			assertTrue(page, page.contains("<a href=\"/ViewWSDetails.do?wsId=" + id + "\">" + name + "</a>"));
			page = BehindLicence.get(http, "/BarcodeScanAction.do?method=showHome&barcode=none-" + name).body();
			assertTrue(page, page.contains("<p id=\"noMatch\">"));
		} finally {
			DataAccess.delete(asset);
		}
	}
}
